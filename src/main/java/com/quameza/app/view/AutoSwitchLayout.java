/*
 * Plays a looping demo of a switch being flipped. A circle image and a finger image slide right by
 * one rectangle width together over one second, and the switch then shows its open images. After
 * half a second it resets to the closed images and plays again, until the repeat count is used up;
 * then the finish listener is told. The running flag and the currentRepeat counter are shared
 * between start(), stop() and the end callback. The child images come from the layout inflated in
 * the constructor, so start() relies on that layout holding them.
 */
package com.quameza.app.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.smart.clean.phone.boost.app.R;

public class AutoSwitchLayout extends FrameLayout {

    /**
     * Number of extra passes after the first one, so the total number of passes is repeatCount +
     * 1.
     */
    public int repeatCount;

    /**
     * Counts the replays already scheduled. It starts at 0 and neither start() nor stop() resets
     * it.
     */
    public int currentRepeat;

    public RepeatFinishListener repeatFinishListener;

    public ImageView bgView;
    public ImageView circleView;
    public ImageView fingerView;

    public ObjectAnimator circleAnimator;
    public ObjectAnimator fingerAnimator;

    public float rectangleWidth;
    public boolean running;

    /**
     * Only the circle animator carries this listener, so the end of the circle's pass drives the
     * loop. The finger animator has the same duration and simply runs alongside it.
     */
    public Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // A pass cancelled by stop() ends here too, and is not replayed.
            if (circleView == null || bgView == null || !running) {
                return;
            }
            circleView.setImageResource(R.drawable.auto_switch_open);
            bgView.setImageResource(R.drawable.bg_auto_switch_open);
            // With repeatCount 2: the first end sees 0 < 2 and schedules a replay, and the second
            // sees 1 < 2 and schedules another. The third sees 2 < 2, which is false, so three
            // passes run before the finish listener fires.
            if (currentRepeat < repeatCount) {
                currentRepeat++;
                postDelayed(() -> {
                    if (circleView == null || bgView == null || !running) {
                        return;
                    }
                    // The images go back to closed before the next pass, so every pass starts from
                    // the closed look.
                    circleView.setImageResource(R.drawable.auto_switch_close);
                    bgView.setImageResource(R.drawable.bg_auto_switch_close);
                    start();
                }, 500);
            } else {
                if (repeatFinishListener != null) {
                    repeatFinishListener.onRepeatFinished();
                }
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    };

    public void setOnAnimationListener(RepeatFinishListener listener) {
        this.repeatFinishListener = listener;
    }

    public AutoSwitchLayout(@NonNull Context context) {
        this(context, null);
    }

    public final void initViews() {
        bgView = findViewById(R.id.iv_bg);
        circleView = findViewById(R.id.iv_circle);
        fingerView = findViewById(R.id.iv_finger);

        // Slide distance, in pixels, for both images. The animators are built from it lazily on
        // the first start().
        rectangleWidth = getResources().getDimension(R.dimen.auto_switch_rectangle_width);
    }

    public boolean isRunning() {
        return running;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public void start() {
        // The animators are created once and reused. Each animates translationX from 0, so every
        // pass restarts at the left edge.
        if (circleAnimator == null) {
            circleAnimator = ObjectAnimator.ofFloat(circleView, "translationX", 0, rectangleWidth);
            circleAnimator.setDuration(1000);
            circleAnimator.addListener(animatorListener);
        }
        if (fingerAnimator == null) {
            fingerAnimator = ObjectAnimator.ofFloat(fingerView, "translationX", 0, rectangleWidth);
            fingerAnimator.setDuration(1000);
        }
        circleAnimator.start();
        fingerAnimator.start();
        running = true;
    }

    /**
     * Cancelling a running circle animator also calls onAnimationEnd, which then leaves the
     * images as they are and posts no further pass; a pass already posted does not start.
     */
    public void stop() {
        running = false;
        if (circleAnimator != null) {
            circleAnimator.cancel();
        }
        if (fingerAnimator != null) {
            fingerAnimator.cancel();
        }
    }

    public AutoSwitchLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoSwitchLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The views must be attached before initViews() can look up the three image ids. If a
        // lookup finds nothing, the field stays null, and the end callback checks for that.
        LayoutInflater.from(context).inflate(R.layout.layout_auto_switch, this, true);
        initViews();
    }

    public interface RepeatFinishListener {
        void onRepeatFinished();
    }
}
