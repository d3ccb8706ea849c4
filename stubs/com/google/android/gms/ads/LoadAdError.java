// Stand-in for the ads SDK's load error. The stand-ins never fail, so none is ever made.
package c3;

public class k_2 extends a_2 {
}
