/*
 * Stand-in for the barcode scanner's own capture screen: the integrator's default when no
 * capture screen is named (the app names its own, see GetStartedActivity.startScan).
 */
package com.journeyapps.barcodescanner;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {

    /**
     * The manager's onSaveInstanceState is never called here, unlike the library's screen.
     */
    private CaptureManager capture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CompoundBarcodeView barcodeView = new CompoundBarcodeView(this, null);
        setContentView(barcodeView);
        capture = new CaptureManager(this, barcodeView);
        capture.initializeFromIntent(getIntent(), savedInstanceState);
        capture.decode();
    }

    @Override
    protected void onResume() {
        super.onResume();
        capture.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        capture.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        capture.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        capture.onRequestPermissionResult(requestCode, grantResults);
    }
}
