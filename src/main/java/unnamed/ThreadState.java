/*
 * A single query, isUndispatched, with no state of its own.
 */
package unnamed;

/**
 * Implemented by a caller's continuation that keeps its own thread context, as one started
 * undispatched does. CoroutineTask restores the context after resuming only when
 * isUndispatched reports true.
 */
public interface ThreadState {
    boolean isUndispatched();
}
