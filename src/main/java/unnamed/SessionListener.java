/*
 * Three callbacks, for a session that is configured, fails to configure, or is closed; each
 * receives a state object.
 */
package unnamed;

public interface SessionListener {
    void onConfigured(Object state);

    void onConfigureFailed(Object state);

    void onClosed(Object state);
}
