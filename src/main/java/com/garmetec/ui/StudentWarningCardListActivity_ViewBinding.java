/*
 * Fills the activity's four view fields from a source view and attaches the two button listeners.
 * unbind undoes both, and it can run only once per binding.
 */
package com.garmetec.ui;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garmetec.R;

/**
 * Binds the activity's views and sends both button clicks to its onClick method. Each required
 * lookup throws if the id is missing from the layout.
 */
public class StudentWarningCardListActivity_ViewBinding implements Unbinder {
  private StudentWarningCardListActivity target;

  /**
   * Kept so that unbind can detach the Cancel listener after the target's fields have been
   * cleared.
   */
  private View viewBtnCancel;

  /**
   * Kept for the same reason as viewBtnCancel, for the Proceed button.
   */
  private View viewBtnProceed;

  public StudentWarningCardListActivity_ViewBinding(final StudentWarningCardListActivity target,
      View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerStudent, "field 'mRecyclerView'", RecyclerView.class);
    target.mLayoutButtons = Utils.findRequiredViewAsType(source, R.id.layoutButtons, "field 'mLayoutButtons'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btnCancel, "field 'mBtnCancel' and method 'onClick'");
    target.mBtnCancel = Utils.castView(view, R.id.btnCancel, "field 'mBtnCancel'", Button.class);
    viewBtnCancel = view;
    // ButterKnife's debouncing listener drops clicks that arrive in quick succession after the
    // first, so a double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnProceed, "field 'mBtnProceed' and method 'onClick'");
    target.mBtnProceed = Utils.castView(view, R.id.btnProceed, "field 'mBtnProceed'", Button.class);
    viewBtnProceed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    StudentWarningCardListActivity target = this.target;
    // this.target is cleared before the fields, so a second unbind call throws instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mLayoutButtons = null;
    target.mBtnCancel = null;
    target.mBtnProceed = null;

    // The listeners are removed so that the views no longer hold a reference to the activity
    // through the click callbacks.
    viewBtnCancel.setOnClickListener(null);
    viewBtnCancel = null;
    viewBtnProceed.setOnClickListener(null);
    viewBtnProceed = null;
  }
}
