/*
 * A title-less dialog with a transparent window background, built around an inflated progress
 * layout. It exposes setters for the main message, the sub-message and the progress value, all of
 * which write straight into the bound views. The spinner starts only in show, after the dialog is
 * displayed. The class is open so Show can subclass it anonymously.
 */
package com.dortevan.cs.baseui

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window
import app.databinding.TrProgressDialogBinding

/**
 * A custom, themed progress dialog
 */
open class TRProgress(context: Context) : Dialog(context) {
    private var binding: TrProgressDialogBinding

    init {

        // The window feature has to be requested before setContentView, which runs two steps
        // later.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        binding = TrProgressDialogBinding.inflate(this.layoutInflater)
        setContentView(binding.root)
    }

    fun setMessage(message: CharSequence) {
        binding.trProgressDialogMessage.text = message
    }

    fun setProgress(fraction: Float) {
        binding.trProgressDialogProgress.setProgress(fraction)
    }

    override fun show() {
        super.show()
        binding.trProgressDialogProgress.startSpinning()
    }

    @JvmOverloads
    fun setSubMessage(message: CharSequence, listener: View.OnClickListener? = null) {
        binding.trProgressDialogSubMessage.text = message
        // A null listener leaves any click listener set earlier in place.
        if (listener != null) {
            binding.trProgressDialogSubMessage.setOnClickListener(listener)
        }
    }
}
