/*
 * Callback that tells a listener all data has finished loading.
 */
package com.pellatra.by.Interfaces;

public interface AllDataLoadedListener {
    void allDataLoaded();
}
