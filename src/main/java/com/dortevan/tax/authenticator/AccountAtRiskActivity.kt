/*
 * Shows a blocking screen in one of two modes, picked by the `displayType` intent extra that
 * `onCreate` reads. `onResume` then sets up the views for that mode. In the restricted mode it
 * swaps the title, message and button text, and the close button re-registers the application's
 * lifecycle callbacks and finishes. In the at-risk mode the close button restarts the app at
 * `StartActivity` in a fresh task.
 */
package com.dortevan.tax.authenticator

import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import com.dortevan.tax.authenticator.biometrics.Biometrics

class AccountAtRiskActivity : BaseActivity() {

    /**
     * Null when the extra is missing; `onResume` then configures nothing, so the layout's default
     * texts stay and the close button gets no listener.
     */
    private var displayType: DisplayType? = null

    enum class DisplayType {
        ACCESS_RESTRICTED,
        ACCOUNT_AT_RISK
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_at_risk)
        // Only read here; the view setup lives in `onResume`, so it runs again each time the
        // screen returns to the foreground.
        displayType = intent.getSerializableExtra(DISPLAY_TYPE) as DisplayType?
    }

    override fun onResume() {
        super.onResume()
        displayType?.let {
            if (it == DisplayType.ACCESS_RESTRICTED) {
                val application = application as AuthenticatorApplication
                findViewById<AppCompatTextView>(R.id.account_at_risk_title).text = getString(R.string.access_restricted_title)
                val message = findViewById<AppCompatTextView>(R.id.account_at_risk_message)
                // When the app is not secured, the message keeps the layout's text; otherwise the
                // biometric wording needs API 23 plus permission and hardware, and the PIN wording
                // is used in every other case.
                if (application.isSecured(this)) {
                    if (Build.VERSION.SDK_INT >= 23 && Biometrics.hasPermissionAndHardware(this)) {
                        message.text =
                            getString(R.string.access_restricted_message_biometrics)
                    } else {
                        message.text = getString(R.string.access_restricted_message_pin)
                    }
                }
                findViewById<AppCompatButton>(R.id.account_at_risk_close).text = getString(R.string.access_restricted_button_text)
                findViewById<AppCompatButton>(R.id.account_at_risk_close).setOnClickListener {
                    application.registerLifecycleCallbacks()
                    finish()
                }
            } else {
                findViewById<AppCompatButton>(R.id.account_at_risk_close).setOnClickListener {
                    val startIntent = Intent(this, StartActivity::class.java)
                    // NEW_TASK with CLEAR_TASK drops every activity in the current task, so
                    // `StartActivity` becomes the only one; NO_HISTORY keeps it off the back stack
                    // once the user leaves it.
                    startIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    startActivity(startIntent)
                    finish()
                }
            }
        }
    }

    companion object {

        /**
         * Intent extra key; its value must be a `DisplayType`.
         */
        const val DISPLAY_TYPE = "displayType"
    }
}
