/*
 * Routes content-provider operations to one of three table helpers by the code a UriMatcher
 * returns for the URI: 1 for print, 2 for firebase, 3 for group. addUri must register the paths on
 * the matcher before query, getType, insert, delete or update can match anything. Each of those
 * data calls wraps its helper in a database transaction, commits only when the helper returns, and
 * hands back the helper's cursor, URI or row count. createDatabase builds all three tables
 * together, and clear empties them through the providers and then wipes preferences.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import core.manager.PreferenceManagerKhanh;

import example.database.FirebaseProvider;
import example.database.FirebaseProviderBaseColumn;
import example.database.GroupProvider;
import example.database.GroupProviderBaseColumn;
import example.general.PrintProvider;
import example.general.PrintProviderBaseColumn;

public class Database {
    /**
     * FirebaseProviderBaseColumn builds its CONTENT_URI from this authority plus the table name,
     * so that URI matches the FIREBASE path registered in addUri.
     */
    public static final String AUTHORITY = "dordalia.core.database.ContentProviderManager";
    public static final String DATABASE_NAME = "dordalia";
    /**
     * Joined into FirebaseProviderBaseColumn.CONTENT_TYPE after the mime prefix.
     */
    public static final String PACKAGE_NAME = "hdh.com.dordalia";
    public static final int DATABASE_VERSION = 1;

    // Matcher
    public static final int PRINT = 1;
    // Matcher
    public static final int FIREBASE = 2;
    // Matcher
    public static final int GROUP = 3;

    /**
     * Registers only the bare table paths; a URI with an id appended, such as the one the insert
     * helpers return, matches none of these codes.
     */
    public static void addUri(UriMatcher sUriMatcher) {
        sUriMatcher.addURI(AUTHORITY, PrintProviderBaseColumn.TABLE, PRINT);
        sUriMatcher.addURI(AUTHORITY, FirebaseProviderBaseColumn.TABLE, FIREBASE);
        sUriMatcher.addURI(AUTHORITY, GroupProviderBaseColumn.TABLE, GROUP);
    }

    public static void createDatabase(SQLiteDatabase db) {
        // One transaction covers all three builders, so the tables commit together; the Firebase
        // builder drops its table first, losing any rows.
        db.beginTransaction();

        {
            PrintProviderBaseColumn.createDatabase(db);
        }
        {
            FirebaseProviderBaseColumn.createDatabase(db);
        }
        {
            GroupProviderBaseColumn.createDatabase(db);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * An unknown URI throws IllegalArgumentException. The finally block then ends the transaction
     * without marking it successful.
     */
    public static Cursor query(SQLiteDatabase db, SQLiteQueryBuilder qb, UriMatcher sUriMatcher, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor c = null;
        try {
            db.beginTransaction();
            switch (sUriMatcher.match(uri)) {
                case PRINT: {
                    c = PrintProviderBaseColumn.query(db, qb, projection, selection, selectionArgs, sortOrder);
                }
                break;
                case FIREBASE: {
                    c = FirebaseProviderBaseColumn.query(db, qb, projection, selection, selectionArgs, sortOrder);
                }
                break;
                case GROUP: {
                    c = GroupProviderBaseColumn.query(db, qb, projection, selection, selectionArgs, sortOrder);
                }
                break;
                default:
                    throw new IllegalArgumentException("unknown URI " + uri);
            }
            // Only a helper that returned commits; one that threw is rolled back.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // The cursor is built inside the transaction but returned after endTransaction, so the
        // caller reads it once the transaction is closed.
        return c;
    }

    /**
     * Only directory types exist, one per table path, matching addUri, which registers no
     * single-row paths.
     */
    public static String getType(UriMatcher sUriMatcher, Uri uri) {
        switch (sUriMatcher.match(uri)) {
            case PRINT: {
                return "vnd.android.cursor.dir/hdh.com.dordalia.print";
            }
            case FIREBASE: {
                // Resolves to "vnd.android.cursor.dir/hdh.com.dordalia.firebase".
                return FirebaseProviderBaseColumn.CONTENT_TYPE;
            }
            case GROUP: {
                return "vnd.android.cursor.dir/hdh.com.dordalia.groupK";
            }
            default: {
                throw new IllegalArgumentException("Unknown URI " + uri);
            }
        }
    }

    /**
     * Unlike query, delete and update, an unmatched URI throws nothing here: the empty default
     * branch leaves u null, the empty transaction still commits, and null is returned.
     */
    public static Uri insert(SQLiteDatabase db, UriMatcher sUriMatcher, Uri uri, ContentValues values) {
        Uri u = null;
        try {
            db.beginTransaction();
            switch (sUriMatcher.match(uri)) {
                case PRINT: {
                    u = PrintProviderBaseColumn.insert(db, values);
                }
                break;
                case FIREBASE: {
                    u = FirebaseProviderBaseColumn.insert(db, values);
                }
                break;
                case GROUP: {
                    u = GroupProviderBaseColumn.insert(db, values);
                }
                break;
                default: {
                }
            }
            // Only a helper that returned commits; one that threw is rolled back.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return u;
    }

    /**
     * Returns the helper's row count; for example a FIREBASE URI with selection "id = ?" and args
     * {"a"} gives 1 if that row existed, else 0. A helper given a null db returns -750511 instead.
     */
    public static int delete(SQLiteDatabase db, UriMatcher sUriMatcher, Uri uri, String selection, String[] selectionArgs) {
        int count = 0;

        try {
            db.beginTransaction();
            switch (sUriMatcher.match(uri)) {
                case Database.PRINT: {
                    count = PrintProviderBaseColumn.delete(db, selection, selectionArgs);
                }
                break;
                case Database.FIREBASE: {
                    count = FirebaseProviderBaseColumn.delete(db, selection, selectionArgs);
                }
                break;
                case Database.GROUP: {
                    count = GroupProviderBaseColumn.delete(db, selection, selectionArgs);
                }
                break;
                default: {
                    throw new IllegalArgumentException("unknown URI " + uri);
                }
            }
            // Only a helper that returned commits; one that threw is rolled back.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return count;
    }

    /**
     * Same dispatch as delete, returning the number of rows the helper changed, or the helper's
     * -750511 when db is null.
     */
    public static int update(SQLiteDatabase db, UriMatcher sUriMatcher, Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = 0;

        try {
            db.beginTransaction();

            switch (sUriMatcher.match(uri)) {
                case Database.PRINT: {
                    count = PrintProviderBaseColumn.update(db, values, selection, selectionArgs);
                }
                break;
                case Database.FIREBASE: {
                    count = FirebaseProviderBaseColumn.update(db, values, selection, selectionArgs);
                }
                break;
                case Database.GROUP: {
                    count = GroupProviderBaseColumn.update(db, values, selection, selectionArgs);
                }
                break;
                default: {
                    throw new IllegalArgumentException("unknown URI " + uri);
                }
            }
            // Only a helper that returned commits; one that threw is rolled back.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return count;
    }

    /**
     * Empties each table through its provider's clear, which goes through the ContentResolver
     * rather than an SQLiteDatabase, and then clears the preference store; a null context makes
     * the Firebase clear log and return without deleting.
     */
    public static void clear(Context context) {
        PrintProvider.clear(context);
        FirebaseProvider.clear(context);
        GroupProvider.clear(context);
        PreferenceManagerKhanh.instance(context).clear();
    }
}
