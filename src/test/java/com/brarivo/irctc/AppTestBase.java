/*
 * Shared setup for end-to-end screen tests. Before each test a RailwayServer is started with port
 * 0, the port it returns becomes the HTTP proxy port, and AsyncTask work runs inline, so a task's
 * result waits only on the main looper. The helpers click views, press dialog buttons and follow
 * started activities, idling the main looper after each action so that posted work has run before
 * a test reads the screen. The server stops after each test.
 */
package com.brarivo.irctc;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.DetailedState;
import android.net.NetworkInfo.State;
import android.os.Looper;
import android.widget.TextView;

import indianrail.RailwayServer;

import java.nio.file.Paths;
import java.time.Clock;
import java.time.ZonedDateTime;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Runs the app as a user would: from the launcher activity, through the railway stand-in, which
 * the app reaches as its HTTP proxy. The stand-in's clock stands at Wednesday 16-12-2026 10:00 IST.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	/**
	 * The server's clock is frozen at this instant, so any day-dependent answer is the same on
	 * every run.
	 */
	static final ZonedDateTime NOW = ZonedDateTime.of(2026, 12, 16, 10, 0, 0, 0, RailwayServer.IST);
	RailwayServer railway;
	ActivityController<IRCTCActivity> homeScreen;

	@Before
	public void startRailway() throws Exception {
		railway = new RailwayServer(Paths.get("stubs/indianrail/railway.txt"), Clock.fixed(NOW.toInstant(), RailwayServer.IST));
		// These properties route plain http connections, such as the PNR enquiry, to the server;
		// https traffic is not covered by them.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(railway.start(0)));
		// Each task's background work runs when it is started; its result is posted to the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void stopRailway() {
		railway.stop();
	}

	/** Starts the app from the launcher and accepts the licence agreement. */
	IRCTCActivity home() {
		// setup runs create, start, resume and visible, so the licence dialog is already showing
		// when press runs.
		homeScreen = Robolectric.buildActivity(IRCTCActivity.class).setup();
		press(DialogInterface.BUTTON_POSITIVE);
		return homeScreen.get();
	}

	/** Opens the sliding menu and the screen that one of its buttons starts. */
	<T extends Activity> T fromMenu(IRCTCActivity home, int buttonId) {
		home.toggle();
		return open(home, buttonId);
	}

	/** Clicks a view, runs what it posted, and opens the screen it started. */
	<T extends Activity> T open(Activity from, int viewId) {
		from.findViewById(viewId).performClick();
		return next(from);
	}

	@SuppressWarnings("unchecked")
	<T extends Activity> T next(Activity from) {
		// Idle first so that a start posted by the click, for example from a dialog button, is
		// recorded before it is read.
		idle();
		// getNextStartedActivity consumes the intent, so each started screen can be taken only
		// once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen was started", intent);
		try {
			Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
			T activity = Robolectric.buildActivity(screen, intent).setup().get();
			// Idle again so that work the new screen posted while starting, such as a task's
			// result, has run before it is returned.
			idle();
			return activity;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Presses a button of the dialog shown last and runs what it posted. */
	static void press(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		idle();
	}

	/** Leaves the device with its mobile and wifi networks disconnected. */
	static void disconnect() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		for (int type : new int[] { ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI }) {
			shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(DetailedState.DISCONNECTED, type, 0, false,
					State.DISCONNECTED));
		}
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(Activity activity, int viewId) {
		return ((TextView) activity.findViewById(viewId)).getText().toString();
	}

	static void type(Activity activity, int viewId, String text) {
		((TextView) activity.findViewById(viewId)).setText(text);
	}

	static String alertMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Null when no alert has been shown or the last one was closed, so tests can assert that
		// nothing is on screen.
		return dialog != null && dialog.isShowing() ? shadowOf(dialog).getMessage().toString() : null;
	}
}
