/*
 * Shows a web page in a WebView, loading the URL passed in the intent. The SITE extra chooses the
 * title and the message of a leave-confirmation dialog. When the network check fails, only a
 * dialog is shown, and cancelling it leaves the screen. While a page loads, a spinner dialog is
 * shown between page start and page finish. A load error swaps in a failure layout whose retry
 * button restarts the activity. Back presses on the three known sites ask for confirmation, while
 * any other site goes back directly.
 */
package com.brarivo.irctc;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.google.android.gms.ads.AdView;
import com.cydetia.irctc.app.util.AppUtility;

public class LoadPage extends RootActivity {
	WebView bookingPageWebView;
	private String site;
	private AdView bookingPageAd;
	private AlertDialog bookingPageAlertDialog = null;
	  /* Your ad unit id. Replace with your actual ad unit id. */
	  private static final String MY_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		// Window features must be requested before any content is added, so this comes before
		// super.onCreate and setContentView.
		this.getWindow().requestFeature(Window.FEATURE_PROGRESS);
		
		site = getIntent().getStringExtra("SITE");
		// For example, "SEARCH" gives the exitSearch message and the search title. An unrecognised
		// value keeps the logout message and uses the SITE string itself as the title.
		int leaveMessage=R.string.logoutCheckMesssage;
		if (site.equalsIgnoreCase("BOOKING")){
			leaveMessage=R.string.logoutCheckMesssage;
		} else if (site.equalsIgnoreCase("SEARCH")){
			leaveMessage=R.string.exitSearch;
			setTitle(R.string.search_trains);
		} else if (site.equalsIgnoreCase("LIVESTATUS")){
			leaveMessage=R.string.exitTracking;
			setTitle(R.string.live_status);
		} else {
			setTitle(site);
		}
		
		// The confirmation dialog is built before super.onCreate, and onBackPressed reuses it. Yes
		// finishes the activity, and No only dismisses the dialog.
		bookingPageAlertDialog = new AlertDialog.Builder(LoadPage.this).setIcon(R.drawable.ic_launcher).setMessage(leaveMessage)
                .setTitle(R.string.logoutCheckTitle)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    	finish();
                    }
                }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    	bookingPageAlertDialog.dismiss();
                    }
                }).create();
		super.onCreate(savedInstanceState);
		if(isNetworkAvailable()){
		    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	        setContentView(R.layout.booking_view);
	        
			Tracker tracker = GoogleAnalytics.getInstance(this).getTracker("UA-00000000-0");
					tracker.send(MapBuilder.createAppView()
					     .set(Fields.SCREEN_NAME, "Load Page Screen")
					     .build());
			
	        AppUtility.loadAd(R.id.bookingAdLayout, this);
	        bookingPageWebView = (WebView) findViewById(R.id.bookingpagewebview);
	        bookingPageWebView.getSettings().setJavaScriptEnabled(true); // enable javascript        
	        bookingPageWebView.getSettings().setAppCacheEnabled(true);
	        bookingPageWebView.getSettings().setAppCacheMaxSize(8454272L);
	        // The first load prefers cached content. onPageFinished then switches the mode to
	        // LOAD_NORMAL, so later loads use the normal cache rules.
	        bookingPageWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
	        final ProgressDialog pd = new ProgressDialog(LoadPage.this);
	        pd.setMessage("Please wait while loading...");
	        pd.setIcon(R.drawable.ic_launcher);
	        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	        // Being cancelable lets the user close the spinner with back while a page is still
	        // loading.
	        pd.setCancelable(true);
	        pd.setMax(100);
	        
	        bookingPageWebView.setWebChromeClient(new WebChromeClient(){
	            public void onProgressChanged(WebView view, int progress)
	            {
	                pd.setProgress(progress);
	            }
	        });
	        bookingPageWebView.setWebViewClient(new WebViewClient(){
	            @Override
		    	public void onReceivedError(WebView   view, int errorCode, String   description, String   failingUrl) {
	            	// Any load error replaces the whole content view with the failure layout.
	            	loadErrorView();
		    	}
					    	
		        @Override
		        public boolean shouldOverrideUrlLoading(WebView view, String url) {
		            // Every link is loaded inside this same WebView; returning true marks the
		            // navigation as already handled.
		            view.loadUrl(url);
		            return true;
		        }
		        
		        @Override
		        public void onPageFinished(WebView view, String url) {
		           pd.dismiss();
		           bookingPageWebView.getSettings().setCacheMode(WebSettings.LOAD_NORMAL);
		        }
		        @Override
		        public void onPageStarted(WebView   view, String   url, Bitmap   favicon){
		        	pd.show();
		        }
	        });
	       bookingPageWebView.loadUrl(getIntent().getStringExtra("URL"));
	       
		
		}else{
			// Cancelling the dialog calls exit(), which goes back without the leave confirmation.
			new AlertDialog.Builder(this).setMessage(R.string.no_internet).show().setOnCancelListener(new DialogInterface.OnCancelListener(){
	             public void onCancel(DialogInterface dialog){
	            	 exit();
	             }
	            });
		 }
}
	
	protected void loadErrorView() {
	    setContentView(R.layout.failure);
	    AppUtility.loadAd(R.id.failureAdLayout, this);
	    TextView titleText = (TextView) findViewById(R.id.titleText1);
	    titleText.setText(R.string.comm_failure);
	    Button retry = (Button) findViewById(R.id.retry_button);
	    retry.setOnClickListener(new OnClickListener(){
		@Override
		public void onClick(View v) {
		  // Restarting with the same intent keeps the SITE and URL extras and runs the network
		  // check again.
		  Intent intent = getIntent(); 	
		  finish();
		  startActivity(intent); }
	    });
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
	    switch (item.getItemId()) {
	       case android.R.id.home:
	    	    // The home icon goes through onBackPressed, so it shows the same confirmation.
	    	    onBackPressed();
		        return true;
		    default:
		        return super.onOptionsItemSelected(item);
	    }
	}	
	
	@Override
	public void exit() {
		// Calls the superclass back handling directly, skipping this class's confirmation logic.
		super.onBackPressed();
	}	
	
	public void onBackPressed()
    {
		// Any of the three known sites shows the confirmation dialog, and only that dialog's Yes
		// button finishes the activity.
		if (site.equalsIgnoreCase("BOOKING")){
			bookingPageAlertDialog.show();
		} else if (site.equalsIgnoreCase("SEARCH")){
			bookingPageAlertDialog.show();
		} else if (site.equalsIgnoreCase("LIVESTATUS")){
			bookingPageAlertDialog.show();
		} else	
			super.onBackPressed();
    }

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Any configuration change forces portrait orientation.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
		
}
