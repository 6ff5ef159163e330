/*
 * Shows a paged list of notices and opens a notice's details or a new-notice screen from it. The
 * arguments and session decide which endpoint fills the list. A non-empty parent id uses the
 * parent endpoint. User type 1 without a user-teacher id fetches all notices. Any other case
 * fetches the notices of one numeric user id. Each request sends the chunkStart cursor and flips
 * hasMoreChunks, which the endless scroll listener reads before asking for the next page, and a
 * reload after the details or new-notice screen resets chunkStart to -1, clears the adapter and
 * starts again from the first page.
 */
package com.garmetec.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.garmetec.R;
import com.garmetec.adapter.BooleanTypeAdapter;
import com.garmetec.adapter.PreviousNoticeAdapter;
import com.garmetec.api.ApiClient;
import com.garmetec.model.Notice;
import com.garmetec.model.OptionItem;
import com.garmetec.ui.FragmentHolderActivity;
import com.garmetec.ui.ViewDetailsActivity;
import com.garmetec.ui.widget.MenuBottomSheet;
import com.garmetec.utils.AppUtils;
import com.garmetec.utils.DateUtils;
import com.garmetec.utils.EndlessScrollListener;
import com.garmetec.utils.LoadingDialog;
import com.garmetec.utils.SessionPrefs;

import core.base.ui.BaseFragment;
import core.network.NetworkChecker;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Arguments are read once in onCreateView. The three loaders share chunkStart, hasMoreChunks,
 * adapter and progressDialog. Retrofit's enqueue delivers their callbacks on the Android main
 * thread, so those fields and the views are only changed from that thread.
 */
public class PreviousNoticeFragment extends BaseFragment {

    /**
     * ButterKnife.bind in onCreateView binds these views, so nothing may use them before that
     * call. Each visibility change shows either mLayoutNoRecord or mRecyclerView and hides the
     * other.
     */
    @BindView(R.id.relative_no_record)
    RelativeLayout mLayoutNoRecord;
    @BindView(R.id.empty_text)
    TextView mTxtEmpty;
    @BindView(R.id.recyclerPreviousWork)
    RecyclerView mRecyclerView;
    @BindView(R.id.image_no_record)
    ImageView mImgHW;

    /**
     * Set in onAttach and set to null in onDetach. Every network callback checks isAdded before it
     * uses this, so a reply that arrives after detaching does nothing.
     */
    private Context context;

    /**
     * Read from the arguments and only forwarded to the new-notice screen, together with
     * className.
     */
    private int classId;

    private PreviousNoticeAdapter adapter;

    private String className;

    private boolean canLoad = true;

    /**
     * Created in onCreateView. Before a user or all-notices load the caller shows it, while
     * loadParentNotices shows it itself. Each response callback that gets past the isAdded check
     * dismisses it.
     */
    private LoadingDialog progressDialog;

    /**
     * The add menu item appears only when this and isAdmin are both true.
     */
    private boolean isFromActivity = false;

    /**
     * formattedDate holds the last DATE value built by an item click. teacherId comes from the
     * arguments and is forwarded to both the details and the new-notice screens.
     */
    private String parentId, teacherId, formattedDate;

    private boolean isAdmin;

    /**
     * Sent as TeacherClassId by loadNoticesByUser and forwarded to the new-notice screen. It is 0
     * when the arguments lack it.
     */
    private int teacherClassId;
    /**
     * Paging cursor. -1 means the first page. After a non-empty page it holds the workId of that
     * page's last notice, and the next request sends it as ChunkStart.
     */
    private int chunkStart = -1;
    /**
     * Gate for onLoadMore. It is set false as a load starts and set true again when any reply or
     * failure arrives. The page checks can turn it false again: a first page with fewer than 10
     * notices, or an empty page.
     */
    private boolean hasMoreChunks = true;
    private String selectedDate;
    /**
     * Used only when the session user type is 1. If it is null, all notices are fetched; otherwise
     * it selects that user's notices and must parse as an int.
     */
    private String userTeacherId;

    /**
     * Callers collapse runs of spaces before calling. A 10-character MM/dd/yyyy value passes, and
     * a value longer than 18 characters is treated as carrying more than a date. str must be
     * non-null.
     */
    private boolean isShortEnough(String str) {
        return str.length() <= 18;
    }

    /**
     * Fetches one page of up to 20 notices for the session user, using the current chunkStart. It
     * neither checks the network nor shows the dialog; its callers do both first.
     */
    private void loadAllNotices() {
        JsonObject p = new JsonObject();
        p.addProperty("DbCon", SessionPrefs.getDbCon(context));
        p.addProperty("UserId", SessionPrefs.getUserId(context));
        p.addProperty("ChunkSize", 20);
        p.addProperty("ChunkStart", chunkStart);

        Call<JsonObject> call = ApiClient.getInstance(context).getApiService().getAllNotices(AppUtils.getAuthToken(getActivity()), p);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> resp) {
                // The fragment may already be detached and context null when the reply arrives, so
                // nothing else runs.
                if (!isAdded()) return;
                // Paging reopens on every reply, including a non-Success status or a null
                // ShowNotices. Only the page checks below can close it again.
                hasMoreChunks = true;
                if (resp.isSuccessful() && resp.body() != null) {
                    if (resp.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        // A JSON null ShowNotices leaves the list, the views and the cursor as
                        // they were.
                        if (!resp.body().get("ShowNotices").isJsonNull()) {
                            try {
                                JsonArray notices = resp.body().getAsJsonArray("ShowNotices");
                                // Gson is built for each response. BooleanTypeAdapter is
                                // registered for the primitive boolean type, so Notice's boolean
                                // fields are read through it.
                                GsonBuilder builder = new GsonBuilder();
                                builder.disableHtmlEscaping();
                                builder.registerTypeAdapter(Boolean.TYPE, new BooleanTypeAdapter());
                                Gson parser = builder.create();

                                ArrayList<Notice> noticeList = new ArrayList<Notice>();
                                if (notices.size() > 0) {
                                    for (int i = 0; i < notices.size(); i++) {
                                        Notice notice = parser.fromJson(notices.get(i).getAsJsonObject(), Notice.class);
                                        noticeList.add(notice);
                                        // This test runs for every element, but chunkStart changes
                                        // only on the last element, after the test. On a first
                                        // page it is therefore -1 throughout: 7 notices leave
                                        // hasMoreChunks false, and 20 leave it true. On later
                                        // pages chunkStart is no longer -1, so any non-empty page
                                        // keeps paging open.
                                        if (chunkStart == -1 && notices.size() < 10)
                                            hasMoreChunks = false;
                                        else
                                            hasMoreChunks = true;

                                        // The last notice's workId becomes the cursor. If a page
                                        // ends with workId 345, the next request sends ChunkStart
                                        // 345.
                                        if (i == (notices.size() - 1))
                                            chunkStart = notice.getWorkId();
                                    }
                                    adapter.setItems(noticeList);
                                    adapter.notifyDataSetChanged();
                                    mRecyclerView.setVisibility(View.VISIBLE);
                                    mLayoutNoRecord.setVisibility(View.GONE);
                                } else {
                                    // An empty page always stops paging. The no-record view
                                    // replaces the list only on a first page, so rows loaded
                                    // earlier stay visible.
                                    hasMoreChunks = false;
                                    if (chunkStart == -1) {
                                        mLayoutNoRecord.setVisibility(View.VISIBLE);
                                        mRecyclerView.setVisibility(View.GONE);
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    } else {
                        // A status other than Success shows the server's Message text, and paging
                        // stays open.
                        Toast.makeText(context, resp.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    // An HTTP error or an empty body shows the response's status message.
                    Toast.makeText(context, resp.message(), Toast.LENGTH_SHORT).show();
                }
                if (progressDialog != null) progressDialog.dismissDialog(context);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (!isAdded()) return;
                // A transport failure reopens paging, so the next scroll retries the same
                // chunkStart.
                hasMoreChunks = true;
                Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (progressDialog != null) progressDialog.dismissDialog(context);
            }
        });
    }

    /**
     * Same page handling as loadAllNotices, but for the given user id and teacherClassId. The
     * caller has already checked the network and shown the dialog.
     */
    private void loadNoticesByUser(final int userId) {
        JsonObject p = new JsonObject();
        p.addProperty("DbCon", SessionPrefs.getDbCon(context));
        p.addProperty("TeacherClassId", teacherClassId);
        p.addProperty("UserId", userId);
        p.addProperty("ChunkSize", 20);
        p.addProperty("ChunkStart", chunkStart);

        Call<JsonObject> call = ApiClient.getInstance(context).getApiService().getNoticesByUser(AppUtils.getAuthToken(getActivity()), p);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> resp) {
                // Guards against a detached fragment, as in loadAllNotices.
                if (!isAdded()) return;
                hasMoreChunks = true;
                if (resp.isSuccessful() && resp.body() != null) {
                    if (resp.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        if (!resp.body().get("ShowNotices").isJsonNull()) {
                            JsonArray notices = resp.body().getAsJsonArray("ShowNotices");
                            GsonBuilder builder = new GsonBuilder();
                            builder.disableHtmlEscaping();
                            builder.registerTypeAdapter(Boolean.TYPE, new BooleanTypeAdapter());
                            Gson parser = builder.create();

                            ArrayList<Notice> noticeList = new ArrayList<Notice>();
                            if (notices.size() > 0) {
                                for (int i = 0; i < notices.size(); i++) {
                                    Notice notice = parser.fromJson(notices.get(i).getAsJsonObject(), Notice.class);
                                    noticeList.add(notice);
                                    if (chunkStart == -1 && notices.size() < 10)
                                        hasMoreChunks = false;
                                    else
                                        hasMoreChunks = true;

                                    if (i == (notices.size() - 1))
                                        chunkStart = notice.getWorkId();
                                }

                                if (chunkStart == -1)
                                    adapter.clear();

                                adapter.setItems(noticeList);
                                adapter.notifyDataSetChanged();

                                mLayoutNoRecord.setVisibility(View.GONE);
                                mRecyclerView.setVisibility(View.VISIBLE);
                            } else {
                                // An empty page ends paging, and only a first page switches to the
                                // no-record view.
                                hasMoreChunks = false;
                                if (chunkStart == -1) {
                                    mLayoutNoRecord.setVisibility(View.VISIBLE);
                                    mRecyclerView.setVisibility(View.GONE);
                                }
                            }
                        }
                    } else {
                        Toast.makeText(context, resp.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(context, resp.message(), Toast.LENGTH_SHORT).show();
                }
                if (progressDialog != null) progressDialog.dismissDialog(context);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (!isAdded()) return;
                hasMoreChunks = true;
                Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (progressDialog != null) progressDialog.dismissDialog(context);
            }
        });
    }

    /**
     * Unlike the other two loaders, this one checks the network and shows the dialog itself. It
     * sends the parent id as Id with UserTypeId 2, plus the session's Entity and EntityId.
     */
    private void loadParentNotices(String parentId) {

        if (NetworkChecker.isNetworkAvailable(context)) {
            progressDialog.show();

            JsonObject p = new JsonObject();
            p.addProperty("DbCon", SessionPrefs.getDbCon(context));
            p.addProperty("Id", parentId);
            p.addProperty("UserTypeId", 2);
            p.addProperty("ChunkSize", 20);
            p.addProperty("ChunkStart", chunkStart);
            p.addProperty("Entity", SessionPrefs.getEntity(context));
            p.addProperty("EntityId", SessionPrefs.getEntityId(context));

            Call<JsonObject> call = ApiClient.getInstance(context).getApiService().getParentNotices(AppUtils.getAuthToken(getActivity()), p);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> resp) {
                    // Guards against a detached fragment, as in the other loaders.
                    if (!isAdded()) return;
                    hasMoreChunks = true;
                    if (resp.isSuccessful() && resp.body() != null) {
                        if (resp.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                            if (!resp.body().get("ShowNotices").isJsonNull()) {
                                JsonArray notices = resp.body().getAsJsonArray("ShowNotices");

                                GsonBuilder builder = new GsonBuilder();
                                builder.disableHtmlEscaping();
                                builder.registerTypeAdapter(Boolean.TYPE, new BooleanTypeAdapter());
                                Gson parser = builder.create();

                                ArrayList<Notice> noticeList = new ArrayList<Notice>();
                                if (notices.size() > 0) {
                                    for (int i = 0; i < notices.size(); i++) {
                                        Notice notice = parser.fromJson(notices.get(i).getAsJsonObject(), Notice.class);
                                        noticeList.add(notice);
                                        if (chunkStart == -1 && notices.size() < 10)
                                            hasMoreChunks = false;
                                        else
                                            hasMoreChunks = true;

                                        if (i == (notices.size() - 1))
                                            chunkStart = notice.getWorkId();
                                    }
                                    adapter.setItems(noticeList);
                                    adapter.notifyDataSetChanged();
                                    mLayoutNoRecord.setVisibility(View.GONE);
                                    mRecyclerView.setVisibility(View.VISIBLE);
                                } else {
                                    // An empty page ends paging, and only a first page switches to
                                    // the no-record view.
                                    hasMoreChunks = false;
                                    if (chunkStart == -1) {
                                        mLayoutNoRecord.setVisibility(View.VISIBLE);
                                        mRecyclerView.setVisibility(View.GONE);
                                    }
                                }
                            }
                        } else {
                            Toast.makeText(context, resp.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(context, resp.message(), Toast.LENGTH_SHORT).show();
                    }
                    if (progressDialog != null) progressDialog.dismissDialog(context);
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    if (!isAdded()) return;
                    hasMoreChunks = true;
                    Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                    if (progressDialog != null) progressDialog.dismissDialog(context);
                }
            });
        } else {
            // Offline, paging reopens so a later scroll can retry. No dialog is shown.
            hasMoreChunks = true;
            Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Must run after ButterKnife.bind. progressDialog is created just after this, before the user
     * can scroll, so onLoadMore can rely on it.
     */
    @SuppressLint("SetTextI18n")
    private void setupRecyclerView() {

        mRecyclerView.setHasFixedSize(true);

        adapter = new PreviousNoticeAdapter(context, new PreviousNoticeAdapter.NoticeClickListener() {
            @Override
            public void onItemClick(View v, Notice notice, int position) {
                Bundle b = new Bundle();
                b.putString("GarmeTec.intent.extra.TYPE", "NOTICE");
                b.putString(AppUtils.KEY_ID, notice.getId());
                // The DATE extra is added only for a non-empty date of at most 18 characters.
                // Quote characters are stripped and the value is reformatted from MM/dd/yyyy to
                // MMM dd, yyyy. Longer dates add no DATE extra.
                if (isShortEnough(notice.getDate().replaceAll(" +", " ")) && !TextUtils.isEmpty(notice.getDate())) {
                    formattedDate = DateUtils.formatDate("MMM dd, yyyy", DateUtils.parseDate("MM/dd/yyyy", notice.getDate().replace("\"", "")));
                    b.putString("GarmeTec.intent.extra.DATE", formattedDate);
                }
                // A selected date with a time part is passed on as it is.
                selectedDate = notice.getSelectedDate();
                // Short selected dates are stripped of quotes and reformatted like DATE, replacing
                // the raw value that was assigned just above.
                if (isShortEnough(notice.getSelectedDate().replaceAll(" +", " ")))
                    selectedDate = DateUtils.formatDate("MMM dd, yyyy", DateUtils.parseDate("MM/dd/yyyy", notice.getSelectedDate().replace("\"", "")));

                b.putString("GarmeTec.intent.extra.SELECTED_DATE", selectedDate);
                b.putString("GarmeTec.intent.extra.DESCRIPTION", notice.getDescription());
                b.putString("GarmeTec.intent.extra.CALL_FROM", PreviousNoticeFragment.class.getSimpleName());
                // The same attachment list goes under both the IMAGES key and
                // AppUtils.EXTRA_ATTACHMENTS.
                b.putParcelableArrayList("GarmeTec.intent.extra.IMAGES", notice.getAttachments());
                b.putString("extra_entity_for", notice.getEntityFor());
                b.putBoolean("GarmeTec.intent.extra.enable_comment", notice.isCommentEnabled());
                // Details opened from this list are never solutions, always allow deletion, and
                // carry this fragment's isAdmin.
                b.putBoolean("GarmeTec.intent.extra.is_solution", false);
                b.putBoolean("GarmeTec.intent.extra.is_admin", isAdmin);
                b.putParcelableArrayList(AppUtils.EXTRA_ATTACHMENTS, notice.getAttachments());
                b.putString("GarmeTec.intent.extra.TEACHER_ID", teacherId);
                b.putBoolean("GarmeTec.intent.extra.is_delete", true);
                b.putInt("GarmeTec.intent.extra.WORK_ID", notice.getWorkId());
                // APPROVAL_STATUS is true only for session user type 1.
                if (SessionPrefs.getUserType(context) == 1)
                    b.putBoolean("GarmeTec.intent.extra.APPROVAL_STATUS", true);
                else
                    b.putBoolean("GarmeTec.intent.extra.APPROVAL_STATUS", false);

                // Request code 102 makes onActivityResult reload the list when the details screen
                // returns RESULT_OK.
                startActivityForResult(new Intent(context, ViewDetailsActivity.class).putExtras(b), 102);
            }
        });

        final LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);

        // newDrawable().mutate() gives this view its own drawable state, so the multiply tint does
        // not change other places that use the notice drawable.
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.notice).getConstantState().newDrawable().mutate();
        drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#97afc3"), PorterDuff.Mode.MULTIPLY));
        mImgHW.setBackground(drawable);

        mTxtEmpty.setText("Notice not found.");

        mRecyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // The flag is cleared before any request, so further scroll events cannot start a
                // second request while one is pending. The callbacks and the offline branch set it
                // back to true.
                if (hasMoreChunks) {
                    hasMoreChunks = false;
                    if (!TextUtils.isEmpty(parentId)) {
                        loadParentNotices(parentId);
                    } else {
                        if (!canLoad)
                            return;

                        if (NetworkChecker.isNetworkAvailable(context)) {   //Connected to network
                            progressDialog.show();

                            String userId;
                            // Picks the source: user type 1 without userTeacherId loads all
                            // notices, user type 1 with it uses that id, and other types use the
                            // session user id. The id must be numeric for parseInt.
                            if (SessionPrefs.getUserType(context) == 1) {
                                if (userTeacherId == null) {
                                    loadAllNotices();
                                    return;
                                } else
                                    userId = userTeacherId;
                            } else
                                userId = SessionPrefs.getUserId(context);

                            loadNoticesByUser(Integer.parseInt(userId));

                        } else {
                            // Offline, paging reopens so a later scroll retries, and the dialog is
                            // not shown.
                            hasMoreChunks = true;
                            Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the loaders and callbacks. onDetach sets it back to null.
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The add item with id 2 appears only when isAdmin and isFromActivity are both true. The
        // info item with id 1 is always added. onOptionsItemSelected dispatches on these ids.
        if (isAdmin) {
            if (isFromActivity) {
                menu.add(0, 2, 2, "").setIcon(getResources().getDrawable(R.drawable.plus)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }
        }
        menu.add(1, 1, 1, "").setIcon(R.drawable.info).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments must be read before the first load, because the loaders read parentId,
        // userTeacherId and teacherClassId.
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        ButterKnife.bind(this, view);

        setupRecyclerView();

        progressDialog = new LoadingDialog(context, "Please wait...");

        // Missing keys leave the fields at their defaults. getInt returns 0 for the class ids when
        // a key is absent.
        if (getArguments() != null) {
            classId = getArguments().getInt("GarmeTec.intent.extra.CLASS_ID");
            className = getArguments().getString("GarmeTec.intent.extra.CLASS_NAME");

            if (getArguments().containsKey("GarmeTec.intent.extra.PARENT_ID"))
                parentId = getArguments().getString("GarmeTec.intent.extra.PARENT_ID");
            if (getArguments().containsKey("GarmeTec.intent.extra.TEACHER_ID"))
                teacherId = getArguments().getString("GarmeTec.intent.extra.TEACHER_ID");
            if (getArguments().containsKey("GarmeTec.intent.extra.USer_TEACHER_ID"))
                userTeacherId = getArguments().getString("GarmeTec.intent.extra.USer_TEACHER_ID");
            if (getArguments().containsKey("GarmeTec.intent.extra.is_admin"))
                isAdmin = getArguments().getBoolean("GarmeTec.intent.extra.is_admin");
            if (getArguments().containsKey("extra_activity_from"))
                isFromActivity = getArguments().getBoolean("extra_activity_from");

            teacherClassId = getArguments().getInt("GarmeTec.intent.extra.TEACHER_CLASS_ID");
        }

        // The first load follows the same source choice as onLoadMore, with chunkStart still -1.
        // It does not touch hasMoreChunks, which starts out true.
        if (!TextUtils.isEmpty(parentId)) {
            loadParentNotices(parentId);
        } else {
            if (!canLoad)
                return view;

            if (NetworkChecker.isNetworkAvailable(context)) {   //Connected to network
                progressDialog.show();

                String userId;
                if (SessionPrefs.getUserType(context) == 1) {
                    if (userTeacherId == null) {
                        loadAllNotices();
                        return view;
                    } else
                        userId = userTeacherId;
                } else
                    userId = SessionPrefs.getUserId(context);

                loadNoticesByUser(Integer.parseInt(userId));

            } else
                Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissing here keeps the dialog from outliving the view that owns it.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Callbacks that arrive after this see isAdded false and return before they use context.
        context = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Item 1 shows a bottom sheet with a single calendar option, then breaks out and returns
        // the superclass result. Item 2 opens the new-notice screen with request code 101 and
        // returns true. Item 1 requires context to be an AppCompatActivity.
        switch (item.getItemId()) {
            case 1:
                FragmentManager fm = ((AppCompatActivity) context).getSupportFragmentManager();
                final ArrayList<OptionItem> itemList = new ArrayList<>();
                itemList.add(new OptionItem(R.drawable.add_event, "Save to Calender", ""));
                MenuBottomSheet menuSheet = new MenuBottomSheet(context, itemList);
                menuSheet.show(fm, "");
                break;

            case 2:
                Bundle bundle = new Bundle();
                bundle.putInt("GarmeTec.intent.extra.CLASS_ID", classId);
                bundle.putBoolean("GarmeTec.intent.extra.DATE", true);
                bundle.putBoolean("GarmeTec.intent.extra.is_admin", isFromActivity);
                // FragmentHolderActivity receives NewNoticeFragment.TAG under frag_tag along with
                // the class and teacher fields.
                bundle.putString("GarmeTec.intent.extra.frag_tag", NewNoticeFragment.TAG);
                bundle.putString("GarmeTec.intent.extra.CLASS_NAME", className);
                bundle.putInt("GarmeTec.intent.extra.TEACHER_CLASS_ID", teacherClassId);
                bundle.putString("GarmeTec.intent.extra.TEACHER_ID", teacherId);
                startActivityForResult(new Intent(context, FragmentHolderActivity.class).putExtras(bundle), 101);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The whole body runs in a try block. A null data Intent or a non-numeric user id is
        // printed, and handling stops at that point.
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // Request 101 reloads only when the result extras contain AppUtils.EXTRA_DATA_CHANGED,
            // whatever the result code.
            if (requestCode == 101) {       //add new notice
                if (!data.getExtras().containsKey(AppUtils.EXTRA_DATA_CHANGED))
                    return;

                if (!TextUtils.isEmpty(parentId)) {
                    // The cursor is reset and the adapter cleared before reloading, so the first
                    // page replaces the old rows instead of following them.
                    chunkStart = -1;
                    adapter.clear();
                    loadParentNotices(parentId);
                } else {
                    if (!canLoad)
                        return;

                    if (NetworkChecker.isNetworkAvailable(context)) {   //Connected to network
                        progressDialog.show();

                        // Each branch resets the cursor and clears the adapter just before
                        // loading. The offline branch leaves the list as it was.
                        String userId;
                        if (SessionPrefs.getUserType(context) == 1) {
                            if (userTeacherId == null) {
                                chunkStart = -1;
                                adapter.clear();
                                loadAllNotices();
                                return;
                            } else {
                                chunkStart = -1;
                                adapter.clear();
                                userId = userTeacherId;
                            }
                        } else {
                            chunkStart = -1;
                            adapter.clear();
                            userId = SessionPrefs.getUserId(context);
                        }

                        loadNoticesByUser(Integer.parseInt(userId));

                    } else
                        Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == 102) { //view details
                // Only RESULT_OK reloads. A parent's list reloads its parent notices; otherwise,
                // unlike request 101, this path ignores canLoad and reloads by user type.
                if (resultCode != Activity.RESULT_OK)
                    return;

                // The reset comes before the parent check, so either branch reloads from the first
                // page.
                chunkStart = -1;
                adapter.clear();
                if (!TextUtils.isEmpty(parentId)) {
                    loadParentNotices(parentId);
                    return;
                }

                // Offline, the list stays cleared and only a toast is shown.
                if (NetworkChecker.isNetworkAvailable(context)) {   //Connected to network
                    progressDialog.show();

                    String userId;
                    if (SessionPrefs.getUserType(context) == 1) {
                        if (userTeacherId == null) {
                            loadAllNotices();
                            return;
                        } else
                            userId = userTeacherId;
                    } else
                        userId = SessionPrefs.getUserId(context);

                    loadNoticesByUser(Integer.parseInt(userId));
                } else
                    Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
