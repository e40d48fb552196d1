/*
 * Records only the first outcome that is set, either a result or an exception, and ignores later
 * ones. Every access is synchronized, so readers on other threads see the recorded outcome.
 */
package unnamed;

/**
 * Completes a pending task with either a result or an exception.
 */
public class TaskCompletion<T> {
    private boolean complete;
    private T result;
    private Exception exception;

    public synchronized void setResult(T value) {
        if (complete) {
            return;
        }
        complete = true;
        result = value;
    }

    public synchronized void setException(Exception e) {
        if (complete) {
            return;
        }
        complete = true;
        exception = e;
    }

    public synchronized boolean isComplete() {
        return complete;
    }

    /**
     * Returns null before completion, after an exception, or when the result set was null. Use
     * isComplete to tell these cases apart.
     */
    public synchronized T getResult() {
        return result;
    }

    public synchronized Exception getException() {
        return exception;
    }
}
