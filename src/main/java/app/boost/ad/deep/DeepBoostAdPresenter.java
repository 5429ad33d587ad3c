package app.boost.ad.deep;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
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

/**
 * Shows a floating window that animates the given apps' icons. Both the animation end and the
 * close button open DeepBoostActivity.
 */
public class DeepBoostAdPresenter extends BaseObservable<Object> implements DeepBoostAdView {

    @Override
    public void showAd(Activity activity, @LayoutRes int layRes, List<AppItemNode> appItems) {
        // A finishing activity gets no window, and nothing is created.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The same tag must be used to fetch the window built by marker.a() below.
        final String tag = String.valueOf(System.currentTimeMillis());
        //创建
        e_2.a_2 marker = e_2.a(ServiceLocator.getContext());
        marker.e(layRes);
        marker.a(1536);
        marker.b(119);
        marker.a(0, 1f);
        marker.c(this.getRealScreenHeight(activity));
        marker.d(0);

        marker.a(tag);
        marker.a();
        //获取浮窗
        f_2 window = e_2.a(tag);
        // If the lookup fails, nothing is shown.
        if (window == null) return;
        final View view = window.b();

        view.setSystemUiVisibility ( View.INVISIBLE);

        RotateIconView riv = view.findViewById(R.id.riv);
        ImageView ivClose = view.findViewById(R.id.iv_close);

        List<Drawable> appIcons = new ArrayList<>();
        // appItems must not be null. Null items and items without an icon are skipped, so the icon
        // list may be empty.
        for (int i = 0; i < appItems.size(); i++) {
            AppItemNode appItemNode = appItems.get(i);
            if (appItemNode == null) continue;
            Drawable drawable = appItemNode.getIcon();
            if (drawable == null) continue;
            appIcons.add(drawable);
        }
        riv.setDrawableList(appIcons);
        riv.startAnimations();
        riv.setAnimListener(() -> {
            // The animation end passes true and the close button passes false.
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
     * Returns the full physical height in pixels, including the navigation bar, read through
     * getRealMetrics by reflection. On failure it falls back to the screen height plus the
     * navigation bar height. A null activity yields 0.
     */
    public final int getRealScreenHeight(Activity activity) {
        int dpi = 0;
        try {
            Display display = activity.getWindowManager().getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            Class<?> c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
            dpi = dm.heightPixels;
            Log.d(DeepBoostAdPresenter.class.getSimpleName(), "getHasVirtualKey: dpi=" + dpi);
        } catch (Exception e) {
            e.printStackTrace();
            if (activity != null) {
                dpi = ScreenUtils.getScreenHeight(activity) + ScreenUtils.getNavigationBarHeight(activity);
            }
        }
        return dpi;
    }

    @Override
    public void release() {
        e_2.b();
    }
}
