/*
 * Builds a thumbnail strip for one record's media files and shows the selected item in a zoomable
 * image view or a video view. The constructor reads the file names from the segment.
 * populateGallery then inflates one thumbnail per name and starts a background download for each.
 * Each download reports back through a Handler, which fills in the thumbnail and stores the local
 * Uri at the same index in localMediaNames. The first item is selected automatically once its
 * download succeeds. The progress bar hides after every download has answered.
 */
package com.belsaro.mdc.android.gui.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.belsaro.android.lib.gui.helper.imageview.PhotoViewAttacher;
import com.belsaro.android.lib.log.Log;
import com.belsaro.android.lib.util.BitmapUtils;
import com.belsaro.mdc.android.app.AppDb;
import com.belsaro.mdc.android.app.AppGuiCustomization;
import com.belsaro.mdc.android.gui.R;
import com.belsaro.mdc.android.model.TabGenSegment;

import java.util.Vector;

public class RecordDetailMediaGallery {

	/**
	 * Values returned by getMediaType, which decides them from the file extension in the local
	 * path.
	 */
	private static final int MEDIA_TYPE_UNDEFINED = 0;
	private static final int MEDIA_TYPE_IMG = 1;
	private static final int MEDIA_TYPE_VIDEO = 2;

	/**
	 * Target size in pixels passed to decodeSampledBitmapFromPath when decoding image thumbnails.
	 */
	private static final int THUMB_WIDTH = 100;
	private static final int THUMB_HEIGHT = 100;

	private Context context;
	private LinearLayout linearLayoutThumbnailContent;
	private ProgressBar progressBar;
	private ImageView detailImage;
	private FrameLayout detailVideoContainer;
	private VideoView detailVideo;

	private TabGenSegment tgS1DetailImages;
	/**
	 * Passed to every download of this gallery; stays fixed for the instance even after a callback
	 * resets the record's flag.
	 */
	private boolean forceDownload;

	private LayoutInflater mInflater;
	/**
	 * Parallel vectors indexed by media position; each local entry starts as Uri.EMPTY and is
	 * replaced when its download returns.
	 */
	private Vector<LinearLayout> thumbBorderLayout;
	private Vector<Uri> localMediaNames;
 	private Vector<String> remoteMediaNames;
	private PhotoViewAttacher detailImageAttacher;

	private ImageView lastSelectedImgThumb;

	/** Number of media to show  */
	private int mediaToShow;


	public RecordDetailMediaGallery(Context ctx, LinearLayout linearLayoutThumbnailContent, ProgressBar progressBar, ImageView detailImage, FrameLayout detailVideoContainer, VideoView detailVideo, TabGenSegment tgS1DetailImages) {
		context = ctx;
		this.linearLayoutThumbnailContent = linearLayoutThumbnailContent;
		this.progressBar = progressBar;
		this.detailImage = detailImage;
		this.detailVideoContainer = detailVideoContainer;
		this.detailVideo = detailVideo;
		this.tgS1DetailImages = tgS1DetailImages;

		/**
		 * If the TABGEN record contain media files are to download independently from cache container,
		 * set the variable "forceDownload" = true, otherwise uses cache when is possible
		 */
		forceDownload = tgS1DetailImages.getIsUpdated() > 0 ? true : false;

		mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		thumbBorderLayout = new Vector<LinearLayout>();
		localMediaNames = new Vector<Uri>(); // nomi dei file locali
		remoteMediaNames = new Vector<String>(); // nomi remoti

		detailImageAttacher = new PhotoViewAttacher(detailImage);

		String tmpVal;
		// Stops at the first empty value, so values "a.jpg", "", "b.jpg" yield one media item and
		// "b.jpg" is never shown.
		for (int i=0; i<TabGenSegment.MAX_FIELD_COUNT; i++) {
			tmpVal = tgS1DetailImages.getVal(i);
			if ( tmpVal.length() > 0 ) {
				// Remote names are relative to the record type, e.g. rectype "X" and value "a.jpg"
				// give "X/a.jpg".
				remoteMediaNames.add( tgS1DetailImages.getRectype()+"/"+tmpVal );
				localMediaNames.add( Uri.EMPTY );
			} else {
				break;
			}
		}
		this.mediaToShow = remoteMediaNames.size();

	}

	/**
	 * Launch the async task for download the images of the record
	 */
	public void populateGallery() {
		progressBar.setVisibility(View.VISIBLE);
		int s = remoteMediaNames.size();
		for (int i=0; i<s; i++) addThumbnamil( remoteMediaNames.get(i), i);
	}

	/**
	 * Called once per download callback, including failed ones, so the counter reaches zero when
	 * every download has answered, not when every one has succeeded.
	 */
	private void notifyImageShowed() {
		this.mediaToShow--;
		if ( this.mediaToShow <= 0 ) progressBar.setVisibility(View.GONE);
	}


	/**
	 * Resets every border to gray, highlights the chosen one, then switches the detail area by
	 * media type; an undefined type leaves the detail views as they were.
	 */
	private void thumbnailClick(LinearLayout borderLayout, ImageView imgThumb, int idx) {
		lastSelectedImgThumb = imgThumb;
		int s = thumbBorderLayout.size();
		for (int i=0; i<s; i++) thumbBorderLayout.get(i).setBackgroundColor( context.getResources().getColor(R.color.gray));
		AppGuiCustomization vc = AppGuiCustomization.getInstance();
		borderLayout.setBackgroundColor( vc.getThumbnailBorderSelectedColor() );

		int mediaType = getMediaType( localMediaNames.get(idx) );

		switch (mediaType) {
		case MEDIA_TYPE_IMG : {
			detailVideoContainer.setVisibility(View.GONE);
			detailVideo.setVisibility(View.GONE);
			// Stops any running video, so it does not keep playing while hidden behind the image.
			detailVideo.stopPlayback();
			detailImage.setVisibility(View.VISIBLE);
			detailImage.setImageURI( localMediaNames.get(idx) );
			detailImageAttacher.setScaleType( ImageView.ScaleType.CENTER_CROP );
			// Makes the attacher recompute its matrix for the newly set drawable.
			detailImageAttacher.update();
		} break;

		case MEDIA_TYPE_VIDEO : {
			detailImage.setVisibility(View.GONE);
			detailVideoContainer.setVisibility(View.VISIBLE);
			detailVideo.setVisibility(View.VISIBLE);
			detailVideo.setVideoURI( localMediaNames.get(idx) );
			detailVideo.start();
		} break;
		}
	}

	/**
	 * The panel is added to the layout before its download finishes, so thumbnails keep index
	 * order whatever order the downloads complete in.
	 */
	private void addThumbnamil(String remoteMediaName, int idx) {

		View panelThumb = mInflater.inflate(R.layout.panel_record_detail_thumbnail, null);
		final LinearLayout borderLayout = (LinearLayout) panelThumb.findViewById(R.id.thumbBorderLayout);
		final ImageView imgThumb = (ImageView) panelThumb.findViewById(R.id.thumbImage);

		borderLayout.setBackgroundColor( context.getResources().getColor(R.color.gray) );

		imgThumb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				thumbnailClick(borderLayout, imgThumb, idx);
			}
		});

		ResourcesDownloader rmg = new ResourcesDownloader(context);
		// The no-argument Handler binds to the calling thread's Looper, so populateGallery must
		// run on a thread with a Looper (normally the UI thread).
		rmg.getMediaOnThread(remoteMediaName, forceDownload, new Handler() {
			@SuppressLint("HandlerLeak")
			@Override
			public void handleMessage(Message message) {
				notifyImageShowed();
				Uri media = (Uri) message.obj;
				if ( media != null ) {

					try {
						// aggiorno il record
						tgS1DetailImages.setIsUpdated(0);
						AppDb.getInstance().getDAOFactory().getDAOTabGenFirstSegment().updateRecord(tgS1DetailImages, true);
					} catch (Exception ex) { Log.printException(this, ex); }

					int mediaType = getMediaType( media );
					switch (mediaType) {
					case MEDIA_TYPE_IMG : {
						imgThumb.setImageBitmap( BitmapUtils.decodeSampledBitmapFromPath(media.getEncodedPath(), THUMB_WIDTH, THUMB_HEIGHT) );
					} break;
					case MEDIA_TYPE_VIDEO : {
						imgThumb.setImageDrawable(context.getResources().getDrawable(R.drawable.thumb_play));
					} break;
					}
					// Stored before the auto-select below, because thumbnailClick reads the media
					// type from this vector.
					localMediaNames.set(idx, media);
					if ( idx == 0 ) {
						thumbnailClick(borderLayout, imgThumb, idx);
					}
				}
			}
		});


		thumbBorderLayout.add(borderLayout);
		linearLayoutThumbnailContent.addView(panelThumb);
	}

	/**
	 * Matching is case-sensitive and uses indexOf anywhere in the path: "/x/photo.jpg" is an
	 * image, "/x/clip.mp4" a video, "/x/PHOTO.JPG" undefined. Image extensions are tested first,
	 * so a path containing both ".jpg" and ".mp4" counts as an image.
	 */
	private int getMediaType(Uri media) {
		int iType = MEDIA_TYPE_UNDEFINED;
		String mediaName = "";
		try { mediaName = media.getEncodedPath();
		} catch (Exception ex) {}
		Log.println("MEDIA TYPE NAME : "+mediaName);
		if ( mediaName.indexOf(".jpg") > 0 || mediaName.indexOf(".jpeg") > 0 || mediaName.indexOf(".png") > 0 || mediaName.indexOf(".gif") > 0 || mediaName.indexOf(".bmp") > 0 ) {
			iType = MEDIA_TYPE_IMG;
		} else if (  mediaName.indexOf(".mp4") >= 0 ) {
			iType = MEDIA_TYPE_VIDEO;
		}
		return iType;
	}

}
