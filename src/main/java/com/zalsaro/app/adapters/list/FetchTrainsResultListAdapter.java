/*
 * Lists trains from a JSONArray search result, with each row showing number, name, source and
 * destination. getView reuses or inflates a train_basic_detail_row view and fills it from the
 * object at the given position, while getItem and getItemId read the same array. The layout
 * inflater is a static field that each new adapter overwrites.
 */
package com.zalsaro.app.adapters.list;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarivo.irctc.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FetchTrainsResultListAdapter extends BaseAdapter 
{
	private Activity activity;
	private JSONArray data;
	private static LayoutInflater inflater=null;

	public FetchTrainsResultListAdapter( Activity a, JSONArray d )
	{
		activity = a;
		data = d;
		inflater = (LayoutInflater)activity.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
	}

	public int getCount() 
	{
		return data.length();
	}

	public Object getItem(int position) 
	{
    JSONObject jObject = null;
    try
    {
      // An out-of-range position or a non-object entry makes this throw; the exception is printed
      // and null is returned.
      jObject = data.getJSONObject( position );
    }
    catch ( JSONException e )
    {
      e.printStackTrace();
    }
		return jObject;
	}

	public long getItemId(int position) 
	{
	  String trainNo = "";
    try
    {
      // The id is TrainNumber parsed as a long, so "22691" yields 22691; a lookup failure leaves
      // "" and makes parseLong throw NumberFormatException.
      trainNo = data.getJSONObject( position ).getString( "TrainNumber" );
    }
    catch ( JSONException e )
    {
      e.printStackTrace();
    }
		return Long.parseLong( trainNo );
	}

	public View getView(int position, View convertView, ViewGroup parent) 
	{
		View vi = convertView;
		if( convertView==null )
			vi = inflater.inflate( R.layout.train_basic_detail_row, null );

		JSONObject jObject;
    try
    {
      // A missing key ends the filling at that field, so the remaining views of a reused row keep
      // the previous train's text.
      jObject = data.getJSONObject( position );
	    
	    TextView trainNumber = ( TextView )vi.findViewById( R.id.trainNumber );
	    TextView trainName = ( TextView )vi.findViewById( R.id.trainName );
	    TextView departureStation = ( TextView )vi.findViewById( R.id.trainSource );
	    TextView arrStation = ( TextView )vi.findViewById( R.id.trainDestination );
	    
	    trainNumber.setText( jObject.getString( "TrainNumber" ) );
	    trainName.setText( jObject.getString( "TrainName" ) );
	    departureStation.setText( jObject.getString( "SourceName" ) );
	    arrStation.setText( jObject.getString( "DestinationName" ) );
    }
    catch ( JSONException e )
    {
      e.printStackTrace();
    }
    return vi;
  }
}
