/*
 * Public entry point that forwards a result or exception to TaskImpl; each call returns false once
 * the task has completed.
 */
package app.task;

public class TaskSource{
    private final TaskImpl impl = new TaskImpl();

    public boolean setException(Exception exception) {
        return impl.trySetException(exception);
    }

    public boolean setResult(Object result){
        return impl.trySetResult(result);
    }
}
