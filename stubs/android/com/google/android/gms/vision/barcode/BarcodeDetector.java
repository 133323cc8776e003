/*
 * Stand-in for Play Services Vision's com.google.android.gms.vision.barcode.BarcodeDetector (not
 * served by Maven Central). A device stand-in: it detects nothing; only the members the app
 * calls are here.
 */
package com.google.android.gms.vision.barcode;

import android.content.Context;

import com.google.android.gms.vision.Detector;

public class BarcodeDetector extends Detector<Object> {

    private final int barcodeFormats;

    private BarcodeDetector(int barcodeFormats) {
        this.barcodeFormats = barcodeFormats;
    }

    public static class Builder {
        private int barcodeFormats;

        public Builder(Context context) {
        }

        public Builder setBarcodeFormats(int format) {
            barcodeFormats = format;
            return this;
        }

        public BarcodeDetector build() {
            return new BarcodeDetector(barcodeFormats);
        }
    }
}
