/*
 * Displays the url extra from the launching intent in a JavaScript-enabled WebView, under a banner
 * and an interstitial ad, with buttons to reload, start a new search and exit. onCreate shows a
 * progress dialog before the first load; the page-finished client installed afterwards dismisses
 * it. Refresh reloads the original extra. New search finishes this activity and starts SimpleAds
 * with the same extra. Hardware back simply finishes. Connectivity is checked through GeneralCode
 * before each load.
 */
package com.solrolia;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class PolicyStatus extends Activity {

	String TAG=this.getClass().getSimpleName();
	WebView wv;
	ProgressDialog d;
	Button btnsrchnew,btnback,btnrefresh;
	String url="";
	Intent in;
	GeneralCode gcode;
	LinearLayout MainLayout;
	
	//variable for ads link
	InterstitialAd interstitial;
	
	ArrayList<String> url1;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String 	currentapiVersion = Build.VERSION.SDK;
		 
		// Build.VERSION.SDK is a string, so it is parsed first. The title bar is removed only on
		// Honeycomb or later, and requestWindowFeature must run before setContentView.
		if (Integer.parseInt(currentapiVersion) >= Build.VERSION_CODES.HONEYCOMB)	//check Android version and call method
		{
			 this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		setContentView(R.layout.policy_status);
		
		MainLayout=findViewById(R.id.MainLayout);
		
		btnsrchnew=findViewById(R.id.btnsrchnew);
		
				 interstitial = new InterstitialAd(PolicyStatus.this);
				  interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
				  AdView adView = this.findViewById(R.id.fullPageAd);
				  AdRequest adRequest = new AdRequest.Builder()
					.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
					.addTestDevice("")
					.build();
				
				  adView.loadAd(adRequest);
				  interstitial.loadAd(adRequest);
				  // The listener is attached after loadAd. When the ad finishes loading,
				  // displayInterstitial shows it only if isLoaded is true.
				  interstitial.setAdListener(new AdListener() {
				                             public void onAdLoaded() {
				                             displayInterstitial();
				                     }
				              });
				  //end ads
		url1=new ArrayList<String>();
		
		gcode=new GeneralCode(PolicyStatus.this,PolicyStatus.this);
		
		btnrefresh=findViewById(R.id.btnrefresh);
		btnback=findViewById(R.id.btnback);
		
		d=new ProgressDialog(PolicyStatus.this);
		d.setMessage("Please Wait...");
		
		// Shown before any page loads; the onPageFinished client below dismisses it.
		d.show();
		
		wv=findViewById(R.id.webView1);
		in=getIntent();
		
		wv.getSettings().setJavaScriptEnabled(true);

    	boolean IsConnected=GeneralCode.isConnectingToInternet();
    	if(IsConnected)
    	{
    		wv.setWebViewClient(new InAppWebViewClient());
    		wv.loadUrl(in.getStringExtra("url"));
    	}
    	else
    	{
    		gcode.alertDilog("Exit","Please Start Internet","Exit");
    	}
    	
    	// This client replaces InAppWebViewClient. From here on, it dismisses the dialog each time
    	// a page finishes.
    	wv.setWebViewClient(new WebViewClient() {
    	    public void onPageFinished(WebView view, String url) {
    	    	d.dismiss();
    	    }
    	});

		btnrefresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
		    	boolean IsConnected=GeneralCode.isConnectingToInternet();
		    	if(IsConnected)
		    	{
		    		// Reloads the URL from the launching intent, not the page currently shown, so
		    		// links followed inside the view are discarded.
		    		wv.loadUrl(in.getStringExtra("url"));
		    	}
		    	else
		    	{
		    		gcode.alertDilog("Exit","Please Start Internet","Exit");
		    	}
			}
		});
		
		btnsrchnew.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent i = getIntent();
				
				Intent in=new Intent(PolicyStatus.this,SimpleAds.class);
				
				// The empty-string concatenation turns a missing extra into the text "null" rather
				// than a null value.
				in.putExtra("url", ""+i.getStringExtra("url"));
				
				// finish only schedules the teardown, so startActivity on the next line still runs
				// from this activity.
				finish();
				startActivity(in);
			}
		});
		btnback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The on-screen back button asks through gcode's exit dialog, while hardware back
				// finishes directly.
				gcode.OpenExitDialog(PolicyStatus.this);
			}
		});
	}
	
	public void displayInterstitial() {
	        
    	if (interstitial.isLoaded()) {
				        interstitial.show();
		}
       	
    }
	
    @Override
	public void onBackPressed() {
    	// The connectivity result is ignored; the activity finishes in either case.
    	GeneralCode.isConnectingToInternet();
    		finish();
	}
    
 // loads every followed link inside the WebView
 	private class InAppWebViewClient extends WebViewClient {
 	    /**
 	     * Loads the requested URL into the same view and returns false, which also lets the
 	     * WebView carry on with the navigation itself.
 	     */
 	    @Override
 	    public boolean shouldOverrideUrlLoading(WebView view, String url) {
 	            view.loadUrl(url);
 	            return false;
 	    }
 	}
}
