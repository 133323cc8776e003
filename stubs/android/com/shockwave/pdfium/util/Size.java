// Stand-in for pdfium-android's com.shockwave.pdfium.util.Size (the native PDF renderer under the
// PDF viewer cannot load on the JVM); a page size in pixels.
package com.shockwave.pdfium.util;

public class Size {
    private final int width;
    private final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Size && ((Size) obj).width == width && ((Size) obj).height == height;
    }

    @Override
    public int hashCode() {
        return height ^ ((width << 16) | (width >>> 16));
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
