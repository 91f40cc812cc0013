/*
 * Loads a JSON snapshot of carriers, carrier routes and city info, then builds in-memory indexes
 * for city lookup: a sorted list of all cities, a lowercase-keyed map from each city to the cities
 * reachable from it, and a map from lowercase to stored spelling. All of this work happens once,
 * in the constructor, and the getters afterwards only read these structures. Direct pairs come
 * from each carrier route's city lists. A second pass then adds cities reachable through one
 * intermediate stop, taken from the route infos. Country ids from the city info drive flag ids and
 * sorting, and a rule that blocks some transfer pairs.
 */
package com.pellatra.by.dataProviders;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.HitBuilders;
import com.pellatra.by.Comparators.CitySizeComparator;
import com.pellatra.by.R;
import com.pellatra.by.common.InterCityApplication;
import com.pellatra.by.common.InterCityEn;
import com.pellatra.by.common.InterCityHelper;
import com.pellatra.by.dataClasses.CityFlag;
import com.pellatra.by.jsonClasses.Gson2AllInfo;
import com.pellatra.by.jsonClasses.Gson2Carrier;
import com.pellatra.by.jsonClasses.Gson2CarrierRoute;
import com.pellatra.by.jsonClasses.Gson2CityInfo;
import com.pellatra.by.jsonClasses.Gson2RouteInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AllDataProvider {

    /**
     * Parsed snapshot. After construction its city info list is empty, because those entries are
     * moved into infoMap.
     */
    private Gson2AllInfo allInfo;
    /**
     * Maps lowercase city names to the spelling kept in allCities. It is filled last, after
     * sorting, so if two names differ only by case, the later one in sorted order wins.
     */
    private Map<String, String> citiesMap = new HashMap<>();
    /**
     * Every city seen in any carrier route, each added once and sorted by CitySizeComparator at
     * the end.
     */
    private List<CityFlag> allCities = new ArrayList<>();
    /**
     * Keyed by lowercase city name. Each list holds direct partners first, then two-hop partners
     * created with the extra true argument, and is sorted at the end.
     */
    private Map<String, List<CityFlag>> allCityRoutes = new HashMap<>();
    /**
     * City info keyed by exact name, so lookups here are case-sensitive, unlike allCityRoutes.
     */
    private Map<String, Gson2CityInfo> infoMap = new HashMap<>();



    /**
     * Tries three sources in turn: the stored file "last_all_info2", then "tmp_all_info2", then
     * the bundled raw resource. Any exception from reading, InterCityEn.decrypt or Gson moves on
     * to the next source. Only a failure of the last source is reported, to Crashlytics and, when
     * a tracker exists, as an analytics event.
     */
    public AllDataProvider() {
        String allInfoStr;
        try {
            allInfoStr = InterCityHelper.innerFileToString("last_all_info2");
            allInfo = InterCityHelper.getGson().fromJson(InterCityEn.decrypt(allInfoStr), Gson2AllInfo.class);
        } catch (Exception ex) {
            try {
                allInfoStr = InterCityHelper.innerFileToString("tmp_all_info2");
                allInfo = InterCityHelper.getGson().fromJson(InterCityEn.decrypt(allInfoStr), Gson2AllInfo.class);
            } catch (Exception ex1) {
                try {
                    allInfoStr = InterCityHelper.rawToString(R.raw.all_info2);
                    allInfo = InterCityHelper.getGson().fromJson(InterCityEn.decrypt(allInfoStr), Gson2AllInfo.class);
                } catch (Exception ex2) {
                    Crashlytics.logException(ex2);
                    if (InterCityApplication.instance().getTracker() != null) {
                        InterCityApplication.instance().getTracker().send(new HitBuilders.EventBuilder().setCategory("Not read database").build());
                    }
                    allInfo = null;
                }
            }
        }
        // If no source succeeded, or parsing gave null, an empty Gson2AllInfo is kept and every
        // index stays empty. Getters then return empty results rather than null.
        if (allInfo == null) {
            allInfo = new Gson2AllInfo();
        } else {
            // This must run before the route loops, because getCityFlagId and the BLR checks read
            // infoMap.
            for (Gson2CityInfo info : allInfo.getCityInfos()) {
                infoMap.put(info.getName(), info);
            }
            allInfo.getCityInfos().clear();
            // Undirected adjacency built from each route info: from lists to, and to lists from,
            // with duplicates kept. It is used only by the two-hop pass and is cleared afterwards.
            Map<String, List<String>> fullCityRoutes = new HashMap<String, List<String>>();


            for (Gson2Carrier carrier : allInfo.getCarriers()) {
                for (Gson2CarrierRoute route : carrier.getCarrierRoutes()) {
                    // Example: blr cities [A, B] with no foreign cities give A→B and B→A. With
                    // foreign cities [X] they give A→X, B→X, X→A and X→B but not A↔B, because blr
                    // pairs are linked only on routes without foreign cities.
                    for (String c1 : route.getBlrCities()) {
                        // The presence probe uses flag id 0, while the stored entry gets the real
                        // flag id from infoMap.
                        if (!allCities.contains(new CityFlag(c1, 0))) {
                            allCities.add(new CityFlag(c1, getCityFlagId(c1)));
                        }
                        List<CityFlag> c1Cities;
                        if (!allCityRoutes.containsKey(c1.toLowerCase())) {
                            c1Cities = new ArrayList<CityFlag>();
                            allCityRoutes.put(c1.toLowerCase(), c1Cities);
                        } else {
                            c1Cities = allCityRoutes.get(c1.toLowerCase());
                        }
                        if (route.getForeignCities().isEmpty()) {
                            for (String c2 : route.getBlrCities()) {
                                if (!c1.equals(c2) && !c1Cities.contains(new CityFlag(c2, 0))) {
                                    c1Cities.add(new CityFlag(c2, getCityFlagId(c2)));
                                }
                            }
                        }
                        for (String c2 : route.getForeignCities()) {
                            if (!c1Cities.contains(new CityFlag(c2, 0))) {
                                c1Cities.add(new CityFlag(c2, getCityFlagId(c2)));
                            }
                        }
                    }

                    // Foreign cities are linked only to the blr cities of the same route, never to
                    // each other.
                    for (String c1 : route.getForeignCities()) {
                        if (!allCities.contains(new CityFlag(c1, 0))) {
                            allCities.add(new CityFlag(c1, getCityFlagId(c1)));
                        }
                        List<CityFlag> c1Cities;
                        if (!allCityRoutes.containsKey(c1.toLowerCase())) {
                            c1Cities = new ArrayList<>();
                            allCityRoutes.put(c1.toLowerCase(), c1Cities);
                        } else {
                            c1Cities = allCityRoutes.get(c1.toLowerCase());
                        }
                        for (String c2 : route.getBlrCities()) {
                            if (!c1Cities.contains(new CityFlag(c2, 0))) {
                                c1Cities.add(new CityFlag(c2, getCityFlagId(c2)));
                            }
                        }
                    }

                    for (Gson2RouteInfo routeInfo : route.getRoutes()) {
                        String from = routeInfo.getFrom();
                        String to = routeInfo.getTo();
                        if (!fullCityRoutes.containsKey(from)) {
                            List<String> cities = new ArrayList<>();
                            cities.add(to);
                            fullCityRoutes.put(from, cities);
                        } else {
                            fullCityRoutes.get(from).add(to);
                        }
                        if (!fullCityRoutes.containsKey(to)) {
                            List<String> cities = new ArrayList<>();
                            cities.add(from);
                            fullCityRoutes.put(to, cities);
                        } else {
                            fullCityRoutes.get(to).add(from);
                        }
                    }
                }
            }

            // Two-hop pass: for each start, each neighbour middle and each neighbour end of
            // middle, end is added to start's list unless it is already there or equals start.
            // Example: route infos A–M and M–E give A:[M], M:[A,E], E:[M]. From A via M, A is
            // skipped as the start and E is added with the true flag.
            for (String start : fullCityRoutes.keySet()) {
                for (String middle : fullCityRoutes.get(start)) {
                    if (!fullCityRoutes.containsKey(middle)) {
                        continue;
                    }
                    List<String> endCities = fullCityRoutes.get(middle);
                    // A start with no entry in allCityRoutes (a city named only in route infos,
                    // never in carrier city lists) gets no two-hop partners.
                    if (!allCityRoutes.containsKey(start.toLowerCase())) {
                        continue;
                    }
                    List<CityFlag> shortCities = allCityRoutes.get(start.toLowerCase());
                    for (String end : endCities) {
                        // isBlrCity treats a city missing from infoMap as "BLR", so an unknown
                        // middle counts as blr and does not block the pair.
                        if (isBlrCity(start) && isBlrCity(end) && !isBlrCity(middle))
                            continue; //не ищем бел-бел через ино-города
                        if (shortCities.contains(new CityFlag(end, 0))) {
                            continue;
                        }
                        if (!start.equals(end)) {
                            shortCities.add(new CityFlag(end, getCityFlagId(end), true));
                        }
                    }
                }
            }

            fullCityRoutes.clear();
            // The overall list and every per-city list are ordered by the same CitySizeComparator
            // over infoMap.
            CitySizeComparator comparator = new CitySizeComparator(infoMap);
            Collections.sort(allCities, comparator);
            for (List<CityFlag> routes : allCityRoutes.values()) {
                Collections.sort(routes, comparator);
            }


            for (CityFlag cf : allCities) {
                citiesMap.put(cf.getCity().toLowerCase(), cf.getCity());
            }
        }
    }

    /**
     * Flag id comes from the city's country id via InterCityHelper, or 0 when the exact name has
     * no city info.
     */
    private int getCityFlagId(String city) {
        int out = 0;
        if (infoMap.containsKey(city)) {
            out = InterCityHelper.getCountryFlagForId(infoMap.get(city).getCountryId());
        }
        return out;
    }

    /**
     * Cities without info default to "BLR".
     */
    public String getCityCountryId(String city) {
        return infoMap.containsKey(city) ? infoMap.get(city).getCountryId() : "BLR";
    }

    public boolean isBlrCity(String city) {
        return getCityCountryId(city).equals("BLR");
    }


    /**
     * Returns the keySet view, which reflects citiesMap itself.
     */
    public final Set<String> getLowCitiesSet() {
        return citiesMap.keySet();
    }

    /**
     * Returns the stored spelling for a case-insensitive match, otherwise the argument unchanged.
     * A null argument throws.
     */
    public final String getCityFromAnyCase(String any) {
        return citiesMap.containsKey(any.toLowerCase()) ? citiesMap.get(any.toLowerCase()) : any;
    }

    public final List<CityFlag> getAllCities() {
        return allCities;
    }

    /**
     * Returns the stored list itself, so changes made by callers show up in later calls. An
     * unknown city gets a new empty list each time.
     */
    public final List<CityFlag> getCitiesForCity(String city) {
        return allCityRoutes.containsKey(city.toLowerCase()) ? allCityRoutes.get(city.toLowerCase()) : new ArrayList<CityFlag>();
    }

    public final Gson2AllInfo getAllInfo() {
        return allInfo;
    }

}
