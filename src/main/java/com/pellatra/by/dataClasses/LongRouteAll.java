/*
 * Builds every one-transfer journey from `from` to `to` by scanning all carriers' routes from an
 * AllDataProvider. A first pass collects each endpoint's neighbour cities, taking routes in either
 * direction, and intersects them to get candidate middle cities. A second pass sorts matching
 * routes into one MiddleChunkForLong per middle city, as start-middle and middle-end lists of
 * RouteSingle. Chunks that have both legs are deduplicated, costed, shuffled by weight and ordered
 * with MiddleChunkComparator. If none remain, an analytics event goes out and
 * RouteNotFoundException is thrown, so a built object always holds at least one chunk.
 */
package com.pellatra.by.dataClasses;

import com.google.android.gms.analytics.HitBuilders;
import com.pellatra.by.Comparators.MiddleChunkComparator;
import com.pellatra.by.common.InterCityApplication;
import com.pellatra.by.common.InterCityHelper;
import com.pellatra.by.dataProviders.AllDataProvider;
import com.pellatra.by.exceptions.RouteNotFoundException;
import com.pellatra.by.jsonClasses.Gson2AllInfo;
import com.pellatra.by.jsonClasses.Gson2Carrier;
import com.pellatra.by.jsonClasses.Gson2CarrierRoute;
import com.pellatra.by.jsonClasses.Gson2RouteInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LongRouteAll extends RouteCommon {

    /**
     * Filled only by the constructor; the getter hands out this same list.
     */
    private List<MiddleChunkForLong> middleChunks = new ArrayList<MiddleChunkForLong>();

    public LongRouteAll(String from, String to, AllDataProvider allDataProvider) throws RouteNotFoundException {
        this.from = from;
        this.to = to;

        Gson2AllInfo allInfo = allDataProvider.getAllInfo();

        // When both endpoints pass isBlrCity, middle cities must pass it too. E.g. a shared
        // neighbour C that fails it is dropped in that case but kept if either endpoint fails.
        boolean onlyBlr = allDataProvider.isBlrCity(this.from) && allDataProvider.isBlrCity(this.to);

        Set<String> fromCities = new HashSet<String>();
        Set<String> toCities = new HashSet<String>();
        Set<String> middleCities = new HashSet<String>();
        // A route touching an endpoint on either side adds the city on its other side, so stored
        // direction does not matter here.
        for (Gson2Carrier carrier : allInfo.getCarriers()) {
            for (Gson2CarrierRoute carrierRoute : carrier.getCarrierRoutes()) {
                for (Gson2RouteInfo route : carrierRoute.getRoutes()) {
                    if (this.from.equals(route.getFrom())) {
                        fromCities.add(route.getTo());
                    }
                    if (this.from.equals(route.getTo())) {
                        fromCities.add(route.getFrom());
                    }

                    if (this.to.equals(route.getFrom())) {
                        toCities.add(route.getTo());
                    }
                    if (this.to.equals(route.getTo())) {
                        toCities.add(route.getFrom());
                    }
                }
            }
        }

        // Middle candidates are cities linked to both endpoints, filtered by the onlyBlr rule.
        for (String c : fromCities) {
            if (toCities.contains(c)) {
                if (!onlyBlr || allDataProvider.isBlrCity(c)) {
                    middleCities.add(c);
                }
            }
        }

        // Keyed by middle city name, so legs from all carriers through the same city end up in one
        // chunk.
        Map<String, MiddleChunkForLong> chunksMap = new HashMap<String, MiddleChunkForLong>();
        for (Gson2Carrier carrier : allInfo.getCarriers()) {
            for (Gson2CarrierRoute carrierRoute : carrier.getCarrierRoutes()) {
                for (Gson2RouteInfo route : carrierRoute.getRoutes()) {
                    String middle;
                    // The fourth RouteSingle argument is true when the route is stored in travel
                    // order (from→middle here, middle→to below) and false for the reversed cases.
                    if (this.from.equals(route.getFrom()) && middleCities.contains(route.getTo())) {
                        middle = route.getTo();
                        MiddleChunkForLong middleChunk;
                        if (chunksMap.containsKey(middle)) {
                            middleChunk = chunksMap.get(middle);
                        } else {
                            middleChunk = new MiddleChunkForLong(this.from, middle, this.to);
                            chunksMap.put(middle, middleChunk);
                        }

                        // The last argument is true when the carrier route lists either end of
                        // this leg among its foreign cities.
                        RouteSingle rs = new RouteSingle(route, carrierRoute, carrier, true, carrierRoute.getForeignCities().contains(this.from) || carrierRoute.getForeignCities().contains(middle));
                        middleChunk.getStartMiddleRoutes().add(rs);
                    }
                    // Same start-middle leg stored the other way round, middle→from.
                    if (this.from.equals(route.getTo()) && middleCities.contains(route.getFrom())) {
                        middle = route.getFrom();
                        MiddleChunkForLong middleChunk;
                        if (chunksMap.containsKey(middle)) {
                            middleChunk = chunksMap.get(middle);
                        } else {
                            middleChunk = new MiddleChunkForLong(this.from, middle, this.to);
                            chunksMap.put(middle, middleChunk);
                        }

                        RouteSingle rs = new RouteSingle(route, carrierRoute, carrier, false, carrierRoute.getForeignCities().contains(this.from) || carrierRoute.getForeignCities().contains(middle));
                        middleChunk.getStartMiddleRoutes().add(rs);
                    }
                    // Middle-end legs mirror the start-middle cases, checking the foreign cities
                    // of `to` and the middle.
                    if (this.to.equals(route.getTo()) && middleCities.contains(route.getFrom())) {
                        middle = route.getFrom();
                        MiddleChunkForLong middleChunk;
                        if (chunksMap.containsKey(middle)) {
                            middleChunk = chunksMap.get(middle);
                        } else {
                            middleChunk = new MiddleChunkForLong(this.from, middle, this.to);
                            chunksMap.put(middle, middleChunk);
                        }

                        RouteSingle rs = new RouteSingle(route, carrierRoute, carrier, true, carrierRoute.getForeignCities().contains(this.to) || carrierRoute.getForeignCities().contains(middle));
                        middleChunk.getMiddleEndRoutes().add(rs);
                    }
                    if (this.to.equals(route.getFrom()) && middleCities.contains(route.getTo())) {
                        middle = route.getTo();
                        MiddleChunkForLong middleChunk;
                        if (chunksMap.containsKey(middle)) {
                            middleChunk = chunksMap.get(middle);
                        } else {
                            middleChunk = new MiddleChunkForLong(this.from, middle, this.to);
                            chunksMap.put(middle, middleChunk);
                        }

                        RouteSingle rs = new RouteSingle(route, carrierRoute, carrier, false, carrierRoute.getForeignCities().contains(this.to) || carrierRoute.getForeignCities().contains(middle));
                        middleChunk.getMiddleEndRoutes().add(rs);
                    }
                }
            }
        }

        for (MiddleChunkForLong chunk: chunksMap.values()) {
            // Chunks with an empty side are dropped. Deduplication runs before costing and
            // shuffling, so both see only the cheapest leg per carrier and flag set.
            if (!chunk.getStartMiddleRoutes().isEmpty() && !chunk.getMiddleEndRoutes().isEmpty()) {
                chunk.removeRepeated();
                chunk.updateMinCost();
                InterCityHelper.makeRoutesRandomSortWithWeight(chunk.getStartMiddleRoutes());
                InterCityHelper.makeRoutesRandomSortWithWeight(chunk.getMiddleEndRoutes());
                middleChunks.add(chunk);
            }
        }
        // Sorting happens after filtering, so only usable chunks are ordered.
        Collections.sort(middleChunks, new MiddleChunkComparator());

        if (middleChunks.isEmpty()) {
            // The tracker may be absent; the event is then skipped, but the exception is still
            // thrown.
            if (InterCityApplication.instance().getTracker() != null) {
                InterCityApplication.instance().getTracker().send(new HitBuilders.EventBuilder()
                        .setCategory("Long route not found")
                        .setAction(this.from + " - " + this.to)
                        .build());
            }
            throw new RouteNotFoundException();
        }
    }

    public List<MiddleChunkForLong> getMiddleChunks() {
        return middleChunks;
    }

    @Override
    public Set<Gson2Carrier> getAllCarriers() {
        Set<Gson2Carrier> carriers = new HashSet<Gson2Carrier>();
        for (MiddleChunkForLong chunk: middleChunks) {
            for (RouteSingle r: chunk.getStartMiddleRoutes()) {
                carriers.add(r.getCarrier());
            }
            for (RouteSingle r: chunk.getMiddleEndRoutes()) {
                carriers.add(r.getCarrier());
            }
        }
        return carriers;
    }

    @Override
    public boolean hasSchedule() {
        for (MiddleChunkForLong chunk: middleChunks) {
            for (RouteSingle r: chunk.getStartMiddleRoutes()) {
                if (r.getRouteInfo().getInfoSchedule() != null) {
                    return true;
                }
            }
            for (RouteSingle r: chunk.getMiddleEndRoutes()) {
                if (r.getRouteInfo().getInfoSchedule() != null) {
                    return true;
                }
            }
        }
        return false;
    }
}
