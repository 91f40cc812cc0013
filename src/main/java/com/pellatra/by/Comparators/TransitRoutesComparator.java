/*
 * Orders transit route chunks by ascending minimum cost, e.g. costs 3 and 5 give -1; equal costs
 * return 0 and keep their relative order under a stable sort.
 */
package com.pellatra.by.Comparators;

import com.pellatra.by.dataClasses.TransitRouteChunk;

import java.util.Comparator;

public class TransitRoutesComparator implements Comparator<TransitRouteChunk> {

    @Override
    public int compare(TransitRouteChunk lhs, TransitRouteChunk rhs) {
        int result = 0;

        if (lhs.getMinCost() < rhs.getMinCost()) {
        	result = -1;
        } else if (lhs.getMinCost() > rhs.getMinCost()) {
        	result = 1;
        }

        return result;
    }
}
