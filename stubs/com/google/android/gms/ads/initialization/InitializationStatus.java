// Stand-in for the ads SDK's initialisation status.
package i3;

public class b_2 {
}
