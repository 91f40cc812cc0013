/*
 * Orders city flags so entries that are not long routes come before long-route ones. Within each
 * group, cities whose info has country id "BLR" lead, then larger sizes, then names
 * alphabetically. Info is looked up by city name in the map kept from the constructor.
 */
package com.pellatra.by.Comparators;

import com.pellatra.by.dataClasses.CityFlag;
import com.pellatra.by.jsonClasses.Gson2CityInfo;

import java.util.Comparator;
import java.util.Map;

public class CitySizeComparator implements Comparator<CityFlag> {

    private Map<String, Gson2CityInfo> citiesSizes = null;

    @Override
    public int compare(CityFlag lhs, CityFlag rhs) {
        int result = 1;
        Integer leftSize = 1;
        Integer rightSize = 1;

        boolean lBlr = false;
        boolean rBlr = false;
        boolean lLong = lhs.isLongRoute();
        boolean rLong = rhs.isLongRoute();

        // Long-route status decides first; the city info is consulted only when both sides match.
        if (lLong && !rLong) {
            result = 1;
        } else if (!lLong && rLong) {
            result = -1;
        } else {
            // A city missing from the map counts as size 1 and not "BLR".
            Gson2CityInfo leftInfo = citiesSizes.get(lhs.getCity());
            if (leftInfo != null) {
                leftSize = leftInfo.getSize();
                if (leftInfo.getCountryId() != null && leftInfo.getCountryId().equals("BLR")) {
                    lBlr = true;
                }
            }
            Gson2CityInfo rightInfo = citiesSizes.get(rhs.getCity());
            if (rightInfo != null) {
                rightSize = rightInfo.getSize();
                if (rightInfo.getCountryId() != null && rightInfo.getCountryId().equals("BLR")) {
                    rBlr = true;
                }
            }
            if (lBlr && !rBlr) {
                result = -1;
            } else if (rBlr && !lBlr) {
                result = 1;
            } else {
                if (leftSize.equals(rightSize)) {
                    result = (lhs.getCity()).compareTo(rhs.getCity());
                } else {
                    // Reversed order puts bigger cities first: sizes 500 vs 200 give
                    // 200.compareTo(500) < 0, so the left city sorts earlier.
                    result = rightSize.compareTo(leftSize);
                }
            }
        }
        return result;
    }

    public CitySizeComparator(Map<String, Gson2CityInfo> citiesSizes) {
        this.citiesSizes = citiesSizes;
    }
}
