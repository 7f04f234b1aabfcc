/*
 * Static state shared with no locking: a main-looper handler, and at most one waiting save held as
 * its target file paired with the reply to send.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.io.File;

import kotlin.Pair;

/**
 * Shared between MainActivity and the copy it starts: the save request waiting for the document
 * picker, and the main-thread handler replies are posted to.
 */
public final class ActivityResultState {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static Pair<File, MethodResult> pendingRequest;
}
