/*
 * Extends the support library drawer toggle so callers can observe drawer open, close and slide
 * events through one optional listener. The toggle keeps updating its own indicator as before.
 * Each override first lets the superclass handle the event, then forwards the same arguments to
 * the listener if one is set.
 */
package com.belsaro.android.lib.gui.toolbar;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;

public class ActionBarDrawerToggleExt extends ActionBarDrawerToggle {
	
	public interface OnActionBarDrawerToggleListener {
		public void onDrawerOpened(View drawerView);
		public void onDrawerClosed(View drawerView);
		public void onDrawerSlide(View drawerView, float slideOffset);
	}

	/**
	 * Null until set. Every forward checks for null, so leaving it unset keeps the plain toggle
	 * behaviour.
	 */
	private OnActionBarDrawerToggleListener mOnActionBarDrawerToggleListener = null;
	
	public ActionBarDrawerToggleExt(Activity activity,
			DrawerLayout drawerLayout, int openDrawerContentDescRes,
			int closeDrawerContentDescRes) {
		super(activity, drawerLayout, openDrawerContentDescRes,
				closeDrawerContentDescRes);
	}

	public ActionBarDrawerToggleExt(Activity activity,
			DrawerLayout drawerLayout, Toolbar toolbar,
			int openDrawerContentDescRes, int closeDrawerContentDescRes) {
		super(activity, drawerLayout, toolbar, openDrawerContentDescRes,
				closeDrawerContentDescRes);
	}

	public void setOnActionBarDrawerToggleListener(OnActionBarDrawerToggleListener onActionBarDrawerToggleListener) {
		this.mOnActionBarDrawerToggleListener = onActionBarDrawerToggleListener;
	}

	@Override
	public void onDrawerSlide(View drawerView, float slideOffset) {
		// The superclass runs first, so the toggle's own state is already updated when the
		// listener sees the offset, which runs from 0 (closed) to 1 (open).
		super.onDrawerSlide(drawerView, slideOffset);
		if (mOnActionBarDrawerToggleListener != null)
			mOnActionBarDrawerToggleListener.onDrawerSlide(drawerView, slideOffset);
	}

	@Override
	public void onDrawerOpened(View drawerView) {
		super.onDrawerOpened(drawerView);
		if (mOnActionBarDrawerToggleListener != null) 
			mOnActionBarDrawerToggleListener.onDrawerOpened(drawerView);
	}

	@Override
	public void onDrawerClosed(View drawerView) {
		super.onDrawerClosed(drawerView);
		if (mOnActionBarDrawerToggleListener != null) 
			mOnActionBarDrawerToggleListener.onDrawerClosed(drawerView);
	}
	
	
	
	
}
