// Stand-in for the ads SDK's ad error. The stand-ins never fail, so none is ever made.
package c3;

public class a_2 {
}
