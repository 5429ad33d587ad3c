package d.h.a;

import android.content.Context;

import java.util.HashMap;

import stub.ads.Network;

/**
 * Stand-in for the InMobi SDK's interstitial (InMobiInterstitial), under the names the adapter
 * calls: b() loads, c() shows. Once loaded it opens the full-screen placeholder, reporting
 * displayed and taps to its listener.
 */
public class c_2 {
    private final Context context;
    private final long placementId;
    private final d.h.a.d.b_2 listener;
    private boolean loaded;

    public c_2(Context context, long placementId, d.h.a.d.b_2 listener) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
    }

    public void b() {
        Network.answer(String.valueOf(placementId), b_2.PLACEMENT_FORM, () -> {
            loaded = true;
            listener.d(this);
        }, () -> listener.a(this, a_2.invalidPlacement()));
    }

    public void c() {
        if (loaded) {
            loaded = false;
            Network.openFullScreen(context, () -> listener.c(this), () -> listener.a(this, new HashMap<>()), () -> {
            });
        }
    }
}
