package d.h.a.d;

import java.util.Map;

import d.h.a.a_2;
import d.h.a.c_2;

/**
 * Stand-in for the InMobi SDK's interstitial listener (InterstitialAdEventListener), under the
 * names the adapter overrides: d() loaded, a(status) failed, c() displayed, a(map) tapped.
 */
public abstract class b_2 {
    public void d(c_2 interstitial) {
    }

    public void a(c_2 interstitial, a_2 status) {
    }

    public void c(c_2 interstitial) {
    }

    public void a(c_2 interstitial, Map<Object, Object> params) {
    }
}
