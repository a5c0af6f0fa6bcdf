/*
 * Checks the PNR enquiry and the home screen's recent-PNR shortcut. enquire() opens the enquiry
 * through the home menu, types a number, clicks the status button and calls idle(), so each test
 * starts from an enquiry that has been answered. An answered PNR must end up in shared preferences
 * under pnrDB and pnrData, and the home screen shows it from there. When that key is unset, the
 * home screen shows the last entry of the colon-separated pnrHistory value instead. A number that
 * is not ten digits long is refused before any request is made.
 */
package com.brarivo.irctc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetia.irctc.app.util.DataUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

/** PNR enquiry and the home screen's recent-PNR shortcut. */
public class PnrEnquiryTest extends AppTestBase {

	/** Opens the enquiry from the home screen's menu and asks for a PNR. */
	PNREnquiry enquire(IRCTCActivity home, String pnr) {
		PNREnquiry enquiry = fromMenu(home, R.id.checkpnrbutton);
		type(enquiry, R.id.pnrNumber, pnr);
		enquiry.findViewById(R.id.pnrStatus_button).performClick();
		idle();
		return enquiry;
	}

	@Test
	public void enquiryShowsTheJourneyAndEachPassengerAndRemembersThePnr() {
		PNREnquiry enquiry = enquire(home(), "2201122334");

		assertEquals("12002 BHOPAL SHATABDI", text(enquiry, R.id.pnrTrain));
		assertEquals("Boarding: AGRA CANTT (AGC) 07:55", text(enquiry, R.id.pnrBoarding));
		assertEquals("Chart prepared: N", text(enquiry, R.id.pnrChart));
		LinearLayout passengers = (LinearLayout) enquiry.findViewById(R.id.pnrPassengers);
		assertEquals(2, passengers.getChildCount());
		TextView confirmed = (TextView) passengers.getChildAt(0).findViewById(R.id.passengerStatus);
		TextView rac = (TextView) passengers.getChildAt(1).findViewById(R.id.passengerStatus);
		assertEquals("CNF", confirmed.getText().toString());
		assertEquals(enquiry.getResources().getColor(R.color.green), confirmed.getCurrentTextColor());
		assertEquals("RAC 4", rac.getText().toString());
		assertEquals(enquiry.getResources().getColor(R.color.red), rac.getCurrentTextColor());
		// Stored only on success: the failure test expects an empty string under this same key.
		assertEquals("2201122334", DataUtil.getValueFromSharedpreference(enquiry.getApplication(), "pnrDB", "pnrData"));
	}

	@Test
	public void recentPnrShortcutShowsTheLastPnrAndEnquiresAtOnce() {
		IRCTCActivity home = home();
		enquire(home, "4512345678");

		// Pausing and resuming the home screen is what makes it read the stored PNR again; the
		// check below relies on that.
		homeScreen.pause().resume();
		assertEquals("4512345678", text(home, R.id.recentPnrTextHolder));
		// No button is clicked here, so the shortcut must pass the number on and run the enquiry
		// as soon as the screen opens.
		PNREnquiry reopened = open(home, R.id.recentpnr_button);
		assertEquals("4512345678", text(reopened, R.id.pnrNumber));
		assertEquals("12951 MUMBAI RAJDHANI", text(reopened, R.id.pnrTrain));
	}

	@Test
	public void shortcutFallsBackToThePnrHistoryThenToAnEmptyEnquiry() {
		IRCTCActivity home = home();
		// With nothing stored, the shortcut still opens an enquiry, but with no recentPNR extra.
		assertNull(open(home, R.id.recentpnr_button).getIntent().getCharSequenceExtra("recentPNR"));

		DataUtil.saveValueToSharedpreference(home.getApplication(), "pnrDB", "pnrHistory", "8765432109:4512345678");
		// A new home activity is built so that the history written straight into preferences is
		// read on creation; with pnrHistory 8765432109:4512345678 the last entry is shown.
		home = Robolectric.buildActivity(IRCTCActivity.class).setup().get();
		assertEquals("4512345678", text(home, R.id.recentPnrTextHolder));
	}

	@Test
	public void badOrUnknownPnrGetsAMessageAndIsNotRemembered() {
		PNREnquiry enquiry = enquire(home(), "451234567");
		assertEquals(enquiry.getString(R.string.invalid_pnr), alertMessage());
		// 451234567 has nine digits, and a null dialog shows the number was refused before any
		// request started.
		assertNull("no request", enquiry.dialog);

		// Ten digits pass the local check, so this refusal comes from the enquiry's answer; the
		// train line stays blank and nothing is stored.
		type(enquiry, R.id.pnrNumber, "4512345679");
		enquiry.findViewById(R.id.pnrStatus_button).performClick();
		idle();
		assertEquals("Some Error Occured! Please try again later..", alertMessage());
		assertEquals("", text(enquiry, R.id.pnrTrain));
		assertEquals("", DataUtil.getValueFromSharedpreference(enquiry.getApplication(), "pnrDB", "pnrData"));
	}
}
