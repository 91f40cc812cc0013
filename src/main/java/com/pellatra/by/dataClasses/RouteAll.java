/*
 * Builds every way to travel between one pair of city names from the parsed timetable data. The
 * constructor scans each carrier route for domestic trips and for trips into or out of the
 * foreign-city list. An exact segment match becomes a direct route; otherwise the cheapest segment
 * that spans the trip becomes a transit candidate, grouped with others by its endpoints. It then
 * keeps one cheapest route per CarrierWithFeatures key across both groups, shuffles each list
 * through InterCityHelper, sorts the transit groups and averages length and duration over the
 * direct routes. Construction throws RouteNotFoundException when nothing is found, so a built
 * object always holds at least one route.
 */
package com.pellatra.by.dataClasses;

import com.google.android.gms.analytics.HitBuilders;
import com.pellatra.by.Comparators.TransitRoutesComparator;
import com.pellatra.by.common.InterCityApplication;
import com.pellatra.by.common.InterCityHelper;
import com.pellatra.by.exceptions.RouteNotFoundException;
import com.pellatra.by.jsonClasses.Gson2AllInfo;
import com.pellatra.by.jsonClasses.Gson2Carrier;
import com.pellatra.by.jsonClasses.Gson2CarrierRoute;
import com.pellatra.by.jsonClasses.Gson2RouteInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RouteAll extends RouteCommon {
    /**
     * Average length and duration of the surviving direct routes, set at the end of the
     * constructor; they stay 0 when only transit routes exist.
     */
    private Integer length=0;
    private Integer duration=0;
    /**
     * Filled while scanning, then cut down to the cheapest route per key and shuffled;
     * transitRoutes ends up holding only non-empty chunks, in sorted order.
     */
    List<RouteSingle> directRoutes = new ArrayList<>();
    List<TransitRouteChunk> transitRoutes = new ArrayList<>();


    /**
     * from and to are compared by string equality with the city lists and segment endpoints, so
     * they must be spelled exactly as in allInfo.
     */
    public RouteAll(String from, String to, Gson2AllInfo allInfo)
            throws RouteNotFoundException{
        this.from = from;
        this.to = to;
        // Groups transit candidates from all carriers under the spanning segment's endpoints
        // written in travel order as "start-end", so carriers running the same segment share one
        // TransitRouteChunk.
        Map<String, TransitRouteChunk>transitRoutesMap = new HashMap<>();
        for (Gson2Carrier carrier: allInfo.getCarriers()){
            for (Gson2CarrierRoute carrierRoute: carrier.getCarrierRoutes()){
                //search from->to
                if ((carrierRoute.getBlrCities().contains(from) &&
                        carrierRoute.getBlrCities().contains(to) &&
                        carrierRoute.getForeignCities().isEmpty())){
                   int fromIdx =  carrierRoute.getBlrCities().indexOf(from);
                   int toIdx =  carrierRoute.getBlrCities().indexOf(to);
                   // direct records whether the trip follows the stop-list order; a trip from a
                   // later stop to an earlier one uses segments stored the other way round, so the
                   // match and key below swap from and to.
                   boolean direct = true;
                   if (toIdx>fromIdx){
                       direct = true;
                   }else{
                       direct = false;
                   }
                   Gson2RouteInfo cheapestRoute = null;
                   boolean directRouteFound = false;
                   int minIdx = Math.min(fromIdx, toIdx);
                   int maxIdx = Math.max(fromIdx, toIdx);
                    // An exact segment in travel direction wins outright and stops the scan; a
                    // spanning segment picked earlier in the loop is then ignored, because
                    // directRouteFound suppresses the transit branch.
                    for (Gson2RouteInfo routeInfo: carrierRoute.getRoutes()){
                        if ((direct && from.equals(routeInfo.getFrom()) && to.equals(routeInfo.getTo()))
                         || (!direct && from.equals(routeInfo.getTo()) && to.equals(routeInfo.getFrom()))){
                            RouteSingle r = new RouteSingle(routeInfo, carrierRoute, carrier, direct, false);
                            directRoutes.add(r);
                            directRouteFound = true;
                            break;
                        }
                        // A segment spans the trip when it starts at or before the earlier stop
                        // and ends at or after the later one. With stops [A,B,C,D], from B and to
                        // C give minIdx 1 and maxIdx 2, so A-D and B-D qualify but C-D does not;
                        // among these the lowest getBlrCost wins, the first one on ties.
                        if (carrierRoute.getBlrCities().indexOf(routeInfo.getFrom())<=minIdx &&
                            carrierRoute.getBlrCities().indexOf(routeInfo.getTo())>=maxIdx){
                            if (cheapestRoute==null){
                                cheapestRoute = routeInfo;
                            }else{
                                if (routeInfo.getBlrCost()<cheapestRoute.getBlrCost()){
                                    cheapestRoute = routeInfo;
                                }
                            }
                        }
                    }
                    // Without an exact match, the cheapest spanning segment becomes this carrier
                    // route's single transit candidate; nothing is added when no segment spans the
                    // trip.
                    if (!directRouteFound && cheapestRoute!=null){
                        String key;
                        if (direct) {
                            key = cheapestRoute.getFrom() + "-" + cheapestRoute.getTo();
                        }else{
                            key = cheapestRoute.getTo() + "-" + cheapestRoute.getFrom();
                        }
                        TransitRouteChunk ch;
                        if (transitRoutesMap.containsKey(key)){
                            ch = transitRoutesMap.get(key);
                        }else{
                            ch = new TransitRouteChunk();
                            transitRoutesMap.put(key, ch);
                        }
                        ch.getRoutes().add(new RouteSingle(cheapestRoute, carrierRoute, carrier, direct, false));

                    }
                }
                //search BY->Foreign
                if ((carrierRoute.getBlrCities().contains(from) &&
                        carrierRoute.getForeignCities().contains(to))){
                    int fromIdx =  carrierRoute.getBlrCities().indexOf(from);
                    int toIdx =  carrierRoute.getForeignCities().indexOf(to);
                    Gson2RouteInfo cheapestRoute = null;
                    boolean directRouteFound = false;
                    // Exact matches must run from->to as stored; other segments qualify by the
                    // Belarusian index of their start and the foreign index of their end, which
                    // must be at or beyond the destination's.
                    for (Gson2RouteInfo routeInfo: carrierRoute.getRoutes()){
                        if (from.equals(routeInfo.getFrom()) &&  to.equals(routeInfo.getTo())){
                            RouteSingle r = new RouteSingle(routeInfo, carrierRoute, carrier, true, true);
                            directRoutes.add(r);
                            directRouteFound = true;
                            break;
                        }
                        // The segment must start at a Belarusian city at or before the departure.
                        if (carrierRoute.getBlrCities().contains(routeInfo.getFrom()) &&
                                carrierRoute.getBlrCities().indexOf(routeInfo.getFrom())<=fromIdx &&
                                carrierRoute.getForeignCities().indexOf(routeInfo.getTo())>=toIdx){
                            if (cheapestRoute==null){
                                cheapestRoute = routeInfo;
                            }else{
                                if (routeInfo.getBlrCost()<cheapestRoute.getBlrCost()){
                                    cheapestRoute = routeInfo;
                                }
                            }
                        }
                    }
                    if (!directRouteFound && cheapestRoute!=null){
                        // The key is already in travel order here, since outbound trips use
                        // segments in their stored direction.
                        String key = cheapestRoute.getFrom() + "-" + cheapestRoute.getTo();
                        TransitRouteChunk ch;
                        if (transitRoutesMap.containsKey(key)){
                            ch = transitRoutesMap.get(key);
                        }else{
                            ch = new TransitRouteChunk();
                            transitRoutesMap.put(key, ch);
                        }
                        ch.getRoutes().add(new RouteSingle(cheapestRoute, carrierRoute, carrier, true, true));

                    }
                }

                //search foreign->bel
                if ((carrierRoute.getBlrCities().contains(to) &&
                        carrierRoute.getForeignCities().contains(from))){
                    int fromIdx =  carrierRoute.getForeignCities().indexOf(from);
                    int toIdx =  carrierRoute.getBlrCities().indexOf(to);
                    Gson2RouteInfo cheapestRoute = null;
                    boolean directRouteFound = false;
                    for (Gson2RouteInfo routeInfo: carrierRoute.getRoutes()){
                        // Inbound trips reuse segments stored as Belarus-to-foreign: an exact
                        // match has getTo() equal to the foreign departure, and the RouteSingle is
                        // marked not direct so it reports its endpoints swapped.
                        if (from.equals(routeInfo.getTo()) &&  to.equals(routeInfo.getFrom())){
                            RouteSingle r = new RouteSingle(routeInfo, carrierRoute, carrier, false, true);
                            directRoutes.add(r);
                            directRouteFound = true;
                            break;
                        }
                        // The segment must reach a Belarusian city at or before the destination.
                        if (carrierRoute.getBlrCities().contains(routeInfo.getFrom()) &&
                                carrierRoute.getBlrCities().indexOf(routeInfo.getFrom())<=toIdx &&
                                carrierRoute.getForeignCities().indexOf(routeInfo.getTo())>=fromIdx){
                            if (cheapestRoute==null){
                                cheapestRoute = routeInfo;
                            }else{
                                if (routeInfo.getBlrCost()<cheapestRoute.getBlrCost()){
                                    cheapestRoute = routeInfo;
                                }
                            }
                        }
                    }
                    if (!directRouteFound && cheapestRoute!=null){
                        // Written foreign end first so the key follows the trip's direction rather
                        // than the segment's stored one.
                        String key = cheapestRoute.getTo() + "-" + cheapestRoute.getFrom();
                        TransitRouteChunk ch;
                        if (transitRoutesMap.containsKey(key)){
                            ch = transitRoutesMap.get(key);
                        }else{
                            ch = new TransitRouteChunk();
                            transitRoutesMap.put(key, ch);
                        }
                        ch.getRoutes().add(new RouteSingle(cheapestRoute, carrierRoute, carrier, false, true));

                    }
                }

            }
        }
        // find the cheapest for every direct carrier
        Map<CarrierWithFeatures, RouteSingle>bestRoutes = new HashMap<>();
        // bestRoutes keeps, per CarrierWithFeatures key built from each route, the route with the
        // lowest getBlrCost. A later route replaces the stored one only when strictly cheaper, so
        // direct routes, scanned first, win ties against transit ones; costs 30 direct and 25
        // transit under one key leave the transit route.
        for (RouteSingle r: directRoutes){
            CarrierWithFeatures c = new CarrierWithFeatures(r);
            if (bestRoutes.containsKey(c)){
                if (r.getRouteInfo().getBlrCost()<bestRoutes.get(c).getRouteInfo().getBlrCost()){
                    bestRoutes.remove(c);
                    bestRoutes.put(c, r);
                }
            }else{
                bestRoutes.put(c, r);
            }
        }
        // find the cheapest for every transit carrier
        for (TransitRouteChunk ch: transitRoutesMap.values()){
            // Chunks come out of a HashMap in unspecified order, so which of two equal-cost
            // transit routes under one key survives depends on that order.
            for (RouteSingle r: ch.getRoutes()){
                CarrierWithFeatures c = new CarrierWithFeatures(r);
                if (bestRoutes.containsKey(c)){
                    if (r.getRouteInfo().getBlrCost()<bestRoutes.get(c).getRouteInfo().getBlrCost()){
                        bestRoutes.remove(c);
                        bestRoutes.put(c, r);
                    }
                }else{
                    bestRoutes.put(c, r);
                }
            }

        }

        //now clean other routes and make  randomSort on the cheapest routes
        List<RouteSingle> tmpList = new ArrayList<>();
        for (RouteSingle r: directRoutes){
            CarrierWithFeatures c = new CarrierWithFeatures(r);
            // The identity check keeps a route only if it is the exact object chosen above, so
            // each key leaves a single route across the direct list and all chunks.
            if (bestRoutes.get(c) == r){
                tmpList.add(r);
            }
        }

        // addAll copies the elements, so clearing tmpList for the chunks below does not empty
        // directRoutes.
        directRoutes.clear();
        directRoutes.addAll(tmpList);
        InterCityHelper.makeRoutesRandomSortWithWeight(directRoutes);

        for (TransitRouteChunk ch: transitRoutesMap.values()){
            tmpList.clear();
            for (RouteSingle r: ch.getRoutes()){
                CarrierWithFeatures c = new CarrierWithFeatures(r);
                if (bestRoutes.get(c) == r){
                    tmpList.add(r);
                }
            }
            ch.getRoutes().clear();
            ch.getRoutes().addAll(tmpList);
            //make chunk only when at leasy on transit route is in this chunk
            if (!ch.getRoutes().isEmpty()) {
                // minCost is recomputed after filtering so it reflects only the surviving routes;
                // without this call the chunk keeps its initial sentinel.
                ch.updateMinCost();
                InterCityHelper.makeRoutesRandomSortWithWeight(ch.getRoutes());
                transitRoutes.add(ch);
            }

        }

        // Ordering comes from TransitRoutesComparator; every chunk's minCost is already set by
        // this point.
        Collections.sort(transitRoutes, new TransitRoutesComparator());


        // When nothing was found, a Google Analytics event naming the city pair is sent if a
        // tracker exists, and the exception then aborts construction.
        if (directRoutes.isEmpty() && transitRoutes.isEmpty()){
            if( InterCityApplication.instance().getTracker()!=null) {
                InterCityApplication.instance().getTracker().send(new HitBuilders.EventBuilder()
                        .setCategory("Route not found")
                        .setAction(from + " - " + to)
                        .build());
            }
            throw new RouteNotFoundException();
        }
        // Integer means over direct routes only, e.g. lengths 100 and 151 give 251/2 = 125, with
        // the remainder dropped.
        length = 0;
        duration = 0;
        if (!directRoutes.isEmpty()){
            for (RouteSingle r: directRoutes){
                length += r.getRouteInfo().getLength();
                duration += r.getRouteInfo().getDuration();
            };
            length/=directRoutes.size();
            duration/=directRoutes.size();
        }

    }

    public Integer getLength() {
        return length;
    }

    public Integer getDuration() {
        return duration;
    }

    public List<RouteSingle> getDirectRoutes() {
        return directRoutes;
    }

    public List<TransitRouteChunk> getTransitRoutes() {
        return transitRoutes;
    }

    /**
     * Gathers carriers from direct routes and from every transit chunk; duplicates collapse
     * according to Gson2Carrier's equals and hashCode.
     */
    @Override
    public Set<Gson2Carrier> getAllCarriers() {
        Set<Gson2Carrier> carriers = new HashSet<>();
        for (RouteSingle r: getDirectRoutes()){
            carriers.add(r.getCarrier());
        }
        for (TransitRouteChunk ch: getTransitRoutes()){
            for (RouteSingle r: ch.getRoutes()){
                carriers.add(r.getCarrier());
            }
        }
        return carriers;
    }

    /**
     * Returns true at the first direct or transit route with a non-null schedule, checking direct
     * routes first, and false when there is none.
     */
    @Override
    public boolean hasSchedule() {
        for (RouteSingle r: getDirectRoutes()){
            if (r.getRouteInfo().getInfoSchedule()!=null){
                return true;
            }
        }
        for (TransitRouteChunk ch: getTransitRoutes()){
            for (RouteSingle r: ch.getRoutes()){
                if (r.getRouteInfo().getInfoSchedule()!=null){
                    return true;
                }
            }
        }
        return false;
    }
}
