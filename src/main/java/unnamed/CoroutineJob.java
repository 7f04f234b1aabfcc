/*
 * A context element that reports through isActive whether its job is still running.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

/**
 * A job in a coroutine context, found there under JobKey.key.
 */
public interface CoroutineJob extends CoroutineContext.Element {
    boolean isActive();
}
