package com.pellatra.by.dbClasses;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * An entity with a lazily loaded features relation and lazily loaded phone and route lists; all of
 * these need an attached DAO session.
 */
public class Carrier {

    private Long id;
    private String carrierTitle;
    private Integer weight;
    private Long featuresId;
    /** Used to resolve relations */
    private transient DaoSession daoSession;

    private Feature carrierFeatures;

    /** Used for active entity operations. */
    private transient CarrierDao myDao;

    private Long carrierFeatures__resolvedKey;

    private List<Phone> carrierPhones;
    private List<CarrierRoute> carrierRoutes;

    public Carrier() {
    }

    public Carrier(Long id) {
        this.id = id;
    }

    public Carrier(Long id, String carrierTitle, Integer weight, Long featuresId) {
        this.id = id;
        this.carrierTitle = carrierTitle;
        this.weight = weight;
        this.featuresId = featuresId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Detaching with null also clears the DAO, so delete, update and refresh then throw.
        myDao = daoSession != null ? daoSession.getCarrierDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCarrierTitle() {
        return carrierTitle;
    }

    public void setCarrierTitle(String carrierTitle) {
        this.carrierTitle = carrierTitle;
    }

    public Integer getWeight() {
        return weight;
    }

    public void setWeight(Integer weight) {
        this.weight = weight;
    }

    public Long getFeaturesId() {
        return featuresId;
    }

    public void setFeaturesId(Long featuresId) {
        this.featuresId = featuresId;
    }

    /** To-one relationship, resolved on first access. */
    public Feature getCarrierFeatures() {
        Long __key = this.featuresId;
        // The features are reloaded whenever featuresId has changed since the last load, not only
        // on first access.
        if (carrierFeatures__resolvedKey == null || !carrierFeatures__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new de.greenrobot.dao.DaoException("Entity is detached from DAO context");
            }
            FeatureDao targetDao = daoSession.getFeatureDao();
            // The load runs outside the lock, so two threads may both load, and the last one to
            // write wins.
            Feature carrierFeaturesNew = targetDao.load(__key);
            synchronized (this) {
                carrierFeatures = carrierFeaturesNew;
            	carrierFeatures__resolvedKey = __key;
            }
        }
        return carrierFeatures;
    }

    public void setCarrierFeatures(Feature carrierFeatures) {
        synchronized (this) {
            this.carrierFeatures = carrierFeatures;

            // The stored key is set together with the object, so the next getter call does not
            // reload it.
            featuresId = carrierFeatures == null ? null : carrierFeatures.getId();
            // Id is still null if not inserted yet, use pk to make carrierFeatures__resolvedKey consistent
            carrierFeatures__resolvedKey = featuresId;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Phone> getCarrierPhones() {
        if (carrierPhones == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PhoneDao targetDao = daoSession.getPhoneDao();
            // A null id matches no rows, which gives an empty list.
            List<Phone> carrierPhonesNew = targetDao._queryCarrier_CarrierPhones(id);
            synchronized (this) {
                // A second check under the lock keeps the first list loaded; a list loaded in
                // parallel by another thread is dropped.
                if(carrierPhones == null) {
                    carrierPhones = carrierPhonesNew;
                }
            }
        }
        return carrierPhones;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetCarrierPhones() {
        carrierPhones = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<CarrierRoute> getCarrierRoutes() {
        if (carrierRoutes == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CarrierRouteDao targetDao = daoSession.getCarrierRouteDao();
            // The list is cached until resetCarrierRoutes; later changes to the database are not
            // seen before then.
            List<CarrierRoute> carrierRoutesNew = targetDao._queryCarrier_CarrierRoutes(id);
            synchronized (this) {
                if(carrierRoutes == null) {
                    carrierRoutes = carrierRoutesNew;
                }
            }
        }
        return carrierRoutes;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetCarrierRoutes() {
        carrierRoutes = null;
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
