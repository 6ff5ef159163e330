/*
 * Lists the buses for the current session's database connection and opens BusTripActivity for the
 * one tapped. onCreate prepares the toolbar, the no-record image and text, the list and a loading
 * dialog, then calls loadBuses, which posts the connection value with the auth token and fills the
 * adapter from the reply. Each bus becomes a parent row holding one child row per route, and a row
 * click copies bus and route fields into intent extras for the trip screen. The loading dialog is
 * shown before the request and dismissed on each reply and failure path, and again in onDestroy.
 */
package com.garmetec.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.garmetec.R;
import com.garmetec.adapter.BooleanTypeAdapter;
import com.garmetec.adapter.BusAdapterNew;
import com.garmetec.api.ApiClient;
import com.garmetec.model.BusInfo;
import com.garmetec.model.BusRow;
import com.garmetec.model.RouteInfo;
import com.garmetec.utils.AppUtils;
import com.garmetec.utils.LoadingDialog;
import com.garmetec.utils.SessionPrefs;

import core.base.ui.BaseActivity;
import core.network.NetworkChecker;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BusesActivity extends BaseActivity {

    @BindView(R.id.empty_text) TextView mTxtEmpty;
    @BindView(R.id.relative_no_record) RelativeLayout mLayoutNoRecord;
    @BindView(R.id.image_no_record) ImageView mImgHW;
    @BindView(R.id.toolbar) Toolbar mActionBarToolbar;
    @BindView(R.id.headerbar) LinearLayout mLayout;
    @BindView(R.id.recyclerPreviousWork) RecyclerView mRecyclerView;

    private ArrayList<String> names;
    /**
     * Created in onCreate before loadBuses runs, since loadBuses shows it without a null check.
     */
    private LoadingDialog progressDialog;
    /**
     * Created in setupRecyclerView; loadBuses later hands it the rows, so setupRecyclerView must
     * run first.
     */
    private BusAdapterNew adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_list;
    }

    /**
     * The click handler reads both the bus and the route from the clicked row, so a route child
     * row supplies that route's id alongside its bus.
     */
    public void setupRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        adapter = new BusAdapterNew(new BusAdapterNew.OnItemClickListener() {
            @Override
            public void onItemClick(View view, BusRow bus, int position) {
                Bundle bundle = new Bundle(2);
                // These five keys are the same ones BusTripActivity reads back for its title and
                // page arguments.
                bundle.putInt("GarmeTec.intent.extra.BUS_ID", bus.busInfo.getBusId());
                bundle.putInt("GarmeTec.intent.extra.TRIP_ID", bus.busInfo.getTripId());
                bundle.putString("GarmeTec.intent.extra.BUS_NUMBER", bus.busInfo.getBusNumber());
                bundle.putBoolean("GarmeTec.intent.extra.IS_ON_TRIP", bus.busInfo.isOnTrip());
                bundle.putString("GarmeTec.intent.extra.ROUTE_ID", bus.routeInfo.getRouteId());

                Intent intent = new Intent(BusesActivity.this, BusTripActivity.class);
                intent.putExtras(bundle);

                startActivity(intent);
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(adapter);
    }

    protected void loadBuses() {
        // Without a network only a toast is shown: no request is made and the dialog is never
        // shown.
        if (NetworkChecker.isNetworkAvailable(this)) {
            try {
                progressDialog.show();
                JsonObject parameter = new JsonObject();
                // The request body is a JSON object whose one DbCon property holds the value saved
                // in SessionPrefs.
                parameter.addProperty("DbCon", SessionPrefs.getDbCon(this));

                Call<JsonObject> busesCall = ApiClient
                        .getInstance(this)
                        .getApiService()
                        .getBuses(AppUtils.getAuthToken(BusesActivity.this), parameter);

                // enqueue runs the call in the background and calls back on the main thread, so
                // the view and toast work below happens there; the surrounding try covers only
                // building and queuing the call, not the callbacks.
                busesCall.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // A reply counts as good only if the HTTP status is 2xx, the body is
                        // non-null and its Status field equals Success in any letter case.
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                String status = response.body().get("Status").getAsString();
                                if (status.equalsIgnoreCase("Success")) {
                                    JsonArray buses = response.body().getAsJsonArray("Buses");
                                    int busesCount = buses.size();

                                    // An empty Buses array shows the no-record layout and leaves
                                    // the adapter's rows as they were.
                                    if (busesCount > 0) {
                                        ArrayList<BusRow> busRows = new ArrayList<>();
                                        GsonBuilder builder = new GsonBuilder();
                                        // Lenient parsing and the BooleanTypeAdapter for primitive
                                        // boolean fields apply to both the bus and the route
                                        // objects read below.
                                        builder.setLenient();
                                        builder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                                        Gson gson = builder.create();

                                        for (int i = 0; i < busesCount; i++) {
                                            JsonObject busObject = buses.get(i).getAsJsonObject();
                                            // BusInfo is read from the whole bus object, and that
                                            // same object's Routes array is read separately into
                                            // RouteInfo entries.
                                            BusInfo bus = gson.fromJson(busObject, BusInfo.class);

                                            JsonArray routes = busObject.get("Routes").getAsJsonArray();
                                            // row type 0 is the bus itself, 1 is one of its routes
                                            BusRow busRow = new BusRow(0, bus, new RouteInfo());
                                            // Example: a bus with two routes yields one parent row
                                            // with two children, each child holding the same
                                            // BusInfo and its own RouteInfo, while the parent gets
                                            // an empty RouteInfo.
                                            busRow.children = new ArrayList<>();
                                            int routeCount = routes.size();
                                            for (int j = 0; j < routeCount; j++) {
                                                RouteInfo route = gson.fromJson(routes.get(j).getAsJsonObject(), RouteInfo.class);
                                                busRow.children.add(new BusRow(1, bus, route));
                                            }
                                            busRows.add(busRow);
                                        }
                                        mLayoutNoRecord.setVisibility(View.GONE);
                                        // The adapter's list is replaced wholesale, then a full
                                        // redraw is asked for.
                                        adapter.setItems(busRows);
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        mLayoutNoRecord.setVisibility(View.VISIBLE);
                                    }

                                    if (progressDialog != null) {
                                        progressDialog.dismissDialog(BusesActivity.this);
                                    }
                                } else {
                                    if (progressDialog != null) {
                                        progressDialog.dismissDialog(BusesActivity.this);
                                    }
                                    // When Status is not Success, the server's Message field is
                                    // shown as the toast.
                                    String message = response.body().get("Message").getAsString();
                                    Toast.makeText(BusesActivity.this, message, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                if (progressDialog != null) {
                                    progressDialog.dismissDialog(BusesActivity.this);
                                }
                                // A 2xx reply with no body shows the HTTP reason phrase.
                                Toast.makeText(BusesActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if (progressDialog != null) {
                                progressDialog.dismissDialog(BusesActivity.this);
                            }
                            // A non-2xx reply shows the HTTP reason phrase too.
                            Toast.makeText(BusesActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        if (progressDialog != null) {
                            progressDialog.dismissDialog(BusesActivity.this);
                        }
                        // Network errors and replies that cannot be read land here and show a
                        // fixed not-responding text.
                        Toast.makeText(BusesActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // The stored value is every entry of names joined with no separator.
        StringBuilder builder = new StringBuilder();
        if (names.size() > 0) {
            for (String name : names) {
                builder.append(name);
            }
        }
        SessionPrefs.saveNames(this, builder.toString());

        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        if (mActionBarToolbar != null) {
            setSupportActionBar(mActionBarToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            mActionBarToolbar.setNavigationIcon(AppUtils.getDrawable(BusesActivity.this, R.drawable.ic_up));
            getSupportActionBar().setTitle(AppUtils.formatTitle("Buses"));
        }

        // A fresh, mutated copy of the drawable is tinted so that the color filter does not change
        // other users of the same resource.
        Drawable drawable = ContextCompat.getDrawable(BusesActivity.this, R.drawable.busses).getConstantState().newDrawable().mutate();
        drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#c0392b"), PorterDuff.Mode.MULTIPLY));
        // View.setBackground exists only from API 16, so older devices keep the image's default
        // background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mImgHW.setBackground(drawable);
        }
        mTxtEmpty.setText("Bus not found");
        mLayout.setVisibility(View.VISIBLE);

        names = new ArrayList<>();

        setupRecyclerView();

        progressDialog = new LoadingDialog(this, "Please wait...");

        loadBuses();
    }

    @Override
    protected void onDestroy() {
        // Dismisses a dialog still showing from an unfinished request before the activity goes
        // away.
        if (progressDialog != null) {
            progressDialog.dismissDialog(BusesActivity.this);
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true so the options menu is shown, though no items are added to it.
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case 1: // actionbar menu id
                finish();
                return true;

            // The toolbar up arrow closes the list.
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }
}
