/*
 * Maps Feature objects to and from the FEATURE table for greenDAO. The Properties ordinals, the
 * column order in createTable, the bind indices in bindValues and the cursor offsets in readEntity
 * all follow the same order: id, freeWiFi, transferAirport, shopTour. A new column must therefore
 * go in at the same position in each of them. Booleans are stored as INTEGER 1 or 0, and null
 * fields as SQL NULL.
 */
package com.pellatra.by.dbClasses;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "FEATURE".
*/
public class FeatureDao extends AbstractDao<Feature, Long> {

    public static final String TABLENAME = "FEATURE";

    /**
     * Properties of entity Feature.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Property ordinal n is cursor offset n and bind index n + 1; for example, ShopTour is
         * ordinal 3 and bind index 4.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FreeWiFi = new Property(1, Boolean.class, "freeWiFi", false, "FREE_WI_FI");
        public final static Property TransferAirport = new Property(2, Boolean.class, "transferAirport", false, "TRANSFER_AIRPORT");
        public final static Property ShopTour = new Property(3, Boolean.class, "shopTour", false, "SHOP_TOUR");
    }


    public FeatureDao(DaoConfig config) {
        super(config);
    }
    
    public FeatureDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When ifNotExists is true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // on a table that already exists does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"FEATURE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"FREE_WI_FI\" INTEGER," + // 1: freeWiFi
                "\"TRANSFER_AIRPORT\" INTEGER," + // 2: transferAirport
                "\"SHOP_TOUR\" INTEGER);"); // 3: shopTour
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FEATURE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Feature entity) {
        // The statement is reused across entities, so clearing first stops a value bound for an
        // earlier entity from leaking into a column that is null now.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound and so goes in as NULL, which lets SQLite assign a new row id
        // for the INTEGER PRIMARY KEY column.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Boolean freeWiFi = entity.getFreeWiFi();
        if (freeWiFi != null) {
            // true is stored as 1 and false as 0.
            stmt.bindLong(2, freeWiFi ? 1L: 0L);
        }
 
        Boolean transferAirport = entity.getTransferAirport();
        if (transferAirport != null) {
            stmt.bindLong(3, transferAirport ? 1L: 0L);
        }
 
        Boolean shopTour = entity.getShopTour();
        if (shopTour != null) {
            stmt.bindLong(4, shopTour ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, so the same reader still
        // works when they follow other columns in a joined query.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Feature readEntity(Cursor cursor, int offset) {
        // Any non-zero stored flag reads back as true: 1 gives true, 0 gives false and NULL gives
        // null.
        Feature entity = new Feature( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0, // freeWiFi
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // transferAirport
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0 // shopTour
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Feature entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFreeWiFi(cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0);
        entity.setTransferAirport(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setShopTour(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Feature entity, long rowId) {
        // The new row id becomes the key, since _id is the INTEGER PRIMARY KEY and so aliases
        // SQLite's rowid.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Feature entity) {
        // A null entity gives a null key rather than an exception.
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
    
}
