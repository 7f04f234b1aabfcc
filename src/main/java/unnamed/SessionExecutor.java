/*
 * A marker interface with no methods, for the executor carried by CameraSession.
 */
package unnamed;

public interface SessionExecutor {
}
