package com.dortevan.tax.authenticator;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Handles the Accept and Reject buttons of a request's notification; Notifier's "action" extra
 * tells them apart. Accept approves through ApproveActivity once the app lock lets it; Reject
 * denies the request and clears its notification.
 */
public class ActionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        RequestInfo request = RequestInfo.fromIntent(intent);
        if (request == null) {
            return;
        }
        AuthenticatorApplication application = (AuthenticatorApplication) context.getApplicationContext();
        if ("accept".equals(Notifier.getAction(intent))) {
            application.checkTimer(context, new Notifier(context).buildApproveIntent(request));
        } else if ("dismiss".equals(Notifier.getAction(intent))) {
            Analytics.trackIgnore("notification", request.elapsedMilliseconds(context), request.product);
            new MultifactorWebClient(context, application.component().okHttpClient()).denyRequest();
            new Notifier(context).cancelNotification(request);
        }
    }
}
