/*
 * Schedules and runs a periodic background job that uploads the account backup when a stored
 * preference says an upload is pending. The static methods forward to Companion, which enqueues or
 * cancels the job under one unique work name. WorkManager then builds the worker and calls
 * startWork. startWork reads the flag, loads the accounts, and completes its future when the
 * upload task succeeds or fails.
 */
package com.dortevan.cs.drive;

import android.content.Context;

import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;
import com.dortevan.tax.authenticator.AppPreferences;
import com.dortevan.tax.authenticator.AccountAccessor;
import com.dortevan.tax.authenticator.OtpUri;

import java.util.List;
import java.util.concurrent.TimeUnit;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.dortevan.android.core.logger.Logger;

public final class DriveBackupWorker extends ListenableWorker {
    public static final Companion Companion = new Companion();

    // Kotlin callers schedule and cancel through these static forms.
    public static void createWorker(Context context) {
        Companion.createWorker(context);
    }

    public static void cancelWorker(Context context) {
        Companion.cancelWorker(context);
    }

    private final Context context;

    @Override
    public ListenableFuture<ListenableWorker.Result> startWork() {

        // The future finishes only when completer.set is called. That happens at once when no
        // upload is pending, or later from the upload task's listeners. The resolver's return
        // value only labels the future for debugging.
        return CallbackToFutureAdapter.getFuture(completer -> {
            Object result;

            if (AppPreferences.get(context).getBackupNeedsUpload()) {
                DriveController instance = DriveController.Companion.getInstance(context);
                List<OtpUri> accounts = (new AccountAccessor(context)).getAccounts();

                result = instance.updateBackup(accounts).addOnSuccessListener(o -> completer.set(ListenableWorker.Result.success()))
                    .addOnFailureListener(e -> {
                        Logger.e(e);
                        completer.set(ListenableWorker.Result.failure());
                    });
            } else {
                result = completer.set(ListenableWorker.Result.success());
            }

            return result;
        });
    }

    public final Context getContext() {
        return this.context;
    }

    public DriveBackupWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
    }

    public static final class Companion {
        private Companion() {
        }

        public final void createWorker(Context context) {
            Constraints constraints = (new Constraints.Builder()).setRequiredNetworkType(NetworkType.CONNECTED).setRequiresBatteryNotLow(true).build();
            // Runs every 12 hours, with the first run delayed a further 12 hours, and only while
            // the network is connected and the battery is not low.
            PeriodicWorkRequest.Builder builder = new PeriodicWorkRequest.Builder(DriveBackupWorker.class, 12L, TimeUnit.HOURS);
            builder = builder.setInitialDelay(12L, TimeUnit.HOURS);
            builder = builder.setBackoffCriteria(BackoffPolicy.LINEAR, 1L, TimeUnit.HOURS);
            PeriodicWorkRequest request = builder.setConstraints(constraints).build();
            // With REPLACE, each call cancels any scheduled job of the same name and starts the
            // 12-hour delay over. cancelWorker relies on the same "Backup" name.
            WorkManager.getInstance(context).enqueueUniquePeriodicWork("Backup", ExistingPeriodicWorkPolicy.REPLACE, request);
        }

        public final void cancelWorker(Context context) {
            WorkManager.getInstance(context).cancelUniqueWork("Backup");
        }
    }
}
