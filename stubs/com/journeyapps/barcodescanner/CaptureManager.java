/*
 * Stand-in for the barcode scanner's CaptureManager: runs a capture screen's CompoundBarcodeView,
 * asks for the camera, and returns the decoded text to the activity that asked for the scan.
 */
package com.journeyapps.barcodescanner;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class CaptureManager {

    private static final int CAMERA_REQUEST = 0x5ca2;
    private static final String ASKING_PERMISSION = "askingCameraPermission";

    private final Activity activity;
    private final CompoundBarcodeView barcodeView;
    private boolean askingPermission;

    public CaptureManager(Activity activity, CompoundBarcodeView barcodeView) {
        this.activity = activity;
        this.barcodeView = barcodeView;
    }

    /** Takes up the state kept by onSaveInstanceState. */
    public void initializeFromIntent(Intent intent, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            askingPermission = savedInstanceState.getBoolean(ASKING_PERMISSION);
        }
    }

    /** Starts decoding: the first barcode read is returned. */
    public void decode() {
        barcodeView.decodeSingle(this);
    }

    /** Resumes the view when the camera may be used; otherwise asks for it. */
    public void onResume() {
        if (activity.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            barcodeView.resume();
        } else if (!askingPermission) {
            askingPermission = true;
            activity.requestPermissions(new String[] {Manifest.permission.CAMERA}, CAMERA_REQUEST);
        }
    }

    /** Pauses the view. */
    public void onPause() {
        barcodeView.pause();
    }

    /** Stops for good: no frame is decoded after this. */
    public void onDestroy() {
        barcodeView.pause();
        barcodeView.decodeSingle(null);
    }

    /** The camera permission's answer: resumes when granted, else closes the screen as cancelled. */
    public void onRequestPermissionResult(int requestCode, int[] grantResults) {
        if (requestCode != CAMERA_REQUEST) {
            return;
        }
        askingPermission = false;
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            barcodeView.resume();
        } else {
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(ASKING_PERMISSION, askingPermission);
    }

    /** Returns the decoded text to the caller and closes the capture screen. */
    void returnResult(String text) {
        // Only the text is returned; the library also adds the format and raw bytes.
        Intent result = new Intent("com.google.zxing.client.android.SCAN");
        result.putExtra("SCAN_RESULT", text);
        activity.setResult(Activity.RESULT_OK, result);
        activity.finish();
    }
}
