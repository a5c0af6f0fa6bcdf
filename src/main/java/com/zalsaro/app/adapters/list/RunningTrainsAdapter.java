/*
 * Binds a list of RunningTrainPojo objects to train_between_row views, showing each train's
 * number, name, endpoints, times, running days and coach classes. getView reuses or inflates a row
 * and sets the six texts. It then resets fifteen day and class labels to a base color and paints
 * green each one whose flag is "Y". getItem hands back the object at the position, and getItemId
 * returns its parsed train number. The shared static inflater is replaced on every construction.
 */
package com.zalsaro.app.adapters.list;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cydetia.trainsrunning.pojo.RunningTrainPojo;
import com.brarivo.irctc.R;

import java.util.List;

public class RunningTrainsAdapter extends BaseAdapter
{
  private Activity activity;

  /**
   * Held by reference, not copied, so each count, item and row reads the list as it stands at that
   * moment.
   */
  private List<RunningTrainPojo> data;

  private static LayoutInflater inflater = null;

  public RunningTrainsAdapter( Activity a, List<RunningTrainPojo> d )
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

  @Override
  public Object getItem( int position )
  {
    return data.get( position );
  }

  @Override
  public long getItemId( int position )
  {
    // The train number must be a plain decimal string: "12951" gives 12951, while null, empty or
    // non-digit text makes Long.parseLong throw.
    return Long.parseLong( data.get( position ).getTrainNo() );
  }

  @Override
  public View getView( int position, View convertView, ViewGroup parent )
  {
    RunningTrainPojo train;
    View vi = convertView;
    if ( convertView == null )
    {
      vi = inflater.inflate( R.layout.train_between_row, null );
    }

    // All fifteen flag views and six text views are looked up by id on every call, because no
    // holder is kept on the reused row.
    TextView trainNumber = (TextView)vi.findViewById( R.id.runningTrain_trainNumber );
    TextView trainName = (TextView)vi.findViewById( R.id.runningTrain_trainName );
    TextView departureStation = (TextView)vi.findViewById( R.id.runningTrain_departureStation );
    TextView depTime = (TextView)vi.findViewById( R.id.runningTrain_depTime );
    TextView arrStation = (TextView)vi.findViewById( R.id.runningTrain_arrivalStn );
    TextView arrTime = (TextView)vi.findViewById( R.id.runningTrain_arrivTime );

    TextView sunday = (TextView)vi.findViewById( R.id.sunday );
    TextView monday = (TextView)vi.findViewById( R.id.monday );
    TextView tuesday = (TextView)vi.findViewById( R.id.tuesday );
    TextView wednesday = (TextView)vi.findViewById( R.id.wednesday );
    TextView thursday = (TextView)vi.findViewById( R.id.thursday );
    TextView friday = (TextView)vi.findViewById( R.id.friday );
    TextView saturday = (TextView)vi.findViewById( R.id.saturday );

    TextView firstAC = (TextView)vi.findViewById( R.id.firstAC );
    TextView secondAC = (TextView)vi.findViewById( R.id.secondAC );
    TextView firstClass = (TextView)vi.findViewById( R.id.firstClass );
    TextView thirdAC = (TextView)vi.findViewById( R.id.thirdAC );
    TextView chairCar = (TextView)vi.findViewById( R.id.chairCar );
    TextView sleeper = (TextView)vi.findViewById( R.id.sleeper );
    TextView secondSeater = (TextView)vi.findViewById( R.id.secondSeater );
    TextView thirdE = (TextView)vi.findViewById( R.id.thirdE );

    // Fetched only after the lookups; a position outside the list makes List.get throw
    // IndexOutOfBoundsException.
    train = data.get( position );

    trainNumber.setText( train.getTrainNo() );
    trainName.setText( train.getTrainName() );

    departureStation.setText( train.getStartPoint() );
    depTime.setText( train.getDepartureTime() );

    arrStation.setText( train.getDestination() );
    arrTime.setText( train.getArrivalTime() );

    // A reused row still has the last train's colors, so every day and class first takes the row's
    // plain text color again.
    for ( TextView flag : new TextView[] { sunday, monday, tuesday, wednesday, thursday, friday, saturday,
        firstAC, secondAC, firstClass, thirdAC, chairCar, sleeper, secondSeater, thirdE } )
    {
      // trainNumber is never recolored in this method, so its color list supplies the base color
      // for every flag.
      flag.setTextColor( trainNumber.getTextColors() );
    }

    // A day turns green only when its flag equals "Y" in either case; null or any other value
    // leaves the plain text color.
    if ( ( null != train.getSunday() ) && ( "Y".equalsIgnoreCase( train.getSunday() ) ) )
    {
      // Each flag that matches looks up R.color.green again. For example, Sunday "y" turns green,
      // while "N" or "" stays plain.
      sunday.setTextColor( activity.getResources().getColor( R.color.green ) );
    }
    if ( ( null != train.getMonday() ) && ( "Y".equalsIgnoreCase( train.getMonday() ) ) )
    {
      monday.setTextColor( activity.getResources().getColor( R.color.green ) );
    }
    if ( ( null != train.getTuesday() ) && ( "Y".equalsIgnoreCase( train.getTuesday() ) ) )
    {
      tuesday.setTextColor( activity.getResources().getColor( R.color.green ) );
    }
    if ( ( null != train.getWednesday() ) && ( "Y".equalsIgnoreCase( train.getWednesday() ) ) )
    {
      wednesday.setTextColor( activity.getResources().getColor( R.color.green ) );
    }
    if ( ( null != train.getThursday() ) && ( "Y".equalsIgnoreCase( train.getThursday() ) ) )
    {
      thursday.setTextColor( activity.getResources().getColor( R.color.green ) );
    }
    if ( ( null != train.getFriday() ) && ( "Y".equalsIgnoreCase( train.getFriday() ) ) )
    {
      friday.setTextColor( activity.getResources().getColor( R.color.green ) );
    }
    if ( ( null != train.getSaturday() ) && ( "Y".equalsIgnoreCase( train.getSaturday() ) ) )
    {
      saturday.setTextColor( activity.getResources().getColor( R.color.green ) );
    }

    // Class flags follow the same rule. These checks run in a different order from the lookups,
    // but each flag colors only its own view.
    if ( ( null != train.getFirstAC() ) && ( "Y".equalsIgnoreCase( train.getFirstAC() ) ) )
    {
      firstAC.setTextColor( activity.getResources().getColor( R.color.green ) );
    }
    if ( ( null != train.getSecondAC() ) && ( "Y".equalsIgnoreCase( train.getSecondAC() ) ) )
    {
      secondAC.setTextColor( activity.getResources().getColor( R.color.green ) );
    }
    if ( ( null != train.getChairCar() ) && ( "Y".equalsIgnoreCase( train.getChairCar() ) ) )
    {
      chairCar.setTextColor( activity.getResources().getColor( R.color.green ) );
    }
    if ( ( null != train.getThirdAC() ) && ( "Y".equalsIgnoreCase( train.getThirdAC() ) ) )
    {
      thirdAC.setTextColor( activity.getResources().getColor( R.color.green ) );
    }
    if ( ( null != train.getFirstClass() ) && ( "Y".equalsIgnoreCase( train.getFirstClass() ) ) )
    {
      firstClass.setTextColor( activity.getResources().getColor( R.color.green ) );
    }
    if ( ( null != train.getSleeper() ) && ( "Y".equalsIgnoreCase( train.getSleeper() ) ) )
    {
      sleeper.setTextColor( activity.getResources().getColor( R.color.green ) );
    }
    if ( ( null != train.getSecondSeater() ) && ( "Y".equalsIgnoreCase( train.getSecondSeater() ) ) )
    {
      secondSeater.setTextColor( activity.getResources().getColor( R.color.green ) );
    }
    if ( ( null != train.getThirdE() ) && ( "Y".equalsIgnoreCase( train.getThirdE() ) ) )
    {
      thirdE.setTextColor( activity.getResources().getColor( R.color.green ) );
    }
    return vi;
  }
}
