/*
 * Callback telling a listener that its data provider has been updated.
 */
package com.pellatra.by.Interfaces;

public interface AllDataUpdatedListener {
    void allDataProviderUpdated();
}
