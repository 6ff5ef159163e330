/*
 * Assigns five views of the fragment's layout to its package-private fields and hooks the filter
 * button to its click handler through ButterKnife. unbind() clears those fields so the fragment
 * keeps no reference to the old views, and it drops the button's listener.
 */
package com.garmetec.Fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.garmetec.R;

/**
 * Binds the fragment's list, empty-state views and filter button, and sends the button's clicks to
 * its onClick method. unbind() nulls the same fields and drops the listener.
 */
public class HomeworkNoticeFragment_ViewBinding implements Unbinder {
    private HomeworkNoticeFragment target;

    private View viewFab;

    public HomeworkNoticeFragment_ViewBinding(final HomeworkNoticeFragment target, View source) {
        this.target = target;

        View view;
        // One lookup serves both the field and the listener, so the message names both; a missing
        // R.id.fab throws at bind time.
        view = Utils.findRequiredView(source, R.id.fab, "field 'fab' and method 'onClick'");
        // castView throws if the view found is not a FloatingActionButton.
        target.fab = Utils.castView(view, R.id.fab, "field 'fab'", FloatingActionButton.class);
        viewFab = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // Each required lookup throws if the id is absent or the view has another type, so a
        // layout change fails here and not later.
        target.mImgHW = Utils.findRequiredViewAsType(source, R.id.image_no_record, "field 'mImgHW'", ImageView.class);
        target.mLayoutNoRecord = Utils.findRequiredViewAsType(source, R.id.relative_no_record, "field 'mLayoutNoRecord'", RelativeLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerPreviousWork, "field 'mRecyclerView'", RecyclerView.class);
        target.mTxtEmpty = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'mTxtEmpty'", TextView.class);
    }

    @Override
    public void unbind() {
        // The local copy lets the fields be cleared after this.target is nulled; a second unbind
        // finds null and throws.
        HomeworkNoticeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.fab = null;
        target.mImgHW = null;
        target.mLayoutNoRecord = null;
        target.mRecyclerView = null;
        target.mTxtEmpty = null;

        // The listener is dropped so the button no longer calls into the fragment.
        viewFab.setOnClickListener(null);
        viewFab = null;
    }
}
