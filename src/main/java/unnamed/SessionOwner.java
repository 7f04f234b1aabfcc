/*
 * Holds one mutable, unsynchronized state object that starts as null.
 */
package unnamed;

public class SessionOwner {
    public Object state;
}
