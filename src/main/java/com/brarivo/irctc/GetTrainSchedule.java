/*
 * Looks up a train's schedule by number and opens it in ShowTrainSchedule as JSON. The button
 * handler parses the number and calls getTrainSchedule, which shows a blocking progress dialog and
 * starts TrainScheduleTask. The task fetches the railway schedule page, finds the form action,
 * posts the number, and parses two result tables into TrainDetails and Station objects. It
 * serialises these into the shared jsonResponse field, and onPostExecute calls populateSchedule,
 * which reads that field and the lookupFailed flag. Each onResume fills a list with schedules
 * saved in the database.
 */
package com.brarivo.irctc;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.google.android.gms.ads.AdView;
import com.cydetia.irctc.app.util.AppUtility;
import com.cydetia.irctc.db.helpers.DBHelper;
import com.cydetia.irctc.db.pojo.trainschedule.TrainScheduleDBPojo;
import com.cydetia.trainschedule.pojo.Station;
import com.cydetia.trainschedule.pojo.TrainDetails;
import com.cydetia.trainschedule.pojo.TrainSchedule;
import com.zalsaro.app.adapters.list.SavedSchedulesAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class GetTrainSchedule extends RootActivity {

	/**
	 * A new dialog is made for each lookup, and populateSchedule dismisses it, so populateSchedule
	 * must only run after getTrainSchedule has shown one.
	 */
	ProgressDialog dialog;

	AlertDialog alertDialog = null;
	/**
	 * This field and lookupFailed are written by the background task and read on the UI thread by
	 * populateSchedule once onPostExecute runs.
	 */
	String jsonResponse = null;
	boolean lookupFailed = false;
	private AdView adView;
	private static final String MY_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the saved list each time the screen returns, so schedules saved elsewhere
		// appear.
		loadSavedList();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		setTitle(getResources().getString(R.string.trainSchedule));

		// The layout, tracking, button and ad are set up only when a network is available;
		// otherwise only the alert below is shown.
		if(isNetworkAvailable()){
			 getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setContentView(R.layout.get_schedule);
		
		Tracker t = GoogleAnalytics.getInstance(this).getTracker("UA-00000000-0");
		t.send(MapBuilder.createAppView().set(Fields.SCREEN_NAME, "Get Train Schedule").build());

		Button getScheduleButton = (Button) findViewById(R.id.getSchedule_button);
		getScheduleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String trainNo = ((EditText) findViewById(R.id.trainNumber))
						.getText().toString().trim();
				// After trim, blank or whitespace-only input does nothing; toString never yields
				// null here.
				if (trainNo != null && !trainNo.equalsIgnoreCase("")) {
					try {
						// For example "12951" parses to 12951, while "12a" throws and shows the
						// alert; "012951" also parses, and the leading zero is lost when the task
						// calls toString.
						Long trainNumber = Long.parseLong(trainNo);
						getTrainSchedule(trainNumber);
					} catch (NumberFormatException numberException) {
						new AlertDialog.Builder(GetTrainSchedule.this)
								.setMessage(
										"Please enter a valid Train Number.")
								.show();

					}
				}
			}
		});
		
		AppUtility.loadAd(R.id.getScheduleAdLayout, this);
	}else{
		AlertDialog alertDialog = new AlertDialog.Builder(this).setMessage(
				"No Network Connection").show();
		
		// Cancelling the alert, for example with the back key, leaves the activity through exit.
		alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {				
				exit();				
			}
		});
		
		
	}
	}

	public void getTrainSchedule(Long trainNumber) {
		dialog = new ProgressDialog(this);
		dialog.setMessage("Please wait while loading...");
		dialog.setIndeterminate(true);
		// Not cancelable, so the user cannot use the screen until populateSchedule dismisses it.
		dialog.setCancelable(false);
		dialog.show();
		
		// Clear any schedule or failure left over from a previous lookup
		jsonResponse = null;
		lookupFailed = false;
			
		// An AsyncTask can be executed only once, so each lookup needs a new instance.
		TrainScheduleTask enquiry = new TrainScheduleTask();
			enquiry.execute(trainNumber);
		
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// After any configuration change that reaches here, the screen is forced to portrait.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		// The action bar's up arrow simply closes this screen.
		case android.R.id.home:
			  finish();
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
    }

	@Override
	public void exit() {
		// Calls the parent class's back handling, used when the no-network alert is cancelled.
		super.onBackPressed();
	}

	public void populateSchedule() {

		// Any non-empty JSON counts as success and is passed under the extra key "scheduleInJson".
		if (jsonResponse != null && jsonResponse.length() > 0) {			
			this.dialog.dismiss();
			
			Intent showSchedule = new Intent(getApplicationContext(),
					ShowTrainSchedule.class);
			showSchedule.putExtra("scheduleInJson", jsonResponse);
			startActivity(showSchedule);

		} else {
			this.dialog.dismiss();

			// lookupFailed is true only after an IOException; otherwise an empty result is taken
			// to mean no such train.
			new AlertDialog.Builder(this).setMessage(lookupFailed
					? "Some Error Occured! Please try again later.."
					: "Please enter a valid Train Number.").show();
		}
	}

	public void loadSavedList() {
		// The helper is opened per call and closed in the finally block even if the query throws.
		DBHelper dbHelper = new DBHelper(this);
		try {

			List<TrainScheduleDBPojo> savedSchedules = dbHelper
					.getAllSchedulesList();
			// A null or empty list leaves any adapter set earlier untouched.
			if (savedSchedules != null && savedSchedules.size() > 0) {
				SavedSchedulesAdapter adapter = new SavedSchedulesAdapter(this,
						savedSchedules);
				ListView listView = (ListView) findViewById(R.id.savedScheduleList);

				if (listView != null) {
					listView.setAdapter(adapter);

					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> listView,
								View view, int position, long arg3) {

							// Tapping a saved entry only shows its stored JSON as a toast.
							TrainScheduleDBPojo savedSchedule = (TrainScheduleDBPojo) listView
									.getItemAtPosition(position);
							Toast.makeText(getApplicationContext(),
									savedSchedule.getJsonSchedule(),
									Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		} finally {
			dbHelper.closeDB();
		}
	}

	@SuppressLint("DefaultLocale")
	private class TrainScheduleTask extends AsyncTask<Long, Integer, String> {
		
		@SuppressLint("DefaultLocale")
		@Override
		protected String doInBackground(Long... trainNumber) {
			try {

					
				// The first GET loads the page that holds the lookup form.
				Document doc = Jsoup.connect(
						"http://www.indianrail.gov.in/train_Schedule.html")
						.userAgent(
								"Mozilla/5.0 (Windows NT 6.1; WOW64; rv:24.0) Gecko/20100101 Firefox/24.0")
						.get();
				// Matches forms whose name contains the word trn_num; the loop keeps the last
				// match's action, and with none it stays empty so nothing is posted.
				Elements value = doc.select("form[name~=trn_num]");
				String train_action = "";
				for (Element e : value) {
					train_action = e.attr("action");

				}
				 

				if (train_action != null && train_action.length() > 0) {
					
					Map<String, String> nvp = new HashMap<String, String>();
					// Jsoup encodes the form values itself.
					nvp.put("lccp_trnname", trainNumber[0].toString());
					nvp.put("getIt", "Get Schedule");

					
					// Posts the train number to the form's action URL as a form submission with a
					// Referer header.
					doc = Jsoup
							.connect(train_action)
							.data(nvp)
							.header("Referer",
									"http://www.indianrail.gov.in/inet_trn_num.html")
							.header("User-Agent",
									"Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/34.0.1847.131 Safari/537.36")
							.header("Content-Type",
									"application/x-www-form-urlencoded").post();
					Elements all_tables = doc.select("table[class~=table_border_both]");
					

					int table_counter = 0;
					
					TrainDetails trainDetails = new TrainDetails();
					List<Station> stations = new ArrayList<Station>();
					// Parsing only happens when exactly two matching tables are found, the first
					// holding train details and the second the stops, with a stop row below its
					// header. Anything else leaves jsonResponse null, which populateSchedule
					// reports as an invalid train number.
					if(all_tables.size() == 2 && all_tables.get(1).select("tr").size() > 1){
					// The counter sends the first table to getTrainInfo and the second table's
					// rows to the Station parser.
					for (Element table : all_tables) {

						table_counter++;
						switch (table_counter) {
						case 1:
							trainDetails = getTrainInfo(table);							
							break;
						case 2:
							Elements rows = table.select("tr");
							// This call takes Elements, so it resolves to the task's own
							// getTrainSchedule, not the activity's method that takes a Long.
							stations = getTrainSchedule(rows);
							break;						
						}
				
				}

					// The size check above guarantees at least one station, so the last stop's
					// name becomes the destination.
					String destination = stations.get(stations.size()-1).getStationName();
					trainDetails.setDestination(destination);
					
					TrainSchedule schedule = new TrainSchedule();
					schedule.setDetails(trainDetails);
					schedule.setStations(stations);					

					ObjectMapper mapper = new ObjectMapper();
					// Jackson serialises the schedule; a JSON error is an IOException and is
					// handled by the catch below.
					jsonResponse = mapper.writeValueAsString(schedule);
					}
					
				}
			} catch (IOException e) {
				e.printStackTrace();
				lookupFailed = true;
			}	
								
			// The result is also kept in the jsonResponse field, which populateSchedule reads
			// instead of the value passed to onPostExecute. An IOException leaves it null and
			// sets lookupFailed, so the error alert is shown instead of the invalid-number one.
			return jsonResponse;			
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Runs on the UI thread once the background work is done.
			GetTrainSchedule.this.populateSchedule();		
		}
		/**
		 * Counts cells from 1: cells 1 to 4 are skipped, 5 is the number, 6 the name, 7 the
		 * source, and every later cell goes into runsOn in order, so a 14-cell table gives seven
		 * runsOn entries.
		 */
		protected TrainDetails getTrainInfo(Element trainInfoTable) {
			Elements rows = trainInfoTable.select("td");
			int td_counter = 0;
			List<String> runsOn = new ArrayList<String>();
			TrainDetails trainDetail = new TrainDetails();
			for (Element tableData : rows) {

				td_counter++;
				
				switch (td_counter) {
				case 5:
					trainDetail.setTrainNo(tableData.text().trim());
					break;
				case 6:
					trainDetail.setTrainName(tableData.text().trim());
					break;
				case 7:
					trainDetail.setSource(tableData.text().trim());
					break;
				case 1:
				case 2:
				case 3:
				case 4:
					//Ignore 1,2,3,4
					break;

				default:
					runsOn.add(tableData.text().trim());
					break;
				}
			}
			trainDetail.setRunsOn(runsOn);
			return trainDetail;
		}

		/**
		 * Maps up to nine cells of each row to Station fields by position; extra cells are ignored
		 * and a shorter row leaves the remaining fields unset.
		 */
		protected List<Station> getTrainSchedule(Elements stations) {
			int tr_counter = 0;
			
			List<Station> stationsList = new ArrayList<Station>();

			for (Element station_row : stations) {
				
				tr_counter++;
				
				// Row one is the header and is skipped.
				if (tr_counter > 1) {

					int td_counter = 0;
					Elements table_data = station_row.select("td");
					Station stationBean = new Station();
					
					for (Element td : table_data) {

						td_counter++;
						switch (td_counter) {
						case 1:
							stationBean.setSerialNo(td.text().trim());
							break;
						case 2:
							stationBean.setStationCode(td.text().trim());
							break;
						case 3:
							stationBean.setStationName(td.text().trim());
							break;
						case 4:
							stationBean.setRouteNumber(td.text().trim());
							break;
						case 5:
							stationBean.setArrivalTime(td.text().trim());
							break;
						case 6:
							stationBean.setDepartureTime(td.text().trim());
							break;
						case 7:
							stationBean.setHaltTime(td.text().trim());
							break;
						case 8:
							stationBean.setDistance(td.text().trim());
							break;
						case 9:
							stationBean.setDay(td.text().trim());
							break;
						}

					}

					// Each non-header row adds a Station, even one with no cells.
					stationsList.add(stationBean);
				}

			}

			return stationsList;
		}
	}
}
