package com.pellatra.by.dbClasses;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table "CARRIER_ROUTE".
*/
public class CarrierRouteDao extends AbstractDao<CarrierRoute, Long> {

    public static final String TABLENAME = "CARRIER_ROUTE";

    /**
     * Properties of entity CarrierRoute.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ForeignCountryId = new Property(1, String.class, "foreignCountryId", false, "FOREIGN_COUNTRY_ID");
        public final static Property FeaturesId = new Property(2, Long.class, "featuresId", false, "FEATURES_ID");
        public final static Property CarrierId = new Property(3, Long.class, "carrierId", false, "CARRIER_ID");
    };

    private DaoSession daoSession;

    private Query<CarrierRoute> carrier_CarrierRoutesQuery;

    public CarrierRouteDao(DaoConfig config) {
        super(config);
    }
    
    public CarrierRouteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CARRIER_ROUTE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"FOREIGN_COUNTRY_ID\" TEXT," + // 1: foreignCountryId
                "\"FEATURES_ID\" INTEGER," + // 2: featuresId
                "\"CARRIER_ID\" INTEGER);"); // 3: carrierId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CARRIER_ROUTE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, CarrierRoute entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String foreignCountryId = entity.getForeignCountryId();
        if (foreignCountryId != null) {
            stmt.bindString(2, foreignCountryId);
        }
 
        Long featuresId = entity.getFeaturesId();
        if (featuresId != null) {
            stmt.bindLong(3, featuresId);
        }
 
        Long carrierId = entity.getCarrierId();
        if (carrierId != null) {
            stmt.bindLong(4, carrierId);
        }
    }

    @Override
    protected void attachEntity(CarrierRoute entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CarrierRoute readEntity(Cursor cursor, int offset) {
        CarrierRoute entity = new CarrierRoute( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // foreignCountryId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // featuresId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // carrierId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CarrierRoute entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setForeignCountryId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFeaturesId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setCarrierId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(CarrierRoute entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CarrierRoute entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "carrierRoutes" to-many relationship of Carrier. */
    public List<CarrierRoute> _queryCarrier_CarrierRoutes(Long carrierId) {
        synchronized (this) {
            if (carrier_CarrierRoutesQuery == null) {
                QueryBuilder<CarrierRoute> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.CarrierId.eq(null));
                carrier_CarrierRoutesQuery = queryBuilder.build();
            }
        }
        Query<CarrierRoute> query = carrier_CarrierRoutesQuery.forCurrentThread();
        query.setParameter(0, carrierId);
        return query.list();
    }

}
