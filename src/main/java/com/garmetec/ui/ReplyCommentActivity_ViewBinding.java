package com.garmetec.ui;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.c.b_2;
import butterknife.c.c_2;

import com.garmetec.R;
import com.garmetec.ui.widget.CircleImageView;

/**
 * Wires the views into the activity's fields and the reply button to onClick. a() undoes this,
 * once.
 */
public class ReplyCommentActivity_ViewBinding implements Unbinder {
    private ReplyCommentActivity target;

    public ReplyCommentActivity_ViewBinding(ReplyCommentActivity target, View source) {
        this.target = target;

        target.mActionBarToolbar = c_2.d(source, R.id.toolbar_actionbar, "field 'mActionBarToolbar'", Toolbar.class);
        target.mImgUser = c_2.d(source, R.id.imageUserProfile, "field 'mImgUser'", CircleImageView.class);
        target.mTxtName = c_2.d(source, R.id.textUserName, "field 'mTxtName'", TextView.class);
        target.mTxtComment = c_2.d(source, R.id.textComment, "field 'mTxtComment'", TextView.class);
        target.mEdtReply = c_2.d(source, R.id.txtFeedback, "field 'mEdtReply'", EditText.class);
        View view;
        view = c_2.c(source, R.id.btnReply, "field 'btnReplyUpdate' and method 'onClick'");
        target.btnReplyUpdate = c_2.a(view, R.id.btnReply, "field 'btnReplyUpdate'", Button.class);
        // kept so a() can remove the click listener after the target fields are cleared.
        view2 = view;
        view.setOnClickListener(new b_2() {
            @Override
            public void a(View v) {
                target.onClick();
            }
        });
        target.chkIsPublic = c_2.d(source, R.id.chkIsPublic, "field 'chkIsPublic'", CheckBox.class);
    }

    private View view2;

    @Override
    public void a() {
        ReplyCommentActivity target = this.target;
        // target is nulled before any cleanup, so a second call always throws here instead of
        // clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mActionBarToolbar = null;
        target.mImgUser = null;
        target.mTxtName = null;
        target.mTxtComment = null;
        target.mEdtReply = null;
        target.btnReplyUpdate = null;
        target.chkIsPublic = null;

        view2.setOnClickListener(null);
        view2 = null;
    }
}
