/*
 * Hands a coroutine failure to the calling thread's handler; the context is not used. If the
 * thread has no handler of its own, getUncaughtExceptionHandler returns its thread group.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public final class KotlinRuntime {
    /**
     * Hands the exception to the current thread's uncaught exception handler.
     */
    public static void handleUncaught(CoroutineContext context, Throwable exception) {
        Thread thread = Thread.currentThread();
        thread.getUncaughtExceptionHandler().uncaughtException(thread, exception);
    }
}
