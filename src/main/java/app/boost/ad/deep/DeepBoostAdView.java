package app.boost.ad.deep;

import android.app.Activity;

import androidx.annotation.LayoutRes;

import common.lib.core.api.Manager;
import common.lib.core.api.AdRegistry;

import clean.app.AppItemNode;

import java.util.List;

/**
 * 深度加速浮窗
 */
public interface DeepBoostAdView extends AdRegistry<Object>, Manager {

    /**
     * 展示深度加速浮窗
     */
    void showAd(Activity activity, @LayoutRes int layRes, List<AppItemNode> appItems);

    /**
     * 释放浮动窗口
     */
    void release();
}
