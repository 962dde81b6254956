/*
 * Shows the app configuration as a form. Most fields are filled from stored parameters and
 * disabled here. The printer and KDC Bluetooth fields and the printer type radios are not
 * disabled. onCreate binds every widget, disables the display-only ones, then calls loadData to
 * fill them from AppLogin and AppParams. The select buttons open a BluetoothPickerDialog that
 * starts from the field's current text and writes the chosen device back into that field. Leaving
 * by the home arrow or the back key goes through backActionPerformed, which saves the editable
 * values with storeData and then finishes.
 */
package com.belsaro.mdc.android.gui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import com.belsaro.mdc.android.app.AppGlobalConstant;
import com.belsaro.mdc.android.app.AppLogin;
import com.belsaro.mdc.android.app.AppParams;
import com.belsaro.mdc.android.gui.dialog.BluetoothPickerDialog;
import com.belsaro.mdc.android.gui.dialog.BluetoothPickerDialogListener;
import com.belsaro.mdc.android.gui.model.FrmModel;

public class FrmConfig extends FrmModel {
	
	// GUI
	private EditText txtUsr = null;
	private EditText txtPwd = null;
	private RadioButton rbLoginDisable = null;
	private RadioButton rbUserAndPassword = null;
	private RadioButton rbUserOnly = null;
	private RadioButton rbNumericUser = null;
	private CheckBox chkServerAuthentication = null;
	private EditText txtServerUrl = null;
	private RadioButton rbSyncManual = null;
	private RadioButton rbSyncAutoEndCollectionYes = null;
	private RadioButton rbSyncAutoEndCollectionNo = null;
	private EditText txtSyncIntervalSec = null;
	private RadioButton rbLocalizationDisabled = null;
	private RadioButton rbLocalizeTracking = null;
	private EditText txtLocalizationInterval = null;
	private EditText txtLocalizationPositionValidSec = null;
	private EditText txtLocalizationAccuracyMeters = null;
	private RadioButton rbLocalizationModeGPS = null;
	private RadioButton rbLocalizationModeGPSWF = null;
	private EditText txtNtpIntervalSec = null;
	private CheckBox chkNtpRequired = null;
	/**
	 * Holds the printer Bluetooth device text: loadData fills it, the picker dialog can overwrite
	 * it, and storeData persists it.
	 */
	private EditText txtPrinterId = null;
	private RadioButton rbPrintTypeCustomSPrint = null;
	private RadioButton rbPrintTypeCustomMyPrint = null;
	private RadioButton rbPrintTypeZebra = null;
	private EditText txtKdcId = null;
	private CheckBox chkKdcBackground = null;
	private CheckBox chkSpeakAlerts = null;

	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The layout must be set before any findViewById call below, or every lookup returns null.
		setContentView(R.layout.frm_config);
		setTitle(R.string.barConfigMenuLabel);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true); 
		
		// Login type
		txtUsr = (EditText)findViewById(R.id.txtUser);
		// The login widgets only display values: they are disabled here, and storeData never reads
		// them back.
		txtUsr.setEnabled(false);
		txtPwd = (EditText)findViewById(R.id.txtPwd);
		txtPwd.setEnabled(false);
		rbLoginDisable = (RadioButton)findViewById(R.id.rbLoginDisable);
		rbLoginDisable.setEnabled(false);
		rbUserAndPassword = (RadioButton)findViewById(R.id.rbUserAndPassword);
		rbUserAndPassword.setEnabled(false);
		rbUserOnly = (RadioButton)findViewById(R.id.rbUserOnly);
		rbUserOnly.setEnabled(false);
		rbNumericUser = (RadioButton)findViewById(R.id.rbNumericUser);
		rbNumericUser.setEnabled(false);
		chkServerAuthentication = (CheckBox)findViewById(R.id.chkServerAuthentication);
		chkServerAuthentication.setEnabled(false);

		// Server
		txtServerUrl = (EditText)findViewById(R.id.txtServerUrl);
		txtServerUrl.setEnabled(false);
		
		// Autosync
		rbSyncManual = (RadioButton)findViewById(R.id.rbSyncManual);
		rbSyncManual.setEnabled(false);
		rbSyncAutoEndCollectionYes = (RadioButton)findViewById(R.id.rbSyncAutoEndDataCollectionYes);
		rbSyncAutoEndCollectionYes.setEnabled(false);
		rbSyncAutoEndCollectionNo = (RadioButton)findViewById(R.id.rbSyncAutoEndDataCollectionNo);
		rbSyncAutoEndCollectionNo.setEnabled(false);
		txtSyncIntervalSec = (EditText)findViewById(R.id.txtSyncIntervalSec);
		txtSyncIntervalSec.setEnabled(false);
		
		// Localization
		rbLocalizationDisabled = (RadioButton)findViewById(R.id.rbLocalizationDisabled);
		rbLocalizationDisabled.setEnabled(false);
		rbLocalizeTracking = (RadioButton)findViewById(R.id.rbLocalizeTracking);
		rbLocalizeTracking.setEnabled(false);
		txtLocalizationInterval = (EditText)findViewById(R.id.txtLocalizationInterval);
		txtLocalizationInterval.setEnabled(false);
		txtLocalizationPositionValidSec = (EditText)findViewById(R.id.txtLocalizationValidSec);
		txtLocalizationPositionValidSec.setEnabled(false);
		txtLocalizationAccuracyMeters = (EditText)findViewById(R.id.txtLocalizationAccuracyMeters);
		txtLocalizationAccuracyMeters.setEnabled(false);
		rbLocalizationModeGPS = (RadioButton)findViewById(R.id.rbLocalizationModeGPS);
		rbLocalizationModeGPS.setEnabled(false);
		rbLocalizationModeGPSWF = (RadioButton)findViewById(R.id.rbLocalizationModeGPSWF);
		rbLocalizationModeGPSWF.setEnabled(false);
		
		// NTP DATETIME
		txtNtpIntervalSec = (EditText)findViewById(R.id.txtNtpIntervalSec);
		txtNtpIntervalSec.setEnabled(false);
		chkNtpRequired = (CheckBox)findViewById(R.id.chkNtpRequired);
		chkNtpRequired.setEnabled(false);
		
				
		// Printer
		txtPrinterId = (EditText)findViewById(R.id.txtPrinter);
		// Unlike the groups above, the printer widgets are left enabled, because they are among
		// the values storeData writes back.
		rbPrintTypeCustomSPrint = (RadioButton)findViewById(R.id.rbPrintTypeCustomSprint);
		rbPrintTypeCustomMyPrint = (RadioButton)findViewById(R.id.rbPrintTypeCustomMyprint);
		rbPrintTypeZebra = (RadioButton)findViewById(R.id.rbPrintTypeZebra);
		
		// Kdc
		txtKdcId = (EditText)findViewById(R.id.txtKdc);
		// The KDC address and background flag stay enabled for the same reason as the printer
		// widgets.
		chkKdcBackground = (CheckBox)findViewById(R.id.chkKdcBackground);
		
		// Others
		chkSpeakAlerts = (CheckBox)findViewById(R.id.chkSpeakAlerts);
		// loadData has to run after every widget above is bound, because it writes into all of
		// them.
		chkSpeakAlerts.setEnabled(false);
		
		// Load data
		loadData();
		
	}
	
	
	
	/**
	 * Overrides the FrmModel hook with false for this screen.
	 */
	@Override
	protected boolean isAutoSyncForm() {
		return false;
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		// Only the action bar home arrow acts, and it saves through backActionPerformed. Every
		// item is reported as handled by returning true, so none reach the base class.
		if(item.getItemId() == android.R.id.home) 
			backActionPerformed();
		
		return true;
	}
	
	
	/**
	 * Has the public void (View) signature that Android requires for a layout onClick handler. The
	 * picked device only replaces the field text. Nothing is persisted until the form is left.
	 */
	public void onBtnPrinterSelectClick(View v) {
		
		BluetoothPickerDialogListener listener = new BluetoothPickerDialogListener() {
			
			@Override
			public void onDeviceSelected(String btDevice) {
				txtPrinterId.setText(btDevice);
			}
			
		};
		
		new BluetoothPickerDialog(this, listener, txtPrinterId.getText().toString()).show();
		
	}
	
	
	/**
	 * Works like the printer picker, but reads and writes the KDC field.
	 */
	public void onBtnKdcSelectClick(View v) {
		
		BluetoothPickerDialogListener listener = new BluetoothPickerDialogListener() {
			
			@Override
			public void onDeviceSelected(String btDevice) {
				txtKdcId.setText(btDevice);
			}
			
		};
		
		new BluetoothPickerDialog(this, listener, txtKdcId.getText().toString()).show();
		
	}

	
	
	/**
	 * Reads every value first, then fills the widgets. Each int is turned into text with
	 * String.valueOf, so a stored 0 shows as "0". Where a stored code matches no case in a switch,
	 * this method checks no radio button in that group.
	 */
	private void loadData() {
		
		// Read all params essentials
		AppLogin.LoginType loginType = AppLogin.getInstance().getLoginType();
		boolean remoteLoginEnable = AppLogin.getInstance().isRemoteLoginEnabled();
		String sUrl = AppParams.getInstance().getStringValue("serverurl");
		String sUser = AppParams.getInstance().getStringValue("serveruser");
		String sPwd = AppParams.getInstance().getStringValue("serverpwd");
		int locType = AppParams.getInstance().getIntValue("loctype");
		String sLocTime = String.valueOf(AppParams.getInstance().getIntValue("locints"));
		String sLocValidTime = String.valueOf(AppParams.getInstance().getIntValue("locpositionvalidsec"));
		String sAccuracyMeters = String.valueOf(AppParams.getInstance().getIntValue("locpositionaccuracymeters"));
		int locMode = AppParams.getInstance().getIntValue("locmode");
		int syncType = AppParams.getInstance().getIntValue("synctype");
		String sSyncInterval = String.valueOf(AppParams.getInstance().getIntValue("syncinterval"));
		@SuppressWarnings("unused")
		String sInterviewTimeout = String.valueOf(AppParams.getInstance().getIntValue("interviewtimeout"));
		@SuppressWarnings("unused")
		int syncRequestConfirm = AppParams.getInstance().getIntValue("requestsyncconfirm");
		@SuppressWarnings("unused")
		int saveInterviewConfirm = AppParams.getInstance().getIntValue("requestsaveinterviewconfirm");	
		int speakAlerts = AppParams.getInstance().getIntValue("speakalerts");	
		String sPrinterId = AppParams.getInstance().getStringValue("printerid");
		// The usentpdatetime value is shown unchanged in the NTP interval field.
		int ntpIntervalSec = AppParams.getInstance().getIntValue("usentpdatetime");
		int ntpRequired = AppParams.getInstance().getIntValue("ntpdatetimerequired");	
		int printerType = AppParams.getInstance().getIntValue("printertype");
		String kdcBtAddress  = AppParams.getInstance().getStringValue("kdcbtaddress");
		boolean kdcBackground = AppParams.getInstance().getBooleanValue("kdcbackground");
		
		// Reset GUI
		txtServerUrl.setText(sUrl);
		txtPrinterId.setText(sPrinterId);
		txtKdcId.setText(kdcBtAddress);
		chkKdcBackground.setChecked(kdcBackground);
		// Checks the radio button matching the stored printer type. An unknown code leaves the
		// group as the layout set it.
		switch (printerType) {
			case AppGlobalConstant.PRINTER_TYPE_CUSTOM_SPRINT:
				rbPrintTypeCustomSPrint.setChecked(true);
				break;
			
			case AppGlobalConstant.PRINTER_TYPE_ZEBRA:
				rbPrintTypeZebra.setChecked(true);
				break;

			case AppGlobalConstant.PRINTER_TYPE_CUSTOM_MYPRINT:
				rbPrintTypeCustomMyPrint.setChecked(true);
				break;
		}
		
		txtNtpIntervalSec.setText(String.valueOf(ntpIntervalSec));
		// Any positive stored value counts as required; 0 or a negative value leaves the box
		// unchecked.
		chkNtpRequired.setChecked(ntpRequired > 0);
		
		
		switch (loginType) {
		case NORMAL:
			rbUserAndPassword.setChecked(true);
			break;
		case USER_ONLY:
			rbUserOnly.setChecked(true);
			break;
		case NUMERIC_USER_ONLY:
			rbNumericUser.setChecked(true);
			break;
		case NONE:
			rbLoginDisable.setChecked(true);
			break;
		default:
			break;
		}
		if (loginType == AppLogin.LoginType.NONE) {
			chkServerAuthentication.setChecked(false);
		}
		
		txtUsr.setText(sUser);
		txtPwd.setText(sPwd);
	
		// From here on, the authentication checkbox depends only on remoteLoginEnable.
		chkServerAuthentication.setChecked(false);
		
		if(remoteLoginEnable)
		{
			// With remote login enabled, the stored server user and password are masked as "--"
			// instead of being shown.
			txtUsr.setText("--");
			txtPwd.setText("--");
			chkServerAuthentication.setChecked(true);
		}

		// Reset GUI
		txtSyncIntervalSec.setText("0");
		rbSyncManual.setChecked(true);
		if (syncType == AppGlobalConstant.SYNC_MODE_AUTO_END_COLLECTION_YES) {
			txtSyncIntervalSec.setText(sSyncInterval);
			rbSyncAutoEndCollectionYes.setChecked(true);
		}
		else if (syncType == AppGlobalConstant.SYNC_MODE_AUTO_END_COLLECTION_NO) {
			txtSyncIntervalSec.setText(sSyncInterval);
			rbSyncAutoEndCollectionNo.setChecked(true);
		}
		
		// LOCATION_TYPE_NONE forces the three numeric fields to "0" whatever is stored.
		// LOCATION_TYPE_ALWAYS shows the stored values. Any other code leaves both the fields and
		// the radios untouched.
		switch (locType) {
			case AppGlobalConstant.LOCATION_TYPE_NONE:			
				txtLocalizationInterval.setText("0");
				txtLocalizationPositionValidSec.setText("0");
				txtLocalizationAccuracyMeters.setText("0");
				rbLocalizationDisabled.setChecked(true);
				break;
				
			case AppGlobalConstant.LOCATION_TYPE_ALWAYS:			
				txtLocalizationInterval.setText(sLocTime);
				txtLocalizationPositionValidSec.setText(sLocValidTime);
				txtLocalizationAccuracyMeters.setText(sAccuracyMeters);
				rbLocalizeTracking.setChecked(true);
				break;
		}

		// LocMode
		switch (locMode) {
			case AppGlobalConstant.LOCATION_MODE_GPS_ONLY:			
				rbLocalizationModeGPS.setChecked(true);
				break;
				
			case AppGlobalConstant.LOCATION_MODE_FREE:			
				rbLocalizationModeGPSWF.setChecked(true);
				break;
		}
		
		// Any nonzero speakalerts value, including a negative one, checks the box.
		chkSpeakAlerts.setChecked(false);
		if (speakAlerts != 0)
			chkSpeakAlerts.setChecked(true);
	}
	
	
	
	/**
	 * Only the printer id, printer type, KDC address and KDC background flag are persisted. The
	 * disabled fields are never written back. It always returns true.
	 */
	private boolean storeData() {
		
		// Stays 0 when no printer radio is checked. The checks run SPrint, MyPrint, then Zebra, so
		// if several were checked the last match wins.
		int printerType = 0;
		
		if (rbPrintTypeCustomSPrint.isChecked())
			printerType = AppGlobalConstant.PRINTER_TYPE_CUSTOM_SPRINT;
		if (rbPrintTypeCustomMyPrint.isChecked())
			printerType = AppGlobalConstant.PRINTER_TYPE_CUSTOM_MYPRINT;
		if (rbPrintTypeZebra.isChecked())
			printerType = AppGlobalConstant.PRINTER_TYPE_ZEBRA;
	
		// Store new params
		AppParams.getInstance().setValue("printerid", txtPrinterId.getText().toString());
		AppParams.getInstance().setValue("printertype", printerType);
		AppParams.getInstance().setValue("kdcbtaddress", txtKdcId.getText().toString());
		AppParams.getInstance().setValue("kdcbackground", chkKdcBackground.isChecked());
		
		
		// The confirmation is shown on every save, even when nothing changed.
		showMessage(getString(R.string.msgConfDataSaved), MESSAGE_TIME_SHORT);
		
		return true;
	}
	
	
	/**
	 * Saving before finish keeps the form's changes whether the user leaves by the home arrow or
	 * by the back key.
	 */
	private void backActionPerformed() {
		
		// Save data
		storeData();
		finish();
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		
		// Back is consumed here after saving; any other key goes to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backActionPerformed();
			result = true;
		}
		else
			result = super.onKeyDown(keyCode, event);
		
		return result;
	}
}
