/*
 * Maps RouteInfo objects to the ROUTE_INFO table the same way PhoneDao maps phones. Length and
 * duration are Integer fields, bound with bindLong and read with getInt. The DAO also keeps its
 * session and hands it to every entity it attaches, so a RouteInfo can lazily load its costs and
 * run delete, update and refresh itself. _queryCarrierRoute_Routes gives a carrier route its
 * RouteInfo rows by foreign key.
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
 * DAO for table "ROUTE_INFO".
*/
public class RouteInfoDao extends AbstractDao<RouteInfo, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "ROUTE_INFO";

    /**
     * Properties of entity RouteInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals set both the cursor offset in readEntity and, plus one, the bind index in
         * bindValues. For example, Duration is ordinal 4, read at offset + 4 and bound at index 5.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        // FROM_CITY / TO_CITY avoid the SQL keywords FROM and TO as column names.
        public final static Property From = new Property(1, String.class, "from", false, "FROM_CITY");
        public final static Property To = new Property(2, String.class, "to", false, "TO_CITY");
        /**
         * Stored as SQLite INTEGER; bindValues widens the Integer to long and the read methods
         * take it back with getInt.
         */
        public final static Property Length = new Property(3, Integer.class, "length", false, "LENGTH");
        public final static Property Duration = new Property(4, Integer.class, "duration", false, "DURATION");
        public final static Property CarrierRouteId = new Property(5, Long.class, "carrierRouteId", false, "CARRIER_ROUTE_ID");
    };

    /**
     * Kept so attachEntity can pass it on. It stays null with the one-argument constructor, and
     * then entities are left without a session.
     */
    private DaoSession daoSession;

    /**
     * Built on the first _queryCarrierRoute_Routes call and reused afterwards.
     */
    private Query<RouteInfo> carrierRoute_RoutesQuery;

    public RouteInfoDao(DaoConfig config) {
        super(config);
    }
    
    public RouteInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order must follow the Properties ordinals. FROM_CITY and TO_CITY hold the from
        // and to fields.
        db.execSQL("CREATE TABLE " + constraint + "\"ROUTE_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"FROM_CITY\" TEXT," + // 1: from
                "\"TO_CITY\" TEXT," + // 2: to
                "\"LENGTH\" INTEGER," + // 3: length
                "\"DURATION\" INTEGER," + // 4: duration
                "\"CARRIER_ROUTE_ID\" INTEGER);"); // 5: carrierRouteId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ROUTE_INFO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, RouteInfo entity) {
        // The statement is reused, so old bindings are cleared first; any null field then goes in
        // as NULL.
        stmt.clearBindings();
 
        // A null id stays unbound, letting SQLite assign _id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String from = entity.getFrom();
        if (from != null) {
            stmt.bindString(2, from);
        }
 
        String to = entity.getTo();
        if (to != null) {
            stmt.bindString(3, to);
        }
 
        // The Integer is widened to long for bindLong.
        Integer length = entity.getLength();
        if (length != null) {
            stmt.bindLong(4, length);
        }
 
        Integer duration = entity.getDuration();
        if (duration != null) {
            stmt.bindLong(5, duration);
        }
 
        Long carrierRouteId = entity.getCarrierRouteId();
        if (carrierRouteId != null) {
            stmt.bindLong(6, carrierRouteId);
        }
    }

    /**
     * The base class registers the entity first, then it receives the session. Without a session,
     * __setDaoSession leaves myDao null, and getCosts, delete, update and refresh on that entity
     * throw DaoException.
     */
    @Override
    protected void attachEntity(RouteInfo entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the column at ordinal 0, counted from offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public RouteInfo readEntity(Cursor cursor, int offset) {
        // NULL columns become null fields; length and duration come back through getInt into
        // Integer.
        RouteInfo entity = new RouteInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // from
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // to
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // length
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // duration
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5) // carrierRouteId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RouteInfo entity, int offset) {
        // Overwrites every field of the existing object, NULL columns included.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFrom(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTo(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLength(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setDuration(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setCarrierRouteId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(RouteInfo entity, long rowId) {
        // rowId equals _id because that column is INTEGER PRIMARY KEY.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(RouteInfo entity) {
        // A null entity yields a null key.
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
    
    /** Internal query to resolve the "routes" to-many relationship of CarrierRoute. */
    public List<RouteInfo> _queryCarrierRoute_Routes(Long carrierRouteId) {
        // Locking on the DAO makes concurrent first calls build the query only once.
        synchronized (this) {
            if (carrierRoute_RoutesQuery == null) {
                QueryBuilder<RouteInfo> queryBuilder = queryBuilder();
                // Built with a null value as parameter 0, which is replaced by the real id on each
                // call.
                queryBuilder.where(Properties.CarrierRouteId.eq(null));
                carrierRoute_RoutesQuery = queryBuilder.build();
            }
        }
        // Each thread gets its own copy, so setParameter does not race with other threads.
        Query<RouteInfo> query = carrierRoute_RoutesQuery.forCurrentThread();
        query.setParameter(0, carrierRouteId);
        return query.list();
    }

}
