/*
 * Shows parsed PNR SMS entries as smspnr_row rows holding PNR, train, date of journey, time and
 * journey text. The ListView gets the size of the list, and getView fills a reused or new row from
 * the PnrSms at that position. Items and ids are just positions, and the inflater is a static
 * field that each constructor replaces.
 */
package com.zalsaro.app.adapters.list;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarivo.irctc.PnrSms;
import com.brarivo.irctc.R;

import java.util.List;

public class SmsPnrAdapter extends BaseAdapter
{
  private Activity activity;

  private List<PnrSms> data;

  private static LayoutInflater inflater = null;

  public SmsPnrAdapter( Activity a, List<PnrSms> d )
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
    // Returns the position boxed as an Integer, not the PnrSms, so a caller of getItem gets only
    // an index into the list.
    return position;
  }

  @Override
  public long getItemId( int position )
  {
    // Ids equal positions, so an entry keeps its id only while no earlier entry is removed or
    // inserted.
    return position;
  }

  @Override
  public View getView( int position, View convertView, ViewGroup parent )
  {
    View vi = convertView;
    if ( convertView == null )
    {
      vi = inflater.inflate( R.layout.smspnr_row, null );
    }

    TextView pnrValue = (TextView)vi.findViewById( R.id.pnrNum_value );
    TextView trainNumVal = (TextView)vi.findViewById( R.id.trainNum_value );
    TextView dojValue = (TextView)vi.findViewById( R.id.doj_value );
    TextView timeValue = (TextView)vi.findViewById( R.id.time_value );
    TextView journeyValue = (TextView)vi.findViewById( R.id.journey_value );

    // Read after the view lookups; each getter's string is set as it is, with no formatting.
    PnrSms pnrSms = data.get( position );

    pnrValue.setText( pnrSms.getPnr() );
    trainNumVal.setText( pnrSms.getTrain() );
    dojValue.setText( pnrSms.getDoj() );
    timeValue.setText( pnrSms.getTime() );
    journeyValue.setText( pnrSms.getJourney() );

    return vi;
  }
}
