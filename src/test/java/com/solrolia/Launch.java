package com.solrolia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.concurrent.FutureTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

// The app's start on its host: launches MainActivity as Android would, prints each screen, and
// taps the buttons named in -Dtaps on the screen in front. Run: mvn -q test -Dtest=Launch
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void run() throws Exception {
		Activity front = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		print(front);
		front = follow(front);
		// Comma-separated view id names; empty entries are skipped, so "a,,b" taps a, then b.
		for (String tap : System.getProperty("taps", "").split(",")) {
			if (!tap.isEmpty()) {
				System.out.println("tap " + tap);
				Activity was = front;
				// An unknown name gives id 0, no view is found, and the run ends with an
				// exception.
				front.findViewById(front.getResources().getIdentifier(tap, "id", front.getPackageName())).performClick();
				front = follow(front);
				// follow prints any new screen itself; reprint only when the tap stayed on the
				// same screen.
				if (front == was) {
					print(front);
				}
			}
		}
	}

	// Waits for the app's background work, then the main thread's.
	static void idle() throws Exception {
		FutureTask<Object> done = new FutureTask<Object>(() -> null);
		// The serial executor runs tasks in order, so this no-op finishes only after every task
		// queued before it. Tasks on other executors are not waited for.
		AsyncTask.SERIAL_EXECUTOR.execute(done);
		done.get();
		// Runs after the background work, so the results it posted to the main thread are handled
		// too.
		shadowOf(Looper.getMainLooper()).idle();
	}

	// Starts each activity the app asked to open, as Android would, and prints it; returns the
	// screen in front.
	static Activity follow(Activity front) throws Exception {
		idle();
		// Drains intents started by any activity, including those from screens built in this loop.
		for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
			Activity a = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
			idle();
			print(a);
			// A screen that closes at once, like SimpleAds, never becomes the front.
			if (!a.isFinishing()) {
				front = a;
			}
		}
		return front;
	}

	static void print(Activity a) {
		System.out.println("screen " + a.getClass().getSimpleName() + (a.isFinishing() ? " (closed)" : ""));
		print(a.getWindow().getDecorView());
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// The latest dialog is global and may belong to another screen, so it is skipped for a
		// closed one.
		if (d != null && d.isShowing() && !a.isFinishing()) {
			System.out.println("  dialog: " + shadowOf(d).getTitle() + ": " + shadowOf(d).getMessage());
		}
	}

	static void print(View v) {
		if (v instanceof TextView) {
			System.out.println("  " + v.getClass().getSimpleName() + ": " + ((TextView) v).getText());
		} else if (v instanceof WebView) {
			System.out.println("  WebView: " + shadowOf((WebView) v).getLastLoadedUrl());
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
