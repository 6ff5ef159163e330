/*
 * Generated view binding that fills NoticeTabActivity's three view fields from a root view and
 * clears them again on unbind.
 */
package com.garmetec.ui;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.garmetec.R;

public class NoticeTabActivity_ViewBinding implements Unbinder {
    private NoticeTabActivity target;

    public NoticeTabActivity_ViewBinding(NoticeTabActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, naming the field
        // in the message.
        target.mPager = Utils.findRequiredViewAsType(source, R.id.pagerNew, "field 'mPager'", LinearLayout.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        NoticeTabActivity target = this.target;
        // A second unbind finds target null and throws, because the first call cleared it before
        // nulling the fields.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            target.mPager = null;
            target.tabLayout = null;
            target.viewPager = null;
        }
    }
}
