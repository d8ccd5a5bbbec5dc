package com.dortevan.tax.authenticator;

import android.content.Intent;
import android.os.Bundle;

import com.dortevan.cs.drive.AbsDriveController;
import com.dortevan.cs.drive.DriveController;

/**
 * Launches the auth intent passed by the caller, hands the result to DriveController, then closes
 * itself.
 */
public final class DriveActivity extends BaseActivity {
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DriveController controller = DriveController.Companion.getInstance(this);
        controller.handleResult(this, requestCode, resultCode, data);
        // Closes after any result, including a cancelled one.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent().getParcelableExtra("auth_intent");
        // Defaults to REQUEST_REAUTH when the caller gives no request_code. The same code comes back in
        // onActivityResult.
        int requestCode = getIntent().getIntExtra("request_code", AbsDriveController.REQUEST_REAUTH);

        // After a recreation the auth screen is already open; its result still comes here.
        if (savedInstanceState == null) {
            startActivityForResult(intent, requestCode);
        }
    }
}
