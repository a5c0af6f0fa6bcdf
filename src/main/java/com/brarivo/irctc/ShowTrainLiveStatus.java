/*
 * Fetches a train's running status for one station and day from a remote service and fills a
 * status layout with the returned fields. onCreate builds the request URL from intent extras.
 * loadView then shows a blocking progress dialog and starts FetchLiveStatus, which downloads the
 * page off the UI thread and stores its body text in the shared jsonResponse field. When the task
 * finishes, populateStatus parses that text as JSON and either fills the layout or shows an error
 * dialog, then dismisses the progress dialog. The refresh menu item repeats the same load.
 */
package com.brarivo.irctc;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.cydetia.irctc.app.util.AppUtility;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class ShowTrainLiveStatus extends RootActivity {

	private String url = "";
	private String sourceName = "";
	private String destinationName = "";
	private String trainNumber  = "";
	/**
	 * Each loadView call creates a new one, and populateStatus dismisses it once per fetch.
	 */
	ProgressDialog dialog;
	
	
	/**
	 * The background task writes this and populateStatus reads it. A failed fetch stores the text
	 * "error" here rather than null.
	 */
	String jsonResponse = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// Without a network the screen gets no layout, only the alert, and cancelling that alert
		// calls exit().
		if (isNetworkAvailable()) {
			
			Tracker easyTracker = GoogleAnalytics.getInstance(this).getTracker("UA-00000000-0");
			easyTracker.send(MapBuilder.createAppView().set(Fields.SCREEN_NAME,
			        "Show Train Live Status").build());
			trainNumber = getIntent().getStringExtra("trainNumber");
			String stationCode = getIntent().getStringExtra("stationCode");
			sourceName = getIntent().getStringExtra("sourceName");
			destinationName = getIntent().getStringExtra("destinationName");
			String day = getIntent().getStringExtra("day");

			// Map the day label to the service's date type code
			if ("Yesterday".equalsIgnoreCase(day)) {
				day = "YS";
			} else if ("Today".equalsIgnoreCase(day)) {
				day = "TD";
			} else if ("Tommorow".equalsIgnoreCase(day)) {
				day = "TM";
			}

			// For train 12345, station ABC and Today, the query ends with
			// trainNo=12345&jStation=ABC&jDateType=TD. The values are concatenated without URL
			// encoding.
			url = "http://enquiry.indianrail.gov.in/crisntes/MoAppAServc?"
					+ "action=TrainRunningMob&subAction=ShowRunJson&trainNo="
					+ trainNumber + "&jStation=" + stationCode + "&jDateType="
					+ day;
			loadView();
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("No Network Connection").show()
					.setOnCancelListener(new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							exit();
						}
					});
		}
	}

	protected void loadView() {
		dialog = new ProgressDialog(this);
		dialog.setMessage("Please wait while loading...");
		dialog.setIndeterminate(true);
		// Not cancelable, so it stays up while the fetch runs; populateStatus is the only place
		// that dismisses it.
		dialog.setCancelable(false);
		dialog.show();
		FetchLiveStatus fetchStatus = new FetchLiveStatus();
		fetchStatus.execute(url);
	}

	public void populateStatus() {

		if (jsonResponse != null) {
			try {
				// If the body is not a JSON object, including the "error" text stored on a failed
				// fetch, this throws JSONException and the error dialog below is shown instead of
				// the layout.
				JSONObject result = new JSONObject(jsonResponse);
				setContentView(R.layout.show_train_live_status);
				AppUtility.loadAd(R.id.adLayout, this);
				TextView updatedOn = (TextView) findViewById(R.id.updatedOn);
				TextView trainName = (TextView) findViewById(R.id.trainName);
				TextView station = (TextView) findViewById(R.id.station);
				TextView date = (TextView) findViewById(R.id.date);
				TextView schArrival = (TextView) findViewById(R.id.schArrival);
				TextView actArrival = (TextView) findViewById(R.id.actArrival);
				TextView delayArrival = (TextView) findViewById(R.id.totalDelay);
				TextView scheduledDeparture = (TextView) findViewById(R.id.scheduledDeparture);
				TextView actualDeparture = (TextView) findViewById(R.id.actualDeparture);
				TextView expPlatform = (TextView) findViewById(R.id.expPlatform);
				TextView lastLocation = (TextView) findViewById(R.id.lastLocation);

				// Each getString throws JSONException when its key is missing, so one absent field
				// sends the screen to the error dialog even after earlier views were filled.
				updatedOn.setText(result.getString("LastUpdateTime"));
				trainName.setText(result.getString("TrainName"));
				station.setText(result.getString("JourneyStationName"));
				date.setText(result.getString("JourneyDate"));
				schArrival.setText(result.getString("SchArr"));
				actArrival.setText(result.getString("ActArr"));
				delayArrival.setText(result.getString("DelayArr")
						.toUpperCase());
				// Only a "No Delay" value, ignoring case, is shown in green; any other text is
				// shown in red.
				if ("No Delay".equalsIgnoreCase(result.getString("DelayArr"))) {
					delayArrival.setTextColor(getResources().getColor(
							R.color.green));
				} else {
					delayArrival.setTextColor(getResources().getColor(
							R.color.red));
				}

				scheduledDeparture.setText(result.getString("SchDep"));
				actualDeparture.setText(result.getString("ActDep"));
				expPlatform.setText(result.getString("Platform"));

				lastLocation.setText(result.getString("LastUpdate"));

				TextView departureStation = (TextView) findViewById(R.id.trainSource);
				TextView arrStation = (TextView) findViewById(R.id.trainDestination);

				departureStation.setText(sourceName);
				arrStation.setText(destinationName);

				TextView trainNumber = (TextView) findViewById(R.id.trainNumber);
				trainNumber.setText(this.trainNumber);
			} catch (JSONException e) {
				e.printStackTrace();
				new AlertDialog.Builder(this)
						.setMessage("Some Error Occured! Please try again later..")
						.setCancelable(false)
						.setNeutralButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										exit();
									}
								}).create().show();
			}
		} else {
			new AlertDialog.Builder(this)
					.setMessage("Some Error Occured! Please try again later..")
					.setCancelable(false)
					.setNeutralButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									exit();
								}
							}).create().show();
		}
		dialog.dismiss();
	}

	/**
	 * Downloads the status page on a background thread with fixed Host, User-Agent and Connection
	 * headers. It hands the page text back through the jsonResponse field; onPostExecute does not
	 * use its result argument.
	 */
	@SuppressLint("DefaultLocale")
	private class FetchLiveStatus extends AsyncTask<String, Integer, String> {

		@SuppressLint("DefaultLocale")
		@Override
		protected String doInBackground(String... urls) {
			try {

				Document doc = Jsoup
						.connect(urls[0])
						.header("Host", "enquiry.indianrail.gov.in")
						.header("User-Agent",
								"Apache-HttpClient/UNAVAILABLE (java 1.4)")
						.header("Connection", "Keep-Alive").get();
				// text() returns the body's text with the markup removed, which is where the JSON
				// string is taken from.
				jsonResponse = doc.body().text();
			} catch (Exception e) {
				e.printStackTrace();
				jsonResponse = "error";
			}

			return jsonResponse;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// onPostExecute runs on the UI thread, which populateStatus needs because it replaces
			// the content view.
			populateStatus();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.live_status_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		// The superclass result is ignored and true is always returned, so every item counts as
		// handled here.
		super.onOptionsItemSelected(menuItem);

		switch (menuItem.getItemId()) {
		
		case R.id.refresh:
			// Refresh reuses the URL built in onCreate and opens a new progress dialog.
			loadView();
			break;

		default:
			break;
		}
		return true;
	}
}
