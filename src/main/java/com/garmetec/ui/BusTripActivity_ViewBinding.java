/*
 * Wires BusTripActivity's toolbar, tab layout and pager fields to views found in the given source
 * view, and clears them on unbind; ButterKnife.bind uses this class.
 */
package com.garmetec.ui;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.garmetec.R;

public class BusTripActivity_ViewBinding implements Unbinder {
	private BusTripActivity target;

	public BusTripActivity_ViewBinding(BusTripActivity target, View source) {
		this.target = target;

		// Each lookup throws if the id is missing or the view has another class, naming the field.
		target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
		target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
		target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'viewPager'", ViewPager.class);
	}

	@Override
	public void unbind() {
		BusTripActivity target = this.target;
		// A second unbind throws because the first clears target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.toolbar = null;
		target.tabLayout = null;
		target.viewPager = null;
	}
}
