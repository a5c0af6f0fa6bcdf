/*
 * Static helpers that split a colon-separated string into a list and read or write single string
 * values in a private SharedPreferences file chosen by the caller.
 */
package com.cydetia.irctc.app.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class DataUtil
{
	public static List<String> getPNRListFromText(String data)
	{
		List<String> pnrList = new ArrayList<String>();
		// String.split drops trailing empties, so "a:b:" gives [a, b]; an empty input gives one
		// empty entry, and null throws.
		String[] pnrs = data.split(":");
		for (int i = 0; i < pnrs.length; i++)
		{
			pnrList.add(pnrs[i]);
		}
		return pnrList;
	}

	public static String getValueFromSharedpreference(Application app, String bundle, String key)
	{
		SharedPreferences prefs = app.getSharedPreferences(bundle, Context.MODE_PRIVATE);
		// Returns an empty string when the key is absent.
		return prefs.getString(key, "");
	}

	public static String saveValueToSharedpreference(Application app, String bundle, String key, String data)
	{
		SharedPreferences prefs = app.getSharedPreferences(bundle, Context.MODE_PRIVATE);

		// Appending "" stores a null data as the text "null"; commit writes synchronously.
		prefs.edit().putString(key, data + "").commit();
		return data;
	}
}
