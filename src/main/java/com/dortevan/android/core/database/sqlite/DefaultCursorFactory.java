package com.dortevan.android.core.database.sqlite;

import android.annotation.TargetApi;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;
import android.os.Build;

import com.dortevan.android.core.logger.Logger;
import com.dortevan.android.core.util.AndroidVersion;

/**
 * A cursor factory for SQLite DB that logs each performed SQL query
 * and creates a cursor for it.
 */
public class DefaultCursorFactory implements SQLiteDatabase.CursorFactory {
	
	/** Log Tag */
	private static final String LOG_TAG = "DefaultCursorFactory";

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver masterQuery, String editTable, SQLiteQuery query) {
		
		// Every query is written at debug level before its cursor is built, so query text reaches
		// the log whenever debug logging is on.
		Logger.d(LOG_TAG, "%s", query.toString());
		
		// Below API 11 the older constructor that takes the database is used.
		if (AndroidVersion.isHoneycombAndUp()) {
			// The constructor without SQLiteDatabase is used from API level 11 on.
			return new SQLiteCursor(masterQuery, editTable, query);
		}
		else {
			return new SQLiteCursor(db, masterQuery, editTable, query);
		}
	}
}
