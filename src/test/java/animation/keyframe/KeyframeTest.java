/*
 * Checks how a Keyframe turns frame numbers into progress through its LottieComposition, and that
 * a ValueCallback receives the values it is handed. With in-point 10 and out-point 70, progress is
 * (frame - 10) / 60.
 */
package animation.keyframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.animation.LinearInterpolator;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.value.LottieFrameInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class KeyframeTest {

    @Test
    public void progressComesFromTheCompositionsFrames() {
        LottieComposition composition = LottieCompositionFactory.fromJsonStringSync(
                "{\"v\":\"5.5.0\",\"fr\":30,\"ip\":10,\"op\":70,\"w\":10,\"h\":10,\"layers\":[]}", null).getValue();
        Keyframe<Float> keyframe = new Keyframe<>(composition, 0f, 1f, new LinearInterpolator(), 40f, 55f);
        // Start frame 40 gives (40 - 10) / 60 = 0.5, and end frame 55 gives 45 / 60 = 0.75.
        assertEquals(0.5f, keyframe.getStartProgress(), 1e-3);
        assertEquals(0.75f, keyframe.getEndProgress(), 1e-3);
        assertTrue(keyframe.containsProgress(0.6f));
        // 0.6 lies in [0.5, 0.75] and 0.76 is above it.
        assertFalse(keyframe.containsProgress(0.76f));
        // With no end frame, the end progress is exactly 1.
        assertEquals(1f, new Keyframe<>(composition, 0f, 1f, null, 40f, null).getEndProgress(), 0);
    }

    @Test
    public void valueCallbackSeesTheFilledFrame() {
        ValueCallback<Float> callback = new ValueCallback<Float>(0f) {
            @Override
            public Float getValue(LottieFrameInfo<Float> frame) {
                return frame.getStartValue() + (frame.getEndValue() - frame.getStartValue()) * frame.getInterpolatedKeyframeProgress();
            }
        };
        // The result is 15 only if the frame's start and end values are 10 and 20 and its
        // interpolated progress is 0.5, so computeValue must place those arguments in those
        // fields.
        assertEquals(15f, callback.computeValue(0f, 10f, 10f, 20f, 0.4f, 0.5f, 0.3f), 1e-6);
    }
}
