/*
 * Restores accounts from Drive backups under Robolectric, with a BackupHost built before each test
 * and closed after. backupOfAnotherDevice enrols an account, encrypts it under BackupHost.PASSWORD
 * and puts the file on the host's Drive; signIn opens WelcomeBackActivity and answers its sign-in.
 * Tests then use the backup list dialog, the password page and the no-backups page, waiting on
 * asynchronous steps with BackupHost.waitUntil. One test replaces the arch-components main-thread
 * executor and resets it in a finally block.
 */
package com.dortevan.tax.authenticator;

import static com.dortevan.tax.authenticator.BackupHost.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.arch.core.executor.DefaultTaskExecutor;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;

import java.security.GeneralSecurityException;
import java.time.Duration;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import signin.SignInService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Restoring accounts from a backup on Drive (WelcomeBackActivity, BackupListDialog).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SignInService.ShadowGoogleAccountCredential.class)
public class RestoreTest {
    /**
     * Used both to type a wrong password and to reject any encryption that this password would
     * also decrypt.
     */
    private static final String WRONG_PASSWORD = "not the password";
    private final Context context = RuntimeEnvironment.getApplication();
    private BackupHost host;

    @Before
    public void setUp() throws Exception {
        host = new BackupHost();
    }

    @After
    public void tearDown() throws Exception {
        host.close();
    }

    /** Another device's backup of one enrolled account, as that device uploaded it. */
    private OtpUri backupOfAnotherDevice(String device, String account) throws Exception {
        // The account is enrolled on the host's server so its URI is a real, valid account.
        OtpUri uri = new OtpUri(host.mfa.enrol(account, "Example", account + "@example.com"));
        JsonArray accounts = new JsonArray();
        accounts.add(uri.getRawUriString());
        BackupCrypto crypto = new BackupCrypto(context);
        byte[] content;
        do { // one salt in 256 lets a wrong password pass the padding check: the test takes another
            content = crypto.encrypt(crypto.jsonArrayToByteArray(accounts), BackupHost.PASSWORD);
        } while (decrypts(crypto, content, WRONG_PASSWORD));
        // Leaves the local password empty, as on a device that has never backed up.
        crypto.savePassword("");
        // Names the file device + " - Pixel - " + the device's first six characters, e.g. "laptop
        // - Pixel - laptop"; a device name under six characters would throw.
        host.drive.addFile(device + " - Pixel - " + device.substring(0, 6), content);
        return uri;
    }

    /**
     * True only when decrypt throws no GeneralSecurityException; any other exception propagates.
     */
    private static boolean decrypts(BackupCrypto crypto, byte[] content, String password) {
        try {
            crypto.decrypt(content, password.toCharArray());
            return true;
        } catch (GeneralSecurityException e) {
            return false;
        }
    }

    private WelcomeBackActivity signIn() {
        WelcomeBackActivity activity = Robolectric.buildActivity(WelcomeBackActivity.class).setup().get();
        // Proceeding from the info page starts sign-in; idling the looper lets the request be made
        // before the host answers it.
        activity.binding.infoContainer.infoRestoreProceed.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Asserts the host answered the pending sign-in.
        assertTrue(host.signIn.answer(activity));
        return activity;
    }

    @Test
    public void aChosenBackupIsRestoredWithItsPasswordAndAnotherDeleted() throws Exception {
        backupOfAnotherDevice("tablet", "alice");
        OtpUri bob = backupOfAnotherDevice("laptop", "bob");
        WelcomeBackActivity activity = signIn();

        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("BackupListDialog") != null);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("BackupListDialog");
        // The dialog's list is looked up once and re-laid out below on each poll.
        RecyclerView list = dialog.requireView().findViewById(ViewIds.backup_list);
        waitUntil(() -> {
            // Robolectric does not lay out views here, so the RecyclerView is measured and laid
            // out by hand on each poll, or it would never create its rows.
            list.measure(0, 0);
            list.layout(0, 0, 1000, 2000);
            return list.getChildCount() == 2;
        });
        // A long press on the first row offers deletion; the positive button confirms it.
        list.getChildAt(0).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // One file is left on Drive and one row in the list.
        waitUntil(() -> host.drive.files().size() == 1);
        waitUntil(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1000, 2000);
            return list.getChildCount() == 1;
        });
        // Choosing the remaining backup opens the password page, child 1.
        list.getChildAt(0).performClick();
        assertEquals(1, activity.binding.contentSwitcher.getDisplayedChild());

        activity.binding.passwordContainer.password.setText(WRONG_PASSWORD);
        activity.binding.passwordContainer.restoreAccounts.performClick();
        waitUntil(() -> activity.binding.passwordContainer.passwordTil.getError() != null);
        assertEquals(context.getString(R.string.invalid_password), activity.binding.passwordContainer.passwordTil.getError().toString());
        // A wrong password restores nothing.
        assertTrue(new AccountAccessor(context).getAccounts().isEmpty());

        activity.binding.passwordContainer.password.setText(BackupHost.PASSWORD);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the button's error shows for a second
        activity.binding.passwordContainer.restoreAccounts.performClick();
        // Child 2 is the page shown after a successful restore.
        waitUntil(() -> activity.binding.contentSwitcher.getDisplayedChild() == 2);

        // The backup that was left is bob's.
        assertEquals(bob.getRawUriString(), new AccountAccessor(context).getAccounts().get(0).getRawUriString());
    }

    @Test
    public void anotherDevicesBackupRestoredOnANewDeviceStays() throws Exception {
        backupOfAnotherDevice("laptop", "bob");
        // The order in which this device's new backup file is known before the restore ends: the
        // app's posts to the main thread wait until the main looper (run here while waiting) has run them.
        ArchTaskExecutor.getInstance().setDelegate(new DefaultTaskExecutor() {
            @Override
            public void postToMainThread(Runnable runnable) {
                FutureTask<Void> posted = new FutureTask<>(runnable, null);
                super.postToMainThread(posted);
                try {
                    // A post from the main thread returns at once, because waiting there would
                    // block the looper that must run it.
                    if (!isMainThread()) {
                        posted.get(10, TimeUnit.SECONDS);
                    }
                } catch (Exception e) {
                    // A timeout or a failure of the posted task fails the test.
                    throw new AssertionError(e);
                }
            }
        });
        try {
            WelcomeBackActivity activity = signIn();
            waitUntil(() -> activity.binding.contentSwitcher.getDisplayedChild() == 1);
            activity.binding.passwordContainer.password.setText(BackupHost.PASSWORD);
            activity.binding.passwordContainer.restoreAccounts.performClick();
            waitUntil(() -> activity.binding.contentSwitcher.getDisplayedChild() == 2);
        } finally {
            // Restores the default executor so later tests do not inherit the blocking one.
            ArchTaskExecutor.getInstance().setDelegate(null);
        }

        // Two files: the laptop's backup and this device's new one.
        assertEquals(2, host.drive.files().size());
        // The restored backup of the other device is kept, not replaced.
        assertTrue(host.drive.files().stream().anyMatch(file -> file.name().startsWith("laptop - ")));
    }

    @Test
    public void aFailedDownloadLetsTheUserTryAgain() throws Exception {
        backupOfAnotherDevice("laptop", "bob");
        WelcomeBackActivity activity = signIn();
        waitUntil(() -> activity.binding.contentSwitcher.getDisplayedChild() == 1);
        // The server is closed after the password page opens, so only the download fails.
        host.drive.close(); // the network drops
        activity.binding.passwordContainer.password.setText(BackupHost.PASSWORD);
        activity.binding.passwordContainer.restoreAccounts.performClick();
        // The test passes once the password field is enabled again for another try.
        waitUntil(() -> activity.binding.passwordContainer.password.isEnabled());
    }

    @Test
    public void withoutBackupsTheNoBackupsPageShows() {
        WelcomeBackActivity activity = signIn();

        // With no files on Drive, child 3, the no-backups page, shows.
        waitUntil(() -> activity.binding.contentSwitcher.getDisplayedChild() == 3);
        View back = activity.binding.noBackupsContainer.noBackupsBack;
        assertNotNull(back);
    }
}
