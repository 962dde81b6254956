/*
 * Displays the synchronization history as HTML text and lets the user clear it. The text is
 * rebuilt from AppSyncLog each time the activity resumes and right after Clear, and Back or Up
 * finishes the activity.
 */
package com.belsaro.mdc.android.gui;

import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.text.Html;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.belsaro.mdc.android.app.AppGuiCustomization;
import com.belsaro.mdc.android.app.AppSyncLog;
import com.belsaro.mdc.android.gui.model.FrmModel;

import java.util.Vector;

public class FrmLogSync extends FrmModel {
	
	private TextView txtLog = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.frm_logsync);
		
		// Set Title
		setTitle(R.string.barSyncHistoryMenuLabel);
		
		// Add Back Button
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		txtLog = (TextView) findViewById(R.id.txtLog);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshing on every resume rather than once in onCreate shows entries added while the
		// screen was in the background.
		refreshData();
	}
	
	@Override
	protected boolean isAutoSyncForm() {
		return false;
	}

	//------------------------------------------------------------------------------------------------------
	// MENU MANAGEMENT
	//------------------------------------------------------------------------------------------------------
	private MenuItem mnuClear = null;

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		AppGuiCustomization vc = AppGuiCustomization.getInstance();
		
		// Id 1 is matched through the stored mnuClear reference in onOptionsItemSelected.
		mnuClear = menu.add(Menu.NONE, 1, 1, R.string.clearLogSyncMenu);
		mnuClear.setIcon( vc.getMenuIconDelete());
		MenuItemCompat.setShowAsAction(mnuClear, MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (item.getItemId() == mnuClear.getItemId()) {
			// -- Clear
			// Clear Log File
			AppSyncLog lsu = AppSyncLog.getInstance();
			// The stored log is cleared first, then refreshData redraws it so the no-history
			// message appears.
			lsu.clear();
			refreshData();
		} else if (item.getItemId() ==  android.R.id.home) {
			// -- Back
			backActionPerformed();
		}

		return true;
	}
	
	private void refreshData() {

		txtLog.setText("");
		
		AppSyncLog lsu = AppSyncLog.getInstance();
		Vector<String> vHtmlLines = lsu.getHtmlLogLines();
		
		StringBuffer sb = new StringBuffer();
		// lineAdded ends true exactly when the vector has at least one line; with zero lines the
		// text is the no-history message instead.
		boolean lineAdded = false;
		int s = vHtmlLines.size();
		for (int i=0; i<s; i++) {
			sb.append(vHtmlLines.get(i) + "\n");
			lineAdded = true;
		}

		if (!lineAdded)
			sb.append(getString(R.string.msgNoSyncHistory));
			
		// The lines are joined with "\n" and the whole string is parsed as HTML, so markup inside
		// each line is rendered.
		txtLog.setText(Html.fromHtml(sb.toString()));
	}
	
	private void backActionPerformed() {
		FrmLogSync.this.finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean retValue = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) { 
			backActionPerformed();
			retValue = true;
		} else     
			retValue = super.onKeyDown(keyCode, event);
		return retValue;
	}
}
