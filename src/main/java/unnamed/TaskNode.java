/*
 * An empty base class that is not final, so other classes can extend it as task nodes.
 */
package unnamed;

public class TaskNode {
}
