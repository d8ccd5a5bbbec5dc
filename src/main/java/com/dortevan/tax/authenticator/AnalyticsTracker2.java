package com.dortevan.tax.authenticator;

import com.dortevan.cs.baseui.AnalyticsProvider;
import com.dortevan.traac.model.ContextType;

/**
 * Remembers the account the user is working on, and before each tracked event gives the provider
 * its issuer as a product context. Registered with Analytics by the application.
 */
final class AnalyticsTracker2 implements Analytics.PreparationListener {
    static final AnalyticsTracker2 INSTANCE = new AnalyticsTracker2();

    private static OtpUri account;

    private AnalyticsTracker2() {
    }

    /**
     * Null clears it.
     */
    static void setAccount(OtpUri account) {
        AnalyticsTracker2.account = account;
    }

    @Override
    public void prepareToTrack(AnalyticsProvider provider) {
        OtpUri current = account;
        // distinctId is set once a session has started, so the provider has its tracker.
        if (current != null && provider.distinctId != null) {
            provider.trackContext(ContextType.PRODUCT, AnalyticsProvider.pv("account_issuer", AuthUtilsKt.nonNullString(current.getIssuer())));
        }
    }
}
