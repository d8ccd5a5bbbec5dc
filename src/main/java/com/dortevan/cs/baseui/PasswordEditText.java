/*
 * An edit text whose input type switches between a masked and a visible password, keeping its
 * text, typeface and cursor. Each constructor calls toggleSecurity once after super. A view whose
 * initial type is anything other than exactly the masked value therefore starts masked.
 */
package com.dortevan.cs.baseui;

import android.content.Context;
import android.graphics.Typeface;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class PasswordEditText extends AppCompatEditText {

    final int masked = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
    final int visible = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;

    public PasswordEditText(Context context) {
        super(context);
        toggleSecurity();
    }

    public void toggleSecurity() {
        // The test is exact equality: any type other than the masked value, including visible,
        // flips to masked.
        int inputType = getInputType() == masked? visible : masked;
        CharSequence text = getText().toString();
        // The batch edit groups the type, typeface, text and selection changes into one edit.
        beginBatchEdit();
        try {
            // setInputType can replace the typeface, so the current one is saved here and restored
            // after the switch.
            Typeface tf = getTypeface();
            this.setInputType(inputType);
            this.setTypeface(tf);
            this.setText(text);
            // Set the cursor position to the end of the text.
            this.setSelection(text.length());
        } finally {
            endBatchEdit();
        }
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        toggleSecurity();
    }

    public PasswordEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        toggleSecurity();
    }
}
