/*
 * Sorts middle chunks by ascending minimum cost; chunks with equal cost compare as 0, so a stable
 * sort keeps their existing order.
 */
package com.pellatra.by.Comparators;

import com.pellatra.by.dataClasses.MiddleChunkForLong;

import java.util.Comparator;

public class MiddleChunkComparator implements Comparator<MiddleChunkForLong>{

    @Override
    public int compare(MiddleChunkForLong lhs, MiddleChunkForLong rhs) {
        int result = 0;

        if (lhs.getMinCost() < rhs.getMinCost()) {
            result = -1;
        } else if (lhs.getMinCost() > rhs.getMinCost()) {
            result = 1;
        }

        return result;
    }
}
