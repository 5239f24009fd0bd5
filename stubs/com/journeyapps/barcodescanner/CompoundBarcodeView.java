/*
 * Stand-in for the barcode scanner's camera view. The camera is a device: a frame comes in as a
 * Bitmap through takeFrame, in its place, and while the capture manager is decoding and the view
 * is resumed, it is decoded with zxing's core library and the text handed to the manager.
 */
package com.journeyapps.barcodescanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

public class CompoundBarcodeView extends FrameLayout {

    private CaptureManager decoder;
    private boolean resumed;

    public CompoundBarcodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void decodeSingle(CaptureManager manager) {
        decoder = manager;
    }

    void resume() {
        resumed = true;
    }

    void pause() {
        resumed = false;
    }

    /** Takes one camera frame. A frame with no barcode is passed over and scanning goes on. */
    public void takeFrame(Bitmap frame) {
        if (!resumed || decoder == null) {
            return;
        }
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        Result result;
        try {
            // Decoded at once on the calling thread; the library decodes frames on a background
            // thread.
            result = new MultiFormatReader().decode(new BinaryBitmap(
                    new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
        } catch (NotFoundException e) {
            return;
        }
        CaptureManager manager = decoder;
        decoder = null;
        manager.returnResult(result.getText());
    }
}
