package com.pellatra.by.common;

/**
 * Arrows shown between two cities: a direct route, and a route through a middle city.
 */
public class CommonConstants {
    public static final String FROM_TO_ARROW = "\u2192";
    public static final String LONG_FROM_TO_ARROW = "\u21e2";
}
