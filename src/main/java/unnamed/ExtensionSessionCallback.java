/*
 * Camera extension session state callback that turns each platform callback into a notification
 * for the host's manager and for an optional listener. All three callbacks share one CameraSession
 * wrapper, which is created on first need and kept in sessionSlot. They release the pending object
 * at most once through an atomic swap. Closed and configure-failed also run host cleanup;
 * configured does not.
 */
package unnamed;

import android.hardware.camera2.CameraExtensionSession;

public final class ExtensionSessionCallback extends CameraExtensionSession.StateCallback {

    @Override
    public void onClosed(CameraExtensionSession session) {
        // getClass() serves as a null check: a null session throws NullPointerException before any
        // state changes.
        session.getClass();
        this.getOrCreateSession(session, this.config);
        CameraSession sessionObject = this.getOrCreateSession(session, this.config);
        this.host.manager.sessionClosed(sessionObject);
        // Swapping in null means only the first callback to get here releases the pending object;
        // later callbacks see null.
        Object pendingObject = AtomicSlot.updater.getAndSet(this.pendingSlot, null);
        if (pendingObject != null) {
            ((Releasable) pendingObject).release();
        }
        this.host.cleanup();
        if (this.listener != null) {
            // The listener receives the owner's state, not the session wrapper.
            this.listener.onClosed(this.sessionOwner.state);
        }
    }

    @Override
    public void onConfigureFailed(CameraExtensionSession session) {
        session.getClass();
        CameraSession sessionObject = this.getOrCreateSession(session, this.config);
        this.host.manager.configureFailed(sessionObject);
        Object pendingObject = AtomicSlot.updater.getAndSet(this.pendingSlot, null);
        if (pendingObject != null) {
            ((Releasable) pendingObject).release();
        }
        this.host.cleanup();
        if (this.listener != null) {
            this.listener.onConfigureFailed(this.sessionOwner.state);
        }
    }

    @Override
    public void onConfigured(CameraExtensionSession session) {
        session.getClass();
        CameraSession sessionObject = this.getOrCreateSession(session, this.config);
        this.host.manager.configured(sessionObject);
        Object pendingObject = AtomicSlot.updater.getAndSet(this.pendingSlot, null);
        if (pendingObject != null) {
            ((Releasable) pendingObject).release();
        }
        if (this.listener != null) {
            this.listener.onConfigured(this.sessionOwner.state);
        }
    }

    /**
     * Returns the cached wrapper when there is one. Otherwise a new wrapper is offered through
     * compareAndSet; if another thread won the race, the new one is dropped and the stored one is
     * returned, so every caller sees the same instance.
     */
    public final CameraSession getOrCreateSession(CameraExtensionSession session, SessionConfig config) {
        CameraSession existingSession = (CameraSession) this.sessionSlot.value;
        if (existingSession != null) {
            return existingSession;
        }
        CameraSession newSession = new CameraSession(this.sessionOwner, session, config, this.executor);
        if (this.sessionSlot.compareAndSet(null, newSession)) {
            return newSession;
        }
        return (CameraSession) this.sessionSlot.value;
    }

    public ExtensionSessionCallback(SessionOwner sessionOwner, SessionHost host, Releasable pending, SessionConfig config, SessionListener listener, SessionExecutor executor) {
        super();
        config.getClass();
        this.sessionOwner = sessionOwner;
        this.host = host;
        this.config = config;
        this.listener = listener;
        this.executor = executor;
        // pendingSlot starts out holding the given object, and sessionSlot starts out empty.
        this.pendingSlot = Support.slotOf(pending);
        this.sessionSlot = Support.slotOf(null);
    }

    public final SessionOwner sessionOwner;
    public final SessionHost host;
    public final SessionConfig config;
    public final SessionListener listener;
    public final SessionExecutor executor;
    public final AtomicSlot pendingSlot;
    public final AtomicSlot sessionSlot;
}
