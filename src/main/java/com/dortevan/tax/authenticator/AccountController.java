package com.dortevan.tax.authenticator;

import com.dortevan.cs.baseui.Show;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Joins the stored accounts (AccountAccessor) with their factors on the multifactor server
 * (MultifactorWebClient).
 */
public class AccountController {

    /**
     * Told once per addAccount call.
     */
    public interface AccountAddedListener {
        void onAccountAdded();

        void onError();
    }

    /**
     * Told once every account has had its answer, with the accounts still stored.
     */
    public interface AccountsUpdatedListener {
        void onAccountsUpdated(List<OtpUri> accounts);
    }

    private final AccountAccessor accountAccessor;
    private final MultifactorWebClient webClient;

    public AccountController(AccountAccessor accountAccessor, MultifactorWebClient webClient) {
        this.accountAccessor = accountAccessor;
        this.webClient = webClient;
    }

    /**
     * Stores the account, then registers its factor with the stored delivery token once the clock
     * difference is known. An account without an account id has no factor to register. The
     * account stays stored when the registration fails, so its code can still be typed by hand.
     */
    public void addAccount(OtpUri account, AccountAddedListener listener) {
        accountAccessor.addAccount(account);
        if (account.isAuth0()) {
            listener.onAccountAdded();
            return;
        }
        MultifactorWebClient.ResultCallback registered = (result, code, response) -> {
            if (result == MultifactorWebClient.ForceUpdateCallback.Success) {
                accountAccessor.setLastRegistered(account, System.currentTimeMillis());
                listener.onAccountAdded();
            } else {
                listener.onError();
            }
        };
        webClient.updateTimeDifference(() -> webClient.registerAccount(account, null, registered), registered);
    }

    /**
     * The caller's progress dialog stays the caller's: the listener's answer is where it closes.
     */
    public void addAccount(OtpUri account, AccountAddedListener listener, Show show) {
        addAccount(account, listener);
    }

    /**
     * Clears the factor's delivery address on the server, then forgets the account (which also
     * updates the backup).
     */
    public void deleteAccount(OtpUri account) {
        webClient.unregisterAccount(account);
        accountAccessor.removeAccount(account);
    }

    /**
     * Updates every factor's device info with the token (null keeps the stored one). A factor the
     * server reports gone is removed from this device. Either callback may be null.
     */
    public void registerAllAccountsWithDeliveryToken(String token, AccountsUpdatedListener listener,
                                                     MultifactorWebClient.ResultCallback resultCallback) {
        // Kept as it comes, so an account added later is registered with it too.
        webClient.tokenHandler.updateToken(token, webClient.new DeviceInfo());
        List<OtpUri> accounts = accountAccessor.getAccounts();
        AtomicInteger pending = new AtomicInteger(accounts.size());
        if (accounts.isEmpty() && listener != null) {
            listener.onAccountsUpdated(accounts);
        }
        for (OtpUri account : accounts) {
            webClient.forceUpdateFactorDeviceInfo(account, token, (result, code, response) -> {
                if (result == MultifactorWebClient.ForceUpdateCallback.Gone) {
                    accountAccessor.removeAccount(account);
                }
                if (resultCallback != null) {
                    resultCallback.run(result, code, response);
                }
                if (pending.decrementAndGet() == 0 && listener != null) {
                    listener.onAccountsUpdated(accountAccessor.getAccounts());
                }
            });
        }
    }

    /**
     * The same as registerAllAccountsWithDeliveryToken with the stored token, for when the push
     * service gives none.
     */
    public void refreshAccounts(AccountsUpdatedListener listener, MultifactorWebClient.ResultCallback resultCallback) {
        registerAllAccountsWithDeliveryToken(null, listener, resultCallback);
    }
}
