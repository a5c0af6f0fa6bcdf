/*
 * Parses a train schedule passed as JSON in an intent extra, shows the train's details in a list
 * header above its stations, and saves the schedule to the local database. Jackson maps the JSON
 * onto TrainSchedule. Its details feed both the header and the saved record, and its station list
 * feeds TrainStationsAdapter. A parse failure is only logged.
 */
package com.brarivo.irctc;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.cydetia.irctc.app.util.AppUtility;
import com.cydetia.irctc.db.helpers.DBHelper;
import com.cydetia.irctc.db.pojo.trainschedule.TrainScheduleDBPojo;
import com.cydetia.trainschedule.pojo.TrainDetails;
import com.cydetia.trainschedule.pojo.TrainSchedule;
import com.zalsaro.app.adapters.list.TrainStationsAdapter;

import java.io.IOException;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

public class ShowTrainSchedule extends RootActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		setTitle(R.string.trainSchedule);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		String trainSchedule = getIntent().getStringExtra("scheduleInJson");
		
		Tracker easyTracker = GoogleAnalytics.getInstance(this).getTracker("UA-00000000-0");
		easyTracker.send(MapBuilder.createAppView().set(Fields.SCREEN_NAME,
		        "Show Train Schedule").build());
		
		populateSchedule(trainSchedule);
	}

	/**
	 * Expects a non-null JSON string. A missing extra makes getBytes throw NullPointerException,
	 * which none of the catch blocks below handle.
	 */
	private void populateSchedule(String jsonResponse) {

		try {
			ObjectMapper mapper = new ObjectMapper();
			TrainSchedule schedule = mapper.readValue(
					jsonResponse.getBytes(), TrainSchedule.class);
			// Set only after parsing succeeds, so a malformed schedule leaves the screen with no
			// layout.
			setContentView(R.layout.trainschedule);
			ListView list = (ListView) findViewById(R.id.stationsList);
			LayoutInflater inflater = getLayoutInflater();
			RelativeLayout listHeaderView = (RelativeLayout) inflater.inflate(
					R.layout.schedule_list_header, null);

			TrainDetails trainDetails = schedule.getDetails();
			TextView trainNumber = (TextView) listHeaderView
					.findViewById(R.id.trainNumberValue);
			TextView trainName = (TextView) listHeaderView
					.findViewById(R.id.trainNameValue);
			TextView startingPoint = (TextView) listHeaderView
					.findViewById(R.id.startFromValue);
			TextView runsOn = (TextView) listHeaderView
					.findViewById(R.id.runsOnValue);

			trainNumber.setText(trainDetails.getTrainNo());
			trainName.setText(trainDetails.getTrainName());
			startingPoint.setText(trainDetails.getSource());
			runsOn.setText(trainDetails.getRunsOn().toString());

			TrainStationsAdapter adapter = new TrainStationsAdapter(this,
					schedule.getStations());
			// The header is added before setAdapter because older Android versions reject
			// addHeaderView once an adapter is set. With the header in place, station rows start
			// at position 1.
			list.addHeaderView(listHeaderView);
			list.setAdapter(adapter);
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> listView, View view,
						int position, long id) {

				}
			});

			AppUtility.loadAd(R.id.getScheduleAdLayout, this);

			// Save the schedule so it shows up in the history
			DBHelper dbHelper = new DBHelper(this);
			// Saving is kept apart from display. Any failure here, such as a train number like
			// "12A45" that Integer.parseInt rejects, is only logged, and the schedule stays on
			// screen.
			try {
				TrainScheduleDBPojo pojo = new TrainScheduleDBPojo();
				pojo.setTrainNumber(Integer.parseInt(trainDetails.getTrainNo()));
				pojo.setTrainName(trainDetails.getTrainName());
				pojo.setFrom(trainDetails.getSource());
				pojo.setTo(trainDetails.getDestination());
				pojo.setJsonSchedule(jsonResponse);
				dbHelper.createTrainSchedule(pojo);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Closes the database whether or not the insert succeeded.
				dbHelper.closeDB();
			}

		} catch (JsonParseException e) {
			e.printStackTrace();
		} catch (JsonMappingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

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

}
