/*
 * Reads and writes group records through the content resolver at
 * GroupProviderBaseColumn.CONTENT_URI, copying each GroupModel field to its column and back. All
 * reads go through parseFromCursor, which turns one cursor row into a model; getAll walks every
 * row, while get fetches one row by id. Each insertOrUpdate overload first calls get for an item's
 * id and then updates that row or inserts a new one, so every item costs one query plus one write.
 * Dates, counts and status are written as decimal strings and parsed back with Long.valueOf or
 * Integer.valueOf.
 */
package example.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import core.base.BaseModel;
import core.manager.LogManager;

import example.general.PrintModelList;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class GroupProvider {
    public static final int LIMITED = 10;

    /**
     * Returns null only when context is null; a failed query or an empty table gives an empty map
     * instead. The LinkedHashMap keeps cursor order, and if two rows share an id the later one
     * replaces the earlier value but keeps the first position.
     */
    public static Map<String, GroupModel> getAll(Context context) {

        if (context == null) {

            LogManager.tagDefault().error("context null");

            return null;

        }

        Map<String, GroupModel> map = new LinkedHashMap<>();

        try {

            // No selection or sort order is passed, so every row comes back in whatever order the
            // provider gives.
            Cursor cursor = context.getContentResolver().query(GroupProviderBaseColumn.CONTENT_URI, GroupProviderBaseColumn.projection, null, null, null);

            if (cursor != null) {

                // On an empty cursor this move fails and isAfterLast is already true, so the loop
                // body never runs.
                cursor.moveToFirst();


                while (!cursor.isAfterLast()) {

                    // A row that fails to parse, such as one with a non-numeric quantity, is
                    // logged and skipped so the remaining rows are still read.
                    try {

                        GroupModel item = parseFromCursor(cursor);

                        map.put(item.getId(), item);

                    } catch (Exception e) {

                        LogManager.tagDefault().error(e.toString());

                    }

                    cursor.moveToNext();

                }

                cursor.close();

            }

        } catch (Exception e) {

            LogManager.tagDefault().error(e.toString());

        }

        return map;

    }

    /**
     * Returns the first matching row, or null when context is null or nothing matches. Exceptions
     * from the query reach the caller; exceptions from parsing also reach the caller, but only
     * after the finally block has closed the cursor.
     */
    public static GroupModel get(Context context, String id) {

        if (context == null) {

            LogManager.tagDefault().error("context null");

            return null;

        }

        // String.valueOf turns a null id into the text "null", and sqlEscapeString quotes the
        // value and doubles inner quotes, so id O'Neil becomes id = 'O''Neil'.
        String selection = GroupProviderBaseColumn.COL_ID + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(id));

        Cursor cursor = context.getContentResolver().query(GroupProviderBaseColumn.CONTENT_URI, GroupProviderBaseColumn.projection, selection, null, null);

        if (cursor != null) {

            try {

                if (cursor.getCount() > 0) {

                    cursor.moveToFirst();

                    return parseFromCursor(cursor);

                }

            } finally {

                cursor.close();

            }

        }

        return null;

    }

    /**
     * Every map value must be a GroupModel: any other type throws at the cast, and the outer catch
     * logs it and ends the loop, so entries after it are not written while earlier ones stay
     * written.
     */
    public static void insertOrUpdate(Context context, PrintModelList list) {

        if (context == null || list == null || list.getMap() == null) {

            LogManager.tagDefault().error("context or list or map null");

            return;

        }

        try {

            Iterator<Map.Entry<String, BaseModel>> iterator = list.getMap().entrySet().iterator();

            while (iterator.hasNext()) {

                Map.Entry<String, BaseModel> entry = iterator.next();

                GroupModel item = (GroupModel) entry.getValue();

                ContentValues contentValues = new ContentValues();

                contentValues.put(GroupProviderBaseColumn.COL_ID, item.getId());
                contentValues.put(GroupProviderBaseColumn.TYPE, item.type);
                contentValues.put(GroupProviderBaseColumn.ITEM_CODE, item.itemCode);
                contentValues.put(GroupProviderBaseColumn.ORDER_CODE, item.orderCode);
                contentValues.put(GroupProviderBaseColumn.TABLE_NAME, item.table);
                contentValues.put(GroupProviderBaseColumn.NAME, item.name);
                contentValues.put(GroupProviderBaseColumn.NOTE, item.note);
                contentValues.put(GroupProviderBaseColumn.OPTION, item.option);
                // String.valueOf writes a long such as 1500 as the text "1500", which
                // parseFromCursor later reads back with Long.valueOf.
                contentValues.put(GroupProviderBaseColumn.CREATE_DATE, String.valueOf(item.createDate));
                contentValues.put(GroupProviderBaseColumn.QUANTITY, String.valueOf(item.quantity));
                contentValues.put(GroupProviderBaseColumn.STATUS, String.valueOf(item.status));
                contentValues.put(GroupProviderBaseColumn.RECEIVED_DATE, String.valueOf(item.receivedDate));
                contentValues.put(GroupProviderBaseColumn.RUNNING_DATE, String.valueOf(item.runningDate));
                contentValues.put(GroupProviderBaseColumn.TRIED, String.valueOf(item.tried));

                // This existence check chooses between update and insert; the update rewrites only
                // the row whose id matches.
                if (get(context, item.getId()) != null) {

                    String selection = GroupProviderBaseColumn.COL_ID + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(item.getId()));

                    context.getContentResolver().update(GroupProviderBaseColumn.CONTENT_URI, contentValues, selection, null);

                } else {

                    context.getContentResolver().insert(GroupProviderBaseColumn.CONTENT_URI, contentValues);

                }


            }

            LogManager.tagDefault().info("insertOrUpdate done");

        } catch (Exception e) {

            LogManager.tagDefault().error(e.toString());

        }

    }

    /**
     * Wraps the single item in a new PrintModelList and reuses the list overload, so its null
     * checks, logging and update-or-insert choice apply.
     */
    public static void insertOrUpdate(Context context, GroupModel item) {

        PrintModelList list = new PrintModelList();

        list.insertOrUpdate(item);

        insertOrUpdate(context, list);

    }

    /**
     * Same column mapping and update-or-insert choice as the list overload, but the values are
     * already typed, so no cast is needed; a null value throws on getId and the outer catch stops
     * the loop there.
     */
    public static void insertOrUpdate(Context context, Map<String, GroupModel> map) {

        if (context == null || map == null) {

            LogManager.tagDefault().error("context or map null");

            return;

        }

        try {

            Iterator<Map.Entry<String, GroupModel>> iterator = map.entrySet().iterator();

            while (iterator.hasNext()) {

                Map.Entry<String, GroupModel> entry = iterator.next();

                GroupModel item = entry.getValue();

                ContentValues contentValues = new ContentValues();

                contentValues.put(GroupProviderBaseColumn.COL_ID, item.getId());
                contentValues.put(GroupProviderBaseColumn.TYPE, item.type);
                contentValues.put(GroupProviderBaseColumn.ITEM_CODE, item.itemCode);
                contentValues.put(GroupProviderBaseColumn.ORDER_CODE, item.orderCode);
                contentValues.put(GroupProviderBaseColumn.TABLE_NAME, item.table);
                contentValues.put(GroupProviderBaseColumn.NAME, item.name);
                contentValues.put(GroupProviderBaseColumn.NOTE, item.note);
                contentValues.put(GroupProviderBaseColumn.OPTION, item.option);
                contentValues.put(GroupProviderBaseColumn.CREATE_DATE, String.valueOf(item.createDate));
                contentValues.put(GroupProviderBaseColumn.QUANTITY, String.valueOf(item.quantity));
                contentValues.put(GroupProviderBaseColumn.STATUS, String.valueOf(item.status));
                contentValues.put(GroupProviderBaseColumn.RECEIVED_DATE, String.valueOf(item.receivedDate));
                contentValues.put(GroupProviderBaseColumn.RUNNING_DATE, String.valueOf(item.runningDate));
                contentValues.put(GroupProviderBaseColumn.TRIED, String.valueOf(item.tried));

                if (get(context, item.getId()) != null) {

                    String selection = GroupProviderBaseColumn.COL_ID + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(item.getId()));

                    context.getContentResolver().update(GroupProviderBaseColumn.CONTENT_URI, contentValues, selection, null);

                } else {

                    context.getContentResolver().insert(GroupProviderBaseColumn.CONTENT_URI, contentValues);

                }


            }

            LogManager.tagDefault().info("insertOrUpdate done");

        } catch (Exception e) {

            LogManager.tagDefault().error(e.toString());

        }

    }

    /**
     * Returns the number of rows the provider reports deleted, or -750511 when context is null;
     * the id is escaped as in get, and resolver exceptions are not caught here.
     */
    public static int delete(Context context, String id) {

        if (context == null) {

            LogManager.tagDefault().error("context null");

            return -750511;

        }

        String selection = GroupProviderBaseColumn.COL_ID + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(id));

        return context.getContentResolver().delete(GroupProviderBaseColumn.CONTENT_URI, selection, null);

    }

    public static int clear(Context context) {

        if (context == null) {

            LogManager.tagDefault().error("context null");

            return -750511;

        }

        // A null selection removes every row of the table.
        return context.getContentResolver().delete(GroupProviderBaseColumn.CONTENT_URI, null, null);

    }

    /**
     * Columns are looked up by name, so the cursor must carry the columns of
     * GroupProviderBaseColumn.projection. A null value in any numeric column makes Long.valueOf or
     * Integer.valueOf throw NumberFormatException, which getAll catches per row and get passes on.
     */
    private static GroupModel parseFromCursor(Cursor cursor) {

        if (cursor == null) {

            LogManager.tagDefault().error("cursor null");

            return null;
        }

        GroupModel item = new GroupModel(cursor.getString(cursor.getColumnIndex(GroupProviderBaseColumn.COL_ID)));

        item.type = cursor.getString(cursor.getColumnIndex(GroupProviderBaseColumn.TYPE));
        item.itemCode = cursor.getString(cursor.getColumnIndex(GroupProviderBaseColumn.ITEM_CODE));
        item.orderCode = cursor.getString(cursor.getColumnIndex(GroupProviderBaseColumn.ORDER_CODE));
        item.table = cursor.getString(cursor.getColumnIndex(GroupProviderBaseColumn.TABLE_NAME));
        item.name = cursor.getString(cursor.getColumnIndex(GroupProviderBaseColumn.NAME));
        item.note = cursor.getString(cursor.getColumnIndex(GroupProviderBaseColumn.NOTE));
        item.option = cursor.getString(cursor.getColumnIndex(GroupProviderBaseColumn.OPTION));

        item.createDate = Long.valueOf(cursor.getString(cursor.getColumnIndex(GroupProviderBaseColumn.CREATE_DATE)));
        item.quantity = Integer.valueOf(cursor.getString(cursor.getColumnIndex(GroupProviderBaseColumn.QUANTITY)));
        item.status = Integer.valueOf(cursor.getString(cursor.getColumnIndex(GroupProviderBaseColumn.STATUS)));
        item.receivedDate = Long.valueOf(cursor.getString(cursor.getColumnIndex(GroupProviderBaseColumn.RECEIVED_DATE)));
        item.runningDate = Long.valueOf(cursor.getString(cursor.getColumnIndex(GroupProviderBaseColumn.RUNNING_DATE)));
        item.tried = Integer.valueOf(cursor.getString(cursor.getColumnIndex(GroupProviderBaseColumn.TRIED)));

        return item;

    }

}
