/*
 * Completes a task once. Whichever of trySetException or trySetResult takes the lock first sets
 * done and stores its value, and later calls return false. After a successful set,
 * dispatcher.drain runs outside the lock.
 */
package app.task;

import c1.m_2;

final class TaskImpl extends TaskBase {
    private final Object lock = new Object();
    private final CallbackDispatcher dispatcher = new CallbackDispatcher();
    private boolean done;
    private Object result;
    private Exception failure;

    public final boolean trySetException(Exception exception){
        m_2.g(exception, "Exception must not be null");
        synchronized(lock){
            if(done) {
                return false;
            }
            done = true;
            failure = exception;
        }
        // drain is called after the lock is released, so the dispatcher runs without holding this
        // task's lock.
        dispatcher.drain(this);
        return true;
    }

    public final boolean trySetResult(Object result){
        synchronized(lock){
            if(done) {
                return false;
            }
            done = true;
            this.result = result;
        }
        dispatcher.drain(this);
        return true;
    }


}
