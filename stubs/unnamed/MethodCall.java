package unnamed;

/** Stand-in for Flutter's method call (the Flutter embedding is served by no registry here). */
public final class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }
}
