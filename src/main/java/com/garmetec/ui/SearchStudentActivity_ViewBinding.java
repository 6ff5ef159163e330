/*
 * Connects SearchStudentActivity's views to its fields and sends clicks on the search box and
 * clear icon to its onClick. It keeps those two views so their listeners can be removed later. The
 * constructor must run before any bound field is used; unbind clears the fields and listeners
 * once.
 */
package com.garmetec.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garmetec.R;

public class SearchStudentActivity_ViewBinding implements Unbinder {
  private SearchStudentActivity target;

  private View edtSearchView;

  private View imgCrossView;

  /**
   * Each required lookup throws if the id is missing from source or the view has the wrong type,
   * so a layout change shows up when the activity binds.
   */
  public SearchStudentActivity_ViewBinding(SearchStudentActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.edtSearch, "field 'edtSearch' and method 'onClick'");
    target.edtSearch = Utils.castView(view, R.id.edtSearch, "field 'edtSearch'", EditText.class);
    edtSearchView = view;
    // Both clickable views forward to the same onClick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageView, "field 'imgCross' and method 'onClick'");
    target.imgCross = Utils.castView(view, R.id.imageView, "field 'imgCross'", ImageView.class);
    imgCrossView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mLayoutNoRecord = Utils.findRequiredViewAsType(source, R.id.relative_no_record, "field 'mLayoutNoRecord'", RelativeLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerSearchStudent, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SearchStudentActivity target = this.target;
    // A second unbind throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtSearch = null;
    target.imgCross = null;
    target.mLayoutNoRecord = null;
    target.mRecyclerView = null;

    edtSearchView.setOnClickListener(null);
    edtSearchView = null;
    imgCrossView.setOnClickListener(null);
    imgCrossView = null;
  }
}
