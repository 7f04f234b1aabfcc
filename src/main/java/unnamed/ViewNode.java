/*
 * A base for tree nodes named by an int id. toString shows the id as four characters, one per
 * byte, and masks each byte so it can never turn negative.
 */
package unnamed;

public abstract class ViewNode {
    public final int id;

    public ViewNode(int id) {
        this.id = id;
    }

    /** The id's four ASCII characters, high byte first: 0x6D6F6F76 is "moov". */
    public static String describe(int id) {
        return "" + (char) (id >>> 24 & 0xFF) + (char) (id >>> 16 & 0xFF) + (char) (id >>> 8 & 0xFF) + (char) (id & 0xFF);
    }

    @Override
    public String toString() {
        return describe(id);
    }
}
