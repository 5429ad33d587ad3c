/*
 * A horizontal row of tappable star views that sets a rating. The constructor reads count, size,
 * spacing and drawable from XML attributes, then initView builds one child View per star and
 * prepares the stroke Paint for the glow. onSizeChanged shrinks the stars to fit the width and
 * computes the glow geometry. playStarAnimation bounces the stars twice and then starts an
 * endlessly pulsing glow, which onDraw paints as rays. Taps are ignored until that animation ends;
 * after that a tap sets selectedCount, updates each star's selected state and reports the new
 * count to the RatingChangeListener.
 */
package com.quameza.app.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.smart.clean.phone.boost.app.R;

import common.android.utils.DensityUtils;


import java.util.ArrayList;
import java.util.List;

public class StarRatingBar extends LinearLayout {
    /**
     * Number of star views, 5 unless the layout sets starCount.
     */
    public int starCount;
    /**
     * Side in pixels of each square star; onSizeChanged may reduce it so the whole row fits the
     * width.
     */
    public int starSize;
    public int starSpacing;
    /**
     * Star children in order, index i being star i + 1; null until rebuildStars runs.
     */
    public View[] stars;
    /**
     * 初始化时默认全部选中
     */
    public int selectedCount = 5;
    public int starDrawableRes;
    public Context context;
    public RatingChangeListener ratingListener;
    /**
     * Centre of the glow rays; centerX is filled lazily in playStarAnimation only while it is not
     * positive, centerY in onSizeChanged.
     */
    public float centerX, centerY;
    /**
     * onDraw draws each glow ray between these two distances from the centre; innerRadius is half
     * the view height, outerRadius half a star plus 2dp.
     */
    public float innerRadius, outerRadius;
    public Paint starPaint;
    /**
     * Gates the rays in onDraw; set when the second star pass ends and cleared by a tap.
     */
    public boolean showGlow;
    /**
     * Counts end callbacks of starAnimator within one playStarAnimation call.
     */
    public int animationEndCount;
    public AnimatorSet starAnimator;
    public ValueAnimator glowAnimator;
    /**
     * Once true it is never reset here, so taps stay enabled from then on.
     */
    public boolean animationFinished;
    /**
     * Current ray alpha, 0 to 255, driven by glowAnimator.
     */
    public int glowAlpha;

    public StarRatingBar(Context context) {
        this(context, null);
    }

    public StarRatingBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StarRatingBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Defaults when an attribute is absent: 5 stars, 30dp size, no spacing, ic_rate_star_sel
        // as the drawable.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StarRatingBar);
        starCount = typedArray.getInteger(R.styleable.StarRatingBar_starCount, 5);
        starSize = typedArray.getDimensionPixelSize(R.styleable.StarRatingBar_starSize, DensityUtils.dpToPx(context, 30.0f));
        starSpacing = typedArray.getDimensionPixelSize(R.styleable.StarRatingBar_starSpacing, 0);
        starDrawableRes = typedArray.getResourceId(R.styleable.StarRatingBar_starDrawable, R.drawable.ic_rate_star_sel);
        // All values are read before the TypedArray is recycled, since reading it after recycle is
        // an error.
        typedArray.recycle();
        // Must follow the attribute reads, because rebuildStars sizes and counts the children from
        // them.
        initView(context);
        setWillNotDraw(false);// 调用此行，onDraw才会执行
    }

    /**
     * Removes all children and creates starCount new ones, so it can run again after starSize
     * changes; each star gets the drawable as background, its selected state from selectedCount
     * and a click listener holding its index.
     */
    public final void rebuildStars() {
        removeAllViews();

        stars = new View[starCount];
        for (int i = 0; i < starCount; i++) {
            View imageView = new View(context);
            LayoutParams layoutParams = new LayoutParams(starSize, starSize);
            // Spacing goes only between stars, so n stars span n * size + (n - 1) * spacing, e.g.
            // 5 stars of 30px with 4px gaps take 166px.
            if (i < starCount - 1) {
                layoutParams.setMarginEnd(starSpacing);
            }
            imageView.setBackgroundResource(starDrawableRes);
            // Star i is selected when i < selectedCount, so with the default of 5 every star
            // starts selected.
            if (i + 1 <= selectedCount) {
                imageView.setSelected(true);
            }
            imageView.setOnClickListener(new StarClickListener(i));
            stars[i] = imageView;
            addView(imageView, layoutParams);
        }
    }

    public final void initView(Context context) {
        setGravity(Gravity.CENTER);
        setClipToPadding(false);
        // Stored before rebuildStars, which creates the child Views with this field.
        this.context = context;
        rebuildStars();
        // Stroke paint for the glow rays, 2dp wide, in star_lights_color.
        starPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        starPaint.setColor(ContextCompat.getColor(context, R.color.star_lights_color));
        starPaint.setStyle(Paint.Style.STROKE);
        starPaint.setStrokeWidth(DensityUtils.dpToPx(context, 2.0f));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showGlow) {
            starPaint.setAlpha(glowAlpha);
            // i takes 130, 110, 90, 70, 50, giving five rays over 80 degrees; negating the angle
            // makes them fan upward because the canvas y axis points down, e.g. i = 90 gives cos 0
            // and sin -1, a vertical ray from centerY - innerRadius to centerY - outerRadius.
            for (int i = 130; i >= 50; i -= 20) {
                double angle = -i * Math.PI / 180;
                float startX = (float) (centerX + innerRadius * Math.cos(angle));
                float startY = (float) (centerY + innerRadius * Math.sin(angle));
                float endX = (float) (centerX + outerRadius * Math.cos(angle));
                float endY = (float) (centerY + outerRadius * Math.sin(angle));
                canvas.drawLine(startX, startY, endX, endY, starPaint);
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Drawable drawable = ContextCompat.getDrawable(context, starDrawableRes);
        int perMaxSize;
        // With a positive width the limit is the width left after padding and gaps, split evenly,
        // e.g. w = 200, padding 10 + 10, spacing 5, 5 stars: (200 - 20 - 20) / 5 = 32; only a zero
        // width with a drawable falls back to its intrinsic width.
        if (w > 0 || null == drawable) {
            perMaxSize = (int) ((w - getPaddingStart() - getPaddingEnd() - (starCount - 1) * starSpacing) * 1.0f / starCount);
        } else {
            perMaxSize = drawable.getIntrinsicWidth();
        }
        // Stars only shrink here, never grow; the children are rebuilt so they take the new size.
        if (starSize > 0 && starSize > perMaxSize) {
            starSize = perMaxSize;
            rebuildStars();
        }

        centerY = (getPaddingTop() + h - getPaddingBottom()) * 0.5f;
        innerRadius = h * 0.50f;
        // Computed after the shrink so the radius follows the final starSize.
        outerRadius = starSize * 0.5f + DensityUtils.dpToPx(context, 2.0f);
    }

    public void setListener(RatingChangeListener chageListener) {
        ratingListener = chageListener;
    }

    public int getSelectedCount() {
        return selectedCount;
    }

    /**
     * No range check: a value above starCount selects every star, and 0 or below selects none.
     */
    public void setSelectedCount(int selectedCount) {
        this.selectedCount = selectedCount;
        applyStarStates();
    }

    public final void applyStarStates() {
        // Guards calls made before the stars exist.
        if (null == stars) return;
        for (int i = 0; i < starCount; i++) {
            // Same rule as rebuildStars: star i is selected when i < selectedCount.
            stars[i].setSelected(i <= (selectedCount - 1));
        }
    }

    public void cancelAnimations() {
        if (starAnimator != null && starAnimator.isRunning()) {
            // Listeners are removed first because cancel also fires onAnimationEnd, which would
            // otherwise count a pass or restart the set; only running animators are cancelled and
            // cleared.
            starAnimator.removeAllListeners();
            starAnimator.cancel();
            starAnimator = null;
        }
        if (null != glowAnimator && glowAnimator.isRunning()) {
            glowAnimator.removeAllUpdateListeners();
            glowAnimator.cancel();
            glowAnimator = null;
        }
    }

    public void scheduleStarAnimation() {
        // playStarAnimation runs 500 ms later on the UI thread through the view's message queue.
        postDelayed(this::playStarAnimation, 500);
    }

    public final void playStarAnimation() {
        if (null == stars) return;
        cancelAnimations();
        // LTR sums each child's width and end margin from paddingStart, then steps back half a
        // star, landing on the last star's centre, e.g. 5 stars of 30px with 4px gaps: 166 - 15 =
        // 151.
        if (0 >= centerX) {
            if (View.LAYOUT_DIRECTION_RTL == getLayoutDirection()) {
                centerX = getPaddingEnd() + starSize * 0.5f;
            } else {
                centerX = getPaddingStart();
                for (int i = 0; i < starCount; i++) {
                    View star = getChildAt(i);
                    LayoutParams layoutParams = (LayoutParams) star.getLayoutParams();
                    centerX += (starSize + layoutParams.getMarginEnd());
                }
                centerX -= starSize * 0.5f;
            }
        }
        // Reset so the glow starts after exactly two passes of this call.
        animationEndCount = 0;
        int count = stars.length;
        List<Animator> animators = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Each star fades in after an extra 100ms while translationY jumps up half a star and
            // back with overshoot, over 400ms; stagger is 50ms per index, so star 5 starts 200ms
            // after star 1.
            ObjectAnimator alpha = ObjectAnimator.ofFloat(stars[i], "alpha", 0, 1);
            alpha.setStartDelay(100);
            ObjectAnimator translationY = ObjectAnimator.ofFloat(stars[i], "translationY", 0, -0.5f * starSize, 0);
            translationY.setInterpolator(new OvershootInterpolator());
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(alpha, translationY);
            animatorSet.setDuration(400);
            animatorSet.setStartDelay(i * 50);
            animators.add(animatorSet);
        }
        // The per-star sets run inside one parent, so a single end callback marks the end of a
        // whole pass.
        starAnimator = new AnimatorSet();
        starAnimator.playTogether(animators);
        starAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The star animation runs twice, then the glow starts pulsing.
                animationEndCount++;
                if (2 == animationEndCount) {
                    animationFinished = true;
                    showGlow = true;
                    glowAlpha = 0;
                    invalidate();
                    // Alpha ramps 0 to 255 over 600ms and back, forever; each frame stores it and
                    // redraws.
                    glowAnimator = ValueAnimator.ofInt(0, 255).setDuration(600);
                    glowAnimator.setRepeatCount(ValueAnimator.INFINITE);
                    glowAnimator.setRepeatMode(ValueAnimator.REVERSE);
                    glowAnimator.addUpdateListener(valueAnimator -> {
                        glowAlpha = (int) valueAnimator.getAnimatedValue();
                        invalidate();
                    });
                    glowAnimator.start();
                } else {
                    // Replays the whole pass after the first end.
                    starAnimator.start();
                }
            }
        });
        starAnimator.start();
    }

    public interface RatingChangeListener {
        /**
         * Receives the new selectedCount, position + 1 of the tapped star.
         */
        void onRatingChanged(int newStars);
    }

    public class StarClickListener implements OnClickListener {
        /**
         * Zero-based index of the star this listener belongs to.
         */
        public int position;

        public StarClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Taps before the second pass ends do nothing.
            if (!animationFinished) return;

            // Hides the rays; glowAnimator keeps updating glowAlpha, but onDraw ignores it while
            // showGlow is false.
            showGlow = false;
            glowAlpha = 0;
            invalidate();
            // Tapping the first star (position 0) gives a rating of 1.
            selectedCount = position + 1;
            applyStarStates();
            if (null != ratingListener) ratingListener.onRatingChanged(selectedCount);
        }
    }
}
