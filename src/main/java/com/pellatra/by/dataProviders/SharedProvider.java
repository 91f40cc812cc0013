/*
 * Persists user data as JSON strings in the private SharedPreferences file "IC.BY": favourite and
 * recent routes, notifications, bookmarks, call history and per-id booking strings. Routes and
 * notifications are read once and then served from in-memory lists, whose later changes are
 * written back as whole lists. Bookmarks, calls and booking strings are read from preferences on
 * every call. All public methods are synchronized on the instance, and writes use apply, which
 * saves in the background.
 */
package com.pellatra.by.dataProviders;

import android.content.Context;
import android.content.SharedPreferences;

import com.pellatra.by.common.InterCityApplication;
import com.pellatra.by.common.InterCityHelper;
import com.pellatra.by.jsonClasses.GsonBookmarksArray;
import com.pellatra.by.jsonClasses.GsonCallsArray;
import com.pellatra.by.jsonClasses.GsonHistoryCall;
import com.pellatra.by.jsonClasses.GsonNotificationInfo;
import com.pellatra.by.jsonClasses.GsonNotificationsArray;
import com.pellatra.by.jsonClasses.GsonRouteFT;
import com.pellatra.by.jsonClasses.GsonRoutesArray;
import com.pellatra.by.jsonClasses.GsonStrings;

import java.util.ArrayList;
import java.util.List;

public class SharedProvider {

    /**
     * Each list is null until first read. After that, callers receive this same list object, so
     * their edits change the cache.
     */
    private List<GsonRouteFT> favoriteRoutes;
    private List<GsonRouteFT> lastRoutes;
    private List<GsonNotificationInfo> notifications;

    /**
     * Overwrites the whole list stored under stKey.
     */
    private void storeRoutes(Context context, String stKey, List<GsonRouteFT> routes) {
        GsonRoutesArray routesArray = new GsonRoutesArray(routes);
        String jsonRoutes = InterCityHelper.getGson().toJson(routesArray);

        SharedPreferences settings = context.getSharedPreferences("IC.BY", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(stKey, jsonRoutes);
        editor.apply();
    }

    /**
     * Returns a fresh list parsed from JSON, or an empty list when the key was never written.
     */
    private List<GsonRouteFT> getRoutes(Context context, String stKey) {
        SharedPreferences settings = context.getSharedPreferences("IC.BY", Context.MODE_PRIVATE);
        String jsonRoutes = settings.getString(stKey, null);
        List<GsonRouteFT> routes;
        if (jsonRoutes != null) {
            GsonRoutesArray routesArray = InterCityHelper.getGson().fromJson(jsonRoutes, GsonRoutesArray.class);
            routes = routesArray.getRoutes();
        } else {
            routes = new ArrayList<>();
        }
        return routes;
    }

    public synchronized List<GsonRouteFT> getFavoriteRoutes(Context context) {
        if (favoriteRoutes == null) {
            favoriteRoutes = getRoutes(context, "F_R");
        }
        return favoriteRoutes;
    }
    /**
     * Removing first keeps the route unique; a true newState moves it to the front. Without
     * needStore the change lives only in memory.
     */
    public synchronized void changeFavoriteRoute(Context context, GsonRouteFT route, boolean newState, boolean needStore) {
        // Reads the saved list first, so a store keeps the routes already saved.
        getFavoriteRoutes(context);
        favoriteRoutes.remove(route);
        if(newState){
            favoriteRoutes.add(0, route);
        }
        if (needStore) {
            storeRoutes(context, "F_R", favoriteRoutes);
        }
    }


    public synchronized List<GsonRouteFT> getLastRoutes(Context context) {
        if (lastRoutes == null) {
            lastRoutes = getRoutes(context, "L_R");
        }
        return lastRoutes;
    }
    public synchronized void addLastRoute(Context context, GsonRouteFT route, boolean needStore) {
        // Reads the saved list first, so a store keeps the routes already saved.
        getLastRoutes(context);
        lastRoutes.remove(route);
        // Keeps at most seven recent routes, newest first. Example: with seven stored and a new
        // route, the trim leaves six and the insert makes seven. A route already present was
        // removed above, so it moves to the front instead of appearing twice.
        while (lastRoutes.size() >= 7) {
            lastRoutes.remove(lastRoutes.size() - 1);
        }
        lastRoutes.add(0, route);
        if (needStore) {
            storeRoutes(context, "L_R", lastRoutes);
        }
    }


    /**
     * Serialises the cached notifications list, so the cache must be loaded first; its callers go
     * through getNotifications.
     */
    private synchronized void storeNotifications() {
        GsonNotificationsArray notificationsArray = new GsonNotificationsArray(notifications);
        String jsonNotifications = InterCityHelper.getGson().toJson(notificationsArray);

        SharedPreferences settings = InterCityApplication.context().getSharedPreferences("IC.BY", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("NOTS", jsonNotifications);
        editor.apply();
    }
    /**
     * Loads the list without pruning, removes by equality, then saves the full list.
     */
    public synchronized void removeNotification(GsonNotificationInfo not) {
        getNotifications(false).remove(not);
        storeNotifications();
    }
    public synchronized void addNotification(GsonNotificationInfo not){
        getNotifications(false).add(not);
        storeNotifications();
    }


    /**
     * Loads the cache once, then keeps entries whose date, read as a long, is later than now. With
     * check set and at least one expired entry, the cache is replaced with the unexpired ones and
     * saved. Example: with three stored and one expired, check true leaves and stores two, while
     * check false returns all three. The returned list is always the cache itself, never the
     * filtered copy.
     */
    public synchronized List<GsonNotificationInfo> getNotifications(boolean check) {
        if (notifications == null) {
            SharedPreferences settings = InterCityApplication.context().getSharedPreferences("IC.BY", Context.MODE_PRIVATE);
            String jsonNotifications = settings.getString("NOTS", null);
            if(jsonNotifications != null){
                GsonNotificationsArray notificationsArray = InterCityHelper.getGson().fromJson(jsonNotifications, GsonNotificationsArray.class);
                notifications = notificationsArray.getNotifications();
            }
            // Covers both a missing key and JSON that has no notifications array.
            if(notifications == null){
                notifications = new ArrayList<>();
            }
        }
        List<GsonNotificationInfo> nots = new ArrayList<>();
        for(GsonNotificationInfo n : notifications){
            if(Long.valueOf(n.getDate()) > System.currentTimeMillis()){
                nots.add(n);
            }
        }
        if(check && notifications.size() > nots.size()){
            notifications.clear();
            notifications.addAll(nots);
            storeNotifications();
        }
        return notifications;
    }



    /**
     * Replaces the whole stored bookmark list; nothing is cached in memory.
     */
    public synchronized void setBookmarks(List<String> bookmarks) {
        GsonBookmarksArray bookmarksArray = new GsonBookmarksArray(bookmarks);
        String jsonBookmarks = InterCityHelper.getGson().toJson(bookmarksArray);

        SharedPreferences settings = InterCityApplication.context().getSharedPreferences("IC.BY", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("BM", jsonBookmarks);
        editor.apply();
    }

    /**
     * Parsed fresh on every call, so edits to the returned list are not saved.
     */
    public synchronized List<String> getBookmarks() {
        SharedPreferences settings = InterCityApplication.context().getSharedPreferences("IC.BY", Context.MODE_PRIVATE);
        String jsonBookmarks = settings.getString("BM", null);
        List<String> bookmarks;
        if(jsonBookmarks != null){
            GsonBookmarksArray bookmarksArray = InterCityHelper.getGson().fromJson(jsonBookmarks, GsonBookmarksArray.class);
            bookmarks = bookmarksArray.getBookmarks();
        } else {
            bookmarks = new ArrayList<>();
        }
        return bookmarks;
    }


    /**
     * Reads, edits and writes back the stored history in one call, keeping at most five entries,
     * newest first. An equal call is removed, older entries are trimmed to four, then the new one
     * goes to the front.
     */
    public synchronized void addHistoryCall(GsonHistoryCall historyCall) {
        SharedPreferences settings = InterCityApplication.context().getSharedPreferences("IC.BY", Context.MODE_PRIVATE);
        String jsonCalls = settings.getString("H_C", null);
        GsonCallsArray callsArray;
        if(jsonCalls != null){
            callsArray = InterCityHelper.getGson().fromJson(jsonCalls, GsonCallsArray.class);
            callsArray.getHistoryCalls().remove(historyCall);
            while (callsArray.getHistoryCalls().size() >= 5) {
                callsArray.getHistoryCalls().remove(callsArray.getHistoryCalls().size() - 1);
            }
        } else {
            callsArray = new GsonCallsArray();
        }
        callsArray.getHistoryCalls().add(0, historyCall);

        String newJsonCalls = InterCityHelper.getGson().toJson(callsArray);

        SharedPreferences.Editor editor = settings.edit();
        editor.putString("H_C", newJsonCalls);
        editor.apply();
    }

    /**
     * Parsed fresh on every call; an empty list when nothing was stored.
     */
    public synchronized List<GsonHistoryCall> getHistoryCalls() {
        SharedPreferences settings = InterCityApplication.context().getSharedPreferences("IC.BY", Context.MODE_PRIVATE);
        String jsonCalls = settings.getString("H_C", null);
        List<GsonHistoryCall> historyCalls;
        if (jsonCalls != null) {
            GsonCallsArray callsArray = InterCityHelper.getGson().fromJson(jsonCalls, GsonCallsArray.class);
            historyCalls = callsArray.getHistoryCalls();
        } else {
            historyCalls = new ArrayList<>();
        }
        return historyCalls;
    }

    /**
     * Moves str to the front of the list for id, with no size limit. id itself is the preference
     * key, in the same file as the other keys.
     */
    public synchronized void addBookingString(String str, String id) {
        List<String> strings = getBookingStrings(id);
        if (strings.contains(str)) {
            strings.remove(str);
        }
        strings.add(0, str);

        GsonStrings gsonStrings = new GsonStrings();
        gsonStrings.setStrings(strings);

        SharedPreferences settings = InterCityApplication.context().getSharedPreferences("IC.BY", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(id, InterCityHelper.getGson().toJson(gsonStrings));
        editor.apply();
    }


    /**
     * Returns an empty list when nothing is stored under id.
     */
    public synchronized List<String> getBookingStrings(String id) {
        SharedPreferences settings = InterCityApplication.context().getSharedPreferences("IC.BY", Context.MODE_PRIVATE);
        String jsonStrings = settings.getString(id, null);
        List<String> strings;
        if (jsonStrings != null) {
            GsonStrings gsonStrings = InterCityHelper.getGson().fromJson(jsonStrings, GsonStrings.class);
            strings = gsonStrings.getStrings();
        } else {
            strings = new ArrayList<>();
        }
        return strings;
    }

}
