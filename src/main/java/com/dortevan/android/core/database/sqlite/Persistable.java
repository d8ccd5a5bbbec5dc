package com.dortevan.android.core.database.sqlite;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

/**
 * An object that can be persisted to the database using content values.
 */
public interface Persistable {

    /**
     * Persists to the database.
     * @param database the database
     */
    public void persistToDatabase(SQLiteDatabase database);
    
    /**
     * Provides a map of the content values for the object.
     * @return A <String, ContentValues> map keyed by table name.
     */
    public Map<String, ContentValues> toContentValuesMap();
    
}
