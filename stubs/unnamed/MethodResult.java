package unnamed;

/** Stand-in for Flutter's method channel reply (the Flutter embedding is served by no registry here). */
public interface MethodResult {
    void success(Object result);

    void error(String errorCode, String errorMessage, Object errorDetails);

    void notImplemented();
}
