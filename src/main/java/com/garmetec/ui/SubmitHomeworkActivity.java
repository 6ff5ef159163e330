/*
 * Picks one of two titles by the is_work_submitted extra, formatted through AppUtils.formatTitle.
 */
package com.garmetec.ui;

import com.garmetec.utils.AppUtils;

/**
 * The homework a student hands in for a work, opened with the work id and whether it is already submitted.
 */
public class SubmitHomeworkActivity extends PlainActivity {

    @Override
    protected CharSequence getScreenTitle() {
        // A missing extra counts as not submitted, which gives "Submit Homework".
        boolean submitted = getIntent().getBooleanExtra("GarmeTec.intent.extra.is_work_submitted", false);
        return AppUtils.formatTitle(submitted ? "View Submitted Homework" : "Submit Homework");
    }
}
