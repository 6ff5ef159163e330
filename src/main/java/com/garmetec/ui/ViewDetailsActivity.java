/*
 * Shows one homework item or notice in detail and lets the user act on it. onCreate takes one of
 * two paths. With an ID extra it fetches the item through loadWork or loadNotice and renders the
 * reply. Without one it copies the caller's bundle straight into the views, and the CALL_FROM
 * extra decides which buttons appear and whether contentType is "work" or "notice". Approve,
 * reject, update, delete, enable-comments and mark-seen each post a JsonObject through the shared
 * ApiClient, and all of them send the session's DbCon and the item id; successful approve, reject,
 * update and delete set the static dataChanged flag and finish. PDF solutions and attachments open
 * from a folder on external storage, or AsyncTasks download them there and then open them. The
 * three options-menu items are created once and shown or hidden in onPrepareOptionsMenu, so any
 * code that changes contentType, approved, isDeleteAllowed or commentsEnabled must call
 * invalidateOptionsMenu before the menu reflects it.
 */
package com.garmetec.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.garmetec.Fragment.ApprovedWorkFragment;
import com.garmetec.Fragment.HomeworkNoticeFragment;
import com.garmetec.Fragment.PreviousHomeworkFragment;
import com.garmetec.Fragment.PreviousNoticeFragment;
import com.garmetec.R;
import com.garmetec.adapter.BooleanTypeAdapter;
import com.garmetec.api.ApiClient;
import com.garmetec.model.Attachment;
import com.garmetec.model.Homework;
import com.garmetec.model.Notice;
import com.garmetec.model.Recipient;
import com.garmetec.ui.widget.CircleImageView;
import com.garmetec.utils.AppUtils;
import com.garmetec.utils.DateUtils;
import com.garmetec.utils.FileDownloader;
import com.garmetec.utils.LoadingDialog;
import com.garmetec.utils.SessionPrefs;

import core.base.ui.BaseActivity;
import core.network.NetworkChecker;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ViewDetailsActivity extends BaseActivity {
    /**
     * Label for the solution file, shown as "view" when the file is already in the local folder
     * and as "download" otherwise. onCreate, loadWork and both download tasks write its text.
     */
    @BindView(R.id.textDownload)
    TextView mTxtDownloadSolution;
    @BindView(R.id.txtClass)
    TextView mTxtClass;
    @BindView(R.id.txtTitle)
    TextView mTxtTitle;
    @BindView(R.id.txtTitleDetail)
    TextView mTxtTitleDetail;
    @BindView(R.id.txtTime)
    TextView mTxtTime;
    @BindView(R.id.txtType)
    TextView mTxtType;
    @BindView(R.id.txtSubject)
    TextView mTxtSubject;
    @BindView(R.id.txtTeacher)
    TextView mTxtTeacher;
    @BindView(R.id.txtCreatedDate)
    TextView mTxtCreatedDate;
    @BindView(R.id.txtFromDate)
    TextView mTxtFromDate;
    @BindView(R.id.layoutFromDate)
    LinearLayout layoutFromDate;
    /**
     * Read-only form of the description. In most modes it is the visible one and mEdtContent is
     * hidden. It gets LinkMovementMethod so that links inside it respond to taps.
     */
    @BindView(R.id.txtContent)
    TextView mTxtContent;
    /**
     * Editable copy of the description. Its current text is what updateWorkDescription sends and
     * what the copy icon puts on the clipboard, even while the field is hidden.
     */
    @BindView(R.id.edtContent)
    EditText mEdtContent;
    /**
     * onClick dispatches on this button's label rather than on a separate mode field: "Approve"
     * calls approveWork and "Update" calls updateWorkDescription. Any other label makes the tap do
     * nothing, so changing the text in onCreate also changes the behaviour.
     */
    @BindView(R.id.btnSave)
    Button mBtnSave;
    /**
     * With the label "Reject" a tap calls rejectWork. Any other label simply finishes the screen.
     */
    @BindView(R.id.btnCancel)
    Button mBtnCancel;
    @BindView(R.id.txtSendTo)
    TextView mTxtSendTo;
    /**
     * Container that gets one inflated row per attachment. showAttachments clears it before each
     * rebuild, so a second call replaces the rows instead of appending to them.
     */
    @BindView(R.id.linearImage)
    LinearLayout mLinearImage;
    /**
     * Container for recipient rows built by showRecipients. It is cleared at the start of each
     * call.
     */
    @BindView(R.id.linearSendTo)
    LinearLayout mTxtSendLayout;
    @BindView(R.id.txtDateFrom)
    TextView mTxtDateFrom;
    @BindView(R.id.txtlblTime)
    TextView mTxtlblTime;
    @BindView(R.id.txtDetailsPhoto)
    TextView txtDetailsPhoto;
    @BindView(R.id.txtNote)
    TextView txtNote;
    /**
     * The loading dialog shared by every request and download on this screen. It is created in
     * onCreate before any load starts, shown by the actions and tasks, and dismissed in their
     * callbacks and in onDestroy.
     */
    private LoadingDialog progressDialog;
    /**
     * Starts empty until onCreate sets it. Every comparison is case-insensitive, so "work",
     * "notice" and "Notice" are all values it can hold. It chooses the server folder for
     * attachment URLs, which delete call the menu makes, and which menu items are visible.
     */
    private String contentType = "";
    @BindView(R.id.btnSubmitHomework)
    Button btnSubmitHomework;
    /**
     * Comes from the intent or from the fetched Homework. It chooses the submit button's label and
     * is passed on to SubmitHomeworkActivity.
     */
    private boolean isSubmitted;
    /**
     * Server id of the work or notice on screen. It is sent as WorkId, NoticeId or Id depending on
     * the call, and passed to the comment and seen-list screens.
     */
    private int itemId;
    @BindView(R.id.txtNoticeFor)
    TextView mTxtNoticeFor;
    @BindView(R.id.txtNoticeForData)
    TextView mtxtDummyNoticeFor;
    @BindView(R.id.imgYouTube)
    ImageView imgYouTube;
    @BindView(R.id.imgStudyLink)
    ImageView imgStudyLink;
    /**
     * Recipient group label such as "School" or "class". showRecipients uses it for the "Sent to"
     * heading and its plural form.
     */
    private String entityFor;
    /**
     * Both come only from bundle extras and stay false on the ID path. isAdmin is forwarded to
     * CommentActivity; isDeleteAllowed forces the delete item visible in onPrepareOptionsMenu.
     */
    private boolean isAdmin, isDeleteAllowed;
    /**
     * Bare file name of the solution. It is resolved against the local folder on external storage
     * and against the server's UploadedPdf path.
     */
    private String solutionFile = "";
    private String videoId = "";
    private String studyLinkUrl = "";
    /**
     * Name of the launching screen, or "work" or "Notice" on the ID path. The bundle path of
     * onCreate and the seen-list menu item call equalsIgnoreCase on it directly, so they expect it
     * to be non-null.
     */
    private String callFrom;
    /**
     * When true, the delete item can appear even if isDeleteAllowed is false, and onCreate leaves
     * the content field without its scroll touch listener.
     */
    private boolean approved;
    /**
     * Decides whether the comment item opens CommentActivity or first asks to enable comments. The
     * bundle, loadWork, loadNotice and a successful enableComments can all set it.
     */
    private boolean commentsEnabled;
    private String teacherId;
    /**
     * Defaults to true so that users of entity type 3 see the seen-list item unless the caller
     * passes false in the enable_is_seen_hide extra.
     */
    private boolean enableIsSeenHide = true;

    /**
     * Reports that this user has seen the notice, without waiting for a result. It shows no
     * loading dialog and both callbacks are empty, so neither success nor failure is shown to the
     * user.
     */
    private void markNoticeSeen() {
        if (!NetworkChecker.isNetworkAvailable(ViewDetailsActivity.this)) {
            Toast.makeText(ViewDetailsActivity.this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }

        JsonObject jsonObject = new JsonObject();

        jsonObject.addProperty("DbCon", SessionPrefs.getDbCon(this));
        jsonObject.addProperty("NoticeId", itemId);
        jsonObject.addProperty("Entity", SessionPrefs.getEntity(this));
        int entityType = SessionPrefs.getEntityType(ViewDetailsActivity.this);
        // Entity type 2 identifies itself by student id and every other type by user id. For
        // example, a session of type 3 sends SessionPrefs.getUserId.
        jsonObject.addProperty("Id", entityType == 2 ? SessionPrefs.getStudentId(this) : SessionPrefs.getUserId(this));

        ApiClient.getInstance(ViewDetailsActivity.this).getApiService().markNoticeSeen(AppUtils.getAuthToken(ViewDetailsActivity.this), jsonObject).enqueue(new Callback<JsonObject>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }

    /**
     * Asks the server to reject this work. The dialog goes up before the call and is dismissed on
     * every path of both callbacks.
     */
    private void rejectWork() {
        if (!NetworkChecker.isNetworkAvailable(ViewDetailsActivity.this)) {
            Toast.makeText(ViewDetailsActivity.this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog.show();
        JsonObject jsonObject = new JsonObject();

        jsonObject.addProperty("DbCon", SessionPrefs.getDbCon(this));
        jsonObject.addProperty("WorkId", itemId);
        ApiClient.getInstance(ViewDetailsActivity.this).getApiService().rejectWork(AppUtils.getAuthToken(ViewDetailsActivity.this), jsonObject).enqueue(new Callback<JsonObject>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Reply handling shared with update, delete, approve and loadNotice. Status "OK"
                // closes the dialog and returns silently. "Success" marks dataChanged, shows a
                // toast and finishes. Any other status shows the body's Message. Because "OK" is
                // tested first, a reply of "ok" never reaches the Success branch.
                if (response.isSuccessful() && response.body() != null) {
                    if (!response.body().get("Status").getAsString().equalsIgnoreCase("OK")) {
                        if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                            dataChanged = true;
                            Toast.makeText(getApplicationContext(), "Work rejected successfully", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(getApplicationContext(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // The early return stops the common dismiss below from running a second
                        // time.
                        if (progressDialog != null)
                            progressDialog.dismissDialog(ViewDetailsActivity.this);
                        return;
                    }

                } else {
                    // An HTTP error falls through to here, and the text shown is Retrofit's
                    // response message rather than anything from the body.
                    Toast.makeText(ViewDetailsActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
                if (progressDialog != null)
                    progressDialog.dismissDialog(ViewDetailsActivity.this);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(ViewDetailsActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (progressDialog != null)
                    progressDialog.dismissDialog(ViewDetailsActivity.this);
            }
        });
    }

    /**
     * Records that the current student opened the work, without waiting for a result. It is called
     * for entity type 2 from both the bundle path and loadWork, and its callbacks ignore the
     * outcome.
     */
    private void markWorkSeen() {
        if (!NetworkChecker.isNetworkAvailable(ViewDetailsActivity.this)) {
            Toast.makeText(ViewDetailsActivity.this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }

        JsonObject jsonObject = new JsonObject();

        jsonObject.addProperty("DbCon", SessionPrefs.getDbCon(this));
        jsonObject.addProperty("WorkId", itemId);
        jsonObject.addProperty("StudentId", SessionPrefs.getStudentId(this));

        ApiClient.getInstance(ViewDetailsActivity.this).getApiService().markWorkSeen(AppUtils.getAuthToken(ViewDetailsActivity.this), jsonObject).enqueue(new Callback<JsonObject>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }

    /**
     * Static, so it outlives this activity instance and can be read after finish. onCreate resets
     * it to false every time the screen opens, and approve, reject, update and delete set it to
     * true on success.
     */
    public static boolean dataChanged = false;

    /**
     * Returns midnight of the same day in the default time zone by zeroing the hour, minute,
     * second and millisecond fields. For example, 14:35:12.250 on some day becomes 00:00:00.000 on
     * that day. onCreate compares against this value so that a from-date of today does not count
     * as being after today.
     */
    public static Date stripTime(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    /**
     * Canonical paths resolve "." and ".." segments and symlinks. The trailing separator makes
     * "/sd/F" the parent of "/sd/F/a.pdf" but not of "/sd/Fx/a.pdf". A name such as "../a.pdf"
     * under /sd/F resolves to /sd/a.pdf and returns false, so the download tasks write nothing.
     */
    private static boolean isInsideFolder(File folder, File file) throws IOException {
        String base = folder.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * Builds one row per attachment in list order, choosing the icon from the file type and
     * attaching a click handler. An empty or null list leaves the container cleared and the photo
     * heading and note at their layout defaults.
     */
    private void showAttachments(final ArrayList<Attachment> attachments) {
        mLinearImage.removeAllViews();
        int counter = 0;
        String url = null, extension = "";
        ArrayList<String> imageUrls = new ArrayList<>();

        if (attachments == null || attachments.size() <= 0)
            return;

        // The heading and note become visible only once there is at least one attachment to show.
        txtDetailsPhoto.setVisibility(View.VISIBLE);
        txtNote.setVisibility(View.VISIBLE);

        for (int j = 0; j < attachments.size(); j++) {
            final Attachment attachment = attachments.get(j);
            url = attachment.getFileName();

            // A bare file name is turned into a server URL. For example, "a.jpg" with contentType
            // "work" becomes base URL + "WorkImages/" + school code + "/a.jpg". Because the
            // comparison ignores case, both "notice" and "Notice" choose the NoticeImages folder.
            // Names that are already valid URLs are kept as they are.
            if (contentType.equalsIgnoreCase("Notice")) {
                if (!URLUtil.isValidUrl(url))
                    url = SessionPrefs.getBaseUrl(this) + "NoticeImages/" + SessionPrefs.getSchoolCode(this) + "/" + url;
            } else {
                if (!URLUtil.isValidUrl(url))
                    url = SessionPrefs.getBaseUrl(this) + "WorkImages/" + SessionPrefs.getSchoolCode(this) + "/" + url;
            }
            // The icon and branch come from the declared file type, not from the URL's extension.
            extension = attachment.getFileType();

            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View attachmentView = inflater.inflate(R.layout.image_view_home_work, null);
            final ImageView imageView = attachmentView.findViewById(R.id.imageviewMain);
            attachmentView.findViewById(R.id.btnCross).setVisibility(View.GONE);

            // The view id is set to the attachment's position in the list, 0 to n-1. The click
            // listener reads it back with attachments.get(view.getId()), so ids and list order
            // must stay in step. The current image sent is the place among the images alone.
            imageView.setId(counter++);
            // Read before this attachment is added to imageUrls. For attachments [pdf, jpg, png],
            // the jpg gets 0 and the png gets 1. All listeners share the same imageUrls list, so
            // each click passes the full set of images.
            final int imageIndex = imageUrls.size();
            // Rows whose extension and URL are both empty get no listener. An extension outside
            // the known ones keeps the layout's default image but is still clickable.
            if (!TextUtils.isEmpty(extension) || !TextUtils.isEmpty(url)) {
                if (extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("jpeg") || extension.equalsIgnoreCase("png") ||
                        extension.equalsIgnoreCase("image")) {
                    imageUrls.add(url);
                    imageView.setImageDrawable(AppUtils.getDrawable(this, R.drawable.gallery_info));
                    // A placeholder is set first so the slot is not blank while loading. Spaces
                    // are encoded as %20 because file names may contain them.
                    Glide.with(this)
                            .load(url.replace(" ", "%20")).into(imageView);
                } else if (extension.equalsIgnoreCase("pdf")) {
                    imageView.setImageDrawable(AppUtils.getDrawable(this, R.drawable.pdf));
                } else if (extension.equalsIgnoreCase("m4a")) {
                    imageView.setImageDrawable(AppUtils.getDrawable(this, R.drawable.ic_speaker));
                }

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The attachment is looked up again by view id. From here on the file type
                        // is matched by substring rather than by equality, so for example "pdf"
                        // inside a longer type string still counts.
                        final Attachment attachment = attachments.get(view.getId());
                        if (attachment.getFileType().contains("m4a")) {
                            // The dialog shown here is dismissed by playAudio's callbacks once the
                            // URL lookup ends.
                            progressDialog.show();
                            playAudio(attachment.getFileName());
                        } else if (attachment.getFileType().contains("pdf") || attachment.getFileType().contains("doc")) {
                            // The URL is rebuilt inside the click handler because the loop's url
                            // variable holds whatever the last iteration left there.
                            String url = attachment.getFileName();
                            if (contentType.equalsIgnoreCase("Notice")) {
                                if (!URLUtil.isValidUrl(url))
                                    url = SessionPrefs.getBaseUrl(ViewDetailsActivity.this) + "NoticeImages/" + SessionPrefs.getSchoolCode(ViewDetailsActivity.this) + "/" + url;
                            } else {
                                if (!URLUtil.isValidUrl(url))
                                    url = SessionPrefs.getBaseUrl(ViewDetailsActivity.this) + "WorkImages/" + SessionPrefs.getSchoolCode(ViewDetailsActivity.this) + "/" + url;
                            }
                            // Only URLs that contain ".pdf" take the local-copy path. Other
                            // documents, such as .doc files, go to the external viewer branch
                            // further down.
                            if (url.contains(".pdf")) {
                                try {
                                    // The local copy is looked up under the raw file name, which
                                    // is the same location DownloadAttachmentTask writes to.
                                    File file = new File(Environment.getExternalStorageDirectory() + "/GarmeTec/" + attachment.getFileName());
                                    if (file.exists()) {
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        if (url.contains("pdf")) {
                                            // The authority is the package name plus ".provider",
                                            // which must match a FileProvider declared in the
                                            // manifest. The read-permission flag added below lets
                                            // the viewer open this content URI.
                                            Uri uri = FileProvider.getUriForFile(ViewDetailsActivity.this,
                                                    getApplicationContext().getPackageName() + ".provider", file);
                                            intent.setDataAndType(uri, "application/pdf");
                                        } else if (url.contains("doc")) {
                                            Uri uri = FileProvider.getUriForFile(ViewDetailsActivity.this,
                                                    getApplicationContext().getPackageName() + ".provider", file);
                                            intent.setDataAndType(uri, "application/msword");
                                        }
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        // Checks that some app can handle the intent before
                                        // starting it, so a device without a PDF viewer gets a
                                        // toast instead of a crash.
                                        List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, 0);
                                        // Replaces the process-wide VM policy with one that has no
                                        // detections enabled. This affects the whole app for the
                                        // rest of the process, not just this intent.
                                        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                                        StrictMode.setVmPolicy(builder.build());
                                        if (list.size() > 0) {
                                            startActivity(intent);
                                        } else {
                                            Toast.makeText(ViewDetailsActivity.this, "There is no application to show pdf file", Toast.LENGTH_SHORT).show();
                                        }

                                    } else {
                                        // A file missing locally is downloaded only when the
                                        // network is up. DownloadAttachmentTask then opens it once
                                        // the download succeeds.
                                        if (NetworkChecker.isNetworkAvailable(ViewDetailsActivity.this)) {
                                            if (url.contains(".pdf")) {
                                                new DownloadAttachmentTask().execute(url, attachment.getFileName());
                                            } else if (url.contains(".doc")) {
                                                new DownloadAttachmentTask().execute(url, attachment.getFileName());
                                            }
                                        } else {
                                            Toast.makeText(ViewDetailsActivity.this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                } catch (Exception ex) {
                                    ex.printStackTrace();

                                }
                            } else {
                                // Non-PDF documents are not downloaded. The remote URL goes
                                // straight to whatever app claims the MIME type that getMimeType
                                // derives from the URL.
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                                browserIntent.setDataAndType(Uri.parse(url), getMimeType(url));
                                try {
                                    startActivity(browserIntent);
                                } catch (ActivityNotFoundException e) {
                                    Toast.makeText(ViewDetailsActivity.this, "There is no application to view this document.", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            // Everything that is neither audio nor a document opens the slide
                            // viewer with the shared image list and this row's image index.
                            startActivity(new Intent(ViewDetailsActivity.this, ImageSlideActivtiy.class)
                                    .putStringArrayListExtra("GarmeTec.intent.extra.IMAGES", imageUrls)
                                    .putExtra(AppUtils.CURRENT_IMAGE, imageIndex));
                        }
                    }
                });
            }

            // Every attachment gets a row, including those that were given no click listener.
            mLinearImage.addView(attachmentView);
        }

    }

    /**
     * Saves the edited description as the work's new text. On Success it also sets RESULT_OK
     * before finishing, so a caller that used startActivityForResult can tell an update from a
     * back press.
     */
    private void updateWorkDescription() {
        if (!NetworkChecker.isNetworkAvailable(ViewDetailsActivity.this)) {
            Toast.makeText(ViewDetailsActivity.this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog.show();

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("DbCon", SessionPrefs.getDbCon(this));
        jsonObject.addProperty("Description", mEdtContent.getText().toString());
        jsonObject.addProperty("WorkId", itemId);
        ApiClient.getInstance(ViewDetailsActivity.this).getApiService().updateWorkDescription(AppUtils.getAuthToken(ViewDetailsActivity.this), jsonObject).enqueue(new Callback<JsonObject>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (!response.body().get("Status").getAsString().equalsIgnoreCase("OK")) {
                        if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                            Toast.makeText(getApplicationContext(), "Work description updated  successfully", Toast.LENGTH_SHORT).show();
                            dataChanged = true;
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            Toast.makeText(getApplicationContext(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (progressDialog != null)
                            progressDialog.dismissDialog(ViewDetailsActivity.this);
                        return;
                    }

                } else {
                    Toast.makeText(ViewDetailsActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
                if (progressDialog != null)
                    progressDialog.dismissDialog(ViewDetailsActivity.this);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(ViewDetailsActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (progressDialog != null)
                    progressDialog.dismissDialog(ViewDetailsActivity.this);
            }
        });
    }

    /**
     * Deletes the notice on the server after the user confirms in the options menu. Reply handling
     * matches rejectWork, and on Success the result is also set to RESULT_OK.
     */
    private void deleteNotice() {
        if (!NetworkChecker.isNetworkAvailable(ViewDetailsActivity.this)) {
            Toast.makeText(ViewDetailsActivity.this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog.show();

        JsonObject jsonObject = new JsonObject();

        jsonObject.addProperty("DbCon", SessionPrefs.getDbCon(this));
        jsonObject.addProperty("NoticeId", itemId);
        ApiClient.getInstance(ViewDetailsActivity.this).getApiService().deleteNotice(AppUtils.getAuthToken(ViewDetailsActivity.this), jsonObject).enqueue(new Callback<JsonObject>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (!response.body().get("Status").getAsString().equalsIgnoreCase("OK")) {
                        if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                            Toast.makeText(getApplicationContext(), "Notice deleted successfully", Toast.LENGTH_SHORT).show();
                            dataChanged = true;
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            Toast.makeText(getApplicationContext(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (progressDialog != null)
                            progressDialog.dismissDialog(ViewDetailsActivity.this);
                        return;
                    }

                } else {
                    Toast.makeText(ViewDetailsActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
                if (progressDialog != null)
                    progressDialog.dismissDialog(ViewDetailsActivity.this);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(ViewDetailsActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (progressDialog != null)
                    progressDialog.dismissDialog(ViewDetailsActivity.this);
            }
        });
    }

    /**
     * Deletes the work after the confirmation dialog. It behaves like deleteNotice apart from the
     * endpoint and the WorkId key.
     */
    private void deleteWork() {
        if (!NetworkChecker.isNetworkAvailable(ViewDetailsActivity.this)) {
            Toast.makeText(ViewDetailsActivity.this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog.show();

        JsonObject jsonObject = new JsonObject();

        jsonObject.addProperty("DbCon", SessionPrefs.getDbCon(this));
        jsonObject.addProperty("WorkId", itemId);
        ApiClient.getInstance(ViewDetailsActivity.this).getApiService().deleteWork(AppUtils.getAuthToken(ViewDetailsActivity.this), jsonObject).enqueue(new Callback<JsonObject>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (!response.body().get("Status").getAsString().equalsIgnoreCase("OK")) {
                        if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                            Toast.makeText(getApplicationContext(), "Work deleted successfully", Toast.LENGTH_SHORT).show();
                            dataChanged = true;
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            Toast.makeText(getApplicationContext(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (progressDialog != null)
                            progressDialog.dismissDialog(ViewDetailsActivity.this);
                        return;
                    }

                } else {
                    Toast.makeText(ViewDetailsActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
                if (progressDialog != null)
                    progressDialog.dismissDialog(ViewDetailsActivity.this);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(ViewDetailsActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (progressDialog != null)
                    progressDialog.dismissDialog(ViewDetailsActivity.this);
            }
        });
    }

    /**
     * Turns on comments for this item. Unlike the other actions it checks only the HTTP status,
     * not the body's Status field. After success, the next tap on the comment item opens
     * CommentActivity, because onOptionsItemSelected reads commentsEnabled directly.
     */
    private void enableComments() {
        if (!NetworkChecker.isNetworkAvailable(ViewDetailsActivity.this)) {
            Toast.makeText(ViewDetailsActivity.this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog.show();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("DbCon", SessionPrefs.getDbCon(this));
        jsonObject.addProperty("Id", itemId);
        ApiClient.getInstance(this).getApiService().enableComment(AppUtils.getAuthToken(this), jsonObject).enqueue(new Callback<JsonObject>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    commentsEnabled = true;
                    Toast.makeText(ViewDetailsActivity.this, "Comment enable for this homework successfully.", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ViewDetailsActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
                if (progressDialog != null)
                    progressDialog.dismissDialog(ViewDetailsActivity.this);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog != null)
                    progressDialog.dismissDialog(ViewDetailsActivity.this);
                // On failure the Throwable's own message is shown, not the shared not-responding
                // text used elsewhere.
                Toast.makeText(ViewDetailsActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void playAudio(String fileName) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("FileName", fileName);
        // The body sends file name and school code only. The playable URL comes back in the
        // "Message" field.
        jsonObject.addProperty("SchoolCode", SessionPrefs.getSchoolCode(this));
        ApiClient.getInstance(ViewDetailsActivity.this).getApiService().getAudioFileUrl(AppUtils.getAuthToken(ViewDetailsActivity.this), jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    String url = response.body().get("Message").getAsString();
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    // NEW_TASK lets the player start in its own task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setDataAndType(Uri.parse(url), "audio/*");
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(ViewDetailsActivity.this, "There is no application to view this document.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ViewDetailsActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
                if (progressDialog != null)
                    progressDialog.dismissDialog(ViewDetailsActivity.this);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog != null)
                    progressDialog.dismissDialog(ViewDetailsActivity.this);
                Toast.makeText(ViewDetailsActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Takes the text after the last dot as the extension and maps it with Android's MimeTypeMap.
     * For example, ".../notes.docx" gives "docx". The result is null when the extension is not in
     * the map, for example "doc?x=1" when the URL carries a query string.
     */
    private String getMimeType(String url) {
        String type = null;
        String[] split = url.split("\\.");
        String extension = split[split.length - 1];
        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extension);
        }

        return type;
    }

    /**
     * Layout resource this screen supplies to BaseActivity.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_view_details;
    }

    /**
     * ButterKnife routes taps on all seven listed view ids here, and the switch selects the action
     * from the id.
     */
    @OnClick({R.id.btnSave, R.id.btnCancel, R.id.img_copy, R.id.imgYouTube, R.id.imgStudyLink, R.id.btnSubmitHomework, R.id.textDownload})
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens the solution if it is already in the local folder. Otherwise it downloads it
            // from the base URL + "UploadedPdf/" + name. Only names containing ".pdf" or ".doc"
            // are downloaded; with any other name and the network up, nothing happens.
            case R.id.textDownload:
                File file;
                if (solutionFile.contains(".pdf")) {
                    file = new File(Environment.getExternalStorageDirectory() + "/GarmeTec/" + solutionFile);
                } else {
                    file = new File(Environment.getExternalStorageDirectory() + "/GarmeTec/" + solutionFile);
                }
                if (file.exists()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri uri = FileProvider.getUriForFile(this,
                            getApplicationContext().getPackageName() + ".provider", file);
                    // The MIME type is always application/pdf here, whatever the solution file's
                    // extension.
                    intent.setDataAndType(uri, "application/pdf");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, 0);
                    StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                    StrictMode.setVmPolicy(builder.build());
                    if (list.size() > 0) {
                        startActivity(intent);
                    } else {
                        Toast.makeText(this, "There is no application to show pdf file", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    if (NetworkChecker.isNetworkAvailable(this)) {
                        if (solutionFile.contains(".pdf")) {
                            new DownloadSolutionTask().execute(SessionPrefs.getBaseUrl(this) + "UploadedPdf/" + solutionFile, solutionFile);
                        } else if (solutionFile.contains(".doc")) {
                            new DownloadSolutionTask().execute(SessionPrefs.getBaseUrl(this) + "UploadedPdf/" + solutionFile, solutionFile);
                        }
                    } else {
                        Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            // Opens the submission screen with the work id and the current submitted flag. The
            // same screen serves both to submit and to view a submission.
            case R.id.btnSubmitHomework:
                Intent i = new Intent(this, SubmitHomeworkActivity.class);
                i.putExtra("GarmeTec.intent.extra.WORK_ID", itemId);
                i.putExtra("GarmeTec.intent.extra.is_work_submitted", isSubmitted);
                startActivity(i);
                break;
            case R.id.btnCancel:
                if (mBtnCancel.getText().toString().equalsIgnoreCase("Reject"))
                    rejectWork();
                else
                    finish();
                break;
            // Opens the video screen with the id taken from the VIDEO extra. On the ID path
            // videoId stays empty.
            case R.id.imgYouTube:
                i = new Intent(this, VideoActivity.class);
                i.putExtra("con_is_video_id", videoId);
                i.putExtra("GarmeTec.intent.extra.IS_SCHOOL_VIDEO", true);
                startActivity(i);
                break;
            // Only a URL that URLUtil accepts is opened in a browser; anything else produces a
            // toast.
            case R.id.imgStudyLink:
                if (URLUtil.isValidUrl(studyLinkUrl)) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(studyLinkUrl));
                    startActivity(browserIntent);
                } else {
                    Toast.makeText(this, "URL is not valid.", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.btnSave:
                if (mBtnSave.getText().toString().equalsIgnoreCase("Approve")) {
                    approveWork();
                } else if (mBtnSave.getText().toString().equalsIgnoreCase("Update")) {
                    updateWorkDescription();
                }
                break;

            // The edit field's text is used both as the clip's label and as its content.
            case R.id.img_copy:
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText(mEdtContent.getText().toString(), mEdtContent.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(this, "Text copied.", Toast.LENGTH_SHORT).show();

                break;
        }
    }

    @Override
    @SuppressLint({"RestrictedApi", "ClickableViewAccessibility", "SetTextI18n"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must follow super.onCreate and come before any field use below.
        ButterKnife.bind(this);
        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
            getSupportActionBar().setTitle("Work Details");
        }
        // The dialog must exist before loadNotice runs further down, because loadNotice calls show
        // on it.
        progressDialog = new LoadingDialog(this, "Please wait...");

        mTxtNoticeFor.setVisibility(View.GONE);
        mtxtDummyNoticeFor.setVisibility(View.GONE);
        // Cleared on each open, so a true value seen later comes from an action taken on this
        // screen.
        dataChanged = false;
        // With no extras at all, nothing is loaded and the views keep their layout defaults.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("GarmeTec.intent.extra.enable_is_seen_hide")) {
                enableIsSeenHide = getIntent().getExtras().getBoolean("GarmeTec.intent.extra.enable_is_seen_hide");
            }
            if (getIntent().getExtras().containsKey("GarmeTec.intent.extra.is_work_submitted")) {
                isSubmitted = getIntent().getExtras().getBoolean("GarmeTec.intent.extra.is_work_submitted");
            }
            if (getIntent().getExtras().containsKey("GarmeTec.intent.extra.ID")) {
                // Only CALL_FROM equal to "Work" loads a work. Any other value, or a missing key,
                // loads a notice. loadWork neither shows the dialog nor checks the network;
                // loadNotice does both.
                if (getIntent().getExtras().containsKey("GarmeTec.intent.extra.CALL_FROM") && getIntent().getExtras().getString("GarmeTec.intent.extra.CALL_FROM").equalsIgnoreCase("Work")) {
                    itemId = getIntent().getExtras().getInt("GarmeTec.intent.extra.ID");
                    contentType = callFrom = "work";
                    loadWork(getIntent().getExtras().getInt("GarmeTec.intent.extra.ID"));
                } else {
                    callFrom = "Notice";
                    contentType = "Notice";
                    itemId = getIntent().getExtras().getInt("GarmeTec.intent.extra.ID");
                    mTxtDownloadSolution.setVisibility(View.GONE);
                    getSupportActionBar().setTitle("Notice Details");
                    loadNotice(getIntent().getExtras().getInt("GarmeTec.intent.extra.ID"));
                }
            } else {
                // Bundle path: every displayed field arrives in the intent, and no detail request
                // is made here apart from the seen markers.
                Bundle bundle = getIntent().getExtras();

                if (bundle.containsKey("GarmeTec.intent.extra.is_admin")) {
                    isAdmin = bundle.getBoolean("GarmeTec.intent.extra.is_admin");
                }

                if (bundle.containsKey("GarmeTec.intent.extra.is_delete")) {
                    isDeleteAllowed = bundle.getBoolean("GarmeTec.intent.extra.is_delete");
                }

                if (bundle.containsKey("GarmeTec.intent.extra.TEACHER_ID")) {
                    teacherId = bundle.getString("GarmeTec.intent.extra.TEACHER_ID");
                }

                // Entity types 2 and 4 never see recipients. Other types see them only when the
                // caller supplies a non-empty entity_for extra.
                if (SessionPrefs.getEntityType(this) == 2 || SessionPrefs.getEntityType(this) == 4) {
                    mTxtSendTo.setVisibility(View.GONE);
                } else {
                    entityFor = bundle.getString("extra_entity_for");

                    if (entityFor != null && !TextUtils.isEmpty(entityFor)) {
                        showRecipients(bundle.getParcelableArrayList(AppUtils.RECIPIENTS));
                    } else {
                        mTxtSendTo.setVisibility(View.GONE);
                    }
                }

                // The WORK_ID key carries the id on this path even when the item is a notice.
                itemId = bundle.getInt("GarmeTec.intent.extra.WORK_ID");

                getSupportActionBar().setTitle(bundle.getString("GarmeTec.intent.extra.TYPE"));

                mTxtType.setText(bundle.getString("GarmeTec.intent.extra.TYPE"));

                mEdtContent.setText(bundle.getString("GarmeTec.intent.extra.DESCRIPTION"));
                mTxtContent.setText(bundle.getString("GarmeTec.intent.extra.DESCRIPTION"));
                mTxtContent.setMovementMethod(LinkMovementMethod.getInstance());

                // If FROM_DATE is after today, comments are forced off. A from-date of tomorrow
                // parses to a midnight after today's stripped date, so commentsEnabled becomes
                // false. Today's date compares equal, which is not after, so the caller's value
                // stays.
                if (getIntent().getExtras().containsKey("GarmeTec.intent.extra.enable_comment")) {
                    commentsEnabled = bundle.getBoolean("GarmeTec.intent.extra.enable_comment");
                    Date currentDate = stripTime(new Date());
                    if (bundle.containsKey("GarmeTec.intent.extra.FROM_DATE")) {
                        Date fromDate = DateUtils.parseDate("MMM dd, yyyy", bundle.getString("GarmeTec.intent.extra.FROM_DATE"));

                        if (fromDate != null) {
                            if(fromDate.after(currentDate)){
                                commentsEnabled = false;
                            }
                        }

                        invalidateOptionsMenu();
                    }
                }

                // The video and study-link icons are shown only when their extras are present, and
                // only then are their ids or URLs stored.
                if (getIntent().getExtras().containsKey(AppUtils.VIDEO)) {
                    imgYouTube.setVisibility(View.VISIBLE);
                    videoId = getIntent().getExtras().getString(AppUtils.VIDEO);
                } else {
                    imgYouTube.setVisibility(View.GONE);
                }

                if (getIntent().getExtras().containsKey(AppUtils.STUDY_MATERIAL)) {
                    studyLinkUrl = getIntent().getExtras().getString(AppUtils.STUDY_MATERIAL);
                    imgStudyLink.setVisibility(View.VISIBLE);
                } else {
                    imgStudyLink.setVisibility(View.GONE);
                }
                // The label says "view" or "download" depending on whether the solution already
                // exists in the local folder.
                if (getIntent().getExtras().containsKey("GarmeTec.intent.extra.is_solution")) {
                    if (bundle.getBoolean("GarmeTec.intent.extra.is_solution")) {
                        mTxtDownloadSolution.setVisibility(View.VISIBLE);
                        solutionFile = bundle.getString(AppUtils.SOLUTION_FILE);
                        File solution = new File(Environment.getExternalStorageDirectory() + "/GarmeTec/" + solutionFile);
                        if (solution.exists()) {
                            mTxtDownloadSolution.setText("Click here to view solution");
                        } else {
                            mTxtDownloadSolution.setText("Click here to download solution");
                        }
                    } else {
                        mTxtDownloadSolution.setVisibility(View.GONE);
                    }
                } else {
                    mTxtDownloadSolution.setVisibility(View.GONE);
                }

                if (getIntent().getExtras().containsKey(AppUtils.EXTRA_TITLE) && !TextUtils.isEmpty(bundle.getString(AppUtils.EXTRA_TITLE))) {
                    mTxtTitleDetail.setText(bundle.getString(AppUtils.EXTRA_TITLE));
                    mTxtTitle.setVisibility(View.VISIBLE);
                    mTxtTitleDetail.setVisibility(View.VISIBLE);
                } else {
                    mTxtTitle.setVisibility(View.GONE);
                    mTxtTitleDetail.setVisibility(View.GONE);
                }

                // A missing or empty DATE hides both the value and its label, so no empty row
                // remains.
                if (bundle.containsKey("GarmeTec.intent.extra.DATE") && !TextUtils.isEmpty(bundle.getString("GarmeTec.intent.extra.DATE"))) {
                    mTxtTime.setText(bundle.getString("GarmeTec.intent.extra.DATE"));
                } else {
                    mTxtTime.setVisibility(View.GONE);
                    mTxtlblTime.setVisibility(View.GONE);
                }

                if (bundle.containsKey("GarmeTec.intent.extra.FROM_DATE") && !TextUtils.isEmpty(bundle.getString("GarmeTec.intent.extra.FROM_DATE"))) {
                    mTxtFromDate.setText(bundle.getString("GarmeTec.intent.extra.FROM_DATE"));
                } else {
                    layoutFromDate.setVisibility(View.GONE);
                }

                mTxtCreatedDate.setText(bundle.getString("GarmeTec.intent.extra.SELECTED_DATE"));
                mTxtSubject.setText(bundle.getString("GarmeTec.intent.extra.SUBJECT"));
                mTxtTeacher.setText(bundle.getString("GarmeTec.intent.extra.TEACHER"));
                mTxtClass.setText(bundle.getString("GarmeTec.intent.extra.CLASS_NAME"));

                callFrom = bundle.getString("GarmeTec.intent.extra.CALL_FROM");
                // Read as an int, which is 0 when the key is missing. For PreviousHomeworkFragment
                // a missing status therefore behaves like status 0 and enters Update mode.
                int approvalStatus = bundle.getInt("GarmeTec.intent.extra.APPROVAL_STATUS");
                mtxtDummyNoticeFor.setText(bundle.getString("extra_entity_for"));

                if (bundle.containsKey("GarmeTec.intent.extra.APPROVAL_STATUS")) {
                    approved = bundle.getBoolean("GarmeTec.intent.extra.APPROVAL_STATUS");
                }

                // Students opening homework get the submit button and a seen report. Types 2 and 3
                // opening a notice report that they saw it. Other combinations send nothing.
                if (!TextUtils.isEmpty(callFrom) && callFrom.equalsIgnoreCase("HomeWork")
                        && SessionPrefs.getEntityType(this) == 2) {
                    btnSubmitHomework.setText(isSubmitted ? "View Submitted Homework " : "Submit Homework ");
                    btnSubmitHomework.setVisibility(View.VISIBLE);
                    markWorkSeen();
                } else if (!TextUtils.isEmpty(callFrom) && (callFrom.equalsIgnoreCase("Notice") || callFrom.equalsIgnoreCase("PreviousNoticeFragment")) &&
                        (SessionPrefs.getEntityType(this) == 2 || SessionPrefs.getEntityType(this) == 3)) {
                    markNoticeSeen();
                }
                // Status 0 makes the description editable under an "Update" button and sets
                // approved so the delete item appears. Status 1 relabels the time as the due date.
                // Statuses 1 and 2 both switch to read-only text with both buttons hidden.
                if (callFrom.equalsIgnoreCase(PreviousHomeworkFragment.class.getSimpleName())) {
                    contentType = "work";

                    if (approvalStatus == 0) {
                        mBtnSave.setVisibility(View.VISIBLE);
                        mBtnSave.setText("Update");
                        approved = true;
                        mEdtContent.setFocusable(true);
                        mEdtContent.setEnabled(true);
                        invalidateOptionsMenu();
                    } else if (approvalStatus == 1) {
                        mTxtlblTime.setText("Due Date");
                    }

                    if (approvalStatus == 1 || approvalStatus == 2) {
                        mBtnSave.setVisibility(View.GONE);
                        mBtnCancel.setVisibility(View.GONE);
                        mTxtContent.setVisibility(View.VISIBLE);
                        mEdtContent.setVisibility(View.GONE);


                    }
                } else if (callFrom.equalsIgnoreCase(HomeworkNoticeFragment.class.getSimpleName()) || callFrom.equalsIgnoreCase("Homework")
                        || callFrom.equalsIgnoreCase(ApprovedWorkFragment.class.getSimpleName())) {
                    contentType = "work";
                    mBtnSave.setVisibility(View.GONE);
                    mBtnCancel.setVisibility(View.GONE);
                    mTxtContent.setVisibility(View.VISIBLE);
                    mEdtContent.setVisibility(View.GONE);
                } else if (callFrom.equalsIgnoreCase(PreviousNoticeFragment.class.getSimpleName())) {
                    contentType = "notice";
                    getSupportActionBar().setTitle(AppUtils.formatTitle("Announcements"));
                    invalidateOptionsMenu();
                    mBtnSave.setVisibility(View.GONE);
                    mBtnCancel.setVisibility(View.GONE);
                    findViewById(R.id.llInfo).setVisibility(View.GONE);
                    mTxtContent.setVisibility(View.VISIBLE);
                    mEdtContent.setVisibility(View.GONE);
                } else {
                    contentType = "work";
                    mBtnSave.setVisibility(View.VISIBLE);
                    mBtnSave.setText("Approve");
                    mBtnCancel.setText("Reject");
                }

                // Attachments come from the IMAGES extra on this path. On the ID path the loader
                // calls showAttachments after its reply arrives.
                showAttachments(bundle.getParcelableArrayList("GarmeTec.intent.extra.IMAGES"));
            }

        }
        // Lets the content field scroll inside the scrolling parent
        View.OnTouchListener touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (view.getId()) {
                    case R.id.edtContent:
                        view.getParent().requestDisallowInterceptTouchEvent(true);
                        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                            case MotionEvent.ACTION_UP:
                                view.getParent().requestDisallowInterceptTouchEvent(false);
                                break;
                        }
                        break;
                }
                return false;
            }
        };

        // Update mode sets approved to true earlier in onCreate, so the editable field in that
        // mode does not get this listener.
        if (!approved)
            mEdtContent.setOnTouchListener(touchListener);

        // The window resizes for the keyboard, and the keyboard stays hidden when the screen
        // opens.
        getWindow().
                setSoftInputMode(WindowManager.LayoutParams.
                        SOFT_INPUT_ADJUST_RESIZE |

                        WindowManager.LayoutParams.

                                SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Adds delete (id 1), comments (id 2) and seen list (id 3), all pinned to the action bar.
     * Their visibility is decided afterwards in onPrepareOptionsMenu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, 1, 1, "").setIcon(getResources().getDrawable(R.drawable.ic_delete_button)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add(1, 2, 2, "").setIcon(getResources().getDrawable(R.drawable.ic_comment)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add(1, 3, 3, "").setIcon(getResources().getDrawable(R.drawable.ic_eye_white)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    /**
     * Dismissing here means a request still running when the screen closes does not leave the
     * dialog attached to a destroyed window.
     */
    @Override
    protected void onDestroy() {
        if (progressDialog != null) {
            progressDialog.dismissDialog(this);
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            // The dialog text and the call, deleteNotice or deleteWork, depend only on
            // contentType. Nothing is sent until the user taps Yes.
            case 1:
                if (contentType.equalsIgnoreCase("notice")) {
                    new AlertDialog.Builder(this).setTitle("Confirm")
                            .setMessage("Do you want to delete notice ?")
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteNotice();
                        }
                    }).create().show();
                } else {
                    new AlertDialog.Builder(this).setTitle("Confirm")
                            .setMessage("Do you want to delete work ?")
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteWork();
                        }
                    }).create().show();
                }
                break;
            // When comments are on, CommentActivity opens with the caller, the item and teacher
            // ids, and the admin flag. Otherwise the user is asked to enable comments first.
            case 2:
                if (commentsEnabled) {
                    Intent i = new Intent(ViewDetailsActivity.this, CommentActivity.class);
                    i.putExtra("GarmeTec.intent.extra.CALL_FROM", callFrom);
                    i.putExtra("GarmeTec.intent.extra.WORK_ID", itemId);
                    i.putExtra("GarmeTec.intent.extra.TEACHER_ID", teacherId);
                    i.putExtra("GarmeTec.intent.extra.is_admin", isAdmin);
                    startActivity(i);
                } else {
                    new AlertDialog.Builder(this).setTitle("Confirm")
                            .setMessage("Are you want to enable comments for this homework ?")
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            enableComments();
                        }
                    }).create().show();
                }
                break;
            case 3:
                Intent i = null;
                // Work and previous homework open the work seen list. Every other caller,
                // including notices, opens the notice seen list. The literal and the class's
                // simple name compare equal as long as that class keeps its name.
                if (callFrom.equalsIgnoreCase("Work") || callFrom.equalsIgnoreCase("PreviousHomeworkFragment") || callFrom.equalsIgnoreCase(PreviousHomeworkFragment.class.getSimpleName())) {
                    i = new Intent(ViewDetailsActivity.this, WorkSeenActivity.class);
                } else {
                    i = new Intent(ViewDetailsActivity.this, NoticeSeenActivity.class);
                }
                i.putExtra("GarmeTec.intent.extra.ID", itemId);
                i.putExtra("GarmeTec.intent.extra.CALL_FROM", callFrom);
                startActivity(i);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Runs after each invalidateOptionsMenu. For work or notice the delete item is visible when
     * isDeleteAllowed or approved is true; for any other contentType approved alone decides. For
     * example, a teacher of entity type 3 viewing work always sees the comment item, even while
     * commentsEnabled is false.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (contentType.equalsIgnoreCase("work") || contentType.equalsIgnoreCase("notice")) {
            if (isDeleteAllowed) {
                menu.findItem(1).setVisible(true);
            } else {
                menu.findItem(1).setVisible(approved);
            }
        } else {
            menu.findItem(1).setVisible(approved);
        }

        menu.findItem(2).setVisible(commentsEnabled);

        if (contentType.equalsIgnoreCase("work") && (SessionPrefs.getEntityType(this) == 3))
            menu.findItem(2).setVisible(true);

        // The seen list is offered to entity types 1, 9 and 10, and to type 3 unless
        // enableIsSeenHide is false, and only when contentType is work or notice.
        if ((SessionPrefs.getEntityType(this) == 1 || (SessionPrefs.getEntityType(this) == 3 && enableIsSeenHide) || SessionPrefs.getEntityType(this) == 9
                || SessionPrefs.getEntityType(this) == 10)
                && (contentType.equalsIgnoreCase("work") || contentType.equalsIgnoreCase("Notice"))) {
            menu.findItem(3).setVisible(true);
        } else {
            menu.findItem(3).setVisible(false);
        }
        return true;
    }

    /**
     * Fetches one work by id and fills the same views the bundle path fills. Only a Status of
     * exactly "Success", ignoring case, is rendered; any other status shows the Message. A null
     * Work member leaves the screen as it was.
     */
    public void loadWork(int itemId) {


        JsonObject jsonObject = new JsonObject();

        jsonObject.addProperty("WorkId", itemId);
        jsonObject.addProperty("StudentId", SessionPrefs.getStudentId(this));
        jsonObject.addProperty("DbCon", SessionPrefs.getDbCon(this));
        jsonObject.addProperty("Entity", SessionPrefs.getEntity(this));
        jsonObject.addProperty("EntityId", SessionPrefs.getEntityId(this));

        ApiClient.getInstance(ViewDetailsActivity.this).getApiService().getWorkDetail(AppUtils.getAuthToken(ViewDetailsActivity.this), jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (!response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        Toast.makeText(ViewDetailsActivity.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    } else {
                        if (!response.body().get("Work").isJsonNull()) {
                            mBtnSave.setVisibility(View.GONE);
                            mBtnCancel.setVisibility(View.GONE);
                            getSupportActionBar().setTitle("Work detail");
                            // A lenient Gson with BooleanTypeAdapter registered for boolean fields
                            // maps the "Work" object onto Homework.
                            GsonBuilder gson = new GsonBuilder();
                            gson.setLenient();
                            gson.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());

                            Homework homework = gson.create().fromJson(response.body().get("Work").getAsJsonObject(), Homework.class);
                            mTxtTitleDetail.setText(homework.getTitle());
                            mTxtTitle.setVisibility(View.VISIBLE);
                            mTxtTitleDetail.setVisibility(View.VISIBLE);
                            isSubmitted = homework.isWorkSubmitted();
                            if (SessionPrefs.getEntityType(ViewDetailsActivity.this) == 2) {
                                btnSubmitHomework.setText(isSubmitted ? "View Submitted Homework " : "Submit Homework ");
                                btnSubmitHomework.setVisibility(View.VISIBLE);
                            }
                            // The description is rendered as HTML, and LinkMovementMethod makes
                            // its links tappable. The hidden edit field holds it for Copy.
                            mEdtContent.setText(homework.getDescription());
                            mTxtContent.setText(Html.fromHtml(homework.getDescription()));
                            mTxtContent.setMovementMethod(LinkMovementMethod.getInstance());
                            mTxtContent.setVisibility(View.VISIBLE);
                            mEdtContent.setVisibility(View.GONE);
                            mTxtSubject.setText(homework.getSubject());
                            mTxtTeacher.setText(homework.getTeacher());
                            mTxtClass.setText(homework.getClassName());
                            mTxtSendTo.setVisibility(View.GONE);

                            // Tests and assignments show a due date-time converted from
                            // "MM/dd/yyyy HH:mm:ss" to "MMM dd yyyy hh:mma". Other types show a
                            // date-only value converted from "MM/dd/yyyy" to "MMM dd, yyyy". An
                            // empty value hides both the time and its label.
                            if (homework.getType().equalsIgnoreCase("Test") || homework.getType().equalsIgnoreCase("Assignment")) {
                                if (TextUtils.isEmpty(homework.getDueDateTime())) {
                                    mTxtTime.setVisibility(View.GONE);
                                    mTxtlblTime.setVisibility(View.GONE);
                                } else {
                                    mTxtTime.setText(DateUtils.convertDate("MM/dd/yyyy HH:mm:ss", homework.getDueDateTime(), "MMM dd yyyy hh:mma"));
                                }
                            } else {

                                if (TextUtils.isEmpty(homework.getDueDate())) {
                                    mTxtTime.setVisibility(View.GONE);
                                    mTxtlblTime.setVisibility(View.GONE);
                                } else {
                                    mTxtTime.setText(DateUtils.convertDate("MM/dd/yyyy", homework.getDueDate(), "MMM dd, yyyy"));
                                }
                            }
                            layoutFromDate.setVisibility(View.GONE);
                            // The emptiness check uses the created date, but tests and assignments
                            // format the created date-time field instead.
                            if (!TextUtils.isEmpty(homework.getCreatedDate()))
                                mTxtCreatedDate.setText((homework.getType().equalsIgnoreCase("Test") || homework.getType().equalsIgnoreCase("Assignment")) ?
                                        DateUtils.convertDate("MM/dd/yyyy HH:mm:ss", homework.getCreatedDateTime(), "MMM dd yyyy hh:mma") :
                                        DateUtils.convertDate("MM/dd/yyyy", homework.getCreatedDate(), "MMM dd, yyyy"));

                            if (homework.isSolution()) {
                                mTxtDownloadSolution.setVisibility(View.VISIBLE);
                                solutionFile = homework.getSolutionFile();
                                File solution = new File(Environment.getExternalStorageDirectory() + "/GarmeTec/" + solutionFile);
                                if (solution.exists()) {
                                    mTxtDownloadSolution.setText("Click here to view solution");
                                } else {
                                    mTxtDownloadSolution.setText("Click here to download solution");
                                }
                            } else {
                                mTxtDownloadSolution.setVisibility(View.GONE);
                            }
                            showAttachments(homework.getAttachments());
                            if (SessionPrefs.getEntityType(ViewDetailsActivity.this) == 2) {
                                markWorkSeen();
                            }

                            // Comments can only be switched on here, never off, so a true value
                            // from earlier stays.
                            if (homework.isCommentEnabled()) {
                                commentsEnabled = true;
                            }
                            invalidateOptionsMenu();

                        }
                    }
                } else {
                    Toast.makeText(ViewDetailsActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
                if (progressDialog != null)
                    progressDialog.dismissDialog(ViewDetailsActivity.this);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(ViewDetailsActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (progressDialog != null)
                    progressDialog.dismissDialog(ViewDetailsActivity.this);
            }
        });

    }

    /**
     * Downloads the solution into the local folder, then opens it. params[0] is the URL and
     * params[1] the bare file name. The returned status is "" when the name resolves outside the
     * folder or an exception is thrown, and onPostExecute shows the error toast for that.
     */
    @SuppressLint("StaticFieldLeak")
    private class DownloadSolutionTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            String status = "";
            try {
                String fileUrl = params[0];
                String fileName = params[1];
                String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
                File folder = new File(extStorageDirectory, "GarmeTec");
                // mkdir creates only the one folder, and its result is not checked. If the folder
                // cannot be made, the download call below fails and reports that.
                folder.mkdir();

                File pdfFile = new File(folder, fileName);
                if (!isInsideFolder(folder, pdfFile)) {
                    return status;
                }

                try {
                    // A failure to create the empty file is only logged. The download is still
                    // attempted into the same File.
                    pdfFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                FileDownloader fileDownloader = new FileDownloader();
                status = fileDownloader.downloadFile(fileUrl, pdfFile);
                // Any status other than exactly "OK" removes the partly written file, so no broken
                // copy counts as present next time.
                if (!status.equals("OK")) {
                    File fdelete = new File(Environment.getExternalStorageDirectory() + "/GarmeTec/" + fileName);
                    if (fdelete.exists()) {
                        fdelete.delete();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return status;
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(String status) {
            // Closed with dismiss here, not dismissDialog as in the request callbacks, and only
            // while it is showing.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // The comparison ignores case, unlike the exact check in doInBackground. On success
            // the label changes to "view" and the file opens as a PDF if a viewer exists.
            if (status.equalsIgnoreCase("OK")) {
                Toast.makeText(ViewDetailsActivity.this, "File Downloaded", Toast.LENGTH_SHORT).show();
                mTxtDownloadSolution.setText("Click here to view solution");
                File file;
                if (solutionFile.contains(".pdf")) {
                    file = new File(Environment.getExternalStorageDirectory() + "/GarmeTec/" + solutionFile);
                } else {
                    file = new File(Environment.getExternalStorageDirectory() + "/GarmeTec/" + solutionFile);
                }
                if (file.exists()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri uri = FileProvider.getUriForFile(ViewDetailsActivity.this,
                            getApplicationContext().getPackageName() + ".provider", file);
                    intent.setDataAndType(uri, "application/pdf");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, 0);
                    StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                    StrictMode.setVmPolicy(builder.build());
                    if (list.size() > 0) {
                        startActivity(intent);
                    } else {
                        Toast.makeText(ViewDetailsActivity.this, "There is no application to show pdf file", Toast.LENGTH_SHORT).show();
                    }

                }
                super.onPostExecute(status);
            } else {
                Toast.makeText(ViewDetailsActivity.this, "Error in downloading the file, please try again later.", Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        protected void onPreExecute() {
            progressDialog.show();
            super.onPreExecute();
        }
    }

    /**
     * Same steps as DownloadSolutionTask, but for attachments. The file name is kept in a field
     * because onPostExecute has to open the file it just wrote. AsyncTask makes fields written in
     * doInBackground visible in onPostExecute.
     */
    @SuppressLint("StaticFieldLeak")
    private class DownloadAttachmentTask extends AsyncTask<String, Void, String> {
        String fileName = "";

        @Override
        protected String doInBackground(String... params) {
            String status = "";
            try {
                String fileUrl = params[0];
                fileName = params[1];
                String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
                File folder = new File(extStorageDirectory, "GarmeTec");
                folder.mkdir();

                File pdfFile = new File(folder, fileName);
                if (!isInsideFolder(folder, pdfFile)) {
                    return status;
                }

                try {
                    pdfFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                FileDownloader fileDownloader = new FileDownloader();
                status = fileDownloader.downloadFile(fileUrl, pdfFile);
                if (!status.equals("OK")) {
                    File fdelete = new File(Environment.getExternalStorageDirectory() + "/GarmeTec/" + fileName);
                    if (fdelete.exists()) {
                        fdelete.delete();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return status;
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(String status) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (status.equalsIgnoreCase("OK")) {
                Toast.makeText(ViewDetailsActivity.this, "File Downloaded", Toast.LENGTH_SHORT).show();
                mTxtDownloadSolution.setText("Click here to view solution");
                File file;
                if (fileName.contains(".pdf")) {
                    file = new File(Environment.getExternalStorageDirectory() + "/GarmeTec/" + fileName);
                } else {
                    file = new File(Environment.getExternalStorageDirectory() + "/GarmeTec/" + fileName);
                }
                if (file.exists()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri uri = FileProvider.getUriForFile(ViewDetailsActivity.this,
                            getApplicationContext().getPackageName() + ".provider", file);
                    // The file is always opened as application/pdf. Only PDF URLs reach this task
                    // from showAttachments.
                    intent.setDataAndType(uri, "application/pdf");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, 0);
                    StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                    StrictMode.setVmPolicy(builder.build());
                    if (list.size() > 0) {
                        startActivity(intent);
                    } else {
                        Toast.makeText(ViewDetailsActivity.this, "There is no application to show pdf file", Toast.LENGTH_SHORT).show();
                    }

                }
                super.onPostExecute(status);
            } else {
                Toast.makeText(ViewDetailsActivity.this, "Error in downloading the file, please try again later.", Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        protected void onPreExecute() {
            progressDialog.show();
            super.onPreExecute();
        }
    }

    /**
     * Fetches one notice and fills the views from it, including recipients. Unlike loadWork it
     * checks the network and shows the dialog itself before sending.
     */
    private void loadNotice(int itemId) {
        if (!NetworkChecker.isNetworkAvailable(ViewDetailsActivity.this)) {
            Toast.makeText(ViewDetailsActivity.this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog.show();

        JsonObject jsonObject = new JsonObject();

        jsonObject.addProperty("DbCon", SessionPrefs.getDbCon(this));
        jsonObject.addProperty("NoticeId", itemId);
        jsonObject.addProperty("Entity", SessionPrefs.getEntity(this));
        jsonObject.addProperty("EntityId", SessionPrefs.getEntityId(this));

        ApiClient.getInstance(ViewDetailsActivity.this).getApiService().getNoticeDetail(AppUtils.getAuthToken(ViewDetailsActivity.this), jsonObject).enqueue(new Callback<JsonObject>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (!response.body().get("Status").getAsString().equalsIgnoreCase("OK")) {
                        if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                            // "Notice" is read as an object without a null check, so a Success
                            // reply is expected to carry it.
                            JsonObject noticeObject = response.body().get("Notice").getAsJsonObject();
                            mBtnSave.setVisibility(View.GONE);
                            mBtnCancel.setVisibility(View.GONE);
                            getSupportActionBar().setTitle("NOTICE");
                            GsonBuilder gson = new GsonBuilder();
                            gson.setLenient();
                            gson.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                            Notice notice = gson.create().fromJson(noticeObject, Notice.class);

                            layoutFromDate.setVisibility(View.GONE);
                            mTxtType.setText(notice.getNoticeType());
                            mEdtContent.setText(notice.getDescription());
                            mtxtDummyNoticeFor.setText(notice.getEntityFor());
                            // Quote characters are stripped before parsing with "MM/dd/yyyy". A
                            // missing date uses INVISIBLE rather than GONE, so the row keeps its
                            // space.
                            if (!TextUtils.isEmpty(notice.getDate())) {
                                mTxtTime.setText(DateUtils.formatDate("MMM dd, yyyy",
                                        DateUtils.parseDate("MM/dd/yyyy", notice.getDate().replace("\"", ""))));
                            } else {
                                mTxtTime.setVisibility(View.INVISIBLE);
                                mTxtlblTime.setVisibility(View.INVISIBLE);
                            }

                            // The creation date is read from the raw JSON rather than from the
                            // Notice model, again with quotes stripped.
                            mTxtCreatedDate.setText(DateUtils.convertDate("MM/dd/yyyy", (noticeObject.get("NoticeCreationDate").getAsString().replace("\"", "")), "MMM dd, yyyy"));
                            showAttachments(notice.getAttachments());
                            if (notice.isCommentEnabled()) {
                                commentsEnabled = true;
                            }
                            invalidateOptionsMenu();
                            // entityFor must be set before showRecipients runs, because that
                            // method reads the field rather than taking it as a parameter.
                            entityFor = notice.getEntityFor();

                            if (entityFor != null && !TextUtils.isEmpty(entityFor)) {
                                showRecipients(notice.getRecipients());
                            } else {
                                mTxtSendTo.setVisibility(View.GONE);
                            }
                        } else {
                            Toast.makeText(ViewDetailsActivity.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (progressDialog != null)
                            progressDialog.dismissDialog(ViewDetailsActivity.this);
                        return;
                    }

                } else {
                    Toast.makeText(ViewDetailsActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
                if (progressDialog != null)
                    progressDialog.dismissDialog(ViewDetailsActivity.this);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(ViewDetailsActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (progressDialog != null)
                    progressDialog.dismissDialog(ViewDetailsActivity.this);
            }
        });
    }

    /**
     * Builds the "Sent to" heading and one row per recipient. "School" gets only the heading. More
     * than one recipient makes it plural: "class" becomes "classes" and "Student" becomes
     * "Students". A null or empty list for any other group hides the heading. Callers check that
     * entityFor is non-empty first.
     */
    @SuppressLint("SetTextI18n")
    private void showRecipients(ArrayList<Recipient> list) {
        mTxtSendLayout.removeAllViews();
        if (entityFor.equalsIgnoreCase("School")) {
            mTxtSendTo.setText("Sent to " + entityFor);
        } else if (list != null && list.size() > 0) {

            mTxtSendTo.setText("Sent to " + entityFor);

            if (list.size() > 1) {
                if (entityFor.equalsIgnoreCase("class"))
                    mTxtSendTo.setText("Sent to " + entityFor + "es");
                else
                    mTxtSendTo.setText("Sent to " + entityFor + "s");
            }


            String imgUrl = null;
            for (int i = 0; i < list.size(); i++) {
                Recipient recipient = list.get(i);
                LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View rowView = inflater.inflate(R.layout.layout_send_to, null);
                TextView textView = rowView.findViewById(R.id.txt_titile);
                TextView textMain = rowView.findViewById(R.id.txt_main);
                textMain.setVisibility(View.GONE);
                CircleImageView imageView = rowView.findViewById(R.id.imgKid);
                textView.setText(recipient.getName());
                // Person rows load a photo from base URL + "Pics/" + school code + "/" + image, or
                // fall back to an empty-person image. Class rows hide the image view whether or
                // not an image is given.
                if (!TextUtils.isEmpty(recipient.getImage())) {

                    imgUrl = SessionPrefs.getBaseUrl(this) + "Pics/" + SessionPrefs.getSchoolCode(
                            this) + "/" + recipient.getImage();

                    if (!entityFor.equalsIgnoreCase("class")) {
                        Glide.with(this)
                                .load(imgUrl).into(imageView);
                    } else
                        imageView.setVisibility(View.GONE);
                } else {
                    if (!entityFor.equalsIgnoreCase("class")) {
                        imageView.setImageResource(R.drawable.person_image_empty);
                    } else
                        imageView.setVisibility(View.GONE);
                }
                // Adding at the current child count appends, so rows keep the list's order.
                mTxtSendLayout.addView(rowView, mTxtSendLayout.getChildCount());
            }

        } else {
            mTxtSendTo.setVisibility(View.GONE);
        }
    }

    /**
     * Approves this work and closes the screen on Success. Reply handling matches rejectWork, and
     * like rejectWork it sets no activity result.
     */
    private void approveWork() {
        if (!NetworkChecker.isNetworkAvailable(ViewDetailsActivity.this)) {
            Toast.makeText(ViewDetailsActivity.this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog.show();

        JsonObject jsonObject = new JsonObject();

        jsonObject.addProperty("DbCon", SessionPrefs.getDbCon(this));
        jsonObject.addProperty("WorkId", itemId);
        ApiClient.getInstance(ViewDetailsActivity.this).getApiService().approveWork(AppUtils.getAuthToken(ViewDetailsActivity.this), jsonObject).enqueue(new Callback<JsonObject>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (!response.body().get("Status").getAsString().equalsIgnoreCase("OK")) {
                        if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                            Toast.makeText(getApplicationContext(), "Work approved successfully", Toast.LENGTH_SHORT).show();
                            dataChanged = true;
                            finish();
                        } else {
                            Toast.makeText(getApplicationContext(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (progressDialog != null)
                            progressDialog.dismissDialog(ViewDetailsActivity.this);
                        return;
                    }

                } else {
                    Toast.makeText(ViewDetailsActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
                if (progressDialog != null)
                    progressDialog.dismissDialog(ViewDetailsActivity.this);

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(ViewDetailsActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (progressDialog != null)
                    progressDialog.dismissDialog(ViewDetailsActivity.this);
            }
        });
    }
}
