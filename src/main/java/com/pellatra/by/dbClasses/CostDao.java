/*
 * Maps Cost objects to and from table COST with greenDAO's AbstractDao, keyed by a Long id.
 * Properties gives column positions and names, createTable and dropTable manage the schema, and
 * bindValues and the two readEntity methods convert between a Cost and a statement or cursor using
 * the same column order. It also resolves the RouteInfo-to-costs relation through a query that is
 * built once and reused.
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
 * DAO for table COST.
*/
public class CostDao extends AbstractDao<Cost, Long> {

    /**
     * Table name, the same quoted name used in createTable and dropTable.
     */
    public static final String TABLENAME = "COST";
    /**
     * Built lazily on the first _queryRouteInfo_Costs call and reused after that.
     */
    private Query<Cost> routeInfo_CostsQuery;

    /**
     * Properties of entity Cost.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's position, which is the cursor offset used in
         * readEntity and one less than the bind index used in bindValues.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CurrencyId = new Property(1, String.class, "currencyId", false, "CURRENCY_ID");
        public final static Property Cost = new Property(2, Integer.class, "cost", false, "COST");
        public final static Property MaxCost = new Property(3, Integer.class, "maxCost", false, "MAX_COST");
        public final static Property CostWithBack = new Property(4, Integer.class, "costWithBack", false, "COST_WITH_BACK");
        public final static Property MaxCostWithBack = new Property(5, Integer.class, "maxCostWithBack", false, "MAX_COST_WITH_BACK");
        public final static Property RouteInfoId = new Property(6, Long.class, "routeInfoId", false, "ROUTE_INFO_ID");
    };


    public CostDao(DaoConfig config) {
        super(config);
    }
    
    public CostDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists, creating the table again is a no-op instead of an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"COST\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CURRENCY_ID\" TEXT," + // 1: currencyId
                "\"COST\" INTEGER," + // 2: cost
                "\"MAX_COST\" INTEGER," + // 3: maxCost
                "\"COST_WITH_BACK\" INTEGER," + // 4: costWithBack
                "\"MAX_COST_WITH_BACK\" INTEGER," + // 5: maxCostWithBack
                "\"ROUTE_INFO_ID\" INTEGER);"); // 6: routeInfoId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COST\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Cost entity) {
        // Clearing first matters because the statement is reused: a null field is skipped below,
        // and without this call it would keep the previous entity's value instead of NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves _id unbound, so SQLite assigns a rowid for this INTEGER PRIMARY KEY
        // column on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String currencyId = entity.getCurrencyId();
        if (currencyId != null) {
            stmt.bindString(2, currencyId);
        }
 
        Integer cost = entity.getCost();
        if (cost != null) {
            // The Integer is widened to long for binding; readEntity reads it back with getInt.
            stmt.bindLong(3, cost);
        }
 
        Integer maxCost = entity.getMaxCost();
        if (maxCost != null) {
            stmt.bindLong(4, maxCost);
        }
 
        Integer costWithBack = entity.getCostWithBack();
        if (costWithBack != null) {
            stmt.bindLong(5, costWithBack);
        }
 
        Integer maxCostWithBack = entity.getMaxCostWithBack();
        if (maxCostWithBack != null) {
            stmt.bindLong(6, maxCostWithBack);
        }
 
        Long routeInfoId = entity.getRouteInfoId();
        if (routeInfoId != null) {
            stmt.bindLong(7, routeInfoId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the _id column at the start of this entity's columns; a NULL there gives a
        // null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Cost readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, 0 for a plain query, so
        // column i is read at offset + i.
        Cost entity = new Cost( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // currencyId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // cost
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // maxCost
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // costWithBack
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // maxCostWithBack
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6) // routeInfoId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Cost entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCurrencyId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCost(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setMaxCost(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setCostWithBack(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setMaxCostWithBack(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setRouteInfoId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Cost entity, long rowId) {
        // The rowid SQLite returns after insert is copied into the entity, so an entity inserted
        // with a null id gets its assigned id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Cost entity) {
        // A null entity gives a null key instead of throwing.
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
    
    /** Internal query to resolve the "costs" to-many relationship of RouteInfo. */
    public List<Cost> _queryRouteInfo_Costs(Long routeInfoId) {
        // Locking on the DAO ensures that only one thread builds and stores the shared query.
        synchronized (this) {
            if (routeInfo_CostsQuery == null) {
                QueryBuilder<Cost> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0; the real routeInfoId is set on each call.
                queryBuilder.where(Properties.RouteInfoId.eq(null));
                routeInfo_CostsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own query instance, so setting the parameter does
        // not interfere with other threads using the same cached query.
        Query<Cost> query = routeInfo_CostsQuery.forCurrentThread();
        query.setParameter(0, routeInfoId);
        return query.list();
    }

}
