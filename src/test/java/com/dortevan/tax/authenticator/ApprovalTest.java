/*
 * Runs login approval end to end under Robolectric against a multifactor server on this machine,
 * which each test starts fresh with the account "ann-1" registered. Requests reach the app as FCM
 * messages handed to MessagingService, or through the app's own polling. Each test checks what
 * follows: the stored request, the posted notification, the screens started, analytics uploads or
 * the status the server records. The helpers push, inBackground, openApprove and askForCode build
 * these inputs. Much of the app's work finishes after the call that starts it, so tests idle the
 * main looper or poll with TestRun.waitFor and TestRun.waitForStart.
 */
package com.dortevan.tax.authenticator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import androidx.appcompat.app.AlertDialog;

import com.dortevan.tax.authenticator.biometrics.BiometricsPinActivity;
import com.google.firebase.messaging.RemoteMessage;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mfa.MultifactorServer;

import telnevik.endpoint.AnalyticsEndpoint;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Login approval, against the multifactor server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class ApprovalTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The notification manager's Robolectric shadow records posted notifications, which posted()
     * reads back.
     */
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    private MultifactorServer server;

    @Before
    public void setUp() throws Exception {
        // A new server for every test keeps request ids and statuses from leaking between tests.
        server = TestRun.startServer();
        // The account id must match the "accountId" that push sends, or the app finds no account
        // for the request.
        TestRun.registered(server, "ann-1");
    }

    @After
    public void tearDown() throws Exception {
        // Closes the server that setUp started, so the next test's server starts with no requests.
        server.close();
    }

    /** The push service (host) delivers the site's request as FCM would. */
    private void push(String typeOfRequest, String requestId) {
        // The tests use type "1" for a new request and "2" for one that follows for the same
        // request id and clears it. "google.sent_time" is FCM's send-timestamp key, set here to
        // the current time.
        Robolectric.setupService(MessagingService.class).onMessageReceived(new RemoteMessage.Builder("mfa")
                .addData("typeOfRequest", typeOfRequest).addData("requestId", requestId)
                .addData("accountId", "ann-1").addData("productName", "Example App").addData("humanName", "Ann")
                .addData("google.sent_time", String.valueOf(System.currentTimeMillis())).build());
    }

    /** The app's process as the device reports it when no screen of it is shown. */
    private static void inBackground() {
        // The device reports this process alone, at cached importance, so the app sees none of its
        // screens in front.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.pid = Process.myPid();
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        ActivityManager activityManager = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(activityManager).setProcesses(Collections.singletonList(process));
    }

    /** A pushed request's screen, opened as the notification opens it. */
    private ApproveActivity openApprove(String requestId) throws Exception {
        // Only type "1" pushes are made here; the screen is then built from the intent the app
        // itself started.
        push("1", requestId);
        Intent approve = TestRun.waitForStart(ApproveActivity.class);
        return Robolectric.buildActivity(ApproveActivity.class, approve).setup().get();
    }

    private List<Notification> posted() {
        // All notifications the shadow still holds; cancelled ones are gone from this list.
        return shadowOf(notifications).getAllNotifications();
    }

    @Test
    public void pushedRequestIsStoredNotifiedOpenedAndCancelled() throws Exception {
        // The server issues the request id, so the pushed request matches one the server knows.
        String id = server.createRequest("ann-1", "Example App", "Ann");
        push("1", id);
        assertEquals("ann-1@example.com", new RequestStore(app).findByRequest(id).username);
        // Action 0 is reject and action 1 is accept; later tests rely on this order.
        Notification notification = posted().get(0);
        assertEquals(app.getString(StringResources.notification_reject), notification.actions[0].title.toString());
        assertEquals(app.getString(StringResources.notification_accept), notification.actions[1].title.toString());
        Intent approve = TestRun.waitForStart(ApproveActivity.class);
        assertEquals(id, RequestInfo.fromIntent(approve).request);
        ApproveActivity activity = Robolectric.buildActivity(ApproveActivity.class, approve).setup().get();
        // A type "2" push for the open request must clear the store, cancel the notification and
        // close the screen.
        push("2", id);
        // Idling runs work that was posted to the main looper by the push handling.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(new RequestStore(app).findByRequest(id));
        assertTrue(posted().isEmpty());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void openAppPollsRequestsAndReopensTheLatest() throws Exception {
        // With the home screen resumed, the app polls the server itself; no push is sent in this
        // test.
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
        String id = server.createRequest("ann-1", "Example App", "Ann");
        TestRun.waitFor("the poll", () -> {
            // Each check advances the looper's clock by one second, so the delayed poll can come
            // due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return new RequestStore(app).findByRequest(id) != null;
        });
        assertEquals(1, posted().size());
        // Consumes the first start of the approve screen, so the check below sees only a later
        // start.
        TestRun.waitForStart(ApproveActivity.class);
        // Pausing and resuming the home screen is what reopens the latest stored request.
        start.pause().resume();
        TestRun.waitFor("the reopened request", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return shadowOf(app).peekNextStartedActivity() != null;
        });
        assertEquals(id, RequestInfo.fromIntent(TestRun.waitForStart(ApproveActivity.class)).request);
    }

    @Test
    public void approveValidatesOnTheServerAndHandsSuccessBack() throws Exception {
        // The caller app is installed and recorded as the package to return to after approval.
        TestRun.installCaller();
        AppPreferences.get(app).setMfaPackageExtra(TestRun.CALLER);
        String id = server.createRequest("ann-1", "Example App", "Ann");
        ApproveActivity activity = openApprove(id);
        activity.findViewById(ViewIds.acceptButton).performClick();
        // After the accept click, the caller is started with extra "authenticator_mfa_extra" set
        // to 1.
        assertEquals(1, TestRun.waitForStart(TestRun.CALLER).getIntExtra("authenticator_mfa_extra", 0));
        assertEquals("SUCCEEDED", server.requestStatus(id));
        // The success screen starts only after a delay, so the clock is moved one second ahead.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent success = TestRun.waitForStart(ApproveSuccessActivity.class);
        assertTrue(activity.isFinishing());
        // What's new was shown before, so the success screen goes home.
        AppPreferences.get(app).setHasShownWhatsNew(true);
        Robolectric.buildActivity(ApproveSuccessActivity.class, success).setup();
        // Two seconds later the success screen goes on to the home screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestRun.waitForStart(StartActivity.class);
    }

    @Test
    public void rejectedCodeResyncsTheClockAndRetriesOnce() throws Exception {
        String id = server.createRequest("ann-1", "Example App", "Ann");
        ApproveActivity activity = openApprove(id);
        // The screen has been open over a minute, and the server's clock has moved meanwhile.
        server.setClockOffset(90_000);
        AppPreferences.get(app).setLastTimeUpdate(System.currentTimeMillis() - 61_000);
        activity.findViewById(ViewIds.acceptButton).performClick();
        TestRun.waitFor("the retried approval", () -> "SUCCEEDED".equals(server.requestStatus(id)));
        // The resynced difference must land within 2,000 ms of 90,000, that is between 88,000 and
        // 92,000.
        assertEquals(90_000, AppPreferences.get(app).getTotpDifference(), 2000);
        TestRun.waitForStart(ApproveSuccessActivity.class);
    }

    @Test
    public void refusedApprovalShowsFailure() throws Exception {
        ApproveActivity activity = openApprove(server.createRequest("ann-1", "Example App", "Ann"));
        // Once the account is marked gone, the server refuses the approval.
        server.markGone("ann-1");
        activity.findViewById(ViewIds.acceptButton).performClick();
        Intent failure = TestRun.waitForStart(FailureActivity.class);
        // The failure screen is told why through the FAILURE_TYPE extra.
        assertEquals("failToApprove", failure.getStringExtra(FailureActivity.FAILURE_TYPE));
    }

    @Test
    public void refusedApprovalIsTrackedAsFailed() throws Exception {
        // A local analytics endpoint on port 8089 collects uploads and is closed when the try
        // block ends.
        try (AnalyticsEndpoint endpoint = AnalyticsEndpoint.start(8089)) {
            ApproveActivity activity = openApprove(server.createRequest("ann-1", "Example App", "Ann"));
            server.markGone("ann-1");
            activity.findViewById(ViewIds.acceptButton).performClick();
            TestRun.waitForStart(FailureActivity.class);
            // Waits for an upload that contains "410", the status of the refused approval, then
            // checks it names the failure and not a success.
            String uploaded = AnalyticsTest.uploadsUntil(endpoint, "\"410\"");
            assertTrue(uploaded.contains("Approve failed"));
            assertFalse(uploaded.contains("Approve succeeded"));
        }
    }

    @Test
    public void anApprovalAfterTheUnlockWhoseAccountIsGoneCloses() throws Exception {
        String id = server.createRequest("ann-1", "Example App", "Ann");
        push("1", id);
        // The intent is marked as already unlocked by biometrics or PIN and carries the "from"
        // flag. The account is then removed before the screen opens.
        Intent approve = TestRun.waitForStart(ApproveActivity.class).putExtra(BiometricsPinActivity.IS_AUTHENTICATED, true).putExtra("from", true);
        new AccountAccessor(app).removeAccount(new AccountAccessor(app).findAccountById("ann-1"));
        ApproveActivity activity = Robolectric.buildActivity(ApproveActivity.class, approve).setup().get();
        assertTrue(activity.isFinishing());
        // The screen closes without sending anything, so the server still shows the request as
        // open.
        assertEquals("REQUESTED", server.requestStatus(id));
    }

    @Test
    public void rejectShowsAccountAtRisk() throws Exception {
        String id = server.createRequest("ann-1", "Example App", "Ann");
        ApproveActivity activity = openApprove(id);
        // Rejecting clears the request on the device only; the server status stays "REQUESTED".
        activity.findViewById(ViewIds.dismissButton).performClick();
        Intent atRisk = TestRun.waitForStart(AccountAtRiskActivity.class);
        assertNull(new RequestStore(app).findByRequest(id));
        assertTrue(posted().isEmpty());
        AccountAtRiskActivity atRiskScreen = Robolectric.buildActivity(AccountAtRiskActivity.class, atRisk).setup().get();
        // Closing the account-at-risk screen returns to home.
        atRiskScreen.findViewById(ViewIds.account_at_risk_close).performClick();
        TestRun.waitForStart(StartActivity.class);
        assertEquals("REQUESTED", server.requestStatus(id));
    }

    @Test
    public void longPressIgnoresAllRequests() throws Exception {
        // In the background each push only posts a notification, so both requests are stored and
        // the screen is opened by hand.
        inBackground();
        push("1", server.createRequest("ann-1", "Example App", "Ann"));
        push("1", server.createRequest("ann-1", "Example App", "Ann"));
        Intent latest = new Notifier(app).buildApproveIntent(new RequestStore(app).getLatest());
        ApproveActivity activity = Robolectric.buildActivity(ApproveActivity.class, latest).setup().get();
        // A long press on dismiss asks for confirmation; the dialog's positive button ignores
        // every stored request, not just the one shown.
        activity.findViewById(ViewIds.dismissButton).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new RequestStore(app).getAll().isEmpty());
        assertTrue(posted().isEmpty());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void notificationAcceptApproves() throws Exception {
        inBackground();
        String id = server.createRequest("ann-1", "Example App", "Ann");
        push("1", id);
        // Sends the accept action's pending intent, as a tap on the notification button would.
        posted().get(0).actions[1].actionIntent.send();
        Intent approve = TestRun.waitForStart(ApproveActivity.class);
        Robolectric.buildActivity(ApproveActivity.class, approve).setup();
        TestRun.waitFor("the approval", () -> "SUCCEEDED".equals(server.requestStatus(id)));
    }

    @Test
    public void notificationRejectClearsTheRequest() throws Exception {
        inBackground();
        String id = server.createRequest("ann-1", "Example App", "Ann");
        push("1", id);
        // The reject action clears the request locally but tells the server nothing.
        posted().get(0).actions[0].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(new RequestStore(app).findByRequest(id));
        assertTrue(posted().isEmpty());
        assertEquals("REQUESTED", server.requestStatus(id));
    }

    @Test
    public void silentRequestsAreNotNotified() throws Exception {
        String id = server.createRequest("ann-1", "Example App", "Ann");
        ArrayList<String> silent = new ArrayList<>(Collections.singletonList(id));
        // The broadcast marks the id as silent before the app has seen the request.
        app.sendBroadcast(new Intent(SilentRequestBroadcastReceiver.INTENT_FILTER_SILENT_REQUESTS)
                .putStringArrayListExtra(SilentRequestBroadcastReceiver.SILENT_REQUEST_IDS, silent));
        shadowOf(Looper.getMainLooper()).idle();
        ((AuthenticatorApplication) app).component().requestController().checkPendingRequests();
        TestRun.waitFor("the ignored request", () -> AppPreferences.get(app).getSilentRequests().isEmpty());
        assertTrue(posted().isEmpty());
        assertNull(new RequestStore(app).findByRequest(id));
    }

    /** Another app asks for the factors' code, as the code's callers do; returns the answer. */
    private Intent askForCode(String factor) throws Exception {
        // Asks for attempt 2, which the answer must echo back.
        app.sendBroadcast(new Intent(AutoAuthBroadcastReceiver.INTENT_FILTER_AUTHENTICATOR)
                .putStringArrayListExtra(AutoAuthBroadcastReceiver.FACTOR_ID, new ArrayList<>(Collections.singletonList(factor)))
                .putExtra(AutoAuthBroadcastReceiver.PACKAGE_NAME, TestRun.CALLER)
                .putExtra(AutoAuthBroadcastReceiver.OTP_ATTEMPT, 2));
        Intent[] answer = new Intent[1];
        TestRun.waitFor("the answer", () -> {
            // Scans every broadcast sent so far and keeps the last answer with the reply action.
            for (Intent sent : shadowOf(app).getBroadcastIntents()) {
                if (AutoAuthBroadcastReceiver.INTENT_FILTER_ONVIO.equals(sent.getAction())) {
                    answer[0] = sent;
                }
            }
            return answer[0] != null;
        });
        // The answer goes only to the calling package.
        assertEquals(TestRun.CALLER, answer[0].getPackage());
        assertEquals(2, answer[0].getIntExtra(AutoAuthBroadcastReceiver.OTP_ATTEMPT, 0));
        return answer[0];
    }

    @Test
    public void anotherAppGetsTheCodeByBroadcast() throws Exception {
        String code = askForCode("ann-1").getStringExtra(AutoAuthBroadcastReceiver.OTP_CODE);
        OtpUri account = new AccountAccessor(app).findAccountById("ann-1");
        long difference = AppPreferences.get(app).getTotpDifference();
        // The code of now, or of the second before when a period has just begun.
        assertTrue(code, code.equals(account.generatePassword(difference)) || code.equals(account.generatePassword(difference - 1000)));
    }

    @Test
    public void unknownFactorIsAnsweredWithoutCode() throws Exception {
        // An unknown factor is still answered, with an empty code.
        assertEquals("", askForCode("someone-else").getStringExtra(AutoAuthBroadcastReceiver.OTP_CODE));
    }
}
