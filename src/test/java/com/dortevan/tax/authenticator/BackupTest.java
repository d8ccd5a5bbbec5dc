/*
 * Runs the Drive backup flow end to end under Robolectric against a BackupHost, which gives each
 * test a Drive server (host.drive) and an enrolment server (host.mfa) and is closed after it.
 * Tests add accounts through the host, turn backup on, then act through the app's activities and
 * check the files on Drive, the password BackupCrypto holds and the unique WorkManager job named
 * "Backup". Asynchronous steps are awaited with BackupHost.waitUntil, which polls a condition.
 * Merge tests first fake a reinstall: password cleared, account removed, a new process, then a new
 * account.
 */
package com.dortevan.tax.authenticator;

import static com.dortevan.tax.authenticator.BackupHost.backedUpAccounts;
import static com.dortevan.tax.authenticator.BackupHost.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.Configuration;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.dortevan.cs.drive.AbsDriveController;
import com.dortevan.cs.drive.BackupFile;
import com.dortevan.cs.drive.DriveBackupWorker;
import com.dortevan.cs.drive.DriveController;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.zbn;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.api.Scope;
import com.google.api.services.drive.DriveScopes;
import com.google.zxing.integration.android.IntentIntegrator;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Future;

import drive.DriveServer;
import kotlin.coroutines.EmptyCoroutineContext;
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
 * Turning backup on, backups following changes, turning backup off.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SignInService.ShadowGoogleAccountCredential.class)
public class BackupTest {
    /**
     * The Robolectric application, shared by every test for BackupCrypto, AccountAccessor and
     * WorkManager lookups.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * A new BackupHost is built before each test and closed after it.
     */
    private BackupHost host;

    @Before
    public void setUp() throws Exception {
        host = new BackupHost();
    }

    @After
    public void tearDown() throws Exception {
        host.close();
    }

    /**
     * Asserts there is exactly one file on Drive before returning it, so each caller also checks
     * that no second backup file was created.
     */
    private DriveServer.StoredFile backup() {
        // Two files here would mean an upload added a file where it should have replaced this
        // device's one.
        assertEquals(1, host.drive.files().size());
        return host.drive.files().get(0);
    }

    @Test
    public void turningBackupOnUploadsTheAccountsEncryptedWithThePassword() throws Exception {
        OtpUri account = host.addAccount("alice");

        host.turnBackupOn();

        // Drive's appDataFolder is the app-private folder, so the backup must not appear among the
        // user's visible files.
        assertTrue(backup().parents().contains("appDataFolder"));
        // Comparing with a one-element list checks both the content and that nothing else was
        // backed up.
        assertEquals(List.of(account.getRawUriString()), backedUpAccounts(backup()));
        // Turning backup on leaves the chosen password saved locally.
        assertEquals(BackupHost.PASSWORD, new BackupCrypto(context).getPassword());
        // get(0) reads the single entry that the unique work name "Backup" holds.
        assertEquals(WorkInfo.State.ENQUEUED, WorkManager.getInstance(context).getWorkInfosForUniqueWork("Backup").get().get(0).getState());
    }

    @Test
    public void aPasswordTooShortOrNotConfirmedIsRefused() {
        EncryptBackupActivity activity = Robolectric.buildActivity(EncryptBackupActivity.class).setup().get();
        // Child 1 is the password page, so the test skips the info and sign-in pages.
        activity.binding.contentSwitcher.setDisplayedChild(1);
        app.databinding.PasswordBinding page = activity.binding.passwordContainer;

        // "short" has five characters, below the minimum, so the error lands on the first field
        // even though both fields match.
        page.password.setText("short");
        page.passwordConfirm.setText("short");
        page.setPasswordButton.performClick();
        assertEquals(context.getString(R.string.password_min_requirement), String.valueOf(page.passwordTil.getError()));

        page.password.setText(BackupHost.PASSWORD);
        page.passwordConfirm.setText(BackupHost.PASSWORD + "!");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the button's error shows for a second
        page.setPasswordButton.performClick();
        // Runs the click's posted work before the errors are read.
        shadowOf(Looper.getMainLooper()).idle();
        // After the second click the first field's error is cleared and the mismatch error moves
        // to the confirm field.
        assertNull(page.passwordTil.getError());
        assertEquals(context.getString(R.string.password_dont_match), String.valueOf(page.passwordConfirmTil.getError()));

        // A refused password keeps the page at child 1 and uploads nothing.
        assertEquals(1, activity.binding.contentSwitcher.getDisplayedChild());
        assertTrue(host.drive.files().isEmpty());
    }

    @Test
    public void recoveryPasswordFieldsStartMasked() {
        EncryptBackupActivity backup = Robolectric.buildActivity(EncryptBackupActivity.class).setup().get();
        WelcomeBackActivity restore = Robolectric.buildActivity(WelcomeBackActivity.class).setup().get();
        // Covers both password pages of the backup screen and the restore screen; each field must
        // mask its text from creation.
        for (EditText field : List.of(backup.binding.passwordContainer.password, backup.binding.passwordContainer.passwordConfirm,
                backup.binding.passwordMergeContainer.password, restore.binding.passwordContainer.password)) {
            assertTrue(field.getTransformationMethod() instanceof PasswordTransformationMethod);
        }
    }

    /** Backed up with alice, then reinstalled (no password, no accounts, a new process; the backup stays on Drive) and bob added. */
    private List<String> reinstalledWithABackupAndANewAccount() throws Exception {
        // Alice is uploaded under BackupHost.PASSWORD.
        OtpUri alice = host.addAccount("alice");
        host.turnBackupOn();
        // Clearing the password and removing alice leaves the Drive file as the only copy of her
        // account.
        new BackupCrypto(context).savePassword("");
        new AccountAccessor(context).removeAccount(alice);
        // The new process drops what the old one held in memory, so the app must list Drive again.
        BackupHost.newProcess();
        OtpUri bob = host.addAccount("bob");
        // Both URIs are returned so a merge can be checked to hold the old and the new account.
        return List.of(alice.getRawUriString(), bob.getRawUriString());
    }

    /** EncryptBackupActivity on a device whose backup Drive holds: info, sign-in, the merge offer. */
    private EncryptBackupActivity mergeOffer() {
        EncryptBackupActivity activity = Robolectric.buildActivity(EncryptBackupActivity.class).setup().get();
        // Accepting the info page starts sign-in; child 3 is the page offering to merge with, or
        // replace, the backup found on Drive.
        activity.binding.infoContainer.enableAccept.performClick();
        waitUntil(() -> activity.binding.contentSwitcher.getDisplayedChild() == 3);
        return activity;
    }

    @Test
    public void thisDevicesBackupIsMergedWithItsPassword() throws Exception {
        List<String> accounts = reinstalledWithABackupAndANewAccount();

        EncryptBackupActivity activity = mergeOffer();
        // Choosing to merge opens the merge password page.
        activity.binding.mergeOrCreateNewContainer.mergeAccounts.performClick();
        app.databinding.MergePasswordBinding page = activity.binding.passwordMergeContainer;
        page.password.setText("not the password");
        page.mergeAccounts.performClick();
        // The wrong password is checked only after the download, hence the wait rather than an
        // immediate assert.
        waitUntil(() -> page.passwordTil.getError() != null);
        assertEquals(context.getString(R.string.bad_password), page.passwordTil.getError().toString());

        page.password.setText(BackupHost.PASSWORD);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the button's error shows for a second
        page.mergeAccounts.performClick();
        // Child 2 is the page shown after a successful merge.
        waitUntil(() -> activity.binding.contentSwitcher.getDisplayedChild() == 2);

        // Two local accounts: bob, plus alice restored from the backup.
        assertEquals(2, new AccountAccessor(context).getAccounts().size());
        // Waiting for exactly one file shows the upload after the merge replaced this device's
        // backup.
        waitUntil(() -> host.drive.files().size() == 1);
        assertTrue(backedUpAccounts(backup()).containsAll(accounts));
    }

    @Test
    public void aMergeOnALaterVisitKeepsThisDevicesOneBackup() throws Exception {
        List<String> accounts = reinstalledWithABackupAndANewAccount();
        // The first visit closes the merge offer without merging.
        mergeOffer().binding.mergeOrCreateNewContainer.close.performClick();
        // Keeps the device file as listed on the first visit to tell when the second visit has
        // listed again.
        BackupFile listed = DriveController.getInstance(context).getDeviceFile().getValue();

        EncryptBackupActivity activity = mergeOffer();
        // The comparison is by reference, so any newly listed value ends the wait even if it
        // equals the old one.
        waitUntil(() -> DriveController.getInstance(context).getDeviceFile().getValue() != listed); // listed again
        activity.binding.mergeOrCreateNewContainer.mergeAccounts.performClick();
        activity.binding.passwordMergeContainer.password.setText(BackupHost.PASSWORD);
        activity.binding.passwordMergeContainer.mergeAccounts.performClick();
        waitUntil(() -> activity.binding.contentSwitcher.getDisplayedChild() == 2);

        // backup() also asserts the merge on the later visit kept a single file.
        assertTrue(backedUpAccounts(backup()).containsAll(accounts));
    }

    @Test
    public void aMergeWhoseDownloadFailsLetsTheUserTryAgain() throws Exception {
        reinstalledWithABackupAndANewAccount();
        EncryptBackupActivity activity = mergeOffer();
        activity.binding.mergeOrCreateNewContainer.mergeAccounts.performClick();
        // The server is closed after the merge offer but before the password is sent, so only the
        // download fails.
        host.drive.close(); // the network drops
        activity.binding.passwordMergeContainer.password.setText(BackupHost.PASSWORD);
        activity.binding.passwordMergeContainer.mergeAccounts.performClick();
        // The test passes once the password field is enabled again, showing the form was reopened
        // for another try.
        waitUntil(() -> activity.binding.passwordMergeContainer.password.isEnabled());
    }

    @Test
    public void addingOrDeletingAnAccountOrAPendingChangeUploadsAgain() throws Exception {
        OtpUri alice = host.addAccount("alice");
        host.turnBackupOn();
        // StartActivity receives the scan result below and adds the account.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();

        // Scanned (the camera's part: the scanner's result comes back).
        OtpUri bob = new OtpUri(host.mfa.enrol("bob", "Example", "bob@example.com"));
        // The request code and "SCAN_RESULT" extra are how ZXing's IntentIntegrator returns a
        // scanned code.
        start.onActivityResult(IntentIntegrator.REQUEST_CODE, android.app.Activity.RESULT_OK,
                new android.content.Intent().putExtra("SCAN_RESULT", bob.getRawUriString()));
        // Adding bob by scan triggers an upload that holds both accounts.
        waitUntil(() -> backedUpAccounts(backup()).size() == 2);

        ((AuthenticatorApplication) context).component().accountController().deleteAccount(alice);
        // Deleting alice uploads again, leaving only bob.
        waitUntil(() -> backedUpAccounts(backup()).equals(List.of(bob.getRawUriString())));

        // A change the last upload missed: the periodic worker uploads it when it runs.
        OtpUri carol = host.addAccount("carol");
        // Marks the backup as needing an upload, the state the periodic worker looks for.
        AppPreferences.get(context).setBackupNeedsUpload(true);
        // The worker's id and tags are taken from the enqueued "Backup" work.
        WorkInfo work = WorkManager.getInstance(context).getWorkInfosForUniqueWork("Backup").get().get(0);
        // The Runnable::run executors run tasks on the calling thread, so the worker runs here
        // rather than on a WorkManager thread.
        WorkerParameters parameters = new WorkerParameters(work.getId(), Data.EMPTY, work.getTags(),
                new WorkerParameters.RuntimeExtras(), 0, 0, Runnable::run, EmptyCoroutineContext.INSTANCE,
                new WorkManagerTaskExecutor(Runnable::run), new Configuration.Builder().build().getWorkerFactory(), null, null);
        // startWork returns a future; the test polls it instead of blocking.
        Future<ListenableWorker.Result> result = new DriveBackupWorker(context, parameters).startWork();
        waitUntil(result::isDone);

        // After a successful run the backup holds carol and the upload flag is cleared.
        assertEquals(ListenableWorker.Result.success(), result.get());
        assertTrue(backedUpAccounts(backup()).contains(carol.getRawUriString()));
        assertFalse(AppPreferences.get(context).getBackupNeedsUpload());
    }

    @Test
    public void turningBackupOffDeletesTheBackupAndSignsOut() throws Exception {
        host.addAccount("alice");
        host.turnBackupOn();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The switch is on because backup was turned on above.
        SwitchCompat backupSwitch = settings.findViewById(ViewIds.backupCodes);
        assertTrue(backupSwitch.isChecked());

        // Turning the switch off asks for confirmation; the positive button confirms.
        backupSwitch.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Both the deletion on Drive and the sign-out are asynchronous, so the test waits for both
        // together.
        waitUntil(() -> host.drive.files().isEmpty() && GoogleSignIn.getLastSignedInAccount(context) == null);

        // After turning off, the switch is unchecked, the saved password is empty and the "Backup"
        // work is cancelled.
        assertFalse(backupSwitch.isChecked());
        assertEquals("", new BackupCrypto(context).getPassword());
        assertEquals(WorkInfo.State.CANCELLED, WorkManager.getInstance(context).getWorkInfosForUniqueWork("Backup").get().get(0).getState());
    }

    @Test
    public void aSignedInAccountWithoutItsDeviceAccountOnlyFailsTheLogin() {
        // A SettingsActivity to pass to startSignIn.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Signed in with the Drive and email scopes, but with no address, so no device account.
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestScopes(new Scope(DriveScopes.DRIVE_APPDATA), new Scope(Scopes.EMAIL)).build();
        // Stores a signed-in account with id "id-1", a time an hour from now in epoch seconds and
        // the option's scopes, under the options built above.
        zbn.zbc(context).zbe(options, GoogleSignInAccount.zaa("id-1", null, null, null, null, null, null,
                System.currentTimeMillis() / 1000 + 3600, "id-1", new HashSet<>(options.getScopes())));
        // Records each callback in order so the test can check that exactly one arrived.
        List<String> calls = new ArrayList<>();
        DriveController controller = DriveController.getInstance(context);
        controller.setCallbackListener(new AbsDriveController.SignInCallback() {
            @Override
            public void authCancelled() {
                calls.add("cancelled");
            }

            @Override
            public void loginFailed() {
                calls.add("failed");
            }

            @Override
            public void onLoginComplete(boolean forced) {
                calls.add("complete");
            }
        });

        controller.startSignIn(settings);
        // Exactly one callback, "failed": neither a cancellation nor a completed login.
        assertEquals(Arrays.asList("failed"), calls);
    }
}
