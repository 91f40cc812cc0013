/*
 * Holds transit routes sharing one spanning segment and caches their lowest getBlrCost for
 * sorting.
 */
package com.pellatra.by.dataClasses;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TransitRouteChunk implements Serializable {
    /**
     * Sentinel of one billion until updateMinCost runs; a chunk with no routes keeps it even after
     * the call.
     */
    private int minCost = 1000000000;
    private List<RouteSingle> routes = new ArrayList<>();

    public int getMinCost() {
        return minCost;
    }

    public List<RouteSingle> getRoutes() {
        return routes;
    }

    public void updateMinCost(){
        minCost = 1000000000;
        for (RouteSingle r: routes){
            if (r.getRouteInfo().getBlrCost()<minCost){
                minCost = r.getRouteInfo().getBlrCost();
            }
        }
    }
}
