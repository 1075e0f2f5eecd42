/*
 * Creates and versions the SQLite file "httpConnect.db" at version 1. It defines table1 with an
 * integer _id key and a text data column, which is the schema DataStore reads and writes.
 */
package com.galvelor.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库辅助类（业务类)，用来管理数据库的创建和版本
 */
final class DbHelper extends SQLiteOpenHelper {
    DbHelper(Context context) {
        super(context, "httpConnect.db", null, 1);
    }

    /*
     * 数据库建表语句
     */
    public final void onCreate(SQLiteDatabase db) {
        // Because _id is declared INTEGER PRIMARY KEY, it aliases the rowid, so the first insert
        // into an empty table gets _id 1.
        db.execSQL("CREATE" + " TABLE table1 (_id INTEGER PRIMARY KEY," +
                   "data TEXT)");
    }

    public final void onUpgrade(SQLiteDatabase db, int oldVersion,
                                int newVersion) {
        db.execSQL("DROP" + " TABLE IF EXISTS" + " notes");
        onCreate(db);
    }
}
