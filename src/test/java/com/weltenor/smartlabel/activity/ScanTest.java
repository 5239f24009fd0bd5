/*
 * Follows a barcode from login to the label page. The test logs in as a shopper, taps Get Started,
 * takes the scan request it sends for a result, and runs CaptureActivity on that request. It then
 * feeds the capture screen camera frames as Bitmaps and hands the capture's result back to Get
 * Started. Get Started must then start LoadScanURLActivity with the decoded UPC and the shopper
 * flag. The other tests cover a blank or cancelled scan result and the capture screen's buttons.
 */
package com.weltenor.smartlabel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.CompoundBarcodeView;
import com.weltenor.smartlabel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    private static final String UPC = "036000291452";

    private final Application app = RuntimeEnvironment.getApplication();

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Get Started's scan request, checked to start the capture screen. */
    private Intent scanRequest(Activity getStarted) {
        // The scan is started for a result, so it is read from the for-result queue and not the
        // plain one.
        Intent scan = shadowOf(getStarted).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // Clearing the recorded starts leaves later reads with only what happens after this
        // request.
        shadowOf(app).clearNextStartedActivities();
        return scan;
    }

    /**
     * takeFrame decodes a frame only while the view is resumed and a capture manager is waiting
     * for a result.
     */
    private static void showFrame(Activity capture, Bitmap frame) {
        ((CompoundBarcodeView) capture.findViewById(R.id.zxing_barcode_scanner)).takeFrame(frame);
    }

    private static Bitmap barcodeFrame() throws Exception {
        // Encodes the UPC as a UPC-A barcode into a 300 by 120 matrix; a set cell is a dark bar.
        BitMatrix barcode = new MultiFormatWriter().encode(UPC, BarcodeFormat.UPC_A, 300, 120);
        Bitmap frame = Bitmap.createBitmap(300, 120, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 120; y++) {
                // Set cells become opaque black and the rest opaque white, so the luminance source
                // sees dark bars on a light background.
                frame.setPixel(x, y, barcode.get(x, y) ? 0xff000000 : 0xffffffff);
            }
        }
        return frame;
    }

    @Test
    public void scanFromLoginOpensTheLabelPageOfTheBarcode() throws Exception {
        // Granting the camera lets CaptureManager.onResume resume the view instead of asking for
        // permission. Without it every frame would be ignored.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        LoginActivity login = start(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.edt_username)).setText("demo_shopper");
        ((EditText) login.findViewById(R.id.edt_password)).setText("SHOPPER_PASSWORD_PLACEHOLDER");
        login.findViewById(R.id.btn_login).performClick();
        GetStartedActivity getStarted = start(GetStartedActivity.class, shadowOf(login).getNextStartedActivity());
        getStarted.findViewById(R.id.getStarted).performClick();
        Intent scan = scanRequest(getStarted);
        CaptureActivity capture = start(CaptureActivity.class, scan);
        assertEquals(View.VISIBLE, capture.findViewById(R.id.rlt_layout_shopper).getVisibility());

        // A blank frame contains no barcode. NotFoundException is caught inside takeFrame,
        // scanning continues, and the screen stays open.
        showFrame(capture, Bitmap.createBitmap(300, 120, Bitmap.Config.ARGB_8888));
        assertFalse(capture.isFinishing());
        showFrame(capture, barcodeFrame());
        // A readable frame returns its text as the result and finishes the capture screen.
        assertTrue(capture.isFinishing());

        // The result code and intent the capture screen set are passed back, as the platform would
        // deliver them to onActivityResult.
        shadowOf(getStarted).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        Intent label = shadowOf(getStarted).getNextStartedActivity();
        assertEquals(LoadScanURLActivity.class.getName(), label.getComponent().getClassName());
        assertEquals(UPC, label.getStringExtra("UPCId"));
        assertTrue(label.getBooleanExtra("isShopper", false));
    }

    @Test
    public void blankResultScansAgainAndCancelledScanOpensNothing() {
        // With scan_Another set, Get Started asks for a scan as soon as it starts, without a tap.
        Intent scanAnother = new Intent(app, GetStartedActivity.class).putExtra("scan_Another", true);
        GetStartedActivity getStarted = start(GetStartedActivity.class, scanAnother);
        Intent scan = scanRequest(getStarted);
        // A blank result is expected to start another scan, which is why scanRequest finds a
        // second request on the next line.
        shadowOf(getStarted).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", ""));
        // A cancelled scan has no data. parseActivityResult then gives null contents, and no
        // screen must open.
        shadowOf(getStarted).receiveResult(scanRequest(getStarted), Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(getStarted).getNextStartedActivity());
    }

    @Test
    public void captureButtons() {
        // No isShopper extra is given, so this capture screen runs as the vendor's.
        CaptureActivity vendor = start(CaptureActivity.class, null);
        vendor.findViewById(R.id.buttonCall).performClick();
        assertEquals(Intent.ACTION_DIAL, shadowOf(vendor).getNextStartedActivity().getAction());
        vendor.findViewById(R.id.buttonEmail).performClick();
        assertEquals(Intent.ACTION_SENDTO, shadowOf(vendor).getNextStartedActivity().getAction());
        vendor.findViewById(R.id.textStartOver).performClick();
        // Start over finishes the capture screen without setting a result.
        assertTrue(vendor.isFinishing());

        CaptureActivity shopper = start(CaptureActivity.class, new Intent().putExtra("isShopper", true));
        // On a shopper capture screen, a click on the shopper layout also finishes the screen.
        shopper.findViewById(R.id.rlt_layout_shopper).performClick();
        assertTrue(shopper.isFinishing());
    }
}
