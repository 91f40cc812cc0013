/*
 * Lets the user schedule a reminder for a chosen date and time, optionally tied to one route, and
 * lists the reminders already stored. onCreate sets a default time, wires the date and time
 * pickers and fills the route spinner. The picker callbacks write into the shared notificationTime
 * Calendar and refresh its two labels. installNotification turns that Calendar into a
 * GsonNotificationInfo, rejects past times and duplicates, stores it through the shared provider,
 * saves the counter and sets an alarm that delivers it to NotificationReceiver.
 * updateNotifications rebuilds the list on each resume and after each add or remove.
 */
package com.pellatra.by.UI;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.pellatra.by.Comparators.NotificationComparator;
import com.pellatra.by.Interfaces.NotificationListener;
import com.pellatra.by.R;
import com.pellatra.by.common.InterCityApplication;
import com.pellatra.by.common.InterCityHelper;
import com.pellatra.by.common.NotificationReceiver;
import com.pellatra.by.dataProviders.CommonProvider;
import com.pellatra.by.jsonClasses.GsonNotificationInfo;
import com.pellatra.by.jsonClasses.GsonRouteFT;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class ActivityNotification extends InterCityActivity implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener, NotificationListener{

    private TextView dateView;
    private TextView timeView;
    private TextView notificationsTitle;
    private LinearLayout notificationsLayout;
    private RadioGroup notificationTypeGroup;
    /**
     * Holds the chosen reminder moment; the picker callbacks, the saved-state methods and
     * installNotification all read or write this one instance.
     */
    private Calendar notificationTime;
    private Spinner routesSpinner;
    private CheckBox routeCheckBox;
    /**
     * Routes offered in the spinner, in the same order as its titles, so a spinner position
     * indexes this list directly.
     */
    private List<GsonRouteFT> routes = new ArrayList<>();
    /**
     * Bundle key for notificationTime in milliseconds.
     */
    private static final String NOT_TIME = "N_T";

    @Override
    protected int getContentId() {
        return R.layout.activity_notification;
    }

    @Override
    protected int getMenuId() {
        return R.menu.menu_drop_down;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dateView = (TextView) findViewById(R.id.dateView);
        timeView = (TextView) findViewById(R.id.timeView);
        notificationsTitle = (TextView) findViewById(R.id.my_notifications_title);
        notificationsLayout = (LinearLayout) findViewById(R.id.notifications_layout);
        notificationTypeGroup = (RadioGroup) findViewById(R.id.notification_type_group);
        routesSpinner = (Spinner) findViewById(R.id.routes_spinner);
        routeCheckBox = (CheckBox) findViewById(R.id.route_check_box);
        TextView whatText = (TextView) findViewById(R.id.what_notify);
        // Gives the check box the same default text color as the what_notify label.
        routeCheckBox.setTextColor(whatText.getTextColors().getDefaultColor());
        notificationTime = Calendar.getInstance();
        // The default moment is tomorrow at 09:00:00; adding to DAY_OF_MONTH rolls over month and
        // year, so the last day of a month moves to the first of the next.
        notificationTime.add(Calendar.DAY_OF_MONTH, 1);
        notificationTime.set(Calendar.HOUR_OF_DAY, 9);
        notificationTime.set(Calendar.MINUTE, 0);
        notificationTime.set(Calendar.SECOND, 0);
        updateViewsForTime();
        dateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DatePickerDialog(ActivityNotification.this
                        , ActivityNotification.this
                        , notificationTime.get(Calendar.YEAR)
                        , notificationTime.get(Calendar.MONTH)
                        , notificationTime.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        timeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new TimePickerDialog(ActivityNotification.this
                        , ActivityNotification.this
                        , notificationTime.get(Calendar.HOUR_OF_DAY)
                        , notificationTime.get(Calendar.MINUTE)
                        , true).show();
            }
        });
        // The route passed by the calling screen under "F_T_R", if any, goes first in the list.
        GsonRouteFT intentRoute = (GsonRouteFT) getIntent().getSerializableExtra("F_T_R");
        // cur counts the routes added so far, but it caps only the recent-route loop below.
        int cur = 0;
        if (intentRoute!=null){
            routes.add(intentRoute);
            ++cur;
        }
        // Every favorite is added, skipping ones already present by equals, with no cap.
        List<GsonRouteFT> favoriteRoutes = CommonProvider.instance.getSharedProvider().getFavoriteRoutes(this);
        for (GsonRouteFT route:favoriteRoutes)
            if (!routes.contains(route)){
                routes.add(route);
                ++cur;
            }
        List<GsonRouteFT> lastRoutes = CommonProvider.instance.getSharedProvider().getLastRoutes(this);
        // Recent routes fill the list only until there are seven entries in total; for example,
        // one passed route and four favorites leave room for two recent ones, while eight
        // favorites leave room for none.
        for (GsonRouteFT route: lastRoutes){
            if (cur>=7)
                break;
            if (!routes.contains(route)){
                routes.add(route);
                ++cur;
            }
        }
        // With no routes, the spinner and check box are hidden, and installNotification then never
        // reads the spinner.
        if (!routes.isEmpty()){
            List<String> routesTitles = new ArrayList<>();
            for (GsonRouteFT r:routes)
                routesTitles.add(r.outputStr());
            ArrayAdapter<String> routesAdapter = new ArrayAdapter<>(this,
                    R.layout.spinner_item, routesTitles);
            routesAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
            routesSpinner.setAdapter(routesAdapter);
            routesSpinner.setVisibility(View.VISIBLE);
            routeCheckBox.setVisibility(View.VISIBLE);
        }else{
            routesSpinner.setVisibility(View.GONE);
            routeCheckBox.setVisibility(View.GONE);
        }

        showBackButton();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the list each time the screen returns to the front.
        updateNotifications();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(NOT_TIME,notificationTime.getTimeInMillis());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // -1 marks a missing value, so a time is restored only when one was saved.
        long millis = savedInstanceState.getLong(NOT_TIME,-1);
        if (millis>=0){
            notificationTime.setTimeInMillis(millis);
            updateViewsForTime();
        }
    }

    private void updateNotifications(){
        // Rebuilds the list from scratch, so repeated calls never add duplicate rows.
        notificationsLayout.removeAllViews();
        List<GsonNotificationInfo> notifications = CommonProvider.instance.getSharedProvider().getNotifications(true);
        Collections.sort(notifications,new NotificationComparator());
        if (notifications.isEmpty()){
            notificationsTitle.setVisibility(View.GONE);
            notificationsLayout.setVisibility(View.GONE);
        }else{
            notificationsTitle.setVisibility(View.VISIBLE);
            notificationsLayout.setVisibility(View.VISIBLE);
            boolean isFirst = true;
            for (GsonNotificationInfo n:notifications){
                // A delimiter goes between rows, not before the first one.
                if (!isFirst){
                    LayoutInflater.from(this).inflate(R.layout.small_delimiter_view,notificationsLayout);
                }
                isFirst = false;
                // Inflating with the layout as root appends the new view, so the last child is the
                // row just added; this relies on the notification_layout root being a
                // LayoutNotification.
                LayoutInflater.from(this).inflate(R.layout.notification_layout,notificationsLayout);
                LayoutNotification layoutNotification = (LayoutNotification)notificationsLayout.getChildAt(notificationsLayout.getChildCount()-1);
                // Rows report a deletion back through removeNotification.
                layoutNotification.setListener(this);
                layoutNotification.setValue(n);
            }
        }
    }

    private void updateViewsForTime(){
        dateView.setText(DateFormat.format("EEE, dd.MM.yyyy",new Date(notificationTime.getTimeInMillis())));
        timeView.setText(DateFormat.format("kk:mm",new Date(notificationTime.getTimeInMillis())));
    }

    public void installNotification(View view){
        // Only a moment later than now can be scheduled; otherwise the user is told to pick a
        // future time.
        if (notificationTime.getTimeInMillis()>System.currentTimeMillis()){
            // The type stays 1 when neither radio button is checked.
            int type = 1;
            switch (notificationTypeGroup.getCheckedRadioButtonId()){
                case R.id.radio_zabronirovat:
                    type = 1;
                    break;
                case R.id.radio_podtverdit:
                    type = 2;
                    break;
            }
            SharedPreferences settings = InterCityApplication.context().getSharedPreferences("IC.BY", Context.MODE_PRIVATE);
            // N_C is a counter kept in preferences, starting at 1. The new reminder gets the next
            // value, so the first one gets 2, and the value is written back only after the
            // reminder is stored.
            int count = settings.getInt("N_C", 1);
            GsonRouteFT fromTo = null;
            // A route is attached only when the check box is ticked; the spinner position matches
            // the routes index.
            if (!routes.isEmpty() && routeCheckBox.isChecked())
                fromTo = routes.get(routesSpinner.getSelectedItemPosition());
            // Milliseconds are cut to whole seconds before becoming the date string, e.g. 1234567
            // becomes 1234000, so two reminders set within the same second compare equal.
            GsonNotificationInfo notificationInfo = new GsonNotificationInfo(type, String.valueOf(notificationTime.getTimeInMillis()/1000*1000), ++count, fromTo);
            List<GsonNotificationInfo> notifications = CommonProvider.instance.getSharedProvider().getNotifications(false);
            // A reminder counts as a duplicate when the type and date string match and both routes
            // are null or equal. A duplicate is not stored, and the counter is not saved.
            for (GsonNotificationInfo not:notifications){
                if (not.getType().equals(notificationInfo.getType())
                        && not.getDate().equals(notificationInfo.getDate())
                        && ((not.getFromTo()==null && notificationInfo.getFromTo()==null) ||
                        (not.getFromTo()!=null && notificationInfo.getFromTo()!=null && not.getFromTo().equals(notificationInfo.getFromTo())))){
                    Toast.makeText(this,"Напоминание уже установлено",Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            CommonProvider.instance.getSharedProvider().addNotification(notificationInfo);
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt("N_C", count);
            editor.apply();
            AlarmManager alarmMgr = (AlarmManager)getSystemService(ALARM_SERVICE);
            Intent intent = new Intent(this, NotificationReceiver.class);
            intent.putExtra("NOT",InterCityHelper.getGson().toJson(notificationInfo));
            // The counter is the request code, so each reminder gets its own PendingIntent instead
            // of replacing an earlier alarm that has an equal Intent.
            PendingIntent alarmIntent = PendingIntent.getBroadcast(this, count, intent, 0);
            // RTC_WAKEUP fires at the wall-clock time even if the device is asleep, delivering the
            // reminder as JSON under "NOT".
            alarmMgr.set(AlarmManager.RTC_WAKEUP, notificationTime.getTimeInMillis(), alarmIntent);
            Toast.makeText(this,"Напоминание установлено",Toast.LENGTH_SHORT).show();
            updateNotifications();
        }else{
            Toast.makeText(this,"Установите время в будущем",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Sets only year, month and day; the hour and minute chosen earlier are kept.
        notificationTime.set(year, monthOfYear, dayOfMonth);
        updateViewsForTime();
    }


    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Seconds stay at zero from onCreate and through saved state, so the alarm falls on a
        // whole minute.
        notificationTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
        notificationTime.set(Calendar.MINUTE, minute);
        updateViewsForTime();
    }

    @Override
    public void removeNotification(GsonNotificationInfo notification) {
        // Deletes the stored reminder, then redraws the list.
        CommonProvider.instance.getSharedProvider().removeNotification(notification);
        updateNotifications();
    }
}
