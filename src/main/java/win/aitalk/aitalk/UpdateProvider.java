/*
 * Read-only content provider serving a single downloaded update, the file update/aitalk.apk under
 * the cache directory, with the APK MIME type. getApkFile resolves each request: the Uri path must
 * be exactly one segment naming that file and the file must exist, otherwise FileNotFoundException
 * is thrown. openFile hands out read-only descriptors and query reports name and size, while
 * insert, update and delete change nothing.
 */
package win.aitalk.aitalk;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Objects;

public final class UpdateProvider extends ContentProvider {
    public final File getApkFile(Uri uri) {
        Context context = this.getContext();
        if (context == null) {
            throw sneakyThrow(new FileNotFoundException());
        } else {
            File apk = new File(new File(context.getCacheDir(), "update"), "aitalk.apk");
            // A Uri with path "/aitalk.apk" passes; "/x/aitalk.apk" has two segments and fails.
            if (uri.getPathSegments().size() == 1 && Objects.equals(uri.getLastPathSegment(), apk.getName()) && apk.isFile()) {
                return apk;
            } else {
                throw sneakyThrow(new FileNotFoundException());
            }
        }
    }

    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    public String getType(Uri uri) {
        return "application/vnd.android.package-archive";
    }

    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    public boolean onCreate() {
        return true;
    }

    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Any mode other than "r", including "rw" or "w", is refused.
        if (!mode.equals("r")) {
            throw new SecurityException("read only");
        } else {
            File apk = this.getApkFile(uri);
            return ParcelFileDescriptor.open(apk, ParcelFileDescriptor.MODE_READ_ONLY);
        }
    }

    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        File apk = this.getApkFile(uri);
        if (projection == null) {
            // A null projection means the two standard columns, display name and size.
            projection = new String[]{"_display_name", "_size"};
        }

        MatrixCursor cursor = new MatrixCursor(projection, 1);
        ArrayList row = new ArrayList(projection.length);
        String[] columns = projection;
        int count = projection.length;

        for (int index = 0; index < count; ++index) {
            String column = columns[index];
            Object value;
            if (Objects.equals(column, "_display_name")) {
                value = apk.getName();
            } else if (Objects.equals(column, "_size")) {
                value = apk.length();
            } else {
                value = null;
            }

            row.add(value);
        }

        cursor.addRow(row);
        return cursor;
    }

    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
