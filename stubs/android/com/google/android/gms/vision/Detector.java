/*
 * Stand-in for Play Services Vision's com.google.android.gms.vision.Detector (not served by
 * Maven Central). A device stand-in: it detects nothing.
 */
package com.google.android.gms.vision;

public abstract class Detector<T> {
}
