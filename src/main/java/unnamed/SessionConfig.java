/*
 * A marker interface with no methods, for the config carried by CameraSession.
 */
package unnamed;

public interface SessionConfig {
}
