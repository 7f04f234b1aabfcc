/*
 * Abstract runnable that resumes a stored continuation with the task's state when run. run swaps
 * in the thread context for the continuation's context and takes the state. It then resumes with a
 * failure, a cancellation or the unwrapped value, and afterwards restores the previous context.
 * Subclasses supply takeState and getContinuation, which run casts to ResumableContinuation, and
 * may override the three hooks.
 */
package unnamed;

import java.util.concurrent.CancellationException;

import kotlin.Result;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

public abstract class CoroutineTask extends BaseTask {

    /**
     * The mode field decides whether run looks for a job; only modes 1 and 2 do.
     */
    public CoroutineTask(int mode) {
        super(0L, false);
        this.mode = mode;
    }

    public void onCancellation(CancellationException cause) {

    }

    /**
     * Failed states arrive wrapped in CompletionFailure; every other state, including null, yields
     * null here and counts as success.
     */
    public Throwable extractException(Object state) {
        Object checkException;
        Object candidate = state;
        if (candidate instanceof CompletionFailure) {
            checkException = candidate;
        } else {
            checkException = null;
        }
        return checkException != null ? ((CompletionFailure) checkException).exception : null;
    }

    public Object unwrapResult(Object state) {
        return state;
    }

    /**
     * Errors thrown while resuming end here, wrapped with this task's description and handed to
     * the uncaught handler of the continuation's context.
     */
    public final void reportFatal(Throwable exception) {
        CoroutineContext coroutineContext = getContinuation().getContext();
        FatalCoroutineException fatalException = new FatalCoroutineException("Fatal exception in coroutines machinery for " + this + ". Please read KDoc to 'handleFatalException' method and report this incident to maintainers", exception);
        KotlinRuntime.handleUncaught(coroutineContext, fatalException);
    }

    @Override
    public final void run() {
        try {
            ResumableContinuation resumable = (ResumableContinuation) getContinuation();
            Continuation delegate = resumable.delegate;
            Object countOrElement = resumable.state;
            CoroutineContext coroutineContext = delegate.getContext();
            // The previous thread-local value is kept so the finally block can put it back.
            Object lastConfiguration = ThreadContext.update(coroutineContext, countOrElement);
            ThreadState threadState;
            if (lastConfiguration != ThreadContext.UNDEFINED) {
                threadState = ObjectUtils.beginThreadContext(delegate, coroutineContext, lastConfiguration);
            } else {
                threadState = null;
            }
            try {
                Continuation continuation = delegate;
                CoroutineContext currentContext = continuation.getContext();
                Object result = this.takeState();
                Throwable exception = extractException(result);
                JobKey key;
                int currentMode = this.mode;
                CoroutineJob candidateJob = null;
                boolean supportsJob;
                // The job is looked up only for successful states in modes 1 and 2; a failed state
                // is delivered as is, even if the job was cancelled.
                if (exception == null) {
                    switch (currentMode) {
                        case 1:
                        case 2:
                            supportsJob = true;
                            break;
                        default:
                            supportsJob = false;
                            break;
                    }
                    if (supportsJob) {
                        key = JobKey.key;
                        candidateJob = (CoroutineJob) currentContext.get(key);
                    }
                }
                CoroutineJob job = candidateJob;
                // An inactive job wins over the taken result: the onCancellation hook sees the
                // job's cancellation exception, and the continuation then resumes with it.
                if (job != null && !(job.isActive())) {
                    CancellationException cancellation = ((BaseJob) job).getCancellationException();
                    this.onCancellation(cancellation);
                    continuation.resumeWith(new Result.Failure(cancellation));
                } else if (exception != null) {
                    continuation.resumeWith(new Result.Failure(exception));
                } else {
                    continuation.resumeWith(this.unwrapResult(result));
                }
            } finally {
                // Restores the previous context when no ThreadState was begun or when it reports
                // undispatched.
                if (threadState == null || threadState.isUndispatched()) {
                    ThreadContext.restore(coroutineContext, lastConfiguration);
                }
            }
        } catch (Throwable e) {
            this.reportFatal(e);
        }
    }

    public abstract Object takeState();

    public abstract Continuation getContinuation();

    public int mode;
}
