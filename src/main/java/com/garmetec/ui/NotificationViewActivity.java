/*
 * Turns a notification's extras into ViewDetailsActivity's extras, starts that screen and
 * finishes, so it does not stay on the back stack and shows no layout of its own.
 */
package com.garmetec.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A notice or work named by a notification ("NOTICE_TYPE" "Notice" or "Work", its "ID" a String):
 * hands it on to ViewDetailsActivity, which shows an item by its int id, and closes.
 */
public class NotificationViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id arrives as text and is parsed to an int; a missing id becomes 0. NOTICE_TYPE is
        // passed on unchanged as CALL_FROM.
        String id = getIntent().getStringExtra("GarmeTec.intent.extra.ID");
        startActivity(new Intent(this, ViewDetailsActivity.class)
                .putExtra("GarmeTec.intent.extra.CALL_FROM", getIntent().getStringExtra("GarmeTec.intent.extra.NOTICE_TYPE"))
                .putExtra("GarmeTec.intent.extra.ID", id == null ? 0 : Integer.parseInt(id)));
        finish();
    }
}
