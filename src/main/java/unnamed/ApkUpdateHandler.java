/*
 * Answers two method-channel routes for a downloaded update APK, unless kind is 0, in which case
 * NotificationBridge gets every call. Both routes first pass the caller's path through verify,
 * which accepts only the fixed APK file in the cache's update directory. The "verify" route then
 * reads the archive's package info and compares package name, signer set and version code against
 * the installed app. It replies with a map carrying ok and either a reason or the version. The
 * "install" route starts an installer intent for that same file through a content URI and replies
 * with whether the activity started.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import java.io.File;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import kotlin.Pair;
import kotlin.collections.MapsKt;

/**
 * Method-channel handler. Kind 0 passes every call to NotificationBridge.handleMethodCall. Any other kind serves
 * only "verify" and "install" for the cached update APK.
 */
public final class ApkUpdateHandler implements CallHandler {
    /**
     * Selects the behavior in onMethodCall: 0 delegates everything, and any other value serves the
     * update routes.
     */
    public final int kind;
    /**
     * Supplies the cache directory, the package manager and the package name, and is used to start
     * the installer activity.
     */
    public final Context context;

    @Override
    public void onMethodCall(MethodCall call, MethodResult result) throws IOException, NoSuchAlgorithmException {
        switch (this.kind) {
            case 0:
                NotificationBridge.handleMethodCall(this.context, call, result);
                return;
            default:
                break;
        }
        // Both routes take the path as the raw argument; anything that is not a String becomes
        // null, which verify rejects.
        Object arguments = call.arguments;
        String filePath = null;
        String route = call.method;
        if (route.equals("verify")) {
            if (arguments instanceof String) {
                filePath = (String) arguments;
            } else {
                filePath = null;
            }
            Map response;
            // A null file means the path did not resolve to the cached APK or the file is absent,
            // and the reply is reason "missing".
            File verifiedApk = verify(filePath);
            PackageInfo verifiedInfo;
            if (verifiedApk == null) {
                Pair[] entries = new Pair[2];
                entries[0] = new Pair("ok", false);
                entries[1] = new Pair("reason", "missing");
                response = MapsKt.mapOf(entries);
            } else {
                PackageManager pm = context.getPackageManager();
                String pathName = verifiedApk.getPath();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // Prefer the signing-certificate lookup; fall back when it yields no signatures.
                    archiveLookup:
                    {
                        PackageInfo apkInfo = null;
                        try {
                            // A RuntimeException from the archive parser is swallowed, so it is
                            // treated the same as an unreadable archive.
                            apkInfo = pm.getPackageArchiveInfo(pathName, PackageManager.GET_SIGNING_CERTIFICATES);
                        } catch (RuntimeException ignored) {
                        }
                        if (apkInfo == null) {
                            verifiedInfo = null;
                            break archiveLookup;
                        } else if (!SignatureUtils.signaturesOf(apkInfo).isEmpty()) {
                            verifiedInfo = apkInfo;
                            break archiveLookup;
                        }
                        verifiedInfo = null;
                    }
                    // Reached when the certificate lookup failed or returned no signers; the
                    // legacy flag gives a second chance before the archive is reported as not_apk.
                    if (verifiedInfo == null) {
                        try {
                            verifiedInfo = pm.getPackageArchiveInfo(pathName, PackageManager.GET_SIGNATURES);
                        } catch (RuntimeException ignored) {
                        }
                    }
                } else {
                    PackageInfo archiveInfo = null;
                    try {
                        archiveInfo = pm.getPackageArchiveInfo(pathName, PackageManager.GET_SIGNATURES);
                    } catch (RuntimeException ignored) {
                    }
                    verifiedInfo = archiveInfo;
                }
                // Checks run in a fixed order and the first failure decides the reason: not_apk,
                // wrong_package, unverifiable, wrong_signature, older.
                if (verifiedInfo == null) {
                    Pair[] entries = new Pair[2];
                    entries[0] = new Pair("ok", false);
                    entries[1] = new Pair("reason", "not_apk");
                    response = MapsKt.mapOf(entries);
                } else if (!Objects.equals(verifiedInfo.packageName, context.getPackageName())) {
                    Pair[] entries = new Pair[2];
                    entries[0] = new Pair("ok", false);
                    entries[1] = new Pair("reason", "wrong_package");
                    response = MapsKt.mapOf(entries);
                } else {
                    // The installed app's signers come from GET_SIGNING_CERTIFICATES on P and
                    // later and from GET_SIGNATURES before that; any exception leaves
                    // installedInfo null and the reply is unverifiable.
                    PackageInfo installedInfo = null;
                    String packageName = context.getPackageName();
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            installedInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES);
                        } else {
                            installedInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                        }
                    } catch (Exception ignored) {
                    }
                    if (installedInfo == null) {
                        Pair[] entries = new Pair[2];
                        entries[0] = new Pair("ok", false);
                        entries[1] = new Pair("reason", "unverifiable");
                        response = MapsKt.mapOf(entries);
                    } else {
                        Set signature = SignatureUtils.signaturesOf(verifiedInfo);
                        Set installedSignature = SignatureUtils.signaturesOf(installedInfo);
                        // An empty signer set on either side is never treated as a match, so two
                        // unsigned results cannot pass as equal.
                        if (signature.isEmpty() || installedSignature.isEmpty()) {
                            Pair[] entries = new Pair[2];
                            entries[0] = new Pair("ok", false);
                            entries[1] = new Pair("reason", "unverifiable");
                            response = MapsKt.mapOf(entries);
                        } else if (!signature.equals(installedSignature)) {
                            Pair[] entries = new Pair[2];
                            entries[0] = new Pair("ok", false);
                            entries[1] = new Pair("reason", "wrong_signature");
                            response = MapsKt.mapOf(entries);
                        } else {
                            int sdk = Build.VERSION.SDK_INT;
                            // From P onward getLongVersionCode includes the major part of the
                            // version code; older levels only have the int versionCode.
                            long apkCode = sdk >= Build.VERSION_CODES.P ? verifiedInfo.getLongVersionCode() : verifiedInfo.versionCode;
                            long installedCode = sdk >= Build.VERSION_CODES.P ? installedInfo.getLongVersionCode() : installedInfo.versionCode;
                            // Only a strictly lower code is rejected, so reinstalling the same
                            // build passes: APK 42 against installed 42 gives ok true with
                            // versionCode 42.
                            if (apkCode < installedCode) {
                                response = MapsKt.mapOf(new Pair[]{
                                        new Pair("ok", false), new Pair("reason", "older"),
                                        new Pair("versionCode", Long.valueOf(apkCode))});
                            } else {
                                Pair[] entries = new Pair[3];
                                entries[0] = new Pair("ok", true);
                                entries[1] = new Pair("versionCode", Long.valueOf(apkCode));
                                entries[2] = new Pair("versionName", verifiedInfo.versionName);
                                response = MapsKt.mapOf(entries);
                            }
                        }
                    }
                }
            }
            // Every branch above assigns response, so each verify call sends exactly one reply.
            result.success(response);
        } else if (route.equals("install")) {
            if (arguments instanceof String) {
                filePath = (String) arguments;
            } else {
                filePath = null;
            }
            // Launching depends only on verify's path and existence check; the package, signature
            // and version checks of the verify route are not run here.
            File testApk = verify(filePath);
            boolean launched = false;
            if (testApk != null) {
                // The content URI addresses the file by the authority "<package name>.update" and
                // the fixed file name, not by the caller's path.
                Uri uri = new Uri.Builder().scheme("content")
                        .authority(context.getPackageName() + ".update").appendPath("aitalk.apk").build();
                // FLAG_ACTIVITY_NEW_TASK is needed because the context need not be an Activity,
                // and FLAG_GRANT_READ_URI_PERMISSION lets the receiving installer open the content
                // URI.
                Intent intent = new Intent(Intent.ACTION_VIEW)
                        .setDataAndType(uri, "application/vnd.android.package-archive")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);

                // A failure to start, such as no activity matching the intent, leaves launched
                // false instead of throwing to the channel.
                try {
                    context.startActivity(intent);
                    launched = true;
                } catch (RuntimeException ignored) {
                }
            }
            result.success(launched);
        } else {
            // Any other method name gets a not-implemented reply.
            result.notImplemented();
        }
    }

    // Returns the cached update APK only when the given path points at it and it exists.
    private File verify(String path) throws IOException {
        File apkDir = new File(context.getCacheDir(), "update");
        File apkFile = new File(apkDir, "aitalk.apk");
        if (path != null) {
            boolean matches = false;
            if (Objects.equals((new File(path)).getCanonicalPath(), apkFile.getCanonicalPath())
                    && apkFile.isFile()) {
                matches = true;
            }
            return matches ? apkFile : null;
        }
        return null;
    }

    /**
     * Only stores the two fields; nothing is read until a call arrives.
     */
    public ApkUpdateHandler(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }
}
