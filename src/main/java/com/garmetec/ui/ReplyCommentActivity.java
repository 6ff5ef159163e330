package com.garmetec.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.garmetec.R;
import com.garmetec.api.ApiClient;
import com.garmetec.ui.widget.CircleImageView;
import com.garmetec.utils.AppUtils;
import com.garmetec.utils.LoadingDialog;
import com.garmetec.utils.SessionPrefs;

import e.f.c.o_2;

import p.d_2;
import p.r;

/**
 * Screen for either replying to a comment or editing one. The boolean extra comment_from picks the
 * mode. In edit mode, is_subcomment picks which update request is sent.
 */
public class ReplyCommentActivity extends d.b.a.a {

    private LoadingDialog loadingDialog;

    @BindView(R.id.toolbar_actionbar)
    Toolbar mActionBarToolbar;
    @BindView(R.id.imageUserProfile)
    CircleImageView mImgUser;
    @BindView(R.id.textUserName)
    TextView mTxtName;
    @BindView(R.id.textComment)
    TextView mTxtComment;
    @BindView(R.id.txtFeedback)
    EditText mEdtReply;
    @BindView(R.id.btnReply)
    Button btnReplyUpdate;
    @BindView(R.id.chkIsPublic)
    CheckBox chkIsPublic;

    /**
     * false means edit mode. It is also false when the extra is absent, since getBoolean defaults
     * to false.
     */
    private boolean isReply;
    private boolean isSubComment;
    private String profileImageUrl, callFrom = "";
    private String commentId;
    private String dbCon;
    private String teacherId;
    private boolean isAdmin;
    /**
     * only updateComment sends this, and only for user type 2. It stays true unless the check box
     * changes it.
     */
    private boolean isPublic = true;

    @Override
    protected int V() {
        return R.layout.activity_reply_comment;
    }

    /**
     * Sends a reply to the comment whose id is in commentId, keyed as Id. The editor text goes out
     * untrimmed; onClick trims only to test for emptiness.
     */
    public void postReply() {
        loadingDialog.show();
        o_2 jsonObject=new o_2();
        jsonObject.x("Comment", mEdtReply.getText().toString());
        jsonObject.x("CommentOn", callFrom);
        jsonObject.x("DbCon", dbCon);
        jsonObject.x("Id", commentId);
        // admins post as the teacher (user type 3); user type 2 posts with the parent id
        if(isAdmin) {
            jsonObject.x("LoggedInId", teacherId);
            jsonObject.w("UserTypeId", 3);
        } else {
            jsonObject.x("LoggedInId", SessionPrefs.getUserType(this) == 2 ? SessionPrefs.getParentId(this) : SessionPrefs.getUserId(this));
            jsonObject.w("UserTypeId", SessionPrefs.getUserType(this));
        }
        // these school and student keys go with replies only; the two update requests do not send
        // them.
        jsonObject.x("SchoolCode", SessionPrefs.getSchoolCode(this));
        jsonObject.x("SchoolId", SessionPrefs.getSchoolId(this));
        jsonObject.x("StudentId", SessionPrefs.getStudentId(this));

        ApiClient.getInstance(this).getApiService()
                .replyComment(AppUtils.getAuthToken(this), jsonObject).K0(new d_2<o_2>() {
            @Override
            public void a(p.b_2<o_2> call, r<o_2> response) {
                if (response.d() && response.a() != null) {
                    // Status is compared ignoring case, so any casing of Success closes the
                    // screen. Any other status keeps the screen open and shows the server's
                    // Message.
                    if (response.a().D("Status").m().equalsIgnoreCase("Success")) {
                        finish();
                    } else {
                        Toast.makeText(ReplyCommentActivity.this, response.a().D("Message").m(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ReplyCommentActivity.this, response.e(), Toast.LENGTH_SHORT).show();
                }

                // the dialog is dismissed on every outcome, after finish() when it succeeded.
                // finish() only schedules closing, so this still runs.
                if (loadingDialog != null)
                    loadingDialog.dismiss(ReplyCommentActivity.this);
            }

            @Override
            public void b(p.b_2<o_2> call, Throwable t) {
                Toast.makeText(ReplyCommentActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (loadingDialog != null)
                    loadingDialog.dismiss(ReplyCommentActivity.this);
            }
        });
    }

    /**
     * Saves an edited top-level comment, keyed by CommentId. The editor was prefilled with the old
     * text in onCreate.
     */
    public void updateComment() {
        loadingDialog.show();
        o_2 jsonObject=new o_2();
        jsonObject.x("Comment", mEdtReply.getText().toString());
        jsonObject.x("CommentId", commentId);
        jsonObject.x("CommentOn", callFrom);
        jsonObject.x("DbCon", dbCon);
        if(isAdmin) {
            jsonObject.x("LoggedInId", teacherId);
            jsonObject.w("UserTypeId", 3);
            // admins' edits are always public. Non-admins send the check box value only as user
            // type 2, and true otherwise.
            jsonObject.v("IsPublic", true);
        } else {
            jsonObject.v("IsPublic", SessionPrefs.getUserType(this) == 2 ? isPublic : true);
            jsonObject.x("LoggedInId", SessionPrefs.getUserType(this) == 2 ? SessionPrefs.getParentId(this) : SessionPrefs.getUserId(this));
            jsonObject.w("UserTypeId", SessionPrefs.getUserType(this));
        }

        ApiClient.getInstance(this).getApiService()
                .updateComment(AppUtils.getAuthToken(this), jsonObject).K0(new d_2<o_2>() {
            @Override
            public void a(p.b_2<o_2> call, r<o_2> response) {
                if (response.d() && response.a() != null) {
                    if (response.a().D("Status").m().equalsIgnoreCase("Success")) {
                        Toast.makeText(ReplyCommentActivity.this, "Comment updated successfully", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(ReplyCommentActivity.this, response.a().D("Message").m(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ReplyCommentActivity.this, response.e(), Toast.LENGTH_SHORT).show();
                }

                if (loadingDialog != null)
                    loadingDialog.dismiss(ReplyCommentActivity.this);
            }

            @Override
            public void b(p.b_2<o_2> call, Throwable t) {
                Toast.makeText(ReplyCommentActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (loadingDialog != null)
                    loadingDialog.dismiss(ReplyCommentActivity.this);
            }
        });
    }

    /**
     * Saves an edited sub comment. The same commentId is sent as SubCommentId instead of
     * CommentId.
     */
    public void updateSubComment() {
        loadingDialog.show();
        o_2 jsonObject=new o_2();
        jsonObject.x("Comment", mEdtReply.getText().toString());
        jsonObject.x("CommentOn", callFrom);
        jsonObject.x("DbCon", dbCon);
        if(isAdmin) {
            jsonObject.x("LoggedInId", teacherId);
            jsonObject.w("UserTypeId", 3);
        } else {
            jsonObject.x("LoggedInId", SessionPrefs.getUserType(this) == 2 ? SessionPrefs.getParentId(this) : SessionPrefs.getUserId(this));
            jsonObject.w("UserTypeId", SessionPrefs.getUserType(this));
        }
        jsonObject.x("SubCommentId", commentId);

        ApiClient.getInstance(this).getApiService()
                .updateSubComment(AppUtils.getAuthToken(this), jsonObject).K0(new d_2<o_2>() {
            @Override
            public void a(p.b_2<o_2> call, r<o_2> response) {
                if (response.d() && response.a() != null) {
                    if (response.a().D("Status").m().equalsIgnoreCase("Success")) {
                        Toast.makeText(ReplyCommentActivity.this, "Comment updated successfully", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(ReplyCommentActivity.this, response.a().D("Message").m(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ReplyCommentActivity.this, response.e(), Toast.LENGTH_SHORT).show();
                }

                if (loadingDialog != null)
                    loadingDialog.dismiss(ReplyCommentActivity.this);
            }

            @Override
            public void b(p.b_2<o_2> call, Throwable t) {
                Toast.makeText(ReplyCommentActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (loadingDialog != null)
                    loadingDialog.dismiss(ReplyCommentActivity.this);
            }
        });
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.a(this);

        if (null != mActionBarToolbar) {
            R(mActionBarToolbar);
            K().u(true);
            mActionBarToolbar.setNavigationIcon(AppUtils.getDrawable(this, R.drawable.ic_up));
        }
        loadingDialog = new LoadingDialog(this, "Please wait...");

        // the box ends up GONE below, so the listener only matters if the box is shown again or
        // checked in code.
        chkIsPublic.setVisibility(View.INVISIBLE);
        chkIsPublic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isPublic = isChecked;
            }
        });

        chkIsPublic.setVisibility(View.GONE);

        // with no extras at all, callFrom stays "" and commentId, dbCon and teacherId stay null,
        // and the requests send those values.
        if(getIntent().getExtras() != null) {
            if(getIntent().getExtras().containsKey("GarmeTec.intent.extra.is_admin"))
                isAdmin = getIntent().getExtras().getBoolean("GarmeTec.intent.extra.is_admin");

            if(getIntent().getExtras().containsKey("GarmeTec.intent.extra.TEACHER_ID"))
                teacherId = getIntent().getExtras().getString("GarmeTec.intent.extra.TEACHER_ID");

            // when extras exist, the name extra must be present, since trim() runs on it directly.
            // A blank name shows the fallback label.
            if (!TextUtils.isEmpty(getIntent().getExtras().getString("GarmeTec.intent.extra.name").trim()))
                mTxtName.setText(getIntent().getExtras().getString("GarmeTec.intent.extra.name"));
            else
                mTxtName.setText("Brightpath User");

            mTxtComment.setText(getIntent().getExtras().getString("GarmeTec.intent.extra.comment_name"));

            isReply = getIntent().getExtras().getBoolean("GarmeTec.intent.extra.comment_from");
            if (isReply) {
                btnReplyUpdate.setText("Reply");
                K().B("Reply");
            } else {
                K().B("Edit");
                btnReplyUpdate.setText("Update");
                // edit mode prefills the editor with the existing text and moves the cursor to its
                // end.
                mEdtReply.setText(getIntent().getExtras().getString("GarmeTec.intent.extra.comment_name"));
                mEdtReply.setSelection(mEdtReply.getText().length());
            }

            if(getIntent().getExtras().containsKey("GarmeTec.intent.extra.is_subcomment"))
                isSubComment = getIntent().getExtras().getBoolean("GarmeTec.intent.extra.is_subcomment");

            profileImageUrl = getIntent().getExtras().getString(AppUtils.EXTRA_IMAGE_URL);
            callFrom = getIntent().getExtras().getString("GarmeTec.intent.extra.CALL_FROM");
            commentId = getIntent().getExtras().getString("GarmeTec.intent.extra.ID");
            // the session value is used only when the key is absent. A key present with a null
            // value leaves dbCon null.
            dbCon = getIntent().getExtras().containsKey("GarmeTec.intent.extra.dbcon") ? getIntent().getExtras().getString("GarmeTec.intent.extra.dbcon") :
                SessionPrefs.getDbCon(this);
        }

        // isEmpty covers null too, so a missing image extra shows the placeholder.
        if (!TextUtils.isEmpty(profileImageUrl)) {
            com.bumptech.glide.b_2.w(this).t(profileImageUrl).F0(new com.bumptech.glide.q.j.c_2<Drawable>() {
                @Override
                public void b(Drawable resource, com.bumptech.glide.q.k.b_2<? super Drawable> transition) {
                    mImgUser.invalidate();
                    mImgUser.setImageDrawable(resource);
                }

                @Override
                public void h(Drawable placeholder) {

                }
            });
        } else
            mImgUser.setImageResource(R.drawable.person_image_empty);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // covers the screen closing while a request is still running, before either callback has
        // dismissed the dialog.
        if (loadingDialog != null)
            loadingDialog.dismiss(this);
    }

    @OnClick
    void onClick() {
        // both modes reject text that is empty after trimming. Both hide the keyboard before
        // either the request or the snackbar.
        if (!isReply) {
            if (!TextUtils.isEmpty(mEdtReply.getText().toString().trim())) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mEdtReply.getWindowToken(), 0);

                if(isSubComment)
                    updateSubComment();
                else
                    updateComment();
            } else {
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mEdtReply.getWindowToken(), 0);
                Snackbar.b0(mEdtReply, "Please enter the comment.", Snackbar.LENGTH_SHORT).Q();
            }
        } else {
            if (!TextUtils.isEmpty(mEdtReply.getText().toString().trim())) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mEdtReply.getWindowToken(), 0);

                // only replies are gated on d.c.a.a; edits are sent without that check.
                if(d.c.a.a(this))
                    postReply();
                else
                    Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
            } else {
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mEdtReply.getWindowToken(), 0);
                Snackbar.b0(mEdtReply, "Please enter the comment.", Snackbar.LENGTH_SHORT).Q();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // home closes the screen and still falls through to the superclass, whose result is
            // returned.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
