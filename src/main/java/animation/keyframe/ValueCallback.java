package animation.keyframe;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.value.LottieFrameInfo;

public class ValueCallback<T> {
    @Nullable
    public T value = null;
    /**
     * The same instance is passed on every computeValue call, so its contents are overwritten each
     * time.
     */
    public final LottieFrameInfo<T> valueCallbackFrame = new LottieFrameInfo<>();

    public ValueCallback(@Nullable T value) {
        this.value = value;
    }

    /**
     * Return an updated value for the current frame.
     *
     * @param frame A frame object which contains information about the start and end frames,
     *              along with linearly interpolated values for the current frame for you to modify
     *              if you need.
     */
    @Nullable
    public T getValue(LottieFrameInfo<T> frame) {
        // By default the frame is ignored and the fixed value is returned.
        return value;
    }

    @Nullable
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public final T computeValue(float startFrame, float endFrame, T startValue, T endValue,
                                 float linearKeyframeProgress, float progress, float linearProgress) {
        // The frame must be filled before getValue reads it.
        valueCallbackFrame.set(startFrame, endFrame, startValue, endValue, linearKeyframeProgress, progress, linearProgress);
        return getValue(valueCallbackFrame);
    }

    /**
     * Do not use.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public final void setAnimation(@Nullable BaseKeyframeAnimation<?, ?> animation) {
    }
}
