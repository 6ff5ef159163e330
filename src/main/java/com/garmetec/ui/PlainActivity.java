/*
 * Template for title-only screens. Subclasses supply the title and, optionally, a subtitle.
 * onCreate installs the toolbar as the action bar and then asks for them.
 */
package com.garmetec.ui;

import android.os.Bundle;

import com.garmetec.R;
import com.garmetec.utils.AppUtils;

import core.base.ui.BaseActivity;

/**
 * Base of the screens that the app only opens: R.layout.activity_plain (just the toolbar), set as
 * action bar with the Up arrow, the screen's title and its subtitle, if any.
 */
public abstract class PlainActivity extends BaseActivity {

    /** @return the toolbar's title, from what the screen was handed. */
    protected abstract CharSequence getScreenTitle();

    /** @return the toolbar's subtitle, or null for none. */
    protected CharSequence getScreenSubtitle() {
        // Returning null by default leaves the toolbar without a subtitle line.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Done first, because every line below goes through getSupportActionBar.
        setSupportActionBar(getToolbar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        // The subclass hooks run inside onCreate, right after super. They can read getIntent, but
        // not fields that a subclass sets later in its own onCreate.
        getSupportActionBar().setTitle(getScreenTitle());
        getSupportActionBar().setSubtitle(getScreenSubtitle());
    }
}
