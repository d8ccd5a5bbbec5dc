/*
 * Shows one status icon beside each password rule and switches it between a green check, a neutral
 * cross, a red cross or nothing. Child views are sorted into an image list and a text list as they
 * are added, so the i-th image pairs with the i-th text by add order. changeImages sets the icons
 * from a list of per-rule statuses. changeFocus swaps neutral and red crosses as the field gains
 * or loses focus. The hide and show methods collapse the display to a single rule or restore all
 * of them.
 */
package com.dortevan.cs.baseui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.dortevan.tax.authenticator.DrawableResources;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.internal.Intrinsics;

public final class PasswordRequirements extends ConstraintLayout {

    /**
     * Each instance loads its own drawables. The focus and reset methods recognise an icon only by
     * equals against these field objects, so an icon set from any other Drawable is never swapped.
     */
    private final Drawable check = ContextCompat.getDrawable(this.getContext(), DrawableResources.ic_check_green_small);
    private final Drawable clear = ContextCompat.getDrawable(this.getContext(), DrawableResources.ic_clear_small);

    private final Drawable clearRed = ContextCompat.getDrawable(this.getContext(), DrawableResources.ic_clear_red_small);

    /**
     * Filled by onViewAdded in the order children are added, which for an inflated layout is the
     * XML order. Index i here is used together with index i of textViews and index i of the
     * statuses passed to changeImages.
     */
    private ArrayList<AppCompatImageView> images = new ArrayList<>();

    private ArrayList<TextView> textViews = new ArrayList<>();


    public PasswordRequirements(Context context) {
        super(context);
    }

    public PasswordRequirements(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PasswordRequirements(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs once for each child added to this layout. An AppCompatImageView goes to images, any
     * other TextView goes to textViews, and every other view is ignored.
     */
    @Override
    public void onViewAdded(View view) {
        super.onViewAdded(view);

        if (view instanceof AppCompatImageView) {
            this.images.add((AppCompatImageView) view);
        } else if (view instanceof TextView) {
            this.textViews.add((TextView) view);
        }

    }

    public final Drawable getCheck() {
        return this.check;
    }

    public final Drawable getClear() {
        return this.clear;
    }

    public final ArrayList<AppCompatImageView> getImages() {
        return this.images;
    }

    /**
     * Replaces the list outright, keeping the caller's list rather than a copy; views added
     * afterwards are appended to this new list.
     */
    public final void setImages(ArrayList<AppCompatImageView> images) {
        this.images = images;
    }

    /**
     * Passing true turns red crosses back to neutral and passing false turns neutral crosses red;
     * checks and empty icons are left alone either way.
     */
    public final void changeFocus(boolean isFocused) {
        if (isFocused) {
            this.gainedFocus();
        } else {
            this.lostFocus();
        }

    }

    // Turns red "clear" marks back to the neutral ones
    private final List<Unit> gainedFocus() {

        Iterable<AppCompatImageView> imageViews = images;

        // The result holds one Unit per image and carries no data; changeFocus ignores it.
        List<Unit> results = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(imageViews, 10));



        for (AppCompatImageView image : imageViews) {

            if (Intrinsics.areEqual(image.getDrawable(), this.clearRed)) {
                image.setImageDrawable(this.clear);
            }

            results.add(Unit.INSTANCE);
        }
        return results;
    }

    // Turns neutral "clear" marks red
    private final List<Unit> lostFocus() {

        Iterable<AppCompatImageView> imageViews = images;

        List<Unit> results = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(imageViews, 10));

        for (AppCompatImageView image : imageViews) {
            if (Intrinsics.areEqual(image.getDrawable(), this.clear)) {
                image.setImageDrawable(this.clearRed);
            }
            results.add(Unit.INSTANCE);
        }

        return results;
    }

    /**
     * statuses need at least one entry per image, or get throws IndexOutOfBoundsException; extra
     * entries are ignored. An INVALID requirement that showed a check goes red at once, because it
     * was met and is now broken. Any other INVALID one goes neutral. NOT_VALIDATED leaves the
     * image empty.
     */
    public final void changeImages(List<ValidationStatus> statuses) {

        Iterable<AppCompatImageView> imageViews = this.images;
        int counter = 0;

        for (AppCompatImageView image : imageViews) {
            int index = counter++;
            // counter only goes negative after wrapping past Integer.MAX_VALUE images; this turns
            // that overflow into an exception instead of a lookup at a negative index.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
            }

            // Example with statuses [VALID, INVALID, NOT_VALIDATED] over three images: the first
            // shows the check, the second turns into a red cross if it showed the check before and
            // a neutral cross otherwise, and the third is cleared.
            if (statuses.get(index) == ValidationStatus.VALID) {
                image.setImageDrawable(this.check);
            } else if (statuses.get(index) == ValidationStatus.INVALID) {
                if (Intrinsics.areEqual(image.getDrawable(), this.check)) {
                    image.setImageDrawable(this.clearRed);
                } else {
                    image.setImageDrawable(this.clear);
                }
            } else {
                image.setImageDrawable(null);
            }
        }
    }

    /**
     * Keeps only the last added text shown, along with the image at the same index. With no texts
     * the index is -1, which matches no view, so every image is hidden.
     */
    public final void hideAllButLast() {
        this.hideAllExceptIndex(this.textViews.size() - 1);
    }

    /**
     * Sets every text and image whose position in its list differs from index to GONE. The view at
     * index keeps its current visibility, so call makeAllVisible first if it may already be
     * hidden. An index outside both lists hides everything. Positions come from indexOf, which
     * returns the first occurrence, so a view listed twice is judged by its first slot.
     */
    public final void hideAllExceptIndex(int index) {
        Iterable<TextView> textViewList = this.textViews;
        List<TextView> hiddenTexts = new ArrayList<>();
        Iterator<TextView> textIterator = textViewList.iterator();
        while (textIterator.hasNext()) {
            TextView textView = textIterator.next();

            if (this.textViews.indexOf(textView) != index) {
                hiddenTexts.add(textView);
            }
        }

        Iterator hiddenIterator = hiddenTexts.iterator();

        while (hiddenIterator.hasNext()) {
            TextView textView = (TextView) hiddenIterator.next();
            textView.setVisibility(GONE);
        }

        Iterable<AppCompatImageView> imageViews = this.images;
        List<AppCompatImageView> hiddenImages = new ArrayList<>();
        Iterator<AppCompatImageView> imageIterator = imageViews.iterator();

        while (imageIterator.hasNext()) {
            AppCompatImageView image = imageIterator.next();

            boolean notSelected = this.images.indexOf(image) != index;
            if (notSelected) {
                hiddenImages.add(image);
            }
        }

        hiddenIterator = hiddenImages.iterator();

        while (hiddenIterator.hasNext()) {
            AppCompatImageView image = (AppCompatImageView) hiddenIterator.next();
            image.setVisibility(GONE);
        }
    }

    /**
     * Undoes hideAllExceptIndex by setting every tracked text and image back to VISIBLE.
     */
    public final void makeAllVisible() {
        Iterator iterator = this.textViews.iterator();

        while (iterator.hasNext()) {
            TextView textView = (TextView) iterator.next();
            textView.setVisibility(VISIBLE);
        }

        iterator = this.images.iterator();

        while (iterator.hasNext()) {
            AppCompatImageView image = (AppCompatImageView) iterator.next();
            image.setVisibility(VISIBLE);
        }

    }

    /**
     * Does the same swap as gaining focus: red crosses go back to neutral and every other icon is
     * kept.
     */
    public final void resetImages() {
        Iterable<AppCompatImageView> imageViews = this.images;

        Iterator<AppCompatImageView> iterator = imageViews.iterator();

        while (iterator.hasNext()) {
            AppCompatImageView image = iterator.next();

            if (Intrinsics.areEqual(image.getDrawable(), this.clearRed)) {
                image.setImageDrawable(this.clear);
            }
        }
    }

    public enum ValidationStatus {
        VALID,
        INVALID,
        NOT_VALIDATED;

        private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
        public static final PasswordRequirements.ValidationStatus.Companion Companion = new PasswordRequirements.ValidationStatus.Companion();

        public static EnumEntries getEntries() {
            return ENTRIES;
        }

        /**
         * Maps true to VALID and false to INVALID, so NOT_VALIDATED is never produced here and
         * must be passed explicitly.
         */
        public static final PasswordRequirements.ValidationStatus fromBool(boolean bool) {
            return PasswordRequirements.ValidationStatus.Companion.fromBool(bool);
        }

        public static final class Companion {
            private Companion() {
            }

            public final PasswordRequirements.ValidationStatus fromBool(boolean value) {
                return value ? PasswordRequirements.ValidationStatus.VALID : PasswordRequirements.ValidationStatus.INVALID;
            }
        }
    }
}
