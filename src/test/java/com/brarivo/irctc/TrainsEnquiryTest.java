/*
 * Checks the trains-between-stations enquiry. suggest() sets a station field's text and polls its
 * adapter up to 100 times, sleeping 20 ms and calling idle() each time (about two seconds),
 * because an adapter's Filter publishes its results asynchronously. It then requires exactly one
 * suggestion and returns its text, which has the form NAME-CODE. The search accepts only that
 * form: a missing code, an empty code after the hyphen, or a code the enquiry refuses gives the
 * same alert and starts no results screen.
 */
package com.brarivo.irctc;

import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

/** Trains between two stations: station suggestions, the results, and refused stations. */
public class TrainsEnquiryTest extends AppTestBase {

	TrainsEnquiry enquiry() {
		IRCTCActivity home = home();
		return fromMenu(home, R.id.getTrainsbutton);
	}

	/** Types into a station field as a user would and waits for the suggestions. */
	static String suggest(TrainsEnquiry enquiry, int fieldId, String typed) throws InterruptedException {
		AutoCompleteTextView field = (AutoCompleteTextView) enquiry.findViewById(fieldId);
		field.setText(typed);
		ListAdapter suggestions = field.getAdapter();
		// Stops as soon as exactly one suggestion is present; if the count never reaches one, the
		// assertion below fails and names the typed text.
		for (int i = 0; i < 100 && suggestions.getCount() != 1; i++) {
			Thread.sleep(20);
			idle();
		}
		assertEquals("one station suggested for " + typed, 1, suggestions.getCount());
		return ((TextView) suggestions.getView(0, null, null)).getText().toString();
	}

	@Test
	public void stationsFromSuggestionsListTheTrainsWithTheirDaysAndClasses() throws Exception {
		TrainsEnquiry enquiry = enquiry();
		// kanp matches by name prefix, bpl matches by code, and both are lower case, so matching
		// must ignore case.
		assertEquals("KANPUR CENTRAL-CNB", suggest(enquiry, R.id.fromStation, "kanp"));
		assertEquals("a station is found by its code too", "BHOPAL JN-BPL", suggest(enquiry, R.id.toStation, "bpl"));
		// The fields are then set to exact NAME-CODE text, so the search does not depend on which
		// suggestion was picked.
		type(enquiry, R.id.fromStation, "NEW DELHI-NDLS");
		type(enquiry, R.id.toStation, "BHOPAL JN-BPL");

		TrainSearchResults results = open(enquiry, R.id.getTrains_button);
		ListView trains = (ListView) results.findViewById(R.id.runningTrainsList);
		assertEquals(2, trains.getCount());
		// Rows come straight from the adapter rather than from laid-out children, so no measuring
		// of the list is needed.
		View shatabdi = trains.getAdapter().getView(0, null, trains);
		assertEquals("12002", ((TextView) shatabdi.findViewById(R.id.runningTrain_trainNumber)).getText().toString());
		assertEquals("14:25", ((TextView) shatabdi.findViewById(R.id.runningTrain_arrivTime)).getText().toString());
		int green = results.getResources().getColor(R.color.green);
		// A day or class the train offers is coloured green; the first train has no sleeper, so
		// that cell must not be green.
		assertEquals(green, ((TextView) shatabdi.findViewById(R.id.sunday)).getCurrentTextColor());
		assertEquals(green, ((TextView) shatabdi.findViewById(R.id.chairCar)).getCurrentTextColor());
		assertNotEquals(green, ((TextView) shatabdi.findViewById(R.id.sleeper)).getCurrentTextColor());
		// The first row is passed back as convertView: the second train has no chair car, so the
		// adapter must reset colours it set for the first.
		View reused = trains.getAdapter().getView(1, shatabdi, trains);
		assertNotEquals("a reused row drops the last train's classes", green,
				((TextView) reused.findViewById(R.id.chairCar)).getCurrentTextColor());
	}

	@Test
	public void stationsWithoutACodeOrUnknownToTheRailwayGetAnAlert() {
		TrainsEnquiry enquiry = enquiry();
		// NEW DELHI has no -CODE part, so the alert comes straight from the click, with no idle()
		// before the check.
		type(enquiry, R.id.fromStation, "NEW DELHI");
		type(enquiry, R.id.toStation, "BHOPAL JN-BPL");
		enquiry.findViewById(R.id.getTrains_button).performClick();
		assertEquals("Please enter a valid staions.", alertMessage());
		press(BUTTON_NEUTRAL);
		assertEquals("Ok clears both fields", "", text(enquiry, R.id.toStation));

		// A trailing hyphen leaves an empty code, which must be refused like a missing one.
		type(enquiry, R.id.fromStation, "KANPUR CENTRAL-");
		type(enquiry, R.id.toStation, "BHOPAL JN-BPL");
		enquiry.findViewById(R.id.getTrains_button).performClick();
		idle();
		assertEquals("a hyphen with no code after it", "Please enter a valid staions.", alertMessage());
		press(BUTTON_NEUTRAL);

		// NOWHERE-XYZ is well formed, so the refusal must come from the enquiry's answer after
		// idle(), and no results screen may start.
		type(enquiry, R.id.fromStation, "NOWHERE-XYZ");
		type(enquiry, R.id.toStation, "BHOPAL JN-BPL");
		enquiry.findViewById(R.id.getTrains_button).performClick();
		idle();
		assertEquals("Please enter a valid staions.", alertMessage());
		assertNull(shadowOf(enquiry).getNextStartedActivity());
	}
}
