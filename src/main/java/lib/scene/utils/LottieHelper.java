/*
 * Frees a Lottie view when an alert screen goes away: stops playback and detaches every listener
 * so nothing keeps calling back.
 */
package lib.scene.utils;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Lottie helpers for the alert screens.
 */
public class LottieHelper {

    /** Stops the animation and drops its listeners; a null view is ignored. */
    public static void release(LottieAnimationView view) {
        if (view == null) {
            return;
        }
        view.cancelAnimation();
        view.removeAllAnimatorListeners();
        view.removeAllUpdateListeners();
    }
}
