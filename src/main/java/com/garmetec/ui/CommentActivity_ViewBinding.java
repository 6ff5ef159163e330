/*
 * Connects CommentActivity's view fields to the views in a source view, by id. Binding fails at
 * once if a required view is missing or has the wrong type. The constructor assigns every field
 * and routes the send icon's clicks to target.onClick. unbind may be called only once. It clears
 * the fields and the listener, so the binding no longer holds the activity or its views.
 */
package com.garmetec.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garmetec.R;

/**
 * Binds CommentActivity's toolbar, list, empty view and input row, and the send icon to onClick.
 * unbind releases them.
 */
public class CommentActivity_ViewBinding implements Unbinder {
  private CommentActivity target;

  /**
   * Kept so that unbind can remove the click listener even after the target's own field is
   * cleared.
   */
  private View imgAddCommentView;

  public CommentActivity_ViewBinding(final CommentActivity target, View source) {
    this.target = target;

    View view;
    target.mActionBarToolbar = Utils.findRequiredViewAsType(source, R.id.mActionBarToolbar, "field 'mActionBarToolbar'", Toolbar.class);
    target.mTxtEmpty = Utils.findRequiredViewAsType(source, R.id.txtEmpty, "field 'mTxtEmpty'", TextView.class);
    target.mImgHW = Utils.findRequiredViewAsType(source, R.id.imgHW, "field 'mImgHW'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.imgAddComment, "field 'mImgAddComment' and method 'onClick'");
    target.mImgAddComment = Utils.castView(view, R.id.imgAddComment, "field 'mImgAddComment'", ImageView.class);
    imgAddCommentView = view;
    // A debouncing listener ignores a repeat click that comes too soon after one, so a fast double
    // tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mEdtAddComment = Utils.findRequiredViewAsType(source, R.id.edtAddComment, "field 'mEdtAddComment'", EditText.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.mSwipeLayout, "field 'mSwipeLayout'", SwipeRefreshLayout.class);
    target.mLayoutNoRecord = Utils.findRequiredViewAsType(source, R.id.layout_no_records, "field 'mLayoutNoRecord'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CommentActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mActionBarToolbar = null;
    target.mTxtEmpty = null;
    target.mImgHW = null;
    target.mImgAddComment = null;
    target.mEdtAddComment = null;
    target.mRecyclerView = null;
    target.mSwipeLayout = null;
    target.mLayoutNoRecord = null;

    // Clears the listener before dropping the view, so the view no longer references the activity
    // through the anonymous listener.
    imgAddCommentView.setOnClickListener(null);
    imgAddCommentView = null;
  }
}
