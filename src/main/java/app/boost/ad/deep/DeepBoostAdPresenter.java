/*
 * Shows a full-screen floating window over the given activity in which the icons of the given apps
 * spin in a RotateIconView. It hands control to DeepBoostActivity with true when the animation
 * ends, or with false when the close icon is tapped. The window is built from a builder keyed by a
 * time-based tag and is then fetched again by that same tag. Its height comes from
 * getRealScreenHeight.
 */
package app.boost.ad.deep;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;

import common.lib.core.impl.BaseObservable;
import common.display.utils.ScreenUtils;

import com.quameza.app.main.boost.DeepBoostActivity;
import com.quameza.app.view.RotateIconView;
import com.smart.clean.phone.boost.app.R;

import clean.app.AppItemNode;

import app.boost.logic.service.ServiceLocator;
import d.m.a.e_2;
import d.m.a.f_2;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class DeepBoostAdPresenter extends BaseObservable<Object> implements DeepBoostAdView {

    @Override
    public void showAd(Activity activity, @LayoutRes int layRes, List<AppItemNode> appItems) {
        // With a null or finishing activity, no window is built and nothing is shown.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The same tag must be used to fetch the window built by builder.a() below.
        final String tag = String.valueOf(System.currentTimeMillis());
        //创建
        e_2.a_2 builder = e_2.a(ServiceLocator.getContext());
        builder.e(layRes);
        builder.a(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        builder.b(Gravity.FILL);
        builder.a(0, 1f);
        // Uses the full physical height from getRealScreenHeight, not the activity's usable
        // height.
        builder.c(this.getRealScreenHeight(activity));
        builder.d(0);

        builder.a(tag);
        builder.a();
        //获取浮窗
        f_2 window = e_2.a(tag);
        // If no window is found for the tag, the views are never wired and no listeners are set.
        if (window == null) return;
        final View view = window.b();

        view.setSystemUiVisibility ( View.SYSTEM_UI_FLAG_FULLSCREEN);

        RotateIconView riv = view.findViewById(R.id.riv);
        ImageView ivClose = view.findViewById(R.id.iv_close);

        List<Drawable> appIcons = new ArrayList<>();
        // Null entries and entries without an icon are skipped, so the view may get fewer icons
        // than appItems holds, or none.
        for (int i = 0; i < appItems.size(); i++) {
            AppItemNode appItemNode = appItems.get(i);
            if (appItemNode == null) continue;
            Drawable drawable = appItemNode.getIcon();
            if (drawable == null) continue;
            appIcons.add(drawable);
        }
        riv.setDrawableList(appIcons);
        riv.startAnimations();
        // Both this listener and the close button cancel the animations after opening
        // DeepBoostActivity; only the boolean passed differs.
        riv.setAnimListener(() -> {
            DeepBoostActivity.openWithFloatWindow(activity, true);
            riv.cancelAnimations();
        });

        ivClose.setOnClickListener(v -> {
            DeepBoostActivity.openWithFloatWindow(activity, false);
            riv.cancelAnimations();
        });
        window.a(false);
        window.e();
    }

    /**
     * Display.getRealMetrics includes system bars, and it is looked up by reflection so that any
     * failure lands in the catch. The fallback adds the navigation bar, for example 1920 + 126 =
     * 2046. A null activity yields 0.
     */
    public final int getRealScreenHeight(Activity activity) {
        int height = 0;
        try {
            Display display = activity.getWindowManager().getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            Class<?> c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
            height = dm.heightPixels;
            Log.d(DeepBoostAdPresenter.class.getSimpleName(), "getHasVirtualKey: dpi=" + height);
        } catch (Exception e) {
            e.printStackTrace();
            if (activity != null) {
                height = ScreenUtils.getScreenHeight(activity) + ScreenUtils.getNavigationBarHeight(activity);
            }
        }
        return height;
    }

    @Override
    public void release() {
        e_2.b();
    }
}
