/*
 * Links an Animator to a BaseAnimActivity: when the animation ends, onTargetReached() is called on
 * the activity given to the constructor, and every other callback keeps AnimatorListenerAdapter's
 * empty default.
 */
package app.ui.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.quameza.app.main.base.BaseAnimActivity;

public class AnimEndListener extends AnimatorListenerAdapter {
    public final BaseAnimActivity activity;

    public AnimEndListener(BaseAnimActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        activity.onTargetReached();
    }
}
