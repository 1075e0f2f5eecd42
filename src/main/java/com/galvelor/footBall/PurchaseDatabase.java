package com.galvelor.footBall;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Purchase history: one row per order, the latest state of that order.
 */
final class PurchaseDatabase extends SQLiteOpenHelper {
	PurchaseDatabase(Context context) {
		super(context, "purchase.db", null, 1);
	}

	public final void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE history (orderId TEXT PRIMARY KEY, productId TEXT,"
				+ " state INTEGER, purchaseTime INTEGER, developerPayload TEXT)");
	}

	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Stores the order's new state and returns how many orders of the product are now purchased,
	 * so a refund or cancel lowers the count.
	 */
	final synchronized int updatePurchase(String orderId, String productId,
			PurchaseState state, long time, String payload) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("orderId", orderId);
		values.put("productId", productId);
		values.put("state", Integer.valueOf(state.ordinal()));
		values.put("purchaseTime", Long.valueOf(time));
		values.put("developerPayload", payload);
		db.replace("history", null, values);
		Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM history WHERE productId=? AND state=?",
				new String[] { productId, String.valueOf(PurchaseState.PURCHASED.ordinal()) });
		cursor.moveToFirst();
		int count = cursor.getInt(0);
		cursor.close();
		return count;
	}
}
