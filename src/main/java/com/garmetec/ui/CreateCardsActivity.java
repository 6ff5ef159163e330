package com.garmetec.ui;

import android.os.Bundle;

import com.garmetec.R;
import com.garmetec.model.StudentInfo;
import com.garmetec.utils.AppUtils;

import core.base.ui.BaseActivity;

/**
 * Issuing a warning ("W") or appreciation card to one student, opened from
 * StudentWarningCardListActivity with the student and the card type.
 */
public class CreateCardsActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(getToolbar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        String cardType = getIntent().getStringExtra("GarmeTec.intent.extra.card_type");
        StudentInfo student = getIntent().getParcelableExtra("GarmeTec.intent.extra.diary_item");
        String title = "W".equalsIgnoreCase(cardType) ? "Warning Card" : "Appreciation Card";
        getSupportActionBar().setTitle(student != null ? title + " - " + student.getName() : title);
    }
}
