/*
 * Inflates view_scan into this ConstraintLayout and spins its mask image as a looping scan effect,
 * controlled through Animatable's start, stop and isRunning.
 */
package com.quameza.app.view;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.smart.clean.phone.boost.app.R;

public class ScanView extends ConstraintLayout implements Animatable {

    private ImageView maskView;
    /**
     * Guards start and stop: a repeated start does not restart the spin, and a stop before any
     * start does nothing.
     */
    private boolean running;
    private RotateAnimation rotateAnimation;

    public ScanView(@NonNull Context context) {
        this(context, null);
    }

    public ScanView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_scan, this);
        maskView = findViewById(R.id.iv_mask);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    public void setScanAlpha(float alpha) {
        if (maskView != null) {
            maskView.setAlpha(alpha);
        }
    }

    @Override
    public void start() {
        if (running) return;

        running = true;

        // The mask turns once about its own centre every 700 ms, linearly and without end; the
        // turn stops at 359.9 so the wrap back to 0 does not show the same angle twice.
        rotateAnimation = new RotateAnimation(
                0,
                359.9f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );

        rotateAnimation.setDuration(700);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        maskView.startAnimation(rotateAnimation);
    }

    @Override
    public void stop() {
        if (!running || rotateAnimation == null) return;

        running = false;

        // Cancelling ends the spin, and the mask's rotation property is set back to 0.
        rotateAnimation.cancel();
        maskView.setRotation(0);
    }
}
