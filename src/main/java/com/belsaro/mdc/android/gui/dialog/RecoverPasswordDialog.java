/*
 * Shows a dialog that asks for an email address and requests a password-recovery message for it.
 * The positive button trims and checks the address against a regex. If it matches, both buttons
 * are blocked through mCanClick and ServiceUtilClient sends the request on a new thread. Client
 * callbacks call showMessage(), which routes status text through mMessageHandler; the handler
 * writes the text into txtMessage and, when the message's flag is set, closes the dialog. Because
 * auto-dismiss is off, the dialog closes only through dismiss(), called by the cancel button or by
 * a flagged message.
 */
package com.belsaro.mdc.android.gui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TextInputLayout;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.belsaro.android.lib.gui.dialog.CustomDialog;
import com.belsaro.android.lib.gui.dialog.CustomDialogBuilder;
import com.belsaro.android.lib.log.Log;
import com.belsaro.android.lib.util.StringUtils;
import com.belsaro.mdc.android.advancedfeatures.serviceutil.PasswordRecoverMessage;
import com.belsaro.mdc.android.advancedfeatures.serviceutil.ServiceUtilClient;
import com.belsaro.mdc.android.advancedfeatures.serviceutil.ServiceUtilClientMessageListener;
import com.belsaro.mdc.android.app.AppGuiCustomization;
import com.belsaro.mdc.android.gui.R;
import com.belsaro.mdc.android.gui.model.FrmModel;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds the views created by show(), so show() must run before messages arrive or isShowing() is
 * called.
 */
public class RecoverPasswordDialog {
	
	private FrmModel   frmModel      = null;

	private LayoutInflater inflater  = null;
	private EditText       txtUser			= null;
	private TextView   txtMessage = null;
	
	private CustomDialog        dialog       = null;
	private Handler        mMessageHandler = null;
	/**
	 * Set to false while a recovery request is in flight, so both buttons ignore taps until a
	 * callback calls canClick().
	 */
	private boolean   mCanClick      = true;
	
	
	public RecoverPasswordDialog(FrmModel frmModel) {
		this.frmModel  = frmModel;
		inflater   = (LayoutInflater) frmModel.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMessageHandler = new Handler() {
			
			public void handleMessage(Message message) {
				try {
					// Retrieve message text and whether the dialog has to be closed after the message
					String msg  = (String) message.obj;
					// arg1 carries the close flag from showMessage(): 1 means dismiss after
					// setting the text, 0 means only update the text.
					boolean dlg = message.arg1 > 0;
					// Show message and close dialog (if necessary)
					txtMessage.setText(msg);
					if (dlg) {
						dismiss();
					}
				} catch (Exception E){}
			}
		};
	}

	public boolean isShowing() {
		// dialog is null until show() has built it.
		return dialog.isShowing ();
	}

	public void show() {
		// Inflate view
		View mainView   = inflater.inflate(R.layout.dialog_recover_password, null);
		// Retrieve views
		TextInputLayout txtUserIL = (TextInputLayout) mainView.findViewById(R.id.txtUserIL);
						txtUserIL.setHint(frmModel.getString(R.string.hintEnterEmail));
		txtUser          = (EditText) mainView.findViewById(R.id.txtUser);
						txtUser.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_CLASS_TEXT);

		txtMessage = (TextView) mainView.findViewById(R.id.txtMessage);
						txtMessage.setText("");

		// Retrive text from resurces
		String title                 = frmModel.getString(R.string.titleRecoverPassword);
		String negativeButtonLabel   = frmModel.getString(R.string.cancel);
		String positiveButtonLabel   = frmModel.getString(R.string.recoverBtnLabel);
		try {
			
			// Create the dialog builder
    		CustomDialogBuilder builder = new CustomDialogBuilder(frmModel);
    		// Turned off so pressing a button doesn't close the dialog; it stays open to show
    		// status and validation errors.
    		builder.setAutoDismiss(false);
    		builder.setCancelable(false);
    		builder.setAccentColor(AppGuiCustomization.getInstance().getAccentColor());

    		// Set the view to the dialog
    		builder.setTitle(title);
    		builder.setView(mainView);
    		// Add cancel button
    		builder.setNegativeButton(negativeButtonLabel, new DialogInterface.OnClickListener() {
			   @Override
			   public void onClick(DialogInterface dialog, int idOnClick) {
			    		// Cancel is blocked too while a request runs, so the user can't close the
			    		// dialog before the result arrives.
			    		if (mCanClick) negativeActionPerformed();
			   }
    		});
   			// Add recover button
   			builder.setPositiveButton(positiveButtonLabel, false, new DialogInterface.OnClickListener() {
			   @Override
			   public void onClick(DialogInterface dialog, int idOnClick) {
			    		if (mCanClick) positiveActionPerformed();
			   }
	  		});
   			// Show dialog
   			dialog = builder.show();
			
		} catch (Exception E) {
			Log.println("RecoverPasswordDialog.show() error : " + E.getMessage());
		}

		
	}

	
	private void dismiss() {
		if (dialog != null) dialog.dismiss();
	}

	public void hideKeyboard(View v) {
		try {
			InputMethodManager imm = (InputMethodManager) frmModel.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Hide keyboard
			imm.hideSoftInputFromWindow( v.getWindowToken(), 0);		
		} catch (Exception E) {	}
	}
		
	/**
	 * Check if passed parameter is a valid e-mail
	 * @param email
	 * @return true if email is a valid e-mail
	 */
	private boolean isValidEmail(String email) {
		// The address needs a local part of letters, digits, "_", "-" or "+" with optional
		// dot-separated segments, then "@", a domain label, optional further labels, and a final
		// label of at least two letters; a one-letter final label fails.
		String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
		Pattern pattern = Pattern.compile(EMAIL_PATTERN);
		Matcher matcher = pattern.matcher(email);
		return matcher.matches();
	}
	
	/**
	 * A positive delay schedules the message; zero or less sends it at once, so later status text
	 * can be queued behind earlier text.
	 */
	private void showMessage(String msg, int delay, boolean dialog) {
		Message message = mMessageHandler.obtainMessage();
        message.obj  = msg;
        message.arg1 = dialog ? 1 : 0;
        if(delay>0) {
        	mMessageHandler.sendMessageDelayed(message, delay);
        } else {
        	mMessageHandler.sendMessage(message);	
        }		
	}
	
	private void canClick() {
		mCanClick = true;
	}
	
	private void cantClick() {
		mCanClick = false;
	}
	
	private void negativeActionPerformed() {
		dismiss();
	}
	
	private void positiveActionPerformed() {
		// Define the user email
		hideKeyboard(txtUser);
		// Surrounding spaces are trimmed before validation, so they don't cause a mismatch.
		final String userEmail = StringUtils.trim(txtUser.getText().toString());
		// Check if e-mail is valid
		if(isValidEmail(userEmail)) {
			// Disable the buttons
			cantClick();
			// Definisce il service util client per l'invio del messaggio
			final ServiceUtilClient suc = new ServiceUtilClient(frmModel);
			suc.setServiceUtilClientMessageListener(new ServiceUtilClientMessageListener() {

				@Override
				public void onServiceUtilStartMessage() {
				}

				@Override
				public void onServiceUtilEndMessage(boolean done) {
					// On success the buttons stay blocked, because the delayed message below
					// closes the dialog.
					if(done) {
						// Shows message that the mail has been sent
						showMessage(frmModel.getString(R.string.msgRecoverPasswordDone),0,false);		
					} else {
						canClick();
					}
					// Exit
					showMessage("", 2000, done);						
				}

				@Override
				public void onServiceUtilStartConnect() {
					// Shows sending message
					showMessage(frmModel.getString(R.string.msgRecoveringPassword),0,false);
				}

				@Override
				public void onServiceUtilConnectError() {
					// Every error callback re-enables the buttons before showing its text, so the
					// user can correct the address or retry.
					canClick();
					showMessage(frmModel.getString(R.string.msgRecoverPasswordErrorGeneral), 0, false);
				}

				@Override
				public void onServiceUtilSendCommandError() {
					canClick();
					showMessage(frmModel.getString(R.string.msgRecoverPasswordErrorGeneral), 0, false);
				}

				@Override
				public void onServiceUtilRetriveCommandError() {
					canClick();
					showMessage(frmModel.getString(R.string.msgRecoverPasswordErrorGeneral), 0, false);
				}

				@Override
				public void onServiceUtilMessageError() {
					canClick();
					showMessage(frmModel.getString(R.string.msgRecoverPasswordErrorGeneral), 0, false);
				}

				@Override
				public void onServiceUtilLoginError() {
					canClick();
					// A login error gets its own user-related text; the other errors share the
					// general one.
					showMessage(frmModel.getString(R.string.msgRecoverPasswordErrorUser), 0, false);
				}

				@Override
				public void onServiceUtilExceptionMessage(Exception E, String msg) {
					canClick();
					showMessage(frmModel.getString(R.string.msgRecoverPasswordErrorGeneral), 0, false);
				}
				
			});
			// Retrieve the device language
			final String lang = Locale.getDefault().getLanguage();
			// Definisce messaggio di dimenticanza password localizzato
			final PasswordRecoverMessage prMessage = new PasswordRecoverMessage(lang);
			// Start process
			Thread t = new Thread() {
			    // The send runs on its own thread, so the callbacks reach the views only through
			    // showMessage() and the handler.
			    public void run() {
			    	suc.sentPasswordRecoverMessage(userEmail, prMessage); 
			    }
			};
			t.start();
		} else {
			// An invalid address shows an error on the field and sends nothing; the buttons stay
			// enabled.
			txtUser.setError(frmModel.getString(R.string.msgErrSignupEmail));
		}
	}

}
