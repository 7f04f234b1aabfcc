/*
 * A minimal coroutine job registered under JobKey.key. isActive only checks whether a cause is
 * stored, so cancelling with a null cause leaves the job active.
 */
package unnamed;

import java.util.concurrent.CancellationException;

import kotlin.coroutines.AbstractCoroutineContextElement;

/**
 * Active until cancelled; the cancellation's cause is kept for getCancellationException.
 */
public class BaseJob extends AbstractCoroutineContextElement implements CoroutineJob {
    private volatile CancellationException cause;

    public BaseJob() {
        super(JobKey.key);
    }

    @Override
    public boolean isActive() {
        return cause == null;
    }

    public void cancel(CancellationException cause) {
        this.cause = cause;
    }

    public CancellationException getCancellationException() {
        return cause;
    }
}
