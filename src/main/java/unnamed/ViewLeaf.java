/*
 * A node with only an id and no children, the leaf form of ViewNode.
 */
package unnamed;

public final class ViewLeaf extends ViewNode {
    public ViewLeaf(int id) {
        super(id);
    }
}
