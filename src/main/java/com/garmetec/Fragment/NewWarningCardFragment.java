/*
 * Picks the card title from the card_type argument and shows it through PlainFragment.
 */
package com.garmetec.Fragment;

import com.garmetec.R;

/**
 * The screen for issuing a new card to a student, opened from the cards list and from the student
 * selection. It shows its title only: a warning card for card type "W" (the default), else an
 * appreciation card.
 */
public class NewWarningCardFragment extends PlainFragment {
    public static String TAG = "NewWarningCardFragment";

    @Override
    protected CharSequence getScreenTitle() {
        // Used when there are no arguments or no card_type key.
        String cardType = "W";
        if (getArguments() != null && getArguments().containsKey("GarmeTec.intent.extra.card_type")) {
            cardType = getArguments().getString("GarmeTec.intent.extra.card_type");
        }
        // Case is ignored, so "w" also means warning; any other value, even a null stored under
        // the key, means appreciation.
        return getText("W".equalsIgnoreCase(cardType) ? R.string.new_warning_card : R.string.new_appreciation_card);
    }
}
