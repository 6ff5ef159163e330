/*
 * Tests of NoticeTabActivity in each way the app opens it: a teacher's period with extras, an
 * admin's view of a teacher's period, the admin's home Notices button, and a bare Intent without
 * extras. Each test builds the activity and waits through Lists.shown on the fragment in pagerNew.
 * It then checks the toolbar title, the listed notices, and the extras of the Intents started by
 * the add menu action or by a row tap.
 */
package com.garmetec.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.garmetec.AppTestBase;
import com.garmetec.Fragment.NewNoticeFragment;
import com.garmetec.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

public class NoticeTabActivityTest extends AppTestBase {

    /**
     * Set by each test before started Intents and the action bar are read from it.
     */
    private NoticeTabActivity activity;

    /** A teacher's announcements of a period, as TimeTableActivity's notice button opens them, on "Previous". */
    private View openPrevious() throws Exception {
        signIn("teacher1", "teacher123");
        // The extra keys must match character for character, including USer_TEACHER_ID, or the
        // activity does not find them.
        Intent intent = new Intent(context, NoticeTabActivity.class)
                .putExtra("GarmeTec.intent.extra.TEACHER_CLASS_ID", 1)
                .putExtra("GarmeTec.intent.extra.CLASS_ID", 1)
                .putExtra("GarmeTec.intent.extra.SELECTED_DATE", "Dec 01, 2026")
                .putExtra("GarmeTec.intent.extra.CLASS_NAME", "Class 5 A")
                .putExtra("GarmeTec.intent.extra.TEACHER_ID", "21")
                .putExtra("GarmeTec.intent.extra.USer_TEACHER_ID", "0")
                .putExtra("GarmeTec.intent.extra.DATE", false);
        activity = Robolectric.buildActivity(NoticeTabActivity.class, intent).setup().get();
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        return Lists.shown(activity.getSupportFragmentManager().findFragmentById(R.id.pagerNew).requireView());
    }

    @Test
    public void adminSeesATeachersNoticesToTheClassAndCanAddOne() throws Exception {
        signIn("admin", "admin123");
        // as AllTeacherTimeTableFragment's notice option opens it for the first period of seed.json
        Intent intent = new Intent(context, NoticeTabActivity.class)
                .putExtra("GarmeTec.intent.extra.TEACHER_CLASS_ID", 1)
                .putExtra("GarmeTec.intent.extra.TEACHER_ID", "21")
                .putExtra("GarmeTec.intent.extra.USer_TEACHER_ID", "21")
                .putExtra("GarmeTec.intent.extra.CLASS_ID", 1)
                .putExtra("GarmeTec.intent.extra.SELECTED_DATE", "Dec 01, 2026")
                .putExtra("GarmeTec.intent.extra.CLASS_NAME", "Class 5 A")
                .putExtra("extra_activity_from", "AdminTeacherNotice")
                .putExtra("GarmeTec.intent.extra.DATE", true);
        activity = Robolectric.buildActivity(NoticeTabActivity.class, intent).setup().get();
        View page = Lists.shown(activity.getSupportFragmentManager().findFragmentById(R.id.pagerNew).requireView());
        // Only the two notices of this class are listed, not all four of the school that the
        // home's Notices screen shows below.
        assertEquals(Arrays.asList("Rahul: please return the library book.", "Class 5 A picnic: bring a packed lunch."),
                Lists.column(page, R.id.txtDescription));

        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(2, 0);
        // The menu action just performed must start FragmentHolderActivity with
        // NewNoticeFragment's tag and pass on the same TEACHER_CLASS_ID, 1, that this screen
        // received.
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(FragmentHolderActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(NewNoticeFragment.TAG, add.getStringExtra("GarmeTec.intent.extra.frag_tag"));
        assertEquals(1, add.getIntExtra("GarmeTec.intent.extra.TEACHER_CLASS_ID", 0));
    }

    @Test
    public void adminsHomeNoticesListEveryNoticeOfTheSchool() throws Exception {
        signIn("admin", "admin123");
        // The Intent comes from the home's Notices button, and for the admin the list covers all
        // four notices in the server's data, in this order.
        activity = Robolectric.buildActivity(NoticeTabActivity.class, HomeButtons.tap("Notices")).setup().get();
        View page = Lists.shown(activity.getSupportFragmentManager().findFragmentById(R.id.pagerNew).requireView());

        assertEquals(Arrays.asList("Class 6 B science fair entries due.", "Rahul: please return the library book.",
                "Class 5 A picnic: bring a packed lunch.", "School closed on Friday for the annual day."),
                Lists.column(page, R.id.txtDescription));
    }

    @Test
    public void adminsNoticesOpenFromAnIntentWithoutExtras() throws Exception {
        signIn("admin", "admin123");
        // An Intent without extras must still open the screen, and the title then has no
        // class-name suffix, unlike the teacher's view below.
        activity = Robolectric.buildActivity(NoticeTabActivity.class, new Intent(context, NoticeTabActivity.class)).setup().get();
        Lists.shown(activity.getSupportFragmentManager().findFragmentById(R.id.pagerNew).requireView());

        assertEquals("Announcements", activity.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void teacherSeesHerEarlierNoticesToTheClass() throws Exception {
        View page = openPrevious();

        assertEquals("Announcements - Class 5 A", activity.getSupportActionBar().getTitle().toString());
        assertEquals(Arrays.asList("Rahul: please return the library book.", "Class 5 A picnic: bring a packed lunch."),
                Lists.column(page, R.id.txtDescription));
    }

    @Test
    public void tappingAnEarlierNoticeOpensItsDetails() throws Exception {
        View page = openPrevious();
        Intent details = Lists.tapFirst(activity, page);

        assertEquals(ViewDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(3, details.getIntExtra("GarmeTec.intent.extra.WORK_ID", 0));
        assertEquals("Dec 03, 2026", details.getStringExtra("GarmeTec.intent.extra.DATE"));
        // is_delete defaults to false and APPROVAL_STATUS to true here, so both assertions pass
        // only if the row actually set these extras, to true and false.
        assertTrue(details.getBooleanExtra("GarmeTec.intent.extra.is_delete", false));
        assertFalse(details.getBooleanExtra("GarmeTec.intent.extra.APPROVAL_STATUS", true));
    }
}
