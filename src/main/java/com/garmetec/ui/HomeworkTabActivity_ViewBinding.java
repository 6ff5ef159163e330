/*
 * Links HomeworkTabActivity's three view fields to views found by id in the given root. Each
 * lookup throws with the field's name in the message if the view is missing or has a different
 * type. unbind later clears those fields and this binding's reference to the activity.
 */
package com.garmetec.ui;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.garmetec.R;

public class HomeworkTabActivity_ViewBinding implements Unbinder {
  private HomeworkTabActivity target;

  public HomeworkTabActivity_ViewBinding(HomeworkTabActivity target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'viewPager'", ViewPager.class);
    target.mPager = Utils.findRequiredViewAsType(source, R.id.pagerNew, "field 'mPager'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    HomeworkTabActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
    target.mPager = null;
  }
}
