/*
 * Shows a one-time screen about new features and records in AppPreferences that it was shown. A
 * "tell me more" link opens a dialog. "No thanks" closes the screen, and "backup now" opens
 * EncryptBackupActivity on top of it.
 */
package com.dortevan.tax.authenticator;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

public final class WhatsNewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.activity_whats_new);

        TextView tellMeMore = (TextView) findViewById(ViewIds.tell_me_more);

        // The same string is passed as the full text and as the clickable part, so the whole line
        // acts as the link. The Kotlin callback must return Unit.INSTANCE.
        SpannableString text = ViewExtensionsKt.clickableText(
                getString(StringResources.tell_me_more),
                getString(StringResources.tell_me_more), null,
                (v) -> {
                    new AlertDialog.Builder(this).setMessage("TODO")
                            .setPositiveButton(getString(android.R.string.ok),
                                    (dI, i) -> dI.dismiss())
                            .show();
                    return kotlin.Unit.INSTANCE;
                });

        // LinkMovementMethod is needed for the clickable span to receive taps at all.
        tellMeMore.setMovementMethod(LinkMovementMethod.getInstance());
        tellMeMore.setLinkTextColor(ContextCompat.getColor(this, android.R.color.holo_blue_dark));
        // A transparent highlight avoids a colored box flashing over the link when it is tapped.
        tellMeMore.setHighlightColor(Color.TRANSPARENT);
        tellMeMore.setText(text);

        final WhatsNewActivity activity = (WhatsNewActivity) this;

        // Only "no thanks" finishes the activity; after "backup now" it stays in the back stack.
        findViewById(ViewIds.no_thanks).setOnClickListener(v -> activity.finish());
findViewById(ViewIds.backup_now).setOnClickListener(v -> activity.startActivity(new Intent(activity, EncryptBackupActivity.class)));

// The flag is set when the screen is created, whether or not the user picks either option.
AppPreferences.get(this).setHasShownWhatsNew(true);
}

}
