package com.dortevan.android.core.logger;

import android.os.Looper;
import android.util.Log;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.MissingFormatArgumentException;

/**
 * Abstract definition for logger class. This implementation uses in-house log levels
 * Level. OFF to set logging off, and for other levels the hierarchy defines what will be
 * printed e.g. log level of DEBUG allows all debug lines, WARN will allow WARN,
 * ERROR, and FATAL, and so on. Default log tag and log level can be set through API
 */
public abstract class Logger {
    
	/** Log level types */
    public static enum LogLevel {
        
    	/** No logging is set, thus no lines will be printed */
    	OFF(0),
    	
    	/** Will log only fatal error lines */
        FATAL(1),
        
        /** Will log only error and fatal lines */
        ERROR(2),
        /** Will log only warnings and all above */
        WARN(4),
        /** Will log only info and all above */
        INFO(8),
        /** Will log only debug and all above */
        DEBUG(16),
        /** Will log only verbose and all above */
        VERBOSE(32);
        
        /** Priority types */
        private int type;
        
        /**
         * Constructor 
         * @param type not negative value
         */
        private LogLevel(int type) {
            // Only the order of these values matters: shouldLog compares them by magnitude, and
            // nothing in this class uses them as bit flags.
            this.type = type;
        }
        
        /**
         * Priority level of the types
         * @return integer value for the type, i.e. 4 for warnings
         */
        private int getLevel() {
            return type;
        }
        
    }
    
    /** Current log level, VERBOSE by default */
    private static LogLevel sLogLevel = LogLevel.VERBOSE;
    
    /** Default log tag name, null until set */
    private static String sDefaultLogTag = null;
    
    /** Default alternate output stream, alt logging is activated in case of exceptions. */
    private static PrintStream sAlternateOutputLogStream = System.err;
    
    /** Format used for log timestamps. Matches Android format */
    private static final SimpleDateFormat LOG_TIMESTAMP_FORMAT =
        new SimpleDateFormat("MM-dd HH:mm:ss.SSS");
    
    /** The newline character */
    private static final String NEWLINE = System.getProperty("line.separator");
    
    /** Tag used for threads on the UI thread */
    private static final String UI_THREAD_TAG = "*UI*";
    
    /** Tag used for threads on a background thread */
    private static final String BACKGROUND_THREAD_TAG = "*BG*";
    
    /**
     * Prints <code>throwable<code> to logcat at <code>LogLevel.DEBUG</code>
     * @param throwable the throwable to print
     */
    public static void d(Throwable throwable) {
        // With a Throwable as second argument Java picks the (message, throwable, args) overload.
        // This logs under the default tag with a null message, so the line holds only the caller
        // prefix, and android.util.Log adds the stack trace.
        d(null, throwable);
    }
    
    /**
     * Prints <code>throwable<code> to logcat at <code>LogLevel.ERROR</code>
     * @param throwable the throwable to print
     */
    public static void e(Throwable throwable) {
        // Resolves like d(Throwable), at ERROR through Log.e.
        e(null, throwable);
    }
    
    /**
     * Prints <code>throwable<code> to logcat at <code>LogLevel.FATAL</code>
     * @param throwable the throwable to print
     */
    public static void f(Throwable throwable) {
        // Resolves like d(Throwable), at FATAL through Log.wtf.
        f(null, throwable);
    }
    
    /**
     * This method prefixes log messages with thread tag, calling class, calling method
     * and line number, thus format is:
     * [<THREAD_TAG>:<CLASS>:<METHOD>:<LINE>] <TEXT_MESSAGE>
     * Example:
     * [*BG*:com.test.Foo:getMessage:0] Hi World.
     * Arguments will be added to message in format-specifier type order using String.format.
     * If there are more format specifiers than arguments, extras are left as they are.
     * @param message the format message
     * @param args the arguments
     * @return the formatted message
     */
    private static String formatMessage(String message, Object... args) {
        
        // The prefix is built before the null check, so even a null message yields caller and
        // thread info. With neither known, it stays empty.
        String prepend = "";
        StackTraceElement stackTraceElement 
            = Logger.getCallingStackTraceElement();
        String threadTag = Logger.getThreadTag();
        // Example with both known: "[*UI*:com.test.Foo:onClick:57] ". Without a thread tag the
        // first field is dropped, and without a frame only "[*BG*] " or "[*UI*] " remains.
        if (stackTraceElement != null) {
            if (threadTag != null) {
                prepend = String.format(Locale.US, "[%s:%s:%s:%d] ", 
                        threadTag, stackTraceElement.getClassName(), 
                        stackTraceElement.getMethodName(), 
                        stackTraceElement.getLineNumber());    
            } else {
                prepend = String.format(Locale.US, "[%s:%s:%d] ", 
                        stackTraceElement.getClassName(), 
                        stackTraceElement.getMethodName(), 
                        stackTraceElement.getLineNumber());
            }
        } else if (threadTag != null) {
            prepend = String.format(Locale.US, "[%s] ", threadTag);
        }
        
        // A null message returns only the prefix, and args are ignored.
        if (message == null) {
            return prepend;
        }

        StringBuilder builder = new StringBuilder();
        // Keeps the prefix from doubling when an already formatted message comes back through
        // here, as in the fallback to handleAndroidLoggingException.
        if (!message.startsWith(prepend)) {
            builder.append(prepend);
        }
        
        // Added in case if log message contains characters, which
        // thus would be treated as format specifiers, which exceed
        // the number of arguments provided.
        String[] split = message.split("(?<!%)(?=%)"); 
        
        // Every piece but possibly the first starts with '%', and "%%" stays in one piece. Pieces
        // take one argument each, in order, except one such as "%n" or "%%" that needs none. A
        // piece that is just "%" or does not start with '%' is appended unchanged.
        // Example: "Id %s, %d left" with the single argument "a" splits into "Id ", "%s, " and "%d
        // left", and becomes "Id a, %d left".
        for (int i = 0, j = 0; j < split.length; j++) {
            String s = split[j];
            
            // if arguments have not been satisfied, and the string
            // contains a '%', try to format it.
            if (args.length > 0 
                && i < args.length 
                && s.length() > 1 
                && s.charAt(0) == '%') {

                // A piece the argument does not fit, such as "%d" given a String, throws an
                // IllegalArgumentException subclass. The piece is then kept as written and i is
                // not advanced, so the same argument is tried on the next piece.
                try {
                    try {
                        // A piece that uses no argument formats without one.
                        s = String.format(s);
                    } catch (MissingFormatArgumentException e) {
                        // Unlike the prefix, this uses the default locale, so numbers follow the
                        // device's conventions.
                        s = String.format(s, new Object[]{ args[i] });
                        // only increment 'i' if we know we're using the arg
                        i++; 
                    }
                }
                catch (IllegalArgumentException e) {
                    // swallow exception
                    s = split[j];
                }
           }
            builder.append(s);
        }
        
        return builder.toString();
    }
    
    /**
     * Puts a value in front of the format arguments.
     * @param first the first argument
     * @param rest the arguments after it
     * @return all the arguments in order
     */
    private static Object[] prepend(Object first, Object[] rest) {
        Object[] args = new Object[rest.length + 1];
        args[0] = first;
        System.arraycopy(rest, 0, args, 1, rest.length);
        return args;
    }
    
    /**
     * Searches the current stack trace for the most recent non-logger calling class
     * @return StackTraceElement representing the first non-logger call in the current stack trace
     */
    private static StackTraceElement getCallingStackTraceElement() {
        // Frames before the first Logger frame belong to Thread.getStackTrace and the VM, so they
        // are skipped. The first frame after the Logger frames is the caller. Null comes back if
        // no Logger frame is seen.
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        StackTraceElement returnElement = null;
        boolean loggerFound = false;

        // the current stack trace method calls are as follows:
        // [currentThread(), getStackTrace(), getCallingStackTrace(), formatMessage()]
        // so we need to check for the Logger class before returning
        final String loggerClassName = Logger.class.getName();
        // Only the exact Logger class name counts, ignoring case, so frames of a subclass or of
        // Logger.LogLevel are reported as the caller.
        for (StackTraceElement element : stackTrace) {
            if (!loggerFound && (element.getClassName().equalsIgnoreCase(loggerClassName))) {
                loggerFound = true;
            }
            if (loggerFound && (!element.getClassName().equalsIgnoreCase(loggerClassName))) {
                returnElement = element;
                break;
            }
        }
        return returnElement;
    }
    
    /**
     * Get default log tag name
     * @return a non-null string value or null if not set
     */
    public static String getDefaultLogTag() {
        return sDefaultLogTag;
    }
    
    /**
     * Get current log level
     * @return log level which cannot be null
     */
    public static LogLevel getLogLevel() {
        return sLogLevel;
    }
    
    /**
     * Returns the complete string to log based on the logging inputs.
     * @param tag the log tag
     * @param message the log message
     * @param throwable the throwable
     * @param logLvl the log level to log at
     * @param args format arguments
     * @return A properly formatted string of log content to be logged.
     */
    public static String getLogString(String tag, 
        String message, Throwable throwable, LogLevel logLvl, Object... args) {
        // Layout is "<timestamp>: WARN/<tag>(<thread id>): <prefix><message>", then the stack
        // trace on the next line. A null tag leaves the slot empty, and the level appears as the
        // enum name.
        return new StringBuilder()
            .append(getTimestamp()) // Adds date/time before the rest to match Android format.
            .append(": ")
            .append(logLvl)
            .append("/")
            .append(tag != null ? tag : "")
            .append("(")
            .append(Thread.currentThread().getId())
            .append("): ")
            .append(formatMessage(message, args)) // Consistent with main Android logger.
            .append(throwable != null ? NEWLINE + getStackTraceString(throwable) : "")
            .toString();
    }
    
    /**
     * Utility method to get stack trace string from exception. Stack trace string is a multi-line string
     * describing stack trace for the exception
     * @param e the throwable exception
     * @return stack as string lines or empty string if e was null or failure in android logger
     */
    public static String getStackTraceString(Throwable e) {
        // Never null: the result stays empty when Log fails and e is null.
        String trace = "";
        try {
            // Throws when android.util.Log is unavailable, for example outside Android. The JVM
            // then prints the stack trace into a string instead.
            trace = Log.getStackTraceString(e);
        } catch (Throwable t) {
            if (e != null) {
                StringWriter stringWriter = new StringWriter();
                PrintWriter printWriter = new PrintWriter(stringWriter);
                e.printStackTrace(printWriter);
                trace = stringWriter.toString();
            }
        }
        return trace;
    }
    
    
    /**
     * Gets the tag for the current thread.
     * @return UI_THREAD_TAG if the calling thread is on the UI, null if it cannot be determined
     */
    private static String getThreadTag() {
        // Any failure to reach Looper gives null, and formatMessage then leaves the thread tag out
        // of the prefix.
        try {
            if (isUiThread()) {
                return UI_THREAD_TAG;
            }
            return BACKGROUND_THREAD_TAG;
        } catch (Throwable t) {
            // Looper is not available, e.g. outside of Android.
        }
        return null;
    }
    
    /**
     * Gets the current time in the Android log format (MM-dd HH:mm:ss.SSS)
     * @return the current time
     */
    private static String getTimestamp() {
        // Default time zone and locale; the pattern has no year. The shared format is not
        // thread-safe, so each use holds its lock.
        synchronized (LOG_TIMESTAMP_FORMAT) {
            return LOG_TIMESTAMP_FORMAT.format(Calendar.getInstance().getTime());
        }
    }
    
    /**
     * Handles an exception which occurred during android logging.
     * @param tag the log tag
     * @param message the log message
     * @param throwable the throwable
     * @param logLevel the log level
     * @param messageArgs format arguments
     */
    protected static void handleAndroidLoggingException(String tag, String message,
            Throwable throwable, LogLevel logLevel, Object... messageArgs) {
        // The message here is already formatted. getLogString runs it through formatMessage again
        // without arguments, so an equal prefix is not added twice and the text stays as it is.
        sAlternateOutputLogStream.println(getLogString(tag, message, throwable, logLevel));
    }
 
    /**
     * Prints <code>throwable<code> to logcat at <code>LogLevel.INFO</code>
     * @param throwable the throwable to print
     */
    public static void i(Throwable throwable) {
        i(null, throwable);
    }
    
    /**
     * Utility method to check whether the log level is set to some valid log value
     * @return false if log level is OFF, otherwise true
     */
    public static boolean isLogEnabled() {
        // Only OFF disables logging; every other level lets at least FATAL through.
        return !sLogLevel.equals(LogLevel.OFF);
    }
    
    /**
     * Evaluates if the current thread is on the UI thread.
     * @return true if the current thread is on the UI and false otherwise
     */
    private static boolean isUiThread() {
        // myLooper() is null on threads without a looper, so compare from the main looper.
        return Looper.getMainLooper().equals(Looper.myLooper());
    }
    
    /**
     * Checks if debug log lines should be printed.
     * @return current log level if that is equal or greater than debug
     */
    public static boolean logDebug() {
        return shouldLog(LogLevel.DEBUG);
    }
    
    /**
     * Checks if error log lines should be printed.
     * @return current log level if that is equal or greater than error
     */
    public static boolean logErrors() {
        return shouldLog(LogLevel.ERROR);
    }
    
    /**
     * Checks if fatal log lines should be printed.
     * @return current log level if that is equal or greater than fatal
     */
    public static boolean logFatal() {
        return shouldLog(LogLevel.FATAL);
    }
    
    /**
     * Checks if info log lines should be printed
     * @return current log level if that is equal or greater than info level
     */
    public static boolean logInfo() {
        return shouldLog(LogLevel.INFO);
    }
    
    /**
     * Checks if verbose log lines should be printed (it's lowest level, so
     * everything is allowed to be logged)
     * @return current log level if that is equal or greater than verbose level
     */
    public static boolean logVerbose() {
        return shouldLog(LogLevel.VERBOSE);
    }
    
    /**
     * Checks if warning log lines should be printed.
     * @return current log level if that is equal or greater than warning level
     */
    public static boolean logWarnings() {
        return shouldLog(LogLevel.WARN);
    }
    
    /**
     * Set the output for alternate log stream
     * @param outStream printable stream, should not be null
     */
    public static void setAlternateOutputLogStream(final PrintStream outStream) {
        // Null is ignored, so the fallback stream is always set and handleAndroidLoggingException
        // prints without a check.
        if (outStream != null) {
            sAlternateOutputLogStream = outStream;
        }
    }
    
    /**
     * Set the default log tag name
     * @param tag the default log tag
     */
    public static void setDefaultLogTag(String tag) {
        // Null is accepted; the overloads without a tag then pass a null tag to android.util.Log.
        sDefaultLogTag = tag;
    }
    
    /**
     * Set the log level
     * @param level the log level to set, cannot be null
     */
    public static void setLogLevel(LogLevel level) {
        // Null is ignored; isLogEnabled and shouldLog call methods on sLogLevel and rely on it
        // being set.
        if (level != null) {
            sLogLevel = level;
        }
    }
    
    /**
     * Checks if specified log level indicates the line to be printed
     * @param logLvl the log level for the loggable line
     * @return false, if log level does not to be logged
     */
    public static boolean shouldLog(LogLevel logLvl) {
        // Example: with the level at WARN (4), ERROR (2) passes and INFO (8) does not. OFF as the
        // line's own level never logs, although its 0 would pass the comparison. A null logLvl
        // throws NullPointerException.
        return (isLogEnabled() && !logLvl.equals(LogLevel.OFF)
            && logLvl.getLevel() <= sLogLevel.getLevel());
    }
    
    /**
     * Prints  <code>throwable<code> to logcat at <code>LogLevel.VERBOSE</code>
     * @param throwable the throwable to print
     */
    public static void v(Throwable throwable) {
        v(null, throwable);
    }
    
    /**
     * Prints  <code>throwable<code> to logcat at <code>LogLevel.WARN</code>
     * @param throwable the throwable to print
     */
    public static void w(Throwable throwable) {
        w(null, throwable);
    }
    
    /**
     * Logs a debug message with the default log tag and replacement arguments.
     * Replacements follow in order.  Calls d(string, string , throwable
     * <pre>Example, {@code Logger.d("Signature: %s, User: %s", mySignature, myUser);}</pre>
     * @param message the format message
     * @param messageArgs the format message replacement arguments
     */
    public static void d(String message, Object... messageArgs) {
        // If the first argument after the message is itself a String, as in d("User %s", name)
        // with a String name, Java picks d(tag, message, args) instead, which takes a tag holding
        // '%' as this format.
        d(sDefaultLogTag, message, null, messageArgs);
    }
    
    /**
     * Logs an error message with the default log tag and replacement arguments.
     * Replacements follow in order.  Calls e(string, string, throwable)
     * <pre>Example, {@code Logger.e("Signature: %s, User: %s", mySignature, myUser);}</pre>
     * @param message the format message
     * @param messageArgs the format message replacement arguments
     */
    public static void e(String message, Object... messageArgs) {
        // Same overload rule as d(message, args): a String as the next argument turns this call
        // into e(tag, message, args), which hands the format back.
        e(sDefaultLogTag, message, null, messageArgs);
    }
    
    /**
     * Logs a fatal message with the default log tag and replacement arguments.
     * Replacements follow in order.  Calls f(string, string, throwable)
     * <pre>Example, {@code Logger.f("Signature: %s, User: %s", mySignature, myUser);}</pre>
     * @param message the format message
     * @param messageArgs the format message replacement arguments
     */
    public static void f(String message, Object... messageArgs) {
        f(sDefaultLogTag, message, null, messageArgs);
    }
    
    /**
     * Logs an info message with the default log tag and replacement arguments.
     * Replacements follow in order.  Calls i(string, string, throwable)
     * <pre>Example, {@code Logger.i("Signature: %s, User: %s", mySignature, myUser);}</pre>
     * @param message the format message
     * @param messageArgs the format message replacement arguments
     */
    public static void i(String message, Object... messageArgs) {
        i(sDefaultLogTag, message, null, messageArgs);
    }
    
    /**
     * Logs a verbose message with the default log tag and replacement arguments.
     * Replacements follow in order.  Calls v(string, string, throwable)
     * <pre>Example, {@code Logger.v("Signature: %s, User: %s", mySignature, myUser);}</pre>
     * @param message the format message
     * @param messageArgs the format message replacement arguments
     */
    public static void v(String message, Object... messageArgs) {
        v(sDefaultLogTag, message, null, messageArgs);
    }
    
    /**
     * Logs a warning message with the default log tag and replacement arguments.
     * Replacements follow in order.  Calls w(string, string, throwable)
     * <pre>Example, {@code Logger.w("Signature: %s, User: %s", mySignature, myUser);}</pre>
     * @param message the format message
     * @param messageArgs the format message replacement arguments
     */
    public static void w(String message, Object... messageArgs) {
        w(sDefaultLogTag, message, null, messageArgs);
    }
    
    /**
     * Logs a debug message with a log tag and replacement arguments.
     * Replacements follow in order.  Calls d(string, string, throwable)
     * <pre>Example, {@code Logger.d("WS_TAG", "Signature: %s, User: %s", mySignature, myUser);}</pre>
     * @param tag Log tag for this message.
     * @param message the format message
     * @param messageArgs the format message replacement arguments
     */
    public static void d(String tag, String message, Object... messageArgs) {
        // A format whose first argument is a String, as in d("User %s", name), resolves to this
        // overload with the format as the tag. A tag holding '%' is that format, so it goes back
        // in front of its arguments under the default tag.
        if (tag != null && tag.contains("%")) {
            d(sDefaultLogTag, tag, null, prepend(message, messageArgs));
            return;
        }
        // Null fills the Throwable parameter and selects the four-parameter overload. messageArgs
        // goes on as the same array rather than being wrapped again.
        d(tag, message, null, messageArgs);
    }
    
    /**
     * Logs an error message with a log tag and replacement arguments. Calls
     * e(string, string, throwable)
     * Replacements follow in order.  Calls e(string, string, throwable)
     * <pre>Example, {@code Logger.e("WS_TAG", "Message: %s", ws_errorMessage);}</pre>
     * @param tag Log tag for this message.
     * @param message the format message
     * @param messageArgs the format message replacement arguments
     */
    public static void e(String tag, String message, Object... messageArgs) {
        // As in d(tag, message, args): a tag holding '%' is the format of e(message, args).
        if (tag != null && tag.contains("%")) {
            e(sDefaultLogTag, tag, null, prepend(message, messageArgs));
            return;
        }
        e(tag, message, null, messageArgs);
    }
    
    /**
     * Logs a fatal message with a log tag and replacement arguments. Calls
     * f(string, string, throwable)
     * Replacements follow in order.  Calls f(string, string, throwable)
     * <pre>Example, {@code Logger.f("WS_TAG", "Message: %s", ws_errorMessage);}</pre>
     * @param tag Log tag for this message.
     * @param message the format message
     * @param messageArgs the format message replacement arguments
     */
    public static void f(String tag, String message, Object... messageArgs) {
        // As in d(tag, message, args): a tag holding '%' is the format of f(message, args).
        if (tag != null && tag.contains("%")) {
            f(sDefaultLogTag, tag, null, prepend(message, messageArgs));
            return;
        }
        f(tag, message, null, messageArgs);
    }
    
    /**
     * Logs an info message with a log tag and replacement arguments. Calls
     * i(string, string, throwable)
     * <pre>Example, {@code Logger.i("WS_TAG", "Message: %s", ws_infoMessage);}</pre>
     * @param tag Log tag for this message.
     * @param message the format message, probably looks like: My message: %s
     * @param messageArgs replace %s is msg with this
     */
    public static void i(String tag, String message, Object... messageArgs) {
        // As in d(tag, message, args): a tag holding '%' is the format of i(message, args).
        if (tag != null && tag.contains("%")) {
            i(sDefaultLogTag, tag, null, prepend(message, messageArgs));
            return;
        }
        i(tag, message, null, messageArgs);
    }
    
    /**
     * Logs a verbose message with a log tag and replacement arguments. Calls
     * v(string, string, throwable)
     * Replacements follow in order.  Calls v(string, string, throwable)
     * <pre>Example, {@code Logger.v("WS_TAG", "Message: %s", ws_errorMessage);}</pre>
     * @param tag Log tag for this message.
     * @param message the format message
     * @param messageArgs the format message replacement arguments
     */
    public static void v(String tag, String message, Object... messageArgs) {
        // As in d(tag, message, args): a tag holding '%' is the format of v(message, args).
        if (tag != null && tag.contains("%")) {
            v(sDefaultLogTag, tag, null, prepend(message, messageArgs));
            return;
        }
        v(tag, message, null, messageArgs);
    }
    
    /**
     * Logs a warning message with a log tag and replacement arguments. Calls
     * w(string, string, throwable)
     * Replacements follow in order.  Calls w(string, string, throwable)
     * <pre>Example, {@code Logger.w("WS_TAG", "Message: %s", ws_warningMessage);}</pre>
     * @param tag Log tag for this message.
     * @param message the format message
     * @param messageArgs the format message replacement arguments
     */
    public static void w(String tag, String message, Object... messageArgs) {
        // As in d(tag, message, args): a tag holding '%' is the format of w(message, args).
        if (tag != null && tag.contains("%")) {
            w(sDefaultLogTag, tag, null, prepend(message, messageArgs));
            return;
        }
        w(tag, message, null, messageArgs);
    }
    
    /**
     * Logs a debug message and throwable with the default log tag and replacement
     * arguments. Arguments follow in order. Calls d(string, string, throwable)
     * <pre>Example, {@code Logger.d("Proxy: %s Port: %d",httpProxyInfo.getProxy().getAddress(), httpProxyInfo.getProxy().getPort(), e);}</pre>
     * @param message the format message, similar to: "Proxy: %s Port: %d"
     * @param throwable exception thrown, if exists
     * @param messageArgs arguments to substitute into %s and %d
     */
    public static void d(String message, Throwable throwable, Object... messageArgs) {
        // With a null throwable this behaves like d(message, args).
        d(sDefaultLogTag, message, throwable, messageArgs);
    }
    
    /**
     * Logs an error message and throwable with the default log tag and replacement
     * arguments. Arguments follow in order. Calls e(string, string, throwable) e.g.
     * <pre>Example, {@code Logger.e("Proxy: %s Port: %d",httpProxyInfo.getProxy().getAddress(), httpProxyInfo.getProxy().getPort(), e);}</pre>
     * @param message the format message, similar to: "Proxy: %s Port: %d"
     * @param throwable exception thrown, if exists
     * @param messageArgs arguments to substitute into %s and %d
     */
    public static void e(String message, Throwable throwable, Object... messageArgs) {
        e(sDefaultLogTag, message, throwable, messageArgs);
    }
    
    /**
     * Logs a fatal message and throwable with the default log tag and replacement
     * arguments. Arguments follow in order. Calls f(string, string, throwable)
     * <pre>Example, {@code Logger.f("Proxy: %s Port: %d",httpProxyInfo.getProxy().getAddress(), httpProxyInfo.getProxy().getPort(), e);}</pre>
     * @param message the format message, similar to: "Proxy: %s Port: %d"
     * @param throwable exception thrown, if exists
     * @param messageArgs arguments to substitute into %s and %d
     */
    public static void f(String message, Throwable throwable, Object... messageArgs) {
        f(sDefaultLogTag, message, throwable, messageArgs);
    }
    
    /**
     * Logs an info message and throwable with the default log tag and replacement
     * arguments. Arguments follow in order. Calls i(string, string, throwable)
     * <pre>Example, {@code Logger.i("Proxy: %s Port: %d",httpProxyInfo.getProxy().getAddress(), httpProxyInfo.getProxy().getPort(), e);}</pre>
     * @param message the format message, probably looks like: My message: %s
     * @param throwable exception thrown
     * @param messageArgs replace %s is msg with this
     */
    public static void i(String message, Throwable throwable, Object... messageArgs) {
        i(sDefaultLogTag, message, throwable, messageArgs);
    }
    
    /**
     * Logs a verbose message and throwable with the default log tag and replacement
     * arguments. Arguments follow in order. Calls v(string, string, throwable)
     * <pre>Example, {@code Logger.v("Proxy: %s Port: %d",httpProxyInfo.getProxy().getAddress(), httpProxyInfo.getProxy().getPort(), e);}</pre>
     * @param message the format message, similar to: "Proxy: %s Port: %d"
     * @param throwable exception thrown, if exists
     * @param messageArgs arguments to substitute into %s and %d
     */
    public static void v(String message, Throwable throwable, Object... messageArgs) {
        v(sDefaultLogTag, message, throwable, messageArgs);
    }
    
    /**
     * Logs a warning message and throwable with the default log tag and replacement
     * arguments. Arguments follow in order. Calls w(string, string, throwable)
     * <pre>Example, {@code Logger.w("Proxy: %s Port: %d",httpProxyInfo.getProxy().getAddress(), httpProxyInfo.getProxy().getPort(), e);}</pre>
     * @param message the format message, similar to: "Proxy: %s Port: %d"
     * @param throwable exception thrown, if exists
     * @param messageArgs arguments to substitute into %s and %d
     */
    public static void w(String message, Throwable throwable, Object... messageArgs) {
        w(sDefaultLogTag, message, throwable, messageArgs);
    }
    
    /**
     * Logs a debug message and throwable with a log tag and replacement arguments.
     * Arguments follow in order. Calls d(string, string, throwable)
     * <pre>Example, {@code Logger.d("WS_TAG", "Message: %s", e);}</pre>
     * @param tag Log tag for this message.
     * @param message the format message, probably looks like: My message: %s
     * @param throwable exception thrown
     * @param messageArgs replace %s is msg with this
     */
    public static void d(String tag, String message, Throwable throwable, Object... messageArgs) {
        // The level is checked before formatting, so a disabled level costs no stack walk or
        // string work.
        if (logDebug()) { 
            String formattedMessage = formatMessage(message, messageArgs);
            // If android.util.Log throws, for example outside Android, the line goes to the
            // alternate stream instead, labelled DEBUG.
            try {
                if (throwable != null) {
                    Log.d(tag, formattedMessage, throwable);
                } else {
                    Log.d(tag, formattedMessage);
                }
            } catch (Throwable t) {
            	// Passes the formatted message together with the original messageArgs.
            	handleAndroidLoggingException(tag, formattedMessage, throwable, LogLevel.DEBUG, messageArgs);
            }
        }
    }
    
    /**
     * Logs an error message and throwable with a log tag and replacement arguments.
     * Arguments follow in order. Calls e(string, string, throwable)
     * <pre>Example, {@code Logger.e("WS_TAG", "Message: %s", e);}</pre>
     * @param tag Log tag for this message.
     * @param message the format message, probably looks like: My message: %s
     * @param throwable exception thrown
     * @param messageArgs replace %s is msg with this
     */
    public static void e(String tag, String message, Throwable throwable, Object... messageArgs) {
        // Same flow as d: level check first, then Log.e, and the alternate stream if Log throws.
        if (logErrors()) {
            String formattedMessage = formatMessage(message, messageArgs);
            try {
                if (throwable != null) {
                    Log.e(tag, formattedMessage, throwable);
                } else {
                    Log.e(tag, formattedMessage);
                }
            } catch (Throwable t) {
            	handleAndroidLoggingException(tag, formattedMessage, throwable, LogLevel.ERROR, messageArgs);
            }
        }
    }
    
    /**
     * Logs a fatal message and throwable with a log tag and replacement arguments.
     * Arguments follow in order. Calls f(string, string, throwable)
     * <pre>Example, {@code Logger.f("WS_TAG", "Message: %s", e);}</pre>
     * @param tag Log tag for this message.
     * @param message the format message, probably looks like: My message: %s
     * @param throwable exception thrown
     * @param messageArgs replace %s is msg with this
     */
    public static void f(String tag, String message, Throwable throwable, Object... messageArgs) {
        if (logFatal()) {
            String formattedMessage = formatMessage(message, messageArgs);
            try {
                if (throwable != null) {
                    // android.util.Log has no fatal priority, so FATAL lines go through Log.wtf.
                    Log.wtf(tag, formattedMessage, throwable);
                } else {
                    Log.wtf(tag, formattedMessage);
                }
            } catch (Throwable t) {
            	handleAndroidLoggingException(tag, formattedMessage, throwable, LogLevel.FATAL, messageArgs);
            }
        }
    }
    
    /**
     * Logs an info message and throwable with a log tag and replacement arguments.
     * Arguments follow in order. Calls i(string, string, throwable)
     * <pre>Example, {@code Logger.i("WS_TAG", "Message: %s", e);}</pre>
     * @param tag Log tag for this message.
     * @param message the format message, probably looks like: My message: %s
     * @param throwable exception thrown
     * @param messageArgs replace %s is msg with this
     */
    public static void i(String tag, String message, Throwable throwable, Object... messageArgs) {
        // Same flow as d, through Log.i.
        if (logInfo()) {
            String formattedMessage = formatMessage(message, messageArgs);
            try {
                if (throwable != null) {
                    Log.i(tag, formattedMessage, throwable);
                } else {
                    Log.i(tag, formattedMessage);
                }
            } catch (Throwable t) {
            	handleAndroidLoggingException(tag, formattedMessage, throwable, LogLevel.INFO, messageArgs);
            }
        }
    }
    
    /**
     * Logs a verbose message and throwable with a log tag and replacement arguments.
     * Arguments follow in order. Calls v(string, string, throwable)
     * <pre>Example, {@code Logger.v("WS_TAG", "Message: %s", e);}</pre>
     * @param tag Log tag for this message.
     * @param message the format message, probably looks like: My message: %s
     * @param throwable exception thrown
     * @param messageArgs replace %s is msg with this
     */
    public static void v(String tag, String message, Throwable throwable, Object... messageArgs) {
        // Same flow as d, through Log.v. Lines pass only while the level is VERBOSE, the default.
        if (logVerbose()) {
            String formattedMessage = formatMessage(message, messageArgs);
            try {
                if (throwable != null) {
                    Log.v(tag, formattedMessage, throwable);
                } else {
                    Log.v(tag, formattedMessage);
                }
            } catch (Throwable t) {
            	handleAndroidLoggingException(tag, formattedMessage, throwable, LogLevel.VERBOSE, messageArgs);
            }
        }
    }
    
    /**
     * Logs a warning message and throwable with a log tag and replacement arguments.
     * Arguments follow in order. Calls w(string, string, throwable)
     * <pre>Example, {@code Logger.w("WS_TAG", "Message: %s", ws_warningMessage);}</pre>
     * @param tag Log tag for this message.
     * @param message the format message, probably looks like: My message: %s
     * @param throwable exception thrown
     * @param messageArgs replace %s is msg with this
     */
    public static void w(String tag, String message, Throwable throwable, Object... messageArgs) {
        // Same flow as d, through Log.w.
        if (logWarnings()) {
            String formattedMessage = formatMessage(message, messageArgs);
            try {
                if (throwable != null) {
                    Log.w(tag, formattedMessage, throwable);
                } else {
                    Log.w(tag, formattedMessage);
                }
            } catch (Throwable t) {
            	handleAndroidLoggingException(tag, formattedMessage, throwable, LogLevel.WARN, messageArgs);
            }
        }
    }

}
