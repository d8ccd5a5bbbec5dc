package com.dortevan.android.core.database.sqlite;

import android.database.sqlite.SQLiteDatabase;

import com.dortevan.android.core.util.ThreadUtils;

import java.util.List;

/**
 * Provides methods for persisting <code>Persistable</code> objects in a transaction.
 */
public abstract class PersistenceManager {

    /**
     * This class cannot be instantiated.
     */
    private PersistenceManager() { }
    
    /**
     * Saves each persistable in a transaction.
     * @param persistables A group of persistables to save
     * @param helper a valid database helper
     * @return elapsed time between transaction start and transaction close
     */
    public static <T extends Persistable> long bulkInsert(List<T> persistables,
            DatabaseHelper helper) {
        // The helper overloads open the writable database first and then delegate. The UI-thread
        // check runs in the SQLiteDatabase overload.
        return bulkInsert(persistables, helper.getWritableDatabase());
    }
    
    /**
     * Removes each <code>Removable</code> in a transaction.
     * @param removables A group of removables to remove
     * @param helper A valid database helper
     * @return elapsed time between transaction start and transaction close
     */
    public static <T extends Removable> long bulkRemove(List<T> removables,
            DatabaseHelper helper) {
        return bulkRemove(removables, helper.getWritableDatabase());
    }
    
    /**
     * Saves a persistable to the database in a transaction.
     * @param persistable the persistable to save
     * @param helper the helper to use to open the database
     */
    public static void persist(Persistable persistable, DatabaseHelper helper) {
        persist(persistable, helper.getWritableDatabase());
    }
    
	/**
	 * Removes a removable from the database in a transaction.
	 * @param removable the removable to remove
	 * @param helper the helper to use to open the database
	 */
    public static void remove(Removable removable, DatabaseHelper helper) {
        remove(removable, helper.getWritableDatabase());
    }
    
    /**
     * Saves each persistable in a transaction. Must be called off the UI thread.
     * @param persistables A group of persistables to save
     * @param db the database
     * @return elapsed time between transaction start and transaction close
     */
    public static <T extends Persistable> long bulkInsert(List<T> persistables,
            SQLiteDatabase db) {
    	ThreadUtils.validateOffUIThreadOfControl();
        // This is wall-clock time covering beginTransaction to endTransaction, so it can be skewed
        // if the system clock changes.
        long startTime = System.currentTimeMillis();
        try {
            db.beginTransaction();
            // Any exception skips setTransactionSuccessful, and endTransaction in finally then
            // rolls the whole batch back, so either all persistables are saved or none. An empty
            // list commits an empty transaction.
            for (Persistable persistable : persistables) {
                persistable.persistToDatabase(db);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return System.currentTimeMillis() - startTime;
    }
    
    /**
     * Removes each <code>Removable</code> in a transaction. Must be called off the UI thread.
     * @param removables A group of removables to remove
     * @param db the database
     * @return elapsed time between transaction start and transaction close
     */
    public static <T extends Removable> long bulkRemove(List<T> removables,
    		SQLiteDatabase db) {
    	ThreadUtils.validateOffUIThreadOfControl();
        long startTime = System.currentTimeMillis();
        try {
            db.beginTransaction();
            // Same all-or-nothing rule as bulkInsert: one failing removable undoes every removal
            // in the batch.
            for (Removable removable : removables) {
                removable.removeFromDatabase(db);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return System.currentTimeMillis() - startTime;
    }
    
    /**
     * Saves a persistable to the database in a transaction.
     * @param persistable the persistable to save
     * @param db the database to persist to
     */
    public static void persist(Persistable persistable, SQLiteDatabase db) {
    	ThreadUtils.validateOffUIThreadOfControl();
        // Begun outside the try, so endTransaction only runs once a transaction is open.
        db.beginTransaction();
        try {
            // Everything the persistable writes, possibly across several tables, commits or rolls
            // back together.
            persistable.persistToDatabase(db);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
    
    /**
     * Removes a removable from the database in a transaction.
     * @param removable the removable to remove
     * @param db the database to remove from
     */
    public static void remove(Removable removable, SQLiteDatabase db) {
    	ThreadUtils.validateOffUIThreadOfControl();
        db.beginTransaction();
        try {
        	removable.removeFromDatabase(db);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
    
}
