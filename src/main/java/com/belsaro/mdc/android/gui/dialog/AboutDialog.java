/*
 * Shows a cancelable dialog with the app version, a fixed build label and the configured server
 * user, plus an optional link that swaps it for the activation dialog. show() inflates the layout,
 * fills the fields, builds the dialog through CustomDialogBuilder and only then wires the link,
 * because the link's handler needs the dialog reference that builder.show() returns.
 * setReActivationLinkVisible has an effect only when called before show().
 */
package com.belsaro.mdc.android.gui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belsaro.android.lib.gui.dialog.CustomDialog;
import com.belsaro.android.lib.gui.dialog.CustomDialogBuilder;
import com.belsaro.android.lib.log.Log;
import com.belsaro.mdc.android.app.App;
import com.belsaro.mdc.android.app.AppGuiCustomization;
import com.belsaro.mdc.android.app.AppParams;
import com.belsaro.mdc.android.gui.R;
import com.belsaro.mdc.android.gui.model.FrmModel;

public class AboutDialog {
	
	private FrmModel frmModel = null;
	private LayoutInflater inflater = null;
	private CustomDialog dialog = null;
	/**
	 * Read once in show(): true lays the reactivation link out as VISIBLE, false removes it from
	 * the layout with GONE; it defaults to shown.
	 */
	private boolean mActivationButtonVisible = true;
	
	public AboutDialog(FrmModel frmModel) {
		super();
		this.frmModel = frmModel;
		// The FrmModel serves as the Context both for the inflater here and for the dialog builder
		// in show().
		inflater = (LayoutInflater) frmModel.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public void setReActivationLinkVisible(boolean visible) {
		mActivationButtonVisible = visible;
	}
	
	/**
	 * Display a dialog
	 */
	public void show() {
		final View mainView = inflater.inflate(R.layout.dialog_about, null);
		
		TextView txtVer = (TextView)mainView.findViewById(R.id.txtVersion);
		txtVer.setText("Ver. " + App.getInstance().getVersionStr() + " - API Level 3");
		
		TextView txtBuild = (TextView)mainView.findViewById(R.id.txtBuild);
		txtBuild.setText(" Build 1916");

		TextView txtUsername = (TextView)mainView.findViewById(R.id.txtUsername);
		// Shows the value stored under the "serveruser" key, which
		// ActivationDialog.onActivationDone writes after a successful activation.
		txtUsername.setText( AppParams.getInstance().getStringValue("serveruser") );

		final TextView txtLinkReactivate = (TextView)mainView.findViewById(R.id.txtLinkReactivate);
		txtLinkReactivate.setVisibility( mActivationButtonVisible ? View.VISIBLE : View.GONE );
		         
		// If the customization lookup throws, the title stays an empty string and the dialog is
		// still built.
		String title = "";
		try {
			AppGuiCustomization vc = AppGuiCustomization.getInstance();
			title = vc.getActionBarTitle();
		} catch(Exception e) {}
		
		// Build the Dialog
		try {
			CustomDialogBuilder builder = new CustomDialogBuilder(frmModel);
			builder.setAccentColor(AppGuiCustomization.getInstance().getAccentColor());
			builder.setTitle(title);
			builder.setView(mainView);
			builder.setCancelable(true);
			builder.setPositiveButton(frmModel.getString(R.string.ok), new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int idOnClick) {
		               dialog.cancel();
		               dialog.dismiss();
		           }
		       });
			// Kept so the link handler can dismiss it; if building threw, the field stays null and
			// the link click does nothing.
			dialog = builder.show();
		} catch(Exception E) {
			Log.printException(this, E);
		}
		
		txtLinkReactivate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(dialog != null) {
					dialog.dismiss();
					// The about dialog is dismissed first, so the activation dialog replaces it
					// rather than stacking on top of it.
					ActivationDialog ad = new ActivationDialog(frmModel);
					ad.show();
				}
			}
			
		});
		
	}
	
}
