package com.garmetec.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garmetec.R;
import com.garmetec.model.DiaryItem;

import core.base.ui.BaseActivity;

/**
 * One warning or appreciation card ("card_type" "W" or another), opened from the cards list, which
 * hands it the card ("diary_item"), and from a notification, which hands only its id.
 */
public class WarningCardDetailActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_warning_card_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(getToolbar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        String cardType = getIntent().getStringExtra("GarmeTec.intent.extra.card_type");
        getSupportActionBar().setTitle("W".equalsIgnoreCase(cardType) ? R.string.warning_card : R.string.appreciation_card);

        DiaryItem card = getIntent().getParcelableExtra("GarmeTec.intent.extra.diary_item");
        if (card != null) {
            ((TextView) findViewById(R.id.txtName)).setText(card.getStudentName());
            ((TextView) findViewById(R.id.txtClass)).setText(card.getClassName());
            ((TextView) findViewById(R.id.txtTeacher)).setText(getString(R.string.card_issued_by, card.getTeacherName()));
            ((TextView) findViewById(R.id.txtDate)).setText(card.getCardDate());
            ((TextView) findViewById(R.id.txtRemarks)).setText(card.getRemarks());
            findViewById(R.id.layoutCard).setVisibility(View.VISIBLE);
        }
    }
}
