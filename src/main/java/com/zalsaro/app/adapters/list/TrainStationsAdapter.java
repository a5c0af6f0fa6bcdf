/*
 * Lists the stops of a train schedule, one Station per shedule_list_row row with name, arrival,
 * departure, halt time and day. getView reuses or inflates a row and copies the five Station
 * strings into it. getItem returns the Station itself through a narrowed return type. The static
 * inflater is shared by all instances and reset by each constructor.
 */
package com.zalsaro.app.adapters.list;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cydetia.trainschedule.pojo.Station;
import com.brarivo.irctc.R;

import java.util.List;

public class TrainStationsAdapter extends BaseAdapter
{
  private Activity activity;

  private List<Station> data;

  private static LayoutInflater inflater = null;

  public TrainStationsAdapter( Activity a, List<Station> d )
  {
    activity = a;
    data = d;
    inflater = (LayoutInflater)activity.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
  }

  @Override
  public int getCount()
  {
    return data.size();
  }

  /**
   * Narrowing the return type to Station spares callers a cast; an index past the end of the list
   * throws from List.get.
   */
  @Override
  public Station getItem( int position )
  {
    return data.get( position );
  }

  @Override
  public long getItemId( int position )
  {
    // The position doubles as the id, so a stop's id changes if stations before it are removed or
    // inserted.
    return position;
  }

  @Override
  public View getView( int position, View convertView, ViewGroup parent )
  {
    View vi = convertView;
    if ( convertView == null )
    {
      // Inflated only when the ListView has no row to recycle; a recycled row has all five of its
      // texts overwritten below.
      vi = inflater.inflate( R.layout.shedule_list_row, null );
    }

    TextView stationName = (TextView)vi.findViewById( R.id.stationName );
    TextView arrivalTime = (TextView)vi.findViewById( R.id.arrivalTime_value );
    TextView departureTime = (TextView)vi.findViewById( R.id.departureTime_value );
    TextView haltTime = (TextView)vi.findViewById( R.id.haltTime_value );
    TextView dayOfTravel = (TextView)vi.findViewById( R.id.dayOfTravel_value );

    // The values are copied without formatting, so the row shows exactly the schedule's strings.
    Station station = data.get( position );
    stationName.setText( station.getStationName() );
    arrivalTime.setText( station.getArrivalTime() );
    departureTime.setText( station.getDepartureTime() );
    haltTime.setText( station.getHaltTime() );
    dayOfTravel.setText( station.getDay() );

    return vi;
  }
}
