// Stand-in for the Google Mobile Ads SDK's AdListener, which no registry here serves: no stand-in ever calls it.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}
}
