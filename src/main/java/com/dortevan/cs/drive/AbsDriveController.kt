/*
 * Keeps an encrypted backup of OTP accounts in a remote store, where subclasses supply listing,
 * download, upload, delete and sign-in. The base class publishes the remote file list, this
 * device's own backup file and a connection status through LiveData. It recognises its own file by
 * a six-character suffix of a device id that persists in preferences. Work runs on a cached thread
 * pool through Tasks.call, and results chain as Play services Tasks. The device file is only known
 * after refreshFileList succeeds; until then, a backup write creates a new file with an empty id.
 */
package com.dortevan.cs.drive

import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.gson.JsonArray
import com.dortevan.tax.authenticator.AccountAccessor
import com.dortevan.tax.authenticator.AppPreferences
import com.dortevan.tax.authenticator.BackupCrypto
import com.dortevan.tax.authenticator.BaseActivity
import com.dortevan.tax.authenticator.MultifactorWebClient
import com.dortevan.tax.authenticator.OtpUri
import timber.log.Timber
import java.io.IOException
import java.security.GeneralSecurityException
import java.util.UUID
import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

abstract class AbsDriveController(context: Context) {
    protected val cryptographyHandler = BackupCrypto(context)
    /**
     * Creates threads on demand; every background Task built here runs on this pool.
     */
    protected val executor: ExecutorService = Executors.newCachedThreadPool()

    /**
     * While this is non-null, updateFileObservers leaves the status alone instead of reporting
     * BACKUP_DISABLED.
     */
    protected var reAuthIntent: Intent? = null
    protected var reauthing: Boolean = false
    protected var preferences: AppPreferences

    /**
     * Stays null until the first successful listing, which tells "not loaded" apart from an empty
     * list.
     */
    var fileList = MutableLiveData<List<BackupFile>?>().apply { value = null }
        private set
    var deviceFile = MutableLiveData<BackupFile?>().apply { value = null }
        private set
    var callbackListener: SignInCallback? = null
    var connectionStatus = MutableLiveData<DriveStatus>().apply { value = DriveStatus.NONE }
        private set

    /**
     * Must be declared above deviceFileName, because property initializers run in order and
     * generateFileNameForDevice reads it.
     */
    private val androidId: String = getAndroidId(context)
    private var hasPassword: Boolean = cryptographyHandler.password.isNotEmpty()
    private var deviceFileName: String = generateFileNameForDevice(context)

    protected abstract fun downloadFileList(): Task<List<BackupFile>>
    protected abstract fun downloadFile(file: BackupFile): BackupFile
    protected abstract fun uploadFile(file: BackupFile): BackupFile
    abstract fun deleteFile(file: BackupFile): Task<Boolean>
    abstract fun signOut(activity: BaseActivity)
    abstract fun handleResult(activity: BaseActivity, requestCode: Int, responseCode: Int, data: Intent?)
    abstract fun startSignIn(activity: BaseActivity)
    abstract fun forceSignIn(activity: BaseActivity)
    abstract fun showBackupRestore(): Boolean

    init {
        preferences = AppPreferences(context)
    }

    fun downloadFileContents(file: BackupFile): Task<BackupFile> {
        // downloadFile logs a failed download and hands the file back without contents; the task
        // fails then, so the caller's failure listener runs.
        return Tasks.call(executor, Callable {
            downloadFile(file).also { if (it.contents == null) throw IOException("Backup not downloaded") }
        })
    }

    private fun findDeviceFile(backupFileList: List<BackupFile>?): BackupFile? {
        // Takes the first matching file; a null list gives null.
        return backupFileList?.firstOrNull { file ->
            file.matchedAndroidId(androidId)
        }
    }

    private fun findOrCreateDeviceFile(): BackupFile {
        // Prefers the cached device file, then searches the cached list, and only then builds a
        // BackupFile with an empty id under this device's name.
        return deviceFile.value
            ?: findDeviceFile(fileList.value)
            ?: BackupFile("", deviceFileName)
    }

    private fun generateFileNameForDevice(context: Context): String {
        // " - " separates the name's parts, so it is removed from each part; a model of "Pixel -
        // 7" becomes "Pixel 7", and the result reads like "Phone - Pixel 7 - 174000".
        val model = Build.MODEL.replace(" - ", " ")
        val deviceName = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            "${Settings.Global.getString(context.contentResolver, Settings.Global.DEVICE_NAME)} - $model"
        } else {
            "${Build.MANUFACTURER.replace(" - ", " ")} - $model"
        }

        return "$deviceName - $androidId"
    }

    /**
     * Stores the chosen id, so later runs reuse it; a random UUID ending in "426614174000" would
     * yield "174000".
     */
    private fun getAndroidId(context: Context): String {
        val preferences = AppPreferences.get(context)
        var androidId = preferences.androidId
        if (androidId.isEmpty()) {
            var secureId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            if (secureId.isNullOrEmpty()) {
                secureId = UUID.randomUUID().toString()
            }
            androidId = secureId
            preferences.androidId = androidId
        }
        return androidId.substring(androidId.length - 6)
    }

    interface SignInCallback {
        fun authCancelled()

        fun loginFailed()

        fun onLoginComplete(isLoggedIn: Boolean)
    }

    interface RestoreBackupCallback {
        fun finished(success: Boolean, exception: Throwable?)
    }

    private fun nukeBackupIfNeeded(restoredBackupFile: BackupFile, deviceFile: BackupFile?): Task<Boolean> {
        // Deletes the restored backup only when this device had its own backup file before the
        // restore and the restored one is another Drive file (another id). Otherwise the task
        // completes with false.
        return if (NUKE_ON_RESTORE && deviceFile != null && restoredBackupFile.id != deviceFile.id) {
            deleteFile(restoredBackupFile)
                .addOnFailureListener { Timber.e(it) }
        } else {
            // Completes with false on the pool, so the restore chain can continue the same way in
            // both branches.
            Tasks.call(executor) { false }
        }
    }

    /**
     * Failures are only logged; a success republishes the list, the device file and the status.
     */
    fun refreshFileList() {
        downloadFileList()
            .addOnFailureListener { Timber.e(it) }
            .addOnSuccessListener { updateFileObservers(it) }
    }

    @Throws(GeneralSecurityException::class)
    fun restoreBackup(activity: BaseActivity, backupFile: BackupFile, password: String, accountAccessor: AccountAccessor, webClient: MultifactorWebClient, callback: RestoreBackupCallback) {
        // Decryption runs on the calling thread, so a GeneralSecurityException reaches the caller
        // directly. If backupFile has no contents, nothing happens and the callback never runs.
        val cryptographyHandler = BackupCrypto(activity)
        // Taken before any upload, so the deletion decision sees whether this device had its own
        // file before the restore.
        val deviceFileBeforeRestore = deviceFile.value
        backupFile.contents?.let { contents ->
            cryptographyHandler.byteArrayToJsonArray(cryptographyHandler.decrypt(contents, password.toCharArray())).let { newPairings ->
                // Merge in new pairings
                newPairings.map { OtpUri(it.asString) }.forEach { backupPairing ->
                    if (accountAccessor.accounts.none { backupPairing.rawUriString == it.rawUriString }) {
                        // An entry is added only when no existing account has the identical raw
                        // URI, so restoring twice adds nothing new.
                        accountAccessor.addAccount(backupPairing)
                        // Sends an empty string with a callback that ignores its result.
                        webClient.forceUpdateFactorDeviceInfo(backupPairing, "") { _, _, _ -> }
                    }
                }

                // If the device has a backup file then immediately rewrite it.
                if (deviceFile.value != null && cryptographyHandler.password.isNotEmpty()) {
                    updateBackup(accountAccessor.accounts)
                        .continueWithTask(executor) { nukeBackupIfNeeded(backupFile, deviceFileBeforeRestore) }
                        .addOnFailureListener { e ->
                            Timber.e(e)
                            callback.finished(false, e)
                        }
                        .addOnSuccessListener { callback.finished(true, null) }
                } else {
                    updateBackupWithPassword(accountAccessor.accounts, password)
                        .continueWithTask(executor) { nukeBackupIfNeeded(backupFile, deviceFileBeforeRestore) }
                        .addOnFailureListener { e ->
                            Timber.e(e)
                            callback.finished(false, e)
                        }
                        .addOnSuccessListener {
                            cryptographyHandler.savePassword(password)
                            callback.finished(true, null)
                        }
                }
            }
        }
    }

    /**
     * With no stored password, the task succeeds without uploading anything.
     */
    fun updateBackup(accounts: List<OtpUri>): Task<Any> {
        return this.updateBackupWithPassword(accounts, this.cryptographyHandler.password)
    }

    @Suppress("MemberVisibilityCanBePrivate")
    fun updateBackupWithPassword(accounts: List<OtpUri>, password: String): Task<Any> {
        return Tasks.call(executor) {
            if (password.isNotEmpty()) {
                val file = findOrCreateDeviceFile()

                // Removes duplicate URIs and keeps the first occurrence in order, so [a, b, a]
                // becomes [a, b].
                val replacementContentList: MutableList<String> = mutableListOf()
                accounts.forEach { otpUri ->
                    val uri = otpUri.rawUriString
                    if (replacementContentList.none { it == uri }) {
                        replacementContentList.add(otpUri.rawUriString)
                    }
                }

                val jsonArray = JsonArray()
                replacementContentList.forEach {
                    jsonArray.add(it)
                }
                val bytes = cryptographyHandler.jsonArrayToByteArray(jsonArray)
                // This sets the contents on the found object itself, which may be the instance
                // that deviceFile currently holds.
                file.contents = cryptographyHandler.encrypt(bytes, password)
                uploadFile(file)
            }
            // The task's result is Unit whether or not an upload happened.
            Unit
        }
    }

    protected fun updateConnectionStatus(newStatus: DriveStatus) {
        // BACKUP_ENABLED is always posted, so observers fire again even when nothing changed.
        // Other statuses are posted only when they differ from value, which does not yet include
        // any postValue still pending.
        when {
            newStatus == DriveStatus.BACKUP_ENABLED -> connectionStatus.postValue(newStatus)
            connectionStatus.value != newStatus -> connectionStatus.postValue(newStatus)
            else -> {}
        }
    }

    protected fun updateFileObservers(backupFileList: List<BackupFile>) {
        // Uses the same match as findDeviceFile, but on the fresh list rather than the cached one.
        val deviceFile = backupFileList.firstOrNull { it.matchedAndroidId(androidId) }
        fileList.postValue(backupFileList)
        this.deviceFile.postValue(deviceFile)
        when {
            // A backup counts as enabled only when this device has a file and a password is
            // stored. Otherwise the status becomes BACKUP_DISABLED, unless a re-auth intent is
            // pending.
            deviceFile != null && cryptographyHandler.password.isNotEmpty() -> updateConnectionStatus(DriveStatus.BACKUP_ENABLED)
            reAuthIntent == null -> updateConnectionStatus(DriveStatus.BACKUP_DISABLED)
        }
    }

    companion object {
        const val REQUEST_SIGN_IN = 555
        const val REQUEST_REAUTH = 556
        /**
         * Lets nukeBackupIfNeeded delete the restored file once the restore has succeeded.
         */
        private const val NUKE_ON_RESTORE = true
    }
}
