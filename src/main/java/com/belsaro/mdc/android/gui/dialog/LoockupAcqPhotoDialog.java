/*
 * Shows a photo file in a preview dialog with Delete, Edit and Cancel buttons, and reports Delete
 * and Edit to an optional listener set through setOnLoockupAcqPhotoDialogListener. Every show call
 * builds a new view and dialog, and the last one shown is kept in a field.
 */
package com.belsaro.mdc.android.gui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.belsaro.android.lib.gui.dialog.CustomDialog;
import com.belsaro.android.lib.gui.dialog.CustomDialogBuilder;
import com.belsaro.android.lib.gui.helper.imageview.PhotoViewAttacher;
import com.belsaro.android.lib.log.Log;
import com.belsaro.mdc.android.app.AppGuiCustomization;
import com.belsaro.mdc.android.gui.R;
import com.belsaro.mdc.android.gui.model.FrmModel;

import java.io.File;

public class LoockupAcqPhotoDialog {

	private FrmModel frmModel = null;
	private LayoutInflater inflater = null;
	/**
	 * Holds the dialog returned by the most recent show call.
	 */
	private CustomDialog dialog = null;

	private LoockupAcqPhotoDialogListener mListener = null;

	/**
	 * frmModel serves as the Context for the inflater, the strings and the dialog builder.
	 */
	public LoockupAcqPhotoDialog(FrmModel frmModel){
		this.frmModel = frmModel;
		this.inflater = (LayoutInflater) frmModel.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setOnLoockupAcqPhotoDialogListener(LoockupAcqPhotoDialogListener listener){
		this.mListener = listener;
	}

	public void show(File photoFile){

		View mainView = inflater.inflate(R.layout.dialog_photolookupacq, null);

		ImageView imgPreview = (ImageView)mainView.findViewById(R.id.imgPreview);
		// The image is loaded and the attacher set up before the try block, so failures here reach
		// the caller instead of the log.
		imgPreview.setImageURI(Uri.fromFile(photoFile));

		PhotoViewAttacher imgPreviewAttacher = new PhotoViewAttacher(imgPreview);
		imgPreviewAttacher.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imgPreviewAttacher.update();

		String title = frmModel.getString(R.string.lblImagePreview);

		try{

			CustomDialogBuilder builder = new CustomDialogBuilder(frmModel);
			builder.setAccentColor(AppGuiCustomization.getInstance().getAccentColor());
			builder.setTitle(title);
			builder.setView(mainView);
			builder.setCancelable(true);

			// Delete and Edit notify the listener only when one is set, then close the dialog;
			// Cancel only closes it.
			builder.setNeutralButton(frmModel.getString(R.string.delete), new DialogInterface.OnClickListener() { 
				public void onClick(DialogInterface dialog, int idOnClick) {
					if (mListener != null) mListener.onDelete();
					dialog.cancel();
					dialog.dismiss();
				} 
			} );

			builder.setPositiveButton(frmModel.getString(R.string.edit), new DialogInterface.OnClickListener() { 
				public void onClick(DialogInterface dialog, int idOnClick) {
					if (mListener != null) mListener.onEdit();
					dialog.cancel();
					dialog.dismiss();
				} 
			} );

			builder.setNegativeButton(frmModel.getString(R.string.cancel), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int idOnClick) { 
					dialog.cancel();
					dialog.dismiss();
				}
			} );

			dialog = builder.show();

		} catch(Exception E){
			Log.printException(this, E);
		}
	}
}
