/*
 * Checks Logger's output as captured by ShadowLog. The tests cover filtering by level, using the
 * default tag when none is given, adding the caller to each message, and handling format strings
 * whose arguments do not fit. Logger's level and default tag are static and outlive a test, so
 * tearDown puts them back. Only entries under this test's own tags are compared.
 */
package com.dortevan.android.core.logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

    private static final List<String> OWN_TAGS = List.of("core", "sync", "tag");

    @Before
    public void setUp() {
        // ShadowLog keeps entries between tests, so each test starts from an empty log.
        ShadowLog.clear();
    }

    @After
    public void tearDown() {
        Logger.setLogLevel(Logger.LogLevel.VERBOSE);
        Logger.setDefaultLogTag(null);
    }

    /** The entries under this test's own tags; the finalizer thread may log leaked databases of earlier tests meanwhile. */
    private static List<ShadowLog.LogItem> ownLogs() {
        List<ShadowLog.LogItem> items = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (OWN_TAGS.contains(item.tag)) {
                items.add(item);
            }
        }
        return items;
    }

    private static List<String> lines() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ownLogs()) {
            // Strips the caller prefix, made of this class name, a method name and a number in
            // brackets, and appends any throwable's message after " / ".
            lines.add(item.type + " " + item.tag + " " + item.msg.replaceFirst("^\\[\\*UI\\*:" + LoggerTest.class.getName() + ":\\w+:\\d+\\] ", "")
                    + (item.throwable == null ? "" : " / " + item.throwable.getMessage()));
        }
        return lines;
    }

    @Test
    public void linesAtTheLevelAndAboveReachTheLogWithTheirCaller() {
        Logger.setDefaultLogTag("core");
        Logger.setLogLevel(Logger.LogLevel.WARN);
        Logger.i("not shown");
        Logger.d("sync", "not shown %s", "either");
        // At WARN the i and d calls above are dropped; w, e and f pass.
        Logger.w("%d of %s left", 3, "codes");
        Logger.e("sync", "failed", new IOException("offline"));
        // f is logged at Log.ASSERT, above ERROR.
        Logger.f("broken");

        assertEquals(List.of(Log.WARN + " core 3 of codes left", Log.ERROR + " sync failed / offline",
                Log.ASSERT + " core broken"), lines());
        // The prefix names the calling test method.
        assertTrue(ownLogs().get(0).msg.startsWith("[*UI*:" + LoggerTest.class.getName() + ":linesAtTheLevelAndAboveReachTheLogWithTheirCaller:"));
    }

    @Test
    public void aFormatWhoseFirstArgumentIsAStringLogsUnderTheDefaultTag() {
        Logger.setDefaultLogTag("core");
        // The String argument fills the format; it is not taken as the message with "User %s" as
        // the tag.
        Logger.i("User %s", "bob");
        Logger.w("%s of %d", "one", 2);
        assertEquals(List.of(Log.INFO + " core User bob", Log.WARN + " core one of 2"), lines());
    }

    @Test
    public void messagesKeepSpecifiersTheArgumentsDoNotFillAndOffLogsNothing() {
        // The unfilled %d and the bare "100%" stay literal instead of causing an exception.
        Logger.i("tag", "Id %s, %d left, 100%", "a");
        // A string given for %d leaves the message unformatted.
        Logger.i("tag", "%d accounts", "not a number");
        Logger.setLogLevel(Logger.LogLevel.OFF);
        // OFF suppresses even f.
        Logger.f("tag", "not shown");
        assertEquals(List.of(Log.INFO + " tag Id a, %d left, 100%", Log.INFO + " tag %d accounts"), lines());
    }
}
