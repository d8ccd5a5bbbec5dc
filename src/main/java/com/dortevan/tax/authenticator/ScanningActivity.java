/*
 * Base activity for pairing accounts by QR code. onScan launches a ZXing scan on the back camera.
 * onActivityResult parses the scanned text into an OtpUri, validates it and passes it to the
 * AccountController with this activity as listener. A successful add leads to the registration
 * success screen. onError shows a failure screen for a known account, or else an error screen
 * whose result restarts scanning.
 */
package com.dortevan.tax.authenticator;

import android.content.Intent;
import android.hardware.Camera;
import android.view.View;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import android.util.Log;

public abstract class ScanningActivity extends BaseActivity implements AccountController.AccountAddedListener {
  private static final String TAG = "ScanningActivity";

  /**
   * Used both as the request code for ErrorActivity and as a result code; either one seen in
   * onActivityResult reopens the scanner.
   */
  public static final int RESULT_RESTART = 9371;

  private boolean isTestingMode = false;

  /**
   * Empty means no valid scan is pending, and onError then shows the generic ErrorActivity instead
   * of the account failure screen.
   */
  private String scannedOtpUriAccount = "";

  /**
   * Injected by ScanningActivityMembersInjector; must be set before a scan result arrives.
   */
  AccountController mAccountController;

  /**
   * Returns the index of the first back-facing camera, or -1 if there is none.
   */
  private static int getBackCameraId() {
    int result = -1;
    for (int i = 0, count = Camera.getNumberOfCameras(); i < count; i++) {
      Camera.CameraInfo info = new Camera.CameraInfo();
      Camera.getCameraInfo(i, info);
      if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
        result = i;
        break;
      }
    }
    return result;
  }

  @Override
  public void onAccountAdded() {
    onSuccess();
  }

  public abstract void onAccountScanned(OtpUri otpUri);

  private void onSuccess() {
    Analytics.track("Scan success");
    getShow().cancel();
    final Intent intent = new Intent(ScanningActivity.this, RegistrationSuccessActivity.class);
    intent.putExtra(RegistrationSuccessActivity.IS_PAIR, true);
    startActivity(intent);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    Log.d(TAG, "onActivityResult");

    if (requestCode == RESULT_RESTART || resultCode == RESULT_RESTART) {
      onScan(null);
    } else {
      // parseActivityResult returns null for request codes that are not the scanner's, and those
      // results go to super.
      IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
      if (result != null) {
        String contents = result.getContents();
        if (contents != null) {
          try {
            final OtpUri otpUri = new OtpUri(contents);
            AnalyticsTracker2.setAccount(otpUri);
            if (otpUri.isValid()) {
              // The progress dialog is shown only when the scanned URI has an account.
              if (!otpUri.isAuth0()) {
                getShow().progress("Pairing");
              }
              // Recorded before addAccount so that a later onError can name the failed account.
              scannedOtpUriAccount = otpUri.getAccount();
              mAccountController.addAccount(otpUri, this, getShow());
              onAccountScanned(otpUri);
            } else {
              // Cleared so onError opens ErrorActivity, whose RESULT_RESTART round trip starts a
              // new scan.
              scannedOtpUriAccount = "";
              onError();
            }
          } catch (Exception ex) {
            Log.e(TAG, "URI Invalid");
          }
        } else {
          Log.d(TAG, "Scanning cancelled.");
        }
      } else {
        super.onActivityResult(requestCode, resultCode, data);
      }
    }
  }

  @Override
  public void onError() {
    Analytics.track("Scan fail");
    AnalyticsTracker2.setAccount(null);
    getShow().cancel();
    if(!scannedOtpUriAccount.equals("")) {
      Intent intent = new Intent(ScanningActivity.this, FailureActivity.class);
      intent.putExtra(FailureActivity.FAILURE_TYPE, FailureActivity.FAILURE_REGISTER);
      intent.putExtra(FailureActivity.ACCOUNT_ID, scannedOtpUriAccount);
      startActivity(intent);
    } else {
      Intent intent = new Intent(ScanningActivity.this, ErrorActivity.class);
      startActivityForResult(intent, RESULT_RESTART);
    }
  }

  public void onScan(View v) {
    // Testing mode skips the camera count check so the scanner can start on devices without a
    // camera.
    if (Camera.getNumberOfCameras() > 0 || isTestingMode) {
      int cameraId = getBackCameraId();

      IntentIntegrator integrator = new IntentIntegrator(this);
      integrator.setCaptureActivity(CustomScannerActivity.class);
      integrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE);
      integrator.setCameraId(cameraId);
      integrator.setBeepEnabled(false);
      integrator.setBarcodeImageEnabled(false);
      integrator.setOrientationLocked(false);
      integrator.initiateScan();
    } else {
      Log.w(TAG, "No camera support");
    }
  }

  public void setTestingMode() {
    isTestingMode = true;
  }
}
