/*
 * Robolectric tests of the usage analytics path and the crash-report prompt. uploadsAfterOpening
 * installs the keystore provider, starts a local analytics endpoint on port 8089, opens one screen
 * and returns the uploaded bodies, closing the endpoint when done. The crash test reads the
 * Crashes instance listener by reflection to see whether a report waits for the user. The
 * sharing-off test stores the preference and restarts the session before any screen opens.
 */
package com.dortevan.tax.authenticator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import androidx.preference.PreferenceManager;

import com.microsoft.appcenter.crashes.Crashes;
import com.microsoft.appcenter.crashes.CrashesListener;

import java.lang.reflect.Method;
import java.time.Duration;

import keystore.AndroidKeyStoreProvider;
import telnevik.endpoint.AnalyticsEndpoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * A screen's page view goes Analytics → AnalyticsProvider → TraacImpl → TelneVikProvider →
 * EventQueue → the analytics endpoint that the analytics_server setting names; turning usage
 * sharing off stops it. A crash report asks the user first while a screen is open.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    /** Screens of this test alone, so page views queued by other tests can't be mistaken for theirs. */
    public static class SharedScreen extends BaseActivity {
    }

    /**
     * Opened only with usage sharing off, so its name appearing in any upload would mean the
     * switch did not stop the page view.
     */
    public static class UnsharedScreen extends BaseActivity {
    }

    private static String uploadsAfterOpening(Class<? extends BaseActivity> screen) throws Exception {
        // The keystore provider is installed before the screen opens, ahead of any analytics code
        // that needs it.
        AndroidKeyStoreProvider.install();
        // try-with-resources closes the endpoint even when opening the screen or collecting
        // uploads throws.
        try (AnalyticsEndpoint endpoint = AnalyticsEndpoint.start(8089)) {
            Robolectric.buildActivity(screen).setup();
            return uploadsUntil(endpoint, screen.getSimpleName());
        }
    }

    /** The endpoint's uploads, once one holds the text or after three batch intervals. */
    public static String uploadsUntil(AnalyticsEndpoint endpoint, String text) throws InterruptedException {
        StringBuilder bodies = new StringBuilder();
        // Up to three rounds: each advances the main looper clock six seconds so a queued batch
        // can send, then replaces the collected bodies with that round's uploads.
        for (int i = 0; i < 3 && bodies.indexOf(text) < 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            // Clearing each round means the result holds only the last round's uploads, not an
            // accumulation.
            bodies.setLength(0);
            for (AnalyticsEndpoint.Upload upload : endpoint.awaitUploads(1, 2000)) {
                bodies.append(upload.body);
            }
        }
        return bodies.toString();
    }

    @Test
    public void pageViewArrivesAtTheEndpointWithItsContexts() throws Exception {
        String body = uploadsAfterOpening(SharedScreen.class);

        assertTrue(body, body.contains("Page Viewed"));
        assertTrue(body, body.contains("AnalyticsTest$SharedScreen"));
        assertTrue(body, body.contains("app-version"));
    }

    @Test
    public void crashReportWaitsForTheUsersChoiceOnlyWhileAScreenIsOpen() throws Exception {
        // The listener is reached through getInstanceListener by reflection, since the test needs
        // its shouldAwaitUserConfirmation answer directly.
        Method instanceListener = Crashes.class.getDeclaredMethod("getInstanceListener");
        instanceListener.setAccessible(true);
        CrashesListener listener = (CrashesListener) instanceListener.invoke(Crashes.getInstance());

        // With no screen open a report does not wait; opening AboutActivity makes it wait and
        // shows a dialog whose positive button reads Send.
        assertFalse(listener.shouldAwaitUserConfirmation());
        Robolectric.buildActivity(AboutActivity.class).setup();
        assertTrue(listener.shouldAwaitUserConfirmation());

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.send),
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void usageSharingOffSendsNoPageView() throws Exception {
        // commit writes the preference at once, so initSession already reads sharing as off.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("pref_share_usage", false).commit();
        Analytics.initSession(RuntimeEnvironment.getApplication());

        assertFalse(uploadsAfterOpening(UnsharedScreen.class).contains("UnsharedScreen"));
    }
}
