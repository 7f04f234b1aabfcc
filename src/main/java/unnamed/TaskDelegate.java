/*
 * Holds a task's options and its cancellation flag, both fixed, plus a TaskNode that stays null
 * until it is set.
 */
package unnamed;

public final class TaskDelegate {
    public final TaskOptions options;
    public final boolean allowCancellation;
    public TaskNode node;

    public TaskDelegate(TaskOptions options, boolean allowCancellation) {
        this.options = options;
        this.allowCancellation = allowCancellation;
    }
}
