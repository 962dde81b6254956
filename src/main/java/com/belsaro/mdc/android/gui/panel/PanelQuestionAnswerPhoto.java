/*
 * Lets a question be answered with one or more photos, each saved as a JPEG in the app's files
 * folder. The stored answer is parsed into listOfPhotoFile, which holds the answer's files in
 * order. refreshGallery and addPhotoGui build one thumbnail per file under a large preview.
 * takePhoto records whether the user is adding or replacing, then asks the host form for a camera
 * shot or a gallery pick. The host later calls onPhoto, which scales and saves the bitmap before
 * appending it or swapping it for the selected photo. The preview's tag holds the selected
 * thumbnail, and each thumbnail's tag holds its file; delete and replace follow this chain.
 */
package com.belsaro.mdc.android.gui.panel;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belsaro.android.lib.log.Log;
import com.belsaro.android.lib.util.BitmapUtils;
import com.belsaro.android.lib.util.NumberUtils;
import com.belsaro.android.lib.util.StringTokenizerUtils;
import com.belsaro.mdc.android.app.AppDataCollection;
import com.belsaro.mdc.android.app.AppDataCollectionSummary;
import com.belsaro.mdc.android.app.AppDateTime;
import com.belsaro.mdc.android.app.AppGlobalConstant;
import com.belsaro.mdc.android.app.AppGuiCustomization;
import com.belsaro.mdc.android.app.AppParams;
import com.belsaro.mdc.android.gui.R;
import com.belsaro.mdc.android.gui.mdcapp.FrmMdcApp;
import com.belsaro.mdc.android.gui.model.FrmModel;
import com.belsaro.mdc.android.gui.model.PanelQuestionComponent;
import com.belsaro.mdc.android.model.AnswerExt;
import com.belsaro.mdc.android.model.Question;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.Vector;

public class PanelQuestionAnswerPhoto extends PanelQuestion implements FrmModel.TakeOrPickPhotoCallback{

	// Constants
	private static final String PHOTO_SUB_FOLDER_NAME				= "camera";
	private static final int REQUEST_PERMISSION_CAMERA 				= 253;
	private static final int CAMERA_PICK_REQUEST 					= 1337;		// Camera
	private static final int GALLERY_PICK_REQUEST 					= 33647;		// Gallery
	private enum PhotoAction {ADD, EDIT};
	/**
	 * Kept between takePhoto and the later onPhoto callback, so onPhoto knows whether to append or
	 * replace; a second takePhoto before the callback overwrites it.
	 */
	private PhotoAction lastAction;

	private LinearLayout llTopBar				= null;
	private ImageButton btnEditPhoto 			= null;
	private ImageButton btnDeletePhoto 			= null;
	private LinearLayout llThumbBar 			= null;
	private LinearLayout llThumbContainer 		= null;
	private ImageView imgPhoto 					= null;
	private ImageButton btnTakeOrPickPhoto 		= null;
	private ImageButton btnAddPhoto 			= null;

	private File cameraTempPhotoFile 			= null;
	/**
	 * This list is what gets saved, so its order sets the saved path order and the AnswerExt
	 * numbering; the thumbnails are always rebuilt from it.
	 */
	private Vector<File> listOfPhotoFile		= null;
	/**
	 * Matches the thumbnails now in llThumbContainer, so a click can reset every border before it
	 * highlights one.
	 */
	private Vector<ImageView> listOfThumbImageView		= null;

	public PanelQuestionAnswerPhoto(FrmMdcApp frmMdcApp, LayoutInflater inflater, Question q){
		super(frmMdcApp, inflater, q);
	}

	@Override
	public PanelQuestionComponent onAddComponents() {

		boolean existsPhotos = false;
		// New vectors on each call, so a rebuilt panel starts only from the stored answer.
		this.listOfPhotoFile = new Vector<File>();
		this.listOfThumbImageView = new Vector<ImageView>();
		if (mCurrentQuestion.getAnswer() != null) {

			String answerVal = mCurrentQuestion.getAnswer().getVal();
			// Paths that no longer exist on disk are dropped without notice. For example,
			// "/a.jpg|/b.jpg" with b missing loads only a, and the next save writes "/a.jpg".
			if( answerVal.length() > 0 ){
				StringTokenizerUtils stkVal = new StringTokenizerUtils(answerVal, "|");
				while (stkVal.hasMoreElements()) {
					File photoFile = new File(stkVal.nextString());
					if(photoFile.exists()){
						listOfPhotoFile.add(photoFile);
						existsPhotos = true;
					}
				}
			}
		}

		// Expand layout
		LinearLayout panelContent = (LinearLayout)mInflater.inflate(R.layout.panel_question_photo, null);

		// Set components
		this.llTopBar = ((LinearLayout)panelContent.findViewById(R.id.llTopBar));
		// Stays hidden until addPhotoGui adds a thumbnail; edit and delete only make sense once a
		// photo is selected.
		this.llTopBar.setVisibility(View.GONE);

		this.btnEditPhoto = ((ImageButton)panelContent.findViewById(R.id.btnEditPhoto));
		this.btnEditPhoto.setImageResource( mCurrentQuestion.isPhotoPickFromGallery() ? R.drawable.big_ic_camera_or_pick_grey : R.drawable.big_ic_camera_grey );
		this.btnEditPhoto.setOnClickListener(new ImageButton.OnClickListener() {
			@Override
			public void onClick(View v) {
				// EDIT replaces the selected photo, so takePhoto lets it through even when the
				// photo limit is reached.
				takePhoto(PhotoAction.EDIT);
			}
		});

		this.btnDeletePhoto = ((ImageButton)panelContent.findViewById(R.id.btnDeletePhoto));
		this.btnDeletePhoto.setOnClickListener(new ImageButton.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteCurrentPhoto();
			}
		});

		this.llThumbBar = ((LinearLayout)panelContent.findViewById(R.id.llThumbBar));
		this.llThumbContainer = ((LinearLayout)panelContent.findViewById(R.id.llThumbContainer));
		// Emptied before refreshGallery adds one thumbnail per loaded file.
		this.llThumbContainer.removeAllViews();

		this.btnAddPhoto = ((ImageButton)panelContent.findViewById(R.id.btnAddPhoto));
		this.btnAddPhoto.setOnClickListener(new ImageButton.OnClickListener() {
			@Override
			public void onClick(View v) {
				takePhoto(PhotoAction.ADD);
			}
		});

		this.btnTakeOrPickPhoto = ((ImageButton)panelContent.findViewById(R.id.btnTakeOrPickPhoto));
		this.btnTakeOrPickPhoto.setImageResource( mCurrentQuestion.isPhotoPickFromGallery() ? R.drawable.big_ic_camera_or_pick_grey : R.drawable.big_ic_camera_grey );
		this.btnTakeOrPickPhoto.setOnClickListener(new ImageButton.OnClickListener() {
			@Override
			public void onClick(View v) {
				takePhoto(PhotoAction.ADD);
			}
		});

		this.imgPhoto = ((ImageView)panelContent.findViewById(R.id.imgPhoto));
		this.imgPhoto.setScaleType(ImageView.ScaleType.FIT_CENTER);

		// Set data
		refreshGallery();

		// Autostart intent
		if (!existsPhotos && mCurrentQuestion.isCameraAutostart()) {
			// Runs after refreshGallery so that every view the onPhoto path touches is already
			// built. It starts only when the stored answer gave no existing photo.
			takePhoto(PhotoAction.ADD);
		}

		// Wrap component into a PanelComponent
		PanelQuestionComponent  pqc = new PanelQuestionComponent(panelContent, false, false);
		return pqc;

	}

	@Override
	public boolean setDataFromActivityResult(int requestCode, int resultCode, Intent data) {
		// Photos arrive through onPhoto rather than through an activity result, so the arguments
		// are ignored.
		return true;
	}

	@Override
	public boolean onValidate() {
		return true;
	}

	@Override
	public String getCurrentAnswerValue() {
		// Joins absolute paths with "|", which is the format onAddComponents splits; two files
		// give "/f/a.jpg|/f/b.jpg". No files give "", which reads back as no photos.
		StringBuffer sb = new StringBuffer();
		for (File f : listOfPhotoFile) {
			if (sb.length() > 0) {
				sb.append("|");
			}
			sb.append(f.getAbsolutePath());
		}
		return sb.toString();
	}

	@Override
	public Vector<AnswerExt> getCurrentAnswerExtValue(String currentAnswerValue) {

		// Generate Vector<AnswerExt>
		Vector<AnswerExt> vRet = new Vector<AnswerExt>();
		// Numbering starts at 1 and follows list order, so the second photo gets progr 2.
		int progr = 0;
		for (File f : listOfPhotoFile) {
			progr++;
			AnswerExt awExt = new AnswerExt(mCurrentQuestion.getIdq(), mCurrentQuestion.getIdd(), 0, progr, "", f.getAbsolutePath(), "", "", "", "", "", "", "", "", "");
			vRet.addElement(awExt);
		}
		return vRet;
	}

	@Override
	public Vector<AppDataCollectionSummary.SummaryRow> getCurrentAnswerSummaryValue() {

		Vector<AppDataCollectionSummary.SummaryRow> vRet = new Vector<AppDataCollectionSummary.SummaryRow>();
		// A single generator gathers one row per photo, and the result always holds exactly one
		// SummaryRow, even with no photos.
		AppDataCollectionSummary.SummaryRowGenerator summaryRowGenerator = AppDataCollectionSummary.getSummaryRowGenerator(mCurrentQuestion, mCurrentQuestion.isHeaderOmittedInSummary());
		for (File f : listOfPhotoFile) {
			summaryRowGenerator.setVal1(f.getAbsolutePath());
			summaryRowGenerator.addRow();
		}
		vRet.add(summaryRowGenerator.getSummaryRow());
		return vRet;
	}


	private void refreshGallery(){

		// Rebuilds all thumbnails from listOfPhotoFile. The preview tag is cleared first; each
		// addPhotoGui then selects its new thumbnail, so the last photo ends up selected.
		this.llTopBar.setVisibility(View.GONE);
		this.llThumbBar.setVisibility(View.GONE);
		this.llThumbContainer.removeAllViews();

		this.imgPhoto.setTag(null);
		this.listOfThumbImageView.clear();

		boolean existsPhoto = false;
		for (File photoFile : listOfPhotoFile) {
			existsPhoto = true;
			addPhotoGui(photoFile);
		}


		// With no photos the big take-or-pick button takes the place of the preview.
		if( !existsPhoto ){
			this.btnTakeOrPickPhoto.setVisibility(View.VISIBLE);
			this.imgPhoto.setVisibility(View.GONE);
		}else{
			this.btnTakeOrPickPhoto.setVisibility(View.GONE);
			this.imgPhoto.setVisibility(View.VISIBLE);
		}
	}

	private void deleteCurrentPhoto(){

		// With no selected thumbnail nothing is removed, and the gallery is only redrawn.
		if( this.imgPhoto.getTag() != null ){

			// Get tag data
			ImageView imgThumb = (ImageView)this.imgPhoto.getTag();
			ImgThumbViewTag imgThumbTag = (ImgThumbViewTag)imgThumb.getTag();
			File deletingFile = imgThumbTag.getPhotoFile();
			// The file is deleted from disk only when gallery picking is off; otherwise it stays
			// and is only dropped from the answer.
			if( !mCurrentQuestion.isPhotoPickFromGallery() ){
				deletingFile.delete();
			}

			// Refresh currentPhotoFile vector
			int s = this.listOfPhotoFile.size();
			// Files are matched by absolute path and only the first match is removed; the break
			// stops the loop before shifted indices matter.
			for (int i = 0; i < s; i++) {
				File f = this.listOfPhotoFile.get(i);
				if( f.getAbsolutePath().equals(deletingFile.getAbsolutePath()) ){
					this.listOfPhotoFile.remove(i);
					break;
				}
			}
		}
		refreshGallery();

	}

	private void takePhoto(PhotoAction action){

		this.lastAction = action;
		// Example: with a maximum of 3 and 3 photos, ADD shows the limit message, while EDIT still
		// goes on.
		if( action==PhotoAction.EDIT || listOfPhotoFile.size()<mCurrentQuestion.getMaxPhotoCount() ){
			// Photo Editing OR Add photo from gallery is valid	
			if( mCurrentQuestion.isPhotoPickFromGallery() ){
				// Either call returns at once; the result comes back later through onPhoto on this
				// object.
				mFrmMdcApp.takeOrPickPhoto(this);
			}else{
				mFrmMdcApp.takePhoto(this);
			}
		}else{
			// No more photo can be add
			mFrmMdcApp.showMessage(mFrmMdcApp.getString(R.string.msgMaxPhotoCount));
		}
	}

	@Override
	public void onPhoto(Bitmap bitmap) {
		// Create a temporary destination file
		File photoFile = new File(mFrmMdcApp.getFilesDir(), getPhotoFileName(true));

		// Load bitmap
		boolean photoDone = false;
		int exifOrientation = 0;
		if( bitmap!=null ){
			// These defaults apply unless the mediacaptureurispecs parameter gives both sizes.
			int width = AppGlobalConstant.DEF_CAPTURE_PHOTO_WIDTH;
			int height = AppGlobalConstant.DEF_CAPTURE_PHOTO_HEIGHT;
			try {
				// Get photo dimension from Params
				String captureUri = AppParams.getInstance().getStringValue("mediacaptureurispecs");
				// Reads the numbers after "width=" and "height=", each ending at the next "&" or
				// at the end of the string. For example, "a?width=1024&height=768" gives 1024 and
				// 768.
				if( captureUri.length()>0 ){
					int start = captureUri.indexOf("width=")+"width=".length();
					int end = captureUri.indexOf("&", start);
					if( end<0 ){
						end = captureUri.length();
					}
					int tmpWidth = NumberUtils.convertStringToInteger(captureUri.substring(start,end));
					start = captureUri.indexOf("height=")+"height=".length();
					end = captureUri.indexOf("&", start);
					if( end<0 ){
						end = captureUri.length();
					}
					int tmpHeight = NumberUtils.convertStringToInteger(captureUri.substring(start,end));
					// The values are taken only as a pair, so one bad or zero value keeps both
					// defaults.
					if( tmpWidth>0 && tmpHeight>0 ){
						// use the value only if are valid both values
						width = tmpWidth;
						height = tmpHeight;
					}
				}
				// Scale photo
				Bitmap scaledBitmap 	= BitmapUtils.createScaledBitmap(bitmap, width, height, BitmapUtils.SCALE_KEEP_RATIO);
				if (exifOrientation != 0) {
					switch (exifOrientation) {
					case 3:
						scaledBitmap = BitmapUtils.rotateBmp(scaledBitmap, 180);
						break;	
					case 6:
						scaledBitmap = BitmapUtils.rotateBmp(scaledBitmap, 90);
						break;
					case 8:
						scaledBitmap = BitmapUtils.rotateBmp(scaledBitmap, 270);
						break;
					}
				}
				// The stream is closed in finally even if compress throws; JPEG quality is 80.
				FileOutputStream fos = new FileOutputStream(photoFile);
				try {
					scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
				} finally {
					fos.close();
				}
				photoDone = true;
			}catch(Throwable t){
				Log.printException(this, t);			

			}
		}

		if( photoDone ){

			// EDIT replaces the selected photo in place, and ADD appends a new one.
			if( this.lastAction == PhotoAction.EDIT ){
				// EDIT photo
				setPhoto(photoFile);
			}else if( this.lastAction == PhotoAction.ADD ){
				// ADD photo
				addPhoto(photoFile);
			}
		}
	}

	private void addPhoto(File photoFile){
		// Appends one thumbnail without rebuilding the others.
		listOfPhotoFile.add(photoFile);
		addPhotoGui(photoFile);
	}

	private void addPhotoGui(final File photoFile){

		// Create ImageView Thumb
		final ImageView imgThumb = new ImageView(mFrmMdcApp);
		// The tag links this thumbnail to its file; deleteCurrentPhoto and setPhoto read it
		// through the preview's tag.
		imgThumb.setTag(new ImgThumbViewTag(photoFile));
		imgThumb.setImageURI( Uri.fromFile(photoFile) );
		imgThumb.setScaleType(ImageView.ScaleType.FIT_XY);

		// Create size of ImageView Thumb
		int thumbSize 		= (int)mFrmMdcApp.getResources().getDimension(R.dimen.gallery_thumb_size);
		int paddingSize 		= (int)mFrmMdcApp.getResources().getDimension(R.dimen.gallery_thumb_border_size);
		int marginSize 		= (int)mFrmMdcApp.getResources().getDimension(R.dimen.gallery_thumb_margin_size);

		LinearLayout.LayoutParams llpImgThumb = new LinearLayout.LayoutParams(thumbSize, thumbSize);
		llpImgThumb.setMargins(0,0, marginSize, 0);
		imgThumb.setPadding(paddingSize, paddingSize, paddingSize, paddingSize);
		imgThumb.setLayoutParams(llpImgThumb);
		// The black background shows through the padding as a frame; a click recolours it to mark
		// the selection.
		imgThumb.setBackgroundColor(Color.BLACK);

		// Attach listener
		imgThumb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				ImageView imgThumbClicked = (ImageView)v;
				ImgThumbViewTag imgThumbTag = (ImgThumbViewTag)imgThumbClicked.getTag();

				// Shows the clicked photo full size and stores the thumbnail in the preview's tag,
				// which makes it the target for edit and delete.
				imgPhoto.setLayoutParams( new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT) );
				imgPhoto.setImageURI( Uri.fromFile( imgThumbTag.getPhotoFile() ) );
				imgPhoto.setTag(imgThumbClicked);
				imgPhoto.setVisibility(View.VISIBLE);
				btnTakeOrPickPhoto.setVisibility(View.GONE);

				// Clear highlight on thumb view
				for (ImageView imgThumbGU : listOfThumbImageView) {
					imgThumbGU.setBackgroundColor(Color.BLACK);
				}

				// Highlight actual thumb view
				imgThumb.setBackgroundColor(AppGuiCustomization.getInstance().getPrimaryColor());

			}
		});

		// Add thumb to main container
		listOfThumbImageView.add(imgThumb);

		llTopBar.setVisibility(View.VISIBLE);
		llThumbBar.setVisibility(View.VISIBLE);
		llThumbContainer.addView(imgThumb);

		// Select the container
		imgThumb.callOnClick();
	}

	/**
	 * Replaces the selected photo's image, file and list entry. If no thumbnail is selected, only
	 * the preview changes and the file is not added to the list.
	 */
	private void setPhoto(File photoFile){

		// Update photo ImageView
		imgPhoto.setLayoutParams( new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT) );
		imgPhoto.setImageURI( Uri.fromFile(photoFile) );
		imgPhoto.setVisibility(View.VISIBLE);
		btnTakeOrPickPhoto.setVisibility(View.GONE);

		// Update old photo
		if( this.imgPhoto.getTag() != null ){

			// Get old photo file
			ImageView imgThumb = (ImageView)this.imgPhoto.getTag();
			imgThumb.setImageURI( Uri.fromFile(photoFile) );
			ImgThumbViewTag imgThumbTag 	= (ImgThumbViewTag)imgThumb.getTag();
			File oldPhotoFile = imgThumbTag.getPhotoFile();

			// Delete old photo from storage memory
			if( !mCurrentQuestion.isPhotoPickFromGallery() ){
				oldPhotoFile.delete();
			}

			// Refresh currentPhotoFile vector
			int s = this.listOfPhotoFile.size();
			for (int i = 0; i < s; i++) {
				File f = this.listOfPhotoFile.get(i);
				if( f.getAbsolutePath().equals(oldPhotoFile.getAbsolutePath()) ){
					// The new file takes the old one's place, so its position and AnswerExt number
					// stay the same.
					this.listOfPhotoFile.set(i, photoFile);
					break;
				}
			}

			// Update tag to ImageView Thumb
			imgThumb.setTag(new ImgThumbViewTag(photoFile));
		}
	}

	/**
	 * Holds the file behind one thumbnail, and is stored as that thumbnail's view tag.
	 */
	private class ImgThumbViewTag{

		private File photoFile = null;	
		public ImgThumbViewTag(File photoFile){
			super();
			this.photoFile = photoFile; 
		}

		public File getPhotoFile(){
			return this.photoFile;
		}
	}

	/**
	 * Builds "idq-idd-idgr_date-time", plus ".jpg" when withSuffix is set; for example, idq 5, idd
	 * 2 and group 7 give "5-2-7_" followed by the date and time.
	 */
	private String getPhotoFileName(boolean withSuffix){

		// Generate filename
		Date now = new Date();
		String prefix 	= mCurrentQuestion.getIdq() + "-" + mCurrentQuestion.getIdd() + "-" + AppDataCollection.getInstance().getCurrentIdgr();
		String fileName = AppDateTime.convertDateToString(now, AppDateTime.DATETYPE_YYYYMMDD) + "-" + AppDateTime.convertTimeToString(now, AppDateTime.TIMETYPE_HHMMSS);
		if( withSuffix ){
			fileName = fileName + getPhotoFileNameExtension();
		}
		return prefix + "_" + fileName;
	}

	private String getPhotoFileNameExtension(){
		return ".jpg";
	}


}
