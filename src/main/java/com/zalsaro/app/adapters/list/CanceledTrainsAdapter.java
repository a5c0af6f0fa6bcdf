/*
 * Shows a JSONArray of canceled trains as list rows, one JSON object per row. The ListView asks
 * getCount for the array length, then getView inflates or reuses a canceled_train_row view and
 * copies five string fields from the object at that position into it. getItem and getItemId read
 * the same array, and the id is the numeric TrainNumber. The inflater is static, so each
 * constructor call replaces the one shared by all instances.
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

public class CanceledTrainsAdapter extends BaseAdapter
{
  private Activity activity;

  private JSONArray data;

  private static LayoutInflater inflater = null;

  public CanceledTrainsAdapter( Activity a, JSONArray d )
  {
    activity = a;
    data = d;
    inflater = (LayoutInflater)activity.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
  }

  @Override
  public int getCount()
  {
    return data.length();
  }

  @Override
  public Object getItem( int position )
  {
    JSONObject jObject = null;
    try
    {
      // An out-of-range position or a non-object entry throws JSONException here; it is only
      // printed, and null is returned.
      jObject = data.getJSONObject( position );
    }
    catch ( JSONException e )
    {
      e.printStackTrace();
    }
    return jObject;
  }

  @Override
  public long getItemId( int position )
  {
    String trainNo = "";
    try
    {
      // A missing key or bad entry leaves trainNo as the empty string, which Long.parseLong
      // rejects with NumberFormatException; a value of "12301" gives id 12301.
      trainNo = data.getJSONObject( position ).getString( "TrainNumber" );
    }
    catch ( JSONException e )
    {
      e.printStackTrace();
    }
    return Long.parseLong( trainNo );
  }

  @Override
  public View getView( int position, View convertView, ViewGroup parent )
  {
    View vi = convertView;
    if ( convertView == null )
    {
      // Inflated without a parent the first time only; later calls reuse convertView and overwrite
      // each of its texts.
      vi = inflater.inflate( R.layout.canceled_train_row, null );
    }

    JSONObject train;
    try
    {
      // If a key is missing, the catch stops filling at that field, so the later fields of a
      // reused row keep the previous train's text.
      train = data.getJSONObject( position );

      TextView trainNumber = (TextView)vi.findViewById( R.id.canceledTrain_trainNumber );
      TextView trainName = (TextView)vi.findViewById( R.id.canceledTrain_trainName );
      TextView departureStation = (TextView)vi.findViewById( R.id.canceledTrain_departureStationValue );
      TextView depTime = (TextView)vi.findViewById( R.id.canceledTrain_departureTimeValue );
      TextView arrStation = (TextView)vi.findViewById( R.id.canceledTrain_arrivalStnValue );

      trainNumber.setText( train.getString( "TrainNumber" ) );
      trainName.setText( train.getString( "TrainName" ) );
      departureStation.setText( train.getString( "SourceName" ) );
      // The departure time view shows the StartDate string exactly as it is stored.
      depTime.setText( train.getString( "StartDate" ) );
      arrStation.setText( train.getString( "DestinationName" ) );
    }
    catch ( JSONException e )
    {
      e.printStackTrace();
    }

    return vi;
  }
}
