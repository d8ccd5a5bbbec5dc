/*
 * Answers an authentication request broadcast from another app with a one-time code. It looks for
 * the first stored account whose `account` name is among the requested factor ids. If the
 * application is secured and the intent does not say the user is already authenticated, the
 * request goes to the application's `checkTimer`. Otherwise the server time offset is refreshed
 * first, then a code is generated and broadcast back to the requesting package. When no account
 * matches or no factor ids were sent, the caller gets a reply with an empty code. Requests without
 * a package name get no reply.
 */
package com.dortevan.tax.authenticator

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import com.dortevan.tax.authenticator.biometrics.BiometricsPinActivity
import okhttp3.OkHttpClient

class AutoAuthBroadcastReceiver : BroadcastReceiver() {
    /**
     * Reassigned from the application component on each broadcast; inside `onReceive` the local
     * `MultifactorWebClient` below shadows this name.
     */
    lateinit var client: OkHttpClient

    override fun onReceive(context: Context?, intent: Intent?) {
        if (context != null) {
            client = (context.applicationContext as AuthenticatorApplication).component()
                .okHttpClient()
            val client = MultifactorWebClient(context, client)
            val accountAccessor = AccountAccessor(context)
            // Null when the extra is absent; then no account is tried and the empty-code reply
            // below is sent.
            val factorIds: ArrayList<String>? = intent?.getStringArrayListExtra(FACTOR_ID)
            val packageName = intent?.getStringExtra(PACKAGE_NAME)
            val otpAttempt = intent?.getIntExtra(OTP_ATTEMPT, 0)
            // Written onto the received intent itself, so the flag travels with it when that
            // intent is passed to `checkTimer`.
            intent?.putExtra("IS_PAIRING", true)
            val isNetclient = intent?.getBooleanExtra(IS_NETCLIENT, false)
            var success = false
            // `getIntExtra` and `getBooleanExtra` return their defaults rather than null, so these
            // two are null only when the intent is null; in practice the package name decides
            // whether any reply is sent.
            if (packageName != null && otpAttempt != null && isNetclient != null) {
                factorIds?.let {
                    for (account in accountAccessor.accounts) {
                        // Only the first matching account is used, because the loop breaks right
                        // after handling it.
                        if (it.contains(account.account)) {
                            var isAuthenticated = false
                            // An already-authenticated flag on the intent is honoured only on API
                            // 23 and above; below that a secured app always goes through
                            // `checkTimer`.
                            if (Build.VERSION.SDK_INT >= 23 && intent?.getBooleanExtra(
                                    BiometricsPinActivity.IS_AUTHENTICATED,
                                    false
                                ) == true
                            ) {
                                isAuthenticated = true
                            }

                            if ((context.applicationContext as AuthenticatorApplication).isSecured(
                                    context
                                )
                                && !isAuthenticated
                            ) {
                                (context.applicationContext as AuthenticatorApplication)
                                    .checkTimer(context, intent)
                            } else {
                                // Code generation runs in the callback handed to
                                // `updateTimeDifference` instead of right away, so it waits for
                                // that call; the second argument is null.
                                client.updateTimeDifference({
                                    generateOtpAndSend(
                                        account,
                                        context,
                                        this,
                                        packageName,
                                        otpAttempt,
                                        isNetclient
                                    )
                                }, null)
                            }
                            // Set on both paths, so the `checkTimer` path also suppresses the
                            // empty-code reply.
                            success = true
                            break
                        }
                    }
                }
                if (!success) {
                    // An empty code tells the caller that none of its factor ids matched a stored
                    // account.
                    sendAuthBroadcast(context, packageName, "", otpAttempt, isNetclient)
                }
            }
        }
    }

    private fun sendAuthBroadcast(
        context: Context,
        packageName: String,
        otpCode: String,
        otpAttempt: Int,
        isNetclient: Boolean
    ) {
        val intent = Intent()
        // The requester's flag picks which of the two reply actions the caller listens for.
        intent.action = if (isNetclient) {
            INTENT_FILTER_NETCLIENT
        } else {
            INTENT_FILTER_ONVIO
        }
        // Restricts delivery to receivers in the requesting package only.
        intent.setPackage(packageName)
        intent.putExtra(OTP_CODE, otpCode)
        intent.putExtra(OTP_ATTEMPT, otpAttempt)
        intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        context.sendBroadcast(intent)
    }

    companion object {

        const val TAG = "ONVIO_AUTH_BR"
        const val INTENT_FILTER_AUTHENTICATOR =
            "com.dortevan.trta.authenticator.intent.action.authenticate"
        const val INTENT_FILTER_NETCLIENT =
            "com.dortevan.trta.authenticator.intent.action.authenticate.netclient"
        const val INTENT_FILTER_ONVIO =
            "com.dortevan.trta.authenticator.intent.action.authenticate.onvio"
        const val PACKAGE_NAME = "packageName"
        const val OTP_CODE = "otpCode"
        const val OTP_ATTEMPT = "otpAttempt"
        const val FACTOR_ID = "factorId"
        const val IS_NETCLIENT = "isNetclient"

        /**
         * Lives in the companion, so the receiver instance is passed in to reach the private
         * `sendAuthBroadcast`. The code comes from the account using the time offset stored in
         * `AppPreferences`.
         */
        private fun generateOtpAndSend(
            account: OtpUri,
            context: Context,
            receiver: AutoAuthBroadcastReceiver,
            packageName: String,
            otpAttempt: Int,
            isNetclient: Boolean
        ) {
            val otpCode: String =
                account.generatePassword(AppPreferences.get(context).getTotpDifference())
            // Only the event is logged, never the code itself.
            Log.i(TAG, "OTP generated")
            receiver.sendAuthBroadcast(context, packageName, otpCode, otpAttempt, isNetclient)
        }
    }
}
