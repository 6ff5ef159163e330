/*
 * Shows which teachers are free on a chosen weekday. onCreate preselects today in the day spinner,
 * sets up the list and makes an initial request, and choosing another day requests again.
 * loadFreeTeachers posts the session's DbCon value and a 1-based day number to the free-teachers
 * API. It turns each returned JSON object into a FreeTeacher and fills the adapter, or shows the
 * no-record layout when the array is empty. selectedDay is shared by the spinner listener and the
 * loads, so the day just requested is not fetched again at once.
 */
package com.garmetec.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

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
import com.garmetec.adapter.FreeTeacherAdapter;
import com.garmetec.api.ApiClient;
import com.garmetec.model.FreeTeacher;
import com.garmetec.utils.AppUtils;
import com.garmetec.utils.LoadingDialog;
import com.garmetec.utils.SessionPrefs;

import core.network.NetworkChecker;

import core.base.ui.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FreeTeachersActivity extends BaseActivity {

    @BindView(R.id.spinDays)
    Spinner mSpnDays;
    @BindView(R.id.recyclerFreeTeachers)
    RecyclerView mRecyclerTeachers;
    @BindView(R.id.relative_no_record)
    RelativeLayout mLayoutNoRecord;

    private LoadingDialog loadingDialog;
    private FreeTeacherAdapter adapter;
    // 1-based day sent to the server; stays 1, the list's first day, when today is not in it
    private int selectedDay = 1;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_free_teachers;
    }

    /**
     * An English locale keeps the full day name, such as Monday, from following the device
     * language when it is compared with the Days_array entries.
     */
    public String getCurrentDayName() {
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE", Locale.ENGLISH);

        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();

        return sdf.format(date);
    }

    /**
     * id is the 1-based day. The adapter is emptied before the request, so rows from the previous
     * day do not stay on screen while loading. Without a network only a toast appears, and the
     * current rows and dialog are left untouched.
     */
    public void loadFreeTeachers(final int id) {

        if (NetworkChecker.isNetworkAvailable(this)) {
            loadingDialog.show();
            adapter.clear();
            adapter.notifyDataSetChanged();

            JsonObject params = new JsonObject();
            params.addProperty("DbCon", SessionPrefs.getDbCon(this));
            params.addProperty("Id", id);
            Call<JsonObject> call = ApiClient.getInstance(this).getApiService().getFreeTeachers(
                    AppUtils.getAuthToken(this), params);

            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        // A body whose Status is not Success leaves the cleared list and both
                        // layouts as they were, with no message shown.
                        if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                            final JsonArray list = response.body().get("FreeTeachersInfo").getAsJsonArray();
                            if (list != null && list.size() > 0) {
                                final ArrayList<FreeTeacher> teachers = new ArrayList<>();
                                final GsonBuilder gsonBuilder = new GsonBuilder();
                                // Lenient parsing, with boolean fields read through
                                // BooleanTypeAdapter, is applied to each entry as it is mapped to
                                // FreeTeacher.
                                gsonBuilder.setLenient();
                                gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());

                                final Gson gson = gsonBuilder.create();
                                for (int i = 0; i < list.size(); i++) {
                                    teachers.add(gson.fromJson(response.body().get("FreeTeachersInfo")
                                            .getAsJsonArray().get(i).getAsJsonObject(), FreeTeacher.class));
                                }
                                adapter.addAll(teachers);
                                mLayoutNoRecord.setVisibility(View.GONE);
                                mRecyclerTeachers.setVisibility(View.VISIBLE);
                            } else {
                                // An empty or missing array swaps the list for the no-record
                                // layout.
                                mLayoutNoRecord.setVisibility(View.VISIBLE);
                                mRecyclerTeachers.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        Toast.makeText(FreeTeachersActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                    }
                    // The dialog is dismissed on both the success and the error path here, and on
                    // failure below.
                    if (loadingDialog != null)
                        loadingDialog.dismissDialog(FreeTeachersActivity.this);
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    Toast.makeText(FreeTeachersActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                    if (loadingDialog != null)
                        loadingDialog.dismissDialog(FreeTeachersActivity.this);
                }
            });

        } else {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        // Created before any load, because loadFreeTeachers shows it without checking.
        loadingDialog = new LoadingDialog(this, "Please wait...");

        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
            getSupportActionBar().setTitle("Free Teachers");
        }
        mRecyclerTeachers.setHasFixedSize(true);
        final String[] mDayArray = getResources().getStringArray(R.array.Days_array);
        // Index i maps to server day i + 1. If no entry matches today, selectedDay stays 1.
        for (int i = 0; i < mDayArray.length; i++) {
            if (mDayArray[i].equalsIgnoreCase(getCurrentDayName())) {
                // The selection is applied before the listener is attached. selectedDay records
                // the matching 1-based day, for example index 2 gives day 3.
                mSpnDays.setSelection(i);
                selectedDay = i + 1;
                break;
            }
        }
        mSpnDays.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner sends an initial onItemSelected for the preselected item, and this
                // guard stops it reloading the day already requested. If today was not found,
                // position 0 is day 1, the day already requested.
                if (selectedDay != position + 1) {
                    selectedDay = position + 1;
                    loadFreeTeachers(selectedDay);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Created before the first load, which clears it; teacher clicks have no effect.
        adapter = new FreeTeacherAdapter(new FreeTeacherAdapter.OnTeacherClickListener() {
            @Override
            public void onTeacherClick(View v, FreeTeacher freeTeacher) {

            }
        });
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mRecyclerTeachers.setLayoutManager(mLayoutManager);
        mRecyclerTeachers.setAdapter(adapter);

        // First load for today's day, or for day 1 when today's name is not in the array.
        loadFreeTeachers(selectedDay);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog from being left showing after the activity is destroyed
        // mid-request.
        if (loadingDialog != null) {
            loadingDialog.dismissDialog(this);
        }
    }
}
