// Stand-in for the billing library's purchase details. This stand-in never completes a purchase.
package j2;

public class i_2 {
}
