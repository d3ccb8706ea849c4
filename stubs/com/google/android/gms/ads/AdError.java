// Stand-in for the ads SDK's ad error. The stand-ins never fail, so none is ever made.
package com.google.android.gms.ads;

public class AdError {
}
