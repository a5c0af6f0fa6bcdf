/*
 * Shows one train's number and name, loads its schedule's station list into a spinner, and opens
 * ShowTrainLiveStatus once the user picks a station and a day. That screen receives the chosen
 * station and day plus the train details this screen received. onCreate reads the extras set by
 * GetTrainInfoActivity, shows a blocking progress dialog and starts FetchStations, which stores
 * the reply in jsonResponse off the UI thread. Its onPostExecute calls populateStations, which
 * fills the station spinner or shows an alert whose Ok exits, then dismisses the dialog. Without a
 * network, only a "No Network Connection" alert appears, and cancelling it exits.
 */
package com.brarivo.irctc;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.cydetia.irctc.app.util.AppUtility;
import com.zalsaro.app.adapters.list.StationsSpinnerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class GetTrainLiveStatus extends RootActivity {
	/**
	 * Shown in onCreate and dismissed only at the end of populateStations, so it blocks the screen
	 * for the whole schedule fetch.
	 */
	ProgressDialog dialog;
	/**
	 * Written by FetchStations on a worker thread and read by populateStations after
	 * onPostExecute; it stays null if the fetch was skipped or failed.
	 */
	String jsonResponse = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(this.isNetworkAvailable()){
			setContentView(R.layout.get_train_live_status);
			// Get tracker.
			Tracker t = GoogleAnalytics.getInstance(this).getTracker(
					"UA-00000000-0");

			// Set screen name.
			t.send(MapBuilder
					.createAppView()
					.set(Fields.SCREEN_NAME, "Get Train Status")
					.build());
			
			AppUtility.loadAd(R.id.adLayout, GetTrainLiveStatus.this);
			
			dialog = new ProgressDialog(this);
			dialog.setMessage("Please wait while loading...");
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			dialog.show();
			// getStringExtra returns null for any extra the intent lacks; these values are passed
			// on unchanged to the next screen.
			final String trainNumber = getIntent().getStringExtra("trainNumber");
			final String trainName = getIntent().getStringExtra("trainName");
			final String sourceName = getIntent().getStringExtra("sourceName");
			final String destinationName = getIntent().getStringExtra("destinationName");
			
			TextView trainNumberView = (TextView) findViewById(R.id.trainNumber);
			TextView trainNameView = (TextView) findViewById(R.id.trainName);
			trainNumberView.setText(trainNumber);
			trainNameView.setText(trainName);
			final Spinner daySpinner = (Spinner) findViewById(R.id.daySpinner);
			// The label strings themselves are later sent as the "day" extra, so their spelling is
			// exactly what ShowTrainLiveStatus receives.
			final List<String> days = new ArrayList<String>();
			days.add("Yesterday");
			days.add("Today");
			days.add("Tommorow");
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, 
					android.R.layout.simple_spinner_item, days){
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					LayoutInflater inflator = (LayoutInflater) GetTrainLiveStatus.this.getApplicationContext().
							getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View row = inflator.inflate(R.layout.station_spinner_main_view, null);
					TextView textView = (TextView) row.findViewById(R.id.stationName);
					textView.setText(days.get(position));
					return super.getView(position, convertView, parent);
				}
			};
			// Drop down layout style - list view with radio button
			dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			daySpinner.setAdapter(dataAdapter);
			// Index 1 selects "Today" as the default day.
			daySpinner.setSelection(1,true);
			
			FetchStations fetchStations = new FetchStations();
			// A null or empty trainNumber skips the request in doInBackground, leaving
			// jsonResponse null, so populateStations shows the error alert.
			fetchStations.execute(trainNumber);
			Button showLiveStatus_button = (Button) findViewById(R.id.showLiveStatus_button);
			showLiveStatus_button.setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View v) {
					try {
						Spinner stationsSpinner = (Spinner) findViewById(R.id.stationsSpinner);
						// The selected station item is cast to JSONObject and its "StationCode"
						// read; a missing key throws JSONException, which is only printed, so no
						// screen opens.
						String stationCode = ((JSONObject)stationsSpinner.getSelectedItem()).getString("StationCode");
						String day = daySpinner.getSelectedItem().toString();
						Intent showTrainLiveStatus = new Intent(getApplicationContext(),ShowTrainLiveStatus.class);
						showTrainLiveStatus.putExtra("day", day);
						showTrainLiveStatus.putExtra("stationCode",stationCode);
						showTrainLiveStatus.putExtra("trainNumber",trainNumber);
						showTrainLiveStatus.putExtra("sourceName",sourceName);
						showTrainLiveStatus.putExtra("destinationName",destinationName);
						showTrainLiveStatus.putExtra("trainName",trainName);
						GetTrainLiveStatus.this.startActivity(showTrainLiveStatus);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});	
		}
		else{ 
			AlertDialog alertDialog = new AlertDialog.Builder(this).setMessage("No Network Connection").show();
			alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					GetTrainLiveStatus.this.exit();	
				}
			});
		}
	}

	public void populateStations() {
		final Spinner stationsSpinner = (Spinner) findViewById(R.id.stationsSpinner);
		// Both a missing spinner and a null reply fall through to the alert below.
		if(stationsSpinner!=null && jsonResponse!=null){
			try {
				JSONObject object = new JSONObject(jsonResponse);
				// The schedule key is lowercase "stations", unlike the "Trains" key read in
				// GetTrainInfoActivity.
				JSONArray stations = object.getJSONArray("stations");
				StationsSpinnerAdapter adapter = 
						new StationsSpinnerAdapter(GetTrainLiveStatus.this, stations);
				stationsSpinner.setAdapter(adapter);
			} catch (JSONException e) {
				e.printStackTrace();
				new AlertDialog.Builder(GetTrainLiveStatus.this)
				.setMessage("Some Error Occured! Please try again later..") 
				.setCancelable(false)
				.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Ok leaves this screen, since the spinner holds no station for the button
						// to send.
						GetTrainLiveStatus.this.exit();
					}
				})
				.create()
				.show(); 
			}
		}
		else {
			new AlertDialog.Builder(GetTrainLiveStatus.this)
			.setMessage("Some Error Occured! Please try again later..") 
			.setCancelable(false)
			.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					GetTrainLiveStatus.this.exit();
				}
			})
			.create()
			.show(); 
		}
		// Runs after either branch, so the progress dialog from onCreate always closes, even when
		// an alert has just been shown.
		dialog.dismiss();
	}

	@SuppressLint("DefaultLocale")
	private class FetchStations extends AsyncTask<String, Integer, String>{

		@SuppressLint("DefaultLocale")
		@Override
		protected String doInBackground(String... trainText) {
			String url="http://enquiry.indianrail.gov.in/crisntes/MoAppAServc?action=TrainRunningMob&subAction=GetScheduleJson&trainNo=";
			try {
				if(trainText!=null && trainText.length>0 
						&& trainText[0]!=null && trainText[0].length()>0)
				{
					// The train number is appended as it is, so the reply is this train's
					// schedule.
					url+=trainText[0];
					Document doc = Jsoup.connect(url)
							.header("Host", "enquiry.indianrail.gov.in")
							.header("User-Agent", "Apache-HttpClient/UNAVAILABLE (java 1.4)")
							.header("Connection","Keep-Alive")
							.get();
					jsonResponse = doc.body().text();
					System.out.println(jsonResponse);
				}
			} catch (Exception e) {
				// Failures are only printed; jsonResponse then stays null, since the assignment
				// above is the only write to it.
				e.printStackTrace();
			}
			return jsonResponse;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Called on the UI thread, where the spinner update and the dialog dismissal must
			// happen.
			populateStations();
		}
	}
}
