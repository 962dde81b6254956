/*
 * Lets the user sign or draw freehand on a FreehandView, saves the result as a JPEG in the app's
 * private files directory, and returns the path to the caller. The caller passes a file name
 * prefix, an optional existing image path and the draw type as Intent extras. Without a prefix the
 * screen shows an error and stops its setup. Draw mode adds menu items to load a gallery picture,
 * pick a pen color, and switch between drawing and pan/zoom; signature mode uses a fixed color and
 * no zoom. Saving runs takeImage after a short delay behind a progress dialog, then finishes with
 * RESULT_OK and the path, which is empty if writing failed.
 */
package com.belsaro.mdc.android.gui;

import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.MenuItemCompat;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import com.belsaro.android.lib.log.Log;
import com.belsaro.mdc.android.app.AppGuiCustomization;
import com.belsaro.mdc.android.app.AppParams;
import com.belsaro.mdc.android.gui.dialog.ColorPickerDialog;
import com.belsaro.mdc.android.gui.dialog.ProgressDialog;
import com.belsaro.mdc.android.gui.model.FrmModel;
import com.belsaro.mdc.android.gui.widget.freehanddraw.FreehandView;
import com.belsaro.mdc.android.gui.widget.freehanddraw.ImageSource;

import java.io.FileOutputStream;

public class FrmDrawAndSignatureCapture extends FrmModel implements ColorPickerDialog.OnColorChangedListener {
	
	
	/**
	 * These are the Intent extra keys shared with callers. KEY_EXTRA_IMAGE_PATH carries both the
	 * input image and the saved path returned in the result.
	 */
	public static final String KEY_EXTRA_IMAGE_PREFIX_FILE_NAME = "signatureImageNamePrefix"; // Signature
	public static final String KEY_EXTRA_IMAGE_PATH = "signatureImagFilePath";
	public static final String KEY_EXTRA_DRAW_TYPE = "drawType";
	
	public static final int REQUEST_CODE_GET_SIGNATURE = 434;
	
	public static final int TYPE_DRAW = 1;
	public static final int TYPE_SIGNATURE = 2;
	
	/**
	 * Request code for the gallery pick, matched in onActivityResultEvent.
	 */
	private static final int RESULT_PICK_IMAGE = 5372;
	
	
	private FreehandView freehandView = null;
	/**
	 * Stays as signature when the activity is started without extras.
	 */
	private int type = TYPE_SIGNATURE;
	private String prefix = null;
	private String imgFilePath = null;
	private boolean imageExist = false;
	/**
	 * Tracks the mode last set by changeZoomMove; the toggle menu item flips it.
	 */
	private boolean zoomEnabled = false; // if FALSE drawing mode
	
	
	// Menu
	private MenuItem mnuSave = null; 
	private MenuItem mnuClear = null; 
	private MenuItem mnuChoseColor = null; 
	private MenuItem mnuMoveOrDrawing = null;
	private MenuItem mnuPickImage = null;
	
	
	// End of define data --------------------------------------------------------------------

	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frm_draw_and_signature_capture);
		
		// Abilito home
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		// Check paramenters 
		Intent intent = getIntent();
		Bundle paramValue = intent.getExtras();
		
		// Check parameters
		if(paramValue != null) {
			imgFilePath = (String) paramValue.get(KEY_EXTRA_IMAGE_PATH);
			prefix = (String) paramValue.get(KEY_EXTRA_IMAGE_PREFIX_FILE_NAME);
			// A caller that passes any extras must include drawType, because the Integer is
			// unboxed into an int here.
			type = (Integer) paramValue.get(KEY_EXTRA_DRAW_TYPE);
		}
		// Without a prefix there is no file name to save under, so setup stops after the message.
		if(prefix == null) {
			showMessage("Invalid activity params.");
			return;
		}
		
		// Set title
		if(type == TYPE_DRAW)
			setTitle(getString(R.string.lblDraw));
		else
			setTitle(getString(R.string.lblSignature));
		
		// Set freehand: this is the drawing panel.
		freehandView = (FreehandView) findViewById(R.id.freehandView);
		freehandView.setBackgroundColor(Color.WHITE);           // default is transparent background; use white
		freehandView.setMinimumScaleType(2); // center is better for signing
		freehandView.setDrawingEnabled(true);
		freehandView.setEnabled(false); // disabled until user select an image or when is created a background image. 
		
		// Disegno 
		if(type == TYPE_DRAW) {
			freehandView.setPenColor(Color.BLACK);
			freehandView.setMaxScale(10);
		}
		// Signature
		else {
			// A width of 0 or less, which is also the default passed for a missing parameter,
			// keeps the view's own stroke width.
			int penStrokeWidth = AppParams.getInstance().getIntValue("guicustomsignaturestrokewidth", 0);
			freehandView.setPenColor(getResources().getColor(R.color.signature));
			freehandView.setZoomEnabled(false);
			if (penStrokeWidth > 0)
				freehandView.setStrokeWidth(penStrokeWidth);
		}
		
		// Load image from file
		
		Handler createDefaultBackroundHandler = new Handler() {

			@Override
	    	public void handleMessage(Message msg) {
				// createDefaultBitmap sizes the bitmap from the view's width and height, which are
				// known only after layout. The delayed message gives the view time to be measured
				// before the white background is set and the view is enabled.
				freehandView.setImage(ImageSource.bitmap(createDefaultBitmap()));
				freehandView.setEnabled(true);
			}
			
		};
		
		try {
			
			// A null or empty path gets the default white background; any other path loads that
			// file directly.
			if(imgFilePath != null && imgFilePath.length() > 0) {
				freehandView.setImage(ImageSource.file(imgFilePath));
			}
			
			// Create default background
			else {
				createDefaultBackroundHandler.sendEmptyMessageDelayed(0, 500);
			}
		}
		catch (Exception e) {
			if(imgFilePath != null) {
				Log.println("Signature/Draw file " + imgFilePath + " not found");
				imageExist = true;
			}
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	protected boolean isAutoSyncForm() {
		return false;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		AppGuiCustomization vc = AppGuiCustomization.getInstance();
		
		// Item ids 1, 3, 4, 5 and 6 are fixed here, and onOptionsItemSelected compares each tapped
		// item against these stored items.
		mnuClear = menu.add(0, 1, 1, R.string.cancel);
		mnuClear.setIcon(vc.getMenuIconUndo());
		MenuItemCompat.setShowAsAction(mnuClear, MenuItem.SHOW_AS_ACTION_ALWAYS|MenuItem.SHOW_AS_ACTION_WITH_TEXT); 
		
		// Only for type: draw
		if(type == TYPE_DRAW) {
			mnuPickImage = menu.add(0, 3, 3, R.string.loadPicture); 
			mnuPickImage.setIcon(vc.getMenuIconAddPicture());
			MenuItemCompat.setShowAsAction(mnuPickImage, MenuItem.SHOW_AS_ACTION_IF_ROOM|MenuItem.SHOW_AS_ACTION_WITH_TEXT); 
			mnuChoseColor = menu.add(0, 4, 4, R.string.choseColor);
			mnuChoseColor.setIcon(vc.getMenuIconPaintPalette());
			MenuItemCompat.setShowAsAction(mnuChoseColor, MenuItem.SHOW_AS_ACTION_IF_ROOM|MenuItem.SHOW_AS_ACTION_WITH_TEXT); 
			// Title and icon are left blank here and are set by changeZoomMove.
			mnuMoveOrDrawing = menu.add(0, 5, 5, "");
			// changeZoomMove needs this item, so it runs only after the item exists. With
			// imageExist false it passes true, so draw mode opens in pan/zoom with drawing off.
			MenuItemCompat.setShowAsAction(mnuMoveOrDrawing, MenuItem.SHOW_AS_ACTION_IF_ROOM|MenuItem.SHOW_AS_ACTION_WITH_TEXT);
			// Only in the drawing freehand change the button action
			changeZoomMove(imageExist?false:true);
		}
		
		// Save: ALWAYS
		mnuSave = menu.add(0, 6, 6, R.string.save); 
		mnuSave.setIcon(vc.getMenuIconSave());
		MenuItemCompat.setShowAsAction(mnuSave, MenuItem.SHOW_AS_ACTION_ALWAYS|MenuItem.SHOW_AS_ACTION_WITH_TEXT); 
		
		return super.onCreateOptionsMenu(menu);
	}
	
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
		
		// Each draw-only branch checks type first. mnuPickImage, mnuChoseColor and
		// mnuMoveOrDrawing stay null in signature mode, so they are never dereferenced there.
		if(item.getItemId() == mnuSave.getItemId()) {
			asyncTakeImage();
		}
		else if(item.getItemId() == mnuClear.getItemId()) {

			freehandView.clear();
			
		}
		else if(type == TYPE_DRAW && item.getItemId() == mnuPickImage.getItemId()) {
			
			pickAPicture();
			
		}
		else if(type == TYPE_DRAW && item.getItemId() == mnuChoseColor.getItemId()) {
			
			new ColorPickerDialog(this, this, freehandView.getPenColor()).show();
			
		}
		else if(type == TYPE_DRAW && item.getItemId() == mnuMoveOrDrawing.getItemId()) {
			
			changeZoomMove(!zoomEnabled);
			
		}
		
		else if(item.getItemId() == android.R.id.home) 
			finish();
		
		
		return true;
	}
		
	
	// ---------------------------------------------------------------------------------
	
	
	private Bitmap createDefaultBitmap() {
		// Returns null if the bitmap cannot be made. For example, while the view still has zero
		// width or height, createBitmap throws and the exception is swallowed.
		Bitmap image = null;
		
		try {
			
			int width = freehandView.getWidth();
			int height = freehandView.getHeight();
			
			image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888); 

			image.eraseColor(Color.WHITE);
		}
		catch(Exception e) {}
		
		return image;
	}
	
	
	/**
	 * The menu item names the mode the user would switch to: while zoom is on it reads drawing,
	 * and the other way round. Drawing and zoom are always set opposite to each other.
	 */
	private void changeZoomMove(boolean zoomEnable) {
		
		AppGuiCustomization vc = AppGuiCustomization.getInstance();
		
		zoomEnabled = zoomEnable;
		
		if(zoomEnable) {
			mnuMoveOrDrawing.setTitle(getString(R.string.drawing));
			mnuMoveOrDrawing.setIcon(vc.getMenuIconDrawing());
			freehandView.setDrawingEnabled(false);
			freehandView.setZoomEnabled(true);
		}
		else {
			mnuMoveOrDrawing.setTitle(getString(R.string.moveZoom));
			mnuMoveOrDrawing.setIcon(vc.getMenuIconMoveZoom());
			freehandView.setDrawingEnabled(true);
			freehandView.setZoomEnabled(false);
		}
		
	}
	
	
	private void pickAPicture() {
		// Open image gallery
		Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(i, RESULT_PICK_IMAGE); 
	}
	
	
	/**
	 * Posting takeImage 500 ms later lets the progress dialog appear before the save work runs on
	 * the main thread.
	 */
	private void asyncTakeImage() {
		
		// Show progress dialog
		final ProgressDialog waitingDialog = new ProgressDialog(this);
		waitingDialog.show();
		
		Handler myHandler = new Handler() {

			@Override
	    	public void handleMessage(Message msg) {
				takeImage();
				
				// Hide progress dialog
				if(waitingDialog != null && waitingDialog.isShowing())
					waitingDialog.dismiss();
			}
		};
		myHandler.sendEmptyMessageDelayed(0, 500);
		
		
	}
	
	
	private void takeImage() {
		
		// The name depends only on the prefix, so saving again with the same prefix, such as 12,
		// overwrites the same 12-sign.jpg file.
		String sfileName = getFilesDir() + "/" + prefix + "-sign.jpg";
		
		Log.println("SaveFile: " + sfileName);
		String savedFileName = save(freehandView.getBitmap(), sfileName);
		
		// An empty result means the save failed. The message is shown, but the activity still
		// returns RESULT_OK with the empty path.
		if(savedFileName.length() == 0) {
			if(type == TYPE_SIGNATURE)
				showMessage(getString(R.string.msgInvalidSignature));
			else
				showMessage(getString(R.string.msgInvalidDraw));
		}

		Intent intentResult = new Intent();
		intentResult.putExtra(KEY_EXTRA_IMAGE_PATH, savedFileName);
		setResult(RESULT_OK, intentResult);
		finish();
	}
	
	
	/**
	 * Draws the bitmap over a white canvas of the same size before JPEG encoding at quality 80.
	 * JPEG has no alpha channel, so this makes transparent areas come out white.
	 */
	private String save(Bitmap bitmap, String fileName) {
		String sRet = "";
		Bitmap saveBitmap = null;
		FileOutputStream mFileOutStream = null;
		
		try {
			saveBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
	        Canvas canvas = new Canvas(saveBitmap);
	        canvas.drawColor(Color.WHITE);
	        canvas.drawBitmap(bitmap, 0, 0, null);
	        
	        mFileOutStream = new FileOutputStream(fileName);
	        saveBitmap.compress(Bitmap.CompressFormat.JPEG, 80, mFileOutStream);
	        
	        mFileOutStream.flush();
	        mFileOutStream.close();
	        // sRet becomes the path only after flush and close succeed; any exception leaves it
	        // empty.
	        sRet = fileName;
	        
	        saveBitmap.recycle();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		finally {
			// On the error path this closes the stream and recycles the copy. On success both were
			// already done, and any exception from closing again is ignored.
			if(mFileOutStream != null) {
				try { mFileOutStream.close(); } catch(Exception e) {}
			}
			if(saveBitmap != null && !saveBitmap.isRecycled())
				saveBitmap.recycle();
		}
        
		return sRet;
	}
	
	
	// Get path from Uri
	private String getPath(Uri uri) {
		// Queries the content resolver for the DATA column of the picked image. If no cursor comes
		// back it falls back to the Uri's own path, and a null Uri gives null.
		String path = null;
		
	    if(uri != null) {
	        String[] projection = { MediaStore.Images.Media.DATA };
	        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
	        
	        if(cursor != null) {
	            try {
	                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
	                cursor.moveToFirst();
	                path = cursor.getString(column_index);
	            }
	            finally {
	                cursor.close();
	            }
	        }
	        else
	            path = uri.getPath();
	    }
	    
	    return path;
	}
	
	
	/**
	 * Handles only the gallery pick; a cancelled pick or another request code does nothing. The
	 * current drawing is cleared before the picked file is decoded and shown.
	 */
	@Override
	protected void onActivityResultEvent(int requestCode, int resultCode, Intent data) {
		
		if(requestCode == RESULT_PICK_IMAGE && resultCode == RESULT_OK) {
			
			if(null != data) {
				
				// Get the Image from data
				Uri selectedImageUri = data.getData();
				
				String selectedImagePath = getPath(selectedImageUri);
				if(selectedImagePath != null) {
					freehandView.clear();
					freehandView.setImage(ImageSource.bitmap(BitmapFactory.decodeFile(selectedImagePath)));
				}
				else {
					showMessage(getString(R.string.msgLoadPictureError));
				}
			}
		}
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes without this code setting a result, so nothing is saved. The event is
		// still passed to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
	    return super.onKeyDown(keyCode, event);
	}


	// OnColorChangedListener
	@Override
	public void colorChanged(int color) {
		// Called by the ColorPickerDialog opened from the menu, with this activity as listener and
		// the current pen color as the starting color.
		freehandView.setPenColor(color);
	}
	
}
