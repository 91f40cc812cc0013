/*
 * Pairs a route's carrier with two flags, shop and airport. Each flag is set when either the
 * carrier's own features or the route's features hold the matching Boolean as true. Equality
 * compares the carrier and both flags, and the constant hash code puts every instance in one
 * bucket, so hashed collections match keys by equals alone.
 */
package com.pellatra.by.dataClasses;

import com.pellatra.by.jsonClasses.Gson2Carrier;

public class CarrierWithFeatures {
    private Gson2Carrier carrier;
    private boolean shop;
    private boolean airport;

    /**
     * The constructor dereferences r.getCarrier() and r.getCarrierRoute() without checks, so
     * neither may be null; null feature objects or null Booleans just leave a flag false.
     */
    public CarrierWithFeatures(RouteSingle r) {
        this.carrier = r.getCarrier();
        if (r.getCarrier().getCarrierFeatures() != null) {
            if (r.getCarrier().getCarrierFeatures().getShopTour() != null && r.getCarrier().getCarrierFeatures().getShopTour()) {
                shop = true;
            }
        }
        // Route features can only turn a flag on, never clear it; e.g. carrier shopTour false with
        // route shopTour true gives shop true.
        if (r.getCarrierRoute().getRouteFeatures() != null) {
            if (r.getCarrierRoute().getRouteFeatures().getShopTour() != null && r.getCarrierRoute().getRouteFeatures().getShopTour()) {
                shop = true;
            }
        }
        if (r.getCarrier().getCarrierFeatures() != null) {
            if (r.getCarrier().getCarrierFeatures().getTransferAirport() != null && r.getCarrier().getCarrierFeatures().getTransferAirport()) {
                airport = true;
            }
        }
        if (r.getCarrierRoute().getRouteFeatures() != null) {
            if (r.getCarrierRoute().getRouteFeatures().getTransferAirport() != null && r.getCarrierRoute().getRouteFeatures().getTransferAirport()) {
                airport = true;
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        boolean result;
        if (o instanceof CarrierWithFeatures) {
            CarrierWithFeatures oc = (CarrierWithFeatures) o;
            result = this.carrier.equals(oc.carrier) && this.shop == oc.shop && this.airport == oc.airport;
        } else {
            // Any object that is not a CarrierWithFeatures falls back to Object identity.
            result = super.equals(o);
        }
        return result;
    }

    @Override
    public int hashCode() {
        //чтобы всегда вызывался equals()
        return 0;
    }
}
