/*
 * Drives the two pages that show a student's notices and pending homework, each hosted in
 * FragmentHolderActivity and picked by the fragment tag in the launching Intent. open signs in as
 * the admin, builds and sets up the activity, and returns the view of whatever fragment sits in
 * the content frame, while notices and openHomework only fill in the extras. Since open also sets
 * the activity field, the title checks in each test must come after the page is opened. The data
 * comes from the test server of AppTestBase, and one test adds a row to it before opening the
 * page.
 */
package com.garmetec.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.garmetec.AppTestBase;
import com.garmetec.Fragment.PreviousHomeworkFragment;
import com.garmetec.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

/** The notices and the pending homework of a student, as SearchStudentActivity's buttons open them. */
public class StudentNoticesAndHomeworkTest extends AppTestBase {

    /**
     * Set by open on each call; the tests read the action bar title from it once the page is up.
     */
    private FragmentHolderActivity activity;

    /**
     * Sign-in comes first because the fragment asks the server during setup; requireView throws if
     * the fragment in the content frame has no view, so a failed launch shows up here and not as a
     * null later.
     */
    private View open(Intent intent) throws Exception {
        signIn("admin", "admin123");
        activity = Robolectric.buildActivity(FragmentHolderActivity.class, intent).setup().get();
        return activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame).requireView();
    }

    /**
     * Kept apart from openNotices so the leaving test can build the same Intent without setting
     * the activity up.
     */
    private Intent notices(String parentId, String name) {
        return new Intent(context, FragmentHolderActivity.class)
                .putExtra("GarmeTec.intent.extra.frag_tag", "PreviousNoticeFragment")
                .putExtra("GarmeTec.intent.extra.PARENT_ID", parentId)
                .putExtra("GarmeTec.intent.extra.name", name);
    }

    private View openNotices(String parentId, String name) throws Exception {
        return Lists.shown(open(notices(parentId, name)));
    }

    /**
     * The student id travels as an int, while the notices page takes the parent id as a string.
     */
    private View openHomework() throws Exception {
        return open(new Intent(context, FragmentHolderActivity.class)
                .putExtra("GarmeTec.intent.extra.frag_tag", PreviousHomeworkFragment.TAG)
                .putExtra("GarmeTec.intent.extra.STUDENT_ID", 101)
                .putExtra("GarmeTec.intent.extra.name", "Rahul Verma")
                .putExtra("extra_activity_from", "Admin Student List"));
    }

    @Test
    public void adminSeesTheNoticesOfAStudentsParent() throws Exception {
        View page = openNotices("11", "Rahul Verma");

        assertEquals("Notice - Rahul Verma", activity.getSupportActionBar().getTitle().toString());
        // The descriptions are compared as a list, so the order in which the server returns the
        // notices of parent 11 is checked too.
        assertEquals(Arrays.asList("Rahul: please return the library book.", "Class 5 A picnic: bring a packed lunch.",
                "School closed on Friday for the annual day."), Lists.column(page, R.id.txtDescription));
    }

    @Test
    public void leavingBeforeTheNoticesArriveIsQuiet() throws Exception {
        signIn("admin", "admin123");
        // The empty callback means nothing happens between leaving and the late answer; the test
        // only checks that the answer raises no toast once the page is gone.
        leaveBeforeTheAnswer(Robolectric.buildActivity(FragmentHolderActivity.class, notices("11", "Rahul Verma")), () -> { });

        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void aStudentWithoutParentShowsNoticeNotFound() throws Exception {
        // Parent id 0 is the case of a student with no parent; the page then shows its no-record
        // panel instead of rows.
        View page = openNotices("0", "Sara Khan");

        assertEquals(View.VISIBLE, page.findViewById(R.id.relative_no_record).getVisibility());
    }

    @Test
    public void adminSeesTheWorkAStudentHasStillToDoForTomorrow() throws Exception {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        // Copies an existing work so the new row has every field the page reads, then changes only
        // id, title and due date; deepCopy leaves the original row as it was.
        JsonObject work = server.table("Works").get(0).getAsJsonObject().deepCopy();
        work.addProperty("WorkId", 5);
        work.addProperty("Title", "Poem");
        // The due date is tomorrow in month/day/year form, because the page lists only work due
        // the next day.
        work.addProperty("DueDate", new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH).format(tomorrow.getTime()));
        server.table("Works").add(work);
        View page = Lists.shown(openHomework());

        assertEquals("Homework - Rahul Verma", activity.getSupportActionBar().getTitle().toString());
        assertEquals(Arrays.asList("Poem"), Lists.column(page, R.id.txtTitle));
    }

    @Test
    public void nothingPendingForTomorrowLeavesTheListEmpty() throws Exception {
        View page = openHomework();
        // With nothing to list there is no row to wait for, so the test waits for the loading
        // dialog to close.
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());

        assertEquals(0, ((RecyclerView) page.findViewById(R.id.recyclerPreviousWork)).getAdapter().getItemCount());
        // An empty homework answer keeps the no-record panel hidden, unlike the notice page, and
        // neither toasts nor closes the page.
        assertEquals(View.GONE, page.findViewById(R.id.relative_no_record).getVisibility());
        assertEquals(0, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());
    }
}
