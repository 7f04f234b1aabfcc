/*
 * An immutable bundle of an extension session with its owner, config and executor. It keeps
 * Object's equals, so two bundles are equal only when they are the same object.
 */
package unnamed;

import android.hardware.camera2.CameraExtensionSession;

public final class CameraSession {
    public final SessionOwner owner;
    public final CameraExtensionSession session;
    public final SessionConfig config;
    public final SessionExecutor executor;

    public CameraSession(SessionOwner owner, CameraExtensionSession session, SessionConfig config, SessionExecutor executor) {
        this.owner = owner;
        this.session = session;
        this.config = config;
        this.executor = executor;
    }
}
