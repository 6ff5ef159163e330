/*
 * Helpers shared by screen tests. tap builds the home activity, finds the child of layoutHome
 * whose text equals a title, clicks it and returns the Intent the click started. texts lays a view
 * group out at a fixed size and gathers the texts of its visible TextViews depth-first. Other
 * tests call texts before reading the rows of a RecyclerView, because a RecyclerView has no child
 * rows until it has been measured and laid out.
 */
package com.garmetec.ui;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmetec.R;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** What the tests of the screens that MainActivity's home opens share. */
final class HomeButtons {

    private HomeButtons() {
    }

    /** The Intent that the home's button with this title starts (a session must be kept). */
    static Intent tap(String title) {
        // A fresh MainActivity is built and set up on every call, so nothing from a home opened
        // earlier is reused.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup buttons = home.findViewById(R.id.layoutHome);
        // Every child of layoutHome is cast to TextView, so a child of another kind would throw
        // ClassCastException rather than be skipped.
        for (int i = 0; i < buttons.getChildCount(); i++) {
            TextView button = (TextView) buttons.getChildAt(i);
            if (button.getText().toString().equals(title)) {
                button.performClick();
                // getNextStartedActivity takes the oldest Intent that Robolectric recorded for
                // this activity, and it is null if the click started nothing.
                return shadowOf(home).getNextStartedActivity();
            }
        }
        // Reached only when no child's text equals the title exactly, with case and spaces
        // counting; the test then fails and the message names the title.
        throw new AssertionError("no home button " + title);
    }

    /** The texts of the list's rows, in order, after laying the list out. */
    static List<String> texts(ViewGroup list) {
        // Measuring with EXACTLY specs of 1080 by 4000 pixels and then laying out gives a
        // RecyclerView room to bind and attach every row that fits, so collect finds those
        // children; rows below that height are not attached and are not returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> texts = new ArrayList<>();
        collect(list, texts);
        return texts;
    }

    /**
     * Walks depth-first in child order. A visible TextView adds its text and its subviews are not
     * searched, and a hidden TextView adds nothing. A ViewGroup's own visibility is never checked,
     * so the visible TextViews inside a hidden group are still collected.
     */
    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
