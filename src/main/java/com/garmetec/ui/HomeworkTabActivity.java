/*
 * Shows a homework screen by swapping one fragment at a time into the pagerNew container, while
 * the ViewPager stays hidden. User type 1 gets a single hidden tab and only the previous-homework
 * list in admin mode. Every other user gets CREATE and PREVIOUS tabs, and selecting one rebuilds
 * that tab's fragment through loadTabFragment. All fragments take their arguments from the shared
 * fragmentArgs bundle, which showFragment attaches just before committing. Back presses go to the
 * hosted fragments first.
 */
package com.garmetec.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.garmetec.Fragment.NewHomeworkFragment;
import com.garmetec.Fragment.PreviousHomeworkFragment;
import com.garmetec.R;
import com.garmetec.utils.AppUtils;
import com.garmetec.utils.SessionPrefs;

import core.base.ui.BaseActivity;
import core.base.ui.BaseFragment;

public class HomeworkTabActivity extends BaseActivity {
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.pager)
    ViewPager viewPager;
    @BindView(R.id.pagerNew)
    LinearLayout mPager;
    /**
     * Stays null when the intent lacks the teacher id extra; it is only forwarded to the
     * user-type-1 fragment.
     */
    private String teacherId;
    TabPagerAdapter tabAdapter;
    /**
     * Shared argument bundle. onCreate and loadTabFragment replace it with a new Bundle before
     * filling it, so keys from the previous tab are not carried over. The adapter's getItem writes
     * into the current bundle without replacing it.
     */
    Bundle fragmentArgs = new Bundle();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tab_homework;
    }

    /**
     * Replaces whatever fragment pagerNew holds. It overwrites the fragment's arguments with
     * fragmentArgs, so callers must fill fragmentArgs and not just a bundle of their own.
     * Arguments are set before commit, while the fragment is not yet added.
     */
    public void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.pagerNew, fragment);
        fragment.setArguments(fragmentArgs);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        // handled is reassigned for each BaseFragment, but the loop stops on the first true. It
        // therefore ends true only if some fragment consumed the press.
        boolean handled = false;

        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            // Fragments that are not BaseFragment are skipped and never asked.
            if (fragment instanceof BaseFragment) {
                handled = ((BaseFragment) fragment).onBackPressed();

                if (handled)
                    break;
            }
        }

        // No fragment consumed the press, so the default behaviour applies, which normally
        // finishes the activity.
        if (!handled)
            super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any use of tabLayout, viewPager or mPager, because it fills these
        // @BindView fields.
        ButterKnife.bind(this);
        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        }
        // teacherId is read only when the key is present.
        if (getIntent().getExtras().containsKey("GarmeTec.intent.extra.TEACHER_ID")) {
            teacherId = getIntent().getExtras().getString("GarmeTec.intent.extra.TEACHER_ID");
        }

        // With a class name extra of "5A", the title becomes "Work - 5A".
        if (getIntent().getExtras().containsKey("GarmeTec.intent.extra.CLASS_NAME"))
            getSupportActionBar().setTitle("Work - " + getIntent().getExtras().getString("GarmeTec.intent.extra.CLASS_NAME"));
        else
            getSupportActionBar().setTitle(AppUtils.formatTitle("Work"));
        // User type 1 gets one blank tab with a transparent indicator, and the whole tab bar is
        // hidden, so there is nothing to switch.
        if (SessionPrefs.getUserType(HomeworkTabActivity.this)==1)
        {
            tabLayout.addTab(tabLayout.newTab().setText(""));
            tabLayout.setSelectedTabIndicatorColor(getResources().getColor(android.R.color.transparent));
            tabLayout.setVisibility(View.GONE);
        }
        else {
            // Position 0 is CREATE and position 1 is PREVIOUS, matching the cases in
            // loadTabFragment and getItem.
            tabLayout.addTab(tabLayout.newTab().setText("CREATE"));
            tabLayout.addTab(tabLayout.newTab().setText("PREVIOUS"));
        }

        Fragment fragment;
        if (SessionPrefs.getUserType(HomeworkTabActivity.this)==1)
        {
            fragmentArgs = new Bundle();
             fragment = new PreviousHomeworkFragment();
            if (getIntent().getExtras() != null) {
                // -1 is passed on when the intent has no class id extra.
                fragmentArgs.putInt("GarmeTec.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("GarmeTec.intent.extra.TEACHER_CLASS_ID", -1));
                fragmentArgs.putString("GarmeTec.intent.extra.TEACHER_ID", teacherId);
                fragmentArgs.putString("GarmeTec.intent.extra.CLASS_NAME", getIntent().getExtras().getString("GarmeTec.intent.extra.CLASS_NAME"));
                // Only this user-type branch marks the list as admin and passes the teacher id and
                // class name.
                fragmentArgs.putBoolean("GarmeTec.intent.extra.is_admin", true);
                fragment.setArguments(fragmentArgs);
            }
        }
        else {
            fragmentArgs = new Bundle();
            fragment = new NewHomeworkFragment();

            if (getIntent().getExtras() != null) {
                fragmentArgs.putInt("GarmeTec.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("GarmeTec.intent.extra.TEACHER_CLASS_ID", -1));
                // The DATE flag defaults to true when the extra is missing.
                fragmentArgs.putBoolean("GarmeTec.intent.extra.DATE", getIntent().getBooleanExtra("GarmeTec.intent.extra.DATE", true));
                fragment.setArguments(fragmentArgs);
            }
        }
        // The first tab added is selected before the listener exists, so the listener never fires
        // for it. The starting fragment has to be shown here directly.
        showFragment(fragment);

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // Fragments are placed in pagerNew, so the container is shown and the ViewPager is hidden.
        mPager.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.GONE);
        // Only onTabSelected reacts, loading the fragment for the tab's position. The other two do nothing.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                loadTabFragment(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Adapter for the hidden ViewPager. It builds the same fragments as loadTabFragment for a
     * fixed page count given at construction. A position other than 0 or 1 for non-type-1 users
     * yields null.
     */
    public class TabPagerAdapter extends FragmentStatePagerAdapter {

        int count;

        public TabPagerAdapter(FragmentManager fm, int numOfTabs) {
            super(fm);
            this.count = numOfTabs;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            if (SessionPrefs.getUserType(HomeworkTabActivity.this)==1)
            {
                fragment = new PreviousHomeworkFragment();
                // Writes into the existing fragmentArgs, so every fragment this adapter creates
                // shares that one bundle.
                fragmentArgs.putInt("GarmeTec.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("GarmeTec.intent.extra.TEACHER_CLASS_ID", -1));
                fragmentArgs.putString("GarmeTec.intent.extra.TEACHER_ID", teacherId);
                fragmentArgs.putString("GarmeTec.intent.extra.CLASS_NAME", getIntent().getExtras().getString("GarmeTec.intent.extra.CLASS_NAME"));
                fragmentArgs.putBoolean("GarmeTec.intent.extra.is_admin", true);
                fragment.setArguments(fragmentArgs);
            }
            else
            {
                switch (position) {
                    case 0:
                        fragment = new NewHomeworkFragment();
                        fragmentArgs.putInt("GarmeTec.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("GarmeTec.intent.extra.TEACHER_CLASS_ID", -1));
                        fragmentArgs.putBoolean("GarmeTec.intent.extra.DATE", getIntent().getBooleanExtra("GarmeTec.intent.extra.DATE", true));
                        fragment.setArguments(fragmentArgs);
                        break;
                    case 1:
                        fragment = new PreviousHomeworkFragment();
                        fragmentArgs.putInt("GarmeTec.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("GarmeTec.intent.extra.TEACHER_CLASS_ID", -1));
                        fragment.setArguments(fragmentArgs);
                        break;

                }
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return count;
        }
    }

    /**
     * Builds a fresh fragment and argument bundle for the selected tab position and shows it. For
     * positions other than 0 and 1 it returns early and leaves the current fragment and the
     * cleared bundle as they are.
     */
    private void loadTabFragment(int position) {
        Fragment fragment = null;
        fragmentArgs = new Bundle();
        // User type 1 ignores the position and always gets the admin previous-homework list.
        if (SessionPrefs.getUserType(HomeworkTabActivity.this)==1)
        {
            fragment = new PreviousHomeworkFragment();
            fragmentArgs.putInt("GarmeTec.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("GarmeTec.intent.extra.TEACHER_CLASS_ID", -1));
            fragmentArgs.putString("GarmeTec.intent.extra.TEACHER_ID", teacherId);
            fragmentArgs.putString("GarmeTec.intent.extra.CLASS_NAME", getIntent().getExtras().getString("GarmeTec.intent.extra.CLASS_NAME"));
            fragmentArgs.putBoolean("GarmeTec.intent.extra.is_admin", true);
            fragment.setArguments(fragmentArgs);
        }
        else
        {
            switch (position) {
                case 0:
                    fragment = new NewHomeworkFragment();
                    fragmentArgs.putInt("GarmeTec.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("GarmeTec.intent.extra.TEACHER_CLASS_ID", -1));
                    fragmentArgs.putBoolean("GarmeTec.intent.extra.DATE", getIntent().getBooleanExtra("GarmeTec.intent.extra.DATE", true));
                    fragment.setArguments(fragmentArgs);
                    break;
                case 1:
                    fragment = new PreviousHomeworkFragment();
                    // The PREVIOUS tab receives only the class id, not the teacher id, class name
                    // or admin flag.
                    fragmentArgs.putInt("GarmeTec.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("GarmeTec.intent.extra.TEACHER_CLASS_ID", -1));
                    fragment.setArguments(fragmentArgs);
                    break;
                default:
                    return;
            }
        }
        showFragment(fragment);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow goes through onBackPressed, so hosted fragments get the first
        // chance to handle it.
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only when an adapter already exists and ViewDetailsActivity has flagged a change.
        // It rebuilds the pages with the current tab count and jumps to position 1, PREVIOUS.
        if (tabAdapter != null && ViewDetailsActivity.dataChanged) {
            tabAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
            viewPager.setAdapter(tabAdapter);
            viewPager.setCurrentItem(1);
            // Clearing the shared flag makes the rebuild happen once per reported change.
            ViewDetailsActivity.dataChanged = false;
        }
    }
}
