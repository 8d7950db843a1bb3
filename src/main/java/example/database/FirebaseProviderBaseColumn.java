/*
 * Holds the firebase table's schema and the raw SQLite operations on it: column names, the
 * projection FirebaseProvider asks for, a projection map, table creation, and query, insert,
 * delete and update against an SQLiteDatabase. Database calls these methods when a URI matches
 * FIREBASE; CONTENT_URI and CONTENT_TYPE come from Database's authority and package constants plus
 * TABLE.
 */
package example.database;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;

import core.manager.LogManager;

import database.Database;

import java.util.HashMap;

public class FirebaseProviderBaseColumn implements BaseColumns {
    /**
     * TABLE is declared below but is a compile-time constant, so its value is inlined here and not
     * read as null during static initialization.
     */
    protected static final Uri CONTENT_URI = Uri.parse("content://" + Database.AUTHORITY + "/" + FirebaseProviderBaseColumn.TABLE);
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/" + Database.PACKAGE_NAME + "." + FirebaseProviderBaseColumn.TABLE;

    public static final String TABLE = "firebase";

    protected static final String COL_ID = "id";

    protected static final String TYPE = "type";

    protected static final String ITEM_CODE = "itemCode";

    protected static final String ORDER_CODE = "orderCode";

    protected static final String TABLE_NAME = "tableName";

    protected static final String NAME = "name";

    protected static final String NOTE = "note";

    protected static final String CREATE_DATE = "createDate";

    protected static final String CREATE_BY = "createByK";

    protected static final String UPDATE_DATE = "updateDate";

    protected static final String UPDATE_BY = "updateBy";

    protected static final String STATUS = "status";

    protected static final String OPTION = "option";

    /**
     * The columns FirebaseProvider requests; every one must also be a key of mapProjection or the
     * query builder rejects it.
     */
    protected static String[] projection = new String[]{COL_ID, TYPE, ITEM_CODE, ORDER_CODE, TABLE_NAME, NAME, NOTE, CREATE_DATE, CREATE_BY, UPDATE_DATE, UPDATE_BY, STATUS, OPTION};

    /**
     * Maps each column name to itself; once set on an SQLiteQueryBuilder, a requested column
     * missing from this map makes the query throw IllegalArgumentException.
     */
    private static HashMap<String, String> mapProjection = new HashMap<>();

    static {
        mapProjection.put(COL_ID, COL_ID);

        mapProjection.put(TYPE, TYPE);

        mapProjection.put(ITEM_CODE, ITEM_CODE);

        mapProjection.put(ORDER_CODE, ORDER_CODE);

        mapProjection.put(TABLE_NAME, TABLE_NAME);

        mapProjection.put(NAME, NAME);

        mapProjection.put(NOTE, NOTE);

        mapProjection.put(CREATE_DATE, CREATE_DATE);

        mapProjection.put(CREATE_BY, CREATE_BY);

        mapProjection.put(UPDATE_DATE, UPDATE_DATE);

        mapProjection.put(UPDATE_BY, UPDATE_BY);

        mapProjection.put(STATUS, STATUS);

        mapProjection.put(OPTION, OPTION);
    }

    public static void createDatabase(SQLiteDatabase db) {
        if (db == null) {
            LogManager.tagDefault().error("SQLiteDatabase db null");
            return;
        }
        // Dropping first means every call starts an empty table, losing any stored rows.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        // The unique clause with on conflict replace makes an insert with an existing id replace
        // that row instead of failing.
        db.execSQL("CREATE TABLE " + TABLE + "(" +
                COL_ID + " text primary key," +
                TYPE + " text," +
                ITEM_CODE + " text," +
                ORDER_CODE + " text," +
                TABLE_NAME + " text," +
                NAME + " text," +
                NOTE + " text," +
                CREATE_DATE + " text," +
                CREATE_BY + " text," +
                UPDATE_DATE + " text," +
                UPDATE_BY + " text," +
                STATUS + " integer default 1," +
                OPTION + " text," +
                "unique (" + COL_ID + ") on conflict replace);");
    }

    public static Cursor query(SQLiteDatabase db, SQLiteQueryBuilder qb, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (qb == null) {
            LogManager.tagDefault().error("SQLiteQueryBuilder null");
            return null;
        }
        // Configures the caller's builder in place, setting this table and projection map before
        // querying; no grouping or having is applied.
        qb.setTables(TABLE);
        qb.setProjectionMap(mapProjection);
        return qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
    }

    public static Uri insert(SQLiteDatabase db, ContentValues values) {
        if (db == null) {
            LogManager.tagDefault().error("SQLiteDatabase db null");
            return null;
        }
        // rowId is SQLite's internal row id, not the text id, and -1 on failure; a rowId of 3
        // yields CONTENT_URI with /3 appended, while -1 yields null.
        long rowId = db.insert(TABLE, COL_ID, values);
        if (rowId > 0) {
            return ContentUris.withAppendedId(CONTENT_URI, rowId);
        } else {
            return null;
        }
    }

    public static int delete(SQLiteDatabase db, String selection, String[] selectionArgs) {
        if (db == null) {
            LogManager.tagDefault().error("SQLiteDatabase db null");
            // -750511 signals a null db, distinct from a real count of 0.
            return -750511;
        }
        return db.delete(TABLE, selection, selectionArgs);
    }

    public static int update(SQLiteDatabase db, ContentValues values, String selection, String[] selectionArgs) {
        if (db == null) {
            LogManager.tagDefault().error("SQLiteDatabase db null");
            return -750511;
        }
        return db.update(TABLE, values, selection, selectionArgs);
    }
}
