package d.h.a;

import android.content.Context;
import android.widget.FrameLayout;

import stub.ads.Network;

/**
 * Stand-in for the InMobi SDK's banner view (InMobiBanner), under the names the adapter calls:
 * a(w, h) sets the size in dp, g() loads, d() destroys. A positive placement id gets the
 * placeholder ad (a tap is reported through b()); any other id is refused.
 */
public class b_2 extends FrameLayout {
    static final String PLACEMENT_FORM = "[1-9]\\d*";

    private final long placementId;
    private int width = 320;
    private int height = 50;
    private d.h.a.d.a_2 listener;
    private boolean destroyed;

    public b_2(Context context, long placementId) {
        super(context);
        this.placementId = placementId;
    }

    public void a(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setAnimationType(d_2 type) {
    }

    public void setListener(d.h.a.d.a_2 listener) {
        this.listener = listener;
    }

    public void g() {
        Network.answer(String.valueOf(placementId), PLACEMENT_FORM, () -> {
            if (destroyed || listener == null) {
                return;
            }
            float density = getResources().getDisplayMetrics().density;
            removeAllViews();
            addView(Network.placeholder(getContext()), new LayoutParams(
                    Math.round(width * density), Math.round(height * density)));
            Network.track(this, () -> {
            }, () -> listener.b(this));
            listener.c(this);
        }, () -> {
            if (listener != null) {
                listener.a(this, a_2.invalidPlacement());
            }
        });
    }

    public void d() {
        destroyed = true;
        removeAllViews();
    }

    /** The banner's refresh animation (AnimationType). */
    public enum d_2 {
        ANIMATION_OFF
    }
}
