/*
 * Shows one subject's test results in a single-page pager. The page is a TestSubjectDetailFragment
 * built from a JSON array string. onCreate reads the subject, class, student and origin strings
 * from the launch extras, then fetches either the whole class's results (loadClassResults) or one
 * student's tests (loadAllTests), using the term endpoints when the TYPE extra is Term. Each
 * successful fetch stores the array text in resultsJson and installs a new TabPagerAdapter, whose
 * getItem copies resultsJson and the other fields into the fragment's arguments. Offline, the
 * pager is built from the EXTRA_RESULTS intent value instead. Outside the ParentPerformance
 * origin, user types 1 and 3 get a menu item that opens AddTestActivity, and an OK result reloads
 * the list.
 */
package com.garmetec.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.tabs.TabLayout;
import com.garmetec.Fragment.TestSubjectDetailFragment;
import com.garmetec.R;
import com.garmetec.api.ApiClient;
import com.garmetec.utils.AppUtils;
import com.garmetec.utils.LoadingDialog;
import com.garmetec.utils.SessionPrefs;

import core.base.ui.BaseActivity;
import core.network.NetworkChecker;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PerformanceTabActivity extends BaseActivity {

    @BindView(R.id.tabs)
    TabLayout tabLayout;

    @BindView(R.id.pager)
    ViewPager viewPager;

    /**
     * Starts as an empty string. It is replaced by the EXTRA_RESULTS extra whenever extras exist
     * (null if that key is absent) and by each successful fetch.
     */
    private String resultsJson = "";
    /**
     * Only testType has an initializer. It defaults to empty, so the loaders' equalsIgnoreCase
     * calls pick the non-term endpoints when the TYPE extra is missing. The other strings stay
     * null until they are read from the extras.
     */
    private String studentId, subjectId, subjectName, classId, className, testType = "";
    private String activityFrom;
    @BindView(R.id.chart)
    LineChart mChart;
    private LoadingDialog progressDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_test_tab;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, so any activity that returns RESULT_OK triggers a
        // reload, not just request 101. It reloads the list that onCreate loaded.
        if (resultCode == Activity.RESULT_OK) {
            // Returns to the first and only tab before reloading. When offline, nothing is
            // reloaded and no message is shown.
            tabLayout.getTabAt(0).select();
            if (NetworkChecker.isNetworkAvailable(this)) {
                if (!("TestAdmin".equalsIgnoreCase(activityFrom)) && !("teacherPerformance".equalsIgnoreCase(activityFrom))) {
                    loadAllTests();
                } else {
                    loadClassResults();
                }
            }
        }
    }

    @OnClick({R.id.imgBack})
    public void onClick(View view) {
        // The back image behaves like the system back button.
        if (view.getId() == R.id.imgBack) {
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        }

        progressDialog = new LoadingDialog(this, "Please wait...");
        mChart.setVisibility(View.GONE);

        if (getIntent().getExtras() != null) {
            // The SUBJECT extra becomes the title. With no extras at all, the title is blanked
            // instead.
            if (hasToolbar()) getSupportActionBar().setTitle(getIntent().getExtras().getString("GarmeTec.intent.extra.SUBJECT"));
            // When the key is absent, activityFrom stays null. The null-tolerant
            // "TestAdmin".equalsIgnoreCase checks then treat the screen as a student origin.
            if (getIntent().getExtras().containsKey("extra_activity_from")) {
                activityFrom = getIntent().getExtras().getString("extra_activity_from");
            }
            // These ids arrive as strings. PerformanceActivity converts its int ids with
            // String.valueOf before putting them in the intent.
            studentId = getIntent().getExtras().getString("GarmeTec.intent.extra.STUDENT_ID");
            subjectId = getIntent().getExtras().getString("GarmeTec.intent.extra.SUBID");
            classId = getIntent().getExtras().getString("GarmeTec.intent.extra.CLASS_ID");
            className = getIntent().getExtras().getString("GarmeTec.intent.extra.CLASS_NAME");
            subjectName = getIntent().getExtras().getString("GarmeTec.intent.extra.SUBJECT");

            resultsJson = getIntent().getExtras().getString(AppUtils.EXTRA_RESULTS);
            if (getIntent().getExtras().containsKey("GarmeTec.intent.extra.TYPE")) {
                testType = getIntent().getExtras().getString("GarmeTec.intent.extra.TYPE");
            }
        } else {
            if (hasToolbar()) getSupportActionBar().setTitle("");
        }

        // A single, hidden tab. Its count is what sets the pager's page count to one.
        TabLayout.Tab tab = tabLayout.newTab();
        tab.setText("PERFORMANCE LIST");
        tabLayout.addTab(tab);
        tabLayout.setVisibility(View.GONE);

        // Admin and teacher origins fetch the whole class's results; every other origin, or
        // none, fetches one student's tests.
        if (!("TestAdmin".equalsIgnoreCase(activityFrom)) && !("teacherPerformance".equalsIgnoreCase(activityFrom))) {
            if (NetworkChecker.isNetworkAvailable(this)) {
                loadAllTests();
            } else {
                // Offline, the adapter is still set, so the page shows whatever results came with
                // the intent extras.
                TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
                viewPager.setAdapter(adapter);
                Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            }
        } else {
            if (NetworkChecker.isNetworkAvailable(this)) {
                loadClassResults();
            } else {
                TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
                viewPager.setAdapter(adapter);
                Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            }
        }

        // The page listener moves the tabs with the pager, and the tab listener below moves the
        // pager with the tabs.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The ParentPerformance origin gets no add item. Otherwise, user types 1 and 3 get one
        // with item id 1, which onOptionsItemSelected handles. Returning true shows the menu even
        // when it has no items.
        if (!(TextUtils.isEmpty(activityFrom)) && (activityFrom.equalsIgnoreCase("ParentPerformance"))) {

        } else {
            if (SessionPrefs.getUserType(this) == 1 || SessionPrefs.getUserType(this) == 3) {
                menu.add(Menu.NONE, 1, 1, R.string.app_name).setIcon(R.drawable.plus)
                        .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case 1:
                // Opens the add-test screen with request code 101. When that screen returns
                // RESULT_OK, onActivityResult selects the first tab and reloads.
                Intent intent = new Intent(PerformanceTabActivity.this, AddTestActivity.class);
                intent.putExtra("GarmeTec.intent.extra.CLASS_ID", classId);
                intent.putExtra("GarmeTec.intent.extra.SUBID", subjectId);
                intent.putExtra("GarmeTec.intent.extra.SUBJECT", subjectName);
                intent.putExtra("GarmeTec.intent.extra.CLASS_NAME", className);
                startActivityForResult(intent, 101);
                break;
            case android.R.id.home:
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Shows the dialog itself, then posts the subject, the class and the session's DbCon, Entity
     * and EntityId. The ClassResults array of the reply becomes resultsJson.
     */
    private void loadClassResults() {
        progressDialog.show();
        JsonObject jobj = new JsonObject();
        jobj.addProperty("DbCon", SessionPrefs.getDbCon(this));
        jobj.addProperty("SubjectId", subjectId);
        jobj.addProperty("ClassId", classId);
        jobj.addProperty("Entity", SessionPrefs.getEntity(this));
        jobj.addProperty("EntityId", SessionPrefs.getEntityId(this));

        Call<JsonObject> call;

        // Example: a TYPE extra of Term, in any case, selects getTermClassResults. An empty or any
        // other value selects getClassResults.
        if (testType.equalsIgnoreCase("Term")) {
            call = ApiClient.getInstance(this).getApiService().getTermClassResults(AppUtils.getAuthToken(this), jobj);
        } else {
            call = ApiClient.getInstance(this).getApiService().getClassResults(AppUtils.getAuthToken(this), jobj);
        }

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                            // A JSON null ClassResults value leaves the pager untouched. On the
                            // first load, this means no page is shown, because the online path in
                            // onCreate sets no adapter.
                            if (!response.body().get("ClassResults").isJsonNull()) {
                                // The array is kept as its JSON text, and a new adapter is
                                // installed. The pager then asks that adapter for its page, and
                                // getItem builds the fragment with the fresh string.
                                resultsJson = response.body().getAsJsonArray("ClassResults").toString();
                                TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
                                viewPager.setAdapter(adapter);
                            }
                        } else {
                            Toast.makeText(PerformanceTabActivity.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(PerformanceTabActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(PerformanceTabActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
                if (progressDialog != null) {
                    progressDialog.dismissDialog(PerformanceTabActivity.this);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(PerformanceTabActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (progressDialog != null) {
                    progressDialog.dismissDialog(PerformanceTabActivity.this);
                }
            }
        });
    }

    /**
     * Same flow as loadClassResults, but for one student's tests, read from the ListOfAllTest
     * array. Example: a type 2 user always sends the session's student id, while a type 3 user who
     * opened a student from PerformanceActivity sends that screen's STUDENT_ID string.
     */
    private void loadAllTests() {
        progressDialog.show();
        JsonObject jobj = new JsonObject();
        jobj.addProperty("DbCon", SessionPrefs.getDbCon(this));
        jobj.addProperty("SubjectId", subjectId);
        // User types 1 and 3 use the student id passed in the intent, others their own
        jobj.addProperty("StudentId", (SessionPrefs.getUserType(this) != 1 &&
                SessionPrefs.getUserType(this) != 3) ? SessionPrefs.getStudentId(this) : studentId);
        jobj.addProperty("Entity", SessionPrefs.getEntity(this));
        jobj.addProperty("EntityId", SessionPrefs.getEntityId(this));

        Call<JsonObject> call;
        if (testType.equalsIgnoreCase("Term")) {
            call = ApiClient.getInstance(this).getApiService().getTermStudentTests(AppUtils.getAuthToken(this), jobj);
        } else {
            call = ApiClient.getInstance(this).getApiService().getStudentTests(AppUtils.getAuthToken(this), jobj);
        }
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                            // As in loadClassResults, a JSON null list leaves the pager as it was.
                            if (!response.body().get("ListOfAllTest").isJsonNull()) {
                                resultsJson = response.body().getAsJsonArray("ListOfAllTest").toString();
                                TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
                                viewPager.setAdapter(adapter);
                            }
                        } else {
                            Toast.makeText(PerformanceTabActivity.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(PerformanceTabActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(PerformanceTabActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
                if (progressDialog != null) {
                    progressDialog.dismissDialog(PerformanceTabActivity.this);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(PerformanceTabActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (progressDialog != null) {
                    progressDialog.dismissDialog(PerformanceTabActivity.this);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Closes the dialog if a request is still pending when the screen is destroyed.
        if (progressDialog != null) {
            progressDialog.dismissDialog(this);
        }
        super.onDestroy();
    }

    /**
     * Pager adapter with pageCount pages, where only position 0 has content. getItem reads the
     * activity's fields when the pager asks for the page, not when the adapter is constructed.
     */
    public class TabPagerAdapter extends FragmentStatePagerAdapter {
        int pageCount;

        public TabPagerAdapter(FragmentManager fm, int pageCount) {
            super(fm);
            this.pageCount = pageCount;
        }

        // No pager state is saved
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            Bundle bundle = new Bundle();
            switch (position) {
                case 0:
                    fragment = new TestSubjectDetailFragment();
                    // The fragment receives the results text plus the class, subject and origin
                    // values as they stand when the page is created.
                    bundle.putString(AppUtils.EXTRA_RESULTS, resultsJson);
                    bundle.putString("GarmeTec.intent.extra.CLASS_ID", classId);
                    bundle.putString("GarmeTec.intent.extra.SUBID", subjectId);
                    bundle.putString("GarmeTec.intent.extra.SUBJECT", subjectName);
                    bundle.putString("GarmeTec.intent.extra.CLASS_NAME", className);
                    bundle.putString("extra_activity_from", activityFrom);
                    fragment.setArguments(bundle);
                    return fragment;
            }
            // Any position other than 0 yields null. With the single tab, the pager only asks for
            // position 0.
            return null;
        }

        @Override
        public int getCount() {
            return pageCount;
        }
    }
}
