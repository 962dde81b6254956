/*
 * Asks for an activation code, typed or scanned from a barcode, runs it through
 * AppActivationProcess and acts as that process's listener. Each callback becomes a Message on
 * mActivationHandler, and that handler updates the status text, re-enables the inputs and shows
 * toasts, so show() must run before activate() or any callback. A successful activation stores the
 * server parameters in AppParams, closes the dialog and starts syncAllData(). That method chains a
 * sync login, a full data sync and finally a non-cancelable restart prompt, which notifies the
 * listener and closes all activities.
 */
package com.belsaro.mdc.android.gui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belsaro.android.lib.gui.dialog.CustomDialog;
import com.belsaro.android.lib.gui.dialog.CustomDialogBuilder;
import com.belsaro.android.lib.log.Log;
import com.belsaro.android.lib.util.StringUtils;
import com.belsaro.mdc.android.activation.ActivationProcessListener;
import com.belsaro.mdc.android.app.App;
import com.belsaro.mdc.android.app.AppActivationProcess;
import com.belsaro.mdc.android.app.AppGuiCustomization;
import com.belsaro.mdc.android.app.AppParams;
import com.belsaro.mdc.android.app.AppSyncProcess;
import com.belsaro.mdc.android.gui.FrmBarcode;
import com.belsaro.mdc.android.gui.R;
import com.belsaro.mdc.android.gui.model.FrmModel;
import com.belsaro.mdc.android.gui.model.OnActivityResultListener;
import com.belsaro.mdc.android.sync.SyncProcessLoginListener;
import com.belsaro.mdc.android.sync.SyncProcessSyncDataListener;
import com.belsaro.mdc.android.sync.model.ServerSyncUser;

import java.util.ArrayList;

public class ActivationDialog implements ActivationProcessListener {
	
	/**
	 * These codes travel in Message.arg1, not in Message.what, and the handler in show() switches
	 * on arg1.
	 */
	private final static int MSG_WHAT_SHOW_MESSAGE = 1;
	private final static int MSG_WHAT_SYNC_END = 2;

	private FrmModel frmModel = null;
	private LayoutInflater inflater = null;
	private LinearLayout llActivationCode = null;
	private LinearLayout llActivationEmailPwd = null;
	private TextView txtVer = null;
	private TextView txtSyncMessage = null;
	private EditText txtEmail = null;
	private EditText txtPwd = null;
	private EditText txtActivationCode = null;
	private ImageButton btnActivationCode = null;
	private ImageButton btnActivationBarcode = null;
	private ImageButton btnActivationEmailPwd = null;
	/**
	 * Created in show() with the default constructor, so it runs on the looper of the thread that
	 * called show(); every listener callback below posts through it.
	 */
	private Handler mActivationHandler = null;
	private ActivationDialogListener mActivationDialogListener = null;
	/**
	 * Set by builder.show(); it stays null if building the dialog threw.
	 */
	private CustomDialog dlg = null;

	public ActivationDialog(FrmModel m) {
		super();
		this.frmModel = m;
		this.inflater = (LayoutInflater) frmModel.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
	}
	
	public boolean isShowing() {
		// Delegates to the dialog built in show(), so show() has to be called first.
		return dlg.isShowing();
	}
	
	public void show() {
		final View mainView = inflater.inflate(R.layout.dialog_activation, null);
		
		llActivationCode = (LinearLayout)mainView.findViewById(R.id.llActivationCode);
		llActivationEmailPwd = (LinearLayout)mainView.findViewById(R.id.llActivationEmailPwd);

		// The dialog starts with the code panel visible and the email/password panel gone, and
		// nothing in this class changes that.
		llActivationCode.setVisibility(View.VISIBLE);
		llActivationEmailPwd.setVisibility(View.GONE);
		

		txtVer = (TextView)mainView.findViewById(R.id.txtVersion);
		txtVer.setText("Ver. " + App.getInstance().getVersionStr() + " - API Level 3");

		TextView txtBuild = (TextView)mainView.findViewById(R.id.txtBuild);
		txtBuild.setText(" Build 1916");

		txtSyncMessage = (TextView)mainView.findViewById(R.id.txtSyncMessage);

		txtActivationCode = (EditText)mainView.findViewById(R.id.txtActivationCode);
		txtEmail = (EditText)mainView.findViewById(R.id.txtUser);
		txtPwd = (EditText)mainView.findViewById(R.id.txtPwd);
		
		btnActivationCode = (ImageButton)mainView.findViewById(R.id.btnActivationCode);
		// Typing a code and pressing this button runs the same activate() as a scanned code.
		btnActivationCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activate();
			}
		} );

		btnActivationBarcode = (ImageButton)mainView.findViewById(R.id.btnActivationBarcode);
		btnActivationBarcode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Scan the activation code from a barcode
				frmModel.showForm(FrmBarcode.class, FrmBarcode.REQUEST_CODE, null, true, false, new OnActivityResultListener() {
					
					@Override
					public void onActivityResult(int requestCode, int resultCode, Intent intentData) {
						if(requestCode == FrmBarcode.REQUEST_CODE) {
							// NOTE: TEST NOT NULL intentData
							if(intentData != null) {
								// Get response data
								ArrayList<String> vCodes = intentData.getExtras().getStringArrayList(FrmBarcode.RETURN_BARCODES);
								// Only the first scanned code is used; a missing or empty list
								// leaves the field unchanged and does not start activation.
								if(vCodes != null && vCodes.size() > 0) {
									txtActivationCode.setText( vCodes.get(0) );
									activate();
								}
							}
						}
					}
				});
			}
		} );

		btnActivationEmailPwd = (ImageButton)mainView.findViewById(R.id.btnActivationEmailPwd);
		// Like the code button, this runs activate(), which reads only the activation code field;
		// the email and password fields are only disabled and re-enabled.
		btnActivationEmailPwd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activate();
			}
		} );
		
		mActivationHandler = new Handler() {

			@Override
			public void handleMessage(Message message) {

				// arg1 holds the MSG_WHAT_* code set by the senders below; for the end message
				// arg2 is 1 on success and 0 otherwise, and obj carries the text for status
				// messages.
				switch (message.arg1) {

				case MSG_WHAT_SYNC_END:

					boolean doneOk = message.arg2==1;

					// Re-enables the inputs that activate() disabled, whatever the outcome, so a
					// failed code can be corrected and retried.
					txtActivationCode.setEnabled(true);
					txtEmail.setEnabled(true);
					txtPwd.setEnabled(true);
					btnActivationCode.setEnabled(true);
					btnActivationEmailPwd.setEnabled(true);

			        if(doneOk) {
			            Toast.makeText(frmModel, frmModel.getString(R.string.msgActivationWasSuccessful), Toast.LENGTH_SHORT).show();
			            // On success the dialog closes first, then the follow-up login and full
			            // sync start from this handler's thread.
			            dismiss();
			            syncAllData();
					} else {
			        	Toast.makeText(frmModel, frmModel.getString(R.string.msgActivationCodeError), Toast.LENGTH_SHORT).show();
					}
					break;

				case MSG_WHAT_SHOW_MESSAGE:
					
					// Show a status message
					txtSyncMessage.setText((String)message.obj);
					
					break;
							
					
				}

			}

		};
		
		String title = "";
		try {
			AppGuiCustomization vc = AppGuiCustomization.getInstance();
			title = vc.getActionBarTitle();
		} catch(Exception e) {}
		
		try {
			CustomDialogBuilder builder = new CustomDialogBuilder(frmModel);
			builder.setAccentColor(AppGuiCustomization.getInstance().getAccentColor());
			builder.setTitle(title);
			builder.setView(mainView);
			// Back and outside touches do not close it; the only button, labelled Cancel, reports
			// onCancel to the listener if one is set.
			builder.setCancelable(false);
			builder.setPositiveButton(frmModel.getString(R.string.cancel), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int idOnClick) {
					if(mActivationDialogListener != null)
						mActivationDialogListener.onCancel();
				}
			});
			dlg = builder.show();
		} catch(Exception E) {
			Log.println("AboutDialog.show() error : " + E.getMessage());
		}
	}
	
	public void dismiss() {
		if(dlg!=null)
			dlg.dismiss();
	}

	
	
	public void setActivationDialogListener (ActivationDialogListener listener) {
        mActivationDialogListener = listener;
    }	
	
	/**
	 * The code is trimmed first, so an entry of only spaces counts as empty: the user gets a "code
	 * required" message and activate() does nothing.
	 */
	private boolean check() {
		boolean bRet = false;
		if(StringUtils.trim(txtActivationCode.getText().toString()).length()>0) {
			bRet = true;
		} else {
			frmModel.showMessage( frmModel.getString(R.string.msgActivationCodeRequired) );
		}
		return bRet;
	}
	
	/**
	 * Disables the inputs, clears the status line and registers this dialog on the shared
	 * AppActivationProcess singleton before starting. The result returns only through the listener
	 * callbacks below, and onEnd re-enables the inputs.
	 */
	private void activate() {
		if(check()) {
			
			txtActivationCode.setEnabled(false);
			txtEmail.setEnabled(false);
			txtPwd.setEnabled(false);
			btnActivationCode.setEnabled(false);
			btnActivationEmailPwd.setEnabled(false);
			
			txtSyncMessage.setText("");
	
	        String activationCode = StringUtils.trim(txtActivationCode.getText().toString());
	
	        AppActivationProcess ap = AppActivationProcess.getInstance();
	        ap.setActivationProcessListener(this);
	        ap.activate(activationCode);
		}
	}
	
	
	/**
	 * Chains two asynchronous steps through handlers created on the calling thread. The login
	 * callback posts to finishLoginHandler with what 0 on success and 1 on failure; on 0 the full
	 * data sync starts. Its end callback posts to finishSyncHandler, which shows the restart
	 * prompt whatever the sync's done flag says.
	 */
	private void syncAllData() {
		final AppSyncProcess aSP = AppSyncProcess.getInstance();
		
		// Handler called when Sync server ResyncAllData is finished
    	final Handler finishSyncHandler = new Handler() {
			@Override
        	public void handleMessage(Message message) {
					
       			// This prompt cannot be cancelled, so its OK button is the only way to continue.
       			CustomDialogBuilder builder = new CustomDialogBuilder(frmModel);
       			builder.setAccentColor(AppGuiCustomization.getInstance().getAccentColor());
       			builder.setTitle(frmModel.getString(R.string.appName));
       			builder.setContent(frmModel.getString(R.string.msgActivationRestart));
       			builder.setCancelable(false);
       			builder.setPositiveButton(frmModel.getString(R.string.ok), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int idOnClick) {
	       					if(mActivationDialogListener != null)
	       						mActivationDialogListener.onActivated();
	       					// The listener is told about the activation before all activities are
	       					// closed, so it runs while the forms still exist.
	       					frmModel.closeAllActivities();
						}
					});
       			builder.show();
       		
   			}
		};
		
		// Handler called when Sync server Login is finished
    	final Handler finishLoginHandler = new Handler() {
			@Override
        	public void handleMessage(Message message) {		
				
				// Get the login result from Sync server (0 = logged in)
				int loginStatus = message.what;
				// A failed login only shows an error message; no data sync and no restart prompt
				// follow.
				if(loginStatus==0) {
					
					try {
						// If startSyncData returns true, the sync form is also opened to show the
						// progress.
						if(aSP.startSyncData(frmModel, new SyncProcessSyncDataListener() {
							
							@Override
							public void onSyncProcessStartSync() {
								
							}
							
							@Override
							public void onSyncProcessShowMessage(String message) {
								
							}
							
							@Override
							public void onSyncProcessEndSyncData(boolean done, boolean syncAllData, boolean restartAppRequired, int sentIdgrCount, int sentFileCount, boolean appStructureChanged) {
								finishSyncHandler.sendEmptyMessage(0);
							}
						})) {
							
							// Show SyncForm
							frmModel.showSyncForm();
							
						}
					} catch(Exception E) {
						Log.printException(this, E);
					}

				} else {
					frmModel.showMessage( frmModel.getString(R.string.msgLoginError) );
				}
				
   			}
		};
		
		
		if(aSP.startLogin(frmModel, new SyncProcessLoginListener() {
			
			@Override
			public void onSyncProcessStartSync() {
				
			}
			
			@Override
			public void onSyncProcessShowMessage(String message) {
				
			}
			
			@Override
			public void onSyncProcessEndLogin(boolean doneSuccessfully, ServerSyncUser serverSyncUser) {
				Log.println("TIME BEFORE: "+System.currentTimeMillis());
				// Maps the boolean result onto Message.what: true becomes 0 and false becomes 1,
				// the values finishLoginHandler tests for.
				finishLoginHandler.sendEmptyMessage(doneSuccessfully ? 0 : 1);
			}
		})) {
			
			// Show SyncForm
			frmModel.showSyncForm();
			
		}
	}
	
	@Override
	public void onStart() {
		// Posts a "connecting" status text; like the other callbacks it touches no view directly
		// and leaves that to the handler.
		Message msg = mActivationHandler.obtainMessage();
		msg.arg1 = MSG_WHAT_SHOW_MESSAGE;
		msg.obj = frmModel.getString(R.string.msgSyncConnecting);
        mActivationHandler.sendMessage(msg);
	}

	@Override
	public void onEnd(boolean doneSuccessfully) {
		Message msg = mActivationHandler.obtainMessage();
		msg.arg1 = MSG_WHAT_SYNC_END;
		// Success is encoded as arg2 1 and failure as 0, which the handler reads back as doneOk.
		msg.arg2 = doneSuccessfully ? 1 : 0;
        mActivationHandler.sendMessage(msg);

	}

	/**
	 * The connection-start, connection-error, already-signed-up and signup callbacks are left
	 * empty and change nothing on screen.
	 */
	@Override
	public void onCreateConnection() {
		
	}

	@Override
	public void onCreateConnectionError() {
		
	}

	@Override
	public void onCreateConnectionDone() {
		Message msg = mActivationHandler.obtainMessage();
		msg.arg1 = MSG_WHAT_SHOW_MESSAGE;
		msg.obj = frmModel.getString(R.string.msgActivationInProgress);
        mActivationHandler.sendMessage(msg);
	}

	@Override
	public void onActivationError() {
		Message msg = mActivationHandler.obtainMessage();
		msg.arg1 = MSG_WHAT_SHOW_MESSAGE;
		msg.obj = frmModel.getString(R.string.msgActivationCodeError);
        mActivationHandler.sendMessage(msg);
	}

	@Override
	public void onActivationAlreadyActivatedError() {
		Message msg = mActivationHandler.obtainMessage();
		msg.arg1 = MSG_WHAT_SHOW_MESSAGE;
		msg.obj = frmModel.getString(R.string.msgActivationCodeAlreadyUsed);
        mActivationHandler.sendMessage(msg);
	}

	@Override
	public void onActivationAlreadySignupError() {
		
	}

	@Override
	public void onSignupDone(String serverUrl, String user, String pwd, String area) {
		
	}

	@Override
	public void onActivationDone(String serverUrl, String user, String pwd, String area) {
		// The log line includes the URL, user and area but not the password.
		Log.println("Activation params: SERVER URL="+serverUrl+" USER="+user+" AREA="+area);
		AppParams params = AppParams.getInstance();
		// Each value is trimmed before it is stored; the "serveruser" key is the one AboutDialog
		// displays.
		params.setValue("serverurl", StringUtils.trim(serverUrl));
		params.setValue("serveruser", StringUtils.trim(user));
		params.setValue("serverpwd", StringUtils.trim(pwd));
		params.setValue("serverarea", StringUtils.trim(area));
		
		Message msg = mActivationHandler.obtainMessage();
		msg.arg1 = MSG_WHAT_SHOW_MESSAGE;
		msg.obj = frmModel.getString(R.string.msgActivationWasSuccessful);
        mActivationHandler.sendMessage(msg);
	}
	
}
