/*
 * Shows the comment thread for one work item or notice chosen by the launch extras, and lets the
 * user add, reply to, edit and delete comments through Retrofit calls that post JSON bodies.
 * onCreate reads the extras into fields such as the work id, database connection and admin flag,
 * and from the caller name derives commentOn, which every request carries. It then wires the list
 * adapter and swipe refresh and calls loadComments, which rebuilds the adapter's list from the
 * server's Comments array. Adding or deleting a comment calls loadComments again on success. Reply
 * and edit open ReplyCommentActivity, and onResume reloads so changes made there show on return.
 */
package com.garmetec.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.garmetec.Fragment.ApprovedWorkFragment;
import com.garmetec.Fragment.PreviousHomeworkFragment;
import com.garmetec.R;
import com.garmetec.adapter.BooleanTypeAdapter;
import com.garmetec.adapter.CommentAdapter;
import com.garmetec.api.ApiClient;
import com.garmetec.model.Comment;
import com.garmetec.utils.AppUtils;
import com.garmetec.utils.DateUtils;
import com.garmetec.utils.LoadingDialog;
import com.garmetec.utils.SessionPrefs;

import core.base.ui.BaseActivity;
import core.network.NetworkChecker;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

public class CommentActivity extends BaseActivity {
    /**
     * Rebuilt as a new list on each load that returns comments; the adapter is handed this list,
     * so replacing it does not change what the adapter already holds until setItems is called.
     */
    private ArrayList<Comment> comments;
    private LoadingDialog loadingDialog;
    /**
     * commentOn is only ever "work" or "notice" after onCreate. dbConnection stays null if the
     * activity starts with no extras at all, since the session fallback is read only inside the
     * extras branch.
     */
    private String commentOn = "", dbConnection,teacherId,classId,callFrom = "";
    /**
     * isPublic starts true and tracks the checkbox. It only affects the request for user type 2,
     * the only type that sees the checkbox. isCommentFrom is set by the mere presence of the
     * comment_from extra, not by its value.
     */
    private boolean isPublic = true, isCommentFrom = false,isAdmin;
    /**
     * Holds the launch extras after onCreate, but opening the info screen replaces it with a new
     * bundle.
     */
    private Bundle extras = new Bundle();
    /**
     * Comes from getInt, so it is 0 when the WORK_ID extra is missing.
     */
    private int workId;
    private CheckBox isPublicCheckBox;
    private CommentAdapter commentAdapter;

    @BindView(R.id.mActionBarToolbar)
    Toolbar mActionBarToolbar;
    @BindView(R.id.txtEmpty)
    TextView mTxtEmpty;
    @BindView(R.id.imgHW)
    ImageView mImgHW;
    @BindView(R.id.imgAddComment)
    ImageView mImgAddComment;
    @BindView(R.id.edtAddComment)
    EditText mEdtAddComment;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mSwipeLayout)
    SwipeRefreshLayout mSwipeLayout;
    @BindView(R.id.layout_no_records)
    RelativeLayout mLayoutNoRecord;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment;
    }

    /**
     * Sends the text box contents as a new comment on the current item. It needs loadingDialog and
     * the fields set in onCreate, so it must only run after onCreate; onClick calls it once the
     * text is non-blank.
     */
    public void submitComment() {
        if (NetworkChecker.isNetworkAvailable(this)) {

            loadingDialog.show();

            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("Comment", mEdtAddComment.getText().toString());
            jsonObject.addProperty("CommentOn", commentOn);
            jsonObject.addProperty("DbCon", dbConnection);
            jsonObject.addProperty("Id", workId);
            // Only user type 2 can post a non-public comment; every other type always sends
            // IsPublic true, whatever the hidden checkbox holds.
            jsonObject.addProperty("IsPublic", SessionPrefs.getUserType(this) == 2 ? Boolean.valueOf(isPublic) : Boolean.TRUE);
            // In admin mode the comment is posted as the teacher from the extras with user type 3
            // (next steps), rather than as the session's own login.
            if (isAdmin)
                jsonObject.addProperty("LoggedInId", teacherId);
            else
                jsonObject.addProperty("LoggedInId", SessionPrefs.getUserType(this) == 2 ? SessionPrefs.getParentLoginId(this) : SessionPrefs.getStaffLoginId(this));

            jsonObject.addProperty("UserTypeId", isAdmin ? 3 : SessionPrefs.getUserType(this));
            jsonObject.addProperty("SchoolCode", SessionPrefs.getSchoolCode(this));
            jsonObject.addProperty("SchoolId", SessionPrefs.getSchoolId(this));
            jsonObject.addProperty("StudentId", SessionPrefs.getStudentId(this));

            // The auth token goes with the call; the same pattern is used by the delete and load
            // calls below.
            Call<JsonObject> addCommentCall = ApiClient.getInstance(this)
                    .getApiService()
                    .addComment(AppUtils.getAuthToken(this), jsonObject);

            // Retrofit on Android runs these callbacks on the main thread, so they can touch views
            // and show toasts directly.
            addCommentCall.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                    if (response.isSuccessful()) {
                        JsonObject jsonObject1 = response.body();

                        if (jsonObject1 != null) {
                            // The dialog is closed before the status is checked so it goes away on
                            // both the success and the server-error branch.
                            if (loadingDialog!=null)
                                loadingDialog.dismissDialog(CommentActivity.this);

                            // Both fields must match, ignoring case: Status "Success" and Message
                            // "SUCCESS". A Success status with any other message falls to the else
                            // branch and that message is shown.
                            if (jsonObject1.get("Status").getAsString().equalsIgnoreCase("Success") &&
                                    jsonObject1.get("Message").getAsString().equalsIgnoreCase("SUCCESS")) {
                                // Clearing the box also fires the text watcher, which turns the
                                // send icon grey; the reload then shows the new comment.
                                mEdtAddComment.setText("");
                                loadComments();

                            } else {
                                Toast.makeText(getApplicationContext(), jsonObject1.get("Message").getAsString(), Toast.LENGTH_SHORT).show();

                            }
                        } else {
                            if (loadingDialog != null) loadingDialog.dismissDialog(CommentActivity.this);

                            // A successful HTTP status with an empty body is treated as a failure
                            // and reports the HTTP reason phrase.
                            Toast.makeText(CommentActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (loadingDialog!=null)
                            loadingDialog.dismissDialog(CommentActivity.this);
                        Toast.makeText(CommentActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                    if (loadingDialog!=null)
                        loadingDialog.dismissDialog(CommentActivity.this);

                    // Transport errors such as timeouts or no route to the server land here and
                    // get a generic message.
                    Toast.makeText(CommentActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Deletes a top-level comment by id. Unlike submitComment it does no network check of its own;
     * the confirm dialog in setupRecyclerView checks before calling it.
     */
    public void deleteComment(String commentId) {
        loadingDialog.show();

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("CommentId", commentId);
        jsonObject.addProperty("CommentOn", commentOn);
        jsonObject.addProperty("DbCon", dbConnection);
        // The login id and user type come from the session only; the admin flag and teacher id are
        // not used for deletes.
        jsonObject.addProperty("LoggedInId", SessionPrefs.getUserType(this) == 2 ? SessionPrefs.getParentLoginId(this) : SessionPrefs.getStaffLoginId(this));
        jsonObject.addProperty("UserTypeId", SessionPrefs.getUserType(this));

        Call<JsonObject> deleteCommentCall = ApiClient.getInstance(this)
                .getApiService()
                .deleteComment(AppUtils.getAuthToken(this), jsonObject);

        deleteCommentCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    JsonObject jsonObject1 = response.body();

                    if (jsonObject1 != null) {
                        if (loadingDialog != null) loadingDialog.dismissDialog(CommentActivity.this);


                        // Only Status is checked here; the Message value is not needed for a
                        // delete to count as done.
                        if (jsonObject1.get("Status").getAsString().equalsIgnoreCase("Success")) {
                            Toast.makeText(getApplicationContext(), "Comment deleted successfully.", Toast.LENGTH_SHORT).show();
                            // Reloading rebuilds the whole list from the server instead of
                            // removing the row locally.
                            loadComments();
                        } else {
                            Toast.makeText(getApplicationContext(), jsonObject1.get("Message").getAsString(), Toast.LENGTH_SHORT).show();

                        }
                    } else {
                        if (loadingDialog != null) loadingDialog.dismissDialog(CommentActivity.this);

                        Toast.makeText(CommentActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (loadingDialog != null) loadingDialog.dismissDialog(CommentActivity.this);

                    Toast.makeText(CommentActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                if (loadingDialog != null) loadingDialog.dismissDialog(CommentActivity.this);

                Toast.makeText(CommentActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same flow as deleteComment but for a reply, sending SubCommentId; it shows the same success
     * toast text.
     */
    public void deleteSubComment(String subCommentId) {
        loadingDialog.show();

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("SubCommentId", subCommentId);
        jsonObject.addProperty("CommentOn", commentOn);
        jsonObject.addProperty("DbCon", dbConnection);
        jsonObject.addProperty("LoggedInId", SessionPrefs.getUserType(this) == 2 ? SessionPrefs.getParentLoginId(this) : SessionPrefs.getStaffLoginId(this));
        jsonObject.addProperty("UserTypeId", SessionPrefs.getUserType(this));


        Call<JsonObject> deleteSubCommentCall = ApiClient.getInstance(this)
                .getApiService()
                .deleteSubComment(AppUtils.getAuthToken(this), jsonObject);

        deleteSubCommentCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    JsonObject jsonObject1 = response.body();

                    if (jsonObject1 != null) {
                        if (loadingDialog != null) loadingDialog.dismissDialog(CommentActivity.this);

                        // As with top-level deletes, only Status decides success.
                        if (jsonObject1.get("Status").getAsString().equalsIgnoreCase("Success")) {
                            Toast.makeText(getApplicationContext(), "Comment deleted successfully.", Toast.LENGTH_SHORT).show();
                            loadComments();
                        } else {

                            Toast.makeText(getApplicationContext(), jsonObject1.get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                        }
                    } else {

                        if (loadingDialog != null) loadingDialog.dismissDialog(CommentActivity.this);

                        Toast.makeText(CommentActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (loadingDialog != null) loadingDialog.dismissDialog(CommentActivity.this);

                    Toast.makeText(CommentActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                if (loadingDialog != null) loadingDialog.dismissDialog(CommentActivity.this);

                Toast.makeText(CommentActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches all comments for workId and commentOn and replaces the adapter's contents. Called
     * from onCreate, onResume, swipe refresh and after each successful add or delete. With no
     * network it only shows a toast and leaves the swipe spinner as it is.
     */
    public void loadComments() {
        if (NetworkChecker.isNetworkAvailable(this)) {

            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("CommentOn", commentOn);
            jsonObject.addProperty("DbCon", dbConnection);
            jsonObject.addProperty("Id", workId);
            // Here user type 3 sends the staff login id and every other type the parent login id,
            // and the admin teacher id is not used.
            jsonObject.addProperty("LoggedInId", SessionPrefs.getUserType(this) == 3 ? SessionPrefs.getStaffLoginId(this) : SessionPrefs.getParentLoginId(this));
            jsonObject.addProperty("UserTypeId", SessionPrefs.getUserType(this));

            Call<JsonObject> loadCommentsCall = ApiClient.getInstance(this)
                    .getApiService()
                    .getComments(AppUtils.getAuthToken(this), jsonObject);

            loadCommentsCall.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                    if (response.isSuccessful()) {
                        JsonObject jsonObject1 = response.body();

                        if (jsonObject1 != null) {
                            // Every outcome below stops the swipe spinner and dismisses the dialog
                            // if present, so a refresh never stays spinning after a response.
                            if (jsonObject1.get("Status").getAsString().equalsIgnoreCase("Success")) {
                                // Resetting the checkbox to checked also runs its listener, so
                                // isPublic goes back to true after every successful load.
                                isPublicCheckBox.setChecked(true);
                                JsonArray jsonArray = new JsonArray();


                                // A JSON null Comments value leaves the array empty, which takes
                                // the no-records branch just like an empty array.
                                if (!response.body().get("Comments").isJsonNull())
                                    jsonArray = jsonObject1.getAsJsonArray("Comments");

                                // On the empty branch the adapter keeps its previous rows; only
                                // the list view is hidden behind the no-records layout.
                                if (jsonArray.size() > 0) {
                                    comments = new ArrayList<>();
                                    GsonBuilder gsonBuilder = new GsonBuilder();
                                    // Lenient parsing plus the registered adapter makes every
                                    // primitive boolean field of Comment go through
                                    // BooleanTypeAdapter.
                                    gsonBuilder.setLenient();
                                    gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                                    Gson gson = gsonBuilder.create();
                                    for (int i = 0; i < jsonArray.size(); i++) {
                                        JsonObject object = jsonArray.get(i).getAsJsonObject();
                                        Comment comment = gson.fromJson(object, Comment.class);
                                        // Runs of whitespace in the server date are first squeezed
                                        // to single spaces so the "MMM dd yyyy hh:mma" pattern
                                        // matches, for example two spaces before the day become
                                        // one; the result is reformatted with a comma after the
                                        // day.
                                        comment.setCommentDate(DateUtils.convertDate("MMM dd yyyy hh:mma", comment.getCommentDate().replaceAll("\\s+", " "), "MMM dd, yyyy  hh:mmaa"));
                                        // The raw Reply value is stored as its JSON text, so a
                                        // boolean true becomes the string "true" and a string
                                        // value keeps its surrounding quotes.
                                        comment.setReply(object.get("Reply").getAsJsonPrimitive().toString());
                                        comments.add(comment);
                                    }

                                    // Clear, set and notify together replace the old rows in one
                                    // step; without the notify the view would keep drawing the old
                                    // rows.
                                    commentAdapter.clear();
                                    commentAdapter.setItems(comments);
                                    commentAdapter.notifyDataSetChanged();
                                    mLayoutNoRecord.setVisibility(View.GONE);
                                    mRecyclerView.setVisibility(View.VISIBLE);
                                } else {
                                    mLayoutNoRecord.setVisibility(View.VISIBLE);
                                    mRecyclerView.setVisibility(View.GONE);
                                }

                                if (loadingDialog!=null)
                                    loadingDialog.dismissDialog(CommentActivity.this);
                                mSwipeLayout.setRefreshing(false);

                            } else {
                                // This branch uses dismiss(); like the other outcomes, it stops
                                // the swipe spinner.
                                if (loadingDialog!=null && loadingDialog.isShowing())
                                    loadingDialog.dismiss();
                                mSwipeLayout.setRefreshing(false);
                                Toast.makeText(getApplicationContext(), jsonObject1.get("Message").getAsString(), Toast.LENGTH_SHORT).show();

                            }
                        } else {
                            if (loadingDialog!=null)
                                loadingDialog.dismissDialog(CommentActivity.this);
                            mSwipeLayout.setRefreshing(false);
                            // An empty body on a successful status shows the HTTP reason phrase,
                            // like the add and delete calls.
                            Toast.makeText(CommentActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (loadingDialog!=null)
                            loadingDialog.dismissDialog(CommentActivity.this);
                        mSwipeLayout.setRefreshing(false);

                        Toast.makeText(CommentActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                    if (loadingDialog != null) loadingDialog.dismissDialog(CommentActivity.this);
                    mSwipeLayout.setRefreshing(false);
                    Toast.makeText(CommentActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();

                }
            });

        } else {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called by refreshComments with the swipe layout just before the reload; the base version
     * does nothing.
     */
    protected void onSwipeRefreshStarted(SwipeRefreshLayout swipeRefreshLayout) {
        // Override if you want
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views are bound before anything touches them; every @BindView field is null until this
        // call.
        ButterKnife.bind(this);

        if (mActionBarToolbar != null) {
            setSupportActionBar(mActionBarToolbar);
            // show back button on toolbar
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            mActionBarToolbar.setNavigationIcon(AppUtils.getDrawable(this, R.drawable.ic_up));
            mActionBarToolbar.setTitle("Comments");
        }

        // The drawable is copied and mutated so the tint below changes only this copy, not other
        // users of the same resource.
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.comments).getConstantState().newDrawable().mutate();
        // MULTIPLY blends the fixed color into the icon's own pixels, so transparent areas stay
        // transparent.
        drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#aa6eab"), PorterDuff.Mode.MULTIPLY));

        // setBackground exists only from API 16, so older devices get the tinted icon as the image
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mImgHW.setBackground(drawable);
        } else {
            mImgHW.setImageDrawable(drawable);
        }

        mTxtEmpty.setText("Comments not found.");

        // The new bundle is replaced at once by the intent's extras, which may be null; then every
        // field below keeps its default.
        extras = new Bundle();
        Intent intent = getIntent();
        extras = intent.getExtras();
        if (extras != null) {
            if (extras.containsKey("GarmeTec.intent.extra.is_admin"))
                isAdmin = extras.getBoolean("GarmeTec.intent.extra.is_admin");
            if (extras.containsKey("GarmeTec.intent.extra.TEACHER_ID"))
                teacherId = extras.getString("GarmeTec.intent.extra.TEACHER_ID");
            // A dbcon extra wins; otherwise the session's database connection is used.
            dbConnection = extras.containsKey("GarmeTec.intent.extra.dbcon") ? extras.getString("GarmeTec.intent.extra.dbcon") : SessionPrefs.getDbCon(this);

            if (extras.containsKey("GarmeTec.intent.extra.comment_from"))
                isCommentFrom = true;
            if (extras.containsKey("GarmeTec.intent.extra.CLASS_ID")) {
                classId = extras.getString("GarmeTec.intent.extra.CLASS_ID");
            }
            // The two-argument getString returns "" when the key is missing or null, so callFrom
            // is never null and the equalsIgnoreCase calls below cannot fail.
            callFrom = extras.getString("GarmeTec.intent.extra.CALL_FROM", "");
            workId = extras.getInt("GarmeTec.intent.extra.WORK_ID");
        }

        // commentOn becomes "work" when callFrom matches, ignoring case, either fragment's simple
        // class name or the words "work" or "Homework"; anything else, including "", gives
        // "notice". For example "homework" gives "work", and "Notice" gives "notice".
        if ((!TextUtils.isEmpty(callFrom) && callFrom.equalsIgnoreCase(PreviousHomeworkFragment.class.getSimpleName())) ||
                (!TextUtils.isEmpty(callFrom) && callFrom.equalsIgnoreCase(ApprovedWorkFragment.class.getSimpleName()))
                || callFrom.equalsIgnoreCase("work")
                || callFrom.equalsIgnoreCase("Homework")) {
            commentOn = "work";
        } else {
            commentOn = "notice";
        }

        // Must exist before loadComments runs below, since its callbacks dismiss it and submit and
        // delete show it.
        loadingDialog = new LoadingDialog(this, "Please wait...");
        // The list must be created before setupRecyclerView, which hands it to the adapter.
        comments = new ArrayList<>();
        setupRecyclerView();

        // Found by findViewById rather than bound; the listener keeps isPublic equal to the box's
        // state.
        isPublicCheckBox = findViewById(R.id.chkIsPublic);
        isPublicCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isPublic = isChecked;
            }
        });

        // Only user type 2 sees the public/private choice, matching the check in submitComment.
        if (SessionPrefs.getUserType(this) == 2)
            isPublicCheckBox.setVisibility(View.VISIBLE);
        else
            isPublicCheckBox.setVisibility(View.GONE);

        // ADJUST_RESIZE shrinks the layout so the input row stays above the keyboard;
        // ALWAYS_HIDDEN keeps the keyboard closed when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mEdtAddComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The icon only shows whether any text exists; text of just spaces gets the active
                // icon, but onClick still rejects it after trimming.
                if (s.toString().isEmpty()) {
                    mImgAddComment.setImageResource(R.drawable.ic_approved_grey);
                } else {
                    mImgAddComment.setImageResource(R.drawable.ic_approved);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // onResume runs right after onCreate and also calls loadComments, so opening the screen
        // sends two load requests.
        loadComments();

        // The listener and styling are only applied when the layout has a swipe view.
        if (mSwipeLayout != null) {
            mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refreshComments();
                }
            });
            // The spinner is placed from 0 to 200 pixels down; setProgressViewOffset is only
            // called on API 19 and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                mSwipeLayout.setProgressViewOffset(false, 0, 200);
            // Both values come from protected methods so a subclass can change colors and pull
            // distance.
            mSwipeLayout.setColorSchemeResources(getSwipeColors());
            mSwipeLayout.setDistanceToTriggerSync(getSwipeTriggerDistance());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // The info item with id 1 is added only when the screen was opened with the comment_from
        // extra; onOptionsItemSelected handles it under case 1.
        if (isCommentFrom) {
            menu.add(0, 1, 1, "")
                    .setIcon(getResources().getDrawable(R.drawable.info))
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        if (loadingDialog != null) {
            // Dismissing before the window goes away keeps the dialog from outliving the activity
            // if a call is still pending.
            loadingDialog.dismissDialog(CommentActivity.this);
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                // Opens the notice view with a fixed ID of "1" and type "Notice", plus the class
                // id from the launch extras and the session's school and student ids.
                Intent intent = new Intent(this, NotificationViewActivity.class);
                // This overwrites the extras field, so it no longer holds the launch extras after
                // the info screen is opened.
                extras = new Bundle();

                extras.putString("GarmeTec.intent.extra.ID", String.valueOf(1));
                extras.putString("GarmeTec.intent.extra.NOTICE_TYPE", "Notice");
                extras.putString("GarmeTec.intent.extra.comment_from", "message");
                extras.putString("GarmeTec.intent.extra.CLASS_ID", classId);
                extras.putString("GarmeTec.intent.extra.SUBID", SessionPrefs.getSchoolId(this));
                extras.putString("GarmeTec.intent.extra.STUDENT_ID", SessionPrefs.getStudentId(this));

                startActivity(intent.putExtras(extras));
                break;
            // The toolbar back arrow closes this screen.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads whenever the screen returns to the front, which is how replies and edits saved
        // in ReplyCommentActivity appear.
        loadComments();
    }

    /**
     * This default, SwipeRefreshLayout's own 64dp in pixels, is passed unchanged to
     * setDistanceToTriggerSync.
     */
    protected int getSwipeTriggerDistance() {
        // For example, at a density of 3.0 the pull must reach 64 * 3 = 192 pixels before a
        // refresh starts.
        return (int) (64 * getResources().getDisplayMetrics().density);
    }

    protected int[] getSwipeColors() {
        // The spinner cycles through these four colors in order; theme_primary appears three
        // times.
        return new int[]{
                R.color.theme_primary, R.color.theme_primary,
                R.color.theme_primary_dark, R.color.theme_primary
        };
    }

    /**
     * The hook runs first, then the same load used everywhere else.
     */
    protected void refreshComments() {
        onSwipeRefreshStarted(mSwipeLayout);
        loadComments();
    }

    public void setupRecyclerView() {
        // Tells the RecyclerView that content changes do not alter its own size, so it can skip
        // extra layout passes.
        mRecyclerView.setHasFixedSize(true);

        // set up the RecyclerView
        commentAdapter = new CommentAdapter(this, new CommentAdapter.CommentActionListener() {
            @Override
            public void onActionClick(View view, final Comment comment, int position, View replyView, String subname, String photopath, final JsonObject subComment) {
                Intent intent;
                switch (view.getId()) {
                    // Reply passes comment_from true and the admin flag and teacher id, so a reply
                    // in admin mode is made as that teacher.
                    case R.id.textReplyComment:
                        intent = new Intent(CommentActivity.this, ReplyCommentActivity.class);
                        intent.putExtra("GarmeTec.intent.extra.comment_from", true);
                        intent.putExtra("GarmeTec.intent.extra.name", comment.getUser().getName());
                        intent.putExtra("GarmeTec.intent.extra.comment_name", comment.getCommentText());
                        intent.putExtra(AppUtils.EXTRA_IMAGE_URL, comment.getUser().getPhotoPath(CommentActivity.this));
                        intent.putExtra("GarmeTec.intent.extra.CALL_FROM", commentOn);
                        intent.putExtra("GarmeTec.intent.extra.dbcon", dbConnection);
                        intent.putExtra("GarmeTec.intent.extra.ID", comment.getCommentId());
                        intent.putExtra("GarmeTec.intent.extra.is_admin", isAdmin);
                        intent.putExtra("GarmeTec.intent.extra.TEACHER_ID", teacherId);
                        startActivity(intent);
                        break;

                    // Edit passes comment_from false with the comment's id and text so
                    // ReplyCommentActivity can open with the existing text.
                    case R.id.textUpdateComment:
                        intent = new Intent(CommentActivity.this, ReplyCommentActivity.class);
                        intent.putExtra("GarmeTec.intent.extra.comment_from", false);
                        intent.putExtra("GarmeTec.intent.extra.name", comment.getUser().getName());
                        intent.putExtra("GarmeTec.intent.extra.comment_name", comment.getCommentText());
                        intent.putExtra(AppUtils.EXTRA_IMAGE_URL, comment.getUser().getPhotoPath(CommentActivity.this));
                        intent.putExtra("GarmeTec.intent.extra.CALL_FROM", commentOn);
                        intent.putExtra("GarmeTec.intent.extra.dbcon", dbConnection);
                        intent.putExtra("GarmeTec.intent.extra.ID", comment.getCommentId());
                        startActivity(intent);
                        break;

                    // Delete of a reply asks first; only Yes, with a network check, reaches
                    // deleteSubComment using the reply's SubId.
                    case R.id.textDeleteCommentRep:
                        new AlertDialog.Builder(CommentActivity.this)
                                .setTitle("Confirm")
                                .setMessage("Do you want to delete comment ?")
                                .setNegativeButton("No", null)
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (NetworkChecker.isNetworkAvailable(CommentActivity.this)) {
                                            deleteSubComment(subComment.get("SubId").getAsString());
                                        } else {
                                            Toast.makeText(CommentActivity.this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }).create().show();
                        break;

                    // The reply arrives as raw JSON from the adapter; each field is read with a
                    // JSON null check so missing values become "".
                    case R.id.textEditCommentRep:
                        String name="";
                        String photoPath="";
                        String id="";
                        // A null SubUserDetails sends an empty name and photo; the id comes from
                        // the sub-comment itself.
                        if(!subComment.get("SubUserDetails").isJsonNull()) {
                            JsonObject subUserDetails = subComment.get("SubUserDetails").getAsJsonObject();
                            photoPath = !subUserDetails.get("PhotoPath").isJsonNull() ?  subUserDetails.get("PhotoPath").getAsString() :"";
                            name = !subUserDetails.get("Name").isJsonNull() ? subUserDetails.get("Name").getAsString():"";
                        }
                        id = !subComment.get("SubId").isJsonNull() ? subComment.get("SubId").getAsString() : "";
                        intent = new Intent(CommentActivity.this, ReplyCommentActivity.class);
                        intent.putExtra("GarmeTec.intent.extra.name", name);
                        intent.putExtra("GarmeTec.intent.extra.comment_name", subComment.get("SubCommentText").getAsString());
                        intent.putExtra(AppUtils.EXTRA_IMAGE_URL, photoPath);
                        intent.putExtra("GarmeTec.intent.extra.CALL_FROM", commentOn);
                        intent.putExtra("GarmeTec.intent.extra.ID", id);
                        // is_subcomment true tells ReplyCommentActivity that the id is a reply id,
                        // not a comment id.
                        intent.putExtra("GarmeTec.intent.extra.is_subcomment", true);
                        intent.putExtra("GarmeTec.intent.extra.is_admin", isAdmin);
                        intent.putExtra("GarmeTec.intent.extra.TEACHER_ID", teacherId);
                        startActivity(intent);
                        break;

                }
            }

            @Override
            public void onDeleteClick(View view, final Comment comment, int adapterPosition) {
                // Only the top-level delete view is handled; other ids passed here are ignored.
                if (view.getId() == R.id.textDeleteComment) {
                    new AlertDialog.Builder(CommentActivity.this)
                            .setTitle("Confirm")
                            .setMessage("Do you want to delete comment ?")
                            .setNegativeButton("No", null)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (NetworkChecker.isNetworkAvailable(CommentActivity.this)) {
                                        // Network is checked here because deleteComment shows the
                                        // dialog and sends without checking.
                                        deleteComment(comment.getCommentId());
                                    } else {
                                        Toast.makeText(CommentActivity.this, "No network connection.Please try again.", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }).create().show();
                }
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // With stackFromEnd the rows fill from the bottom, so a short thread sits just above the
        // input row.
        linearLayoutManager.setStackFromEnd(true);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // At this point the list is still empty; rows arrive when loadComments succeeds.
        commentAdapter.setItems(comments);
        mRecyclerView.setAdapter(commentAdapter);


        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        });
    }

    /**
     * ButterKnife routes the send icon's clicks here.
     */
    @OnClick(value = {R.id.imgAddComment})
    public void onClick(View v) {
        if (v.getId() == R.id.imgAddComment) {
            // Text of only spaces counts as empty and gets the prompt toast, so blank comments are
            // never sent.
            if (!TextUtils.isEmpty(mEdtAddComment.getText().toString().trim())) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // The keyboard is closed before sending so the loading dialog and the refreshed
                // list are not hidden behind it.
                imm.hideSoftInputFromWindow(mEdtAddComment.getWindowToken(), 0);
                submitComment();
            } else {
                Toast.makeText(this, "Please enter the comment.", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
