/*
 * A marker interface with no methods, used as the type of handle's third argument.
 */
package unnamed;

public interface RequestExtra {
}
