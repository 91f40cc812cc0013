/*
 * Shows route and carrier counts kept in preferences, waits on a background thread and then opens
 * the next screen: ActivityTooltip with F_L on a first launch, ActivityFind otherwise. The wait is
 * 4 seconds on a first launch and 2 seconds otherwise. sleepLaunched, kept in saved state, stops a
 * recreated splash from starting a second wait. shown, passed on as the non-configuration
 * instance, lets the running wait finish whichever splash is current.
 */
package com.pellatra.by.UI;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.pellatra.by.R;
import com.pellatra.by.common.InterCityHelper;

import java.util.concurrent.atomic.AtomicReference;

import io.fabric.sdk.android.Fabric;

public class ActivitySplash extends InterCityActivity {

    private boolean firstLaunch;
    private boolean sleepLaunched;
    private static final String SLEEP_LAUNCHED = "S_L";
    // The splash now on screen. A splash recreated during the delay takes it over, so the delay
    // thread opens the next screen from the new splash and closes that one.
    private AtomicReference<ActivitySplash> shown;

    @Override
    protected int getContentId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Orientation is locked before super.onCreate when the vertical_only resource is true.
        if (getResources().getBoolean(R.bool.vertical_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        TextView routesRb = (TextView) findViewById(R.id.routes_count_rb);
        TextView carriersRb = (TextView) findViewById(R.id.carriers_count_rb);
        TextView routesFor = (TextView) findViewById(R.id.routes_count_for);
        TextView carriersFor = (TextView) findViewById(R.id.carriers_count_for);
        SharedPreferences settings = getSharedPreferences("IC.BY", Context.MODE_PRIVATE);
        // These numbers are defaults, used until counts are stored under these keys.
        routesRb.setText(InterCityHelper.routesCountStr(settings.getInt("R_A_R", 111), true));
        carriersRb.setText(InterCityHelper.carriersCountStr(settings.getInt("C_A_R", 164), true));
        routesFor.setText(InterCityHelper.routesCountStr(settings.getInt("R_A_F", 110), false));
        carriersFor.setText(InterCityHelper.carriersCountStr(settings.getInt("C_A_F", 135), false));
        // F_L is cleared at once, so only the first start counts as a first launch; a nonzero
        // L_U_D also cancels it.
        firstLaunch = settings.getBoolean("F_L", true);
        if (firstLaunch) {
            settings.edit().putBoolean("F_L", false).apply();
        }
        if (settings.getInt("L_U_D", 0) != 0) {
            firstLaunch = false;
        }
        // Takes over the reference from a splash replaced by a configuration change, or creates
        // one on a fresh start.
        shown = (AtomicReference<ActivitySplash>) getLastCustomNonConfigurationInstance();
        if (shown == null) shown = new AtomicReference<>();
        shown.set(this);
        if (savedInstanceState!=null){
            sleepLaunched = savedInstanceState.getBoolean(SLEEP_LAUNCHED,false);
        }
        // Only the first instance starts the wait; a recreated one reads true from saved state.
        if (!sleepLaunched) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (firstLaunch)
                            Thread.sleep(4000L);
                        else
                            Thread.sleep(2000L);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // This sits in finally, so even an interrupted sleep still opens the next
                        // screen.
                        Intent intent;
                        if (firstLaunch) {
                            intent = new Intent(ActivitySplash.this, ActivityTooltip.class);
                            intent.putExtra("F_L", true);
                        } else
                            intent = new Intent(ActivitySplash.this, ActivityFind.class);
                        shown.get().startActivity(intent);
                        shown.get().finish();
                    }
                }
            }).start();
        }
        sleepLaunched = true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(SLEEP_LAUNCHED,sleepLaunched);
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return shown;
    }

    /**
     * Back is ignored, so the user cannot leave the splash during the wait.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void allDataProviderUpdated() {
        // Posted to the main looper so the toast is shown from the UI thread, and only while the
        // splash is resumed.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (isResumed)
                    Toast.makeText(ActivitySplash.this, R.string.routes_information_updated, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
