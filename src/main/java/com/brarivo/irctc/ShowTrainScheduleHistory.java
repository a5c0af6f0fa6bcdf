/*
 * Lists train schedules saved in the local database and reopens one in ShowTrainSchedule when it
 * is tapped. populateScheduleHistory sets the layout and ad first, then loadSavedList reads all
 * saved records through DBHelper and binds them to SavedSchedulesAdapter. Each record carries the
 * full JSON schedule, so showing it again needs no network fetch.
 */
package com.brarivo.irctc;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.cydetia.irctc.app.util.AppUtility;
import com.cydetia.irctc.db.helpers.DBHelper;
import com.cydetia.irctc.db.pojo.trainschedule.TrainScheduleDBPojo;
import com.zalsaro.app.adapters.list.SavedSchedulesAdapter;

import java.util.List;

public class ShowTrainScheduleHistory extends RootActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		setTitle(R.string.schedule_history);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		Tracker easyTracker = GoogleAnalytics.getInstance(this).getTracker("UA-00000000-0");
		easyTracker.send(MapBuilder.createAppView().set(Fields.SCREEN_NAME,
		        "Show Train Schedule History").build());
		
		populateScheduleHistory();
	}

	
	private void populateScheduleHistory() {
		// The layout must be set before loadSavedList, which looks up savedScheduleList in it.
		setContentView(R.layout.schedule_history);
		AppUtility.loadAd(R.id.scheduleHistoryAdLayout, this);
		loadSavedList();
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
	
	public void loadSavedList() {
		DBHelper dbHelper = new DBHelper(this);
		try {
			List<TrainScheduleDBPojo> list = dbHelper.getAllSchedulesList();
			// When there are no saved records, no adapter is set and the list stays empty.
			if (list != null && list.size() > 0) {
				SavedSchedulesAdapter adapter = new SavedSchedulesAdapter(
						this, list);
				ListView listView = (ListView) findViewById(R.id.savedScheduleList);
				if (listView != null) {
					listView.setAdapter(adapter);
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							// The cast relies on SavedSchedulesAdapter returning a
							// TrainScheduleDBPojo for each position.
							TrainScheduleDBPojo pojo = (TrainScheduleDBPojo) parent
									.getItemAtPosition(position);
							Intent showSchedule = new Intent(
									getApplicationContext(),
									ShowTrainSchedule.class);
							// A saved schedule opens through ShowTrainSchedule's normal path,
							// which parses the JSON and passes it to createTrainSchedule again.
							showSchedule.putExtra("scheduleInJson",
									pojo.getJsonSchedule());
							startActivity(showSchedule);
						}
					});
				}
			}
		} finally {
			// Runs even when the query throws. There is no catch here, so such an exception still
			// reaches onCreate.
			dbHelper.closeDB(); 
		}
	}

}
