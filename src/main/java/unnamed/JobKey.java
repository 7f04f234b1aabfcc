/*
 * The shared singleton key under which a CoroutineJob is stored in a coroutine context.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public final class JobKey implements CoroutineContext.Key<CoroutineJob> {
    public static final JobKey key = new JobKey();
}
