/*
 * Tests the warning-card list that `FragmentHolderActivity` hosts under the fragment's tag.
 * `cards` and `fromNotification` rebuild the Intents of the dashboard and of notification types 12
 * and 21. `open` stores the activity and list in fields that every test reads afterwards. A
 * student's rows flatten to three texts (teacher, date, remarks) and a teacher's to four (student,
 * date, class, remarks). Adding a card, or returning from a card's detail, delivers RESULT_OK, and
 * the list then reloads from the server tables the test has just changed.
 */
package com.garmetec.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garmetec.AppTestBase;
import com.garmetec.Fragment.PreviousWarningCardFragment;
import com.garmetec.R;
import com.garmetec.model.DiaryItem;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class PreviousWarningCardFragmentTest extends AppTestBase {

    /**
     * Set by `open`; each test must call `open` before using it or `list`.
     */
    private FragmentHolderActivity activity;
    private RecyclerView list;

    private static Intent cards(String callFrom) {
        // The holder activity picks the fragment to host from the frag_tag extra.
        return new Intent(RuntimeEnvironment.getApplication(), FragmentHolderActivity.class)
                .putExtra("GarmeTec.intent.extra.frag_tag", PreviousWarningCardFragment.TAG)
                .putExtra("GarmeTec.intent.extra.CALL_FROM", callFrom);
    }

    /** NotificationActivity's Intents for types 12 (a student's warning cards) and 21 (a teacher's). */
    private static Intent fromNotification(String callFrom, String idKey, String id) {
        // Card type "W" selects warning cards. The id key picks whose cards: STUDENT_ID for the
        // ones a student got, TEACHER_ID for the ones a teacher issued.
        return cards(callFrom).putExtra("GarmeTec.intent.extra.card_type", "W").putExtra(idKey, id);
    }

    private void open(Intent intent) throws Exception {
        activity = Robolectric.buildActivity(FragmentHolderActivity.class, intent).setup().get();
        list = activity.findViewById(R.id.recyclerPreviousWork);
        View none = activity.findViewById(R.id.relative_no_record);
        // The adapter is read at once, so this assumes the fragment sets it before loading ends.
        // The wait stops on rows or on the visible empty state.
        idleUntil(() -> list.getAdapter().getItemCount() > 0 || none.getVisibility() == View.VISIBLE);
    }

    @Test
    public void aStudentsNotificationListsTheWarningCardsTheyGot() throws Exception {
        signIn("parent1", "parent123");
        open(fromNotification("Student", "GarmeTec.intent.extra.STUDENT_ID", "101"));

        assertEquals("Warning Cards", activity.getSupportActionBar().getTitle().toString());
        // Three texts per row on a student's list: issuing teacher, date, remarks.
        assertEquals(Arrays.asList("Anita Rao", "12/01/2026", "Late to class three times this week.",
                "Meera Iyer", "12/04/2026", "No lab coat in the science lab."), HomeButtons.texts(list));
    }

    @Test
    public void theStudentsAddItemOpensANewCardAndItsReturnReloads() throws Exception {
        signIn("parent1", "parent123");
        open(fromNotification("Student", "GarmeTec.intent.extra.STUDENT_ID", "101"));
        PreviousWarningCardFragment fragment = (PreviousWarningCardFragment)
                activity.getSupportFragmentManager().findFragmentByTag(PreviousWarningCardFragment.TAG);
        // The menu is built by the fragment itself with the activity's inflater, and item 1 is its
        // add item.
        RoboMenu menu = new RoboMenu(activity);
        fragment.onCreateOptionsMenu(menu, activity.getMenuInflater());
        fragment.onOptionsItemSelected(menu.findItem(1));
        Intent card = shadowOf(activity).getNextStartedActivity();

        assertEquals("NewWarningCardFragment", card.getStringExtra("GarmeTec.intent.extra.frag_tag"));
        assertEquals("101", card.getStringExtra("GarmeTec.intent.extra.STUDENT_ID"));
        assertEquals("W", card.getStringExtra("GarmeTec.intent.extra.card_type"));
        // The new-card Intent asks its screen to finish when done.
        assertTrue(card.getBooleanExtra("GarmeTec.intent.extra.IS_FINISH", false));
        // Card 6 from teacher 22 is stored before RESULT_OK arrives, so the reload lists three
        // cards.
        server.table("WarningCards").add(JsonParser.parseString("{\"CardId\": 6, \"StudentId\": 101, \"TeacherId\": 22,"
                + " \"CardType\": \"W\", \"CardDate\": \"12/06/2026\", \"Remarks\": \"Phone in class.\"}"));
        shadowOf(activity).receiveResult(card, Activity.RESULT_OK, null);
        idleUntil(() -> list.getAdapter().getItemCount() == 3);

        // With three texts per row, index 6 is the first text of the third row, the new card's
        // teacher.
        assertEquals("Vikram Shah", HomeButtons.texts(list).get(6));
    }

    @Test
    public void aReloadAfterTheStudentsLastCardIsGoneEmptiesTheList() throws Exception {
        signIn("parent1", "parent123");
        open(fromNotification("Student", "GarmeTec.intent.extra.STUDENT_ID", "101"));
        // Tapping the first row starts the card's detail screen, whose result is faked below.
        list.getChildAt(0).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        JsonArray cards = server.table("WarningCards");
        // Walks backwards so that removing an element does not shift the indices still to be
        // visited.
        for (int i = cards.size() - 1; i >= 0; i--) {
            if (cards.get(i).getAsJsonObject().get("StudentId").getAsInt() == 101) {
                cards.remove(i);
            }
        }
        shadowOf(activity).receiveResult(detail, Activity.RESULT_OK, null);
        // The reload returns no cards, and the list must empty instead of keeping the old rows.
        idleUntil(() -> list.getAdapter().getItemCount() == 0);

        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.relative_no_record).getVisibility());
    }

    @Test
    public void leavingBeforeTheCardsArriveIsQuiet() throws Exception {
        signIn("parent1", "parent123");
        // The no-op runnable adds nothing between the leaving and the check. The test then
        // requires that a late answer raises no toast.
        leaveBeforeTheAnswer(Robolectric.buildActivity(FragmentHolderActivity.class,
                fromNotification("Student", "GarmeTec.intent.extra.STUDENT_ID", "101")), () -> { });

        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void aTeachersNotificationListsTheCardsTheyIssuedAndATapOpensOne() throws Exception {
        signIn("teacher1", "teacher123");
        open(fromNotification("Teacher", "GarmeTec.intent.extra.TEACHER_ID", "21"));

        // Four texts per row on a teacher's list: student, date, class name, remarks.
        assertEquals(Arrays.asList("Rahul Verma", "12/01/2026", "Class 5 A", "Late to class three times this week.",
                "Sara Khan", "12/03/2026", "Class 5 A", "Homework not submitted."), HomeButtons.texts(list));
        list.getChildAt(1).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(WarningCardDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail Intent carries the tapped card as a parcelable DiaryItem, so its remarks
        // match the second row.
        assertEquals("Homework not submitted.",
                ((DiaryItem) detail.getParcelableExtra("GarmeTec.intent.extra.diary_item")).getRemarks());
    }

    @Test
    public void aStudentSearchedFromTheDashboardShowsTheirCardsFromEveryTeacher() throws Exception {
        signIn("admin", "admin123");
        // The dashboard Intent has no card_type extra, yet it still lists the student's cards from
        // every teacher.
        open(cards("Dashboard").putExtra("GarmeTec.intent.extra.STUDENT_ID", "101"));

        assertEquals(Arrays.asList("Anita Rao", "12/01/2026", "Late to class three times this week.",
                "Meera Iyer", "12/04/2026", "No lab coat in the science lab."), HomeButtons.texts(list));
    }

    @Test
    public void aTeacherWhoIssuedNoneSeesNoCardIssued() throws Exception {
        signIn("teacher2", "teacher223");
        open(fromNotification("Teacher", "GarmeTec.intent.extra.TEACHER_ID", "22"));

        // teacher2 issued none, so the empty state shows this message and the adapter holds no
        // items.
        assertEquals("No card issued.", ((TextView) activity.findViewById(R.id.empty_text)).getText().toString());
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
