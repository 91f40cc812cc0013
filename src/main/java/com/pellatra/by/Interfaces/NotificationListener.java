/*
 * Callback asking its implementer to remove the given notification.
 */
package com.pellatra.by.Interfaces;

import com.pellatra.by.jsonClasses.GsonNotificationInfo;

public interface NotificationListener {
    void removeNotification(GsonNotificationInfo notification);
}
