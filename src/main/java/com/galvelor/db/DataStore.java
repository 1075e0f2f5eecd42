/*
 * Stores text in a single SQLite table, table1, through a DbHelper. open() must run first because
 * it creates the helper and keeps the writable database that every other method uses. insertData
 * adds a new row, while updateData and queryData both work on the row whose _id is 1. So
 * updateData returns false until a row with _id 1 exists. close() closes the database through the
 * helper.
 */
package com.galvelor.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库操作类
 *使用方法：
 		1)给DataStore对象赋初值
          DataStore data= new DataStore(this);
          调用data.open()打开数据库
  		
		2)dataStore 对数据的操作
   		  dataStore.insertData(String) //插入数据
		  dataStore.updateData(String);//更新数据(第一行)
          dataStore.queryData()//提取数据 (提取的是该表第一行的数据，即rowID = 1)
		  
		  dataStore.close();//关闭数据库操作
 */
public final class DataStore {
    private Context context = null;

    private SQLiteDatabase database = null;
    private DbHelper datastoreHelper = null;

    /**
     * 构造函数
     * @param context
     */
    public DataStore(Context context) {
        this.context = context;
    }
    /**
     * 插入数据
     * */
    public final long insertData( String data) {
        ContentValues initialValues = new ContentValues();
        initialValues.put("data", data);
        // "_id" is passed as the null-column hack. insert returns the new row id, or -1 if the
        // insert fails.
        return database.insert("table1", "_id", initialValues);
    }
   
    
    /**
     * 打开数据库
     */
    public final void open() {
        datastoreHelper = new DbHelper(context);
        database = datastoreHelper.getWritableDatabase();
    }
    /**
     * 关闭数据库
     */
    public final void close() {
    	// open() must have run first, because datastoreHelper is null until then.
    	datastoreHelper.close();
    }
    /**
     * 更新第一行数据
     * */
    public final boolean updateData(String data) {
    	// The target row is fixed at _id 1, which is the first row an empty table gets on insert.
    	long rowId = 1;
        ContentValues args = new ContentValues();
        args.put("data", data);
        // update returns the number of changed rows, so the result is true only when row 1 exists
        // and was rewritten.
        return database.update("table1", args, "_id=" + rowId, null) > 0;

    }
    /**
     * 提取第一行数据
     * */
    public final Cursor queryData() {
    	long rowId = 1;
        // This is a distinct query for _id and data on the fixed row. The caller owns the returned
        // cursor and must close it.
        Cursor mCursor =
            database.query(true, "table1", new String[] { "_id",
                    "data" }, "_id" + "=" + rowId, null, null, null, null, null);
        if (mCursor != null) {
            // moveToFirst places the cursor on row 1 when it exists. On an empty result the cursor
            // has no current row, so check it before reading.
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    
}
