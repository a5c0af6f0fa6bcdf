/*
 * Shows a list of canceled trains as soon as the screen opens. onCreate sets the layout and starts
 * a background task that fetches the exceptional-trains feed over HTTP. When the task completes,
 * the "Trains" array of the JSON reply feeds the list adapter, and any failure shows an error
 * alert instead.
 */
package com.brarivo.irctc;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;

import com.zalsaro.app.adapters.list.CanceledTrainsAdapter;

import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class CanceledTrainsActivity extends RootActivity {

	String jsonResponse = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.canceled_trains);
		// The argument is appended to the request as the date type; a missing or empty argument
		// skips the request entirely.
		new FetchCanceledTrainsTask().execute("TD");
	}
	@SuppressLint("DefaultLocale")
	private class FetchCanceledTrainsTask extends AsyncTask<String, Integer, String>{

		@SuppressLint("DefaultLocale")
		@Override
		protected String doInBackground(String... dateType) {
			String url="http://enquiry.indianrail.gov.in/crisntes/MoAppAServc" +
					"?action=ExceptionMob&subAction=ExceptionalTrains&excpType=EC&excpDateType=";
			try {
				if(dateType!=null && dateType.length>0 
						&& dateType[0]!=null && dateType[0].length()>0)
				{
					url += dateType[0];
					Document doc = Jsoup.connect(url)
							.header("Host", "enquiry.indianrail.gov.in")
							.header("User-Agent", "Apache-HttpClient/UNAVAILABLE (java 1.4)")
							.header("Connection","Keep-Alive")
							.get();
					// The body text is the JSON without Jsoup's HTML wrapper.
					jsonResponse = doc.body().text();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Stays null when no request was made or the fetch threw.
			return jsonResponse;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				ListView list = (ListView) findViewById(R.id.canceledTrainsList);
				// A null or malformed result makes the JSONObject constructor or getJSONArray
				// throw, which the catch below turns into the alert.
				list.setAdapter(new CanceledTrainsAdapter(CanceledTrainsActivity.this,
						new JSONObject(result).getJSONArray("Trains")));
			} catch (Exception e) {
				e.printStackTrace();
				new AlertDialog.Builder(CanceledTrainsActivity.this)
						.setMessage("Some Error Occured! Please try again later..").show();
			}
		}
	}
}
