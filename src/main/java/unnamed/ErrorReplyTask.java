/*
 * Each run sends one error reply to the result: the code save_failed, the exception's message
 * (null if it has none) and null details.
 */
package unnamed;

/**
 * Replies "save_failed" with the exception's message to a save that failed.
 */
public final class ErrorReplyTask implements Runnable {
    public final int kind;
    public final MethodResult result;
    public final Exception exception;

    public ErrorReplyTask(int kind, MethodResult result, Exception exception) {
        this.kind = kind;
        this.result = result;
        this.exception = exception;
    }

    @Override
    public void run() {
        result.error("save_failed", exception.getMessage(), null);
    }
}
