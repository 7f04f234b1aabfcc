/*
 * A three-argument callback. The static helper only calls handle on the given handler, so a null
 * handler throws NullPointerException.
 */
package unnamed;

public interface RequestHandler {
    void handle(RequestContext context, RequestData data, RequestExtra extra);

    /** Hands the request to the handler. */
    static void handleRequest(RequestContext context, RequestHandler handler, RequestData data, RequestExtra extra) {
        handler.handle(context, data, extra);
    }
}
