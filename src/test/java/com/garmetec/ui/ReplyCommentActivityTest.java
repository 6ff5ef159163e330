/*
 * Tests the screen that replies to a comment or edits a comment or a reply, opened from work 1's
 * comment list. `openFrom` signs in, taps one of the links of the comment at a given position in
 * `CommentActivity`, and builds this screen from the Intent that the tap started. The tapped link
 * decides the mode: reply, edit comment or edit reply. `send` replaces the text, presses reply and
 * waits for either the screen closing or a toast, and it returns the text that was already in the
 * editor. The stored result is then read straight from the server's Comments table.
 */
package com.garmetec.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.garmetec.AppTestBase;
import com.garmetec.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ReplyCommentActivityTest extends AppTestBase {

    /** Signs in, opens work 1's comments and taps a link of the comment at this place. */
    private ReplyCommentActivity openFrom(String user, String password, int position, int link) throws Exception {
        signIn(user, password);
        CommentActivity comments = CommentActivityTest.open(context, "work", 1);
        CommentActivityTest.tap(comments, position, link, false);
        // Builds the reply screen from the Intent that the comment link started, so its extras are
        // the ones the comment list really sends.
        return Robolectric.buildActivity(ReplyCommentActivity.class, shadowOf(comments).getNextStartedActivity()).setup().get();
    }

    private static String send(ReplyCommentActivity activity, String text) throws Exception {
        EditText editor = activity.findViewById(R.id.txtFeedback);
        // The text present before typing is kept, so edit tests can check that the editor opened
        // filled with the current text.
        String before = editor.getText().toString();
        editor.setText(text);
        activity.findViewById(R.id.btnReply).performClick();
        // Success closes the screen, while a refusal only shows a toast, so waiting on either
        // covers both results.
        idleUntil(() -> activity.isFinishing() || ShadowToast.shownToastCount() > 0);
        return before;
    }

    private JsonObject comment(int index) {
        // Indexes the Comments table in stored order; the position passed to `openFrom` is assumed
        // to match it.
        return server.table("Comments").get(index).getAsJsonObject();
    }

    @Test
    public void aReplyIsStoredUnderTheCommentAndTheScreenCloses() throws Exception {
        ReplyCommentActivity activity = openFrom("teacher1", "teacher123", 1, R.id.textReplyComment);

        assertEquals("Reply", activity.getSupportActionBar().getTitle().toString());
        assertEquals("Parent of Rahul Verma", ((TextView) activity.findViewById(R.id.textUserName)).getText().toString());
        assertEquals("Rahul was ill on Monday.", ((TextView) activity.findViewById(R.id.textComment)).getText().toString());
        send(activity, "Get well soon, Rahul.");

        // A reply is stored inside its parent's SubComments array, not as a new top-level comment.
        JsonObject reply = comment(1).getAsJsonArray("SubComments").get(0).getAsJsonObject();
        assertEquals("Get well soon, Rahul.", reply.get("SubCommentText").getAsString());
        // The reply records the signed-in teacher's id.
        assertEquals("21", reply.get("LoggedInId").getAsString());
        assertEquals("2", reply.get("SubId").getAsString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void editingACommentSavesTheNewText() throws Exception {
        ReplyCommentActivity activity = openFrom("parent1", "parent123", 1, R.id.textUpdateComment);

        assertEquals("Edit", activity.getSupportActionBar().getTitle().toString());
        // The editor opens with the comment's current text, which `send` returns.
        assertEquals("Rahul was ill on Monday.", send(activity, "Rahul was ill on Monday and Tuesday."));
        assertEquals("Rahul was ill on Monday and Tuesday.", comment(1).get("CommentText").getAsString());
        assertEquals("Comment updated successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void editingAReplySavesTheNewText() throws Exception {
        ReplyCommentActivity activity = openFrom("parent1", "parent123", 0, R.id.textEditCommentRep);

        assertEquals("May it be about snow?", send(activity, "May it be about rain?"));
        assertEquals("May it be about rain?",
                comment(0).getAsJsonArray("SubComments").get(0).getAsJsonObject().get("SubCommentText").getAsString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void editingAnotherUsersCommentShowsTheServersMessage() throws Exception {
        // Comment 0 was not written by parent1, so the server refuses the edit.
        ReplyCommentActivity activity = openFrom("parent1", "parent123", 0, R.id.textUpdateComment);
        send(activity, "Changed.");

        assertEquals("You can edit only your own comments.", ShadowToast.getTextOfLatestToast());
        // The refusal leaves the stored text unchanged, and the screen stays open below.
        assertEquals("Write at least 200 words.", comment(0).get("CommentText").getAsString());
        assertFalse(activity.isFinishing());
    }
}
