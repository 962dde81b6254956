/*
 * onCreate reads the PDF path, the PNG path and the field name from the intent extras, then starts
 * a background license check. If the PDF exists, it opens it with DalnedorFEA and looks for an
 * empty signature field with the requested name; on a match, it sizes a DalnedorFEASignatureView
 * to the display width with the PNG as background. The license check and the license request each
 * run on a worker thread and report through a Handler made on the main thread, which updates
 * txtLicenseData. An empty license makes checkLicense call requireLicense. The sign menu item
 * calls returnData.
 */
package com.belsaro.mdc.android.gui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsaro.android.lib.log.Log;
import com.belsaro.mdc.android.app.AppGuiCustomization;
import com.belsaro.mdc.android.app.AppParams;
import com.belsaro.mdc.android.gui.dialog.ProgressDialog;
import com.belsaro.mdc.android.gui.helper.GuiUtils;
import com.belsaro.mdc.android.gui.model.FrmModel;
import com.dalnedor.android.namirialfea.DalnedorFEA;
import com.dalnedor.android.namirialfea.DalnedorFEAData;
import com.dalnedor.android.namirialfea.DalnedorFEASignatureView;
import com.dalnedor.android.namirialfea.license.License;
import com.dalnedor.android.namirialfea.license.LicenseData;

import java.io.File;
import java.util.ArrayList;

/**
 * Activity that signs a PDF field through the DalnedorFEA library. The license state is shown in
 * txtLicenseData, and the field name goes back to the caller.
 */
public class FrmSignatureAdvanced extends FrmModel
{

	public static final String KEY_EXTRA_SIGN_BACKGROUND_PNG_FILE_NAME = "KEY_BACKGROUND_PNG";
	public static final String KEY_EXTRA_PDF_FILE_NAME = "KEY_PDF";
	public static final String KEY_EXTRA_SIGN_FIELD_NAME = "KEY_SIGN_FIELD_NAME";

	public static final int REQUEST_CODE_SHOW_ADVANCED_SIGNATURE = 8758;

	private LinearLayout llMain; 
	private TextView txtLicenseData;
	private MenuItem mnuLicense = null;
	private MenuItem mnuSign = null;

	private DalnedorFEASignatureView signView;
	private DalnedorFEA dalnedorFea;
	/**
	 * Stays empty unless a matching empty field is found; returnData returns it in either case.
	 */
	private String signingFieldName = "";

	private ProgressDialog mProgressDialog = null;

	public static String RETURN_SIGNED_FIELDNAME 	= "keyreturnfieldname";

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frm_signature_advanced);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		llMain  = (LinearLayout) findViewById(R.id.main);     
		txtLicenseData = (TextView) findViewById(R.id.tvLicenseData);

		Intent intent 		= getIntent();
		Bundle paramValue 	= intent.getExtras();
		String pdfFileName 	= "";
		String pngFileName 	= "";
		String signFieldName = "";

		try
		{
			pdfFileName = paramValue.getString(KEY_EXTRA_PDF_FILE_NAME);
			pngFileName = paramValue.getString(KEY_EXTRA_SIGN_BACKGROUND_PNG_FILE_NAME);
			signFieldName = paramValue.getString(KEY_EXTRA_SIGN_FIELD_NAME);
		}
		catch (Exception E) { Log.printException(this, E); }


		Point   p				= GuiUtils.getDisplaySize(this);
		// Returns at once; the license result reaches the main thread later, while the rest of
		// onCreate goes on.
		checkLicense();
		
		File pdf_signed = new File( pdfFileName );

		if( pdf_signed.exists() )
		{
			
			// The view is added whenever the PDF exists, even when no field matches; in that case
			// setDimensions and setBackground are not called.
			signView =  new DalnedorFEASignatureView(this);
			//Setup signature pad
			dalnedorFea = new DalnedorFEA(pdf_signed.getAbsolutePath(), "");
			ArrayList<DalnedorFEAData.SignatureFieldEmpty> emptyfields = dalnedorFea.getSignatureFieldsEmpty();
			
			if (emptyfields != null)
			{
				for (DalnedorFEAData.SignatureFieldEmpty emptyfield : emptyfields) 
				{
					if (emptyfield.name.equals(signFieldName))
					{
						// Math.abs keeps the ratio positive even when a field is reported with a
						// negative width or height.
						float fieldW = Math.abs(emptyfield.width);
						float fieldH = Math.abs(emptyfield.height);
						float screenW = p.x;
						int width = (int)screenW;
						// The height keeps the field's aspect ratio at screen width: a 270 x 90
						// field on a display 1080 pixels wide gives a 1080 x 360 pad.
						int height = (int)(screenW/fieldW*fieldH);

						signView.setDimensions(width, height, false);
						signView.setBackground(BitmapDrawable.createFromPath(pngFileName));
						signingFieldName = emptyfield.name;

						break;
					}
				}
			}
			
			
			// Set layout
			llMain.addView(signView);
		}

		// Chiudo il dialog eventualmente aperto
		if(mProgressDialog != null)
		{
			if( mProgressDialog.isShowing() )
				mProgressDialog.dismiss();
		}

		// Lock the current orientation
		int widthDP = getResources().getConfiguration().orientation;
		// The current orientation is fixed, so the pad width stays tied to the display width
		// measured above.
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

		// Id 1 is for signing; the license item below uses id 2 and starts hidden.
		mnuSign = menu.add(Menu.NONE, 1, 1, getString(R.string.lblSignature)); 
		mnuSign.setIcon(vc.getMenuIconSave());

		MenuItemCompat.setShowAsAction(mnuSign, MenuItem.SHOW_AS_ACTION_ALWAYS|MenuItem.SHOW_AS_ACTION_WITH_TEXT);

		//Dalnedor library related
		mnuLicense = menu.add(Menu.NONE, 2, 2, getString(R.string.dalnedorMnuLicenseRecovery));
		MenuItemCompat.setShowAsAction(mnuLicense, MenuItemCompat.SHOW_AS_ACTION_ALWAYS|MenuItemCompat.SHOW_AS_ACTION_WITH_TEXT);
		mnuLicense.setVisible(false);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{   
	  boolean res = true;
		
	  int id = item.getItemId();
	  // The license item only shows a progress dialog and returns true without calling super;
	  // every other item goes to super after its action.
	  if( id == mnuLicense.getItemId())
		{
			try 
			{
				mProgressDialog = new ProgressDialog(this); 
				mProgressDialog.show( getString(R.string.dalnedorDialogCheckLicenseMessage) );
			} 
			catch (Exception e) {}

			res = true;
		}
		else
		{
			if (id == mnuSign.getItemId()) 
			{
					returnData();
			}
			else if ( item.getItemId() == android.R.id.home )
			{
				finish();
			}
			res = super.onOptionsItemSelected(item);
		}
		
		return res;
	}
	  
	private void returnData()
	{
		int result					= RESULT_CANCELED;
		
		// signView is null only when the PDF did not exist, and then dalnedorFea is null as well,
		// so this check also stops signField from running without a document.
		final DalnedorFEAData.SignatureData signature = (signView != null) ? signView.getSignature() : null;
		
		if(signature != null)
		{
			// After signing, clearAll empties the pad before the result is set to RESULT_OK and
			// the activity finishes.
			dalnedorFea.signField(this, signingFieldName, true, signature);
			signView.clearAll();
			result = RESULT_OK;
		}

		// Return extra information to caller
		Intent intentResult = new Intent();

		// With no signature the result code is RESULT_CANCELED, but the field name extra is still
		// set, and it may be empty.
		intentResult.putExtra(RETURN_SIGNED_FIELDNAME, signingFieldName);

		
		setResult(result,intentResult);
		finish();
	}

	private void requireLicense() 
	{
		// A Handler made without a Looper argument binds to the thread that creates it.
		// requireLicense is called from checkLicense's handler on the main thread, so this
		// handleMessage also runs there and can update txtLicenseData.
		Handler finishToRequireLicenseHandler = new Handler()
		{
			@Override
			public void handleMessage(Message message) 
			{
				// Codes: 1 shows the licensee from the stored company name, 2 shows DEMO after a
				// failed registration, 3 shows FREE when the stored user data is invalid.
				switch (message.what) 
				{
					// Require license completed
					case 1:
							txtLicenseData.setText("LICENSED TO: "+ AppParams.getInstance().getStringValue("namirialusercompanyname"));
					break;

					// Error on license registration
					case 2:
							txtLicenseData.setText("DEMO");
					break;

					// Invalid license data
					case 3:
							txtLicenseData.setText("FREE");
					break;
				}
			}
		};

		Thread t = new Thread()
		{
			@Override
			public void run()
			{
				// Every registration field comes from AppParams; isDataValid decides whether
				// registration starts or code 3 is posted at once.
				AppParams p 		= AppParams.getInstance();				
				License license 	= License.getInstance(FrmSignatureAdvanced.this);
				License.RequireLicenseData licenseData = new License.RequireLicenseData();
				licenseData.setUserName( p.getStringValue("namirialusername") );
				licenseData.setUserTels( p.getStringValue("namirialusertel") );
				licenseData.setUserResidenceCountry( p.getStringValue("namirialuserresidencecountry") );
				licenseData.setUserResidenceZipCode( p.getStringValue("namirialuserresidencezipcode") );
				licenseData.setUserCompanyName( p.getStringValue("namirialusercompanyname") );
				licenseData.setUserMailPECAddress( p.getStringValue("namirialusermailpecaddress") );
				licenseData.setPromoCodeFromLicenseString( p.getStringValue("namirialpromocodefromstring") );

				// Check if requested data is valid
				if (licenseData.isDataValid() == true) 
				{
					// Set a listener to get license registration completed
					license.setOnLicenseTaskEndListener( new License.OnLicenseTaskEndListener() 
					{
						// Runs when the registration task ends: OK and LICENSE_RECOVERED both post
						// code 1, and any other status logs its message and posts code 2.
						@Override
						public void onLicenseTaskEnd(License.LicenseTaskEndStatus licenseTaskEndStatus) 
						{
							Message msg;

							switch (licenseTaskEndStatus) 
							{
								// License registered
								case OK:
										Log.println("DALNEDOR: License registered");
										msg = finishToRequireLicenseHandler.obtainMessage();
										msg.what = 1;
										finishToRequireLicenseHandler.sendMessage(msg);
								break;

								// Original license recovered
								case LICENSE_RECOVERED:
										Log.println("DALNEDOR: License recovered");
										msg = finishToRequireLicenseHandler.obtainMessage();
										msg.what = 1;
										finishToRequireLicenseHandler.sendMessage(msg);
								break;
						
								default:
										String errMesssage = licenseTaskEndStatus.getMessage();
										Log.println("DALNEDOR: License register error (" + errMesssage + ")");
										msg = finishToRequireLicenseHandler.obtainMessage();
										msg.what = 2;
										finishToRequireLicenseHandler.sendMessage(msg);
								break;
							}
						}
					});

					// Start the registration
					license.requireLicense(licenseData);

				}
				else 
				{
					Log.println("DALNEDOR: Require license invalid data");
					Message msg = finishToRequireLicenseHandler.obtainMessage();
					msg.what = 3;
					finishToRequireLicenseHandler.sendMessage(msg);
				}
			}
		};

		t.start(); 
	}

	private void checkLicense() 
	{
		// Made in onCreate on the main thread, so its messages are handled there: code 1 starts
		// requireLicense, 2 shows DEMO, 3 shows the licensee.
		Handler finishToCheckLicenseHandler = new Handler()
		{
			@Override
			public void handleMessage(Message message) 
			{
				switch (message.what) 
				{
					// Require license
					case 1:
							requireLicense();
					break;

					// Show demo license message
					case 2:
						txtLicenseData.setText("DEMO");
					break;
					case 3:
						txtLicenseData.setText("LICENSED TO: "+ AppParams.getInstance().getStringValue("namirialusercompanyname"));
					break;
				}
			}
		};
		
		Thread t = new Thread()
		{
			@Override
			public void run()
			{
				License license = License.getInstance(FrmSignatureAdvanced.this);

				// Read current license data
				license.getLicenseData( new License.OnReadLicenseEndListener() 
				{
					@Override
					public void onEnd(LicenseData licenseData) 
					{
						// A null licenseData posts nothing, so txtLicenseData keeps its text from
						// the layout.
						if ( licenseData != null ) 
						{
							// Get license data
							boolean isEmpty 	= licenseData.isEmpty();
							boolean isDemo 		= licenseData.isDemo();
							boolean isFrozen 	= licenseData.isFrozen(); 
							boolean isExpired 	= licenseData.isExpired();

							// Si deve richiedere una nuova licenza
							if ( isEmpty == true )
							{
								// If not present
								Log.println("DALNEDOR: License not found");
								Message msg = finishToCheckLicenseHandler.obtainMessage();
								msg.what = 1;
								finishToCheckLicenseHandler.sendMessage(msg);
							}
							// Si tratta di una licenza DEMO
							else if ( isDemo == true )
							{
								// A demo license first posts code 2 to show DEMO; if it is also
								// frozen or expired, code 1 follows on the same queue, so DEMO
								// appears and then a new license request starts.
								Log.println("DALNEDOR: License is DEMO");
								Message msg = finishToCheckLicenseHandler.obtainMessage();
								msg.what = 2;
								finishToCheckLicenseHandler.sendMessage(msg);
								
								// Require a new one if frozen
								if(isFrozen == true)
								{
									// If frozen force a new requiring (or recovering)
									Log.println("DALNEDOR: License is FROZEN");
									msg = finishToCheckLicenseHandler.obtainMessage();
									msg.what = 1;
									finishToCheckLicenseHandler.sendMessage(msg);
								}
								// Require a new one if expired 
								else if(isExpired == true)
								{
									// If expired force a new requiring (or recovering)
									Log.println("DALNEDOR: License is EXPIRED");
									msg = finishToCheckLicenseHandler.obtainMessage();
									msg.what = 1;
									finishToCheckLicenseHandler.sendMessage(msg);
								}
							}
							// Si tratta di una licenza valida
							else
							{
								// Any license that is neither empty nor demo counts as valid here,
								// whatever isFrozen and isExpired report.
								Log.println("DALNEDOR: License is VALID");
								Message msg = finishToCheckLicenseHandler.obtainMessage();
								msg.what = 3;
								finishToCheckLicenseHandler.sendMessage(msg);
							}
						}
					}
				});
			}
		};
		// The worker thread only registers the read listener; onEnd posts to the handler from
		// whatever thread the library calls it on.
		t.start(); 
	}
	
}
