/*
 * Connects seven views of a PreviousWarningCardFragment to its package-visible fields and releases
 * them again. The constructor finds each view by id in the inflated root through ButterKnife's
 * Utils, which fails when a required view is absent or has another type. unbind then nulls those
 * same fields.
 */
package com.garmetec.Fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetec.R;

public class PreviousWarningCardFragment_ViewBinding implements Unbinder {
    private PreviousWarningCardFragment target;

    public PreviousWarningCardFragment_ViewBinding(PreviousWarningCardFragment target, View source) {
        this.target = target;

        // The recycler, empty layout and empty text use the same ids as the notice fragment's
        // binding, so each fragment's layout must define all three.
        target.mRecyclerPreviousCard = Utils.findRequiredViewAsType(source, R.id.recyclerPreviousWork, "field 'mRecyclerPreviousCard'", RecyclerView.class);
        target.mLayoutNoRecord = Utils.findRequiredViewAsType(source, R.id.relative_no_record, "field 'mLayoutNoRecord'", RelativeLayout.class);
        target.mTxtAdmissionNo = Utils.findRequiredViewAsType(source, R.id.txtAdmissionCode, "field 'mTxtAdmissionNo'", TextView.class);
        target.mTxtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'mTxtName'", TextView.class);
        target.mTxtClass = Utils.findRequiredViewAsType(source, R.id.txtClass, "field 'mTxtClass'", TextView.class);
        target.mLayoutStudentDetail = Utils.findRequiredViewAsType(source, R.id.layoutStudentDetail, "field 'mLayoutStudentDetail'", LinearLayout.class);
        target.mTxtEmpty = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'mTxtEmpty'", TextView.class);
    }

    @Override
    public void unbind() {
        PreviousWarningCardFragment target = this.target;
        // Clearing target before nulling the fields makes a second unbind throw here instead of
        // repeating the work.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerPreviousCard = null;
        target.mLayoutNoRecord = null;
        target.mTxtAdmissionNo = null;
        target.mTxtName = null;
        target.mTxtClass = null;
        target.mLayoutStudentDetail = null;
        target.mTxtEmpty = null;
    }
}
