package app.boost.ad.loader;

import common.lib.core.api.Manager;
import common.lib.core.api.AdRegistry;

/**
 * 广告加载模块
 */
public interface NativeAdLoader extends Manager, AdRegistry<NativeAdLoader.Listener> {

    /**
     * The number the result page prints for a finished feature of this type.
     */
    int getResultFigure(int type);

    /**
     * Keeps the figure of a boost (1) or deep boost (5) run: the apps it stopped.
     */
    void setResultFigure(int type, int figure);

    /**
     * @return the phone's score, 0..100
     */
    int getScore();

    /**
     * 广告异步加载回调
     */
    interface Listener {

        /**
         * 某个广告加载完成的回调
         */
        void onAdLoaded();

        /**
         * 加载失败
         */
        void onAdFailed(int code);

        /**
         * 广告被点击
         */
        void onAdClicked();

        /**
         * 广告被关闭
         */
        void onAdClosed();
    }
}
