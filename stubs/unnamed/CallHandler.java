package unnamed;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;

/** Stand-in for Flutter's method call handler (the Flutter embedding is served by no registry here). */
public interface CallHandler {
    /**
     * Unlike Flutter's MethodCallHandler, this may throw the checked IOException and
     * NoSuchAlgorithmException.
     */
    void onMethodCall(MethodCall call, MethodResult result) throws IOException, NoSuchAlgorithmException;
}
