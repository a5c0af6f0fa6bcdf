/*
 * Lets the user pick a source and a destination station in autocomplete fields backed by the
 * station database, scrapes the railway's source-to-destination page for the trains between them,
 * and opens TrainSearchResults with that list as JSON. A click on the button checks both entries,
 * shows a blocking progress dialog and starts SearchTrainsTask. Its doInBackground fetches the
 * query form and posts the two station codes to the form's action. It turns each row of the result
 * table into a RunningTrainPojo through getTrain and serializes the list into the shared
 * jsonResponse field. onPostExecute then calls populateStatus on the UI thread, which dismisses
 * the dialog and either launches the results screen or shows an error.
 */
package com.brarivo.irctc;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.cydetia.irctc.app.util.AppUtility;
import com.cydetia.irctc.db.helpers.DBHelper;
import com.cydetia.trainsrunning.pojo.RunningTrainPojo;
import com.cydetia.trainsrunning.pojo.TrainsBetweenStationsPojo;
import com.zalsaro.app.adapters.list.StationAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class TrainsEnquiry extends RootActivity {
	private StationAdapter mCursorAdapter;
	/**
	 * Created by the button click before the task starts and dismissed in populateStatus, so
	 * populateStatus relies on a click having run first.
	 */
	ProgressDialog dialog;
	private DBHelper mDBHelper;
	/**
	 * Cursor over all stations from getStationMatches(""), handed to the adapter and replaced on
	 * every resume.
	 */
	private Cursor mItemCursor;
	/**
	 * Written on the task's background thread and read on the UI thread in populateStatus; null or
	 * empty means the search produced nothing usable.
	 */
	String jsonResponse=null;

	@Override
	protected void onResume() {
		
		// Each resume builds a fresh station cursor and adapter and attaches them to both fields
		// again. The cursors they replace, the station cursor that populateStatus may have stopped
		// managing and the old adapter's last suggestions, are closed first.
		if (mItemCursor != null) {
			stopManagingCursor(mItemCursor);
			mItemCursor.close();
			mCursorAdapter.getCursor().close();
		}
		initCursorAdapter();
		initItemFilter();
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		setTitle(R.string.trains_enquiry);

		// Without a network the layout is never set; cancelling the dialog leaves the screen
		// through exit().
		if (isNetworkAvailable()) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			setContentView(R.layout.trains_enquiry);
			// Get tracker.
			Tracker t = GoogleAnalytics.getInstance(this).getTracker("UA-XXXXXXXX-X");
			t.send(MapBuilder.createAppView()
					.set(Fields.SCREEN_NAME, "Trains Enquiry").build());

			AppUtility.loadAd(R.id.getTrainsAdLayout, this);
			initCursorAdapter();
			initItemFilter();
			Button getTrains = (Button) findViewById(R.id.getTrains_button);
			getTrains.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final AutoCompleteTextView fromStation = (AutoCompleteTextView) findViewById(R.id.fromStation);
					final AutoCompleteTextView toStation = (AutoCompleteTextView) findViewById(R.id.toStation);

					String sourceStation = fromStation.getText().toString();
					String destinationStation = toStation.getText().toString();

					// Only entries that contain a hyphen are accepted; anything else, including an
					// empty field, falls through to the alert below.
					if (sourceStation != null && destinationStation != null
							&& sourceStation.contains("-")
							&& destinationStation.contains("-")) {
						// The code after the first hyphen is kept, so an entry such as "Name -
						// CODE" becomes "CODE", and "Name -" an empty code that the railway refuses.
						// Any text after a second hyphen is dropped.
						sourceStation=sourceStation.split("-", -1)[1].trim();
						destinationStation=destinationStation.split("-", -1)[1].trim();

						// The dialog cannot be cancelled, so the screen stays blocked until
						// populateStatus dismisses it.
						dialog = new ProgressDialog(TrainsEnquiry.this);
						dialog.setMessage("Please wait while loading...");
						dialog.setIndeterminate(true);
						dialog.setCancelable(false);
						dialog.show();

						SearchTrainsTask searchTrains = new SearchTrainsTask();
						searchTrains.execute(new String[] { sourceStation,
								destinationStation });
					} else {
						new AlertDialog.Builder(TrainsEnquiry.this).setMessage(
								"Please enter a valid staions.")
								.setNeutralButton("Ok",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												// Both fields are cleared on OK, even when only one
												// of them was invalid.
												fromStation.setText("");
												toStation.setText("");

											}
										}).show();
					}
				}

			});
		} else {
			new AlertDialog.Builder(this).setMessage("No Network Connection").show()
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							exit();
						}
					});
		}
	}

	private void initCursorAdapter() {

		mDBHelper = new DBHelper(this);
		// Get all of the items.
		mItemCursor = mDBHelper.getStationMatches("");
		// Managing the cursor ties it to the activity lifecycle; the override below rejects a null
		// cursor before the superclass sees it.
		startManagingCursor(mItemCursor);

		// Create a new Adapter
		mCursorAdapter = new StationAdapter(getApplicationContext(),
				mItemCursor);

	}

	/**
	 * Set up the {@link android.widget.AutoCompleteTextView}.
	 */
	private void initItemFilter() {
		AutoCompleteTextView fromStation = (AutoCompleteTextView) findViewById(R.id.fromStation);
		AutoCompleteTextView toStation = (AutoCompleteTextView) findViewById(R.id.toStation);
		// No layout is set when there is no network connection
		if (fromStation == null || toStation == null) {
			return;
		}
		fromStation.setAdapter(mCursorAdapter);
		// A threshold of 1 starts suggestions after the first typed character; both fields share
		// the one adapter and its cursor.
		fromStation.setThreshold(1);

		toStation.setAdapter(mCursorAdapter);
		toStation.setThreshold(1);
	}

	@Override
	public void exit() {
		// Goes straight to the parent's back handling, skipping this class's onBackPressed and its
		// cursor close.
		super.onBackPressed();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;

		switch (item.getItemId()) {
		// The action bar's up arrow simply finishes this screen.
		case android.R.id.home:

			finish();
			result = true;
			break;

		default:
			result = super.onOptionsItemSelected(item);
			break;
		}

		return result;
	}

	@Override
	public void startManagingCursor(Cursor c) {
		// Fails at once with a clear message instead of passing null on to the superclass.
		if (c == null) {
			throw new IllegalStateException("cannot manage cursor: cursor == null");
		}
		super.startManagingCursor(c);
	}
	 public void populateStatus() {

		 // Runs on the UI thread after the task; the dialog shown by the click is dismissed in
		 // both outcomes.
		 dialog.dismiss();

		// Any non-empty JSON counts as success, even an empty train list, for example when the
		// result page has no matching table.
		if (jsonResponse != null && jsonResponse.length() > 0) {

			// Released from management while the results screen is open; onResume closes it and
			// builds a fresh one when the user comes back.
			stopManagingCursor(mItemCursor);

			Intent trainSearchResults = new Intent(getApplicationContext(),TrainSearchResults.class);
			trainSearchResults.putExtra("searchResultsInJson", jsonResponse);
			startActivity(trainSearchResults);

		} else {

			new AlertDialog.Builder(this).setMessage("Please enter a valid staions.")
					.show();
		}

	}
	 @Override
	public void onBackPressed() {
		 // Closes the cursor the shared adapter currently holds before leaving.
		 mCursorAdapter.getCursor().close();
		super.onBackPressed();
	}

	private class SearchTrainsTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... arg) {
			// Drop the result of any earlier search
			jsonResponse = null;
			  try {
				  
	                Document doc = Jsoup.connect(
	                        "http://www.indianrail.gov.in/inet_Srcdest.html").userAgent("Mozilla").get();
	                // Forms whose name matches myForm as a regular expression are selected. If
	                // several match, the last one's action wins. If none match, train_action stays
	                // empty and no search is posted.
	                Elements forms = doc.select("form[name~=myForm]");
	                String train_action = "";
	                for (Element form : forms) {
	                    train_action = form.attr("action");
	                }
	                System.out.println(train_action);
	                if (train_action != null && train_action.length() > 0) {
	                    Map<String, String> nvp = new HashMap<String, String>();
	                    
	                    // Only the two station codes change per search; the class and date fields
	                    // are always sent as fixed values.
	                    nvp.put("lccp_src_stncode", arg[0]);
	                    nvp.put("lccp_dstn_stncode", arg[1]);
	                    nvp.put("lccp_classopt", "ZZ");
	                    nvp.put("CurrentMonth", "4");
	                    nvp.put("CurrentDate", "19");
	                    nvp.put("CurrentYear", "2006");

	                    // Posts the form with browser-like headers and keeps only tables whose
	                    // class matches table_border_both_left.
	                    Elements tables = Jsoup
	                            .connect(train_action)
	                            .header("Accept",
	                                    "text/html,application/xhtml+xml,application/xml")
	                            .header("Accept-Encoding", "gzip,deflate,sdch")
	                            .header("Accept-Language",
	                                    "en-US,en;q=0.8,de;q=0.6")
	                            .header("Cache-Control", "max-age=0")
	                            .header("Connection", "keep-alive")
	                            .header("Content-Type",
	                                    "application/x-www-form-urlencoded")
	                            .header("Host", "www.indianrail.gov.in")
	                            .header("Cookie",
	                                    "_ga=GA1.3.1462566999.1399133024")
	                            .header("Origin",
	                                    "http://www.indianrail.gov.in")
	                            .header("Referer",
	                                    "http://www.indianrail.gov.in/inet_Srcdest.html")
	                            .header("User-Agent","Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/35.0.1916.114 Safari/537.36")
	                            .data(nvp).post()
	                            .select("table[class~=table_border_both_left]");

	                    List<RunningTrainPojo> trains = new ArrayList<RunningTrainPojo>();                
	                    TrainsBetweenStationsPojo queryResult = new TrainsBetweenStationsPojo();
	                    Iterator<Element> it = tables.iterator();
	                               
	                    // Only the first matching table is read. With no table, trains stays empty
	                    // but is still serialized, so populateStatus sees non-empty JSON and opens
	                    // the results screen.
	                    if (it.hasNext()) {
	                        Elements trainRows = it.next().select("tr");                    
	                        // The first two rows are skipped; a table with fewer than two rows
	                        // makes subList throw, the outer catch swallows it and jsonResponse
	                        // stays null.
	                        List<Element> trainRowsFiltered = trainRows.subList(2, trainRows.size());
	                        for (Element trainRow : trainRowsFiltered) {
	                            RunningTrainPojo runningTrain = getTrain(trainRow);
	                            trains.add(runningTrain);  
	                        }                    
	                    }
	                    queryResult.setRunningTrains(trains);                    
	                    ObjectMapper mapper = new ObjectMapper();

	                    // Serialization failures are only printed; jsonResponse then stays null
	                    // and the user gets the error alert.
	                    try {
	                        jsonResponse=mapper.writeValueAsString(queryResult);
	                        
	                    } catch (JsonGenerationException e) {
	                        e.printStackTrace();
	                    } catch (JsonMappingException e) {
	                        e.printStackTrace();
	                    } catch (IOException e) {
	                        e.printStackTrace();
	                    }
	                }
	            } catch (Exception e) {
	                // Network and parsing failures also end here, with the same null result.
	                e.printStackTrace();
	            }

			// The return value only passes through onPostExecute; populateStatus reads the field
			// instead.
			return jsonResponse;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			populateStatus();
		}
		
		/**
		 * Fills a RunningTrainPojo from a row's td cells by 1-based position. Columns 1, 2, 3, 5
		 * and 7 to 13 lose every character that is not a word character, whitespace or hyphen, so
		 * "12301*" becomes "12301". Columns 4 and 6 are stored unchanged.
		 */
		protected RunningTrainPojo getTrain(Element trainRow){        
			Elements details = trainRow.select("td");        
			RunningTrainPojo runningTrain = new RunningTrainPojo();        
			int count = 0;
			for(Element detail:details){                
				count++;                
				String value = detail.text();                
				switch(count){                
					case 1:                    
						value = value.replaceAll("[^\\w\\s-]","");                    
							runningTrain.setTrainNo(value);                    
							break;  
					case 2:                    
						value = value.replaceAll("[^\\w\\s-]","");                    
						runningTrain.setTrainName(value);                    
						break;                
					case 3:                    
						value = value.replaceAll("[^\\w\\s-]","");                    
						runningTrain.setStartPoint(value);                    
						break;                
					case 4:                    
						runningTrain.setDepartureTime(value);                    
						break;                
					case 5:                    
						value = value.replaceAll("[^\\w\\s-]","");                    
						runningTrain.setDestination(value);                    
						break;                
					case 6:                    
						runningTrain.setArrivalTime(value);                    
						break;                
					case 7:                    
						value = value.replaceAll("[^\\w\\s-]","");                    
						runningTrain.setSunday(value);                    
						break;
					case 8:
						value = value.replaceAll("[^\\w\\s-]","");
						runningTrain.setMonday(value);
						break;
					case 9:
						value = value.replaceAll("[^\\w\\s-]","");
						runningTrain.setTuesday(value);
						break;
					case 10:
						value = value.replaceAll("[^\\w\\s-]","");
						runningTrain.setWednesday(value);
						break;
					case 11:
						value = value.replaceAll("[^\\w\\s-]","");
						runningTrain.setThursday(value);
						break;
					case 12:
						value = value.replaceAll("[^\\w\\s-]","");
						runningTrain.setFriday(value);
						break;
					case 13:
						value = value.replaceAll("[^\\w\\s-]","");
						runningTrain.setSaturday(value);
						break;
					case 14:
						// Columns 14 to 21 set their class flag to "Y" unless the cell text is
						// exactly "-", so an empty cell also gives "Y" while "-" leaves the field
						// unset; cells after the 21st are ignored.
						if(value!=null && !value.equalsIgnoreCase("-") ){
							runningTrain.setFirstAC("Y");
						}
						break;
					case 15:
						if(value!=null && !value.equalsIgnoreCase("-") ){
							runningTrain.setSecondAC("Y");
						}
						break;
					case 16:
						if(value!=null && !value.equalsIgnoreCase("-") ){
							runningTrain.setFirstClass("Y");
						}
						break; 
					case 17:
						if(value!=null && !value.equalsIgnoreCase("-") ){
							runningTrain.setThirdAC("Y");
						}
						break;
					case 18:
						if(value!=null && !value.equalsIgnoreCase("-") ){
							runningTrain.setChairCar("Y");
						}
						break;
					case 19:
						if(value!=null && !value.equalsIgnoreCase("-") ){
							runningTrain.setSleeper("Y");
						}
						break;
					case 20:
						if(value!=null && !value.equalsIgnoreCase("-") ){
							runningTrain.setSecondSeater("Y");
						}
						break;
					case 21:
						if(value!=null && !value.equalsIgnoreCase("-") ){
							runningTrain.setThirdE("Y");
						}
						break;
					default:        
						break;
				}
			}        
			return runningTrain;    
		}
	}
}
