/*
 * Start screen after login that launches barcode scanning and hands the scanned UPC to
 * LoadScanURLActivity. onCreate reads the isShopper extra from the launching intent, and every
 * intent this screen starts carries it on, so the mode chosen at login reaches the capture and web
 * screens. startScan builds the ZXing scan intent itself so it can target this app's
 * CaptureActivity with extra data. onActivityResult then reads the returned code. Shopper mode
 * also shows a manual-entry link and a search button.
 */
package com.weltenor.smartlabel.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.weltenor.smartlabel.R;
import com.weltenor.smartlabel.util.SupportUtils;

public class GetStartedActivity extends BaseActivity {

    private Button getStartedButton;
    private TextView manualScanText;
    /**
     * Copied from the intent in onCreate; startScan passes it to CaptureActivity through the
     * integrator's extras map.
     */
    private boolean isShopper;

    /**
     * Assembles a SCAN intent pointed at this app's CaptureActivity and starts it for a result
     * under IntentIntegrator.REQUEST_CODE, so parseActivityResult can recognise the reply in
     * onActivityResult.
     */
    final void startScan() {
        IntentIntegrator integrator = new IntentIntegrator(this);
        integrator.captureActivity = CaptureActivity.class;
        // attachMoreExtras below copies this map into the intent, which is how CaptureActivity
        // learns the mode.
        integrator.moreExtras.put("isShopper", isShopper);
        // Build the scan intent and start the capture screen for a result
        if (integrator.captureActivity == null) {
            integrator.captureActivity = com.journeyapps.barcodescanner.CaptureActivity.class;
        }
        Intent intent = new Intent(integrator.activity, integrator.captureActivity);
        intent.setAction("com.google.zxing.client.android.SCAN");
        if (integrator.desiredBarcodeFormats != null) {
            // Joins the requested formats with commas: for example, UPC_A and EAN_13 become
            // "UPC_A,EAN_13". With no list, the SCAN_FORMATS extra is left out.
            StringBuilder formats = new StringBuilder();
            for (String format : integrator.desiredBarcodeFormats) {
                if (formats.length() > 0) {
                    formats.append(',');
                }
                formats.append(format);
            }
            intent.putExtra("SCAN_FORMATS", formats.toString());
        }
        // If a capture screen is already in the task, CLEAR_TOP removes the activities above it
        // instead of stacking a second one; the second flag drops it when the task is reset.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        integrator.attachMoreExtras(intent);
        if (integrator.fragment != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                integrator.fragment.startActivityForResult(intent, IntentIntegrator.REQUEST_CODE);
            }
        } else if (integrator.supportFragment != null) {
            Fragment fragment = integrator.supportFragment;
            if (fragment.mHost == null) {
                throw new IllegalStateException("Fragment " + fragment + " not attached to Activity");
            }
            fragment.mHost.onStartActivityFromFragment(fragment, intent, IntentIntegrator.REQUEST_CODE);
        } else {
            integrator.activity.startActivityForResult(intent, IntentIntegrator.REQUEST_CODE);
        }
    }

    /*Handles the scan result: an empty result starts a new scan, otherwise the scanned UPC is opened in LoadScanURLActivity*/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Returns null for any other request code, and that case goes to the superclass below.
        IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (scanResult != null) {
            String scanContent = scanResult.contents;
            // A null content leaves this screen showing and starts nothing.
            if (scanContent != null) {
                // matches with an empty pattern is true only when the contents are the empty
                // string.
                if (scanContent.matches("")) {
                    startScan();
                } else {
                    Intent scanSuccess = new Intent(GetStartedActivity.this,
                            LoadScanURLActivity.class);
                    boolean isShopper = getIntent().getBooleanExtra("isShopper", false);
                    scanSuccess.putExtra("isShopper", isShopper);
                    // Trimmed so stray whitespace around the code does not end up in the lookup
                    // URL.
                    scanSuccess.putExtra("UPCId", scanContent.trim());
                    startActivity(scanSuccess);
                }
            }
        } else {

            super.onActivityResult(requestCode, resultCode, intent);
        }
    }


    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        // A missing extra defaults to the standard, non-shopper mode.
        isShopper = getIntent().getBooleanExtra("isShopper",false);
        setContentView(R.layout.activity_main);
        getStartedButton = (Button) findViewById(R.id.getStarted);
        searchButton = (Button) findViewById(R.id.btn_search);
        manualScanText = (TextView) findViewById(R.id.textManualScan);
        // Manual entry and search are shopper-only, so both are hidden otherwise.
        if (!isShopper) {
            manualScanText.setVisibility(View.GONE);
            searchButton.setVisibility(View.GONE);
        }
        getStartedButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Starting new intent
                boolean isNetworkAvailable = SupportUtils.isNetworkAvailable(GetStartedActivity.this);
                // Scanning is refused offline, because the result page needs a network load; the
                // toast is the only feedback.
                if (!isNetworkAvailable) {
                    Toast.makeText(GetStartedActivity.this, R.string.Toast_NoInternet, Toast.LENGTH_LONG).show();
                } else {
                    startScan();
                }

            }
        });

        manualScanText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Starting new intent
                boolean isNetworkAvailable = SupportUtils.isNetworkAvailable(GetStartedActivity.this);
                if (!isNetworkAvailable) {
                    Toast.makeText(GetStartedActivity.this,
                            R.string.Toast_NoInternet,
                            Toast.LENGTH_LONG).show();
                } else {
                    // start shopper manual scan activity
                    Intent loadScan = new Intent(GetStartedActivity.this,
                            LoadScanURLActivity.class);
                    boolean isShopper = getIntent().getBooleanExtra("isShopper",
                            false);
                    loadScan.putExtra("isShopper", isShopper);
                    // No UPCId is sent; with isEnterUpc set, LoadScanURLActivity loads the shopper
                    // item search page instead of an item URL.
                    loadScan.putExtra("isEnterUpc", true);
                    startActivity(loadScan);
                }
            }
        });


        // Touch events on the search button go to this activity, which acts as their listener.
        searchButton.setOnTouchListener(this);


        final Intent intent = getIntent();
        // Each null check matters because the intent or its extras may be absent. When
        // scan_Another is true, the scanner opens straight away without waiting for a tap.
        if (intent != null && intent.getExtras() != null && intent.getExtras().getBoolean("scan_Another", false)) {
            startScan();
        }

    }

}
