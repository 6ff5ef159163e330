/*
 * Shows one comment with its author's name and picture, and lets the user either reply to it or
 * edit it. The mode comes from an intent boolean that onCreate reads along with the other extras
 * into fields. The reply button runs onClick, which checks for non-blank text and then calls
 * postReply in reply mode, or updateSubComment or updateComment in edit mode. Each of those three
 * builds a JSON body from the text field, the stored extras and the session, and sends it through
 * the API service with the auth token. The screen closes when the server answers with a Success
 * status, and a loading dialog is shown while each request is in flight.
 */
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

import com.google.gson.JsonObject;

import core.base.ui.BaseActivity;
import core.network.NetworkChecker;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReplyCommentActivity extends BaseActivity {

    /**
     * Created in onCreate, shown before each request, and dismissed in both callbacks and again in
     * onDestroy.
     */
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
     * True for reply mode and false for edit mode; set from the comment_from extra. onCreate reads
     * it for the titles and onClick reads it to choose the request.
     */
    private boolean isReply;
    /**
     * Only matters in edit mode, where true sends the edit to updateSubComment instead of
     * updateComment.
     */
    private boolean isSubComment;
    /**
     * callFrom is sent as CommentOn in every request; its empty default is replaced by the
     * CALL_FROM extra whenever the intent carries extras.
     */
    private String profileImageUrl, callFrom = "";
    /**
     * Id of the comment the screen acts on: sent as Id when replying, CommentId when editing a
     * comment, and SubCommentId when editing a sub-comment.
     */
    private String commentId;
    /**
     * Taken from the dbcon extra when present, otherwise from the session.
     */
    private String dbCon;
    /**
     * Sent as LoggedInId only when isAdmin is true.
     */
    private String teacherId;
    private boolean isAdmin;
    /**
     * Starts true and changes only through the checkbox listener; updateComment sends it only for
     * user type 2, and every other caller sends true.
     */
    private boolean isPublic = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reply_comment;
    }

    /**
     * Posts a new reply under the comment with id commentId. Besides the author fields it adds
     * school code, school id and student id from the session, which neither update request sends.
     */
    public void postReply() {
        loadingDialog.show();
        JsonObject jsonObject=new JsonObject();
        jsonObject.addProperty("Comment", mEdtReply.getText().toString());
        jsonObject.addProperty("CommentOn", callFrom);
        jsonObject.addProperty("DbCon", dbCon);
        jsonObject.addProperty("Id", commentId);
        // admins post as the teacher (user type 3); user type 2 posts with the parent id
        if(isAdmin) {
            jsonObject.addProperty("LoggedInId", teacherId);
            jsonObject.addProperty("UserTypeId", 3);
        } else {
            jsonObject.addProperty("LoggedInId", SessionPrefs.getUserType(this) == 2 ? SessionPrefs.getParentId(this) : SessionPrefs.getUserId(this));
            jsonObject.addProperty("UserTypeId", SessionPrefs.getUserType(this));
        }
        jsonObject.addProperty("SchoolCode", SessionPrefs.getSchoolCode(this));
        jsonObject.addProperty("SchoolId", SessionPrefs.getSchoolId(this));
        jsonObject.addProperty("StudentId", SessionPrefs.getStudentId(this));

        ApiClient.getInstance(this).getApiService()
                .replyComment(AppUtils.getAuthToken(this), jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Three outcomes: a 2xx body whose Status equals Success in any letter case closes
                // the screen; a 2xx body with another status shows the server's Message; a non-2xx
                // or empty response shows the HTTP status message. In the last two cases the typed
                // text stays, so it can be sent again.
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        finish();
                    } else {
                        Toast.makeText(ReplyCommentActivity.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ReplyCommentActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }

                // Reached after every branch, including after finish(), which only asks the
                // activity to close, so the dialog is closed whatever the response was.
                if (loadingDialog != null)
                    loadingDialog.dismissDialog(ReplyCommentActivity.this);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A call that never got a response leaves the screen open with the typed text and
                // shows a generic message.
                Toast.makeText(ReplyCommentActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (loadingDialog != null)
                    loadingDialog.dismissDialog(ReplyCommentActivity.this);
            }
        });
    }

    /**
     * Saves the edited text over the comment with id commentId. IsPublic is true for admins and
     * for every user type other than 2; user type 2 sends the checkbox value held in isPublic.
     */
    public void updateComment() {
        loadingDialog.show();
        JsonObject jsonObject=new JsonObject();
        jsonObject.addProperty("Comment", mEdtReply.getText().toString());
        jsonObject.addProperty("CommentId", commentId);
        jsonObject.addProperty("CommentOn", callFrom);
        jsonObject.addProperty("DbCon", dbCon);
        if(isAdmin) {
            jsonObject.addProperty("LoggedInId", teacherId);
            jsonObject.addProperty("UserTypeId", 3);
            jsonObject.addProperty("IsPublic", true);
        } else {
            jsonObject.addProperty("IsPublic", SessionPrefs.getUserType(this) == 2 ? isPublic : true);
            jsonObject.addProperty("LoggedInId", SessionPrefs.getUserType(this) == 2 ? SessionPrefs.getParentId(this) : SessionPrefs.getUserId(this));
            jsonObject.addProperty("UserTypeId", SessionPrefs.getUserType(this));
        }

        ApiClient.getInstance(this).getApiService()
                .updateComment(AppUtils.getAuthToken(this), jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        // Unlike a reply, a successful edit confirms with a toast before closing.
                        Toast.makeText(ReplyCommentActivity.this, "Comment updated successfully", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(ReplyCommentActivity.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ReplyCommentActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }

                if (loadingDialog != null)
                    loadingDialog.dismissDialog(ReplyCommentActivity.this);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(ReplyCommentActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (loadingDialog != null)
                    loadingDialog.dismissDialog(ReplyCommentActivity.this);
            }
        });
    }

    /**
     * Works like updateComment but for a sub-comment: the id goes under SubCommentId and no
     * IsPublic flag is sent.
     */
    public void updateSubComment() {
        loadingDialog.show();
        JsonObject jsonObject=new JsonObject();
        jsonObject.addProperty("Comment", mEdtReply.getText().toString());
        jsonObject.addProperty("CommentOn", callFrom);
        jsonObject.addProperty("DbCon", dbCon);
        if(isAdmin) {
            jsonObject.addProperty("LoggedInId", teacherId);
            jsonObject.addProperty("UserTypeId", 3);
        } else {
            jsonObject.addProperty("LoggedInId", SessionPrefs.getUserType(this) == 2 ? SessionPrefs.getParentId(this) : SessionPrefs.getUserId(this));
            jsonObject.addProperty("UserTypeId", SessionPrefs.getUserType(this));
        }
        jsonObject.addProperty("SubCommentId", commentId);

        ApiClient.getInstance(this).getApiService()
                .updateSubComment(AppUtils.getAuthToken(this), jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        Toast.makeText(ReplyCommentActivity.this, "Comment updated successfully", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(ReplyCommentActivity.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ReplyCommentActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }

                if (loadingDialog != null)
                    loadingDialog.dismissDialog(ReplyCommentActivity.this);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(ReplyCommentActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (loadingDialog != null)
                    loadingDialog.dismissDialog(ReplyCommentActivity.this);
            }
        });
    }

    /**
     * Binds views and sets up the toolbar, then reads the extras. Mode, titles, texts and ids are
     * set only when the intent has extras; without them isReply stays false and the text field
     * starts empty.
     */
    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any bound view is used, because the view fields are null until then.
        ButterKnife.bind(this);

        if (null != mActionBarToolbar) {
            setSupportActionBar(mActionBarToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            mActionBarToolbar.setNavigationIcon(AppUtils.getDrawable(this, R.drawable.ic_up));
        }
        loadingDialog = new LoadingDialog(this, "Please wait...");

        chkIsPublic.setVisibility(View.INVISIBLE);
        // The only place isPublic changes.
        chkIsPublic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isPublic = isChecked;
            }
        });

        // With the box gone from the layout, isPublic keeps its default of true.
        chkIsPublic.setVisibility(View.GONE);

        if(getIntent().getExtras() != null) {
            if(getIntent().getExtras().containsKey("GarmeTec.intent.extra.is_admin"))
                isAdmin = getIntent().getExtras().getBoolean("GarmeTec.intent.extra.is_admin");

            if(getIntent().getExtras().containsKey("GarmeTec.intent.extra.TEACHER_ID"))
                teacherId = getIntent().getExtras().getString("GarmeTec.intent.extra.TEACHER_ID");

            // A name that is blank after trimming is replaced by a fixed label.
            if (!TextUtils.isEmpty(getIntent().getExtras().getString("GarmeTec.intent.extra.name").trim()))
                mTxtName.setText(getIntent().getExtras().getString("GarmeTec.intent.extra.name"));
            else
                mTxtName.setText("Brightpath User");

            mTxtComment.setText(getIntent().getExtras().getString("GarmeTec.intent.extra.comment_name"));

            // False means edit mode: the field is prefilled with the current comment text and the
            // cursor is put at its end. For example, a 12-character comment puts the cursor at 12.
            isReply = getIntent().getExtras().getBoolean("GarmeTec.intent.extra.comment_from");
            if (isReply) {
                btnReplyUpdate.setText("Reply");
                getSupportActionBar().setTitle("Reply");
            } else {
                getSupportActionBar().setTitle("Edit");
                btnReplyUpdate.setText("Update");
                mEdtReply.setText(getIntent().getExtras().getString("GarmeTec.intent.extra.comment_name"));
                mEdtReply.setSelection(mEdtReply.getText().length());
            }

            if(getIntent().getExtras().containsKey("GarmeTec.intent.extra.is_subcomment"))
                isSubComment = getIntent().getExtras().getBoolean("GarmeTec.intent.extra.is_subcomment");

            // These three are read without a key check, so a missing extra sets the field to null,
            // which also replaces the empty default of callFrom.
            profileImageUrl = getIntent().getExtras().getString(AppUtils.EXTRA_IMAGE_URL);
            callFrom = getIntent().getExtras().getString("GarmeTec.intent.extra.CALL_FROM");
            commentId = getIntent().getExtras().getString("GarmeTec.intent.extra.ID");
            dbCon = getIntent().getExtras().containsKey("GarmeTec.intent.extra.dbcon") ? getIntent().getExtras().getString("GarmeTec.intent.extra.dbcon") :
                SessionPrefs.getDbCon(this);
        }

        // Glide loads the avatar asynchronously into a custom target, so the view keeps its layout
        // image until the drawable arrives; without a URL the empty-person image is used at once.
        if (!TextUtils.isEmpty(profileImageUrl)) {
            com.bumptech.glide.Glide.with(this).load(profileImageUrl).into(new com.bumptech.glide.request.target.CustomTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                    mImgUser.invalidate();
                    mImgUser.setImageDrawable(resource);
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {

                }
            });
        } else
            mImgUser.setImageResource(R.drawable.person_image_empty);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Covers the activity closing while a request is still running.
        if (loadingDialog != null)
            loadingDialog.dismissDialog(this);
    }

    /**
     * Both modes require text that is not blank after trimming, and they hide the keyboard whether
     * or not that check passes; blank input only shows a snackbar anchored to the text field.
     */
    @OnClick(R.id.btnReply)
    void onClick() {
        if (!isReply) {
            if (!TextUtils.isEmpty(mEdtReply.getText().toString().trim())) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mEdtReply.getWindowToken(), 0);

                // Edit mode picks the endpoint by isSubComment.
                if(isSubComment)
                    updateSubComment();
                else
                    updateComment();
            } else {
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mEdtReply.getWindowToken(), 0);
                Snackbar.make(mEdtReply, "Please enter the comment.", Snackbar.LENGTH_SHORT).show();
            }
        } else {
            if (!TextUtils.isEmpty(mEdtReply.getText().toString().trim())) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mEdtReply.getWindowToken(), 0);

                // only replies are gated on the network check; edits are sent without that check.
                if(NetworkChecker.isNetworkAvailable(this))
                    postReply();
                else
                    Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
            } else {
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mEdtReply.getWindowToken(), 0);
                Snackbar.make(mEdtReply, "Please enter the comment.", Snackbar.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow closes the screen; the call still falls through to the superclass after
            // finish().
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
