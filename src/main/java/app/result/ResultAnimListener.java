/*
 * Animation listener for the completion page. Its end callback only forwards to the base adapter,
 * and the activity argument is not kept.
 */
package app.result;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.quameza.app.main.result.CompletePageActivity;

public class ResultAnimListener extends AnimatorListenerAdapter {

    public ResultAnimListener(CompletePageActivity activity) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
    }
}
