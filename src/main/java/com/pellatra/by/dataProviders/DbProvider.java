/*
 * Opens the local SQLite database "ic_by_db" once through the DaoMaster helper and keeps one DAO
 * per table from a single session. updateAll empties all seven tables and inserts nothing.
 */
package com.pellatra.by.dataProviders;

import android.database.sqlite.SQLiteDatabase;

import com.pellatra.by.common.InterCityApplication;
import com.pellatra.by.dbClasses.CarrierDao;
import com.pellatra.by.dbClasses.CarrierRouteDao;
import com.pellatra.by.dbClasses.CityInfoDao;
import com.pellatra.by.dbClasses.CostDao;
import com.pellatra.by.dbClasses.DaoMaster;
import com.pellatra.by.dbClasses.DaoSession;
import com.pellatra.by.dbClasses.FeatureDao;
import com.pellatra.by.dbClasses.PhoneDao;
import com.pellatra.by.dbClasses.RouteInfoDao;

public class DbProvider {

    /**
     * Eager instance: the database is opened when the class is first loaded, so
     * InterCityApplication.context() must already be available then.
     */
    public static DbProvider instance = new DbProvider();

    private SQLiteDatabase db;
    private DaoMaster daoMaster;
    private DaoSession daoSession;

    private CarrierDao carrierDao;
    private CarrierRouteDao carrierRouteDao;
    private CityInfoDao cityInfoDao;
    private CostDao costDao;
    private FeatureDao featureDao;
    private PhoneDao phoneDao;
    private RouteInfoDao routeInfoDao;

    public DbProvider() {

        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(InterCityApplication.context(), "ic_by_db", null);
        // Opening for writing may create or upgrade the database file. This happens on whichever
        // thread first touches the class.
        db = helper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();

        carrierDao = daoSession.getCarrierDao();
        carrierRouteDao = daoSession.getCarrierRouteDao();
        cityInfoDao = daoSession.getCityInfoDao();
        costDao = daoSession.getCostDao();
        featureDao = daoSession.getFeatureDao();
        phoneDao = daoSession.getPhoneDao();
        routeInfoDao = daoSession.getRouteInfoDao();
    }

    /**
     * Deletes every row from the seven tables in this order; nothing is written back here.
     */
    public void updateAll(){
        cityInfoDao.deleteAll();
        costDao.deleteAll();
        routeInfoDao.deleteAll();
        phoneDao.deleteAll();
        carrierRouteDao.deleteAll();
        carrierDao.deleteAll();
        featureDao.deleteAll();
    }

}
