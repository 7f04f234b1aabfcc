/*
 * Checks the "aitalk/update" channel and the content provider at authority PKG + ".update". setUp
 * launches the activity, makes an empty update folder in the cache and writes a sibling b.apk;
 * aitalk.apk itself is created only by each test. verify, install and the provider must accept
 * only that cached aitalk.apk path.
 */
package win.aitalk.aitalk;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    static final String PKG = "win.aitalk.aitalk", TYPE = "application/vnd.android.package-archive";
    MainActivity activity;
    File apk, other;

    @Before
    public void setUp() throws Exception {
        Dart.reset();
        activity = Dart.launch(null).get();
        apk = new File(activity.getCacheDir(), "update/aitalk.apk");
        other = new File(apk.getParent(), "b.apk");
        // mkdirs must return true, so each test starts without the update folder.
        assertTrue(apk.getParentFile().mkdirs());
        Files.write(other.toPath(), "apk!".getBytes());
    }

    static String call(String method, Object args) {
        return Dart.call("aitalk/update", method, args).toString();
    }

    /**
     * Builds archive metadata. Each cert string becomes one Signature, and versionName is "v" plus
     * the code, e.g. 42 gives "v42".
     */
    static PackageInfo info(String pkg, long code, String... certs) {
        PackageInfo p = new PackageInfo();
        p.packageName = pkg;
        p.setLongVersionCode(code);
        p.versionName = "v" + code;
        p.signatures = new Signature[certs.length];
        for (int i = 0; i < certs.length; i++) p.signatures[i] = new Signature(certs[i]);
        return p;
    }

    @Test
    public void verifyRepliesFirstFailingCheck() throws Exception {
        String p = apk.getPath(), missing = "{ok=false, reason=missing}", unverifiable = "{ok=false, reason=unverifiable}";
        assertEquals(missing, call("verify", p));
        assertTrue(apk.mkdir());
        assertEquals(missing, call("verify", p));
        assertTrue(apk.delete());
        Files.write(apk.toPath(), "text".getBytes());
        // No path, a non-string argument and another file in the same folder all read as missing.
        // A path through ".." that names the cached file gets past that check but gives not_apk,
        // as no archive info is set for it yet.
        for (Object a : new Object[]{null, 7, other.getPath()}) assertEquals(missing, call("verify", a));
        assertEquals("{ok=false, reason=not_apk}", call("verify", apk.getParent() + "/../update/aitalk.apk"));
        // Robolectric parses no APK when signatures are asked for: the archive's PackageInfo is given by path.
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        // Checks run in order: package name, then the signatures of both the archive and the
        // installed app, then the version. Without archive signatures, or while the installed app
        // has no signing info, the answer is unverifiable.
        pm.setPackageArchiveInfo(p, info("other.app", 42, "aa"));
        assertEquals("{ok=false, reason=wrong_package}", call("verify", p));
        pm.setPackageArchiveInfo(p, info(PKG, 42));
        assertEquals(unverifiable, call("verify", p));
        pm.setPackageArchiveInfo(p, info(PKG, 42, "aa"));
        assertEquals(unverifiable, call("verify", p));
        PackageInfo app = pm.getInternalMutablePackageInfo(PKG);
        app.signingInfo = new SigningInfo();
        shadowOf(app.signingInfo).setSignatures(info(PKG, 0, "aa").signatures);
        app.setLongVersionCode(42);
        // The installed app is signed by aa at version 42. An extra signer is rejected, 41 is
        // older and reports its code, and 42 passes, so an equal version does not count as older.
        pm.setPackageArchiveInfo(p, info(PKG, 42, "aa", "bb"));
        assertEquals("{ok=false, reason=wrong_signature}", call("verify", p));
        pm.setPackageArchiveInfo(p, info(PKG, 41, "aa"));
        assertEquals("{ok=false, reason=older, versionCode=41}", call("verify", p));
        pm.setPackageArchiveInfo(p, info(PKG, 42, "aa"));
        assertEquals("{ok=true, versionCode=42, versionName=v42}", call("verify", p));
    }

    @Test
    public void installStartsInstallerForCachedApkOnly() throws Exception {
        Files.write(apk.toPath(), "apk!".getBytes());
        // Only the cached aitalk.apk path installs; b.apk answers false and starts nothing.
        assertEquals("false", call("install", other.getPath()));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("true", call("install", apk.getPath()));
        Intent i = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        // The installer gets a content URI from the update provider, not a file path, with exactly
        // the new-task and read-grant flags. download is not handled on this channel.
        assertEquals("content://" + PKG + ".update/aitalk.apk", i.getDataString());
        assertEquals(TYPE, i.getType());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION, i.getFlags());
        assertEquals("notImplemented", call("download", apk.getPath()));
    }

    @Test
    public void providerServesCachedApkReadOnly() throws Exception {
        ContentResolver cr = activity.getContentResolver();
        Uri uri = Uri.parse("content://" + PKG + ".update/aitalk.apk"), bad = Uri.parse("content://" + PKG + ".update/x/aitalk.apk");
        // Opening fails until the file exists, and insert, update and delete change nothing. The
        // query returns one row with the name, size 4 for "apk!" and null for the unknown column.
        assertThrows(FileNotFoundException.class, () -> cr.openFileDescriptor(uri, "r"));
        Files.write(apk.toPath(), "apk!".getBytes());
        assertNull(cr.insert(uri, new ContentValues()));
        assertEquals(0, cr.update(uri, new ContentValues(), null, null) + cr.delete(uri, null, null));
        try (Cursor c = cr.query(uri, new String[]{"_display_name", "_size", "x"}, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(1, c.getCount());
            assertEquals("aitalk.apk", c.getString(0));
            assertEquals(4, c.getLong(1));
            assertTrue(c.isNull(2));
        }
        // Not closed: closing a descriptor needs --add-opens java.base/java.io on this JVM.
        assertEquals("apk!", new String(cr.openInputStream(uri).readAllBytes()));
        // Write mode is refused, and a nested path is served by neither open nor query, yet
        // getType still returns the APK type.
        assertThrows(SecurityException.class, () -> cr.openFileDescriptor(uri, "w"));
        assertThrows(FileNotFoundException.class, () -> cr.openFileDescriptor(bad, "r"));
        assertThrows(FileNotFoundException.class, () -> cr.query(bad, null, null, null, null));
        assertEquals(TYPE, cr.getType(bad));
    }
}
