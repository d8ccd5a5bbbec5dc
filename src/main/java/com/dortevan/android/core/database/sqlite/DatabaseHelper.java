package com.dortevan.android.core.database.sqlite;

import android.database.sqlite.SQLiteDatabase;

/**
 * Interface for accessing database helpers.
 */
public interface DatabaseHelper {

	/**
	 * Returns a reference to the readable database object.
	 * @return a reference to the readable database object
	 */
	public SQLiteDatabase getReadableDatabase();

	/**
	 * Returns a reference to the writeable database object.
	 * @return a reference to the writeable database object
	 */
	public SQLiteDatabase getWritableDatabase();
	
}
