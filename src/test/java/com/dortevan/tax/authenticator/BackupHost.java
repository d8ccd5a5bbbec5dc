package com.dortevan.tax.authenticator;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.WorkManagerImplExtKt;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.dortevan.cs.drive.DriveController;

import java.lang.reflect.Field;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import drive.DriveServer;
import keystore.AndroidKeyStoreProvider;
import mfa.MultifactorServer;
import signin.SignInService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * What a backup run needs around the app, on this machine: Drive, the sign-in service with its one
 * account, the multifactor server and the key store; and a wait for the app's background work.
 */
final class BackupHost implements AutoCloseable {
    static final String PASSWORD = "correct horse battery";

    final DriveServer drive = DriveServer.start(0);
    final MultifactorServer mfa = MultifactorServer.start(0);
    final SignInService signIn = SignInService.start("user@example.com");

    private final String driveRootUrl = System.getProperty("drive.root.url");
    private final String mfaBaseUrl = System.getProperty("mfa.base.url");

    BackupHost() throws Exception {
        AndroidKeyStoreProvider.install();
        System.setProperty("drive.root.url", drive.baseUrl());
        System.setProperty("mfa.base.url", mfa.baseUrl());
        newProcess();
        // The device's WorkManager, in memory, running work on the calling thread.
        Configuration configuration = new Configuration.Builder().setExecutor(Runnable::run).build();
        WorkManagerImpl.setDelegate(WorkManagerImplExtKt.createTestWorkManager(RuntimeEnvironment.getApplication(),
                configuration, new WorkManagerTaskExecutor(configuration.getTaskExecutor())));
    }

    /** DriveController is one per process; under Robolectric each test (or restart) starts a new one. */
    static void newProcess() throws Exception {
        Field instance = DriveController.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Enrols an account on the multifactor server and adds it on the device (stored, factor registered). */
    OtpUri addAccount(String name) {
        OtpUri account = new OtpUri(mfa.enrol(name, "Example", name + "@example.com"));
        AtomicBoolean added = new AtomicBoolean();
        ((AuthenticatorApplication) RuntimeEnvironment.getApplication()).component().accountController()
                .addAccount(account, new AccountController.AccountAddedListener() {
                    @Override
                    public void onAccountAdded() {
                        added.set(true);
                    }

                    @Override
                    public void onError() {
                        fail("not registered");
                    }
                });
        waitUntil(added::get);
        return account;
    }

    /** TestRun.waitFor without the checked exception, for the backup tests' lambdas. */
    static void waitUntil(BooleanSupplier condition) {
        try {
            TestRun.waitFor("the backup host's condition", condition);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Turns backup on as the user does: the Settings switch, then info, sign-in, password,
     * upload; ends on the success page.
     */
    EncryptBackupActivity turnBackupOn() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(ViewIds.backupCodes).performClick();
        Intent started = shadowOf(settings).getNextStartedActivity();
        EncryptBackupActivity activity = Robolectric.buildActivity(EncryptBackupActivity.class, started).setup().get();
        activity.binding.infoContainer.enableAccept.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(signIn.answer(activity));
        waitUntil(() -> activity.binding.contentSwitcher.getDisplayedChild() == 1);
        activity.binding.passwordContainer.password.setText(PASSWORD);
        activity.binding.passwordContainer.passwordConfirm.setText(PASSWORD);
        activity.binding.passwordContainer.setPasswordButton.performClick();
        waitUntil(() -> activity.binding.contentSwitcher.getDisplayedChild() == 2);
        return activity;
    }

    /** The text of the Snackbar the activity shows, or null. */
    static String snackbarText(Activity activity) {
        TextView text = activity.findViewById(R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /** The accounts a backup holds, decrypted with the password. */
    static List<String> backedUpAccounts(DriveServer.StoredFile file) {
        BackupCrypto crypto = new BackupCrypto(RuntimeEnvironment.getApplication());
        List<String> accounts = new ArrayList<>();
        try {
            crypto.byteArrayToJsonArray(crypto.decrypt(file.content(), PASSWORD.toCharArray()))
                    .forEach(account -> accounts.add(account.getAsString()));
        } catch (GeneralSecurityException e) {
            throw new AssertionError(e);
        }
        return accounts;
    }

    /** Leaves no signed-in account, controller or server address behind for the next test. */
    @Override
    public void close() throws Exception {
        SignInService.stop();
        newProcess();
        System.setProperty("drive.root.url", driveRootUrl);
        System.setProperty("mfa.base.url", mfaBaseUrl);
        drive.close();
        mfa.close();
    }
}
