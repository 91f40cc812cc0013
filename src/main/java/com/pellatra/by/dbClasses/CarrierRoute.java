package com.pellatra.by.dbClasses;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * A route of a carrier, optionally tied to a foreign country, with lazily loaded features, phones
 * and route infos.
 */
public class CarrierRoute {

    private Long id;
    private String foreignCountryId;
    private Long featuresId;
    private Long carrierId;
    /** Used to resolve relations */
    private transient DaoSession daoSession;

    private Feature routeFeatures;

    /** Used for active entity operations. */
    private transient CarrierRouteDao myDao;

    private Long routeFeatures__resolvedKey;

    private List<Phone> routePhones;
    private List<RouteInfo> routes;

    public CarrierRoute() {
    }

    public CarrierRoute(Long id) {
        this.id = id;
    }

    public CarrierRoute(Long id, String foreignCountryId, Long featuresId, Long carrierId) {
        this.id = id;
        this.foreignCountryId = foreignCountryId;
        this.featuresId = featuresId;
        this.carrierId = carrierId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity and disables delete, update and refresh.
        myDao = daoSession != null ? daoSession.getCarrierRouteDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getForeignCountryId() {
        return foreignCountryId;
    }

    public void setForeignCountryId(String foreignCountryId) {
        this.foreignCountryId = foreignCountryId;
    }

    public Long getFeaturesId() {
        return featuresId;
    }

    public void setFeaturesId(Long featuresId) {
        this.featuresId = featuresId;
    }

    public Long getCarrierId() {
        return carrierId;
    }

    public void setCarrierId(Long carrierId) {
        this.carrierId = carrierId;
    }

    /** To-one relationship, resolved on first access. */
    public Feature getRouteFeatures() {
        Long __key = this.featuresId;
        // A change to featuresId causes the next call to reload; a null key is loaded and cached
        // like any other key.
        if (routeFeatures__resolvedKey == null || !routeFeatures__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new de.greenrobot.dao.DaoException("Entity is detached from DAO context");
            }
            FeatureDao targetDao = daoSession.getFeatureDao();
            // The database read happens outside the lock; concurrent callers may each load, and
            // the last write is kept.
            Feature routeFeaturesNew = targetDao.load(__key);
            synchronized (this) {
                routeFeatures = routeFeaturesNew;
            	routeFeatures__resolvedKey = __key;
            }
        }
        return routeFeatures;
    }

    public void setRouteFeatures(Feature routeFeatures) {
        synchronized (this) {
            this.routeFeatures = routeFeatures;

            // Setting the object also sets the foreign key and the resolved key, so the getter's
            // cache stays consistent.
            featuresId = routeFeatures == null ? null : routeFeatures.getId();
            // Id is still null if not inserted yet, use pk to make routeFeatures__resolvedKey consistent
            routeFeatures__resolvedKey = featuresId;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Phone> getRoutePhones() {
        if (routePhones == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PhoneDao targetDao = daoSession.getPhoneDao();
            List<Phone> routePhonesNew = targetDao._queryCarrierRoute_RoutePhones(id);
            synchronized (this) {
                // Only the first loaded list is kept, so every caller sees the same list instance
                // until reset.
                if(routePhones == null) {
                    routePhones = routePhonesNew;
                }
            }
        }
        return routePhones;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetRoutePhones() {
        routePhones = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<RouteInfo> getRoutes() {
        if (routes == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            RouteInfoDao targetDao = daoSession.getRouteInfoDao();
            // The cached list is not updated when rows change; call resetRoutes to see new rows.
            List<RouteInfo> routesNew = targetDao._queryCarrierRoute_Routes(id);
            synchronized (this) {
                if(routes == null) {
                    routes = routesNew;
                }
            }
        }
        return routes;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetRoutes() {
        routes = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

}
