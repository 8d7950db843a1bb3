/*
 * Reads and writes printer records through the app's content resolver at the print table URI,
 * mapping each row to a PrintModel. get and getAll run queries and turn rows into models through
 * parseFromCursor. insertOrUpdate builds ContentValues and uses get to choose between update and
 * insert. Every method first checks the Context and logs instead of throwing when it is null.
 */
package example.general;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import core.base.BaseModel;
import core.manager.LogManager;

import java.util.LinkedHashMap;
import java.util.Map;

public class PrintProvider {

  /**
   * Deletes every row by passing no selection. Returns the deleted row count, or -750511 when the
   * context is null, a value that cannot be confused with a count because counts are never
   * negative.
   */
  public static int clear(Context context) {
    if(context == null) {
      LogManager.tagDefault().error("context null");
      return -750511;
    }

    return context.getContentResolver().delete(PrintProviderBaseColumn.CONTENT_URI, null, null);
  }

  public static int delete(Context context, String id) {
    if(context == null) {
      LogManager.tagDefault().error("context null");
      return -750511;
    }

    // The id is bound as an argument rather than concatenated. String.valueOf turns a null id into
    // the text "null", so a null id matches only a row stored with that text.
    String selection = PrintProviderBaseColumn.COL_ID + " = ?";
    return context.getContentResolver().delete(PrintProviderBaseColumn.CONTENT_URI, selection, new String[]{String.valueOf(id)});
  }

  public static PrintModel get(Context context, String id) {
    if(context == null) {
      LogManager.tagDefault().error("context null");
      return null;
    }

    PrintModel model = null;

    String selection = PrintProviderBaseColumn.COL_ID + " = ?";

    Cursor cursor = context.getContentResolver().query(PrintProviderBaseColumn.CONTENT_URI, PrintProviderBaseColumn.projection, selection, new String[]{String.valueOf(id)}, null);

    if(cursor != null) {
      try {
        // Only the first matching row is read, and with no match the model stays null. The cursor
        // is closed in finally even if parsing throws.
        if(cursor.getCount() > 0) {
          cursor.moveToFirst();

          model = parseFromCursor(cursor);
        }
      } finally {
        cursor.close();
      }
    }

    return model;
  }

  public static Map<String, PrintModel> getAll(Context context) {
    if(context == null) {
      LogManager.tagDefault().error("context null");
      return null;
    }

    // LinkedHashMap keeps the cursor's row order, and a repeated id overwrites the earlier entry.
    // If the query itself fails, the map comes back empty rather than null.
    Map<String, PrintModel> map = new LinkedHashMap<>();

    try {
      Cursor cursor = context.getContentResolver().query(PrintProviderBaseColumn.CONTENT_URI, PrintProviderBaseColumn.projection, null, null, null);

      if(cursor != null) {

        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {

          PrintModel model = null;
          // A row that fails to parse is logged and skipped, so the remaining rows still load.
          try {
            model = parseFromCursor(cursor);
            map.put(model.getId(), model);
          } catch (Exception e) {
            LogManager.tagDefault().error(e.toString());
          }

          cursor.moveToNext();
        }

        cursor.close();
      }
    } catch(Exception e) {
      LogManager.tagDefault().error(e.toString());
    }

    return map;
  }

  public static void insertOrUpdate(Context context, PrintModel model) {
    // Wraps the single model in a one-entry list so both overloads share the same write path.
    PrintModelList list = new PrintModelList();
    list.insertOrUpdate(model);
    insertOrUpdate(context, list);
  }

  public static void insertOrUpdate(Context context, PrintModelList list) {
    if(context == null || list == null || list.getMap() == null) {
      LogManager.tagDefault().error("context or list or map null");
      return;
    }

    // The try encloses the whole loop, so an exception on one entry, such as a value that is not a
    // PrintModel, stops every later entry from being written.
    try {
      for(Map.Entry<String, BaseModel> entry : list.getMap().entrySet()) {
        PrintModel model = (PrintModel)entry.getValue();

        ContentValues values = new ContentValues();
        values.put(PrintProviderBaseColumn.COL_ID, model.getId());
        values.put(PrintProviderBaseColumn.MAC_ADDRESS, model.macAddress);
        values.put(PrintProviderBaseColumn.SERIAL_NUMBER, model.serialNumber);
        values.put(PrintProviderBaseColumn.PORT_NAME, model.portName);
        values.put(PrintProviderBaseColumn.NAME, model.name);
        values.put(PrintProviderBaseColumn.JOB, model.job);
        // The boolean is stored as 1 or 0 because the column is an integer, and parseFromCursor
        // reads it back as true only for 1.
        values.put(PrintProviderBaseColumn.SELECT, model.select ? 1 : 0);
        values.put(PrintProviderBaseColumn.SELECT_TIME, model.selectTime);
        values.put(PrintProviderBaseColumn.PRINT_SERVICE_INDEX, model.printServiceIndex);

        // Each entry costs a query before its write: an existing id is updated in place, otherwise
        // a new row is inserted.
        if (get(context, model.getId()) != null) {
          String where = PrintProviderBaseColumn.COL_ID + " = ?";
          context.getContentResolver().update(PrintProviderBaseColumn.CONTENT_URI, values, where, new String[]{String.valueOf(model.getId())});
        } else {
          context.getContentResolver().insert(PrintProviderBaseColumn.CONTENT_URI, values);
        }
      }

      LogManager.tagDefault().info("insertOrUpdate done");
    } catch(Exception e) {
      LogManager.tagDefault().error(e.toString());
    }
  }

  private static PrintModel parseFromCursor(Cursor cursor) {
    if (cursor == null) {
      LogManager.tagDefault().error("cursor null");
      return null;
    }

    PrintModel model = null;

    model = new PrintModel(cursor.getString(cursor.getColumnIndex(PrintProviderBaseColumn.COL_ID)));
    model.macAddress = cursor.getString(cursor.getColumnIndex(PrintProviderBaseColumn.MAC_ADDRESS));
    model.serialNumber = cursor.getString(cursor.getColumnIndex(PrintProviderBaseColumn.SERIAL_NUMBER));
    model.portName = cursor.getString(cursor.getColumnIndex(PrintProviderBaseColumn.PORT_NAME));
    model.name = cursor.getString(cursor.getColumnIndex(PrintProviderBaseColumn.NAME));
    model.job = cursor.getString(cursor.getColumnIndex(PrintProviderBaseColumn.JOB));
    model.select = cursor.getInt(cursor.getColumnIndex(PrintProviderBaseColumn.SELECT)) == 1;
    model.selectTime = cursor.getLong(cursor.getColumnIndex(PrintProviderBaseColumn.SELECT_TIME));
    model.printServiceIndex = cursor.getInt(cursor.getColumnIndex(PrintProviderBaseColumn.PRINT_SERVICE_INDEX));

    return model;
  }
}
