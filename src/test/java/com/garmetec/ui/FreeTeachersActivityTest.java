/*
 * Tests the free-teachers screen. The day spinner starts on today's weekday, and each selection
 * reloads the teachers who have no period that day. FREE holds the expected names per spinner
 * position. shownFor waits for the matching list size or, for a day with no free teacher, for the
 * empty state.
 */
package com.garmetec.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.garmetec.AppTestBase;
import com.garmetec.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FreeTeachersActivityTest extends AppTestBase {

    /** Who has no period on each day of seed.json's timetable, Monday to Saturday. */
    private static final List<List<String>> FREE = Arrays.asList(
            Collections.<String>emptyList(),
            Arrays.asList("Vikram Shah"),
            Arrays.asList("Meera Iyer"),
            Arrays.asList("Vikram Shah"),
            Arrays.asList("Anita Rao", "Meera Iyer"),
            Arrays.asList("Anita Rao", "Vikram Shah", "Meera Iyer"));

    private FreeTeachersActivity activity;

    private FreeTeachersActivity open() throws Exception {
        signIn("admin", "admin123");
        activity = Robolectric.buildActivity(FreeTeachersActivity.class, HomeButtons.tap("Free Teachers")).setup().get();
        return activity;
    }

    /** Waits until the list or the empty state shows the day's free teachers, then returns the names. */
    private List<String> shownFor(int position) throws Exception {
        RecyclerView list = activity.findViewById(R.id.recyclerFreeTeachers);
        View none = activity.findViewById(R.id.relative_no_record);
        List<String> expected = FREE.get(position);
        // The wait is for the expected count, not just any rows, so rows of the day shown before
        // are not taken for this day's.
        idleUntil(() -> expected.isEmpty() ? none.getVisibility() == View.VISIBLE
                : list.getAdapter().getItemCount() == expected.size());
        return none.getVisibility() == View.VISIBLE ? Collections.<String>emptyList() : HomeButtons.texts(list);
    }

    @Test
    public void opensOnTodayAndListsTheTeachersFreeThatDay() throws Exception {
        open();
        String[] days = activity.getResources().getStringArray(R.array.Days_array);
        // indexOf gives -1 for a day missing from Days_array, and Math.max below turns that into
        // 0.
        int today = Arrays.asList(days).indexOf(new SimpleDateFormat("EEEE", Locale.ENGLISH).format(new Date()));
        Spinner spinner = activity.findViewById(R.id.spinDays);

        // a day outside the school week (Sunday) falls back to the first day
        assertEquals(Math.max(today, 0), spinner.getSelectedItemPosition());
        assertEquals(FREE.get(spinner.getSelectedItemPosition()), shownFor(spinner.getSelectedItemPosition()));
    }

    @Test
    public void pickingAnotherDayReloadsAndADayWithNoneShowsTheEmptyState() throws Exception {
        open();
        Spinner spinner = activity.findViewById(R.id.spinDays);
        int saturday = 5;
        // Saturday (5) is used unless the screen opened on it, and then Friday (4). Either way
        // setSelection changes the day and both days have free teachers.
        int other = spinner.getSelectedItemPosition() == saturday ? 4 : saturday;
        // The first load is awaited so that its answer cannot land after the new selection.
        shownFor(spinner.getSelectedItemPosition());

        spinner.setSelection(other);
        assertEquals(FREE.get(other), shownFor(other));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.recyclerFreeTeachers).getVisibility());

        spinner.setSelection(0);
        // Monday (0) has no free teacher, so only the empty state shows.
        assertEquals(Collections.emptyList(), shownFor(0));
        assertEquals(View.GONE, activity.findViewById(R.id.recyclerFreeTeachers).getVisibility());
        // The adapter is emptied too, not just the list hidden.
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recyclerFreeTeachers)).getAdapter().getItemCount());
    }
}
