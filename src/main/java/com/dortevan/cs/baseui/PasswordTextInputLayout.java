/*
 * A password field whose validate passes when the entered text, trimmed of leading and trailing
 * whitespace, has at least minimumLength characters, and whose error message is the
 * minimum-requirement string.
 */
package com.dortevan.cs.baseui;

import android.content.Context;
import android.util.AttributeSet;

import com.dortevan.tax.authenticator.StringResources;

public class PasswordTextInputLayout extends ValidatableTextInputLayout {
    private int minimumLength = 8;

    public PasswordTextInputLayout(Context context) {
        super(context);
        // Skipped in the layout editor preview, where mValidationError therefore stays unset.
        if (!isInEditMode()) {
            init();
        }
    }
    public PasswordTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            init();
        }
    }
    public PasswordTextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            init();
        }
    }

    private void init() {
        minimumLength = 8;
        mValidationError = getContext().getString(StringResources.password_min_requirement);
    }

    @Override
    public boolean validate() {
        // With a minimum of 8, "  pass123  " trims to 7 characters and fails.
        return mEditText.getText().toString().trim().length() >= minimumLength;
    }
}
