// Stand-in for the ads SDK's interstitial load callback: b() loaded, a() failed.
package n3;

import c3.k_2;

public abstract class b_2 {
    public void a(k_2 loadAdError) {
    }

    public void b(a_2 interstitialAd) {
    }
}
