/*
 * Turns incoming push data messages into local notification actions and re-registers accounts when
 * the delivery token changes. onMessageReceived copies the data payload into a RequestInfo and
 * adds the local account label when the account id is known. It then shows or cancels a
 * notification by request type, handing any other message to the parent class.
 */
package com.dortevan.tax.authenticator;

import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import android.util.Log;

import java.util.Map;

/**
 * Our service that extends FirebaseMessagingService in order to receive messages.
 */
public class MessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage message) {
        RequestInfo requestInfo = new RequestInfo();
        String action = null;
        // Check if message contains a data payload.
        Map<String, String> data = message.getData();
        // An empty or absent payload leaves action null, so such messages go to the parent class,
        // though date is still set.
        if (data != null && !data.isEmpty()) {
            action = data.get("typeOfRequest");
            requestInfo.request = data.get("requestId");
            requestInfo.account = data.get("accountId");
            requestInfo.product = data.get("productName");
            requestInfo.name = data.get("humanName");
            if (!TextUtils.isEmpty(requestInfo.account)) {
                // A new AccountAccessor is built per message; an unknown account id leaves
                // username unset.
                OtpUri account = new AccountAccessor(this).findAccountById(requestInfo.account);
                if (account != null) {
                    requestInfo.username = account.getLabel();
                }
            }
        }
        requestInfo.date = message.getSentTime();
        if ("1".equals(action)) {
            Notifier notifier = new Notifier(this);
            notifier.showNotification(requestInfo);
        } else if ("2".equals(action)) {
            Notifier notifier = new Notifier(this);
            notifier.cancelNotification(requestInfo);
        } else {
            // let parent class handle other logic
            super.onMessageReceived(message);
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // Either way the token, even null, is passed on so every account is registered with it.
        if (null == token) {
            Analytics.track("token-nil");
        } else {
            Log.d("MyFirebaseMsgService", "Refreshed token");
            Analytics.track("token-refreshed");
        }
        final AuthenticatorApplication application = (AuthenticatorApplication) getApplication();
        application.component().accountController().registerAllAccountsWithDeliveryToken(token, null, null);
    }
}
