/*
 * Base for a text input layout that validates its text. It watches for an EditText being added as
 * a child, attaches the text watcher and focus listener that subclasses supply through the two
 * hook methods, and then calls textFieldReady. Only one EditText is wired at a time: wiring a new
 * one, or removing the current one, first detaches the listeners from the old field.
 */
package com.dortevan.cs.baseui;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

/**
 * A helper class to provide support of field validation for TextInputLayout.
 */
public abstract class ValidatableTextInputLayout extends TextInputLayout implements Validatable {

    protected EditText mEditText;
    private TextWatcher mTextWatcher;
    protected CharSequence mValidationError;

    public ValidatableTextInputLayout(Context context) {
        super(context);
    }
    public ValidatableTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public ValidatableTextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Both text accessors go straight to the wired EditText, so one must have been added first or
     * they throw a NullPointerException.
     */
    public String getText() {
        return mEditText.getEditableText().toString();
    }

    public void setText(String subject) {
        mEditText.setText(subject);
    }

    public CharSequence getValidationError() {
        return mValidationError;
    }

    public void setValidationError(CharSequence error) {
        mValidationError = error;
    }

    /**
     * These two hooks let subclasses supply listeners; a null return means none is attached. They
     * are read again each time a field is wired, so rewireEditText picks up new values.
     */
    protected TextWatcher getTextListener() {
        return null;
    }

    protected View.OnFocusChangeListener getFocusChangeListener() {
        return null;
    }

    protected void textFieldReady() { }

    private void wireEditText(View editText) {
        unwireEditText();
        mTextWatcher = getTextListener();
        View.OnFocusChangeListener focusListener = getFocusChangeListener();
        mEditText = (EditText) editText;
        if (mTextWatcher != null) {
            mEditText.addTextChangedListener(mTextWatcher);
        }
        if (focusListener != null) {
            mEditText.setOnFocusChangeListener(focusListener);
        }
    }

    /**
     * Removes the watcher before dropping the reference so the old field stops calling back, and
     * clears the field's focus listener outright.
     */
    private void unwireEditText() {
        if (mEditText != null) {
            if (mTextWatcher != null) {
                mEditText.removeTextChangedListener(mTextWatcher);
                mTextWatcher = null;
            }
            mEditText.setOnFocusChangeListener(null);
            mEditText = null;
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        if (child == mEditText) {
            unwireEditText();
        }
    }

    /**
     * The field is copied into the parameter before unwireEditText clears it, so the same EditText
     * has its listeners removed and then attached afresh from the hooks.
     */
    protected void rewireEditText() {
        wireEditText(mEditText);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);

        if (child instanceof EditText) {
            wireEditText(child);
            textFieldReady();
        }
    }
}
