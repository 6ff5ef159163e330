/*
 * Chooses between sign-in and home by whether AppUtils holds an auth token. Sign-in posts the
 * school code, user name and password to the login call. On "Success" it saves the returned
 * UserInfo through SessionPrefs and switches to home; otherwise it shows the server's message.
 * Home walks the fixed SCREENS table and adds one button for each entry whose user types include
 * the session's type, in table order. Each button builds its Intent when tapped, lets the entry's
 * Extras add session values, and starts the screen.
 */
package com.garmetec.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garmetec.Fragment.AllTeacherTimeTableFragment;
import com.garmetec.Fragment.NewNoticeFragmentCoordinator;
import com.garmetec.R;
import com.garmetec.api.ApiClient;
import com.garmetec.utils.AppUtils;
import com.garmetec.utils.SessionPrefs;
import com.google.gson.JsonObject;

import core.base.ui.BaseActivity;
import core.network.NetworkChecker;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The launcher: signs in through the school server when there is no session, else shows one
 * button for each top-level screen of the signed-in user's type.
 */
public class MainActivity extends BaseActivity {

    /** Puts into a screen's Intent the extras that it reads, from the session. */
    private interface Extras {
        /**
         * Runs when the button is tapped, not when home is built, so it reads the session as it is
         * at that moment.
         */
        void put(Intent intent, MainActivity home);
    }

    /** A top-level screen and the user types (1 admin, 2 parent, 3 teacher) that it serves. */
    private static final class Screen {
        final String title;
        final Class<?> activity;
        final Extras extras;
        /**
         * showHome checks these one by one and adds a button for each type equal to the user's, so
         * a type listed twice would give two buttons.
         */
        final int[] userTypes;

        /**
         * For screens that need no extras: extras stays null, and a tap starts the activity with a
         * bare Intent.
         */
        Screen(String title, Class<?> activity, int... userTypes) {
            this(title, activity, null, userTypes);
        }

        Screen(String title, Class<?> activity, Extras extras, int... userTypes) {
            this.title = title;
            this.activity = activity;
            this.extras = extras;
            this.userTypes = userTypes;
        }
    }

    /**
     * The order here is the order of the home buttons. Several entries share
     * FragmentHolderActivity and differ only in the frag_tag extra. Others share an activity and
     * differ in CALL_FROM or extra_activity_from. So for these entries the extras, not the class,
     * decide what opens.
     */
    private static final Screen[] SCREENS = {
            new Screen("Class Timetable", AllTeacherTimeTableActivity.class, 1, 3),
            new Screen("Time Table", TimeTableActivity.class, (intent, home) -> intent.putExtra(
                    "GarmeTec.intent.extra.TEACHER_ID", Integer.parseInt(SessionPrefs.getTeacherId(home))), 3),
            new Screen("Timetable", FragmentHolderActivity.class, (intent, home) -> intent
                    .putExtra("GarmeTec.intent.extra.frag_tag", AllTeacherTimeTableFragment.logTag)
                    .putExtra("GarmeTec.intent.extra.CLASS_ID", SessionPrefs.getClassId(home)), 2),
            new Screen("Buses", BusesActivity.class, 1),
            new Screen("Free Teachers", FreeTeachersActivity.class, 1),
            new Screen("Request Appointment", RequestAppointmentActivity.class, 2),
            new Screen("Notifications", NotificationActivity.class, 1, 2, 3),
            new Screen("Student Search", SearchStudentActivity.class, 1, 3),
            new Screen("Coordinator Notice", FragmentHolderActivity.class, (intent, home) -> intent
                    .putExtra("GarmeTec.intent.extra.frag_tag", NewNoticeFragmentCoordinator.TAG), 3),
            new Screen("Admin Note", FragmentHolderActivity.class, (intent, home) -> intent
                    .putExtra("GarmeTec.intent.extra.frag_tag", "AdminNoteFragment"), 2),
            new Screen("Notices", NoticeTabActivity.class, (intent, home) -> intent
                    .putExtra("GarmeTec.intent.extra.DATE", false), 1),
            new Screen("Notices and Works", NoticeDashboardTabActivity.class, 2),
            new Screen("Tomorrow", NoticeDashboardTabActivity.class, (intent, home) -> intent
                    .putExtra("GarmeTec.intent.extra.CALL_FROM", "TOMORROW"), 2),
            new Screen("Performance", PerformanceActivity.class, (intent, home) -> intent
                    .putExtra("extra_activity_from", "Performance"), 2),
            new Screen("Class Results", PerformanceActivity.class, (intent, home) -> intent
                    .putExtra("extra_activity_from", "teacherPerformance")
                    .putExtra("GarmeTec.intent.extra.CLASS_ID", SessionPrefs.getClassId(home).isEmpty() ? 0
                            : Integer.parseInt(SessionPrefs.getClassId(home))), 3),
    };

    /**
     * Views looked up once in onCreate and used by signIn and showHome.
     */
    private EditText mEdtSchoolCode;
    private EditText mEdtUserName;
    private EditText mEdtPassword;
    private TextView mTxtMessage;
    private LinearLayout mLayoutSignIn;
    private LinearLayout mLayoutHome;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(getToolbar());
        mEdtSchoolCode = findViewById(R.id.edtSchoolCode);
        mEdtUserName = findViewById(R.id.edtUserName);
        mEdtPassword = findViewById(R.id.edtPassword);
        mTxtMessage = findViewById(R.id.txtMessage);
        mLayoutSignIn = findViewById(R.id.layoutSignIn);
        mLayoutHome = findViewById(R.id.layoutHome);
        // Set on every start, though it matters only while the sign-in layout is visible.
        findViewById(R.id.btnSignIn).setOnClickListener(v -> signIn());

        // An empty token means there is no session: the sign-in form stays as laid out and only
        // the title changes. Otherwise home is built at once, with no network call.
        if (AppUtils.getAuthToken(this).isEmpty()) {
            getSupportActionBar().setTitle(R.string.sign_in);
        } else {
            showHome();
        }
    }

    private void signIn() {
        // Connectivity is checked first, so a tap while offline only shows a toast and sends
        // nothing.
        if (!NetworkChecker.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        JsonObject params = new JsonObject();
        // The school code and user name are trimmed. The password is sent exactly as typed, so
        // leading or trailing spaces in it reach the server.
        params.addProperty("SchoolCode", mEdtSchoolCode.getText().toString().trim());
        params.addProperty("UserName", mEdtUserName.getText().toString().trim());
        params.addProperty("Password", mEdtPassword.getText().toString());
        // enqueue runs the request off the main thread, and on Android Retrofit delivers
        // onResponse or onFailure back on the main thread, so the callbacks can touch views.
        ApiClient.getInstance(this).getApiService().login(params).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject body = response.body();
                // Retrofit gives a null body for an unsuccessful HTTP reply, so the HTTP reason
                // phrase is shown instead.
                if (body == null) {
                    mTxtMessage.setText(response.message());
                } else if (body.get("Status").getAsString().equalsIgnoreCase("Success")) {
                    // The session is saved before showHome, which reads the user type from it.
                    SessionPrefs.save(MainActivity.this, body.getAsJsonObject("UserInfo"));
                    showHome();
                } else {
                    mTxtMessage.setText(body.get("Message").getAsString());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A failure with no reply at all shows a fixed message rather than the error's
                // text.
                mTxtMessage.setText(R.string.not_responding);
            }
        });
    }

    private void showHome() {
        // Switches layouts by visibility; the sign-in views stay in the hierarchy, only hidden.
        getSupportActionBar().setTitle(R.string.home);
        mLayoutSignIn.setVisibility(View.GONE);
        mLayoutHome.setVisibility(View.VISIBLE);
        // Read after any save, so a fresh sign-in sees its own type. A type that matches no entry
        // leaves home with no buttons.
        int userType = SessionPrefs.getUserType(this);
        for (Screen screen : SCREENS) {
            for (int type : screen.userTypes) {
                if (type == userType) {
                    Button button = new Button(this);
                    button.setText(screen.title);
                    // The lambda captures this entry, so each button opens its own screen with its
                    // own extras.
                    button.setOnClickListener(v -> {
                        Intent intent = new Intent(this, screen.activity);
                        if (screen.extras != null) {
                            screen.extras.put(intent, this);
                        }
                        startActivity(intent);
                    });
                    // Buttons are appended in SCREENS order. For example, type 2 gets Timetable,
                    // Request Appointment, Notifications, Admin Note, Notices and Works, Tomorrow
                    // and Performance.
                    mLayoutHome.addView(button);
                }
            }
        }
    }
}
