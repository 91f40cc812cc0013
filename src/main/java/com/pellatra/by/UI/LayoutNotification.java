/*
 * Compound view for a saved reminder. setValue stores the GsonNotificationInfo and fills three
 * text fields: a type label, the reminder time, and the route line when one exists. The remove
 * icon opens a confirmation dialog, and on "Да" the listener's removeNotification gets the stored
 * notification. It is null unless setValue has already run.
 */
package com.pellatra.by.UI;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellatra.by.Interfaces.NotificationListener;
import com.pellatra.by.R;
import com.pellatra.by.jsonClasses.GsonNotificationInfo;

import java.util.Calendar;
import java.util.Date;

public class LayoutNotification extends LinearLayout {

    private TextView type;
    private TextView title;
    private TextView ft;
    private NotificationListener listener;
    private GsonNotificationInfo notification;

    public LayoutNotification(Context context) {
        super(context);
        init();
    }

    public LayoutNotification(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LayoutNotification(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setListener(NotificationListener listener){
        this.listener = listener;
    }

    private void init(){
        inflate(getContext(), R.layout.notification_child, this);
        type = (TextView)findViewById(R.id.notication_type);
        title = (TextView)findViewById(R.id.notication_title);
        ft = (TextView)findViewById(R.id.notication_ft);


        ImageView icon = (ImageView)findViewById(R.id.remove_icon);
        icon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which){
                            case DialogInterface.BUTTON_POSITIVE:
                                // With no listener set, confirming does nothing.
                                if(listener != null){
                                    listener.removeNotification(notification);
                                }
                                break;

                        }
                    }
                };
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setMessage("Удалить напоминание?").setPositiveButton("Да", dialogClickListener)
                        .setNegativeButton("Нет", dialogClickListener).show();
            }
        });
    }

    public void setValue(GsonNotificationInfo not) {
        notification = not;
        Calendar notificationTime = Calendar.getInstance();
        // The stored date is read as epoch milliseconds.
        notificationTime.setTimeInMillis(Long.valueOf(notification.getDate()));
        // Type 1 gets the booking label; every other value, such as 0 or 2, gets the confirm
        // label.
        if(notification.getType() == 1){
            type.setText("Забронировать место");
        } else {
            type.setText("Подтвердить бронь");
        }

        if(notification.getFromTo() != null) {
            ft.setVisibility(VISIBLE);
            ft.setText(notification.getFromTo().outputStr());
        } else {
            // GONE, not INVISIBLE, so a reminder without a route takes no space for that line.
            ft.setVisibility(GONE);
        }

        // kk shows hours from 1 to 24, so a reminder at 00:30 prints as 24:30, and the weekday
        // name follows the device locale.
        title.setText(DateFormat.format("EEE, dd.MM.yyyy kk:mm", new Date(notificationTime.getTimeInMillis())).toString());
    }
}
