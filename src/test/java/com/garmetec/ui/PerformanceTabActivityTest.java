/*
 * Tests the screen that lists test results for one subject, reached from a student's subject grid,
 * from a teacher's class period, or with no origin at all. `open` waits until the results list
 * exists, and `rows` reads each adapter item's `toString()`, so every assertion depends on that
 * text format. A student's view leaves out the StudentName line, while a class view shows one row
 * per student mark. Adding a test goes through the add-test menu item (id 1); `addTestAndReturn`
 * writes the new test and mark into the server tables and then delivers RESULT_OK, and the screen
 * then reloads the list.
 */
package com.garmetec.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.garmetec.AppTestBase;
import com.garmetec.R;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PerformanceTabActivityTest extends AppTestBase {

    private PerformanceTabActivity open(Intent intent) throws Exception {
        PerformanceTabActivity activity = Robolectric.buildActivity(PerformanceTabActivity.class, intent).setup().get();
        // The results list is not found until loading has produced it, so a non-null lookup marks
        // that the data arrived.
        idleUntil(() -> activity.findViewById(R.id.listResults) != null);
        return activity;
    }

    private static List<String> rows(PerformanceTabActivity activity) {
        ListView list = activity.findViewById(R.id.listResults);
        List<String> rows = new ArrayList<>();
        // Each row's text comes from the item's `toString()`, so any change to that format changes
        // every expected string below.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(list.getAdapter().getItem(i).toString());
        }
        return rows;
    }

    /** The Intent of AllTeacherTimeTableFragment's options, item 10, for class 1's English period. */
    private static Intent classPerformance() {
        Bundle bundle = new Bundle();
        bundle.putString("GarmeTec.intent.extra.SUBJECT", "English");
        bundle.putString("GarmeTec.intent.extra.CLASS_NAME", "Class 5 A");
        bundle.putString("GarmeTec.intent.extra.CLASS_ID", "1");
        bundle.putString("GarmeTec.intent.extra.SUBID", "1");
        bundle.putString("extra_activity_from", "teacherPerformance");
        return new Intent(RuntimeEnvironment.getApplication(), PerformanceTabActivity.class).putExtras(bundle);
    }

    @Test
    public void aSubjectTappedInTheStudentsGridListsTheStudentsTestsInIt() throws Exception {
        signIn("admin", "admin123");
        PerformanceActivity subjects = PerformanceActivityTest.open(PerformanceActivityTest.fromStudentSearch(101, 1, "Rahul Verma"));
        RecyclerView grid = subjects.findViewById(R.id.recyclerPreviousWork);
        // The returned texts are dropped; the call is made before `getChildAt(0)`, which needs the
        // grid's rows to be present.
        HomeButtons.texts(grid);
        grid.getChildAt(0).performClick();
        // The Intent started by tapping the first subject (English) opens the results screen.
        PerformanceTabActivity activity = open(shadowOf(subjects).getNextStartedActivity());

        assertEquals("English", activity.getSupportActionBar().getTitle().toString());
        // This is a student's row, so it has no StudentName line: name, date, marks and max marks
        // only.
        assertEquals(Arrays.asList("TestName: Unit Test 1\nTestDate: 11/10/2026\nMarks: 21\nMaxMarks: 25"), rows(activity));
        // a parent's view of the results has no add-test item
        RoboMenu menu = new RoboMenu();
        // The menu is built straight into a RoboMenu. Item 1, the add-test item, is not added for
        // this view.
        activity.onCreateOptionsMenu(menu);
        assertNull(menu.findItem(1));
    }

    @Test
    public void aTeachersClassPeriodListsEveryMarkOfTheClass() throws Exception {
        signIn("teacher1", "teacher123");
        PerformanceTabActivity activity = open(classPerformance());

        // The class view gives one row per student mark, both for Unit Test 1, in the order the
        // server returns them.
        assertEquals(Arrays.asList(
                "TestName: Unit Test 1\nTestDate: 11/10/2026\nStudentName: Rahul Verma\nMarks: 21\nMaxMarks: 25",
                "TestName: Unit Test 1\nTestDate: 11/10/2026\nStudentName: Sara Khan\nMarks: 18\nMaxMarks: 25"), rows(activity));
    }

    @Test
    public void addTestOpensWithTheClassAndSubjectAndItsReturnReloadsTheResults() throws Exception {
        signIn("teacher1", "teacher123");
        PerformanceTabActivity activity = open(classPerformance());
        Intent add = tapAdd(activity);

        assertEquals(AddTestActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("1", add.getStringExtra("GarmeTec.intent.extra.CLASS_ID"));
        assertEquals("1", add.getStringExtra("GarmeTec.intent.extra.SUBID"));
        assertEquals("English", add.getStringExtra("GarmeTec.intent.extra.SUBJECT"));
        // a test saved meanwhile shows once the add screen returns
        addTestAndReturn(activity, add, 102);
        // The two existing marks plus the new one make three rows once the reload finishes.
        idleUntil(() -> rows(activity).size() == 3);

        assertEquals("TestName: Spelling\nTestDate: 12/09/2026\nStudentName: Sara Khan\nMarks: 7\nMaxMarks: 10",
                rows(activity).get(2));
    }

    /** Taps the add-test item and returns the Intent that it started. */
    private static Intent tapAdd(PerformanceTabActivity activity) {
        RoboMenu menu = new RoboMenu();
        activity.onCreateOptionsMenu(menu);
        // Selecting item 1 starts the add screen, which the next line reads back.
        activity.onOptionsItemSelected(menu.findItem(1));
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The add screen saves a Spelling test with the student's mark of 7, then returns RESULT_OK. */
    private void addTestAndReturn(PerformanceTabActivity activity, Intent add, int studentId) {
        // Test 9 belongs to class 1, subject 1, so it matches the English period of
        // `classPerformance`.
        server.table("Tests").add(JsonParser.parseString("{\"TestId\": 9, \"ClassId\": 1, \"SubjectId\": 1,"
                + " \"TestName\": \"Spelling\", \"TestType\": \"Unit\", \"TestDate\": \"12/09/2026\", \"MaxMarks\": 10}"));
        // The mark goes to the given student, which decides whose list the new row appears in.
        server.table("TestResults").add(JsonParser.parseString("{\"TestId\": 9, \"StudentId\": " + studentId + ", \"Marks\": 7}"));
        // Feeds RESULT_OK back as the add screen's result, the same path as a real return from it.
        shadowOf(activity).receiveResult(add, Activity.RESULT_OK, null);
    }

    /** Rahul's English tests in class 1, opened by the school without the origin extra. */
    private static Intent studentsTestsWithoutOrigin() {
        // The student id is added as a string and the origin extra removed, leaving a student's
        // list opened with class and subject.
        Intent intent = classPerformance().putExtra("GarmeTec.intent.extra.STUDENT_ID", "101");
        intent.removeExtra("extra_activity_from");
        return intent;
    }

    @Test
    public void withoutAnOriginTheStudentsTestsAreListed() throws Exception {
        signIn("admin", "admin123");
        PerformanceTabActivity activity = open(studentsTestsWithoutOrigin());

        assertEquals(Arrays.asList("TestName: Unit Test 1\nTestDate: 11/10/2026\nMarks: 21\nMaxMarks: 25"), rows(activity));
    }

    @Test
    public void aTestAddedFromAStudentsListReloadsThatStudentsTests() throws Exception {
        signIn("admin", "admin123");
        PerformanceTabActivity activity = open(studentsTestsWithoutOrigin());
        addTestAndReturn(activity, tapAdd(activity), 101);
        // Polls on the row texts rather than a count, since the reload replaces the whole list.
        idleUntil(() -> rows(activity).toString().contains("Spelling"));

        assertEquals(Arrays.asList("TestName: Unit Test 1\nTestDate: 11/10/2026\nMarks: 21\nMaxMarks: 25",
                "TestName: Spelling\nTestDate: 12/09/2026\nMarks: 7\nMaxMarks: 10"), rows(activity));
    }
}
