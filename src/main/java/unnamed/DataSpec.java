/*
 * Describes one data request: a Uri, an HTTP method code, an optional body, request headers, a
 * byte position, a length where -1 means unbounded, a key and flags. The constructor checks and
 * normalizes its inputs, so each instance holds a position of at least 0, a length above 0 or -1,
 * a non-null uri and a body that is null or non-empty. subrange derives a spec that starts later
 * in the same request.
 */
package unnamed;

import android.net.Uri;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class DataSpec {
    public final int httpMethod;
    public final byte[] httpBody;
    public final int flags;
    public final Uri uri;
    public final Map httpRequestHeaders;
    public final String key;
    public final long position;
    public final long length;
    public static final int defaultFlags = 0;

    public DataSpec(Uri uri, int httpMethod, byte[] httpBody, Map httpRequestHeaders, long position, long length, String key, int flags) {
        boolean valid;
        if (position >= 0L) {
            valid = true;
        } else {
            valid = false;
        }

        ArgumentChecks.checkArgument(valid);
        if (position >= 0L) {
            valid = true;
        } else {
            valid = false;
        }

        ArgumentChecks.checkArgument(valid);
        valid = true;
        // Zero length fails: 0 is not above zero and not -1, so valid becomes false.
        if (length <= 0L) {
            if (length == -1L) {
                valid = true;
            } else {
                valid = false;
            }
        }

        ArgumentChecks.checkArgument(valid);
        // A null uri throws NullPointerException here, before any field is set.
        if (uri != null) {
            this.uri = uri;
            this.httpMethod = httpMethod;
            // An empty array is stored as null, so httpBody is never a zero-length array.
            if (httpBody != null && httpBody.length != 0) {
                this.httpBody = httpBody;
            } else {
                this.httpBody = null;
            }

            // Copying into a new map means later changes to the caller's map do not reach this
            // spec.
            this.httpRequestHeaders = Collections.unmodifiableMap(new HashMap(httpRequestHeaders));
            this.position = position;
            this.length = length;
            this.key = key;
            this.flags = flags;
        } else {
            throw new NullPointerException();
        }
    }

    /**
     * Example: position 100, length 50 and offset 20 give position 120 and length 30, while an
     * unbounded length stays -1. An offset past the length gives a negative length, which the
     * constructor rejects.
     */
    public final DataSpec subrange(long offset) {
        long remaining = this.length;
        if (remaining != -1L) {
            remaining -= offset;
        } else {
            remaining = -1L;
        }

        // Offset 0 with an unchanged length returns this instance instead of a copy.
        if (offset == 0L && this.length == remaining) {
            return this;
        } else {
            long start = this.position + offset;
            return new DataSpec(this.uri, this.httpMethod, this.httpBody, this.httpRequestHeaders, start, remaining, this.key, this.flags);
        }
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("DataSpec[");
        String method;
        // Method codes 1, 2 and 3 map to GET, POST and HEAD; any other code goes to Failures.fail.
        if (this.httpMethod == 1) {
            method = "GET";
        } else if (this.httpMethod == 2) {
            method = "POST";
        } else if (this.httpMethod == 3) {
            method = "HEAD";
        } else {
            Failures.fail();
            return null;
        }

        return StringBuilderUtil.appendAndBuild(builder.append(method).append(" ").append(this.uri).append(", ").append(this.position).append(", ").append(this.length).append(", ").append(this.key).append(", "), this.flags, "]");
    }
}
