/*
 * Holds one animation segment: a start and end value, an optional interpolator, and a start frame
 * and optional end frame inside a composition. The progress getters turn frames into a fraction of
 * the composition and store the result in public fields. Sentinel values in those fields mark a
 * result as not yet computed. The typed value getters cache unboxed Float or Integer values the
 * same way. containsProgress relies on both progress getters to test whether a progress value
 * falls inside this segment.
 */
package animation.keyframe;

import android.graphics.PointF;
import android.view.animation.Interpolator;

import androidx.annotation.FloatRange;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieComposition;

public class Keyframe<T> {

    @Nullable
    public final LottieComposition composition;
    @Nullable
    public final T startValue;
    @Nullable
    public T endValue;
    @Nullable
    public final Interpolator interpolator;
    public final float startFrame;
    @Nullable
    public Float endFrame;

    /**
     * The typed getters treat these exact values as unset, so a real value equal to a marker is
     * simply unboxed again on each call.
     */
    public float startValueFloat = -3987645.8f;
    public float endValueFloat = -3987645.8f;
    public int startValueInt = 784923401;
    public int endValueInt = 784923401;
    /**
     * Float.MIN_VALUE, the smallest positive float, marks progress as not yet computed; the
     * progress getters fill these fields on first use.
     */
    public float startProgress = Float.MIN_VALUE;
    public float endProgress = Float.MIN_VALUE;
    public PointF startPoint = null;
    public PointF endPoint = null;

    public Keyframe(LottieComposition composition, @Nullable T startValue, @Nullable T endValue,
                    @Nullable Interpolator interpolator, float startFrame, @Nullable Float endFrame) {
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = interpolator;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    /**
     * Builds a static keyframe: with no composition the progress getters return 0 and 1, and with
     * no interpolator isHold returns true.
     */
    public Keyframe(T value) {
        this.composition = null;
        this.startValue = value;
        this.endValue = value;
        this.interpolator = null;
        this.startFrame = Float.MIN_VALUE;
        this.endFrame = Float.MAX_VALUE;
    }

    /**
     * Returns the animation progress in terms of the current composition from [0, 1]
     */
    public float getStartProgress() {
        // Without a composition there are no frames to convert, so the keyframe counts as starting
        // at the very beginning.
        if (composition == null) {
            return 0f;
        }

        if (startProgress == Float.MIN_VALUE) {
            // Example: startFrame 30, start frame 0 and 60 duration frames give 0.5.
            startProgress = (startFrame - composition.getStartFrame())
                    / composition.getDurationFrames();
        }
        return startProgress;
    }

    /**
     * Returns the animation progress in terms of the current composition from [0, 1]
     */
    public float getEndProgress() {
        if (composition == null) {
            return 1f;
        }

        // The result is cached after the first call, so a later change to the public endFrame is
        // not reflected here.
        if (endProgress == Float.MIN_VALUE) {
            // A null endFrame means the segment runs to the end of the composition.
            if (endFrame == null) {
                endProgress = 1f;
            } else {
                float startProgress = getStartProgress();
                float durationFrames = endFrame - startFrame;
                float durationProgress = durationFrames / composition.getDurationFrames();
                // Example: start progress 0.5, frames 30 to 45 and 60 duration frames give 0.5 + 15/60 = 0.75.
                endProgress = startProgress + durationProgress;
            }
        }
        return endProgress;
    }

    public float getStartValueFloat() {
        // startValue must be a Float: another type throws ClassCastException, and null throws
        // NullPointerException when unboxed.
        if (startValueFloat == -3987645.8f) {
            startValueFloat = (Float) startValue;
        }
        return startValueFloat;
    }

    public float getEndValueFloat() {
        if (endValueFloat == -3987645.8f) {
            endValueFloat = (Float) endValue;
        }
        return endValueFloat;
    }

    public int getStartValueInt() {
        // The same rule applies to Integer: startValue must be one, or the cast or unboxing
        // throws.
        if (startValueInt == 784923401) {
            startValueInt = (Integer) startValue;
        }
        return startValueInt;
    }

    public int getEndValueInt() {
        if (endValueInt == 784923401) {
            endValueInt = (Integer) endValue;
        }
        return endValueInt;
    }

    /**
     * Whether this keyframe is the start of a hold frame.
     */
    public boolean isHold() {
        return interpolator == null;
    }

    @Override
    public String toString() {
        return "Keyframe{" +
                "startValue=" + startValue +
                ", endValue=" + endValue +
                ", startFrame=" + startFrame +
                ", endFrame=" + endFrame +
                ", interpolator=" + interpolator +
                '}';
    }

    /**
     * The range is half-open: with start 0.5 and end 0.75, progress 0.75 is outside, so two
     * adjacent keyframes never both claim their shared boundary.
     */
    public boolean containsProgress(@FloatRange(from = 0.0, to = 1.0) float progress) {
        return progress >= getStartProgress() && progress < getEndProgress();
    }

}
