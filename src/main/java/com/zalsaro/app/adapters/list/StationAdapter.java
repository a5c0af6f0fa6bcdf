/*
 * Each cursor row becomes a one-line dropdown item, and the same column supplies both the shown
 * text and the completed text, so the two never differ.
 */
package com.zalsaro.app.adapters.list;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.cydetia.irctc.db.helpers.DBHelper;

/**
 * Suggests stations from DBHelper's station cursor. A row shows the station line ("NAME-CODE"),
 * which is also the text put into the field; typing filters through getStationMatches.
 */
public class StationAdapter extends CursorAdapter
{
  private DBHelper dbHelper;

  public StationAdapter( Context context, Cursor c )
  {
    // autoRequery is false: the cursor is not re-queried on content changes, and new cursors come
    // only from filtering.
    super( context, c, false );
    // Each adapter makes its own DBHelper to serve the filter queries.
    dbHelper = new DBHelper( context );
  }

  @Override
  public View newView( Context context, Cursor cursor, ViewGroup parent )
  {
    return LayoutInflater.from( context ).inflate( android.R.layout.simple_dropdown_item_1line, parent, false );
  }

  @Override
  public void bindView( View view, Context context, Cursor cursor )
  {
    ( (TextView)view ).setText( convertToString( cursor ) );
  }

  @Override
  public CharSequence convertToString( Cursor cursor )
  {
    return cursor.getString( cursor.getColumnIndex( DBHelper.KEY_STATION_NAME ) );
  }

  @Override
  public Cursor runQueryOnBackgroundThread( CharSequence constraint )
  {
    // A null constraint is passed on as the empty string, so getStationMatches always gets a
    // string.
    return dbHelper.getStationMatches( constraint == null ? "" : constraint.toString() );
  }
}
