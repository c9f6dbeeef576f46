// Stand-in for Google Mobile Ads' MobileAds, an ad service that no registry here serves.
// Initializing does nothing and reaches no server.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

	/**
	 * Never calls the listener, unlike the real MobileAds, which calls it when done.
	 */
	public static void initialize(Context context, OnInitializationCompleteListener listener) {
	}
}
