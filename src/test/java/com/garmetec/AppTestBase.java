/*
 * Base of the app's Robolectric tests. Before each test it starts a SchoolServer and writes its
 * URL under BaseUrl in the session preferences, so the app's ApiClient talks to it. After each
 * test it drains the main looper and stops the server. Helpers sign in, swap the stored token and
 * pump the main looper, because Retrofit answers arrive from another thread and reach the UI only
 * when the looper runs.
 */
package com.garmetec;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;


import com.garmetec.api.ApiClient;
import com.garmetec.server.SchoolServer;
import com.garmetec.utils.SessionPrefs;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

/** Starts the school server stand-in on a free port and points the app's setting at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected SchoolServer server;
    protected Context context;

    @Before
    public void startServer() throws Exception {
        server = new SchoolServer(0);
        context = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the URL is stored before any screen or ApiClient reads
        // it.
        context.getSharedPreferences(SessionPrefs.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString("BaseUrl", server.baseUrl()).commit();
    }

    @After
    public void stopServer() {
        // ButterKnife's click debouncing re-enables clicks through a post that must run before the next test
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    /** Signs in through the app's own client, as MainActivity does, and keeps the session. */
    protected void signIn(String userName, String password) throws Exception {
        JsonObject params = new JsonObject();
        params.addProperty("SchoolCode", "GT01");
        params.addProperty("UserName", userName);
        params.addProperty("Password", password);
        // body() is null for an error answer, so a wrong password makes the next line throw and
        // fails the test.
        JsonObject answer = ApiClient.getInstance(context).getApiService().login(params).execute().body();
        SessionPrefs.save(context, answer.getAsJsonObject("UserInfo"));
    }

    /** Keeps the given auth token in the session, e.g. "expired" to have requests refused; returns the one it replaced. */
    protected String useToken(String token) {
        SharedPreferences prefs = context.getSharedPreferences(SessionPrefs.PREFS_NAME, Context.MODE_PRIVATE);
        String previous = prefs.getString("Token", null);
        prefs.edit().putString("Token", token).commit();
        return previous;
    }

    /**
     * Starts the screen while the server holds its answers, leaves it, then lets the answers (here
     * refusals of an expired session) reach the left screen.
     */
    protected void leaveBeforeTheAnswer(ActivityController<?> screen, Runnable step) throws InterruptedException {
        useToken("expired");
        // The server's lock is held through start, step and teardown, so the requests they send
        // get no answer until after destroy; settle then delivers the refusals to the destroyed
        // screen.
        synchronized (server) {
            screen.setup();
            step.run();
            screen.pause().stop().destroy();
        }
        settle();
    }

    /** Runs the main looper for a second, time enough for the answers to requests already sent. */
    protected static void settle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Runs the main looper, where Retrofit's callbacks arrive, until the condition holds (30 s at most). */
    protected static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // 1500 rounds of 20 ms make the 30 s limit. If the condition never holds, the test goes
        // on, and its assertions report the failure.
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A last idle runs any work posted by the callback that made the condition true.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
