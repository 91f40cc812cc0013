/*
 * Maps Phone objects to and from the PHONE table on top of greenDAO's AbstractDao. createTable and
 * dropTable manage the schema. bindValues writes an entity's fields into a statement, and readKey
 * and readEntity turn cursor columns back into objects, all in the column order fixed by
 * Properties. The two _query methods return the phones whose foreign key matches a given carrier
 * or carrier route. Each builds its query once and reuses it. No session is kept, so Phone objects
 * are never attached to one.
 */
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
 * DAO for table "PHONE".
*/
public class PhoneDao extends AbstractDao<Phone, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "PHONE";

    /**
     * Properties of entity Phone.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column ordinal. readEntity reads that column at offset plus
         * the ordinal, and bindValues binds it at the ordinal plus one. For example, CarrierId is
         * ordinal 4, read at offset + 4 and bound at index 5. Id is the only primary key and maps
         * to _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Phone = new Property(1, String.class, "phone", false, "PHONE");
        public final static Property OperatorId = new Property(2, String.class, "operatorId", false, "OPERATOR_ID");
        public final static Property CountryId = new Property(3, String.class, "countryId", false, "COUNTRY_ID");
        public final static Property CarrierId = new Property(4, Long.class, "carrierId", false, "CARRIER_ID");
        public final static Property CarrierRouteId = new Property(5, Long.class, "carrierRouteId", false, "CARRIER_ROUTE_ID");
    };

    /**
     * Null until the matching _query method first runs; after that it is shared by all callers
     * under the DAO's lock.
     */
    private Query<Phone> carrier_CarrierPhonesQuery;
    private Query<Phone> carrierRoute_RoutePhonesQuery;

    public PhoneDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session goes only to the base class; unlike RouteInfoDao, nothing here keeps it for
     * attaching entities.
     */
    public PhoneDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns must appear in the Properties ordinal order. Because _id is INTEGER PRIMARY KEY,
        // SQLite assigns it when no value is bound.
        db.execSQL("CREATE TABLE " + constraint + "\"PHONE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PHONE\" TEXT," + // 1: phone
                "\"OPERATOR_ID\" TEXT," + // 2: operatorId
                "\"COUNTRY_ID\" TEXT," + // 3: countryId
                "\"CARRIER_ID\" INTEGER," + // 4: carrierId
                "\"CARRIER_ROUTE_ID\" INTEGER);"); // 5: carrierRouteId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PHONE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Phone entity) {
        // The statement is reused across entities. Clearing first makes an unset field go in as
        // NULL instead of a value left over from the previous entity.
        stmt.clearBindings();
 
        // A null id stays unbound, so SQLite picks the key on insert and updateKeyAfterInsert
        // copies it back.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(2, phone);
        }
 
        String operatorId = entity.getOperatorId();
        if (operatorId != null) {
            stmt.bindString(3, operatorId);
        }
 
        String countryId = entity.getCountryId();
        if (countryId != null) {
            stmt.bindString(4, countryId);
        }
 
        Long carrierId = entity.getCarrierId();
        if (carrierId != null) {
            stmt.bindLong(5, carrierId);
        }
 
        Long carrierRouteId = entity.getCarrierRouteId();
        if (carrierRouteId != null) {
            stmt.bindLong(6, carrierRouteId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor row; the key is the
        // column at ordinal 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Phone readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first, so a NULL column becomes a null field rather
        // than whatever getLong or getString would return for it.
        Phone entity = new Phone( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // phone
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // operatorId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // countryId
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // carrierId
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5) // carrierRouteId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Phone entity, int offset) {
        // Overwrites every field of the given object, NULL columns included, so none of its
        // previous values survive.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPhone(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOperatorId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCountryId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCarrierId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setCarrierRouteId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Phone entity, long rowId) {
        // Since _id is INTEGER PRIMARY KEY, the SQLite row id of the new row is its _id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Phone entity) {
        // A null entity yields a null key instead of an exception.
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
    
    /** Internal query to resolve the "carrierPhones" to-many relationship of Carrier. */
    public List<Phone> _queryCarrier_CarrierPhones(Long carrierId) {
        // Locking on the DAO makes concurrent first calls build the query only once.
        synchronized (this) {
            if (carrier_CarrierPhonesQuery == null) {
                QueryBuilder<Phone> queryBuilder = queryBuilder();
                // The condition is built with a null value as parameter 0, which setParameter
                // replaces on each call.
                queryBuilder.where(Properties.CarrierId.eq(null));
                carrier_CarrierPhonesQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy of the query, so setting the parameter
        // does not disturb other threads using the shared one.
        Query<Phone> query = carrier_CarrierPhonesQuery.forCurrentThread();
        query.setParameter(0, carrierId);
        return query.list();
    }

    /** Internal query to resolve the "routePhones" to-many relationship of CarrierRoute. */
    public List<Phone> _queryCarrierRoute_RoutePhones(Long carrierRouteId) {
        synchronized (this) {
            if (carrierRoute_RoutePhonesQuery == null) {
                QueryBuilder<Phone> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.CarrierRouteId.eq(null));
                carrierRoute_RoutePhonesQuery = queryBuilder.build();
            }
        }
        Query<Phone> query = carrierRoute_RoutePhonesQuery.forCurrentThread();
        query.setParameter(0, carrierRouteId);
        return query.list();
    }

}
