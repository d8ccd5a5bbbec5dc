/*
 * Runs the welcome-back restore flow: sign in to Drive, find a backup, ask for its recovery
 * password, then download and restore it. onCreate gets the DriveController and registers sign-in
 * callbacks, and when login completes the activity starts observing the controller's device backup
 * file. Each value goes to whatToDo, which selects a file, opens a picker that answers through
 * backupAccountSelected, or shows the no-backups page. Submitting a password makes recoverAccounts
 * download the selected file and call restoreBackup, and RestoreResultCallback completes the work.
 * The restoring flag is shared with that callback and allows one restore at a time.
 */
package com.dortevan.tax.authenticator;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.google.android.gms.tasks.Task;
import com.dortevan.cs.drive.AbsDriveController;
import com.dortevan.cs.drive.BackupFile;
import com.dortevan.cs.drive.BackupListDialog;
import com.dortevan.cs.drive.DriveController;

import app.databinding.WelcomeBackMainBinding;

import java.security.GeneralSecurityException;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.dortevan.android.core.logger.Logger;

/**
 * Implements BackupListDialog.BackupAccountSelected so that the picker opened by whatToDo can hand
 * the chosen backup back.
 */
public final class WelcomeBackActivity extends BaseActivity implements BackupListDialog.BackupAccountSelected {
    public static final Companion Companion;
    /**
     * The contentSwitcher child indices of the four pages.
     */
    private static final int INFO = 0;
    private static final int NO_BACKUPS = 3;
    private static final int PASSWORD = 1;
    /**
     * Package-visible so that RestoreResultCallback can switch to the success page.
     */
    static final int SUCCESS = 2;
    /**
     * One stored instance is needed because removeObserver only detaches the exact object that was
     * passed to observe; whatToDo and onDestroy rely on this.
     */
    private final Observer fileObserver;
    /**
     * Set by deviceFileSelected and null until then; both password-submit paths in onCreate do
     * nothing while it is null.
     */
    private BackupFile selectedFile;
    /**
     * Assigned in onCreate; RestoreResultCallback also reads and changes views through it.
     */
    WelcomeBackMainBinding binding;
    /**
     * Assigned in onCreate from DriveController.Companion.getInstance; every handler below reads
     * it, so none may run before onCreate.
     */
    DriveController driveController;
    /**
     * Set by recoverAccounts and cleared by the download failure listener, by a restore exception
     * or by RestoreResultCallback.finished.
     */
    boolean restoring;

    static {
        Companion = new Companion(null);
    }

    public WelcomeBackActivity() {
        this.fileObserver = file -> onDeviceFileChanged(this, (BackupFile) file);
    }

    /**
     * Records the backup to restore and fills the password page's prompt with that backup's
     * display date and name, in that order, as the format arguments.
     */
    private void deviceFileSelected(BackupFile bf) {
        this.selectedFile = bf;
        TextView tv = this.binding.passwordContainer.restoreDescription;
        String text = this.getString(StringResources.enter_recovery_prompt, bf.getDisplayDate(), bf.getDisplayName());
        Intrinsics.checkNotNullExpressionValue(text, "getString(...)");
        tv.setText(ViewExtensionsKt.fromHtml(text));
        // Moves forward only from the info page to the password page. If another page is
        // showing, only the prompt text changes.
        if(this.binding.contentSwitcher.getDisplayedChild() == INFO) {
            this.binding.contentSwitcher.setDisplayedChild(PASSWORD);
        }
    }

    /**
     * Target of fileObserver; a null value means no device file, which whatToDo resolves from the
     * full backup list.
     */
    private static final void onDeviceFileChanged(WelcomeBackActivity activity, BackupFile bf) {
        activity.whatToDo(bf);
    }

    /**
     * Only starts sign-in; the outcome comes back through the SignInCallback registered in
     * onCreate.
     */
    private static final void onRestoreProceedClicked(WelcomeBackActivity activity, View view) {
        DriveController driveController = activity.driveController;
        if(driveController == null) {
            Intrinsics.throwUninitializedPropertyAccessException("driveController");
            driveController = null;
        }
        driveController.startSignIn(activity);
    }

    private static final void onWhatIsClicked(WelcomeBackActivity activity, View view) {
        // Opens a web dialog whose title and address both come from string resources.
        WebViewDialogFragment.Companion.createFragment(
                activity.getString(StringResources.what_is_a_recovery_password),
                activity.getString(StringResources.what_is_a_recovery_password_url)
        ).show(activity.getSupportFragmentManager(), "WebView");
    }

    /**
     * Shows the same forgot-password page as onPasswordForgotClicked, reached from the info page
     * instead.
     */
    private static final void onInfoForgotClicked(WelcomeBackActivity activity, View view) {
        WebViewDialogFragment.Companion.createFragment(
                activity.getString(StringResources.forgot_recovery_password),
                activity.getString(StringResources.forgot_recovery_password_url)
        ).show(activity.getSupportFragmentManager(), "WebView");
    }

    private static final void onSuccessDoneClicked(WelcomeBackActivity activity, View view) {
        activity.finish();
    }

    /**
     * Same dialog as onInfoForgotClicked, reached from the password page.
     */
    private static final void onPasswordForgotClicked(WelcomeBackActivity activity, View view) {
        WebViewDialogFragment.Companion.createFragment(
                activity.getString(StringResources.forgot_recovery_password),
                activity.getString(StringResources.forgot_recovery_password_url)
        ).show(activity.getSupportFragmentManager(), "WebView");
    }

    /**
     * Records the no-backups reason, signs out of Drive, then closes the activity.
     */
    private static final void onNoBackupsBackClicked(WelcomeBackActivity activity, View view) {
        Analytics.trackBackupFromEvent("Account Restore Failed", "No Backups");
        DriveController driveController = activity.driveController;
        if (driveController == null) {
            Intrinsics.throwUninitializedPropertyAccessException("driveController");
            driveController = null;
        }
        driveController.signOut(activity);
        activity.finish();
    }

    /**
     * Passes the download task's result to the restore callback, which treats it as a BackupFile
     * and ignores null.
     */
    private static final void deliverDownloadResult(Function1 function, Object result) {
        function.invoke(result);
    }

    /**
     * Restores in two stages: downloads the chosen file's contents, then decrypts and imports them
     * with the typed password.
     */
    private void recoverAccounts(BackupFile f) {
        // A second call while a restore is running is ignored, for example pressing Done and then
        // tapping the loading button.
        if(!this.restoring) {
            this.restoring = true;
            ViewExtensionsKt.hideKeyboard(this.binding.passwordContainer.password);
            // The field stays disabled during the restore because the password is only read once
            // the download has finished.
            this.binding.passwordContainer.password.setEnabled(false);
            DriveController driveController = this.driveController;
            if(driveController == null) {
                Intrinsics.throwUninitializedPropertyAccessException("driveController");
                driveController = null;
            }
            // The download runs asynchronously; the failure and success listeners attached below
            // decide what happens next.
            Task fileTask = driveController.downloadFileContents(f);
            // Logs the download failure, clears restoring and shows the error on the button with the
            // password field enabled again, so a later attempt can run.
            Task task = fileTask.addOnFailureListener((Exception e) -> {
                Logger.e(e);
                Analytics.trackBackupEvent("Account Backup Download Failed", e.getLocalizedMessage());
                this.restoring = false;
                this.binding.passwordContainer.restoreAccounts.showErrorButton();
                this.binding.passwordContainer.password.setEnabled(true);
            });
            // Called with the downloaded backup; a null result skips the restore and returns
            // without changing the page.
            Function1<BackupFile, Unit> callback = new Function1<BackupFile, Unit>() {
                @Override
                public Unit invoke(BackupFile bf) {
                    if(bf != null) {
                        // The password is read here, after the download, from the field disabled
                        // above.
                        String password = String.valueOf(WelcomeBackActivity.this.binding.passwordContainer.password.getText());
                        try {
                            DriveController controller = WelcomeBackActivity.this.driveController;
                            if(controller == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("driveController");
                                controller = null;
                            }
                            AccountAccessor accessor = WelcomeBackActivity.this.accountAccessor;
                            Intrinsics.checkNotNullExpressionValue(accessor, "accountAccessor");
                            MultifactorWebClient webClient = WelcomeBackActivity.this.multifactorWebClient;
                            Intrinsics.checkNotNullExpressionValue(webClient, "multifactorWebClient");
                            // Errors thrown directly by restoreBackup are caught below; its later
                            // outcome arrives at RestoreResultCallback.finished.
                            controller.restoreBackup(WelcomeBackActivity.this, bf, password, accessor, webClient, new RestoreResultCallback(WelcomeBackActivity.this, bf));
                        }
                        catch(GeneralSecurityException e) {
                            String localizedMessage = e.getLocalizedMessage();
                            DriveController controller = WelcomeBackActivity.this.driveController;
                            if(controller == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("driveController");
                                controller = null;
                            }
                            List files = controller.getFileList().getValue();
                            // A list with no value yet is reported as zero files.
                            Analytics.trackBackupErrorEvent("Account Restore Failed", localizedMessage, (files == null ? 0 : files.size()));
                            WelcomeBackActivity.this.restoring = false;
                            WelcomeBackActivity.this.binding.passwordContainer.restoreAccounts.showErrorButton();
                            WelcomeBackActivity.this.binding.passwordContainer.passwordTil.setError(WelcomeBackActivity.this.getString(StringResources.invalid_password));
                            WelcomeBackActivity.this.binding.passwordContainer.password.setEnabled(true);
                        }
                        catch(IllegalArgumentException e) {
                            String localizedMessage = e.getLocalizedMessage();
                            DriveController controller = WelcomeBackActivity.this.driveController;
                            if(controller == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("driveController");
                                controller = null;
                            }
                            List files = controller.getFileList().getValue();
                            Analytics.trackBackupErrorEvent("Account Restore Failed", localizedMessage, (files == null ? 0 : files.size()));
                            WelcomeBackActivity.this.restoring = false;
                            WelcomeBackActivity.this.binding.passwordContainer.restoreAccounts.showErrorButton();
                            WelcomeBackActivity.this.binding.passwordContainer.passwordTil.setError(WelcomeBackActivity.this.getString(StringResources.invalid_password));
                            WelcomeBackActivity.this.binding.passwordContainer.password.setEnabled(true);
                        }
                    }
                    return Unit.INSTANCE;
                }
            };
            // A finished task either succeeds or fails, so for one download only this listener or
            // the failure listener runs.
            task.addOnSuccessListener((Object result) -> deliverDownloadResult(callback, result));
        }
    }

    // Without a device file: take the only backup, offer a picker for several, or show the no-backups page.
    private void whatToDo(BackupFile bf) {
        if(bf != null) {
            this.deviceFileSelected(bf);
        }
        else {
            DriveController driveController = this.driveController;
            if(driveController == null) {
                Intrinsics.throwUninitializedPropertyAccessException("driveController");
                driveController = null;
            }
            List fileList = driveController.getFileList().getValue();
            // A list with no value yet changes nothing and keeps observing for a later value; an
            // empty list stops observing and shows the no-backups page.
            if(fileList == null || fileList.isEmpty()) {
                if(fileList != null) {
                    DriveController controller = this.driveController;
                    if(controller == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("driveController");
                        controller = null;
                    }
                    controller.getDeviceFile().removeObserver(this.fileObserver);
                    this.binding.contentSwitcher.setDisplayedChild(NO_BACKUPS);
                }
            }
            else if(fileList.size() == 1) {
                this.deviceFileSelected(((BackupFile)fileList.get(0)));
            }
            else {
                DriveController controller = this.driveController;
                if(controller == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("driveController");
                    controller = null;
                }
                controller.getDeviceFile().removeObserver(this.fileObserver);
                Analytics.trackBackupEvent("Show Backup Picker", fileList.size());
                // The user's choice returns through backupAccountSelected.
                new BackupListDialog().show(this.getSupportFragmentManager(), "BackupListDialog");
            }
        }
    }

    @Override
    public void backupAccountSelected(BackupFile file) {
        Intrinsics.checkNotNullParameter(file, "file");
        this.deviceFileSelected(file);
    }

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return androidx.lifecycle.viewmodel.CreationExtras.Empty.INSTANCE;
    }

    @Override
    public DriveController getDriveController() {
        DriveController driveController = this.driveController;
        if(driveController == null) {
            Intrinsics.throwUninitializedPropertyAccessException("driveController");
            return null;
        }
        return driveController;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DriveController driveController = this.driveController;
        if(driveController == null) {
            Intrinsics.throwUninitializedPropertyAccessException("driveController");
            driveController = null;
        }
        driveController.handleResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        String text = "Unknown";
        switch(this.binding.contentSwitcher.getDisplayedChild()) {
            case INFO: {
                text = "Info";
                break;
            }
            case PASSWORD: {
                text = "Password";
                break;
            }
            case SUCCESS: {
                text = "Success";
                break;
            }
            case NO_BACKUPS: {
                text = "No Backups";
            }
        }
        Analytics.trackBackupFromEvent("Account Restore Cancelled", text);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        component().inject(this);
        WelcomeBackMainBinding binding = WelcomeBackMainBinding.inflate(this.getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
        this.binding = binding;
        this.setContentView(binding.getRoot());
        DriveController instance = DriveController.Companion.getInstance(this);
        this.driveController = instance;
        if(instance == null) {
            Intrinsics.throwUninitializedPropertyAccessException("driveController");
            instance = null;
        }
        // These callbacks report the outcome of the sign-in started by onRestoreProceedClicked.
        instance.setCallbackListener(new AbsDriveController.SignInCallback() {
            @Override
            public void authCancelled() {
                Analytics.trackBackupFromEvent("Account Restore Failed", "Sign In Cancelled");
                WelcomeBackActivity.this.finish();
            }

            @Override
            public void loginFailed() {
                DriveController controller = WelcomeBackActivity.this.driveController;
                if(controller == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("driveController");
                    controller = null;
                }
                controller.forceSignIn(WelcomeBackActivity.this);
            }

            @Override
            public void onLoginComplete(boolean success) {
                DriveController driveController = null;
                if(success) {
                    DriveController instance = WelcomeBackActivity.this.driveController;
                    if(instance == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("driveController");
                        instance = null;
                    }
                    instance.refreshFileList();
                    DriveController current = WelcomeBackActivity.this.driveController;
                    if(current == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("driveController");
                    }
                    else {
                        driveController = current;
                    }
                    driveController.getDeviceFile().observe(WelcomeBackActivity.this, WelcomeBackActivity.this.fileObserver);
                }
                else {
                    DriveController current = WelcomeBackActivity.this.driveController;
                    if(current == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("driveController");
                    }
                    else {
                        driveController = current;
                    }
                    driveController.getDeviceFile().observe(WelcomeBackActivity.this, WelcomeBackActivity.this.fileObserver);
                }
            }
        });
        // Closes the activity from the password page without recording an event.
        this.binding.passwordContainer.close.setOnClickListener((View v) -> {
            this.finish();
        });
        // Done starts a restore when a backup is selected and is consumed even when none is; other
        // IME actions return false so the default handling applies.
        this.binding.passwordContainer.password.setOnEditorActionListener((TextView v, int actionId, KeyEvent keyEvent) -> {
            if(actionId == EditorInfo.IME_ACTION_DONE) {
                BackupFile backupFile = this.selectedFile;
                if(backupFile != null) {
                    // The loading state is set here because the keyboard path does not go through
                    // the button's own click.
                    this.binding.passwordContainer.restoreAccounts.showLoadingButton();
                    this.recoverAccounts(backupFile);
                }
                return true;
            }
            return false;
        });
        // Tapping the button follows the same restore path as Done, guarded by the same null
        // check.
        this.binding.passwordContainer.restoreAccounts.setLoadingButtonClickListener(() -> {
            BackupFile backupFile = this.selectedFile;
            if(backupFile != null) {
                this.recoverAccounts(backupFile);
            }
        });
        // The same launch icon is placed at the end of the three texts that open web dialogs.
        Drawable drawable = ContextCompat.getDrawable(this, DrawableResources.ic_launch_dark_24dp);
        ViewExtensionsKt.setDrawableEnd(this.binding.infoContainer.infoWhatIs, drawable);
        ViewExtensionsKt.setDrawableEnd(this.binding.infoContainer.infoForgot, drawable);
        ViewExtensionsKt.setDrawableEnd(this.binding.passwordContainer.restoreForgot, drawable);
        // Each listener passes this activity to a static handler above.
        this.binding.infoContainer.infoRestoreProceed.setOnClickListener((View v) -> onRestoreProceedClicked(this, v));
        this.binding.infoContainer.infoWhatIs.setOnClickListener((View v) -> onWhatIsClicked(this, v));
        this.binding.infoContainer.infoForgot.setOnClickListener((View v) -> onInfoForgotClicked(this, v));
        this.binding.successContainer.successDone.setOnClickListener((View v) -> onSuccessDoneClicked(this, v));
        this.binding.passwordContainer.restoreForgot.setOnClickListener((View v) -> onPasswordForgotClicked(this, v));
        this.binding.noBackupsContainer.noBackupsBack.setOnClickListener((View v) -> onNoBackupsBackClicked(this, v));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DriveController driveController = this.driveController;
        if(driveController == null) {
            Intrinsics.throwUninitializedPropertyAccessException("driveController");
            driveController = null;
        }
        driveController.getDeviceFile().removeObserver(this.fileObserver);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

}
