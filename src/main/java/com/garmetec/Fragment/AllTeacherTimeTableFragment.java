/*
 * Shows one class's timetable as a seven-day date strip on top and, below it, the entries for the
 * chosen weekday, ordered by start time. onCreateView reads the class id and view mode from the
 * arguments, sets the date label to today and calls setupRecyclerViews, which starts two requests:
 * loadTimeTable for the entries and loadClassInfos for the class list. When the entries arrive,
 * loadWeek builds the strip around selectedDate and filterClassesByDay fills the list. Tapping a
 * day, picking a date or choosing a class through the floating button repeats the filter or the
 * fetch. Row taps and the options dialog open other screens with Bundle extras.
 */
package com.garmetec.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.GsonBuilder;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.garmetec.R;
import com.garmetec.adapter.AdapterHorizontalList;
import com.garmetec.adapter.AdminTecherTimeTableAdapter;
import com.garmetec.adapter.BooleanTypeAdapter;
import com.garmetec.api.ApiClient;
import com.garmetec.dialog.ClassSelectDialog;
import com.garmetec.dialog.ClassTimetableDialog;
import com.garmetec.model.ClassInfo;
import com.garmetec.model.DayItem;
import com.garmetec.model.OptionItem;
import com.garmetec.model.TimetableEntry;
import com.garmetec.ui.AllTeacherTimeTableActivity;
import com.garmetec.ui.AttendanceActivity;
import com.garmetec.ui.DiaryActivity;
import com.garmetec.ui.GalleryActivity;
import com.garmetec.ui.HomeworkTabActivity;
import com.garmetec.ui.LeaveApplicationsActivity;
import com.garmetec.ui.NoticeTabActivity;
import com.garmetec.ui.PerformanceTabActivity;
import com.garmetec.ui.StudentWarningCardListActivity;
import com.garmetec.ui.SyllabusCoveredNextScreen;
import com.garmetec.ui.TeacherProfileActivity;
import com.garmetec.ui.widget.MenuBottomSheet;
import com.garmetec.utils.AppUtils;
import com.garmetec.utils.DateUtils;
import com.garmetec.utils.LoadingDialog;
import com.garmetec.utils.SessionPrefs;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import core.base.ui.BaseFragment;
import core.network.NetworkChecker;

/**
 * Also acts as the date picker's listener, so the picked date comes back through onDateSet. The
 * host activity must be an AllTeacherTimeTableActivity, because the class chooser casts
 * getActivity() to that type to set the title.
 */
public class AllTeacherTimeTableFragment extends BaseFragment implements DatePickerDialog.OnDateSetListener  {

    public static String logTag = "AllTeacherTimeTableFragment";


    /**
     * Opens the class chooser. It is hidden for user type 2, and its click handler is bound by
     * ButterKnife in onViewCreated.
     */
    FloatingActionButton fab;

    /**
     * Label holding the selected date as "MMM dd, yyyy". Its text is compared with currentDate and
     * sent as SELECTED_DATE to the notice and attendance screens.
     */
    TextView date;
    TextView emptyView;
    /**
     * Horizontal strip of day cells. loadWeek gives it a new adapter on each call.
     */
    RecyclerView timeRecycler;
    /**
     * Vertical list of the selected day's entries, backed by timetableAdapter.
     */
    RecyclerView previousWorkRecycler;


    /**
     * Set in onAttach and cleared in onDestroy. It is used to build intents, preferences and
     * dialogs, so calls that use it must run while the fragment is attached.
     */
    private Context context;
    /**
     * Class whose timetable is fetched. It comes from the CLASS_ID argument, which reads as 0 when
     * the bundle has no such key, and the class chooser replaces it.
     */
    private int classId;
    /**
     * One dialog is shared by both requests and by loadWeek. Each path shows it before a fetch and
     * dismisses it when that path ends.
     */
    private LoadingDialog loadingDialog;
    private AdminTecherTimeTableAdapter timetableAdapter;
    /**
     * Reused by onDateSet. Only year, month and day are overwritten, so its time of day stays the
     * one it had when the fragment was created.
     */
    private final Calendar dateCalendar = Calendar.getInstance();
    /**
     * Full list from the last successful timetable fetch, for all days. filterClassesByDay picks
     * from it on each day change. It stays null until a response arrives.
     */
    private ArrayList<TimetableEntry> timetableEntries;
    private Date selectedDate;
    /**
     * Stays null until loadClassInfos succeeds. Until then the floating button does nothing.
     */
    private ArrayList<ClassInfo> classInfos;
    /**
     * Today's date in the label's format, captured when the view is created. It is the reference
     * for every isCurrentDate check.
     */
    String currentDate;
    /**
     * True when the label shows today. It is passed as the DATE extra to the homework and notice
     * screens.
     */
    boolean isCurrentDate = false;

    /**
     * Cleared when the arguments contain the USER_TYPE key. It then switches loadTimeTable to the
     * student endpoint and adds StudentId to the request.
     */
    private boolean isTeacherView = true; // Default to teacher view

    /**
     * Builds the seven DayItems for the week that contains date, shows that date's entries and
     * installs a fresh strip adapter. It then dismisses the loading dialog, which is why
     * loadTimeTable returns right after calling it. Any exception is printed and the strip is left
     * as it was.
     */
    private void loadWeek(Context ctx, Date date) {
        try {
            List<DayItem> items = new ArrayList<>();
            // Each pass starts from a new Calendar on the same date, rewinds it to the locale's
            // first day of the week and adds i days. For a Wednesday with Sunday as the first day,
            // i = 0..6 gives Sunday through Saturday of that week.
            for (int i = 0; i <= 6; i++) {
                Calendar c = Calendar.getInstance();
                c.setTime(date);
                c.set(Calendar.DAY_OF_WEEK,
                        c.getFirstDayOfWeek());
                c.add(Calendar.DAY_OF_YEAR, i);
                Date m = c.getTime();
                String day = (String) DateFormat.format("EEE", m);
                String dayNumber = (String) DateFormat.format("dd", m);
                // The day-of-month of the passed date goes into every cell, not just the matching
                // one.
                String todayDayNumber = (String) DateFormat.format("dd", date);
                items.add(new DayItem(day, dayNumber, todayDayNumber, c
                        .getTimeInMillis()));
            }
            // The "EEE" name of the passed date, such as "Wed", is what filterClassesByDay matches
            // against.
            filterClassesByDay((String) DateFormat.format("EEE", date));

            // The click listener closes over ctx, so a tap on the strip reuses the Context that
            // built it.
            AdapterHorizontalList adapter = new AdapterHorizontalList(ctx,
                    timeRecycler, new AdapterHorizontalList.OnDateClickListener() {
                @Override
                public void onDateClick(View view, DayItem day,
                                        int position) {
                    // A tap moves the label to the tapped day and recomputes isCurrentDate from
                    // the label text. That keeps the label, isCurrentDate and selectedDate in step
                    // with the strip.
                    AllTeacherTimeTableFragment.this.date.setText(DateUtils.formatDate("MMM dd, yyyy", day.timeInMillis));
                    isCurrentDate = currentDate.equalsIgnoreCase(AllTeacherTimeTableFragment.this.date.getText().toString());
                    // Highlights the tapped cell at once. The loadWeek call below then replaces
                    // the whole adapter.
                    TextView txtDate = view.findViewById(R.id.txtDate);
                    txtDate.setTextColor(AppUtils.getColor(ctx,
                            android.R.color.white));
                    txtDate.setBackgroundColor(AppUtils.getColor(ctx,
                            R.color.theme_primary));
                    filterClassesByDay(day.dayName);
                    selectedDate = new Date(day.timeInMillis);
                    // Rebuilding the week around the tapped day moves the strip when the day lies
                    // in another week. It also runs the filter a second time and dismisses the
                    // loading dialog.
                    loadWeek(ctx, new Date(day.timeInMillis));
                }
            });

            adapter.setItems(items);
            timeRecycler.setAdapter(adapter);
            if (loadingDialog != null) {
                loadingDialog.dismissDialog(ctx);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the list with the entries whose day name matches the given weekday abbreviation,
     * sorted by start time. The empty view is shown when nothing matches, including when
     * timetableEntries is null or empty. Exceptions are printed and whatever the list shows at
     * that point stays.
     */
    private void filterClassesByDay(String day) {
        try {
            ArrayList<TimetableEntry> filteredClasses = new ArrayList<>();

            // Clearing first makes a day with no matches show an empty list instead of the
            // previous day's rows.
            if (timetableAdapter != null) {
                timetableAdapter.clear();
                timetableAdapter.notifyDataSetChanged();
            }
            // Inside this branch timetableAdapter is used without a null check. It is created in
            // setupRecyclerViews before any entries can load.
            if (timetableEntries != null && timetableEntries.size() > 0) {
                timetableAdapter.clear();
                for (int i = 0; i < timetableEntries.size(); i++) {
                    String timetableday = timetableEntries.get(i).getDay();
                    // Only the first three letters of the entry's day are kept and compared
                    // without case. "Monday" becomes "Mon" and matches the "EEE" name "Mon", so
                    // the server's day names and the device's abbreviations must share their first
                    // three letters.
                    timetableday = timetableday.substring(0, Math.min(timetableday.length(), 3));
                    if (timetableday.equalsIgnoreCase(day)) {
                        filteredClasses.add(timetableEntries.get(i));
                    }
                }
                // Sorts by the part of getTimeSlot before the first "-", read as "hh:mm a" with
                // English AM/PM. "09:30 AM-10:15 AM" sorts by "09:30 AM".
                Collections.sort(filteredClasses, new Comparator<TimetableEntry>() {
                    public int compare(TimetableEntry timetableEntry, TimetableEntry timetableEntry1) {
                        try {
                            String inputPattern = "hh:mm a";
                            SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.ENGLISH);
                            Date time1 = inputFormat.parse(timetableEntry.getTimeSlot().split("-")[0]);
                            Date time2 = inputFormat.parse(timetableEntry1.getTimeSlot().split("-")[0]);
                            return time1.compareTo(time2);
                        } catch (ParseException e) {
                            // A slot that fails to parse compares as equal to the other entry.
                            return 0;
                        }
                    }
                });
                // The empty view is hidden here and shown again just below when the filter matched
                // nothing.
                emptyView.setVisibility(View.GONE);
                timetableAdapter.addAll(filteredClasses);
                timetableAdapter.notifyDataSetChanged();
            }
            if (filteredClasses.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Opens the options dialog for one timetable entry and starts the screen for the chosen
     * position (1 to 10). The dialog gets the entry's class-teacher flag. Each case fills a Bundle
     * and an Intent that are started together at the end, except the card lists, which start at
     * once.
     */
    private void showTimetableOptions(final TimetableEntry entry) {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        ClassTimetableDialog classTimetableDialog = new ClassTimetableDialog
                (getActivity(),entry.isClassTeacher(),new ClassTimetableDialog.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int position) {

                // Stays null for positions 7, 8 and any number outside 1 to 10, so the start at
                // the end is skipped for them.
                Intent intent = null;
                Intent cardIntent;
                Bundle bundle = null;
                switch (position) {

                    case 1:
                        bundle = new Bundle();
                        intent = new Intent(context, SyllabusCoveredNextScreen.class);
                        bundle.putInt("GarmeTec.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                        bundle.putInt("GarmeTec.intent.extra.CLASS_ID", entry.getClassId());
                        bundle.putInt("GarmeTec.intent.extra.SUBJECT", entry.getSubjectId());
                        bundle.putString("GarmeTec.intent.extra.CLASS_NAME", entry.getClassName() + "-" + entry.getSubjectName());
                        // The syllabus screen always gets false for DATE, whatever date the label
                        // shows.
                        bundle.putBoolean("GarmeTec.intent.extra.DATE", false);
                        break;


                    case 2:
                        bundle = new Bundle();
                        intent = new Intent(context, HomeworkTabActivity.class);

                        bundle.putInt("GarmeTec.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                        bundle.putString("GarmeTec.intent.extra.CLASS_NAME", entry.getClassName());
                        bundle.putString("GarmeTec.intent.extra.TEACHER_ID", String.valueOf(entry.getTeacherId()));
                        // Homework gets isCurrentDate, which reflects the label at the last tap,
                        // pick or view creation.
                        bundle.putBoolean("GarmeTec.intent.extra.DATE", isCurrentDate);

                        break;

                    case 3:
                        bundle = new Bundle();
                        intent = new Intent(context, NoticeTabActivity.class);
                        bundle.putInt("GarmeTec.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                        bundle.putString("GarmeTec.intent.extra.TEACHER_ID", String.valueOf(entry.getTeacherId()));
                        bundle.putString("GarmeTec.intent.extra.USer_TEACHER_ID", String.valueOf(entry.getUserTeacherId()));
                        bundle.putInt("GarmeTec.intent.extra.CLASS_ID",entry.getClassId());
                        // The notice screen also gets the label text, so it follows the date
                        // chosen in the strip or the picker.
                        bundle.putString("GarmeTec.intent.extra.SELECTED_DATE",date.getText().toString());
                        bundle.putString("GarmeTec.intent.extra.CLASS_NAME", entry.getClassName());
                        bundle.putString("extra_activity_from","AdminTeacherNotice");
                        bundle.putBoolean("GarmeTec.intent.extra.DATE", isCurrentDate);
                        break;
                    // Gallery is opened for the entry's teacher and marked with the "Teacher"
                    // entity type.
                    case 4:
                        bundle = new Bundle();
                        intent = new Intent(context, GalleryActivity.class);
                        bundle.putString("extra_activity_from","GalleryAdmin");
                        bundle.putInt("GarmeTec.intent.extra.ID", entry.getTeacherId());
                        bundle.putString("extra_entity_for","Teacher");
                        bundle.putString("GarmeTec.intent.extra.name", entry.getTeacherName());
                        break;
                    case 5:

                        bundle = new Bundle();
                        intent = new Intent(context, DiaryActivity.class);
                        bundle.putInt("GarmeTec.intent.extra.CLASS_ID", entry.getClassId());
                        bundle.putString("GarmeTec.intent.extra.CLASS_NAME", entry.getClassName());
                        bundle.putInt("GarmeTec.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                        bundle.putInt("GarmeTec.intent.extra.SUBJECT", entry.getSubjectId());

                        break;
                    // Attendance carries the subject id as a string and the label date.
                    // extra_activity_from is a boolean here that mirrors isClassTeacher, not a
                    // string as in the other cases.
                    case 6:
                        bundle = new Bundle();
                        intent = new Intent(context, AttendanceActivity.class);
                        bundle.putInt("GarmeTec.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                        bundle.putString("GarmeTec.intent.extra.SELECTED_DATE", date.getText().toString());
                        bundle.putString("GarmeTec.intent.extra.CLASS_NAME", entry.getClassName());
                        bundle.putString("GarmeTec.intent.extra.SUBID",String.valueOf(entry.getSubjectId()));
                        // The DATE flag for attendance tells whether the label shows today.
                        bundle.putBoolean("GarmeTec.intent.extra.DATE", currentDate.equalsIgnoreCase(date.getText().toString()));
                        if (entry.isClassTeacher()) {
                            bundle.putBoolean("extra_activity_from", true);
                        } else {
                            bundle.putBoolean("extra_activity_from", false);
                        }
                        // Coordinators get the extra CALL_FROM marker. Other users' bundles leave
                        // it out.
                        if (SessionPrefs.isCoordinator(context)) {
                            bundle.putString("GarmeTec.intent.extra.CALL_FROM", "coordinateClass");
                        }
                        break;
                    // Warning-card list ("W"). It starts straight away with is_admin true only for
                    // user type 1, and leaves intent null so nothing starts a second time.
                    case 7:
                        cardIntent = new Intent(context, StudentWarningCardListActivity.class)
                                .putExtra("GarmeTec.intent.extra.TEACHER_ID", entry.getTeacherId())
                                .putExtra("GarmeTec.intent.extra.SUBID", entry.getSubjectId())
                                .putExtra("GarmeTec.intent.extra.CLASS_ID", entry.getClassId())
                                .putExtra("GarmeTec.intent.extra.card_type","W");

                        if(SessionPrefs.getUserType(getActivity()) == 1){
                            startActivity(cardIntent.putExtra("GarmeTec.intent.extra.is_admin", true));
                        }else {
                            startActivity(cardIntent.putExtra("GarmeTec.intent.extra.is_admin", false));
                        }
                        break;
                    // Same as position 7 but with card type "A".
                    case 8:
                        cardIntent = new Intent(context, StudentWarningCardListActivity.class)
                                .putExtra("GarmeTec.intent.extra.TEACHER_ID", entry.getTeacherId())
                                .putExtra("GarmeTec.intent.extra.SUBID", entry.getSubjectId())
                                .putExtra("GarmeTec.intent.extra.CLASS_ID", entry.getClassId())
                                .putExtra("GarmeTec.intent.extra.card_type","A");
                        if(SessionPrefs.getUserType(getActivity()) == 1){
                            startActivity(cardIntent.putExtra("GarmeTec.intent.extra.is_admin", true));
                        }else {
                            startActivity(cardIntent.putExtra("GarmeTec.intent.extra.is_admin", false));
                        }
                        break;
                    case 9:
                        // When the leave feature is off, a toast is shown and the method returns
                        // before any activity starts.
                        if (SessionPrefs.isLeaveFeatureEnabled(getActivity())) {
                            bundle = new Bundle();
                            intent = new Intent(context, LeaveApplicationsActivity.class);
                            bundle.putInt("GarmeTec.intent.extra.TEACHER_ID", entry.getTeacherId());
                        } else {
                            Toast.makeText(getActivity(), getString(R.string.this_feature_not_available), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        break;

                    // Performance passes class and subject ids as strings, unlike the int extras
                    // used by the other screens.
                    case 10:

                        bundle = new Bundle();
                        intent = new Intent(context, PerformanceTabActivity.class);
                        bundle.putString("GarmeTec.intent.extra.SUBJECT", entry.getSubjectName());
                        bundle.putString("GarmeTec.intent.extra.CLASS_NAME", entry.getClassName());
                        bundle.putString("GarmeTec.intent.extra.CLASS_ID", String.valueOf(entry.getClassId()));
                        bundle.putString("GarmeTec.intent.extra.SUBID", String.valueOf(entry.getSubjectId()));
                        bundle.putString("extra_activity_from", "teacherPerformance");

                        break;
                }
                // Bundle and Intent are set together in each case that sets intent, so bundle is
                // non-null here.
                if (intent != null) {
                    startActivity(intent.putExtras(bundle));
                }

            }
        });
        classTimetableDialog.show(fm,"");

    }
    /**
     * Sets up both lists and the row-click dispatch, then starts the timetable and class-list
     * requests. It must run after the views and loadingDialog are set in onCreateView, because the
     * requests show that dialog.
     */
    private void setupRecyclerViews() {
        timeRecycler.setHasFixedSize(true);
        timeRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        previousWorkRecycler.setHasFixedSize(true);
        // Row clicks are sent by the id of the tapped view. The category icon opens the options
        // dialog, while the syllabus, dot and homework buttons open screens directly. Any other
        // view opens the teacher profile, and only for user type 1.
        timetableAdapter = new AdminTecherTimeTableAdapter(
                new AdminTecherTimeTableAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, final TimetableEntry entry, int position) {
                        final Intent intent;
                        Bundle bundle = null;
                        // The view id is compared against R.id constants in a switch, which needs
                        // them to be compile-time constants in this module.
                        int viewId = view.getId();

                        switch (viewId){
                            case R.id.img_category:
                                showTimetableOptions(entry);
                                break;
                            // Same extras as option 1 of the dialog, with DATE forced to false.
                            case R.id.btn_syllabus:
                                bundle = new Bundle();
                                intent = new Intent(context, SyllabusCoveredNextScreen.class);
                                bundle.putInt("GarmeTec.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                                bundle.putInt("GarmeTec.intent.extra.CLASS_ID", entry.getClassId());
                                bundle.putInt("GarmeTec.intent.extra.SUBJECT", entry.getSubjectId());
                                bundle.putString("GarmeTec.intent.extra.CLASS_NAME", entry.getClassName() + "-" + entry.getSubjectName());
                                bundle.putBoolean("GarmeTec.intent.extra.DATE", false);
                                startActivity(intent.putExtras(bundle));
                                break;

                            // For the dot button, the position value the adapter passes picks the
                            // screen, numbered 1 to 8 here. This numbering differs from the
                            // dialog's 1 to 10, so one screen has different numbers on the two
                            // paths.
                            case R.id.btn_dot:

                                switch (position) {

                                    case 1:
                                        bundle = new Bundle();
                                        intent = new Intent(context, NoticeTabActivity.class);
                                        bundle.putInt("GarmeTec.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                                        bundle.putString("GarmeTec.intent.extra.TEACHER_ID", String.valueOf(entry.getTeacherId()));
                                        bundle.putString("GarmeTec.intent.extra.USer_TEACHER_ID", String.valueOf(entry.getUserTeacherId()));
                                        bundle.putInt("GarmeTec.intent.extra.CLASS_ID",entry.getClassId());
                                        bundle.putString("GarmeTec.intent.extra.SELECTED_DATE",date.getText().toString());
                                        bundle.putString("GarmeTec.intent.extra.CLASS_NAME", entry.getClassName());
                                        bundle.putString("extra_activity_from","AdminTeacherNotice");
                                        bundle.putBoolean("GarmeTec.intent.extra.DATE", isCurrentDate);
                                        startActivity(intent.putExtras(bundle));
                                        break;
                                    case 2:
                                        bundle = new Bundle();
                                        intent = new Intent(context, GalleryActivity.class);
                                        bundle.putString("extra_activity_from","GalleryAdmin");
                                        bundle.putInt("GarmeTec.intent.extra.ID", entry.getTeacherId());
                                        bundle.putString("extra_entity_for","Teacher");
                                        bundle.putString("GarmeTec.intent.extra.name", entry.getTeacherName());
                                        startActivity(intent.putExtras(bundle));
                                        break;
                                    case 3:
                                        bundle = new Bundle();
                                        intent = new Intent(context, DiaryActivity.class);
                                        bundle.putInt("GarmeTec.intent.extra.CLASS_ID", entry.getClassId());
                                        bundle.putString("GarmeTec.intent.extra.CLASS_NAME", entry.getClassName());
                                        bundle.putInt("GarmeTec.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                                        bundle.putInt("GarmeTec.intent.extra.SUBJECT", entry.getSubjectId());
                                        startActivity(intent.putExtras(bundle));
                                        break;
                                    case 4:
                                        bundle = new Bundle();
                                        intent = new Intent(context, AttendanceActivity.class);
                                        bundle.putInt("GarmeTec.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                                        bundle.putString("GarmeTec.intent.extra.SELECTED_DATE", date.getText().toString());
                                        bundle.putString("GarmeTec.intent.extra.CLASS_NAME", entry.getClassName());
                                        bundle.putString("GarmeTec.intent.extra.SUBID",String.valueOf(entry.getSubjectId()));
                                        bundle.putBoolean("GarmeTec.intent.extra.DATE", currentDate.equalsIgnoreCase(date.getText().toString()));
                                        if (entry.isClassTeacher()) {
                                            bundle.putBoolean("extra_activity_from", true);
                                        } else {
                                            bundle.putBoolean("extra_activity_from", false);
                                        }
                                        if (SessionPrefs.isCoordinator(context)) {
                                            bundle.putString("GarmeTec.intent.extra.CALL_FROM", "coordinateClass");
                                        }
                                        startActivity(intent.putExtras(bundle));
                                        break;
                                    case 5:
                                        // The card list opened from this path carries only the
                                        // teacher id and card type, with no subject, class or
                                        // is_admin extras.
                                        intent = new Intent(context, StudentWarningCardListActivity.class)
                                                .putExtra("GarmeTec.intent.extra.TEACHER_ID", entry.getTeacherId())
                                                .putExtra("GarmeTec.intent.extra.card_type","W");
                                        startActivity(intent);
                                        break;
                                    case 6:
                                        // With the leave feature off, a toast is shown and nothing
                                        // starts.
                                        if (SessionPrefs.isLeaveFeatureEnabled(getActivity())) {
                                            bundle = new Bundle();
                                            intent = new Intent(context, LeaveApplicationsActivity.class);
                                            bundle.putInt("GarmeTec.intent.extra.TEACHER_ID", entry.getTeacherId());
                                            startActivity(intent.putExtras(bundle));
                                        } else {
                                            Toast.makeText(getActivity(), getString(R.string.this_feature_not_available), Toast.LENGTH_SHORT).show();
                                        }
                                        break;
                                    case 7:
                                        bundle = new Bundle();
                                        intent = new Intent(context, PerformanceTabActivity.class);
                                        bundle.putString("GarmeTec.intent.extra.SUBJECT", entry.getSubjectName());
                                        bundle.putString("GarmeTec.intent.extra.CLASS_NAME", entry.getClassName());
                                        bundle.putString("GarmeTec.intent.extra.CLASS_ID", String.valueOf(entry.getClassId()));
                                        bundle.putString("GarmeTec.intent.extra.SUBID", String.valueOf(entry.getSubjectId()));
                                        bundle.putString("extra_activity_from", "teacherPerformance");
                                        startActivity(intent.putExtras(bundle));
                                        break;
                                    case 8:
                                        intent = new Intent(context, StudentWarningCardListActivity.class)
                                                .putExtra("GarmeTec.intent.extra.TEACHER_ID", entry.getTeacherId())
                                                .putExtra("GarmeTec.intent.extra.card_type","A");
                                        startActivity(intent);
                                        break;
                                }



                                break;
                            // Same extras as option 2 of the dialog.
                            case R.id.btn_homework:
                                bundle = new Bundle();
                                intent = new Intent(context, HomeworkTabActivity.class);

                                bundle.putInt("GarmeTec.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                                bundle.putString("GarmeTec.intent.extra.CLASS_NAME", entry.getClassName());
                                bundle.putString("GarmeTec.intent.extra.TEACHER_ID", String.valueOf(entry.getTeacherId()));
                                bundle.putBoolean("GarmeTec.intent.extra.DATE", isCurrentDate);

                                startActivity(intent.putExtras(bundle));
                                break;
                            default:
                                // Any other tapped view opens the teacher profile, and only for
                                // user type 1. The teacher id is passed as a string.
                                if(SessionPrefs.getUserType(getActivity()) == 1) {
                                    intent = new Intent(getActivity(), TeacherProfileActivity.class)
                                            .putExtra("GarmeTec.intent.extra.TEACHER_ID", String.valueOf(entry.getTeacherId()));
                                    startActivity(intent);
                                }


                                break;
                        }

                    }
                });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context,
                LinearLayoutManager.VERTICAL, false);
        previousWorkRecycler.setLayoutManager(linearLayoutManager);
        previousWorkRecycler.setAdapter(timetableAdapter);

        // Both requests are started back to back, each calling show on the same dialog and
        // dismissing it in its own callback. The first to finish can close the dialog while the
        // other is still running.
        loadTimeTable();
        loadClassInfos();
    }


    /**
     * Fetches the class list that the floating button's chooser needs and stores it in classInfos.
     * Without a network it only shows a toast. Failed or non-success replies dismiss the dialog
     * and toast the server message or the HTTP message, leaving classInfos unchanged.
     */
    private void loadClassInfos() {
        if (!NetworkChecker.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        loadingDialog.show();
        try {

            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("DbCon", SessionPrefs.getDbCon(getActivity()));
            // Coordinators (user type 3 with the coordinator flag) send their own user id.
            // Everyone else sends -1.
            if (SessionPrefs.getUserType(getActivity()) == 3 && SessionPrefs.isCoordinator(getActivity())) {
                jsonObject.addProperty("Id", SessionPrefs.getUserId(getActivity()));
            } else {
                jsonObject.addProperty("Id", -1);
            }
            Call<JsonObject> getClass = ApiClient.getInstance(getActivity()).getApiService().getClasses(AppUtils.getAuthToken(getActivity()), jsonObject);

            getClass.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // Callbacks can land after the fragment is detached. getString and the dialog
                    // need an attached fragment, so late replies are dropped.
                    if (!isAdded()) return;
                    // The body is checked before the HTTP status. A failed call with no body takes
                    // the outer else and toasts response.message().
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                                JsonArray array = response.body().getAsJsonArray("Classes");
                                classInfos = new ArrayList<>();
                                // The parser is lenient and has a custom boolean adapter, the same
                                // setup loadTimeTable uses for its entries.
                                final GsonBuilder builder = new GsonBuilder();
                                builder.setLenient();
                                builder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                                final Gson gson = builder.create();
                                // An empty "Classes" array leaves classInfos as an empty list, so
                                // the floating button still does nothing.
                                if (array.size() > 0) {
                                    for (int i = 0; i < array.size(); i++) {
                                        ClassInfo classInfo = gson.fromJson(array.get(i).getAsJsonObject(), ClassInfo.class);
                                        classInfos.add(classInfo);
                                    }
                                }
                                if (loadingDialog != null) {
                                    loadingDialog.dismissDialog(getActivity());
                                }
                            } else {
                                if (loadingDialog != null) {
                                    loadingDialog.dismissDialog(getActivity());
                                }
                                Toast.makeText(getActivity(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if (loadingDialog != null) {
                                loadingDialog.dismissDialog(getActivity());
                            }
                            Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (loadingDialog != null) {
                            loadingDialog.dismissDialog(getActivity());
                        }
                        Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    if (!isAdded()) return;
                    if (loadingDialog != null) {
                        loadingDialog.dismissDialog(getActivity());
                    }
                    Toast.makeText(getActivity(), getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Fetches the timetable for classId and, when entries come back, hands them to loadWeek to
     * draw the strip and the day's list. Without a network it only shows a toast. Every path
     * through onResponse dismisses the dialog when one exists, either through loadWeek, a direct
     * dismiss or the call at the end.
     */
    private void loadTimeTable() {
        if (!NetworkChecker.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        loadingDialog.show();

        try {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("DbCon", SessionPrefs.getDbCon(context));
            jsonObject.addProperty("ClassId", classId);

            // The student view adds the stored student id and uses getStudentTimeTable. The
            // teacher view sends only DbCon and ClassId.
            if (!isTeacherView) {
                jsonObject.addProperty("StudentId", SessionPrefs.getStudentId(context));
            }

            Call<JsonObject> timeTable = isTeacherView ?
                    ApiClient.getInstance(context).getApiService().getTimeTable(AppUtils.getAuthToken(getActivity()), jsonObject) :
                    ApiClient.getInstance(context).getApiService().getStudentTimeTable(AppUtils.getAuthToken(getActivity()), jsonObject);

            timeTable.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (!isAdded()) return;
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                                // A JSON null for "TimeTableData" counts as no timetable.
                                // timetableEntries is reset and the list is hidden rather than
                                // cleared, then control falls to the dismiss at the end.
                                if (response.body().get("TimeTableData").isJsonNull()) {
                                    timetableEntries = new ArrayList<>();
                                    previousWorkRecycler.setVisibility(View.GONE);
                                    emptyView.setVisibility(View.VISIBLE);
                                    // These null checks stop the shared dismiss at the end from
                                    // running on a missing dialog. With a dialog present, each
                                    // error branch falls through to it.
                                    if (loadingDialog == null) return;
                                } else {
                                    JsonArray array = response.body().getAsJsonArray("TimeTableData");

                                    GsonBuilder gsonBuilder = new GsonBuilder();
                                    gsonBuilder.setLenient();
                                    gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                                    Gson gson = gsonBuilder.create();

                                    // A fresh list replaces the old one, so a new class never
                                    // mixes with the previous class's entries.
                                    timetableEntries = new ArrayList<>();

                                    if (array.size() > 0) {
                                        for (int i = 0; i < array.size(); i++) {
                                            TimetableEntry entry = gson.fromJson(array.get(i).getAsJsonObject(), TimetableEntry.class);
                                            timetableEntries.add(entry);
                                        }

                                        // The week is rebuilt around selectedDate, the date in
                                        // the label. loadWeek dismisses the dialog, hence the
                                        // early return.
                                        loadWeek(context, selectedDate);

                                        previousWorkRecycler.setVisibility(View.VISIBLE);
                                        emptyView.setVisibility(View.GONE);
                                        return;
                                    } else {
                                        // An empty array takes the same hidden-list, empty-view
                                        // path as a null one, but dismisses the dialog here and
                                        // returns.
                                        if (loadingDialog != null) {
                                            loadingDialog.dismissDialog(context);
                                        }
                                        previousWorkRecycler.setVisibility(View.GONE);
                                        emptyView.setVisibility(View.VISIBLE);
                                        return;
                                    }
                                }
                            } else {
                                Toast.makeText(context, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                                // A non-success status toasts the server's "Message" and falls
                                // through to the final dismiss.
                                if (loadingDialog == null) return;
                            }
                        } else {
                            Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                            if (loadingDialog == null) return;
                        }
                    } else {
                        Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                        if (loadingDialog == null) return;
                    }
                    loadingDialog.dismissDialog(context);
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // A network failure toasts a generic message. The list and timetableEntries
                    // keep whatever they held before.
                    if (!isAdded()) return;
                    Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                    if (loadingDialog != null) {
                        loadingDialog.dismissDialog(context);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Bound by ButterKnife in onViewCreated. Tapping the date label opens the picker.
     */
    @OnClick(R.id.date)
    void onClick() {
        showDatePicker();
    }

    /**
     * Runs only when the class list has loaded and is non-empty. The chooser gets the current
     * classId, presumably to mark it, and a pick reloads the timetable for the new class.
     */
    @OnClick(R.id.fab)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fab:
                if (classInfos != null) {
                    if (classInfos.size() > 0) {
                        FragmentManager fm = getActivity().getSupportFragmentManager();
                        ClassSelectDialog classSelectDialog = new ClassSelectDialog(getActivity(), classInfos, classId, "TimeTable", new ClassSelectDialog.OnClassSelectedListener() {
                            @Override
                            public void onClassSelected(int classId, String className) {

                                ((AllTeacherTimeTableActivity) getActivity()).getSupportActionBar().setTitle(className);
                                // The new id is stored both here and in the activity's static
                                // field, so the host sees the same class as this fragment.
                                AllTeacherTimeTableFragment.this.classId = classId;
                                AllTeacherTimeTableActivity.selectedClassId = classId;
                                // The network is checked again here and inside loadTimeTable. show
                                // is called here and again by loadTimeTable.
                                if (NetworkChecker.isNetworkAvailable(context)) {
                                    loadingDialog.show();
                                    loadTimeTable();
                                } else {
                                    Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                                }

                            }

                            @Override
                            public void onItemSelected(int itemId) {

                            }
                        });
                        classSelectDialog.show(fm, "");
                    }
                }

                break;
        }
    }
    
    /**
     * The picker opens on today's date, not on the date the label shows. Its fragment manager
     * comes from context cast to AppCompatActivity, and the styling is applied after show.
     */
    private void showDatePicker() {
        Calendar now = Calendar.getInstance();
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(this, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "Datepickerdialog");
        AppUtils.styleDatePicker(context, datePickerDialog);
    }

    
    /**
     * Receives the picked date (monthOfYear is zero-based, like Calendar.MONTH). Dates inside the
     * session move the label, selectedDate and the strip. Dates outside it only show a toast.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, monthOfYear);
        c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        // Writes year, month and day into the shared dateCalendar, keeping its time of day.
        dateCalendar.set(Calendar.YEAR, year);
        dateCalendar.set(Calendar.MONTH, monthOfYear);
        dateCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        // Formatting to "MMM dd, yyyy" and parsing back yields a Date built from the label text
        // alone, so it matches what the label will show.
        String newDate = DateUtils.formatDate("MMM dd, yyyy", dateCalendar.getTimeInMillis());
        Date pickedDate = DateUtils.parseDate("MMM dd, yyyy", newDate);
        // Only dates AppUtils accepts for the current session are applied. Otherwise the label,
        // selectedDate and strip stay as they were.
        if (AppUtils.isDateInSession(pickedDate, context)) {
            isCurrentDate = currentDate.equalsIgnoreCase(newDate);
            selectedDate = pickedDate;
            loadWeek(context, pickedDate);
            date.setText(newDate);
        } else {
            Toast.makeText(context, "Time table is not available for this session.", Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * Keeps the Context for the rest of the fragment's life. onCreateView builds the loading
     * dialog from it, so this must run first.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Adds one info item with id 1, always shown as an action, and only for user type 1.
     * onCreate's setHasOptionsMenu(true) is what makes this callback run.
     */
    @SuppressLint("AlwaysShowAction")
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (SessionPrefs.getUserType(context) == 1) {
            menu.add(0, 1, 1, "").setIcon(R.drawable.info).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        }
    }
    
    /**
     * Builds the view and sets the starting state: views, loading dialog, class id, view mode,
     * button visibility and today's date in the label. It ends by calling setupRecyclerViews,
     * which starts both network requests.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.activity_all_teacher_timetable, container, false);
        
        fab = view.findViewById(R.id.fab);
        date = view.findViewById(R.id.date);
        emptyView = view.findViewById(android.R.id.empty);
        timeRecycler = view.findViewById(R.id.recyclerTime);
        previousWorkRecycler = view.findViewById(R.id.recyclerPreviousWork);
        // Needs context, which onAttach sets before this callback runs.
        loadingDialog = new LoadingDialog(context, "Please wait...");

        Bundle bundle = getArguments();
        if (bundle != null) {
            classId = bundle.getInt("GarmeTec.intent.extra.CLASS_ID");
            // Only the presence of USER_TYPE is checked, not its value. Any value switches to the
            // student timetable.
            if (bundle.containsKey("GarmeTec.intent.extra.USER_TYPE")) {
                isTeacherView = false;
            }
        }
        // User type 2 cannot change class, so the floating button is hidden. All other types see
        // it.
        if(SessionPrefs.getUserType(getActivity()) == 2){
            fab.setVisibility(View.GONE);
        }else {
            fab.setVisibility(View.VISIBLE);
        }
        // Label and currentDate come from the same format, so isCurrentDate starts true.
        date.setText(DateUtils.getCurrentDate("MMM dd, yyyy"));

        currentDate = DateUtils.getCurrentDate("MMM dd, yyyy");
        isCurrentDate = currentDate.equalsIgnoreCase(date.getText().toString());
        // selectedDate starts at today; date taps and picks keep it with the label.
        selectedDate = new Date();
        // Runs last, after the views, dialog, classId and selectedDate are all set, because the
        // timetable response reads them.
        setupRecyclerViews();

        return view;
    }



    /**
     * Dismisses the shared dialog so it does not stay on screen after the view is gone.
     */
    @Override
    public void onDestroyView() {
        if (loadingDialog != null) {
            loadingDialog.dismissDialog(context);
        }
        super.onDestroyView();
    }

    /**
     * Dropping the Context here means code that runs after destruction finds it null. The response
     * callbacks return early once the fragment is no longer added.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.context = null;
    }

    /**
     * Item 1 opens a bottom sheet with two fixed options, Syllabus and Work, each with its icon
     * and colour. Every item is still passed to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 1) {
            FragmentManager fm = ((AppCompatActivity) context).getSupportFragmentManager();
            ArrayList<OptionItem> options = new ArrayList<>();
            options.add(new OptionItem(R.drawable.syllabus, "Syllabus", "#bcbc51"));
            options.add(new OptionItem(R.drawable.homework, "Work", "#aa6eab"));
            MenuBottomSheet menuBottomSheet = new MenuBottomSheet(context, options);
            menuBottomSheet.show(fm, "");
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Turns on the options menu so that onCreateOptionsMenu and onOptionsItemSelected are called.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds only the @OnClick handlers for the date label and the floating button. The views
        // themselves are found with findViewById in onCreateView.
        ButterKnife.bind(this, view);

    }
}
