/*
 * Shows at most one tracked dialog at a time for an activity: a modal message or confirmation, or
 * a spinning progress dialog. The two fields errorDialog and progressDialog act as a shared guard,
 * and each alert and progress method shows nothing while either one is set. Button and cancel
 * callbacks clear the field before they forward to the caller's listener. cancel dismisses and
 * clears both fields, after which a new dialog can open. The text-input prompt is neither blocked
 * by nor stored in these fields.
 */
package com.dortevan.cs.baseui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatEditText
import com.google.zxing.client.android.R

/**
 * Stores and exposes the Alert and Progress dialogs
 */
@SuppressLint("RestrictedApi")
class Show(private val activity: Activity) {

    /**
     * Enumeration of the different types of alerts available
     */
    enum class AlertType {

        /** An informative alert */
        INFO,

        /** A confirmation */
        CONFIRM,

        /** An alert */
        ALERT,

        /** Should be used to dismiss any alert */
        DISMISS
    }

    /**
     * Listener for capturing input dialog input
     */
    interface InputDialogListener {

        /**
         * Called when a text is entered into input dialog
         * @param text the text the user entered
         */
        fun onTextEntered(text: String)
    }

    /**
     * Holds the alert opened by any alert method, and null means none is tracked. Button clicks
     * and cancel clear it, and so does a failed show in the context-taking alert.
     */
    private var errorDialog: AlertDialog? = null
    /**
     * Holds the open progress dialog. It is cleared by cancel, by a failed show, or when the user
     * cancels a cancellable one.
     */
    private var progressDialog: TRProgress? = null


    /**
     * Reflects the fields, not the window state, so it stays true until a button callback, cancel
     * or a cancel listener clears them.
     */
    val isShowing
            get() = errorDialog != null || progressDialog != null


    /**
     * Single-button alert that falls back to the activity when context is null. It cannot be
     * cancelled, so OK or cancel are the only ways to close it.
     */
    @JvmOverloads
    fun alert(
        context: Context?,
        message: String,
        listener: DialogInterface.OnClickListener? = null
    ) {
        try {
            if (progressDialog == null && errorDialog == null) {
                errorDialog = AlertDialog.Builder(context ?: activity)
                    .setMessage(message)
                    .setPositiveButton(
                        R.string.zxing_button_ok
                    ) { dialog: DialogInterface?, which: Int ->
                        errorDialog = null
                        // The field is cleared before the listener runs, so the listener can open
                        // another dialog right away.
                        listener?.onClick(dialog, which)
                    }
                    .setCancelable(false)
                    .show()
            }
        } catch (e: Exception) {
            // Resetting the guard after a failed build or show keeps later calls from being
            // blocked.
            errorDialog = null
        }
    }

    fun alert(message: String) {
        alert(null, message, null)
    }

    fun alert(message: String, okClickListener: DialogInterface.OnClickListener) {
        alert(null, message, okClickListener)
    }

    /**
     * Two-button confirmation. The negative button uses the platform cancel label, and the
     * positive label defaults to the OK string. Each button clears the field before it calls its
     * own listener, and either listener may be null.
     */
    fun alert(
        message: String,
        okClickListener: DialogInterface.OnClickListener?,
        cancelClickListener: DialogInterface.OnClickListener?,
        customAcceptMessage: String = activity.getString(R.string.zxing_button_ok)
    ) {
        try {
            if (progressDialog == null && errorDialog == null) {
                errorDialog = AlertDialog.Builder(activity)
                    .setMessage(message)
                    .setNegativeButton(android.R.string.cancel)
                    { dialog: DialogInterface?, which: Int ->
                        errorDialog = null
                        cancelClickListener?.onClick(dialog, which)
                    }
                    .setPositiveButton(
                        customAcceptMessage
                    ) { dialog: DialogInterface?, which: Int ->
                        errorDialog = null
                        okClickListener?.onClick(dialog, which)
                    }
                    .setCancelable(false)
                    .show()
            }
        } catch (ignore: Exception) {
        }
    }

    /**
     * Single-button alert whose only button carries customAcceptMessage.
     */
    fun alert(
        message: String,
        okClickListener: DialogInterface.OnClickListener?,
        customAcceptMessage: String
    ) {
        try {
            if (progressDialog == null && errorDialog == null) {
                errorDialog = AlertDialog.Builder(activity)
                    .setMessage(message)
                    .setPositiveButton(
                        customAcceptMessage
                    ) { dialog: DialogInterface?, which: Int ->
                        errorDialog = null
                        okClickListener?.onClick(dialog, which)
                    }
                    .setCancelable(false)
                    .show()
            }
        } catch (ignore: Exception) {
        }
    }

    /**
     * Each field is reset in a finally block, so the guard clears even if dismiss throws. The two
     * separate try blocks let the progress dialog be dismissed even when dismissing the alert
     * fails.
     */
    fun cancel() {
        try {
            // A local copy of the mutable property allows the smart cast on the next line.
            val errorDialog = errorDialog
            if (errorDialog != null && errorDialog.isShowing) {
                errorDialog.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            errorDialog = null
        }
        try {
            val progressDialog = progressDialog
            if (progressDialog != null && progressDialog.isShowing) {
                progressDialog.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            progressDialog = null
        }
    }

    /**
     * Does nothing unless a progress dialog is held.
     */
    @JvmOverloads
    fun changeSubMessage(message: String, listener: View.OnClickListener? = null) {
        progressDialog?.setSubMessage(message, listener)
    }

    /**
     * Prompts for one line of text, prefilled with currentValue. The text reaches the listener
     * only through OK, which stays disabled while the field is empty.
     */
    fun input(
        title: String,
        currentValue: String,
        hintText: String,
        listener: InputDialogListener
    ) {
        val builder = AlertDialog.Builder(activity)
        builder.setTitle(title)

        val input = AppCompatEditText(activity)
        input.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
        input.hint = hintText
        input.setText(currentValue)
        input.imeOptions = EditorInfo.IME_ACTION_DONE or
                EditorInfo.IME_FLAG_NO_EXTRACT_UI

        // Preselects the text before the last dot, so "report.pdf" selects indices 0 to 6, which
        // is "report". A leading dot gives an empty selection.
        val dotIndex = currentValue.lastIndexOf(".")
        if (dotIndex != -1) {
            input.setSelection(0, dotIndex)
        } else if (!TextUtils.isEmpty(currentValue)) {
            // With no dot, the whole non-empty value is selected.
            input.setSelection(0, currentValue.length)
        }
        builder.setView(input)

        builder.setPositiveButton(android.R.string.ok) { _, _ ->
            listener.onTextEntered(input.text.toString())
        }

        builder.setNegativeButton(android.R.string.cancel) { dialog, _ ->
            dialog.cancel()
        }

        val dialog = builder.create()
        dialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        // Dialog buttons exist only once the dialog is shown, so the initial enabled state is set
        // here rather than right after create.
        dialog.setOnShowListener { newDialog: DialogInterface ->
            (newDialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).isEnabled =
                !TextUtils.isEmpty(currentValue)
        }

        input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            // Keeps OK enabled exactly while the field holds text.
            override fun afterTextChanged(s: Editable) {
                val okButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                okButton.isEnabled = !TextUtils.isEmpty(s)
            }
        })

        // && binds tighter than ||, so either an Enter key event or the IME Done action submits.
        // Clicking OK reuses the positive-button path. An empty field consumes the action and
        // nothing happens.
        input.setOnEditorActionListener { _, actionId, event ->
            if (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER ||
                actionId == EditorInfo.IME_ACTION_DONE
            ) {
                if (TextUtils.isEmpty(input.text.toString())) {
                    return@setOnEditorActionListener true
                }
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            }
            false
        }

        dialog.show()
    }

    /**
     * Shows a progress dialog that cannot be cancelled, unless another tracked dialog is held.
     * Returning true from onSearchRequested keeps the search key from starting a search over it.
     */
    @Synchronized
    fun progress(message: String) {
        try {
            if (progressDialog == null && errorDialog == null) {
                progressDialog = object : TRProgress(activity) {

                    override fun onSearchRequested(): Boolean {
                        return true
                    }
                }
                progressDialog!!.setCanceledOnTouchOutside(false)
                progressDialog!!.setCancelable(false)
                progressDialog!!.setMessage(message)
                progressDialog!!.show()
            }
        } catch (ignore: Exception) {
            // On failure the field is cleared, so the guard does not stay stuck.
            progressDialog = null
        }
    }

    /**
     * Same as the one-argument form, except that a non-null cancel makes the dialog dismissable by
     * back or by touching outside it. With a null cancel, it behaves exactly like the one-argument
     * form.
     */
    @Synchronized
    fun progress(message: String, cancel: ICancel?) {
        try {
            if (progressDialog == null && errorDialog == null) {
                progressDialog = object : TRProgress(activity) {

                    override fun onSearchRequested(): Boolean {
                        return true
                    }
                }
                progressDialog!!.setCanceledOnTouchOutside(cancel != null)
                progressDialog!!.setCancelable(cancel != null)
                if (cancel != null) {
                    // The field is cleared before cancel.cancel() runs, so the callback may open a
                    // new dialog.
                    progressDialog!!.setOnCancelListener {
                        progressDialog = null
                        cancel.cancel()
                    }
                }
                progressDialog!!.setMessage(message)
                progressDialog!!.show()
            }
        } catch (ignore: Exception) {
            progressDialog = null
        }
    }

    /**
     * Forwards the fraction to the held dialog's bar and does nothing when none is shown. Any
     * exception is ignored.
     */
    @Synchronized
    fun setProgress(fraction: Float) {
        try {
            progressDialog?.setProgress(fraction)
        } catch (ignore: Exception) {
        }
    }

}
