/*
 * Orders notifications oldest first by comparing their date values as Long, e.g. 100 before 250;
 * equal dates return 0.
 */
package com.pellatra.by.Comparators;

import com.pellatra.by.jsonClasses.GsonNotificationInfo;

import java.util.Comparator;

public class NotificationComparator implements Comparator<GsonNotificationInfo> {

    @Override
    public int compare(GsonNotificationInfo lhs, GsonNotificationInfo rhs) {
        return Long.valueOf(lhs.getDate()).compareTo(Long.valueOf(rhs.getDate()));
    }
}
