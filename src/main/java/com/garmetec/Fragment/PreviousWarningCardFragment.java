/*
 * Lists warning cards of one card type, fetched from the web API, in a mode chosen by the
 * CALL_FROM argument. onCreateView binds the views, builds two adapters whose taps open a detail
 * screen, and reads the arguments. It then picks the adapter and header by mode and calls
 * loadWarningCards. That method builds a JSON request, sends it to one of four endpoints chosen by
 * the same mode, and either fills the active adapter with parsed DiaryItem objects or shows the
 * empty layout. An OK result from the detail screen (request 101) or the new-card screen (request
 * 102) reloads the list.
 */
package com.garmetec.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.base.ui.BaseFragment;
import core.network.NetworkChecker;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.garmetec.R;
import com.garmetec.adapter.BooleanTypeAdapter;
import com.garmetec.adapter.PreviousWarningCardStudentAdapter;
import com.garmetec.adapter.PreviousWarningCardTeacherListAdapter;
import com.garmetec.api.ApiClient;
import com.garmetec.db.DbConfigResolver;
import com.garmetec.model.DiaryItem;
import com.garmetec.model.StudentInfo;
import com.garmetec.ui.FragmentHolderActivity;
import com.garmetec.ui.WarningCardDetailActivity;
import com.garmetec.utils.AppUtils;
import com.garmetec.utils.LoadingDialog;
import com.garmetec.utils.SessionPrefs;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PreviousWarningCardFragment extends BaseFragment implements View.OnClickListener {
    public static String TAG = "PreviousWarningCardFragment";

    @BindView(R.id.recyclerPreviousWork)
    RecyclerView mRecyclerPreviousCard;

    @BindView(R.id.relative_no_record)
    RelativeLayout mLayoutNoRecord;

    @BindView(R.id.txtAdmissionCode)
    TextView mTxtAdmissionNo;

    @BindView(R.id.txtName)
    TextView mTxtName;

    @BindView(R.id.txtClass)
    TextView mTxtClass;

    @BindView(R.id.layoutStudentDetail)
    LinearLayout mLayoutStudentDetail;

    @BindView(R.id.empty_text)
    TextView mTxtEmpty;

    /**
     * The default "" matches no mode. Without a known CALL_FROM (for example "Dashboard"), the
     * student list shows the cards of the STUDENT_ID argument, requested in the final else branch.
     */
    private String callFrom = "";
    /**
     * Created in onCreateView and shown by loadWarningCards, so loadWarningCards must not run
     * before onCreateView.
     */
    private LoadingDialog loadingDialog;
    private StudentInfo studentInfo;
    /**
     * Used only in "Teacher" mode, while studentAdapter serves every other mode; an empty response
     * clears both.
     */
    private PreviousWarningCardTeacherListAdapter teacherAdapter;
    private PreviousWarningCardStudentAdapter studentAdapter;
    /**
     * Set in onAttach and nulled in onDestroy; the request callbacks return early when the
     * fragment is not added, before they touch it.
     */
    private Context context;
    /**
     * teacherId is sent as "Id" in every request except "Student" mode, which overwrites it with
     * studentId; cardType stays "W" unless a card_type argument is given, and dbConnection stays
     * null without its argument.
     */
    private String teacherId = "", cardType = "W", studentId = "", dbConnection;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The add icon appears only in "Student" mode with a warning-card access value of 1; its
        // item id 1 is the one onOptionsItemSelected checks.
        if (callFrom.equalsIgnoreCase("Student") && SessionPrefs.getWarningCardAccess(getActivity()) == 1) {
            menu.add(Menu.NONE, 1, 1, "")
                    .setIcon(getResources().getDrawable(R.drawable.ic_add_circle_outline_white))
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.previous_warning_card_fragment, container, false);
        // Must run before any bound field below is used, because the fields are null until bound.
        ButterKnife.bind(this, view);

        // Created here, before loadWarningCards at the end of this method calls show() on it.
        loadingDialog = new LoadingDialog(context, "Please wait...");
        mRecyclerPreviousCard.setVisibility(View.VISIBLE);
        mRecyclerPreviousCard.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mRecyclerPreviousCard.setLayoutManager(linearLayoutManager);
        // Tapping a teacher-list card opens the detail screen with the item, card type and mode,
        // but without a teacher id; an OK result under request 101 reloads the list.
        teacherAdapter = new PreviousWarningCardTeacherListAdapter(new PreviousWarningCardTeacherListAdapter.TeacherCardClickListener() {
            @Override
            public void onItemClick(View view, DiaryItem diaryItem) {
                startActivityForResult(new Intent(context, WarningCardDetailActivity.class)
                        .putExtra("GarmeTec.intent.extra.diary_item", diaryItem)
                        .putExtra("GarmeTec.intent.extra.card_type", cardType)
                        .putExtra("GarmeTec.intent.extra.CALL_FROM", callFrom), 101);
            }
        });

        // Same as the teacher listener, but it also passes teacherId; an empty string is passed
        // when no TEACHER_ID argument was given.
        studentAdapter = new PreviousWarningCardStudentAdapter(new PreviousWarningCardStudentAdapter.StudentCardClickListener() {
            @Override
            public void onItemClick(View view, DiaryItem diaryItem) {
                startActivityForResult(new Intent(context, WarningCardDetailActivity.class)
                        .putExtra("GarmeTec.intent.extra.diary_item", diaryItem)
                        .putExtra("GarmeTec.intent.extra.card_type", cardType)
                        .putExtra("GarmeTec.intent.extra.TEACHER_ID", teacherId)
                        .putExtra("GarmeTec.intent.extra.CALL_FROM", callFrom), 101);
            }
        });

        Bundle bundle = getArguments();
        // Only keys that are present replace the defaults, so missing arguments keep "", "W" or
        // null as set in the field declarations.
        if (bundle != null) {
            if (bundle.containsKey("GarmeTec.intent.extra.diary_item")) {
                // The student parcel arrives under the diary_item key; it fills the header and, in
                // "IssueStudentCard" mode, supplies StudentId for the request.
                studentInfo = bundle.getParcelable("GarmeTec.intent.extra.diary_item");
            }
            if (bundle.containsKey("GarmeTec.intent.extra.CALL_FROM")) {
                callFrom = bundle.getString("GarmeTec.intent.extra.CALL_FROM");
            }
            if (bundle.containsKey("GarmeTec.intent.extra.TEACHER_ID")) {
                teacherId = bundle.getString("GarmeTec.intent.extra.TEACHER_ID");
            }
            if (bundle.containsKey("GarmeTec.intent.extra.STUDENT_ID")) {
                studentId = bundle.getString("GarmeTec.intent.extra.STUDENT_ID");
            }
            if (bundle.containsKey(AppUtils.DBCONNECTION)) {
                dbConnection = bundle.getString(AppUtils.DBCONNECTION);
            }
            if (bundle.containsKey("GarmeTec.intent.extra.card_type")) {
                cardType = bundle.getString("GarmeTec.intent.extra.card_type");
            }
        }

        // "Student" hides the header but still fills it, "Teacher" uses the teacher adapter, and
        // "IssueStudentCard" shows the header. Any other mode uses the student adapter and leaves
        // the header as the layout inflates it.
        if (callFrom.equalsIgnoreCase("Student")) {
            mRecyclerPreviousCard.setAdapter(studentAdapter);
            mLayoutStudentDetail.setVisibility(View.GONE);
            if (studentInfo != null) {
                mTxtName.setText(studentInfo.getName());
                mTxtClass.setText(studentInfo.getClassName());
                mTxtAdmissionNo.setText(studentInfo.getAdmissionNo());
            }
        } else if (callFrom.equalsIgnoreCase("Teacher")) {
            mRecyclerPreviousCard.setAdapter(teacherAdapter);
            mLayoutStudentDetail.setVisibility(View.GONE);
        } else if (callFrom.equalsIgnoreCase("IssueStudentCard")) {
            mRecyclerPreviousCard.setAdapter(studentAdapter);
            mLayoutStudentDetail.setVisibility(View.VISIBLE);
            if (studentInfo != null) {
                mTxtName.setText(studentInfo.getName());
                mTxtClass.setText(studentInfo.getClassName());
                mTxtAdmissionNo.setText(studentInfo.getAdmissionNo());
            }
        } else {
            mRecyclerPreviousCard.setAdapter(studentAdapter);
        }
        // Runs after the adapter is chosen and the dialog is created, since the response handler
        // fills the adapter and dismisses the dialog.
        loadWarningCards();
        // Comes after callFrom is parsed, because onCreateOptionsMenu reads it to decide on the
        // add icon.
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissing here keeps the dialog from outliving the view; a callback that arrives later
        // skips its own dismiss because the fragment is no longer added.
        if (loadingDialog != null) {
            loadingDialog.dismissDialog(context);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        context = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Opens FragmentHolderActivity hosting NewWarningCardFragment with the mode, card type and
        // student id; an OK result under request 102 reloads the list.
        if (id == 1) {
            Intent newCardIntent = new Intent(getActivity(), FragmentHolderActivity.class);
            newCardIntent.putExtra("GarmeTec.intent.extra.frag_tag", NewWarningCardFragment.TAG);
            newCardIntent.putExtra("GarmeTec.intent.extra.CALL_FROM", callFrom);
            newCardIntent.putExtra("GarmeTec.intent.extra.card_type", cardType);
            newCardIntent.putExtra("GarmeTec.intent.extra.STUDENT_ID", studentId);
            newCardIntent.putExtra("GarmeTec.intent.extra.IS_FINISH", true);
            startActivityForResult(newCardIntent, 102);
        }

        return super.onOptionsItemSelected(item);
    }

    public void loadWarningCards() {
        // Offline, only a toast is shown: the dialog is not shown and the list keeps its current
        // rows.
        if (!NetworkChecker.isNetworkAvailable(context)) {
            Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        loadingDialog.show();
        JsonObject jsonObject = new JsonObject();
        // Defaults to the session value; a dbConnection argument other than "-1" is resolved
        // instead, so null or "-1" both keep the session value.
        String dbCon = SessionPrefs.getDbCon(context);
        if (dbConnection != null && !dbConnection.equalsIgnoreCase("-1")) {
            dbCon = new DbConfigResolver().resolveDbCon(context, dbConnection);
        }
        jsonObject.addProperty("DbCon", dbCon);
        jsonObject.addProperty("Id", teacherId);
        jsonObject.addProperty("CardType", cardType);
        Call<JsonObject> call;
        // Endpoint choice by mode: "Teacher" sends Id=teacherId, "IssueStudentCard" adds StudentId
        // from studentInfo, and "Student" replaces Id with studentId. Any other mode keeps
        // Id=teacherId and adds StudentId=studentId.
        if (callFrom.equalsIgnoreCase("Teacher")) {
            call = ApiClient.getInstance(context).getApiService().getTeacherWarningCards(AppUtils.getAuthToken(getActivity()), jsonObject);
        } else if (!TextUtils.isEmpty(callFrom) && callFrom.equalsIgnoreCase("IssueStudentCard")) {
            // Precondition: this mode needs the diary_item parcel, because studentInfo is
            // dereferenced without a null check.
            jsonObject.addProperty("StudentId", studentInfo.getStudentId());
            call = ApiClient.getInstance(context).getApiService().getIssuedStudentCards(AppUtils.getAuthToken(getActivity()), jsonObject);
        } else if (callFrom.equalsIgnoreCase("Student")) {
            jsonObject.addProperty("Id", studentId);
            call = ApiClient.getInstance(context).getApiService().getStudentWarningCards(AppUtils.getAuthToken(getActivity()), jsonObject);
        } else {
            jsonObject.addProperty("StudentId", studentId);
            call = ApiClient.getInstance(context).getApiService().getWarningCardsForStudent(AppUtils.getAuthToken(getActivity()), jsonObject);
        }

        // Asynchronous; Retrofit on Android runs these callbacks on the main thread, so they may
        // touch views directly.
        call.enqueue(new Callback<JsonObject>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A response that arrives after the fragment is detached is dropped, because its
                // views and context may already be gone.
                if (!isAdded()) return;
                if (response.isSuccessful() && response.body() != null) {
                    // Status is compared case-insensitively; anything but "Success" shows the
                    // server's Message instead.
                    String status = response.body().get("Status").getAsString();
                    if (status.equalsIgnoreCase("Success")) {

                        JsonObject jsonObject = response.body();
                        // A JSON null WarningCards changes nothing: the current rows and the empty
                        // layout stay as they were.
                        if (!jsonObject.get("WarningCards").isJsonNull()) {
                            JsonArray jsonArray = jsonObject.getAsJsonArray("WarningCards");

                            GsonBuilder gsonBuilder = new GsonBuilder();
                            gsonBuilder.disableHtmlEscaping(); // disabling hmtl tag escaping
                            // The BooleanTypeAdapter is registered for primitive boolean fields of
                            // DiaryItem, so those fields are read through it rather than Gson's
                            // default.
                            gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter()); // adding custom boolean type adapter
                            Gson gson = gsonBuilder.create();
                            ArrayList<DiaryItem> diaryBeanList = new ArrayList<>();

                            // A null or zero-length array takes the empty branch, so a reload that
                            // returns no cards removes the rows from an earlier load.
                            if (jsonArray != null && jsonArray.size() > 0) {
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    diaryBeanList.add(gson.fromJson(jsonArray.get(i).getAsJsonObject(), DiaryItem.class));
                                }

                                // Every mode but "Teacher" shows the student list.
                                if (!callFrom.equalsIgnoreCase("Teacher")) {
                                    // Clearing before adding makes each reload replace the rows
                                    // rather than append to them.
                                    studentAdapter.clearItems();
                                    studentAdapter.addItems(diaryBeanList);
                                } else if (callFrom.equalsIgnoreCase("Teacher")) {
                                    teacherAdapter.clearItems();
                                    teacherAdapter.addItems(diaryBeanList);
                                }
                                mLayoutNoRecord.setVisibility(View.GONE);
                            } else {
                                // The empty text is set only in the three named modes; in any
                                // other mode it keeps the layout's text.
                                if (callFrom.equalsIgnoreCase("Student") ||
                                        callFrom.equalsIgnoreCase("Teacher") || callFrom.equalsIgnoreCase("IssueStudentCard")) {
                                    mTxtEmpty.setText("No card issued.");
                                }
                                mLayoutNoRecord.setVisibility(View.VISIBLE);
                                teacherAdapter.clearItems();
                                studentAdapter.clearItems();
                            }
                        }

                    } else {
                        // Shown when Status is not "Success"; the body must carry a Message field
                        // here.
                        String message = response.body().get("Message").getAsString();
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Covers HTTP errors and empty bodies by showing the HTTP reason phrase.
                    Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                }
                // Reached on every response path after the isAdded check, so the dialog closes
                // whether or not the call succeeded.
                if (loadingDialog != null) {
                    loadingDialog.dismissDialog(context);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (!isAdded()) return;
                // Covers network and parsing failures; the list keeps its current rows.
                Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (loadingDialog != null) {
                    loadingDialog.dismissDialog(context);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the detail screen (101) and the new-card screen (102) trigger a reload only on
        // RESULT_OK; cancelled results and other codes leave the list as it is.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            loadWarningCards();
        } else if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
            loadWarningCards();
        }
    }
}
