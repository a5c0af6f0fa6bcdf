/*
 * Home screen activity that shows a licence prompt, sets up a sliding side menu, loads ads,
 * records a screen view and wires each menu button to the screen it opens. Three buttons open
 * outside web pages in LoadPage, but only after the user confirms one shared warning dialog.
 * loadPNRHistory runs in onCreate and again in every onResume, so the recent-PNR button reflects
 * whatever is stored each time this screen returns. onStartCount is set in onCreate and read in
 * onStart to choose which slide animation plays.
 */
package com.brarivo.irctc;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.cydetia.irctc.app.constants.IRCTCConstants;
import com.cydetia.irctc.app.util.AppUtility;
import com.cydetia.irctc.app.util.DataUtil;
import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.lib.app.SlidingActivity;

import java.util.List;

public class IRCTCActivity extends SlidingActivity {
	
	private AdView adView;
	
	/* Your Ad Unit ID as a String */
	private static final String MY_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
	private InterstitialAd interstitial;
	/**
	 * Starts at 1 on a fresh create and 2 on a re-create, so onStart can tell a first start from a
	 * return to this screen.
	 */
	int onStartCount = 0;
	private AlertDialog thirdPartyAlertDialog = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Eula.show(this);
		// Orientation is pinned before any content is set; onConfigurationChanged later forces
		// portrait on any configuration change.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		super.onCreate(savedInstanceState);
		onStartCount = 1;
		// On a fresh create the left-slide entry animation plays. When saved state exists, the
		// count starts at 2, so the very next onStart plays the right-slide animation instead.
		if (savedInstanceState == null) // 1st time
		{
		    overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
		}
		else // already created so reverse animation
		{
		    onStartCount = 2;
		}
		setContentView(R.layout.main);
		
		// The interstitial starts loading here but is shown only from onBackPressed, once it has
		// finished loading.
		interstitial = new InterstitialAd(this);
	    interstitial.setAdUnitId(MY_AD_UNIT_ID);
	    // Create ad request.
	    AdRequest adRequest = new AdRequest.Builder().build();
	    // Begin loading your interstitial.
	    interstitial.loadAd(adRequest);
	    // If the main layout lacks a slide_menu view, the menu layout is placed behind the content
	    // and made swipeable, and the home icon is enabled to open it. Otherwise the menu is
	    // already part of the main layout, so an empty view goes behind and sliding and touch are
	    // both turned off.
	    if(findViewById(R.id.slide_menu)==null){
	  	  setBehindContentView(R.layout.sliding_menu);
	  	  SlidingMenu sm = getSlidingMenu();
	  	  sm.setShadowWidthRes(R.dimen.shadow_width);
	  	  sm.setShadowDrawable(R.drawable.shadow);
	  	  sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
	  	  // 0.35f is how strongly the menu behind fades as it slides in.
	  	  sm.setFadeDegree(0.35f);
	  	  sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);                
	  	  getSupportActionBar().setDisplayShowHomeEnabled(true);
	  	  getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	  	  getSupportActionBar().setHomeButtonEnabled(true);
	  	  setSlidingActionBarEnabled(false);       
	  	  }
	  	  else{
	  	   View v = new View(this);
	  	   setBehindContentView(v);
	  	  getSlidingMenu().setSlidingEnabled(false);
	  	  getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
	  	  }
		
		Tracker tracker = GoogleAnalytics.getInstance(this).getTracker("UA-00000000-0");
				tracker.send(MapBuilder.createAppView()
				     .set(Fields.SCREEN_NAME, "Home Screen")
				     .build());
		AppUtility.loadAd(R.id.mainAdLayout, this);
		// One dialog is shared by the three outside-link buttons. Each click re-sets its OK and
		// Cancel buttons before calling show(), so OK always launches the page for the button
		// tapped last.
		thirdPartyAlertDialog = new AlertDialog.Builder(IRCTCActivity.this).setIcon(android.R.drawable.ic_dialog_alert)
                .setMessage("You are now moving out of application.").setTitle("Warning").create();
		Button bookingButton = (Button) findViewById(R.id.booking_button);
		bookingButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
					thirdPartyAlertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Ok",
							new DialogInterface.OnClickListener() 
							{
								public void onClick(DialogInterface dialog,int which) {
									// toggle() flips the sliding menu's open state before the next
									// screen starts.
									toggle();
									Intent bookTickets = new Intent(getApplicationContext(), LoadPage.class);
									// LoadPage uses SITE to choose its title and its
									// leave-confirmation message, and it loads the URL extra into
									// its web view.
									bookTickets.putExtra("SITE", "BOOKING");
									bookTickets.putExtra("URL","https://www.irctc.co.in/mobile");
									startActivity(bookTickets);

								}
							});
					thirdPartyAlertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,"Cancel",new DialogInterface.OnClickListener() 
					{
						public void onClick(DialogInterface dialog, int which) {
							thirdPartyAlertDialog.dismiss();
						}
					});
					thirdPartyAlertDialog.show();
				}
			});
		
		Button liveStatusButton = (Button) findViewById(R.id.erailButton);
		liveStatusButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
					thirdPartyAlertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Ok",
							new DialogInterface.OnClickListener() 
							{
								public void onClick(DialogInterface dialog,
										int which) {
								toggle();
								Intent liveStatus = new Intent(
										getApplicationContext(),
										LoadPage.class);
								liveStatus.putExtra("SITE", "LIVESTATUS");
								liveStatus
										.putExtra(
												"URL",
												"http://enquiry.indianrail.gov.in/mntes");
								startActivity(liveStatus);

							}
						});
				thirdPartyAlertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,"Cancel",new DialogInterface.OnClickListener() 
				{
					
					 public void onClick(DialogInterface dialog, int which) {
					
						 thirdPartyAlertDialog.dismiss();    
					}
				});
				thirdPartyAlertDialog.show();
				}
			});
		
	Button searchTrainsButton = (Button) findViewById(R.id.searchtrainsbutton);
		searchTrainsButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				thirdPartyAlertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Ok",
							new DialogInterface.OnClickListener() 
							{
								public void onClick(DialogInterface dialog,
										int which) {
									toggle();
							Intent searchTrains = new Intent( getApplicationContext(),LoadPage.class);
								searchTrains.putExtra("SITE", "SEARCH");
								searchTrains.putExtra("URL","http://m.indiarailinfo.com/");
								startActivity(searchTrains);

							}
						});
				thirdPartyAlertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,"Cancel",new DialogInterface.OnClickListener() 
				{
					 public void onClick(DialogInterface dialog, int which) {
						 thirdPartyAlertDialog.dismiss();
					}
				});
				thirdPartyAlertDialog.show();
				}
			});
	
		Button pnrButton = (Button)findViewById(R.id.checkpnrbutton);
		pnrButton.setOnClickListener(new OnClickListener()
	    {
	     @Override
	     public void onClick(View arg0) {
	     // The in-app screens skip the warning dialog and start directly after toggling the menu.
	     toggle();  
	   Intent pnrEnquiry = new Intent(getApplicationContext(), PNREnquiry.class);
	   startActivity(pnrEnquiry);
	     }});
		
		Button getScheduleButton = (Button)findViewById(R.id.getSchedulebutton);
		getScheduleButton.setOnClickListener(new OnClickListener()
	    {
	     @Override
	     public void onClick(View arg0) {
	     toggle();  
	   Intent getTrainSchedule = new Intent(getApplicationContext(), GetTrainSchedule.class);
  startActivity(getTrainSchedule);
	     }});
		
		Button scheduleHistoryButton = (Button)findViewById(R.id.scheduleHistorybutton);
		scheduleHistoryButton.setOnClickListener(new OnClickListener()
	    {
	     @Override
	     public void onClick(View arg0) {
	     toggle();  
	   Intent showTrainScheduleHistory = new Intent(getApplicationContext(), ShowTrainScheduleHistory.class);
 startActivity(showTrainScheduleHistory);
	     }});
		
		Button getTrainsButton = (Button)findViewById(R.id.getTrainsbutton);
		getTrainsButton.setOnClickListener(new OnClickListener()
	    {
	     @Override
	     public void onClick(View arg0) {
	     toggle();  
	   Intent trainsEnquiry = new Intent(getApplicationContext(), TrainsEnquiry.class);
	   startActivity(trainsEnquiry);
	     }});
		
		Button seatsLayoutButton = (Button)findViewById(R.id.seat_layout_button);
		seatsLayoutButton.setOnClickListener(new OnClickListener()
	    {
	     @Override
	     public void onClick(View arg0) {
	     toggle();  
	   Intent seatsLayoutList = new Intent(getApplicationContext(), SeatsLayoutList.class);
	   startActivity(seatsLayoutList);
	     }});
		
		Button getLiveStatusButton = (Button)findViewById(R.id.getLiveStatusButton);
		getLiveStatusButton.setOnClickListener(new OnClickListener()
	    {
	     @Override
	     public void onClick(View arg0) {
	     toggle();
	     Intent getTrainInfo = new Intent(getApplicationContext(), GetTrainInfoActivity.class);
	   startActivity(getTrainInfo);
	     }});
		Button rateUs_button = (Button)findViewById(R.id.rateUs_button);
		rateUs_button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The store page is opened with an ACTION_VIEW intent, so any app that handles the
				// URI can open it.
				startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id=com.brarivo.irctc")));
			}
		});
		
		Button support_us = (Button)findViewById(R.id.supportUs_button);
		support_us.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(),UserSettingActivity.class));
				
			}
		});
	    
	    // Sets up the recent-PNR label and button. onResume repeats this setup each time the
	    // screen comes back into view.
	    loadPNRHistory();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		loadPNRHistory();
}
	
	/**
	 * Does nothing if the ad has not finished loading yet; it does not wait for the load.
	 */
	public void displayInterstitial() {
	    if (interstitial.isLoaded()) {
	      interstitial.show();
	    }
	  }
	
	/**
	 * Chooses what the recent-PNR button shows, in order of priority. First is the RECENT_PNR
	 * value in the "pnrDB" preferences. Next is the last entry of the parsed "pnrHistory" text;
	 * for example, a history that parses to [A, B, C] shows C. If neither exists, the button opens
	 * an empty PNR enquiry. Each call replaces the button's click listener.
	 */
	private void loadPNRHistory() {
		
		String recentPNR = DataUtil.getValueFromSharedpreference(getApplication(), "pnrDB", IRCTCConstants.RECENT_PNR);
		if(recentPNR != null && recentPNR.length() >0 ){			
			TextView recentPnrTextHolder = (TextView) findViewById(R.id.recentPnrTextHolder);
			recentPnrTextHolder.setText(recentPNR);
			Button recentpnr_button = (Button) findViewById(R.id.recentpnr_button);
			recentpnr_button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					 // The label is read again at click time, so the extra carries whatever text
					 // the label holds at that moment, as a CharSequence.
					 TextView recentPnrTextHolder = (TextView) findViewById(R.id.recentPnrTextHolder);
					 Intent pnrEnquiry = new Intent(getApplicationContext(), PNREnquiry.class);
				     pnrEnquiry.putExtra("recentPNR", recentPnrTextHolder.getText());
				     startActivity(pnrEnquiry);
				     }
			
			});
			
		}else
		{
			String pnrHistory = DataUtil.getValueFromSharedpreference(getApplication(), "pnrDB", "pnrHistory");
			
			if(pnrHistory != null && pnrHistory.length() >0  ){
				
				List<String> pnrList = DataUtil.getPNRListFromText(pnrHistory);
				
				// most recent entry is the last one
				String recentPNR1 = pnrList.get(pnrList.size() - 1);
				
				TextView recentPnrTextHolder = (TextView) findViewById(R.id.recentPnrTextHolder);
				recentPnrTextHolder.setText(recentPNR1);
				Button recentpnr_button = (Button) findViewById(R.id.recentpnr_button);
				recentpnr_button.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						 TextView recentPnrTextHolder = (TextView) findViewById(R.id.recentPnrTextHolder);
						 Intent pnrEnquiry = new Intent(getApplicationContext(), PNREnquiry.class);
					     pnrEnquiry.putExtra("recentPNR", recentPnrTextHolder.getText());
					     startActivity(pnrEnquiry);
					     }
				
				});		
			}else
			{
				// With nothing stored, the button starts PNREnquiry with no "recentPNR" extra.
				Button recentpnr_button = (Button) findViewById(R.id.recentpnr_button);
				recentpnr_button.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						 	 Intent pnrEnquiry = new Intent(getApplicationContext(), PNREnquiry.class);
						     startActivity(pnrEnquiry);
					     }
				
				});
				
			}
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	 
	 // The home icon toggles the menu. The event is still passed to super, and super's result is
	 // returned.
	 switch (item.getItemId()){
	  case android.R.id.home:
	  toggle();
	  break;
	 }
	 return super.onOptionsItemSelected(item);
	}

	
	/**
	 * Returns true only if a network of type WIFI or MOBILE is connected. Other types are ignored.
	 */
	private boolean isNetworkAvailable() {
	    // Every reported network is checked by type name. For example, Wi-Fi present but
	    // disconnected while mobile is connected still returns true.
	    boolean haveConnectedWifi = false;
	    boolean haveConnectedMobile = false;

	    ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
	    NetworkInfo[] netInfo = cm.getAllNetworkInfo();
	    for (NetworkInfo ni : netInfo) {
	        if (ni.getTypeName().equalsIgnoreCase("WIFI"))
	            if (ni.isConnected())
	                haveConnectedWifi = true;
	        if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
	            if (ni.isConnected())
	                haveConnectedMobile = true;
	    }
	    return haveConnectedWifi || haveConnectedMobile;
	}
	
	
	/**
	 * Goes back through the superclass handler, which bypasses this class's onBackPressed and so
	 * never shows the interstitial.
	 */
	public void exit() {
		super.onBackPressed();
	}	

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
	
	@Override
	protected void onStart() {
	super.onStart();
	// Counts above 1 mean a return to this screen, so the reverse (right-slide) animation plays. A
	// count of exactly 1 is the first start after a fresh create; it plays nothing here and only
	// raises the count to 2.
	if (onStartCount > 1) 
	{
	  overridePendingTransition(R.anim.anim_slide_in_right,R.anim.anim_slide_out_right);
	}
	else if (onStartCount == 1) 
	{
	  onStartCount++;
	}
	}
	
    public void onBackPressed()
    {
    	SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
    	// prefSupportUs is read from the default shared preferences and is false when unset. When
    	// it is true an interstitial is attempted, but normal back handling proceeds either way.
    	if(pref.getBoolean("prefSupportUs", false))
    	{
    	displayInterstitial();
    	}
        super.onBackPressed();
    }
}
