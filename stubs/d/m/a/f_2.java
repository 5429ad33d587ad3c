/*
 * Stand-in for one window of the floating-window library (see e_2.java): shows and removes its
 * view through the WindowManager.
 */
package d.m.a;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

public final class f_2 {
    private final WindowManager windowManager;
    private final String tag;
    private final View view;
    private final WindowManager.LayoutParams params;
    private boolean shown;

    f_2(Context context, String tag, View view, WindowManager.LayoutParams params) {
        this.windowManager = (WindowManager) context.getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);
        this.tag = tag;
        this.view = view;
        this.params = params;
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        params.format = PixelFormat.TRANSLUCENT;
    }

    /** The window's view. */
    public View b() {
        return view;
    }

    /** When true, touches pass through the window to what lies below. */
    public void a(boolean touchThrough) {
        if (touchThrough) {
            params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        } else {
            params.flags &= ~WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        }
        if (shown) {
            windowManager.updateViewLayout(view, params);
        }
    }

    /** Adds the view to the screen. */
    public void e() {
        if (!shown) {
            windowManager.addView(view, params);
            shown = true;
            e_2.WINDOWS.put(tag, this);
        }
    }

    /** Removes the view from the screen and forgets the window. */
    public void c() {
        if (shown) {
            windowManager.removeView(view);
            shown = false;
        }
        if (e_2.WINDOWS.get(tag) == this) {
            e_2.WINDOWS.remove(tag);
        }
    }
}
