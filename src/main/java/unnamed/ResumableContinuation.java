/*
 * The thread context element is looked up once, at construction, in the delegate's context, and
 * getContext reports that same context. Since run is called directly, the task runs on the
 * resuming thread before resumeWith returns. takeState hands over the stored result once and then
 * clears it, so it is not kept after use.
 */
package unnamed;

import kotlin.Result;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

/**
 * The task that resumes delegate: resumeWith stores the result, a failure as CompletionFailure,
 * and runs the task.
 */
public final class ResumableContinuation extends CoroutineTask implements Continuation<Object> {
    public final Continuation delegate;
    /** The thread context element of delegate's context, or null. */
    public final Object state;
    private Object result;

    public ResumableContinuation(Continuation delegate, int mode) {
        super(mode);
        this.delegate = delegate;
        this.state = ThreadContext.elementOf(delegate.getContext());
    }

    @Override
    public CoroutineContext getContext() {
        return delegate.getContext();
    }

    @Override
    public void resumeWith(Object result) {
        // For example, Result.Failure of X is stored as a CompletionFailure holding X, while the
        // value v is stored unchanged.
        this.result = result instanceof Result.Failure ? new CompletionFailure(((Result.Failure) result).exception) : result;
        run();
    }

    @Override
    public Object takeState() {
        Object state = this.result;
        this.result = null;
        return state;
    }

    @Override
    public Continuation getContinuation() {
        return this;
    }
}
