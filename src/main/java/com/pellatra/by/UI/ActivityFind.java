/*
 * Runs the route search screen: a from field and a to field whose drop-down suggestions come from
 * an AllDataProvider, plus two history sections below. When one field loses focus, the other
 * field's suggestions shrink to the cities reachable from the city entered, if that city is known.
 * The provider arrives later through the FromToListener callbacks, which are posted to the main
 * thread; until it is set, a progress bar takes the place of the find button and findRoute does
 * nothing. A successful search, or a tap on a history row, records the route as recent and opens
 * either the long-route or the short-route screen. The history area shows either the saved routes
 * or the past calls, and the user switches between them by tapping their titles.
 */
package com.pellatra.by.UI;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.pellatra.by.Interfaces.FromToListener;
import com.pellatra.by.R;
import com.pellatra.by.adapters.FindEditAdapter;
import com.pellatra.by.dataClasses.CityFlag;
import com.pellatra.by.dataProviders.AllDataProvider;
import com.pellatra.by.dataProviders.CommonProvider;
import com.pellatra.by.jsonClasses.GsonHistoryCall;
import com.pellatra.by.jsonClasses.GsonRouteFT;

import java.util.List;

public class ActivityFind extends InterCityActivity implements FromToListener {
    /**
     * Bundle key that remembers which history section was showing.
     */
    private static final String HISTORY_MODE = "H_S";

    private ClearableEditText fromCity;
    private ClearableEditText toCity;
    private TextView find;
    private ProgressBar progressBar;

    private LinearLayout historyRoutesLayout;
    private LinearLayout historyCallsLayout;

    private View myRoutesTitleView;
    private View myCallsTitleView;

    /**
     * Stays null until the provider has loaded. Every lookup checks it first.
     */
    private AllDataProvider currentAllDataProvider = null;

    private boolean isHistoryRoutesMode = true;

    /**
     * Stops repeated taps from opening the route screen twice. It is cleared on resume and when a
     * search fails.
     */
    private boolean findClicked = false;
    /**
     * Set at the end of onCreate. trySetAllDataProvider does nothing before that, so no work is
     * done before the views have been found.
     */
    private boolean created = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (toolbar != null) {
            toolbar.setLogo(R.drawable.app_logo_xml);
        }

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        fromCity = (ClearableEditText) findViewById(R.id.fromCity);
        toCity = (ClearableEditText) findViewById(R.id.toCity);
        find = (TextView) findViewById(R.id.find);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        myRoutesTitleView = findViewById(R.id.my_routes_title);
        historyRoutesLayout = (LinearLayout) findViewById(R.id.history_routes_layout);
        myCallsTitleView = findViewById(R.id.my_calls_title);
        historyCallsLayout = (LinearLayout) findViewById(R.id.history_calls_layout);

        TextView captionText = (TextView) findViewById(R.id.caption_text);
        captionText.setMovementMethod(new ScrollingMovementMethod());
        captionText.setSelected(true);

        fromCity.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When a field loses focus, its text narrows the suggestions shown in the other
                // field.
                if (!hasFocus) tryUpdateForEnteredCity(fromCity, toCity);
            }
        });

        toCity.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) tryUpdateForEnteredCity(toCity, fromCity);
            }
        });

        // The keyboard's search action on the destination field runs the same search as the find
        // button.
        toCity.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    findRoute(toCity);
                    handled = true;
                }

                return handled;
            }
        });

        updateHistoryRoutes();
        updateHistoryCalls();

        // The screen always starts on the routes section. Restored state may switch it later, in
        // onRestoreInstanceState.
        isHistoryRoutesMode = true;
        updateVisibilitiesForHistoryMode();

        fromCity.updateClearIconVisible();
        toCity.updateClearIconVisible();

        created = true;

        // Uses the provider straight away if it has already loaded; otherwise the screen stays in
        // loading mode until allDataLoaded.
        trySetAllDataProvider();
    }

    @Override
    protected int getMenuId() {
        return R.menu.menu_all;
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_find;
    }

    @Override
    protected void onRestart() {
        // History may have changed while another screen was open, for example the route just
        // opened was added to recent routes, so both sections are rebuilt.
        super.onRestart();
        updateHistoryRoutes();
        updateHistoryCalls();
        updateVisibilitiesForHistoryMode();
    }

    @Override
    protected void onResume() {
        // Lets the user search again after coming back from a route screen.
        findClicked = false;
        super.onResume();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        isHistoryRoutesMode = savedInstanceState.getBoolean(HISTORY_MODE, true);
        // The fields get their text back on restore, so the suggestion adapters are recomputed
        // from that text.
        updateCitiesLists();
        updateVisibilitiesForHistoryMode();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBoolean(HISTORY_MODE, isHistoryRoutesMode);
    }

    private void updateHistoryRoutes(){
        historyRoutesLayout.removeAllViews();

        // Counts route rows. It puts a delimiter before every row except the first, and it caps
        // how many recent routes are added.
        int cur = 0;

        // Every favourite is shown, with no cap, and flagged true in setInfo.
        List<GsonRouteFT> favoriteRoutes = CommonProvider.instance.getSharedProvider().getFavoriteRoutes(this);
        for (GsonRouteFT route : favoriteRoutes) {
            if (cur > 0) LayoutInflater.from(this).inflate(R.layout.small_delimiter_view, historyRoutesLayout);
            LayoutInflater.from(this).inflate(R.layout.from_to_route_layout, historyRoutesLayout);
            LayoutFromToRoute routeLayout = (LayoutFromToRoute) historyRoutesLayout.getChildAt(historyRoutesLayout.getChildCount() - 1);
            routeLayout.setInfo(route, true);
            routeLayout.setListener(this);
            ++cur;
        }

        List<GsonRouteFT> lastRoutes = CommonProvider.instance.getSharedProvider().getLastRoutes(this);
        for (GsonRouteFT route : lastRoutes) {
            // Recent routes only fill rows up to a total of 7. For example, 5 favourites leave
            // room for 2 recent routes, and 7 or more favourites leave no room for any.
            if (cur >= 7) break;

            // Skips recent routes that are also favourites, comparing them through GsonRouteFT
            // equality.
            if (!favoriteRoutes.contains(route)) {
                if (cur > 0) LayoutInflater.from(this).inflate(R.layout.small_delimiter_view, historyRoutesLayout);
                LayoutInflater.from(this).inflate(R.layout.from_to_route_layout, historyRoutesLayout);
                LayoutFromToRoute routeLayout = (LayoutFromToRoute) historyRoutesLayout.getChildAt(historyRoutesLayout.getChildCount() - 1);
                routeLayout.setInfo(route, false);
                routeLayout.setListener(this);
                ++cur;
            }
        }
    }

    private void updateHistoryCalls(){
        historyCallsLayout.removeAllViews();

        int cur = 0;
        List<GsonHistoryCall> historyCalls = CommonProvider.instance.getSharedProvider().getHistoryCalls();
        for (GsonHistoryCall call : historyCalls) {
            // Post-increment puts a delimiter before every call row except the first. Calls have
            // no cap.
            if (cur++ > 0) LayoutInflater.from(this).inflate(R.layout.small_delimiter_view, historyCallsLayout);
            LayoutInflater.from(this).inflate(R.layout.history_call_layout, historyCallsLayout);
            LayoutHistoryCall callLayout = (LayoutHistoryCall) historyCallsLayout.getChildAt(historyCallsLayout.getChildCount() - 1);
            callLayout.setValue(call);
        }
    }

    /**
     * Shows at most one history list at a time. The titles act as toggles only when both lists
     * have rows, and only then is the chosen title highlighted. If the chosen list is empty the
     * other one is shown instead, and if both are empty everything is hidden. The child counts
     * include delimiter views, but that does not change the greater-than-zero tests.
     */
    private void updateVisibilitiesForHistoryMode(){
        boolean both = false;
        if (historyRoutesLayout.getChildCount() > 0 && historyCallsLayout.getChildCount() > 0) {
            myRoutesTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isHistoryRoutesMode = true;
                    updateVisibilitiesForHistoryMode();
                }
            });

            myCallsTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isHistoryRoutesMode = false;
                    updateVisibilitiesForHistoryMode();
                }
            });

            both = true;
        } else {
            myRoutesTitleView.setOnClickListener(null);
            myCallsTitleView.setOnClickListener(null);
        }

        // Both backgrounds are reset before the selected title may be highlighted again below.
        myRoutesTitleView.setBackgroundResource(R.color.main_background);
        myCallsTitleView.setBackgroundResource(R.color.main_background);

        if (isHistoryRoutesMode) {
            if (historyRoutesLayout.getChildCount() > 0) {
                myRoutesTitleView.setVisibility(View.VISIBLE);
                historyRoutesLayout.setVisibility(View.VISIBLE);
                historyCallsLayout.setVisibility(View.GONE);

                if (historyCallsLayout.getChildCount() == 0) {
                    myCallsTitleView.setVisibility(View.GONE);
                } else {
                    myCallsTitleView.setVisibility(View.VISIBLE);

                    if(both) myRoutesTitleView.setBackgroundResource(R.drawable.history_title_sel);
                }
            } else {
                myRoutesTitleView.setVisibility(View.GONE);
                historyRoutesLayout.setVisibility(View.GONE);

                if (historyCallsLayout.getChildCount() > 0) {
                    myCallsTitleView.setVisibility(View.VISIBLE);
                    historyCallsLayout.setVisibility(View.VISIBLE);
                } else {
                    historyCallsLayout.setVisibility(View.GONE);
                    myCallsTitleView.setVisibility(View.GONE);
                }
            }
        } else {
            if (historyCallsLayout.getChildCount() > 0) {
                myCallsTitleView.setVisibility(View.VISIBLE);
                historyCallsLayout.setVisibility(View.VISIBLE);
                historyRoutesLayout.setVisibility(View.GONE);

                if (historyRoutesLayout.getChildCount() == 0) {
                    myRoutesTitleView.setVisibility(View.GONE);
                } else {
                    myRoutesTitleView.setVisibility(View.VISIBLE);

                    if (both) myCallsTitleView.setBackgroundResource(R.drawable.history_title_sel);
                }
            } else {
                myCallsTitleView.setVisibility(View.GONE);
                historyCallsLayout.setVisibility(View.GONE);

                if (historyRoutesLayout.getChildCount() > 0) {
                    myRoutesTitleView.setVisibility(View.VISIBLE);
                    historyRoutesLayout.setVisibility(View.VISIBLE);
                } else {
                    historyRoutesLayout.setVisibility(View.GONE);
                    myRoutesTitleView.setVisibility(View.GONE);
                }
            }
        }
    }

    private void setLoadingMode(boolean loadingMode){
        if (loadingMode) {
            find.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
            find.setVisibility(View.VISIBLE);
        }
    }

    /**
     * If the entered text, lowercased, is in the provider's lowercase city set, the other field is
     * offered only the cities linked to that city; otherwise it is offered every city. For
     * example, an empty from field gives the to field the full list. Nothing happens while the
     * provider is null.
     */
    private void tryUpdateForEnteredCity(EditText entered, AutoCompleteTextView edited){
        if (this.currentAllDataProvider != null){
            List<CityFlag> cities;
            if (this.currentAllDataProvider.getLowCitiesSet().contains(
                    entered.getText().toString().toLowerCase())) {
                // The text is passed in its typed case, not lowercased; only the set lookup uses
                // lowercase.
                cities = this.currentAllDataProvider.getCitiesForCity(entered.getText().toString());
            }
            else{
                cities = this.currentAllDataProvider.getAllCities();
            }
            edited.setAdapter(new FindEditAdapter(ActivityFind.this, R.layout.find_edit_drop_down, cities));
        }
    }

    private synchronized void updateForCurrentAllDataProvider(){
        updateCitiesLists();
    }

    private synchronized void trySetAllDataProvider(){
        // Loading mode is switched on first and switched off only if a provider was obtained. A
        // null result keeps the progress bar showing and the find button hidden.
        setLoadingMode(true);

        if (created) {
            this.currentAllDataProvider = CommonProvider.instance.getAllDataProvider();

            updateForCurrentAllDataProvider();

            if (this.currentAllDataProvider != null) {
                setLoadingMode(false);
            }
        }
    }

    @Override
    public void allDataLoaded() {
        // The callback is reposted to the main looper because trySetAllDataProvider changes views
        // and adapters.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                trySetAllDataProvider();
            }
        });
    }

    @Override
    public void allDataProviderUpdated() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                trySetAllDataProvider();

                // isResumed comes from the base activity, so the toast appears only while this
                // screen is in the foreground.
                if (ActivityFind.this.isResumed) {
                    Toast.makeText(ActivityFind.this, R.string.routes_information_updated, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void findRoute(View view) {
        // Does nothing while data is still loading or while an earlier search is already opening a
        // screen.
        if (this.currentAllDataProvider == null || findClicked) return;

        findClicked = true;

        // Maps the typed text, in any case, to the city name the provider stores.
        String from = this.currentAllDataProvider.getCityFromAnyCase(fromCity.getText().toString());
        String to = this.currentAllDataProvider.getCityFromAnyCase(toCity.getText().toString());

        List<CityFlag> forFromCities = this.currentAllDataProvider.getCitiesForCity(from);
        // Uses a CityFlag built with 0 as a probe, so whether it matches depends on how
        // CityFlag.equals treats that second value.
        int toIndex = forFromCities.indexOf(new CityFlag(to, 0));

        // Fails when the from city is unknown or the to city is not reachable from it. The flag is
        // reset so the user can retry, and the failed pair is sent to analytics if a tracker
        // exists.
        if (!this.currentAllDataProvider.getAllCities().contains(new CityFlag(from, 0)) || toIndex < 0) {
            findClicked = false;
            Toast.makeText(this, "Маршрут не найден в базе", Toast.LENGTH_SHORT).show();

            if (mTracker != null) {
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Try find")
                        .setAction(from + " - " + to)
                        .build());
            }
        } else {
            // Takes the stored flag, not the probe, to learn whether the route is long.
            CityFlag toCityFlag = forFromCities.get(toIndex);
            segueRoute(new GsonRouteFT(from, to, toCityFlag.isLongRoute()));
        }
    }

    /**
     * Long routes open ActivityLongRoute and others open ActivityRoute. Both branches record the
     * route as recent, pass the city names under F_C and T_C, and log an analytics event whose
     * category depends on the branch.
     */
    private void segueRoute(GsonRouteFT fromTo){
        if (fromTo.isLong()) {
            Intent intent = new Intent(ActivityFind.this, ActivityLongRoute.class);
            CommonProvider.instance.getSharedProvider().addLastRoute(ActivityFind.this, fromTo, true);
            intent.putExtra("F_C", fromTo.getFrom());
            intent.putExtra("T_C", fromTo.getTo());
            startActivity(intent);

            if (mTracker != null) {
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Find long")
                        .setAction(fromTo.getFrom() + " - " + fromTo.getTo())
                        .build());
            }
        } else {
            Intent intent = new Intent(ActivityFind.this, ActivityRoute.class);
            CommonProvider.instance.getSharedProvider().addLastRoute(ActivityFind.this, fromTo, true);
            intent.putExtra("F_C", fromTo.getFrom());
            intent.putExtra("T_C", fromTo.getTo());
            startActivity(intent);

            if (mTracker != null) {
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Find")
                        .setAction(fromTo.getFrom() + " - " + fromTo.getTo())
                        .build());
            }
        }
    }

    private void updateCitiesLists(){
        tryUpdateForEnteredCity(fromCity, toCity);
        tryUpdateForEnteredCity(toCity, fromCity);
    }

    public void swapRoute(View view) {
        String from = fromCity.getText().toString();
        String to = toCity.getText().toString();

        fromCity.setText(to);
        toCity.setText(from);

        // setText can make the drop-downs open by filtering, so they are closed. Suggestions are
        // then recomputed because each field's list depends on the other field.
        fromCity.dismissDropDown();
        toCity.dismissDropDown();

        updateCitiesLists();
    }

    @Override
    public void setFromTo(GsonRouteFT fromTo) {
        fromCity.setText(fromTo.getFrom());
        toCity.setText(fromTo.getTo());
        updateCitiesLists();

        fromCity.dismissDropDown();
        toCity.dismissDropDown();

        segueRoute(fromTo);
    }
}
