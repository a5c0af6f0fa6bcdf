/*
 * Runs one PNR status enquiry. getPNRStatus checks the number, shows a blocking progress dialog
 * and starts PNRStatusTask, which downloads the reply off the main thread into jsonResponse.
 * onPostExecute then calls populateStatus on the main thread, which parses the reply through
 * readStatus and fills the views through show. The fields pnr, dialog and jsonResponse carry one
 * enquiry from its start to its display, and a screen created without a network shows only a
 * notice.
 */
package com.brarivo.irctc;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.cydetia.irctc.app.constants.IRCTCConstants;
import com.cydetia.irctc.app.constants.PNREnquiryConstants;
import com.cydetia.irctc.app.util.AppUtility;
import com.cydetia.irctc.app.util.DataUtil;
import com.cydetia.rnpservice.PNRStatusPojo;
import com.cydetia.rnpservice.PassengerInfo;
import com.cydetia.rnpservice.TrainInfoPojo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * Shows the status of a 10 digit PNR, typed in or handed over as the "recentPNR" extra, which runs
 * the enquiry at once. A PNR whose status was shown is remembered for the home shortcut.
 */
public class PNREnquiry extends RootActivity implements PNREnquiryConstants {

	ProgressDialog dialog;
	/**
	 * Written by PNRStatusTask off the main thread and read by populateStatus once onPostExecute
	 * runs.
	 */
	String jsonResponse = null;
	/**
	 * The number of the request in flight, stored as the recent PNR only after its reply is shown.
	 */
	private String pnr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		setTitle(R.string.pnr_enquiry);

		// Without a connected WIFI or MOBILE network no layout is set and only the notice appears.
		if (isNetworkAvailable()) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			setContentView(R.layout.pnr_enquiry);
			Tracker t = GoogleAnalytics.getInstance(this).getTracker("UA-00000000-0");
			t.send(MapBuilder.createAppView().set(Fields.SCREEN_NAME, "PNR Enquiry").build());
			AppUtility.loadAd(R.id.pnrAdLayout, this);

			final EditText pnrNumber = (EditText) findViewById(R.id.pnrNumber);
			Button checkStatus = (Button) findViewById(R.id.pnrStatus_button);
			checkStatus.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getPNRStatus(pnrNumber.getText().toString().trim());
				}
			});
			// The extra fills the field and runs the enquiry at once, through the same ten digit
			// check as the button, so a bad value only raises the invalid alert.
			CharSequence recentPNR = getIntent().getCharSequenceExtra("recentPNR");
			if (recentPNR != null) {
				pnrNumber.setText(recentPNR);
				getPNRStatus(recentPNR.toString().trim());
			}
		} else {
			// The notice has no buttons; cancelling it leaves the screen through exit.
			new AlertDialog.Builder(this).setMessage(R.string.no_internet).show()
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							exit();
						}
					});
		}
	}

	/**
	 * Input that is not 10 digits gets an alert and no request.
	 */
	public void getPNRStatus(String pnrNumber) {
		// matches needs the whole string to be ten ASCII digits: "1234567890" passes, while nine
		// digits or "12345 67890" get the alert.
		if (!pnrNumber.matches("\\d{10}")) {
			new AlertDialog.Builder(this).setMessage(R.string.invalid_pnr).show();
			return;
		}
		pnr = pnrNumber;
		// Cleared so that a failed download leaves null, which populateStatus turns into the error
		// alert instead of showing the reply of an earlier PNR.
		jsonResponse = null;
		dialog = new ProgressDialog(this);
		dialog.setMessage("Please wait while loading...");
		dialog.setIndeterminate(true);
		// Only populateStatus dismisses it, so the user waits for the task to finish whether it
		// succeeds or fails.
		dialog.setCancelable(false);
		dialog.show();
		new PNRStatusTask().execute(pnrNumber);
	}

	/**
	 * Shows the reply kept in jsonResponse. A reply whose status is not OK, or that does not read
	 * as the enquiry JSON, gets the error alert.
	 */
	public void populateStatus() {
		dialog.dismiss();
		try {
			// A null reply, broken JSON, a missing key or a status other than OK all throw inside
			// readStatus before show runs, so the views keep what they showed before and the catch
			// shows the alert.
			show(readStatus(new JSONObject(jsonResponse)));
			// Reached only after show succeeded, so an unknown or unreadable PNR never replaces
			// the stored one.
			DataUtil.saveValueToSharedpreference(getApplication(), "pnrDB", IRCTCConstants.RECENT_PNR, pnr);
		} catch (Exception e) {
			e.printStackTrace();
			new AlertDialog.Builder(this).setMessage(R.string.error_occured).setCancelable(false)
					.setNeutralButton("Ok", null).create().show();
		}
	}

	/**
	 * Fills the train information and passenger list that status already holds, and fails with a
	 * JSONException at the first missing or mistyped key.
	 */
	private PNRStatusPojo readStatus(JSONObject reply) throws JSONException {
		PNRStatusPojo status = new PNRStatusPojo();
		status.setStatus(reply.getString(STATUS));
		// Checked before any other key is read, so a reply whose status is anything but OK, in any
		// letter case, raises the error alert even without a data object.
		if (!"OK".equalsIgnoreCase(status.getStatus())) {
			throw new JSONException("PNR not known: " + status.getStatus());
		}
		JSONObject data = reply.getJSONObject(DATA);
		TrainInfoPojo train = status.getTrainInformation();
		train.setTrainNumber(data.getString(TRAIN_NUMBER));
		train.setTrainName(data.getString(TRAIN_NAME));
		train.setTravelClass(data.getString(CLASS));
		train.setTravelDate(data.getJSONObject(TRAVEL_DATE).getString(DATE));
		train.setFrom(station(data.getJSONObject(FROM)));
		train.setTo(station(data.getJSONObject(TO)));
		train.setBoarding(station(data.getJSONObject(BOARDING_DETAILS)));
		train.setAlighting(station(data.getJSONObject(ALIGHTING_DETAILS)));
		train.setChartPrepared(data.getString(CHART_PREPARED));
		JSONArray passengers = data.getJSONArray(PASSENGER);
		for (int i = 0; i < passengers.length(); i++) {
			JSONObject passenger = passengers.getJSONObject(i);
			PassengerInfo info = new PassengerInfo();
			info.setName(passenger.getString(NAME));
			info.setSeatNumber(passenger.getString(SEAT_NUMBER));
			info.setStatus(passenger.getString(STATUS));
			status.getPassengerInformation().add(info);
		}
		return status;
	}

	/**
	 * Name and code are required; a missing time reads as an empty string through optString, so
	 * name A and code B give "A (B) " with a trailing space.
	 */
	private String station(JSONObject station) throws JSONException {
		return station.getString(NAME) + " (" + station.getString(CODE) + ") " + station.optString(TIME);
	}

	private void show(PNRStatusPojo status) {
		TrainInfoPojo train = status.getTrainInformation();
		((TextView) findViewById(R.id.pnrTrain)).setText(train.getTrainNumber() + " " + train.getTrainName());
		showLabelled(R.id.pnrClass, R.string.pnr_class, train.getTravelClass());
		showLabelled(R.id.pnrDate, R.string.pnr_date, train.getTravelDate());
		showLabelled(R.id.pnrFrom, R.string.pnr_from, train.getFrom());
		showLabelled(R.id.pnrTo, R.string.pnr_to, train.getTo());
		showLabelled(R.id.pnrBoarding, R.string.pnr_boarding, train.getBoarding());
		showLabelled(R.id.pnrAlighting, R.string.pnr_alighting, train.getAlighting());
		showLabelled(R.id.pnrChart, R.string.pnr_chart, train.getChartPrepared());

		LinearLayout rows = (LinearLayout) findViewById(R.id.pnrPassengers);
		// Rows from an earlier enquiry are removed so repeated lookups do not stack.
		rows.removeAllViews();
		for (PassengerInfo passenger : status.getPassengerInformation()) {
			View row = getLayoutInflater().inflate(R.layout.pnr_passenger_row, rows, false);
			((TextView) row.findViewById(R.id.passengerName)).setText(passenger.getName());
			((TextView) row.findViewById(R.id.passengerSeat)).setText(passenger.getSeatNumber());
			TextView bookingStatus = (TextView) row.findViewById(R.id.passengerStatus);
			bookingStatus.setText(passenger.getStatus());
			// Green only for a status equal to STATUS_CONFIRMED, ignoring case; every other status
			// is red.
			bookingStatus.setTextColor(getResources().getColor(
					STATUS_CONFIRMED.equalsIgnoreCase(passenger.getStatus()) ? R.color.green : R.color.red));
			rows.addView(row);
		}
	}

	/**
	 * Writes label and value joined by ": ", so label Class and value SL give "Class: SL"; a null
	 * value prints as "null".
	 */
	private void showLabelled(int viewId, int labelId, String value) {
		((TextView) findViewById(viewId)).setText(getString(labelId) + ": " + value);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@SuppressLint("DefaultLocale")
	private class PNRStatusTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... pnrNumber) {
			String url = "http://enquiry.indianrail.gov.in/crisntes/MoAppAServc?action=PnrEnquiryMob&pnrNo=" + pnrNumber[0];
			try {
				Document doc = Jsoup.connect(url)
						.header("Host", "enquiry.indianrail.gov.in")
						.header("User-Agent", "Apache-HttpClient/UNAVAILABLE (java 1.4)")
						.header("Connection", "Keep-Alive")
						.get();
				// The body text is the JSON without Jsoup's HTML wrapper.
				jsonResponse = doc.body().text();
			} catch (Exception e) {
				// A failed request is only logged; the method then returns jsonResponse, which is
				// still null from getPNRStatus.
				e.printStackTrace();
			}
			return jsonResponse;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Runs on the main thread, so populateStatus may touch views; it reads jsonResponse
			// and not the result parameter.
			populateStatus();
		}
	}
}
