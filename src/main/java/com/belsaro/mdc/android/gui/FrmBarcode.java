/*
 * Runs a camera barcode-scanning screen that uses either the ZXing or the ZBar scanner view,
 * chosen by the "barcodelibrary" app parameter, and hands the scanned codes back to the caller
 * through setResult. Intent extras pick the front camera, bulk mode and a character limit. The
 * camera starts in onResume and stops in onPause. Each library's result callback turns its result
 * into a text and a format name and passes both to one private handleResult. Single mode returns
 * the first code that fits the limit at once, while bulk mode collects unique codes until Done is
 * tapped.
 */
package com.belsaro.mdc.android.gui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.belsaro.android.lib.log.Log;
import com.belsaro.android.lib.util.StringUtils;
import com.belsaro.mdc.android.app.AppGuiCustomization;
import com.belsaro.mdc.android.app.AppParams;
import com.belsaro.mdc.android.gui.model.FrmModel;

import java.util.ArrayList;
import java.util.Vector;

import me.dm7.barcodescanner.zbar.ZBarScannerView;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class FrmBarcode extends FrmModel implements ZBarScannerView.ResultHandler, ZXingScannerView.ResultHandler {

    public static final  int REQUEST_CODE = 15270;

    /**
     * Keys of the intent extras read in onCreate; a missing key leaves the matching field at its
     * default.
     */
    public static String PARAM_USE_FRONT_CAMERA  = "keyusefrontcamera";
    public static String PARAM_USE_BULK_MODE     = "keyusebulkmode";
    public static String PARAM_MAXCHARS 	     = "keymaxchars";

    /**
     * Keys of the two result lists, which line up by index: entry i of the formats list is the
     * format of barcode i.
     */
    public static String RETURN_BARCODES         = "keyreturnbarcodes";
    public static String RETURN_FORMATS          = "keyreturnformats";

	/**
	 * Values of the "guicustomforcebarcodecameraorientation" parameter; any other value keeps
	 * whatever orientation the screen has at creation.
	 */
	public final static int FORCE_ORIENTATION_LANDSCAPE = 1;
    public static final int FORCE_ORIENTATION_PORTRAIT = 2;

    /**
     * Only the view of the chosen library is created, so the other one stays null for the life of
     * the screen.
     */
    private ZBarScannerView    mZBarScannerView      = null;
    private ZXingScannerView   mZXingScannerView     = null;

	private MenuItem 		mnuFlash 		= null;
	private MenuItem  		mnuDone			= null;

    private LinearLayout mllCamera = null;
    private ListView     mListBarcodes = null;

	private boolean 	mUseFrontCamera = false;
	private boolean		mIsBulkMode		= false;
	/**
	 * Zero or a negative value turns the length check in handleResult off.
	 */
	private int         mMaxChars       = 0;
	/**
	 * Holds the flash state read back from the scanner view after each toggle, not a locally
	 * flipped flag.
	 */
	private boolean 	mFlashState 	= false;
	private boolean mUseZXingLibrary = false;

    /**
     * Parallel lists: handleResult always adds to or clears both together, so their sizes stay
     * equal.
     */
    private Vector<String>  mBarCodes = null;
    private Vector<String>  mFormats  = null;

	/**
	 * Created only in bulk mode; addBulkItem depends on them being non-null.
	 */
	private ArrayList<String>    mBulkModeListItems   = null;
	private ArrayAdapter<String> mBulkModeListAdapter = null;


    @Override
	public void onCreate(Bundle state) {
		super.onCreate(state);
		setContentView(R.layout.frm_barcode_capture);
		setTitle(R.string.frmBarcodeTitle);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        AppParams p = AppParams.getInstance();

        // Matching ignores case, and any value other than ZXING selects ZBar.
        if (p.getStringValue("barcodelibrary").equalsIgnoreCase("ZXING")) {
            mUseZXingLibrary = true;
        }

        mBarCodes = new Vector<String>();
        mFormats = new Vector<String>();

		mFlashState = false;

		Intent intent = getIntent();
		Bundle paramValue = intent.getExtras();

		// With no extras the screen uses the default camera, single mode and no limit.
		if (paramValue != null) {
            mUseFrontCamera = paramValue.getBoolean(PARAM_USE_FRONT_CAMERA, false);
            mIsBulkMode     = paramValue.getBoolean(PARAM_USE_BULK_MODE, false);
            mMaxChars       = paramValue.getInt(PARAM_MAXCHARS, 0);
		}

		mllCamera = (LinearLayout) findViewById(R.id.llCamera);
		mListBarcodes = (ListView) findViewById(R.id.listBarcodes);

        // Init the camera
        if (mUseZXingLibrary) {
            mZXingScannerView = new ZXingScannerView(this);
            mllCamera.addView(mZXingScannerView);
        } else {
            mZBarScannerView = new ZBarScannerView(this);
            mllCamera.addView(mZBarScannerView);
        }

        // Set the list adapter
		if (mIsBulkMode) {
			mBulkModeListItems = new ArrayList<String>();
			mBulkModeListAdapter = new ArrayAdapter<String>(this, R.layout.row_barcode_bulkmode_item, mBulkModeListItems);
			mListBarcodes.setAdapter(mBulkModeListAdapter);
		}


		// -----------------------------------------------
		// Force orientation
		// -----------------------------------------------
		int forceOrientation = p.getIntValue("guicustomforcebarcodecameraorientation", 0);
		// Locking the orientation keeps it fixed while scanning, even in the default case, which
		// locks the orientation the screen had at creation.
		switch (forceOrientation) {
		case FORCE_ORIENTATION_LANDSCAPE:
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			break;

        case FORCE_ORIENTATION_PORTRAIT:
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            break;

		default:
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			break;

		}
	}

	@Override
	public void onResume() {
		super.onResume();
        startCamera();
	}

    @Override
    public void onPause() {
        super.onPause();
        stopCamera();
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		AppGuiCustomization.getInstance();

		// Done is shown only in bulk mode, because single mode ends on the first accepted scan.
		mnuDone = menu.add(Menu.NONE, Menu.FIRST+1, 2, R.string.labelDone);
		MenuItemCompat.setShowAsAction(mnuDone,  MenuItemCompat.SHOW_AS_ACTION_ALWAYS | MenuItemCompat.SHOW_AS_ACTION_WITH_TEXT);
		mnuDone.setVisible(mIsBulkMode);

		mnuFlash = menu.add(Menu.NONE, Menu.FIRST, 1, R.string.labelFlash);
		MenuItemCompat.setShowAsAction(mnuFlash, MenuItemCompat.SHOW_AS_ACTION_WITH_TEXT | MenuItemCompat.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        // The title names the action the next tap performs, and the flash starts off, so it begins
        // with ON.
        mnuFlash.setTitle(getString(R.string.labelFlash) + " ON");


		return super.onCreateOptionsMenu(menu);
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Relies on onCreateOptionsMenu having set both items first; every selection reports true,
		// including items not matched here.
		if (item.getItemId() == mnuFlash.getItemId()) {
			toggleFlash();
		} else if (item.getItemId() == mnuDone.getItemId()) {
            returnData();
		} else if (item.getItemId() == android.R.id.home){
			finish();
		}
		return true;
	}

    /**
     * Returns the index of the first front-facing camera, or -1 when there is none or the camera
     * query throws.
     */
    private int findFrontFacingCamera() {
        int cameraId = -1;
        try {
            // Search for the front facing camera
            int numberOfCameras = Camera.getNumberOfCameras();
            for (int i = 0; i < numberOfCameras; i++) {
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    cameraId = i;
                    break;
                }
            }
        } catch (Exception E) {
            Log.printException(this, E);
        }
        return cameraId;
    }


	private void startCamera() {

        // -1 asks the scanner view for its default camera, which is also the fallback when no
        // front camera is found.
        int cameraId = -1; // Default camera
		if (mUseFrontCamera) cameraId = findFrontFacingCamera();

        if (mUseZXingLibrary) {
            // The result handler is attached again on every start, so callbacks come back to this
            // screen whichever library is used.
            mZXingScannerView.setResultHandler(this);
            mZXingScannerView.startCamera(cameraId);
        } else {
            mZBarScannerView.setResultHandler(this);
            mZBarScannerView.startCamera(cameraId);
        }
	}

    private void stopCamera() {
        if (mUseZXingLibrary) {
            // The null checks let this run safely even if onCreate did not build the view.
            if (mZXingScannerView != null) mZXingScannerView.stopCamera();
        } else {
            if (mZBarScannerView != null) mZBarScannerView.stopCamera();
        }
	}

	private void toggleFlash() {
        if (mUseZXingLibrary) {
            mZXingScannerView.toggleFlash();
            mFlashState = mZXingScannerView.getFlash();
        } else {
            mZBarScannerView.toggleFlash();
            mFlashState = mZBarScannerView.getFlash();
        }

		// Update the flash menu
		if (mFlashState) {
			mnuFlash.setTitle(getString(R.string.labelFlash) + " OFF");
		} else {
			mnuFlash.setTitle(getString(R.string.labelFlash) + " ON");
		}
	}

	/**
	 * Copies the vectors into ArrayLists because Bundle.putStringArrayList takes an ArrayList,
	 * then sets RESULT_OK and finishes. Codes are in scan order, and the lists are empty if Done
	 * is tapped before any scan.
	 */
	private void returnData() {

        // Copy the barcodes and formats into array lists for the result bundle
        ArrayList<String> returnBarCodes = new ArrayList<String>();
        for (String d : mBarCodes ) {
            returnBarCodes.add(d);
        }

        ArrayList<String> returnFormats = new ArrayList<String>();
        for (String d : mFormats) {
            returnFormats.add(d);
        }

        // Create the intent result
        Bundle extras = new Bundle();
        extras.putStringArrayList(RETURN_BARCODES, returnBarCodes);
        extras.putStringArrayList(RETURN_FORMATS, returnFormats);

		Intent intentResult = new Intent();
		intentResult.putExtras(extras);
		setResult(RESULT_OK, intentResult);
		finish();
	}

    public void addBulkItem(String item) {
        // Inserting at index 0 puts the newest scan at the top, so the list shows codes in the
        // reverse of mBarCodes order.
        mBulkModeListItems.add(0, item);
        mBulkModeListAdapter.notifyDataSetChanged();
    }


	@Override
	protected boolean isAutoSyncForm() {
		return false;
	}


    @Override
    public void handleResult(com.google.zxing.Result result) {
        // A null result is ignored, with no sound and no camera restart.
        if (result != null) {

            // The text is trimmed before any length or duplicate check.
            String barCode = StringUtils.trim(result.getText());
            String format = "";

            BarcodeFormat bcFormat = result.getBarcodeFormat();

            // Turns the enum into its constant name, while a format not listed here leaves the
            // format as an empty string.
            switch (bcFormat) {
                case AZTEC:
                    format = "AZTEC";
                    break;
                case CODABAR:
                    format = "CODABAR";
                    break;
                case CODE_39:
                    format = "CODE_39";
                    break;
                case CODE_93:
                    format = "CODE_93";
                    break;
                case CODE_128:
                    format = "CODE_128";
                    break;
                case DATA_MATRIX:
                    format = "DATA_MATRIX";
                    break;
                case EAN_8:
                    format = "EAN_8";
                    break;
                case EAN_13:
                    format = "EAN_13";
                    break;
                case ITF:
                    format = "ITF";
                    break;
                case MAXICODE:
                    format = "MAXICODE";
                    break;
                case PDF_417:
                    format = "PDF_417";
                    break;
                case QR_CODE:
                    format = "QR_CODE";
                    break;
                case RSS_14:
                    format = "RSS_14";
                    break;
                case RSS_EXPANDED:
                    format = "RSS_EXPANDED";
                    break;
                case UPC_A:
                    format = "UPC_A";
                    break;
                case UPC_E:
                    format = "UPC_E";
                    break;
                case UPC_EAN_EXTENSION:
                    format = "UPC_EAN_EXTENSION";
                    break;
                default:
                    break;
            }

            Log.println("ZXing barcode: " + barCode + " (" + format + ")");
            handleResult(barCode, format);
        }
    }

    @Override
    public void handleResult(me.dm7.barcodescanner.zbar.Result result) {
        // The ZBar text is passed on untrimmed, and the format comes from the ZBar format's own
        // name.
        String barCode = result.getContents();
        String format = result.getBarcodeFormat().getName();

        Log.println("ZBar barcode: " + barCode + " (" + format + ")");
        handleResult(barCode, format);
    }

    private void handleResult(String barCode, String format) {
        // OK is the default, and it is lowered to NONE only for a duplicate code.
        PlayNotificationType playNotification = PlayNotificationType.OK;

        if (mIsBulkMode) {

            // Builds the text the bulk codes would form with the new code appended, for example
            // [123, 45] plus 6789 gives "(123) (45) (6789)", which is 17 characters. A single
            // stored code is wrapped here because getFormattedBulkCodes returns "" for one code.
            // With no stored codes the text is " (6789)", 7 characters.
            String bulks = (mBarCodes.size() == 1 ? "(" + mBarCodes.get(0) + ")" : getFormattedBulkCodes(mBarCodes)) + " (" + barCode + ")";
            // With a limit of 16 the 17-character example is rejected: the code is not stored, the
            // buzzer plays and scanning goes on.
            if (mMaxChars > 0 && bulks.length() > mMaxChars) {
                // Max length exceeded, signal an error
                playNotification = PlayNotificationType.ERROR;
            } else {
                // Barcode not added if already present
                if (!mBarCodes.contains(barCode)) {
                    mBarCodes.add(barCode);
                    mFormats.add(format);
                    addBulkItem(barCode);
                } else {
                    playNotification = PlayNotificationType.NONE;
                }
            }

            // Restart the camera to keep scanning
            stopCamera();
            startCamera();

        } else {
            // In single mode only the new code's own length is checked against the limit.
            if (mMaxChars > 0 && barCode.length() > mMaxChars) {
                // Max length exceeded, signal an error
                playNotification = PlayNotificationType.ERROR;

                // Restart the camera to keep scanning
                stopCamera();
                startCamera();
            } else {
                // Clearing first makes the returned lists hold exactly this one code and format.
                mBarCodes.clear();
                mBarCodes.add(barCode);

                mFormats.clear();
                mFormats.add(format);

                returnData();
            }
        }

        // Play notification (OK or ERROR)
        if (playNotification != PlayNotificationType.NONE) {
            try {
                // Default notification sound, or the buzzer on error
                Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                if (playNotification == PlayNotificationType.ERROR) {
                    // The error sound is a bundled asset, while OK uses the device's default
                    // notification sound.
                    notification = Uri.parse("file:///android_asset/ringtone/buzzer_fail.mp3");
                }
                Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
                r.play();
            } catch (Exception e) {
                // Playback failures are ignored
            }
        }
    }

    private enum PlayNotificationType {
        NONE,
        OK,
        ERROR
    }
	
	/**
	 * Copies the list into a Vector and reuses the Vector overload, so both give the same format.
	 */
	public static String getFormattedBulkCodes(ArrayList<String> vCodes) {
        Vector<String> v = new Vector<String>();
        for (String sCode : vCodes) {
            v.add(sCode);
        }
        return getFormattedBulkCodes(v);
    }


	/**
	 * Joins codes as "(a) (b) (c)" with single spaces. It returns an empty string for zero or one
	 * code, and an exception such as a null list returns whatever text was built so far.
	 */
	public static String getFormattedBulkCodes(Vector<String> vCodes) {
		String barCode = "";
		try {
			if (vCodes.size() > 1) {
				for (String sCode : vCodes) {
					barCode += (barCode.length() == 0 ? "(" + sCode + ")" : " (" + sCode + ")");
				}
			}
		} catch (Exception e) {}
	 	return barCode;
    }

}
