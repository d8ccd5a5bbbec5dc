/*
 * Shows the authenticator's home screen. On first run, with no stored accounts, it shows a scan
 * and restore screen; otherwise it shows a list of one-time codes with a countdown bar. onCreate
 * registers accounts with the server, picks the layout and starts Drive sign-in. Every onResume
 * re-syncs the list and handles a pairing URI passed in the intent. onStart and onStop start and
 * stop a progress animation and a CodeTimer, whose ticks call updateCodes to redraw the codes. The
 * inner adapter generates each code at bind time and recreates the activity when the last account
 * is deleted.
 */
package com.dortevan.tax.authenticator

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.PowerManager
import android.view.ContextMenu
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetView
import com.google.android.material.snackbar.Snackbar
import com.dortevan.cs.drive.AbsDriveController
import com.dortevan.cs.drive.DriveController
import com.dortevan.cs.drive.DriveStatus
import android.util.Log
import com.dortevan.cs.util.Strings
import com.dortevan.android.core.logger.Logger
import com.dortevan.traac.model.PiiKeyValue
import com.dortevan.traac.model.Visibility
import com.dortevan.tax.authenticator.AuthUtilsKt.currentTimeAdjusted
import com.dortevan.tax.authenticator.AuthUtilsKt.getMsRemaining
import com.dortevan.tax.authenticator.biometrics.BiometricsPinActivity

import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

class StartActivity : ScanningActivity() {

    /**
     * Created in onCreate but attached to recyclerView only in onResume, once stored accounts
     * exist.
     */
    private var adapter: AccountListAdapter? = null
    private var recyclerView: RecyclerView? = null
    private var progressLayout: LinearLayout? = null
    private var bar: View? = null
    private var animation: ValueAnimator? = null
    private var backupIcon: ImageView? = null
    private var checkBackUpContainer: CardView? = null
    /**
     * Number of accounts when the current layout was built; onResume and the registration
     * callbacks compare against it to decide whether to recreate.
     */
    private var accountCount = 0
    /**
     * Starts true so that the first onResume skips registerAccounts, because onCreate has already
     * started a registration through the token check; later resumes refresh.
     */
    private var isRefreshing = true
    var mRequestInfo: RequestInfo? = null
    lateinit var tokenHandler: TokenHandler
    private lateinit var root: ViewGroup
    private var codeTimer: CodeTimer? = null
    private lateinit var driveController: DriveController
    /**
     * Set by onStop and cleared by onStart; updateCodes reads it so timer ticks that arrive while
     * stopped redraw nothing.
     */
    private var isPaused = AtomicBoolean(false)
    /**
     * Last whole second shown by updateCodes, so the label and list redraw at most once per
     * second.
     */
    private var lastTime = 0
    /**
     * Code of the first account when the list was last redrawn, used to spot a new code period.
     */
    private var lastCode = ""

    private fun accountsHelpLink() {
        val title = getString(StringResources.where_is_my_qr_code)
        val url = getString(StringResources.where_is_my_qr_code_url)
        WebViewDialogFragment.Companion.createFragment(title, url).show(supportFragmentManager, "WebView")
    }

    /**
     * Checked both for layout and animation, so with power saving on the progress bar is hidden
     * and never animated.
     */
    private fun isPowerSaver(): Boolean {
        val powerManager = this.getSystemService(Context.POWER_SERVICE) as PowerManager
        return powerManager.isPowerSaveMode
    }

    /**
     * setupBackup is passed to SettingsActivity as the "setup_backup" extra; the backup icon
     * passes true, while the menu and restore tip use the default false.
     */
    private fun onSettings(setupBackup: Boolean = false) {
        val settingsIntent = Intent(this, SettingsActivity::class.java)
            .putExtra("setup_backup", setupBackup)
        startActivity(settingsIntent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // tokenHandler is lateinit and is read a few lines below, so it must be set by this point.
        component().inject(this)

        // The package extra is always written: the given value, or the empty string when absent,
        // so a value from an earlier launch does not carry over.
        intent.getStringExtra("mfa_package_extra")?.let {
            AppPreferences.get(this).mfaPackageExtra = it
        } ?: run {
            AppPreferences.get(this).mfaPackageExtra = ""
        }

        AppPreferences.get(this).mfaIsLogin = intent.getBooleanExtra("mfa_is_login", false)

        adapter = AccountListAdapter(this)

        // Registration runs whether or not a delivery token is obtained: success registers with
        // the token, failure falls back to a plain account refresh.
        tokenHandler.checkToken(object : AbsTokenHandler.TokenResponseListener {
            override fun onSuccess(bearerToken: String) {
                Logger.i("Delivery token retrieved")
                registerAccountsWithDeliveryToken(bearerToken)
            }

            override fun onFailure() {
                Logger.e("Error retrieving Delivery token")
                registerAccounts()
            }
        })

        // The layout is chosen once here from the stored account count; a later change to or from
        // zero accounts is handled by recreating the activity.
        if (accountAccessor.accounts.isEmpty()) {
            stopAnimation()
            setContentView(LayoutResources.activity_shield_first)
            findViewById<View>(ViewIds.scan_button).setOnClickListener { v: View? -> onScan(v) }

            backupIcon = findViewById(ViewIds.backup_icon);
            checkBackUpContainer = findViewById(ViewIds.backup_message_container);
            checkBackUpContainer?.visibility = View.GONE

            val icon = ContextCompat.getDrawable(this, DrawableResources.ic_launch_dark_24dp)

            val restore = findViewById<TextView>(ViewIds.restore);
            restore.setDrawableEnd(icon)

            val whereIsQrCode = findViewById<TextView>(ViewIds.where_is_qr);
            whereIsQrCode.setDrawableEnd(icon)
        } else {
            setContentView(LayoutResources.activity_shield_few_accounts)

            backupIcon = findViewById(ViewIds.backup_icon);
            checkBackUpContainer = findViewById(ViewIds.backup_message_container);
        }

        backupIcon?.setOnClickListener({ v -> onSettings(setupBackup = true) })

        // Recorded after the layout is chosen, so the comparisons in onResume and the registration
        // callbacks know which layout is on screen.
        accountCount = accountAccessor.accounts.size
        if (!accountAccessor.accounts.isEmpty()) {
            recyclerView = findViewById(ViewIds.account_list)
            recyclerView?.layoutManager = LinearLayoutManager(this)
            bar = findViewById(ViewIds.progressBar)
            progressLayout = findViewById(ViewIds.progressLayout)
            progressLayout?.visibility = if (isPowerSaver()) View.GONE else View.VISIBLE
            bar?.visibility = if (isPowerSaver()) View.GONE else View.VISIBLE
        }
        root = findViewById(ViewIds.root)

        driveController = DriveController.getInstance(this)
        // Only loginFailed acts: when accounts exist and the restore tip has never been shown, it
        // points at the settings button two seconds later.
        driveController.callbackListener = object : AbsDriveController.SignInCallback {
            override fun loginFailed() {
                if (accountCount > 0 && !AppPreferences.get(this@StartActivity).restoreTipShown) {
                    Handler().postDelayed({
                        showRestoreTip(this@StartActivity)
                    }, 2000)
                }
            }

            private fun showRestoreTip(activity: StartActivity) {
                // The tip is flagged as shown before it is displayed, and only if the settings
                // view exists, so it appears at most once.
                activity.findViewById<View>(ViewIds.settings)?.let {
                    AppPreferences.get(activity).setRestoreTipShown(true)
                    TapTargetView.showFor(
                        activity,
                        TapTarget.forView(it, activity.getString(StringResources.enable_authenticator_recovery_settings))
                            .outerCircleColor(ColorResources.tr_orange)
                            .targetRadius(20),
                        object : TapTargetView.Listener() {
                            override fun onTargetClick(target: TapTargetView) {
                                super.onTargetClick(target)
                                activity.onSettings()
                            }
                        }
                    )
                }
            }

            override fun onLoginComplete(success: Boolean) {
            }

            override fun authCancelled() {
            }
        }

        // With backup and restore available, status changes drive the snackbar and sign-in starts
        // now. Otherwise the restore and QR help links are hidden on the first-run screen.
        if (driveController.showBackupRestore()) {
            driveController.connectionStatus.observe(this, connectionObserver)

            driveController.startSignIn(this)
        } else {
            if (accountAccessor.accounts.isEmpty()) {
                findViewById<TextView>(ViewIds.restore)?.visibility = View.GONE
                findViewById<TextView>(ViewIds.where_is_qr)?.visibility = View.GONE
            }
        }
    }

    /**
     * This property initializer runs during construction, so the observer exists before onCreate
     * registers it.
     */
    private val connectionObserver =
        Observer<DriveStatus> { connected: DriveStatus -> setBannerForStatus(connected) }

    private fun registerAccountsWithDeliveryToken(token: String) {
        mAccountController.registerAllAccountsWithDeliveryToken(token, { _ ->
            val accounts: List<*> = accountAccessor.accounts
            // Recreates only when the count crosses zero in either direction, since that requires
            // the other layout. Example: accountCount 0 and 3 accounts after registration gives
            // recreate; accountCount 2 and 3 accounts does not.
            if (accounts.size == 0 && accountCount != 0 || accounts.size != 0 && accountCount == 0) {
                recreate()
            }
        }, null)
    }

    private fun registerAccounts() {
        // Same zero-crossing rule as registerAccountsWithDeliveryToken, used when no delivery
        // token is available.
        mAccountController.refreshAccounts({ _ ->
            val accounts: List<*> = accountAccessor.accounts
            if (accounts.size == 0 && accountCount != 0 || accounts.size != 0 && accountCount == 0) {
                recreate()
            }
        }, null)
    }

    /**
     * Builds a copy of the stored list plus the newly scanned account and uploads it as the Drive
     * backup; the result is only reported to analytics.
     */
    override fun onAccountScanned(account: OtpUri) {
        val accounts: MutableList<OtpUri> = accountAccessor.accounts.toMutableList()
        accounts.add(account)

        driveController.updateBackup(accounts)
            .addOnFailureListener {
                Logger.e(it)
                Analytics.trackBackupEvent("Accounts Auto Backed Up Failed", it.localizedMessage, accounts.size)
            }
            .addOnSuccessListener {
                Analytics.trackBackupEventWithProps("Accounts Auto Backed Up", null, accounts.size, listOf(PiiKeyValue(
                    Visibility.PRIVATE,"", "scan", "from")))
            }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes every result to the Drive controller, which handles sign-in results.
        driveController.handleResult(this, requestCode, resultCode, data)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(IdResources.main_menu, menu)
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        driveController.connectionStatus.removeObserver(connectionObserver)
    }

    private fun setBannerForStatus(status: DriveStatus) {
        when (status) {
            DriveStatus.NO_CONNECTION -> {
                // Each status maps to a styled snackbar. Reauth is the only one that stays until
                // dismissed, and it offers a fix action that forces sign-in again.
                Snackbar.make(root, StringResources.network_error, Snackbar.LENGTH_LONG)
                    .fixTextColor(ContextCompat.getColor(this, ColorResources.white))
                    .show()
            }

            DriveStatus.BACKUP_ENABLED -> {
                // The last-backup banner needs the device file's date and time; with no file
                // known, nothing is shown.
                val value = driveController.deviceFile.value
                if (value != null) {
                    Snackbar.make(
                        root,
                        getString(StringResources.last_backup, value.displayDate, value.displayTime),
                        Snackbar.LENGTH_LONG
                    )
                        .fixTextColor(ContextCompat.getColor(this, ColorResources.white))
                        .show()
                }
            }

            DriveStatus.BACKUP_REAUTH -> {
                Snackbar.make(root, StringResources.backup_failed, Snackbar.LENGTH_INDEFINITE)
                    .fixTextColor(ContextCompat.getColor(this, ColorResources.white))
                    .apply {
                        setActionTextColor(ContextCompat.getColor(this@StartActivity, ColorResources.snackbarActionColor))
                        setAction(StringResources.fix) {
                            driveController.forceSignIn(this@StartActivity)
                        }
                    }
                    .show()
            }

            DriveStatus.BACKUP_REFRESHING -> {
                Snackbar.make(root, StringResources.backup_pending, Snackbar.LENGTH_LONG)
                    .fixTextColor(ContextCompat.getColor(this, ColorResources.white))
                    .show()
            }

            else -> {

            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Scanning gets the window's root view, since no view is tied to a menu click; the
        // superclass result is always returned.
        val view = window.decorView.rootView
        when (item.itemId) {
            ViewIds.add -> {
                onScan(view)
            }
            ViewIds.settings -> {
                onSettings()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        val authenticatorApplication = application as AuthenticatorApplication

        // A grant dismisses the application's notification dialog and a denial shows it. An empty
        // result array changes neither.
        if (requestCode == authenticatorApplication.NOTIFICATION_RESULT_CODE) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                authenticatorApplication.alertDialog?.dismiss()
            } else {
                // show message if not authorize.
                if (grantResults.isNotEmpty() && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    authenticatorApplication.alertDialog?.show()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // A stored backup password hides the backup reminder card.
        if (BackupCrypto(this).password.isNotEmpty()) {
            checkBackUpContainer?.visibility = View.GONE
        }
        sizeChanged()

        // Refreshes accounts from the server on each resume after the first; see isRefreshing.
        if (!isRefreshing) {
            registerAccounts()
        } else {
            isRefreshing = false
        }
        val accounts: List<*> = accountAccessor.accounts
        // Any change in count since the layout was built, such as an account added in another
        // screen, rebuilds the activity and its layout.
        if (accounts.size != accountCount) {
            recreate()
        }

        intent.getStringExtra("mfa_uri")?.let {
            // The URI is removed from the intent before parsing, so a later onResume with the same
            // intent does not pair it again.
            intent.putExtra("mfa_uri", null as String?)
            Log.d(TAG, "OTP URI received")
            try {
                val otpUri = OtpUri(it)
                AnalyticsTracker2.setAccount(otpUri)
                // A valid URI is added with a progress dialog and leads to the success screen. An
                // invalid URI, a failed add or a parse exception each open FailureActivity with
                // IS_AUTO_PAIR.
                if (otpUri.isValid) {
                    show.progress("")
                    Analytics.with("from", "pair").track("Add Account")
                    mAccountController.addAccount(otpUri, object : AccountController.AccountAddedListener {
                        override fun onAccountAdded() {
                            show.cancel()
                            Analytics.track("Scan success")
                            val registrationSuccessIntent = Intent(
                                this@StartActivity,
                                RegistrationSuccessActivity::class.java
                            )
                            registrationSuccessIntent.putExtra(RegistrationSuccessActivity.IS_PAIR, true)
                            startActivity(registrationSuccessIntent)
                        }

                        override fun onError() {
                            show.cancel()
                            Analytics.track("Scan fail")
                            AnalyticsTracker2.setAccount(null)
                            val failureIntent = Intent(this@StartActivity, FailureActivity::class.java)
                            failureIntent.putExtra(FailureActivity.IS_AUTO_PAIR, true)
                            startActivity(failureIntent)
                        }

                    })
                } else {
                    Log.e(TAG, "The OtpUri was not valid")
                    val failureIntent = Intent(this, FailureActivity::class.java)
                    failureIntent.putExtra(FailureActivity.IS_AUTO_PAIR, true)
                    startActivity(failureIntent)
                }
            } catch (ex: Exception) {
                Log.e(TAG, "Attempt to create an OtpUri object failed")
                val failureIntent = Intent(this, FailureActivity::class.java)
                failureIntent.putExtra(FailureActivity.IS_AUTO_PAIR, true)
                startActivity(failureIntent)
            }
        }

        val storedAccounts: List<*> = accountAccessor.accounts
        // The adapter is attached here and reloaded from storage, so every resume shows the
        // current accounts.
        if (storedAccounts.size > 0) {
            if (recyclerView != null) {
                if (recyclerView != null) {
                    recyclerView!!.adapter = adapter
                }
                if (adapter != null) {
                    adapter!!.refresh()
                }
            }
        }
    }

    /**
     * With more than two accounts, the shield image is hidden and the list height is set to 0;
     * with two or fewer, the shield shows and the list wraps its content. Example: 3 accounts hide
     * the shield, 2 show it.
     */
    private fun sizeChanged() {
        val accounts: List<*> = accountAccessor.accounts
        if (accounts.size > 2) {
            val shield = findViewById<View>(ViewIds.shield)
            shield?.visibility = View.GONE
            val recyclerView = findViewById<RecyclerView>(ViewIds.account_list)
            val params = recyclerView?.layoutParams
            params?.height = 0
        } else {
            val shield = findViewById<View>(ViewIds.shield)
            shield?.visibility = View.VISIBLE
            val recyclerView = findViewById<RecyclerView>(ViewIds.account_list)
            val params = recyclerView?.layoutParams
            params?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
    }

    override fun onScan(view: View?) {
        Analytics.with("from", "home").track("Add Account")
        super.onScan(view)
    }

    override fun onStart() {
        super.onStart()
        // The authenticated flag is cleared once seen, so the same intent does not carry it into a
        // later start.
        if (intent.getBooleanExtra(BiometricsPinActivity.IS_AUTHENTICATED, false)) {
            intent.putExtra(BiometricsPinActivity.IS_AUTHENTICATED, false)
        }
        // The help and restore links exist only in the first-run layout; their lookups give null
        // in the list layout.
        if (accountAccessor.accounts.size == 0) {
            val textView = findViewById<View>(ViewIds.where_is_qr)
            textView?.setOnClickListener { accountsHelpLink() }

            val restore = findViewById<View>(ViewIds.restore)
            restore?.setOnClickListener { startRestore() }
        }
        // isPaused is cleared before the timer is created, so the first tick can redraw.
        isPaused.set(false)
        startAnimation()
    }

    private fun startRestore() {
        Analytics.trackBackupEvent("Restore Accounts")
        val intent = Intent(this, WelcomeBackActivity::class.java)
        startActivity(intent)
    }

    private fun startAnimation() {
        // Stopping first means a repeated start never leaves two animators or timers running.
        stopAnimation()
        if (!isPowerSaver()) {
            animation = ValueAnimator.ofInt(AuthUtilsKt.INTERVAL_30, 0)
            animation?.let { animator ->
                animator.startProgressBarAnimation(AuthUtilsKt.INTERVAL_30) {
                    // The bar width is set from the milliseconds left in the current code period,
                    // scaled to progressLayout's width, so it follows the clock rather than
                    // starting full.
                    val remaining = getMsRemaining(currentTimeAdjusted(this@StartActivity))
                    bar?.let { safeBar ->
                        safeBar.animateProgressBar(progressLayout!!.width, remaining, AuthUtilsKt.INTERVAL_30)
                    }
                }
            }
        }
        val remaining = getMsRemaining(currentTimeAdjusted(this))
        // The first tick is delayed by the time left in the current period, with 30000L passed as
        // the repeat interval; each tick calls updateCodes.
        codeTimer = CodeTimer(remaining, 30000L, object : CodeTimer.TimerUpdateListener {
            override fun onUpdate() {
                updateCodes()
            }
        })
    }

    override fun onStop() {
        super.onStop()
        stopAnimation()
        isPaused.set(true)
    }

    private fun stopAnimation() {
        // The animator is cancelled, ended and stripped of its listeners before it is dropped, so
        // no callback can touch the bar afterwards.
        animation?.also { anim ->
            anim.cancel()
            anim.end()
            anim.removeAllUpdateListeners()
            anim.removeAllListeners()
            animation = null
        }
        codeTimer?.cancel()
        codeTimer = null
    }

    /**
     * Does nothing with no accounts or while paused. An exception stops the animation and the
     * timer, so no further ticks arrive until the next start.
     */
    private fun updateCodes() {
        try {
            if (accountAccessor.accounts.size > 0) {
                if (!isPaused.get()) {
                    val remaining = getMsRemaining(currentTimeAdjusted(this))
                    val secondsRemaining = (remaining / 1000).toInt()
                    // Work is done only when the whole second changes. The list is redrawn only
                    // when the first account's code differs from lastCode, meaning a new period
                    // has begun.
                    if (secondsRemaining != lastTime) {
                        val timeRemaining =
                            String.format(Locale.ENGLISH, if (secondsRemaining < 10) "00:0%d" else "00:%d", secondsRemaining)
                        val progressText = findViewById<TextView>(ViewIds.progressText)
                        progressText?.text = String.format(getString(StringResources.progress_timer_text), timeRemaining)
                        if (adapter != null) {
                            if (adapter!!.getCode(0) != lastCode) {
                                for (i in 0 until adapter!!.itemCount) {
                                    adapter?.notifyItemChanged(i)
                                }
                                lastCode = adapter!!.getCode(0)
                            }
                        }
                        lastTime = secondsRemaining
                    }

                    // refresh all codes shortly before the period ends
                    if (adapter != null && remaining < 300L) {
                        for (i in 0 until adapter!!.itemCount) {
                            adapter!!.notifyItemChanged(i)
                        }
                        lastCode = adapter!!.getCode(0)
                    }
                }
            }
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
            stopAnimation()

            // abort the timer
        }
    }

    /**
     * Keeps its own copy of the stored accounts, loaded by refresh. Codes are computed when rows
     * are bound, so updateCodes redraws them by notifying item changes.
     */
    inner class AccountListAdapter(private val activity: AppCompatActivity): RecyclerView.Adapter<AccountListAdapter.AccountViewHolder>() {
        /**
         * Null until refresh runs; getItemCount then reports 0.
         */
        private var accounts: MutableList<OtpUri>? = null

        inner class AccountViewHolder(private val mView: View) : RecyclerView.ViewHolder(mView), View.OnCreateContextMenuListener {
            private var account: OtpUri? = null
            private val userNameView: TextView = mView.findViewById<TextView>(ViewIds.userName)!!
            private val issuerView: TextView = mView.findViewById<TextView>(ViewIds.issuer)!!
            private val passwordView: TextView = mView.findViewById<TextView>(ViewIds.oneTimePassword)!!
            private val dividerView: View = mView.findViewById<View>(ViewIds.divider)!!

            init {
                mView.setOnCreateContextMenuListener(this)
            }

            @SuppressLint("SetTextI18n")
            fun bind(account: OtpUri, isLastElement: Boolean) {
                // The divider is hidden under the last row only.
                dividerView.visibility = if (isLastElement) View.GONE else View.VISIBLE

                this.account = account

                userNameView.text = account.label

                val issuer = account.issuer
                if (issuer != null && issuer.isNotEmpty()) {
                    issuerView.visibility = View.VISIBLE
                    issuerView.text = issuer
                } else {
                    issuerView.visibility = View.GONE
                }

                // The stored totpDifference is passed to generatePassword, so codes use the same
                // adjustment as getCode.
                val time = AppPreferences.get(
                    this@StartActivity.applicationContext).totpDifference
                val password = account.generatePassword(time)
                // A blank code shows the "<BAD PASSWORD>" marker, and a code for an invalid
                // account gets a trailing asterisk; the plain code is shown otherwise.
                if (Strings.isBlank(password)) {
                    passwordView.text = "<BAD PASSWORD>"
                } else if (!account.isValid) {
                    passwordView.text = "$password *"
                } else {
                    passwordView.text = password
                }
                // Copies the code computed at this bind; it changes only when updateCodes triggers
                // a rebind.
                mView.setOnClickListener{
                    copyCodeOnClick(password, this@StartActivity, it)
                }
            }

            private fun copyCodeOnClick(password: String, activity: StartActivity, view: View) {
                view.attachCodeClipboardCopy(password, activity)
            }

            override fun onCreateContextMenu(contextMenu: ContextMenu, view: View, info: ContextMenu.ContextMenuInfo?) {
                val context = view.context
                // Long-press offers only Delete, which asks for confirmation before anything is
                // removed.
                contextMenu.add(StringResources.delete)
                    .setOnMenuItemClickListener{ item: MenuItem? -> showDeleteDialog(context, this@AccountListAdapter, this, item!!) }
            }

            private fun showDeleteDialog(context: Context, adapter: AccountListAdapter,
                                         holder: AccountViewHolder, item: MenuItem): Boolean {

                AlertDialog.Builder(context)
                    .setTitle(StringResources.list_delete_alert_title)
                    .setMessage(StringResources.list_delete_alert_body)
                    .setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(StringResources.delete) { dialog: DialogInterface?, which: Int -> confirmDelete(
                        adapter, holder, dialog, which
                    ) }
                    .create().show()
                return true
            }

            private fun confirmDelete(adapter: AccountListAdapter, holder: AccountViewHolder, dialog: DialogInterface?, which: Int) {
                // Removes whichever account this holder was last bound to; the dialog and button
                // arguments are not used.
                adapter.remove(holder.account)
            }
        }

        override fun getItemCount(): Int {
            return if (accounts == null) 0 else accounts!!.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AccountViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(LayoutResources.account_list_content, parent, false)
            return AccountViewHolder(view)
        }

        /**
         * Regenerates the code for position i with the same time adjustment as bind, so it matches
         * what the row shows.
         */
        fun getCode(i: Int): String {
            val account = accounts!![i]
            val time = AppPreferences.get(this@StartActivity.applicationContext).totpDifference
            return account.generatePassword(time)
        }

        fun refresh() {
            accounts = accountAccessor.accounts.toMutableList()
            notifyDataSetChanged()
        }

        /**
         * Records the delete event with the account set, then clears it. The account is deleted
         * through the controller and then dropped from the local copy. If the account is not in
         * the copy, indexOf gives -1 and removeAt's exception is only logged.
         */
        fun remove(account: OtpUri?) {
            AnalyticsTracker2.setAccount(account)
            Analytics.track("Delete")
            AnalyticsTracker2.setAccount(null)
            val i = accounts!!.indexOf(account)
            mAccountController.deleteAccount(account)
            try {
                accounts?.removeAt(i)
            } catch (ex: IndexOutOfBoundsException) {
                Logger.e(ex)
            }

            notifyItemRemoved(i)
            // An emptied list recreates the activity so the first-run layout appears; otherwise
            // the shield and list sizing is updated for the new count.
            if (accounts!!.isEmpty()) {
                activity.recreate()
            } else {
                sizeChanged()
            }
        }

        override fun onBindViewHolder(holder: AccountViewHolder, position: Int) {
            // The last-row check compares against the stored account count rather than this
            // adapter's copy.
            holder.bind(accounts!![position], position == accountAccessor.accounts.size - 1)
        }
    }

    companion object {
        /**
         * Log tag for this activity's Logcat output.
         */
        private const val TAG = "StartActivity";
    }
}
