package d.h.a.d;

import d.h.a.b_2;

/**
 * Stand-in for the InMobi SDK's banner listener (BannerAdEventListener), under the names the
 * adapter overrides: c() loaded, a() failed, b() tapped.
 */
public abstract class a_2 {
    public void c(b_2 banner) {
    }

    public void a(b_2 banner, d.h.a.a_2 status) {
    }

    public void b(b_2 banner) {
    }
}
