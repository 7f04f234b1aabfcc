/*
 * Wrapping the throwable lets a stored failure be told apart from an ordinary result value.
 */
package unnamed;

/**
 * The state of a task that completed with an exception.
 */
public final class CompletionFailure {
    public final Throwable exception;

    public CompletionFailure(Throwable exception) {
        this.exception = exception;
    }
}
