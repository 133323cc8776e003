/*
 * Holds the PDF viewer's tuning values: thumbnail ratio, part size, preload count, cache sizes and
 * pinch zoom bounds, all mutable static fields.
 */
package com.talvaza.crestfitnessapp.pdfviewer;

public class Constants {

    public static float THUMBNAIL_RATIO = 0.3f;

    public static float PART_SIZE = 256;

    public static boolean DEBUG_MODE = false;

    public static int PRELOAD_COUNT = 1;

    public static class Cache {

        public static int CACHE_SIZE = 120;
        public static int THUMBNAILS_CACHE_SIZE = 6;
    }

    public static class Pinch {

        public static float MAXIMUM_ZOOM = 10f;
        public static float MINIMUM_ZOOM = 1f;
    }
}
