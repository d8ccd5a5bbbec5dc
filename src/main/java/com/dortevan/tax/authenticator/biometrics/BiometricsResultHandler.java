/*
 * Turns BiometricsCallback outcomes into UI actions for a FragmentActivity: errors become alert
 * dialogs, and success tells the AuthenticatorApplication to finish biometrics and update its
 * timer. For REQUEST_AUTHORIZE the error dialog leads back to the device credential screen through
 * Biometrics.showPin. Every method is static, and INSTANCE holds no state.
 */
package com.dortevan.tax.authenticator.biometrics;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.dortevan.tax.authenticator.AuthenticatorApplication;
import com.dortevan.tax.authenticator.StringResources;

public final class BiometricsResultHandler {

  public static final BiometricsResultHandler INSTANCE = new BiometricsResultHandler();

  private BiometricsResultHandler() {
    // Unused
  }

  public static final void onCancelBiometrics(FragmentActivity activity, int requestId) {
    if (requestId != Biometrics.REQUEST_AUTHORIZE) {
      return;
    } else {
      boolean isAuthenticatorApp = activity.getApplication() instanceof AuthenticatorApplication;
    }
  }

  public static final void onErrorBiometrics(FragmentActivity activity, int requestId, String errorMsg) {
    switch (requestId) {
      case Biometrics.REQUEST_AUTHORIZE:
        // The dialog is not cancelable, so its only exit is the PIN button, which opens the
        // credential screen.
        new AlertDialog.Builder(activity)
            .setMessage(errorMsg)
            .setPositiveButton(StringResources.use_pin, (di, which) -> showPinAndDismiss(activity, requestId, di, which))
            .setCancelable(false)
            .show();
        break;

      default:
        // Other requests get a dismissible dialog whose OK button takes no action.
        new AlertDialog.Builder(activity)
            .setMessage(errorMsg)
            .setPositiveButton(android.R.string.ok, null)
            .show();
        break;
    }
  }

  public static final void onSuccessBiometrics(AuthenticatorApplication app, Context context) {

    app.biometricsFinished(context);
    app.updateTimer(context);
  }

  public static final void onFailureBiometrics() {
  }

  /**
   * Opens the credential screen, then dismisses the dialog; the screen's result returns with
   * requestId for Biometrics.onPinAuthResult.
   */
  private static final void showPinAndDismiss(FragmentActivity activity, int requestId, DialogInterface dialog, int which) {
    Biometrics.showPin(activity, requestId);
    dialog.dismiss();
  }
}
