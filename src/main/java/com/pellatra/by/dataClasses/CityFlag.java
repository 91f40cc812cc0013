/*
 * Pairs a city name with an integer country flag and a long-route marker, and prints as the bare
 * city name.
 */
package com.pellatra.by.dataClasses;

/**
 * Equality and the hash code look only at the city name; countryFlag and longRoute are ignored.
 */
public class CityFlag {
    private String city;
    private int countryFlag;
    private boolean longRoute = false;

    public CityFlag(String city, int countryFlag) {
        this.city = city;
        this.countryFlag = countryFlag;
        longRoute = false;
    }

    public CityFlag(String city, int countryFlag, boolean longRoute) {
        this.city = city;
        this.countryFlag = countryFlag;
        this.longRoute = longRoute;
    }

    public String getCity() {
        return city;
    }

    public int getCountryFlag() {
        return countryFlag;
    }

    public boolean isLongRoute() {
        return longRoute;
    }

    @Override
    public String toString() {
        return city;
    }

    @Override
    public boolean equals(Object o) {
        boolean equals = false;
        if (o instanceof CityFlag) {
            CityFlag cf = (CityFlag) o;
            // The receiver's city must be non-null here, while hashCode maps a null city to 0.
            equals = this.city.equals(cf.getCity());
        }
        return equals;
    }

    @Override
    public int hashCode() {
        // Hashing on city alone matches equals, so a set or map keyed by CityFlag keeps one entry
        // per city name whatever the flags are.
        return city != null ? city.hashCode() : 0;
    }
}
