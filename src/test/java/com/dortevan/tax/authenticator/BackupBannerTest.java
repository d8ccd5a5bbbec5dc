package com.dortevan.tax.authenticator;

import static com.dortevan.tax.authenticator.BackupHost.snackbarText;
import static com.dortevan.tax.authenticator.BackupHost.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.Button;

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
import org.robolectric.annotation.Config;

/**
 * J19 the home screen's backup banner; J22 Drive re-authorisation through DriveActivity.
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
        host.turnBackupOn();
    }

    @After
    public void tearDown() throws Exception {
        host.close();
    }

    @Test
    public void aBackupNeedingConsentFailsAndFixAsksForItAgain() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        host.signIn.revokeConsent();
        DriveController.getInstance(context).updateBackup(new AccountAccessor(context).getAccounts());
        waitUntil(() -> context.getString(R.string.backup_failed).equals(snackbarText(start)));

        Button fix = start.findViewById(R.id.snackbar_action);
        assertEquals(context.getString(R.string.fix), fix.getText().toString());
        fix.performClick();
        Intent reAuth = shadowOf(start).getNextStartedActivity();
        assertEquals(DriveActivity.class.getName(), reAuth.getComponent().getClassName());
        DriveActivity driveActivity = Robolectric.buildActivity(DriveActivity.class, reAuth).setup().get();
        assertTrue(host.signIn.answer(driveActivity));

        assertTrue(driveActivity.isFinishing());
        waitUntil(() -> DriveController.getInstance(context).getConnectionStatus().getValue() != DriveStatus.BACKUP_REAUTH);
    }
}
