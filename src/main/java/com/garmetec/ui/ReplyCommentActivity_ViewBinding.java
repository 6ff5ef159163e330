/*
 * Each lookup throws if the id is missing from the layout or holds a different view type, so the
 * layout ids and the activity's annotated fields must stay in step.
 */
package com.garmetec.ui;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garmetec.R;
import com.garmetec.ui.widget.CircleImageView;

/**
 * Wires the views into the activity's fields and the reply button to onClick. unbind() undoes this,
 * once.
 */
public class ReplyCommentActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind(); null marks the bindings as already cleared.
     */
    private ReplyCommentActivity target;

    public ReplyCommentActivity_ViewBinding(ReplyCommentActivity target, View source) {
        this.target = target;

        target.mActionBarToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_actionbar, "field 'mActionBarToolbar'", Toolbar.class);
        target.mImgUser = Utils.findRequiredViewAsType(source, R.id.imageUserProfile, "field 'mImgUser'", CircleImageView.class);
        target.mTxtName = Utils.findRequiredViewAsType(source, R.id.textUserName, "field 'mTxtName'", TextView.class);
        target.mTxtComment = Utils.findRequiredViewAsType(source, R.id.textComment, "field 'mTxtComment'", TextView.class);
        target.mEdtReply = Utils.findRequiredViewAsType(source, R.id.txtFeedback, "field 'mEdtReply'", EditText.class);
        View view;
        // The reply button is looked up once and used both for the activity field and for the
        // click listener.
        view = Utils.findRequiredView(source, R.id.btnReply, "field 'btnReplyUpdate' and method 'onClick'");
        target.btnReplyUpdate = Utils.castView(view, R.id.btnReply, "field 'btnReplyUpdate'", Button.class);
        // kept so unbind() can remove the click listener after the target fields are cleared.
        btnReplyView = view;
        // The debouncing listener limits rapid repeated taps on the button before they reach
        // onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
        target.chkIsPublic = Utils.findRequiredViewAsType(source, R.id.chkIsPublic, "field 'chkIsPublic'", CheckBox.class);
    }

    private View btnReplyView;

    @Override
    public void unbind() {
        ReplyCommentActivity target = this.target;
        // A second call throws instead of clearing fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mActionBarToolbar = null;
        target.mImgUser = null;
        target.mTxtName = null;
        target.mTxtComment = null;
        target.mEdtReply = null;
        target.btnReplyUpdate = null;
        target.chkIsPublic = null;

        // Removing the listener drops its captured reference to the activity.
        btnReplyView.setOnClickListener(null);
        btnReplyView = null;
    }
}
