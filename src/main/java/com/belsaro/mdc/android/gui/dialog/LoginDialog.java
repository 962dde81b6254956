package com.belsaro.mdc.android.gui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.belsaro.android.lib.gui.dialog.CustomDialog;
import com.belsaro.android.lib.gui.dialog.CustomDialogBuilder;
import com.belsaro.android.lib.log.Log;
import com.belsaro.android.lib.util.StringUtils;
import com.belsaro.mdc.android.app.AppGuiCustomization;
import com.belsaro.mdc.android.app.AppLogin;
import com.belsaro.mdc.android.app.AppParams;
import com.belsaro.mdc.android.app.AppSyncProcess;
import com.belsaro.mdc.android.gui.R;
import com.belsaro.mdc.android.gui.model.FrmModel;
import com.belsaro.mdc.android.sync.SyncProcessLoginListener;
import com.belsaro.mdc.android.sync.model.ServerSyncUser;

/**
 * Asks the user to log in, as the login type of AppLogin says: user and password, user only or
 * numeric user only. With remote login the sync server checks the credentials, otherwise they
 * are compared with the stored ones. Remember-me keeps the user logged in on the next start.
 */
public class LoginDialog {

	private FrmModel frmModel = null;
	private LayoutInflater inflater = null;
	private CustomDialog dlg = null;
	private EditText txtUser = null;
	private EditText txtPwd = null;
	private CheckBox chkRememberMe = null;
	private TextView txtMessage = null;
	private LoginDialogListener mLoginDialogListener = null;
	private Handler mLoginHandler = null;
	// false while a remote login runs
	private boolean mCanClick = true;
	private boolean mPasswordRequired = true;
	private String mPrevUser = "";
	private String mPrevPwd = "";

	public LoginDialog(FrmModel m) {
		this.frmModel = m;
		this.inflater = (LayoutInflater) frmModel.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Remote login ends on the sync thread: its outcome comes back here (what 1 = logged in)
		mLoginHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message message) {
				mCanClick = true;
				if (message.what == 1) {
					loggedIn();
				} else {
					AppParams params = AppParams.getInstance();
					params.setValue("serveruser", mPrevUser);
					params.setValue("serverpwd", mPrevPwd);
					txtMessage.setText(frmModel.getString(R.string.msgLoginError));
				}
			}
		};
	}

	public boolean isShowing() {
		return dlg != null && dlg.isShowing();
	}

	public void setLoginDialogListener(LoginDialogListener listener) {
		mLoginDialogListener = listener;
	}

	public void show() {
		AppLogin appLogin = AppLogin.getInstance();
		AppLogin.LoginType loginType = appLogin.getLoginType();
		mPasswordRequired = (loginType == AppLogin.LoginType.NORMAL);

		View mainView = inflater.inflate(R.layout.dialog_login, null);
		txtUser = (EditText) mainView.findViewById(R.id.txtUser);
		txtPwd = (EditText) mainView.findViewById(R.id.txtPwd);
		chkRememberMe = (CheckBox) mainView.findViewById(R.id.chkRememberMe);
		txtMessage = (TextView) mainView.findViewById(R.id.txtMessage);
		TextView txtLinkRecoverPassword = (TextView) mainView.findViewById(R.id.txtLinkRecoverPassword);

		if (loginType == AppLogin.LoginType.NUMERIC_USER_ONLY) {
			txtUser.setInputType(InputType.TYPE_CLASS_NUMBER);
		}
		mainView.findViewById(R.id.txtPwdIL).setVisibility(mPasswordRequired ? View.VISIBLE : View.GONE);
		txtLinkRecoverPassword.setVisibility(mPasswordRequired ? View.VISIBLE : View.GONE);
		if (appLogin.isLastLoggedUser()) {
			txtUser.setText(appLogin.getLastLoggedUser());
		}
		chkRememberMe.setChecked(appLogin.isRememberMe());
		txtMessage.setText("");

		txtLinkRecoverPassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new RecoverPasswordDialog(frmModel).show();
			}
		});

		String title = "";
		try {
			title = AppGuiCustomization.getInstance().getActionBarTitle();
		} catch (Exception e) {}

		try {
			CustomDialogBuilder builder = new CustomDialogBuilder(frmModel);
			builder.setAccentColor(AppGuiCustomization.getInstance().getAccentColor());
			builder.setTitle(title);
			builder.setView(mainView);
			// Only the buttons close it: login when the credentials are accepted, cancel always
			builder.setAutoDismiss(false);
			builder.setCancelable(false);
			builder.setPositiveButton(frmModel.getString(R.string.loginBtnLabel), false, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int idOnClick) {
					if (mCanClick) login();
				}
			});
			builder.setNegativeButton(frmModel.getString(R.string.cancel), false, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int idOnClick) {
					if (mCanClick) {
						dismiss();
						if (mLoginDialogListener != null) mLoginDialogListener.onCancel();
					}
				}
			});
			dlg = builder.show();
		} catch (Exception E) {
			Log.printException(this, E);
		}
	}

	private void dismiss() {
		if (dlg != null) dlg.dismiss();
	}

	private void login() {
		String user = StringUtils.trim(txtUser.getText().toString());
		String pwd = txtPwd.getText().toString();
		if (user.length() == 0) {
			txtUser.setError(frmModel.getString(R.string.msgLoginUserRequired));
			return;
		}
		if (mPasswordRequired && pwd.length() == 0) {
			txtPwd.setError(frmModel.getString(R.string.msgLoginPasswordRequired));
			return;
		}
		frmModel.hideKeyboard();
		txtMessage.setText("");

		AppParams params = AppParams.getInstance();
		AppLogin appLogin = AppLogin.getInstance();
		if (appLogin.isRemoteLoginEnabled()) {
			// The sync server checks the credentials that SyncClient reads from the params
			mPrevUser = params.getStringValue("serveruser");
			mPrevPwd = params.getStringValue("serverpwd");
			params.setValue("serveruser", user);
			if (mPasswordRequired) params.setValue("serverpwd", pwd);
			mCanClick = false;
			txtMessage.setText(frmModel.getString(R.string.msgSyncConnecting));
			boolean started = AppSyncProcess.getInstance().startLogin(frmModel, new SyncProcessLoginListener() {
				@Override
				public void onSyncProcessStartSync() {}

				@Override
				public void onSyncProcessShowMessage(String message) {}

				@Override
				public void onSyncProcessEndLogin(boolean logged, ServerSyncUser serverSyncUser) {
					mLoginHandler.sendEmptyMessage(logged ? 1 : 0);
				}
			});
			if (!started) mLoginHandler.sendEmptyMessage(0);
		} else {
			boolean ok = user.equals(params.getStringValue("serveruser"))
					&& (!mPasswordRequired || pwd.equals(params.getStringValue("serverpwd")));
			if (ok) {
				appLogin.setLastLoggedUser();
				loggedIn();
			} else {
				txtMessage.setText(frmModel.getString(R.string.msgLoginError));
			}
		}
	}

	private void loggedIn() {
		AppLogin appLogin = AppLogin.getInstance();
		appLogin.login();
		appLogin.setRememberMe(chkRememberMe.isChecked());
		dismiss();
		if (mLoginDialogListener != null) mLoginDialogListener.onLoggedIn();
	}

}
