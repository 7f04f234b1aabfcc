/*
 * This extends Error rather than Exception, so a catch block for Exception does not stop it.
 */
package unnamed;

public final class FatalCoroutineException extends Error {
    public FatalCoroutineException(String message, Throwable cause) {
        super(message, cause);
    }
}
