/*
 * Opens the timetable as the home screen's Time Table button does, checking the title, the Monday
 * rows a teacher sees, and how an expired session is handled. Reading the rows is shared with
 * AllTeacherTimeTableActivityTest.mondayRows, which takes the ids of the time column and the
 * period list.
 */
package com.garmetec.ui;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.garmetec.AppTestBase;
import com.garmetec.R;
import com.garmetec.utils.SessionPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class TimeTableActivityTest extends AppTestBase {

    @Test
    public void aTeacherSeesOwnPeriodsOfTheTappedDay() throws Exception {
        signIn("teacher2", "teacher223");
        TimeTableActivity activity = Robolectric.buildActivity(TimeTableActivity.class,
                HomeButtons.tap("Time Table")).setup().get();

        assertEquals("Time Table", activity.getSupportActionBar().getTitle().toString());
        assertEquals(Arrays.asList("09:40 AM", "Class 5 A - Mathematics"),
                AllTeacherTimeTableActivityTest.mondayRows(activity, R.id.mRecyclerViewTime, R.id.mRecyclerView));
        // With periods present, the empty-message view stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.mTxtEmpty).getVisibility());
    }

    @Test
    public void anExpiredSessionShowsTheServersMessage() throws Exception {
        signIn("teacher1", "teacher123");
        // The token is replaced after sign-in, so the request still goes out but the server
        // answers with its expiry message instead of periods.
        context.getSharedPreferences(SessionPrefs.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString("Token", "expired").commit();
        TimeTableActivity activity = Robolectric.buildActivity(TimeTableActivity.class,
                HomeButtons.tap("Time Table")).setup().get();
        // No rows arrive here, so the toast is the only thing to wait for.
        idleUntil(() -> ShadowToast.shownToastCount() > 0);

        assertEquals("Your session has expired. Please sign in again.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, activity.<ViewGroup>findViewById(R.id.mRecyclerView).getChildCount());
    }
}
