/*
 * Robolectric tests of NoticeDashboardTabActivity opened from the home's buttons. open signs in,
 * taps a home button through HomeButtons.tap, builds the activity from the Intent it started,
 * selects the notices (0) or works (1) tab and waits on the fragment in contentFrame. Tests change
 * the server's Notices table before opening to get extra rows or dates, and they replace the
 * stored token to make the server refuse requests. open must have set the activity field before a
 * started Intent is read from it.
 */
package com.garmetec.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.garmetec.AppTestBase;
import com.garmetec.R;
import com.garmetec.utils.SessionPrefs;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;

public class NoticeDashboardTabActivityTest extends AppTestBase {

    /**
     * Set by open; tapFirst and the shadow read the started Intents from it.
     */
    private NoticeDashboardTabActivity activity;

    /** Opens the screen from the home's "Notices and Works", on the notices (0) or works (1) tab. */
    private View open(String user, String password, int tab) throws Exception {
        signIn(user, password);
        return open("Notices and Works", tab);
    }

    private View open(String home, int tab) throws Exception {
        activity = Robolectric.buildActivity(NoticeDashboardTabActivity.class, HomeButtons.tap(home)).setup().get();
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(tab).select();
        shadowOf(Looper.getMainLooper()).idle();
        return Lists.shown(activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame).requireView());
    }

    /** Picks a subject in the filter that the button opens, then waits for the new list. */
    private static View filter(View page, int subject) throws Exception {
        // The fab opens the subject list, and idleUntil waits until the latest dialog is an
        // AlertDialog.
        page.findViewById(R.id.fab).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ListView subjects = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // performItemClick needs a row view, so one is made from the adapter for that position.
        // Position and id are both the subject index, so subject 1 picks the second entry.
        subjects.performItemClick(subjects.getAdapter().getView(subject, null, subjects), subject, subject);
        return Lists.shown(page);
    }

    @Test
    public void parentSeesTheNoticesOfHisChildUpToToday() throws Exception {
        View page = open("parent1", "parent123", 0);

        // The assertion fixes the order in which the list shows the notices, so a change in the
        // order the server sends them breaks it.
        assertEquals(Arrays.asList("Rahul: please return the library book.", "Class 5 A picnic: bring a packed lunch.",
                "School closed on Friday for the annual day."), Lists.column(page, R.id.txtDescription));
    }

    @Test
    public void tomorrowShowsOnlyTheNoticesOfTomorrow() throws Exception {
        signIn("parent1", "parent123");
        // A copy of the second notice gets WorkId 5 and tomorrow's date in MM/dd/yyyy form, taken
        // from the device clock so the test passes on any day. The Tomorrow button must then list
        // only that notice.
        JsonObject notice = server.table("Notices").get(1).getAsJsonObject().deepCopy();
        notice.addProperty("WorkId", 5);
        notice.addProperty("Description", "Sports day: wear the house colours.");
        notice.addProperty("NoticeDate", LocalDate.now().plusDays(1).format(DateTimeFormatter.ofPattern("MM/dd/yyyy")));
        server.table("Notices").add(notice);
        // This overload does not sign in, because that was done before the table was changed.
        View page = open("Tomorrow", 0);

        assertEquals(Arrays.asList("Sports day: wear the house colours."), Lists.column(page, R.id.txtDescription));
    }

    @Test
    public void parentSeesTheWorksOfHisChildAndFiltersThemBySubject() throws Exception {
        View page = open("parent1", "parent123", 1);
        assertEquals(Arrays.asList("Reading log", "Fractions test", "Essay"), Lists.column(page, R.id.txtTitle));

        // Subject 1 keeps two of the three works and drops the middle one.
        filter(page, 1);
        assertEquals(Arrays.asList("Reading log", "Essay"), Lists.column(page, R.id.txtTitle));
    }

    @Test
    public void aSubjectWithoutWorksShowsWorkNotFound() throws Exception {
        // parent2 has a single work, and subject 1 has none, so after filtering the page switches
        // to relative_no_record.
        View page = open("parent2", "parent223", 1);
        assertEquals(Arrays.asList("Plant cells"), Lists.column(page, R.id.txtTitle));

        filter(page, 1);
        assertEquals(View.VISIBLE, page.findViewById(R.id.relative_no_record).getVisibility());
        // texts on the whole page collects only visible TextViews, so the empty list adds nothing
        // and the only text left is the empty view's message.
        assertEquals(Arrays.asList("Work not found."), HomeButtons.texts((ViewGroup) page));
    }

    @Test
    public void tappingAWorkOpensItsDetails() throws Exception {
        View page = open("parent1", "parent123", 1);
        Intent details = Lists.tapFirst(activity, page);

        assertEquals(ViewDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(3, details.getIntExtra("GarmeTec.intent.extra.WORK_ID", 0));
        assertEquals("Assignment", details.getStringExtra("GarmeTec.intent.extra.TYPE"));
        // A work passes DATE with a time of day, while a notice passes only month, day and year,
        // as the next test shows.
        assertEquals("Dec 04 2026 09:00AM", details.getStringExtra("GarmeTec.intent.extra.DATE"));
        assertEquals("Homework", details.getStringExtra("GarmeTec.intent.extra.CALL_FROM"));
    }

    @Test
    public void tappingANoticeOpensItsDetails() throws Exception {
        View page = open("parent1", "parent123", 0);
        Intent details = Lists.tapFirst(activity, page);

        assertEquals(3, details.getIntExtra("GarmeTec.intent.extra.WORK_ID", 0));
        assertEquals("NOTICE", details.getStringExtra("GarmeTec.intent.extra.TYPE"));
        assertEquals("Dec 03, 2026", details.getStringExtra("GarmeTec.intent.extra.DATE"));
        assertEquals("PreviousNoticeFragment", details.getStringExtra("GarmeTec.intent.extra.CALL_FROM"));
    }

    @Test
    public void aNoticeDatedWithATimeOpensWithItsOwnDatesAfterAnotherNotice() throws Exception {
        // The added notice, WorkId 5, has a NoticeDate and a SelectedDate that both include a
        // time.
        JsonObject notice = server.table("Notices").get(1).getAsJsonObject().deepCopy();
        notice.addProperty("WorkId", 5);
        notice.addProperty("NoticeDate", "12/03/2026 10:00:00");
        notice.addProperty("SelectedDate", "12/06/2026 10:00:00");
        server.table("Notices").add(notice);
        View page = open("parent1", "parent123", 0);
        Lists.column(page, R.id.txtDescription);
        ((ViewGroup) page.findViewById(R.id.recyclerPreviousWork)).getChildAt(1).performClick();
        shadowOf(activity).getNextStartedActivity();
        Intent details = Lists.tapFirst(activity, page);

        // Dates that include a time are passed on exactly as the server sent them.
        assertEquals("12/03/2026 10:00:00", details.getStringExtra("GarmeTec.intent.extra.DATE"));
        assertEquals("12/06/2026 10:00:00", details.getStringExtra("GarmeTec.intent.extra.SELECTED_DATE"));
    }

    @Test
    public void aRefusedNextPageIsLoadedByTheNextScroll() throws Exception {
        // 20 copies with WorkIds 100 to 119 plus parent1's three notices make 23. The first page
        // holds 20, so the last three arrive only with the next page.
        for (int i = 0; i < 20; i++) {
            JsonObject notice = server.table("Notices").get(1).getAsJsonObject().deepCopy();
            notice.addProperty("WorkId", 100 + i);
            server.table("Notices").add(notice);
        }
        View page = open("parent1", "parent123", 0);
        RecyclerView list = page.findViewById(R.id.recyclerPreviousWork);
        assertEquals(20, list.getAdapter().getItemCount());
        // useToken puts in a token the server refuses, and the token it returns is handed back to
        // useToken once the refusal has been seen.
        String token = useToken("expired");
        Lists.scrollDown(page);
        // The Toast shows that the next-page request was refused.
        idleUntil(() -> ShadowToast.shownToastCount() > 0);
        useToken(token);
        // This second scroll must ask for the page again, so the refusal must not have stopped
        // paging.
        Lists.scrollDown(page);
        idleUntil(() -> list.getAdapter().getItemCount() > 20);

        assertEquals(23, list.getAdapter().getItemCount());
    }

    @Test
    public void leavingTheWorksBeforeTheirAnswersArriveIsQuiet() throws Exception {
        signIn("parent1", "parent123");
        ActivityController<NoticeDashboardTabActivity> screen =
                Robolectric.buildActivity(NoticeDashboardTabActivity.class, HomeButtons.tap("Notices and Works"));
        // The tab switch runs as the step before leaving, so the request for works is still open
        // when the screen goes away.
        leaveBeforeTheAnswer(screen, () -> {
            ((TabLayout) screen.get().findViewById(R.id.tab_layout)).getTabAt(1).select();
            shadowOf(Looper.getMainLooper()).idle();
        });

        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void aRefusedListShowsTheServersMessage() throws Exception {
        signIn("parent1", "parent123");
        // Writing the token into the session preferences before opening makes the very first list
        // request be refused.
        context.getSharedPreferences(SessionPrefs.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString("Token", "expired").commit();
        View page = open("Notices and Works", 0);

        assertEquals("Your session has expired. Please sign in again.", ShadowToast.getTextOfLatestToast());
        // A refusal is not treated as an empty list, so relative_no_record stays GONE.
        assertEquals(View.GONE, page.findViewById(R.id.relative_no_record).getVisibility());
    }
}
