package com.garmetec.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetec.R;

public class TimeTableActivity_ViewBinding implements Unbinder {
    private TimeTableActivity target;

    public TimeTableActivity_ViewBinding(TimeTableActivity target, View source) {
        this.target = target;

        target.mTxtEmpty = Utils.findRequiredViewAsType(source, R.id.mTxtEmpty, "field 'mTxtEmpty'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mRecyclerViewTime = Utils.findRequiredViewAsType(source, R.id.mRecyclerViewTime, "field 'mRecyclerViewTime'", RecyclerView.class);
        target.mTxtDate = Utils.findRequiredViewAsType(source, R.id.mTxtDate, "field 'mTxtDate'", TextView.class);
    }

    @Override
    public void unbind() {
        TimeTableActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTxtEmpty = null;
        target.mRecyclerView = null;
        target.mRecyclerViewTime = null;
        target.mTxtDate = null;
    }
}
