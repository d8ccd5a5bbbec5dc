/*
 * Wraps a subclass's content view in a shared modal container with a toolbar, and styles the
 * dialog for phone or tablet. onCreate picks the dialog style from a boolean resource.
 * onCreateView inflates the container, configures the toolbar from the subclass hooks (title, back
 * button, menu, colours), then appends the subclass's own view into the container. The binding
 * exists only once onCreateView has run, so setTitle must not be called earlier.
 */
package com.dortevan.cs.baseui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.dortevan.tax.authenticator.BoolResources;
import com.dortevan.tax.authenticator.ColorResources;
import com.dortevan.tax.authenticator.DrawableResources;
import com.dortevan.tax.authenticator.StyleResources;

import app.databinding.ModalDialogContainerBinding;

/**
 * The base class which manages a modal dialog fragment.
 *
 * Use the following template to create your dialog.
 *  class MyDialog extends ModalDialogFragment() {
 *  ...
 *  }
 */
public abstract class ModalDialogFragment extends AppCompatDialogFragment {

    /**
     * Assigned in onCreateView and null before it, so any use before view creation throws a
     * NullPointerException.
     */
    private ModalDialogContainerBinding modalDialogBinding;

    /**
     * The colour hooks return resource ids, not colour values; onCreateView resolves them through
     * ContextCompat.getColor.
     */
    protected int getBackgroundColor() {
        return ColorResources.colorPrimaryLight;
    }

    protected int getToolbarTextColor() {
        return ColorResources.colorPrimaryLight;
    }

    protected int getToolbarColor() {
        return ColorResources.colorPrimary;
    }

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect if called before the dialog is created, which is why the
        // style is chosen here rather than in onCreateView.
        if (getResources().getBoolean(BoolResources.is_tablet)) {
            setStyle(STYLE_NO_TITLE, StyleResources.ModalDialogTablet);
        } else {
            setStyle(STYLE_NO_TITLE, StyleResources.ModalDialogPhone);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToParent is false because the fragment framework attaches the returned root view
        // itself.
        modalDialogBinding = ModalDialogContainerBinding.inflate(inflater, container, false);
        modalDialogBinding.filterToolbar.setTitle(getTitle());
        if (showBackButton()) {
            // Vector resource compatibility is enabled before the arrow drawable is loaded.
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
            modalDialogBinding.filterToolbar.setNavigationIcon(ContextCompat.getDrawable(getContext(), DrawableResources.ic_arrow_back));
            modalDialogBinding.filterToolbar.setNavigationOnClickListener(view -> dismiss());
        }
        Integer menu = getMenu();
        // A subclass returning null gets no menu, and no menu click listener is installed.
        if (menu != null) {
            modalDialogBinding.filterToolbar.inflateMenu(menu);
            modalDialogBinding.filterToolbar.setOnMenuItemClickListener(getMenuItemClickListener());
        }
        Context context = getContext();
        // The toolbar, root and container colours are applied only while a context is available;
        // otherwise the layout's defaults stay.
        if (context != null) {
            modalDialogBinding.filterToolbar.setBackgroundColor(ContextCompat.getColor(context, getToolbarColor()));
            modalDialogBinding.filterToolbar.setTitleTextColor(ContextCompat.getColor(context, getToolbarTextColor()));
            modalDialogBinding.getRoot().setBackgroundColor(ContextCompat.getColor(context, getBackgroundColor()));
            modalDialogBinding.modalDialogContainer.setBackgroundColor(ContextCompat.getColor(context, getBackgroundColor()));
        }
        // The subclass view is added only after the toolbar is configured, and it becomes a child
        // of the container rather than the root.
        View contentView = getContentView(inflater, container, savedInstanceState);
        modalDialogBinding.modalDialogContainer.addView(contentView);
        // getDialog can return null, so the dialog title is set only when a dialog exists.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setTitle(getTitle());
        }
        return modalDialogBinding.getRoot();
    }

    protected abstract View getContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract Toolbar.OnMenuItemClickListener getMenuItemClickListener();

    protected abstract Integer getMenu();

    protected abstract String getTitle();

    protected boolean showBackButton() {
        return false;
    }

    /**
     * Changes only the toolbar title, not the Dialog title set in onCreateView.
     */
    public final void setTitle(CharSequence title) {
        modalDialogBinding.filterToolbar.setTitle(title);
    }

}
