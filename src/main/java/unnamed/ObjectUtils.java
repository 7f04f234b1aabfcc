/*
 * Returns the delegate cast to ThreadState, or null when it isn't one. A null delegate also gives
 * null, since instanceof is false for null.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

public final class ObjectUtils {
    /**
     * A continuation that keeps its thread context itself is a ThreadState; for any other there is
     * no state, and the caller restores the context when it is done.
     */
    public static ThreadState beginThreadContext(Continuation delegate, CoroutineContext context, Object oldState) {
        return delegate instanceof ThreadState ? (ThreadState) delegate : null;
    }
}
