/*
 * Shows the start page with a version label and banner and interstitial ads. On a button press it
 * resolves a server URL off the UI thread and opens SimpleAds with a per-device query URL.
 * onCreate wires the views, ads and click handler, then straight away starts SimpleAds with an
 * empty url extra. SettingUrl shows the progress dialog, calls gcode.getUrlOnline and then reads
 * GlobleVariables.Url. A Url containing "LOST", including the value set on any exception, skips
 * navigation and raises an alert in onPostExecute.
 */
package com.solrolia;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends Activity {
	Button btnOk;
	TextView lblver;
	GeneralCode gcode;
	ProgressDialog p;
	TextView txtname;

	// variable for ads link

	InterstitialAd interstitial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.startpage);

		btnOk = findViewById(R.id.btnOk);
		lblver = findViewById(R.id.lblver);
		// This activity is passed as both arguments; onResume replaces this instance with a fresh
		// one.
		gcode = new GeneralCode(MainActivity.this, MainActivity.this);
		p = new ProgressDialog(MainActivity.this);
		txtname = findViewById(R.id.txtname);
		gcode.ChackPackage();
		txtname.setText("Policy Status Silver (Free) ");
		
		p.setMessage("Please Wait Connecting To Server...");
		// Not cancelable, so the dialog stays up until SettingUrl.onPostExecute dismisses it.
		p.setCancelable(false);

		// ads code

		String deviceId = "";
		interstitial = new InterstitialAd(MainActivity.this);
		interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

		AdView adView = this.findViewById(R.id.fullPageAd);
		
		// One request object serves both the banner and the interstitial.
		AdRequest adRequest = new AdRequest.Builder()
        // This is a either a real device ID or an emulator
		.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
		.addTestDevice(deviceId)
		.build();
		adView.loadAd(adRequest);
		interstitial.loadAd(adRequest);
		
		// displayInterstitial checks isLoaded again before showing the ad, so the ad appears as
		// soon as loading completes.
		interstitial.setAdListener(new AdListener() {
			public void onAdLoaded() {
				displayInterstitial();
			}
		});

		try {
			// getAppVersion turns dots into underscores, so this turns them back: versionName
			// "1.2" becomes "1_2", which shows as "Ver (1.2)". Any exception leaves the label as
			// the layout set it.
			lblver.setText("Ver ("+getAppVersion().replace("_", ".")+")");
			
		} catch (Exception e) {
		}
		
		btnOk.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Connectivity is checked here on the UI thread and again inside doInBackground.
				boolean IsConnected = GeneralCode.isConnectingToInternet();
				if (IsConnected) {
					SettingUrl st = new SettingUrl();
					st.execute();
				} else {
					gcode.alertDilog("Exit","Please Start Internet","Exit");
				}
			}
		});
		// append Ads starter
		Intent in=new Intent(MainActivity.this,SimpleAds.class);
		// This launch happens on every onCreate, before any click, with an empty url extra.
		in.putExtra("url", "");
		startActivity(in);
		//append Ads end
	}

	public void displayInterstitial() {
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}

	/**
	 * Returns keyWord followed by the trimmed device id. When getDeviceId returns null it uses
	 * ANDROID_ID plus "_TAB", so keyWord "" and ANDROID_ID "abc" give "abc_TAB".
	 */
	public String GettingIMEI() {

		String iMEI_Number = "";
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

		iMEI_Number = telephonyManager.getDeviceId();

		if (iMEI_Number == null) {
			iMEI_Number = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID) + "_TAB";
		}

		return GlobleVariables.keyWord + iMEI_Number.trim();
	}

	@Override
	public void onBackPressed() {
		// Back goes through gcode's exit dialog instead of finishing the activity.
		gcode.OpenExitDialog(this);

	}

	private class SettingUrl extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			p.show();
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				boolean IsConnected = GeneralCode.isConnectingToInternet();
				if (IsConnected) {
					// The request address is the fixed host followed by whatever
					// GlobleVariables.serverUrl holds.
					gcode.getUrlOnline("http://status-host.example/" + GlobleVariables.serverUrl);

					// Any Url containing "LOST", for example "CONNECTION LOST", blocks the launch.
					if (!GlobleVariables.Url.contains("LOST")) {
						Intent in = new Intent(MainActivity.this, SimpleAds.class);
						// Example: Url "h", id "x", version "1.2" gives
						// "h/x?param2=POLICY_STATUS&param3=1_2&param4=250".
						in.putExtra("url", GlobleVariables.Url.trim() + "/" + GettingIMEI() + "?param2=" + GlobleVariables.pnm + "&param3="
								+ getAppVersion() + "&param4=250");
						startActivity(in);
					}
				} else {
					// doInBackground runs off the UI thread, so the dialog must be posted to it.
					runOnUiThread(new Runnable() {
						public void run() {
							gcode.alertDilog("Exit","Please Start Internet","Exit");
						}
					});
				}
			} catch (Exception e) {
				// Any exception here, including one from GettingIMEI or getAppVersion, sets this
				// marker so that onPostExecute shows the connectivity alert.
				GlobleVariables.Url = "CONNECTION LOST";
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Pairs with p.show() in onPreExecute and runs whether or not the background work
			// failed.
			p.dismiss();
			if (GlobleVariables.Url.contains("LOST")) {
				gcode.alertDilog("Exit","Your Internet Connectivity May Be Lost !!","Exit");
			}
			super.onPostExecute(result);
		}
	}
	
	/**
	 * Returns versionName with every "." replaced by "_", so "1.2.3" gives "1_2_3". String.valueOf
	 * yields "null" for a null versionName.
	 */
	public String getAppVersion()
	{
		String currentVersion= "";
		PackageInfo pinfo = null;
		try {
			pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		String versionName = String.valueOf(pinfo.versionName);
		currentVersion +=versionName.replace(".", "_");
		
		return currentVersion;
	}

	@Override
	protected void onResume() {
		// A new GeneralCode is built on every resume, replacing the instance created in onCreate.
		gcode = new GeneralCode(MainActivity.this, MainActivity.this);
		super.onResume();
	}
	
	
}
