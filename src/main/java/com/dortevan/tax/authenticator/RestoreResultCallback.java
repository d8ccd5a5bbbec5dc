/*
 * Handles the outcome of a backup restore for WelcomeBackActivity by updating that activity's
 * fields and screen. On success it clears the activity's restoring flag, schedules the Drive
 * backup worker, records how many accounts now exist and switches to the success page naming the
 * restored backup. On failure it clears the flag, records the error message with the number of
 * listed backup files and re-enables the password field.
 */
package com.dortevan.tax.authenticator;

import android.widget.TextView;

import com.dortevan.cs.drive.AbsDriveController;
import com.dortevan.cs.drive.BackupFile;
import com.dortevan.cs.drive.DriveBackupWorker;
import com.dortevan.cs.drive.DriveController;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class RestoreResultCallback implements AbsDriveController.RestoreBackupCallback {
    final BackupFile backupFile;
    final WelcomeBackActivity hostActivity;

    RestoreResultCallback(WelcomeBackActivity activity, BackupFile file) {
        this.hostActivity = activity;
        this.backupFile = file;
    }

    @Override
    public void finished(boolean success, Throwable e) {
        int count = 0;
        // Cleared on both paths, so recoverAccounts will accept a new attempt after this callback
        // runs.
        this.hostActivity.restoring = false;
        if (success) {
            DriveBackupWorker.Companion.createWorker(this.hostActivity);
            Analytics.trackBackupEvent("Accounts Restored", this.hostActivity.accountAccessor.getAccounts().size());
            this.hostActivity.binding.passwordContainer.restoreAccounts.showDoneButton();
            TextView textView = this.hostActivity.binding.successContainer.successRestoreText;
            // The restored_text string takes the backup's display name as its format argument and
            // is rendered as HTML below.
            String string = this.hostActivity.getResources().getString(StringResources.restored_text, this.backupFile.getDisplayName());
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            textView.setText(ViewExtensionsKt.fromHtml(string));
            this.hostActivity.binding.contentSwitcher.setDisplayedChild(WelcomeBackActivity.SUCCESS);
            return;
        }
        String localizedMessage = e != null ? e.getLocalizedMessage() : null;
        DriveController driveController = this.hostActivity.driveController;
        if (driveController == null) {
            Intrinsics.throwUninitializedPropertyAccessException("driveController");
            driveController = null;
        }
        // A file list with no value yet counts as zero backups in the error event.
        List value = driveController.getFileList().getValue();
        if (value != null) {
            count = value.size();
        }
        Analytics.trackBackupErrorEvent("Account Restore Failed", localizedMessage, count);
        this.hostActivity.binding.passwordContainer.password.setEnabled(true);
    }
}
