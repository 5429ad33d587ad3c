package app.core.util;

import android.content.Context;
import android.provider.Settings;

/**
 * A stable id of this device for this app: the opaque form of its Android id and package name.
 */
public class Hasher {

    public static String hash(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return Encryptor.encrypt(androidId + context.getPackageName());
    }
}
