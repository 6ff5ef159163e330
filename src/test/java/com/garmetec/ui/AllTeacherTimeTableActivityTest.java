/*
 * Tests the class timetable screens. Admins and coordinators pick a class from a dialog that the
 * fab opens, while parents get their child's timetable in FragmentHolderActivity with no fab. Each
 * test signs in and opens the screen with the intent that HomeButtons.tap gives for a home entry.
 * It then idles the main looper until the server's answers arrive and reads the rows through
 * HomeButtons.texts. Helpers tap Monday in the week strip, choose a date in the date picker, or
 * compute a Monday that is never today.
 */
package com.garmetec.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.garmetec.AppTestBase;
import com.garmetec.R;
import com.garmetec.utils.SessionPrefs;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class AllTeacherTimeTableActivityTest extends AppTestBase {

    /** Opens the class picker once the classes have arrived. */
    private static AlertDialog classPicker(Activity activity) throws Exception {
        View fab = activity.findViewById(R.id.fab);
        // The instanceof test comes first, so the fab is clicked once per round only until the
        // picker shows. A false performClick means the fab has no listener; that also ends the
        // wait, and the line below may then return null.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog || !fab.performClick());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Waits for the week strip, taps its Monday and returns the rows then shown. */
    static List<String> mondayRows(Activity activity, int strip, int list) throws Exception {
        RecyclerView days = activity.findViewById(strip);
        idleUntil(() -> days.getAdapter() != null);
        // The result is unused; the call only readies the strip's child views for the loop below.
        HomeButtons.texts(days);
        for (int i = 0; i < days.getChildCount(); i++) {
            TextView day = days.getChildAt(i).findViewById(R.id.txtDate);
            // Matches by English day prefix; if no shown day starts with "Mon", nothing is tapped
            // and the list keeps whichever day was selected.
            if (day.getText().toString().startsWith("Mon")) {
                days.getChildAt(i).performClick();
            }
        }
        // The rows are read straight after the tap with no idle, so the test expects the tapped
        // day's rows to show without waiting for another server answer.
        return HomeButtons.texts(activity.findViewById(list));
    }

    @Test
    public void adminPicksAClassAndSeesItsPeriodsOfTheTappedDayInTimeOrder() throws Exception {
        signIn("admin", "admin123");
        AllTeacherTimeTableActivity activity = Robolectric.buildActivity(AllTeacherTimeTableActivity.class,
                HomeButtons.tap("Class Timetable")).setup().get();

        AlertDialog picker = classPicker(activity);
        assertEquals(2, picker.getListView().getCount());
        // A null view with position 0 and id 0 fires the list's item listener as if the first
        // class were tapped.
        picker.getListView().performItemClick(null, 0, 0);

        assertEquals("Class 5 A", activity.getSupportActionBar().getTitle().toString());
        // Each period gives three texts: time range, class with subject, and teacher. The 09:00
        // period coming before 09:40 checks the time order.
        assertEquals(Arrays.asList("09:00 AM-09:40 AM", "Class 5 A - English", "Anita Rao",
                        "09:40 AM-10:20 AM", "Class 5 A - Mathematics", "Vikram Shah"),
                mondayRows(activity, R.id.recyclerTime, R.id.recyclerPreviousWork));
    }

    @Test
    public void aCoordinatorIsOfferedOnlyTheClassesItCoordinates() throws Exception {
        signIn("teacher1", "teacher123");
        AllTeacherTimeTableActivity activity = Robolectric.buildActivity(AllTeacherTimeTableActivity.class,
                HomeButtons.tap("Class Timetable")).setup().get();

        AlertDialog picker = classPicker(activity);
        // teacher1 coordinates one class, so the picker holds only that one, against two for the
        // admin.
        assertEquals(1, picker.getListView().getCount());
        assertEquals("Class 5 A", picker.getListView().getItemAtPosition(0));
    }

    @Test
    public void aParentSeesTheTimetableOfTheChildsClass() throws Exception {
        signIn("parent2", "parent223");
        FragmentHolderActivity activity = Robolectric.buildActivity(FragmentHolderActivity.class,
                HomeButtons.tap("Timetable")).setup().get();

        // A parent cannot change class, so the fab that opens the picker is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.fab).getVisibility());
        assertEquals(Arrays.asList("09:00 AM-09:40 AM", "Class 6 B - Science", "Meera Iyer"),
                mondayRows(activity, R.id.recyclerTime, R.id.recyclerPreviousWork));
    }

    /** Picks the day in the class timetable's date picker. */
    private static void pick(FragmentActivity activity, Calendar day) throws Exception {
        activity.findViewById(R.id.date).performClick();
        // The picker is a dialog fragment added by a transaction, so it can be found only after
        // the looper has run.
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("Datepickerdialog") != null);
        DatePickerDialog picker = (DatePickerDialog) activity.getSupportFragmentManager().findFragmentByTag("Datepickerdialog");
        picker.onDayOfMonthSelected(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // Choosing the day alone does not apply it; the mdtp_ok button confirms, as a user would.
        picker.requireDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
    }

    @Test
    public void pickingADateShowsItAndThePeriodsOfItsWeekday() throws Exception {
        signIn("parent1", "parent123");
        FragmentHolderActivity activity = Robolectric.buildActivity(FragmentHolderActivity.class,
                HomeButtons.tap("Timetable")).setup().get();
        RecyclerView days = activity.findViewById(R.id.recyclerTime);
        idleUntil(() -> days.getAdapter() != null);
        Calendar monday = mondayAhead();

        pick(activity, monday);

        // The date label uses the English "MMM dd, yyyy" form, so the check formats the picked
        // Monday the same way.
        assertEquals(new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH).format(monday.getTime()),
                ((TextView) activity.findViewById(R.id.date)).getText().toString());
        assertEquals(Arrays.asList("09:00 AM-09:40 AM", "Class 5 A - English", "Anita Rao",
                        "09:40 AM-10:20 AM", "Class 5 A - Mathematics", "Vikram Shah"),
                HomeButtons.texts(activity.findViewById(R.id.recyclerPreviousWork)));
    }

    /** A Monday one or two weeks ahead: never today. */
    private static Calendar mondayAhead() {
        Calendar monday = Calendar.getInstance();
        // With Calendar.MONDAY = 2: on a Wednesday (4), (2 - 4 + 7) % 7 = 5, plus 7 gives 12 days
        // ahead. On a Monday the remainder is 0, giving 7 days, and on a Sunday (1) it gives 8, so
        // the result always falls 7 to 13 days ahead.
        monday.add(Calendar.DAY_OF_MONTH, 7 + (Calendar.MONDAY - monday.get(Calendar.DAY_OF_WEEK) + 7) % 7);
        return monday;
    }

    @Test
    public void aPickedDayStaysThroughAClassChangeAndOpensItsAttendanceAsAnotherDay() throws Exception {
        signIn("admin", "admin123");
        AllTeacherTimeTableActivity activity = Robolectric.buildActivity(AllTeacherTimeTableActivity.class,
                HomeButtons.tap("Class Timetable")).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerPreviousWork);
        // The date is picked before the class, so the check below proves the day survives the
        // class change.
        pick(activity, mondayAhead());
        classPicker(activity).getListView().performItemClick(null, 0, 0);
        // Picking a class starts a new load, so the rows are awaited before they are read.
        idleUntil(() -> list.getAdapter().getItemCount() > 0);

        assertEquals(Arrays.asList("09:00 AM-09:40 AM", "Class 5 A - English", "Anita Rao",
                "09:40 AM-10:20 AM", "Class 5 A - Mathematics", "Vikram Shah"), HomeButtons.texts(list));
        // The first row's img_category opens a ten-entry options dialog. The wait checks the count
        // so that an older AlertDialog, such as the class picker, is not taken for it.
        list.getChildAt(0).findViewById(R.id.img_category).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCount() == 10);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 5, 5);
        Intent fromOptions = shadowOf(activity).getNextStartedActivity();
        assertEquals(AttendanceActivity.class.getName(), fromOptions.getComponent().getClassName());
        // The default is true, so this passes only when the DATE extra is present and set to
        // false, for both routes into attendance.
        assertFalse(fromOptions.getBooleanExtra("GarmeTec.intent.extra.DATE", true));

        list.getChildAt(0).findViewById(R.id.btn_dot).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The popup is not tapped on screen; its click listener is called directly with the menu
        // item whose id is 4.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(4));
        Intent fromRowMenu = shadowOf(activity).getNextStartedActivity();
        assertEquals(AttendanceActivity.class.getName(), fromRowMenu.getComponent().getClassName());
        assertFalse(fromRowMenu.getBooleanExtra("GarmeTec.intent.extra.DATE", true));
    }

    @Test
    public void leavingBeforeTheTimetableArrivesIsQuiet() throws Exception {
        signIn("parent1", "parent123");
        // The step is empty, so the screen is torn down right after setup, before any answer.
        leaveBeforeTheAnswer(Robolectric.buildActivity(FragmentHolderActivity.class, HomeButtons.tap("Timetable")), () -> { });

        // No toast means the refusal that reaches the destroyed screen is dropped without a
        // message.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void aDateOfTheNextSchoolYearShowsTheSessionMessage() throws Exception {
        signIn("parent1", "parent123");
        FragmentHolderActivity activity = Robolectric.buildActivity(FragmentHolderActivity.class,
                HomeButtons.tap("Timetable")).setup().get();
        // The label before picking is kept to show that a refused date leaves it unchanged.
        String shown = ((TextView) activity.findViewById(R.id.date)).getText().toString();
        Calendar nextYear = Calendar.getInstance();
        // A year ahead of today lies past the school year the session covers.
        nextYear.add(Calendar.YEAR, 1);
        pick(activity, nextYear);

        assertEquals("Time table is not available for this session.", ShadowToast.getTextOfLatestToast());
        assertEquals(shown, ((TextView) activity.findViewById(R.id.date)).getText().toString());
    }

    @Test
    public void anExpiredSessionShowsTheServersMessage() throws Exception {
        signIn("parent1", "parent123");
        // The token is replaced after sign-in, so the server refuses the timetable request.
        context.getSharedPreferences(SessionPrefs.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString("Token", "expired").commit();
        FragmentHolderActivity activity = Robolectric.buildActivity(FragmentHolderActivity.class,
                HomeButtons.tap("Timetable")).setup().get();
        idleUntil(() -> ShadowToast.shownToastCount() > 0);

        assertEquals("Your session has expired. Please sign in again.", ShadowToast.getTextOfLatestToast());
        // Nothing is listed once the request is refused.
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.recyclerPreviousWork)).getChildCount());
    }
}
