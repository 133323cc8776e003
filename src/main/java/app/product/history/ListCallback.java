/*
 * Declares three callbacks marking when a load starts, finishes or fails.
 */
package app.product.history;

public interface ListCallback {
    void onLoadStarted();
    void onLoadFinished();
    void onLoadFailed();
}
