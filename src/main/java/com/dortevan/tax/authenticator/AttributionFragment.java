/*
 * Shows a modal dialog with a title, whose text is the contents of the files listed under an asset
 * folder, joined in listing order. newInstance stores the title and folder path in the fragment's
 * arguments, and getTitle and onViewCreated read them back. A fragment made without arguments gets
 * the default title and keeps the layout's own text.
 */
package com.dortevan.tax.authenticator;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.dortevan.cs.baseui.ModalDialogFragment;
import com.dortevan.cs.util.Assets;

import java.util.List;

public final class AttributionFragment extends ModalDialogFragment {
    public static final AttributionFragmentCompanion Companion = new AttributionFragmentCompanion(null);
    public static final String TITLE = "title";
    public static final String ASSET_PATH = "assetPath";

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        // View models built through this fragment's default factory receive no extra creation
        // data.
        return androidx.lifecycle.viewmodel.CreationExtras.Empty.INSTANCE;
    }

    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // The view is inflated with the parent for layout parameters but is not attached to it.
        View contentView = inflater.inflate(LayoutResources.fragment_attribution, parent, false);
        Intrinsics.checkNotNullExpressionValue(contentView, "inflate(...)");
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);

        View attributionText = view.findViewById(ViewIds.attribution_text);
        Intrinsics.checkNotNullExpressionValue(attributionText, "findViewById(...)");
        AppCompatTextView appCompatTextView = (AppCompatTextView) attributionText;
        Bundle arguments = getArguments();
        if (arguments != null) {
            Assets assets = new Assets(view.getContext().getAssets());
            List<String> listFileAssets = assets.listFileAssets(arguments.getString(ASSET_PATH));
            // Removes only the first entry equal to "-", if there is one, before any file is read.
            listFileAssets.remove("-");
            // The file count is only an initial capacity hint; the builder grows as contents are
            // appended.
            StringBuilder attributions = new StringBuilder(listFileAssets.size());
            for (String fileName : listFileAssets) {
                // Files are appended back to back with no separator, so for files a and b listed
                // in that order the text is a's contents followed directly by b's.
                attributions.append(assets.readStringAsset(arguments.getString(ASSET_PATH) + "/" + fileName));
            }
            appCompatTextView.setText(attributions.toString());
        }
    }

    @Override
    protected String getTitle() {
        Bundle arguments = getArguments();
        String title = arguments != null ? arguments.getString(TITLE) : null;
        // Falls back to "Attribution" when there are no arguments or no title entry.
        return title == null ? "Attribution" : title;
    }

    @Override
    protected Toolbar.OnMenuItemClickListener getMenuItemClickListener() {
        return null;
    }

    @Override
    protected Integer getMenu() {
        return null;
    }

    /**
     * Forwards to the companion, which throws if title or assetPath is null.
     */
    public static final AttributionFragment newInstance(String title, String assetPath) {
        return Companion.newInstance(title, assetPath);
    }

    public static final class AttributionFragmentCompanion {
        private AttributionFragmentCompanion() {
        }

        public AttributionFragmentCompanion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final AttributionFragment newInstance(String title, String assetPath) {
            Intrinsics.checkNotNullParameter(title, "title");
            Intrinsics.checkNotNullParameter(assetPath, "assetPath");
            Bundle bundle = new Bundle();
            bundle.putString(AttributionFragment.TITLE, title);
            bundle.putString(AttributionFragment.ASSET_PATH, assetPath);
            AttributionFragment attributionFragment = new AttributionFragment();
            attributionFragment.setArguments(bundle);
            return attributionFragment;
        }
    }
}
