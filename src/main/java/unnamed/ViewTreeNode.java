/*
 * Tree node that keeps child leaves and child containers in two separate lists and finds either
 * kind by id with a linear scan.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

public final class ViewTreeNode extends ViewNode {
    public final long stamp;
    public final ArrayList leaves;
    public final ArrayList containers;

    /**
     * Returns the first container whose id matches, or null when none does or the list is empty;
     * duplicates after the first are never reached.
     */
    public final ViewTreeNode findContainer(int targetId) {
        ArrayList list = this.containers;
        int i = 0;

        for(int items = list.size(); i < items; ++i) {
            Object item = list.get(i);
            ViewTreeNode node = (ViewTreeNode)item;
            if (node.id == targetId) {
                return node;
            }
        }

        return null;
    }

    public final ViewLeaf findLeaf(int targetId) {
        ArrayList list = this.leaves;
        int i = 0;

        for(int items = list.size(); i < items; ++i) {
            Object item = list.get(i);
            ViewLeaf leaf = (ViewLeaf)item;
            if (leaf.id == targetId) {
                return leaf;
            }
        }

        return null;
    }

    @Override
    public String toString() {
        // Prints the described id followed by both child lists, each element through its own
        // toString.
        return describe(this.id) + " leaves: " + Arrays.toString(this.leaves.toArray()) + " containers: " + Arrays.toString(this.containers.toArray());
    }

    /**
     * The second argument is stored as stamp.
     */
    public ViewTreeNode(int id, long left) {
        super(id);
        this.stamp = left;
        this.leaves = new ArrayList();
        this.containers = new ArrayList();
    }
}
