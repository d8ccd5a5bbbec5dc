package com.dortevan.tax.authenticator;

/**
 * Keeps the push delivery token that the factors are registered with.
 */
public abstract class AbsTokenHandler {

    /**
     * Told once per checkToken call: the token, or that none could be had.
     */
    public interface TokenResponseListener {
        void onSuccess(String bearerToken);

        void onFailure();
    }

    /**
     * Asks the push service for the current delivery token.
     */
    public abstract void checkToken(TokenResponseListener listener);

    /**
     * Stores a new token (a null token keeps the stored one) and puts the stored token in the
     * device info as the factor's delivery address.
     */
    public abstract void updateToken(String token, MultifactorWebClient.DeviceInfo deviceInfo);
}
