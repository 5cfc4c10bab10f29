// Stand-in for Google's Mobile Ads SDK (not served here): only the members that LoadActivity calls.
// It fetches and shows no ad content: a load succeeds when a network is connected, and a shown ad
// is closed at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {

	private final Context context;
	private AdListener listener = new AdListener() {};

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdUnitId(String adUnitId) {
		// no ad is fetched, so the unit is not used
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/** Answers later on the main looper, to the listener set by then. */
	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo network = cm.getActiveNetworkInfo();
				if (network != null && network.isConnected()) {
					listener.onAdLoaded();
				} else {
					listener.onAdFailedToLoad(2); // network error
				}
			}
		});
	}

	public void show() {
		listener.onAdOpened();
		listener.onAdClosed();
	}
}
