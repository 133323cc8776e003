/*
 * Runs Dispatchable callbacks either at once on the calling thread or later on the main looper's
 * thread. A call made while another dispatch is in progress, or with forceAsync, is posted as a
 * message with code 1. The Handler callback then invokes onDispatch, so a nested dispatch is
 * queued rather than recursing.
 */
package dispatch;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class MainThreadDispatcher {

    private final Handler handler;
    private boolean running;

    MainThreadDispatcher() {
        handler = new Handler(Looper.getMainLooper(),
                new HandlerCallback());
    }

    synchronized void dispatch(final Dispatchable observable, boolean forceAsync) {

        // The lock is reentrant, so a nested call from inside onDispatch on the same thread does
        // not block; it sees running true and is queued.
        if (running || forceAsync) {
            // Dispatch asynchronously to queue (avoids recursion)
            handler.obtainMessage(1, observable)
                      .sendToTarget();
            return;
        }

        // Dispatch synchronously (faster)
        running = true;
        observable.onDispatch();
        running = false;
    }

    private static final class HandlerCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(final Message message) {
            if (message.what == 1) {
                final Dispatchable observable =
                        (Dispatchable) message.obj;

                observable.onDispatch();

                return true;
            }
            // Returning false leaves other message codes to the Handler's own handling.
            return false;
        }
    }
}
