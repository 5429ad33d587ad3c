package app.util;

import android.text.TextUtils;

public class PackageChecker {

    public static boolean isEmpty(String value) {
        return TextUtils.isEmpty(value);
    }

    /** Accepts a value that is set: a launch scene stays while it is non-empty. */
    public static boolean check(String value) {
        return !isEmpty(value);
    }
}
