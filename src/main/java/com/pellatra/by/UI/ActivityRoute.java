/*
 * Builds and draws the bus options between two cities taken from the intent extras F_C and T_C.
 * onCreate shows the favorite header and reuses a RouteAll from saved state when it belongs to the
 * same cities; otherwise it starts a background thread. updateForFromTo computes currentRoute from
 * the all-data provider and posts updateForCurrentRoute to the main looper. The data-provider
 * callbacks and onNewIntent call the same method again, and a RouteNotFoundException closes the
 * screen in every caller except allDataProviderUpdated. currentRoute is the shared state: null
 * shows a progress bar, and a value shows direct routes first, then each transit chunk.
 */
package com.pellatra.by.UI;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.text.style.SuperscriptSpan;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.pellatra.by.R;
import com.pellatra.by.dataClasses.RouteAll;
import com.pellatra.by.dataClasses.RouteCommon;
import com.pellatra.by.dataClasses.RouteSingle;
import com.pellatra.by.dataClasses.TransitRouteChunk;
import com.pellatra.by.dataProviders.CommonProvider;
import com.pellatra.by.exceptions.RouteNotFoundException;
import com.pellatra.by.jsonClasses.GsonRouteFT;

import java.util.List;

/**
 * Shows direct and transit bus options between fromCity and toCity. Route building runs off the
 * main thread, and the UI is redrawn through the main looper.
 */
public class ActivityRoute extends InterCityActivity {

    private LinearLayout routeLayout;
    private LayoutFromToRoute directRouteLayout;
    private String fromCity;
    private String toCity;
    /**
     * The route last built or restored. It is written by background and main threads, and read
     * when saving state and by getActivityRoute.
     */
    private RouteAll currentRoute;
    /**
     * Stays false until onCreate has looked up the views, and updateForFromTo does nothing before
     * that.
     */
    private boolean created = false;
    private static final String SAVED_ROUTE = "S_R";
    private static final String SAVED_FROM = "S_F";
    private static final String SAVED_TO = "S_T";

    @Override
    protected int getContentId() {
        return R.layout.activity_route;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showBackButton();
        routeLayout = (LinearLayout) findViewById(R.id.route_activity_layout);
        directRouteLayout = (LayoutFromToRoute) findViewById(R.id.inner_route_layout);
        Intent intent = getIntent();
        fromCity = intent.getStringExtra("F_C");
        toCity = intent.getStringExtra("T_C");
        // A missing city is reported to analytics only when a tracker exists; the screen still
        // goes on with null cities.
        if ((fromCity == null || toCity == null) && mTracker != null)
            mTracker.send(new HitBuilders.EventBuilder().setCategory("Empty cities").build());
        GsonRouteFT fromTo = new GsonRouteFT(fromCity, toCity, false);
        // The header's favorite state comes from whether the favorites list contains this pair.
        boolean isFavorite = CommonProvider.instance.getSharedProvider().getFavoriteRoutes(this).contains(fromTo);
        directRouteLayout.setInfo(fromTo, isFavorite);
        directRouteLayout.setTitleColor(R.color.white);
        if (savedInstanceState != null) {
            try {
                RouteAll savedRoute = (RouteAll) savedInstanceState.getSerializable(SAVED_ROUTE);
                // A saved route is reused only when its cities match the intent's, so a screen
                // reopened for another pair rebuilds. Any failure while reading it leaves
                // currentRoute null and triggers a rebuild.
                if (savedRoute != null && savedRoute.getFrom().equals(fromCity) && savedRoute.getTo().equals(toCity))
                    currentRoute = savedRoute;
            } catch (Exception e) {
                e.printStackTrace();
                currentRoute = null;
            }
        }
        created = true;
        // Draws the restored route at once, or the progress bar when none was restored.
        updateForCurrentRoute();
        if (currentRoute == null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        updateForFromTo();
                    } catch (RouteNotFoundException e) {
                        finish();
                    }
                }
            }).start();
        }
    }

    @Override
    protected int getMenuId() {
        return R.menu.menu_all;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is saved while the route is still being built, so a recreated screen builds it
        // again.
        if (currentRoute!=null){
            outState.putString(SAVED_FROM,fromCity);
            outState.putString(SAVED_TO,toCity);
            outState.putSerializable(SAVED_ROUTE,currentRoute);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Kept as the screen's intent, so a recreated screen reloads these cities.
        setIntent(intent);
        Bundle extras = intent.getExtras();
        fromCity = extras.getString("F_C");
        toCity = extras.getString("T_C");
        if ((fromCity == null || toCity == null) && mTracker != null)
            mTracker.send(new HitBuilders.EventBuilder().setCategory("Empty cities").build());
        try {
            // This runs on the calling thread, unlike the background thread used in onCreate. If
            // no route is found, the screen closes, as it does in onCreate.
            updateForFromTo();
            GsonRouteFT fromTo = new GsonRouteFT(fromCity, toCity, false);
            boolean isFavorite = CommonProvider.instance.getSharedProvider().getFavoriteRoutes(this).contains(fromTo);
            directRouteLayout.setInfo(fromTo, isFavorite);
            directRouteLayout.setTitleColor(R.color.white);
        } catch (RouteNotFoundException e) {
            finish();
        }
    }

    @Override
    public void allDataLoaded() {
        try{
            updateForFromTo();
        } catch (RouteNotFoundException e) {
            finish();
        }
    }

    private void updateForFromTo() throws RouteNotFoundException {
        // Without the all-data provider, or before onCreate finishes, nothing changes; with
        // currentRoute null, the progress bar stays until a later call such as allDataLoaded
        // succeeds.
        if (CommonProvider.instance.getAllDataProvider() != null && created) {
            currentRoute = new RouteAll(fromCity, toCity, CommonProvider.instance.getAllDataProvider().getAllInfo());
            // RouteAll is built on the calling thread, which may be a background one, so the
            // redraw is posted to the main looper where views may be touched.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    updateForCurrentRoute();
                }
            });
        }
    }

    @Override
    public void allDataProviderUpdated() {
        try{
            // The redraw is posted before the toast, and the main looper runs posts in order, so
            // the new routes show first. A route that is no longer found is ignored here rather
            // than closing the screen.
            updateForFromTo();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // The toast appears only while the screen is in the foreground.
                    if (isResumed)
                        Toast.makeText(ActivityRoute.this, R.string.routes_information_updated, Toast.LENGTH_SHORT).show();
                }
            });
        } catch (RouteNotFoundException ignore) {}
    }

    @Override
    protected RouteCommon getActivityRoute() {
        return currentRoute;
    }

    /**
     * synchronized keeps two redraws on this screen from interleaving; each one clears the layout
     * and draws everything again.
     */
    private synchronized void updateForCurrentRoute() {
        routeLayout.removeAllViews();
        if (currentRoute == null) {
            LayoutInflater.from(this).inflate(R.layout.route_progress_bar, routeLayout);
        } else {
            if (!currentRoute.getDirectRoutes().isEmpty()) {
                LayoutInflater.from(this).inflate(R.layout.route_title_layout, routeLayout);
                LayoutRouteTitle title = (LayoutRouteTitle) routeLayout.getChildAt(routeLayout.getChildCount() - 1);
                // Only the direct block's title gets total length and duration; transit titles
                // pass null for both.
                title.setValues(fromCity, toCity, null, null, currentRoute.getLength(), currentRoute.getDuration());
                boolean isFirst = true;
                for (RouteSingle route : currentRoute.getDirectRoutes()) {
                    if (!isFirst)
                        LayoutInflater.from(this).inflate(R.layout.small_delimiter_view, routeLayout);

                    isFirst = false;
                    LayoutInflater.from(this).inflate(R.layout.route_info_layout, routeLayout);
                    ((LayoutRouteInfo) routeLayout.getChildAt(routeLayout.getChildCount() - 1)).setValues(route, false);
                }
                // A big delimiter closes the direct block before any transit chunk.
                LayoutInflater.from(this).inflate(R.layout.big_delimiter_view, routeLayout);
            }
            for (TransitRouteChunk chunk : currentRoute.getTransitRoutes()) {
                List<RouteSingle> routes = chunk.getRoutes();
                // Each chunk must hold at least one route, and the first one decides the title's
                // direction.
                RouteSingle first = routes.get(0);
                LayoutInflater.from(this).inflate(R.layout.route_title_layout, routeLayout);
                LayoutRouteTitle title = (LayoutRouteTitle) routeLayout.getChildAt(routeLayout.getChildCount() - 1);
                // A direct first route is titled from-to as stored; otherwise the order is
                // reversed. The user's city is added only where it differs from the chunk end: for
                // a search from A to C with a direct first route A to B, the title shows A, B,
                // then null and C.
                if (first.isDirect())
                    title.setValues(first.getRouteInfo().getFrom(), first.getRouteInfo().getTo(), fromCity.equals(first.getRouteInfo().getFrom()) ? null : fromCity
                            , toCity.equals(first.getRouteInfo().getTo()) ? null : toCity, null, null);
                else
                    title.setValues(first.getRouteInfo().getTo(), first.getRouteInfo().getFrom(), fromCity.equals(first.getRouteInfo().getTo()) ? null : fromCity
                            , toCity.equals(first.getRouteInfo().getFrom()) ? null : toCity, null, null);
                boolean isFirst = true;
                for (RouteSingle route : routes) {
                    if (!isFirst)
                        LayoutInflater.from(this).inflate(R.layout.small_delimiter_view, routeLayout);

                    isFirst = false;
                    LayoutInflater.from(this).inflate(R.layout.route_info_layout, routeLayout);
                    ((LayoutRouteInfo) routeLayout.getChildAt(routeLayout.getChildCount() - 1)).setValues(route, true);
                }
                LayoutInflater.from(this).inflate(R.layout.small_delimiter_view, routeLayout);
                LayoutInflater.from(this).inflate(R.layout.tooltip_text_view, routeLayout);
                TextView toolTip = (TextView) routeLayout.getChildAt(routeLayout.getChildCount() - 1);
                SpannableString spanString;
                // The note names the chunk's endpoints in the same order as its title.
                if (first.isDirect())
                    spanString = new SpannableString("* Стоимость всего маршрута " + first.getRouteInfo().getFrom() + " - " + first.getRouteInfo().getTo());
                else
                    spanString = new SpannableString("* Стоимость всего маршрута " + first.getRouteInfo().getTo() + " - " + first.getRouteInfo().getFrom());
                // The leading asterisk is raised, and italics start at index 2, after the asterisk
                // and the space.
                spanString.setSpan(new SuperscriptSpan(), 0, 1, 0);
                spanString.setSpan(new StyleSpan(Typeface.ITALIC), 2, spanString.length(), 0);
                toolTip.setText(spanString);
                LayoutInflater.from(this).inflate(R.layout.big_delimiter_view, routeLayout);
            }
        }
    }

    @Override
    protected GsonRouteFT getFromToRoute() {
        // Built fresh from the current cities, so it follows changes made by onNewIntent.
        return new GsonRouteFT(fromCity, toCity, false);
    }
}
