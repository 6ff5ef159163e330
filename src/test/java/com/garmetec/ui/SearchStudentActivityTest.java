/*
 * Tests the student search opened from the home's "Student Search" button, its result rows and the
 * buttons on each row. `search` signs in, types the text, fires the keyboard's search action and
 * waits for rows or a toast, then returns every row's texts. `tap` clicks a view on the first row
 * and, for choice > 0, the matching item of the dot menu's popup, then returns the Intent started.
 * A row flattens to three texts: name, admission code and contact number. The phone Intents need
 * the CALL_PHONE permission granted first.
 */
package com.garmetec.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import com.garmetec.AppTestBase;
import com.garmetec.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

public class SearchStudentActivityTest extends AppTestBase {

    private SearchStudentActivity activity;

    /** Opens the search from the home as this user, searches for the text and returns the rows' texts. */
    private List<String> search(String user, String password, String text) throws Exception {
        signIn(user, password);
        // The activity is kept in the field, since `list` and `tap` read it later.
        activity = Robolectric.buildActivity(SearchStudentActivity.class, HomeButtons.tap("Student Search")).setup().get();
        EditText field = activity.findViewById(R.id.edtSearch);
        field.setText(text);
        // The search runs from the keyboard's search action, not from a button.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A toast covers both an empty field and no match, so the wait also ends when no rows
        // come.
        idleUntil(() -> list().getAdapter().getItemCount() > 0 || ShadowToast.shownToastCount() > 0);
        return HomeButtons.texts(list());
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.recyclerSearchStudent);
    }

    /** Taps a view of the first row (a choice of its dot menu when choice > 0); returns what it starts. */
    private Intent tap(int id, int choice) {
        list().getChildAt(0).findViewById(id).performClick();
        // Choice 0 means the tapped view itself starts the screen. A positive choice is an item id
        // in the popup menu that the tap opened.
        if (choice > 0) {
            PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
            // The menu item is clicked through the popup's listener, the same path as a user's
            // choice.
            shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(choice));
        }
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void searchingANameListsTheMatchingStudents() throws Exception {
        // "ra" matches two students. Sara Khan has no contact, so her third text is empty.
        assertEquals(Arrays.asList("Rahul Verma", "A101", "9811000011", "Sara Khan", "A102", ""),
                search("admin", "admin123", "ra"));
        assertEquals("Student Search", activity.getSupportActionBar().getTitle().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.relative_no_record).getVisibility());
    }

    @Test
    public void aTeacherWhoIsNoCoordinatorFindsOnlyTheirClass() throws Exception {
        // teacher2 is no coordinator, so only the students of her own class come back. The contact
        // text is shown as stored, with its leading colon and both numbers.
        assertEquals(Arrays.asList("Dev Patel", "A103", ":9811000012,9811000013"), search("teacher2", "teacher223", "a"));
    }

    @Test
    public void noMatchShowsTheNoRecordView() throws Exception {
        search("admin", "admin123", "zz");

        assertEquals("No record found.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.relative_no_record).getVisibility());
    }

    @Test
    public void anEmptyFieldSendsNothing() throws Exception {
        search("admin", "admin123", "");

        assertEquals("Please enter name to search.", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void theRowsButtonsOpenTheStudentsScreens() throws Exception {
        // The contact starts with a colon and holds two numbers, to check that dialing uses just
        // the first one without the colon.
        server.table("Students").get(0).getAsJsonObject().addProperty("ContactNumber", ":9811000011, 9811000013");
        search("admin", "admin123", "Rahul");
        // The phone buttons start their Intent only once CALL_PHONE is granted.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);

        Intent attendance = tap(R.id.btn_attandance, 0);
        assertEquals("AttendanceReport", attendance.getStringExtra("GarmeTec.intent.extra.frag_tag"));
        // The attendance Intent carries the student id as an int.
        assertEquals(101, attendance.getIntExtra("GarmeTec.intent.extra.STUDENT_ID", 0));
        assertEquals("PreviousHomeworkFragment", tap(R.id.btn_homework, 0).getStringExtra("GarmeTec.intent.extra.frag_tag"));
        assertEquals("11", tap(R.id.btn_notice, 0).getStringExtra("GarmeTec.intent.extra.PARENT_ID"));
        // From ":9811000011, 9811000013" the dial Intent takes only "9811000011".
        assertEquals("tel:9811000011", tap(R.id.txt_contactNumber, 0).getDataString());
        list().getChildAt(0).performClick();
        // Tapping the row itself opens the profile for a result, so it is read from the queue of
        // Intents started for a result.
        assertEquals(ProfileActivityNew.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void theDotMenusChoicesOpenTheStudentsScreens() throws Exception {
        search("admin", "admin123", "Dev");
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);

        // Dot-menu choices 1 to 5 in order; the array index is choice - 1.
        Class<?>[] screens = {PerformanceActivity.class, GalleryActivity.class, FragmentHolderActivity.class,
                LeaveApplicationsActivity.class, FeeDetailsActivity.class};
        for (int choice = 1; choice <= screens.length; choice++) {
            assertEquals(screens[choice - 1].getName(), tap(R.id.btn_dot, choice).getComponent().getClassName());
        }
        // Choice 5, the fee details, also carries the admission code under a key that contains
        // spaces.
        assertEquals("A103", tap(R.id.btn_dot, 5).getStringExtra("GarmeTec.intent.extra.Student Admission Code"));
        // Choice 6 dials the first of Dev's numbers.
        assertEquals("tel:9811000012", tap(R.id.btn_dot, 6).getDataString());
    }
}
