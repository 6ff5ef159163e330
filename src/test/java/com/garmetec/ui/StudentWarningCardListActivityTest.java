/*
 * Checks the list of a class's students from which a warning ("W") or appreciation ("A") card is
 * issued. open builds StudentWarningCardListActivity with teacher, subject, class, card type and
 * admin flag, waits until rows or a toast appear, and leaves the rows ready to be read and clicked
 * by position. The admin flag sets the mode: an admin ticks several students and proceeds in one
 * go, a teacher taps a single row, and each test checks the Intent that follows and its extras.
 * The session token in the shared preferences decides whether the server answers with rows or with
 * its message.
 */
package com.garmetec.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garmetec.AppTestBase;
import com.garmetec.R;
import com.garmetec.model.StudentInfo;
import com.garmetec.utils.SessionPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StudentWarningCardListActivityTest extends AppTestBase {

    /**
     * Both fields are set by open; list is the RecyclerView whose children the tests index by row.
     */
    private StudentWarningCardListActivity activity;
    private RecyclerView list;

    /** The Intent of AllTeacherTimeTableFragment's options, items 7 (W) and 8 (A), for teacher 21's English in class 1. */
    private void open(String cardType, boolean isAdmin) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudentWarningCardListActivity.class)
                .putExtra("GarmeTec.intent.extra.TEACHER_ID", 21)
                .putExtra("GarmeTec.intent.extra.SUBID", 1)
                .putExtra("GarmeTec.intent.extra.CLASS_ID", 1)
                .putExtra("GarmeTec.intent.extra.card_type", cardType)
                .putExtra("GarmeTec.intent.extra.is_admin", isAdmin);
        activity = Robolectric.buildActivity(StudentWarningCardListActivity.class, intent).setup().get();
        list = activity.findViewById(R.id.recyclerStudent);
        // Waits on either outcome, so the expired-session test, which gets no rows, ends as soon
        // as its toast appears.
        idleUntil(() -> list.getAdapter().getItemCount() > 0 || ShadowToast.shownToastCount() > 0);
        // The returned texts are not used here; the tests that follow index the list's children
        // directly.
        HomeButtons.texts(list);
    }

    private CheckBox check(int row) {
        // Row indexes are child positions, which match list positions only while every row is on
        // screen, as with this two-student class.
        return list.getChildAt(row).findViewById(R.id.checkStudent);
    }

    /**
     * Reduces the students to their names so the order of the picked list is compared in one
     * assertion.
     */
    private static List<String> names(List<StudentInfo> students) {
        List<String> names = new ArrayList<>();
        for (StudentInfo student : students) {
            names.add(student.getName());
        }
        return names;
    }

    @Test
    public void listsTheClassStudentsForAWarningCard() throws Exception {
        signIn("admin", "admin123");
        open("W", true);

        assertEquals("Class Students(Warning Cards)", activity.getSupportActionBar().getTitle().toString());
        // Two children means both students of the class are bound; the second row also carries its
        // admission number.
        assertEquals(2, list.getChildCount());
        assertEquals("Rahul Verma", ((TextView) list.getChildAt(0).findViewById(R.id.txtName)).getText().toString());
        assertEquals("Sara Khan", ((TextView) list.getChildAt(1).findViewById(R.id.txtName)).getText().toString());
        assertEquals("A102", ((TextView) list.getChildAt(1).findViewById(R.id.txtAdmissionNo)).getText().toString());
    }

    @Test
    public void tickedStudentsGoTogetherToTheNewWarningCardAndItsIssueClosesTheList() throws Exception {
        signIn("admin", "admin123");
        open("W", true);
        // Ticking a student brings up the button bar; Cancel must clear the tick and hide the bar
        // again before the real selection starts.
        check(0).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutButtons).getVisibility());
        activity.findViewById(R.id.btnCancel).performClick();
        HomeButtons.texts(list);
        assertEquals(View.GONE, activity.findViewById(R.id.layoutButtons).getVisibility());
        assertFalse(check(0).isChecked());

        // Ticks the second row before the first: the assertions below show the picked list follows
        // tick order, and the first-ticked student also travels alone as the diary item.
        check(1).performClick();
        check(0).performClick();
        // Runs pending main-thread work so the ticks have taken effect before Proceed is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btnProceed).performClick();
        Intent card = shadowOf(activity).getNextStartedActivity();

        assertEquals(FragmentHolderActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("NewWarningCardFragment", card.getStringExtra("GarmeTec.intent.extra.frag_tag"));
        @SuppressWarnings("unchecked")
        List<StudentInfo> picked = (List<StudentInfo>) card.getSerializableExtra("GarmeTec.intent.extra.item_array");
        assertEquals(Arrays.asList("Sara Khan", "Rahul Verma"), names(picked));
        assertEquals("Sara Khan", ((StudentInfo) card.getParcelableExtra("GarmeTec.intent.extra.diary_item")).getName());
        assertEquals("IssueStudentCard", card.getStringExtra("GarmeTec.intent.extra.CALL_FROM"));
        assertEquals("W", card.getStringExtra("GarmeTec.intent.extra.card_type"));
        // The teacher id came in as an int extra but is passed on as a string.
        assertEquals("21", card.getStringExtra("GarmeTec.intent.extra.TEACHER_ID"));
        // A RESULT_OK answer from the card screen is what closes the list.
        shadowOf(activity).receiveResult(card, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aTeacherTapsAStudentToIssueThemAnAppreciationCard() throws Exception {
        signIn("teacher1", "teacher123");
        open("A", false);
        assertEquals("Class Students(Appreciation Cards)", activity.getSupportActionBar().getTitle().toString());
        // For a non-admin the tick boxes are hidden and a tap on the row itself starts
        // CreateCardsActivity for that one student.
        assertEquals(View.GONE, check(1).getVisibility());
        list.getChildAt(1).performClick();
        Intent card = shadowOf(activity).getNextStartedActivity();

        assertEquals(CreateCardsActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("Sara Khan", ((StudentInfo) card.getParcelableExtra("GarmeTec.intent.extra.diary_item")).getName());
        assertEquals("A", card.getStringExtra("GarmeTec.intent.extra.card_type"));
        assertEquals("IssueStudentCard", card.getStringExtra("GarmeTec.intent.extra.CALL_FROM"));
    }

    @Test
    public void anExpiredSessionShowsTheServersMessage() throws Exception {
        signIn("teacher1", "teacher123");
        // Replaces the stored token after sign-in so the server rejects the request; commit writes
        // it at once, before the activity reads it.
        context.getSharedPreferences(SessionPrefs.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString("Token", "expired").commit();
        open("W", false);

        assertEquals("Your session has expired. Please sign in again.", ShadowToast.getTextOfLatestToast());
        // The server's message reaches the user as a toast and the adapter stays empty.
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
