/*
 * Stand-in for Google sign-in and its OAuth tokens (Google Play services), which can't be had here:
 * a plain sign-in service that signs in one local account. It is the host's part of a run:
 * answer(activity) plays the screen the app started, as the user picking the account and
 * consenting would: for GoogleSignIn's sign-in screen (SignInHubActivity) the account, granted the
 * scopes asked for, is stored where GoogleSignIn.getLastSignedInAccount reads it and handed back
 * the way GoogleSignIn.getSignedInAccountFromIntent reads it (extra "googleSignInAccount"); for
 * the consent screen of a UserRecoverableAuthException the scope is granted again.
 * ShadowGoogleAccountCredential (a test's @Config(shadows = ...)) gives GoogleAccountCredential
 * the account's token for a granted scope, as Play services do, and otherwise throws the
 * UserRecoverableAuthException that asks for consent.
 */
package signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.SignInConfiguration;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.auth.api.signin.internal.zbn;
import com.google.android.gms.common.api.Scope;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

public final class SignInService {
    private static final String CONSENT = "signin.CONSENT";
    private static volatile SignInService current;

    private final String email;
    private final String accountId = UUID.randomUUID().toString();
    private final Set<String> grantedScopes = new HashSet<>();
    private String token;

    private SignInService(String email) {
        this.email = email;
    }

    /** The service for this run, with its one local account (an email address); nobody is signed in yet. */
    public static SignInService start(String email) {
        zbn.zbc(RuntimeEnvironment.getApplication()).zbd();
        current = new SignInService(email);
        return current;
    }

    /** Ends the run: nobody is signed in and no token is given. */
    public static void stop() {
        zbn.zbc(RuntimeEnvironment.getApplication()).zbd();
        current = null;
    }

    /** The user withdraws consent (or it lapses): the next token is refused until consent is given again. */
    public synchronized void revokeConsent() {
        grantedScopes.clear();
        token = null;
    }

    /**
     * Answers the sign-in or consent screen the activity started for a result, as the user consenting;
     * returns false when it started neither.
     */
    public boolean answer(Activity activity) {
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        if (started == null) {
            return false;
        }
        Intent request = started.intent;
        if (CONSENT.equals(request.getAction())) {
            grant(request.getStringExtra("scope"));
            shadow.receiveResult(request, Activity.RESULT_OK, new Intent());
            return true;
        } else if (request.getComponent() == null
                || !request.getComponent().getClassName().equals(SignInHubActivity.class.getName())) {
            return false;
        }
        // The screen's request, as GoogleSignIn packs it: the options (with their scopes) in "config".
        Bundle config = request.getBundleExtra("config");
        SignInConfiguration configuration = config.getParcelable("config");
        GoogleSignInOptions options = configuration.zba();
        // The library's own factory (the one fromAccount calls), given the granted scopes; an hour's validity.
        GoogleSignInAccount account = GoogleSignInAccount.zaa(accountId, null, email, email, null, null, null,
                System.currentTimeMillis() / 1000 + 3600, accountId, new HashSet<>(options.getScopes()));
        for (Scope scope : options.getScopes()) {
            grant("oauth2: " + scope.getScopeUri());
        }
        zbn.zbc(activity).zbe(options, account); // the library's sign-in store, as its screen saves to it
        shadow.receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
        return true;
    }

    private synchronized void grant(String scope) {
        grantedScopes.add(scope);
        token = "local-" + UUID.randomUUID();
    }

    /** What Play services answer GoogleAuthUtil.getToken for this account and scope ("oauth2: <uri>"). */
    private synchronized String tokenFor(String accountName, String scope) throws GoogleAuthException {
        if (!email.equals(accountName)) {
            throw new GoogleAuthException("BadUsername");
        } else if (!grantedScopes.contains(scope)) {
            throw new UserRecoverableAuthException("NeedPermission", new Intent(CONSENT).putExtra("scope", scope));
        }
        return token;
    }

    /** GoogleAccountCredential's token, from this service instead of Play services. */
    @Implements(GoogleAccountCredential.class)
    public static class ShadowGoogleAccountCredential {
        @RealObject
        private GoogleAccountCredential credential;

        @Implementation
        protected String getToken() throws GoogleAuthException {
            if (current == null) {
                throw new GoogleAuthException("ServiceUnavailable");
            }
            return current.tokenFor(credential.getSelectedAccountName(), credential.getScope());
        }
    }
}
