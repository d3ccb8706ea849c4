// Stand-in for the ads SDK's full-screen content callback: e() shown, b() dismissed, c() failed to show.
package c3;

public abstract class j_2 {
    public void b() {
    }

    public void e() {
    }

    public void c(a_2 adError) {
    }
}
