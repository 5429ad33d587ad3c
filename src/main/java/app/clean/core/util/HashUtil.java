package app.clean.core.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The hashes the rule databases were made with: package ids are the first 8 bytes of the MD5 of
 * the package name (a signed big-endian long), hidden folder names the hex MD5 of the name.
 */
public class HashUtil {

    public static long hash(String packageName) {
        byte[] d = digest(packageName);
        long h = 0;
        for (int i = 0; i < 8; i++) {
            h = (h << 8) | (d[i] & 0xff);
        }
        return h;
    }

    public static String md5(String name) {
        StringBuilder sb = new StringBuilder();
        for (byte b : digest(name)) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private static byte[] digest(String s) {
        try {
            return MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
