/*
 * Stand-in for the floating-window library that the app reaches under the shrunk names
 * d.m.a.e_2 (window registry), e_2.a_2 (window builder) and d.m.a.f_2 (one window). No package
 * registry serves that library, so this small replacement, written from the app's calls, does the
 * same work: it inflates a layout and adds or removes it through the WindowManager as an overlay.
 */
package d.m.a;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the built windows by tag: a(Context) starts a builder, a(String) finds a window, b()
 * removes them all.
 */
public final class e_2 {

    static final Map<String, f_2> WINDOWS = new LinkedHashMap<>();

    private e_2() {
    }

    public static a_2 a(Context context) {
        return new a_2(context);
    }

    /** The window built with this tag, or null when none is kept. */
    public static f_2 a(String tag) {
        return WINDOWS.get(tag);
    }

    /** Removes every window from the screen and forgets it. */
    public static void b() {
        List<f_2> windows = new ArrayList<>(WINDOWS.values());
        for (f_2 window : windows) {
            window.c();
        }
        WINDOWS.clear();
    }

    /** Collects the window's view and layout, then a() builds it without showing it. */
    public static final class a_2 {
        private final Context context;
        private final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        private int layoutRes;
        private boolean touchThrough;
        private String tag = "default";

        a_2(Context context) {
            this.context = context;
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.TOP | Gravity.START;
        }

        /** The layout the window shows. */
        public a_2 e(int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        /** WindowManager.LayoutParams flags. */
        public a_2 a(int flags) {
            params.flags = flags;
            return this;
        }

        public a_2 b(int gravity) {
            params.gravity = gravity;
            return this;
        }

        /** Width as a share of the screen's width (screenType 0) or height (any other type). */
        public a_2 a(int screenType, float ratio) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            params.width = (int) ((screenType == 0 ? dm.widthPixels : dm.heightPixels) * ratio);
            return this;
        }

        /** Height in pixels. */
        public a_2 c(int height) {
            params.height = height;
            return this;
        }

        /** Vertical offset in pixels from the gravity's edge. */
        public a_2 d(int y) {
            params.y = y;
            return this;
        }

        /** When true, touches pass through the window to what lies below. */
        public a_2 a(boolean touchThrough) {
            this.touchThrough = touchThrough;
            return this;
        }

        public a_2 a(String tag) {
            this.tag = tag;
            return this;
        }

        /** Inflates the view and keeps the window under its tag, replacing an older one. */
        public void a() {
            f_2 old = WINDOWS.remove(tag);
            if (old != null) {
                old.c();
            }
            f_2 window = new f_2(context, tag,
                    LayoutInflater.from(context).inflate(layoutRes, null), params);
            window.a(touchThrough);
            WINDOWS.put(tag, window);
        }
    }
}
