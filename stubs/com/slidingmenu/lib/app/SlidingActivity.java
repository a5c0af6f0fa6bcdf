/*
 * Stand-in for the SlidingMenu library's SlidingActivity, which no package registry serves: an
 * ActionBarSherlock activity that holds a SlidingMenu and lays it over its content once created.
 */
package com.slidingmenu.lib.app;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;

import com.actionbarsherlock.app.SherlockActivity;
import com.slidingmenu.lib.SlidingMenu;

public class SlidingActivity extends SherlockActivity {

	private SlidingMenu slidingMenu;
	private boolean slidingActionBarEnabled = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		slidingMenu = new SlidingMenu(this);
	}

	/** The menu covers the action bar too, unless setSlidingActionBarEnabled(false) was called. */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		ViewGroup parent = slidingActionBarEnabled ? (ViewGroup) getWindow().getDecorView()
				: (ViewGroup) findViewById(android.R.id.content);
		parent.addView(slidingMenu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setBehindContentView(int layoutResId) {
		setBehindContentView(getLayoutInflater().inflate(layoutResId, null));
	}

	public void setBehindContentView(View view) {
		slidingMenu.setMenu(view);
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	/**
	 * Takes effect only before onPostCreate and is silently ignored after it here, whereas the
	 * library throws IllegalStateException for a later call.
	 */
	public void setSlidingActionBarEnabled(boolean enabled) {
		slidingActionBarEnabled = enabled;
	}

	public void toggle() {
		slidingMenu.toggle();
	}

	/** Views of the menu are found too, before it is laid over the content. */
	@Override
	public View findViewById(int id) {
		View view = super.findViewById(id);
		return view != null || slidingMenu == null ? view : slidingMenu.findViewById(id);
	}
}
