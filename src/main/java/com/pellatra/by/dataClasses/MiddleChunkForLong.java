/*
 * Holds one transfer option start→middle→end as two lists of candidate legs plus minCost, the
 * cheapest start-middle blrCost added to the cheapest middle-end blrCost. Callers fill the lists
 * through the getters, then call removeRepeated and updateMinCost. removeRepeated keeps only the
 * cheapest leg for each CarrierWithFeatures key without reordering the list, and updateMinCost
 * recomputes the cost from whatever the lists hold.
 */
package com.pellatra.by.dataClasses;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MiddleChunkForLong implements Serializable {
    /**
     * 1000000000 marks "no cost"; it stays whenever a side is empty or no leg costs less than it.
     */
    private int minCost = 1000000000;
    private String start;
    private String middle;
    private String end;
    private List<RouteSingle> startMiddleRoutes = new ArrayList<RouteSingle>();
    private List<RouteSingle> middleEndRoutes = new ArrayList<RouteSingle>();

    public MiddleChunkForLong(String start, String middle, String end) {
        this.start = start;
        this.middle = middle;
        this.end = end;
    }

    public List<RouteSingle> getStartMiddleRoutes() {
        return startMiddleRoutes;
    }

    public List<RouteSingle> getMiddleEndRoutes() {
        return middleEndRoutes;
    }

    public int getMinCost() {
        return minCost;
    }

    public String getStart() {
        return start;
    }

    public String getMiddle() {
        return middle;
    }

    public String getEnd() {
        return end;
    }

    public void updateMinCost() {
        this.minCost = 1000000000;
        int minStartMiddle = 1000000000;
        int minMiddleEnd = 1000000000;

        for (RouteSingle r: this.startMiddleRoutes) {
            if (r.getRouteInfo().getBlrCost() < minStartMiddle) {
                minStartMiddle = r.getRouteInfo().getBlrCost();
            }
        }
        for (RouteSingle r: this.middleEndRoutes) {
            if (r.getRouteInfo().getBlrCost() < minMiddleEnd) {
                minMiddleEnd = r.getRouteInfo().getBlrCost();
            }
        }

        // E.g. start-middle costs 30 and 20 with a middle-end cost of 50 give 70; with
        // middleEndRoutes empty, minCost stays at the sentinel.
        if (minStartMiddle < 1000000000 && minMiddleEnd < 1000000000) {
            this.minCost = minStartMiddle + minMiddleEnd;
        }
    }

    public void removeRepeated() {
        removeRepeatedFromList(startMiddleRoutes);
        removeRepeatedFromList(middleEndRoutes);
    }

    private void removeRepeatedFromList(List<RouteSingle> singleRoutesList) {
        // Keys match on carrier plus the shop and airport flags, so legs from one carrier with
        // different flags survive separately.
        Map<CarrierWithFeatures, RouteSingle> carrierRouteMap = new HashMap<CarrierWithFeatures, RouteSingle>();
        for (RouteSingle r: singleRoutesList) {
            CarrierWithFeatures carrierWithFeatures = new CarrierWithFeatures(r);
            if (carrierRouteMap.containsKey(carrierWithFeatures)) {
                // Only a strictly lower cost replaces the stored leg, so on a tie the first one
                // seen stays.
                if (r.getRouteInfo().getBlrCost() < carrierRouteMap.get(carrierWithFeatures).getRouteInfo().getBlrCost()) {
                    carrierRouteMap.remove(carrierWithFeatures);
                    carrierRouteMap.put(carrierWithFeatures, r);
                }
            } else {
                carrierRouteMap.put(carrierWithFeatures, r);
            }
        }
        List<RouteSingle> newRoutes = new ArrayList<RouteSingle>();
        for (RouteSingle r: singleRoutesList) {
            // Identity comparison keeps exactly the chosen instance in its original position; e.g.
            // carrier legs costing 40 then 25 leave only the 25 leg.
            if (carrierRouteMap.get(new CarrierWithFeatures(r)) == r) {
                newRoutes.add(r);
            }
        }
        singleRoutesList.clear();
        singleRoutesList.addAll(newRoutes);
    }
}
