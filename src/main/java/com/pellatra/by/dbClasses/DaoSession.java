/*
 * Builds one greenDAO session over a single SQLiteDatabase that owns seven DAOs, one per entity
 * type. The constructor clones each DAO's shared config from the passed map, gives the clone an
 * identity scope of the requested type, creates the DAO on it and registers it under its entity
 * class. Callers get DAOs through the getters, and clear() empties the per-entity caches held in
 * those cloned configs.
 */
package com.pellatra.by.dbClasses;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {


    /**
     * The cloned configs are kept as fields because clear() reaches each identity scope through
     * them.
     */
    private final DaoConfig cityInfoDaoConfig;
    private final DaoConfig costDaoConfig;
    private final DaoConfig phoneDaoConfig;
    private final DaoConfig featureDaoConfig;
    private final DaoConfig routeInfoDaoConfig;
    private final DaoConfig carrierRouteDaoConfig;
    private final DaoConfig carrierDaoConfig;

    private final CityInfoDao cityInfoDao;
    private final CostDao costDao;
    private final PhoneDao phoneDao;
    private final FeatureDao featureDao;
    private final RouteInfoDao routeInfoDao;
    private final CarrierRouteDao carrierRouteDao;
    private final CarrierDao carrierDao;

    /**
     * The map must hold an entry for each of the seven DAO classes; a missing key makes get return
     * null, and the clone call then throws a NullPointerException.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
    daoConfigMap) {
        super(db);

        // Cloning before initIdentityScope gives this session its own scope and leaves the config
        // in the shared map untouched for other sessions.
        cityInfoDaoConfig = daoConfigMap.get(CityInfoDao.class).clone();
        cityInfoDaoConfig.initIdentityScope(type);

        costDaoConfig = daoConfigMap.get(CostDao.class).clone();
        costDaoConfig.initIdentityScope(type);

        phoneDaoConfig = daoConfigMap.get(PhoneDao.class).clone();
        phoneDaoConfig.initIdentityScope(type);

        featureDaoConfig = daoConfigMap.get(FeatureDao.class).clone();
        featureDaoConfig.initIdentityScope(type);

        routeInfoDaoConfig = daoConfigMap.get(RouteInfoDao.class).clone();
        routeInfoDaoConfig.initIdentityScope(type);

        carrierRouteDaoConfig = daoConfigMap.get(CarrierRouteDao.class).clone();
        carrierRouteDaoConfig.initIdentityScope(type);

        carrierDaoConfig = daoConfigMap.get(CarrierDao.class).clone();
        carrierDaoConfig.initIdentityScope(type);

        // Each DAO gets its config only after the scope is set up on it, and gets this session as
        // its owner.
        cityInfoDao = new CityInfoDao(cityInfoDaoConfig, this);
        costDao = new CostDao(costDaoConfig, this);
        phoneDao = new PhoneDao(phoneDaoConfig, this);
        featureDao = new FeatureDao(featureDaoConfig, this);
        routeInfoDao = new RouteInfoDao(routeInfoDaoConfig, this);
        carrierRouteDao = new CarrierRouteDao(carrierRouteDaoConfig, this);
        carrierDao = new CarrierDao(carrierDaoConfig, this);

        // Registering maps each entity class to its DAO, so the inherited generic session methods
        // can find the right DAO for an entity object.
        registerDao(CityInfo.class, cityInfoDao);
        registerDao(Cost.class, costDao);
        registerDao(Phone.class, phoneDao);
        registerDao(Feature.class, featureDao);
        registerDao(RouteInfo.class, routeInfoDao);
        registerDao(CarrierRoute.class, carrierRouteDao);
        registerDao(Carrier.class, carrierDao);
    }
    
    /**
     * Drops every cached entity from all seven identity scopes, so later loads read fresh rows
     * from the database instead of returning objects cached earlier.
     */
    public void clear() {
        cityInfoDaoConfig.getIdentityScope().clear();
        costDaoConfig.getIdentityScope().clear();
        phoneDaoConfig.getIdentityScope().clear();
        featureDaoConfig.getIdentityScope().clear();
        routeInfoDaoConfig.getIdentityScope().clear();
        carrierRouteDaoConfig.getIdentityScope().clear();
        carrierDaoConfig.getIdentityScope().clear();
    }

    public CityInfoDao getCityInfoDao() {
        return cityInfoDao;
    }

    public CostDao getCostDao() {
        return costDao;
    }

    public PhoneDao getPhoneDao() {
        return phoneDao;
    }

    public FeatureDao getFeatureDao() {
        return featureDao;
    }

    public RouteInfoDao getRouteInfoDao() {
        return routeInfoDao;
    }

    public CarrierRouteDao getCarrierRouteDao() {
        return carrierRouteDao;
    }

    public CarrierDao getCarrierDao() {
        return carrierDao;
    }

}
