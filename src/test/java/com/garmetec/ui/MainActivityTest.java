/*
 * Tests signing in through MainActivity's own form. signInThroughScreen enters school code, user
 * name and password, clicks the sign-in button and idles until either the home layout is visible
 * or txtMessage has text. The tests then check both the screen and what was saved through
 * SessionPrefs and AppUtils, so a refused sign-in must leave no token and no user type behind.
 */
package com.garmetec.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garmetec.AppTestBase;
import com.garmetec.R;
import com.garmetec.utils.AppUtils;
import com.garmetec.utils.SessionPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTestBase {

    private MainActivity signInThroughScreen(String userName, String password) throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edtSchoolCode)).setText("GT01");
        ((EditText) activity.findViewById(R.id.edtUserName)).setText(userName);
        ((EditText) activity.findViewById(R.id.edtPassword)).setText(password);
        activity.findViewById(R.id.btnSignIn).performClick();
        TextView message = activity.findViewById(R.id.txtMessage);
        View home = activity.findViewById(R.id.layoutHome);
        // Waiting for either outcome lets one helper serve both the right-password and
        // wrong-password tests; message.length() counts the characters of the text shown.
        idleUntil(() -> home.getVisibility() == View.VISIBLE || message.length() > 0);
        return activity;
    }

    @Test
    public void signInWithRightPasswordShowsHomeAndKeepsSession() throws Exception {
        MainActivity activity = signInThroughScreen("parent1", "parent123");

        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutHome).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layoutSignIn).getVisibility());
        // The saved user type, student id and database name must match what the test server holds
        // for parent1.
        assertEquals(2, SessionPrefs.getUserType(context));
        assertEquals("101", SessionPrefs.getStudentId(context));
        assertEquals("GarmetecDb", SessionPrefs.getDbCon(context));
        assertFalse(AppUtils.getAuthToken(context).isEmpty());
    }

    @Test
    public void wrongPasswordShowsServerMessageAndKeepsNoSession() throws Exception {
        MainActivity activity = signInThroughScreen("parent1", "wrong");

        assertEquals("Invalid school code, user name or password.",
                ((TextView) activity.findViewById(R.id.txtMessage)).getText().toString());
        // An empty token and user type 0 show that the refused attempt stored no session.
        assertTrue(AppUtils.getAuthToken(context).isEmpty());
        assertEquals(0, SessionPrefs.getUserType(context));
    }
}
