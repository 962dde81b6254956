/*
 * Lets the user draw a signature over a PNG image of a PDF field, then writes the drawing into
 * that field as an image. onCreate reads the PDF path, the field name and the PNG path from the
 * intent extras. It scales the PNG to the display width, puts a transparent drawing layer of the
 * same size over it, and keeps the PNG's pixel size in mFieldWidth and mFieldHeight. The signature
 * menu item calls returnData, which scales the drawing back to that size, passes it to PdfMapper
 * and finishes with the field name as a result extra.
 */
package com.belsaro.mdc.android.gui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import com.belsaro.android.lib.log.Log;
import com.belsaro.android.lib.util.BitmapUtils;
import com.belsaro.mdc.android.advancedfeatures.pdf.PdfField;
import com.belsaro.mdc.android.advancedfeatures.pdf.PdfMapper;
import com.belsaro.mdc.android.app.AppGuiCustomization;
import com.belsaro.mdc.android.app.AppParams;
import com.belsaro.mdc.android.gui.dialog.ProgressDialog;
import com.belsaro.mdc.android.gui.helper.GuiUtils;
import com.belsaro.mdc.android.gui.model.FrmModel;
import com.belsaro.mdc.android.gui.widget.freehanddraw.FreehandView;
import com.belsaro.mdc.android.gui.widget.freehanddraw.ImageSource;

import java.io.File;

public class FrmSignature extends FrmModel
{

	/**
	 * Intent extra keys that onCreate reads; if the extras bundle is missing, the exception is
	 * logged and onCreate goes on with the default empty strings.
	 */
	public static final String KEY_EXTRA_SIGN_BACKGROUND_PNG_FILE_NAME 	= "KEY_BACKGROUND_PNG";
	public static final String KEY_EXTRA_PDF_FILE_NAME 					= "KEY_PDF";
	public static final String KEY_EXTRA_SIGN_FIELD_NAME 				= "KEY_SIGN_FIELD_NAME";

	public static final int REQUEST_CODE_SHOW_SIGNATURE = 6759;


	private MenuItem mnuSign = null;

	/**
	 * These stay zero unless a background PNG is decoded; returnData treats a zero size as an
	 * error and cancels.
	 */
	private int mFieldWidth = 0;
	private int mFieldHeight = 0;

	private String mSignFieldName = "";
	private String mPdfFileName = "";

	private ImageView imgSignatureBackground;
	private FreehandView signatureCapure;

	private ProgressDialog mProgressDialog = null;

	/**
	 * Result extra key that carries mSignFieldName back to the caller, whether the result is
	 * RESULT_OK or RESULT_CANCELED.
	 */
	public static String RETURN_SIGNED_FIELDNAME 	= "keyreturnfieldname";

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frm_signature);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		imgSignatureBackground  = (ImageView) findViewById(R.id.imgSignatureBackground);	    
		signatureCapure 		= (FreehandView) findViewById(R.id.signatureCapure);

		Intent intent 		= getIntent();
		Bundle paramValue 	= intent.getExtras();
		String pngFileName 	= "";

		try
		{
			mPdfFileName 	= paramValue.getString(KEY_EXTRA_PDF_FILE_NAME);
			mSignFieldName 	= paramValue.getString(KEY_EXTRA_SIGN_FIELD_NAME);
			pngFileName 	= paramValue.getString(KEY_EXTRA_SIGN_BACKGROUND_PNG_FILE_NAME);
		}
		catch (Exception E) { Log.printException(this, E); }


		File pdf_signed = new File( mPdfFileName );
		// The PNG is decoded only when the PDF file exists; if it does not, or decoding fails,
		// nothing is set up for drawing and the field size stays zero.
		Bitmap bmpBackground = pdf_signed.exists() ? BitmapFactory.decodeFile(pngFileName) : null;

		if( bmpBackground != null )
		{
			// Load bitmap
			// The field size is the background PNG's pixel size. returnData scales the drawing
			// back to this size, so the signature covers the same area as the PNG.
			mFieldWidth  = bmpBackground.getWidth();
			mFieldHeight = bmpBackground.getHeight();

			// Scale the background image to fill screen
			Point   fillP	= GuiUtils.getDisplaySize(this);
			// Example: a 540 x 200 PNG on a display 1080 pixels wide gives ratio 2.0 and a 1080 x
			// 400 image.
			double 	ratio 	= ((double) fillP.x) / ((double) mFieldWidth);
			int 	imgWidth = (int) (mFieldWidth * ratio);
			int 	imgHeight = (int) (mFieldHeight * ratio); 

			// The target size already keeps the PNG's proportions, and the drawing layer below
			// gets the same imgWidth x imgHeight, so strokes line up with the background.
			Bitmap scaledBmpBackground = BitmapUtils.createScaledBitmap(bmpBackground, imgWidth, imgHeight, BitmapUtils.SCALE_KEEP_RATIO);
			imgSignatureBackground.setImageBitmap(scaledBmpBackground);

			// Set stroke width
			int penStrokeWidth = AppParams.getInstance().getIntValue("guicustomsignaturestrokewidth", 0);
			// A stored value of zero or less leaves the FreehandView stroke width unchanged.
			if (penStrokeWidth > 0) signatureCapure.setStrokeWidth(penStrokeWidth);
			
			// Set stroke color
			signatureCapure.setPenColor( getResources().getColor(R.color.signature) );
			
			// Create a transparent background
			signatureCapure.setImage(ImageSource.bitmap( createDefaultBitmap( Color.TRANSPARENT, imgWidth, imgHeight ) ) );

			// Enable only the drawing of the signature
			signatureCapure.setEnabled(true);
			signatureCapure.setDrawingEnabled( true );
			signatureCapure.setZoomEnabled( false );
		}

		// Chiudo il dialog eventualmente aperto
		if(mProgressDialog != null)
		{
			if( mProgressDialog.isShowing() )
				mProgressDialog.dismiss();
		}

		// Lock the current orientation
		int widthDP = getResources().getConfiguration().orientation;
		// The current orientation is fixed, so the display width used for scaling stays valid
		// while the user signs.
		if(widthDP == Configuration.ORIENTATION_LANDSCAPE) 
		{
			setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE );
		}
		else
			setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected boolean isAutoSyncForm() 
	{
		return false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		AppGuiCustomization vc = AppGuiCustomization.getInstance();

		// Item id 1; onOptionsItemSelected matches the item through mnuSign's id.
		mnuSign = menu.add(Menu.NONE, 1, 1, getString(R.string.lblSignature)); 
		mnuSign.setIcon(vc.getMenuIconSave());

		MenuItemCompat.setShowAsAction(mnuSign, MenuItem.SHOW_AS_ACTION_ALWAYS|MenuItem.SHOW_AS_ACTION_WITH_TEXT);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{   

		int id = item.getItemId();
		if (id == mnuSign.getItemId()) 
		{
			returnData();
		}
		else if ( item.getItemId() == android.R.id.home )
		{
			finish();
		}
		// Super is still called after returnData or finish has run.
		return super.onOptionsItemSelected(item);
	}
	  
	/**
	 * Returns null when the bitmap cannot be created, because the exception is swallowed.
	 */
	private Bitmap createDefaultBitmap(int color, int width, int height ) 
	{
		Bitmap bitmap = null;
		try 
		{
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmap.eraseColor(color);
		}
		catch (Exception e) {} 

		return bitmap;
	}

	/**
	 * Scales the drawing from screen size back to field pixel size and stores it in the PDF field.
	 * Errors while writing are logged, and the result becomes RESULT_CANCELED.
	 */
	private void returnData()
	{
		int result					= RESULT_OK;
		PdfMapper pdfMapper			= new PdfMapper(this, mPdfFileName);			
		

		try 
		{
			// A zero size means onCreate loaded no background PNG, so this throw goes to the catch
			// and the result becomes RESULT_CANCELED.
			if (mFieldWidth <= 0 || mFieldHeight <= 0) throw new IllegalStateException("Signature field size not available");
			Bitmap bitmap = signatureCapure.getBitmap();
			// Example: a 1080 x 400 drawing scaled for a 540 x 200 field is halved in each
			// direction.
			Bitmap signBitmap = BitmapUtils.createScaledBitmap(bitmap, mFieldWidth, mFieldHeight, BitmapUtils.SCALE_KEEP_RATIO);
			pdfMapper.setPdfField( new PdfField(mSignFieldName, signBitmap, PdfField.TYPE_IMAGE_BITMAP) );
		} 
		catch (Exception e) {	result = RESULT_CANCELED; Log.printException(this, e);}

		// Return extra information to caller
		Intent intentResult = new Intent();

		intentResult.putExtra(RETURN_SIGNED_FIELDNAME, mSignFieldName);
		
		setResult(result,intentResult);
		finish();
	}
}
