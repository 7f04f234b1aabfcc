/*
 * A single-method callback that starts work on a host, given an executor and a request handler.
 */
package unnamed;

import java.util.concurrent.Executor;

public interface EngineRunner {
    void start(EngineHost host, Executor executor, RequestHandler handler);
}
