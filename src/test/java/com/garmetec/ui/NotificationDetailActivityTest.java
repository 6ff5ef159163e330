/*
 * Tests the screen that a tapped push notification opens, which only routes the user and then
 * closes. The `open` helper builds the push Intent with every payload value as text and runs the
 * activity through `setup()`, so the routing has already happened when it returns. A "Work" type
 * forwards to `NotificationViewActivity` with the payload copied into its extras, and following
 * that chain ends on the work's details. An unknown type starts nothing, but the screen still
 * finishes.
 */
package com.garmetec.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.garmetec.AppTestBase;
import com.garmetec.R;
import com.garmetec.utils.AppUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NotificationDetailActivityTest extends AppTestBase {

    /** A tapped push notification: its payload's values arrive as text. */
    private NotificationDetailActivity open(String type) {
        // Every extra is put as a String, the form a push payload carries. The forwarded extras
        // are read back below with `getStringExtra`.
        Intent push = new Intent(context, NotificationDetailActivity.class)
                .putExtra(AppUtils.NOTICE_TYPE, type)
                .putExtra(AppUtils.ID, "1")
                .putExtra(AppUtils.CLASS_ID, "1")
                .putExtra(AppUtils.PARENT_ID, "11")
                .putExtra(AppUtils.STUDENT_ID, "101");
        // `setup()` runs create, start and resume, and the forwarding Intent is started during
        // them.
        return Robolectric.buildActivity(NotificationDetailActivity.class, push).setup().get();
    }

    @Test
    public void aWorkNotificationOpensItsScreenWithThePayload() {
        NotificationDetailActivity activity = open("Work");
        // Gives the most recent Intent the activity started, so one call is enough to see where
        // the routing went.
        Intent next = shadowOf(activity).getNextStartedActivity();

        assertEquals(NotificationViewActivity.class.getName(), next.getComponent().getClassName());
        // The keys are written out as literal strings, so renaming an extra key breaks these
        // assertions.
        assertEquals("Notification", next.getStringExtra("extra_activity_from"));
        assertEquals("1", next.getStringExtra("GarmeTec.intent.extra.ID"));
        assertEquals("Work", next.getStringExtra("GarmeTec.intent.extra.NOTICE_TYPE"));
        assertEquals("11", next.getStringExtra("GarmeTec.intent.extra.PARENT_ID"));
        assertEquals("101", next.getStringExtra("GarmeTec.intent.extra.STUDENT_ID"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aWorkPushShowsTheWork() throws Exception {
        // Signs in before the chain reaches the screen that loads work 1 from the test server.
        signIn("parent1", "parent123");
        Intent view = shadowOf(open("Work")).getNextStartedActivity();
        // Each hop is built from the Intent that the previous screen started: detail, then view,
        // then `ViewDetailsActivity`.
        NotificationViewActivity forward = Robolectric.buildActivity(NotificationViewActivity.class, view).setup().get();
        ViewDetailsActivity details = Robolectric.buildActivity(ViewDetailsActivity.class,
                shadowOf(forward).getNextStartedActivity()).setup().get();
        // The work's content arrives asynchronously, so this polls until `txtContent` holds text
        // before any assertion reads it.
        idleUntil(() -> ((TextView) details.findViewById(R.id.txtContent)).length() > 0);

        assertEquals("Essay", ((TextView) details.findViewById(R.id.txtTitleDetail)).getText().toString());
        assertEquals("Write an essay on winter.", ((TextView) details.findViewById(R.id.txtContent)).getText().toString().trim());
        assertTrue(forward.isFinishing());
    }

    @Test
    public void anUnknownTypeOpensNothing() {
        NotificationDetailActivity activity = open("Birthday");

        // Null means no Intent was started, yet the screen still closes below.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }
}
