package app.core.util;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Turns a text into an opaque id (a name-based UUID); one way only.
 */
public class Encryptor {

    public static String encrypt(String text) {
        return UUID.nameUUIDFromBytes(String.valueOf(text).getBytes(StandardCharsets.UTF_8)).toString();
    }
}
