/*
 * Walks the user through turning Drive backup on, one page of contentSwitcher at a time. Accepting
 * the info page starts a Google sign-in. Once it completes, the device file's LiveData decides
 * between the password page and the merge pages. The password path encrypts the stored accounts
 * under a new password and uploads them. The merge path downloads the existing backup and restores
 * it with its password. Both end in backupEnabled, which schedules the backup worker and shows the
 * success page. The drive controller is shared, so this screen registers its sign-in callback and
 * device-file observer and removes them on destroy.
 */
package com.dortevan.tax.authenticator;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import com.dortevan.android.core.logger.Logger;
import com.dortevan.cs.baseui.PasswordRequirements;
import com.dortevan.cs.drive.AbsDriveController;
import com.dortevan.cs.drive.BackupFile;
import com.dortevan.cs.drive.DriveBackupWorker;
import com.dortevan.cs.drive.DriveController;
import com.google.android.material.snackbar.Snackbar;

import java.security.GeneralSecurityException;
import java.util.Collections;

import app.databinding.CodeBackupsMainBinding;
import app.databinding.MergePasswordBinding;
import app.databinding.PasswordBinding;

/**
 * Turns backup on: info, Google sign-in, password, encrypt and upload, success. When this device
 * already has a backup on Drive, the user either merges it (its recovery password adds its
 * accounts here and stays the password) or replaces it with a backup under a new password.
 */
public final class EncryptBackupActivity extends BaseActivity {
    /**
     * The contentSwitcher's children, in the order code_backups_main includes them.
     */
    private static final int INFO = 0;
    private static final int PASSWORD = 1;
    private static final int SUCCESS = 2;
    /**
     * MERGE_INFO is the merge-or-create page (mergeOrCreateNewContainer); MERGE_PASSWORD asks for
     * the existing backup's password.
     */
    private static final int MERGE_INFO = 3;
    private static final int MERGE_PASSWORD = 4;

    /**
     * Kept in one field, so deviceFileKnown and onDestroy can remove the same observer object that
     * was added; a fresh method reference might not match it.
     */
    private final Observer<BackupFile> deviceFileObserver = this::deviceFileKnown;
    /**
     * Held in a field so onDestroy can check by identity whether the shared controller still
     * points at this screen's callback.
     */
    private final AbsDriveController.SignInCallback signInCallback = new AbsDriveController.SignInCallback() {
        @Override
        public void authCancelled() {
            // Cancelling the sign-in ends the setup without anything written or uploaded.
            Analytics.trackBackupFromEvent("Backup Setup Cancelled", "Sign In Cancelled");
            finish();
        }

        @Override
        public void loginFailed() {
            // Not signed in yet, or without the Drive scope: the sign-in screen is shown.
            driveController.forceSignIn(EncryptBackupActivity.this);
        }

        @Override
        public void onLoginComplete(boolean forced) {
            // A forced login reuses the Drive service and leaves the file list as it was.
            if (forced) {
                driveController.refreshFileList();
            }
            // Observed with this activity as lifecycle owner, so values arrive only while it is
            // started, and the observer is dropped when it is destroyed.
            driveController.getDeviceFile().observe(EncryptBackupActivity.this, deviceFileObserver);
        }
    };
    /**
     * Set only by deviceFileKnown, and only when non-null leads to the merge pages, so merge()
     * always has a file to download.
     */
    private BackupFile deviceBackup;
    CodeBackupsMainBinding binding;
    DriveController driveController;

    /**
     * The file list is posted before the device file, so once it is known a null device file means
     * this device has no backup yet. Decided once, from the info page.
     */
    private void deviceFileKnown(BackupFile file) {
        // For example, a first posting with a null file and no file list yet means nothing is
        // known, so it keeps waiting. A null file once the list is posted means no backup.
        if (file == null && driveController.getFileList().getValue() == null) {
            return;
        }
        // Removed after the first real answer, so later postings, such as after this device's own
        // upload, cannot switch pages again.
        driveController.getDeviceFile().removeObserver(deviceFileObserver);
        // Only while the info page still shows; otherwise the page stays and deviceBackup stays
        // unset.
        if (binding.contentSwitcher.getDisplayedChild() == INFO) {
            deviceBackup = file;
            binding.contentSwitcher.setDisplayedChild(file != null ? MERGE_INFO : PASSWORD);
        }
    }

    /**
     * Runs on every edit of either field, since the confirm icon depends on both.
     */
    private void updateRequirements() {
        PasswordBinding page = binding.passwordContainer;
        String password = String.valueOf(page.password.getText());
        String confirm = String.valueOf(page.passwordConfirm.getText());
        page.passwordRequirementsView.changeImages(Collections.singletonList(
                PasswordRequirements.ValidationStatus.fromBool(page.passwordTil.validate())));
        // For example, password "abc" with confirm "" shows not validated, "abd" shows invalid,
        // and "abc" shows valid.
        page.confirmPasswordRequirementsView.changeImages(Collections.singletonList(confirm.isEmpty()
                ? PasswordRequirements.ValidationStatus.NOT_VALIDATED
                : PasswordRequirements.ValidationStatus.fromBool(confirm.equals(password))));
    }

    private void setPassword() {
        PasswordBinding page = binding.passwordContainer;
        String password = String.valueOf(page.password.getText());
        boolean valid = page.passwordTil.validate();
        boolean match = password.equals(String.valueOf(page.passwordConfirm.getText()));
        // Both errors are set before the early return, so both fields show their state at once; a
        // null error clears one shown earlier.
        page.passwordTil.setError(valid ? null : page.passwordTil.getValidationError());
        page.passwordConfirmTil.setError(match ? null : getString(StringResources.password_dont_match));
        if (!valid || !match) {
            page.setPasswordButton.showErrorButton();
            return;
        }
        ViewExtensionsKt.hideKeyboard(page.password);
        // Encrypts the stored accounts with the new password (which BackupCrypto then keeps) and
        // uploads them over this device's backup, or as a new one.
        driveController.updateBackupWithPassword(accountAccessor.getAccounts(), password)
                .addOnSuccessListener(this, result -> backupEnabled())
                .addOnFailureListener(this, e -> {
                    Logger.e(e);
                    Analytics.trackBackupEvent("Backup Creation Failed", e.getLocalizedMessage());
                    // The button goes to its error state so the user can tap it again and retry.
                    page.setPasswordButton.showErrorButton();
                    Snackbar.make(binding.getRoot(), StringResources.error_creating_new_backup, Snackbar.LENGTH_LONG).show();
                });
    }

    private void merge() {
        MergePasswordBinding page = binding.passwordMergeContainer;
        String password = String.valueOf(page.password.getText());
        ViewExtensionsKt.hideKeyboard(page.password);
        // Disabled while the download and restore run; mergeFailed enables it again.
        page.password.setEnabled(false);
        driveController.downloadFileContents(deviceBackup)
                .addOnFailureListener(this, e -> {
                    Logger.e(e);
                    Analytics.trackBackupEvent("Account Backup Download Failed", e.getLocalizedMessage());
                    // A download failure passes no error text, so only the button shows the
                    // failure and the password field stays clear.
                    mergeFailed(null);
                })
                .addOnSuccessListener(this, file -> {
                    try {
                        // Adds the backup's accounts here, then uploads them all under its password.
                        driveController.restoreBackup(this, file, password, accountAccessor, multifactorWebClient,
                                (success, e) -> {
                                    if (success) {
                                        backupEnabled();
                                    } else {
                                        mergeFailed(getString(StringResources.error_creating_new_backup));
                                    }
                                });
                    } catch (GeneralSecurityException | RuntimeException e) {
                        // A wrong password fails the padding check, or (rarely) gives bytes that
                        // are no account list.
                        Analytics.trackBackupEvent("Backup Merge Failed", e.getLocalizedMessage());
                        // The password field keeps its text and shows the bad password error.
                        mergeFailed(getString(StringResources.bad_password));
                    }
                });
    }

    private void mergeFailed(String error) {
        MergePasswordBinding page = binding.passwordMergeContainer;
        page.passwordTil.setError(error);
        page.password.setEnabled(true);
        page.mergeAccounts.showErrorButton();
    }

    /**
     * Either path can lead here, so both pages' buttons are set to done before switching to the
     * success page.
     */
    private void backupEnabled() {
        // Schedules the background backups that follow this first upload.
        DriveBackupWorker.createWorker(this);
        Analytics.trackBackupEvent("Backup Enabled", accountAccessor.getAccounts().size());
        binding.passwordContainer.setPasswordButton.showDoneButton();
        binding.passwordMergeContainer.mergeAccounts.showDoneButton();
        binding.contentSwitcher.setDisplayedChild(SUCCESS);
    }

    private void showForgotPassword() {
        WebViewDialogFragment.Companion.createFragment(
                getString(StringResources.forgot_recovery_password),
                getString(StringResources.forgot_recovery_password_url)
        ).show(getSupportFragmentManager(), "WebView");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to the drive controller, which started the sign-in screens with
        // this activity.
        driveController.handleResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the BaseActivity fields, the account accessor and web client, which setPassword
        // and merge use.
        component().inject(this);
        binding = CodeBackupsMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // A shared instance, so its callback listener is overwritten here, and onDestroy clears it
        // only if it is still this screen's.
        driveController = DriveController.getInstance(this);
        driveController.setCallbackListener(signInCallback);

        binding.infoContainer.enableDecline.setOnClickListener(v -> finish());
        // Sign-in starts only on accept; signInCallback drives every step after it.
        binding.infoContainer.enableAccept.setOnClickListener(v -> driveController.startSignIn(this));

        PasswordBinding password = binding.passwordContainer;
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateRequirements();
            }
        };
        password.password.addTextChangedListener(watcher);
        password.passwordConfirm.addTextChangedListener(watcher);
        password.password.setOnFocusChangeListener((v, hasFocus) -> password.passwordRequirementsView.changeFocus(hasFocus));
        password.passwordConfirm.setOnFocusChangeListener((v, hasFocus) -> password.confirmPasswordRequirementsView.changeFocus(hasFocus));
        // The loading button runs setPassword on tap; validation failures turn it back to its
        // error state.
        password.setPasswordButton.setLoadingButtonClickListener(this::setPassword);
        password.close.setOnClickListener(v -> finish());

        // Merging goes straight to the password page for the existing backup.
        binding.mergeOrCreateNewContainer.mergeAccounts.setOnClickListener(v -> binding.contentSwitcher.setDisplayedChild(MERGE_PASSWORD));
        // Replacing first asks for confirmation in a dialog. Only OK leads to the password page,
        // whose upload then goes over this device's backup.
        binding.mergeOrCreateNewContainer.createNewBackup.setOnClickListener(v -> new AlertDialog.Builder(this)
                .setTitle(StringResources.replace_backup_dialog_title)
                .setMessage(StringResources.replace_backup_dialog_message)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> binding.contentSwitcher.setDisplayedChild(PASSWORD))
                .show());
        binding.mergeOrCreateNewContainer.close.setOnClickListener(v -> finish());

        MergePasswordBinding mergePassword = binding.passwordMergeContainer;
        mergePassword.mergeAccounts.setLoadingButtonClickListener(this::merge);
        ViewExtensionsKt.setDrawableEnd(mergePassword.mergeForgot, ContextCompat.getDrawable(this, DrawableResources.ic_launch_dark_24dp));
        mergePassword.mergeForgot.setOnClickListener(v -> showForgotPassword());
        mergePassword.close.setOnClickListener(v -> finish());

        binding.successContainer.successDone.setOnClickListener(v -> finish());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removed again here in case the screen closes before the device file was known.
        driveController.getDeviceFile().removeObserver(deviceFileObserver);
        // The controller outlives this screen: it stops telling it about sign-ins.
        if (driveController.getCallbackListener() == signInCallback) {
            driveController.setCallbackListener(null);
        }
    }
}
