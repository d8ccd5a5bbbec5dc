/*
 * Barcode scanning screen built on the library's CaptureManager, which is set up in onCreate and
 * receives the activity's pause, resume, destroy and state-save calls. The toolbar menu switches
 * cameras and turns the torch on or off. The torch flag is kept across recreation, and the flash
 * items' visibility follows the scanner view's torch callbacks. When a permission request comes
 * back with any grant, the screen closes with ScanningActivity.RESULT_RESTART.
 */
package com.dortevan.tax.authenticator;

import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.camera.CameraSettings;

public class CustomScannerActivity extends BaseActivity implements DecoratedBarcodeView.TorchListener {
    private static final String STATE_TORCH = "torchOn";
    private DecoratedBarcodeView barcodeScannerView;
    private CaptureManager capture;
    private MenuItem flashOffMenuItem;
    private MenuItem flashOnMenuItem;
    private AppCompatImageView helpLink;
    private MenuItem toggleCameraMenuItem;
    private boolean torchOn = false;

    /**
     * Asks whether the device has a camera flash at all, not whether the selected camera has one.
     */
    private boolean hasFlash() {
        return getApplicationContext().getPackageManager().hasSystemFeature("android.hardware.camera.flash");
    }

    private boolean hasMultipleCameras() {
        return Camera.getNumberOfCameras() > 1;
    }

    /**
     * With the torch on, flashOn shows and flashOff hides, and the other way round when off. Both
     * items are null until the menu is inflated.
     */
    private void setFlashMenuState(boolean on) {
        MenuItem offMenuItem = this.flashOffMenuItem;
        if (offMenuItem != null) {
            offMenuItem.setVisible(!on);
        }
        MenuItem onMenuItem = this.flashOnMenuItem;
        if (onMenuItem != null) {
            onMenuItem.setVisible(on);
        }
    }

    /**
     * A running preview is paused before the change and resumed after it, and a stopped preview
     * stays stopped. An unset (negative) id goes to 0. Otherwise the ids cycle, so with 3 cameras,
     * id 2 gives (2+1) % 3 = 0. The view argument is never read.
     */
    public void flip(View view) {
        BarcodeView barcodeView = this.barcodeScannerView.getBarcodeView();
        CameraSettings cameraSettings = barcodeView.getCameraSettings();
        boolean isPreviewActive = barcodeView.isPreviewActive();
        if (isPreviewActive) {
            this.barcodeScannerView.pause();
        }
        int requestedCameraId = cameraSettings.getRequestedCameraId();
        if (requestedCameraId < 0) {
            requestedCameraId = 0;
        } else {
            requestedCameraId = (requestedCameraId + 1) % Camera.getNumberOfCameras();
        }
        cameraSettings.setRequestedCameraId(requestedCameraId);
        barcodeView.setCameraSettings(cameraSettings);
        if (isPreviewActive) {
            this.barcodeScannerView.resume();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(LayoutResources.activity_custom_scanner);
        Toolbar toolbar = (Toolbar) findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(getTitle());
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        this.barcodeScannerView = (DecoratedBarcodeView) findViewById(ViewIds.zxing_barcode_scanner);
        this.barcodeScannerView.setTorchListener(this);
        this.capture = new CaptureManager(this, this.barcodeScannerView);
        this.capture.initializeFromIntent(getIntent(), bundle);
        // Decoding starts right after setup from the launch intent and any saved state.
        this.capture.decode();
        // The flag is true only when saved state holds true, so a fresh launch starts with it
        // false.
        boolean restoredTorchOn = false;
        if (bundle != null && bundle.getBoolean(STATE_TORCH, false)) {
            restoredTorchOn = true;
        }
        this.torchOn = restoredTorchOn;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(IdResources.scan, menu);
        this.toggleCameraMenuItem = menu.findItem(ViewIds.toggleCamera);
        this.flashOffMenuItem = menu.findItem(ViewIds.flashOff);
        this.flashOnMenuItem = menu.findItem(ViewIds.flashOn);
        // Without a flash, both items stay hidden. Otherwise exactly one shows, matching torchOn.
        // The camera toggle shows only when there is more than one camera.
        this.flashOffMenuItem.setVisible(hasFlash() && !this.torchOn);
        this.flashOnMenuItem.setVisible(hasFlash() && this.torchOn);
        this.toggleCameraMenuItem.setVisible(hasMultipleCameras());
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.capture.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // The scanner view gets the key first, and the default handling runs only if the view
        // returns false.
        return this.barcodeScannerView.onKeyDown(keyCode, keyEvent) || super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (menuItem.getItemId() == ViewIds.toggleCamera) {
            flip(null);
            return true;
        } else if (menuItem.getItemId() == ViewIds.flashOff) {
            // flashOff is the item shown while the torch is off, so choosing it turns the torch
            // on. The menu swap itself happens in onTorchOn.
            this.torchOn = true;
            this.barcodeScannerView.setTorchOn();
            return true;
        } else if (menuItem.getItemId() == ViewIds.flashOn) {
            this.torchOn = false;
            this.barcodeScannerView.setTorchOff();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.capture.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        int granted = 0;
        for (int grantResult : grantResults) {
            // The flag is set if any result is PERMISSION_GRANTED. Empty or all-denied
            // results leave the screen open.
            granted |= grantResult == PackageManager.PERMISSION_GRANTED ? 1 : 0;
        }
        if (granted != 0) {
            // Sets RESULT_RESTART as this activity's result before closing.
            setResult(ScanningActivity.RESULT_RESTART);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.capture.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        // The torch flag is written first, then the capture manager's state, then the superclass
        // state.
        bundle.putBoolean(STATE_TORCH, this.torchOn);
        this.capture.onSaveInstanceState(bundle);
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onTorchOff() {
        // Called by the scanner view when its torch changes, which keeps the menu matched to the
        // real torch.
        setFlashMenuState(false);
    }

    @Override
    public void onTorchOn() {
        setFlashMenuState(true);
    }
}
