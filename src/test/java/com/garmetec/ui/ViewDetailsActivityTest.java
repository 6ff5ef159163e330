/*
 * Exercises the detail screen of a single work or notice, reached three ways: by id alone
 * (openById, where the screen fetches the item), with the fields of a work row (openWork), or with
 * those of a notice row (openNotice). Each helper builds a new screen into the shared activity
 * field, and the rows they read are the test server's tables, which some tests edit before opening
 * and later read back to see what the server stored. tap and menu count toasts before acting and
 * wait for a new one, since approve, reject, save, delete and comment-enable each answer with a
 * toast. The attachment and solution tests also compare files the screen writes to external
 * storage with what the server serves.
 */
package com.garmetec.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.garmetec.AppTestBase;
import com.garmetec.R;
import com.garmetec.utils.AppUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

public class ViewDetailsActivityTest extends AppTestBase {

    /**
     * Rebuilt by every open helper; a test that opens twice works on the second screen from then
     * on.
     */
    private ViewDetailsActivity activity;

    /** FileProvider keeps the storage folder of the first test that used it; each test has its own. */
    @Before
    public void forgetStorageOfEarlierTests() throws Exception {
        // The field is static, which is why get is passed null; clearing it makes FileProvider
        // resolve the current test's storage folder anew.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** As NotificationActivity opens a work ("Work") or a notice ("Notice") by its id. */
    private void openById(String callFrom, int id) throws Exception {
        Intent intent = new Intent(context, ViewDetailsActivity.class)
                .putExtra("GarmeTec.intent.extra.ID", id)
                .putExtra("GarmeTec.intent.extra.CALL_FROM", callFrom);
        activity = Robolectric.buildActivity(ViewDetailsActivity.class, intent).setup().get();
        // Stops at a toast, as when the server refuses, or when the title leaves its loading value
        // once the item has arrived; either way the test reads the screen only after the answer.
        idleUntil(() -> ShadowToast.shownToastCount() > 0
                || !"Work Details".equals(activity.getSupportActionBar().getTitle().toString()));
    }

    /** As PreviousHomeworkFragment opens a teacher's own work; any other origin opens it for approval. */
    private void openWork(String callFrom, int workId) {
        JsonObject work = row("Works", workId);
        Bundle bundle = new Bundle();
        // The extras are copied from the server's own row so the screen shows what the server
        // holds; is_delete is always true here.
        bundle.putString("GarmeTec.intent.extra.TYPE", work.get("WorkType").getAsString());
        bundle.putString("GarmeTec.intent.extra.DESCRIPTION", work.get("Description").getAsString());
        bundle.putString(AppUtils.EXTRA_TITLE, work.get("Title").getAsString());
        bundle.putInt("GarmeTec.intent.extra.WORK_ID", workId);
        bundle.putInt("GarmeTec.intent.extra.APPROVAL_STATUS", work.get("ApprovalStatus").getAsInt());
        bundle.putString("GarmeTec.intent.extra.CALL_FROM", callFrom);
        bundle.putBoolean("GarmeTec.intent.extra.enable_comment", work.get("EnableComment").getAsBoolean());
        bundle.putBoolean("GarmeTec.intent.extra.is_delete", true);
        // The video and study-link extras are added only when the row has a non-empty value, so
        // such rows open without those extras.
        if (!work.get("VideoId").getAsString().isEmpty()) {
            bundle.putString(AppUtils.VIDEO, work.get("VideoId").getAsString());
        }
        if (!work.get("DocumentLink").getAsString().isEmpty()) {
            bundle.putString(AppUtils.STUDY_MATERIAL, work.get("DocumentLink").getAsString());
        }
        activity = Robolectric.buildActivity(ViewDetailsActivity.class,
                new Intent(context, ViewDetailsActivity.class).putExtras(bundle)).setup().get();
    }

    /** As PreviousNoticeFragment opens a notice of its list. */
    private void openNotice(int noticeId) {
        JsonObject notice = row("Notices", noticeId);
        Bundle bundle = new Bundle();
        // The type is fixed to NOTICE, and the notice id is passed under the work id key.
        bundle.putString("GarmeTec.intent.extra.TYPE", "NOTICE");
        bundle.putString("GarmeTec.intent.extra.DESCRIPTION", notice.get("Description").getAsString());
        bundle.putString("GarmeTec.intent.extra.CALL_FROM", "PreviousNoticeFragment");
        bundle.putString("extra_entity_for", notice.get("EntityFor").getAsString());
        bundle.putBoolean("GarmeTec.intent.extra.is_delete", true);
        bundle.putInt("GarmeTec.intent.extra.WORK_ID", noticeId);
        activity = Robolectric.buildActivity(ViewDetailsActivity.class,
                new Intent(context, ViewDetailsActivity.class).putExtras(bundle)).setup().get();
    }

    private JsonObject row(String table, int id) {
        // Notice rows are matched on WorkId as well, so both tables key their rows by that field;
        // null comes back when no row matches, which the delete tests assert.
        for (JsonElement row : server.table(table)) {
            if (row.getAsJsonObject().get("WorkId").getAsInt() == id) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void tap(int id) throws Exception {
        // The count is taken before the click so the wait ends on a toast the click caused, not an
        // older one.
        int toasts = ShadowToast.shownToastCount();
        activity.findViewById(id).performClick();
        idleUntil(() -> ShadowToast.shownToastCount() > toasts);
    }

    /** Taps a menu item (1 delete, 2 comments, 3 seen by), then Yes if it asks. */
    private void menu(int item) throws Exception {
        int toasts = ShadowToast.shownToastCount();
        shadowOf(activity).clickMenuItem(item);
        // Only items that ask for confirmation leave a dialog showing; for those Yes is pressed
        // and the wait covers the server's answer, while items that open another screen return at
        // once.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idleUntil(() -> ShadowToast.shownToastCount() > toasts);
        }
    }

    @Test
    public void aParentSeesTheWorkOpenedByIdAndItIsMarkedSeen() throws Exception {
        signIn("parent1", "parent123");
        openById("Work", 1);

        assertEquals("Work detail", activity.getSupportActionBar().getTitle().toString());
        assertEquals("Essay", text(R.id.txtTitleDetail));
        assertEquals("Write an essay on winter.", text(R.id.txtContent).trim());
        assertEquals("English", text(R.id.txtSubject));
        assertEquals("Anita Rao", text(R.id.txtTeacher));
        // Dates reach the screen as month name, day and year.
        assertEquals("Dec 02, 2026", text(R.id.txtTime));
        assertEquals("Dec 01, 2026", text(R.id.txtCreatedDate));
        assertEquals("Submit Homework ", text(R.id.btnSubmitHomework));
        // Three attachment views for this work: the tests below show an image first, a document
        // second and an audio file third.
        assertEquals(3, ((LinearLayout) activity.findViewById(R.id.linearImage)).getChildCount());
        // The seen mark is sent after the screen opens, so the test waits for a second row in
        // WorkSeen and checks it names the work and the signed-in parent's student.
        idleUntil(() -> server.table("WorkSeen").size() == 2);
        assertEquals("{\"WorkId\":\"1\",\"StudentId\":\"101\"}", server.table("WorkSeen").get(1).toString());

        activity.findViewById(R.id.btnSubmitHomework).performClick();
        Intent submit = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubmitHomeworkActivity.class.getName(), submit.getComponent().getClassName());
        assertEquals(1, submit.getIntExtra("GarmeTec.intent.extra.WORK_ID", 0));
    }

    @Test
    public void aHomeworkWithADueDateButNoDueTimeShowsTheDate() throws Exception {
        signIn("parent1", "parent123");
        // Blanking the due time makes the screen fall back to the due date.
        row("Works", 1).addProperty("DueDateTime", "");
        openById("Work", 1);

        assertEquals("Dec 02, 2026", text(R.id.txtTime));
    }

    @Test
    public void aWorkOfAnotherClassShowsTheServersRefusal() throws Exception {
        signIn("parent2", "parent223");
        // The second parent's child is not in the work's class, so the server refuses and the
        // title keeps its loading value.
        openById("Work", 1);

        assertEquals("This work is not for your child.", ShadowToast.getTextOfLatestToast());
        assertEquals("Work Details", activity.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void aNoticeOpenedByIdShowsItsTextAndDates() throws Exception {
        signIn("teacher1", "teacher123");
        openById("Notice", 1);

        assertEquals("NOTICE", activity.getSupportActionBar().getTitle().toString());
        assertEquals("School closed on Friday for the annual day.", text(R.id.edtContent));
        assertEquals("Dec 01, 2026", text(R.id.txtTime));
        assertEquals("Dec 04, 2026", text(R.id.txtCreatedDate));
        assertEquals("Sent to School", text(R.id.txtSendTo));
    }

    @Test
    public void theWorksVideoAndStudyLinkOpen() throws Exception {
        signIn("teacher1", "teacher123");
        openWork("PreviousHomeworkFragment", 1);

        activity.findViewById(R.id.imgYouTube).performClick();
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("w1nt3rEssay", video.getStringExtra("con_is_video_id"));
        idleUntil(() -> true); // ButterKnife takes the next click only after this
        activity.findViewById(R.id.imgStudyLink).performClick();
        // The study link opens as a plain view of its address, not as a screen of the app.
        assertEquals("https://example.org/winter-words", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void theTextOfANoticeIsCopied() throws Exception {
        signIn("parent1", "parent123");
        openNotice(3);
        activity.findViewById(R.id.img_copy).performClick();

        assertEquals("Text copied.", ShadowToast.getTextOfLatestToast());
        assertEquals("Rahul: please return the library book.", ((ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void theTextOfAWorkOpenedByIdIsCopied() throws Exception {
        signIn("parent1", "parent123");
        openById("Work", 1);
        activity.findViewById(R.id.img_copy).performClick();

        assertEquals("Text copied.", ShadowToast.getTextOfLatestToast());
        // Compared with the row's stored description rather than a literal, so the check follows
        // the server data.
        assertEquals(row("Works", 1).get("Description").getAsString(), ((ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aParentOpeningANoticeMarksItSeen() throws Exception {
        signIn("parent1", "parent123");
        openNotice(3);
        // As with works, the seen row is written after opening; the new row names the notice, the
        // Parent entity and the same id 101 the work-seen row used.
        idleUntil(() -> server.table("NoticeSeen").size() == 2);

        assertEquals("Rahul: please return the library book.", text(R.id.txtContent));
        assertEquals("{\"NoticeId\":\"3\",\"Entity\":\"Parent\",\"Id\":\"101\"}",
                server.table("NoticeSeen").get(1).toString());
    }

    @Test
    public void theSchoolApprovesAPendingWork() throws Exception {
        signIn("admin", "admin123");
        openWork("Approval", 3);
        // In approval mode the cancel button reads Reject, and Save approves.
        assertEquals("Reject", text(R.id.btnCancel));
        tap(R.id.btnSave);

        assertEquals("Work approved successfully", ShadowToast.getTextOfLatestToast());
        // Approving moves ApprovalStatus from the pending 0 to 1 (rejecting gives 2); the screen
        // then finishes and sets the static dataChanged flag.
        assertEquals(1, row("Works", 3).get("ApprovalStatus").getAsInt());
        assertTrue(activity.isFinishing());
        assertTrue(ViewDetailsActivity.dataChanged);
    }

    @Test
    public void theSchoolRejectsAPendingWork() throws Exception {
        signIn("admin", "admin123");
        openWork("Approval", 3);
        tap(R.id.btnCancel);

        assertEquals("Work rejected successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(2, row("Works", 3).get("ApprovalStatus").getAsInt());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aTeacherWhoIsNotCoordinatorCannotApprove() throws Exception {
        signIn("teacher2", "teacher223");
        openWork("Approval", 3);
        tap(R.id.btnSave);

        assertEquals("Only the school or a coordinator can approve works.", ShadowToast.getTextOfLatestToast());
        // A refused approval leaves the status at 0 and the screen open.
        assertEquals(0, row("Works", 3).get("ApprovalStatus").getAsInt());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void herTeacherOrTheSchoolUpdatesTheDescriptionOfAPendingWork() throws Exception {
        String[][] users = {{"teacher1", "teacher123"}, {"admin", "admin123"}};
        // Both users edit the same row in turn; each pass signs in again and opens a new screen,
        // and the saved text carries the user name so each pass checks its own write.
        for (String[] user : users) {
            signIn(user[0], user[1]);
            openWork("PreviousHomeworkFragment", 3);
            ((EditText) activity.findViewById(R.id.edtContent)).setText("Read chapter 3, " + user[0] + ".");
            tap(R.id.btnSave);

            // The expected text keeps its two spaces, so it must match the screen's message
            // exactly.
            assertEquals("Work description updated  successfully", ShadowToast.getTextOfLatestToast());
            assertEquals("Read chapter 3, " + user[0] + ".", row("Works", 3).get("Description").getAsString());
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        }
    }

    @Test
    public void anEmptyDescriptionIsRefused() throws Exception {
        signIn("teacher1", "teacher123");
        openWork("PreviousHomeworkFragment", 3);
        ((EditText) activity.findViewById(R.id.edtContent)).setText("");
        tap(R.id.btnSave);

        assertEquals("Please enter the description.", ShadowToast.getTextOfLatestToast());
        // The stored description keeps its earlier value, markup included, so the refusal is
        // checked on the server side too.
        assertEquals("<p>Read chapter 2.</p>", row("Works", 3).get("Description").getAsString());
    }

    @Test
    public void aTeacherDeletesHerWorkAndHerNotice() throws Exception {
        signIn("teacher1", "teacher123");
        openWork("PreviousHomeworkFragment", 3);
        // Item 1 asks for confirmation, so menu presses Yes and waits for the server's answer.
        menu(1);
        assertEquals("Work deleted successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(null, row("Works", 3));

        // The same test then opens a notice on a new screen, and the result code below is read
        // from this second screen.
        openNotice(2);
        menu(1);
        assertEquals("Notice deleted successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(null, row("Notices", 2));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void aNoticeOfAnotherTeacherIsNotDeleted() throws Exception {
        signIn("teacher1", "teacher123");
        openNotice(4);
        menu(1);

        assertEquals("You can delete only what you have sent.", ShadowToast.getTextOfLatestToast());
        // All four notice rows are still there, so nothing was removed.
        assertEquals(4, server.table("Notices").size());
    }

    @Test
    public void aTeacherEnablesCommentsThenOpensThem() throws Exception {
        signIn("teacher1", "teacher123");
        openWork("PreviousHomeworkFragment", 3);
        // The first use of item 2 asks and enables comments; the second, with comments on, opens
        // the comment screen without a dialog.
        menu(2);
        assertEquals("Comment enable for this homework successfully.", ShadowToast.getTextOfLatestToast());
        assertTrue(row("Works", 3).get("EnableComment").getAsBoolean());

        menu(2);
        Intent comments = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(3, comments.getIntExtra("GarmeTec.intent.extra.WORK_ID", 0));
    }

    @Test
    public void theSeenByItemOpensWhoSawTheWork() throws Exception {
        signIn("admin", "admin123");
        openById("Work", 2);
        // Item 3 opens the seen list at once, passing the work id under the ID key.
        menu(3);

        Intent seen = shadowOf(activity).getNextStartedActivity();
        assertEquals(WorkSeenActivity.class.getName(), seen.getComponent().getClassName());
        assertEquals(2, seen.getIntExtra("GarmeTec.intent.extra.ID", 0));
    }

    @Test
    public void tappingAttachmentsOpensTheImagesAndPlaysTheAudio() throws Exception {
        signIn("parent1", "parent123");
        openById("Work", 1);
        LinearLayout files = activity.findViewById(R.id.linearImage);

        // Each attachment view holds a clickable child whose id equals its position, which is why
        // child i is searched for id i.
        files.getChildAt(0).findViewById(0).performClick();
        Intent images = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageSlideActivtiy.class.getName(), images.getComponent().getClassName());
        // Attachment addresses are built on the server's base address.
        assertEquals(server.baseUrl() + "WorkImages/GT01/winter.jpg",
                images.getStringArrayListExtra("GarmeTec.intent.extra.IMAGES").get(0));

        files.getChildAt(2).findViewById(2).performClick();
        // The audio Intent is started only after some work on the main thread, so the test idles
        // until one is queued.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent audio = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, audio.getAction());
        assertEquals(server.baseUrl() + "WorkImages/GT01/essay-tips.m4a", audio.getDataString());
        assertEquals("audio/*", audio.getType());

        int toasts = ShadowToast.shownToastCount();
        files.getChildAt(1).findViewById(1).performClick();
        idleUntil(() -> ShadowToast.shownToastCount() > toasts);
        // The document is downloaded rather than opened, and the saved file must match what the
        // server serves at that path.
        assertTrue(ShadowToast.showedToast("File Downloaded"));
        assertEquals(served("WorkImages/GT01/essay-guide.pdf"), read("essay-guide.pdf"));
    }

    @Test
    public void anImageAfterOtherFilesOpensItselfInTheGallery() throws Exception {
        signIn("parent1", "parent123");
        JsonArray files = row("Works", 1).getAsJsonArray("Attachments");
        // Moves the image from first to last place, making it child 2; CURRENT_IMAGE must still
        // index the image list to that same image.
        files.add(files.remove(0));
        openById("Work", 1);

        ((LinearLayout) activity.findViewById(R.id.linearImage)).getChildAt(2).findViewById(2).performClick();
        Intent images = shadowOf(activity).getNextStartedActivity();
        assertEquals(server.baseUrl() + "WorkImages/GT01/winter.jpg", images.getStringArrayListExtra("GarmeTec.intent.extra.IMAGES")
                .get(images.getIntExtra(AppUtils.CURRENT_IMAGE, -1)));
    }

    @Test
    public void aWordAttachmentOpensFromTheSchoolInAViewer() throws Exception {
        signIn("parent1", "parent123");
        JsonObject file = row("Works", 1).getAsJsonArray("Attachments").get(1).getAsJsonObject();
        // Turning the second attachment into a Word document makes the screen open it from the
        // server in a viewer instead of downloading it.
        file.addProperty("FileName", "essay-guide.docx");
        file.addProperty("FileType", "docx");
        openById("Work", 1);

        ((LinearLayout) activity.findViewById(R.id.linearImage)).getChildAt(1).findViewById(1).performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals(server.baseUrl() + "WorkImages/GT01/essay-guide.docx", viewer.getDataString());
    }

    @Test
    public void theSolutionIsDownloadedFromTheSchool() throws Exception {
        signIn("parent1", "parent123");
        openById("Work", 2);
        assertEquals("Click here to download solution", text(R.id.textDownload));
        // After the download the label changes from download to view, and the file on the device
        // matches the served content.
        tap(R.id.textDownload);

        assertTrue(ShadowToast.showedToast("File Downloaded"));
        assertEquals("Click here to view solution", text(R.id.textDownload));
        assertEquals(served("UploadedPdf/fractions-answers.pdf"), read("fractions-answers.pdf"));
    }

    /** What the school serves at this path. */
    private String served(String path) {
        // Reads the first Files row whose Path matches; a path with no row makes get(0) throw.
        return server.rowsWhere("Files", "Path", path).get(0).getAsJsonObject().get("Content").getAsString();
    }

    private static String read(String name) throws Exception {
        // Downloads land in the app's folder under external storage and are read back as UTF-8
        // text for comparison.
        return new String(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "GarmeTec/" + name).toPath()),
                StandardCharsets.UTF_8);
    }
}
