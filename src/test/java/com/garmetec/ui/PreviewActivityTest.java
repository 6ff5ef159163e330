/*
 * Tests the screen that shows an entry before it is sent, and the full-screen image it opens. The
 * first test passes a title, an HTML description, a subject and one image Uri, then checks the
 * rendered text, the hidden date and the single image row. Tapping the image starts
 * `ImageFullViewActivity` with the Uri as a string extra. The second test shows that a title alone
 * is enough for a preview.
 */
package com.garmetec.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmetec.AppTestBase;
import com.garmetec.R;
import com.garmetec.utils.AppUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;

public class PreviewActivityTest extends AppTestBase {

    /**
     * The description is HTML. The check below expects its plain text, with the tags gone.
     */
    @Test
    public void showsTheEntryAndOpensATappedImageFullScreen() {
        // As a screen that writes a work hands over what is about to be sent
        Intent intent = new Intent(context, PreviewActivity.class)
                .putExtra("GarmeTec.intent.extra.CALL_FROM", "Work")
                .putExtra(AppUtils.EXTRA_TITLE, "Essay")
                .putExtra("GarmeTec.intent.extra.DESCRIPTION", "<p>Write an essay on <b>winter</b>.</p>")
                .putExtra("GarmeTec.intent.extra.SUBJECT", "English")
                .putParcelableArrayListExtra("GarmeTec.intent.extra.IMAGES",
                        new ArrayList<>(Arrays.asList(Uri.parse("content://media/external/images/7"))));
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();

        assertEquals("Preview", preview.getSupportActionBar().getTitle().toString());
        assertEquals("Essay", ((TextView) preview.findViewById(R.id.txtTitleDetail)).getText().toString());
        assertEquals("Write an essay on winter.",
                ((TextView) preview.findViewById(R.id.txtContent)).getText().toString().trim());
        // A preview has no date yet, so the date view is gone.
        assertEquals(View.GONE, preview.findViewById(R.id.txtDummyDate).getVisibility());
        LinearLayout images = preview.findViewById(R.id.llImage);
        // One Uri gives one child in the image container.
        assertEquals(1, images.getChildCount());

        // The clickable view inside an image row is looked up by id 0.
        images.getChildAt(0).findViewById(0).performClick();
        Intent full = shadowOf(preview).getNextStartedActivity();
        ImageFullViewActivity image = Robolectric.buildActivity(ImageFullViewActivity.class, full).setup().get();
        // The Uri reaches the full-screen Intent as its string form.
        assertEquals("content://media/external/images/7", full.getStringExtra(AppUtils.EXTRA_IMAGE_URL));
        assertEquals("Image", image.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void anEntryWithoutCallFromOrContentIsPreviewed() {
        // No CALL_FROM, description, subject or images: the screen must still build, and its
        // content stays an empty string.
        Intent intent = new Intent(context, PreviewActivity.class).putExtra(AppUtils.EXTRA_TITLE, "Sports day");
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();

        assertEquals("Sports day", ((TextView) preview.findViewById(R.id.txtTitleDetail)).getText().toString());
        assertEquals("", ((TextView) preview.findViewById(R.id.txtContent)).getText().toString());
    }
}
