/*
 * Reads and writes the firebase table through the ContentResolver, using the URI, projection and
 * column names from FirebaseProviderBaseColumn. Each read turns cursor rows into FirebaseModel
 * objects with parseFromCursor and collects them in a LinkedHashMap keyed by id, keeping cursor
 * order. The insertOrUpdate variants build ContentValues from each model, call get to see whether
 * the id is already stored, and then update by id or insert. A null context makes every method log
 * and return null, nothing, or -750511.
 */
package example.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import core.base.BaseModel;
import core.manager.LogManager;

import example.general.PrintModelList;

import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseProvider {
    /**
     * Returns the first row whose id equals the argument, or null when none does; the finally
     * closes the cursor even on the early return. String.valueOf turns a null id into the text
     * "null", which only matches a row stored with that id. A row that fails to parse throws out
     * of here, after the cursor is closed.
     */
    public static FirebaseModel get(Context context, String id) {
        if (context == null) {
            LogManager.tagDefault().error("context null");
            return null;
        }

        String selection = FirebaseProviderBaseColumn.COL_ID + " = ?";
        Cursor c = context.getContentResolver().query(FirebaseProviderBaseColumn.CONTENT_URI, FirebaseProviderBaseColumn.projection, selection, new String[]{String.valueOf(id)}, null);
        if (c != null) {
            try {
                if (c.getCount() > 0) {
                    c.moveToFirst();
                    return parseFromCursor(c);
                }
            } finally {
                c.close();
            }
        }
        return null;
    }

    /**
     * Collects rows whose status column is 5, ordered by id. Status is written as text, but the
     * column has integer affinity, so SQLite stores "5" as the number 5 and this comparison
     * matches it.
     */
    public static Map<String, FirebaseModel> getListFirebaseRunning(Context context) {
        if (context == null) {
            LogManager.tagDefault().error("context null");
            return null;
        }
        Map<String, FirebaseModel> map = new LinkedHashMap<>();
        try {
            // Ordering by a text id sorts by characters, so "10" comes before "9".
            Cursor c = context.getContentResolver().query(FirebaseProviderBaseColumn.CONTENT_URI, FirebaseProviderBaseColumn.projection,
                    FirebaseProviderBaseColumn.STATUS + " = 5", null, FirebaseProviderBaseColumn.COL_ID);
            if (c != null) {
                if (c.moveToFirst()) {
                    while (!c.isAfterLast()) {
                        // A row that fails to parse, for example a non-numeric or null createDate
                        // making Long.valueOf throw, is logged and skipped while the loop goes on.
                        try {
                            FirebaseModel model = parseFromCursor(c);
                            // Ids are the table's primary key, so each put adds a new key.
                            map.put(model.getId(), model);
                        } catch (Exception ex) {
                            LogManager.tagDefault().error(ex.toString());
                        }
                        c.moveToNext();
                    }
                }
                c.close();
            }
        } catch (Exception e) {
            LogManager.tagDefault().error(e.toString());
        }
        return map;
    }

    /**
     * Same loop as getListFirebaseRunning with no filter and no sort order, so the order is
     * whatever the provider returns.
     */
    public static Map<String, FirebaseModel> getAll(Context context) {
        if (context == null) {
            LogManager.tagDefault().error("context null");
            return null;
        }
        Map<String, FirebaseModel> map = new LinkedHashMap<>();
        try {
            Cursor c = context.getContentResolver().query(FirebaseProviderBaseColumn.CONTENT_URI, FirebaseProviderBaseColumn.projection, null, null, null);
            if (c != null) {
                if (c.moveToFirst()) {
                    while (!c.isAfterLast()) {
                        try {
                            FirebaseModel model = parseFromCursor(c);
                            map.put(model.getId(), model);
                        } catch (Exception ex) {
                            LogManager.tagDefault().error(ex.toString());
                        }

                        c.moveToNext();
                    }
                }
                c.close();
            }
        } catch (Exception e) {
            LogManager.tagDefault().error(e.toString());
        }
        return map;
    }

    /**
     * Wraps the model in a new PrintModelList and hands it to the list version, so the same
     * existence check and write path apply.
     */
    public static void insertOrUpdate(Context context, FirebaseModel model) {
        PrintModelList list = new PrintModelList();
        list.insertOrUpdate(model);
        insertOrUpdate(context, list);
    }

    /**
     * Every value in the list is cast to FirebaseModel; any other type throws ClassCastException,
     * which the outer catch logs, and the remaining entries are not written.
     */
    public static void insertOrUpdate(Context context, PrintModelList list) {
        if (context == null || list == null || list.getMap() == null) {
            LogManager.tagDefault().error("context or list or map null");
            return;
        }
        try {
            for (Map.Entry<String, BaseModel> entry : list.getMap().entrySet()) {
                FirebaseModel model = (FirebaseModel) entry.getValue();
                ContentValues values = new ContentValues();
                values.put(FirebaseProviderBaseColumn.COL_ID, model.getId());

                values.put(FirebaseProviderBaseColumn.TYPE, model.type);

                values.put(FirebaseProviderBaseColumn.ITEM_CODE, model.itemCode);

                values.put(FirebaseProviderBaseColumn.ORDER_CODE, model.orderCode);

                values.put(FirebaseProviderBaseColumn.TABLE_NAME, model.table);

                values.put(FirebaseProviderBaseColumn.NAME, model.name);

                values.put(FirebaseProviderBaseColumn.NOTE, model.note);

                // Dates and status go in as text via String.valueOf; a createDate of -750512L is
                // stored as "-750512", and parseFromCursor reads it back with Long.valueOf.
                values.put(FirebaseProviderBaseColumn.CREATE_DATE, String.valueOf(model.createDate));

                values.put(FirebaseProviderBaseColumn.CREATE_BY, model.createBy);

                values.put(FirebaseProviderBaseColumn.UPDATE_DATE, String.valueOf(model.updateDate));

                values.put(FirebaseProviderBaseColumn.UPDATE_BY, model.updateBy);

                values.put(FirebaseProviderBaseColumn.STATUS, String.valueOf(model.status));

                values.put(FirebaseProviderBaseColumn.OPTION, model.option);

                // One get query per entry decides between update by id and insert; the table's
                // on-conflict-replace unique id would also make an insert of an existing id
                // replace the row.
                if (get(context, model.getId()) != null) {
                    String selection = FirebaseProviderBaseColumn.COL_ID + " = ?";
                    context.getContentResolver().update(FirebaseProviderBaseColumn.CONTENT_URI, values, selection, new String[]{String.valueOf(model.getId())});
                    continue;
                }
                context.getContentResolver().insert(FirebaseProviderBaseColumn.CONTENT_URI, values);
            }
            LogManager.tagDefault().info("insertOrUpdate done");
        } catch (Exception e) {
            LogManager.tagDefault().error(e.toString());
        }
    }

    /**
     * Same write path as the list version, without a cast; the map keys are ignored and each row's
     * id comes from model.getId().
     */
    public static void insertOrUpdate(Context context, Map<String, FirebaseModel> map) {
        if (context == null || map == null) {
            LogManager.tagDefault().error("context or map null");
            return;
        }

        try {
            for (Map.Entry<String, FirebaseModel> entry : map.entrySet()) {
                FirebaseModel model = entry.getValue();
                ContentValues values = new ContentValues();
                values.put(FirebaseProviderBaseColumn.COL_ID, model.getId());

                values.put(FirebaseProviderBaseColumn.TYPE, model.type);

                values.put(FirebaseProviderBaseColumn.ITEM_CODE, model.itemCode);

                values.put(FirebaseProviderBaseColumn.ORDER_CODE, model.orderCode);

                values.put(FirebaseProviderBaseColumn.TABLE_NAME, model.table);

                values.put(FirebaseProviderBaseColumn.NAME, model.name);

                values.put(FirebaseProviderBaseColumn.NOTE, model.note);

                values.put(FirebaseProviderBaseColumn.CREATE_DATE, String.valueOf(model.createDate));

                values.put(FirebaseProviderBaseColumn.CREATE_BY, model.createBy);

                values.put(FirebaseProviderBaseColumn.UPDATE_DATE, String.valueOf(model.updateDate));

                values.put(FirebaseProviderBaseColumn.UPDATE_BY, model.updateBy);

                values.put(FirebaseProviderBaseColumn.STATUS, String.valueOf(model.status));

                values.put(FirebaseProviderBaseColumn.OPTION, model.option);

                if (get(context, model.getId()) != null) {
                    String selection = FirebaseProviderBaseColumn.COL_ID + " = ?";
                    context.getContentResolver().update(FirebaseProviderBaseColumn.CONTENT_URI, values, selection, new String[]{String.valueOf(model.getId())});
                    continue;
                }

                context.getContentResolver().insert(FirebaseProviderBaseColumn.CONTENT_URI, values);
            }
            LogManager.tagDefault().info("insertOrUpdate done");
        } catch (Exception e) {
            LogManager.tagDefault().error(e.toString());
        }
    }

    /**
     * Returns the number of rows removed, 0 for an unknown id, or -750511 when context is null.
     */
    public static int delete(Context context, String id) {
        if (context == null) {
            LogManager.tagDefault().error("context null");
            return -750511;
        }

        String selection = FirebaseProviderBaseColumn.COL_ID + " = ?";
        return context.getContentResolver().delete(FirebaseProviderBaseColumn.CONTENT_URI, selection, new String[]{String.valueOf(id)});
    }

    public static int clear(Context context) {
        if (context == null) {
            LogManager.tagDefault().error("context null");
            return -750511;
        }

        // Null selection and args delete every row; the return is the count removed.
        return context.getContentResolver().delete(FirebaseProviderBaseColumn.CONTENT_URI, null, null);
    }

    /**
     * Reads each column by name, so the projection order does not matter, but the cursor must
     * already sit on a row and include every column read here.
     */
    private static FirebaseModel parseFromCursor(Cursor c) {
        if (c == null) {
            LogManager.tagDefault().error("cursor null");
            return null;
        }
        FirebaseModel model = new FirebaseModel(c.getString(c.getColumnIndex(FirebaseProviderBaseColumn.COL_ID)));

        model.type = c.getString(c.getColumnIndex(FirebaseProviderBaseColumn.TYPE));

        model.itemCode = c.getString(c.getColumnIndex(FirebaseProviderBaseColumn.ITEM_CODE));

        model.orderCode = c.getString(c.getColumnIndex(FirebaseProviderBaseColumn.ORDER_CODE));

        model.table = c.getString(c.getColumnIndex(FirebaseProviderBaseColumn.TABLE_NAME));

        model.name = c.getString(c.getColumnIndex(FirebaseProviderBaseColumn.NAME));

        model.note = c.getString(c.getColumnIndex(FirebaseProviderBaseColumn.NOTE));

        model.createDate = Long.valueOf(c.getString(c.getColumnIndex(FirebaseProviderBaseColumn.CREATE_DATE)));

        model.createBy = c.getString(c.getColumnIndex(FirebaseProviderBaseColumn.CREATE_BY));

        model.updateDate = Long.valueOf(c.getString(c.getColumnIndex(FirebaseProviderBaseColumn.UPDATE_DATE)));

        model.updateBy = c.getString(c.getColumnIndex(FirebaseProviderBaseColumn.UPDATE_BY));

        // Integer.valueOf parses the stored text, so "5" gives 5; if the column returns null it
        // throws NumberFormatException.
        model.status = Integer.valueOf(c.getString(c.getColumnIndex(FirebaseProviderBaseColumn.STATUS)));

        model.option = c.getString(c.getColumnIndex(FirebaseProviderBaseColumn.OPTION));
        return model;
    }
}
