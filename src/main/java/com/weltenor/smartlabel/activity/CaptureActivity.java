/*
 * Hosts the ZXing embedded scanner and adds help and exit controls around it. onCreate reads the
 * isShopper extra, which picks both the theme and which set of controls is shown. It then hands
 * the scanner view to a CaptureManager that reads scan settings from the launching intent and
 * starts decoding. Every lifecycle, key and permission callback is forwarded to that manager or
 * view, which returns the scan result to the launching activity. Tapping the start-over text or
 * the shopper close area finishes the screen without a scan.
 */
package com.weltenor.smartlabel.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.weltenor.smartlabel.R;
import com.weltenor.smartlabel.util.SupportUtils;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.CompoundBarcodeView;

/**
 * Barcode scanning screen with call, email and start over buttons
 * (or a tappable close area for the shopper application).
 *
 * @see CompoundBarcodeView
 */
public class CaptureActivity extends AppCompatActivity implements
        OnClickListener {

    private CompoundBarcodeView barcodeView;
    private CaptureManager captureManager;
    private Button callButton;
    private Button emailButton;
    private Button startOverButton;
    /**
     * Set once in onCreate from the intent; it decides which views get this activity as their
     * click listener.
     */
    private boolean isShopper;

    /**
     * Handle click events.
     */
    @Override
    public void onClick(View v) {
        // Call and email only have listeners in the non-shopper layout; start over and the shopper
        // close area both just finish, returning to the launching activity without a scan.
        if (v.getId() == R.id.buttonCall) {
            SupportUtils.launchAction(this);
        } else if (v.getId() == R.id.buttonEmail) {
            SupportUtils.sendEmail(this);
        } else if (v.getId() == R.id.textStartOver || v.getId() == R.id.rlt_layout_shopper) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isShopper = getIntent().getBooleanExtra("isShopper",false);
        if (isShopper){
            // Must run before setContentView, otherwise the layout is inflated with the default
            // theme.
            setTheme(R.style.AppBaseThemeNoActionBar);
        }
        setContentView(R.layout.zxing_capture);
        barcodeView = (CompoundBarcodeView) findViewById(R.id.zxing_barcode_scanner);
        captureManager = new CaptureManager(this, barcodeView);
        // Reads scan options such as formats from the intent built by
        // GetStartedActivity.startScan, and restores its state after the activity is recreated.
        captureManager.initializeFromIntent(getIntent(), savedInstanceState);
        captureManager.decode();
        // Buttons setup.
        if (isShopper) {
            // Shopper mode hides the call, email and start-over row and makes the whole shopper
            // area a close target.
            findViewById(R.id.rlt_layout).setVisibility(View.GONE);
            findViewById(R.id.rlt_layout_shopper).setVisibility(View.VISIBLE);
            findViewById(R.id.rlt_layout_shopper).setOnClickListener(this);
        } else {
            callButton = (Button) findViewById(R.id.buttonCall);
            emailButton = (Button) findViewById(R.id.buttonEmail);
            startOverButton = (Button) findViewById(R.id.textStartOver);
            callButton.setOnClickListener(this);
            emailButton.setOnClickListener(this);
            startOverButton.setOnClickListener(this);
            // ORs the underline flag into the existing flags, so the other paint flags are kept.
            startOverButton.setPaintFlags(startOverButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }
        // Hides the library's default status view under the viewfinder.
        findViewById(R.id.zxing_status_view).setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        captureManager.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The scanner view gets each key first; only keys it does not consume reach the default
        // handling.
        return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        captureManager.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Lets the manager react to the answer to its camera permission request; only the request
        // code and results are passed on.
        captureManager.onRequestPermissionResult(requestCode, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        captureManager.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        captureManager.onSaveInstanceState(outState);
    }
}
