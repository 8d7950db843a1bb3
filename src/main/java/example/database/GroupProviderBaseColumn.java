/*
 * Defines the groupK table that GroupProvider reaches through the content resolver: its URI,
 * column names, schema and the SQLite calls a provider can hand each query, insert, update or
 * delete to. projection lists the columns GroupProvider requests, and mapProjection maps each to
 * itself for SQLiteQueryBuilder. Each operation first checks its database or builder for null and
 * logs instead of proceeding.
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

public class GroupProviderBaseColumn implements BaseColumns {
    /**
     * TABLE is a compile-time constant, so this qualified forward reference reads "groupK" rather
     * than an unset value.
     */
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/" + Database.PACKAGE_NAME + "." + GroupProviderBaseColumn.TABLE;
    public static final String TABLE = "groupK";
    protected static final Uri CONTENT_URI = Uri.parse("content://" + Database.AUTHORITY + "/" + TABLE);

    protected static final String COL_ID = "id";
    protected static final String TYPE = "type";
    protected static final String CREATE_DATE = "createDate";
    protected static final String ITEM_CODE = "itemCode";
    protected static final String ORDER_CODE = "orderCode";
    protected static final String TABLE_NAME = "tableName";
    protected static final String NAME = "name";
    protected static final String NOTE = "note";
    protected static final String OPTION = "option";
    protected static final String RECEIVED_DATE = "receivedDate";
    protected static final String RUNNING_DATE = "runningDate";
    protected static final String STATUS = "status";
    protected static final String QUANTITY = "quantity";
    protected static final String TRIED = "tried";

    protected static String[] projection = new String[]{COL_ID, TYPE,

            ITEM_CODE, ORDER_CODE, TABLE_NAME, NAME, NOTE, OPTION,

            CREATE_DATE, QUANTITY, STATUS, RECEIVED_DATE, RUNNING_DATE, TRIED

    };

    /**
     * Once this map is set on the builder, every requested column must be one of its keys, and a
     * null projection selects all of them.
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
        mapProjection.put(OPTION, OPTION);

        mapProjection.put(CREATE_DATE, CREATE_DATE);
        mapProjection.put(QUANTITY, QUANTITY);
        mapProjection.put(STATUS, STATUS);
        mapProjection.put(RECEIVED_DATE, RECEIVED_DATE);
        mapProjection.put(RUNNING_DATE, RUNNING_DATE);
        mapProjection.put(TRIED, TRIED);
    }

    /**
     * Drops any existing groupK table before creating it, so all stored rows are lost on every
     * call.
     */
    public static void createDatabase(SQLiteDatabase db) {
        if (db == null) {
            LogManager.tagDefault().error("SQLiteDatabase db null");

            return;
        }

        String drop = "DROP TABLE IF EXISTS " + TABLE;

        db.execSQL(drop);

        // The unique clause with on conflict replace makes an insert that reuses an id replace the
        // old row instead of failing; quantity and status default to 1 and tried to 0 when a write
        // leaves them out. Dates are text, matching the decimal strings GroupProvider stores.
        String sql = "CREATE TABLE " + TABLE + "(" +

                COL_ID + " text primary key," +
                TYPE + " text," +

                ITEM_CODE + " text," +
                ORDER_CODE + " text," +
                TABLE_NAME + " text," +
                NAME + " text," +
                NOTE + " text," +
                OPTION + " text," +

                CREATE_DATE + " text," +
                QUANTITY + " integer default 1," +
                STATUS + " integer default 1," +
                RECEIVED_DATE + " text," +
                RUNNING_DATE + " text," +
                TRIED + " integer default 0," +

                "unique (" + COL_ID + ") on conflict replace" + ");";

        db.execSQL(sql);
    }

    /**
     * Sets groupK and the projection map on the caller's builder before querying, so those
     * settings remain on it afterwards; no grouping or having is applied.
     */
    public static Cursor query(SQLiteDatabase db, SQLiteQueryBuilder sqLiteQueryBuilder,
                               String[] projection,
                               String selection, String[] selectionArgs, String sortOrder) {

        if (sqLiteQueryBuilder == null) {
            LogManager.tagDefault().error("SQLiteQueryBuilder null");

            return null;
        }

        sqLiteQueryBuilder.setTables(TABLE);

        sqLiteQueryBuilder.setProjectionMap(mapProjection);

        return sqLiteQueryBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder);

    }

    public static Uri insert(SQLiteDatabase db, ContentValues contentValues) {
        if (db == null) {
            LogManager.tagDefault().error("SQLiteDatabase db null");

            return null;
        }

        // SQLiteDatabase.insert returns -1 on failure; naming COL_ID as the null-column hack lets
        // an empty ContentValues still insert a row.
        long rowID = db.insert(TABLE, COL_ID, contentValues);

        if (rowID > 0) {

            // The appended number is the SQLite rowid, not the text id: rowid 7 gives the table
            // URI followed by /7.
            return ContentUris.withAppendedId(CONTENT_URI, rowID);

        }

        return null;

    }

    /**
     * Returns the count of deleted rows, or -750511 when db is null; update below follows the same
     * rule for updated rows.
     */
    public static int delete(SQLiteDatabase db, String selection, String[] selectionArgs) {
        if (db == null) {
            LogManager.tagDefault().error("SQLiteDatabase db null");

            return -750511;
        }

        return db.delete(TABLE, selection, selectionArgs);

    }

    public static int update(SQLiteDatabase db, ContentValues contentValues, String selection,
                             String[] selectionArgs) {
        if (db == null) {
            LogManager.tagDefault().error("SQLiteDatabase db null");

            return -750511;
        }

        return db.update(TABLE, contentValues, selection, selectionArgs);

    }
}
