/*
 * Serves the app's SQLite data to content resolvers, matching each URI with a matcher that
 * Database fills once and handing every query, insert, delete and update to Database along with a
 * writable database from the helper. Each successful write notifies observers of the URI, and
 * cursors from query register for their URI so they can refresh when that happens.
 */
package core.database;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import core.manager.LogManager;

import database.Database;

public class ContentProviderManager extends ContentProvider {

    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // Runs when the class loads, before onCreate, so the matcher holds all patterns before any
        // request arrives.
        Database.addUri(uriMatcher);
    }

    private DatabaseHelper databaseHelper = null;

    /**
     * AUTO CALL
     */
    @Override
    public boolean onCreate() {  //init sqlHelper
        // The helper opens the database on the first getWritableDatabase call, not here.
        databaseHelper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        try {
            SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
            Cursor cursor = Database.query(databaseHelper.getWritableDatabase(), queryBuilder, uriMatcher,uri, projection, selection, selectionArgs, sortOrder);
            if(cursor != null) {
                // Lets this cursor observe the notifyChange calls the write methods make for the
                // same URI.
                cursor.setNotificationUri(getContext().getContentResolver(), uri);
            }
            return cursor;
        } catch(Exception e) {
            LogManager.tagDefault().error(e.toString());
            return null;
        }
    }

    @Override
    public String getType(Uri uri) {
        return Database.getType(uriMatcher, uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        ContentValues values;
        if(initialValues != null) {
            // Database.insert works on a copy rather than on the caller's object.
            values = new ContentValues(initialValues);
        }else {
            values = new ContentValues();
        }

        try {
            Uri _uri = Database.insert(databaseHelper.getWritableDatabase(), uriMatcher,uri, values);
            if(_uri != null) {
                getContext().getContentResolver().notifyChange(_uri, null);
                return _uri;
            }
        }catch (Exception e) {
            LogManager.tagDefault().error("insert db failed:" + e.toString());
        }

        // Reached when Database returns null or throws, so a failed insert always surfaces to the
        // caller as SQLException.
        throw new SQLException("failed to insert row into " + uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;
        try {
            count = Database.delete(databaseHelper.getWritableDatabase(), uriMatcher, uri, selection, selectionArgs);
            // Notifies even when no rows were deleted.
            getContext().getContentResolver().notifyChange(uri, null);
            return count;
        } catch(Exception e) {
            LogManager.tagDefault().error(e.toString());
            return count;
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = 0;
        try {
            count = Database.update(databaseHelper.getWritableDatabase(), uriMatcher, uri, values, selection, selectionArgs);
            getContext().getContentResolver().notifyChange(uri, null);
            return count;
        } catch(SQLException e) {
            LogManager.tagDefault().error(e.toString());
            return count;
        }
    }
}
