package com.dortevan.tax.authenticator;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import keystore.AndroidKeyStoreProvider;
import mfa.MultifactorServer;

import org.robolectric.RuntimeEnvironment;

/**
 * Shared by the tests: the multifactor server on this machine with the client pointed at it,
 * accounts added through the app, another app to hand results to, and bounded waits for what the
 * app does on its network threads and main looper.
 */
final class TestRun {
    /** The other app that pairs with this one or asks it for a code. */
    static final String CALLER = "com.example.site";

    private TestRun() {
    }

    /** Installs the device key store, starts the server and points the client's base URL at it. */
    static MultifactorServer startServer() throws Exception {
        AndroidKeyStoreProvider.install();
        MultifactorServer server = MultifactorServer.start(0);
        System.setProperty("mfa.base.url", server.baseUrl());
        return server;
    }

    /** An account enrolled on the server and added through the app, its factor registered. */
    static OtpUri registered(MultifactorServer server, String id) throws Exception {
        OtpUri account = new OtpUri(server.enrol(id, "Example", id + "@example.com"));
        AuthenticatorApplication app = (AuthenticatorApplication) RuntimeEnvironment.getApplication();
        app.component().accountController().addAccount(account, new AccountController.AccountAddedListener() {
            @Override
            public void onAccountAdded() {
            }

            @Override
            public void onError() {
            }
        });
        waitFor("registration of " + id, () -> server.factor(id) != null);
        return account;
    }

    /** Installs the calling app, which can be launched. */
    static void installCaller() {
        Context app = RuntimeEnvironment.getApplication();
        ComponentName main = new ComponentName(CALLER, CALLER + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
    }

    /**
     * Waits for the screen (or another app, by package) to be started; other started activities on
     * the way are passed over. Returns its intent.
     */
    static Intent waitForStart(String classOrPackage) throws InterruptedException {
        Intent[] found = new Intent[1];
        waitFor(classOrPackage, () -> {
            for (Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                 next != null && found[0] == null; next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) {
                ComponentName component = next.getComponent();
                if (component != null && (classOrPackage.equals(component.getClassName())
                        || classOrPackage.equals(component.getPackageName()))) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    static Intent waitForStart(Class<?> screen) throws InterruptedException {
        return waitForStart(screen.getName());
    }

    /** Whether a shown view under root has this text. */
    static boolean hasText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root.isShown();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (hasText(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Runs the main looper (its clock moving on as the waits pass) until the condition holds, for
     * at most ten seconds.
     */
    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }
}
