/*
 * Drives the launcher activity through the licence agreement, its sliding menu and buttons, and
 * the screens each button starts, including LoadPage with its leave prompt, its retry after a load
 * error and its no network notice. Most tests begin with home(), so the agreement is already
 * accepted; the first test and the refusing test build the activity themselves to see the dialog.
 * The last test reads the private interstitial field by reflection to tell whether the advert was
 * shown.
 */
package com.brarivo.irctc;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.webkit.WebView;

import com.google.android.gms.ads.InterstitialAd;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The start, the home screen's menu and buttons, and the web page screen they open. */
public class HomeScreenTest extends AppTestBase {

	/**
	 * The booking address the tests expect LoadPage to load and to pass on when it retries.
	 */
	static final String BOOKING_URL = "https://www.irctc.co.in/mobile";

	@Test
	public void agreementOnFirstStartThenHomeWhoseIconTogglesTheMenu() {
		IRCTCActivity home = Robolectric.buildActivity(IRCTCActivity.class).setup().get();
		AlertDialog agreement = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(home.getString(R.string.eula_text), alertMessage());
		press(BUTTON_POSITIVE);
		assertFalse(agreement.isShowing());

		// Clearing the recorded dialogs leaves alertMessage null unless the second start shows a
		// new one; the accepted flag itself persists within the test.
		ShadowAlertDialog.reset();
		home = Robolectric.buildActivity(IRCTCActivity.class).setup().get();
		assertNull("accepted once, the agreement is not shown again", alertMessage());
		assertFalse(home.getSlidingMenu().isMenuShowing());
		// The home item toggles, so two clicks open and then close the menu.
		shadowOf(home).clickMenuItem(android.R.id.home);
		assertTrue(home.getSlidingMenu().isMenuShowing());
		shadowOf(home).clickMenuItem(android.R.id.home);
		assertFalse(home.getSlidingMenu().isMenuShowing());
	}

	@Test
	public void eachMenuButtonClosesTheMenuAndOpensItsScreen() {
		IRCTCActivity home = home();
		Object[][] buttons = { { R.id.checkpnrbutton, PNREnquiry.class }, { R.id.getSchedulebutton, GetTrainSchedule.class },
				{ R.id.scheduleHistorybutton, ShowTrainScheduleHistory.class }, { R.id.getTrainsbutton, TrainsEnquiry.class },
				{ R.id.seat_layout_button, SeatsLayoutList.class }, { R.id.getLiveStatusButton, GetTrainInfoActivity.class } };
		// Each pass reopens the menu first, since a button click closes it.
		for (Object[] button : buttons) {
			home.toggle();
			home.findViewById((Integer) button[0]).performClick();
			assertFalse(home.getSlidingMenu().isMenuShowing());
			// Each intent is taken once, so every pass checks only the start its own button
			// caused.
			assertEquals(((Class<?>) button[1]).getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void refusingTheAgreementLeaves() {
		IRCTCActivity home = Robolectric.buildActivity(IRCTCActivity.class).setup().get();
		press(BUTTON_NEGATIVE);
		assertTrue(home.isFinishing());
	}

	@Test
	public void bookingWarnsThenOpensTheSiteOrStays() {
		IRCTCActivity home = home();
		home.toggle();
		home.findViewById(R.id.booking_button).performClick();
		assertEquals("You are now moving out of application.", alertMessage());
		// Negative keeps the user on home, and no screen is started.
		press(BUTTON_NEGATIVE);
		assertNull(shadowOf(home).getNextStartedActivity());

		home.findViewById(R.id.booking_button).performClick();
		press(BUTTON_POSITIVE);
		LoadPage page = next(home);
		assertFalse("Ok closes the menu", home.getSlidingMenu().isMenuShowing());
		assertEquals("BOOKING", page.getIntent().getStringExtra("SITE"));
		assertEquals(BOOKING_URL, shadowOf((WebView) page.findViewById(R.id.bookingpagewebview)).getLastLoadedUrl());
	}

	@Test
	public void liveStatusAndSearchSitesOpenWithTheirTitleAndLeavePrompt() {
		IRCTCActivity home = home();
		int[][] sites = { { R.id.erailButton, R.string.live_status, R.string.exitTracking },
				{ R.id.searchtrainsbutton, R.string.search_trains, R.string.exitSearch } };
		for (int[] site : sites) {
			home.toggle();
			home.findViewById(site[0]).performClick();
			press(BUTTON_POSITIVE);
			LoadPage page = next(home);
			assertEquals(home.getString(site[1]), page.getTitle().toString());
			// Back on the page raises a prompt instead of leaving, so the page is not finishing.
			page.onBackPressed();
			assertEquals(home.getString(site[2]), alertMessage());
			assertFalse(page.isFinishing());
		}
	}

	@Test
	public void loadPageAsksBeforeLeavingAndRetriesAfterALoadError() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoadPage.class)
				.putExtra("SITE", "BOOKING").putExtra("URL", BOOKING_URL);
		LoadPage page = Robolectric.buildActivity(LoadPage.class, intent).setup().get();
		// The up item shows the logout check, and positive confirms it and finishes the page.
		shadowOf(page).clickMenuItem(android.R.id.home);
		assertEquals(page.getString(R.string.logoutCheckMesssage), alertMessage());
		press(BUTTON_POSITIVE);
		assertTrue(page.isFinishing());

		page = Robolectric.buildActivity(LoadPage.class, intent).setup().get();
		WebView web = (WebView) page.findViewById(R.id.bookingpagewebview);
		// A load error is fed straight into the page's WebViewClient, as if the load had failed;
		// the page then shows the failure text and a retry button.
		shadowOf(web).getWebViewClient().onReceivedError(web, -2, "host not found", BOOKING_URL);
		assertEquals(page.getString(R.string.comm_failure), text(page, R.id.titleText1));
		page.findViewById(R.id.retry_button).performClick();
		// Retry finishes this page and starts a new one with the same URL extra rather than
		// reloading in place.
		assertTrue(page.isFinishing());
		assertEquals(BOOKING_URL, shadowOf(page).getNextStartedActivity().getStringExtra("URL"));
	}

	@Test
	public void withoutNetworkAScreenShowsANoticeAndLeavesWhenItIsCancelled() {
		disconnect();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoadPage.class)
				.putExtra("SITE", "SEARCH").putExtra("URL", "http://m.indiarailinfo.com/");
		LoadPage page = Robolectric.buildActivity(LoadPage.class, intent).setup().get();
		assertEquals(page.getString(R.string.no_internet), alertMessage());
		// cancel, unlike a button, fires the cancel listener, which leaves the screen.
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		idle();
		assertTrue("cancelling leaves without the leave prompt", page.isFinishing());
	}

	@Test
	public void rateUsOpensTheStorePage() {
		IRCTCActivity home = home();
		home.findViewById(R.id.rateUs_button).performClick();
		Intent store = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.brarivo.irctc", store.getDataString());
	}

	@Test
	public void supportUsSettingMakesBackShowTheInterstitial() throws Exception {
		// The field is private, so reflection reads it; isLoaded true means the loaded advert was
		// not used, and false means it was shown.
		Field interstitial = IRCTCActivity.class.getDeclaredField("interstitial");
		interstitial.setAccessible(true);
		IRCTCActivity home = home();
		// Without the setting, back leaves at once and the loaded interstitial stays unused.
		home.onBackPressed();
		assertTrue("not opted in: no advert", ((InterstitialAd) interstitial.get(home)).isLoaded());
		assertTrue(home.isFinishing());

		home = home();
		UserSettingActivity settings = open(home, R.id.supportUs_button);
		CheckBoxPreference supportUs = (CheckBoxPreference) settings.findPreference("prefSupportUs");
		assertFalse(supportUs.isChecked());
		// Clicking list item 0 ticks the checkbox, as the stored value then shows.
		shadowOf(settings.getListView()).performItemClick(0);
		assertTrue(PreferenceManager.getDefaultSharedPreferences(settings).getBoolean("prefSupportUs", false));
		shadowOf(settings).clickMenuItem(android.R.id.home);
		assertTrue(settings.isFinishing());

		// Back on home now shows the interstitial before leaving, which uses up the loaded advert.
		home.onBackPressed();
		assertFalse("the interstitial was shown", ((InterstitialAd) interstitial.get(home)).isLoaded());
		assertTrue(home.isFinishing());
	}
}
