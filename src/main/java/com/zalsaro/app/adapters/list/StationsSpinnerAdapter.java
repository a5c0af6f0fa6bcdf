/*
 * Adapts a JSON array of station objects for a spinner; every method reads the array directly by
 * position, so the array's order is the order shown.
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
import org.json.JSONObject;

/**
 * Shows a train's stations from a JSON array, one object per row with StationName and
 * StationCode. Items are the JSON objects themselves.
 */
public class StationsSpinnerAdapter extends BaseAdapter
{
  private JSONArray data;

  private LayoutInflater inflater;

  public StationsSpinnerAdapter( Activity a, JSONArray d )
  {
    data = d;
    inflater = (LayoutInflater)a.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
  }

  @Override
  public int getCount()
  {
    return data.length();
  }

  @Override
  public Object getItem( int position )
  {
    // optJSONObject returns null for an entry that is not a JSON object, so callers of getItem
    // must allow null.
    return data.optJSONObject( position );
  }

  @Override
  public long getItemId( int position )
  {
    // Ids are positions, so they stay stable only while the array is unchanged.
    return position;
  }

  @Override
  public View getView( int position, View convertView, ViewGroup parent )
  {
    View vi = convertView;
    if ( convertView == null )
    {
      vi = inflater.inflate( R.layout.station_spinner_main_view, null );
    }
    JSONObject station = data.optJSONObject( position );
    TextView stationName = (TextView)vi.findViewById( R.id.stationName );
    // optString turns a missing key into an empty string, so an object holding only a StationName
    // of A shows "A ()".
    stationName.setText( station.optString( "StationName" ) + " (" + station.optString( "StationCode" ) + ")" );
    return vi;
  }
}
