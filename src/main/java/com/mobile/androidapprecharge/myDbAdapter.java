/*
 * Wraps one SQLite table of an autoincrement Id and a text Data column through a SQLiteOpenHelper
 * subclass. The helper creates the table on first open and drops and recreates it on any version
 * change. Reads return a cursor over every row; deletes remove a row by its id.
 */
package com.mobile.androidapprecharge;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The app's local SQLite store: rows kept for the signed-in user, removed at logout. */
public class myDbAdapter {
    myDbHelper myhelper;

    public myDbAdapter(Context context) {
        myhelper = new myDbHelper(context);
    }

    public Cursor getData2() {
        SQLiteDatabase db = myhelper.getWritableDatabase();
        // The caller owns the returned cursor and must close it. With no filter or ordering, rows
        // come back in SQLite's default order.
        return db.query(myDbHelper.TABLE_NAME, new String[]{myDbHelper.UID, myDbHelper.DATA}, null, null, null, null, null);
    }

    public int delete(String id) {
        SQLiteDatabase db = myhelper.getWritableDatabase();
        // Returns the number of rows removed: 0 when no row has that id, at most 1 since Id is the
        // primary key.
        return db.delete(myDbHelper.TABLE_NAME, myDbHelper.UID + " = ?", new String[]{id});
    }

    static class myDbHelper extends SQLiteOpenHelper {
        private static final String DATABASE_NAME = "myDatabase";
        private static final String TABLE_NAME = "myTable";
        private static final int DATABASE_VERSION = 1;
        private static final String UID = "Id";
        private static final String DATA = "Data";

        myDbHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE_NAME + " (" + UID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + DATA + " TEXT);");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // An upgrade discards every stored row instead of migrating it.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
            onCreate(db);
        }
    }
}
