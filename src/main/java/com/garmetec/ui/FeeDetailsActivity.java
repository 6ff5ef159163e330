/*
 * Shows the fee-details title, with the student's admission code as the subtitle.
 */
package com.garmetec.ui;

import com.garmetec.R;

/**
 * A student's fee details, opened from student search with the student's admission code.
 */
public class FeeDetailsActivity extends PlainActivity {

    @Override
    protected CharSequence getScreenTitle() {
        // The title comes from a resource, so it follows the app's locale; the subtitle identifies
        // the student.
        return getText(R.string.title_fee_details);
    }

    @Override
    protected CharSequence getScreenSubtitle() {
        // the admission code of the student whose fees these are
        return getIntent().getStringExtra("GarmeTec.intent.extra.Student Admission Code");
    }
}
