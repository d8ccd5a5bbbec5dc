/*
 * Shows the about screen. The version line is filled from the installed package's version name. A
 * button opens the attributions dialog for the attributions assets, and another sends the privacy
 * policy address to whatever app can view it.
 */
package com.dortevan.tax.authenticator;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

/**
 * The app's version and copyright, the open-source attributions (AttributionFragment, from the
 * assets under ATTRIBUTIONS_ASSET_PATH) and the privacy policy (in the browser).
 */
public final class AboutActivity extends BaseActivity {
    static final String ATTRIBUTIONS_ASSET_PATH = "attributions";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.activity_about);
        setTitle(StringResources.about_title);

        String versionName = "";
        try {
            // Should the lookup throw, versionName keeps its empty starting value, so the line is
            // still filled, just without a number.
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
            // The app's own package is always installed.
        }
        ((TextView) findViewById(ViewIds.about_version)).setText(getString(StringResources.about_version, versionName));
        // Each tap builds a new fragment and shows it under the tag "attribution", with the
        // licenses title and the asset folder as its arguments.
        findViewById(ViewIds.about_open_source_licenses).setOnClickListener(v ->
                AttributionFragment.newInstance(getString(StringResources.settings_open_source_licenses), ATTRIBUTIONS_ASSET_PATH)
                        .show(getSupportFragmentManager(), "attribution"));
        findViewById(ViewIds.about_privacy_policy).setOnClickListener(v -> {
            try {
                // With no app able to view the address, startActivity throws
                // ActivityNotFoundException. It is caught here, so the tap only logs a warning
                // instead of ending the app.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(StringResources.settings_privacy_policy_url))));
            } catch (ActivityNotFoundException e) {
                Log.w("AboutActivity", "No browser for the privacy policy", e);
            }
        });
    }
}
