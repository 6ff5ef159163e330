/*
 * Gives the image screen a fixed "Images" title through AppUtils.formatTitle; it reads none of the
 * extras it is opened with.
 */
package com.garmetec.ui;

import com.garmetec.utils.AppUtils;

/**
 * The images of a work or notice, opened from ViewDetailsActivity with their URLs and the tapped one.
 */
public class ImageSlideActivtiy extends PlainActivity {

    @Override
    protected CharSequence getScreenTitle() {
        return AppUtils.formatTitle("Images");
    }
}
