/*
 * Drives the Show dialog helper, the password widgets, LoadingButton, an embedded dialog fragment
 * and the analytics provider inside a Robolectric activity created fresh for each test. Dialogs
 * are found through ShadowDialog's latest dialog. Clicks and cancels are followed by idling the
 * main looper, so the callbacks and dismissals posted there run before the assertions. Show holds
 * one dialog at a time: the tests check that an alert arriving while another dialog shows is
 * dropped, and that OK, cancel or back frees the slot for the next call.
 */
package com.dortevan.cs.baseui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.dortevan.tax.authenticator.AnalyticsTest;
import com.dortevan.tax.authenticator.AttributionFragment;
import com.dortevan.tax.authenticator.R;
import com.dortevan.tax.authenticator.ViewIds;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import telnevik.endpoint.AnalyticsEndpoint;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The dialogs of Show (alert, input, progress on TRProgress), the password widgets and
 * LoadingButton, as the screens use them.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseUiTest {
    private AppCompatActivity activity;
    private Show show;

    @Before
    public void setUp() {
        // setup drives the activity through create, start and resume, so dialogs can attach to a
        // visible window.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        show = new Show(activity);
    }

    private static AlertDialog latestAlert() {
        // The cast holds only after a Show call that produces an AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void alertShowsOneDialogAtATimeAndOkFreesTheSlot() {
        List<Integer> clicks = new ArrayList<>();
        // The second alert arrives while the first is showing. It is dropped rather than queued,
        // since nothing is showing after OK and the next dialog seen is "third".
        show.alert(null, "first", (dialog, which) -> clicks.add(which));
        show.alert("second");

        assertEquals("first", ((TextView) latestAlert().findViewById(android.R.id.message)).getText().toString());
        // Idling runs the click listener and the dismissal posted to the main looper.
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The listener receives BUTTON_POSITIVE as which.
        assertEquals(Arrays.asList(DialogInterface.BUTTON_POSITIVE), clicks);
        assertFalse(show.isShowing());
        show.alert("third");
        assertEquals("third", ((TextView) latestAlert().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void inputSelectsTheNameAndHandsBackTheTypedText() {
        List<String> entered = new ArrayList<>();
        show.input("Rename", "report.pdf", "Name", entered::add);
        EditText input = (EditText) ((ViewGroup) latestAlert().findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);

        // The selection from 0 to 6 covers "report", the name before its extension.
        assertEquals(0, input.getSelectionStart());
        assertEquals(6, input.getSelectionEnd());
        input.setText("");
        // An empty field disables OK.
        assertFalse(latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        input.setText("notes.txt");
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The callback receives the typed text, extension included.
        assertEquals(Arrays.asList("notes.txt"), entered);
    }

    @Test
    public void progressShowsOnTRProgressAndClosesOnCancelOrBack() {
        show.progress("Pairing");
        Dialog progress = ShadowDialog.getLatestDialog();

        assertTrue(progress instanceof TRProgress);
        assertTrue(progress.isShowing());
        assertEquals("Pairing", ((TextView) progress.findViewById(ViewIds.tr_progress_dialog_message)).getText().toString());
        // An alert during progress is ignored, so the latest dialog is still the progress one.
        show.alert("blocked while progress shows");
        assertSame(progress, ShadowDialog.getLatestDialog());
        show.cancel();
        assertFalse(progress.isShowing());

        List<String> cancelled = new ArrayList<>();
        show.progress("Loading", () -> cancelled.add("cancelled"));
        // Cancelling the dialog, as the back key does, runs the cancel callback and frees Show's
        // slot.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("cancelled"), cancelled);
        assertFalse(show.isShowing());
    }

    @Test
    public void passwordRulesMarkEachRequirement() {
        PasswordTextInputLayout layout = new PasswordTextInputLayout(activity);
        PasswordEditText editText = new PasswordEditText(layout.getContext());
        layout.addView(editText);
        // The padded input fails and the eight-character "abcd1234" passes.
        editText.setText("  abc1234  ");
        assertFalse(layout.validate());
        editText.setText("abcd1234");
        assertTrue(layout.validate());

        PasswordRequirements requirements = new PasswordRequirements(activity);
        AppCompatImageView length = new AppCompatImageView(activity);
        AppCompatImageView match = new AppCompatImageView(activity);
        requirements.addView(length);
        requirements.addView(match);
        // Statuses map to the child image views by position: VALID shows the check drawable and
        // INVALID the clear one.
        requirements.changeImages(Arrays.asList(PasswordRequirements.ValidationStatus.VALID, PasswordRequirements.ValidationStatus.INVALID));
        assertSame(requirements.getCheck(), length.getDrawable());
        assertSame(requirements.getClear(), match.getDrawable());

        requirements.changeImages(Arrays.asList(PasswordRequirements.ValidationStatus.INVALID, PasswordRequirements.ValidationStatus.NOT_VALIDATED));
        // Before focus, INVALID shows neither drawable and NOT_VALIDATED clears the image to null;
        // once focused, INVALID shows clear.
        assertFalse(requirements.getClear() == length.getDrawable() || requirements.getCheck() == length.getDrawable());
        assertNull(match.getDrawable());
        requirements.changeFocus(true);
        assertSame(requirements.getClear(), length.getDrawable());
    }

    @Test
    public void loadingButtonLoadsOnTapThenShowsItsResult() {
        // The test expects the button to return to normal one second after an error, the animation
        // duration given here.
        LoadingButton button = new LoadingButton(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.mlb_setNormalAfterError, "true")
                .addAttribute(R.attr.mlb_animationDuration, "1000").build());
        activity.setContentView(button);
        List<String> taps = new ArrayList<>();
        button.setLoadingButtonClickListener(() -> taps.add("tap"));
        View label = button.findViewById(ViewIds.loading_button_label);
        View loader = button.findViewById(ViewIds.loading_button_progress);

        button.performClick();
        // A second tap while loading is ignored, so the listener runs once.
        button.performClick();
        assertEquals(Arrays.asList("tap"), taps);
        assertEquals(View.VISIBLE, loader.getVisibility());
        assertEquals(View.INVISIBLE, label.getVisibility());

        // The error state hides the loader and keeps the label hidden until the duration passes.
        button.showErrorButton();
        assertEquals(View.GONE, loader.getVisibility());
        assertEquals(View.INVISIBLE, label.getVisibility());
        // Advancing the main looper's clock by one second ends the error state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, label.getVisibility());
    }

    @Test
    public void aModalDialogFragmentAlsoShowsEmbeddedInALayout() {
        FrameLayout container = new FrameLayout(activity);
        container.setId(View.generateViewId());
        activity.setContentView(container);
        AttributionFragment modal = AttributionFragment.newInstance("Licences", "attributions");
        // commitNow adds the fragment into the container synchronously, so its view is a child of
        // the layout rather than a dialog window.
        activity.getSupportFragmentManager().beginTransaction().add(container.getId(), modal).commitNow();

        assertSame(container, modal.getView().getParent());
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void analyticsTracksAgainWhenASessionStartsAfterAStop() throws Exception {
        // A local endpoint on port 8089 collects uploads and is closed by try-with-resources even
        // when an assertion fails.
        try (AnalyticsEndpoint endpoint = AnalyticsEndpoint.start(8089)) {
            AnalyticsProvider analytics = new AnalyticsProvider(RuntimeEnvironment.getApplication(), "token-1");
            analytics.startSession();
            analytics.stopSession();
            analytics.startSession();
            // An event tracked after a stop and a restart must still be uploaded.
            analytics.trackEvent("Tracked after a restart");

            String bodies = AnalyticsTest.uploadsUntil(endpoint, "Tracked after a restart");
            // The received bodies double as the failure message when the event is missing.
            assertTrue(bodies, bodies.contains("Tracked after a restart"));
        }
    }
}
