/*
 * An abstract base holding a SessionManager; each subclass defines its own cleanup.
 */
package unnamed;

public abstract class SessionHost {
    public final SessionManager manager;

    public SessionHost(SessionManager manager) {
        this.manager = manager;
    }

    public abstract void cleanup();
}
