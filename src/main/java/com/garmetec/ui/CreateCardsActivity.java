/*
 * Builds the card screen's title from its Intent: the card type and, when present, the student's
 * name.
 */
package com.garmetec.ui;

import com.garmetec.model.StudentInfo;

/**
 * Issuing a warning ("W") or appreciation card to one student, opened from
 * StudentWarningCardListActivity with the student and the card type.
 */
public class CreateCardsActivity extends PlainActivity {

    @Override
    protected CharSequence getScreenTitle() {
        String cardType = getIntent().getStringExtra("GarmeTec.intent.extra.card_type");
        StudentInfo student = getIntent().getParcelableExtra("GarmeTec.intent.extra.diary_item");
        // Any type other than "W" in any case, even a missing type, reads as appreciation; "w"
        // gives "Warning Card - " followed by the name.
        String title = "W".equalsIgnoreCase(cardType) ? "Warning Card" : "Appreciation Card";
        return student != null ? title + " - " + student.getName() : title;
    }
}
