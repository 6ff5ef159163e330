/*
 * Tests the comment screen of a work or a notice. open builds the screen with the extras a detail
 * screen passes and waits until comments or the empty state show. The tests then post comments and
 * delete comments and replies. They check both what the list shows and what the server's Comments
 * table holds afterwards. tap clicks a link in a row and, when asked, answers the confirm dialog.
 */
package com.garmetec.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.garmetec.AppTestBase;
import com.garmetec.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class CommentActivityTest extends AppTestBase {

    /** Opens the comments of a work or notice with the extras ViewDetailsActivity puts, once they are shown. */
    static CommentActivity open(Context context, String callFrom, int id) throws Exception {
        // The teacher id "21" and is_admin false are the same for every test; only the call source
        // and the work or notice id vary.
        Intent intent = new Intent(context, CommentActivity.class)
                .putExtra("GarmeTec.intent.extra.CALL_FROM", callFrom)
                .putExtra("GarmeTec.intent.extra.WORK_ID", id)
                .putExtra("GarmeTec.intent.extra.TEACHER_ID", "21")
                .putExtra("GarmeTec.intent.extra.is_admin", false);
        CommentActivity activity = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        // Both outcomes end the wait, so an item with no comments does not take the full 30 s.
        idleUntil(() -> list(activity).getAdapter().getItemCount() > 0
                || activity.findViewById(R.id.layout_no_records).getVisibility() == View.VISIBLE);
        // The result is unused; the call only readies the rows that tap reaches through
        // getChildAt.
        HomeButtons.texts(list(activity));
        return activity;
    }

    static RecyclerView list(CommentActivity activity) {
        return activity.findViewById(R.id.recyclerView);
    }

    /** Taps a link of the comment at this place in the list and answers Yes. */
    static void tap(CommentActivity activity, int position, int link, boolean confirm) {
        // position counts the list's child views, so each comment with its replies is one row.
        // link is a view id inside that row, such as the delete link of the comment or of its
        // reply.
        list(activity).getChildAt(position).findViewById(link).performClick();
        if (confirm) {
            ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
    }

    private Context signedIn(String user, String password) throws Exception {
        signIn(user, password);
        return context;
    }

    private JsonObject comment(int index) {
        // index is a place in the server's whole table, which holds the comments of every work and
        // notice, not a place in the shown list.
        return server.table("Comments").get(index).getAsJsonObject();
    }

    @Test
    public void listsTheCommentsOfTheWorkWithTheirReplies() throws Exception {
        CommentActivity activity = open(signedIn("teacher1", "teacher123"), "work", 1);

        assertEquals("Comments", activity.getSupportActionBar().getTitle().toString());
        // A top-level comment gives author, text, time, Reply, Edit and Delete. The reply in row 0
        // gives no time and no Reply link, so it cannot be answered.
        assertEquals(Arrays.asList("Anita Rao", "Write at least 200 words.", "Dec 01, 2026  09:30AM", "Reply", "Edit", "Delete",
                        "Parent of Rahul Verma", "May it be about snow?", "Edit", "Delete",
                        "Parent of Rahul Verma", "Rahul was ill on Monday.", "Dec 01, 2026  06:05PM", "Reply", "Edit", "Delete"),
                HomeButtons.texts(list(activity)));
        // The public checkbox is hidden for a teacher but shown to a parent, as the next test
        // clicks it.
        assertEquals(View.GONE, activity.findViewById(R.id.chkIsPublic).getVisibility());
    }

    @Test
    public void aParentsCommentIsStoredOnTheNoticeAndShown() throws Exception {
        CommentActivity activity = open(signedIn("parent1", "parent123"), "Notice", 2);
        // One click turns the box off, as the stored IsPublic of false shows, so it starts checked
        // for a parent.
        activity.findViewById(R.id.chkIsPublic).performClick();
        ((EditText) activity.findViewById(R.id.edtAddComment)).setText("We will bring lunch.");
        activity.findViewById(R.id.imgAddComment).performClick();
        // Two rows are the notice's earlier comment plus the new one.
        idleUntil(() -> list(activity).getAdapter().getItemCount() == 2);

        // The seeded table holds three comments, so the new one is appended at index 3.
        JsonObject stored = comment(3);
        // The screen was opened with "Notice", yet the server stores "notice" in lower case.
        assertEquals("notice", stored.get("CommentOn").getAsString());
        assertEquals("2", stored.get("Id").getAsString());
        // 11 is parent1's id, which comes from the session, not from an extra.
        assertEquals("11", stored.get("LoggedInId").getAsString());
        assertEquals("We will bring lunch.", stored.get("CommentText").getAsString());
        assertFalse(stored.get("IsPublic").getAsBoolean());
        assertEquals("", ((EditText) activity.findViewById(R.id.edtAddComment)).getText().toString());
        assertEquals("We will bring lunch.", HomeButtons.texts(list(activity)).get(7));
    }

    @Test
    public void aBlankCommentSendsNothing() throws Exception {
        CommentActivity activity = open(signedIn("parent1", "parent123"), "Notice", 2);
        ((EditText) activity.findViewById(R.id.edtAddComment)).setText("   ");
        activity.findViewById(R.id.imgAddComment).performClick();

        assertEquals("Please enter the comment.", ShadowToast.getTextOfLatestToast());
        // The table still holds its three seeded comments, so no request was sent.
        assertEquals(3, server.table("Comments").size());
    }

    @Test
    public void deletingACommentRemovesItFromTheWork() throws Exception {
        CommentActivity activity = open(signedIn("parent1", "parent123"), "work", 1);
        // Row 1 is parent1's own comment, so the server allows the delete.
        tap(activity, 1, R.id.textDeleteComment, true);
        idleUntil(() -> list(activity).getAdapter().getItemCount() == 1);

        assertEquals("Comment deleted successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals(2, server.table("Comments").size());
        // CommentId 3 has moved up to index 1, which shows the removed entry was the work's second
        // comment.
        assertEquals("3", comment(1).get("CommentId").getAsString());
    }

    @Test
    public void deletingAReplyRemovesIt() throws Exception {
        CommentActivity activity = open(signedIn("parent1", "parent123"), "work", 1);
        // The reply in row 0 is parent1's, though the comment above it is not.
        tap(activity, 0, R.id.textDeleteCommentRep, true);
        idleUntil(() -> ShadowToast.shownToastCount() > 0);

        assertEquals("Comment deleted successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, comment(0).getAsJsonArray("SubComments").size());
    }

    @Test
    public void deletingAnotherUsersCommentShowsTheServersMessage() throws Exception {
        CommentActivity activity = open(signedIn("parent1", "parent123"), "work", 1);
        // The comment in row 0 is Anita Rao's. The server refuses, and the app shows the server's
        // own message.
        tap(activity, 0, R.id.textDeleteComment, true);
        idleUntil(() -> ShadowToast.shownToastCount() > 0);

        assertEquals("You can delete only your own comments.", ShadowToast.getTextOfLatestToast());
        assertEquals(3, server.table("Comments").size());
    }
}
