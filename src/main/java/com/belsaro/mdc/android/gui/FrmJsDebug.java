/*
 * Shows a debugging screen for the data-collection script with two swipeable tabs: a Log tab with
 * the script's log text and a Script tab that renders the script source in a WebView. onCreate
 * builds both fragments once, adds the tabs and links the ViewPager and TabLayout so each follows
 * the other, and the adapter hands out those same fragment instances by position. Selecting a tab
 * moves the pager, shows the Clear menu item only on the Log tab and refreshes the log. The menu
 * clears the script log or shares the log and script files, and Back or Up finishes the activity.
 */
package com.belsaro.mdc.android.gui;

import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.belsaro.android.lib.log.Log;
import com.belsaro.mdc.android.app.AppDataCollection;
import com.belsaro.mdc.android.app.AppDataCollectionScript;
import com.belsaro.mdc.android.app.AppGuiCustomization;
import com.belsaro.mdc.android.gui.helper.GuiUtils;
import com.belsaro.mdc.android.gui.model.FrmModel;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class FrmJsDebug extends FrmModel {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.frm_jsdebug);
		
		setTitle("Debug");
		
		// Fragment
		scriptFragment = new ScriptFragment();
		// Both fragments are created once and kept in fields, so the adapter, the tab listener and
		// the Clear action all work on the same LogFragment instance.
		logFragment = new LogFragment();

		// TAB
		tabLayout = (TabLayout) findViewById(R.id.tabBar);
		// Tabs must be added in the order of TAB_LOG_IDX (0) and TAB_SCRIPT_IDX (1), because tab
		// positions are matched against those constants in the listener and in the adapter.
		tabLayout.addTab(tabLayout.newTab().setText("Log"));
		tabLayout.addTab(tabLayout.newTab().setText("Script"));
		tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

		// PAGER
		// Creating TabPagerAdapter adapter
		viewPager = (ViewPager) findViewById(R.id.pager);
		// The page count comes from the tab count, so a new tab also needs a matching case in
		// PagerAdapter.getItem, which otherwise returns null for that position.
		mAdapter = new PagerAdapter(this.getSupportFragmentManager(), tabLayout.getTabCount());
		viewPager.setAdapter(mAdapter);
		
		// Set TabSelectedListener
		viewPager.addOnPageChangeListener( new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
		
		
		tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				int position = tab.getPosition();
				viewPager.setCurrentItem(position);
				// Clear Button Visible only for Log Tab
				try {
					// mnuClear is null until the options menu has been created, and the exception
					// this causes is swallowed by the empty catch, leaving the menu unchanged.
					if (position == TAB_LOG_IDX) {
						mnuClear.setVisible(true);
						// Reading the log again on each switch to this tab picks up messages added
						// while the Script tab was showing.
						logFragment.refreshLog();
					} else 
						mnuClear.setVisible(false);
				} catch (Exception E) { }
			}
			
			@Override
			public void onTabUnselected(TabLayout.Tab tab) {	}
			
			@Override
			public void onTabReselected(TabLayout.Tab tab) {	}
		});		
	}
	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	};
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	protected boolean isAutoSyncForm() {
		return false;
	}

	//------------------------------------------------------------------------------------------------------
	// MENU MANAGEMENT
	//------------------------------------------------------------------------------------------------------
	private MenuItem mnuClear = null;
	private MenuItem	mnuShare = null;
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		AppGuiCustomization.getInstance();

		// Ids 1 and 2 are what onOptionsItemSelected compares against, through the stored MenuItem
		// references.
		mnuClear = menu.add(Menu.NONE, 1, 1, "Clear");
		mnuClear.setIcon(R.drawable.ab_clear_log);
		MenuItemCompat.setShowAsAction(mnuClear, MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		
		mnuShare = menu.add(Menu.NONE, 2, 2, R.string.shareMenu);
		mnuShare.setIcon(R.drawable.ab_share);
		MenuItemCompat.setShowAsAction(mnuShare, MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		
		// Add menu from super class
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Every selection returns true, so unknown items are reported as handled and never reach
		// the superclass.
		if (item.getItemId() == mnuClear.getItemId()) {
			// -- Clear
			AppDataCollectionScript dcs = AppDataCollectionScript.getInstance();
			// The stored log is cleared first, then the fragment is refreshed so its EditText
			// shows the now-empty text.
			dcs.clearJsLogMessage();
			logFragment.refreshLog();
			
		} else if (item.getItemId() == mnuShare.getItemId()) {
			// -- Share
			shareLogAndScript();
			
		} else if (item.getItemId() ==  android.R.id.home) {
			// -- Back
			backActionPerformed();
		}

		return true;
	}
	
	private void backActionPerformed() {
		FrmJsDebug.this.finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean retValue = false;
		// Back is consumed here and only finishes the activity; other keys go to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) { 
			backActionPerformed();
			retValue = true;
		} else     
			retValue = super.onKeyDown(keyCode, event);
		return retValue;
	}

	private static final int TAB_LOG_IDX	= 0;
	private static final int TAB_SCRIPT_IDX	= 1;
	
	private TabLayout tabLayout = null;
	private ViewPager viewPager = null;
	
	/**
	 * Adapter di Tab per effettuare lo swipe
	 */
	private PagerAdapter mAdapter = null;
	private LogFragment logFragment = null;
	private ScriptFragment scriptFragment = null;
	
	private class PagerAdapter extends FragmentStatePagerAdapter {

		/**
		 * Fixed at construction; with the two tabs added in onCreate it is 2.
		 */
		int mNumOfTabs;

		public PagerAdapter(FragmentManager fm, int NumOfTabs) {
			super(fm);
			this.mNumOfTabs = NumOfTabs;
		}

		@Override
		public Fragment getItem(int position) {

			// Any position other than 0 or 1 leaves fragment null.
			Fragment fragment = null;
			switch (position) {
			case TAB_LOG_IDX: fragment = logFragment; break;
			case TAB_SCRIPT_IDX: fragment = scriptFragment; break;
			}
			
			return fragment;
		}

		@Override
		public int getCount() {
			return mNumOfTabs;
		}
	}
	
	
	public static class LogFragment extends Fragment {
		
		private EditText txtLog = null;
        
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.frm_jsdebug_log_fragment, null);
			// txtLog exists only from here on; a refreshLog call before this fails on it, and its
			// own catch logs the failure.
			txtLog = (EditText) ll.findViewById(R.id.txtLog);
			
			refreshLog();
			
			return ll;
		}

		/**
		 * Replaces the whole EditText content with the current log text from the script singleton;
		 * called when the view is created, when the Log tab is selected and after Clear.
		 */
		public void refreshLog() {
			try {
				AppDataCollectionScript dcs = AppDataCollectionScript.getInstance();
				txtLog.setText(dcs.getJslLogMessage());
				
			} catch (Exception E) {
				Log.printException(this, E);
			}

			
		}



	}
	public static class ScriptFragment extends Fragment {
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			
			AppDataCollectionScript appScript = AppDataCollectionScript.getInstance();
			
			// The WebView is built in code and returned as the fragment's view, with JavaScript
			// enabled so scripts in the loaded page can run.
			WebView wv = new WebView(this.getActivity());
			wv.getSettings().setJavaScriptEnabled(true);
			
			try {
				
				// Get JAVASCRIPT			
				BufferedReader brScript = null;
				StringBuffer script = new StringBuffer();
				
				brScript = new BufferedReader(new InputStreamReader(new FileInputStream(appScript.getDataCollectionScriptFileName()), "UTF-8"));
				
				String line = null;
				boolean jsStarted = false;
				boolean jsEnded = false;
				try {
				// Only lines strictly between the START JS and END JS marker lines are kept: the
				// END check runs before appending and the START check after, so neither marker
				// line is copied. For example the lines a, START, x, END, y give script "x\n".
				// Once END is seen nothing more is appended, and without a START marker the script
				// stays empty.
				while ((line = brScript.readLine()) != null) {
					
					if (line.indexOf("// ----- END JS") >= 0) 
						jsEnded = true;
					
					if (jsStarted && !jsEnded) 
						script.append( line  + "\n");
					
					if (line.indexOf("// ----- START JS") >= 0)
						jsStarted = true;
				}
				} finally {
					// Closed in finally so the file is released even if reading fails.
					brScript.close();
				}
				
				// Get Template
				AssetManager am = getActivity().getAssets();
				BufferedReader brTemplate = new BufferedReader(new InputStreamReader(am.open("syntaxhighlighter/template.html")));
				
				StringBuffer html = new StringBuffer();
				// A template line holding %JS_VALUE% is replaced as a whole by the extracted
				// script; other lines are appended without separators because readLine drops their
				// line ends, while the script keeps its own newlines.
				while ((line = brTemplate.readLine()) != null) {
					
					if (line.indexOf("%JS_VALUE%") >= 0) 
						html.append(script);
					else
						html.append(line);
				}
				brTemplate.close();
				
				// The asset base URL lets relative paths in the template resolve inside the
				// syntaxhighlighter asset folder.
				wv.loadDataWithBaseURL("file:///android_asset/syntaxhighlighter/", html.toString(), "text/html", "UTF-8", "");
				
			} catch (Exception E) {
				// Any failure leaves nothing loaded, but the WebView is still returned, so the tab
				// shows a blank page.
				E.printStackTrace();
			}

			return wv;
		}



	}	
	
	
	
	
	/**
	 * Condivide il file di log e di script con le app esterne
	 */
	private void shareLogAndScript() {
		try {
			AppDataCollectionScript dcs = AppDataCollectionScript.getInstance();
			File fileLog = dcs.getDataCollectionLogFile();
			File fileScript = dcs.getDataCollectionScriptFile();
			
			// The subject names the current questionnaire; if any step here throws, the exception
			// is logged and nothing is shared.
			String subject = "Debug information for " + AppDataCollection.getInstance().getCurrentQuestionnaire().getNormalizedDesc();
			String text = "Sending debug information...";
			
			GuiUtils.shareContent(this, subject, text, fileLog, fileScript);
			
		} catch (Exception E) {
			Log.printException(this, E);
		}
	}

}
