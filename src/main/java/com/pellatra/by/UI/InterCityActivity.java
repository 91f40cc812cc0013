/*
 * Base activity that the app's screens extend, in place of AppCompatActivity: it sets the
 * subclass's layout, fills an optional toolbar with the subclass's menu, and routes toolbar taps
 * to overridable handlers that start the notification, bookmark, mistake, tooltip, carriers and
 * about screens. onCreate registers the activity with the shared CommonProvider for data-updated
 * and data-loaded callbacks, and onDestroy removes both, so the registration lasts as long as the
 * activity. Each resume records a screen view under the subclass's simple class name, marks the
 * activity as current in the application, and asks the provider to refresh from the web.
 * Subclasses pass routes to the notification and mistake screens by overriding getFromToRoute and
 * getActivityRoute.
 */
package com.pellatra.by.UI;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.pellatra.by.Interfaces.AllDataLoadedListener;
import com.pellatra.by.Interfaces.AllDataUpdatedListener;
import com.pellatra.by.R;
import com.pellatra.by.common.InterCityApplication;
import com.pellatra.by.dataClasses.RouteCommon;
import com.pellatra.by.dataProviders.CommonProvider;
import com.pellatra.by.jsonClasses.GsonRouteFT;

abstract public class InterCityActivity extends AppCompatActivity implements AllDataUpdatedListener, AllDataLoadedListener {

    /**
     * True only between onResume and onPause, so subclasses can check it before touching the UI
     * from provider callbacks.
     */
    protected boolean isResumed = false;
    protected Toolbar toolbar;
    protected Tracker mTracker;

    /**
     * Layout resource given to setContentView; the toolbar, menu and back button work only if this
     * layout holds a view with id toolbar.
     */
    abstract protected int getContentId();

    /**
     * Empty menu by default; a subclass overrides this to show items in the toolbar.
     */
    protected int getMenuId() {
        return R.menu.menu_empty;
    }

    /**
     * Null by default, so the mistake screen then opens without the "M_R" extra.
     */
    protected RouteCommon getActivityRoute() {
        return null;
    }

    protected GsonRouteFT getFromToRoute() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentId());
        initToolbar();
        // Both registrations are undone in onDestroy; without that, the shared provider would keep
        // calling a destroyed activity.
        CommonProvider.instance.addUpdatedListener(this);
        CommonProvider.instance.addLoadListener(this);
        InterCityApplication application = (InterCityApplication)getApplication();
        mTracker = application.getTracker();
    }

    @Override
    protected void onDestroy() {
        CommonProvider.instance.removeUpdatedListener(this);
        CommonProvider.instance.removeLoadListener(this);

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        InterCityApplication.instance().setCurrentActivity(this);
        if(mTracker != null){
            mTracker.setScreenName(getClass().getSimpleName());
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }

        isResumed = true;
        // Runs on every resume, so returning to any screen triggers a refresh attempt.
        CommonProvider.instance.tryUpdateAllInfoFromWeb();
    }

    @Override
    protected void onPause() {
        isResumed = false;
        super.onPause();
    }

    /**
     * Empty defaults; subclasses override these to react when the provider reports new or loaded
     * data.
     */
    @Override
    public void allDataProviderUpdated() {

    }

    @Override
    public void allDataLoaded() {

    }

    private void initToolbar(){
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Layouts without a toolbar skip the menu entirely, and showBackButton then does nothing
        // either.
        if (toolbar != null) {
            toolbar.inflateMenu(getMenuId());
            toolbar.setTitle(R.string.app_name);
            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    int id = item.getItemId();
                    switch (id) {
                        case R.id.notification:
                            clickMenuNotification();
                            break;
                        case R.id.bookmark:
                            clickBookmark();
                            break;
                        case R.id.mistake:
                            clickMenuMistake();
                            break;
                        case R.id.tooltip:
                            clickTooltip();
                            break;
                        case R.id.for_carriers:
                            clickForCarriers();
                            break;
                        case R.id.about:
                            clickAbout();
                            break;
                    }
                    // Ids outside the switch get no action.
                    return false;
                }
            });
        }
    }

    protected void showBackButton(){
        if(toolbar != null){
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    protected void clickMenuNotification(){
        Intent intent = new Intent(this, ActivityNotification.class);
        GsonRouteFT route = getFromToRoute();
        if(route != null){
            // The extra is added only when the subclass supplies a route; "F_T_R" is the key it
            // travels under.
            intent.putExtra("F_T_R", route);
        }
        startActivity(intent);
    }

    protected void clickMenuMistake(){
        Intent intent = new Intent(this, ActivityMistake.class);
        if(getActivityRoute() != null) {
            // getActivityRoute is called twice here, so an override should return the same value
            // on each call.
            intent.putExtra("M_R", getActivityRoute());
        }
        startActivity(intent);
    }

    protected void clickAbout(){
        Intent intent = new Intent(this, ActivityAbout.class);
        startActivity(intent);
    }
    protected void clickTooltip(){
        Intent intent = new Intent(this, ActivityTooltip.class);
        startActivity(intent);
        if(mTracker != null){
            // The tooltip event is sent after the screen is started, and only when a tracker
            // exists.
            mTracker.send(new HitBuilders.EventBuilder().setCategory("Go tooltip").build());
        }

    }

    protected void clickBookmark(){
        Intent intent = new Intent(this, ActivityBookmark.class);
        startActivity(intent);
    }

    protected void clickForCarriers(){
        Intent intent = new Intent(this, ActivityForCarriers.class);
        startActivity(intent);
    }
}
