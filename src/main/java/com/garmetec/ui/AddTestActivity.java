/*
 * Titles the add-test screen with the subject from its Intent, or a plain title when there is
 * none.
 */
package com.garmetec.ui;

/**
 * Adding a test for a class's subject, opened from PerformanceTabActivity's add item with the
 * class and subject of its list.
 */
public class AddTestActivity extends PlainActivity {

    @Override
    protected CharSequence getScreenTitle() {
        String subject = getIntent().getStringExtra("GarmeTec.intent.extra.SUBJECT");
        // With no subject extra the title is "Add Test"; with "Math" it is "Add Test - Math".
        return subject != null ? "Add Test - " + subject : "Add Test";
    }
}
