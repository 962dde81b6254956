/*
 * Displays a PDF named by the KEY_EXTRA_LOCAL_FILE_PATH extra, first downloading it through
 * FileDownloadDialog when the value starts with http, otherwise opening it as a local file.
 * showPdf opens the document into a MuPDFCore and builds a MuPDFReaderView over it. That view's
 * page-change hook keeps the page label, seek bar and previous/next menu items in step, while the
 * seek bar and the menu items move the view in turn. Tapping the document toggles the bottom bar,
 * and onDestroy releases the view and then the core.
 */
package com.belsaro.mdc.android.gui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belsaro.android.lib.gui.animation.AnimationFactory;
import com.belsaro.android.lib.log.Log;
import com.belsaro.mdc.android.app.AppGuiCustomization;
import com.belsaro.mdc.android.gui.dialog.FileDownloadDialog;
import com.belsaro.mdc.android.gui.dialog.FileDownloadDialogListener;
import com.belsaro.mdc.android.gui.helper.TouchEventToClickEvent;
import com.belsaro.mdc.android.gui.model.FrmModel;
import com.belsaro.mupdf.MuPDFCore;
import com.belsaro.mupdf.MuPDFPageAdapter;
import com.belsaro.mupdf.MuPDFReaderView;

import java.io.File;

public class FrmPdfView extends FrmModel {

	/**
	 * Intent extra key whose value is either a local file path or an http(s) URL.
	 */
	public final static String KEY_EXTRA_LOCAL_FILE_PATH = "pdffilepath";
	
	private FileDownloadDialog fdd = null;
	
	private String pdfUrl;
	private SeekBar	sbPages;
	private TextView txtPage;
	
	private LinearLayout pdfContentLLayout = null;
	private LinearLayout bottomBar = null;
	
	private MuPDFReaderView mDocView;
	private MuPDFCore mCore;

	private MenuItem mnuNext = null;
	private MenuItem mnuPrev = null;
	private MenuItem mnuOpenWith = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set the layout of this form	
		setContentView(R.layout.frm_preview_pdf);
		
		Intent intent = getIntent();
		pdfUrl = (String) intent.getExtras().get(KEY_EXTRA_LOCAL_FILE_PATH);
	
		// Set the menu title
		setTitle(R.string.frmPreviewSubTitle);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		txtPage = (TextView)findViewById(R.id.txtPage);
		txtPage.setText("");

		sbPages = (SeekBar)findViewById(R.id.sbPages);
		pdfContentLLayout = (LinearLayout)findViewById(R.id.pdfContentLLayout);
		
		bottomBar = (LinearLayout)findViewById(R.id.bottomBar);
		
		if( pdfUrl.toLowerCase().startsWith("http")){
			downloadAttachment(pdfUrl);
		}
		else{
			File f = new File(pdfUrl);
			showPdf(f);			
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume starts with the bottom bar hidden, without the fade animation.
		hideBottomBar(false);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// The view is destroyed before the core its pages are rendered from. After onDestroy no
		// document remains, which is why the menu handlers check mDocView for null.
		try{
			if( mDocView != null ){
				mDocView.destroy();
				mDocView = null;
			}
			
			if( mCore != null ){
				mCore.destroy();
				mCore = null;
			}

			// Garbage collector
			System.gc();
		}
		catch (Exception e) { }

	}

	@Override
	protected boolean isAutoSyncForm() {
		return false;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		AppGuiCustomization vc = AppGuiCustomization.getInstance();
		
		// Add items in the Menu
		mnuOpenWith = menu.add(0, Menu.FIRST+0, Menu.FIRST+0, R.string.openWithMenu);
		mnuOpenWith.setIcon(vc.getMenuIconOpen());
		MenuItemCompat.setShowAsAction(mnuOpenWith, MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		// Added but kept hidden, so it does not appear in the action bar.
		mnuOpenWith.setVisible(false);
		
		mnuPrev = menu.add(0, Menu.FIRST+1, Menu.FIRST+1, R.string.previousMenu);
		mnuPrev.setIcon(vc.getMenuIconBack());
		MenuItemCompat.setShowAsAction(mnuPrev, MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		// Starts disabled because the viewer opens on the first page; onMoveToChild enables it
		// once another page is shown.
		mnuPrev.setEnabled(false);

		mnuNext = menu.add(0, Menu.FIRST+2, Menu.FIRST+2, R.string.nextMenu);
		mnuNext.setIcon(vc.getMenuIconForward());
		MenuItemCompat.setShowAsAction(mnuNext, MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);

		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == mnuPrev.getItemId()) {
			if( mDocView != null ){
				// Set the previous PDF page
				mDocView.moveToPrevious();
			}
		}
		else if (item.getItemId() == mnuNext.getItemId()) {
			if( mDocView != null ){
				// Set the next PDF page
				mDocView.moveToNext();
			}
		}
		else if (item.getItemId() == android.R.id.home) {
			backActionPerformed();
		}
		// Any menu selection, page moves and Up included, hides the bottom bar with a fade.
		hideBottomBar(true);
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Check if the user has pressed the 'Back Button'
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			// Press the BACK button
			backActionPerformed();
			return true;
		}
		else{
			return super.onKeyDown(keyCode, event);
		}
	}
		
	private void showBottomBar(){
		// Acts only on a change of state, so calls while the bar is already visible do not restart
		// the slide-in.
		if( bottomBar.getVisibility() != View.VISIBLE ){
			Animation myAnim = AnimationFactory.inFromBottomAnimation(0L, null);
			bottomBar.setAnimation(myAnim);
			bottomBar.setVisibility(View.VISIBLE);	
		}
	}

	private void hideBottomBar(boolean fade){
		if( bottomBar.getVisibility() == View.VISIBLE ){
			if( fade ){
				// A faded hide uses a 500 ms slide-out, while the other path clears any animation
				// so the bar disappears at once.
				Animation myAnim = AnimationFactory.outToBottomAnimation(500L, null);
				bottomBar.setAnimation(myAnim);
			}
			else{
				bottomBar.setAnimation(null);				
			}			
			bottomBar.setVisibility(View.GONE);	
		}
	}

	private void togleBottomBar(){
		if( bottomBar.getVisibility() == View.VISIBLE ){
			hideBottomBar(true);
		}
		else{
			showBottomBar();
		}
	}
	
	private void showPdf(File file){
		showPdf(file.getAbsolutePath());
	}

	
	private void showPdf(String localPath){
		try{
			mCore = new MuPDFCore(this, localPath);
			// The label starts at page 1 of the page count, before the view reports any page
			// change.
			txtPage.setText(String.format("%d/%d", 1, mCore.countPages()));
			
			mDocView = new MuPDFReaderView(this){
				
				/**
				 * Override the event fired when the page changes 
				 */
				@Override
				protected void onMoveToChild(int i) {
					super.onMoveToChild(i);
					
					// i is zero-based, so the first page gives iPage 1; in a 10-page document,
					// index 9 shows "10/10", disables Next and sets the seek bar to 9.
					int iPage = i +1;
					if( iPage == 1 ){
						// Disable the previous menu 
						mnuPrev.setEnabled(false);
					}
					else{
						// Enable the previous menu 
						mnuPrev.setEnabled(true);
					}
					
					if( iPage == mCore.countPages() ){
						// Disable the next menu 
						mnuNext.setEnabled(false);
					}
					else{
						// Enable the next menu 
						mnuNext.setEnabled(true);
					}

					// Show the current page
					txtPage.setText(String.format("%d/%d", iPage, mCore.countPages()));
					sbPages.setProgress(iPage-1);
				}
			};
			

			mDocView.setOnTouchListener(new View.OnTouchListener() {

		    	// Turns the raw touch stream into click events, and each click toggles the bottom
		    	// bar.
		    	private final TouchEventToClickEvent touchEventToClickEvent = new TouchEventToClickEvent() {
					@Override
					public void onClick() {
						togleBottomBar();
					}
				};

		        @Override
		        public boolean onTouch(View v, MotionEvent event) {
		        	touchEventToClickEvent.touch(event);
		        	// Returning false leaves the event unconsumed, so the reader view still
		        	// receives it for its own gesture handling.
		        	return false;
		        }
		    });

			
			mDocView.setVisibility(View.VISIBLE);
			mDocView.setAdapter(new MuPDFPageAdapter(this, mCore, null));
			
			// Seek bar positions run from 0 to the page count minus one, one position per page.
			sbPages.setMax(mCore.countPages()-1);
			sbPages.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
	            @Override public void onStopTrackingTouch(SeekBar seekBar) {
	            }
	            @Override public void onStartTrackingTouch(SeekBar seekBar) {
	            }
	            @Override public void onProgressChanged(SeekBar seekBar, int progress,
	                    boolean fromUser) {
	                // This also fires for the setProgress calls made from onMoveToChild, since
	                // fromUser is not checked.
	                mDocView.moveTo(progress+1);
	            }
	        });
			
			// Add the PDF View into the PDF Layout
			pdfContentLLayout.addView(mDocView);
			mDocView.setFitWidth(true);

		}
		catch( Throwable t){
			// Any failure, Throwable included, is only logged; if the core fails to open, mDocView
			// stays null, so the menu handlers skip page moves.
			Log.printException(this, t);
		}
	}
	
	
	private void downloadAttachment(String fileUrl){
		fdd = new FileDownloadDialog(this, fileUrl, false);
		
		fdd .setFileDownloadDialogListener(new FileDownloadDialogListener() {
			
			@Override
			public void onFileDownloadError(String fileUrl, File file) {
				// On a failed download, an existing local copy is still shown with a message that
				// a newer version could not be checked; without one, a dialog reports the failure.
				if( file.exists() ){
					showPdf(file);
					showMessage(getString(R.string.msgUnableVerifyMoreRecentDoc));
				}
				else{
					showDialog(getString(R.string.msgUnableDownloadDoc), getString(R.string.ok));
				}
			}
			
			@Override
			public void onFileDownloadCreateFolderError(File folderDestination) {
				Log.println("Downlaod onFileDownloadCreateFolderError");
			}
			
			@Override
			public void onFileDownloadCompleted(File file) {
				showPdf(file);
			}
			
			@Override
			public boolean onFileDownloadAlreadyExist(File file) {
				// Answers false whenever the dialog reports that the target file already exists.
				return false;
			}
		});

		// Execute the download
		fdd.startDownload(false);
		
	}

	/**
	 * Go to the back
	 */
	private void backActionPerformed(){
		finish();
	}

}
