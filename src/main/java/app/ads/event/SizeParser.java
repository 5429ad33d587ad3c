/*
 * Turns a banner size name into a Size: three fixed names are matched first, and any other text
 * goes to Size.parseSize.
 */
package app.ads.event;

import android.content.Context;
import android.text.TextUtils;
import android.util.Size;

/**
 * Banner size names of the ad config, in dp: banner (320x50), large_banner (320x100),
 * medium_rectangle (300x250), or "WIDTHxHEIGHT".
 */
public class SizeParser {

    /** The size named, or null when the name is none of these. */
    public static Size parseSize(Context context, String sizeName) {
        // Null or empty names stop here; switching on a null String would throw.
        if (TextUtils.isEmpty(sizeName)) {
            return null;
        }
        switch (sizeName) {
            case "banner":
                return new Size(320, 50);
            case "large_banner":
                return new Size(320, 100);
            case "medium_rectangle":
                return new Size(300, 250);
            default:
                try {
                    return Size.parseSize(sizeName);
                } catch (NumberFormatException e) {
                    return null;
                }
        }
    }
}
