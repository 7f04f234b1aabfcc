/*
 * Exposes a lock object together with a TaskNode.
 */
package unnamed;

public interface NodeHolder {
    Object getLock();

    TaskNode getNode();
}
