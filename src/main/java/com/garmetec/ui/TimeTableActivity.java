/*
 * Shows a teacher's timetable for one week and lets the user open class screens from a period.
 * onCreate binds the views, puts today's date in mTxtDate and, when a network is available, calls
 * loadTimetable, whose response is parsed with Gson into teacherPeriods. showWeekDays then builds
 * the seven-day strip around a date and calls filterEventsByDay, which shows only the periods for
 * that weekday, sorted by time order. The date label, the date picker and taps on the strip all
 * rewrite mTxtDate and recompute isDateAllowed, which is later put into the extras of screens
 * opened from a period's option dialog.
 */
package com.garmetec.ui;

import android.annotation.SuppressLint;
import androidx.fragment.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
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
import com.garmetec.adapter.AdapterHorizontalList;
import com.garmetec.adapter.BooleanTypeAdapter;
import com.garmetec.adapter.TimetableAdapter;
import com.garmetec.api.ApiClient;
import com.garmetec.dialog.TeacherTimetableDialog;
import com.garmetec.model.DayItem;
import com.garmetec.model.OptionItem;
import com.garmetec.model.TeacherPeriod;
import com.garmetec.ui.widget.MenuBottomSheet;
import com.garmetec.utils.AppUtils;
import com.garmetec.utils.DateUtils;
import com.garmetec.utils.LoadingDialog;
import com.garmetec.utils.SessionPrefs;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import core.base.ui.BaseActivity;
import core.network.NetworkChecker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TimeTableActivity extends BaseActivity {
    /**
     * ButterKnife fills these view fields in onCreate, so they are null until ButterKnife.bind has
     * run.
     */
    @BindView(R.id.mTxtEmpty)
    TextView mTxtEmpty;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mRecyclerViewTime)
    RecyclerView mRecyclerViewTime;
    @BindView(R.id.mTxtDate)
    TextView mTxtDate;
    /**
     * Created in onCreate before the request is sent, so the response callback and
     * filterEventsByDay can always add rows to it.
     */
    private TimetableAdapter mTimetableAdapter;
    private LoadingDialog loadingDialog;
    /**
     * Periods for every day from the last successful response; null until then. Day changes filter
     * this list again instead of sending a new request.
     */
    private ArrayList<TeacherPeriod> teacherPeriods;
    /**
     * Recomputed on every date change as "selected date is today or earlier"; a tap on an
     * attendance entry by user type 1 sets it to true until the next date change. Sent to other
     * screens under the DATE extra key.
     */
    boolean isDateAllowed = false;
    /**
     * Shared by the date picker: it seeds the picker's starting date, and onDateSet writes the
     * picked year, month and day into it, so reopening the picker starts from the last pick.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Parsed from the label once in onCreate and used by loadTimetable to draw the first week;
     * later date changes do not update this field.
     */
    private Date selectedDate;
    /**
     * Read from the launching intent; the request sends it only for user type 1, but several
     * screen extras always carry it.
     */
    int teacherId;
    /**
     * Today's label text and its parsed date, both computed once in onCreate; every later "today
     * or earlier" check compares against these values.
     */
    String todayString;
    Date todayDate = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_timetable;
    }

    @SuppressLint("SetTextI18n")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(TimeTableActivity.this, R.drawable.ic_up));
        }
        mRecyclerView.setHasFixedSize(true);
        mRecyclerViewTime.setHasFixedSize(true);
        // The day strip scrolls sideways; the period list gets its vertical layout manager further
        // down.
        mRecyclerViewTime.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        mTxtDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });
        // v is the tapped child view of a period row, and the branch is chosen by its id; for
        // img_dot the pos argument is used as an option number, not as a row position.
        mTimetableAdapter = new TimetableAdapter(new TimetableAdapter.OnPeriodClickListener() {
            @Override
            public void onPeriodClick(View v, TeacherPeriod period, int pos) {
                Intent takeAttendance = null;
                Bundle bundle = new Bundle();
                // Intents built here are not started; only the menu button opens a screen
                switch (v.getId()) {
                    case R.id.btn_attendance:
                        takeAttendance = new Intent(TimeTableActivity.this, AttendanceActivity.class);
                        bundle.putInt("GarmeTec.intent.extra.TEACHER_CLASS_ID", period.getTeacherClassId());
                        bundle.putString("GarmeTec.intent.extra.SELECTED_DATE", mTxtDate.getText().toString());
                        bundle.putString("GarmeTec.intent.extra.CLASS_NAME", period.getClassName());
                        bundle.putInt("GarmeTec.intent.extra.CLASS_ID", period.getClassId());
                        bundle.putString("GarmeTec.intent.extra.SUBID", String.valueOf(period.getSubjectId()));

                        // Only user type 1 forces isDateAllowed to true; for others the value from
                        // the last date change is kept.
                        if (SessionPrefs.getUserType(TimeTableActivity.this) == 1)
                            isDateAllowed = true;

                        bundle.putBoolean("GarmeTec.intent.extra.DATE", isDateAllowed);
                        if (SessionPrefs.getUserType(TimeTableActivity.this) == 1)
                            bundle.putBoolean("extra_activity_from", false);
                        else
                            bundle.putBoolean("extra_activity_from", true);
                        bundle.putString("GarmeTec.intent.extra.CALL_FROM", "Dashboard");
                        return;
                    case R.id.img_dot:
                        // Option numbers here do not match those in showTeacherMenu, e.g. the
                        // syllabus screen is 1 here but 4 in the dialog, and numbers 4 and 8 fall
                        // to the default.
                        switch (pos) {

                            case 1:
                                takeAttendance = new Intent(TimeTableActivity.this, SyllabusCoveredNextScreen.class);
                                bundle.putInt("GarmeTec.intent.extra.TEACHER_CLASS_ID", period.getTeacherClassId());
                                bundle.putInt("GarmeTec.intent.extra.CLASS_ID", period.getClassId());
                                bundle.putInt("GarmeTec.intent.extra.SUBJECT", period.getSubjectId());
                                bundle.putString("GarmeTec.intent.extra.CLASS_NAME", period.getClassName() + "-" + period.getSubjectName());
                                break;
                            case 2:
                                takeAttendance = new Intent(TimeTableActivity.this, NoticeTabActivity.class);
                                bundle.putInt("GarmeTec.intent.extra.TEACHER_CLASS_ID", period.getTeacherClassId());
                                bundle.putInt("GarmeTec.intent.extra.CLASS_ID", period.getClassId());
                                bundle.putString("GarmeTec.intent.extra.SELECTED_DATE", mTxtDate.getText().toString());
                                bundle.putString("GarmeTec.intent.extra.CLASS_NAME", period.getClassName());
                                bundle.putString("GarmeTec.intent.extra.SUBID", String.valueOf(period.getSubjectId()));
                                bundle.putString("GarmeTec.intent.extra.TEACHER_ID", String.valueOf(teacherId));
                                bundle.putString("GarmeTec.intent.extra.USer_TEACHER_ID", String.valueOf(period.getUserTeacherId()));
                                bundle.putBoolean(AppUtils.EXTRA_FLAG_KEY, period.isUserTeacherNoteLink());
                                bundle.putString("extra_activity_from", "AdminTeacher");
                                bundle.putString("extra_activity_from", "AdminTeacherNotice");
                                break;
                            case 3:
                                takeAttendance = new Intent(TimeTableActivity.this, DiaryActivity.class);
                                bundle.putInt("GarmeTec.intent.extra.CLASS_ID", period.getClassId());
                                bundle.putString("GarmeTec.intent.extra.CLASS_NAME", period.getClassName());
                                bundle.putInt("GarmeTec.intent.extra.SUBJECT", period.getSubjectId());
                                bundle.putInt("GarmeTec.intent.extra.TEACHER_CLASS_ID", period.getTeacherClassId());
                                return;
                            case 5:
                                takeAttendance = new Intent(TimeTableActivity.this, StudentWarningCardListActivity.class);
                                takeAttendance.putExtra("GarmeTec.intent.extra.card_type", "W");
                                takeAttendance.putExtra("GarmeTec.intent.extra.TEACHER_ID", teacherId);
                                return;
                            case 7:
                                takeAttendance = new Intent(TimeTableActivity.this, StudentWarningCardListActivity.class);
                                takeAttendance.putExtra("GarmeTec.intent.extra.card_type", "A");
                                takeAttendance.putExtra("GarmeTec.intent.extra.TEACHER_ID", teacherId);
                                return;
                            case 6:
                                Bundle bundle1 = new Bundle();
                                takeAttendance = new Intent(TimeTableActivity.this, PerformanceTabActivity.class);
                                bundle1.putString("GarmeTec.intent.extra.SUBJECT", period.getSubjectName());
                                bundle1.putString("GarmeTec.intent.extra.CLASS_NAME", period.getClassName());
                                bundle1.putString("GarmeTec.intent.extra.CLASS_ID", String.valueOf(period.getClassId()));
                                bundle1.putString("GarmeTec.intent.extra.SUBID", String.valueOf(period.getSubjectId()));
                                bundle1.putString("extra_activity_from", "teacherPerformance");
                                return;
                            default:
                                return;
                        }
                        break;
                    // The period's option list is shown in a dialog; that dialog's listener is
                    // where the target screen is chosen and started.
                    case R.id.img_menu:
                        showTeacherMenu(period);
                        return;
                    case R.id.btn_homework:
                        takeAttendance = new Intent(TimeTableActivity.this, HomeworkTabActivity.class);
                        bundle.putInt("GarmeTec.intent.extra.TEACHER_CLASS_ID", period.getTeacherClassId());
                        bundle.putString("GarmeTec.intent.extra.CLASS_NAME", period.getClassName());
                        bundle.putString("GarmeTec.intent.extra.TEACHER_ID", String.valueOf(teacherId));
                        break;
                    case R.id.btn_syllabus:
                        takeAttendance = new Intent(TimeTableActivity.this, SyllabusCoveredNextScreen.class);
                        bundle.putInt("GarmeTec.intent.extra.TEACHER_CLASS_ID", period.getTeacherClassId());
                        bundle.putInt("GarmeTec.intent.extra.CLASS_ID", period.getClassId());
                        bundle.putInt("GarmeTec.intent.extra.SUBJECT", period.getSubjectId());
                        bundle.putString("GarmeTec.intent.extra.CLASS_NAME", period.getClassName() + "-" + period.getSubjectName());
                        break;
                    case R.id.btn_notice:
                        takeAttendance = new Intent(TimeTableActivity.this, NoticeTabActivity.class);
                        bundle.putInt("GarmeTec.intent.extra.TEACHER_CLASS_ID", period.getTeacherClassId());
                        bundle.putInt("GarmeTec.intent.extra.CLASS_ID", period.getClassId());
                        bundle.putString("GarmeTec.intent.extra.SELECTED_DATE", mTxtDate.getText().toString());
                        bundle.putString("GarmeTec.intent.extra.CLASS_NAME", period.getClassName());
                        bundle.putString("GarmeTec.intent.extra.TEACHER_ID", String.valueOf(teacherId));
                        bundle.putString("GarmeTec.intent.extra.USer_TEACHER_ID", String.valueOf(period.getUserTeacherId()));
                        break;
                    default:
                        return;
                }
                bundle.putBoolean("GarmeTec.intent.extra.DATE", isDateAllowed);
            }
        });

        // Bundle.getInt returns 0 when the teacher id key is absent. The title is set only when
        // extras exist, and gets a name suffix only when the name key is present.
        if (getIntent().getExtras() != null) {
            teacherId = getIntent().getExtras().getInt("GarmeTec.intent.extra.TEACHER_ID");
            if (getIntent().getExtras().containsKey("GarmeTec.intent.extra.name")) {
                getSupportActionBar().setTitle("Time Table - " + getIntent().getExtras().getString("GarmeTec.intent.extra.name"));
            } else
                getSupportActionBar().setTitle("Time Table");
        }


        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mTimetableAdapter);
        // The label and every later parse use the pattern "MMM dd, yyyy"; changing it in one place
        // would break the parses of the label text that follow.
        mTxtDate.setText(DateUtils.getCurrentDate("MMM dd, yyyy"));

        todayString = DateUtils.getCurrentDate("MMM dd, yyyy");
        todayDate = DateUtils.parseDate("MMM dd, yyyy", DateUtils.getCurrentDate("MMM dd, yyyy"));

        // This string comparison is replaced by the date comparison on the next line, which builds
        // both sides from the current date.
        isDateAllowed = todayString.equalsIgnoreCase(mTxtDate.getText().toString());
        isDateAllowed = todayDate.equals(DateUtils.parseDate("MMM dd, yyyy", DateUtils.getCurrentDate("MMM dd, yyyy")));

        // Parsed back from the label, so selectedDate holds the same day as todayDate at creation
        // time.
        selectedDate = DateUtils.parseDate("MMM dd, yyyy", mTxtDate.getText().toString());


        // The dialog is shown only when a request is actually sent; both Retrofit callbacks
        // dismiss it.
        loadingDialog = new LoadingDialog(this, "Please wait...");
        // Without a network only a toast is shown and nothing is retried, so the list stays empty
        // until the screen is recreated.
        if (NetworkChecker.isNetworkAvailable(this)) {
            loadingDialog.show();
            loadTimetable();
        } else
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
    }

    /**
     * Clears the list first, so a day with no periods ends with an empty list and the empty text
     * visible. A period matches when the first three characters of its day (or all of them if
     * shorter) occur in dayOfWeek: "Thursday" gives "Thu", which matches "Thu". The check is case
     * sensitive, so "THURSDAY" gives "THU", which does not match "Thu". A period with an empty day
     * string matches every day, and a null day throws on substring.
     */
    private void filterEventsByDay(String dayOfWeek) {
        ArrayList<TeacherPeriod> filteredEvents = new ArrayList<>();
        if (mTimetableAdapter != null) {
            mTimetableAdapter.clearItems();
            mTimetableAdapter.notifyDataSetChanged();
        }
        if (teacherPeriods != null && teacherPeriods.size() > 0) {
            for (int i = 0; i < teacherPeriods.size(); i++) {
                String timetableDay = teacherPeriods.get(i).getDay();
                // Logs each truncated day at error level on every filter pass.
                Log.e("TimetableActivity", timetableDay.substring(0, Math.min(timetableDay.length(), 3)) + "");
                if (dayOfWeek.contains(timetableDay.substring(0, Math.min(timetableDay.length(), 3)))) {
                    filteredEvents.add(teacherPeriods.get(i));
                }
            }
            // The null check is on the start times but the comparison uses getTimeOrder; when
            // either start time is null the pair counts as equal, and Collections.sort keeps such
            // items in their list order because the sort is stable.
            Collections.sort(filteredEvents, new Comparator<TeacherPeriod>() {

                @Override
                public int compare(TeacherPeriod o1, TeacherPeriod o2) {
                    if (o1.getStartTime() != null && o2.getStartTime() != null)
                        return o1.getTimeOrder().compareTo(o2.getTimeOrder());

                    return 0;
                }

            });
            // Appended to the adapter that was cleared above, so rows from the previous day never
            // remain.
            mTimetableAdapter.addItems(filteredEvents);
            mTimetableAdapter.notifyDataSetChanged();
            // Hidden once periods exist, then shown again below if none matched the chosen day.
            mTxtEmpty.setVisibility(View.GONE);
        }
        // Also covers a null or empty teacherPeriods, since filteredEvents then stays empty.
        if (filteredEvents.size() == 0) {
            mTxtEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posts DbCon and TeacherId as a JSON body with the auth token. TeacherId comes from the
     * intent for user type 1 and from the session for everyone else. On success each TimeTableData
     * element becomes a TeacherPeriod, and the week around selectedDate is drawn. A JSON null
     * TimeTableData leaves the screen as it was, and an empty array shows the empty text.
     */
    private void loadTimetable() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("DbCon", SessionPrefs.getDbCon(TimeTableActivity.this));
        if (SessionPrefs.getUserType(TimeTableActivity.this) == 1)
            jsonObject.addProperty("TeacherId", teacherId);
        else
            jsonObject.addProperty("TeacherId", SessionPrefs.getTeacherId(TimeTableActivity.this));
        ApiClient.getInstance(this).getApiService().getTimeTable(AppUtils.getAuthToken(this),
                jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // Status is compared without regard to case; any other value shows the
                    // server's Message as a toast, and teacherPeriods is left unchanged.
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        if (!response.body().get("TimeTableData").isJsonNull()) {
                            JsonArray jsonArray = response.body().getAsJsonArray("TimeTableData");
                            GsonBuilder gsonBuilder = new GsonBuilder();
                            // Lenient parsing accepts loosely formed JSON in each element. The
                            // registered adapter applies only to primitive boolean fields, not to
                            // Boolean wrappers.
                            gsonBuilder.setLenient();
                            gsonBuilder.registerTypeAdapter(Boolean.TYPE, new BooleanTypeAdapter());
                            Gson gson = gsonBuilder.create();
                            TeacherPeriod timetable;
                            // Replaced on each successful response, so an older list is never
                            // merged with a newer one.
                            teacherPeriods = new ArrayList<>();
                            if (jsonArray.size() > 0) {
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    timetable = gson.fromJson(jsonArray.get(i).getAsJsonObject(), TeacherPeriod.class);
                                    teacherPeriods.add(timetable);
                                }
                                // Retrofit runs enqueue callbacks on the Android main thread, so
                                // the views can be updated here directly.
                                showWeekDays(TimeTableActivity.this, selectedDate);
                            } else
                                mTxtEmpty.setVisibility(View.VISIBLE);
                        }
                    } else
                        Toast.makeText(TimeTableActivity.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(TimeTableActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                // Reached after every branch above, so the loading dialog closes whatever the
                // response contained.
                if (loadingDialog != null) loadingDialog.dismissDialog(TimeTableActivity.this);

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Called on a network failure or when the body cannot be converted; only a generic
                // toast is shown and the list stays empty.
                Toast.makeText(TimeTableActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (loadingDialog != null) loadingDialog.dismissDialog(TimeTableActivity.this);

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }

    /**
     * Shows the period's option list in a dialog; the number of the selected option picks the
     * screen: 1 attendance, 2 homework, 3 notice, 4 syllabus, 5 diary, 6 and 7 warning cards of
     * type "W" and "A", 8 performance. Any other number leaves takeAttendance null, so nothing
     * starts.
     */
    private void showTeacherMenu(TeacherPeriod teacherPeriod) {
        final FragmentManager fm = getSupportFragmentManager();
        TeacherTimetableDialog teacherTimetableDialog = new TeacherTimetableDialog(this, teacherPeriod.getOptions(), new TeacherTimetableDialog.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int pos) {
                Intent takeAttendance = null;
                Bundle bundle = new Bundle();
                switch (pos) {
                    case 1:
                        takeAttendance = new Intent(TimeTableActivity.this, AttendanceActivity.class);
                        bundle.putInt("GarmeTec.intent.extra.TEACHER_CLASS_ID", teacherPeriod.getTeacherClassId());
                        bundle.putString("GarmeTec.intent.extra.SELECTED_DATE", mTxtDate.getText().toString());
                        bundle.putString("GarmeTec.intent.extra.CLASS_NAME", teacherPeriod.getClassName());
                        bundle.putInt("GarmeTec.intent.extra.CLASS_ID", teacherPeriod.getClassId());
                        bundle.putString("GarmeTec.intent.extra.SUBID", String.valueOf(teacherPeriod.getSubjectId()));

                        // As in the row listener, user type 1 forces isDateAllowed to true, and it
                        // stays true until the next date change recomputes it.
                        if (SessionPrefs.getUserType(TimeTableActivity.this) == 1)
                            isDateAllowed = true;

                        bundle.putBoolean("GarmeTec.intent.extra.DATE", isDateAllowed);
                        if (SessionPrefs.getUserType(TimeTableActivity.this) == 1)
                            bundle.putBoolean("extra_activity_from", false);
                        else
                            bundle.putBoolean("extra_activity_from", true);
                        bundle.putString("GarmeTec.intent.extra.CALL_FROM", "Dashboard");
                        break;
                    case 4:
                        takeAttendance = new Intent(TimeTableActivity.this, SyllabusCoveredNextScreen.class);
                        bundle.putInt("GarmeTec.intent.extra.TEACHER_CLASS_ID", teacherPeriod.getTeacherClassId());
                        bundle.putInt("GarmeTec.intent.extra.CLASS_ID", teacherPeriod.getClassId());
                        // Here the teacher id extra is the period's own id as an int, while cases
                        // 3 and 2 send the field teacherId as a String under the same key.
                        bundle.putInt("GarmeTec.intent.extra.TEACHER_ID", teacherPeriod.getTeacherId());
                        bundle.putInt("GarmeTec.intent.extra.SUBJECT", teacherPeriod.getSubjectId());
                        bundle.putString("GarmeTec.intent.extra.CLASS_NAME", teacherPeriod.getClassName() + "-" + teacherPeriod.getSubjectName());
                        bundle.putBoolean("GarmeTec.intent.extra.DATE", isDateAllowed);
                        break;
                    case 3:
                        takeAttendance = new Intent(TimeTableActivity.this, NoticeTabActivity.class);
                        bundle.putInt("GarmeTec.intent.extra.TEACHER_CLASS_ID", teacherPeriod.getTeacherClassId());
                        bundle.putInt("GarmeTec.intent.extra.CLASS_ID", teacherPeriod.getClassId());
                        bundle.putString("GarmeTec.intent.extra.SELECTED_DATE", mTxtDate.getText().toString());
                        bundle.putString("GarmeTec.intent.extra.CLASS_NAME", teacherPeriod.getClassName());
                        bundle.putString("GarmeTec.intent.extra.SUBID", String.valueOf(teacherPeriod.getSubjectId()));
                        bundle.putString("GarmeTec.intent.extra.TEACHER_ID", String.valueOf(teacherId));
                        bundle.putString("GarmeTec.intent.extra.USer_TEACHER_ID", String.valueOf(teacherPeriod.getUserTeacherId()));
                        bundle.putBoolean(AppUtils.EXTRA_FLAG_KEY, teacherPeriod.isUserTeacherNoteLink());
                        bundle.putString("extra_activity_from", "AdminTeacher");
                        bundle.putString("extra_activity_from", "AdminTeacherNotice");
                        bundle.putBoolean("GarmeTec.intent.extra.DATE", isDateAllowed);
                        break;
                    case 2:
                        takeAttendance = new Intent(TimeTableActivity.this, HomeworkTabActivity.class);
                        bundle.putInt("GarmeTec.intent.extra.TEACHER_CLASS_ID", teacherPeriod.getTeacherClassId());
                        bundle.putString("GarmeTec.intent.extra.CLASS_NAME", teacherPeriod.getClassName());
                        bundle.putString("GarmeTec.intent.extra.TEACHER_ID", String.valueOf(teacherId));
                        bundle.putBoolean("GarmeTec.intent.extra.DATE", isDateAllowed);
                        break;
                    case 5:
                        takeAttendance = new Intent(TimeTableActivity.this, DiaryActivity.class);
                        bundle.putInt("GarmeTec.intent.extra.CLASS_ID", teacherPeriod.getClassId());
                        bundle.putString("GarmeTec.intent.extra.CLASS_NAME", teacherPeriod.getClassName());
                        bundle.putInt("GarmeTec.intent.extra.SUBJECT", teacherPeriod.getSubjectId());
                        bundle.putInt("GarmeTec.intent.extra.TEACHER_CLASS_ID", teacherPeriod.getTeacherClassId());
                        break;
                    case 6:
                        // Cases 6 and 7 put their extras straight on the intent; the bundle stays
                        // empty, so putExtras below adds nothing and overwrites nothing.
                        takeAttendance = new Intent(TimeTableActivity.this, StudentWarningCardListActivity.class);
                        takeAttendance.putExtra("GarmeTec.intent.extra.TEACHER_ID", teacherId);
                        takeAttendance.putExtra("GarmeTec.intent.extra.SUBID", teacherPeriod.getSubjectId());
                        takeAttendance.putExtra("GarmeTec.intent.extra.CLASS_ID", teacherPeriod.getClassId());
                        takeAttendance.putExtra("GarmeTec.intent.extra.card_type", "W");
                        // The admin flag follows the same rule as elsewhere: user type 1 is true,
                        // every other type is false.
                        if (SessionPrefs.getUserType(TimeTableActivity.this) == 1)
                            takeAttendance.putExtra("GarmeTec.intent.extra.is_admin", true);

                        else
                            takeAttendance.putExtra("GarmeTec.intent.extra.is_admin", false);
                        break;
                    case 7:
                        takeAttendance = new Intent(TimeTableActivity.this, StudentWarningCardListActivity.class);
                        takeAttendance.putExtra("GarmeTec.intent.extra.TEACHER_ID", teacherId);
                        takeAttendance.putExtra("GarmeTec.intent.extra.SUBID", teacherPeriod.getSubjectId());
                        takeAttendance.putExtra("GarmeTec.intent.extra.CLASS_ID", teacherPeriod.getClassId());
                        takeAttendance.putExtra("GarmeTec.intent.extra.card_type", "A");
                        if (SessionPrefs.getUserType(TimeTableActivity.this) == 1)
                            takeAttendance.putExtra("GarmeTec.intent.extra.is_admin", true);
                        else
                            takeAttendance.putExtra("GarmeTec.intent.extra.is_admin", false);
                        break;
                    case 8:
                        takeAttendance = new Intent(TimeTableActivity.this, PerformanceTabActivity.class);
                        bundle.putString("GarmeTec.intent.extra.SUBJECT", teacherPeriod.getSubjectName());
                        bundle.putString("GarmeTec.intent.extra.CLASS_NAME", teacherPeriod.getClassName());
                        bundle.putString("GarmeTec.intent.extra.CLASS_ID", String.valueOf(teacherPeriod.getClassId()));
                        bundle.putString("GarmeTec.intent.extra.SUBID", String.valueOf(teacherPeriod.getSubjectId()));
                        bundle.putString("extra_activity_from", "teacherPerformance");
                        break;
                }
                // Extras from the bundle are merged into the intent at start time, which covers
                // both ways of filling extras used above.
                if (takeAttendance != null)
                    startActivity(takeAttendance.putExtras(bundle));

            }
        });
        teacherTimetableDialog.show(fm, "");
    }

    private void showDatePicker() {
        // Removing an earlier "date_dialog" fragment in the same transaction stops two pickers
        // from stacking, and the back stack entry lets Back close the picker.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("date_dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog datePickerDialog, int year, int monthOfYear,
                                  int dayOfMonth) {
                // Writing into the shared calendar makes the next opening of the picker start on
                // this day.
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // Built the same way as todayDate, through the label pattern, so the comparisons
                // below work on whole days.
                String dateText = DateUtils.formatDate("MMM dd, yyyy", calendar.getTimeInMillis());
                Date date = DateUtils.parseDate("MMM dd, yyyy", dateText);
                // A date outside the session only shows a toast; the label, isDateAllowed and the
                // list keep their previous values.
                if (AppUtils.isDateInSession(date, TimeTableActivity.this)) {
                    mTxtDate.setText(dateText);

                    // Replaced at once by the date comparison that follows; for example, with
                    // today Mar 10, picking Mar 12 gives false and picking Mar 9 gives true.
                    isDateAllowed = todayString.equalsIgnoreCase(mTxtDate.getText().toString());

                    // Only today or an earlier date is allowed
                    isDateAllowed = todayDate.equals(DateUtils.parseDate("MMM dd, yyyy", mTxtDate.getText().toString()))
                            || todayDate.after(DateUtils.parseDate("MMM dd, yyyy", mTxtDate.getText().toString()));
                    // Redraws the strip for the week of the picked date and filters the periods
                    // for its weekday.
                    showWeekDays(TimeTableActivity.this, date);
                } else
                    Toast.makeText(TimeTableActivity.this, "Time table is not available for this session.", Toast.LENGTH_SHORT).show();

            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar
                .get(Calendar.DAY_OF_MONTH));
        // show with a transaction commits the removal and back stack entry made above together
        // with adding the picker.
        datePickerDialog.show(ft, "date_dialog");
        AppUtils.styleDatePicker(TimeTableActivity.this, datePickerDialog);
    }

    /**
     * Builds seven DayItems starting on the locale's first day of the week in date's week. For
     * example, with Sunday as the first day, Wed Mar 13 gives Mar 10 to Mar 16. Each item carries
     * the day name, its day of month, the selected date's day of month and its time in millis. A
     * new adapter replaces the strip's adapter on every call.
     */
    public void showWeekDays(Context context, Date date) {
        List<DayItem> dayItemList = new ArrayList<>();
        DayItem item;
        for (int i = 0; i <= 6; i++) {
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            // Each pass starts again from date and moves back to the week's first day, so add(i)
            // never builds on the previous pass.
            c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());
            c.add(Calendar.DAY_OF_YEAR, i);
            Date currentDate = c.getTime();
            CharSequence dayOfWeek = DateFormat.format("EEE", currentDate);
            CharSequence dayOfMonth = DateFormat.format("dd", currentDate);
            CharSequence selectedDayOfMonth = DateFormat.format("dd", date);
            item = new DayItem(String.valueOf(dayOfWeek), String.valueOf(dayOfMonth), String.valueOf(selectedDayOfMonth), c.getTimeInMillis());
            dayItemList.add(item);
        }
        // "EEE" gives a locale-dependent short name, and filterEventsByDay matches it against the
        // first three characters of each period's day string.
        String day = (String) DateFormat.format("EEE", date);
        filterEventsByDay(day);
        final AdapterHorizontalList mAdapter = new AdapterHorizontalList(context, mRecyclerViewTime, new AdapterHorizontalList.OnDateClickListener() {
            @Override
            public void onDateClick(View view, DayItem item, int position) {
                mTxtDate.setText(DateUtils.formatDate("MMM dd, yyyy", item.timeInMillis));
                // Replaced by the date comparison on the next statement, as in the date picker.
                isDateAllowed = todayString.equalsIgnoreCase(mTxtDate.getText().toString());

                // Only today or an earlier date is allowed
                isDateAllowed = todayDate.equals(DateUtils.parseDate("MMM dd, yyyy", mTxtDate.getText().toString()))
                        || todayDate.after(DateUtils.parseDate("MMM dd, yyyy", mTxtDate.getText().toString()));
                TextView txtDate = view.findViewById(R.id.txtDate);
                txtDate.setTextColor(AppUtils.getColor(context, android.R.color.white));
                txtDate.setBackgroundColor(AppUtils.getColor(context, R.color.theme_primary));
                filterEventsByDay(item.dayName);
                // This local shadows the field, so the field selectedDate keeps the date set in
                // onCreate.
                Date selectedDate = new Date(item.timeInMillis);
                showWeekDays(getApplicationContext(), selectedDate);

            }
        });
        mAdapter.setItems(dayItemList);
        mRecyclerViewTime.setAdapter(mAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Item id 1 opens a bottom sheet with two fixed options; Home closes the screen. super is
        // called in every case, including the ones handled here.
        switch (item.getItemId()) {
            case 1:
                final FragmentManager fm = getSupportFragmentManager();
                ArrayList<OptionItem> featuredItems = new ArrayList<>();
                featuredItems.add(new OptionItem(R.drawable.attendance, "Attendance", "#FA8072"));
                featuredItems.add(new OptionItem(R.drawable.homework, "Work", "#aa6eab"));
                MenuBottomSheet menuBottomSheet = new MenuBottomSheet(this, featuredItems);
                menuBottomSheet.show(fm, "");
                break;
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the loading dialog if a request is still pending when the screen is destroyed.
        if (loadingDialog != null) loadingDialog.dismissDialog(TimeTableActivity.this);

    }
}
