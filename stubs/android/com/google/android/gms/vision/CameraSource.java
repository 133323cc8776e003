/*
 * Stand-in for Play Services Vision's com.google.android.gms.vision.CameraSource (not served by
 * Maven Central). A device stand-in: it holds the settings it is built with and opens no camera;
 * only the members the app calls are here.
 */
package com.google.android.gms.vision;

import android.content.Context;

public class CameraSource {

    public static final int CAMERA_FACING_BACK = 0;
    public static final int CAMERA_FACING_FRONT = 1;

    private final Detector<?> detector;
    private final int previewWidth;
    private final int previewHeight;
    private final int facing;
    private final boolean autoFocus;

    private CameraSource(Builder builder) {
        detector = builder.detector;
        previewWidth = builder.previewWidth;
        previewHeight = builder.previewHeight;
        facing = builder.facing;
        autoFocus = builder.autoFocus;
    }

    /** Frees the camera; this stand-in holds none. */
    public void release() {
    }

    public static class Builder {
        private final Detector<?> detector;
        private int previewWidth = 1024;
        private int previewHeight = 768;
        private int facing = CAMERA_FACING_BACK;
        private boolean autoFocus;

        public Builder(Context context, Detector<?> detector) {
            this.detector = detector;
        }

        public Builder setRequestedPreviewSize(int width, int height) {
            previewWidth = width;
            previewHeight = height;
            return this;
        }

        public Builder setFacing(int facing) {
            this.facing = facing;
            return this;
        }

        public Builder setAutoFocusEnabled(boolean enabled) {
            autoFocus = enabled;
            return this;
        }

        public CameraSource build() {
            return new CameraSource(this);
        }
    }
}
