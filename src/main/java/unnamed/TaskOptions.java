/*
 * A marker interface with no methods, for the options held by TaskDelegate.
 */
package unnamed;

public interface TaskOptions {
}
