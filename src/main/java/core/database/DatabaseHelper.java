/*
 * Opens the app database named by Database and builds its schema through Database.createDatabase
 * on creation, upgrade and downgrade alike.
 */
package core.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import core.manager.LogManager;

import database.Database;

public class DatabaseHelper extends SQLiteOpenHelper {
    public DatabaseHelper(Context context) {
        super(context, Database.DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createDatabase(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Downgrade reruns schema creation on the existing database; the try block only logs.
        onCreate(db);
        try {
            LogManager.tagDefault().warn("downgrade ==> logout");
        }catch (Exception e) {
            LogManager.tagDefault().error("local data base downgrade: " + e.toString());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db,int oldVersion, int newVersion) {
        createDatabase(db);
    }

    private void createDatabase(SQLiteDatabase db) {
        Database.createDatabase(db);
    }

    /**
     * SQLiteOpenHelper compares this with the version stored in the file to choose onUpgrade or
     * onDowngrade.
     */
    private final static int DATABASE_VERSION = 1;
}
