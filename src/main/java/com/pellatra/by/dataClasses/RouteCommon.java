/*
 * Base for route results that hold the searched city pair; its defaults of no carriers and no
 * schedule are replaced by subclasses such as RouteAll.
 */
package com.pellatra.by.dataClasses;

import com.pellatra.by.common.CommonConstants;
import com.pellatra.by.jsonClasses.Gson2Carrier;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class RouteCommon implements Serializable {
    protected String from;
    protected String to;

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    /**
     * Picks the arrow constant by runtime subclass, checking RouteAll first; any other subclass or
     * a plain RouteCommon gets "-".
     */
    public String arrowForFromTo(){
        if (this instanceof RouteAll){
            return CommonConstants.FROM_TO_ARROW;
        }if (this instanceof LongRouteAll){
            return CommonConstants.LONG_FROM_TO_ARROW;
        }

        return "-";
    }

    public Set<Gson2Carrier> getAllCarriers() {
        return new HashSet<>();
    }

    public boolean hasSchedule(){
        return false;
    }
}
