package dispatch;

/**
 * Work handed to MainThreadDispatcher.
 */
interface Dispatchable {
    void onDispatch();
}
