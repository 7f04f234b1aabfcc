/*
 * Each run replies success with the boolean true to the held result.
 */
package unnamed;

/**
 * Replies true to a finished save.
 */
public final class ReplyRunnable implements Runnable {
    public final MethodResult result;
    public final int kind;

    public ReplyRunnable(MethodResult result, int kind) {
        this.result = result;
        this.kind = kind;
    }

    @Override
    public void run() {
        result.success(true);
    }
}
