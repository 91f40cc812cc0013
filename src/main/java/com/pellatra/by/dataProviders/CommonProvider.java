/*
 * Process-wide holder that loads AllDataProvider on a background thread, tells listeners when
 * loading finishes, then starts a web update on another thread. A replacement provider set through
 * setNewAllDataProvider is announced to the update listeners on the caller's thread. The provider
 * field is volatile so readers on any thread see the latest reference; it is null until the first
 * load finishes.
 */
package com.pellatra.by.dataProviders;

import com.pellatra.by.Interfaces.AllDataLoadedListener;
import com.pellatra.by.Interfaces.AllDataUpdatedListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CommonProvider {

    private volatile AllDataProvider allDataProvider;
    private UpdateCenter updateCenter;
    private SharedProvider sharedProvider;
    private List<AllDataLoadedListener> loadListeners;
    private List<AllDataUpdatedListener> updatedListeners;

    private CommonProvider() {
        sharedProvider = new SharedProvider();
        updateCenter = new UpdateCenter();
        // Screens add and remove themselves on the main thread while loaders call the lists.
        loadListeners = new CopyOnWriteArrayList<>();
        updatedListeners = new CopyOnWriteArrayList<>();
    }

    /**
     * Created during class initialisation, which also creates the SharedProvider and UpdateCenter.
     */
    public static CommonProvider instance = new CommonProvider();

    public void addLoadListener(AllDataLoadedListener toAdd) {
        loadListeners.add(toAdd);
    }

    public void removeLoadListener(AllDataLoadedListener toRemove) {
        loadListeners.remove(toRemove);
    }

    public void addUpdatedListener(AllDataUpdatedListener toAdd) {
        updatedListeners.add(toAdd);
    }

    public void removeUpdatedListener(AllDataUpdatedListener toRemove) {
        updatedListeners.remove(toRemove);
    }

    public AllDataProvider getAllDataProvider() {
        return allDataProvider;
    }

    /**
     * Listeners run synchronously on the calling thread, after the new reference is already
     * visible.
     */
    public void setNewAllDataProvider(AllDataProvider newAllDataProvider) {
        allDataProvider = newAllDataProvider;
        for (AllDataUpdatedListener l : updatedListeners) {
            l.allDataProviderUpdated();
        }
    }

    /**
     * Does nothing until a provider has been loaded. Otherwise each call starts a new thread.
     */
    public void tryUpdateAllInfoFromWeb() {
        if (allDataProvider != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    updateCenter.updateAllInfoFromWeb();
                }
            }).start();
        }
    }

    /**
     * synchronized covers only thread creation, so every call starts a separate load. Load
     * listeners run on that background thread, followed by the web update attempt.
     */
    public synchronized void StartLoadAllData() {
        final Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                allDataProvider = new AllDataProvider();
                for (AllDataLoadedListener l : loadListeners) {
                    l.allDataLoaded();
                }
                tryUpdateAllInfoFromWeb();
            }
        });
        thread.start();
    }

    public SharedProvider getSharedProvider() {
        return sharedProvider;
    }

}
