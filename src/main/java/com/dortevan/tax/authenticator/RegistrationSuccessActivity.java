/*
 * Shows the post-registration or post-pairing success screen. Its button either reopens the app
 * whose package name is stored in preferences or returns to StartActivity. onResume adjusts the
 * texts from the IS_PAIRING extra and wires the button to onOk.
 */
package com.dortevan.tax.authenticator;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Post registration activity.
 */
public class RegistrationSuccessActivity extends BaseActivity {
    private static final String TAG = "SuccessActivity";
    public static final String IS_PAIR = "IS_PAIRING";

    // region Lifecycle

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.activity_success);

        component().inject(this);
    }

    public void onOk(View view) {
        String packageName = AppPreferences.get(this).getMfaPackageExtra();

        // An empty stored name means no calling app, so the flow returns to StartActivity.
        if (!packageName.isEmpty()) {
            PackageManager pm = getPackageManager();
            Intent launchIntent = pm.getLaunchIntentForPackage(packageName);

            // With no launch intent, nothing happens: the screen stays open and the stored name is
            // kept.
            if (launchIntent != null) {
                launchIntent.putExtra("authenticator_mfa_extra", 1);
                launchIntent.putExtra("authenticator_mfa_pairing", true);
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Outside the login flow the target's existing task is cleared, so it starts
                // fresh.
                if (!AppPreferences.get(this).getMfaIsLogin()) {
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                }
                startActivity(launchIntent);
                // The name is cleared only after a successful launch, so it is used once.
                AppPreferences.get(this).setMfaPackageExtra("");
                finish();
            }
        } else {
            Intent intent = new Intent(this, StartActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);

            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Without the pairing flag, the title is replaced and both body texts are hidden;
        // INVISIBLE keeps their space in the layout.
        if (!getIntent().getBooleanExtra(IS_PAIR, false)) {
            ((AppCompatTextView) findViewById(ViewIds.success_title))
                    .setText(getString(StringResources.success_title));
            findViewById(ViewIds.body_1).setVisibility(View.INVISIBLE);
            findViewById(ViewIds.body_2).setVisibility(View.INVISIBLE);
        }
        // Assigning the listener on each resume replaces the earlier one rather than adding
        // another.
        findViewById(ViewIds.scan_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onOk(view);
            }
        });
    }

    // endregion

}
