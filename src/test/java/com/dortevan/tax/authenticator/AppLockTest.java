/*
 * Robolectric tests of the app lock on a device whose keyguard reports a secure screen lock, with
 * a local multifactor server started before and closed after each test. The lock is turned on or
 * off from Settings, asked for when approving a request, when leaving the lock screen, and when
 * another app requests a code. answerPin stands in for the device-credential screen by finding its
 * launch and feeding back a result. Fingerprint tests drive the biometric prompt through
 * ShadowBiometricPrompt. Lock state is read and set on the application itself.
 */
package com.dortevan.tax.authenticator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.biometrics.BiometricPrompt;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dortevan.tax.authenticator.biometrics.BiometricsPinActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mfa.MultifactorServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadow.api.Shadow;

/**
 * The app lock. The device has a screen-lock PIN (and, where a test says so, a fingerprint
 * sensor); the run answers the device-credential screen and the biometric prompt as the device would.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLockTest {
    /**
     * The application is cast to AuthenticatorApplication to read and set the lock state and the
     * lock timer.
     */
    private final AuthenticatorApplication application = (AuthenticatorApplication) RuntimeEnvironment.getApplication();
    private MultifactorServer server;

    @Before
    public void setUp() throws Exception {
        server = TestRun.startServer();
        KeyguardManager keyguard = application.getSystemService(KeyguardManager.class);
        // Both the keyguard and the device report as secure, so the app can ask for the device
        // credential.
        shadowOf(keyguard).setIsKeyguardSecure(true);
        shadowOf(keyguard).setIsDeviceSecure(true);
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    @Test
    public void lockTurnedOnInSettingsGuardsAnApproval() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Turning the switch on starts the device-credential screen; only an OK answer turns the
        // lock on.
        settings.findViewById(R.id.settingsPinBiometricsSwitch).performClick();
        answerPin(settings, Activity.RESULT_OK);
        assertTrue(application.isLocked(application));

        // An enrolled account and a stored request give ApproveActivity a request to approve.
        new AccountAccessor(application).addAccount(new OtpUri(server.enrol("user-1", "Example", "user1@example.com")));
        RequestInfo request = new RequestInfo();
        request.request = server.createRequest("user-1", "Portal", "User One");
        request.account = "user-1";
        request.product = "Portal";
        new RequestStore(application).add(request);
        application.debugInvalidateTimer(application); // the lock timer has run out
        // Notifier builds the same intent a notification would use to open the approval screen.
        Activity approve = Robolectric.buildActivity(ApproveActivity.class, new Notifier(application).buildApproveIntent(request)).setup().get();
        // With the lock on and its timer run out, accepting starts BiometricsPinActivity instead
        // of approving.
        approve.findViewById(R.id.acceptButton).performClick();

        Intent pinIntent = shadowOf(approve).getNextStartedActivity();
        assertEquals(BiometricsPinActivity.class.getName(), pinIntent.getComponent().getClassName());
        Activity pin = Robolectric.buildActivity(BiometricsPinActivity.class, pinIntent).setup().get();
        // The 300 ms of looper time lets the lock screen ask for the credential before answerPin
        // looks for it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        answerPin(pin, Activity.RESULT_OK);
        // After the unlock the lock screen restarts ApproveActivity marked authenticated, carrying
        // the same request.
        Intent next = shadowOf(pin).getNextStartedActivity();
        assertEquals(ApproveActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra(BiometricsPinActivity.IS_AUTHENTICATED, false));
        assertEquals(request.request, RequestInfo.fromIntent(next).request);
    }

    @Test
    public void lockTurnedOnBehindThePinScreenShowsTheSwitchOn() {
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        CompoundButton lockSwitch = controller.get().findViewById(R.id.settingsPinBiometricsSwitch);
        lockSwitch.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Stopping and restarting Settings mirrors the credential screen covering it; the switch
        // must still show checked after resume.
        controller.pause().stop().restart(); // the device-credential screen covers Settings, then closes
        answerPin(controller.get(), Activity.RESULT_OK);
        controller.resume();
        assertTrue(application.isLocked(application));
        assertTrue(lockSwitch.isChecked());
    }

    @Test
    public void turningTheLockOffAsksForTheFingerprintAndAFailedPromptShowsItsMessage() {
        // A detected sensor and the biometric permission make the app use the biometric prompt.
        withFingerprintSensor();
        application.setLock(application, true);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        CompoundButton lockSwitch = settings.findViewById(R.id.settingsPinBiometricsSwitch);
        assertEquals(settings.getString(R.string.settings_use_pin_biometrics), lockSwitch.getText().toString());

        // Turning the lock off asks for the fingerprint; a lockout error shows its message and
        // leaves the lock on.
        lockSwitch.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT, "Locked out");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(settings.getString(R.string.biometrics_error_lockout), dialogMessage());
        assertTrue(lockSwitch.isChecked());
        assertTrue(application.isLocked(application));

        // A second try that succeeds turns the lock off.
        lockSwitch.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(application.isLocked(application));
    }

    @Test
    public void aRefusedPromptOffersThePinAndARefusedPinShowsItsMessage() {
        withFingerprintSensor();
        Activity pin = lockScreenFor(new Intent(application, StartActivity.class));
        // Cancelling the prompt falls back to the device credential; cancelling that shows
        // error_authenticating.
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED, "Cancelled");
        answerPin(pin, Activity.RESULT_CANCELED);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(pin.getString(R.string.error_authenticating), dialogMessage());
        // The dialog's positive button asks for the credential again; an OK answer starts the
        // intent the lock screen was guarding.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        answerPin(pin, Activity.RESULT_OK);
        assertEquals(StartActivity.class.getName(), shadowOf(pin).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backOnTheLockScreenRestrictsAccess() {
        application.setLock(application, true);
        Intent intent = new Intent(application, BiometricsPinActivity.class).putExtra(BiometricsPinActivity.START_INTENT, new Intent(application, StartActivity.class));
        Activity pin = Robolectric.buildActivity(BiometricsPinActivity.class, intent).setup().get();
        // Back asks for confirmation; confirming starts AccountAtRiskActivity with the
        // restricted-access title and PIN message.
        pin.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent restricted = shadowOf(pin).getNextStartedActivity();
        Activity atRisk = Robolectric.buildActivity(AccountAtRiskActivity.class, restricted).setup().get();
        assertEquals(atRisk.getString(R.string.access_restricted_title), text(atRisk, R.id.account_at_risk_title));
        assertEquals(atRisk.getString(R.string.access_restricted_message_pin), text(atRisk, R.id.account_at_risk_message));
        // Its close button finishes the screen.
        atRisk.findViewById(R.id.account_at_risk_close).performClick();
        assertTrue(atRisk.isFinishing());
    }

    @Test
    public void aCodeForAnotherAppWaitsForTheUnlockThenFollowsTheTimer() throws Exception {
        OtpUri account = new OtpUri(server.enrol("user-2", "Example", "user2@example.com"));
        new AccountAccessor(application).addAccount(account);
        application.setLock(application, true);
        // The broadcast asks for a code for user-2 on behalf of com.example.client, as another app
        // would.
        Intent ask = new Intent(AutoAuthBroadcastReceiver.INTENT_FILTER_AUTHENTICATOR)
                .putStringArrayListExtra(AutoAuthBroadcastReceiver.FACTOR_ID, new ArrayList<>(Collections.singletonList("user-2")))
                .putExtra(AutoAuthBroadcastReceiver.PACKAGE_NAME, "com.example.client")
                .putExtra(AutoAuthBroadcastReceiver.OTP_ATTEMPT, 1);
        application.sendBroadcast(ask);
        shadowOf(Looper.getMainLooper()).idle();

        // With the lock on, the request first starts the lock screen from the application context.
        Intent pinIntent = shadowOf(application).getNextStartedActivity();
        assertEquals(BiometricsPinActivity.class.getName(), pinIntent.getComponent().getClassName());
        Activity pin = Robolectric.buildActivity(BiometricsPinActivity.class, pinIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        answerPin(pin, Activity.RESULT_OK);
        // After the unlock one code is sent back; it equals generatePassword(0), a zero clock
        // difference.
        assertEquals(account.generatePassword(0), awaitCodes(1).get(0));
        // Clearing started activities lets the last assertion see only starts caused by the second
        // request.
        shadowOf(application).clearNextStartedActivities();

        application.sendBroadcast(ask);
        // A second request while the unlock is still fresh sends another code and starts no lock
        // screen.
        assertEquals(2, awaitCodes(2).size());
        assertNull(shadowOf(application).getNextStartedActivity());
    }

    /** BiometricsPinActivity started for startIntent, its prompt shown. */
    private Activity lockScreenFor(Intent startIntent) {
        Intent intent = new Intent(application, BiometricsPinActivity.class).putExtra(BiometricsPinActivity.START_INTENT, startIntent);
        Activity pin = Robolectric.buildActivity(BiometricsPinActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return pin;
    }

    private void withFingerprintSensor() {
        // ShadowFingerprintManager reports hardware, and USE_BIOMETRIC is granted, so the app
        // treats the device as having a fingerprint sensor.
        ShadowFingerprintManager sensor = Shadow.extract(application.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        shadowOf(application).grantPermissions(Manifest.permission.USE_BIOMETRIC);
    }

    /** The codes handed back to the other app so far, waiting (ten seconds at most) for count of them. */
    private List<String> awaitCodes(int count) throws InterruptedException {
        List<String> codes = new ArrayList<>();
        // At most 200 rounds of idle plus a 50 ms sleep, about ten seconds; each round recounts
        // every broadcast sent so far, so count is a total, not new codes.
        for (int i = 0; i < 200 && codes.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            codes.clear();
            for (Intent sent : shadowOf(application).getBroadcastIntents()) {
                // Only broadcasts with the INTENT_FILTER_ONVIO action carry codes back to the
                // other app.
                if (AutoAuthBroadcastReceiver.INTENT_FILTER_ONVIO.equals(sent.getAction())) {
                    codes.add(sent.getStringExtra(AutoAuthBroadcastReceiver.OTP_CODE));
                }
            }
        }
        return codes;
    }

    private static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The device-credential screen the app started answers with resultCode. */
    private static void answerPin(Activity activity, int resultCode) {
        // Idling first lets the app launch the credential screen before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Intent credential = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The launch must be the keyguard's confirm-device-credential action, or the test fails
        // here.
        assertEquals(KeyguardManager.ACTION_CONFIRM_DEVICE_CREDENTIAL, credential.getAction());
        shadowOf(activity).receiveResult(credential, resultCode, null);
        // Idling again lets the app handle the result before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
