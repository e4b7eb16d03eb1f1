/*
 * All the work happens inside onCreate. The forward and finish run at once, while showing the ad
 * is left to the listener, so the activity is already finishing when the ad reports that it has
 * loaded.
 */
package com.solrolia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

// The ad screen between screens: it shows an interstitial, hands a non-empty url on to
// PolicyStatus, and closes.
public class SimpleAds extends Activity {
	InterstitialAd interstitial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		interstitial = new InterstitialAd(SimpleAds.this);
		interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		interstitial.loadAd(new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build());
		// The listener is attached after loadAd. The load result arrives through a post to the
		// main looper, so the listener still sees it.
		interstitial.setAdListener(new AdListener() {
			public void onAdLoaded() {
				if (interstitial.isLoaded()) {
					interstitial.show();
				}
			}
		});

		String url = getIntent().getStringExtra("url");
		// An empty url, as MainActivity sends at start-up, opens nothing.
		if (url != null && !url.equals("")) {
			Intent in = new Intent(SimpleAds.this, PolicyStatus.class);
			in.putExtra("url", url);
			startActivity(in);
		}
		finish();
	}
}
