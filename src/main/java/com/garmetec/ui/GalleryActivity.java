/*
 * Titles the gallery with the person's name from its Intent.
 */
package com.garmetec.ui;

import com.garmetec.utils.AppUtils;

/**
 * The gallery of a teacher or a student, opened with that person's name.
 */
public class GalleryActivity extends PlainActivity {

    @Override
    protected CharSequence getScreenTitle() {
        // A null name falls back to formatTitle("Gallery"); otherwise the title is "Gallery - "
        // followed by the name.
        String name = getIntent().getStringExtra("GarmeTec.intent.extra.name");
        return name != null ? "Gallery - " + name : AppUtils.formatTitle("Gallery");
    }
}
