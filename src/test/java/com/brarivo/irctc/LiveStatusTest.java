/*
 * Drives the live-status screens through the UI: a train-number search lists matching trains, a
 * tapped row opens that train's station and day choices, and the status screen shows times, delay
 * and last location, then reloads on refresh. A second test opens each screen straight from an
 * Intent whose extras name a train or station that gets no answer, and checks that the error
 * alert's neutral button closes the screen. Checks that follow a click run after idle(), so they
 * depend on the answer having arrived by then.
 */
package com.brarivo.irctc;

import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Live running status: trains for a number, a station and a day, the status, and its refresh. */
public class LiveStatusTest extends AppTestBase {

	@Test
	public void statusAtAStationOfAPickedTrainAndItsRefresh() {
		IRCTCActivity home = home();
		GetTrainInfoActivity search = fromMenu(home, R.id.getLiveStatusButton);
		type(search, R.id.trainNumber, "1200");
		search.findViewById(R.id.getSchedule_button).performClick();
		idle();
		ListView trains = (ListView) search.findViewById(R.id.trainSearchResultsList);
		assertEquals("12002 and 12004", 2, trains.getCount());
		// A blank search after a found one must raise the error alert but keep the earlier rows,
		// since the tap below still opens row 0 as BHOPAL SHATABDI.
		type(search, R.id.trainNumber, "");
		search.findViewById(R.id.getSchedule_button).performClick();
		idle();
		assertEquals("a blank search after a found one", "Some Error Occured! Please try again later..", alertMessage());
		press(BUTTON_NEUTRAL);
		shadowOf(trains).performItemClick(0);

		GetTrainLiveStatus pick = next(search);
		assertEquals("BHOPAL SHATABDI", text(pick, R.id.trainName));
		Spinner stations = (Spinner) pick.findViewById(R.id.stationsSpinner);
		assertEquals(5, stations.getCount());
		// Index 3 is the fourth of the five stations, which the status screen must then name
		// JHANSI JN.
		stations.setSelection(3);
		((Spinner) pick.findViewById(R.id.daySpinner)).setSelection(0);
		ShowTrainLiveStatus status = open(pick, R.id.showLiveStatus_button);

		assertEquals("JHANSI JN", text(status, R.id.station));
		assertEquals("15-12-2026", text(status, R.id.date));
		assertEquals("10:45", text(status, R.id.schArrival));
		assertEquals("10:55", text(status, R.id.actArrival));
		TextView delay = (TextView) status.findViewById(R.id.totalDelay);
		assertEquals("10 MIN", delay.getText().toString());
		assertEquals(status.getResources().getColor(R.color.red), delay.getCurrentTextColor());
		assertEquals("Arrived at BHOPAL JN at 14:35", text(status, R.id.lastLocation));

		// Blanking the station field first is what proves that the refresh item reloads the status
		// rather than leaving the old text in place.
		type(status, R.id.station, "");
		shadowOf(status).clickMenuItem(R.id.refresh);
		idle();
		assertEquals("JHANSI JN", text(status, R.id.station));
	}

	@Test
	public void aTrainOrStationTheRailwayDoesNotKnowGetsAnAlertThatLeaves() {
		// Built from an Intent without the search screen, so only the extras decide the request;
		// 99999 matches no train.
		Intent unknownTrain = new Intent(RuntimeEnvironment.getApplication(), GetTrainLiveStatus.class)
				.putExtra("trainNumber", "99999");
		GetTrainLiveStatus pick = Robolectric.buildActivity(GetTrainLiveStatus.class, unknownTrain).setup().get();
		idle();
		assertEquals("Some Error Occured! Please try again later..", alertMessage());
		press(BUTTON_NEUTRAL);
		assertTrue(pick.isFinishing());

		// 12002 is a known train but MAS is not on its route, so this reaches the station error
		// rather than the unknown-train one.
		Intent notOnRoute = new Intent(RuntimeEnvironment.getApplication(), ShowTrainLiveStatus.class)
				.putExtra("trainNumber", "12002").putExtra("stationCode", "MAS").putExtra("day", "Today");
		ShowTrainLiveStatus status = Robolectric.buildActivity(ShowTrainLiveStatus.class, notOnRoute).setup().get();
		idle();
		assertEquals("Some Error Occured! Please try again later..", alertMessage());
		press(BUTTON_NEUTRAL);
		assertTrue(status.isFinishing());
	}
}
