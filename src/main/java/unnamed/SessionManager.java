/*
 * Receives the CameraSession bundle when the session is configured, fails to configure, or closes.
 */
package unnamed;

public interface SessionManager {
    void configured(CameraSession session);

    void configureFailed(CameraSession session);

    void sessionClosed(CameraSession session);
}
