/*
 * Hands the head of the waiters queue to b_2.a. The draining flag, set and cleared under lock,
 * makes a call that overlaps another return at once.
 */
package app.task;

import java.util.Queue;

final class CallbackDispatcher{
    private final Object lock = new Object();
    private boolean draining;
    private Queue waiters;

    public final void drain(TaskBase task){
        synchronized(lock){
            if (waiters == null || draining) {
                return;
            }
            draining = true;
        }

        synchronized(lock){
            android.support.v4.media.session.b_2.a(waiters.poll());
            draining = false;
        }
    }
}
