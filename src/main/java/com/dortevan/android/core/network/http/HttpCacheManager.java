package com.dortevan.android.core.network.http;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.LruCache;

import com.dortevan.android.core.database.sqlite.SQLiteUtils;
import com.dortevan.android.core.logger.Logger;

import java.net.HttpURLConnection;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Keeps a store of CacheEntries. Allows for easy caching of HttpResponse data for later use by HTTP requests.
 * 
 * <h3><u>Notes on Cache Entry Store:</u></h3>
 * <ul>
 * <li>Stored values (CacheEntry.value) are the raw byte values of the associated HttpResponse.</li>
 * <li>Each entry also holds the [ETag] or [Last-Modified] value of the response. Where and how the value is used is at the discretion of the application using the HttpCacheManager cache.</li>
 * <li>The cache is keyed by URL, so the entry stored is always the most recent one for a given URL.</li>
 * </ul>
 */
public class HttpCacheManager {
	// ========================================================================
	// Constants
	// ========================================================================

	private static final int DEFAULT_MAX_CACHE_ITEMS = 100;

	// ========================================================================
	// Variables
	// ========================================================================

	private static HttpCacheManager sInstance = null;

	private final HttpLruCache mCache;
	private final HttpCacheDatabaseHelper mDatabaseHelper;
	/**
	 * True exactly when mDatabaseHelper is non-null; every database call checks this first.
	 */
	private final boolean mUseDatabase;

	public static enum CacheEntryType {
		/**
		 * Each type pairs a conditional request header with the response header that supplies its
		 * value.
		 */
		ETAG("If-None-Match", "ETag"), LAST_MODIFIED("If-Modified-Since", "Last-Modified");

		private String requestHeader;
		private String responseHeader;

		CacheEntryType(String requestHeader, String responseHeader) {
			this.requestHeader = requestHeader;
			this.responseHeader = responseHeader;
		}

		/**
		 * Exact, case-sensitive match; returns null for an unknown header or a null argument.
		 */
		public static CacheEntryType forRequestHeader(String header) {
			for (CacheEntryType c : CacheEntryType.values()) {
				if (c.getRequestHeader().equals(header)) {
					return c;
				}
			}
			
			return null;
		}

		public static CacheEntryType forResponseHeader(String header) {
			for (CacheEntryType c : CacheEntryType.values()) {
				if (c.getResponseHeader().equals(header)) {
					return c;
				}
			}
			
			return null;
		}

		/**
		 * This `getValueOf()` differs from the base enum `valueOf()` in that
		 * it will return NULL, instead of throwing an exception, if a null
		 * value is passed.
		 */
		public static CacheEntryType getValueOf(String type) {
			if (type == null) {
				return null;
			}

			// valueOf throws IllegalArgumentException for an unknown name. prePopulateMap catches
			// that per row and skips the row.
			return CacheEntryType.valueOf(type);
		}

		public String getRequestHeader() {
			return requestHeader;
		}

		public String getResponseHeader() {
			return responseHeader;
		}
	}

	/**
	 * Fields are final, but the byte array is stored as passed, without a copy.
	 */
	public static class CacheEntry {
		/**
		 * The [ETag] or [Last-Modified] value received with the response.
		 */
		private final String mFingerprint;

		/**
		 * The raw data of the HttpResponse for the associated URL.
		 */
		private final byte[] mValue;

		/**
		 * The CacheEntryType for the associated DB entry. For example,
		 * LAST_MODIFIED would represent a Date value, and ETAG would represent
		 * the ETag received for a given URL.
		 */
		private final CacheEntryType mCacheEntryType;

		/**
		 * The date the mValue was last updated/created.
		 */
		private final Date mLastUpdated;

		public CacheEntry(String fingerprint, byte[] data, CacheEntryType entryType,
				Date lastUpdated) {
			this.mFingerprint = fingerprint;
			this.mValue = data;
			this.mCacheEntryType = entryType;

			if (lastUpdated != null) {
				mLastUpdated = lastUpdated;
			} else {
				// A null date becomes the current time, so getLastUpdated never returns null. A
				// row whose timestamp fails to parse reloads as updated now.
				mLastUpdated = Calendar.getInstance().getTime();
			}
		}

		public CacheEntryType getCacheEntryType() {
			return mCacheEntryType;
		}

		public Date getLastUpdated() {
			return mLastUpdated;
		}

		public String getResponseFingerprint() {
			return mFingerprint;
		}

		public byte[] getValue() {
			return mValue;
		}
	}

	// ========================================================================
	// Private Initialization
	// ========================================================================

	private HttpCacheManager(Context context, int maxCacheItems) {
		// LruCache counts entries here, so maxCacheItems is an entry count; LruCache rejects a
		// value of 0 or less.
		mCache = new HttpLruCache(maxCacheItems);

		if (context != null) {
			mDatabaseHelper = new HttpCacheDatabaseHelper(context);
			mUseDatabase = true;
		} else {
			mDatabaseHelper = null;
			mUseDatabase = false;
		}
	}

	private class HttpLruCache extends LruCache<String, CacheEntry> {

		public HttpLruCache(int maxSize) {
			super(maxSize);
		}

		@Override
		protected void entryRemoved(boolean evicted, String key,
				CacheEntry oldValue, CacheEntry newValue) {
			// Required to sync the in-memory cache with the DB cache.
			super.entryRemoved(evicted, key, oldValue, newValue);

			// Only evictions reach here with evicted true: overflow and evictAll. remove(key) and
			// replacement by put leave the database row, so those entries return on the next
			// prePopulateMap. destroy() calls evictAll, so it empties the table too.
			if (evicted && key != null && mUseDatabase) {
				mDatabaseHelper.deleteCacheValue(key);
			}
		}
	}

	// ========================================================================
	// Private Helpers
	// ========================================================================

	private static void cacheResponseData(String urlFingerprint,
			byte[] responseData, HttpHeaders responseHeaders) {

		// Determine the cache type(s), and the cache values for each.
		for (Entry<String, List<String>> responseHeader : responseHeaders
				.getHeaders().entrySet()) {
			// Header names are compared case-insensitively, then normalised to the canonical
			// spelling for the getFirstHeaderValue lookup. With both headers present, the header
			// map's iteration order decides which type is cached.
			final String headerKey = responseHeader.getKey();
			String responseHeaderKey = null;

			if (CacheEntryType.ETAG.getResponseHeader().equalsIgnoreCase(
					headerKey)) {
				responseHeaderKey = CacheEntryType.ETAG.getResponseHeader();
			} else if (CacheEntryType.LAST_MODIFIED.getResponseHeader()
					.equalsIgnoreCase(headerKey)) {
				responseHeaderKey = CacheEntryType.LAST_MODIFIED
						.getResponseHeader();
			}

			if (responseHeaderKey != null) {
				String headerValue = responseHeaders
						.getFirstHeaderValue(responseHeaderKey);
				CacheEntry entry = new CacheEntry(headerValue, responseData,
						CacheEntryType.forResponseHeader(responseHeaderKey),
						Calendar.getInstance().getTime());

				// Goes through the singleton, so this throws IllegalStateException unless init()
				// ran first.
				HttpCacheManager.getInstance().cache(urlFingerprint, entry);

				// Only cache one entry
				break;
			}
		}
	}

	public static HttpCacheManager getInstance() {
		if (sInstance == null) {
			throw new IllegalStateException(
					"Please call init() before you try to get an instance of HttpCacheManager.");
		}

		return sInstance;
	}

	private ArrayList<String> getURLsToDelete(Date lastUsedDate) {
		// Store the URLs to remove.
		final ArrayList<String> urlsToRemove = new ArrayList<String>();

		// Iterates a copy so callers can change the live cache with the returned keys.
		final Map<String, CacheEntry> cacheSnapshot = mCache.snapshot();
		for (Entry<String, CacheEntry> cacheEntry : cacheSnapshot.entrySet()) {
			Date entryLastUsedDate = cacheEntry.getValue().getLastUpdated();

			// Include entries that have not been used yet (null), or
			// entries that were last updated before the requested date.
			if (entryLastUsedDate == null || entryLastUsedDate.before(lastUsedDate)) {
				urlsToRemove.add(cacheEntry.getKey());
			}
		}

		return urlsToRemove;
	}

	/**
	 * Initializes a memory-only HttpCacheManager with a default maximum
	 * number of cache items.
	 */
	public synchronized static void init() {
		init(null);
	}

	private boolean isValidSize(CacheEntry cacheEntry) {
		// Limit is 1024 * 1024 = 1,048,576 bytes. Larger entries stay in memory only, and a null
		// value is allowed.
		return cacheEntry.getValue() == null
				|| cacheEntry.getValue().length < (1024 * 1024);
	}

	/**
	 * Rows loaded beyond maxCacheItems evict the earliest-put entries, and that eviction deletes
	 * their database rows.
	 */
	private void prePopulateMap() {
		// Note: We should only pre-populate the map if we have a database.
		Cursor cursor = mDatabaseHelper.getAllCacheValues();
		while (cursor.moveToNext()) {
			// Per-row handling: a bad row, such as an unknown type name or a null URL that put
			// rejects, is logged and skipped.
			try {
				final String key = cursor
						.getString(HttpCacheDatabaseHelper.Columns.Indices.URL);
				final String fingerprint = cursor
						.getString(HttpCacheDatabaseHelper.Columns.Indices.FINGERPRINT);
				final byte[] value = cursor
						.getBlob(HttpCacheDatabaseHelper.Columns.Indices.VALUE);
				final String type = cursor
						.getString(HttpCacheDatabaseHelper.Columns.Indices.TYPE);
				final String lastUsedStr = cursor
						.getString(HttpCacheDatabaseHelper.Columns.Indices.LAST_UPDATED);
				Date lastUsedDate = null;

				try {
					synchronized (SQLiteUtils.TIMESTAMP_FORMAT) {
						lastUsedDate = SQLiteUtils.TIMESTAMP_FORMAT
								.parse(lastUsedStr);
					}
				} catch (ParseException e) {
					Logger.i("Failed to parse HTTP cache last-used timestamp: " + lastUsedStr + " for URL: " + key);
				}

				mCache.put(key, new CacheEntry(fingerprint, value, CacheEntryType.getValueOf(type), lastUsedDate));
			} catch (Throwable e) {
				Logger.e("Failed to add database row to cache.");
			}
		}

		cursor.close();
	}

	protected static HttpHeaders processResponseHeaders(HttpURLConnection connection, byte[] responseData) {
		final HttpHeaders headers = new HttpHeaders(connection.getHeaderFields());
		// The cache key is the full URL in external form.
		final String key = connection.getURL().toExternalForm();

		cacheResponseData(key, responseData, headers);

		return headers;
	}

	// ========================================================================
	// Public Methods
	// ========================================================================

	public void cache(String url, HttpResponse response, byte[] responseData) {
		final HttpHeaders headers = response.getResponseHeaders();

		cacheResponseData(url, responseData, headers);
	}

	/**
	 * Removes all elements from the HTTP cache.
	 */
	public void clearCache() {
		// All instance access locks mCache, so compound steps such as evict-then-delete and
		// snapshot-then-remove don't interleave.
		synchronized (mCache) {
			mCache.evictAll();

			if (mUseDatabase) {
				mDatabaseHelper.deleteAllCacheValues();
			}
		}
	}

	/**
	 * Clears the cache and resets the map. To clear only part of the cache,
	 * use one of the less destructive methods, for example: remove(Date);
	 */
	public void destroy() {
		synchronized (mCache) {
			// Clear all in-memory values.
			mCache.evictAll();

			// Close the underlying resources.
			if (mUseDatabase) {
				mDatabaseHelper.close();
			}

			// Lets a later init() build a new instance with a reopened helper.
			sInstance = null;
		}
	}

	/**
	 * @param key
	 *            The URL/String to get the cache entry for.
	 * @return The CacheEntry object if it exists, or 'null' if it does not.
	 */
	public CacheEntry get(String key) {
		synchronized (mCache) {
			return mCache.get(key);
		}
	}

	/**
	 * Removes the cache entry referenced by 'key'.
	 * 
	 * @param key
	 *            The cache key to remove.
	 */
	public void remove(String key) {
		synchronized (mCache) {
			mCache.remove(key);
		}
	}

	/**
	 * Removes all URLs from the cache that are older than the given date.
	 * 
	 * @param date
	 *            The cached entries older than this date are removed from the
	 *            cache.
	 */
	public void remove(Date date) {
		// Ignore null dates.
		if (date != null) {
			synchronized (mCache) {
				final ArrayList<String> urlsToRemove = getURLsToDelete(date);

				for (String urlToRemove : urlsToRemove) {
					// Re-enters the same monitor. The rows stay in the database because remove()
					// doesn't count as eviction.
					remove(urlToRemove);
				}
			}
		}
	}

	public void cache(String key, CacheEntry cacheEntry) {
		synchronized (mCache) {
			// Serialize the contents to the cache.
			mCache.put(key, cacheEntry);

			// Serialize the contents to the database cache.
			if (mUseDatabase 
					&& cacheEntry != null 
					&& isValidSize(cacheEntry)) {
				mDatabaseHelper.addOrUpdateCacheValue(key, cacheEntry);
			}
		}
	}

	/**
	 * @param context
	 *            If null, then it will be a memory-only cache.
	 */
	public synchronized static void init(Context context) {
		init(context, DEFAULT_MAX_CACHE_ITEMS);
	}

	/**
	 * @param context
	 *            If null, then it will be a memory-only cache.
	 * @param maxCacheItems
	 *            The number of entries that we want to store in-memory.
	 */
	public synchronized static void init(Context context, int maxCacheItems) {
		// Later calls are ignored, including ones with a different context or size.
		if (sInstance == null) {
			sInstance = new HttpCacheManager(context, maxCacheItems);

			if (sInstance.mUseDatabase) {
				sInstance.prePopulateMap();
			}
		}
	}

	// ========================================================================
	// Database Helper
	// ========================================================================

	/**
	 * Helper class to modularize database access.
	 */
	private class HttpCacheDatabaseHelper extends SQLiteOpenHelper {

		private static final String DATABASE_NAME = "HttpCache.db";
		private static final String CACHE_TABLE = "cache";
		/**
		 * Raising the version triggers onUpgrade, which discards every cached row.
		 */
		private static final int DATABASE_VERSION = 2;

		public HttpCacheDatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		// ====================================================================
		// Constants
		// ====================================================================

		public class Columns {

			public static final String URL = "url";
			public static final String FINGERPRINT = "fingerprint";
			public static final String VALUE = "value";
			public static final String TYPE = "type";
			public static final String LAST_UPDATED = "last_updated";

			public class Indices {

				/**
				 * Positions follow the CREATE TABLE column order, which the null-projection query
				 * in getAllCacheValues returns.
				 */
				public static final int URL = 0;
				public static final int FINGERPRINT = 1;
				public static final int VALUE = 2;
				public static final int TYPE = 3;
				public static final int LAST_UPDATED = 4;
			}
		}

		// ====================================================================
		// Public Methods
		// ====================================================================

		/**
		 * Adds the given byte[] value to the cache if it does not exist. If it
		 * does exist, the byte[] value of the row is updated with the given
		 * contents.
		 * 
		 * @param key
		 *            The cache Key to add/update in the cache table.
		 * @param cacheEntry
		 *            A CacheEntry object for this cacheKey.
		 */
		public void addOrUpdateCacheValue(String key, CacheEntry cacheEntry) {
			final ContentValues contentValues = new ContentValues();

			contentValues.put(Columns.URL, key);
			// The fingerprint column gets the entry's ETag or Last-Modified value, which entries
			// reloaded by prePopulateMap send again as their validator.
			contentValues.put(Columns.FINGERPRINT, cacheEntry.getResponseFingerprint());
			contentValues.put(Columns.VALUE, cacheEntry.getValue());
			// The enum name is stored, which getValueOf reads back through valueOf.
			contentValues.put(Columns.TYPE, cacheEntry.getCacheEntryType().toString());
			contentValues.put(Columns.LAST_UPDATED, SQLiteUtils.getTime(cacheEntry.getLastUpdated()));

			final SQLiteDatabase database = getWritableDatabase();
			// With url as the primary key, REPLACE keeps at most one row per URL.
			database.insertWithOnConflict(CACHE_TABLE, null, contentValues,
					SQLiteDatabase.CONFLICT_REPLACE);
		}

		/**
		 * Deletes all cache values.
		 */
		public void deleteAllCacheValues() {
			final SQLiteDatabase database = getWritableDatabase();
			database.delete(CACHE_TABLE, null, null);
		}

		/**
		 * Deletes the cache row stored for the given URL key.
		 * 
		 * @param key
		 *            The URL key of the row to delete.
		 */
		public void deleteCacheValue(String key) {
			final SQLiteDatabase database = getWritableDatabase();
			final String whereClause = Columns.URL + " = ?";

			database.delete(CACHE_TABLE, whereClause, new String[] { key });
		}

		/**
		 * Retrieves a cursor over all rows of the cache table.
		 */
		public Cursor getAllCacheValues() {
			final SQLiteDatabase db = getReadableDatabase();
			return db.query(CACHE_TABLE, null, null, null, null, null, null);
		}

		// ====================================================================
		// Implementation of SQLiteOpenHelper methods
		// ====================================================================

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE IF NOT EXISTS " + CACHE_TABLE + " "
					+ "(" + Columns.URL + " TEXT PRIMARY KEY, " 
					+ Columns.FINGERPRINT + " TEXT, " 
					+ Columns.VALUE + " BLOB, "
					+ Columns.TYPE + " TEXT, " 
					+ Columns.LAST_UPDATED + " DATETIME" + ");");
		}

		/**
		 * When the database schema changes, drop and recreate all tables.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// The transaction makes the drop and the recreate take effect together.
			db.beginTransaction();
			try {
				db.execSQL(String.format("DROP TABLE IF EXISTS %s", CACHE_TABLE));

				onCreate(db);

				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
	}
}
