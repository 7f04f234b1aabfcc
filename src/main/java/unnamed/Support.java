package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class Support {
    /**
     * Copies everything left in the input to the output; returns the number of bytes copied.
     */
    public static long copy(InputStream in, OutputStream out, int bufferSize) throws IOException {
        byte[] buffer = new byte[bufferSize];
        long total = 0L;
        for (int read; (read = in.read(buffer)) >= 0; total += read) {
            out.write(buffer, 0, read);
        }
        return total;
    }

    public static AtomicSlot slotOf(Object value) {
        return new AtomicSlot(value);
    }
}
