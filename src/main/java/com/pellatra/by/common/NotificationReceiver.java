package com.pellatra.by.common;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.pellatra.by.R;
import com.pellatra.by.UI.ActivitySplash;
import com.pellatra.by.jsonClasses.GsonNotificationInfo;

/**
 * Receives the alarm that ActivityNotification sets and posts the reminder it carries in "NOT".
 */
public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        GsonNotificationInfo info = InterCityHelper.getGson().fromJson(intent.getStringExtra("NOT"), GsonNotificationInfo.class);
        String text = info.getType() == 1 ? "Забронируйте место" : "Подтвердите бронь";
        if (info.getFromTo() != null) {
            text += ": " + info.getFromTo().outputStr();
        }
        PendingIntent openApp = PendingIntent.getActivity(context, info.getCount(),
                new Intent(context, ActivitySplash.class), PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.app_logo_xml)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(text)
                .setContentIntent(openApp)
                .setAutoCancel(true);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(info.getCount(), builder.build());
    }
}
