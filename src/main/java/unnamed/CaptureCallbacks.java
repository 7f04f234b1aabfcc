/*
 * Holds one capture callback in a final field, so it can be passed as a single object.
 */
package unnamed;

import android.hardware.camera2.CameraCaptureSession;

public final class CaptureCallbacks {
    public final CameraCaptureSession.CaptureCallback delegate;

    public CaptureCallbacks(CameraCaptureSession.CaptureCallback delegate) {
        this.delegate = delegate;
    }
}
