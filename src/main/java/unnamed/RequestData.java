/*
 * A marker interface with no methods, used as the type of handle's second argument.
 */
package unnamed;

public interface RequestData {
}
