/*
 * Shows one generic table record as a detail screen: labelled value rows, an optional pie chart, a
 * media gallery and a Bluetooth print button. onCreate takes the record definition and the record
 * from the launching intent. It loads the record's detail segment from the database and builds the
 * rows with addDetailsData. When that reports a numeric record, addPieChart fills the flipper's
 * second page, and the options menu offers a toggle to reach it. Each hyperlink row gets a button
 * carrying a ViewTag, which onClick dispatches to dial, map, navigation, mail, web or file-opening
 * helpers. The labels and values gathered while building rows are what BtPrint prints, and its
 * callbacks report back on the UI thread.
 */
package com.belsaro.mdc.android.gui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v4.view.MenuItemCompat;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.artfulbits.aiCharts.Base.ChartArea;
import com.artfulbits.aiCharts.Base.ChartPalette;
import com.artfulbits.aiCharts.Base.ChartPoint;
import com.artfulbits.aiCharts.Base.ChartSeries;
import com.artfulbits.aiCharts.ChartView;
import com.artfulbits.aiCharts.Types.ChartTypes;
import com.belsaro.android.lib.gui.widget.video.FullVideoView;
import com.belsaro.android.lib.log.Log;
import com.belsaro.android.lib.util.FileNameUtils;
import com.belsaro.android.lib.util.NumberUtils;
import com.belsaro.android.lib.util.StringUtils;
import com.belsaro.mdc.android.advancedfeatures.btprint.BtPrint;
import com.belsaro.mdc.android.advancedfeatures.btprint.BtPrintListener;
import com.belsaro.mdc.android.app.AppDb;
import com.belsaro.mdc.android.app.AppEncryption;
import com.belsaro.mdc.android.app.AppGuiCustomization;
import com.belsaro.mdc.android.app.AppParams;
import com.belsaro.mdc.android.gui.dialog.FileDownloadDialog;
import com.belsaro.mdc.android.gui.dialog.FileDownloadDialogListener;
import com.belsaro.mdc.android.gui.helper.RecordDetailMediaGallery;
import com.belsaro.mdc.android.gui.model.FrmModel;
import com.belsaro.mdc.android.model.TabGen;
import com.belsaro.mdc.android.model.TabGenDef;
import com.belsaro.mdc.android.model.TabGenSegment;

import java.io.File;
import java.util.Calendar;
import java.util.Vector;

public class FrmRecordDetail extends FrmModel implements View.OnClickListener, BtPrintListener {
	
	/**
	 * Intent extra keys under which the caller must put the TabGenDef and the TabGen; onCreate
	 * reads both by these keys.
	 */
	public static final String KEY_EXTRA_TABGEN 	= "tabgen";
	public static final String KEY_EXTRA_TABGENDEF 	= "tabgendef";
	
    /**
     * Request code exposed for callers that start this form for a result; nothing in this class
     * reads it.
     */
    public static final int REQUEST_CODE_SHOW_RECORD_DETAIL = 0x0291; 

	
	/**
	 * Set in onCreate and used by addDetailsData to inflate one row view per shown field.
	 */
	private LayoutInflater inflater = null;
	
	/**
	 * Holds the detail page and the chart page; onOptionsItemSelected steps between them.
	 */
	private ViewFlipper viewFlip = null;
	private LinearLayout detailContainer = null;
	private LinearLayout chartContainer = null;

	private FrameLayout mainImgLayout = null;
	private LinearLayout thumbContainerLayout = null;
	private ImageButton btnZoom = null;
	private ImageButton btnPrintDetail = null;
	private ProgressBar progressBar = null;

	private ImageView detailImage = null;
	private FrameLayout detailVideoContainer = null;
	private FullVideoView detailVideo = null;

	/**
	 * Definition of the record: gives field labels and the print title and subtitle.
	 */
	private TabGenDef tgDef = null;
	/**
	 * The record itself; its values fill the rows, the chart and the hyperlink actions.
	 */
	private TabGen tg = null;
	/**
	 * Detail segment whose image names feed the media gallery; stays null if loading it failed.
	 */
	private TabGenSegment tgS1DetailImages = null;
	/**
	 * Labels and values in field order, kept as parallel vectors for printing; addDetailsData
	 * refills both on each call.
	 */
	private Vector<String> vTgLabels = null;
	private Vector<String> vTgData = null;

	/**
	 * Created only when the detail segment names at least one image.
	 */
	private RecordDetailMediaGallery rdm = null;
	/**
	 * Layout weight of the media area as read from the XML; the zoom toggle compares against it
	 * and restores it.
	 */
	private float mainImgLayoutDefWeight = 0;

	/**
	 * Stays null unless a chart was built, which keeps onOptionsItemSelected from matching a
	 * missing item.
	 */
	private MenuItem mnuSwitchChart = null;
	
	// Auto syncronization on form resume
	@Override
	protected boolean isAutoSyncForm() {
		// Returning false keeps this form out of the sync that runs when a form resumes.
		return false;
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Data is loaded before the views are looked up, and the containers are found before
		// addDetailsData and addPieChart add to them.
		super.onCreate(savedInstanceState);

		setContentView(R.layout.frm_record_detail);
		setTitle(R.string.lblDetail);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		Intent intent = getIntent(); 
		Bundle paramValue = intent.getExtras();

		vTgLabels = new Vector<String>();
		vTgData = new Vector<String>();

		// A failure here is only logged; fields not yet assigned stay null, and showDetailImages
		// checks the segment for null.
		try {
			tgDef = (TabGenDef) paramValue.get(KEY_EXTRA_TABGENDEF);
			tg = (TabGen) paramValue.get(KEY_EXTRA_TABGEN);
			
			// Looked up by the record's table name and key plus the DETAIL record type string.
			tgS1DetailImages = AppDb.getInstance().getDAOFactory().getDAOTabGenFirstSegment().getRecord(tg.getTabName(), tg.getKey(), TabGenSegment.getRecTypeString(TabGenSegment.RecType.DETAIL));
		}
		catch(Exception E) {
			Log.printException(this, E);	
		}

		

		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		viewFlip = (ViewFlipper) findViewById(R.id.mainViewFlipper);

		detailContainer = (LinearLayout) findViewById(R.id.detailLinearContainer);
		chartContainer = (LinearLayout) findViewById(R.id.chartLinearContainer);

		mainImgLayout = (FrameLayout) findViewById(R.id.mainImgLayout);
		mainImgLayout.setVisibility(View.GONE);	// Hide layout for media gallery -> this ensure that detail form is always shown

		// Must be read before any zoom toggle replaces the layout params, because this is the
		// value the toggle restores.
		mainImgLayoutDefWeight = ((LinearLayout.LayoutParams)mainImgLayout.getLayoutParams()).weight;	// Save default layout weight
		
		thumbContainerLayout = (LinearLayout) findViewById(R.id.thumbContainer);
		thumbContainerLayout.removeAllViews();	// Remove pre-loaded thumbs
		
		btnZoom = (ImageButton)findViewById(R.id.btnZoom);
		btnZoom.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				onDetailImageZoomClick(v);
			}});

		detailImage = (ImageView) findViewById(R.id.detailPinchImage);
		
		detailVideoContainer = (FrameLayout) findViewById(R.id.detailVideoContainer);
		
		detailVideo = (FullVideoView) findViewById(R.id.detailVideo);
		// Passing true asks the controller to show fast-forward and rewind buttons.
		detailVideo.setMediaController(new MediaController(this, true));	// Attach controller to VideoView 

		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		
		btnPrintDetail = (ImageButton) findViewById(R.id.btnPrintDetail);
		btnPrintDetail.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				printDetails();
			}});


		// Add detail data, and the pie chart where every field after the first is a number
		if (addDetailsData()) addPieChart();
		
		// Button print visible only if printer is registered and TabPrints has detail print title in definition
		if (AppParams.getInstance().getStringValue("printerid").length()<=0 || tgDef.getPrintTitle().length()<=0) {
			// INVISIBLE rather than GONE, so the button still takes its space in the layout.
			btnPrintDetail.setVisibility(View.INVISIBLE);
		}

		// Add detail images
		showDetailImages();
	}

	



	/**
	 * Called after onCreate, so the chart page is already filled when a chart applies; with an
	 * empty page no item is added and mnuSwitchChart stays null.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Switches between the details and their chart, where there is one
		if (chartContainer.getChildCount() > 0) {
			mnuSwitchChart = menu.add(0, Menu.FIRST, Menu.FIRST, R.string.chartMenu);
			mnuSwitchChart.setIcon(AppGuiCustomization.getInstance().getMenuIconChart());
			mnuSwitchChart.setCheckable(true);
			MenuItemCompat.setShowAsAction(mnuSwitchChart, MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
		return super.onCreateOptionsMenu(menu);
	}

	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The checked state records the page shown: unchecked means details, so the first tap
		// shows the chart and checks the item, and the next tap goes back and unchecks it.
		if (mnuSwitchChart!=null && item.getItemId()==mnuSwitchChart.getItemId()) {
			
			if (item.isChecked()) {
				viewFlip.showPrevious();
			}
			else {
				viewFlip.showNext();
			}
			item.setChecked(!item.isChecked());
		}
		else if (item.getItemId()==android.R.id.home) {
			backActionPerformed();	
		}
		
		// Returns true for every item, so items this form does not handle are consumed as well.
		return true;
	}

	
	
	/**
	 * The gallery area stays GONE, as set in onCreate, unless the segment loaded and names at
	 * least one image.
	 */
	private void showDetailImages() {
		
		if (tgS1DetailImages!=null && tgS1DetailImages.getImageNameForDetail().length()>0) {
			mainImgLayout.setVisibility(View.VISIBLE);
		
			rdm = new RecordDetailMediaGallery(this, thumbContainerLayout, progressBar, detailImage, detailVideoContainer, detailVideo, tgS1DetailImages);
			rdm.populateGallery();
		}
	}
	
	
	/**
	 * Walks fields 1 to MAX_FIELD_COUNT and stops at the first empty label. Returns true only when
	 * at least two rows were shown and every shown field from the second on is a number. Example:
	 * labels Region, Q1, Q2, then an empty label, with values North, 3 and 5. Three rows are
	 * shown, fields 2 and 3 are numeric, and the method returns true.
	 */
	private boolean addDetailsData() {
		boolean isAllNumberFields = true;
		
		vTgLabels.clear();
		vTgData.clear();
		
		int valorizedFieldCount = 0;
		
		LinearLayout mainRowLayout = null;

		// The row view is inflated before the empty-label check, so the view for the stopping
		// field is simply dropped.
		for (int fieldIdx = 1; fieldIdx<=TabGen.MAX_FIELD_COUNT; fieldIdx++) {
			
			// Get view from XML layout inflater
			View rowView = inflater.inflate(R.layout.row_record_detail, null);
			
			String fieldLbl = StringUtils.trim(tgDef.getDescIdxField(fieldIdx));
			String fieldVal = StringUtils.trim(tg.getVal(fieldIdx));

			// Save data in order to support records printing
			vTgLabels.add(fieldLbl);
			// The pair is stored before the empty-label check, so the print vectors also hold the
			// first empty-labelled field whenever the loop stops early.
			vTgData.add(fieldVal);

			// Show data until first empty field label
			if (fieldLbl.length()<=0) break;

				
			// Counts shown rows from 1; used for row shading and to rule out a chart for a single
			// row.
			valorizedFieldCount ++;
			
			// Get main Layout
			mainRowLayout = (LinearLayout)rowView.findViewById(R.id.rowMainLayout);

			// Label
			TextView lbl = (TextView) rowView.findViewById(R.id.itemDesc);
			lbl.setText(fieldLbl);

			// Data
			TextView txt = (TextView) rowView.findViewById(R.id.itemValue);
			// The value is parsed as HTML, so markup in the data shows as styled text.
			txt.setText(Html.fromHtml(fieldVal), TextView.BufferType.SPANNABLE);

			Log.println("DETAIL TEXT: " + fieldVal);

			// Highlight even rows
			if ((valorizedFieldCount%2)==0) {
				// The count is already incremented here, so the 2nd, 4th and other even rows get
				// the light grey background.
				mainRowLayout.setBackgroundColor(0xFFF2F2F2); 
			}

			
			// =================================================================
			// Hiperlinks
			// =================================================================
			if (tg.isHiperLink(fieldIdx)) {
				// One button serves the row. The navigate, maps, phone and email checks are
				// separate ifs, so when a field matches several types the last match sets the icon
				// and tag. The web or secure-file chain that follows can then override them again.
				ImageButton btnHiperlink = (ImageButton)rowView.findViewById(R.id.itemButtonHiperlink);
				btnHiperlink.setVisibility(View.VISIBLE);
				
				
				if (tg.containsHiperlink(fieldIdx, TabGen.HIPERLINK_TYPE_NAVIGATE)) {	// Navigate
					btnHiperlink.setImageDrawable(getResources().getDrawable(R.drawable.ic_navigation_grey));
					
					btnHiperlink.setTag(new ViewTag(tg, fieldIdx, ViewTag.TYPE_NAVIGATE));
					btnHiperlink.setOnClickListener(this);
				}
				if (tg.containsHiperlink(fieldIdx, TabGen.HIPERLINK_TYPE_MAPS)) {	// Maps
					btnHiperlink.setImageDrawable(getResources().getDrawable(R.drawable.ic_google_maps_grey));
					
					btnHiperlink.setTag(new ViewTag(tg, fieldIdx, ViewTag.TYPE_MAPS));
					btnHiperlink.setOnClickListener(this);
				}
				if (tg.containsHiperlink(fieldIdx, TabGen.HIPERLINK_TYPE_PHONE)) {	// Phone
					btnHiperlink.setImageDrawable(getResources().getDrawable(R.drawable.ic_phone_grey));
					
					btnHiperlink.setTag(new ViewTag(tg, fieldIdx, ViewTag.TYPE_PHONE));
					btnHiperlink.setOnClickListener(this);
				}
				if (tg.containsHiperlink(fieldIdx, TabGen.HIPERLINK_TYPE_EMAIL)) {	// E-mail
					btnHiperlink.setImageDrawable(getResources().getDrawable(R.drawable.ic_email_grey));
					
					btnHiperlink.setTag(new ViewTag(tg, fieldIdx, ViewTag.TYPE_EMAIL));
					btnHiperlink.setOnClickListener(this);
				}
				if (tg.containsHiperlink(fieldIdx, TabGen.HIPERLINK_TYPE_WEB)) {	// Web file
					
					// Get descriptive text and remove explicit divider
					// Format: url[description]
					String displayVal = fieldVal; 
					if (fieldVal.indexOf('[')>=0 && fieldVal.indexOf(']', fieldVal.indexOf('['))>=0) displayVal = fieldVal.substring(fieldVal.indexOf('[')+1, fieldVal.indexOf(']', fieldVal.indexOf('[')));
					txt.setText(Html.fromHtml(displayVal), TextView.BufferType.SPANNABLE);
					
					
					// No attachment means a plain link opened in the web view. Any other type is
					// tagged as an attachment, and the switch only picks the icon. Types not
					// listed keep the icon already set.
					int attType = tg.getWebHiperlinkAttachmentType(fieldIdx);
					
					if (attType==TabGen.WEB_HIPERLINK_NO_ATTACHMENT) {	// Unknown attachment type
						btnHiperlink.setImageDrawable(getResources().getDrawable(R.drawable.ic_link_grey));

						btnHiperlink.setTag(new ViewTag(tg, fieldIdx, ViewTag.TYPE_WEB));
						btnHiperlink.setOnClickListener(this);
					}
					else {
						// Set icon according attachment type
						btnHiperlink.setTag(new ViewTag(tg, fieldIdx, ViewTag.TYPE_WEB_WITH_ATTACHMENT));
						btnHiperlink.setOnClickListener(this);
						
						switch (attType) {
						case TabGen.WEB_HIPERLINK_ATTACHMENT_TYPE_PDF: 
							btnHiperlink.setImageDrawable(getResources().getDrawable(R.drawable.ic_file_pdf_grey));
							break;
						case TabGen.WEB_HIPERLINK_ATTACHMENT_TYPE_WORD: 
							btnHiperlink.setImageDrawable(getResources().getDrawable(R.drawable.ic_file_word_grey));
							break;
						case TabGen.WEB_HIPERLINK_ATTACHMENT_TYPE_EXCEL: 
							btnHiperlink.setImageDrawable(getResources().getDrawable(R.drawable.ic_file_excel_grey));
							break;
						case TabGen.WEB_HIPERLINK_ATTACHMENT_TYPE_PPT: 
							btnHiperlink.setImageDrawable(getResources().getDrawable(R.drawable.ic_file_powerpoint_grey));
							break;
						default:
							break;
						}
					}
				}
				else if (tg.containsHiperlink(fieldIdx, TabGen.HIPERLINK_TYPE_SECURE_FILE)) {	// Secure file
					
					// Get descriptive text and remove explicit divider
					// Format: url[description]
					String displayVal = fieldVal; 
					if (fieldVal.indexOf('[')>=0 && fieldVal.indexOf(']', fieldVal.indexOf('['))>=0) displayVal = fieldVal.substring(fieldVal.indexOf('[')+1, fieldVal.indexOf(']', fieldVal.indexOf('[')));
					txt.setText(Html.fromHtml(displayVal), TextView.BufferType.SPANNABLE);
					
					
					// The tag is the same for every secure file; the attachment type below only
					// chooses the icon.
					btnHiperlink.setTag(new ViewTag(tg, fieldIdx, ViewTag.TYPE_SECURE_FILE_ATTACHMENT));
					btnHiperlink.setOnClickListener(this);
					
					int attType = tg.getSecureFileHiperlinkAttachmentType(fieldIdx);
					switch (attType) {
					case TabGen.SECURE_FILE_HIPERLINK_ATTACHMENT_TYPE_PDF: 
						btnHiperlink.setImageDrawable(getDrawable(R.drawable.ic_file_pdf_grey));
						break;
					case TabGen.SECURE_FILE_HIPERLINK_ATTACHMENT_TYPE_TXT: 
						btnHiperlink.setImageDrawable(getResources().getDrawable(R.drawable.ic_file_document_grey));
						break;
					case TabGen.SECURE_FILE_HIPERLINK_ATTACHMENT_TYPE_JPG: 
						btnHiperlink.setImageDrawable(getResources().getDrawable(R.drawable.ic_file_pdf_grey));
						break;
					default:
						break;
					}
				}
			}
			


			
			
			// Field 1 is left out because addPieChart uses it as the chart caption, not as a
			// slice.
			if (fieldIdx>1 && StringUtils.isNumber(fieldVal)==false) isAllNumberFields = false;

		
			// Add the view
			detailContainer.addView(rowView);
		}
		
		if (valorizedFieldCount<=1) isAllNumberFields = false;	// Only one row -> no chart
		return isAllNumberFields;
	}
	

	/**
	 * Reads the same fields with the same stop at the first empty label. Field 1 becomes the
	 * caption text. Each later field becomes a slice with x set to its field index, y set to the
	 * parsed value, and a label of label plus value. Example: with Region=North, Q1=3 and Q2=5,
	 * the caption is North and the slices are "Q1 3" and "Q2 5".
	 */
	private void addPieChart() {
		ChartView chartView = new ChartView(this);
		chartView.setPalette(ChartPalette.OpenOffice);

		// Creates new area
		ChartArea area = chartView.addArea();

		// Create pie series
		ChartSeries series = new ChartSeries("", ChartTypes.Pie);
		
		for (int i=1; i<=TabGen.MAX_FIELD_COUNT; i++) {
			
			String fieldLbl = StringUtils.trim(tgDef.getDescIdxField(i));
			String fieldVal = StringUtils.trim(tg.getVal(i));

			// Show data until first empty field label
			if (fieldLbl.length()<=0) break;
			
			// First field -> show on TextView
			if (i<=1) {
				TextView txt = (TextView) findViewById(R.id.itemChartText);
				txt.setText(fieldVal);
			}
			else {
				if (fieldLbl.length()>0) {
					ChartPoint cp = new ChartPoint(i, NumberUtils.convertStringToDouble(fieldVal));
					cp.setLabel(fieldLbl + " " + fieldVal);
					
					series.getPoints().add(cp);
				}
			}
		}

		// Show series label
		series.setShowLabel(true);
		
		// Adds series to collection
		chartView.getSeries().add(series);

		// links series to area
		series.setArea(area.getName());

		// Add to the view
		chartContainer.addView(chartView);
	}


	/**
	 * Both the up arrow and the hardware back key end here and close only this form.
	 */
	private void backActionPerformed() {
		finish();	// Correct back behaviour
	}
	
	
	/**
	 * Toggles the media area between weight 0 and the saved default weight, swapping the button
	 * icon to match. New MATCH_PARENT params replace the old ones, so other params from the XML,
	 * such as margins, are not carried over.
	 */
	private void onDetailImageZoomClick(View v) {
		float imgLayoutWeight = ((LinearLayout.LayoutParams)mainImgLayout.getLayoutParams()).weight;
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

		if (imgLayoutWeight==mainImgLayoutDefWeight) {
			layoutParams.weight = 0;
			btnZoom.setImageResource(R.drawable.ic_fullscreen_exit);
		}
		else {
			layoutParams.weight = mainImgLayoutDefWeight;
			btnZoom.setImageResource(R.drawable.ic_fullscreen);
		}
		
		mainImgLayout.setLayoutParams(layoutParams);
	}
	

	
	


	/**
	 * Disabling the button blocks a second print until onEndBtPrint enables it again. Printer type
	 * and id come from app parameters; labels and values come from addDetailsData.
	 */
	private void printDetails() {
		btnPrintDetail.setEnabled(false);
		
		showMessage(getString(R.string.msgBTStartPrint));
		
		BtPrint btDetailPrint = new BtPrint(AppParams.getInstance().getIntValue("printertype"), AppParams.getInstance().getStringValue("printerid"), tgDef.getPrintTitle(), tgDef.getPrintSubTitle(), vTgLabels, vTgData, BtPrint.PRINT_MODE_DETAIL);
		btDetailPrint.setBtPrintListener(this);
		btDetailPrint.startPrint();
	}

	
	/**
	 * Back is routed to finish and reported as handled; every other key goes to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean retValue = false;
		
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			backActionPerformed();
			retValue = true;
		    break;
		default:
			retValue = super.onKeyDown(keyCode, event);
		}
		
		return retValue;
	}
	
	
	@Override
	public void onClick(View v) {
		if (v instanceof ImageButton) {
			
			ImageButton btn = (ImageButton)v;
			ViewTag vt = (ViewTag) btn.getTag();
			TabGen tg = vt.getTg();
			int fieldIdx = vt.getFieldIdx();
			int type = vt.getType();
			
			if (type == ViewTag.TYPE_NAVIGATE) {
				navigate(tg.getVal(fieldIdx));
			}
			else if (type == ViewTag.TYPE_MAPS) {
				maps(tg.getVal(fieldIdx));
			}
			else if (type == ViewTag.TYPE_PHONE) {
				phonecall(tg.getVal(fieldIdx));
			}
			else if (type == ViewTag.TYPE_EMAIL) {
				mailTo(tg.getVal(fieldIdx));
			}
			else if (type == ViewTag.TYPE_WEB) {
				String url = tg.getVal(fieldIdx);
				if (url.indexOf('[')>=0) url = url.substring(0, url.indexOf('['));	// Remove chars after open brack to support custom url names  
				web(url, false);
			}
			else if (type == ViewTag.TYPE_WEB_WITH_ATTACHMENT) {
				String url = tg.getVal(fieldIdx);
				if (url.indexOf('[')>=0) url = url.substring(0, url.indexOf('['));	// Remove chars after open brack to support custom url names  
				web(url, true);
			}
			else if (type == ViewTag.TYPE_SECURE_FILE_ATTACHMENT) {
				String url = tg.getVal(fieldIdx);
				if (url.indexOf('[')>=0) url = url.substring(0, url.indexOf('['));	// Remove chars after open brack to support custom url names  
				secureFile(url);
			}
		}
	}
	
	
	/**
	 * Adds the "tel:" scheme when it is missing. ACTION_DIAL only opens the dialer with the
	 * number, and a failure such as no matching app is logged.
	 */
	private void phonecall(String url) {
		try {
			if (!url.startsWith("tel:")) url = "tel:" + url;
			launchExternalCall(url);
		}
		catch (Exception ex) {
	    	Log.printException(this, ex);
		}
	}

	private void maps(String url) {
		try {
			// A plain address becomes a map search query with spaces as '+': "Main St 5" turns
			// into "geo:0,0?q=Main+St+5".
			if (!url.startsWith("geo:")) url = "geo:0,0?q=" + url.replace(" ", "+");
			launchExternalView(url);
		}
		catch (Exception ex) {
	    	Log.printException(this, ex);
		}
	}

	private void navigate(String url) {
		try {
			// Same treatment as maps, but builds a navigation URI whose q parameter holds the
			// address with spaces replaced by '+'.
			if (!url.startsWith("google.navigation:")) url = "google.navigation:q=" + url.replace(" ", "+");
			launchExternalView(url);
		}
		catch (Exception ex) {
	    	Log.printException(this, ex);
		}
	}

	
	
	/**
	 * The address goes into EXTRA_EMAIL; any launch failure is only logged.
	 */
	private void mailTo(String to) {
		try {
			launchExternalMail(to);
		}
		catch (Exception ex) {
	    	Log.printException(this, ex);
		}
	}


	/**
	 * withAttachment chooses the document route over the in-app web view.
	 */
	private void web(String url, boolean withAttachment) {
		try {
			showOrlaunchExternalDocViewer(url, withAttachment);
		}
		catch (Exception ex) {
	    	Log.printException(this, ex);
		}
	}

	
	
	/**
	 * For non-http values and for PDFs, the download dialog runs here. showSecureFileInViewer then
	 * opens PDFs in FrmPdfView and hands other files to showFileWithExternalViewer. This listener
	 * only reports errors; opening the file is handled by the viewer call, not by
	 * onFileDownloadCompleted.
	 */
	private void secureFile(String url) {
		FileDownloadDialog fdd = new FileDownloadDialog(this, url, false);
		fdd.setFileDownloadDialogListener(new FileDownloadDialogListener() {
			@Override
			public void onFileDownloadError(String remoteFilePathName, File localFile) {
				// If file alrady exists visualize without throw error message
				if (localFile.exists()) {
					showMessage(getString(R.string.msgUnableVerifyMoreRecentDoc));
				}
				else {
			    	showDialog(getString(R.string.msgUnableDownloadDoc), getString(R.string.ok));
				}
			}
			@Override
			public void onFileDownloadCreateFolderError(File downloadFolder) {
				Log.println("Downlaod onFileDownloadCreateFolderError");
			}
			@Override
			public void onFileDownloadCompleted(File localFile) {
			}
			@Override
			public boolean onFileDownloadAlreadyExist(File localFile) {
				return false;
			}
		});
		// Non-PDF http addresses are downloaded by showFileWithExternalViewer itself.
		if (!url.startsWith("http") || url.toLowerCase().endsWith(".pdf")) fdd.startDownload(false);
		
		try {
			showSecureFileInViewer(url);
		}
		catch (Exception ex) {
	    	Log.printException(this, ex);
		}
	}

	
	
	private void decryptFile(File file) {
		String fileName = file.getName();
		
		int posValidita = NumberUtils.convertStringToInteger(fileName.substring(0, 2));
		String userType = fileName.substring(2, 3);
		
		String keyValidita = "";
		Calendar cal = Calendar.getInstance();
		
		switch (posValidita) {
		case 1:		// Daily
			keyValidita = String.valueOf(cal.get(Calendar.DAY_OF_YEAR)); 
			break;
		case 6:		// Weekly
			keyValidita = String.valueOf(cal.get(Calendar.WEEK_OF_YEAR)); 
			break;
		case 9:		// Monthly
			keyValidita = String.valueOf(cal.get(Calendar.MONTH)); 
			break;
		case 14:	// Yearly
			keyValidita = String.valueOf(cal.get(Calendar.YEAR)); 
			break;
		}

		String user = "";
		String pass = "";
		
		if (userType.equals("U")) {
			AppParams appParams = AppParams.getInstance();
			user = appParams.getStringValue("serveruser"); 
			pass = appParams.getStringValue("serverpwd"); 
		}
		else if (userType.equals("A")) {
			user = "__ALL__";
		}
		
		String s = keyValidita + fileName + user + pass;
		
		try {
			AppEncryption.getInstance(s);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
	
	

	private void launchExternalView(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	private void launchExternalCall(String url) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}


	private void launchExternalMail(String to) {
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setType("plain/text");
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { to});
		startActivity(emailIntent); 
		
	}
	
	
	/**
	 * Three routes. Without an attachment, FrmWebView gets the URL under "url". An attachment
	 * ending in .pdf, in any letter case, goes to FrmPdfView under "pdffilepath". Anything else is
	 * downloaded or opened by showFileWithExternalViewer.
	 */
	private void showOrlaunchExternalDocViewer(String url, boolean withAttachment) {
		
		try {
			if (withAttachment) {
				if (url.toLowerCase().endsWith(".pdf")) {
					Bundle paramValue = new Bundle();
					paramValue.putSerializable("pdffilepath", url);
					showForm(FrmPdfView.class, 0, paramValue, true, false);
				}
				else {
					showFileWithExternalViewer(url);
				}
			}
			else {
				Bundle paramValue = new Bundle();
				paramValue.putSerializable("url", url);
				showForm(FrmWebView.class, 0, paramValue, true, false);
			}
		}
		catch (Exception E) {
			Log.printException(this, E);
		}
	}
	
	
	
	
	/**
	 * Same as the attachment branch of showOrlaunchExternalDocViewer, with no web-view route.
	 */
	private void showSecureFileInViewer(String url) {
		
		try {
			if (url.toLowerCase().endsWith(".pdf")) {
				Bundle paramValue = new Bundle();
				paramValue.putSerializable("pdffilepath", url);
				showForm(FrmPdfView.class, 0, paramValue, true, false);
			}
			else {
				showFileWithExternalViewer(url);
			}
		}
		catch (Exception E) {
			Log.printException(this, E);
		}
	}
	
	
	
	
	/**
	 * The MIME type is looked up from the lower-cased file extension and is null when the
	 * extension is unknown. FileProvider builds the content URI, so the authority string must
	 * match a provider declared for this app.
	 */
	private void showChooser(File file) {
		Intent target = new Intent(Intent.ACTION_VIEW);
		
		String title = getResources().getString(R.string.openWithMenu);
		
		// Get mime type
		String extension = FileNameUtils.getExtension(file.getAbsolutePath()).toLowerCase();
		MimeTypeMap mime = MimeTypeMap.getSingleton();
		String mimeType = mime.getMimeTypeFromExtension(extension);

		target.setDataAndType(FileProvider.getUriForFile(this, "com.belsaro.mdc.android.gui.econocom.provider", file), mimeType);
		// With NO_HISTORY, the external viewer does not stay in the back stack after the user
		// leaves it. The read grant lets it open the file through the app's provider.
		target.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		
		Intent chooser = Intent.createChooser(target, title);
		// When no app can handle the intent, nothing is started and no message is shown.
		if (target.resolveActivity(this.getPackageManager())!=null) startActivity(chooser);
	}
	
	
	/**
	 * An http or https value is downloaded through the dialog. A completed download is opened;
	 * after a failure, an older local copy is opened if one exists. Any other value is treated as
	 * a local path and opened directly.
	 */
	private void showFileWithExternalViewer(String url) {
		FileDownloadDialog fdd = new FileDownloadDialog(this, url, false);
		fdd.setFileDownloadDialogListener(new FileDownloadDialogListener() {
			@Override
			public void onFileDownloadError(String remoteFilePathName, File localFile) {
				// If file alrady exists visualize without throw error message
				if (localFile.exists()) {
					showMessage(getString(R.string.msgUnableVerifyMoreRecentDoc));

					// Visualize old doc
					showChooser(localFile);
				}
				else {
			    	showDialog(getString(R.string.msgUnableDownloadDoc), getString(R.string.ok));
				}
			}
			@Override
			public void onFileDownloadCreateFolderError(File downloadFolder) {
				Log.println("Downlaod onFileDownloadCreateFolderError");
			}
			@Override
			public void onFileDownloadCompleted(File localFile) {
				showChooser(localFile);
			}
			@Override
			public boolean onFileDownloadAlreadyExist(File localFile) {
				return false;
			}
		});
		
		if (url.startsWith("http")) {
			fdd.startDownload(false);
		}
		else {
			showChooser(new File(url));
		}
	}

	
	
	// Tag attached to hyperlink buttons
	private class ViewTag {
		/**
		 * Action codes stored in each hyperlink button's tag; onClick only compares them for
		 * equality.
		 */
		public static final int TYPE_NAVIGATE = 1;
		public static final int TYPE_MAPS = 2;
		public static final int TYPE_PHONE = 3;
		public static final int TYPE_EMAIL = 4;
		public static final int TYPE_WEB = 5;
		public static final int TYPE_WEB_WITH_ATTACHMENT = 6;
		public static final int TYPE_SECURE_FILE_ATTACHMENT = 8;
	 
		private TabGen tg = null;
		private int fieldIdx = 0;
		private int type = 0;
		
		/**
		 * Holds the record, field index and action for one hyperlink button.
		 */
		public ViewTag(TabGen tg, int fieldIdx, int type) {
			this.tg = tg;
			this.fieldIdx = fieldIdx;
			this.type = type; 
		}
		
		public TabGen getTg() {return tg;}
		public int getFieldIdx() {return fieldIdx;}
		public int getType() {return type;}
	}
	
	
	
	@Override
	public void onStartBtPrint() {
	}

	@Override
	public void onEndBtPrint(boolean done) {
		// Goes through runOnUiThread so the button can be touched whichever thread BtPrint reports
		// from; it is enabled again whether or not printing succeeded.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
		    	btnPrintDetail.setEnabled(true);
			}});
	}

	@Override
	public void onErrorBtUnsupported() {
		showBtMessage(getString(R.string.msgBTUnsupported));
	}

	@Override
	public void onErrorBtIsOff() {
		showBtMessage(getString(R.string.msgBTOff));
	}

	@Override
	public void onErrorBtPrinterNotFound(String btPrinterName) {
   		// The "%s" placeholder in the message is replaced by the printer's name.
   		String msg = StringUtils.replace(getString(R.string.msgBTPrinterNotFound), "%s", btPrinterName);
		showBtMessage(msg);
	}
	
	/**
	 * Shared by the Bluetooth error callbacks; the dialog is posted to the UI thread.
	 */
	private void showBtMessage(final String msg) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
		    	showDialog(msg, getString(R.string.ok));
			}});
	}
	
}
