/*
 * Displays one image full screen with an up arrow that closes the screen. The layout is inflated
 * and the optional toolbar set up first. After that the URL from the intent extras is handed to
 * Glide, which loads the image into the ImageView. If the intent has no extras, nothing is loaded.
 */
package com.garmetec.ui;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.garmetec.R;
import com.garmetec.utils.AppUtils;

/**
 * Full-screen view of one image, loaded with Glide from the URL stored under AppUtils.EXTRA_IMAGE_URL.
 */
public class ImageFullViewActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_full_view);
        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        // The toolbar is treated as optional. Without it there is no action bar, and up navigation
        // is unavailable.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Image");
            toolbar.setNavigationIcon(AppUtils.getDrawable(this, R.drawable.ic_up));
        }

        ImageView imgPhoto = findViewById(R.id.imgFullView);
        if (getIntent().getExtras() != null) {
            // Glide ties the request to this activity's lifecycle, so loading stops when the
            // activity is destroyed.
            com.bumptech.glide.Glide.with(this).load(getIntent().getExtras().getString(AppUtils.EXTRA_IMAGE_URL)).into(imgPhoto);

        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        super.onCreateOptionsMenu(menu);
        // Returns true whatever super returns, so the (empty) options menu is always shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // finish closes the screen. The method still falls through to super and returns its
            // result, not true.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
