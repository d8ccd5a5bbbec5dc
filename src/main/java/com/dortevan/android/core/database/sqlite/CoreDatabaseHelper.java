package com.dortevan.android.core.database.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dortevan.android.core.util.ThreadUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * Manager for persistent database connections.  Uses base android
 * SQLiteOpenHelper features to provide management of
 * persistent database connections.
 */
public class CoreDatabaseHelper extends SQLiteOpenHelper implements DatabaseHelper {
    
    /** Registry of database initializers */
    private static Set<DatabaseInitializer> sInitializers = new HashSet<>();
    
    /** Database name */
    private static String sDatabaseName = null;
    
    /** Database version */
    private static int sDatabaseVersion = -1;
    
    /** Singleton instance of the DatabaseHelper */
    private static CoreDatabaseHelper sInstance = null;
    
    /** Application context */
    private static Context sContext = null;
    
    /** Cursor factory used for SQL queries; must be set for the database to be initialized */
    private static SQLiteDatabase.CursorFactory sCursorFactory = null;
    
    /** Flag if database was reset */
    private static boolean sIsReset = false;
    
    /** Monitor for global DB state */
    private static final Object STATE_LOCK = new Object();
    
    /** Singleton constructor */
    private CoreDatabaseHelper() {
        // Reads the static parameters, so it may only run after init; getInstance checks this
        // before constructing.
        super(sContext, sDatabaseName, sCursorFactory, sDatabaseVersion);
    }
    
    /**
     * Add DatabaseInitializer to the existing collection of initializers
     */
    public static void addInitializer(DatabaseInitializer initializer) {
        // Null is ignored, and an initializer already in the set is not added twice, so it runs
        // once per callback.
        synchronized (STATE_LOCK) {
            if (initializer != null) {
                sInitializers.add(initializer);
            }
        }
    }
    
    public static Context getContext() {
        return sContext;
    }

	public static SQLiteDatabase getDatabase() {
		return getDatabase(false); // writeable
	}

    public static SQLiteDatabase getDatabase(boolean readOnly) {
        return getDatabase(readOnly, true);
    }
    
    public static CoreDatabaseHelper getInstance() {
        
        // Fails when init never ran or reset cleared the parameters; sIsReset only chooses which
        // message is thrown.
        if (needsInitializing()) {
            if (sIsReset) {
                throw new IllegalStateException("Reinitialization of database required.");
            } else {
                throw new IllegalStateException("Initialization of database required.");
            }
        }
        
        // Built once and kept until reset; calling init again without reset does not rebuild it
        // with the new parameters. The lock keeps two threads from building one each.
        synchronized (STATE_LOCK) {
            if (sInstance == null) {
                sInstance = new CoreDatabaseHelper();
            }
            return sInstance;
        }
    }
    
    public static void init(String databaseName, int databaseVersion, final Context context,
            SQLiteDatabase.CursorFactory factory) {
        init(databaseName, databaseVersion, context, factory, null);
    }
    
    /**
     * A negative version means unset; a null cursor factory also counts as uninitialized.
     */
    public static boolean needsInitializing() {
        synchronized (STATE_LOCK) {
            return sDatabaseName == null || sDatabaseVersion < 0 || sContext == null || 
                sCursorFactory == null;
        }
    }
    
    /**
     * Closes the database and clears all initialization state.
     */
    public static void reset() {
        synchronized (STATE_LOCK) {
            // Only reset database if it has parameters loaded. Otherwise, first time reset is called no
            // database will be called and an exception will be generated.
            if (!needsInitializing()) {
                sIsReset = true;
                // Must run before the fields are cleared, because getDatabase goes through
                // getInstance, which throws once they are null. It is also a checked getDatabase
                // call, so reset must run off the UI thread.
                getDatabase().close();  //gracefully close the database before we destroy and reset it.
                
                sInstance = null;
                // Initializers are dropped as well and must be registered again after the next
                // init.
                sInitializers.clear();
                
                sDatabaseName = null;
                sDatabaseVersion = -1;
                
                sContext = null;
                sCursorFactory = null;
            }
        }
    }
    
    /**
     * Executes all registered database initializer onCreate calls.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // HashSet order is unspecified, so initializers must not rely on running in a given order.
        for (DatabaseInitializer initializer : sInitializers) {
            initializer.onCreate(db);
        }
    }

    /**
     * Executes all registered database initializer onDowngrade calls.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion < oldVersion) {
            for (DatabaseInitializer initializer : sInitializers) {
                initializer.onDowngrade(db, oldVersion, newVersion);
            }
        }
    }
    
    /**
     * Executes all registered database initializer onUpgrade calls.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only perform valid increases on the version.
        if (oldVersion < newVersion) {    
            for (DatabaseInitializer initializer : sInitializers) {
                initializer.onUpgrade(db, oldVersion, newVersion);
            }
        }
    }

    /**
     * Runs every initializer's onUpgrade and onCreate on the writable database.
     */
    public void recreateDatabase() {
        // Versions 0 and 0 bypass the version guard in this class's onUpgrade and reach each
        // initializer directly. Each initializer's upgrade runs right before its own create, not
        // all upgrades first.
        for (DatabaseInitializer initializer : sInitializers) {
            initializer.onUpgrade(getDatabase(), 0, 0);
            initializer.onCreate(getDatabase());
        }
    }
    
    public static void init(String databaseName, int databaseVersion, final Context context,
            SQLiteDatabase.CursorFactory factory, DatabaseInitializer initializer) {
        synchronized (STATE_LOCK) {
            sDatabaseName = databaseName;
            sDatabaseVersion = databaseVersion;
            
            sContext = context;
            sCursorFactory = factory;
            
            addInitializer(initializer);
            
            sIsReset = false;           
        }
    }
    
    public static SQLiteDatabase getDatabase(boolean readOnly, boolean strictModeThreadCheck) {
        if (strictModeThreadCheck) {
            // Database access must not happen on the UI thread.
            ThreadUtils.validateOffUIThreadOfControl();
        }
        if (readOnly) {
            return getInstance().getReadableDatabase();
        } else {
            return getInstance().getWritableDatabase();
        }
	}    
}
