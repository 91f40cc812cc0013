/*
 * Shows a multi-leg intercity route between two cities from the intent extras: a LongRouteAll is
 * built from the shared all-data provider and each of its middle chunks is drawn as a "via" title
 * followed by the start-to-middle and middle-to-end route lists. onCreate reads the cities, fills
 * the title with the favorite flag, reuses a route from saved state if it matches both cities,
 * then draws once (a progress bar while no route exists) and builds the route on a background
 * thread if none was restored. updateForFromTo is the single build path, also used by onNewIntent
 * and the provider callbacks, and always hands the redraw to the main looper. A
 * RouteNotFoundException closes the screen everywhere except in allDataProviderUpdated.
 */
package com.pellatra.by.UI;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.pellatra.by.R;
import com.pellatra.by.dataClasses.LongRouteAll;
import com.pellatra.by.dataClasses.MiddleChunkForLong;
import com.pellatra.by.dataClasses.RouteCommon;
import com.pellatra.by.dataClasses.RouteSingle;
import com.pellatra.by.dataProviders.CommonProvider;
import com.pellatra.by.exceptions.RouteNotFoundException;
import com.pellatra.by.jsonClasses.GsonRouteFT;

/**
 * getFromToRoute and getActivityRoute hand this screen's cities and built route to the
 * InterCityActivity base class through overrides.
 */
public class ActivityLongRoute extends InterCityActivity{

    // Data
    private LongRouteAll currentLongRoute;
    /**
     * Read from the "F_C" and "T_C" extras; either may be null and is still passed on to
     * GsonRouteFT and LongRouteAll.
     */
    private String fromCity, toCity;
    /**
     * Gate for updateForFromTo: a build is skipped while this is false, so a provider callback
     * arriving before onCreate has found the views and restored state builds nothing.
     */
    private boolean created = false;
    /**
     * Bundle keys written in onSaveInstanceState; onCreate reads back the route under
     * SAVED_LONG_ROUTE.
     */
    private static final String
            SAVED_LONG_ROUTE = "S_L_R",
            SAVED_FROM = "S_F",
            SAVED_TO = "S_T"
                    ;

    // UI
    private LinearLayout longRouteLayout;
    private LayoutFromToRoute fromToLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        showBackButton();

        longRouteLayout = (LinearLayout)findViewById(R.id.long_route_layout);
        fromToLayout = (LayoutFromToRoute)findViewById(R.id.title_layout);

        Intent intent = getIntent();
        fromCity = intent.getStringExtra("F_C");
        toCity = intent.getStringExtra("T_C");

        // Missing cities only raise an analytics event when a tracker exists; the screen carries
        // on with the null values.
        if (fromCity == null || toCity == null){
            if (mTracker != null){
                mTracker.send(new HitBuilders.EventBuilder().setCategory("Empty cities").build());
            }
        }

        GsonRouteFT fromTo = new GsonRouteFT(fromCity, toCity, true);
        // The favorite lookup relies on GsonRouteFT equality, since contains compares with equals.
        boolean isFavorite = CommonProvider.instance.getSharedProvider().getFavoriteRoutes(this).contains(fromTo);
        fromToLayout.setInfo(fromTo, isFavorite);
        fromToLayout.setTitleColor(R.color.white);

        if (savedInstanceState != null){
            try {
                LongRouteAll savedRoute = (LongRouteAll)savedInstanceState.getSerializable(SAVED_LONG_ROUTE);
                // A saved route is reused only if both of its cities equal the current extras. A
                // cast failure or a null city throws, the catch clears the route, and a fresh
                // build follows.
                if (savedRoute != null && savedRoute.getFrom().equals(fromCity) && savedRoute.getTo().equals(toCity)){
                    currentLongRoute = savedRoute;
                }
            } catch (Exception e) {
                e.printStackTrace();
                currentLongRoute = null;
            }
        }

        // Set before the first draw and before the background build starts, so that build is
        // allowed to run.
        created = true;
        // With no restored route this draws only the progress bar; with one it draws the full
        // route and no build is started.
        updateForCurrentLongRoute();

        if (currentLongRoute == null) {
            // Build the route off the main thread
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        updateForFromTo();
                    } catch (RouteNotFoundException e) {
                        // The screen is closed from the background thread when no route exists
                        // between the cities.
                        finish();
                    }
                }
            }).start();
        }
    }

    @Override
    protected int getMenuId(){
        return R.menu.menu_all;
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_long_route;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState){
        super.onSaveInstanceState(outState);

        // State is saved only once a route exists; otherwise a recreated screen rebuilds it from
        // the intent.
        if (currentLongRoute != null) {
            outState.putString(SAVED_FROM, fromCity);
            outState.putString(SAVED_TO, toCity);
            outState.putSerializable(SAVED_LONG_ROUTE, currentLongRoute);
        }
    }

    @Override
    protected void onNewIntent(Intent intent){
        super.onNewIntent(intent);
        // Kept as the screen's intent, so a recreated screen reloads these cities.
        setIntent(intent);

        Bundle extras = intent.getExtras();
        fromCity = extras.getString("F_C");
        toCity = extras.getString("T_C");

        if (fromCity == null || toCity == null){
            if (mTracker != null){
                mTracker.send(new HitBuilders.EventBuilder().setCategory("Empty cities").build());
            }
        }

        try {
            // The route is rebuilt before the title is updated. If the route is not found, the
            // screen closes, as it does in onCreate.
            updateForFromTo();

            GsonRouteFT fromTo = new GsonRouteFT(fromCity, toCity, true);
            boolean isFavorite = CommonProvider.instance.getSharedProvider().getFavoriteRoutes(this).contains(fromTo);
            fromToLayout.setInfo(fromTo, isFavorite);
            fromToLayout.setTitleColor(R.color.white);

        } catch (RouteNotFoundException e) {
            finish();
        }
    }

    /**
     * Builds on the calling thread (background from onCreate, main from onNewIntent) and posts the
     * redraw to the main looper. If the provider is missing or created is still false, nothing
     * changes and allDataLoaded performs the build later.
     */
    private void updateForFromTo() throws RouteNotFoundException {
        if (
                CommonProvider.instance.getAllDataProvider() != null
                && created
                ) {
            // If the constructor throws RouteNotFoundException, currentLongRoute keeps its
            // previous value and no redraw is posted.
            currentLongRoute = new LongRouteAll(fromCity, toCity, CommonProvider.instance.getAllDataProvider());
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    updateForCurrentLongRoute();
                }
            });
        }
    }

    @Override
    public void allDataLoaded() {
        try {
            updateForFromTo();
        } catch (RouteNotFoundException e) {
            finish();
        }
    }

    @Override
    public void allDataProviderUpdated(){
        try {
            updateForFromTo();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (isResumed) {
                        Toast.makeText(ActivityLongRoute.this, R.string.routes_information_updated, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (RouteNotFoundException e) {
        }
    }

    @Override
    protected GsonRouteFT getFromToRoute() {
        return new GsonRouteFT(fromCity, toCity, true);
    }

    @Override
    protected RouteCommon getActivityRoute() {
        // Null until a route has been restored or built.
        return currentLongRoute;
    }

    /**
     * Redraws from scratch: all children are removed, then either a progress bar or every chunk is
     * appended in order. For example, a chunk with 2 start-middle routes and 1 middle-end route
     * adds 8 views: via title, title, info, small delimiter, info, title, info, big delimiter.
     */
    private synchronized void updateForCurrentLongRoute() {
        longRouteLayout.removeAllViews();
        if (currentLongRoute == null){
            LayoutInflater.from(this).inflate(R.layout.route_progress_bar, longRouteLayout);
        } else {
            for (MiddleChunkForLong chunk : currentLongRoute.getMiddleChunks()) {

                // Middle city title
                LayoutInflater.from(this).inflate(R.layout.middle_city_title, longRouteLayout);
                // Inflating with a root attaches the view and returns the root, so the new view is
                // fetched as the last child.
                TextView middleTitle = (TextView)longRouteLayout.getChildAt(longRouteLayout.getChildCount() - 1);
                middleTitle.setText("Через: " + chunk.getMiddle());

                // Start-Middle title
                LayoutInflater.from(this).inflate(R.layout.route_title_layout, longRouteLayout);
                LayoutRouteTitle title = (LayoutRouteTitle) longRouteLayout.getChildAt(longRouteLayout.getChildCount() - 1);
                // Only the two city names are set; the other four title values stay null.
                title.setValues(chunk.getStart(), chunk.getMiddle(), null, null, null, null);

                // SM routes
                boolean isFirst = true;
                for (RouteSingle route : chunk.getStartMiddleRoutes()) {
                    // A small delimiter goes between consecutive routes, never before the first
                    // one.
                    if (!isFirst) {
                        LayoutInflater.from(this).inflate(R.layout.small_delimiter_view, longRouteLayout);
                    }
                    isFirst = false;
                    LayoutInflater.from(this).inflate(R.layout.route_info_layout, longRouteLayout);
                    ((LayoutRouteInfo) longRouteLayout.getChildAt(longRouteLayout.getChildCount() - 1)).setValues(route, false);
                }

                // Middle-End title
                LayoutInflater.from(this).inflate(R.layout.route_title_layout, longRouteLayout);
                LayoutRouteTitle endTitle = (LayoutRouteTitle) longRouteLayout.getChildAt(longRouteLayout.getChildCount() - 1);
                endTitle.setValues(chunk.getMiddle(), chunk.getEnd(), null, null, null, null);

                // ME routes
                boolean isFirstEnd = true;
                for (RouteSingle route : chunk.getMiddleEndRoutes()) {
                    if (!isFirstEnd) {
                        LayoutInflater.from(this).inflate(R.layout.small_delimiter_view, longRouteLayout);
                    }
                    isFirstEnd = false;
                    LayoutInflater.from(this).inflate(R.layout.route_info_layout, longRouteLayout);
                    ((LayoutRouteInfo) longRouteLayout.getChildAt(longRouteLayout.getChildCount() - 1)).setValues(route, false);
                }

                // A big delimiter closes every chunk, the last one included.
                LayoutInflater.from(this).inflate(R.layout.big_delimiter_view, longRouteLayout);
            }
        }
    }

}
