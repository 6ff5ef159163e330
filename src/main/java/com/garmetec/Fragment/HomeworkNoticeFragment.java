/*
 * Shows a paged list of either homework items or notices for one student. The
 * "extra_activity_from" argument picks the list: "Homework" selects works, and any other value
 * selects notices. onCreateView reads the arguments, sets up the empty-state art, builds both
 * adapters through setupRecyclerView, and starts the first request. loadWorks or loadNotices send
 * a JSON body with a chunk cursor and fill the adapter, and the scroll listener asks for later
 * chunks. The fields chunkStart and canLoadMore hold the paging state that the scroll listener and
 * the response callbacks share. Tapping a row packs that item into a Bundle and opens
 * ViewDetailsActivity.
 */
package com.garmetec.Fragment;

import android.annotation.SuppressLint;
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
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.garmetec.R;
import com.garmetec.adapter.BooleanTypeAdapter;
import com.garmetec.adapter.PreviousNoticeAdapter;
import com.garmetec.adapter.PreviousWorkAdapterNew;
import com.garmetec.api.ApiClient;
import com.garmetec.dialog.SubjectFilterDialog;
import com.garmetec.model.Homework;
import com.garmetec.model.Notice;
import com.garmetec.model.OptionItem;
import com.garmetec.model.SubjectItem;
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
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Needs arguments holding "extra_activity_from", and "GarmeTec.intent.extra.CALL_FROM" for the
 * loaders. onCreateView calls equalsIgnoreCase on activityFrom, and both loaders call it on
 * callFrom, so either value must be present before the view is created.
 */
public class HomeworkNoticeFragment extends BaseFragment {

    /**
     * These views are set by ButterKnife.bind in onCreateView and are null before that call.
     */
    @BindView(R.id.fab)
    FloatingActionButton fab;
    @BindView(R.id.image_no_record)
    ImageView mImgHW;
    @BindView(R.id.relative_no_record)
    RelativeLayout mLayoutNoRecord;
    @BindView(R.id.recyclerPreviousWork)
    RecyclerView mRecyclerView;
    @BindView(R.id.empty_text)
    TextView mTxtEmpty;
    /**
     * Compared without case against "Homework". It decides the adapter, the loader, the
     * empty-state icon and text, the floating button, and the first three menu entries.
     */
    private String activityFrom;
    /**
     * Holds the fragment arguments after onCreateView. Each row tap then replaces it with a new
     * Bundle for the detail screen.
     */
    private Bundle argBundle;
    /**
     * Set in onAttach and cleared in onDetach. The response callbacks check isAdded before using
     * it.
     */
    private Context context;
    /**
     * Sent to the server as EffectiveText for notices. Any value other than "ALL" also moves the
     * effective date one day ahead in both loaders.
     */
    private String callFrom;
    /**
     * Bundle.getInt returns 0 when the key is absent, so the requests then send StudentId 0.
     */
    private int studentId;
    private LoadingDialog loadingDialog;
    /**
     * A value of -1 means the next request asks for the first page. After a non-empty page it
     * holds getWorkId of that page's last item, which the next request sends as ChunkStart.
     */
    private int chunkStart = -1;
    /**
     * Gates the scroll listener so that only one page request is in flight at a time.
     */
    private boolean canLoadMore = true;
    private PreviousWorkAdapterNew workAdapter;
    private PreviousNoticeAdapter noticeAdapter;
    /**
     * Scratch values for the notice tap handler, rewritten on every tap.
     */
    private String noticeDate;
    private String selectedDate;
    /**
     * Empty until loadSubjects succeeds. When the server returns subjects, an "All" entry with id
     * "-1" comes first. The floating button opens its dialog only while this list is non-empty.
     */
    ArrayList<SubjectItem> subjects = new ArrayList<>();
    /**
     * Starts at -1 and becomes the position reported by SubjectFilterDialog. It is sent as
     * SubjectId and passed back to the dialog as the current choice.
     */
    private int subjectId = -1;

    // Only dates without a time part are reformatted
    private boolean isShortDate(String date) {
        // A "MM/dd/yyyy" value is 10 characters and passes. A "MM/dd/yyyy HH:mm:ss" value is 19
        // characters and fails.
        return date.length() <= 18;
    }

    /**
     * Fetches the subject list that feeds the floating button's filter dialog. The body always
     * carries DbCon and ClassId.
     */
    private void loadSubjects() {
        JsonObject params = new JsonObject();
        params.addProperty("DbCon", SessionPrefs.getDbCon(getActivity()));
        params.addProperty("ClassId", SessionPrefs.getClassId(getActivity()));
        Call<JsonObject> call = ApiClient.getInstance(getActivity()).getApiService().getSubjects(AppUtils.getAuthToken(getActivity()), params);
        // User type 2 adds StudentId to the same params and enqueues getSubjectsByStudent instead
        // of getSubjects.
        if (SessionPrefs.getUserType(getActivity()) == 2) {
            params.addProperty("StudentId", SessionPrefs.getStudentId(getActivity()));
            call = ApiClient.getInstance(getActivity()).getApiService().getSubjectsByStudent(AppUtils.getAuthToken(getActivity()), params);
        }

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The answer can arrive after the fragment has left its activity, where
                // getActivity is null and getString throws, so the callback stops here.
                if (!isAdded()) return;
                if (response.isSuccessful() && response.body() != null) {
                    String status = response.body().get("Status").getAsString();
                    if (status.equalsIgnoreCase("Success")) {
                        // A null "Subjects" value leaves the current list untouched.
                        if (!response.body().get("Subjects").isJsonNull()) {
                            JsonArray subjectArray = response.body().getAsJsonArray("Subjects");
                            GsonBuilder gsonBuilder = new GsonBuilder();
                            gsonBuilder.setLenient();
                            gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                            Gson gson = gsonBuilder.create();
                            // A new list replaces the old one. "All" is added only when at least
                            // one subject came back, so three subjects give a list of four
                            // entries, and zero subjects give an empty list.
                            subjects = new ArrayList<>();
                            if (subjectArray.size() > 0) {
                                subjects.add(new SubjectItem("-1", "All"));
                                for (int i = 0; i < subjectArray.size(); i++) {
                                    SubjectItem subject = gson.fromJson(subjectArray.get(i).getAsJsonObject(), SubjectItem.class);
                                    // Every fetched subject starts unselected, marked "0".
                                    subject.setSelected("0");
                                    subjects.add(subject);
                                }
                            }
                        }
                    } else
                        Toast.makeText(getActivity(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();
                // onCreateView shows one dialog before starting both loadSubjects and loadWorks,
                // so whichever answer arrives first dismisses it.
                if (loadingDialog != null) {
                    loadingDialog.dismissDialog(getActivity());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (!isAdded()) return;
                Toast.makeText(getActivity(), getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (loadingDialog != null) loadingDialog.dismissDialog(getActivity());
            }
        });
    }

    /**
     * Builds both adapters but attaches only the one that activityFrom selects. The endless-scroll
     * listener then calls the matching loader.
     */
    private void setupRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        workAdapter = new PreviousWorkAdapterNew(new PreviousWorkAdapterNew.WorkClickListener() {
            @Override
            public void onItemClick(View view, Homework homework, int position) {
                // A new Bundle for each tap keeps extras from an earlier tap out of this one.
                argBundle = new Bundle();
                argBundle.putString("GarmeTec.intent.extra.TYPE", homework.getType());
                // Test and Assignment items keep their time of day as "MMM dd yyyy hh:mma". Every
                // other type is reduced to "MMM dd, yyyy". A date that does not parse is passed on
                // as it is, so the detail screen still opens.
                try {
                    if (homework.getType().equalsIgnoreCase("Test") || homework.getType().equalsIgnoreCase("Assignment")) {
                        argBundle.putString("GarmeTec.intent.extra.DATE", DateUtils.convertDate("MM/dd/yyyy HH:mm:ss", homework.getDate(), "MMM dd yyyy hh:mma"));
                    } else {
                        argBundle.putString("GarmeTec.intent.extra.DATE", DateUtils.convertDate("MM/dd/yyyy HH:mm:ss", homework.getDate(), "MMM dd, yyyy"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A separate try block means a failure converting the first date does not stop the
                // selected date from being converted.
                try {
                    if (homework.getType().equalsIgnoreCase("Test") || homework.getType().equalsIgnoreCase("Assignment")) {
                        argBundle.putString("GarmeTec.intent.extra.SELECTED_DATE", DateUtils.convertDate("MM/dd/yyyy HH:mm:ss", homework.getSelectedDate(), "MMM dd yyyy hh:mma"));
                    } else {
                        argBundle.putString("GarmeTec.intent.extra.SELECTED_DATE", DateUtils.convertDate("MM/dd/yyyy HH:mm:ss", homework.getSelectedDate(), "MMM dd, yyyy"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                argBundle.putString(AppUtils.KEY_ID, homework.getId());
                argBundle.putString("GarmeTec.intent.extra.DESCRIPTION", homework.getDescription());
                argBundle.putString("GarmeTec.intent.extra.SUBJECT", homework.getSubject());
                argBundle.putString("GarmeTec.intent.extra.TEACHER", homework.getTeacher());
                argBundle.putString("GarmeTec.intent.extra.CLASS_NAME", homework.getClassName());
                argBundle.putInt("GarmeTec.intent.extra.WORK_ID", homework.getWorkId());
                argBundle.putBoolean("GarmeTec.intent.extra.is_work_submitted", homework.isWorkSubmitted());
                argBundle.putInt("GarmeTec.intent.extra.APPROVAL_STATUS", homework.getApprovalStatus());
                // Work rows pass activityFrom as CALL_FROM. Notice rows pass the simple name of
                // PreviousNoticeFragment.
                argBundle.putString("GarmeTec.intent.extra.CALL_FROM", activityFrom);
                argBundle.putBoolean("GarmeTec.intent.extra.enable_comment", homework.isCommentEnabled());
                argBundle.putBoolean("GarmeTec.intent.extra.is_solution", homework.isSolution());
                argBundle.putString(AppUtils.KEY_ENTITY, homework.getEntity());
                argBundle.putParcelableArrayList("GarmeTec.intent.extra.IMAGES", homework.getAttachments());
                // The teacher id and the admin flag are fixed values for every row opened from
                // this list.
                argBundle.putString("GarmeTec.intent.extra.TEACHER_ID", "");
                argBundle.putBoolean("GarmeTec.intent.extra.is_admin", false);
                // The solution file and the video id are added only when non-empty, so otherwise
                // the detail screen finds neither key.
                if (!TextUtils.isEmpty(homework.getSolutionFile())) {
                    argBundle.putString(AppUtils.SOLUTION_FILE, homework.getSolutionFile());
                }

                if (!TextUtils.isEmpty(homework.getVideoId())) {
                    argBundle.putString(AppUtils.VIDEO, homework.getVideoId());
                }

                startActivity(new Intent(context, ViewDetailsActivity.class).putExtras(argBundle));
            }
        });
        // The notice adapter also receives the context, which the work adapter does not.
        noticeAdapter = new PreviousNoticeAdapter(context, new PreviousNoticeAdapter.NoticeClickListener() {
            @Override
            public void onItemClick(View view, Notice notice, int position) {
                argBundle = new Bundle();
                argBundle.putString("GarmeTec.intent.extra.TYPE", "NOTICE");
                argBundle.putString(AppUtils.KEY_ID, notice.getId());
                if (!TextUtils.isEmpty(notice.getDate())) {
                    // Runs of spaces are collapsed to one before the length check, so extra
                    // padding does not push a date-only value past the limit. Quotes are stripped
                    // before parsing "MM/dd/yyyy". A date with a time part is passed on as it is.
                    noticeDate = notice.getDate();
                    if (isShortDate(notice.getDate().replaceAll(" +", " "))) {
                        noticeDate = DateUtils.formatDate("MMM dd, yyyy", DateUtils.parseDate("MM/dd/yyyy", notice.getDate().replace("\"", "")));
                    }
                    argBundle.putString("GarmeTec.intent.extra.DATE", noticeDate);
                }

                // The selected date goes through the same length rule as the notice date and is
                // always put in the bundle, reformatted or not.
                selectedDate = notice.getSelectedDate();
                if (isShortDate(notice.getSelectedDate().replaceAll(" +", " "))) {
                    selectedDate = DateUtils.formatDate("MMM dd, yyyy", DateUtils.parseDate("MM/dd/yyyy", notice.getSelectedDate().replace("\"", "")));
                }
                argBundle.putString("GarmeTec.intent.extra.SELECTED_DATE", selectedDate);
                argBundle.putString("GarmeTec.intent.extra.DESCRIPTION", notice.getDescription());
                argBundle.putString("GarmeTec.intent.extra.CALL_FROM", PreviousNoticeFragment.class.getSimpleName());
                argBundle.putParcelableArrayList("GarmeTec.intent.extra.IMAGES", notice.getAttachments());
                argBundle.putString("extra_entity_for", notice.getEntityFor());
                argBundle.putBoolean("GarmeTec.intent.extra.enable_comment", notice.isCommentEnabled());
                argBundle.putBoolean("GarmeTec.intent.extra.is_solution", false);
                argBundle.putBoolean("GarmeTec.intent.extra.is_admin", false);
                // The same attachment list is stored under two keys, IMAGES and
                // AppUtils.EXTRA_ATTACHMENTS.
                argBundle.putParcelableArrayList(AppUtils.EXTRA_ATTACHMENTS, notice.getAttachments());
                argBundle.putString("GarmeTec.intent.extra.TEACHER_ID", "");
                argBundle.putInt("GarmeTec.intent.extra.WORK_ID", notice.getWorkId());
                // Only user type 3 gets APPROVAL_STATUS here, and as a boolean true. Work rows put
                // the same key as an int.
                if (SessionPrefs.getUserType(context) == 3) {
                    argBundle.putBoolean("GarmeTec.intent.extra.APPROVAL_STATUS", true);
                }
                startActivity(new Intent(context, ViewDetailsActivity.class).putExtras(argBundle));
            }
        });

        // The same layout manager goes to EndlessScrollListener, which reads it to tell when the
        // end of the list is near.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(activityFrom.equalsIgnoreCase("Homework") ? workAdapter : noticeAdapter);
        mRecyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // canLoadMore is cleared before the request. Further scroll events then cannot
                // start a second load of the same chunk. The answer sets it again (an empty page
                // or a short first page to false), and so does a scroll while offline, so the
                // next scroll retries.
                if (canLoadMore) {
                    canLoadMore = false;
                    if (NetworkChecker.isNetworkAvailable(context)) {
                        // The loaders' callbacks dismiss this dialog on success and on failure.
                        loadingDialog.show();
                        if (activityFrom.equalsIgnoreCase("Homework"))
                            loadWorks();
                        else
                            loadNotices();
                    } else {
                        canLoadMore = true;
                        Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * The saved context is used for toasts, preferences, the API client and intents until onDetach
     * clears it.
     */
    @Override
    public void onAttach(Context c) {
        super.onAttach(c);
        this.context = c;
    }

    /**
     * Adds one item with an icon and an empty title, always shown in the app bar. This runs only
     * because onActivityCreated calls setHasOptionsMenu(true).
     */
    @SuppressLint("AlwaysShowAction")
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Item id 1 is matched in onOptionsItemSelected.
        menu.add(0, 1, 1, "").setIcon(R.drawable.info).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);

    }

    /**
     * Order matters here. Views are bound before they are touched, and the arguments are read
     * before activityFrom is used. loadingDialog exists before the scroll listener can show it,
     * and the adapters exist before any response arrives.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_list, container, false);
        ButterKnife.bind(this, rootView);
        argBundle = getArguments();
        if (argBundle != null) {
            if (argBundle.containsKey("extra_activity_from"))
                activityFrom = argBundle.getString("extra_activity_from");
            if (argBundle.containsKey("GarmeTec.intent.extra.CALL_FROM"))
                callFrom = argBundle.getString("GarmeTec.intent.extra.CALL_FROM");
            // Read even when absent, in which case it defaults to 0.
            studentId = argBundle.getInt("GarmeTec.intent.extra.STUDENT_ID");
        }
        if (activityFrom.equalsIgnoreCase("Homework")) {
            // getConstantState().newDrawable().mutate() gives a private copy, so the colour filter
            // does not tint other users of the same drawable resource.
            Drawable icon = ContextCompat.getDrawable(context, R.drawable.homework).getConstantState().newDrawable().mutate();
            // MULTIPLY blends the icon's pixels with the tint colour.
            icon.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#aa6eab"), PorterDuff.Mode.MULTIPLY));
            mImgHW.setBackground(icon);
            mTxtEmpty.setText("Work not found.");
        } else {
            Drawable icon = ContextCompat.getDrawable(context, R.drawable.notice).getConstantState().newDrawable().mutate();
            icon.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#aa6eab"), PorterDuff.Mode.MULTIPLY));
            mImgHW.setBackground(icon);
            mTxtEmpty.setText("Notice not found.");
        }
        loadingDialog = new LoadingDialog(context, "Please wait...");
        setupRecyclerView();
        // When offline, no request starts here, and only the toast reports it.
        if (NetworkChecker.isNetworkAvailable(context)) {
            loadingDialog.show();
            // Subjects and works load in parallel under one dialog. The subject filter button is
            // shown only for the homework list.
            if (activityFrom.equalsIgnoreCase("Homework")) {
                loadSubjects();
                loadWorks();
                fab.setVisibility(View.VISIBLE);
            } else
                loadNotices();
        } else
            Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        return rootView;
    }

    /**
     * Dismisses a dialog that is still showing so it does not outlive the fragment's view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The callbacks check isAdded before touching this field, so a late answer after detach
     * returns early.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }

    /**
     * The floating button opens the subject filter, preselected with the current subjectId.
     */
    @OnClick(R.id.fab)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab:
                // Does nothing while subjects is empty, that is, before loadSubjects has filled it
                // or when no subjects came back.
                if (subjects != null && subjects.size() > 0) {
                    FragmentManager manager = getActivity().getSupportFragmentManager();
                    new SubjectFilterDialog(getActivity(), subjects, subjectId, new SubjectFilterDialog.SubjectSelectedListener() {
                        @Override
                        public void onSubjectSelected(int position, String name) {
                            if (NetworkChecker.isNetworkAvailable(context)) {
                                loadingDialog.show();
                                // The chosen position is stored, the adapter is emptied, and the
                                // cursor is reset to -1. The reload then asks for the first page
                                // of the new filter instead of adding to the old results.
                                subjectId = position;
                                workAdapter.clearItems();
                                chunkStart = -1;
                                loadWorks();
                            } else
                                Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                        }
                    }).show(manager, "");
                }
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Matches the id given in onCreateOptionsMenu. The sheet lists item kinds and statuses, so
        // a student viewing notices gets one entry, while another user type viewing homework gets
        // seven.
        if (item.getItemId() == 1) {
            // The cast requires the host to be an AppCompatActivity.
            FragmentManager manager = ((AppCompatActivity) context).getSupportFragmentManager();
            ArrayList<OptionItem> list = new ArrayList<>();

            if (activityFrom.equalsIgnoreCase("Homework")) {
                list.add(new OptionItem(R.drawable.ic_homework, "Homework", ""));
                list.add(new OptionItem(R.drawable.ic_test, "Test", ""));
                list.add(new OptionItem(R.drawable.ic_assignment, "Assignment", ""));
            }
            list.add(new OptionItem(R.drawable.add_event, "Save to Calender", ""));

            // User type 2 gets no approval entries. Every other user type gets all three.
            if (SessionPrefs.getUserType(context) != 2) {
                list.add(new OptionItem(R.drawable.ic_waiting, "Pending for approval", ""));
                list.add(new OptionItem(R.drawable.ic_approved, "Approved", ""));
                list.add(new OptionItem(R.drawable.ic_not_approved, "Not Approved", ""));
            }
            MenuBottomSheet menu = new MenuBottomSheet(context, list);
            menu.show(manager, "");
        }
        // Returns the superclass result even when item 1 was handled.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Requests one chunk of notices from the current cursor. For "ALL" the effective date is
     * today, and otherwise it is tomorrow, formatted "MMM dd, yyyy".
     */
    public void loadNotices() {
        JsonObject params = new JsonObject();
        Calendar calendar = Calendar.getInstance();
        if (!callFrom.equalsIgnoreCase("ALL")) {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }
        String effectiveDate = DateUtils.formatDate("MMM dd, yyyy", calendar.getTimeInMillis());

        // The chunk size is sent as a string here, while loadWorks sends it as a number.
        params.addProperty("ChunkSize", "20");
        params.addProperty("ChunkStart", chunkStart);
        params.addProperty("DbCon", SessionPrefs.getDbCon(context));
        params.addProperty("EffectiveDate", effectiveDate);
        params.addProperty("EffectiveText", callFrom);
        params.addProperty("StudentId", studentId);
        params.addProperty("Entity", SessionPrefs.getEntity(context));
        params.addProperty("EntityId", SessionPrefs.getNoticeEntityId(context));
        ApiClient.getInstance(context).getApiService().getNotices(AppUtils.getAuthToken(getActivity()), params).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (!isAdded()) return;
                // Paging is allowed again as soon as any answer arrives, and the lines below may
                // turn it off.
                canLoadMore = true;
                if (response.isSuccessful() && response.body() != null) {
                    String status = response.body().get("Status").getAsString();
                    if (status.equalsIgnoreCase("Success")) {
                        if (!response.body().get("Notices").isJsonNull()) {
                            JsonArray noticeArray = response.body().getAsJsonArray("Notices");
                            GsonBuilder gsonBuilder = new GsonBuilder();
                            gsonBuilder.setLenient();
                            gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                            Gson gson = gsonBuilder.create();
                            ArrayList<Notice> noticeArrayList = new ArrayList<>();
                            if (noticeArray.size() > 0) {
                                for (int i = 0; i < noticeArray.size(); i++) {
                                    Notice notice = gson.fromJson(noticeArray.get(i).getAsJsonObject(), Notice.class);
                                    noticeArrayList.add(notice);
                                    // The check runs for every item, so the last item decides.
                                    // chunkStart changes only after the last check, so the whole
                                    // first page sees -1. A first page of 7 items ends with false,
                                    // while a first page of 20, or any later page, ends with true.
                                    if (chunkStart == -1 && noticeArrayList.size() < 10)
                                        canLoadMore = false;
                                    else
                                        canLoadMore = true;
                                    // The last item's work id becomes the cursor for the next
                                    // chunk.
                                    if (i == noticeArray.size() - 1)
                                        chunkStart = notice.getWorkId();
                                }
                                noticeAdapter.setItems(noticeArrayList);
                                noticeAdapter.notifyDataSetChanged();
                            } else {
                                // An empty page stops paging. The empty-state layout appears only
                                // when that empty page was the first one.
                                canLoadMore = false;
                                if (chunkStart == -1) {
                                    mLayoutNoRecord.setVisibility(View.VISIBLE);
                                    mRecyclerView.setVisibility(View.GONE);
                                }
                            }
                        }
                    } else
                        Toast.makeText(context, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                // The dialog is dismissed for success, error status and HTTP failure alike.
                if (loadingDialog != null)
                    loadingDialog.dismissDialog(context);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (!isAdded()) return;
                // After a network failure the next scroll may try the same chunk again, because
                // chunkStart was not changed.
                canLoadMore = true;
                Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (loadingDialog != null) loadingDialog.dismissDialog(context);
            }
        });
    }

    /**
     * Same paging as loadNotices, but it sends the work entity id and the chosen SubjectId and has
     * no EffectiveText.
     */
    public void loadWorks() {
        JsonObject params = new JsonObject();
        Calendar calendar = Calendar.getInstance();
        if (!callFrom.equalsIgnoreCase("ALL")) {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }
        String effectiveDate = DateUtils.formatDate("MMM dd, yyyy", calendar.getTimeInMillis());

        params.addProperty("ChunkSize", 20);
        params.addProperty("ChunkStart", chunkStart);
        params.addProperty("DbCon", SessionPrefs.getDbCon(context));
        params.addProperty("EffectiveDate", effectiveDate);
        params.addProperty("StudentId", studentId);
        params.addProperty("Entity", SessionPrefs.getEntity(context));
        params.addProperty("EntityId", SessionPrefs.getWorkEntityId(context));
        params.addProperty("SubjectId", subjectId);
        ApiClient.getInstance(context).getApiService().getWorks(AppUtils.getAuthToken(getActivity()), params).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (!isAdded()) return;
                // Paging is allowed again as soon as any answer arrives, and the lines below may
                // turn it off.
                canLoadMore = true;
                if (response.isSuccessful() && response.body() != null) {
                    String status = response.body().get("Status").getAsString();
                    if (status.equalsIgnoreCase("Success")) {
                        if (!response.body().get("Works").isJsonNull()) {
                            JsonArray workArray = response.body().getAsJsonArray("Works");
                            GsonBuilder gsonBuilder = new GsonBuilder();
                            gsonBuilder.setLenient();
                            gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                            Gson gson = gsonBuilder.create();
                            ArrayList<Homework> workArrayList = new ArrayList<>();
                            if (workArray.size() > 0) {
                                for (int i = 0; i < workArray.size(); i++) {
                                    Homework homework = gson.fromJson(workArray.get(i).getAsJsonObject(), Homework.class);
                                    workArrayList.add(homework);
                                    // The last item decides, as in loadNotices. A first page of
                                    // fewer than 10 works ends paging, while a first page of 10 or
                                    // more, or any later page, keeps it on.
                                    if (chunkStart == -1 && workArrayList.size() < 10)
                                        canLoadMore = false;
                                    else
                                        canLoadMore = true;
                                    if (i == workArray.size() - 1)
                                        chunkStart = homework.getWorkId();
                                }
                                workAdapter.setItems(workArrayList);
                                workAdapter.notifyDataSetChanged();

                                // A non-empty page hides the empty state again. This matters after
                                // a filter change that follows an empty result.
                                mLayoutNoRecord.setVisibility(View.GONE);
                                mRecyclerView.setVisibility(View.VISIBLE);
                            } else {
                                // An empty later page only stops paging and keeps the rows already
                                // shown.
                                canLoadMore = false;
                                if (chunkStart == -1) {
                                    mLayoutNoRecord.setVisibility(View.VISIBLE);
                                    mRecyclerView.setVisibility(View.GONE);
                                }
                            }
                        }
                    } else
                        Toast.makeText(context, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                if (loadingDialog != null)
                    loadingDialog.dismissDialog(context);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (!isAdded()) return;
                // After a network failure the next scroll may try the same chunk again, because
                // chunkStart was not changed.
                canLoadMore = true;
                Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (loadingDialog != null) loadingDialog.dismissDialog(context);
            }
        });
    }

    /**
     * Turns on the options menu, so onCreateOptionsMenu and onOptionsItemSelected are called for
     * this fragment.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }
}
