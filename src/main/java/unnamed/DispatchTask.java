/*
 * Runnable that carries a target and three untyped arguments, with kind choosing which deferred
 * call run makes on them, so one class stands for many posted callbacks. Each argument is cast to
 * the type its kind expects; a mismatch shows up as ClassCastException when the task runs, not
 * when it is built. Kinds 0 to 8 each have their own case, and any other kind falls through to the
 * same error call as kind 6.
 */
package unnamed;

import android.content.ContentResolver;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.net.Uri;
import android.os.Handler;
import android.provider.DocumentsContract;

import com.cloudwebrtc.webrtc.utils.AnyThreadResult;
import com.cloudwebrtc.webrtc.utils.AnyThreadSink;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.Executor;

import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;

public final class DispatchTask implements Runnable {

    public DispatchTask(Object target, Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.target = target;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        switch(this.kind) {
            case 0: {
                // Kind 0 sends an error through an AnyThreadResult, and kind 1 through an
                // AnyThreadSink, each as code, message and details.
                AnyThreadResult.replyError(((AnyThreadResult)this.target), ((String)this.first), ((String)this.second), this.third);
                return;
            }
            case 1: {
                AnyThreadSink.sendError(((AnyThreadSink)this.target), ((String)this.first), ((String)this.second), this.third);
                return;
            }
            case 2: {
                RequestHandler.handleRequest(((RequestContext)this.target), ((RequestHandler)this.first), ((RequestData)this.second), ((RequestExtra)this.third));
                return;
            }
            // Kinds 3 and 4 forward camera capture completion and failure to the wrapped delegate
            // callback with the same session and request.
            case 3: {
                ((CaptureCallbacks)this.target).delegate.onCaptureCompleted(((CameraCaptureSession)this.first), ((CaptureRequest)this.second), ((TotalCaptureResult)this.third));
                return;
            }
            case 4: {
                ((CaptureCallbacks)this.target).delegate.onCaptureFailed(((CameraCaptureSession)this.first), ((CaptureRequest)this.second), ((CaptureFailure)this.third));
                return;
            }
            case 5: {
                // Copy the file into the document; on failure remove the document and report the error.
                ContentResolver contentResolver = (ContentResolver)this.target;
                Uri uri = (Uri)this.first;
                File file = (File)this.second;
                MethodResult callback = (MethodResult)this.third;
                Handler mainHandler = ActivityResultState.mainHandler;
                try {
                    // A null stream is turned into an IOException, so it takes the same
                    // delete-and-report path as a write failure.
                    OutputStream outputStream = contentResolver.openOutputStream(uri);
                    if(outputStream == null) {
                        throw new IOException("open");
                    }
                    try {
                        FileInputStream inputStream = new FileInputStream(file);
                        try {
                            // Copies with a 262144-byte (256 KiB) buffer.
                            ByteStreamsKt.copyTo(inputStream, outputStream, 262144);
                        }
                        catch(Throwable copyError) {
                            // closeFinally closes the stream while keeping the copy error as the
                            // one rethrown, so a close failure cannot replace it.
                            CloseableKt.closeFinally(inputStream, copyError);
                            throw copyError;
                        }
                        inputStream.close();
                    }
                    catch(Throwable streamError) {
                        CloseableKt.closeFinally(outputStream, streamError);
                        throw streamError;
                    }
                    // Success is posted only after the output stream has closed, because a close
                    // error also lands in the catch below.
                    outputStream.close();
                    mainHandler.post(new ReplyRunnable(callback, 1));
                    return;
                }
                catch(Exception exception) {
                    // The partly written document is deleted on any Exception; a failed delete is
                    // ignored, so the error reply still goes out.
                    try {
                        DocumentsContract.deleteDocument(contentResolver, uri);
                    }
                    catch(Exception ignored) {
                    }
                    // Both the success and the error reply are posted to the main-thread handler
                    // instead of being sent from this thread.
                    mainHandler.post(new ErrorReplyTask(17, callback, exception));
                    return;
                }
            }
            case 6: {
                ((ResultHolder)this.target).result.error(((String)this.first), ((String)this.second), this.third);
                return;
            }
            case 7: {
                // The details StringBuilder is turned into text only now, so anything appended to
                // it before this task runs is included.
                MethodResult result = (MethodResult)this.target;
                String code = (String)this.first;
                String message = (String)this.second;
                StringBuilder details = (StringBuilder)this.third;
                result.error(code, message, details.toString());
                return;
            }
            // Kind 8 starts the engine runner with the host, the executor and the request handler.
            case 8: {
                ((EngineRunner)this.target).start(((EngineHost)this.first), ((Executor)this.second), ((RequestHandler)this.third));
                return;
            }
        }
        ((ResultHolder)this.target).result.error(((String)this.first), ((String)this.second), this.third);
    }

    public final int kind;
    public final Object target;
    public final Object first;
    public final Object second;
    public final Object third;
}
