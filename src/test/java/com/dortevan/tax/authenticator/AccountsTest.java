/*
 * Robolectric tests that drive the authenticator's screens against a local multifactor server,
 * which is started before each test and closed after it. They cover scanning or being handed an
 * enrolment URI, the success and failure screens that follow registration, and the account list's
 * live codes, copy and delete. They also cover clock-difference sync and how delivery tokens reach
 * each factor. Tests share the application's storage, read through AccountAccessor, AppPreferences
 * and the default shared preferences. The helpers scan and row do the scanner round trip and look
 * up views in list rows.
 */
package com.dortevan.tax.authenticator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.client.android.Intents;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;

import mfa.MultifactorServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/** Accounts and codes, against the multifactor server on this machine. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class AccountsTest {
    /**
     * The Robolectric application whose storage AccountAccessor and AppPreferences read and write,
     * so assertions see what the screens stored.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A new server per test, assigned in setUp and closed in tearDown, so enrolments and refusal
     * or clock settings never carry over between tests.
     */
    private MultifactorServer server;

    @Before
    public void setUp() throws Exception {
        server = TestRun.startServer();
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    /**
     * Registers a camera with the given id and facing side in the shadow camera list, so code that
     * counts or picks cameras finds it.
     */
    private static void addCamera(int id, int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        ShadowCamera.addCameraInfo(id, info);
    }

    /** First-run screen, scan button, the scanner opens; the camera (host) returns the QR text. */
    private StartActivity scan(String qrText) {
        // The device reports a back camera before the first-run screen is built.
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        activity.findViewById(ViewIds.scan_button).performClick();
        // The scan button is expected to launch CustomScannerActivity for a result; feeding qrText
        // back under Intents.Scan.RESULT stands in for the scanner reading a code.
        Intent scanner = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CustomScannerActivity.class.getName(), scanner.getComponent().getClassName());
        shadowOf(activity).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, qrText));
        return activity;
    }

    /**
     * Looks up a view inside the index-th child of the account list, so the list must already be
     * laid out; an index past the shown rows makes getChildAt return null and this throw
     * NullPointerException.
     */
    private static TextView row(StartActivity activity, int index, int id) {
        RecyclerView list = activity.findViewById(ViewIds.account_list);
        return list.getChildAt(index).findViewById(id);
    }

    @Test
    public void scannedAccountIsStoredRegisteredAndPaired() throws Exception {
        // server.enrol returns the enrolment text that the scanner hands back, as a real QR code
        // would.
        StartActivity activity = scan(server.enrol("ann-1", "Example", "ann@example.com"));
        // Registration completing is seen as RegistrationSuccessActivity being started; the server
        // then holds the factor and the account is stored under its label.
        TestRun.waitForStart(RegistrationSuccessActivity.class);
        assertNotNull(server.factor("ann-1"));
        assertEquals("ann@example.com", new AccountAccessor(app).findAccountById("ann-1").getLabel());
    }

    @Test
    public void badCodeShowsErrorWhichRescans() throws Exception {
        // A URI whose secret parameter is empty is rejected: the start screen launches
        // ErrorActivity for a result and stores nothing.
        StartActivity activity = scan("otpauth://totp/Example:ann?secret=&a=ann-1");
        Intent error = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ErrorActivity.class.getName(), error.getComponent().getClassName());
        Activity errorScreen = Robolectric.buildActivity(ErrorActivity.class, error).setup().get();
        // The error screen's scan button only finishes it; the rescan comes from the start screen
        // once it receives the cancelled result.
        errorScreen.findViewById(ViewIds.scanButton).performClick();
        assertTrue(errorScreen.isFinishing());
        // Delivering RESULT_CANCELED to the start screen is what makes it launch the scanner
        // again.
        shadowOf(activity).receiveResult(error, Activity.RESULT_CANCELED, null);
        assertEquals(CustomScannerActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertTrue(new AccountAccessor(app).getAccounts().isEmpty());
    }

    @Test
    public void refusedRegistrationShowsTheCodeToTypeByHand() throws Exception {
        // With registrations refused, the account is still stored locally, and the failure screen
        // shows its current code so it can be typed by hand.
        server.setRefuseRegistrations(true);
        StartActivity activity = scan(server.enrol("ann-1", "Example", "ann@example.com"));
        Intent failure = TestRun.waitForStart(FailureActivity.class);
        Activity failureScreen = Robolectric.buildActivity(FailureActivity.class, failure).setup().get();
        OtpUri account = new AccountAccessor(app).findAccountById("ann-1");
        // The expected code uses the same stored clock difference as the app, so both sides
        // compute for the same period.
        assertEquals(account.generatePassword(AppPreferences.get(app).getTotpDifference()),
                ((TextView) failureScreen.findViewById(ViewIds.failure_code)).getText().toString());
        assertEquals(app.getString(StringResources.failure_register),
                ((TextView) failureScreen.findViewById(ViewIds.failure_description_text)).getText().toString());
    }

    @Test
    public void theFailureScreensCountdownStopsWhenItIsLeft() throws Exception {
        TestRun.registered(server, "ann-1");
        // Without paused frames the countdown animator could finish at once and look stopped for
        // the wrong reason.
        ShadowChoreographer.setPaused(true); // frames wait for the clock, so the countdowns keep running
        Intent failure = new Intent(app, FailureActivity.class)
                .putExtra(FailureActivity.FAILURE_TYPE, FailureActivity.FAILURE_REGISTER).putExtra(FailureActivity.ACCOUNT_ID, "ann-1");
        ActivityController<FailureActivity> failureScreen = Robolectric.buildActivity(FailureActivity.class, failure).setup();
        // The screen's animation field is read by reflection, once before and once after the
        // pause-resume cycle.
        Field animation = FailureActivity.class.getDeclaredField("animation");
        animation.setAccessible(true);
        ValueAnimator firstCountdown = (ValueAnimator) animation.get(failureScreen.get());
        // Leaving and returning must stop the first countdown and start a new animator in its
        // place, which the two assertions tell apart by identity.
        failureScreen.pause().resume();
        assertFalse(firstCountdown.isRunning());
        assertTrue(((ValueAnimator) animation.get(failureScreen.get())).isRunning());
    }

    @Test
    public void scannerOffersTorchAndSwitchCamera() throws Exception {
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        // A second, front camera is what makes the switch-camera item visible.
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);
        // The flash feature and camera permission let the scanner offer the torch items.
        shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.camera.flash", true);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // onScan is called directly with a null view, so the handler must not depend on its view
        // argument.
        start.onScan(null);
        Intent scanner = shadowOf(start).getNextStartedActivityForResult().intent;
        CustomScannerActivity activity = Robolectric.buildActivity(CustomScannerActivity.class, scanner).setup().get();
        // Idling the main looper lets the scanner build its toolbar menu before items are
        // inspected.
        shadowOf(Looper.getMainLooper()).idle();
        Menu menu = ((Toolbar) activity.findViewById(ViewIds.toolbar)).getMenu();
        assertTrue(menu.findItem(ViewIds.toggleCamera).isVisible());
        assertTrue(menu.findItem(ViewIds.flashOff).isVisible());
        // Selecting flashOff swaps the pair: flashOn becomes visible and flashOff is hidden.
        activity.onOptionsItemSelected(menu.findItem(ViewIds.flashOff));
        assertTrue(menu.findItem(ViewIds.flashOn).isVisible());
        assertFalse(menu.findItem(ViewIds.flashOff).isVisible());
    }

    @Test
    public void pairingHandsSuccessBackToTheCallingApp() throws Exception {
        // The caller package is installed so the app has somewhere to hand the result back.
        TestRun.installCaller();
        // Handing the URI in through mfa_uri skips the scanner; mfa_package_extra names the app
        // that receives the outcome.
        Intent intent = new Intent(app, StartActivity.class)
                .putExtra("mfa_uri", server.enrol("ann-1", "Example", "ann@example.com"))
                .putExtra("mfa_package_extra", TestRun.CALLER).putExtra("mfa_is_login", true);
        StartActivity activity = Robolectric.buildActivity(StartActivity.class, intent).setup().get();
        Intent success = TestRun.waitForStart(RegistrationSuccessActivity.class);
        Activity successScreen = Robolectric.buildActivity(RegistrationSuccessActivity.class, success).setup().get();
        // On the success screen, scan_button is what sends control back to the caller instead of
        // rescanning.
        successScreen.findViewById(ViewIds.scan_button).performClick();
        Intent back = shadowOf(successScreen).getNextStartedActivity();
        assertEquals(TestRun.CALLER, back.getComponent().getPackageName());
        // Success is reported as 1; the default 0 would mean the extra was missing.
        assertEquals(1, back.getIntExtra("authenticator_mfa_extra", 0));
        assertNotNull(server.factor("ann-1"));
    }

    @Test
    public void pairingFailureHandsFailureBack() throws Exception {
        TestRun.installCaller();
        server.setRefuseRegistrations(true);
        Intent intent = new Intent(app, StartActivity.class)
                .putExtra("mfa_uri", server.enrol("ann-1", "Example", "ann@example.com"))
                .putExtra("mfa_package_extra", TestRun.CALLER);
        StartActivity activity = Robolectric.buildActivity(StartActivity.class, intent).setup().get();
        // A refused registration still opens the failure screen, whose scan button returns to the
        // caller with -1.
        Intent failure = TestRun.waitForStart(FailureActivity.class);
        Activity failureScreen = Robolectric.buildActivity(FailureActivity.class, failure).setup().get();
        failureScreen.findViewById(ViewIds.scanButton).performClick();
        Intent back = shadowOf(failureScreen).getNextStartedActivity();
        assertEquals(TestRun.CALLER, back.getComponent().getPackageName());
        assertEquals(-1, back.getIntExtra("authenticator_mfa_extra", 0));
    }

    @Test
    public void listShowsLiveCodesRefreshedEachPeriod() throws Exception {
        // TestRun.registered returns the stored account, used here to compute the expected codes.
        OtpUri ann = TestRun.registered(server, "ann-1");
        OtpUri bob = TestRun.registered(server, "bob-1");
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // A last update time of -1 means the server clock has not been fetched yet, so codes
        // before that could use a stale difference.
        TestRun.waitFor("clock sync", () -> AppPreferences.get(app).getLastTimeUpdate() != -1);
        // Running the clock 1100 ms lets the list's timer tick at least once and bind its rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        long difference = AppPreferences.get(app).getTotpDifference();
        // Rows follow registration order: ann first, bob second.
        assertEquals("ann-1@example.com", row(activity, 0, ViewIds.userName).getText().toString());
        assertEquals(ann.generatePassword(difference), row(activity, 0, ViewIds.oneTimePassword).getText().toString());
        assertEquals(bob.generatePassword(difference), row(activity, 1, ViewIds.oneTimePassword).getText().toString());
        // The countdown text must read between 00:00 and 00:39.
        assertTrue(((TextView) activity.findViewById(ViewIds.progressText)).getText().toString()
                .matches("Codes refresh in 00:[0-3]\\d"));
        // The next period: the timer's tick rebinds every row.
        AppPreferences.get(app).setTotpDifference(difference + 30_000);
        // Adding 30 000 ms to the stored difference moves the app's clock 30 seconds forward, into
        // the next period; the expected code is computed with the same shifted value.
        String next = bob.generatePassword(difference + 30_000);
        // Polls in 300 ms steps of the looper clock until the next timer tick has rebound bob's
        // row with the new code.
        TestRun.waitFor("the next period's code", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return next.equals(row(activity, 1, ViewIds.oneTimePassword).getText().toString());
        });
    }

    @Test
    public void tapCopiesTheCode() throws Exception {
        OtpUri ann = TestRun.registered(server, "ann-1");
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Idling lets the list lay out its rows before the shown code is read.
        shadowOf(Looper.getMainLooper()).idle();
        String shown = row(activity, 0, ViewIds.oneTimePassword).getText().toString();
        ((View) row(activity, 0, ViewIds.oneTimePassword).getParent()).performClick();
        // Idling runs the click's work: the clipboard write and the copied-to-clipboard message.
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text must equal the text on screen, and that in turn the code computed from
        // the stored clock difference.
        assertEquals(shown, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(ann.generatePassword(AppPreferences.get(app).getTotpDifference()), shown);
        assertTrue(TestRun.hasText(activity.findViewById(android.R.id.content), app.getString(StringResources.copied_to_clipboard)));
    }

    @Test
    public void longPressDeletesOnTheServerAndHere() throws Exception {
        TestRun.registered(server, "ann-1");
        TestRun.registered(server, "bob-1");
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((View) row(activity, 0, ViewIds.userName).getParent()).performLongClick();
        // A long press opens a platform AlertDialog menu whose first item leads to an appcompat
        // confirmation dialog; its positive button deletes.
        android.app.AlertDialog menu = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(menu).clickOnItem(0);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Unregistration is seen as the server clearing the factor's address, which String.valueOf
        // renders as a quoted empty string.
        TestRun.waitFor("unregistration", () -> "\"\"".equals(String.valueOf(server.factor("ann-1").get("address"))));
        assertNull(new AccountAccessor(app).findAccountById("ann-1"));
        // Only bob's row remains in the adapter after ann is removed.
        assertEquals(1, ((RecyclerView) activity.findViewById(ViewIds.account_list)).getAdapter().getItemCount());
    }

    @Test
    public void removingAnAccountKeptInTheOlderStoreRemovesIt() throws Exception {
        // The account is written only to the older store, a string set under account_uris in
        // default shared preferences; commit writes it before removeAccount reads.
        OtpUri ann = new OtpUri(server.enrol("ann-1", "Example", "ann@example.com"));
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putStringSet("account_uris", Collections.singleton(ann.getUri().toString())).commit();
        new AccountAccessor(app).removeAccount(ann);
        // A fresh accessor must no longer find the account there.
        assertNull(new AccountAccessor(app).findAccountById("ann-1"));
    }

    @Test
    public void clockDifferenceComesFromTheServer() throws Exception {
        // The server's clock runs 90 000 ms ahead; after sync the stored difference must match
        // within 2000 ms.
        server.setClockOffset(90_000);
        Robolectric.buildActivity(StartActivity.class).setup();
        TestRun.waitFor("clock sync", () -> AppPreferences.get(app).getLastTimeUpdate() != -1);
        assertEquals(90_000, AppPreferences.get(app).getTotpDifference(), 2000);
    }

    @Test
    public void startUpdatesEveryFactorWithTheStoredToken() throws Exception {
        TestRun.registered(server, "ann-1");
        // A delivery token already stored under PREF_DELIVERY_TOKEN is sent to each registered
        // factor when the start screen opens.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(TokenHandler.PREF_DELIVERY_TOKEN, "token-1").apply();
        Robolectric.buildActivity(StartActivity.class).setup();
        TestRun.waitFor("the stored token", () -> "\"token-1\"".equals(String.valueOf(server.factor("ann-1").get("address"))));
    }

    @Test
    public void newDeliveryTokenReachesEveryFactorAndDropsGoneOnes() throws Exception {
        TestRun.registered(server, "ann-1");
        TestRun.registered(server, "bob-1");
        // markGone makes the server report bob's factor as gone, so a token update must remove
        // that account locally while ann gets the new address.
        server.markGone("bob-1");
        Robolectric.setupService(MessagingService.class).onNewToken("token-2");
        TestRun.waitFor("new address", () -> "\"token-2\"".equals(String.valueOf(server.factor("ann-1").get("address"))));
        TestRun.waitFor("gone account removed", () -> new AccountAccessor(app).findAccountById("bob-1") == null);
    }

    @Test
    public void aTokenThatComesBeforeAnyAccountIsRegisteredWithTheNextOne() throws Exception {
        // A token received while no account exists must be kept and sent with the next
        // registration.
        Robolectric.setupService(MessagingService.class).onNewToken("token-3");
        TestRun.registered(server, "ann-1");
        assertEquals("\"token-3\"", String.valueOf(server.factor("ann-1").get("address")));
    }
}
