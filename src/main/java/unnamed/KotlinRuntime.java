package unnamed;

import java.io.Closeable;

import kotlin.coroutines.CoroutineContext;

public final class KotlinRuntime {
    /**
     * Closes the resource after cause was thrown; a failure to close is added to cause as
     * suppressed instead of replacing it.
     */
    public static void addSuppressed(Closeable closeable, Throwable cause) {
        try {
            closeable.close();
        } catch (Throwable closeError) {
            cause.addSuppressed(closeError);
        }
    }

    /**
     * Hands the exception to the current thread's uncaught exception handler.
     */
    public static void handleUncaught(CoroutineContext context, Throwable exception) {
        Thread thread = Thread.currentThread();
        thread.getUncaughtExceptionHandler().uncaughtException(thread, exception);
    }
}
