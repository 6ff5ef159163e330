package com.garmetec.ui;

import android.os.Bundle;
import android.view.MenuItem;

import com.garmetec.R;

import core.base.ui.BaseActivity;

/**
 * One warning or appreciation card ("card_type" "W" or "A"), opened from the cards list and from a
 * notification.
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
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
