/*
 * Verifies the user with either the androidx BiometricPrompt or the device credential (PIN,
 * pattern or password) screen, and reports each outcome through BiometricsCallback tagged with a
 * request id. require is the entry point. Below API 23, or without fingerprint hardware and
 * permission, it falls back to the keyguard confirmation activity through showPin; otherwise it
 * shows the biometric prompt. showPin uses the request id as the activity request code, so the
 * credential screen's result comes back through the activity's onActivityResult and is turned into
 * a callback by onPinAuthResult. For REQUEST_AUTHORIZE the prompt's negative button offers the
 * PIN, and dismissing the prompt switches to the credential screen instead of reporting a cancel.
 */
package com.dortevan.tax.authenticator.biometrics;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.dortevan.tax.authenticator.AuthUtilsKt;
import com.dortevan.tax.authenticator.StringResources;

import com.dortevan.android.core.logger.Logger;

public class Biometrics {

  /**
   * Request ids double as request codes for startActivityForResult in showPin, so they must stay
   * non-negative and distinct.
   */
  public static final int REQUEST_AUTHORIZE = 0;

  /**
   * onErrorBiometrics also receives the callback instance it was invoked on.
   */
  public static interface BiometricsCallback {
    // Called for every success
    void onSuccessBiometrics(int requestId);

    // Called for every failure. This happens for
    // every failed fingerprint reader authentication attempt.
    void onFailureBiometrics(int requestId);

    // All other errors.
    void onErrorBiometrics(int requestId, int code, String msg, BiometricsCallback callback);

    // Called when the user closed the auth dialog and canceled or canceled fingerprint authentication.
    void onCancelBiometrics(int requestId);
  }

  /**
   * Unlike REQUEST_AUTHORIZE, these requests get a plain Cancel negative button and report
   * dismissal through onCancelBiometrics.
   */
  public static final int REQUEST_DISABLE = 1;
  public static final int REQUEST_ENABLE = 2;

  /**
   * Returns false below API 23 (M) and when the fingerprint service is absent.
   */
  private static boolean hasFingerprintHardware(Context c) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      FingerprintManager mFManager =
          (FingerprintManager) c.getSystemService(Context.FINGERPRINT_SERVICE);
      boolean fpHwDetected = mFManager != null && mFManager.isHardwareDetected();
      return fpHwDetected;
    }

    return false;
  }

  /**
   * Chooses the permission by API level: USE_BIOMETRIC from API 28, USE_FINGERPRINT from API 23 to
   * 27, and no permission before that.
   */
  private static boolean hasBiometricPermission(Context c) {
    // Check whether the calling app has been granted a permission.

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {

      int permissionResult = ContextCompat.checkSelfPermission(c, Manifest.permission.USE_BIOMETRIC);
      return permissionResult == PackageManager.PERMISSION_GRANTED;
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

      int permissionResult = ContextCompat.checkSelfPermission(c, Manifest.permission.USE_FINGERPRINT);
      return permissionResult == PackageManager.PERMISSION_GRANTED;

    }

    return false;
  }

  /**
   * The negation of hasKeyguard: true when the service is missing or no secure lock screen is set.
   */
  private static boolean isKeyguardNotSecure(Context c) {
    KeyguardManager keyguardManager = (KeyguardManager) c.getSystemService(Context.KEYGUARD_SERVICE);
    return keyguardManager == null || !keyguardManager.isKeyguardSecure();
  }

  private static void authenticateWithBiometrics(FragmentActivity activity, int requestId, BiometricsCallback callback) {

    // A destroyed activity cannot host the prompt, so the method returns without calling any
    // callback and the caller gets no result.
    if (activity == null || activity.isDestroyed()) {
      return;
    }

    final BiometricPrompt.AuthenticationCallback authenticationCallback = new BiometricPrompt.AuthenticationCallback() {
      @SuppressLint("SwitchIntDef")
      @Override
      public void onAuthenticationError(int errorCode, CharSequence errString) {
        super.onAuthenticationError(errorCode, errString);
        switch (errorCode) {
          case BiometricPrompt.ERROR_CANCELED:
            // Canceled by the system; nothing to report
            break;

          // For REQUEST_AUTHORIZE the negative button reads "use PIN", so both kinds of dismissal
          // open the credential screen; other requests report a cancel.
          case BiometricPrompt.ERROR_USER_CANCELED:
          case BiometricPrompt.ERROR_NEGATIVE_BUTTON:
            if (requestId == REQUEST_AUTHORIZE) {
              showPin(activity, requestId);
            } else {
              callback.onCancelBiometrics(requestId);
            }
            break;

          case BiometricPrompt.ERROR_LOCKOUT:
          case BiometricPrompt.ERROR_LOCKOUT_PERMANENT:
          case BiometricPrompt.ERROR_TIMEOUT:
          case BiometricPrompt.ERROR_HW_UNAVAILABLE:
          case BiometricPrompt.ERROR_NO_SPACE:
          case BiometricPrompt.ERROR_UNABLE_TO_PROCESS:
          // The listed codes and any unlisted code start from the generic message, and the inner
          // switch swaps in a specific one for known codes.
          default:
            String msg = activity.getString(StringResources.error_authenticating);

            switch (errorCode) {
              case BiometricPrompt.ERROR_HW_UNAVAILABLE:
                msg = activity.getString(StringResources.biometrics_error_hw_unavailable);
                break;

              case BiometricPrompt.ERROR_LOCKOUT:
                msg = activity.getString(StringResources.biometrics_error_lockout);
                break;
              case BiometricPrompt.ERROR_LOCKOUT_PERMANENT:
                msg = activity.getString(StringResources.biometrics_error_lockout);
                break;
              case BiometricPrompt.ERROR_NO_SPACE:
                msg = activity.getString(StringResources.biometrics_error_storage);
                break;
              case BiometricPrompt.ERROR_TIMEOUT:
                msg = activity.getString(StringResources.biometrics_error_timeout);
                break;
              case BiometricPrompt.ERROR_UNABLE_TO_PROCESS:
                msg = activity.getString(StringResources.biometrics_error_unable_to_process);
                break;
              // ERROR_VENDOR has no local string, so the text supplied by the system is passed on
              // as is.
              case BiometricPrompt.ERROR_VENDOR:
                msg = errString.toString();
                break;
              default:
                break;
            }
            callback.onErrorBiometrics(requestId, errorCode, msg, callback);
            break;
        }
      }

      @Override
      public void onAuthenticationFailed() {
        super.onAuthenticationFailed();
        // Fires for each rejected attempt while the prompt stays open, so it can run several times
        // before a final success or error.
        callback.onFailureBiometrics(requestId);
      }

      @Override
      public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
        super.onAuthenticationSucceeded(result);
        callback.onSuccessBiometrics(requestId);
      }
    };


    // Negative button label: the system Cancel string by default, the PIN string for
    // REQUEST_AUTHORIZE, matching how ERROR_NEGATIVE_BUTTON is routed above.
    int resultId = android.R.string.cancel;
    if (requestId == REQUEST_AUTHORIZE) {
      resultId = StringResources.use_pin;
    }

    BiometricPrompt biometricPrompt = new BiometricPrompt(activity, AuthUtilsKt.mainExecutor(activity), authenticationCallback);
    BiometricPrompt.PromptInfo.Builder builder = new BiometricPrompt.PromptInfo.Builder();

    BiometricPrompt.PromptInfo promptInfo =
        builder.setTitle(activity.getString(StringResources.biometrics))
            .setDescription(activity.getString(StringResources.biometrics_description))
            .setNegativeButtonText(activity.getString(resultId))
            .build();

    biometricPrompt.authenticate(promptInfo);
  }

  /**
   * Takes the user to the system security settings menu, where they can enable biometrics.
   * Falls back to the general settings screen.
   */
  public static void goToSecuritySettings(Context context) {

    Intent i = new Intent(android.provider.Settings.ACTION_SECURITY_SETTINGS);
    // NEW_TASK is needed because the given Context may not be an activity.
    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    try {
      context.startActivity(i);
    } catch (ActivityNotFoundException ex) {
      // Failed to launch settings, screen doesn't exist
      Logger.e("Failed to launch ACTION_SECURITY_SETTINGS");

      // Try general settings
      Intent backupIntent = new Intent(android.provider.Settings.ACTION_SETTINGS);
      backupIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      try {
        context.startActivity(backupIntent);
      } catch (ActivityNotFoundException backupEx) {
        // Failed to launch settings, unexpected failure
        Logger.e("Failed to launch ACTION_SETTINGS");
      }
    }
  }

  /**
   * True only when a KeyguardManager exists and reports a secure lock; showPin applies the same
   * test before launching anything.
   */
  public static boolean hasKeyguard(Context context) {
    KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
    return keyguardManager != null && keyguardManager.isKeyguardSecure();
  }

  /**
   * Both hardware and permission must hold; require falls back to the credential screen when
   * either is missing.
   */
  public static boolean hasPermissionAndHardware(Context context) {
    return hasFingerprintHardware(context) &&
        hasBiometricPermission(context);
  }

  /**
   * RESULT_OK becomes a success and any other result code becomes an error with code -1 and the
   * generic message; a request id outside the three constants produces no callback.
   */
  public static void onPinAuthResult(FragmentActivity activity, int requestId, int resultCode, BiometricsCallback callback) {
    switch (requestId) {
      case REQUEST_AUTHORIZE:
      case REQUEST_ENABLE:
      case REQUEST_DISABLE:
        if (resultCode == Activity.RESULT_OK) {
          callback.onSuccessBiometrics(requestId);
        } else {
          callback.onErrorBiometrics(requestId, -1, activity.getString(StringResources.error_authenticating), callback);
        }
    }
  }

  public static void require(FragmentActivity activity, int requestId, BiometricsCallback callback) {
    // This fallback covers API levels below 23 and devices lacking hardware or permission.
    if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        || !hasPermissionAndHardware(activity)) {

      // With a secure lock screen, the credential screen replaces the biometric prompt and its
      // result returns through onPinAuthResult.
      if (Biometrics.hasKeyguard(activity)) {
        showPin(activity, requestId);
      } else {
        if (Biometrics.isKeyguardNotSecure(activity)) {
          // With no secure lock there is nothing to verify against, so an error with
          // ERROR_NO_BIOMETRICS and an empty message is reported.
          callback.onErrorBiometrics(requestId, BiometricPrompt.ERROR_NO_BIOMETRICS, "", callback);
        }
      }

      return;
    }

    authenticateWithBiometrics(activity, requestId, callback);
  }

  public static void showPin(FragmentActivity activity, int requestId) {
    KeyguardManager keyguardManager = (KeyguardManager)
        activity.getSystemService(Context.KEYGUARD_SERVICE);
    // Without a secure keyguard the method launches nothing and no callback follows.
    if (keyguardManager != null && keyguardManager.isKeyguardSecure()) {
      Intent authIntent = keyguardManager.createConfirmDeviceCredentialIntent(
          activity.getString(StringResources.confirm_pin),
          activity.getString(StringResources.pin_description));
      // Passing the request id as the request code returns it with the result, so onPinAuthResult
      // can tell the requests apart.
      activity.startActivityForResult(authIntent, requestId);
    }
  }
}
