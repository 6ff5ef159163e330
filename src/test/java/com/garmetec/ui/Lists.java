/*
 * Helpers for screens built on the fragment_list layout; each one finds the RecyclerView
 * recyclerPreviousWork and the relative_no_record view inside a page. shown polls the main looper
 * until loading has finished. column and tapFirst first lay the list out through HomeButtons.texts
 * so that rows exist, and scrollDown lays it out short so that scrolling reaches the end as a user
 * would. Callers run shown first, because the other helpers read rows that exist only after the
 * data has arrived.
 */
package com.garmetec.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garmetec.R;

import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** What the tests of the notice and work lists (layout fragment_list) share. */
final class Lists {

    private Lists() {
    }

    /** Waits until the page's list shows rows, its empty view shows, or a Toast told of a fault. */
    static View shown(View page) throws InterruptedException {
        // The adapter must already be set, because getItemCount is called on it.
        RecyclerView list = page.findViewById(R.id.recyclerPreviousWork);
        View none = page.findViewById(R.id.relative_no_record);
        // Polls for at most 1500 rounds of an idle plus a 20 ms sleep, about 30 seconds. It stops
        // at the first of these: any row, the empty view becoming visible, or any Toast shown
        // during the test. Running out of time does not fail here; the caller's assertions do.
        for (int i = 0; i < 1500 && list.getAdapter().getItemCount() == 0 && none.getVisibility() != View.VISIBLE
                && ShadowToast.shownToastCount() == 0; i++) {
            // Idling runs the work posted to the main thread, and the sleep gives work on other
            // threads time to progress.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A final idle runs anything posted together with the change that ended the loop.
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /** The text of one view of each row, in order. */
    static List<String> column(View page, int id) {
        RecyclerView list = page.findViewById(R.id.recyclerPreviousWork);
        // Called only to lay the list out so that its child rows are created; the returned texts
        // are not used.
        HomeButtons.texts(list);
        List<String> texts = new ArrayList<>();
        // Only attached children are read, so rows below the 4000-pixel layout height are left
        // out, and every row must contain a TextView with the given id.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** Scrolls the list, laid out a few rows high, from its top down to its end, as a user reaching the end does. */
    static void scrollDown(View page) {
        RecyclerView list = page.findViewById(R.id.recyclerPreviousWork);
        // A height of 400 pixels holds only a few rows, so scrolling really moves the list and
        // reaches the last row; in a taller layout every row could fit and nothing would scroll.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 400);
        // Scrolling far up and then far down moves the list through its whole length, so a scroll
        // listener sees downward movement even when the list was already at its end.
        list.scrollBy(0, -100000);
        list.scrollBy(0, 100000);
    }

    /** Taps the first row and returns the Intent that it started. */
    static Intent tapFirst(Activity activity, View page) {
        RecyclerView list = page.findViewById(R.id.recyclerPreviousWork);
        HomeButtons.texts(list);
        // getChildAt returns null when no row is attached, so calling this on an empty list throws
        // NullPointerException.
        list.getChildAt(0).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }
}
