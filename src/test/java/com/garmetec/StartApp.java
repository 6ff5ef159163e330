/*
 * Drives one sign-in through MainActivity's real form against the test server, then prints either
 * the refusal message or the label of each button on the home screen. The school, user and
 * password come from system properties, falling back to GT01, admin and admin123.
 */
package com.garmetec;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garmetec.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Starts the app under Robolectric against the server stand-in, signs in through MainActivity as
 * -Dstart.user / -Dstart.password, and prints the home screen's entries. Run by the README's
 * start command only (its name is not a test's).
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edtSchoolCode)).setText(System.getProperty("start.school", "GT01"));
        ((EditText) activity.findViewById(R.id.edtUserName)).setText(System.getProperty("start.user", "admin"));
        ((EditText) activity.findViewById(R.id.edtPassword)).setText(System.getProperty("start.password", "admin123"));
        activity.findViewById(R.id.btnSignIn).performClick();
        ViewGroup home = activity.findViewById(R.id.layoutHome);
        TextView message = activity.findViewById(R.id.txtMessage);
        // Waits for whichever outcome comes first: the home layout shown, or text in txtMessage.
        idleUntil(() -> home.isShown() || message.length() > 0);
        System.out.println(message.length() > 0 ? "Sign-in refused: " + message.getText()
                : "Home of " + System.getProperty("start.user", "admin") + ":");
        for (int i = 0; i < home.getChildCount(); i++) {
            // Every child of layoutHome is cast to Button, so a child of another kind would throw
            // ClassCastException.
            System.out.println("  [" + ((Button) home.getChildAt(i)).getText() + "]");
        }
    }
}
