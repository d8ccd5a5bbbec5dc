/*
 * Gates a wrapped intent behind biometric authentication. onCreate takes the intent to forward
 * from the START_INTENT extra, and each onResume asks Biometrics for authorization. Biometrics
 * reports back through the callback methods, which hand off to BiometricsResultHandler. On
 * success, the wrapped intent is marked authenticated and either broadcast or started, then this
 * screen finishes. onStart clears any leftover prompt fragment before the next request, and onStop
 * tells the application that biometrics are finished.
 */
package com.dortevan.tax.authenticator.biometrics

import android.app.AlertDialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import androidx.appcompat.app.AppCompatActivity
import com.dortevan.tax.authenticator.AccountAtRiskActivity
import com.dortevan.tax.authenticator.AuthenticatorApplication
import com.dortevan.tax.authenticator.AutoAuthBroadcastReceiver
import com.dortevan.tax.authenticator.R

public class BiometricsPinActivity:AppCompatActivity(), Biometrics.BiometricsCallback {
    /**
     * Set only in onCreate, so the success callback relies on onCreate having already run.
     */
    private lateinit var startIntent: Intent;

    override fun onCancelBiometrics(requestCode: Int) {
        BiometricsResultHandler.onCancelBiometrics(this, requestCode)
    }

    override fun onErrorBiometrics(
        requestCode: Int,
        errorCode: Int,
        errorMessage: String,
        callback: Biometrics.BiometricsCallback
    ) {
        // Only the request code and message are passed on; errorCode and the callback argument are
        // not used here.
        BiometricsResultHandler.onErrorBiometrics(this, requestCode, errorMessage)
    }

    override fun onFailureBiometrics(requestCode: Int) {
        BiometricsResultHandler.onFailureBiometrics()
    }

    /**
     * The order is: notify the handler, mark the wrapped intent, dispatch it, then finish so this
     * screen leaves the back stack.
     */
    override fun onSuccessBiometrics(requestCode: Int) {
        val application = application as AuthenticatorApplication
        BiometricsResultHandler.onSuccessBiometrics(application, this)
        // If the target activity is already in the task, it is brought forward rather than created
        // again.
        startIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        startIntent.putExtra(IS_AUTHENTICATED, true)

        // a factorId list means the request is passed on as a broadcast
        val factorOptionsStringArray: java.util.ArrayList<String>? = startIntent.getStringArrayListExtra(AutoAuthBroadcastReceiver.FACTOR_ID)
        // The intent is dispatched with IS_AUTHENTICATED set to true either way; only the action
        // and the dispatch method differ.
        if (factorOptionsStringArray != null) {
            startIntent.setAction(AutoAuthBroadcastReceiver.INTENT_FILTER_AUTHENTICATOR)
            this.sendBroadcast(startIntent)
        }
        else {
            super.startActivity(startIntent)
        }

        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // This activity is passed as both the context and the callback, so the PIN result arrives
        // in the onXxxBiometrics methods above.
        Biometrics.onPinAuthResult(this, requestCode, resultCode, this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.empty_layout)

        title = getString(R.string.biometrics)

        // Lock to the current orientation. This will be 6 (landscape) or 7 (portrait).
        requestedOrientation = when(resources.configuration.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            else -> ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        }

        // The !! throws if the activity is launched without a START_INTENT extra, so every caller
        // must supply one.
        startIntent = intent.getParcelableExtra<Intent>(START_INTENT)!!
    }
    override fun onResume() {
        super.onResume()

        // Ask for biometrics after a short delay
        Handler().postDelayed({
            // Runs on every resume, so returning to this screen asks again. REQUEST_AUTHORIZE comes
            // back in the callbacks.
            Biometrics.require(this, Biometrics.REQUEST_AUTHORIZE, this)
        }, 200)
    }
    override fun onStart() {
        super.onStart()

        // Remove any leftover biometric fragment
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // The tag depends on the platform level: BiometricFragment on API 28 and above,
            // FingerprintHelperFragment below it.
            val bioFrag = supportFragmentManager.findFragmentByTag(BIOMETRIC_FRAGMENT_TAG)
            if (bioFrag != null) {
                // The commit is synchronous, so the stale fragment is gone before onResume posts a
                // fresh request.
                supportFragmentManager.beginTransaction()
                        .remove(bioFrag)
                        .commitNowAllowingStateLoss()
            }
        }
        else {
            val fingerFrag = supportFragmentManager.findFragmentByTag(FINGERPRINT_HELPER_FRAGMENT_TAG)
            if (fingerFrag != null) {
                supportFragmentManager.beginTransaction()
                        .remove(fingerFrag)
                        .commitNowAllowingStateLoss()
            }
        }
    }

    override fun onStop() {
        super.onStop()

        (application as AuthenticatorApplication).biometricsFinished(this)
    }

    override fun onBackPressed() {
        // When biometrics are cancelled/closed, ask, and if the user wants to close, go to the Access Restricted screen.
        AlertDialog.Builder(this)
                .setTitle(getString(R.string.cancel_biometrics_title))
                .setMessage(getString(R.string.cancel_biometrics_message))
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    val goToAccessRestrictedIntent = Intent(this, AccountAtRiskActivity::class.java)
                    // OK sends the user to AccountAtRiskActivity in its ACCESS_RESTRICTED mode.
                    // Cancel only dismisses the dialog and stays on this screen.
                    goToAccessRestrictedIntent.putExtra(AccountAtRiskActivity.DISPLAY_TYPE, AccountAtRiskActivity.DisplayType.ACCESS_RESTRICTED)
                    startActivity(goToAccessRestrictedIntent)
                }
                .setNegativeButton(android.R.string.cancel) { dialog, _ ->
                    dialog.dismiss()
                }
                .show()
    }

    companion object {
        /**
         * This key holds the Intent to forward once authentication succeeds.
         */
        const val START_INTENT: String = "StartIntent"
        /**
         * This boolean extra is set on the forwarded intent so its receiver knows authentication
         * passed.
         */
        const val IS_AUTHENTICATED: String = "IS_AUTHENTICATED"
        const val TAG: String = "BioPinActivity"
        const val BIOMETRIC_FRAGMENT_TAG: String = "BiometricFragment"
        const val FINGERPRINT_HELPER_FRAGMENT_TAG: String = "FingerprintHelperFragment"
    }
}
