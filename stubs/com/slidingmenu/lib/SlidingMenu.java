/*
 * Stand-in for the SlidingMenu library's SlidingMenu, which no package registry serves. It lies
 * over the content, hidden until toggle() shows it: the menu, then its shadow strip, then the
 * behind offset, a strip of the content left in view, dimmed by the fade degree, that closes the
 * menu when tapped. Drag gestures are not emulated: only toggle() opens and closes it.
 */
package com.slidingmenu.lib;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A LinearLayout here, whereas the library's SlidingMenu is a RelativeLayout.
 */
public class SlidingMenu extends LinearLayout {

	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	private final View shadow;
	private final View offset;
	private boolean slidingEnabled = true;

	public SlidingMenu(Context context) {
		super(context);
		setVisibility(GONE);
		shadow = new View(context);
		offset = new View(context);
		offset.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toggle();
			}
		});
		addView(shadow, new LayoutParams(0, LayoutParams.MATCH_PARENT));
		addView(offset, new LayoutParams(0, LayoutParams.MATCH_PARENT));
	}

	/** Puts the menu view first, in the room the shadow and the offset leave. */
	public void setMenu(View menu) {
		if (getChildCount() > 2) {
			removeViewAt(0);
		}
		addView(menu, 0, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
	}

	public void setShadowWidthRes(int resId) {
		shadow.getLayoutParams().width = getResources().getDimensionPixelSize(resId);
		shadow.requestLayout();
	}

	public void setShadowDrawable(int resId) {
		shadow.setBackgroundResource(resId);
	}

	public void setBehindOffsetRes(int resId) {
		offset.getLayoutParams().width = getResources().getDimensionPixelSize(resId);
		offset.requestLayout();
	}

	public void setFadeDegree(float degree) {
		// No range check here; the library throws IllegalStateException for a degree outside 0 to
		// 1.
		offset.setBackgroundColor(Color.argb(Math.round(degree * 255), 0, 0, 0));
	}

	/** Only toggle() moves the menu here, so the touch mode changes nothing. */
	public void setTouchModeAbove(int mode) {
	}

	public void setSlidingEnabled(boolean enabled) {
		slidingEnabled = enabled;
	}

	public boolean isMenuShowing() {
		return getVisibility() == VISIBLE;
	}

	public void toggle() {
		if (slidingEnabled) {
			setVisibility(isMenuShowing() ? GONE : VISIBLE);
		}
	}
}
