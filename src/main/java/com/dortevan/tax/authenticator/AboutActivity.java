package com.dortevan.tax.authenticator;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The app's version and copyright, and the open-source attributions (AttributionFragment, from
 * the assets under ATTRIBUTIONS_ASSET_PATH).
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
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
            // The app's own package is always installed.
        }
        ((TextView) findViewById(ViewIds.about_version)).setText(getString(StringResources.about_version, versionName));
        ((TextView) findViewById(ViewIds.about_copyright)).setText(StringResources.about_copyright);
        findViewById(ViewIds.about_open_source_licenses).setOnClickListener(v ->
                AttributionFragment.newInstance(getString(StringResources.settings_open_source_licenses), ATTRIBUTIONS_ASSET_PATH)
                        .show(getSupportFragmentManager(), "attribution"));
    }
}
