package com.dortevan.android.core.database.sqlite;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Database utility methods.
 */
public abstract class SQLiteUtils {

	 /** The SQL timestamp format string */
	 public static final String SQL_DATE_FORMAT_STRING = "yyyy-MM-dd HH:mm:ss.SSS";
	 
	 /** The SQL timestamp format */ 
	 public static final SimpleDateFormat TIMESTAMP_FORMAT =
	     new SimpleDateFormat(SQL_DATE_FORMAT_STRING);
	 
	 /**
	  * This class cannot be instantiated.
	  */
	 private SQLiteUtils() { }
	 
	 /**
	  * Returns a formatted string for the current date.
	  * @return a formatted string for the current date
	  */
	 public static String getCurrentTime() {
	     return getTime(Calendar.getInstance().getTime());
	 }
	 
	 /**
	  * Converts a date into an appropriate string
	  * @param date A valid date
	  * @return A properly formatted string
	  */
	 public static String getTime(Date date) {
	     // Fixed-width fields with millisecond precision in the default time zone, so strings from
	     // one zone sort in time order as plain text. The shared format is not thread-safe, so each
	     // use holds its lock.
	     synchronized (TIMESTAMP_FORMAT) {
	         return TIMESTAMP_FORMAT.format(date);
	     }
	 }
}
