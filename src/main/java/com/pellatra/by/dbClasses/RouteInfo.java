package com.pellatra.by.dbClasses;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * A route between two cities within a carrier route, with lazily loaded costs; the costs need an
 * attached DAO session.
 */
public class RouteInfo {

    private Long id;
    private String from;
    private String to;
    private Integer length;
    private Integer duration;
    /**
     * Foreign key that RouteInfoDao._queryCarrierRoute_Routes matches on.
     */
    private Long carrierRouteId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient RouteInfoDao myDao;

    /**
     * null means not loaded yet. getCosts fills it and resetCosts clears it again.
     */
    private List<Cost> costs;

    public RouteInfo() {
    }

    public RouteInfo(Long id) {
        this.id = id;
    }

    public RouteInfo(Long id, String from, String to, Integer length, Integer duration, Long carrierRouteId) {
        this.id = id;
        this.from = from;
        this.to = to;
        this.length = length;
        this.duration = duration;
        this.carrierRouteId = carrierRouteId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, so delete, update and refresh then throw DaoException.
        myDao = daoSession != null ? daoSession.getRouteInfoDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public Integer getLength() {
        return length;
    }

    public void setLength(Integer length) {
        this.length = length;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public Long getCarrierRouteId() {
        return carrierRouteId;
    }

    public void setCarrierRouteId(Long carrierRouteId) {
        this.carrierRouteId = carrierRouteId;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Cost> getCosts() {
        // The query runs outside the lock. If two threads load at once, only the first list stored
        // is kept, and both callers return that one.
        if (costs == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CostDao targetDao = daoSession.getCostDao();
            // Uses id as it is at the first call. Changing id later does not reload until
            // resetCosts. A null id, before insert, matches no costs.
            List<Cost> costsNew = targetDao._queryRouteInfo_Costs(id);
            synchronized (this) {
                if(costs == null) {
                    costs = costsNew;
                }
            }
        }
        return costs;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetCosts() {
        // Synchronized on the same lock getCosts uses when storing, so a reset cannot land between
        // its check and its store.
        costs = null;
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
