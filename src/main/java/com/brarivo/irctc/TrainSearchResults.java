/*
 * Shows the trains running between two stations, taken from a JSON string passed as an intent
 * extra. populateSearchResults maps the JSON onto TrainsBetweenStationsPojo with Jackson and binds
 * its running trains to RunningTrainsAdapter. The action bar's home button closes the screen.
 */
package com.brarivo.irctc;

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
import com.cydetia.trainsrunning.pojo.TrainsBetweenStationsPojo;
import com.zalsaro.app.adapters.list.RunningTrainsAdapter;

import java.io.IOException;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

public class TrainSearchResults extends RootActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		setTitle(R.string.train_search_results);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// If the extra is missing this is null, and getBytes in populateSearchResults then throws
		// a NullPointerException that is not caught.
		String searchResults = getIntent().getStringExtra("searchResultsInJson");
		
		Tracker easyTracker = GoogleAnalytics.getInstance(this).getTracker("UA-00000000-0");
		easyTracker.send(MapBuilder.createAppView().set(Fields.SCREEN_NAME,
		        "Train Search Results").build());
		
		populateSearchResults(searchResults);

	}

	private void populateSearchResults(String searchResults) {
		// The layout and ad are set before parsing, so a parse failure still leaves a visible
		// screen whose list has no adapter.
		setContentView(R.layout.running_trains_list);
		AppUtility.loadAd(R.id.runningTrainsAdLayout, this);
		try {
			ObjectMapper mapper = new ObjectMapper();
			// Malformed text raises JsonParseException, and JSON that does not fit the pojo raises
			// JsonMappingException; both are only logged below.
			TrainsBetweenStationsPojo pojo = mapper.readValue(
					searchResults.getBytes(),
					TrainsBetweenStationsPojo.class);
			RunningTrainsAdapter listAdapter = new RunningTrainsAdapter(this, pojo.getRunningTrains());
			ListView list = (ListView) findViewById(R.id.runningTrainsList);
			list.setAdapter(listAdapter);
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
					
				}
			});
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
