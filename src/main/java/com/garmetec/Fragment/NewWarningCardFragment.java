package com.garmetec.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmetec.R;

import core.base.ui.BaseFragment;

/**
 * The screen for issuing a new card to a student, opened from the cards list and from the student
 * selection. It shows its title only: a warning card for card type "W" (the default), else an
 * appreciation card.
 */
public class NewWarningCardFragment extends BaseFragment {
    public static String TAG = "NewWarningCardFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_plain, container, false);
        String cardType = "W";
        if (getArguments() != null && getArguments().containsKey("GarmeTec.intent.extra.card_type")) {
            cardType = getArguments().getString("GarmeTec.intent.extra.card_type");
        }
        ((TextView) view.findViewById(R.id.txtTitle)).setText("W".equalsIgnoreCase(cardType) ? R.string.new_warning_card : R.string.new_appreciation_card);
        return view;
    }
}
