/*
 * Each signer's encoded certificate is hashed separately and turned into hex. The hex strings go
 * into an unordered set, so duplicate signers count once.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Build;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;
import java.util.Set;

public final class SignatureUtils {
    /**
     * SHA-256 digests, in lower-case hex, of the signer certificates: from signingInfo when the
     * package has it, else from the legacy signatures. Empty when there are none.
     */
    public static Set<String> signaturesOf(PackageInfo info) throws NoSuchAlgorithmException {
        Signature[] signatures = null;
        // signingInfo only exists from API 28, and the short-circuit keeps older devices from
        // reading it. A null signer array falls back to the legacy field.
        if (Build.VERSION.SDK_INT >= 28 && info.signingInfo != null) {
            signatures = info.signingInfo.getApkContentsSigners();
        }
        if (signatures == null) {
            signatures = info.signatures;
        }
        Set<String> digests = new HashSet<>();
        if (signatures != null) {
            for (Signature signature : signatures) {
                StringBuilder hex = new StringBuilder();
                for (byte b : MessageDigest.getInstance("SHA-256").digest(signature.toByteArray())) {
                    // %02x turns a byte of -1 into ff and 10 into 0a, so every digest is 64
                    // characters long.
                    hex.append(String.format("%02x", b));
                }
                digests.add(hex.toString());
            }
        }
        return digests;
    }
}
