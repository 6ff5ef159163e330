/*
 * Sets up two tabs over one content frame and fills the frame with a new HomeworkNoticeFragment
 * each time a tab is chosen. Only the mode argument differs between the tabs. The student id comes
 * from the session and the call-from value from this screen's Intent, and both are read again on
 * every switch.
 */
package com.garmetec.ui;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.garmetec.Fragment.HomeworkNoticeFragment;
import com.garmetec.R;
import com.garmetec.utils.SessionPrefs;

import core.base.ui.BaseActivity;

/**
 * The signed-in student's notices and works, opened from a notification or the home: a notices tab
 * and a works tab, each showing HomeworkNoticeFragment in its mode for the session's student.
 */
public class NoticeDashboardTabActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notice_dashboard_tab;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(getToolbar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.notices_and_works);

        TabLayout tabLayout = findViewById(R.id.tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_notices));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_works));
        // Adding the first tab selects it, so tab 0's fragment is placed directly on a fresh
        // start. After a recreation the fragment manager restores the one shown last.
        if (savedInstanceState == null) {
            showTab(0);
        }
        // The listener is added after the tabs, so the automatic selection of the first tab does
        // not trigger a second showTab.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            // Reselecting keeps the fragment that is shown; only a switch to the other tab
            // replaces it.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Position 0 shows the notices, position 1 the works ("extra_activity_from" "Homework"). Both
     * get the Intent's CALL_FROM for the session's student: "ALL" (also when there is none) asks
     * for the items up to today, any other value for tomorrow's notices and the works up to it.
     */
    private void showTab(int position) {
        String studentId = SessionPrefs.getStudentId(this);
        String callFrom = getIntent().getStringExtra("GarmeTec.intent.extra.CALL_FROM");
        Bundle args = new Bundle();
        args.putString("extra_activity_from", position == 1 ? "Homework" : "Notice");
        args.putString("GarmeTec.intent.extra.CALL_FROM", callFrom == null ? "ALL" : callFrom);
        // An empty or missing session student id becomes 0 instead of being parsed.
        args.putInt("GarmeTec.intent.extra.STUDENT_ID", TextUtils.isEmpty(studentId) ? 0 : Integer.parseInt(studentId));
        Fragment fragment = new HomeworkNoticeFragment();
        fragment.setArguments(args);
        // replace removes the previous tab's fragment, so each switch starts the list anew.
        getSupportFragmentManager().beginTransaction().replace(R.id.contentFrame, fragment).commit();
    }
}
