package com.dortevan.android.core.database.sqlite;

import android.database.sqlite.SQLiteDatabase;

/**
 * Interface for initializing database helpers.
 */
public interface DatabaseInitializer {

    /**
     * Called by <code>CoreDatabaseHelper</code> when the database is created.
     * @param db The database to modify
     */
    public void onCreate(SQLiteDatabase db);
    
    /**
     * Upgrade consistently with <code>SQLiteOpenHelper.onUpgrade</code>
     * @param db The database to modify
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
    
	/**
	 * Downgrade consistently with <code>SQLiteOpenHelper.onDowngrade</code>
	 * @param db The database to modify
	 */
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion);
    
}
