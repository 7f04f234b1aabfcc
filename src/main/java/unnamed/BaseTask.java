/*
 * A Runnable base with two mutable fields, the submission time and the blocking flag, for a
 * scheduler to read.
 */
package unnamed;

/**
 * A task with the time it was submitted and whether it may block.
 */
public abstract class BaseTask implements Runnable {
    public long submissionTime;
    public boolean blocking;

    public BaseTask(long submissionTime, boolean blocking) {
        this.submissionTime = submissionTime;
        this.blocking = blocking;
    }
}
