/*
 * Opens the app's secondary screens under Robolectric and checks what each starts or shows:
 * Settings' links and About, the last-backup line, What's new after an approval, the debug screen
 * and the help web view dialogs. A MultifactorServer is started before each test and closed after.
 * Started activities are read from Robolectric's queue with getNextStartedActivity, which removes
 * each intent, so checks must follow the order of the clicks. Tests that touch the singletons
 * DriveController or FirebaseApp undo their changes in finally blocks.
 */
package com.dortevan.tax.authenticator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.startup.InitializationProvider;
import androidx.work.WorkManager;

import com.dortevan.cs.drive.BackupFile;
import com.dortevan.cs.drive.DriveController;

import java.time.Duration;

import org.joda.time.DateTime;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.installations.local.PersistedInstallation;
import com.google.firebase.installations.local.PersistedInstallationEntry;

import mfa.MultifactorServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The help dialogs, Settings' links and About, What's new, the debug screen. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * The cast holds because the Robolectric application is the app's AuthenticatorApplication.
     */
    private final AuthenticatorApplication application = (AuthenticatorApplication) RuntimeEnvironment.getApplication();

    private MultifactorServer server;

    @Before
    public void setUp() throws Exception {
        server = TestRun.startServer();
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    @Test
    public void settingsOpensHowToUseRateAndAbout() {
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Each link sends an ACTION_VIEW intent, checked right after its click because assertView
        // takes the next intent from the queue.
        settings.findViewById(R.id.how_to_use).performClick();
        assertView(settings, settings.getString(R.string.settings_how_to_use_this_app_url));
        settings.findViewById(R.id.rate_this_app).performClick();
        assertView(settings, "market://details?id=" + application.getPackageName());
        settings.findViewById(R.id.about_text_view).performClick();

        // The About intent is taken from the queue and used to build AboutActivity.
        Intent aboutIntent = shadowOf(settings).getNextStartedActivity();
        FragmentActivity about = Robolectric.buildActivity(AboutActivity.class, aboutIntent).setup().get();
        assertEquals("Version 1.0", text(about, R.id.about_version));
        about.findViewById(R.id.about_open_source_licenses).performClick();
        // Idling commits the attribution DialogFragment so it can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment attribution = (DialogFragment) about.getSupportFragmentManager().findFragmentByTag("attribution");
        String notices = ((TextView) attribution.requireView().findViewById(R.id.attribution_text)).getText().toString();
        assertTrue(notices, notices.contains("OkHttp\nCopyright Square, Inc.\nLicensed under the Apache License, Version 2.0."));
        about.findViewById(R.id.about_privacy_policy).performClick();
        assertView(about, about.getString(R.string.settings_privacy_policy_url));
    }

    @Test
    public void settingsShowsTheLastBackupTime() {
        // The device creates the manifest's providers at start (WorkManager's among them); Robolectric doesn't.
        if (!WorkManager.isInitialized()) {
            Robolectric.setupContentProvider(InitializationProvider.class);
        }
        new BackupCrypto(application).savePassword("Backup-password-1");
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // A backup with a fixed time whose display date and time the Settings line must show.
        BackupFile backup = new BackupFile("file-1", "Backup - device.txt", new DateTime(2024, 5, 6, 7, 8), 64, null);
        DriveController drive = DriveController.getInstance(settings);
        // DriveController is a singleton, so the device file is reset in finally for later tests.
        try {
            drive.getDeviceFile().setValue(backup);
            // Advancing the looper 600 ms lets delayed updates to the line run before it is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            assertEquals(settings.getString(R.string.last_backup, backup.getDisplayDate(), backup.getDisplayTime()), text(settings, R.id.lastBackupText));
        } finally {
            drive.getDeviceFile().setValue(null);
        }
    }

    @Test
    public void whatsNewShowsOnceAfterAnApproval() {
        Intent success = new Intent(application, ApproveSuccessActivity.class).putExtra(ApproveSuccessActivity.SHOW_WHATS_NEW, true);
        ActivityController<ApproveSuccessActivity> approved = Robolectric.buildActivity(ApproveSuccessActivity.class, success).setup();
        // After the delay the approval screen starts What's new.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent whatsNewIntent = shadowOf(approved.get()).getNextStartedActivity();
        assertEquals(WhatsNewActivity.class.getName(), whatsNewIntent.getComponent().getClassName());

        // The approval screen is paused while What's new is in front, then resumed below.
        approved.pause();
        Activity whatsNew = Robolectric.buildActivity(WhatsNewActivity.class, whatsNewIntent).setup().get();
        TextView tellMeMore = whatsNew.findViewById(R.id.tell_me_more);
        ((Spanned) tellMeMore.getText()).getSpans(0, tellMeMore.length(), ClickableSpan.class)[0].onClick(tellMeMore);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        whatsNew.findViewById(R.id.backup_now).performClick();
        // "Backup now" starts EncryptBackupActivity; "No thanks" finishes the screen.
        assertEquals(EncryptBackupActivity.class.getName(), shadowOf(whatsNew).getNextStartedActivity().getComponent().getClassName());
        whatsNew.findViewById(R.id.no_thanks).performClick();
        assertTrue(whatsNew.isFinishing());

        approved.resume();
        // On the second pass the approval screen goes to StartActivity and finishes, so What's new
        // does not show again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(StartActivity.class.getName(), shadowOf(approved.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(approved.get().isFinishing());
    }

    @Test
    public void debugScreenDumpsCopiesNotifiesAndInvalidatesTheLockTimer() throws InterruptedException {
        // A secure keyguard lets the lock be turned on; updateTimer starts the lock timer.
        shadowOf(application.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        application.setLock(application, true);
        application.updateTimer(application);
        // Deleting the FirebaseApp in finally lets the next test initialise one again.
        FirebaseApp firebase = firebaseOfThisDevice();
        try {
            debugScreen();
        } finally {
            firebase.delete();
        }
    }

    @Test
    public void debugScreenShowsTheInstallationToken() throws InterruptedException {
        FirebaseApp firebase = firebaseOfThisDevice();
        try {
            // The token is fetched asynchronously, so the test waits for it on screen.
            TextView dump = Robolectric.buildActivity(DebugActivity.class).setup().get().findViewById(R.id.debugText);
            TestRun.waitFor("the token on screen", () -> dump.getText().toString().contains("InstanceID Token: token-1"));
        } finally {
            firebase.delete();
        }
    }

    /**
     * The host's Google services: a Firebase project configured and this installation registered
     * with it before, its token still valid, so nothing leaves the machine; push auto-init off.
     */
    private FirebaseApp firebaseOfThisDevice() {
        // Turning messaging auto-init off keeps push registration from starting on its own.
        application.getSharedPreferences("com.google.firebase.messaging", 0).edit().putBoolean("auto_init", false).commit();
        // A Firebase project named by the app's own project id and API key.
        FirebaseApp firebase = FirebaseApp.initializeApp(application, new FirebaseOptions.Builder()
                .setApplicationId("1:000000000000:android:0000000000000000")
                .setProjectId(application.getString(R.string.project_id))
                .setApiKey(application.getString(R.string.google_api_key))
                .build());
        // A registered installation whose token was created now and lasts 86_400 s, one day, so
        // the token is read from storage.
        new PersistedInstallation(firebase).insertOrUpdatePersistedInstallationEntry(PersistedInstallationEntry.builder()
                .setFirebaseInstallationId("fid-1")
                .setRegistrationStatus(PersistedInstallation.RegistrationStatus.REGISTERED)
                .setAuthToken("token-1")
                .setRefreshToken("refresh-1")
                .setTokenCreationEpochInSecs(System.currentTimeMillis() / 1000)
                .setExpiresInSecs(86400)
                .build());
        return firebase;
    }

    private void debugScreen() throws InterruptedException {
        Activity debug = Robolectric.buildActivity(DebugActivity.class).setup().get();
        TextView dump = debug.findViewById(R.id.debugText);
        // The dump reflects the lock turned on by the test.
        assertTrue(dump.getText().toString(), dump.getText().toString().contains("app_lock:true"));
        boolean tokenLogged = false;
        // Polls up to 200 times, 50 ms apart, about 10 seconds, idling the looper each round
        // because the token is logged asynchronously.
        for (int i = 0; i < 200 && !tokenLogged; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            tokenLogged = ShadowLog.getLogsForTag("DebugActivity").stream().anyMatch(log -> log.msg.contains("InstanceID Token: token-1"));
        }
        assertTrue(tokenLogged);

        // A long press copies the whole dump to the clipboard and shows a "Copied" toast.
        dump.performLongClick();
        ClipboardManager clipboard = application.getSystemService(ClipboardManager.class);
        assertEquals(dump.getText().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());

        // The buttons are found as the grandparent of the dump: the first posts a notification,
        // the second invalidates the lock timer.
        ViewGroup buttons = (ViewGroup) dump.getParent().getParent();
        buttons.getChildAt(0).performClick();
        assertEquals(1, shadowOf(application.getSystemService(NotificationManager.class)).getAllNotifications().size());
        // The timer was just updated, so the app is not locked until the second button is pressed.
        assertFalse(application.appLocker.isLocked(application));
        buttons.getChildAt(1).performClick();
        assertTrue(application.appLocker.isLocked(application));
    }

    @Test
    public void helpLinksOpenInTheWebViewDialog() {
        FragmentActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.where_is_qr).performClick();
        // The QR help link opens the web view dialog with its title and URL.
        assertWebView(start, R.string.where_is_my_qr_code, R.string.where_is_my_qr_code_url);

        FragmentActivity welcomeBack = Robolectric.buildActivity(WelcomeBackActivity.class).setup().get();
        welcomeBack.findViewById(R.id.info_what_is).performClick();
        DialogFragment help = assertWebView(welcomeBack, R.string.what_is_a_recovery_password, R.string.what_is_a_recovery_password_url);
        Toolbar toolbar = help.requireView().findViewById(R.id.filter_toolbar);
        // The toolbar's ImageButton is its navigation button; clicking it closes the dialog.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        // After idling the dialog is no longer added to the activity.
        assertFalse(help.isAdded());
    }

    private static DialogFragment assertWebView(FragmentActivity activity, int title, int url) {
        // Idling lets the dialog fragment be committed and shown before it is looked up by the tag
        // "WebView".
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment help = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("WebView");
        assertTrue(help.getDialog().isShowing());
        assertEquals(activity.getString(title), ((Toolbar) help.requireView().findViewById(R.id.filter_toolbar)).getTitle().toString());
        WebView page = help.requireView().findViewById(R.id.webview);
        // Robolectric's shadow records the last URL the WebView loaded.
        assertEquals(activity.getString(url), shadowOf(page).getLastLoadedUrl());
        return help;
    }

    private static void assertView(Activity activity, String url) {
        // Takes the next started activity from the queue, so each call consumes one intent.
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        assertEquals(Uri.parse(url), sent.getData());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
