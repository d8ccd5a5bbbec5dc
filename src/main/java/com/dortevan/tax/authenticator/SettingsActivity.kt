/*
 * Hosts the app's settings screen: links to the about page, the help page and the store listing, a
 * switch for the app lock, and a switch for Drive backup. onCreate builds the views and gets the
 * shared DriveController. When backup is offered, it also watches the controller's backup-file and
 * connection-status LiveData. onStart syncs the lock switch from the application's lock state, and
 * onResume syncs the backup switch from the saved backup password. Lock switch changes go to
 * Biometrics.require, and the outcome comes back through the BiometricsCallback methods, which set
 * the lock and re-sync the switch. Every change the code makes to a switch first detaches its
 * listener, so the change does not re-enter the switch handlers.
 */
package com.dortevan.tax.authenticator

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES.M
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.CompoundButton
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.content.res.AppCompatResources
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import app.databinding.ActivitySettingsBinding
import com.google.android.material.snackbar.Snackbar
import com.dortevan.cs.drive.AbsDriveController
import com.dortevan.cs.drive.BackupFile
import com.dortevan.cs.drive.DriveBackupWorker
import com.dortevan.cs.drive.DriveController
import com.dortevan.cs.drive.DriveStatus
import android.util.Log
import com.dortevan.tax.authenticator.biometrics.Biometrics
import com.dortevan.tax.authenticator.biometrics.BiometricsResultHandler
import com.dortevan.android.core.logger.Logger
import com.dortevan.traac.model.PiiKeyValue
import com.dortevan.traac.model.Visibility
import com.dortevan.tax.authenticator.AuthUtilsKt.tint
import kotlin.jvm.internal.Ref
import kotlin.math.min
import kotlin.random.Random

/**
 * Extends ScanningActivity, so scanned accounts arrive in onAccountScanned. It also passes itself
 * as the callback to every Biometrics.require call, so lock results return to the overrides below.
 */
class SettingsActivity() : ScanningActivity(), Biometrics.BiometricsCallback {

    /**
     * Assigned in onCreate from DriveController.getInstance. Every handler below assumes onCreate
     * has already run.
     */
    private lateinit var driveController: DriveController
    private lateinit var binding: ActivitySettingsBinding
    /**
     * True when BackupCrypto holds a non-empty password. It is refreshed on each onResume and read
     * by setBackupCodesSwitch and by the delayed block in fileObserver.
     */
    private var hasPassword: Boolean = false

    companion object {
        const val TAG: String = "SettingsActivity"
    }

    private fun about() {
        Analytics.track("About")
        startActivity(Intent(this, AboutActivity::class.java))
    }

    /**
     * On API M and above, either usable biometric hardware with permission or a device keyguard is
     * enough. Below M only the keyguard counts. onStart uses the result to decide whether the lock
     * switch is shown at all.
     */
    private fun hasBiometricsOrPin(): Boolean {
        return if (SDK_INT >= M) {
            (Biometrics.hasPermissionAndHardware(this)) || Biometrics.hasKeyguard(this)
        } else {
            Biometrics.hasKeyguard(this)
        }
    }

    private fun howToUse() {
        Analytics.track("How To Use This App")

        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.settings_how_to_use_this_app_url)))
        // If no activity handles the view intent for the help URL, a chooser is tried. If that
        // also throws, a dialog says that no app can open it.
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            try {
                startActivity(Intent.createChooser(intent, resources.getString(R.string.chooser_open_browser)))
            } catch (e: Exception) {
                AlertDialog.Builder(this)
                        .setTitle(resources.getString(R.string.chooser_open_browser))
                        .setMessage(resources.getString(R.string.chooser_no_apps))
                        .setPositiveButton(android.R.string.ok, null)
                        .show()
            }
        }
    }

    private fun onWelcomeBackClick(activity: SettingsActivity, v: View) {
        activity.startActivity(Intent(activity, WelcomeBackActivity::class.java))
    }

    private fun onResetWhatsNewClick(activity: SettingsActivity, v: View) {
        AppPreferences.get(activity).setHasShownWhatsNew(false)
    }

    /**
     * Builds a TOTP otpauth URI from two random letters plus a letter picked by the counter. For
     * example, counter 3 with random picks 0 and 0 gives key1 'A', key2 letters[25] = 'Z' and key3
     * 'D', so the issuer is "AZD3". The three letters are also spliced into the secret. The
     * account is added, the backup is refreshed with the full account list, and the shared IntRef
     * counter is bumped so that later calls differ.
     */
    private fun onAddDebugAccountClick(index: Ref.IntRef, activity: SettingsActivity, v: View) {
        val letters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray()
        val ran1 = Random.nextInt(26)
        val ran2 = Random.nextInt(26)
        val key1 = letters[ran1]
        // Subtracting from 25 keeps the index inside 0..25 for any ran2 from nextInt(26). It draws
        // key2 from the alphabet in reverse.
        val key2 = letters[25 - ran2]
        // Once the counter passes 25, key3 stays at the last letter, while the issuer's trailing
        // number keeps growing.
        val key3 = letters[min(index.element, 25)]
        val issuer = "${key1}${key2}${key3}${index.element}"
        val data =
                "otpauth://totp/With%40Issuer.com?issuer=$issuer&secret=${key1}EZDGNBVGY3TQO${key3}QGEZDGNBVGY3TQOJ${key2}&algorithm=SHA1&period=30&digits=6&a=933caa37-b47a-4577-8ffa-73ee52c66ad8"

        activity.accountAccessor.addAccount(OtpUri(data))
        activity.driveController.updateBackup(activity.accountAccessor.accounts)
        index.element++
    }

    private fun rate() {
        Analytics.track("Rate This App")

        val appPackageName = applicationContext.packageName
        val marketUri = Uri.parse("market://details?id=$appPackageName")
        val intentMarket = Intent(Intent.ACTION_VIEW, marketUri)
        // NO_HISTORY keeps the store screen out of the back stack. NEW_DOCUMENT with MULTIPLE_TASK
        // opens it as its own task.
        intentMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_DOCUMENT or Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
        try {
            startActivity(intentMarket)
        } catch (anfe: ActivityNotFoundException) {
            // Google Play not installed?  Go to website then.
            Log.w(TAG, "First attempt to open market failed.", anfe)
            // Revert to Google Play website.
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=$appPackageName")
                )
            )
        }
    }

    /**
     * Returns a new listener on each call. It is re-attached after every programmatic change to
     * the backup switch.
     */
    private fun setBackupCodeSwitchChangeListener(): CompoundButton.OnCheckedChangeListener {
        return CompoundButton.OnCheckedChangeListener { _, isChecked ->
            onBackupSwitchChecked(isChecked)
        }
    }

    private fun setBackupCodesSwitch() {
        // The listener is detached while isChecked is set from hasPassword, so the sync does not
        // run onBackupSwitchChecked. That would otherwise open EncryptBackupActivity or the
        // disable dialog. With a password, the backup worker is scheduled and the switch gets the
        // recovery label.
        binding.backupCodes.setOnCheckedChangeListener(null)
        binding.backupCodes.isChecked = hasPassword
        if (hasPassword) {
            DriveBackupWorker.createWorker(this)
        }
        binding.backupCodes.setOnCheckedChangeListener(setBackupCodeSwitchChangeListener())
        if (hasPassword) {
            binding.backupCodes.text = getString(R.string.authenticator_recovery)
        }
    }

    private fun setBannerForStatus(status: DriveStatus) {
        // Only NO_CONNECTION produces UI: a long snackbar whose text colour is set to white
        // through fixTextColor. Every other status is ignored.
        when (status) {
            DriveStatus.NO_CONNECTION -> {
                Snackbar.make(binding.root, R.string.network_error, Snackbar.LENGTH_LONG).fixTextColor(
                    ContextCompat.getColor(this, R.color.white)
                ).show()
            }
            else -> {

            }
        }
    }

    private fun setBiometricsSwitchState(switchOn: Boolean) {
        // Same detach, set, re-attach pattern as the backup switch. The listener reads isLocked at
        // the time of each click, so it compares the new position with the current lock state.
        binding.settingsPinBiometricsSwitch.setOnCheckedChangeListener(null)
        binding.settingsPinBiometricsSwitch.isChecked = switchOn
        binding.settingsPinBiometricsSwitch.setOnCheckedChangeListener { _, isChecked ->
            onBiometricsSwitchChecked(
                isChecked,
                (application as AuthenticatorApplication).isLocked(this)
            )
        }
    }

    private fun onBackupSwitchChecked(isChecked: Boolean) {
        // When turned on with a status of BACKUP_REAUTH, the user goes through sign-in again.
        // Otherwise EncryptBackupActivity opens, and onResume later syncs the switch from whatever
        // password was saved. The elvis binds tighter than ==, so a null status counts as NONE.
        if (isChecked) {
            if (driveController.connectionStatus.value?: DriveStatus.NONE == DriveStatus.BACKUP_REAUTH) {
                driveController.forceSignIn(this)
            } else {
                startActivity(Intent(this, EncryptBackupActivity::class.java))
            }
        } else {
            // Turning backup off asks for confirmation. Cancelling, by the button or by dismissing
            // the dialog, puts the switch back on through onCancelBackupDisable.
            AlertDialog.Builder(this)
                .setTitle(R.string.disable_authenticator_recovery)
                .setMessage(R.string.disable_backup_message)
                .setNegativeButton(android.R.string.cancel) { dialog, _ ->
                    Analytics.trackBackupEvent("Cancelled backup disable")
                    onCancelBackupDisable(dialog)
                }
                .setPositiveButton(android.R.string.ok) { dialog, _ ->
                    DriveBackupWorker.cancelWorker(this)
                    // On confirm, the worker is cancelled first and the switch is set off without
                    // firing its listener. Then the saved password is cleared, so the next
                    // onResume reads hasPassword as false.
                    binding.backupCodes.setOnCheckedChangeListener(null)
                    binding.backupCodes.isChecked = false
                    BackupCrypto(this).savePassword("")
                    // Inside run, this is the BackupFile, so signOut names the activity
                    // explicitly. Sign-out is on the complete listener, so it runs whether the
                    // delete succeeds or fails. If deviceFile holds no value, nothing is deleted
                    // and no sign-out happens.
                    driveController.deviceFile.value?.run {
                        driveController.deleteFile(this)
                            .addOnCompleteListener {
                                driveController.signOut(this@SettingsActivity)
                            }
                            .addOnFailureListener {
                                Logger.e(it)
                            }
                            .addOnSuccessListener {
                                Analytics.trackBackupEvent("Deleted backups")
                            }
                    }
                    dialog.dismiss()
                    binding.backupCodes.setOnCheckedChangeListener(setBackupCodeSwitchChangeListener())
                }
                .setOnCancelListener {
                    Analytics.trackBackupEvent("Cancelled backup disable")
                    onCancelBackupDisable(null)
                }
                .show()
        }
    }

    /**
     * dialog is null when this is called from the cancel listener. In both paths the switch goes
     * back to on without firing its listener.
     */
    private fun onCancelBackupDisable(dialog: DialogInterface?) {

        binding.backupCodes.setOnCheckedChangeListener(null)
        binding.backupCodes.isChecked = true
        dialog?.dismiss()
        binding.backupCodes.setOnCheckedChangeListener(setBackupCodeSwitchChangeListener())
    }

    // REQUEST_ENABLE turns the lock on, REQUEST_DISABLE turns it off.
    private fun onBiometricsSwitchChecked(isChecked: Boolean, locked: Boolean) {
        // Authentication is requested only when the switch disagrees with the lock state. Any
        // other combination does nothing.
        if (isChecked) {
            if (!locked) {
                Biometrics.require(this, Biometrics.REQUEST_ENABLE, this)
            }
        } else {
            if (locked) {
                Biometrics.require(this, Biometrics.REQUEST_DISABLE, this)
            }
        }
    }

    override fun onAccountScanned(account: OtpUri) {
        // Sends updateBackup a copy of the current accounts plus the scanned one; this method does
        // not add the account through accountAccessor. The success and failure listeners only log
        // and track, using the list size as the count.
        val list = accountAccessor.accounts.toMutableList()
        list.add(account)
        driveController.updateBackup(list)
            .addOnFailureListener({
                Logger.e(it)
                Analytics.trackBackupEvent("Accounts Auto Backed Up Failed", it.localizedMessage, list.size)
            })
            .addOnSuccessListener({
                Analytics.trackBackupEventWithProps("Accounts Auto Backed Up", null, list.size, listOf(
                    PiiKeyValue(Visibility.PRIVATE, "", "scan", "from")))
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Every activity result goes to the PIN-result handler and then to the Drive controller,
        // after the superclass has seen it.
        Biometrics.onPinAuthResult(this, requestCode, resultCode, this)
        driveController.handleResult(this, requestCode, resultCode, data)
    }

    override fun onCancelBiometrics(action: Int) {
        // The shared handler runs before the switch is reset.
        BiometricsResultHandler.onCancelBiometrics(this, action)
        when (action) {
            // A cancelled prompt puts the switch back: turning off leaves it on, turning on
            // leaves it off.
            Biometrics.REQUEST_DISABLE -> setBiometricsSwitchState(true)
            Biometrics.REQUEST_ENABLE -> setBiometricsSwitchState(false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        component().inject(this)

        binding = ActivitySettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.howToUse.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            AppCompatResources.getDrawable(this, R.drawable.ic_launch_24dp),
            null
        )
        binding.rateThisApp.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            AppCompatResources.getDrawable(this, R.drawable.ic_launch_24dp),
            null
        )
        tint(
            binding.settingsPinBiometricsSwitch,
            ContextCompat.getColor(this, R.color.tr_orange),
            ContextCompat.getColor(this, R.color.tr_orange)
        )
        tint(
            binding.backupCodes,
            ContextCompat.getColor(this, R.color.tr_orange),
            ContextCompat.getColor(this, R.color.tr_orange)
        )

        binding.aboutTextView.setOnClickListener { about() }
        binding.howToUse.setOnClickListener { howToUse() }
        binding.rateThisApp.setOnClickListener { rate() }
        binding.scanLayout.setOnClickListener({ v -> onScan(v) })

        // The testing rows are hidden on every start of the screen.
        binding.testingHeader.visibility = View.GONE

        binding.welcomeBack.visibility = View.GONE

        binding.resetWhatsNew.visibility = View.GONE

        binding.addDebugAccount.visibility = View.GONE

        driveController = DriveController.getInstance(this)
        // SignInListener does nothing in any callback, so screen updates come from the two
        // observers registered below.
        driveController.callbackListener = SignInListener()

        // When backup is not offered, the backup section is hidden and no observer is registered.
        // Removing an observer that was never added is a no-op for LiveData, so onDestroy still
        // works.
        if (driveController.showBackupRestore()) {
            driveController.startSignIn(this)
            driveController.deviceFile.observe(this, fileObserver)
            driveController.connectionStatus.observe(this, connectionObserver)
        } else {
            binding.backupSection.visibility = View.GONE
            binding.backupSectionView.visibility = View.GONE
        }

        // The setup_backup extra starts the backup flow directly. The listener is attached first,
        // so performClick toggles the switch and onBackupSwitchChecked runs with the new state.
        if (intent.getBooleanExtra("setup_backup", false)) {
            binding.backupCodes.setOnCheckedChangeListener(setBackupCodeSwitchChangeListener())
            binding.backupCodes.performClick()
        }
    }

    /**
     * Property initializers run during construction, so this observer and fileObserver exist
     * before onCreate registers them, even though they are declared later in the class.
     */
    private val connectionObserver = Observer<DriveStatus> {
        setBannerForStatus(it)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both observers were registered with this activity as the lifecycle owner.
        driveController.deviceFile.removeObserver(fileObserver)
        driveController.connectionStatus.removeObserver(connectionObserver)
    }

    override fun onErrorBiometrics(
        action: Int,
        errorCode: Int,
        errorMessage: String,
        callback: Biometrics.BiometricsCallback
    ) {
        val sdkInt = SDK_INT
        // In both branches, the lock switch is set to the state it held before the prompt.
        when (action) {
            Biometrics.REQUEST_DISABLE -> {
                BiometricsResultHandler.onErrorBiometrics(this, action, errorMessage)
                setBiometricsSwitchState(true)
            }

            Biometrics.REQUEST_ENABLE -> {
                // ERROR_NO_BIOMETRICS on enable offers a path to security settings. On M and above
                // the message asks for lock and fingerprint, below M for lock and PIN. Other
                // errors go to the shared handler.
                if (sdkInt >= M && errorCode == BiometricPrompt.ERROR_NO_BIOMETRICS) {
                    AlertDialog.Builder(this)
                        .setTitle(R.string.settings_lock_and_fingerprint_required_title)
                        .setMessage(R.string.settings_lock_and_fingerprint_required)
                        .setPositiveButton(R.string.settings) { dialog, which ->
                            Biometrics.goToSecuritySettings(
                                this
                            )
                        }
                        .setNegativeButton(android.R.string.cancel, null)
                        .show()
                } else if (errorCode == BiometricPrompt.ERROR_NO_BIOMETRICS) {
                    AlertDialog.Builder(this)
                        .setTitle(R.string.settings_lock_and_fingerprint_required_title)
                        .setMessage(R.string.settings_lock_and_pin_required)
                        .setPositiveButton(R.string.settings) { dialog, which ->
                            Biometrics.goToSecuritySettings(
                                this
                            )
                        }
                        .setNegativeButton(android.R.string.cancel, null)
                        .show()
                } else {
                    BiometricsResultHandler.onErrorBiometrics(this, action, errorMessage)
                }
                setBiometricsSwitchState(false)
            }
        }
    }

    override fun onFailureBiometrics(action: Int) {
        // The switch is left as it is; only the shared handler runs.
        BiometricsResultHandler.onFailureBiometrics()
    }

    override fun onResume() {
        super.onResume()
        // Runs each time the screen returns, including from EncryptBackupActivity. A password
        // saved there turns the switch on and schedules the worker.
        hasPassword = BackupCrypto(this).password.isNotEmpty()
        setBackupCodesSwitch()
    }

    override fun onScan(view: View) {
        Analytics.with("from", "settings").track("Add Account")

        super.onScan(view)
    }

    override fun onStart() {
        super.onStart()

        // Below M, biometrics are never offered, so any shown switch uses the PIN-only wording.
        val showBiometricsOption = if (SDK_INT >= M) {
            Biometrics.hasPermissionAndHardware(this)
        } else {
            false
        }

        val showPinOption = hasBiometricsOrPin()
        if (showPinOption) {
            binding.settingsPinBiometricsSwitch.visibility = View.VISIBLE
            binding.settingsPinBiometricsSwitch.text = getString(
                if (showBiometricsOption) {
                    R.string.settings_use_pin_biometrics
                } else {
                    R.string.settings_use_pin
                }
            )
            // Re-synced on every start because the lock state may have changed while the screen
            // was stopped.
            setBiometricsSwitchState((application as AuthenticatorApplication).isLocked(this))
        } else {
            binding.settingsPinBiometricsSwitch.visibility = View.GONE
            binding.securityHeader.visibility = View.GONE
        }
    }

    override fun onStop() {
        super.onStop()

        // Detached so that switch changes made while stopped start no prompt. onStart re-attaches
        // it through setBiometricsSwitchState.
        binding.settingsPinBiometricsSwitch.setOnCheckedChangeListener(null)
    }

    override fun onSuccessBiometrics(action: Int) {
        val application = application as AuthenticatorApplication
        // The shared success handler runs before the lock is changed.
        BiometricsResultHandler.onSuccessBiometrics(application, this)

        when (action) {
            Biometrics.REQUEST_ENABLE -> {
                Analytics.with("biometrics", "on").track("Settings Update")
                application.setLock(this, true)
                // onStart may have synced the switch to the old state while the PIN screen was open.
                setBiometricsSwitchState(true)
            }

            Biometrics.REQUEST_DISABLE -> {
                Analytics.with("biometrics", "off").track("Settings Update")
                application.setLock(this, false)
                setBiometricsSwitchState(false)
                // Only the disable path calls biometricsFinished, after the lock is cleared and
                // the switch is off.
                application.biometricsFinished(this)
            }
        }
    }

    /**
     * Every callback is empty.
     */
    private class SignInListener : AbsDriveController.SignInCallback {
        override fun loginFailed() {}
        override fun onLoginComplete(success: Boolean) {}
        override fun authCancelled() {}
    }

    private val fileObserver = Observer<BackupFile?> {
        // The no-argument Handler posts to the looper of the calling thread, and the UI update
        // runs 500 ms later. hasPassword and the connection status are read when the delayed block
        // runs, not when the file changed.
        Handler().postDelayed({
            binding.lastBackupText.apply {
                // With no backup file, the reauth text is shown only when the status is
                // BACKUP_REAUTH; otherwise the line is hidden. With a file, the line shows the
                // last backup date and time if a password is set, and the disabled text if not.
                if (it == null) {
                    if (driveController.connectionStatus.value ?: DriveStatus.NONE == DriveStatus.BACKUP_REAUTH) {
                        setText(getString(R.string.reauth_needed))
                        visibility = View.VISIBLE
                    } else {
                        visibility = View.GONE
                    }
                } else {
                    if (hasPassword) {
                        text = getString(R.string.last_backup, it.displayDate, it.displayTime)
                    } else {
                        text = getString(R.string.backup_disabled)
                    }
                    visibility = View.VISIBLE
                }
            }
        }, 500L)
    }
}
