/*
 * Robolectric tests that drive MainActivity, SimpleAds, PolicyStatus and GeneralCode through their
 * screens and dialogs. The status lookup is answered by a loopback HttpServer, which the JVM's
 * http proxy properties route plain HTTP requests to, so made-up hosts such as pages.example reach
 * it. Launch.follow starts each activity the app asked for and returns the one in front. The
 * dialog helpers check the most recent AlertDialog.
 */
package com.solrolia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
	// The status host, reached through the JVM's proxy settings; it answers with answer.
	static HttpServer statusHost(String answer) throws Exception {
		// Port 0 lets the system choose a free port; it is read back from the server's address to
		// set the proxy port.
		HttpServer host = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		host.createContext("/", e -> {
			// The length is counted in chars while bytes are written, and the two agree for ASCII
			// answers like the ones these tests send.
			e.sendResponseHeaders(200, answer.length());
			e.getResponseBody().write(answer.getBytes());
			e.close();
		});
		host.start();
		System.setProperty("http.proxyHost", InetAddress.getLoopbackAddress().getHostAddress());
		System.setProperty("http.proxyPort", "" + host.getAddress().getPort());
		return host;
	}

	static MainActivity start() throws Exception {
		// setup runs the create, start and resume steps. follow then opens the start-up SimpleAds
		// screen, which finishes at once, so MainActivity is returned as the front screen.
		return (MainActivity) Launch.follow(Robolectric.buildActivity(MainActivity.class).setup().get());
	}

	static void offline() {
		Context app = RuntimeEnvironment.getApplication();
		// A null active network makes the connectivity check report offline.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	static AlertDialog dialog(String message) {
		// Only the newest dialog is checked, so a test must read it before another dialog opens.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		assertEquals(message, shadowOf(d).getMessage());
		return d;
	}

	static void answer(String message, int button) {
		dialog(message).getButton(button).performClick();
		// A dialog button's listener runs from a message posted to the main looper, so the looper
		// is idled before the outcome is checked.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startPageShowsNameVersionAndTheStartUpAd() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("Policy Status Silver (Free) ", main.txtname.getText().toString());
		assertEquals("Ver (1.0)", main.lblver.getText().toString());
		Intent ad = shadowOf(main).getNextStartedActivity();
		assertEquals(SimpleAds.class.getName(), ad.getComponent().getClassName());
		assertEquals("", ad.getStringExtra("url"));
		Launch.idle();
		// With the ad listener shown here, isLoaded turns false after a delivered load only
		// through show, so this checks that the start-up ad was shown.
		assertFalse(main.interstitial.isLoaded());
		SimpleAds ads = Robolectric.buildActivity(SimpleAds.class, ad).setup().get();
		// With an empty url, SimpleAds starts nothing and finishes during onCreate.
		assertTrue(ads.isFinishing());
		assertNull(shadowOf(ads).getNextStartedActivity());
	}

	@Test
	public void packageCheckClosesAnotherPackage() {
		Activity main = Robolectric.buildActivity(Activity.class).setup().get();
		Context other = new ContextWrapper(main) {
			public String getPackageName() {
				return "com.other";
			}
		};
		// The wrapper changes only the package name, so the dialog is still built on main and its
		// button finishes main.
		new GeneralCode(other, main).ChackPackage();
		answer("This copy of the app is not genuine", DialogInterface.BUTTON_POSITIVE);
		assertTrue(main.isFinishing());
	}

	@Test
	public void okOpensTheStatusPageThroughSimpleAds() throws Exception {
		// The answer wraps the base address in spaces and a newline; the expected url shows that
		// the address is trimmed, then followed by a slash, the device id and the fixed params.
		statusHost(" http://pages.example/s \n");
		MainActivity main = start();
		main.btnOk.performClick();
		Activity front = Launch.follow(main);
		String url = "http://pages.example/s/" + main.GettingIMEI() + "?param2=POLICY_STATUS&param3=1_0&param4=250";
		assertTrue(front instanceof PolicyStatus);
		assertEquals(url, front.getIntent().getStringExtra("url"));
		WebView web = front.findViewById(R.id.webView1);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		assertTrue(web.getSettings().getJavaScriptEnabled());
		// Without read-phone-state permission, the second tap opens nothing and shows the
		// connectivity dialog instead.
		shadowOf((TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
		main.btnOk.performClick();
		assertSame(main, Launch.follow(main));
		dialog("Your Internet Connectivity May Be Lost !!");
	}

	@Test
	public void okOfflineAsksForInternetAndExitCloses() throws Exception {
		MainActivity main = start();
		// Going offline only after start lets the start-up screen come up normally, so only the
		// tap sees no network.
		offline();
		main.btnOk.performClick();
		answer("Please Start Internet", DialogInterface.BUTTON_POSITIVE);
		assertTrue(main.isFinishing());
	}

	@Test
	public void okWithTheHostDownOpensNothing() throws Exception {
		// Starting and then stopping the host points the proxy at a closed port, so the lookup's
		// connection fails.
		statusHost("").stop(0);
		MainActivity main = start();
		main.btnOk.performClick();
		assertSame(main, Launch.follow(main));
		dialog("Your Internet Connectivity May Be Lost !!");
		// The progress dialog p must be closed again after the failed lookup.
		assertFalse(main.p.isShowing());
	}

	@Test
	public void deviceIdIsTheTelephonyIdOrAndroidIdTab() throws Exception {
		MainActivity main = start();
		Settings.Secure.putString(main.getContentResolver(), Settings.Secure.ANDROID_ID, "a1");
		// With no telephony id, the id is ANDROID_ID followed by _TAB.
		assertEquals("a1_TAB", main.GettingIMEI());
		shadowOf((TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(" 356 ");
		GlobleVariables.keyWord = "k";
		// A telephony id is trimmed and prefixed with GlobleVariables.keyWord, so "k" and " 356 "
		// give "k356".
		assertEquals("k356", main.GettingIMEI());
		// keyWord is static, so it is reset for the tests that follow.
		GlobleVariables.keyWord = "";
	}

	@Test
	public void backAsksBeforeClosingTheStartPage() throws Exception {
		MainActivity main = start();
		main.onBackPressed();
		answer("Do you want to exit?", DialogInterface.BUTTON_NEGATIVE);
		// No leaves the activity open; only Yes finishes it.
		assertFalse(main.isFinishing());
		main.onBackPressed();
		answer("Do you want to exit?", DialogInterface.BUTTON_POSITIVE);
		assertTrue(main.isFinishing());
	}

	@Test
	public void statusPageButtons() throws Exception {
		String url = "http://pages.example/s/x";
		PolicyStatus page = Robolectric.buildActivity(PolicyStatus.class, new Intent().putExtra("url", url)).setup().get();
		dialog("Please Wait...");
		page.wv.loadUrl("http://pages.example/other");
		page.btnrefresh.performClick();
		// Refresh reloads the url from the intent, not the page last loaded.
		assertEquals(url, shadowOf(page.wv).getLastLoadedUrl());
		page.btnback.performClick();
		answer("Do you want to exit?", DialogInterface.BUTTON_NEGATIVE);
		page.btnsrchnew.performClick();
		assertTrue(page.isFinishing());
		Intent ad = shadowOf(page).getNextStartedActivity();
		assertEquals(SimpleAds.class.getName(), ad.getComponent().getClassName());
		// New search finishes the page and returns through SimpleAds, carrying the same url.
		assertEquals(url, ad.getStringExtra("url"));
		PolicyStatus again = Robolectric.buildActivity(PolicyStatus.class, ad).setup().get();
		// Back on a freshly opened page finishes it without the exit prompt that btnback shows.
		again.onBackPressed();
		assertTrue(again.isFinishing());
	}

	@Test
	public void statusPageOffline() {
		offline();
		PolicyStatus page = Robolectric.buildActivity(PolicyStatus.class, new Intent().putExtra("url", "http://pages.example/s/x")).setup().get();
		assertNull(shadowOf(page.wv).getLastLoadedUrl());
		dialog("Please Start Internet");
		page.btnrefresh.performClick();
		// Offline, nothing is loaded at start, and refresh loads nothing either.
		assertNull(shadowOf(page.wv).getLastLoadedUrl());
	}
}
