/*
 * Draws a white ring that grows from a small radius to the edge of the view while fading out, then
 * starts over. onSizeChanged works out the center, start and end radii, and per-frame steps for
 * 200 frames. Each onDraw draws one frame and then advances the radius and alpha. A handler that
 * holds the view weakly requests a redraw about every 16 ms. start() runs on every window focus
 * change, and stop() runs on detach and drops the handler.
 */
package com.quameza.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import common.android.utils.DensityUtils;

import java.lang.ref.WeakReference;

public class DiffuseView extends View {
    public float centerX;
    public float centerY;
    public int strokeWidth = 50;// 圆环的宽度
    public float endRadius = -1;
    public float startRadius;
    public Paint paint;

    public float currentAlpha;
    public float currentRadius;
    public float alphaStep;
    public float radiusStep;
    public boolean running;

    public InvalidateHandler handler;

    public DiffuseView(Context context) {
        this(context, null);
    }

    public DiffuseView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public DiffuseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public final void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(Color.WHITE);
    }

    public void start() {
        running = true;
        if (handler == null) {
            handler = new InvalidateHandler(this);
        }
        // Each call queues one message with what 1, and each handled message queues the next one.
        handler.sendEmptyMessageDelayed(1, 16);
    }

    public void stop() {
        running = false;
        invalidate();
        if (handler == null) {
            return;
        }
        handler.removeMessages(1);
        // removeMessages drops what is still queued. Clearing the reference makes any later
        // message do nothing. A null handler makes the next start() build a fresh one.
        handler.viewRef.clear();
        handler = null;
    }

    @Override
    public void invalidate() {
        // Redraw requests made through invalidate() are ignored while the window lacks focus, so
        // the ring keeps its last frame.
        if (hasWindowFocus()) {
            super.invalidate();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (!running) {
            return;
        }
        // When the radius reaches the end, the ring restarts small and fully opaque. If
        // startRadius is already at or above endRadius, every frame resets, and a steady opaque
        // ring is drawn.
        if (currentRadius >= endRadius) {
            currentRadius = startRadius;
            currentAlpha = 255;
        }
        paint.setAlpha((int) currentAlpha);
        canvas.drawCircle(centerX, centerY, currentRadius, paint);
        // Over 200 frames alpha goes from 255 to 0 while the radius goes from start to end. At 16
        // ms per frame, one cycle takes about 3.2 s.
        currentAlpha = currentAlpha - alphaStep;
        currentRadius = currentRadius + radiusStep;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        int viewWidth = getWidth();
        int viewHeight = getHeight();

        centerX = viewWidth / 2f;
        centerY = viewHeight / 2f;

        // The end radius keeps the whole stroke inside the shorter side. For a 400 by 600 view,
        // centerX is 200 and endRadius is 200 - 25 = 175.
        if (viewWidth >= viewHeight) {
            endRadius = centerY - strokeWidth / 2f;
        } else {
            endRadius = centerX - strokeWidth / 2f;
        }

        startRadius = DensityUtils.dpToPx(getContext(), 50f);

        int count = 200;
        // For example, an end of 175 and a start of 150 give a radiusStep of 0.125 pixels per
        // frame.
        radiusStep = (endRadius - startRadius) / count;
        alphaStep = 255 / (float) count;

        currentRadius = startRadius;
        currentAlpha = 255;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Called for both gaining and losing focus.
        start();
    }

    public static class InvalidateHandler extends Handler {

        public WeakReference<DiffuseView> viewRef;

        public InvalidateHandler(DiffuseView diffuseView) {
            this.viewRef = new WeakReference<>(diffuseView);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            View diffuseView = viewRef.get();
            if (diffuseView == null) {
                return;
            }

            if (msg.what == 1) {
                diffuseView.postInvalidate();
                sendEmptyMessageDelayed(1, 16);
            }
        }
    }
}
