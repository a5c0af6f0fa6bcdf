/*
 * Binds a caller's list of saved schedules to a ListView; count, items and rows all read the list
 * live, so changes to it show once the list is redrawn.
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
import com.cydetia.irctc.db.pojo.trainschedule.TrainScheduleDBPojo;

import java.util.List;

/**
 * Shows saved schedules, one TrainScheduleDBPojo per row with number, name, from and to.
 */
public class SavedSchedulesAdapter extends BaseAdapter
{
  private List<TrainScheduleDBPojo> data;

  private LayoutInflater inflater;

  public SavedSchedulesAdapter( Activity a, List<TrainScheduleDBPojo> d )
  {
    // The list is kept, not copied, and the adapter never changes it.
    data = d;
    inflater = (LayoutInflater)a.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
  }

  @Override
  public int getCount()
  {
    return data.size();
  }

  @Override
  public TrainScheduleDBPojo getItem( int position )
  {
    return data.get( position );
  }

  @Override
  public long getItemId( int position )
  {
    // The train number is the id, so two saved schedules for the same train share an id.
    return data.get( position ).getTrainNumber();
  }

  @Override
  public View getView( int position, View convertView, ViewGroup parent )
  {
    View vi = convertView;
    // A recycled row is reused as it is; all four text views are rewritten below, so nothing from
    // its last position remains.
    if ( convertView == null )
    {
      // Inflated with no parent, so the layout parameters of the row's root element are not
      // applied from the XML.
      vi = inflater.inflate( R.layout.saved_schedule_row, null );
    }
    TrainScheduleDBPojo schedule = data.get( position );
    ( (TextView)vi.findViewById( R.id.savedTrainNumber ) ).setText( String.valueOf( schedule.getTrainNumber() ) );
    ( (TextView)vi.findViewById( R.id.savedTrainName ) ).setText( schedule.getTrainName() );
    ( (TextView)vi.findViewById( R.id.savedFrom ) ).setText( schedule.getFrom() );
    ( (TextView)vi.findViewById( R.id.savedTo ) ).setText( schedule.getTo() );
    return vi;
  }
}
