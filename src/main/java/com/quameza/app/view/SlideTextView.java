/*
 * Gives a text view a moving shine by putting a horizontal gray-to-white gradient on its paint. A
 * handler loop shifts that gradient 10 px every 50 ms and redraws. The gradient is built once the
 * first layout supplies a width, and each measure restarts the loop. Destroying the hosting
 * AppCompatActivity, or calling releaseHandler, ends the loop. The handler holds the view only
 * weakly, so pending messages do not keep it alive.
 */
package com.quameza.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.lang.ref.WeakReference;

public class SlideTextView extends AppCompatTextView {

    /**
     * Gray from 0 to 70 percent of the width, then fading to white at the right edge, per the
     * stops 0, 0.7 and 1.
     */
    private int[] gradientColors = { Color.argb(0xff, 0x78, 0x78, 0x78),
            Color.argb(0xff, 0x78, 0x78, 0x78),
            Color.argb(0xff, 0xff, 0xff, 0xff) };

    private int viewWidth;
    private int offset;
    private Paint paint;
    private LinearGradient gradient;
    private Matrix gradientMatrix = new Matrix();
    private GradientHandler handler;

    public SlideTextView(Context context) {
        super(context);
        initView();
    }

    public SlideTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SlideTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setClickable(true);
        setFocusable(true);
        setFocusableInTouchMode(true);
        offset = 0;
        paint = getPaint();

        handler = new GradientHandler(this);

        /**
         * 监听View加载完成
         */
        getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    // Runs once, because the listener removes itself, then builds the gradient
                    // across the measured width; MIRROR tiling reflects it beyond that, so the
                    // pattern repeats every two widths.
                    @Override
                    public void onGlobalLayout() {
                        getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        viewWidth = getWidth();
                        gradient = new LinearGradient(0, 0, viewWidth, 0, gradientColors,
                                new float[] { 0f, 0.7f, 1f },
                                Shader.TileMode.MIRROR);

                    }
                });

        // Only an AppCompatActivity context gets automatic release; with any other context,
        // releaseHandler must be called directly.
        if (getContext() instanceof AppCompatActivity) {
            final Lifecycle lifecycle = ((AppCompatActivity) getContext()).getLifecycle();
            lifecycle.addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        lifecycle.removeObserver(this);
                        releaseHandler();
                    }
                }
            });
        }

    }

    /**
     * Drops the pending tick and clears the weak reference, so any later message finds no view and
     * the loop stops.
     */
    public void releaseHandler() {
        if (handler == null) {
            return;
        }
        handler.removeMessages(1);
        handler.viewRef.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (paint == null) {
            return;
        }

        // The text is drawn by super.onDraw first, so the shader set here takes effect on the
        // following frame.
        paint.clearShadowLayer();
        paint.setShader(gradient);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (handler == null) {
            return;
        }
        // Removing the pending tick before posting keeps a single loop running however often the
        // view is measured.
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 50);
    }

    // 发Handler实现流动效果
    public static class GradientHandler extends Handler {
        private WeakReference<SlideTextView> viewRef;

        GradientHandler(SlideTextView view) {
            viewRef = new WeakReference<>(view);
        }

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SlideTextView view = viewRef == null ? null : viewRef.get();
            if (view == null) {
                return;
            }
            if (msg.what == 1) {
                if (view.gradientMatrix == null) {
                    view.gradientMatrix = new Matrix();
                }
                // Example: with a 300 px view the mirrored period is 600 px, so offset 600,
                // reached after 60 ticks or 3 s, looks the same as 0.
                view.gradientMatrix.setTranslate(view.offset, 0);
                // If a tick arrives before the first layout, the gradient is built here from
                // viewWidth, which is still 0 at that point.
                if (view.gradient == null) {
                    Log.e(SlideTextView.class.getSimpleName(), "mGradient空");
                    view.gradientColors = new int[] { Color.argb(0xff, 0x78, 0x78, 0x78),
                            Color.argb(0xff, 0x78, 0x78, 0x78),
                            Color.argb(0xff, 0xff, 0xff, 0xff) };
                    view.gradient = new LinearGradient(0, 0, view.viewWidth, 0, view.gradientColors,
                            new float[] { 0f, 0.7f, 1f },
                            Shader.TileMode.MIRROR);
                }
                view.gradient.setLocalMatrix(view.gradientMatrix);
                view.invalidate();
                view.offset += 10;
                if (view.offset >= Integer.MAX_VALUE) {
                    view.offset = 0;
                }
                // Each tick schedules the next, giving about 20 steps, or 200 px, per second.
                sendEmptyMessageDelayed(1, 50);
            }
        }
    }
}
