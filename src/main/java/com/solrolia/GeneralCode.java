/*
 * Shared helpers for the app's activities: a package check that ends the activity through a
 * one-button dialog, a connectivity test, an exit prompt, and a blocking HTTP fetch whose result
 * goes into GlobleVariables.Url for the caller to read afterwards. The constructor stores the
 * context in a static field. Because of this, isConnectingToInternet works only after some
 * GeneralCode has been built, and it uses whichever context was passed most recently.
 */
package com.solrolia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class GeneralCode {
	static Context context;
	Activity activity;

	public GeneralCode(Context context, Activity activity) {
		GeneralCode.context = context;
		this.activity = activity;
	}

	// The app runs only under its own package, the one its classes are in.
	public void ChackPackage() {
		// The package name is compared with the Java package of this class, so the check passes
		// only when the application id equals that package; a context that reports com.other gets
		// the closing dialog.
		if (!context.getPackageName().equals(GeneralCode.class.getPackage().getName())) {
			alertDilog("Exit", "This copy of the app is not genuine", "Exit");
		}
	}

	public static boolean isConnectingToInternet() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// When there is no active network, getActiveNetworkInfo gives null, and that is reported
		// as offline.
		return info != null && info.isConnected();
	}

	// The button closes the activity.
	public void alertDilog(String title, String message, String button) {
		new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
				.setPositiveButton(button, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						activity.finish();
					}
				}).show();
	}

	public void OpenExitDialog(final Activity act) {
		new AlertDialog.Builder(act).setTitle("Exit").setMessage("Do you want to exit?")
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						act.finish();
					}
				}).setNegativeButton("No", null).show();
	}

	// Leaves the answer's body in GlobleVariables.Url, or "CONNECTION LOST" when the host can't
	// be reached or answers with an error.
	public void getUrlOnline(String url) {
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
			BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
			StringBuilder body = new StringBuilder();
			String line;
			while ((line = in.readLine()) != null) {
				body.append(line);
			}
			in.close();
			GlobleVariables.Url = body.toString();
		} catch (Exception e) {
			GlobleVariables.Url = "CONNECTION LOST";
		}
	}
}
