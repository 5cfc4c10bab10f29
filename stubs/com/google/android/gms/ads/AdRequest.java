// Stand-in for Google's Mobile Ads SDK (not served here): only the members that LoadActivity calls.
package com.google.android.gms.ads;

/** An ad request; it carries no targeting here. */
public final class AdRequest {

	private AdRequest() {
	}

	public static final class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
