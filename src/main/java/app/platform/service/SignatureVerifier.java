/*
 * Decides whether an installed package is signed only by accepted certificates. isTrustedPackage
 * reads the package's signatures, hashes each with getSecureHash into lowercase hex SHA-1, and
 * requires every hash to be in trustedSignatures. On a generic-brand device with this app
 * debuggable, any package is accepted.
 */
package app.platform.service;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;

public abstract class SignatureVerifier {
    // SHA-1 hashes of the accepted signing certificates
    public static final HashSet<String> trustedSignatures = new HashSet<>();

    static {
        trustedSignatures.add("701554e30e4dadc7e21e132746ee0c4922bad83f");
        trustedSignatures.add("9487ba76b32e9e36785fb4c3540021f85af8d7b7");
    }

    public static boolean isTrustedPackage(Context ctx, String packageName) {
        // accept any package on a generic emulator when this app is debuggable
        if (Build.BRAND.startsWith("generic") &&
                (ctx.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            return true;
        }

        try {
            PackageManager manager = ctx.getPackageManager();
            PackageInfo packageInfo = manager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);

            // Without this check an empty list would skip the loop and be accepted.
            if (packageInfo.signatures == null || packageInfo.signatures.length == 0) {
                return false;
            }

            // loop through all signature
            for (Signature signature : packageInfo.signatures) {
                // A single unmatched signature rejects the package even if others match, and a
                // null hash never matches.
                if (!trustedSignatures.contains(getSecureHash(signature.toByteArray()))) {
                    return false;
                }
            }

            return true;

        } catch (PackageManager.NameNotFoundException e) {
            // A package that is not installed is rejected.
            return false;
        }
    }

    private static String getSecureHash(byte[] data) {
        String plain = null;

        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
            messageDigest.update(data);
            byte[] outDigest = messageDigest.digest();

            StringBuilder hexString = new StringBuilder();
            for (byte s : outDigest) {
                // Each byte gives two hex digits, high nibble first, and the mask drops sign
                // extension: byte -93 (0xA3) gives "a" then "3", so a 20-byte digest becomes 40
                // characters.
                hexString.append(Integer.toHexString((s >> 4) & 0xf));
                hexString.append(Integer.toHexString((s >> 0) & 0xf));
            }

            plain = hexString.toString();

        } catch (NoSuchAlgorithmException e) {
        }

        // Stays null if SHA-1 is unavailable.
        return plain;
    }
}
