/*
 * Tests the home screen's Snackbar banner about Drive backups and the DriveActivity consent flow,
 * under Robolectric with the sign-in shadow. Before each test, BackupHost starts local Drive,
 * multifactor and sign-in services, adds "alice" and turns backup on through the settings screens.
 * Afterwards it stops them and restores the server addresses. Banners are read from the Snackbar's
 * text view and waited for with waitUntil, because backup work and status updates finish after the
 * call that starts them.
 */
package com.dortevan.tax.authenticator;

import static com.dortevan.tax.authenticator.BackupHost.snackbarText;
import static com.dortevan.tax.authenticator.BackupHost.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.Button;

import com.dortevan.cs.drive.AbsDriveController;
import com.dortevan.cs.drive.BackupFile;
import com.dortevan.cs.drive.DriveController;
import com.dortevan.cs.drive.DriveStatus;

import signin.SignInService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * The home screen's backup banner; Drive re-authorisation through DriveActivity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SignInService.ShadowGoogleAccountCredential.class)
public class BackupBannerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private BackupHost host;

    @Before
    public void setUp() throws Exception {
        host = new BackupHost();
        host.addAccount("alice");
        // Turning backup on leaves a device backup file on the local Drive, which the first test's
        // banner reports.
        host.turnBackupOn();
    }

    @After
    public void tearDown() throws Exception {
        // Signs out, drops the DriveController singleton and puts back the previous server
        // properties.
        host.close();
    }

    /**
     * The home screen, resumed but not yet drawn: once drawn, its running countdown animation lets
     * Robolectric's looper run a minute ahead, past a banner's time on screen.
     */
    private static StartActivity home() {
        return Robolectric.buildActivity(StartActivity.class).create().start().postCreate(null).resume().get();
    }

    @Test
    public void theBannerShowsTheLastBackupTime() {
        StartActivity start = home();

        // Reads the same backup file the banner formats, so the expected date and time match.
        BackupFile backup = DriveController.getInstance(context).getDeviceFile().getValue();
        waitUntil(() -> snackbarText(start) != null);
        assertEquals(context.getString(R.string.last_backup, backup.getDisplayDate(), backup.getDisplayTime()), snackbarText(start));
    }

    @Test
    public void withoutAConnectionTheBannerSaysSo() throws Exception {
        // The device is offline: Drive's host can't be resolved (this address never resolves; no lookup is made).
        System.setProperty("drive.root.url", "http://[fe80::1%offline]/");
        // Clearing the singleton makes the next DriveController get created after the property has
        // changed.
        BackupHost.newProcess();
        StartActivity start = home();

        waitUntil(() -> context.getString(R.string.network_error).equals(snackbarText(start)));
    }

    @Test
    public void theConsentScreenIsAskedForOnceWhenTheScreenTurns() {
        // Stands for a Drive consent request, with a made-up action to count by.
        Intent consent = new Intent(context, DriveActivity.class).putExtra("auth_intent", new Intent("com.example.CONSENT")).putExtra("request_code", AbsDriveController.REQUEST_REAUTH);
        ActivityController<DriveActivity> driveActivity = Robolectric.buildActivity(DriveActivity.class, consent).setup();
        // Recreating stands in for a screen rotation; the consent screen must not be asked for a
        // second time.
        driveActivity.recreate();
        int asked = 0;
        // Drains every activity started for a result and counts only the consent action.
        for (ShadowActivity.IntentForResult started = shadowOf(driveActivity.get()).getNextStartedActivityForResult(); started != null;
             started = shadowOf(driveActivity.get()).getNextStartedActivityForResult()) {
            asked += "com.example.CONSENT".equals(started.intent.getAction()) ? 1 : 0;
        }
        assertEquals(1, asked);
    }

    @Test
    public void aBackupNeedingConsentFailsAndFixAsksForItAgain() {
        StartActivity start = home();
        // With consent revoked, the next backup run fails and needs re-authorisation.
        host.signIn.revokeConsent();
        DriveController.getInstance(context).updateBackup(new AccountAccessor(context).getAccounts());
        waitUntil(() -> context.getString(R.string.backup_failed).equals(snackbarText(start)));

        Button fix = start.findViewById(R.id.snackbar_action);
        assertEquals(context.getString(R.string.fix), fix.getText().toString());
        // "Fix" opens DriveActivity; the sign-in service's answer lets it finish.
        fix.performClick();
        Intent reAuth = shadowOf(start).getNextStartedActivity();
        assertEquals(DriveActivity.class.getName(), reAuth.getComponent().getClassName());
        DriveActivity driveActivity = Robolectric.buildActivity(DriveActivity.class, reAuth).setup().get();
        assertTrue(host.signIn.answer(driveActivity));

        assertTrue(driveActivity.isFinishing());
        // Waits until the status has left BACKUP_REAUTH.
        waitUntil(() -> DriveController.getInstance(context).getConnectionStatus().getValue() != DriveStatus.BACKUP_REAUTH);
    }

    @Test
    public void aReAuthAskedForWithNothingToConfirmLetsALaterFixAskAgain() {
        StartActivity start = home();
        // An early re-auth with nothing to confirm must not stop the later "Fix" from opening
        // DriveActivity.
        DriveController.getInstance(context).launchReAuth(start);
        host.signIn.revokeConsent();
        DriveController.getInstance(context).updateBackup(new AccountAccessor(context).getAccounts());
        waitUntil(() -> context.getString(R.string.backup_failed).equals(snackbarText(start)));

        start.findViewById(R.id.snackbar_action).performClick();
        Intent reAuth = shadowOf(start).getNextStartedActivity();
        assertEquals(DriveActivity.class.getName(), reAuth.getComponent().getClassName());
    }
}
