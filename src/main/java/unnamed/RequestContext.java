/*
 * A marker interface with no methods, used as the type of handle's first argument.
 */
package unnamed;

public interface RequestContext {
}
