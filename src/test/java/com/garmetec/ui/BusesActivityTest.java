/*
 * Tests the bus list and the trip screen it opens. openBuses waits until the list has rows or a
 * toast shows, so it returns ready in both the normal and the refused case. Tapping a route starts
 * BusTripActivity. The test builds that screen from the started intent and finds each tab's page
 * among the fragment manager's fragments by its class.
 */
package com.garmetec.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garmetec.AppTestBase;
import com.garmetec.Fragment.BusTripFragment;
import com.garmetec.Fragment.VehicleStudent;
import com.garmetec.R;
import com.garmetec.utils.SessionPrefs;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class BusesActivityTest extends AppTestBase {

    private BusesActivity openBuses() throws Exception {
        BusesActivity activity = Robolectric.buildActivity(BusesActivity.class, HomeButtons.tap("Buses")).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerPreviousWork);
        // Both outcomes end the wait, because an expired session gives a toast and no rows.
        idleUntil(() -> list.getAdapter().getItemCount() > 0 || ShadowToast.shownToastCount() > 0);
        return activity;
    }

    @Test
    public void listsEachBusWithItsRoutes() throws Exception {
        signIn("admin", "admin123");
        BusesActivity activity = openBuses();

        assertEquals("Buses", activity.getSupportActionBar().getTitle().toString());
        // Each bus gives its number, its trip state and one text per route, in the server's order.
        assertEquals(Arrays.asList("GT-01", "On trip", "North Gate - Lake Road", "North Gate - Hill View",
                        "GT-02", "Not on trip", "South Gate - Market"),
                HomeButtons.texts(activity.findViewById(R.id.recyclerPreviousWork)));
        assertEquals(View.GONE, activity.findViewById(R.id.relative_no_record).getVisibility());
    }

    @Test
    public void tappingARouteOpensTripAndStudentsTabsOfItsBus() throws Exception {
        signIn("admin", "admin123");
        BusesActivity buses = openBuses();
        RecyclerView list = buses.findViewById(R.id.recyclerPreviousWork);
        HomeButtons.texts(list);
        // Child 1 is a route of GT-01, as the trip screen's title then shows.
        list.getChildAt(1).performClick();
        // The started intent is only recorded, not launched, so the test builds BusTripActivity
        // from it to check what the intent carries.
        Intent trip = shadowOf(buses).getNextStartedActivity();

        BusTripActivity activity = Robolectric.buildActivity(BusTripActivity.class, trip).setup().get();
        ViewPager pager = activity.findViewById(R.id.pager);
        HomeButtons.texts(pager);
        TabLayout tabs = activity.findViewById(R.id.tab_layout);

        assertEquals("GT-01", activity.getSupportActionBar().getTitle().toString());
        assertEquals("TRIP", tabs.getTabAt(0).getText().toString());
        assertEquals("STUDENTS", tabs.getTabAt(1).getText().toString());
        // The trip page joins the bus number, the trip and route codes, and the trip state on
        // three lines.
        assertEquals("Bus GT-01\nTrip 7 on R11\nOn trip", pageText(activity, 0));
        tabs.getTabAt(1).select();
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Students of bus GT-01 on R11", pageText(activity, 1));
    }

    @Test
    public void anExpiredSessionShowsTheServersMessage() throws Exception {
        signIn("admin", "admin123");
        context.getSharedPreferences(SessionPrefs.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString("Token", "expired").commit();
        BusesActivity activity = openBuses();

        assertEquals("Your session has expired. Please sign in again.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recyclerPreviousWork)).getAdapter().getItemCount());
        // A refused list leaves the screen open rather than closing it.
        assertFalse(activity.isFinishing());
    }

    private static String pageText(BusTripActivity activity, int position) {
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            // Position 0 is matched by BusTripFragment and any other position by VehicleStudent,
            // so the order of getFragments does not matter.
            boolean wanted = position == 0 ? page instanceof BusTripFragment
                    : page instanceof VehicleStudent;
            if (wanted) {
                // requireView throws if the page's view has not been created yet.
                return ((TextView) page.requireView().findViewById(R.id.txtTitle)).getText().toString();
            }
        }
        // No attached fragment of the wanted class means the page was never shown.
        throw new AssertionError("page " + position + " not shown");
    }
}
