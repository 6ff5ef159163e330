/*
 * Acts as a pass-through for notification intents. It reads the notice type extra, picks a target
 * screen, copies the id, notice type, class, parent and student extras into a bundle under the
 * keys those screens read, and starts that screen. finish is called on every path, so this
 * activity closes right after handing off.
 */
package com.garmetec.ui;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.garmetec.Fragment.PreviousWarningCardFragment;
import com.garmetec.R;
import com.garmetec.utils.AppUtils;

import core.base.ui.BaseActivity;

public class NotificationDetailActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.content_web_view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        // A non-null notice type is required; without it nothing starts and the activity just
        // closes.
        if (getIntent().getExtras() != null
                && getIntent().getExtras().containsKey(AppUtils.NOTICE_TYPE)
                && getIntent().getStringExtra(AppUtils.NOTICE_TYPE) != null) {
            Intent intent = null;
            Bundle bundle = new Bundle();

            // Type comparisons ignore case. Notice and Work open the same screen, and the type
            // itself is passed along in the bundle below.
            if (getIntent().getStringExtra(AppUtils.NOTICE_TYPE).equalsIgnoreCase("Notice")) {
                intent = new Intent(this, NotificationViewActivity.class);

            } else if (getIntent().getStringExtra(AppUtils.NOTICE_TYPE).equalsIgnoreCase("Work")) {
                intent = new Intent(this, NotificationViewActivity.class);

            } else if (getIntent().getStringExtra(AppUtils.NOTICE_TYPE).equalsIgnoreCase("WCardApproval")) {
                intent = new Intent(this, AdminWaningCardActivity.class);

            } else if (getIntent().getStringExtra(AppUtils.NOTICE_TYPE).equalsIgnoreCase("WCardParent")) {
                intent = new Intent(this, FragmentHolderActivity.class);
                intent.putExtra("GarmeTec.intent.extra.frag_tag", PreviousWarningCardFragment.TAG);
                intent.putExtra("GarmeTec.intent.extra.CALL_FROM", "Dashboard");

            } else if (getIntent().getStringExtra(AppUtils.NOTICE_TYPE).equalsIgnoreCase("ParentNoteComment")) {
                intent = new Intent(this, AdminNoteDetailActivity.class);
            } else if (getIntent().getStringExtra(AppUtils.NOTICE_TYPE).equalsIgnoreCase("Outpass")) {
                intent = new Intent(this, OutpassActivity.class);

            }

            // The bundle is filled for every branch, including unmatched types, but it is attached
            // only when an intent was chosen. Extras missing from the incoming intent are copied
            // as null.
            bundle.putString("extra_activity_from", "Notification");
            bundle.putString("GarmeTec.intent.extra.ID", getIntent().getStringExtra(AppUtils.ID));
            bundle.putString("GarmeTec.intent.extra.NOTICE_TYPE", getIntent().getStringExtra(AppUtils.NOTICE_TYPE));
            bundle.putString("GarmeTec.intent.extra.CLASS_ID", getIntent().getStringExtra(AppUtils.CLASS_ID));
            bundle.putString(AppUtils.PARENT_ID, getIntent().getStringExtra(AppUtils.PARENT_ID));
            bundle.putString("GarmeTec.intent.extra.STUDENT_ID", getIntent().getStringExtra(AppUtils.STUDENT_ID));


            if (intent != null) {
                startActivity(intent.putExtras(bundle));

            }
        }
        finish();

    }
}
