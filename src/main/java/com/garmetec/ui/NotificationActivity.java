/*
 * Shows the user's notifications as a paged list and opens the matching screen when one is tapped.
 * initRecyclerView builds the adapter and an endless-scroll listener, then makes the first
 * loadNotifications call. Later loads come from scrolling, a category menu item or the status
 * filter dialog. The fields chunkStart, categoryId, statusId and hasMoreRecords hold the query
 * state that these paths share. Every filter change resets chunkStart to -1 and clears the adapter
 * before reloading, and each non-empty page moves chunkStart to the id of its last item. Tapping
 * an unread item also starts markAsRead, which updates that row when the server answers.
 */
package com.garmetec.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.garmetec.Fragment.PreviousWarningCardFragment;
import com.garmetec.Fragment.StudentAttendanceCalendarFargment;
import com.garmetec.R;
import com.garmetec.adapter.BooleanTypeAdapter;
import com.garmetec.adapter.NotificationAdapter;
import com.garmetec.api.ApiClient;
import com.garmetec.dialog.NotificationFilterDialog;
import com.garmetec.model.NotificationItem;
import com.garmetec.utils.AppUtils;
import com.garmetec.utils.EndlessScrollListener;
import com.garmetec.utils.LoadingDialog;
import com.garmetec.utils.SessionPrefs;

import java.util.ArrayList;

import core.base.ui.BaseActivity;
import core.network.NetworkChecker;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationActivity extends BaseActivity {
    private LoadingDialog progressDialog;
    private NotificationAdapter adapter;
    @BindView(R.id.relative_no_record)
    RelativeLayout mLayoutNoRecord;
    @BindView(R.id.recyclerNotification)
    RecyclerView mRecyclerNotification;
    /**
     * Paging cursor sent as ChunkStart: -1 marks a fresh query, and after a non-empty page it
     * holds that page's last item id. The empty-page branch also reads it to tell "no records at
     * all" apart from "no more records".
     */
    private int chunkStart = -1;
    /**
     * Category filter sent as CategoryId: -1 for all, 1 to 4 as set by the cards, leave, messages
     * and other menu items.
     */
    private int categoryId = -1;
    /**
     * Gate for endless scrolling. It is cleared before a page request and set again when a full
     * page arrives, or when the request fails, so that the next scroll asks again.
     */
    private boolean hasMoreRecords = true;
    /**
     * Status filter sent as StatusId; it starts at 0, matching the initial Unread title, and the
     * filter dialog replaces it.
     */
    private int statusId = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notification;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Notifications(Unread)");
        }
        // Must be created before initRecyclerView, because that method ends with a
        // loadNotifications call that shows this dialog.
        progressDialog = new LoadingDialog(this, "Please wait...");
        initRecyclerView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_notification_categories, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each category item resets the cursor and empties the adapter before loading, so rows
        // from the previous category never mix into the new list. The home item only closes the
        // screen.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_all:
                categoryId = -1;
                chunkStart = -1;
                adapter.clear();
                loadNotifications();
                break;
            case R.id.action_cards:
                categoryId = 1;
                chunkStart = -1;
                adapter.clear();
                loadNotifications();
                break;
            case R.id.action_leave:
                categoryId = 2;
                chunkStart = -1;
                adapter.clear();
                loadNotifications();
                break;
            case R.id.action_messages:
                categoryId = 3;
                chunkStart = -1;
                adapter.clear();
                loadNotifications();
                break;
            case R.id.action_other:
                categoryId = 4;
                chunkStart = -1;
                adapter.clear();
                loadNotifications();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initRecyclerView() {
        adapter = new NotificationAdapter(new NotificationAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, NotificationItem item, int position, boolean isLongClick) {
                // markAsRead is asynchronous, so navigation below goes ahead without waiting for
                // the server.
                if (!item.isRead()) {
                    // make notification read then perform click action
                    markAsRead(item);
                }
                Intent intent = null;
                // Maps the notification type to a target screen and its extras. A type with no
                // case leaves intent null, so nothing opens.
                switch (item.getData().getType()) {
                    case 1:
                        // Types 1 and 2 open the same detail screen and differ only in the
                        // card_type extra, W or A.
                        intent = new Intent(NotificationActivity.this, WarningCardDetailActivity.class);
                        intent.putExtra("GarmeTec.intent.extra.card_type", "W");
                        intent.putExtra("GarmeTec.intent.extra.CALL_FROM", AppUtils.CALL_FROM_NOTIFICATION);
                        intent.putExtra("GarmeTec.intent.extra.ID", item.getData().getId());
                        break;

                    case 2:
                        intent = new Intent(NotificationActivity.this, WarningCardDetailActivity.class);
                        intent.putExtra("GarmeTec.intent.extra.card_type", "A");
                        intent.putExtra("GarmeTec.intent.extra.CALL_FROM", AppUtils.CALL_FROM_NOTIFICATION);
                        intent.putExtra("GarmeTec.intent.extra.ID", item.getData().getId());

                        break;

                    case 3:
                        // Types 3 and 4 differ only in the fragment tag; both pass the item's data
                        // id under the STUDENT_ID key.
                        intent = new Intent(NotificationActivity.this, FragmentHolderActivity.class);
                        intent.putExtra("GarmeTec.intent.extra.frag_tag", "StudentLeaveFragment");
                        intent.putExtra("GarmeTec.intent.extra.STUDENT_ID", item.getData().getId());
                        intent.putExtra("extra_activity_from", AppUtils.CALL_FROM_NOTIFICATION);
                        break;

                    case 4:
                        intent = new Intent(NotificationActivity.this, FragmentHolderActivity.class);
                        intent.putExtra("GarmeTec.intent.extra.frag_tag", "TeacherLeaveFragment");
                        intent.putExtra("GarmeTec.intent.extra.STUDENT_ID", item.getData().getId());
                        intent.putExtra("extra_activity_from", AppUtils.CALL_FROM_NOTIFICATION);
                        break;

                    case 5:
                        intent = new Intent(NotificationActivity.this, AdminNoteCommentActivity.class);
                        intent.putExtra("GarmeTec.intent.extra.CALL_FROM", AppUtils.CALL_FROM_NOTIFICATION);
                        // Here the id is sent as a String, while the other cases pass it
                        // unconverted.
                        intent.putExtra("GarmeTec.intent.extra.STUDENT_ID", String.valueOf(item.getData().getId()));
                        break;

                    // Notice Notifications
                    case 7:
                    case 8:
                    case 16:
                    case 17:
                    case 18:
                    case 24:
                    case 25:
                        intent = new Intent(NotificationActivity.this, ViewDetailsActivity.class);
                        intent.putExtra("GarmeTec.intent.extra.ID", item.getData().getId());
                        intent.putExtra("GarmeTec.intent.extra.CALL_FROM", "Notice");
                        break;

                    case 9:
                    case 10:
                    case 11:
                        // These types start the leave list directly and leave intent null, so the
                        // check after the switch starts no second screen.
                        startActivity(new Intent(NotificationActivity.this, LeaveApplicationsActivity.class));
                        break;

                    case 19:
                    case 20:
                        startActivity(new Intent(NotificationActivity.this, LeaveApplicationsActivity.class));
                        break;

                    case 12:
                        intent = new Intent(NotificationActivity.this, FragmentHolderActivity.class);
                        intent.putExtra("GarmeTec.intent.extra.frag_tag", PreviousWarningCardFragment.TAG);
                        intent.putExtra("GarmeTec.intent.extra.card_type", "W");
                        // Types 12 to 14 ignore the item's id and take the student or parent id
                        // from the session.
                        intent.putExtra("GarmeTec.intent.extra.STUDENT_ID", SessionPrefs.getStudentId(NotificationActivity.this));
                        intent.putExtra("GarmeTec.intent.extra.CALL_FROM", "Student");
                        break;

                    case 13:
                        intent = new Intent(NotificationActivity.this, FragmentHolderActivity.class);
                        intent.putExtra("GarmeTec.intent.extra.frag_tag", PreviousWarningCardFragment.TAG);
                        intent.putExtra("GarmeTec.intent.extra.STUDENT_ID", SessionPrefs.getStudentId(NotificationActivity.this));
                        intent.putExtra("GarmeTec.intent.extra.card_type", "A");
                        intent.putExtra("GarmeTec.intent.extra.CALL_FROM", "Student");
                        break;

                    case 14:
                        intent = new Intent(NotificationActivity.this, AdminNoteCommentActivity.class)
                                .putExtra("GarmeTec.intent.extra.STUDENT_ID", SessionPrefs.getStudentId(NotificationActivity.this))
                                .putExtra("GarmeTec.intent.extra.PARENT_ID", SessionPrefs.getParentId(NotificationActivity.this));
                        break;

                    // Attendance Notification
                    case 15:
                        intent = new Intent(NotificationActivity.this, FragmentHolderActivity.class);
                        intent.putExtra("GarmeTec.intent.extra.frag_tag", StudentAttendanceCalendarFargment.TAG);
                        // parseInt needs the stored student id to be numeric text; any other value
                        // throws NumberFormatException inside the click handler.
                        intent.putExtra("GarmeTec.intent.extra.STUDENT_ID", Integer.parseInt(SessionPrefs.getStudentId(NotificationActivity.this)));
                        intent.putExtra("GarmeTec.intent.extra.name", "Attendance");
                        break;

                    case 21:
                        intent = new Intent(NotificationActivity.this, FragmentHolderActivity.class);
                        intent.putExtra("GarmeTec.intent.extra.frag_tag", PreviousWarningCardFragment.TAG);
                        intent.putExtra("GarmeTec.intent.extra.card_type", "W");
                        // Types 21 and 22 pass the session user id as TEACHER_ID, with card_type W
                        // or A.
                        intent.putExtra("GarmeTec.intent.extra.TEACHER_ID", SessionPrefs.getUserId(NotificationActivity.this));
                        intent.putExtra("GarmeTec.intent.extra.CALL_FROM", "Teacher");
                        break;

                    case 22:
                        intent = new Intent(NotificationActivity.this, FragmentHolderActivity.class);
                        intent.putExtra("GarmeTec.intent.extra.frag_tag", PreviousWarningCardFragment.TAG);
                        intent.putExtra("GarmeTec.intent.extra.card_type", "A");
                        intent.putExtra("GarmeTec.intent.extra.TEACHER_ID", SessionPrefs.getUserId(NotificationActivity.this));
                        intent.putExtra("GarmeTec.intent.extra.CALL_FROM", "Teacher");
                        break;

                    case 23:
                        intent = new Intent(NotificationActivity.this, NoticeDashboardTabActivity.class);
                        break;

                    case 26:
                    case 27:
                        intent = new Intent(NotificationActivity.this, AppointmentListActivity.class);
                        break;

                    // Work Notification
                    case 28:
                    case 30:
                        intent = new Intent(NotificationActivity.this, ViewDetailsActivity.class);
                        intent.putExtra("GarmeTec.intent.extra.ID", item.getData().getId());
                        intent.putExtra("GarmeTec.intent.extra.CALL_FROM", "Work");
                        break;
                    case 29:
                        intent = new Intent(NotificationActivity.this, ViewDetailsActivity.class);
                        // Unlike types 28, 30 and 33, this case also sends extra_activity_from and
                        // passes work in lowercase.
                        intent.putExtra("extra_activity_from", "Notification");
                        intent.putExtra("GarmeTec.intent.extra.ID", item.getData().getId());
                        intent.putExtra("GarmeTec.intent.extra.CALL_FROM", "work");
                        break;


                    case 31:
                        intent = new Intent(NotificationActivity.this, VideoActivity.class);
                        // For this type the data value carries the video id, and the data id goes
                        // under the usual ID key.
                        intent.putExtra("con_is_video_id", item.getData().getValue());
                        intent.putExtra("GarmeTec.intent.extra.ID", item.getData().getId());
                        intent.putExtra("GarmeTec.intent.extra.IS_SCHOOL_VIDEO", true);
                        break;

                    case 32:
                        intent = new Intent(NotificationActivity.this, SubmitHomeworkActivity.class);
                        intent.putExtra("GarmeTec.intent.extra.WORK_ID", item.getData().getId());
                        // The data value must be numeric text to parse as the student id; type 35
                        // opens the same screen with only the work id.
                        intent.putExtra("GarmeTec.intent.extra.STUDENT_ID", Integer.parseInt(item.getData().getValue()));
                        break;

                    case 33:
                        intent = new Intent(NotificationActivity.this, ViewDetailsActivity.class);
                        intent.putExtra("GarmeTec.intent.extra.CALL_FROM", "Work");
                        intent.putExtra("GarmeTec.intent.extra.ID", item.getData().getId());
                        break;

                    case 35:
                        intent = new Intent(NotificationActivity.this, SubmitHomeworkActivity.class);
                        intent.putExtra("GarmeTec.intent.extra.WORK_ID", item.getData().getId());
                        break;

                }

                if (intent != null) {
                    startActivity(intent);
                }
            }
        });
        // A vertical, non-reversed layout, so new pages extend the list downward, where the scroll
        // listener watches for its end.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerNotification.setLayoutManager(mLayoutManager);
        mRecyclerNotification.setAdapter(adapter);
        // onLoadMore can fire repeatedly while a request is in flight. Clearing hasMoreRecords
        // first lets only one request out until a response or failure sets it again. The page and
        // totalItemsCount arguments are unused, because paging follows chunkStart.
        mRecyclerNotification.addOnScrollListener(new EndlessScrollListener(mLayoutManager) {

            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (hasMoreRecords) {
                    hasMoreRecords = false;
                    loadNotifications();
                }
            }
        });
        // The first load runs with chunkStart -1, categoryId -1 and statusId 0.
        loadNotifications();
    }


    private void loadNotifications() {
        // With no network, hasMoreRecords is restored so a later scroll retries. The progress
        // dialog is not shown on this path.
        if (!NetworkChecker.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            hasMoreRecords = true;
            return;
        }
        progressDialog.show();
        // call api
        JsonObject mJsonObject = new JsonObject();
        mJsonObject.addProperty("DbCon", SessionPrefs.getDbCon(this));
        // UserId depends on user type: type 2 sends the parent id, type 1 sends the literal "-1",
        // and any other type sends the user id.
        mJsonObject.addProperty("UserId", SessionPrefs.getUserType(this) == 2
                ? SessionPrefs.getParentId(this) :
                (SessionPrefs.getUserType(this) == 1 ? "-1" : SessionPrefs.getUserId(this)));
        mJsonObject.addProperty("UserTypeId", SessionPrefs.getUserType(this));
        // Page size 20 must match the full-page check of 20 in onResponse; changing one without
        // the other breaks the detection of further pages.
        mJsonObject.addProperty("ChunkSize", 20);
        mJsonObject.addProperty("ChunkStart", chunkStart);
        mJsonObject.addProperty("StatusId", statusId);
        mJsonObject.addProperty("CategoryId", categoryId);

        ApiClient.getInstance(this).getApiService().getNotifications(AppUtils.getAuthToken(this), mJsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {

                        // When the list is JSON null, nothing on screen changes.
                        if (!response.body().get("RetreiveNotification").isJsonNull()) {
                            JsonArray mJsonArray = response.body().getAsJsonArray("RetreiveNotification");

                            // A lenient Gson with BooleanTypeAdapter registered for primitive
                            // boolean fields, built for each response before the items are parsed.
                            GsonBuilder gsonBuilder = new GsonBuilder();
                            gsonBuilder.setLenient();
                            gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                            Gson gson = gsonBuilder.create();
                            ArrayList<NotificationItem> items = new ArrayList<>();

                            if (mJsonArray.size() > 0) {
                                for (int i = 0; i < mJsonArray.size(); i++) {
                                    NotificationItem mData = gson.fromJson(mJsonArray.get(i).getAsJsonObject(), NotificationItem.class);
                                    items.add(mData);

                                    // The last item's id becomes the cursor; for example, if it is
                                    // 57, the next request sends ChunkStart 57.
                                    if (i == (mJsonArray.size() - 1)) {
                                        chunkStart = mData.getId();
                                    }

                                    // Exactly 20 items means a full page, so more may exist, while
                                    // a 13-item page stops further scroll loads. The answer is the
                                    // same on every loop pass.
                                    if (mJsonArray.size() == 20) {
                                        hasMoreRecords = true;
                                    } else {
                                        hasMoreRecords = false;
                                    }

                                }

                                // Hands the parsed page to the adapter, then redraws and makes
                                // sure the list, not the empty view, is showing.
                                adapter.setItems(items);
                                adapter.refresh();

                                mLayoutNoRecord.setVisibility(View.GONE);
                                mRecyclerNotification.setVisibility(View.VISIBLE);
                            } else {
                                // An empty page stops paging. The no-record view appears only for
                                // a fresh query (chunkStart -1), so an empty later page keeps the
                                // rows already shown.
                                hasMoreRecords = false;
                                if (chunkStart == -1) {
                                    // new data call and no data found
                                    mLayoutNoRecord.setVisibility(View.VISIBLE);
                                    mRecyclerNotification.setVisibility(View.GONE);
                                }
                            }

                        }

                    } else {
                        Toast.makeText(NotificationActivity.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                        // A non-Success status shows the server message and re-enables paging so a
                        // later scroll retries.
                        hasMoreRecords = true;
                    }

                } else {
                    Toast.makeText(NotificationActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                    // A non-2xx or empty-body response also re-enables paging, so the next scroll
                    // asks again.
                    hasMoreRecords = true;
                }

                // Runs after every branch above, so the dialog shown in loadNotifications is
                // always dismissed once a response arrives.
                if (progressDialog != null) {
                    progressDialog.dismissDialog(NotificationActivity.this);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(NotificationActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                hasMoreRecords = true;

                if (progressDialog != null) {
                    progressDialog.dismissDialog(NotificationActivity.this);
                }
            }
        });
    }

    @OnClick({R.id.fab})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fab:
                FragmentManager fragmentManager = getSupportFragmentManager();
                // The dialog receives the current statusId as its starting choice; its callback
                // resets the cursor, clears the list, reloads and retitles the toolbar to match.
                NotificationFilterDialog dialog = new NotificationFilterDialog(this, statusId, new NotificationFilterDialog.OnFilterSelectedListener() {
                    @Override
                    public void onFilterSelected(int selectId) {
                        statusId = selectId;
                        chunkStart = -1;
                        adapter.clear();
                        loadNotifications();
                        switch (selectId) {
                            case -1: // All
                                getSupportActionBar().setTitle("Notifications(All)");
                                break;

                            case 0:  // Unread
                                getSupportActionBar().setTitle("Notifications(Unread)");
                                break;

                            case 1:// Read
                                getSupportActionBar().setTitle("Notifications(Read)");
                                break;
                        }
                    }
                });
                dialog.show(fragmentManager, "");
                break;
        }
    }

    /**
     * Sends the notification's own id, not its data id. On success it flips the item to read
     * locally and redraws that row. On an error or failure it only shows a toast, so the item
     * stays unread and the next tap calls this again.
     */
    private void markAsRead(NotificationItem item) {
        JsonObject mJsonObject = new JsonObject();
        mJsonObject.addProperty("DbCon", SessionPrefs.getDbCon(this));
        mJsonObject.addProperty("Id", item.getId());

        ApiClient.getInstance(this).getApiService().markNotificationRead(AppUtils.getAuthToken(this), mJsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    item.setRead(true);
                    adapter.updateItem(item);
                    adapter.refresh();
                } else {
                    Toast.makeText(NotificationActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }

                // Dismisses the shared loading dialog here too, even though this request never
                // shows it.
                if (progressDialog != null) {
                    progressDialog.dismissDialog(NotificationActivity.this);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(NotificationActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();

                if (progressDialog != null) {
                    progressDialog.dismissDialog(NotificationActivity.this);
                }
            }
        });
    }
}
