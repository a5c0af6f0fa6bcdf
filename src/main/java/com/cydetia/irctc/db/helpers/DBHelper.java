/*
 * Manages a local SQLite database with two tables: one holding each train's schedule JSON keyed by
 * train number, and a full-text table of station names filled from a raw resource when the
 * database is first created. SQLiteOpenHelper calls onCreate once, and onUpgrade when
 * DATABASE_VERSION rises, which drops both tables and rebuilds them, discarding saved schedules.
 * Schedule writes go through createTrainSchedule, which looks up an existing row before choosing
 * insert or update. Station lookups go through getStationMatches, which returns a cursor already
 * on its first row or an empty cursor.
 */
package com.cydetia.irctc.db.helpers;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Log;

import com.cydetia.irctc.db.pojo.trainschedule.TrainScheduleDBPojo;
import com.brarivo.irctc.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class DBHelper extends SQLiteOpenHelper
{

	// Logcat tag
	private static final String LOG = "DatabaseHelper";

	// Database Version
	private static final int DATABASE_VERSION = 2;

	// Database Name
	private static final String DATABASE_NAME = "IRCTC";

	// Table Name
	private static final String TABLE_TRAINSCHEDULE = "trainschedule";

	// Table column names
	private static final String TABLE_ROW_ID = "_id";
	private static final String KEY_SCHEDULE = "schedule";
	/**
	 * Train number is the INTEGER PRIMARY KEY, so the table holds at most one row per train.
	 */
	public static final String KEY_TRAIN_NUMBER = "train_number";
	public static final String KEY_TRAIN_NAME = "train_name";
	public static final String KEY_FROM = "source";
	public static final String KEY_TO = "destination";

	// Create Table statements
	private static final String CREATE_TABLE_TRAINSCHEDULE = "CREATE TABLE " + TABLE_TRAINSCHEDULE + "(" + KEY_TRAIN_NUMBER + " INTEGER PRIMARY KEY," + KEY_TRAIN_NAME + " TEXT," + KEY_FROM + " TEXT," + KEY_TO + " TEXT," + KEY_SCHEDULE + " TEXT" + ")";

	private static final String TAG = "DatabaseHelper";
	private static final String FTS_VIRTUAL_TABLE = "FTSstations";
	public static final String KEY_STATION_NAME = "Station_Name";
	/**
	 * Each row holds one line of the stations resource; fts3 gives every row an implicit docid,
	 * exposed as _id by getStationMatches.
	 */
	private static final String FTS_TABLE_CREATE = "CREATE VIRTUAL TABLE " + FTS_VIRTUAL_TABLE + " USING fts3 (" + KEY_STATION_NAME + ");";
	/**
	 * Kept so onCreate can open the raw stations resource.
	 */
	private final Context mHelperContext;

	public DBHelper(Context context)
	{
		// Raising DATABASE_VERSION makes existing installs run onUpgrade on next open.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		mHelperContext = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// Tables must exist before loadStationsDB inserts into the virtual one.
		db.execSQL(CREATE_TABLE_TRAINSCHEDULE);
		db.execSQL(FTS_TABLE_CREATE);
		// Runs inside the helper's creation transaction, so a RuntimeException from loading aborts
		// creation.
		loadStationsDB(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// on upgrade drop older tables
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_TRAINSCHEDULE);
		// The virtual table is dropped too, otherwise onCreate's CREATE VIRTUAL TABLE would fail
		// on the existing one.
		db.execSQL("DROP TABLE IF EXISTS " + FTS_VIRTUAL_TABLE);

		// create new tables
		onCreate(db);
	}

	/*
	 * Creating a train schedule, or updating it if one is already saved
	 */
	public void createTrainSchedule(TrainScheduleDBPojo trainSchedule)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		// A row counts as existing only when its schedule text is non-null and non-empty;
		// otherwise the insert branch runs.
		String td = getSchedule(trainSchedule.getTrainNumber());
		if (td != null && td.length() > 0)
		{
			updateTrainSchedule(trainSchedule);
		} else
		{
			ContentValues values = new ContentValues();
			values.put(KEY_TRAIN_NUMBER, trainSchedule.getTrainNumber());
			values.put(KEY_TRAIN_NAME, trainSchedule.getTrainName());
			values.put(KEY_FROM, trainSchedule.getFrom());
			values.put(KEY_TO, trainSchedule.getTo());
			values.put(KEY_SCHEDULE, trainSchedule.getJsonSchedule());
			// insert row
			db.insert(TABLE_TRAINSCHEDULE, null, values);
		}
	}

	/*
	 * get single train schedule
	 */
	public String getSchedule(int trainNumber)
	{
		SQLiteDatabase db = this.getReadableDatabase();
		// The int train number is concatenated straight into the SQL; as primary key it matches at
		// most one row.
		String selectQuery = "SELECT  * FROM " + TABLE_TRAINSCHEDULE + " WHERE " + KEY_TRAIN_NUMBER + " = " + trainNumber;
		Log.e(LOG, selectQuery);

		Cursor c = db.rawQuery(selectQuery, null);
		String td = null;
		// Leaves td null when nothing matches, e.g. any train number on an empty table.
		if (c != null && c.getCount() > 0)
		{
			c.moveToFirst();
			td = c.getString(c.getColumnIndex(KEY_SCHEDULE));
		}
		if (c != null)
			c.close();
		return td;
	}

	/*
	 * getting all trainschedules
	 */
	public Cursor getAllSchedules()
	{
		String selectQuery = "SELECT  * FROM " + TABLE_TRAINSCHEDULE;

		Log.e(LOG, selectQuery);

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.rawQuery(selectQuery, null);

		// The caller owns this cursor and must close it; getAllSchedulesList does so.
		return c;
	}

	public List<TrainScheduleDBPojo> getAllSchedulesList()
	{
		List<TrainScheduleDBPojo> trainSchedules = new ArrayList<TrainScheduleDBPojo>();
		Cursor c = getAllSchedules();

		// looping through all rows and adding to list
		if (c.moveToFirst())
		{
			do
			{
				TrainScheduleDBPojo td = new TrainScheduleDBPojo();
				// Columns are found by name, so the order produced by SELECT * does not matter.
				td.setTrainNumber(c.getInt(c.getColumnIndex(KEY_TRAIN_NUMBER)));
				td.setTrainName(c.getString(c.getColumnIndex(KEY_TRAIN_NAME)));
				td.setFrom(c.getString(c.getColumnIndex(KEY_FROM)));
				td.setJsonSchedule(c.getString(c.getColumnIndex(KEY_SCHEDULE)));
				td.setTo(c.getString(c.getColumnIndex(KEY_TO)));

				// adding to schedule list
				trainSchedules.add(td);
			} while (c.moveToNext());
		}
		c.close();

		return trainSchedules;
	}

	/*
	 * Updating a train schedule
	 */
	public int updateTrainSchedule(TrainScheduleDBPojo trainSchedule)
	{
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_TRAIN_NAME, trainSchedule.getTrainName());
		values.put(KEY_FROM, trainSchedule.getFrom());
		values.put(KEY_TO, trainSchedule.getTo());
		values.put(KEY_SCHEDULE, trainSchedule.getJsonSchedule());

		// updating row
		return db.update(TABLE_TRAINSCHEDULE, values, KEY_TRAIN_NUMBER + " = ?", new String[] { String.valueOf(trainSchedule.getTrainNumber()) });
	}

	/*
	 * Deleting a trainSchedule
	 */
	public void deleteTrainSchedule(int trainNumber)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		// Removes at most one row; an unknown train number changes nothing.
		db.delete(TABLE_TRAINSCHEDULE, KEY_TRAIN_NUMBER + " = ?", new String[] { String.valueOf(trainNumber) });
	}

	// closing database
	public void closeDB()
	{
		// Closing the readable handle, then reopening and closing the writable one, leaves the
		// helper's database closed either way.
		SQLiteDatabase db = this.getReadableDatabase();
		if (db != null && db.isOpen())
			db.close();

		db = this.getWritableDatabase();
		if (db != null && db.isOpen())
			db.close();
	}

	// ------------------------ AutoSearch Support Functions -----------------------//

	private void loadStationsDB(SQLiteDatabase db)
	{
		try
		{
			loadStations(db);
		} catch (IOException e)
		{
			// onCreate cannot declare the checked IOException, so it is wrapped.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Loads the stations table with the lines of the raw stations resource
	 */
	private void loadStations(SQLiteDatabase db) throws IOException
	{
		Log.d(TAG, "Loading stations...");

		final Resources resources = mHelperContext.getResources();
		InputStream inputStream = resources.openRawResource(R.raw.stations);
		// Decodes with the platform default charset, one station per line.
		BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

		try
		{
			String line;

			while ((line = reader.readLine()) != null)
			{
				// insert returns -1 on failure; that line is logged and loading continues.
				if (addStation(line, db) < 0)
				{
					Log.e(TAG, "unable to add station: " + line);
				}
			}
		} catch (Exception e)
		{
			// Read errors end the loop but are only printed, so creation completes with the
			// stations read so far.
			e.printStackTrace();
		} finally
		{
			// Closing may still throw IOException, the only one that leaves this method.
			reader.close();

		}
		Log.d(TAG, "DONE loading stations.");
	}

	public long addStation(String station, SQLiteDatabase db)
	{
		/* Add a new station record */
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_STATION_NAME, station);

		return db.insert(FTS_VIRTUAL_TABLE, null, initialValues);
	}

	public Cursor getStationMatches(String query)
	{
		String selection = KEY_STATION_NAME + " LIKE ? OR " + KEY_STATION_NAME + " LIKE ?";
		// Matches names starting with the query or containing a hyphen followed by it, e.g. "DEL"
		// matches "DELHI-X" and "X-DELHI"; % or _ in the query act as wildcards.
		String[] selectionArgs = new String[] { query + "%", "%-" + query + "%" };

		// docid is aliased to _id because cursor adapters require a column of that name.
		return query(selection, selectionArgs, new String[] { "docid as _id", KEY_STATION_NAME });
	}

	private Cursor query(String selection, String[] selectionArgs, String[] columns)
	{
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		builder.setTables(FTS_VIRTUAL_TABLE);

		Cursor cursor = builder.query(this.getReadableDatabase(), columns, selection, selectionArgs, null, null, null);

		// An empty or missing result becomes a MatrixCursor with only _id, so Station_Name is
		// absent then; a non-empty cursor is returned already moved to its first row.
		if (cursor == null)
		{
			cursor = new MatrixCursor(new String[] { "_id" });
		} else if (!cursor.moveToFirst())
		{
			cursor.close();
			cursor = new MatrixCursor(new String[] { "_id" });
		}

		return cursor;
	}

}
