/*
 * Callback that hands a from/to route pair to its implementer.
 */
package com.pellatra.by.Interfaces;

import com.pellatra.by.jsonClasses.GsonRouteFT;

public interface FromToListener {
    void setFromTo(GsonRouteFT ft);
}
