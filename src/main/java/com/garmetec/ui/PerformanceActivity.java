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

import core.base.activity.BaseActivity;
import core.network.util.NetworkChecker;

import e.f.c.f_2;
import e.f.c.g_2;
import e.f.c.i_2;
import e.f.c.o_2;

import java.util.ArrayList;

import p.b_2;
import p.d_2;
import p.r;

/**
 * Lists subjects in a two-column grid. Tapping one opens PerformanceTabActivity with the subject,
 * class, student and origin passed along.
 */
public class PerformanceActivity extends BaseActivity {
    private String className;
    int classId;
    private String activityFrom;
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

    private SyllabusCoveredAdapter adapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_list;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        mLayout.setVisibility(View.VISIBLE);
        if (hasToolbar()) {
            R(getToolbar());
            K().u(true);
            K().y(AppUtils.loadDrawable(this, R.drawable.ic_up));
        }

        // This is created before any request starts, because both request callbacks dismiss it.
        progressDialog = new LoadingDialog(this, "please wait...");

        if (getIntent().getExtras() != null) {
            activityFrom = getIntent().getExtras().getString("extra_activity_from");
            // getInt yields 0 when the key is absent, so a missing class or student id reaches the
            // request as 0.
            classId = getIntent().getExtras().getInt("GarmeTec.intent.extra.CLASS_ID");
            studentId = getIntent().getExtras().getInt("GarmeTec.intent.extra.STUDENT_ID");
            if (getIntent().getExtras().containsKey("GarmeTec.intent.extra.CLASS_NAME")) {
                if (hasToolbar()) K().B(getIntent().getExtras().getString("GarmeTec.intent.extra.CLASS_NAME"));
            } else {
                // Without a CLASS_NAME key the title falls back to Results, and className stays
                // null and is forwarded as null.
                if (hasToolbar()) K().B(AppUtils.formatTitle("Results"));
            }
            className = getIntent().getExtras().getString("GarmeTec.intent.extra.CLASS_NAME");
        }

        mRecyclerView.setHasFixedSize(true);
        // Two columns, scrolling vertically, not reversed.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 2, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);

        Drawable unwrappedDrawable = ContextCompat.getDrawable(this, R.drawable.performance);
        // Drawables loaded from one resource share a constant state. Copying and mutating first
        // keeps the color filter below from tinting every other use of this drawable.
        Drawable wrappedDrawable = unwrappedDrawable.getConstantState().newDrawable().mutate();
        wrappedDrawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#FC4C02"), PorterDuff.Mode.MULTIPLY));
        mImgHW.setBackground(wrappedDrawable);

        mTxtEmpty.setText("Performance not found.");

        adapter = new SyllabusCoveredAdapter(new SyllabusCoveredAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, SubjectItem course, int po) {
                Intent intent = new Intent(PerformanceActivity.this, PerformanceTabActivity.class);
                intent.putExtra("GarmeTec.intent.extra.SUBJECT", course.getSubjectName());
                intent.putExtra("GarmeTec.intent.extra.CLASS_NAME", className);
                // Class and student ids are sent as strings because PerformanceTabActivity reads
                // both with getString. Putting ints here would make those reads return null.
                intent.putExtra("GarmeTec.intent.extra.CLASS_ID", String.valueOf(classId));
                intent.putExtra("GarmeTec.intent.extra.SUBID", course.getSubjectId());
                intent.putExtra("extra_activity_from", activityFrom);
                intent.putExtra("GarmeTec.intent.extra.STUDENT_ID", String.valueOf(studentId));
                startActivity(intent);
            }
        });

        // extra_activity_from must be present, since it is compared here without a null check.
        // TestAdmin and teacherPerformance load class subjects; every other origin loads the
        // student's subjects.
        if (!(activityFrom.equalsIgnoreCase("TestAdmin")) && !(activityFrom.equalsIgnoreCase("teacherPerformance"))) {
            if (NetworkChecker.isOnline(this)) {
                progressDialog.show();
                if (!activityFrom.equalsIgnoreCase("ParentPerformance")) {
                    // Outside the parent flow, the class comes from the session and replaces the
                    // CLASS_ID extra read above. The stored value must be a decimal integer
                    // string, or parseInt throws NumberFormatException.
                    classId = Integer.parseInt(SessionPrefs.getClassId(this));
                }
                loadStudentSubjects();
            } else {
                Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            }
        } else {
            if (NetworkChecker.isOnline(this)) {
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

            // The up arrow closes this screen.
            case android.R.id.home:
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private void loadTeacherSubjects() {
        o_2 jobj = new o_2();
        jobj.x("DbCon", SessionPrefs.getDbCon(this));
        jobj.w("ClassId", classId);

        // The class-subjects call is the default. Student users, and teachers outside the parent
        // flow, replace it below. DbCon and ClassId are set first because every variant sends
        // them.
        b_2<o_2> mCall = ApiClient.getInstance(this).getApiService().getClassSubjects(AppUtils.getAuthToken(this), jobj);
        // User type 2 requests by student, type 3 by teacher (except when viewing a parent's results)
        if (SessionPrefs.getUserType(this) == 2) {
            jobj.x("StudentId", SessionPrefs.getStudentId(this));
            mCall = ApiClient.getInstance(this).getApiService().getStudentSubjects(AppUtils.getAuthToken(this), jobj);
        } else if (SessionPrefs.getUserType(this) == 3 && !activityFrom.equalsIgnoreCase("ParentPerformance")) {
            jobj.x("TeacherId", SessionPrefs.getTeacherId(this));
            mCall = ApiClient.getInstance(this).getApiService().getTeacherSubjects(AppUtils.getAuthToken(this), jobj);
        }

        mCall.K0(new d_2<o_2>() {
            @Override
            public void a(b_2<o_2> call, r<o_2> response) {
                if (response.d()) {
                    if (response.a() != null) {
                        if (response.a().D("Status").m().equalsIgnoreCase("Success")) {
                            if (!response.a().D("Subjects").o()) {
                                i_2 jsonarr = response.a().E("Subjects");
                                g_2 gsonBuilder = new g_2();
                                gsonBuilder.c();
                                gsonBuilder.d(Boolean.TYPE, new BooleanTypeAdapter());
                                f_2 gson = gsonBuilder.b();

                                ArrayList<SubjectItem> items = new ArrayList<>();
                                if (jsonarr.size() > 0) {
                                    for (int i = 0; i < jsonarr.size(); i++) {
                                        SubjectItem studentTaskList = gson.f(jsonarr.v(i).k(), SubjectItem.class);
                                        items.add(studentTaskList);
                                    }
                                    // The adapter is attached only once a non-empty list arrives,
                                    // so until then the grid has no adapter. An empty list shows
                                    // the no-record layout instead.
                                    mRecyclerView.setAdapter(adapter);
                                    adapter.setItems(items);
                                    adapter.notifyDataSetChanged();
                                    mLayoutNoRecord.setVisibility(View.GONE);
                                } else {
                                    mLayoutNoRecord.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            Toast.makeText(PerformanceActivity.this, response.a().D("Message").m(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(PerformanceActivity.this, response.e(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(PerformanceActivity.this, response.e(), Toast.LENGTH_SHORT).show();
                }
                // This runs on every response path, including non-success and missing-body cases,
                // so the dialog shown in onCreate does not stay up.
                if (progressDialog != null) {
                    progressDialog.dismissDialog(PerformanceActivity.this);
                }
            }

            @Override
            public void b(b_2<o_2> call, Throwable t) {
                Toast.makeText(PerformanceActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (progressDialog != null) {
                    progressDialog.dismissDialog(PerformanceActivity.this);
                }
            }
        });
    }

    private void loadStudentSubjects() {
        o_2 jobj = new o_2();
        jobj.x("DbCon", SessionPrefs.getDbCon(this));
        jobj.w("ClassId", classId);

        // A parent views the student id passed in the intent. Every other origin sends the
        // logged-in student's id from the session.
        if (!activityFrom.equalsIgnoreCase("ParentPerformance")) {
            jobj.x("StudentId", SessionPrefs.getStudentId(this));
        } else {
            jobj.w("StudentId", studentId);
        }

        ApiClient.getInstance(this).getApiService().getStudentSubjects(AppUtils.getAuthToken(this), jobj).K0(new d_2<o_2>() {
            @Override
            public void a(b_2<o_2> call, r<o_2> response) {
                if (response.d()) {
                    if (response.a() != null) {
                        if (response.a().D("Status").m().equalsIgnoreCase("Success")) {
                            if (!response.a().D("Subjects").o()) {
                                i_2 jsonarr = response.a().E("Subjects");
                                g_2 gsonBuilder = new g_2();
                                gsonBuilder.c();
                                gsonBuilder.d(Boolean.TYPE, new BooleanTypeAdapter());
                                f_2 gson = gsonBuilder.b();

                                ArrayList<SubjectItem> images = new ArrayList<>();
                                if (jsonarr.size() > 0) {
                                    for (int i = 0; i < jsonarr.size(); i++) {
                                        SubjectItem studentTaskList = gson.f(jsonarr.v(i).k(), SubjectItem.class);
                                        images.add(studentTaskList);
                                    }
                                    mRecyclerView.setAdapter(adapter);
                                    adapter.setItems(images);
                                    adapter.notifyDataSetChanged();
                                    mLayoutNoRecord.setVisibility(View.GONE);
                                } else {
                                    mLayoutNoRecord.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            Toast.makeText(PerformanceActivity.this, response.a().D("Message").m(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(PerformanceActivity.this, response.e(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(PerformanceActivity.this, response.e(), Toast.LENGTH_SHORT).show();
                }
                if (progressDialog != null) {
                    progressDialog.dismissDialog(PerformanceActivity.this);
                }
            }

            @Override
            public void b(b_2<o_2> call, Throwable t) {
                Toast.makeText(PerformanceActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (progressDialog != null) {
                    progressDialog.dismissDialog(PerformanceActivity.this);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog from outliving the activity's window if a request is
        // still running.
        if (progressDialog != null) {
            progressDialog.dismissDialog(this);
        }
        super.onDestroy();
    }
}
