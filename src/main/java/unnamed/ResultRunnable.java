/*
 * Runnable that passes its AnyThreadResult to one static MethodCallHandlerImpl method chosen by
 * kind: e for 0, f for 1, and b for every other value.
 */
package unnamed;

import com.cloudwebrtc.webrtc.MethodCallHandlerImpl;
import com.cloudwebrtc.webrtc.utils.AnyThreadResult;

public final class ResultRunnable implements Runnable {
    @Override
    public void run() {

        switch (this.kind) {
            case 0:
                MethodCallHandlerImpl.e(this.result);
                break;
            case 1:
                MethodCallHandlerImpl.f(this.result);
                break;
            default:
                MethodCallHandlerImpl.b(this.result);
                break;
        }
    }

    public ResultRunnable(AnyThreadResult result, int kind) {
        this.kind = kind;
        this.result = result;
    }

    public final int kind;
    public final AnyThreadResult result;
}
