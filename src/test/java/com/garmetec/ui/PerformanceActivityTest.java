/*
 * Tests the screen that lists a student's subjects as a grid, reached from the student search, a
 * parent's home and a teacher's home. `fromStudentSearch` rebuilds the search screen's Intent, and
 * `open` waits for either the filled grid or the empty state. The tests compare the grid's texts
 * with the subjects the test server holds for the student's class. One test deletes class 2's
 * subjects first to force the empty state.
 */
package com.garmetec.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garmetec.AppTestBase;
import com.garmetec.R;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Iterator;

public class PerformanceActivityTest extends AppTestBase {

    /** The Intent of SearchStudentActivity's dot menu, item 1, for a student found there. */
    static Intent fromStudentSearch(int studentId, int classId, String studentName) {
        // The student and class ids travel as ints here, unlike the string extras of other
        // screens. The student's name travels under the CLASS_NAME key.
        Bundle bundle = new Bundle();
        bundle.putInt("GarmeTec.intent.extra.STUDENT_ID", studentId);
        bundle.putInt("GarmeTec.intent.extra.CLASS_ID", classId);
        bundle.putString("extra_activity_from", "ParentPerformance");
        bundle.putString("GarmeTec.intent.extra.CLASS_NAME", studentName);
        return new Intent(RuntimeEnvironment.getApplication(), PerformanceActivity.class).putExtras(bundle);
    }

    /** Opens the student's subjects and waits until the grid or the empty state shows. */
    static PerformanceActivity open(Intent intent) throws Exception {
        PerformanceActivity activity = Robolectric.buildActivity(PerformanceActivity.class, intent).setup().get();
        // Both views are looked up before waiting, so the condition only reads their state on each
        // poll.
        RecyclerView grid = activity.findViewById(R.id.recyclerPreviousWork);
        View none = activity.findViewById(R.id.relative_no_record);
        // Either outcome ends the wait. The grid's adapter stays null until the subjects arrive,
        // and the no-record view only becomes visible when none came.
        idleUntil(() -> grid.getAdapter() != null || none.getVisibility() == View.VISIBLE);
        return activity;
    }

    @Test
    public void listsTheSubjectsOfTheStudentsClassUnderTheStudentsName() throws Exception {
        signIn("admin", "admin123");
        PerformanceActivity activity = open(fromStudentSearch(101, 1, "Rahul Verma"));

        // The title shows the student's name, which came in the CLASS_NAME extra.
        assertEquals("Rahul Verma", activity.getSupportActionBar().getTitle().toString());
        assertEquals(Arrays.asList("English", "Mathematics", "Science"),
                HomeButtons.texts(activity.findViewById(R.id.recyclerPreviousWork)));
        assertEquals(View.GONE, activity.findViewById(R.id.relative_no_record).getVisibility());
    }

    @Test
    public void parentsHomePerformanceListsTheSubjectsOfHisChild() throws Exception {
        signIn("parent1", "parent123");
        // `HomeButtons.tap` returns the Intent that the signed-in user's home button starts.
        PerformanceActivity activity = open(HomeButtons.tap("Performance"));

        assertEquals(Arrays.asList("English", "Mathematics", "Science"),
                HomeButtons.texts(activity.findViewById(R.id.recyclerPreviousWork)));
    }

    @Test
    public void teachersHomeClassResultsListHerSubjectsInHerClass() throws Exception {
        signIn("teacher1", "teacher123");
        PerformanceActivity activity = open(HomeButtons.tap("Class Results"));

        // teacher1 sees only the subjects she teaches in her class, here one.
        assertEquals(Arrays.asList("English"), HomeButtons.texts(activity.findViewById(R.id.recyclerPreviousWork)));
    }

    @Test
    public void aClassWithoutSubjectsShowsTheEmptyState() throws Exception {
        signIn("teacher1", "teacher123");
        // Removing through the iterator lets rows be deleted while walking the JSON array. Only
        // class 2's subject rows are dropped, before the screen asks for them.
        for (Iterator<JsonElement> rows = server.table("Subjects").iterator(); rows.hasNext(); ) {
            if (rows.next().getAsJsonObject().get("ClassId").getAsInt() == 2) {
                rows.remove();
            }
        }
        PerformanceActivity activity = open(fromStudentSearch(103, 2, "Dev Patel"));

        // With no subjects the empty state shows with its own message, rather than an empty grid.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.relative_no_record).getVisibility());
        assertEquals("Performance not found.", ((TextView) activity.findViewById(R.id.empty_text)).getText().toString());
    }
}
