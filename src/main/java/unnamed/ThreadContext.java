/*
 * update and restore are used as a pair around a block of code. update returns the thread's
 * previous value, and restore finds the element again in the same context to put that value back.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.ThreadContextElement;

/**
 * Applies a context's ThreadContextElement to the current thread and restores it afterwards.
 */
public final class ThreadContext {
    /** What update gives when there is nothing to apply. */
    public static final Object UNDEFINED = new Object();

    public static Object elementOf(CoroutineContext context) {
        // fold visits every element and keeps the last ThreadContextElement it sees, so only one
        // element is ever applied.
        return context.fold(null, (found, element) -> element instanceof ThreadContextElement ? element : found);
    }

    /**
     * Applies the element; returns the thread's previous state for restore, or UNDEFINED when
     * there is no element.
     */
    public static Object update(CoroutineContext context, Object countOrElement) {
        if (!(countOrElement instanceof ThreadContextElement)) {
            return UNDEFINED;
        }
        return ((ThreadContextElement) countOrElement).updateThreadContext(context);
    }

    public static void restore(CoroutineContext context, Object oldState) {
        // UNDEFINED means update found nothing to apply, so there is nothing to undo.
        if (oldState == UNDEFINED) {
            return;
        }
        ((ThreadContextElement) elementOf(context)).restoreThreadContext(context, oldState);
    }
}
