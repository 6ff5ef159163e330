/*
 * Connects BusesActivity's six view fields to views found by id in the given source view, and
 * clears them on unbind; ButterKnife.bind uses this class for that activity.
 */
package com.garmetec.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetec.R;

public class BusesActivity_ViewBinding implements Unbinder {
	private BusesActivity target;

	public BusesActivity_ViewBinding(BusesActivity target, View source) {
		this.target = target;

		// Each lookup throws if the id is absent or the view has another type, naming the field in
		// the message; mTxtEmpty, mLayoutNoRecord and mImgHW make up the empty-list display.
		target.mTxtEmpty = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'mTxtEmpty'", TextView.class);
		target.mLayoutNoRecord = Utils.findRequiredViewAsType(source, R.id.relative_no_record, "field 'mLayoutNoRecord'", RelativeLayout.class);
		target.mImgHW = Utils.findRequiredViewAsType(source, R.id.image_no_record, "field 'mImgHW'", ImageView.class);
		target.mActionBarToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mActionBarToolbar'", Toolbar.class);
		target.mLayout = Utils.findRequiredViewAsType(source, R.id.headerbar, "field 'mLayout'", LinearLayout.class);
		target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerPreviousWork, "field 'mRecyclerView'", RecyclerView.class);
	}

	@Override
	public void unbind() {
		BusesActivity target = this.target;
		// Unbinding twice throws, because the first call clears target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Nulling the fields drops the activity's references to its views.
		target.mTxtEmpty = null;
		target.mLayoutNoRecord = null;
		target.mImgHW = null;
		target.mActionBarToolbar = null;
		target.mLayout = null;
		target.mRecyclerView = null;
	}
}
