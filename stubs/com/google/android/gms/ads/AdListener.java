// Stand-in for the ads SDK's ad listener: k() loaded, e() opened, g() failed to load.
package c3;

public abstract class b_2 {
    public void k() {
    }

    public void e() {
    }

    public void g(k_2 loadAdError) {
    }
}
