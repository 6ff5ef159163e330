/*
 * Shows a two-column grid of subjects whose performance can be viewed, and opens the per-subject
 * results screen when one is tapped. onCreate reads the launch extras, prepares the grid and the
 * tinted empty-state image, then chooses a loader by the extra_activity_from value: TestAdmin and
 * teacherPerformance go through loadTeacherSubjects, and every other value goes through
 * loadStudentSubjects. Both loaders post a JSON body holding the session's DbCon and the current
 * classId. They parse the Subjects array of the reply into SubjectItem objects and hand them to
 * the one shared adapter. onCreate shows the loading dialog before either loader runs, and each
 * callback and onDestroy dismiss it.
 */
package com.garmetec.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garmetec.R;
import com.garmetec.adapter.BooleanTypeAdapter;
import com.garmetec.adapter.SyllabusCoveredAdapter;
import com.garmetec.api.ApiClient;
import com.garmetec.model.SubjectItem;
import com.garmetec.utils.AppUtils;
import com.garmetec.utils.LoadingDialog;
import com.garmetec.utils.SessionPrefs;

import core.base.ui.BaseActivity;
import core.network.NetworkChecker;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PerformanceActivity extends BaseActivity {
    private String className;
    /**
     * Starts as the CLASS_ID int extra, which is 0 when the key is absent because Bundle.getInt
     * defaults to 0. For student-path origins other than ParentPerformance, onCreate overwrites it
     * with the session's class id before loading.
     */
    int classId;
    /**
     * Origin tag that selects the loader and some request fields. onCreate calls equalsIgnoreCase
     * on it, so every launch must carry the extra_activity_from extra.
     */
    private String activityFrom;
    /**
     * Sent as StudentId only for the ParentPerformance origin. It is forwarded to the tab screen
     * as a string.
     */
    int studentId;

    @BindView(R.id.recyclerPreviousWork)
    RecyclerView mRecyclerView;

    @BindView(R.id.relative_no_record)
    RelativeLayout mLayoutNoRecord;

    @BindView(R.id.headerbar)
    LinearLayout mLayout;

    @BindView(R.id.image_no_record)
    ImageView mImgHW;

    @BindView(R.id.empty_text)
    TextView mTxtEmpty;

    private LoadingDialog progressDialog;

    /**
     * Created once in onCreate and reused by both loaders. Each successful, non-empty response
     * attaches it to the grid and gives it the new list.
     */
    private SyllabusCoveredAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_list;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        mLayout.setVisibility(View.VISIBLE);
        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        }

        progressDialog = new LoadingDialog(this, "please wait...");

        // Without extras, activityFrom stays null and the title is never set. The origin checks
        // further down call methods on activityFrom.
        if (getIntent().getExtras() != null) {
            activityFrom = getIntent().getExtras().getString("extra_activity_from");
            classId = getIntent().getExtras().getInt("GarmeTec.intent.extra.CLASS_ID");
            studentId = getIntent().getExtras().getInt("GarmeTec.intent.extra.STUDENT_ID");
            // The CLASS_NAME extra, when present, becomes the title. Otherwise the title is the
            // formatted word Results.
            if (getIntent().getExtras().containsKey("GarmeTec.intent.extra.CLASS_NAME")) {
                if (hasToolbar()) getSupportActionBar().setTitle(getIntent().getExtras().getString("GarmeTec.intent.extra.CLASS_NAME"));
            } else {
                if (hasToolbar()) getSupportActionBar().setTitle(AppUtils.formatTitle("Results"));
            }
            // Read even when the key is absent, leaving className null. The value is forwarded as
            // it is to the tab screen.
            className = getIntent().getExtras().getString("GarmeTec.intent.extra.CLASS_NAME");
        }

        mRecyclerView.setHasFixedSize(true);
        // Two columns, vertical scrolling, not reversed.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 2, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);

        Drawable unwrappedDrawable = ContextCompat.getDrawable(this, R.drawable.performance);
        // newDrawable().mutate() gives this view its own copy of the drawable state. Without it,
        // the colour filter below would also tint other drawables loaded from the same resource.
        Drawable wrappedDrawable = unwrappedDrawable.getConstantState().newDrawable().mutate();
        // MULTIPLY scales each pixel by the orange colour, so white areas become that orange and
        // transparent areas stay transparent.
        wrappedDrawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#FC4C02"), PorterDuff.Mode.MULTIPLY));
        mImgHW.setBackground(wrappedDrawable);

        mTxtEmpty.setText("Performance not found.");

        // Tapping a subject opens PerformanceTabActivity. classId and studentId go through
        // String.valueOf because that screen reads them with getString, which returns null for int
        // extras.
        adapter = new SyllabusCoveredAdapter(new SyllabusCoveredAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, SubjectItem course, int position) {
                Intent intent = new Intent(PerformanceActivity.this, PerformanceTabActivity.class);
                intent.putExtra("GarmeTec.intent.extra.SUBJECT", course.getSubjectName());
                intent.putExtra("GarmeTec.intent.extra.CLASS_NAME", className);
                intent.putExtra("GarmeTec.intent.extra.CLASS_ID", String.valueOf(classId));
                intent.putExtra("GarmeTec.intent.extra.SUBID", course.getSubjectId());
                intent.putExtra("extra_activity_from", activityFrom);
                intent.putExtra("GarmeTec.intent.extra.STUDENT_ID", String.valueOf(studentId));
                startActivity(intent);
            }
        });

        if (!(activityFrom.equalsIgnoreCase("TestAdmin")) && !(activityFrom.equalsIgnoreCase("teacherPerformance"))) {
            // The dialog is shown only when a request is actually sent. Offline, a toast appears
            // and the grid gets no adapter.
            if (NetworkChecker.isNetworkAvailable(this)) {
                progressDialog.show();
                if (!activityFrom.equalsIgnoreCase("ParentPerformance")) {
                    // Integer.parseInt throws NumberFormatException if the stored class id is not
                    // a decimal integer. For ParentPerformance, the CLASS_ID extra is kept
                    // instead.
                    classId = Integer.parseInt(SessionPrefs.getClassId(this));
                }
                loadStudentSubjects();
            } else {
                Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            }
        } else {
            if (NetworkChecker.isNetworkAvailable(this)) {
                progressDialog.show();
                loadTeacherSubjects();
            } else {
                Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // The toolbar's up arrow closes this screen. Returning true below marks the item as
            // handled, and every other item goes to the superclass.
            case android.R.id.home:
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Builds a body with the session's DbCon and this screen's ClassId, adds StudentId or
     * TeacherId depending on the user type, and sends it to one of three subject endpoints. The
     * reply is handled the same way as in loadStudentSubjects.
     */
    private void loadTeacherSubjects() {
        JsonObject jobj = new JsonObject();
        jobj.addProperty("DbCon", SessionPrefs.getDbCon(this));
        jobj.addProperty("ClassId", classId);

        // The class-subjects call is the default. It is kept for user types other than 2 and 3,
        // and for type 3 when the origin is ParentPerformance.
        Call<JsonObject> mCall = ApiClient.getInstance(this).getApiService().getClassSubjects(AppUtils.getAuthToken(this), jobj);
        // User type 2 requests by student, type 3 by teacher (except when viewing a parent's results)
        if (SessionPrefs.getUserType(this) == 2) {
            jobj.addProperty("StudentId", SessionPrefs.getStudentId(this));
            mCall = ApiClient.getInstance(this).getApiService().getStudentSubjects(AppUtils.getAuthToken(this), jobj);
        } else if (SessionPrefs.getUserType(this) == 3 && !activityFrom.equalsIgnoreCase("ParentPerformance")) {
            jobj.addProperty("TeacherId", SessionPrefs.getTeacherId(this));
            mCall = ApiClient.getInstance(this).getApiService().getTeacherSubjects(AppUtils.getAuthToken(this), jobj);
        }

        mCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The subject list is used only after four checks pass in turn: HTTP success, a
                // non-null body, a Status equal to Success ignoring case, and a Subjects value
                // that is not JSON null. A non-Success status shows the body's Message, and the
                // other failures show the HTTP reason phrase.
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                            // A JSON null Subjects value leaves both the grid and the no-record
                            // view as they were.
                            if (!response.body().get("Subjects").isJsonNull()) {
                                JsonArray subjectArray = response.body().getAsJsonArray("Subjects");
                                GsonBuilder gsonBuilder = new GsonBuilder();
                                // A fresh lenient Gson is built for each response, and
                                // BooleanTypeAdapter is registered for the primitive boolean
                                // fields of SubjectItem.
                                gsonBuilder.setLenient();
                                gsonBuilder.registerTypeAdapter(Boolean.TYPE, new BooleanTypeAdapter());
                                Gson gson = gsonBuilder.create();

                                ArrayList<SubjectItem> items = new ArrayList<>();
                                // Example: a Subjects array of three objects yields three
                                // SubjectItem entries and hides the no-record view. An empty array
                                // shows the no-record view and leaves any items already attached
                                // in place.
                                if (subjectArray.size() > 0) {
                                    for (int i = 0; i < subjectArray.size(); i++) {
                                        SubjectItem subject = gson.fromJson(subjectArray.get(i).getAsJsonObject(), SubjectItem.class);
                                        items.add(subject);
                                    }
                                    // Attaching the same adapter instance again on each response
                                    // leaves the grid bound to it. setItems receives the new list
                                    // and notifyDataSetChanged redraws the grid.
                                    mRecyclerView.setAdapter(adapter);
                                    adapter.setItems(items);
                                    adapter.notifyDataSetChanged();
                                    mLayoutNoRecord.setVisibility(View.GONE);
                                } else {
                                    mLayoutNoRecord.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            Toast.makeText(PerformanceActivity.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(PerformanceActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(PerformanceActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
                // Reached on every onResponse path, so the dialog shown in onCreate closes
                // whatever the outcome.
                if (progressDialog != null) {
                    progressDialog.dismissDialog(PerformanceActivity.this);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Retrofit calls onFailure for network errors and for replies it could not
                // process. Only a generic not-responding toast is shown, and the grid keeps its
                // previous state.
                Toast.makeText(PerformanceActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (progressDialog != null) {
                    progressDialog.dismissDialog(PerformanceActivity.this);
                }
            }
        });
    }

    /**
     * Posts DbCon, ClassId and StudentId to the student-subjects endpoint, then fills the grid
     * with the same checks and parsing as loadTeacherSubjects.
     */
    private void loadStudentSubjects() {
        JsonObject jobj = new JsonObject();
        jobj.addProperty("DbCon", SessionPrefs.getDbCon(this));
        jobj.addProperty("ClassId", classId);

        // Example: a parent viewing a child sends the STUDENT_ID extra, such as 42, as StudentId.
        // Any other student-path origin sends the logged-in session's student id and ignores the
        // extra.
        if (!activityFrom.equalsIgnoreCase("ParentPerformance")) {
            jobj.addProperty("StudentId", SessionPrefs.getStudentId(this));
        } else {
            jobj.addProperty("StudentId", studentId);
        }

        ApiClient.getInstance(this).getApiService().getStudentSubjects(AppUtils.getAuthToken(this), jobj).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                            if (!response.body().get("Subjects").isJsonNull()) {
                                JsonArray subjectArray = response.body().getAsJsonArray("Subjects");
                                GsonBuilder gsonBuilder = new GsonBuilder();
                                gsonBuilder.setLenient();
                                gsonBuilder.registerTypeAdapter(Boolean.TYPE, new BooleanTypeAdapter());
                                Gson gson = gsonBuilder.create();

                                ArrayList<SubjectItem> subjects = new ArrayList<>();
                                if (subjectArray.size() > 0) {
                                    for (int i = 0; i < subjectArray.size(); i++) {
                                        SubjectItem subject = gson.fromJson(subjectArray.get(i).getAsJsonObject(), SubjectItem.class);
                                        subjects.add(subject);
                                    }
                                    mRecyclerView.setAdapter(adapter);
                                    adapter.setItems(subjects);
                                    adapter.notifyDataSetChanged();
                                    mLayoutNoRecord.setVisibility(View.GONE);
                                } else {
                                    mLayoutNoRecord.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            Toast.makeText(PerformanceActivity.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(PerformanceActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(PerformanceActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
                if (progressDialog != null) {
                    progressDialog.dismissDialog(PerformanceActivity.this);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(PerformanceActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (progressDialog != null) {
                    progressDialog.dismissDialog(PerformanceActivity.this);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Closes the dialog in case a request is still pending when the activity is destroyed, so
        // its window is not left attached to a finished activity.
        if (progressDialog != null) {
            progressDialog.dismissDialog(this);
        }
        super.onDestroy();
    }
}
