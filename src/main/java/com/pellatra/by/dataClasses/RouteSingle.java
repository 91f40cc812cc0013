/*
 * Wraps one timetable segment with the carrier and carrier route it came from, plus flags telling
 * whether the trip runs in the segment's stored direction and whether it crosses into the
 * foreign-city list.
 */
package com.pellatra.by.dataClasses;

import com.pellatra.by.jsonClasses.Gson2Carrier;
import com.pellatra.by.jsonClasses.Gson2CarrierRoute;
import com.pellatra.by.jsonClasses.Gson2RouteInfo;

import java.io.Serializable;

public class RouteSingle implements Serializable {
    private Gson2RouteInfo routeInfo;
    private Gson2Carrier carrier;
    private Gson2CarrierRoute carrierRoute;
    private boolean direct;
    private boolean foreign = false;

    public RouteSingle(Gson2RouteInfo routeInfo, Gson2CarrierRoute carrierRoute, Gson2Carrier carrier, boolean direct, boolean foreign) {
        this.routeInfo = routeInfo;
        this.carrier = carrier;
        this.carrierRoute = carrierRoute;
        this.direct = direct;
        this.foreign = foreign;
    }
    public Gson2RouteInfo getRouteInfo() {
        return routeInfo;
    }

    public Gson2Carrier getCarrier() {
        return carrier;
    }

    public boolean isDirect() {
        return direct;
    }

    public boolean isForeign() {
        return foreign;
    }

    public Gson2CarrierRoute getCarrierRoute() {
        return carrierRoute;
    }

    /**
     * When direct is false the stored endpoints are swapped: a segment stored as A to B that
     * serves a trip starting at B returns B here and A from getTo.
     */
    public String getFrom(){
        return direct?routeInfo.getFrom():routeInfo.getTo();
    }

    public String getTo(){
        return direct?routeInfo.getTo():routeInfo.getFrom();
    }

}
