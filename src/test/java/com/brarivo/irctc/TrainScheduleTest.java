/*
 * Checks the train-schedule screens. scheduleOf() opens the form from the home menu, types a
 * number and opens the schedule from the submit button. Showing a schedule must save it, so the
 * form's saved list and the history screen grow by one per train, and reopening a saved train must
 * not add a second copy. A number that is unknown, not all digits, or names a train with no stops
 * gets the same alert, and no screen starts.
 */
package com.brarivo.irctc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.cydetia.trainschedule.pojo.Station;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Train schedule, saved on showing, and the saved schedules' history. */
public class TrainScheduleTest extends AppTestBase {

	ShowTrainSchedule scheduleOf(IRCTCActivity home, String trainNumber) {
		GetTrainSchedule form = fromMenu(home, R.id.getSchedulebutton);
		type(form, R.id.trainNumber, trainNumber);
		return open(form, R.id.getSchedule_button);
	}

	@Test
	public void scheduleShowsTheTrainAndItsStopsAndIsSaved() {
		ShowTrainSchedule schedule = scheduleOf(home(), "12002");
		assertEquals("12002", text(schedule, R.id.trainNumberValue));
		assertEquals("BHOPAL SHATABDI", text(schedule, R.id.trainNameValue));
		assertEquals("NEW DELHI", text(schedule, R.id.startFromValue));
		assertEquals("[SUN, MON, TUE, WED, THU, FRI, SAT]", text(schedule, R.id.runsOnValue));
		ListView stops = (ListView) schedule.findViewById(R.id.stationsList);
		// The count includes a header row, so position 4 holds the fourth stop, JHANSI JN.
		assertEquals("header and five stops", 6, stops.getCount());
		Station jhansi = (Station) stops.getItemAtPosition(4);
		assertEquals("JHANSI JN", jhansi.getStationName());
		assertEquals("10:45", jhansi.getArrivalTime());
		assertEquals("5 min", jhansi.getHaltTime());

		// A fresh form reads the saved schedules when it is created; exactly one entry shows that
		// the schedule above was saved once.
		GetTrainSchedule form = Robolectric.buildActivity(GetTrainSchedule.class).setup().get();
		ListView saved = (ListView) form.findViewById(R.id.savedScheduleList);
		assertEquals(1, saved.getCount());
	}

	@Test
	public void historyListsSavedSchedulesAndATapReopensOne() {
		IRCTCActivity home = home();
		scheduleOf(home, "12951");
		scheduleOf(home, "12002");
		ShowTrainScheduleHistory history = fromMenu(home, R.id.scheduleHistorybutton);
		ListView saved = (ListView) history.findViewById(R.id.savedScheduleList);
		assertEquals(2, saved.getCount());
		// Position 1 is 12951 even though it was saved first, so the history puts 12002 ahead of
		// it.
		shadowOf(saved).performItemClick(1);
		ShowTrainSchedule reopened = next(history);
		assertEquals("MUMBAI RAJDHANI", text(reopened, R.id.trainNameValue));

		// 12951 was just shown again from the history; the count staying at two means a repeat
		// save replaces its entry instead of adding one.
		history = fromMenu(home, R.id.scheduleHistorybutton);
		assertEquals("saved again, not twice", 2, ((ListView) history.findViewById(R.id.savedScheduleList)).getCount());
	}

	@Test
	public void unknownOrMalformedTrainNumberOrOneWithoutStopsGetsAnAlert() {
		IRCTCActivity home = home();
		GetTrainSchedule form = fromMenu(home, R.id.getSchedulebutton);
		// 99999 is unknown, 12o02 holds a letter, and 82901 has no stops; all three must give one
		// alert.
		for (String number : new String[] { "99999", "12o02", "82901" }) {
			type(form, R.id.trainNumber, number);
			form.findViewById(R.id.getSchedule_button).performClick();
			idle();
			assertEquals("Please enter a valid Train Number.", alertMessage());
			assertNull(shadowOf(form).getNextStartedActivity());
			// Dismissed each round so that the next number is typed with no dialog still open.
			ShadowAlertDialog.getLatestAlertDialog().dismiss();
		}
	}
}
