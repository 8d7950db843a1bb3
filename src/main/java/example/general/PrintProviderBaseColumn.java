/*
 * Defines the print table schema with its content URI and type, and wraps SQLite create, query,
 * insert, delete and update calls on that table. PrintProvider uses the column constants for its
 * projections and ContentValues. mapProjection limits which columns a SQLiteQueryBuilder query may
 * request. Each wrapper logs and returns early instead of using a null database or builder.
 */
package example.general;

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

public class PrintProviderBaseColumn implements BaseColumns {

  protected static final Uri CONTENT_URI = Uri.parse("content://" + Database.AUTHORITY + "/" + PrintProviderBaseColumn.TABLE);
  public static final String CONTENT_TYPE = "vnd.android.cursor.dir/" + Database.PACKAGE_NAME + "." + PrintProviderBaseColumn.TABLE;
  public static final String TABLE = "print";
  protected static final String COL_ID = "id";
  protected static final String MAC_ADDRESS = "macAddress";
  protected static final String SERIAL_NUMBER = "serialNumber";
  protected static final String PORT_NAME = "portName";
  protected static final String NAME = "name";
  protected static final String JOB = "job";
  protected static final String SELECT = "selectK";
  protected static final String SELECT_TIME = "selectTime";
  protected static final String PRINT_SERVICE_INDEX = "printServiceIndex";

  protected static String[] projection = {
      COL_ID,
      MAC_ADDRESS,
      SERIAL_NUMBER,
      PORT_NAME,
      NAME,
      JOB,
      SELECT,
      SELECT_TIME,
      PRINT_SERVICE_INDEX
  };

  private static HashMap<String, String> mapProjection;
  static {
    // Each column maps to itself, so SQLiteQueryBuilder accepts only these nine names in a
    // projection and rejects any other requested column.
    mapProjection = new HashMap<>();

    mapProjection.put(COL_ID, COL_ID);
    mapProjection.put(MAC_ADDRESS, MAC_ADDRESS);
    mapProjection.put(SERIAL_NUMBER, SERIAL_NUMBER);
    mapProjection.put(PORT_NAME, PORT_NAME);
    mapProjection.put(NAME, NAME);
    mapProjection.put(JOB, JOB);
    mapProjection.put(SELECT, SELECT);
    mapProjection.put(SELECT_TIME, SELECT_TIME);
    mapProjection.put(PRINT_SERVICE_INDEX, PRINT_SERVICE_INDEX);
  }

  public static void createDatabase(SQLiteDatabase db) {
    if(db == null) {
      LogManager.tagDefault().error("SQLiteDatabase db null");
      return;
    }

    // The table is dropped before it is created, so calling this discards all stored printer rows.
    String sql = "DROP TABLE IF EXISTS " + TABLE;
    db.execSQL(sql);

    // The unique constraint with on conflict replace makes an insert with an existing id replace
    // that row instead of failing.
    sql = "CREATE TABLE "
            + TABLE + "("
            + COL_ID + " text primary key"
            + ","
            + MAC_ADDRESS + " text"
            + ","
            + SERIAL_NUMBER + " text"
            + ","
            + PORT_NAME + " text"
            + ","
            + NAME + " text"
            + ","
            + JOB + " text"
            + ","
            + SELECT + " integer"
            + ","
            + SELECT_TIME + " integer"
            + ","
            + PRINT_SERVICE_INDEX + " integer"
            + ","
            + "unique (" + COL_ID + ") on conflict replace"
            + ");";
    db.execSQL(sql);
  }

  public static Cursor query(SQLiteDatabase db, SQLiteQueryBuilder qb, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
    if(qb == null) {
      LogManager.tagDefault().error("SQLiteQueryBuilder null");
      return null;
    }

    qb.setTables(TABLE);
    qb.setProjectionMap(mapProjection);

    // No grouping or having clause is passed. Rows come back in sortOrder, or in SQLite's own
    // order when it is null.
    return qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
  }

  public static Uri insert(SQLiteDatabase db, ContentValues initialValues) {
    if(db == null) {
      LogManager.tagDefault().error("SQLiteDatabase db null");
      return null;
    }

    long rowId = db.insert(TABLE, COL_ID, initialValues);
    if (rowId > 0) {
      return ContentUris.withAppendedId(CONTENT_URI, rowId);
    }

    return null;
  }

  public static int delete(SQLiteDatabase db, String where, String[] whereArgs) {
    if(db == null) {
      LogManager.tagDefault().error("SQLiteDatabase db null");
      return -750511;
    }

    return db.delete(TABLE, where, whereArgs);
  }

  public static int update(SQLiteDatabase db, ContentValues values, String where, String[] whereArgs) {
    if(db == null) {
      LogManager.tagDefault().error("SQLiteDatabase db null");
      return -750511;
    }

    return db.update(TABLE, values, where, whereArgs);
  }
}
