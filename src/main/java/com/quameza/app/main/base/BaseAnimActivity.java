/*
 * Base for animated screens that sets the toolbar title and animates a long progress value toward
 * a target supplied by the subclass over one second. After a short delay it can also blend the
 * root background and status bar between two colors. Each progress frame goes through setProgress
 * so subclasses can draw it, while the progress field keeps the last target reached. rootLayout
 * and pendingRunnable are kept so onDestroy can drop the delayed color run and cancel both
 * animators.
 */
package com.quameza.app.main.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;

import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.quameza.app.view.MyToolbar;
import com.smart.clean.phone.boost.app.R;

import app.ui.anim.AnimEndListener;

public abstract class BaseAnimActivity extends BaseActivity {
    public ValueAnimator progressAnimator;
    public ValueAnimator colorAnimator;
    /**
     * Last settled progress, used as the starting point of the next animateProgress call.
     */
    public long progress = 0;
    public ConstraintLayout rootLayout;
    public Runnable pendingRunnable = null;

    @StringRes
    public abstract int getTitleRes();

    public long getTargetProgress() {
        return 0;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public void onTargetReached() {
    }

    @Override
    public void initView() {
        MyToolbar my_tool_bar = findViewById(R.id.tool_bar);
        if (null != my_tool_bar) {
            my_tool_bar.setTitle(getString(getTitleRes()));
        }
    }

    public void animateProgress() {
        // end() jumps the running animation to its end, so its end listener stores the old target
        // in progress before that field is read as the new start.
        if (null != progressAnimator && progressAnimator.isRunning()) {
            progressAnimator.end();
        }

        long targetProgress = getTargetProgress();

        // A target of 0 resets at once without animating, and an equal target is skipped so no
        // idle one-second run starts.
        if (0 == targetProgress) {
            progress = 0;
            setProgress(0L);
            return;
        }

        if (progress == targetProgress) {
            return;
        }

        long startProgress = progress;
        progressAnimator = ValueAnimator.ofFloat(0, 1);
        progressAnimator.setDuration(1000);

        // With a start of 20 and a target of 80, a fraction of 0.5 gives 50.
        progressAnimator.addUpdateListener(animation -> {
            // Each frame runs from the value at the start, as the base setProgress overwrites the
            // field. The cast truncates, so 49.9 becomes 49.
            float currentProgress = startProgress + (targetProgress - startProgress) * animation.getAnimatedFraction();
            setProgress((long) (currentProgress));
        });

        progressAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // Stores the exact target so the next call starts from it even when the last frame
                // passed a truncated value.
                progress = targetProgress;
            }
        });
        progressAnimator.start();
    }

    @Override
    public void onDestroy() {
        // Removing the delayed run keeps a color animation from starting on a destroyed activity.
        if (null != rootLayout && null != pendingRunnable) {
            rootLayout.removeCallbacks(pendingRunnable);
        }

        if (null != progressAnimator && progressAnimator.isRunning()) {
            progressAnimator.cancel();
        }

        if (null != colorAnimator && colorAnimator.isRunning()) {
            colorAnimator.cancel();
        }
        super.onDestroy();
    }

    public void playColorAnimation(ConstraintLayout root_layout, LottieAnimationView view, boolean isRoot) {
        if (null != root_layout && null != view) {
            rootLayout = root_layout;
            pendingRunnable = () -> {
                ArgbEvaluator argbEvaluator = new ArgbEvaluator();

                int startColor = ContextCompat.getColor(BaseAnimActivity.this, R.color.blueMain);
                int endColor = ContextCompat.getColor(BaseAnimActivity.this, R.color.colorRed);

                // Although the animator is built with ofInt, the listener reads
                // getAnimatedFraction, which moves smoothly from 0 to 1 over 200 ms and drives the
                // color blend.
                colorAnimator = ValueAnimator.ofInt(0, 1);
                colorAnimator.setDuration(200);

                colorAnimator.addUpdateListener(animation -> {
                    // When isRoot is false the animator still runs and its end listener still
                    // fires, but no color changes.
                    if (isRoot) {
                        int color = (int) argbEvaluator.evaluate(animation.getAnimatedFraction(), startColor, endColor);
                        root_layout.setBackgroundColor(color);
                        getWindow().setStatusBarColor(color);
                    }
                });
                colorAnimator.addListener(new AnimEndListener(BaseAnimActivity.this));
                colorAnimator.start();
            };
            // Runs 100 ms later and is kept in pendingRunnable so onDestroy can remove it.
            root_layout.postDelayed(pendingRunnable, 100);
        }
    }
}
