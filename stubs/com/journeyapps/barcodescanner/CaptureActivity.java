/*
 * Stand-in for the barcode scanner's own capture screen: the integrator's default when no
 * capture screen is named (the app names its own, see GetStartedActivity.startScan).
 */
package com.journeyapps.barcodescanner;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {

    private d capture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CompoundBarcodeView barcodeView = new CompoundBarcodeView(this, null);
        setContentView(barcodeView);
        capture = new d(this, barcodeView);
        capture.a(getIntent(), savedInstanceState);
        capture.a();
    }

    @Override
    protected void onResume() {
        super.onResume();
        capture.b();
    }

    @Override
    protected void onPause() {
        super.onPause();
        capture.c();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        capture.d();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        capture.a(requestCode, grantResults);
    }
}
