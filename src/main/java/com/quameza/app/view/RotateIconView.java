/*
 * Animates a queue of drawables, one cycle each. In each cycle the current item tilts away from
 * the bottom of a circle and turns gray, uncovering the next item behind it. Meanwhile a white arc
 * grows by one step per finished item and a bitmap spins continuously. Three ObjectAnimators drive
 * rotateAngle, degrees and ratio through their setters, and only the rotation setter invalidates.
 * Call setDrawableList, then startAnimations; each repeat of the degrees animator advances index,
 * and after the last item that animator is cancelled and the AnimationEndListener is called.
 */
package com.quameza.app.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.smart.clean.phone.boost.app.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class RotateIconView extends View {

    private Paint bitmapPaint;
    private ColorMatrixColorFilter grayFilter;
    /**
     * Items shown one per cycle, empty until setDrawableList is called; the draw methods call
     * size() on it, so it must not be null.
     */
    private List<Drawable> drawables;
    private RectF arcBounds;
    private Bitmap iconBitmap;
    private Path circlePath;
    private Paint arcPaint;
    private Rect iconRect;
    private float centerX, centerY, radius;
    /**
     * Position of the current item; each repeat of the degrees animator adds one, and reaching the
     * list size ends the sequence.
     */
    private int index = 0;
    private int rotateAngle = 0;
    /**
     * Fraction 0 to 1 of the current cycle from ratioAnimator; it only shapes the overlay.
     */
    private float ratio = 1;
    private Paint overlayPaint;
    private Rect innerRect;
    private Path innerClipPath;
    /**
     * Phase marks within a cycle: the tilt runs from 0.28 to 0.46, the arc step grows from 0.46 to
     * 0.68, and the overlay uses the same marks.
     */
    private double startThreshold = 0.28;
    private double midThreshold = 0.46;
    private double endThreshold = 0.68;
    private float degrees;
    private AnimationEndListener animListener;
    private int arcPadding = 70;
    private ObjectAnimator rotateAnimator, degreesAnimator, ratioAnimator;


    public RotateIconView(Context context) {
        super(context);
        init(context, null);
    }

    public RotateIconView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        initPaints();
        initIcon(context);
        initGrayFilter();
        initAnimators();
    }

    private void initPaints() {
        circlePath = new Path();
        arcBounds = new RectF();
        innerClipPath = new Path();
        innerRect = new Rect();
        iconRect = new Rect();

        bitmapPaint = new Paint();
        resetDrawPaint();
        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setStrokeWidth(12);
        arcPaint.setColor(Color.WHITE);
        arcPaint.setDither(true);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);

        overlayPaint = new Paint();
        overlayPaint.setAntiAlias(true);
        overlayPaint.setARGB(0x1E, 0xFF, 0xFF, 0xFF);
    }

    private void resetDrawPaint() {
        bitmapPaint.reset();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        bitmapPaint.setDither(true);
    }

    private void initGrayFilter() {
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0);
        grayFilter = new ColorMatrixColorFilter(colorMatrix);
    }

    private void initIcon(Context context) {
        drawables = new ArrayList<>();
        iconBitmap = decodeBitmap(context.getResources(), R.drawable.icon_rotate);
    }

    /**
     * Returns at once on a null or empty list. ratioAnimator gets size minus one repeats, so with
     * 3 items both 2.8 s animators run 3 cycles, 8.4 s in all: the degrees repeats push index to
     * 1, 2 and 3, and the third cancels it.
     */
    public void startAnimations() {
        if (drawables == null || drawables.size() == 0) {
            return;
        }
        degreesAnimator.start();
        ratioAnimator.setRepeatCount(drawables.size() - 1);
        ratioAnimator.start();
    }

    public void cancelAnimations() {
        if (degreesAnimator != null)
            degreesAnimator.cancel();

        if (ratioAnimator != null)
            ratioAnimator.cancel();

        if (rotateAnimator != null)
            rotateAnimator.cancel();
    }

    /**
     * Layers are painted in this order, so each later one covers the earlier: items, spinning
     * bitmap, arc, translucent overlay.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawDrawables(canvas);
        drawIcon(canvas);
        drawProgressArc(canvas);
        drawOverlay(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: a 400 by 500 view gives centre (200, 200) and radius 100, so iconRect spans 100
        // to 300 on both axes.
        centerY = (getMeasuredHeight() / 5f) * 2;
        centerX = getMeasuredWidth() / 2f;
        radius = getMeasuredWidth() / 4f;
        iconRect.right = (int) (centerX + radius);
        iconRect.left = (int) (centerX - radius);
        iconRect.top = (int) (centerY - radius);
        iconRect.bottom = (int) (centerY + radius);
    }

    public void setDrawableList(List<Drawable> drawables) {
        this.drawables = drawables;
    }

    /**
     * Decodes to RGB_565, two bytes per pixel with no alpha channel; a failure to close the stream
     * is only printed.
     */
    private Bitmap decodeBitmap(Resources resources, @DrawableRes int id) {
        InputStream is = resources.openRawResource(id);
        Bitmap mBitmap;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        mBitmap = BitmapFactory.decodeStream(is, null, options);
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return mBitmap;
    }

    /**
     * Target of rotateAnimator's "rotateBitmap" property, which is found by name, so renaming it
     * stops the spin; its invalidate schedules the redraws during a cycle.
     */
    public void setRotateBitmap(int angle) {
        rotateAngle = angle;
        invalidate();
    }

    private void drawProgressArc(Canvas canvas) {
        float temp = 0f;
        // Arc fill within a cycle: none before 0.46, rising linearly to a full step by 0.68, then
        // a full step until the cycle wraps.
        if (degrees < midThreshold) {
            temp = 0;
        } else if (degrees >= midThreshold && degrees < endThreshold) {
            temp = (float) ((degrees - midThreshold) / (endThreshold - midThreshold));
        } else if (degrees >= endThreshold && degrees < 1) {
            temp = 1;
        }

        // Each finished item adds 360 over size degrees. Example: 4 items, index 1 and degrees
        // 0.57 give temp 0.5 and a sweep of 90 times 1.5, which is 135 degrees.
        float sweepAngle = (360f / (float) drawables.size()) * (index + temp);

        arcBounds.set(
                (int) (centerX - radius - arcPadding),
                (int) (centerY - radius - arcPadding),
                (int) (centerX + radius + arcPadding),
                (int) (centerY + radius + arcPadding)
        );

        // Starting at -90 places the arc's origin at the top of the circle, growing clockwise.
        canvas.drawArc(arcBounds, -90, sweepAngle, false, arcPaint);
    }

    private void drawIcon(Canvas canvas) {
        canvas.save();
        canvas.rotate(rotateAngle, centerX, centerY);
        canvas.drawBitmap(iconBitmap, null, iconRect, bitmapPaint);
        canvas.restore();
    }

    private void drawDrawables(Canvas canvas) {
        canvas.save();

        float rotate_ratio;
        // Tilt progress: 0 before 0.28, linear up to 1 at 0.46, then held at 1.
        if (degrees < startThreshold) {
            rotate_ratio = 0;
        } else if (degrees > startThreshold && degrees < midThreshold) {
            rotate_ratio = (float) ((degrees - startThreshold) / (midThreshold - startThreshold));
        } else {
            rotate_ratio = 1;
        }
        float angle = rotate_ratio * 110;

        // Maps 0 to 110 onto a small wobble, then a swing. Up to 10 the angle passes through
        // unchanged, from 10 to 20 it falls back to 0, and above 20 it becomes 20 minus the angle.
        // Example: rotate_ratio 0.5 gives 55 and then -35, while 110 gives -90.
        if (angle >= 10 && angle <= 20) {
            angle = 20 - angle;
        } else if (angle > 20) {
            angle = angle * -1 + 20;
        }

        // The next item is drawn before any clip or rotation, so it stays still behind the current
        // one as that tilts away.
        if (index + 1 < drawables.size()) {
            Drawable drawable = drawables.get(index + 1);
            int left = (int) (centerX - drawable.getIntrinsicWidth() / 2f);
            int right = (int) (centerX + drawable.getIntrinsicWidth() / 2f);
            int top = (int) (centerY - drawable.getIntrinsicHeight() / 2f);
            int bottom = (int) (centerY + drawable.getIntrinsicHeight() / 2f);
            drawable.setBounds(left, top, right, bottom);
            drawable.draw(canvas);
        }

        circlePath.addCircle(centerX, centerY, radius, Path.Direction.CCW);
        canvas.clipPath(circlePath);

        // The pivot is the bottom of the circle, so the clipped current item tips over from its
        // base.
        canvas.rotate(angle, centerX, centerY + radius);
        if (index < drawables.size()) {
            // Past 0.21 the current item is drawn gray; its filter is cleared after the draw.
            if (degrees > 0.21) {
                drawables.get(index).setColorFilter(grayFilter);
            }

            Drawable drawable = drawables.get(index);

            int left = (int) (centerX - drawable.getIntrinsicWidth() / 2f);
            int right = (int) (centerX + drawable.getIntrinsicWidth() / 2f);
            int top = (int) (centerY - drawable.getIntrinsicHeight() / 2f);
            int bottom = (int) (centerY + drawable.getIntrinsicHeight() / 2f);
            drawable.setBounds(left, top, right, bottom);
            drawable.draw(canvas);
            drawable.setColorFilter(null);

            resetDrawPaint();
        }

        canvas.restore();
    }

    private void drawOverlay(Canvas canvas) {
        canvas.save();
        double top = 0;
        // The translucent square's top edge slides down until the square is empty at 0.28, stays
        // empty until 0.46, then slides back up to full by 0.68. Example: radius 100 and ratio
        // 0.14 give top 50, covering the lower half.
        if (ratio < startThreshold) {
            top = radius * (ratio / startThreshold);
        } else if (ratio > startThreshold && ratio < midThreshold) {
            top = radius;
        } else if (ratio > midThreshold && ratio < endThreshold) {
            top = radius * (1 - ((ratio - midThreshold) / (endThreshold - midThreshold)));
        }
        // Clipping to a circle of half the radius turns the square into a disc.
        innerClipPath.addCircle(centerX, centerY, radius / 2f, Path.Direction.CCW);
        canvas.clipPath(innerClipPath);
        innerRect.set(
                (int) (centerX - radius / 2f),
                (int) (centerY - radius / 2f + top),
                (int) (centerX + radius / 2f),
                (int) (centerY + radius / 2f)
        );
        canvas.drawRect(innerRect, overlayPaint);
        canvas.restore();
    }

    /**
     * Setter for the "degrees" property; like setRatio, it does not invalidate.
     */
    public void setDegrees(float value) {
        degrees = value;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    private void initAnimators() {

        // Spins the bitmap one full turn every 2.2 s without end, starting at construction and
        // independent of startAnimations.
        rotateAnimator = ObjectAnimator.ofInt(this, "rotateBitmap", 0, 360);
        rotateAnimator.setDuration(2200);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.start();

        degreesAnimator = ObjectAnimator.ofFloat(this, "degrees", 0, 1);
        degreesAnimator.setInterpolator(new LinearInterpolator());
        degreesAnimator.setDuration(2800);
        degreesAnimator.setRepeatCount(ValueAnimator.INFINITE);
        degreesAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // Runs after each completed cycle; once every item has had its cycle, the animator
                // stops and the end listener, if set, is called.
                index++;
                if (index >= drawables.size()) {
                    degreesAnimator.cancel();
                    if (animListener != null) {
                        animListener.onAnimationEnd();
                    }
                }
            }
        });

        ratioAnimator = ObjectAnimator.ofFloat(this, "ratio", 0, 1);
        ratioAnimator.setDuration(2800);
        ratioAnimator.setInterpolator(new LinearInterpolator());
    }

    public interface AnimationEndListener {
        void onAnimationEnd();
    }

    public void setAnimListener(AnimationEndListener animListener) {
        this.animListener = animListener;
    }
}
