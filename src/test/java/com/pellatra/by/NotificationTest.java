/*
 * Tests the reminder screen that is opened from a route's menu, using only its controls. The test
 * installs reminders, checks that a repeat is rejected, reads the listing order, tries a time in
 * the past, removes a row, and fires the earliest scheduled alarm. Alarms and notifications are
 * read back from Robolectric's shadow services.
 */
package com.pellatra.by;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.CheckBox;

import com.pellatra.by.UI.ActivityNotification;
import com.pellatra.by.UI.LayoutNotification;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NotificationTest extends AppTest {

    /**
     * Clicks install and returns the newest toast, which is that click's result message.
     */
    private static String install(ActivityNotification screen) {
        screen.findViewById(R.id.install).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    private static List<LayoutNotification> listed(ActivityNotification screen) {
        return views(screen.findViewById(R.id.notifications_layout), LayoutNotification.class);
    }

    @Test
    public void remindersAreListedInDateOrderOnceAndPostTheirNotification() {
        menu(FindTest.openRoute("Минск", "Гомель"), R.id.notification);
        ActivityNotification screen = follow(ActivityNotification.class);

        assertEquals("Напоминание установлено", install(screen));
        // Installing the same settings a second time is refused.
        assertEquals("Напоминание уже установлено", install(screen));

        // The time is set to 08:00 and the dialog is confirmed. The route box is checked and the
        // radio_podtverdit option is chosen, so this reminder has a different type and carries the
        // route.
        screen.findViewById(R.id.timeView).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(8, 0);
        confirm(time);
        ((CheckBox) screen.findViewById(R.id.route_check_box)).setChecked(true);
        screen.findViewById(R.id.radio_podtverdit).performClick();
        assertEquals("Напоминание установлено", install(screen));

        // The 08:00 reminder is listed before the 09:00 one even though it was installed second,
        // so rows are sorted by time rather than by when they were added.
        List<LayoutNotification> rows = listed(screen);
        assertEquals(2, rows.size());
        assertTrue(texts(rows.get(0)), texts(rows.get(0)).matches("Подтвердить бронь\n.* 08:00\nМинск  →  Гомель\n"));
        assertTrue(texts(rows.get(1)), texts(rows.get(1)).matches("Забронировать место\n.* 09:00\n"));

        // A date one day back makes the install time lie in the past, and the install is refused.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        screen.findViewById(R.id.dateView).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        confirm(date);
        assertEquals("Установите время в будущем", install(screen));

        // Removing index 1, the 09:00 row, needs the dialog to be confirmed. One row is left.
        rows.get(1).findViewById(R.id.remove_icon).performClick();
        confirm(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(1, listed(screen).size());

        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager shadowAlarms = shadowOf(alarms);
        // ScheduledAlarm is compared by trigger time, so min picks the alarm that would fire
        // first.
        ShadowAlarmManager.ScheduledAlarm first = Collections.min(shadowAlarms.getScheduledAlarms());
        shadowAlarms.fireAlarm(first);
        // idle lets the fired alarm's work run. Exactly one notification is posted, naming the
        // reminder type and the route.
        idle();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Подтвердите бронь: Минск  →  Гомель", shadowOf(posted.get(0)).getContentText().toString());
    }
}
