// Stand-in for Google's Mobile Ads SDK (not served here): only the members that LoadActivity calls.
package com.google.android.gms.ads;

/** Told by InterstitialAd how its load and show went; each callback does nothing unless overridden. */
public abstract class AdListener {

	public void onAdClosed() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdLeftApplication() {
	}

	public void onAdOpened() {
	}

	public void onAdLoaded() {
	}
}
