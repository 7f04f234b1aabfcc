/*
 * NodeHolder that owns a TaskDelegate built from the given options and exposes the delegate's node
 * along with its own lock object. items, closed and version are mutable state carried beside them.
 */
package unnamed;

import java.util.ArrayList;

public final class TaskWrapper implements NodeHolder {

    @Override
    public Object getLock() {
        return this.lock;
    }

    @Override
    public TaskNode getNode() {
        return this.delegate.node;
    }

    public TaskWrapper(TaskOptions settings, boolean allowCancellation) {
        TaskDelegate delegate = new TaskDelegate(settings, allowCancellation);
        this.delegate = delegate;
        ArrayList list = new ArrayList();
        this.items = list;
        this.lock = new Object();
    }

    public final TaskDelegate delegate;
    public final ArrayList items;
    public boolean closed;
    public final Object lock;
    public int version;
}
