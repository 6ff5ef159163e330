/*
 * Tests of NotificationActivity opened as parent1 from the home's Notifications button. open waits
 * until the adapter holds an exact number of rows, and rows are read after the list has been laid
 * out through HomeButtons.texts. The tests cover the unread and all filters, a category menu,
 * paging by scroll with and without a refused request, marking a notification read on tap, and the
 * warning card screen that a card notification opens. The server's tables are changed directly to
 * set up rows and read back to check the IsRead flag.
 */
package com.garmetec.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garmetec.AppTestBase;
import com.garmetec.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class NotificationActivityTest extends AppTestBase {

    private NotificationActivity open(int rows) throws Exception {
        signIn("parent1", "parent123");
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class, HomeButtons.tap("Notifications"))
                .setup().get();
        // The wait is for an exact count, so a list that has only partly filled does not end it.
        idleUntil(() -> list(activity).getAdapter().getItemCount() == rows);
        return activity;
    }

    private static RecyclerView list(NotificationActivity activity) {
        return activity.findViewById(R.id.recyclerNotification);
    }

    /** Whether the title of the row at this place is bold (unread), after laying the list out. */
    private static boolean bold(NotificationActivity activity, int position) {
        HomeButtons.texts(list(activity));
        TextView title = list(activity).getChildAt(position).findViewById(R.id.txtTitle);
        // A null typeface counts as not bold; otherwise the BOLD bit of the style decides.
        return title.getTypeface() != null && (title.getTypeface().getStyle() & Typeface.BOLD) != 0;
    }

    @Test
    public void listsTheUnreadNotificationsNewestFirst() throws Exception {
        NotificationActivity activity = open(2);

        assertEquals("Notifications(Unread)", activity.getSupportActionBar().getTitle().toString());
        // Each row gives three texts, title, message and date, so two rows yield these six
        // strings, newest first.
        assertEquals(Arrays.asList("Warning card", "Rahul Verma got a warning card.", "Dec 03, 2026",
                        "New notice", "Class 5 A picnic: bring a packed lunch.", "Dec 02, 2026"),
                HomeButtons.texts(list(activity)));
        // Row 1, the older notification, has a bold title because it is still unread.
        assertTrue(bold(activity, 1));
    }

    /** Opens a first page of 20 of parent1's 27 unread notifications, in a list laid out to scroll. */
    private NotificationActivity openTwoPages() throws Exception {
        // 25 copies of the second notification, with Ids 100 to 124, plus parent1's two unread
        // make 27, of which the first page holds 20.
        for (int id = 100; id < 125; id++) {
            JsonObject row = server.table("Notifications").get(1).getAsJsonObject().deepCopy();
            row.addProperty("Id", id);
            server.table("Notifications").add(row);
        }
        NotificationActivity activity = open(20);
        RecyclerView list = list(activity);
        // A height of 600 pixels leaves rows off screen, so scrollBy really moves the list and can
        // reach the end.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 600);
        return activity;
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        NotificationActivity activity = openTwoPages();
        // The RecyclerView stops scrolling at its end, so scrolling by far more than the content
        // lands on the last row.
        list(activity).scrollBy(0, 20000);
        idleUntil(() -> list(activity).getAdapter().getItemCount() > 20);

        // The 20 rows of the first page plus the 7 that remain make 27.
        assertEquals(27, list(activity).getAdapter().getItemCount());
    }

    @Test
    public void aNextPageRefusedByTheServerIsAskedForAgainOnTheNextScroll() throws Exception {
        NotificationActivity activity = openTwoPages();
        String token = useToken("expired");
        list(activity).scrollBy(0, 20000);
        idleUntil(() -> ShadowToast.shownToastCount() > 0);
        useToken(token);
        // Scrolling back up and then down again produces a new downward scroll to the end, which
        // must ask for the refused page once more.
        list(activity).scrollBy(0, -20000);
        list(activity).scrollBy(0, 20000);
        idleUntil(() -> list(activity).getAdapter().getItemCount() > 20);

        assertEquals(27, list(activity).getAdapter().getItemCount());
    }

    @Test
    public void aCategoryShowsOnlyItsNotifications() throws Exception {
        NotificationActivity activity = open(2);
        // The action_messages item narrows the list to a single notification, the notice one.
        shadowOf(activity).clickMenuItem(R.id.action_messages);
        idleUntil(() -> list(activity).getAdapter().getItemCount() == 1);

        assertEquals("New notice", HomeButtons.texts(list(activity)).get(0));
    }

    @Test
    public void theFilterShowsAllNotifications() throws Exception {
        NotificationActivity activity = open(2);
        activity.findViewById(R.id.fab).performClick();
        // Runs the pending transaction that shows the filter dialog, so it can be found by the
        // empty tag it was added with.
        activity.getSupportFragmentManager().executePendingTransactions();
        DialogFragment filter = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("");
        ((AlertDialog) filter.getDialog()).getListView().performItemClick(null, 0, 0);
        idleUntil(() -> list(activity).getAdapter().getItemCount() == 3);

        assertEquals("Notifications(All)", activity.getSupportActionBar().getTitle().toString());
        // Index 6 is the first text of the third row, that is, its title.
        assertEquals("New homework", HomeButtons.texts(list(activity)).get(6));
    }

    @Test
    public void openingANotificationMarksItReadAndOpensItsNotice() throws Exception {
        NotificationActivity activity = open(2);
        HomeButtons.texts(list(activity));
        // Row 1 is the notice notification. Tapping it must start ViewDetailsActivity and mark the
        // notification read, after which its title stops being bold.
        list(activity).getChildAt(1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        idleUntil(() -> !bold(activity, 1));

        assertEquals(ViewDetailsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("GarmeTec.intent.extra.ID", 0));
        assertEquals("Notice", started.getStringExtra("GarmeTec.intent.extra.CALL_FROM"));
        // The read mark is checked in the server's own row, so the change must have been sent to
        // the server and not only shown on screen.
        assertTrue(server.table("Notifications").get(1).getAsJsonObject().get("IsRead").getAsBoolean());
    }

    /** Taps parent1's card notification (the newest) and opens the screen that it starts. */
    private WarningCardDetailActivity openTheCardNotification() throws Exception {
        NotificationActivity activity = open(2);
        HomeButtons.texts(list(activity));
        // Row 0 is the newest notification, the card one.
        list(activity).getChildAt(0).performClick();
        return Robolectric.buildActivity(WarningCardDetailActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
    }

    @Test
    public void aCardNotificationShowsTheCard() throws Exception {
        WarningCardDetailActivity card = openTheCardNotification();
        // layoutCard becomes visible only once the card has been loaded.
        idleUntil(() -> card.findViewById(R.id.layoutCard).getVisibility() == View.VISIBLE);

        assertEquals("Late to class three times this week.", ((TextView) card.findViewById(R.id.txtRemarks)).getText().toString());
        assertEquals("12/01/2026", ((TextView) card.findViewById(R.id.txtDate)).getText().toString());
        assertEquals("Issued by Anita Rao", ((TextView) card.findViewById(R.id.txtTeacher)).getText().toString());
    }

    @Test
    public void aCardThatIsGoneShowsNotFound() throws Exception {
        // With the first WarningCards row removed, the card screen must show the No record found
        // Toast and keep layoutCard GONE.
        server.table("WarningCards").remove(0);
        WarningCardDetailActivity card = openTheCardNotification();
        idleUntil(() -> ShadowToast.shownToastCount() > 0);

        assertEquals("No record found.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, card.findViewById(R.id.layoutCard).getVisibility());
    }

    @Test
    public void anExpiredSessionShowsTheServersMessage() throws Exception {
        signIn("parent1", "parent123");
        // The 0 passed here is MODE_PRIVATE, and the stored expired token makes the first list
        // request be refused.
        context.getSharedPreferences(com.garmetec.utils.SessionPrefs.PREFS_NAME, 0).edit().putString("Token", "expired").commit();
        // Built without the home button's Intent, and the refusal Toast must still appear.
        Robolectric.buildActivity(NotificationActivity.class).setup();
        idleUntil(() -> ShadowToast.shownToastCount() > 0);

        assertEquals("Your session has expired. Please sign in again.", ShadowToast.getTextOfLatestToast());
    }
}
