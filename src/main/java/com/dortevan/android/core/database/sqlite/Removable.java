package com.dortevan.android.core.database.sqlite;

import android.database.sqlite.SQLiteDatabase;

/**
 * An object that can be removed from the database.
 */
public interface Removable {

   /**
    * Removes this object and its associated relationships from the database.
    * @param database The database to remove the object from
    */
   public void removeFromDatabase(SQLiteDatabase database);
   
}
