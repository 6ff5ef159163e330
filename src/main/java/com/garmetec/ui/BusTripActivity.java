/*
 * Shows one bus as a two-tab screen, TRIP and STUDENTS, backed by a ViewPager. onCreate sets up
 * the toolbar and adds the tabs, then builds TripPagerAdapter from the tab count so there is one
 * page per tab. Two listeners keep tab taps and page swipes in step in both directions. Each page
 * fragment gets its arguments copied from the starting intent's extras, which BusesActivity fills
 * when a bus row is clicked, so those extras must be present before any page is created.
 */
package com.garmetec.ui;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.garmetec.Fragment.BusTripFragment;
import com.garmetec.Fragment.VehicleStudent;
import com.garmetec.R;
import com.garmetec.utils.AppUtils;

import core.base.ui.BaseActivity;

public class BusTripActivity extends BaseActivity {

    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.tab_layout) TabLayout tabLayout;
    @BindView(R.id.pager) ViewPager viewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tab_homework;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the toolbar, tab layout and pager fields, which needs the layout in place, so it
        // follows super.onCreate.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(AppUtils.getDrawable(BusTripActivity.this, R.drawable.ic_up));
        // set the tabs
        tabLayout.addTab(tabLayout.newTab().setText("TRIP"));
        tabLayout.addTab(tabLayout.newTab().setText("STUDENTS"));

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // The title comes from the bus number extra; without extras the toolbar keeps its default
        // title.
        if (getIntent().getExtras() != null) {
            // set the toolbar name
            getSupportActionBar().setTitle(getIntent().getExtras().getString("GarmeTec.intent.extra.BUS_NUMBER"));
        }
        // set up the view pager
        TripPagerAdapter adapter = new TripPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        // The adapter was built after both tabs were added, so its count is 2; built any earlier
        // it would get 0 and show no pages.
        viewPager.setAdapter(adapter);
        // Swiping the pager moves the selected tab, and the tab listener below does the reverse;
        // both are needed to keep them in step.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) { }

            @Override
            public void onTabReselected(TabLayout.Tab tab) { }
        });
    }

    /**
     * Maps page positions to fragments in the order the tabs were added: 0 for TRIP and 1 for
     * STUDENTS.
     */
    public class TripPagerAdapter extends FragmentStatePagerAdapter {
        int tabCount;

        public TripPagerAdapter(FragmentManager fragmentManager, int tabCount) {
            super(fragmentManager);
            this.tabCount = tabCount;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            // 2 is only the starting capacity; position 0 stores five entries and the bundle
            // grows.
            Bundle bundle = new Bundle(2);
            switch (position) {
                case 0:
                    fragment = new BusTripFragment();
                    // The trip page gets the bus and trip ids, the bus number, the route id and
                    // the on-trip flag, all read straight from the intent extras.
                    bundle.putInt("GarmeTec.intent.extra.BUS_ID", getIntent().getExtras().getInt("GarmeTec.intent.extra.BUS_ID"));
                    bundle.putInt("GarmeTec.intent.extra.TRIP_ID", getIntent().getExtras().getInt("GarmeTec.intent.extra.TRIP_ID"));
                    bundle.putString("GarmeTec.intent.extra.BUS_NUMBER", getIntent().getExtras().getString("GarmeTec.intent.extra.BUS_NUMBER"));
                    bundle.putString("GarmeTec.intent.extra.ROUTE_ID", getIntent().getExtras().getString("GarmeTec.intent.extra.ROUTE_ID"));
                    bundle.putBoolean("GarmeTec.intent.extra.IS_ON_TRIP", getIntent().getExtras().getBoolean("GarmeTec.intent.extra.IS_ON_TRIP"));
                    break;
                case 1:
                    fragment = new VehicleStudent();
                    // The students page gets only the bus id, the bus number and the route id.
                    bundle.putInt("GarmeTec.intent.extra.BUS_ID", getIntent().getExtras().getInt("GarmeTec.intent.extra.BUS_ID"));
                    bundle.putString("GarmeTec.intent.extra.BUS_NUMBER", getIntent().getExtras().getString("GarmeTec.intent.extra.BUS_NUMBER"));
                    bundle.putString("GarmeTec.intent.extra.ROUTE_ID", getIntent().getExtras().getString("GarmeTec.intent.extra.ROUTE_ID"));
                    break;
                default:
                    // Positions past 1 give no fragment; while tabCount is 2, getCount keeps the
                    // pager to positions 0 and 1.
                    return null;
            }
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return tabCount;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            // The toolbar up arrow closes this screen.
            case android.R.id.home:
                finish();

                return true;

            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }
}
