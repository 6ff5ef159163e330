/*
 * Shows the fee-details title, with the student's admission code as the toolbar subtitle.
 */
package com.garmetec.ui;

import com.garmetec.R;

/**
 * A student's fee details for schools with the IsEasyFee setting, opened from student search with the student's admission code.
 */
public class AdminEasyFeeDetailsActivity extends PlainActivity {

    @Override
    protected CharSequence getScreenTitle() {
        // Uses the same title resource as FeeDetailsActivity, so only the subtitle tells which
        // student is shown.
        return getText(R.string.title_fee_details);
    }

    @Override
    protected CharSequence getScreenSubtitle() {
        // the admission code of the student whose fees these are
        return getIntent().getStringExtra("GarmeTec.intent.extra.Student Admission Code");
    }
}
