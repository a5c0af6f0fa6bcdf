/*
 * Lets the user type a train number, looks it up on the rail enquiry service and lists the
 * matching trains; tapping one opens the live-status screen with that train's details. Without a
 * network, only a "No Network Connection" alert is shown, and cancelling it exits. A click shows a
 * blocking progress dialog and starts FetchTrainsTask, which stores the reply body in jsonResponse
 * on a worker thread. Its onPostExecute then calls populateResults on the UI thread, which
 * dismisses the dialog and either fills the list or shows an error alert. The dialog and
 * jsonResponse fields are shared between these steps.
 */
package com.brarivo.irctc;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.cydetia.irctc.app.util.AppUtility;
import com.zalsaro.app.adapters.list.FetchTrainsResultListAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class GetTrainInfoActivity extends RootActivity {

	/**
	 * Created fresh on each button click and dismissed in populateResults, so populateResults must
	 * not run before a click has shown it.
	 */
	ProgressDialog dialog;
	String jsonResponse = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(this.isNetworkAvailable()){
			setContentView(R.layout.get_train_enquiry);
			// Get tracker.
			Tracker t = GoogleAnalytics.getInstance(this).getTracker(
					"UA-00000000-0");

			// Set screen name.
			t.send(MapBuilder
					.createAppView()
					.set(Fields.SCREEN_NAME, "Get Trains")
					.build());

			Button fetchTrainsButton = (Button) findViewById(R.id.getSchedule_button);
			fetchTrainsButton.setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View v) {
					EditText trainText = (EditText) findViewById(R.id.trainNumber);
					String trainInfo = trainText.getText().toString().trim();	
					dialog = new ProgressDialog(GetTrainInfoActivity.this);
					dialog.setMessage("Please wait while loading...");
					dialog.setIndeterminate(true);
					// Not cancelable, so the screen stays blocked until the task completes and
					// populateResults dismisses it.
					dialog.setCancelable(false);
					dialog.show();
					FetchTrainsTask fetchTrains = new FetchTrainsTask();
					// Blank input sends no request and leaves jsonResponse null.
					fetchTrains.execute(trainInfo);
				}
			});	

			AppUtility.loadAd(R.id.adLayout, GetTrainInfoActivity.this);
		}
		else{ 
			// Only the cancel path, such as back or a touch outside, exits the activity; the main
			// layout is never set on this branch.
			AlertDialog alertDialog = new AlertDialog.Builder(this).setMessage("No Network Connection").show();
			alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					GetTrainInfoActivity.this.exit();	
				}
			});
		}
	}

	public void populateResults() {
		
		dialog.dismiss();
		ListView list = (ListView) findViewById(R.id.trainSearchResultsList);
		// jsonResponse is reset at the start of each search, so a failed one shows the alert.
		if(list!=null && jsonResponse!=null){
			try {
				JSONObject object = new JSONObject(jsonResponse);
				// Throws JSONException if the reply lacks a "Trains" array, which lands in the
				// catch below.
				final JSONArray trains = object.getJSONArray("Trains");
				FetchTrainsResultListAdapter adapter = 
						new FetchTrainsResultListAdapter(GetTrainInfoActivity.this, trains);
				list.setAdapter(adapter);
				// The listener captures the same trains array passed to the adapter, so a tapped
				// position indexes the row it shows.
				list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
						String trainNumber = "";
						String trainName = "";
						String sourceName = "";
						String destinationName = "";
						// If a field is missing, that field and any not yet read stay empty
						// strings, and the live-status screen still opens with them.
						try {
							trainNumber = trains.getJSONObject(position).getString("TrainNumber");
							trainName = trains.getJSONObject(position).getString("TrainName");
							sourceName = trains.getJSONObject(position).getString("SourceName");
							destinationName = trains.getJSONObject(position).getString("DestinationName");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// These four extras are read back by name in GetTrainLiveStatus.
						Intent liveStatusIntent = new Intent(getApplicationContext(),GetTrainLiveStatus.class);
						liveStatusIntent.putExtra("trainNumber",trainNumber);
						liveStatusIntent.putExtra("trainName",trainName);
						liveStatusIntent.putExtra("sourceName",sourceName);
						liveStatusIntent.putExtra("destinationName", destinationName);
						GetTrainInfoActivity.this.startActivity(liveStatusIntent);
					}
				});
			} catch (JSONException e) {
				e.printStackTrace();
				new AlertDialog.Builder(GetTrainInfoActivity.this)
				.setMessage("Some Error Occured! Please try again later..") 
				.setCancelable(false)
				.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
					// Empty handler; the neutral button only closes the dialog.
					public void onClick(DialogInterface dialog, int id) {
					}
				})
				.create()
				.show(); 
			}
		}
		else {
			new AlertDialog.Builder(GetTrainInfoActivity.this)
			.setMessage("Some Error Occured! Please try again later..") 
			.setCancelable(false)
			.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
				}
			})
			.create()
			.show(); 
		}
	}

	@SuppressLint("DefaultLocale")
	private class FetchTrainsTask extends AsyncTask<String, Integer, String>{

		@SuppressLint("DefaultLocale")
		@Override
		protected String doInBackground(String... trainText) {
			String url="http://enquiry.indianrail.gov.in/crisntes/MoAppAServc" +
					"?action=TrainRunningMob&subAction=FindTrainJson&trainNo=";
			// Drop the result of any earlier search
			jsonResponse = null;
			try {
				if(trainText!=null && trainText.length>0 
						&& trainText[0]!=null && trainText[0].length()>0)
				{
					// The trimmed text is appended as it is, so typing 12951 ends the query with
					// trainNo=12951.
					url+=trainText[0];
					Document doc = Jsoup.connect(url)
							.header("Host", "enquiry.indianrail.gov.in")
							.header("User-Agent", "Apache-HttpClient/UNAVAILABLE (java 1.4)")
							.header("Connection","Keep-Alive")
							.get();
					jsonResponse = doc.body().text();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return jsonResponse;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Runs on the UI thread, which the dialog and list updates in populateResults need.
			populateResults();
		}
	}
}
