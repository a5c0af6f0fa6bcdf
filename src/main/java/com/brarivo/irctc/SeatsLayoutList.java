/*
 * Lists travel class names from a string array resource and, when one is tapped, opens LoadPage
 * with that name and the path of a matching HTML file under the app's assets. The resource arrays
 * travel_class_array and travel_class_html are read side by side, so the entries at the same index
 * in each describe the same class. The action bar's home button closes the screen.
 */
package com.brarivo.irctc;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.cydetia.irctc.app.util.AppUtility;

public class SeatsLayoutList extends RootActivity {

	private ListView lv;
	ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		setContentView(R.layout.train_class_list);
		AppUtility.loadAd(R.id.adLayout, this);
		setTitle(R.string.train_travel_class);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		Tracker easyTracker = GoogleAnalytics.getInstance(this).getTracker("UA-00000000-0");
		easyTracker.send(MapBuilder.createAppView().set(Fields.SCREEN_NAME,
		        "Select travel class").build());

		// Both arrays must have the same length and order. A tap at position 2 takes element 2 of
		// each, and a shorter HTML array would throw ArrayIndexOutOfBoundsException.
		final String[] travelClass = getResources().getStringArray(
				R.array.travel_class_array);
		final String[] travelClassHtml = getResources().getStringArray(
				R.array.travel_class_html);

		lv = (ListView) findViewById(R.id.list_view);
		adapter = new ArrayAdapter<String>(this, R.layout.train_class_item,
				R.id.level_name, travelClass);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> listView, View view, int position,
					long id) {
				Intent classLayout = new Intent(getApplicationContext(),
						LoadPage.class);
				classLayout.putExtra("SITE", travelClass[position]);
				classLayout.putExtra("URL",
						"file:///android_asset/" + travelClassHtml[position]);
				startActivity(classLayout);
			}
		});
		
		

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
