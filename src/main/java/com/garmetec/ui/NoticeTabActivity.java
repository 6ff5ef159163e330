/*
 * Hosts the announcements screen and chooses between an admin list and a create/previous pair of
 * tabs, based on the session user type and the intent extras. onCreate builds the tabs and copies
 * selected intent extras into the shared fragmentArgs bundle. It then passes the first fragment to
 * showFragment, which swaps it into the pagerNew container. Later tab changes go through
 * showTabFragment, which rebuilds fragmentArgs and makes the same choice by tab position. The
 * ViewPager stays hidden, and TabPagerAdapter repeats that per-position choice when onResume
 * rebuilds it. Back presses go to child BaseFragments before the default handling runs.
 */
package com.garmetec.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.garmetec.Fragment.NewNoticeFragment;
import com.garmetec.Fragment.PreviousNoticeFragment;
import com.garmetec.R;
import com.garmetec.utils.AppUtils;
import com.garmetec.utils.SessionPrefs;

import java.util.List;

import core.base.ui.BaseActivity;
import core.base.ui.BaseFragment;

public class NoticeTabActivity extends BaseActivity {

    /**
     * Arguments given to whichever fragment showFragment displays. onCreate fills it once, and
     * showTabFragment swaps in a fresh bundle on each tab change.
     */
    Bundle fragmentArgs = new Bundle();

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;

 /**
  * Container the notice fragments are actually placed into; it is made visible while the ViewPager
  * is hidden.
  */
 @BindView(R.id.pagerNew)
LinearLayout mPager;

    @BindView(R.id.pager)
    ViewPager viewPager;
    /**
     * Read and replaced only in onResume; while it is null, onResume leaves the ViewPager
     * untouched.
     */
    private TabPagerAdapter pagerAdapter;
    /**
     * Holds the extra_activity_from value only when it equals AdminTeacher or AdminTeacherNotice,
     * ignoring case. Otherwise it stays empty and the admin list gets no teacher ids.
     */
    private String activityFrom = "";

    @Override
    protected int getLayoutId() {
        // The layout must contain tab_layout, pagerNew and pager, because the generated binding
        // requires all three views.
        return R.layout.activity_tab_homework;
    }

    /**
     * Replaces whatever fragment is in pagerNew and attaches the current fragmentArgs, overwriting
     * any arguments the caller already set. With no intent extras this is an empty bundle. commit
     * is asynchronous, so the swap happens on a later pass of the main thread.
     */
    public void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.pagerNew, fragment);
        // Runs before commit, so the fragment already has its arguments when the transaction
        // creates it.
        fragment.setArguments(fragmentArgs);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        // Each BaseFragment, in fragment manager order, gets a chance to consume the press, and
        // the first that returns true stops the loop. The activity's default back handling runs
        // only if none does.
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        boolean handled = false;
        for (Object f : fragmentList) {
            if (f instanceof BaseFragment) {
                handled = ((BaseFragment) f).onBackPressed();
                if (handled)
                    break;
            }
        }
        if (!handled) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
            // This title is replaced just below by the Announcements title.
            getSupportActionBar().setTitle("Messages");
        }

        // With a class name extra the title becomes "Announcements - " plus that name, for example
        // "Announcements - 7B"; otherwise it is the formatted Announcements title.
        if (getIntent().hasExtra("GarmeTec.intent.extra.CLASS_NAME")) {
            getSupportActionBar().setTitle("Announcements - " + getIntent().getExtras().getString("GarmeTec.intent.extra.CLASS_NAME"));
        } else
            getSupportActionBar().setTitle(AppUtils.formatTitle("Announcements"));

        // A single hidden tab for the admin view, otherwise "Create" and "Previous" tabs
        if (SessionPrefs.getUserType(NoticeTabActivity.this) == 1 && !getIntent().hasExtra("GarmeTec.intent.extra.IS_TEACHER_DASHBORAD")) {
            // One unnamed tab is added, then its indicator and the whole bar are hidden, so the
            // user can't switch tabs in this mode.
            tabLayout.addTab(tabLayout.newTab().setText(""));
            tabLayout.setSelectedTabIndicatorColor(getResources().getColor(android.R.color.transparent));
            tabLayout.setVisibility(View.GONE);
        } else {
            // Tab order matters: showTabFragment and TabPagerAdapter map position 0 to
            // NewNoticeFragment and position 1 to PreviousNoticeFragment.
            tabLayout.addTab(tabLayout.newTab().setText("Create"));
            tabLayout.addTab(tabLayout.newTab().setText("Previous"));
        }


        // Selected and unselected text share one colour, so the text does not show which tab is
        // selected.
        tabLayout.setTabTextColors(Color.BLACK, Color.BLACK);

        // Only these two origins are remembered. For example, adminteachernotice is stored as
        // given, while any other value leaves activityFrom empty.
        if (getIntent().getExtras() != null) {

            if (getIntent().getExtras().containsKey("extra_activity_from") &&
                    (getIntent().getExtras().getString("extra_activity_from").equalsIgnoreCase("AdminTeacher")
                            || getIntent().getExtras().getString("extra_activity_from").equalsIgnoreCase("AdminTeacherNotice"))) {
                activityFrom = getIntent().getExtras().getString("extra_activity_from");
            }
        }
        final Fragment fragment;

        // Same test as the tab setup above. User type 1 without the teacher-dashboard extra gets
        // the admin list; everyone else starts on the Create tab's NewNoticeFragment.
        if (SessionPrefs.getUserType(NoticeTabActivity.this) == 1 && !getIntent().hasExtra("GarmeTec.intent.extra.IS_TEACHER_DASHBORAD")) {

            fragment = new PreviousNoticeFragment();
            if (getIntent().getExtras() != null) {
                // Ids are copied only when their keys exist, so an absent id stays absent in the
                // arguments instead of showing up as -1.
                if (getIntent().getExtras().containsKey("GarmeTec.intent.extra.TEACHER_CLASS_ID")) {
                    fragmentArgs.putInt("GarmeTec.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("GarmeTec.intent.extra.TEACHER_CLASS_ID", -1));
                }
                // DATE is always written and defaults to false when the intent lacks it.
                fragmentArgs.putBoolean("GarmeTec.intent.extra.DATE", getIntent().getBooleanExtra("GarmeTec.intent.extra.DATE", false));

                if (getIntent().getExtras().containsKey("GarmeTec.intent.extra.CLASS_ID")) {
                    fragmentArgs.putInt("GarmeTec.intent.extra.CLASS_ID", getIntent().getIntExtra("GarmeTec.intent.extra.CLASS_ID", -1));
                }
                fragmentArgs.putString("GarmeTec.intent.extra.CLASS_NAME", getIntent().getExtras().getString("GarmeTec.intent.extra.CLASS_NAME"));

                // Marks the list as the admin variant; the Previous tab in the other mode gets
                // APPROVAL_STATUS instead of this flag.
                fragmentArgs.putBoolean("GarmeTec.intent.extra.is_admin", true);

                if (!TextUtils.isEmpty(activityFrom)) {
                    if (activityFrom.equalsIgnoreCase("AdminTeacherNotice")) {
                        // The intent's string extra becomes a boolean argument under the same key.
                        // It is set only for the AdminTeacherNotice origin, and for AdminTeacher
                        // the key is absent.
                        fragmentArgs.putBoolean("extra_activity_from", true);
                    }
                    // Teacher ids are forwarded for either remembered origin; if the intent lacks
                    // them, the arguments hold null strings.
                    fragmentArgs.putString("GarmeTec.intent.extra.TEACHER_ID", getIntent().getExtras().getString("GarmeTec.intent.extra.TEACHER_ID"));
                    fragmentArgs.putString("GarmeTec.intent.extra.USer_TEACHER_ID", getIntent().getExtras().getString("GarmeTec.intent.extra.USer_TEACHER_ID"));
                }

                fragment.setArguments(fragmentArgs);
            }
        } else {
            // Non-admin users start on tab 0, matching the first selected tab, with the class,
            // subject and flag extras copied when present.
            fragment = new NewNoticeFragment();
            if (getIntent().getExtras() != null) {
                if (getIntent().getExtras().containsKey("GarmeTec.intent.extra.TEACHER_CLASS_ID")) {
                    fragmentArgs.putInt("GarmeTec.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("GarmeTec.intent.extra.TEACHER_CLASS_ID", -1));
                }
                fragmentArgs.putBoolean("GarmeTec.intent.extra.DATE", getIntent().getBooleanExtra("GarmeTec.intent.extra.DATE", false));

                if (getIntent().getExtras().containsKey("GarmeTec.intent.extra.CLASS_ID")) {
                    fragmentArgs.putInt("GarmeTec.intent.extra.CLASS_ID", getIntent().getIntExtra("GarmeTec.intent.extra.CLASS_ID", -1));
                }
                if (getIntent().getExtras().containsKey("GarmeTec.intent.extra.SUBID")) {
                    fragmentArgs.putString("GarmeTec.intent.extra.SUBID", getIntent().getExtras().getString("GarmeTec.intent.extra.SUBID"));
                }
                if (getIntent().getExtras().containsKey(AppUtils.EXTRA_FLAG_KEY)) {
                    fragmentArgs.putBoolean(AppUtils.EXTRA_FLAG_KEY, getIntent().getBooleanExtra(AppUtils.EXTRA_FLAG_KEY, false));
                }
                fragment.setArguments(fragmentArgs);
            }
        }
        // showFragment attaches fragmentArgs again, which is the same bundle set just above.
        showFragment(fragment);
// set tabGravity
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // Fragments are shown in the pagerNew container while the ViewPager is hidden.
        mPager.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.GONE);
        // Only a change of selection loads a fragment. Reselecting the current tab does nothing,
        // and unselecting needs no cleanup because replace removes the old fragment.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTabFragment(tab.getPosition());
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
     * Builds a new fragment on every tab change, so the form or list is created again from its
     * arguments. In admin mode the position is ignored and the admin list is rebuilt. Otherwise
     * position 0 gives the create form and 1 the approval list, and any other position returns
     * without changing the display.
     */
    private void showTabFragment(int position) {

        final Fragment fragment;
        // A fresh bundle keeps keys from the previous tab, such as SUBID or is_admin, out of the
        // new fragment's arguments.
        fragmentArgs = new Bundle();
        if (SessionPrefs.getUserType(this) == 1 && !getIntent().hasExtra("GarmeTec.intent.extra.IS_TEACHER_DASHBORAD")) {
            fragment = new PreviousNoticeFragment();
            if (getIntent().getExtras() != null) {
                if (getIntent().getExtras().containsKey("GarmeTec.intent.extra.TEACHER_CLASS_ID")) {
                    fragmentArgs.putInt("GarmeTec.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("GarmeTec.intent.extra.TEACHER_CLASS_ID", -1));
                }
                fragmentArgs.putBoolean("GarmeTec.intent.extra.DATE", getIntent().getBooleanExtra("GarmeTec.intent.extra.DATE", false));
                if (getIntent().getExtras().containsKey("GarmeTec.intent.extra.CLASS_ID")) {
                    fragmentArgs.putInt("GarmeTec.intent.extra.CLASS_ID", getIntent().getIntExtra("GarmeTec.intent.extra.CLASS_ID", -1));
                }
                fragmentArgs.putString("GarmeTec.intent.extra.CLASS_NAME", getIntent().getExtras().getString("GarmeTec.intent.extra.CLASS_NAME"));

                fragmentArgs.putBoolean("GarmeTec.intent.extra.is_admin", true);

                if (!TextUtils.isEmpty(activityFrom)) {

                    if (activityFrom.equalsIgnoreCase("AdminTeacherNotice")) {
                        fragmentArgs.putBoolean("extra_activity_from", true);
                    }
                    fragmentArgs.putString("GarmeTec.intent.extra.TEACHER_ID", getIntent().getExtras().getString("GarmeTec.intent.extra.TEACHER_ID"));
                    fragmentArgs.putString("GarmeTec.intent.extra.USer_TEACHER_ID", getIntent().getExtras().getString("GarmeTec.intent.extra.USer_TEACHER_ID"));
                }

                fragment.setArguments(fragmentArgs);
            }
        } else
            switch (position) {
                case 0:
                    fragment = new NewNoticeFragment();
                    if (getIntent().getExtras() != null) {
                        if (getIntent().getExtras().containsKey("GarmeTec.intent.extra.TEACHER_CLASS_ID")) {
                            fragmentArgs.putInt("GarmeTec.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("GarmeTec.intent.extra.TEACHER_CLASS_ID", -1));
                        }
                        fragmentArgs.putBoolean("GarmeTec.intent.extra.DATE", getIntent().getBooleanExtra("GarmeTec.intent.extra.DATE", false));
                        if (getIntent().getExtras().containsKey("GarmeTec.intent.extra.CLASS_ID")) {
                            fragmentArgs.putInt("GarmeTec.intent.extra.CLASS_ID", getIntent().getIntExtra("GarmeTec.intent.extra.CLASS_ID", -1));
                        }

                        if (getIntent().getExtras().containsKey("GarmeTec.intent.extra.SUBID")) {
                            fragmentArgs.putString("GarmeTec.intent.extra.SUBID", getIntent().getExtras().getString("GarmeTec.intent.extra.SUBID"));
                        }
                        if (getIntent().getExtras().containsKey(AppUtils.EXTRA_FLAG_KEY)) {
                            fragmentArgs.putBoolean(AppUtils.EXTRA_FLAG_KEY, getIntent().getBooleanExtra(AppUtils.EXTRA_FLAG_KEY, false));
                        }
                        fragment.setArguments(fragmentArgs);
                    }
                    break;

                case 1:
                    fragment = new PreviousNoticeFragment();
                    if (getIntent().getExtras() != null) {
                        if (getIntent().getExtras().containsKey("GarmeTec.intent.extra.TEACHER_CLASS_ID")) {
                            fragmentArgs.putInt("GarmeTec.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("GarmeTec.intent.extra.TEACHER_CLASS_ID", -1));
                        }
                        fragmentArgs.putBoolean("GarmeTec.intent.extra.DATE", getIntent().getBooleanExtra("GarmeTec.intent.extra.DATE", false));
                        // The Previous tab here passes only the teacher class id, DATE and this
                        // approval flag, without CLASS_ID or the admin keys.
                        fragmentArgs.putBoolean("GarmeTec.intent.extra.APPROVAL_STATUS", true);

                        fragment.setArguments(fragmentArgs);
                    }
                    break;

                default:
                    // Returning here also skips showFragment, since fragment would otherwise be
                    // unassigned.
                    return;
            }


        showFragment(fragment);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up arrow goes through onBackPressed, so child fragments can consume it
            // before the activity's own back handling.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    @Override
    public void onResume ( ) {
        super.onResume();
        // Rebuilds the pager only when an adapter already exists and ViewDetailsActivity reported
        // changed data, then selects position 1, the Previous list in non-admin mode. Clearing the
        // static flag afterwards limits the rebuild to once per change.
        if (pagerAdapter != null) {
            if (ViewDetailsActivity.dataChanged) {
                pagerAdapter =
                        new  TabPagerAdapter
                                (getSupportFragmentManager(), tabLayout.getTabCount());
                viewPager.setAdapter(pagerAdapter);
                viewPager.setCurrentItem(1);
                ViewDetailsActivity.dataChanged = false;
            }
        }
    }
    /**
     * Supplies the ViewPager with the same per-position fragments as showTabFragment, building a
     * fresh Bundle on each call. getCount is the tab count passed in: 2 in non-admin mode, 1 in
     * admin mode. FragmentStatePagerAdapter calls getItem again when it recreates a page it has
     * destroyed.
     */
    public class TabPagerAdapter extends FragmentStatePagerAdapter {
        int tabCount;

        public TabPagerAdapter(FragmentManager fm, int numOfTabs) {
            super(fm);
            this.tabCount = numOfTabs;
        }

        @Override
        public int getCount () {
            return tabCount;
        }

        @Override
        public Fragment getItem ( int position){

            Bundle bundle = new Bundle();
            // In admin mode every position returns the admin list, so the single tab maps to it.
            if (SessionPrefs.getUserType(NoticeTabActivity.this) == 1 && !getIntent().hasExtra("GarmeTec.intent.extra.IS_TEACHER_DASHBORAD")) {
                final Fragment fragment = new PreviousNoticeFragment();
                if (getIntent().getExtras() != null) {
                    if (getIntent().getExtras().containsKey("GarmeTec.intent.extra.TEACHER_CLASS_ID")) {
                        bundle.putInt("GarmeTec.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("GarmeTec.intent.extra.TEACHER_CLASS_ID", -1));
                    }
                    bundle.putBoolean("GarmeTec.intent.extra.DATE", getIntent().getBooleanExtra("GarmeTec.intent.extra.DATE", false));
                    if (getIntent().getExtras().containsKey("GarmeTec.intent.extra.CLASS_ID")) {
                        bundle.putInt("GarmeTec.intent.extra.CLASS_ID", getIntent().getIntExtra("GarmeTec.intent.extra.CLASS_ID", -1));
                    }
                    bundle.putString("GarmeTec.intent.extra.CLASS_NAME", getIntent().getExtras().getString("GarmeTec.intent.extra.CLASS_NAME"));

                    bundle.putBoolean("GarmeTec.intent.extra.is_admin", true);

                    if (!TextUtils.isEmpty(activityFrom)) {
                        if (activityFrom.equalsIgnoreCase("AdminTeacherNotice")) {
                            bundle.putBoolean("extra_activity_from", true);
                        }
                        bundle.putString("GarmeTec.intent.extra.TEACHER_ID", getIntent().getExtras().getString("GarmeTec.intent.extra.TEACHER_ID"));
                        bundle.putString("GarmeTec.intent.extra.USer_TEACHER_ID", getIntent().getExtras().getString("GarmeTec.intent.extra.USer_TEACHER_ID"));
                    }
                    fragment.setArguments(bundle);
                }
                return fragment;
            } else
                switch (position) {
                    case 0:
                        final Fragment fragment = new NewNoticeFragment();
                        if (getIntent().getExtras() != null) {
                            if (getIntent().getExtras().containsKey("GarmeTec.intent.extra.TEACHER_CLASS_ID")) {
                                bundle.putInt("GarmeTec.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("GarmeTec.intent.extra.TEACHER_CLASS_ID", -1));
                            }
                            bundle.putBoolean("GarmeTec.intent.extra.DATE", getIntent().getBooleanExtra("GarmeTec.intent.extra.DATE", false));
                            if (getIntent().getExtras().containsKey("GarmeTec.intent.extra.CLASS_ID")) {
                                bundle.putInt("GarmeTec.intent.extra.CLASS_ID", getIntent().getIntExtra("GarmeTec.intent.extra.CLASS_ID", -1));
                            }
                            if (getIntent().getExtras().containsKey("GarmeTec.intent.extra.SUBID")) {
                                bundle.putString("GarmeTec.intent.extra.SUBID", getIntent().getExtras().getString("GarmeTec.intent.extra.SUBID"));
                            }
                            if (getIntent().getExtras().containsKey(AppUtils.EXTRA_FLAG_KEY)) {
                                bundle.putBoolean(AppUtils.EXTRA_FLAG_KEY, getIntent().getBooleanExtra(AppUtils.EXTRA_FLAG_KEY, false));
                            }
                            fragment.setArguments(bundle);
                        }
                        return fragment;

                    case 1:
                        Fragment fragment1 = new PreviousNoticeFragment();
                        if (getIntent().getExtras() != null) {
                            if (getIntent().getExtras().containsKey("GarmeTec.intent.extra.TEACHER_CLASS_ID")) {
                                bundle.putInt("GarmeTec.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("GarmeTec.intent.extra.TEACHER_CLASS_ID", -1));
                            }
                            bundle.putBoolean("GarmeTec.intent.extra.DATE", getIntent().getBooleanExtra("GarmeTec.intent.extra.DATE", false));
                            bundle.putBoolean("GarmeTec.intent.extra.APPROVAL_STATUS", true);

                            fragment1.setArguments(bundle);
                        }
                        return fragment1;

                    default:
                        // Positions above 1 give null. getCount keeps positions below the tab
                        // count, which onCreate sets to at most 2.
                        return null;
                }
        }
    }
}
