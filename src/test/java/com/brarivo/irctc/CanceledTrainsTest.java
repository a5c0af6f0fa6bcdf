/*
 * Checks that the cancelled trains screen lists the trains the server reports for its frozen day,
 * and that it shows the error alert once the server is gone.
 */
package com.brarivo.irctc;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Today's cancelled trains; no screen of the app opens this one, so it is started by itself. */
public class CanceledTrainsTest extends AppTestBase {

	@Test
	public void todaysCancelledTrainsAreListed() {
		CanceledTrainsActivity screen = Robolectric.buildActivity(CanceledTrainsActivity.class).setup().get();
		idle();
		ListView list = (ListView) screen.findViewById(R.id.canceledTrainsList);
		assertEquals("cancelled on Wednesdays: 12004 and 12622", 2, list.getCount());
		// Position 1 is the second row, built fresh without a recycled view, so its text comes
		// from that item alone.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("TAMIL NADU EXP", ((TextView) row.findViewById(R.id.canceledTrain_trainName)).getText().toString());
		assertEquals("16-12-2026", ((TextView) row.findViewById(R.id.canceledTrain_departureTimeValue)).getText().toString());
		assertEquals("CHENNAI CENTRAL", ((TextView) row.findViewById(R.id.canceledTrain_arrivalStnValue)).getText().toString());
	}

	@Test
	public void anUnreadableReplyGetsTheErrorAlert() {
		// With the server stopped before the screen starts, its request fails and there is no
		// reply to read.
		railway.stop();
		Robolectric.buildActivity(CanceledTrainsActivity.class).setup();
		idle();
		assertEquals("Some Error Occured! Please try again later..", alertMessage());
	}
}
