/*
 * Opens an SQLite database file named "thekrishi" at schema version 1 through SQLiteOpenHelper.
 * Both lifecycle hooks have empty bodies, so nothing here creates or alters tables.
 */
package com.fenvirix.recipe.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String[] COLUMNS = new String[]{"_id", "id", "name", "city", "drawable", "count"};

    public DatabaseHelper(Context context) {
        super(context, "thekrishi", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }


}
