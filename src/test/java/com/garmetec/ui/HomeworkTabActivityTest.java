/*
 * Robolectric tests of HomeworkTabActivity opened for an admin with the extras that periodWorks
 * builds. Each test signs in, builds the activity and waits through Lists.shown until the page in
 * pagerNew has rows, shows its empty view or a Toast has appeared. Where a test needs more rows,
 * it changes the server's Works table before opening. The activity field is kept so that the title
 * and the Intents started by row taps can be read afterwards.
 */
package com.garmetec.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garmetec.AppTestBase;
import com.garmetec.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class HomeworkTabActivityTest extends AppTestBase {

    /**
     * Set by open, then read for the action bar title and for the Intents that row taps start.
     */
    private HomeworkTabActivity activity;

    /** The admin's view of a period's works, as AllTeacherTimeTableFragment's homework button opens it. */
    private Intent periodWorks() {
        // TEACHER_ID is passed as a String and DATE as a boolean, and tapping a row must hand the
        // teacher id on unchanged.
        return new Intent(context, HomeworkTabActivity.class)
                .putExtra("GarmeTec.intent.extra.TEACHER_CLASS_ID", 1)
                .putExtra("GarmeTec.intent.extra.CLASS_NAME", "Class 5 A")
                .putExtra("GarmeTec.intent.extra.TEACHER_ID", "21")
                .putExtra("GarmeTec.intent.extra.DATE", true);
    }

    private View open() throws Exception {
        signIn("admin", "admin123");
        activity = Robolectric.buildActivity(HomeworkTabActivity.class, periodWorks()).setup().get();
        // The fragment in pagerNew must already have a view after setup, because requireView
        // throws otherwise.
        return Lists.shown(activity.getSupportFragmentManager().findFragmentById(R.id.pagerNew).requireView());
    }

    @Test
    public void adminSeesTheEarlierWorksOfTheTeacherClass() throws Exception {
        View page = open();

        assertEquals("Work - Class 5 A", activity.getSupportActionBar().getTitle().toString());
        assertEquals(Arrays.asList("Reading log", "Essay"), Lists.column(page, R.id.txtTitle));
    }

    @Test
    public void anEmptyPageAfterTwentyWorksKeepsThemShown() throws Exception {
        // Adding 18 copies of the first Works row, with distinct WorkIds 100 to 117, raises the
        // two rows shown in the test above to the 20 asserted below.
        for (int i = 0; i < 18; i++) {
            JsonObject work = server.table("Works").get(0).getAsJsonObject().deepCopy();
            work.addProperty("WorkId", 100 + i);
            server.table("Works").add(work);
        }
        View page = open();
        RecyclerView list = page.findViewById(R.id.recyclerPreviousWork);
        // With 20 rows, scrolling to the end asks for another page. The assertions afterwards
        // require that an answer with no new rows leaves the 20 rows in place, keeps the list
        // visible and keeps relative_no_record GONE.
        assertEquals(20, list.getAdapter().getItemCount());
        Lists.scrollDown(page);
        settle();

        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.relative_no_record).getVisibility());
        assertEquals(20, list.getAdapter().getItemCount());
    }

    @Test
    public void leavingBeforeTheWorksArriveIsQuiet() throws Exception {
        signIn("admin", "admin123");
        // The empty lambda adds no step of its own between building the screen and leaving it, and
        // no Toast may appear afterwards.
        leaveBeforeTheAnswer(Robolectric.buildActivity(HomeworkTabActivity.class, periodWorks()), () -> { });

        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void tappingAnEarlierWorkOpensItsDetails() throws Exception {
        View page = open();
        Intent details = Lists.tapFirst(activity, page);

        assertEquals(ViewDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The first row carries WORK_ID 3, and CALL_FROM names the earlier-works list; is_admin
        // must be set for this admin sign-in.
        assertEquals(3, details.getIntExtra("GarmeTec.intent.extra.WORK_ID", 0));
        assertEquals("PreviousHomeworkFragment", details.getStringExtra("GarmeTec.intent.extra.CALL_FROM"));
        assertEquals("21", details.getStringExtra("GarmeTec.intent.extra.TEACHER_ID"));
        assertTrue(details.getBooleanExtra("GarmeTec.intent.extra.is_admin", false));
    }

    @Test
    public void anApprovedWorkShowsItsDueDateUnderDueDate() throws Exception {
        View page = open();
        RecyclerView list = page.findViewById(R.id.recyclerPreviousWork);
        // Lists.column is called only to lay the list out, so that the second row exists when it
        // is clicked.
        Lists.column(page, R.id.txtTitle);
        list.getChildAt(1).performClick();
        // The started Intent is passed directly to a new ViewDetailsActivity, so the details
        // screen is checked with exactly the extras the row put in it.
        ViewDetailsActivity details = Robolectric.buildActivity(ViewDetailsActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();

        // For an approved work the label must read Due Date, and the due date and the creation
        // date appear in separate views in the same month-day-year form.
        assertEquals("Due Date", ((TextView) details.findViewById(R.id.txtlblTime)).getText().toString());
        assertEquals("Dec 02, 2026", ((TextView) details.findViewById(R.id.txtTime)).getText().toString());
        assertEquals("Dec 01, 2026", ((TextView) details.findViewById(R.id.txtCreatedDate)).getText().toString());
    }
}
