/*
 * Shows a lookup question whose answer is one or more record keys from a lookup table, either as a
 * list of check boxes, radio buttons or text rows, or as pins on a Google map. refresh loads the
 * saved answer, or the defaults, into mListOfAnswerTgKey and then calls addRecord, which queries
 * the table and passes the records to addRecordList or addRecordMap. The search button, the Enter
 * key, the barcode camera and the KDC reader all lead to search, which clears the results and
 * reruns addRecord through a delayed main-thread Handler. Clicks update the key list, which
 * getCurrentAnswerValue joins with "|" and the summary and extension methods turn back into
 * records. Map pins are geocoded on a background thread and posted back to the main thread to be
 * placed.
 */
package com.belsaro.mdc.android.gui.panel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GestureDetectorCompat;
import android.text.Html;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.belsaro.android.lib.gui.helper.color.ColorHelper;
import com.belsaro.android.lib.location.LocationTracker;
import com.belsaro.android.lib.location.TrackerSettings;
import com.belsaro.android.lib.log.Log;
import com.belsaro.android.lib.util.StringTokenizerUtils;
import com.belsaro.mdc.android.advancedfeatures.kdcbarcode.KdcManager;
import com.belsaro.mdc.android.app.AppDataCollection;
import com.belsaro.mdc.android.app.AppDataCollectionSummary;
import com.belsaro.mdc.android.app.AppDb;
import com.belsaro.mdc.android.app.AppGlobalConstant;
import com.belsaro.mdc.android.app.AppGuiCustomization;
import com.belsaro.mdc.android.dao.DAOTabGen;
import com.belsaro.mdc.android.gui.R;
import com.belsaro.mdc.android.gui.dialog.ProgressDialog;
import com.belsaro.mdc.android.gui.mdcapp.FrmMdcApp;
import com.belsaro.mdc.android.gui.model.FrmModel;
import com.belsaro.mdc.android.gui.model.OnLookupButtonListener;
import com.belsaro.mdc.android.gui.model.PanelQuestionComponent;
import com.belsaro.mdc.android.model.Answer;
import com.belsaro.mdc.android.model.AnswerExt;
import com.belsaro.mdc.android.model.Question;
import com.belsaro.mdc.android.model.QuestionType;
import com.belsaro.mdc.android.model.TabGen;
import com.belsaro.mdc.android.model.TabGenDef;
import com.belsaro.mdc.android.model.TabGenExt;
import com.belsaro.mdc.android.model.TabGenSegment;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * A question panel for closed or searchable lookups. It is the click listener for its own search
 * buttons and row buttons, and the info-window listener for the map it creates.
 */
public class PanelQuestionAnswerLookupClosedSearch extends PanelQuestion implements View.OnClickListener, GoogleMap.OnInfoWindowClickListener {

	/**
	 * Root views inflated in onAddComponents. Only the map panel is built in map mode, and only
	 * the list panel, plus the search bar when enabled, otherwise.
	 */
	private LinearLayout panelContentSearchBar = null;
	private LinearLayout panelContentSearchResultList = null;
	private LinearLayout panelContentSearchResultMaps = null;

	/**
	 * Container inside the list panel that receives one row view, or one theme-B row group, per
	 * record.
	 */
	private LinearLayout listLayoutResult = null;
	
	private ImageButton btnSearch = null;
	private ImageButton btnSearchBarcode = null;
	private ImageButton btnSearchKdc = null;
	private EditText txtSearch = null;
	/**
	 * Radio button selected most recently, compared by reference. A second click on the same
	 * button clears the selection instead of re-selecting it. search resets it because it removes
	 * the old buttons.
	 */
	private RadioButton lastCheckedRadioButton = null;
	
	private GoogleMap mMapView = null;
	/**
	 * Map-mode banner that shows the record picked from a pin's info window, with a button that
	 * opens its detail.
	 */
	private LinearLayout llSelectedRecord = null;
	private TextView txtSelectedRecord = null;
	private ImageView btnSelectedRecordItemDetail = null;
	private TextView txtPositionInfo = null;
	

	/**
	 * Links each record pin on the map to its record. addRecordMap recreates it, and placeMarker
	 * fills it on the main thread. The current-position pin is never added, so tapping its info
	 * window selects nothing.
	 */
	private Hashtable<Marker, ViewTag> mMapMarkerTag = null;
	
	/**
	 * The answer state: ordered lookup keys without duplicates. The row buttons and
	 * getCurrentAnswerValue are both derived from this list.
	 */
	private Vector<String> mListOfAnswerTgKey = null;
	/**
	 * Row views from the last addRecordList call, each tagged with a ViewTag so getRowPanel can
	 * find a row by record key.
	 */
	private Vector<LinearLayout> vOfRowPanel = null;
	/**
	 * Check boxes or radio buttons of the current rows, in display order. The select and unselect
	 * callbacks cast them according to the question type.
	 */
	private Vector<CompoundButton> vOfCb = null;
	private TabGen mTg = null;
	/**
	 * Definition of the lookup table. addRecord replaces it with the alternative table's
	 * definition when only that table returns results.
	 */
	private TabGenDef mTgDef  = null;
	
	/**
	 * Whether the search bar is shown. The constructor forces it to false for read-only questions,
	 * and that also switches addRecord to a full listing instead of showing only the saved keys.
	 */
	private boolean mShowSearchPanel = false;
	private boolean mIsMap;
	/**
	 * True only when KDC acquisition is mandatory or optional. It gates onKdcData so reader data
	 * is ignored otherwise.
	 */
	private boolean mCanUseKdc = false;
	
	/**
	 * Limit on record pins, used only when no current location is known. With a location, the
	 * distance limit applies instead.
	 */
	private static final int MAX_MARKER_ON_MAP = 50;
	
	private GestureDetectorCompat mGestureDetector = null;
	
	/**
	 * Sets up state only. The views are created later in onAddComponents, which also calls
	 * refresh.
	 */
	public PanelQuestionAnswerLookupClosedSearch(FrmMdcApp frmMdcApp,
            LayoutInflater inflater, 
            Question q,
            boolean showSearchPanel) {
		super(frmMdcApp, inflater, q);
	    mIsMap = q.isSingleLookupMapsPresentation();
		mShowSearchPanel = showSearchPanel;
		// A read-only question gets no search bar, so the user cannot change the result set.
		if (q.isReadOnly()){
			mShowSearchPanel = false;			
		}
		mListOfAnswerTgKey = new Vector<String>();
		vOfRowPanel = new Vector<LinearLayout>();
		vOfCb = new Vector<CompoundButton>();
	}

	@Override
	public PanelQuestionComponent onAddComponents() {

		// Map mode builds no search bar, so txtSearch and the search buttons stay null there, and
		// the selection banner starts hidden.
		if (mIsMap){
			panelContentSearchResultMaps = (LinearLayout) mInflater.inflate(R.layout.panel_question_lookup_search_maps_result, null);

			llSelectedRecord = (LinearLayout) panelContentSearchResultMaps.findViewById(R.id.llSelectedRecord);
			llSelectedRecord.setVisibility(View.INVISIBLE);
			txtSelectedRecord = (TextView) panelContentSearchResultMaps.findViewById(R.id.txtSelectedRecord);
			txtSelectedRecord.setVisibility(View.INVISIBLE);
			txtSelectedRecord.setText(mFrmMdcApp.getResources().getString(R.string.noSelected));
			btnSelectedRecordItemDetail = (ImageView) panelContentSearchResultMaps.findViewById(R.id.btnSelectedRecordItemDetail);
			btnSelectedRecordItemDetail.setVisibility(View.INVISIBLE);
			// The record comes from the tag that showSelectedRecord puts on this button, and it
			// opens that record's detail view.
			btnSelectedRecordItemDetail.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ViewTag tag = (ViewTag) view.getTag();
					mapsBtnDetailClick(tag.getTg(), 0);
				}
			});
			hideSelectedRecord();
			txtPositionInfo = (TextView) panelContentSearchResultMaps.findViewById(R.id.txtPositionInfo);
			txtPositionInfo.setVisibility(View.INVISIBLE);
		}
		else {
			panelContentSearchResultList = (LinearLayout) mInflater.inflate(R.layout.panel_question_lookup_search_list_result, null);
			listLayoutResult = (LinearLayout) panelContentSearchResultList.findViewById(R.id.listLayoutResult);
			// The STANDARD theme wraps the whole list in one card. Theme A instead gives each row
			// its own card in addRecordList.
			if (mCurrentQuestion.getUiTheme().getUiThemeName() == Question.UiTheme.UiThemeName.STANDARD) {
                int paddingDip = (int) mFrmMdcApp.getResources().getDimension(R.dimen.panel_question_padding);
				listLayoutResult.setBackgroundResource(R.drawable.bg_card);
				listLayoutResult.setPadding(paddingDip, paddingDip, paddingDip, paddingDip);
            }

			if (mShowSearchPanel) {
				panelContentSearchBar = (LinearLayout) mInflater.inflate(R.layout.panel_question_lookup_search_bar, null);
				btnSearch = (ImageButton) panelContentSearchBar.findViewById(R.id.btnSearch);
				btnSearch.setOnClickListener(this);

				btnSearchBarcode = (ImageButton) panelContentSearchBar.findViewById(R.id.btnSearchBarcode);
				btnSearchBarcode.setOnClickListener(this);
				// The barcode button starts hidden. Mandatory barcode acquisition hides the text
				// search button and shows only the camera. Optional acquisition shows both.
				btnSearchBarcode.setVisibility(View.GONE);
				if (mCurrentQuestion.isBarcodeAcquireMandatory()) {
					btnSearch.setVisibility(View.GONE);
					btnSearchBarcode.setVisibility(View.VISIBLE);
				}
				else if (mCurrentQuestion.isBarcodeAcquireOptional()) {
					btnSearch.setVisibility(View.VISIBLE);
					btnSearchBarcode.setVisibility(View.VISIBLE);
				}

				// The KDC block runs after the barcode block and can hide btnSearch again. For
				// example, with barcode optional and KDC mandatory, only the barcode and KDC
				// buttons remain visible.
				btnSearchKdc = (ImageButton) panelContentSearchBar.findViewById(R.id.btnSearchKdc);
				btnSearchKdc.setOnClickListener(this);
				btnSearchKdc.setVisibility(View.GONE);
				if (mCurrentQuestion.isKdcAcquireMandatory())  {
					btnSearch.setVisibility(View.GONE);
					btnSearchKdc.setVisibility(View.VISIBLE);
					mCanUseKdc = true;
				}
				else if (mCurrentQuestion.isKdcAcquireOptional()) {
					btnSearch.setVisibility(View.VISIBLE);
					btnSearchKdc.setVisibility(View.VISIBLE);
					mCanUseKdc = true;
				}

				txtSearch = (EditText) panelContentSearchBar.findViewById(R.id.txtSearch);
				if (mCurrentQuestion.isMasked()) {
					txtSearch.setTransformationMethod(new PasswordTransformationMethod());
				}
				txtSearch.requestFocus();
				// Releasing Enter runs the same path as the search button. Returning false still
				// lets the EditText handle the key itself.
				txtSearch.setOnKeyListener(new View.OnKeyListener() {
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						if (event.getAction() == KeyEvent.ACTION_UP) {
							if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
								onClick(btnSearch);
							}
						}
						return false;

					}
				});

				if (mCurrentQuestion.isLookupNumberInputType()) {
					// Numeric keyboard that also allows a minus sign.
					txtSearch.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
				}

				if (mCurrentQuestion.isBarcodeAcquireMandatory() || mCurrentQuestion.isBarcodeAcquireOptional()) {
					// Opens the camera right away, but only when the field is still empty. If the
					// panel is rebuilt with text already typed, the camera does not open again.
					if (mCurrentQuestion.isCameraAutostart()) {
						if (txtSearch.getText().length() <= 0) {
							onClick(btnSearchBarcode);
						}
					}
				}
			}
		}
		// Fills the result views before the component is returned, so the panel appears with its
		// saved or default records.
		refresh();

		PanelQuestionComponent pqc = null;
		// The map panel is passed only as fixed content. The list panel is passed as the main
		// content, with the search bar added as fixed content when it exists.
		if (mIsMap) {
			pqc = new PanelQuestionComponent(null, false, false);
			pqc.setFixedPanelConent(panelContentSearchResultMaps, false);
		}
		else {
			if (mShowSearchPanel) {
				
				pqc = new PanelQuestionComponent(panelContentSearchResultList, true, true);
				pqc.setFixedPanelConent(panelContentSearchBar, true);
			}
			else {
				pqc = new PanelQuestionComponent(panelContentSearchResultList, true, true);
			}
		}

		return pqc;
	}

	@Override
	public void refresh() {
		boolean addedRecord = false;
		if (mCurrentQuestion.getAnswer() != null){
			// A referenced question's answer must start with the current reference value. If the
			// reference changed, the saved answer and its keys are dropped, and the defaults are
			// used below.
			if(!isCurrentAnswerOfLookupIsCompatibleWithReference(mCurrentQuestion)){
				mCurrentQuestion.setAnswer(null);
				clearTgAnswer();
			}
		}
		try {
			if (mCurrentQuestion.getAnswer() != null) {
				// The stored value is split into keys on the util separator, and each key is
				// converted back to the lookup separator before it is loaded. A key whose record
				// is missing adds nothing, because addTgToAnswer ignores null.
				String prevVal = AppDataCollection.replaceLookupSeparatorWithUtilSeparator(mCurrentQuestion.getAnswer().getVal());
				StringTokenizerUtils stk = new StringTokenizerUtils(prevVal, "|");
				while (stk.hasMoreElements()) {
					String key = AppDataCollection.replaceUtilSeparatorWithLookupSeparator(stk.nextString());
					try {
						TabGen prevTg = (AppDb.getInstance().getDAOFactory().getDAOTabGen()).getRecord(mCurrentQuestion.getLookupTableName(), key);
						addTgToAnswer(prevTg);
					}
					catch (Exception E) {
						Log.printException(this, E);
					}
				}
			}
			else {
				try {
					// With no saved answer, the preset records for this question become the
					// starting selection. A failure here is only logged and leaves the key list
					// empty.
					Vector<TabGen> vDefTg = getDefault();
					for (TabGen defTg : vDefTg) {
						addTgToAnswer(defTg);
					}
				}
				catch (Exception E) {
					Log.printException(this, E);
				}
			}

			mTgDef = (AppDb.getInstance().getDAOFactory().getDAOTabGenDef()).getRecord(mCurrentQuestion.getLookupTableName());
			// Saved or default keys are always displayed. With no keys, records are listed at
			// start only for explode-on-start questions or when there is no search bar. Otherwise
			// the user must search first.
			if (mListOfAnswerTgKey.size() > 0) {
				addedRecord = addRecord(mListOfAnswerTgKey, false);
			}
			else {
				if (mCurrentQuestion.isLookupExplodeOnStart() || (mShowSearchPanel == false)) {
					addedRecord = addRecord(null, false);
				}
			}
		}
		catch (Exception E) {
			Log.printException(this, E);
		}
		
        // In list mode, the result area is hidden when addRecord found nothing. Map mode leaves
        // its panel visible.
        if (!mIsMap) {
			if (addedRecord)panelContentSearchResultList.setVisibility(View.VISIBLE);
			else {
				panelContentSearchResultList.setVisibility(View.GONE);
			}
		}
	}

	private void clearTgAnswer() {
		mListOfAnswerTgKey.clear();
	}

	/**
	 * Single-selection update: the list ends up holding only this record's key. A null record
	 * leaves the list unchanged.
	 */
	private void replaceTgToAnswer(TabGen tg) {
		if (tg != null) {
			String key = tg.getKey();
			mListOfAnswerTgKey.clear();
			mListOfAnswerTgKey.add(key);
		}
	}

	/**
	 * Adds the key only once, so preselecting or re-checking a row cannot create duplicate keys.
	 */
	private void addTgToAnswer(TabGen tg) {
		if (tg != null) {
			String key = tg.getKey();
			if (!mListOfAnswerTgKey.contains(key)) {
				mListOfAnswerTgKey.add(key);
			}
		}
	}

	private void removeTgFromAnswer(TabGen tg) {
		if (tg != null) {
			String key = tg.getKey();
			if (mListOfAnswerTgKey.contains(key)) {
				mListOfAnswerTgKey.remove(key);
			}
		}
	}

	/**
	 * Loads the LIST segment of each answered key. Keys that resolve to null or throw are skipped,
	 * so the result can be shorter than mListOfAnswerTgKey.
	 */
	private Vector<TabGen> getListOfTgFromListOfTgKey () {
		Vector<TabGen> vOfTg = new Vector<TabGen>();
		Iterator<String> it = mListOfAnswerTgKey.iterator();
		while (it.hasNext()) {
			String tgkey = it.next();
			try {
				TabGen tg = AppDb.getInstance().getDAOFactory().getDAOTabGen().getRecord(mCurrentQuestion.getLookupTableName(), tgkey, TabGenSegment.RecType.LIST);
				if (tg != null) {
					vOfTg.add(tg);
				}

			}
			catch (Exception E) {
				Log.printException(this, E);
			}
		}
		return vOfTg;
	}
	
	@Override
	public boolean setDataFromActivityResult(int requestCode, int resultCode, Intent data) {
		if (txtSearch.getText().toString().length() > 0) {
			search(null, true);
		}
		return false;
	}

	@Override
	public boolean onValidate() {
		return true;
	}

	@Override
	public String getCurrentAnswerValue() {
		StringBuffer sVal = new StringBuffer();
		int count = 0;
		Iterator<String> it = mListOfAnswerTgKey.iterator();
		while (it.hasNext()) {
			String tgKey = it.next();
			if (count == 0) {
				sVal.append(tgKey);
			}
			else {
				sVal.append("|" + tgKey);
			}
			count++;
		}
		return sVal.toString();
	}

	@Override
	public Vector<AnswerExt> getCurrentAnswerExtValue(String currentAnswerValue) {
		Vector<AnswerExt> vRet = new Vector<AnswerExt>();
		int progressivo = 1;
		Vector<TabGen> vOfAnswerTg = getListOfTgFromListOfTgKey();
		Iterator<TabGen> it = vOfAnswerTg.iterator();
		TabGen tg = null;
		while (it.hasNext()) {
			tg = it.next();
			String key = "|" + tg.getTabName() + "|-|" + tg.getKey() + "|";
			AnswerExt awExt = new AnswerExt(mCurrentQuestion.getIdq(), mCurrentQuestion.getIdd(), 0, progressivo, key, "", "", "", "", "", "", "", "", "", "", tg);
			vRet.add(awExt);
			progressivo++;
		}

		return vRet;
	}

	@Override
	public Vector<AppDataCollectionSummary.SummaryRow> getCurrentAnswerSummaryValue() {
		boolean hasValue = false;
		Vector<AppDataCollectionSummary.SummaryRow> vRet = new Vector<AppDataCollectionSummary.SummaryRow>();
		AppDataCollectionSummary.SummaryRowGenerator summaryRowGenerator = AppDataCollectionSummary.getSummaryRowGenerator(mCurrentQuestion, mCurrentQuestion.isHeaderOmittedInSummary());

		Vector<TabGen> vOfAnswerTg = getListOfTgFromListOfTgKey();
		Iterator<TabGen> it = vOfAnswerTg.iterator();
		TabGen tg = null;
		while (it.hasNext()) {
			tg = it.next();
			if (tg != null) {
				hasValue = true;
				try {
					if (mTgDef != null) {
						summaryRowGenerator.setValTable(mTgDef, tg);
					}
					summaryRowGenerator.setVal1(tg.getVal01());
					summaryRowGenerator.addRow();
				}
				catch (Exception E) {
					Log.printException(this, E);
				}
			}
		}
		if (hasValue) {
			vRet.add(summaryRowGenerator.getSummaryRow());
		}
		return vRet;
	}

    /**
     * Handles both selecting and deselecting a radio button, since a RadioButton stays checked
     * when clicked again. A different button replaces the answer key, unchecks the first other
     * checked button and may auto-advance. The remembered button is instead unchecked and its key
     * removed.
     */
    private void clickRadioButton(RadioButton srcRb, boolean canAutoNext) {
		if (srcRb != lastCheckedRadioButton) {
			ViewTag tag = (ViewTag) srcRb.getTag();
			replaceTgToAnswer(tag.getTg());
			Iterator<CompoundButton> it = vOfCb.iterator();
			 while (it.hasNext()) {
				CompoundButton rb = it.next();
				if (rb != srcRb) {
					// With single selection at most one other button is checked, so the loop stops
					// at the first one it finds.
					if (rb.isChecked()) {
						rb.setChecked(false);
						break;
					}
				}
			}
			srcRb.setChecked(true);
			lastCheckedRadioButton = srcRb;
			// Auto-advance happens only on real user clicks. Preselection and programmatic
			// selection pass false, so loading a saved answer never moves to the next question.
			if (canAutoNext && mCurrentQuestion.isAutoNext()) {
				mFrmMdcApp.getController().asyncNext();
			}
			
		}
		else {
			srcRb.setChecked(false);

			ViewTag tag = (ViewTag) srcRb.getTag();
			removeTgFromAnswer(tag.getTg());

			lastCheckedRadioButton = null;
		}

	}

	private void clickCheckBox(CheckBox chk, boolean checked) {
		// By the time onClick runs, Android has already toggled the box, so this call only records
		// that state. Programmatic callers pass the wanted state, and the box is changed here
		// first. The key list then follows the box's final state.
		if (chk.isChecked() != checked) { 
			chk.setChecked(checked);
		}
		if (chk.isChecked()) {
			ViewTag tag = (ViewTag) chk.getTag();
			addTgToAnswer(tag.getTg());
		}
		else {
			ViewTag tag = (ViewTag) chk.getTag();
			removeTgFromAnswer(tag.getTg());
		}
	}

	@Override
	public void onClick(View v) {
		if (v == btnSearch) {
			search(null, false);
		}
		else
			if (v == btnSearchBarcode) {
				txtSearch.requestFocus();
				mFrmMdcApp.showBarcodeCapture();
			}
			else
				if (v == btnSearchKdc) {

					
					// The KDC button opens the camera only if the question allows a camera
					// fallback and the reader is not connected. Otherwise nothing happens here,
					// and the reader's data arrives through onKdcData.
					if (mCurrentQuestion.useCameraIfKdcIsNotAvailable()) {
						if (!KdcManager.getInstance(mFrmMdcApp).isConnected()) {
							txtSearch.requestFocus();
							mFrmMdcApp.showBarcodeCapture();
						}
					}
				}
				else
					if (v instanceof RadioButton) {
						RadioButton srcRb = (RadioButton) v;
						clickRadioButton(srcRb, true);
					}
					else
						if (v instanceof CheckBox) {
							CheckBox chk = (CheckBox) v;
							clickCheckBox(chk, chk.isChecked());
						}
	}

	@Override
	public void onKdcData(String data) {
		if (mCanUseKdc) {
			txtSearch.setText(data);
			search(null, true);
		}
	}

	@Override
	public void onSelectAllCheckBox() {
		// Only multi-select types are handled, because every button is cast to CheckBox. For
		// single-select types this call does nothing.
		if (mCurrentQuestion.getTipo() == QuestionType.TIPO_RISPOSTA_LOOKUP_ESPLOSA_CHIUSA_MULTI || mCurrentQuestion.getTipo() == QuestionType.TIPO_RISPOSTA_LOOKUP_RICERCA_MULTI) {
			Iterator<CompoundButton> it = vOfCb.iterator();
			 while (it.hasNext()) {
				CheckBox chk = (CheckBox) it.next();
				clickCheckBox(chk, true);
			}
		}
	}

	@Override
	public void onUnselectAllCheckBoxOrRadioButton() {
		if (mCurrentQuestion.getTipo() == QuestionType.TIPO_RISPOSTA_LOOKUP_ESPLOSA_CHIUSA_MULTI || mCurrentQuestion.getTipo() == QuestionType.TIPO_RISPOSTA_LOOKUP_RICERCA_MULTI) {
			Iterator<CompoundButton> it = vOfCb.iterator();
			 while (it.hasNext()) {
				CompoundButton cb = it.next();
				clickCheckBox((CheckBox) cb, false);
			}
		}
		else
			if ((mCurrentQuestion.getTipo() == QuestionType.TIPO_RISPOSTA_LOOKUP_ESPLOSA_CHIUSA_SINGOLA || mCurrentQuestion.getTipo() == QuestionType.TIPO_RISPOSTA_LOOKUP_RICERCA_SINGOLA)) {
				// For single-select types this relies on clickRadioButton's toggle-off path, which
				// unchecks a checked button only when that button is lastCheckedRadioButton.
				Iterator<CompoundButton> it = vOfCb.iterator();
				 while (it.hasNext()) {
					CompoundButton cb = it.next();
					if (((RadioButton) cb).isChecked())
						clickRadioButton((RadioButton) cb, false);
				}
			}
	}

	@Override
	public void onSelectCheckBoxOrRadioButton(String keyOrVal) {
		if (mCurrentQuestion.getTipo() == QuestionType.TIPO_RISPOSTA_LOOKUP_ESPLOSA_CHIUSA_MULTI || mCurrentQuestion.getTipo() == QuestionType.TIPO_RISPOSTA_LOOKUP_RICERCA_MULTI) {
			Iterator<CompoundButton> it = vOfCb.iterator();
			 while (it.hasNext()) {
				CompoundButton cb = it.next();
				ViewTag tag = (ViewTag) cb.getTag();
				if (tag.getTg().getKey().equalsIgnoreCase(keyOrVal)) {
					clickCheckBox((CheckBox) cb, true);
					break;
				}
			}
		}
		else
			if (mCurrentQuestion.getTipo() == QuestionType.TIPO_RISPOSTA_LOOKUP_ESPLOSA_CHIUSA_SINGOLA || mCurrentQuestion.getTipo() == QuestionType.TIPO_RISPOSTA_LOOKUP_RICERCA_SINGOLA) {
				Iterator<CompoundButton> it = vOfCb.iterator();
				 while (it.hasNext()) {
					CompoundButton cb = it.next();
					ViewTag tag = (ViewTag) cb.getTag();
					if (tag.getTg().getKey().equalsIgnoreCase(keyOrVal)) {
						RadioButton rb = (RadioButton) cb;
						if (!rb.isChecked()) clickRadioButton((RadioButton) cb, false);
						break;
					}
				}
			}
	}

	@Override
	public void onUnselectCheckBoxOrRadioButton(String keyOrVal) {
		if (mCurrentQuestion.getTipo() == QuestionType.TIPO_RISPOSTA_LOOKUP_ESPLOSA_CHIUSA_MULTI || mCurrentQuestion.getTipo() == QuestionType.TIPO_RISPOSTA_LOOKUP_RICERCA_MULTI) {
			Iterator<CompoundButton> it = vOfCb.iterator();
			 while (it.hasNext()) {
				CompoundButton cb = it.next();
				ViewTag tag = (ViewTag) cb.getTag();
				if (tag.getTg().getKey().equalsIgnoreCase(keyOrVal)) {
					clickCheckBox((CheckBox) cb, false);
					break;
				}
			}
		}
		else
			if (mCurrentQuestion.getTipo() == QuestionType.TIPO_RISPOSTA_LOOKUP_ESPLOSA_CHIUSA_SINGOLA || mCurrentQuestion.getTipo() == QuestionType.TIPO_RISPOSTA_LOOKUP_RICERCA_SINGOLA) {
				// For single-select types the key is not compared: any checked radio button is
				// cleared.
				onUnselectAllCheckBoxOrRadioButton();
			}
	}

	/**
	 * Returns the default pin tinted with the hue of a color string, such as "#00FF00", which
	 * gives hue 120, green. An empty or invalid string falls back to a red pin.
	 */
	public BitmapDescriptor getMarkerIcon(String color) {
	    BitmapDescriptor bd = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED);;
	    try {
	    	float[] hsv = new float[3];
	        Color.colorToHSV(Color.parseColor(color), hsv);
		    bd = BitmapDescriptorFactory.defaultMarker(hsv[0]);
	    }
	    catch (Exception e) {
		} 
	    return bd;
	}
	
	@Override
	public void onInfoWindowClick(Marker marker) {
		ViewTag tag = mMapMarkerTag.get(marker);
		if (tag != null) {
			TabGen tg = tag.getTg();
			if (tg != null) {
				replaceTgToAnswer(tg);
				showSelectedRecord(tg);
			}
		}

	}

    private void placeMarker(String title, String address, LatLng point, String pinColor, ViewTag tag, boolean firstMarker){
	    // The first pin marks the user's position: it is green, carries no record and moves the
	    // camera to zoom level 10 around it. Every other pin carries a record and is registered in
	    // mMapMarkerTag so info-window taps can find it.
	    if (firstMarker) {
	        MarkerOptions markerOptions = new MarkerOptions();
	        markerOptions.position(point);
	        markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN));
	        markerOptions.title(mFrmMdcApp.getResources().getString(R.string.imHere));
	        mMapView.addMarker(markerOptions);
	        CameraPosition cameraPosition = new CameraPosition.Builder().target(point).zoom(10)	.build();
	        mMapView.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
	    }
	    else {
			MarkerOptions mo = new MarkerOptions().position(point);
			mo.title(title);
			mo.snippet(address);
			mo.icon(getMarkerIcon(pinColor));
			Marker mk = mMapView.addMarker(mo);
			mMapMarkerTag.put(mk, tag);
		}
    }
	
	/**
	 * Must run on the main thread. The Handler is created on the calling thread, and placeMarker,
	 * which touches the map, runs through it. The worker thread only resolves coordinates and
	 * addresses and posts one message per pin.
	 */
	private void fillMap(final Vector<TabGen> vData, final Location currentLocation) {
		try {
			mMapMarkerTag.clear();
			mMapView.clear();

				LatLng currentGeoPoint = null;
				if (currentLocation != null) {
					currentGeoPoint = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
			        placeMarker(mFrmMdcApp.getResources().getString(R.string.imHere), "", currentGeoPoint, "", null, true);
				}
		
				final Handler handlerPlaceMarker = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						Bundle paramValue = msg.getData();
						// These Bundle keys must match the ones the worker thread writes below.
						String driverName = paramValue.getString("title");
						String address = paramValue.getString("address");
						double lat = paramValue.getDouble("latitude");
						double lng = paramValue.getDouble("longitude");
						String pinColor = paramValue.getString("pincolor");
						ViewTag tag = (ViewTag) paramValue.getSerializable("viewtag");
				        LatLng point = new LatLng(lat, lng);
				        placeMarker(driverName, address, point, pinColor, tag, false);
				    }
				};
				final Geocoder geoCoder = new Geocoder(mFrmMdcApp);
				
				Thread t = new Thread() {
					public void run() {
						int count = 0;
						for (TabGen tg : vData) {
							// The worker thread stops as soon as the panel is no longer visible,
							// so records after that point get no pin.
							if (isVisible()) {
								// count also increases for records that are skipped later, so the
								// cap below counts records processed, not pins placed. For
								// example, with no location and 60 records, records 51 to 60 never
								// get a pin.
								count++;
								try {
									boolean placeMarker = false;
		
									TabGen.TabGenAddress tgAddress = tg.getAddress();
									Location loc = new Location("");
									String sAddress = "";
									String sColor = tgAddress.getPushpinColor();
									// Zero latitude and zero longitude together mean "no
									// coordinates", so the record's address text is geocoded
									// instead. A record whose address cannot be found is skipped.
									if (tgAddress.getLatitude() == 0 && tgAddress.getLongitude() == 0) {
										List<Address> addresses = geoCoder.getFromLocationName(tgAddress.getAddress(), 1);
										if (addresses != null && addresses.size() > 0) {
											Address address = addresses.get(0);
											sAddress = address.getAddressLine(0);
											loc.setLatitude(address.getLatitude());
											loc.setLongitude(address.getLongitude());
										}
										else {
											continue;
										}
									}
									else {
										double latitude = tgAddress.getLatitude();
										double longitude = tgAddress.getLongitude();
										loc.setLatitude(latitude);
										loc.setLongitude(longitude);
										try {
											// Known coordinates are reverse-geocoded only for the
											// info-window text. Errors are ignored, and the pin
											// still gets placed with an empty address.
											List<Address> addresses = geoCoder.getFromLocation(latitude, longitude, 1);
											if (addresses != null && addresses.size() > 0) {
												Address address = addresses.get(0);
												sAddress = address.getAddressLine(0);
		
											}
										}
										catch (Exception E) {
										}
									}
									if (currentLocation != null) {
										float distance = loc.distanceTo(currentLocation);
										// With a known position, only records within the
										// question's maximum distance in meters get a pin, and the
										// cap does not apply.
										if (distance <= mCurrentQuestion.getMapsPresentationMaxDistanceMeters()) {
											placeMarker = true;
										}
									}
									else {
										if (count <= MAX_MARKER_ON_MAP) {
											placeMarker = true;
										}
									}
		
									if (placeMarker) {
										Bundle paramValue = new Bundle();
										// The record's HTML text becomes plain text for the pin
										// title.
										paramValue.putString("title", Html.fromHtml(tg.getVal01()).toString());
										paramValue.putString("address", sAddress);
										paramValue.putDouble("latitude", loc.getLatitude());
										paramValue.putDouble("longitude", loc.getLongitude());
										paramValue.putString("pincolor", sColor);
										paramValue.putSerializable("viewtag", new ViewTag(tg));

										Message msg = handlerPlaceMarker.obtainMessage();
										msg.setData(paramValue);
										handlerPlaceMarker.sendMessage(msg);
									}
		
								}
								catch (Exception EAddress) {
									Log.printException(this, EAddress);
								}
		
							}
							else {
								Log.println("FillMAP stop, Msp is not visible.");
								break;
							}
						}
					}
				};
				t.start();
		}
		catch (Exception E) {
			Log.printException(this, E);
		}

	}

	/**
	 * Prepares the map for the records: it resets the pin registry, shows the "updating position"
	 * note, disables gestures and shows the saved selection. Then it chains map creation, the
	 * location permission request, one location fix and fillMap through main-thread Handlers.
	 */
	private void addRecordMap(final Vector<TabGen> vData) {
		boolean answerIsPresent = true;
		try {
			mMapMarkerTag = new Hashtable<Marker, PanelQuestionAnswerLookupClosedSearch.ViewTag>();
				
			txtPositionInfo.setVisibility(View.VISIBLE);
				
			setGestureDisabled(true);
	        
			if (mCurrentQuestion.getAnswer() == null) {
				answerIsPresent = false;
			}
			if (answerIsPresent) {
				String prevAnswerValue = mCurrentQuestion.getAnswer().getVal();
				// The whole stored answer is used as a single key in the current table to find the
				// record for the banner.
				TabGen prevTg = (AppDb.getInstance().getDAOFactory().getDAOTabGen()).getRecord(mTgDef.getTabName(), prevAnswerValue);
				if (prevTg != null) {
					showSelectedRecord(prevTg);
				}
			}		

			final Handler handlerOnLocation = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// The position note is hidden once a fix arrives, before the pins are placed.
					txtPositionInfo.setVisibility(View.INVISIBLE);
										
					try {
						Location location = (Location) msg.obj;
						fillMap(vData, location);
						
					}
					catch (Exception E) {
						Log.printException(this, E);
					}
				}
			};

			final Handler handlerAskLocationPermissionAndFillMaps = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					mFrmMdcApp.getPermission("android.permission.ACCESS_FINE_LOCATION", 0,
							new FrmModel.RequestPermessionCallback() {
								@Override
								public void onPermissionGranted(int requestCode) {
									try {
										txtPositionInfo.setText(mFrmMdcApp.getResources().getString(R.string.updatePosition));
										txtPositionInfo.bringToFront();

										TrackerSettings settings = new TrackerSettings();
										settings.setUseGPS(true);
										settings.setUseNetwork(true);
										settings.setUsePassive(true);
										// The tracker is set to report the first available fix
										// from any provider. onLocationFound stops listening right
										// away, so fillMap runs once per fix request.
										settings.setMetersBetweenUpdates(1f);
										settings.setMinTimeBetweenUpdates(1);
										settings.setMaxTimeBetweenUpdates(-1);
										LocationTracker locationTracker = new LocationTracker(mFrmMdcApp, settings) {
											@Override
											public void onLocationFound(@NonNull LocationTracker locationTracker,
																		@NonNull Location location, boolean quickFix) {
												stopListen();
												Message msg = handlerOnLocation.obtainMessage();
												msg.obj = location;
												handlerOnLocation.sendMessage(msg);
											}
											@Override
											public void onTimeout(@NonNull LocationTracker locationTracker) {
												Log.println("Location timeout reached");
											}
										};
										// A SecurityException from the fix request is swallowed,
										// which leaves the map without pins for this call.
										locationTracker.quickFix();
									}
									catch (SecurityException E) {
									}
								}
								@Override
								public void onPermissionDenied(int requestCode) {
									// Without permission, the map is filled without a position, so
									// the pin cap applies instead of the distance filter.
									fillMap(vData, null);
								}
							});
				}
			};

			// The map fragment is created only once. Later calls reuse the ready map and go
			// straight to the permission step.
			if (mMapView != null) {
				handlerAskLocationPermissionAndFillMaps.sendEmptyMessage(0);
			}
			else {
		        GoogleMapOptions options = new GoogleMapOptions();

		        SupportMapFragment mMapFragment = SupportMapFragment.newInstance(options);
		        FragmentTransaction fragmentTransaction = mFrmMdcApp.getSupportFragmentManager().beginTransaction();
		        fragmentTransaction.add(R.id.mapsLayoutContainer, mMapFragment, "map_fragment");
		        fragmentTransaction.commit();
				mMapFragment.getMapAsync(new OnMapReadyCallback() {
					@Override
					public void onMapReady(GoogleMap googleMap) {
						mMapView = googleMap;
						// The map is stored and the info-window listener attached before the first
						// fill, so taps on any pin are handled.
						mMapView.setOnInfoWindowClickListener(PanelQuestionAnswerLookupClosedSearch.this);
						handlerAskLocationPermissionAndFillMaps.sendEmptyMessage(0);
					}
				});
			}
		}
		catch (Exception E) {
			Log.printException(this, E);
		}

	}
	
	/**
	 * Turns every row button on or off. Nothing else is changed, so a button's checked state and
	 * the answer keys stay the same.
	 */
	private void enableRecordListButton(boolean enable) {
		if (vOfCb != null) {
			Iterator<CompoundButton> it = vOfCb.iterator();
			 while (it.hasNext()) {
				CompoundButton rb = it.next();
				if (rb != null) {
					rb.setEnabled(enable);
				}
			}
		}
	}
	
	/**
	 * Builds one row per record into listLayoutResult. The row kind depends on the question type:
	 * check boxes for multi, radio buttons for single, and plain text for message types. The
	 * layout depends on the theme. Saved keys are re-checked as the rows are created, and the
	 * method relies on search or the first load to have emptied listLayoutResult.
	 */
	private void addRecordList(Vector<TabGen> vData, boolean fromBarcode) {
		try {
			vOfCb.clear();
			vOfRowPanel.clear();
			
			RadioButton firstRb = null;
			
			LinearLayout llThemeB = null;
			int themeBCellCount = 0;
			// In theme B the cells are grouped three to a horizontal row.
			int themeBCellMax = 3;
			boolean themeBCreateNewRow = true;
			
			Question.UiTheme currentTheme = mCurrentQuestion.getUiTheme();
			
			int s = vData.size();
			for (int i = 0; i < s; i++) {
				TabGen tg = vData.get(i);
				TabGenSegment tgsList = tg.getTabGenSegment(TabGenSegment.RecType.LIST);
				LinearLayout rowView = null;
				switch (mCurrentQuestion.getTipo()) {
					case QuestionType.TIPO_RISPOSTA_LOOKUP_RICERCA_MULTI:
					case QuestionType.TIPO_RISPOSTA_LOOKUP_ESPLOSA_CHIUSA_MULTI: {

						if (currentTheme.getUiThemeName() == Question.UiTheme.UiThemeName.STANDARD) {
							rowView = (LinearLayout) mInflater.inflate(R.layout.row_question_check, null);
						} else if (currentTheme.getUiThemeName() == Question.UiTheme.UiThemeName.A) {
							rowView = (LinearLayout)mInflater.inflate(R.layout.row_question_check_theme_a, null);
						}

						CheckBox chk = (CheckBox) rowView.findViewById(R.id.itemValue);
						chk.setTag(new ViewTag(tg));
						chk.setText(Html.fromHtml(tg.getVal01()));
						chk.setOnClickListener(this);
						chk.setEnabled(!mCurrentQuestion.isReadOnly());

						if (mListOfAnswerTgKey != null) {
							// Restores the saved selection. clickCheckBox checks the box and also
							// adds the key, which is already present, so nothing is duplicated.
							if (mListOfAnswerTgKey.contains(tg.getKey())) {
								clickCheckBox(chk, true);
							}
						}

						if (tgsList != null) {
							// The record's list segment can mark it as not selectable: the box is
							// still shown, and still checked if it was answered, but it is
							// disabled.
							if (tgsList.isNotSelectable()) {
								chk.setEnabled(false);
							}
						}

						setLookupRow(rowView, mTgDef, tg, new OnLookupButtonListener() {
							@Override
							public void onButtonClicked(final TabGenDef tgDef, final TabGen tg, int type) {
								btnLookupClicked(tg);
							}
						});
						vOfCb.add(chk);
					}
						break;
					case QuestionType.TIPO_RISPOSTA_LOOKUP_RICERCA_SINGOLA:
					case QuestionType.TIPO_RISPOSTA_LOOKUP_ESPLOSA_CHIUSA_SINGOLA: {
						
						if (currentTheme.getUiThemeName() == Question.UiTheme.UiThemeName.STANDARD) {
							rowView = (LinearLayout) mInflater.inflate(R.layout.row_question_radiobutton, null);
						} else if (currentTheme.getUiThemeName() == Question.UiTheme.UiThemeName.A) {
							rowView = (LinearLayout)mInflater.inflate(R.layout.row_question_radiobutton_theme_a, null);
						}

						RadioButton rb = (RadioButton) rowView.findViewById(R.id.itemValue);
						rb.setTag(new ViewTag(tg));
						rb.setText(Html.fromHtml(tg.getVal01()));
						rb.setOnClickListener(this);
						rb.setEnabled(!mCurrentQuestion.isReadOnly());

						if (mListOfAnswerTgKey != null) {
							if (mListOfAnswerTgKey.contains(tg.getKey())) {
								// Selection without auto-next, which also records this button as
								// lastCheckedRadioButton so a later click can deselect it.
								clickRadioButton(rb, false);
							}
						}

						if (tgsList != null) {
							if (tgsList.isNotSelectable()) {
								rb.setEnabled(false);
							}
						}

						setLookupRow(rowView, mTgDef, tg, new OnLookupButtonListener() {
							@Override
							public void onButtonClicked(final TabGenDef tgDef, final TabGen tg, int type) {
								btnLookupClicked(tg);
							}
						});
						if (firstRb == null) {
							firstRb = rb;
						}
						vOfCb.add(rb);
					}
						break;
					case QuestionType.TIPO_RISPOSTA_LOOKUP_ESPLOSA_MESSAGE: 
					case QuestionType.TIPO_RISPOSTA_LOOKUP_RICERCA_MESSAGE: {

						if (currentTheme.getUiThemeName() == Question.UiTheme.UiThemeName.STANDARD) {
							rowView = (LinearLayout) mInflater.inflate(R.layout.row_question_textview, null);
						} else if (currentTheme.getUiThemeName() == Question.UiTheme.UiThemeName.A) {
							rowView = (LinearLayout)mInflater.inflate(R.layout.row_question_textview_theme_a, null);
						} else if (currentTheme.getUiThemeName() == Question.UiTheme.UiThemeName.B) {
							rowView = (LinearLayout)mInflater.inflate(R.layout.row_question_textview_theme_b, null);
						}

						String val01 = tg.getVal01();
						TextView txt =  (TextView) rowView.findViewById(R.id.itemValue);
						txt.setTag(new ViewTag(tg));
						txt.setText(Html.fromHtml(val01));
						if (currentTheme.getUiThemeName() == Question.UiTheme.UiThemeName.A ||
								currentTheme.getUiThemeName() == Question.UiTheme.UiThemeName.B) {
							if (val01.length() == 0) txt.setVisibility(View.GONE);
						}

						// Message rows have no button. Every record shown becomes part of the
						// answer automatically.
						addTgToAnswer(tg);
						setLookupRow(rowView, mTgDef, tg, new OnLookupButtonListener() {
							@Override
							public void onButtonClicked(final TabGenDef tgDef, final TabGen tg, int type) {
								btnLookupClicked(tg);
							}
						});

					}
						break;
				}

				if (currentTheme.getUiThemeName() == Question.UiTheme.UiThemeName.A) {
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					// Theme A gives each row its own card, spaced from the previous one. The first
					// row gets no top margin.
					int marginTop =  i == 0 ? 0 : (int)mFrmMdcApp.getResources().getDimension(R.dimen.cards_spacing);
					lp.setMargins(0, marginTop , 0, 0);
					// The padding is read before setBackgroundResource and restored after it,
					// because setting a drawable background can replace the view's padding with
					// the drawable's own.
					int paddingLeft = rowView.getPaddingLeft();
					int paddingTop = rowView.getPaddingTop();
					int paddingRight = rowView.getPaddingRight();
					int paddingBottom = rowView.getPaddingBottom();
					rowView.setBackgroundResource(R.drawable.bg_card);
					rowView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
					listLayoutResult.addView(rowView, lp);
				} else if (currentTheme.getUiThemeName() == Question.UiTheme.UiThemeName.B) {

					if(themeBCreateNewRow) {
						themeBCreateNewRow = false;
						llThemeB = new LinearLayout(mFrmMdcApp);
						llThemeB.setOrientation(LinearLayout.HORIZONTAL);
					}
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					lp.setMargins(20, 20 , 20, 20);
					lp.weight = 1;
					int paddingLeft = rowView.getPaddingLeft();
					int paddingTop = rowView.getPaddingTop();
					int paddingRight = rowView.getPaddingRight();
					int paddingBottom = rowView.getPaddingBottom();
					rowView.setBackgroundResource(R.drawable.bg_card);
					rowView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
					llThemeB.addView(rowView, lp);

					themeBCellCount++;
					// A group is added after every third cell or at the last record. For example,
					// 7 records give groups of 3, 3 and 1 cells.
					if ((themeBCellCount % themeBCellMax == 0) || themeBCellCount == vData.size() ) {
						LinearLayout.LayoutParams lpCell = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						listLayoutResult.addView(llThemeB, lpCell);
						themeBCreateNewRow = true;
					}

				} else {
					listLayoutResult.addView(rowView);
				}
				rowView.setTag(new ViewTag(tg));
				vOfRowPanel.add(rowView);
			}
			
			// A single result is auto-selected after a barcode search, or with auto-next on the ibmobile build
			if (mCurrentQuestion.isAutoNext() && "com.belsaro.mdc.android.gui.econocom".contains("ibmobile")) fromBarcode = true;

			// firstRb is set only for single-select types. After a barcode search, a single match
			// is selected right away, with auto-next.
			if (firstRb != null) {
				if (fromBarcode) {
					if (vData.size() == 1) {
						clickRadioButton(firstRb, true);
					}
				}
			}
			
			if (mCurrentQuestion.isReadOnly()) enableRecordListButton(false);
		}
		catch (Exception E) {
			Log.printException(this, E);
		}
		// The accent color is applied even when building the rows failed partway.
		ColorHelper.applyAccentColor(listLayoutResult, AppGuiCustomization.getInstance().getAccentColor());

	}

	private void mapsBtnDetailClick(TabGen tg, int type) {
		// Opens the record's detail through the app, using the current table definition.
		mFrmMdcApp.onLoockupRecordClick(mTgDef, tg, type, -1, 0, null);
	}
	
	private String getFindValue() {
		// Without a search bar the text is always empty.
		String findString = "";
		if (mShowSearchPanel) {
			findString = txtSearch.getText().toString();
		}
		return findString;
	}


	/**
	 * Collects the records to show and returns true only if at least one remains after filtering.
	 * Previous keys are used as the result only when a search bar exists. Without one, the full
	 * search runs, and the saved keys are shown as checked among all records.
	 */
	private synchronized boolean addRecord(Vector<String> vOfPrevTgKey, boolean fromBarcode) {
		boolean retAddedRecord = false;
		Vector<TabGen> vData = new Vector<TabGen>();
		try {
			
			if (vOfPrevTgKey != null && mShowSearchPanel) {
				Vector<TabGen> vOfPrevTg = getListOfTgFromListOfTgKey();
				for (TabGen tg : vOfPrevTg) {
					vData.add(tg);
				}
			}
			else {
				String findString = getFindValue();
				String lookupTableName = mCurrentQuestion.getLookupTableName();
				String lookupAlternativeTableName = mCurrentQuestion.getLookupAlternativeTableName();
				String findRef = AppDataCollection.getInstance().getReferenceValueOfLookup(mCurrentQuestion);
				int searchFieldIndex = mCurrentQuestion.getLookupSearchFieldIndex();
				int orderFieldIndex = mCurrentQuestion.getLookupOrderFieldIndex();
				DAOTabGen.SearchOrderType orderType;
				if (mCurrentQuestion.getLookupOrderType() == Question.LookupOrderType.ASC) {
					orderType = DAOTabGen.SearchOrderType.ASC;
				}
				else {
					orderType = DAOTabGen.SearchOrderType.DESC;
				}
				
				TabGenSegment.RecType tgS1RecType = TabGenSegment.RecType.LIST;
				// Theme A list rows show the DETAIL segment instead of the LIST segment. Map mode
				// always uses LIST.
				if (mCurrentQuestion.getUiTheme().getUiThemeName() == Question.UiTheme.UiThemeName.A && !mIsMap) {
					tgS1RecType = TabGenSegment.RecType.DETAIL;
				} 
				
				// A non-empty reference value restricts the search to records under that
				// reference. All searches share the same record limit.
				if (findRef.length() > 0) {
					vData = (AppDb.getInstance().getDAOFactory().getDAOTabGen()).search(lookupTableName, findRef, searchFieldIndex, findString, orderFieldIndex, orderType,
							AppGlobalConstant.LIMIT_SEARCH_RECORD, tgS1RecType);
				}
				else {
					vData = (AppDb.getInstance().getDAOFactory().getDAOTabGen()).search(lookupTableName, searchFieldIndex, findString, orderFieldIndex, orderType, AppGlobalConstant.LIMIT_SEARCH_RECORD, tgS1RecType);
				}
				// The alternative table is tried only when the main table returned nothing. The
				// reference-restricted search comes first, then the unrestricted one if that also
				// finds nothing. For example, with a reference and no matches under it, the
				// alternative table's unrestricted results are shown.
				if (vData.size() == 0 && lookupAlternativeTableName.length() > 0) {
					if (findRef.length() > 0) {
						vData = (AppDb.getInstance().getDAOFactory().getDAOTabGen()).search(lookupAlternativeTableName, findRef, searchFieldIndex, findString, orderFieldIndex, orderType,
								AppGlobalConstant.LIMIT_SEARCH_RECORD, tgS1RecType);
					}
					if (findRef.length() == 0 || vData.size() == 0) {
						vData = (AppDb.getInstance().getDAOFactory().getDAOTabGen()).search(lookupAlternativeTableName, searchFieldIndex, findString, orderFieldIndex, orderType, AppGlobalConstant.LIMIT_SEARCH_RECORD, tgS1RecType);
					}
					if (vData.size() > 0) {
						// From here on, the rows, the summary and the detail views use the
						// alternative table's definition.
						mTgDef = (AppDb.getInstance().getDAOFactory().getDAOTabGenDef()).getRecord(lookupAlternativeTableName);
					}
				}

			}		

			// Keep the search result count before answered records are removed
			int countSearchResult = vData.size();

			if (mTgDef != null) {
				// When the table does not allow one record to be answered more than once, records
				// whose keys are already answered for this question are removed from the results.
				if (mTgDef.isNotAcceptMultiAnswerAtSameRecord()) {
					Vector<String> vKeyAnswer = AppDataCollection.getInstance().getTabgenKeyInAnswerOfQuestion(mCurrentQuestion);
					Iterator<TabGen> iter = vData.listIterator();
					while (iter.hasNext())
					{
						TabGen tg = iter.next();
						if (vKeyAnswer.contains(tg.getKey()))
						{
							iter.remove();
						}
					}
				}
			}
			
			// Exactly 300 found before that filtering means the query limit was reached and
			// results may be truncated.
			int countRecordFound = vData.size();
			if (countSearchResult == AppGlobalConstant.LIMIT_SEARCH_RECORD) {
				mFrmMdcApp.showMessage(String.format(mFrmMdcApp.getString(R.string.msgFoundMoreThan), countSearchResult));
			}

			if (mIsMap) {
				addRecordMap(vData);
			}
			else {
				addRecordList(vData, fromBarcode);
			}
			// Only records left after filtering count, so a search whose matches are all already
			// answered reports nothing added.
			if (countRecordFound > 0) retAddedRecord = true;
		}
		catch (Exception E) {
			Log.printException(this, E);
		}
		return retAddedRecord;
	}

	/**
	 * Resets the result views and then runs addRecord on the main thread through a Handler after a
	 * 300 ms delay. The progress dialog can appear before the query blocks the thread, and it is
	 * dismissed once the records are shown.
	 */
	private synchronized void search(final Vector<String> vOfPrevTgKey, final boolean fromBarcode) {
		Activity actParent = mFrmMdcApp; 
		final ProgressDialog waitingDialog = new ProgressDialog(actParent);
		waitingDialog.show();

		switch (mCurrentQuestion.getTipo()) {
			case QuestionType.TIPO_RISPOSTA_LOOKUP_RICERCA_SINGOLA:
			case QuestionType.TIPO_RISPOSTA_LOOKUP_ESPLOSA_CHIUSA_SINGOLA: {
	            // A barcode search starts single-select questions from an empty answer, so the new
	            // match replaces the old selection.
	            if(fromBarcode) {
	                clearTgAnswer();
	            }
				break;
			}
		}

		lastCheckedRadioButton = null;
		// The old buttons and rows are discarded here. Their answer keys remain unless they were
		// cleared above.
		vOfCb.clear();
		listLayoutResult.removeAllViews();
		panelContentSearchResultList.setVisibility(View.GONE);
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				boolean addedRecord = addRecord(vOfPrevTgKey, fromBarcode);
				if (addedRecord)panelContentSearchResultList.setVisibility(View.VISIBLE);
				waitingDialog.dismiss();
			}
		};
		handler.sendEmptyMessageDelayed(0, 300);

	}


	/**
	 * Loads this question's preset records from the extension table. With a reference value, only
	 * preset keys starting with it are looked up. Single-select types clear the list before each
	 * add, so at most one record is returned.
	 */
	private Vector<TabGen> getDefault() throws Exception {
		Vector<TabGen> vTgRet = new Vector<TabGen>();
		TabGen tgRet = null;

		Vector<TabGenExt> vOfTgExt = (AppDb.getInstance().getDAOFactory().getDAOTabGenExt()).getRecord(mCurrentQuestion.getLookupTableName(), mCurrentQuestion.getIdd());
		if (vOfTgExt.size() > 0) {
			String findRef = AppDataCollection.getInstance().getReferenceValueOfLookup(mCurrentQuestion);
			Iterator<TabGenExt> itDef = vOfTgExt.iterator();
			while (itDef.hasNext()) {
				TabGenExt tgExt = itDef.next();
				String tgExtKey = tgExt.getKey();

				if (findRef.length() > 0) {
					if (tgExtKey.startsWith(findRef)) {
						tgRet = (AppDb.getInstance().getDAOFactory().getDAOTabGen()).getRecord(mCurrentQuestion.getLookupTableName(), tgExtKey);
					}
				}
				else {
					tgRet = (AppDb.getInstance().getDAOFactory().getDAOTabGen()).getRecord(mCurrentQuestion.getLookupTableName(), tgExtKey);
				}
				if (tgRet != null) {
					if (mCurrentQuestion.getTipo() == QuestionType.TIPO_RISPOSTA_LOOKUP_RICERCA_SINGOLA || mCurrentQuestion.getTipo() == QuestionType.TIPO_RISPOSTA_LOOKUP_ESPLOSA_CHIUSA_SINGOLA) {
						vTgRet.clear();
					}
					vTgRet.add(tgRet);
				}
			}
		}
		return vTgRet;
	}
	
	/**
	 * Non-referenced questions, and questions with no answer, always pass. Otherwise the answer
	 * must start with the reference value, ignoring case. For example, reference "ab" and answer
	 * "AB12" pass, while "CD12" fails.
	 */
	private boolean isCurrentAnswerOfLookupIsCompatibleWithReference(Question q){
		boolean bRet = true;
		if (q.isReferenced()) {
			String findRef = AppDataCollection.getInstance().getReferenceValueOfLookup(q).toLowerCase();

			Answer aw = q.getAnswer();
			if (aw != null){
				String aVal = aw.getVal().toLowerCase();
				
				if (!aVal.startsWith(findRef)) {
					bRet = false;
				}
			}
				
		}
		return bRet;
	}

	private void hideSelectedRecord() {
	}
	
	/**
	 * Returns the first row whose record key equals the record's key, or null if the row is not
	 * displayed.
	 */
	private LinearLayout getRowPanel(TabGen tg) {
		LinearLayout llRet = null;

		Iterator<LinearLayout> it = vOfRowPanel.iterator();
		while (it.hasNext()) {
			LinearLayout ll = it.next();
			ViewTag tag = (ViewTag) ll.getTag();
			if (tg.getKey().equals(tag.getTg().getKey())) {
				llRet = ll;
				break;
			}
		}
		return llRet;
	}

	/**
	 * Same key search as getRowPanel, but over the row buttons. Message rows have no button, so
	 * for them the result is null.
	 */
	private CompoundButton getCb(TabGen tg) {
		CompoundButton cbRet = null;
		Iterator<CompoundButton> it = vOfCb.iterator();
		while (it.hasNext()) {
			CompoundButton cb = it.next();
			ViewTag tag = (ViewTag) cb.getTag();
			if (tg.getKey().equals(tag.getTg().getKey())) {
				cbRet = cb;
				break;
			}
		}
		return cbRet;
	}

	private void selfRemoveView(View v) {
		// Exceptions are ignored, so a null view or a view that is already detached is simply
		// skipped.
		try {
			((ViewGroup) v.getParent()).removeView(v);
		}
		catch (Exception e) {
		}
	}

	/**
	 * Removes a record everywhere: its answer key, its button and its row. A missing button is
	 * tolerated, so message rows are removed too.
	 */
	private void removeDataAndUIElements(TabGen tg) {
		try {
			removeTgFromAnswer(tg);

			try {
				CompoundButton cb = getCb(tg);
				selfRemoveView(cb);
				vOfCb.remove(cb);
			}
			catch (Exception e) {

			}

			LinearLayout ll = getRowPanel(tg);
			selfRemoveView(ll);
			vOfRowPanel.remove(ll);

		}
		catch (Exception E) {
			Log.printException(this, E);
		}
	}

	private void setMainTgRow(LinearLayout rowView, TabGen tg) {
		try {

			// Row layouts with a separate description label use that label. Otherwise the text
			// goes on the button or value view.
			TextView lbl = (TextView) rowView.findViewById(R.id.itemDesc);
			if (lbl == null) lbl = (TextView) rowView.findViewById(R.id.itemValue);
			lbl.setText(Html.fromHtml(tg.getVal01()));
			setLookupRow(rowView, mTgDef, tg, new OnLookupButtonListener() {
				@Override
				public void onButtonClicked(final TabGenDef tgDef, final TabGen tg, int type) {
					btnLookupClicked(tg);
				}
			});
		}
		catch (Exception E) {
			Log.printException(this, E);
		}
	}

	/**
	 * Refreshes a row from the database after its lookup button is used. If the record no longer
	 * exists, its row, button and answer key are removed. Theme A reloads the DETAIL segment,
	 * matching what addRecord loaded for the list.
	 */
	private void btnLookupClicked(final TabGen tg) {
		try {
			TabGenSegment.RecType tgS1RecType = TabGenSegment.RecType.LIST;
			if (mCurrentQuestion.getUiTheme().getUiThemeName() == Question.UiTheme.UiThemeName.A) {
				tgS1RecType = TabGenSegment.RecType.DETAIL;
			}
			
			LinearLayout upRowView = getRowPanel(tg);

			TabGen upTg = AppDb.getInstance().getDAOFactory().getDAOTabGen().getRecord(tg.getTabName(), tg.getKey(), tgS1RecType);
			if (upTg != null) {
				setMainTgRow(upRowView, upTg);
			}
			else {
				removeDataAndUIElements(tg);
			}
		}
		catch (Exception E) {
			Log.printException(this, E);
		}
	}		

	@UiThread
	private void showSelectedRecord(TabGen tg){
		// The banner reads "Selected: <text> - <address>", and the detail button's tag is set to
		// the same record for its click handler.
		txtSelectedRecord.setText(mFrmMdcApp.getString(R.string.selected) + ": "+ Html.fromHtml(tg.getVal01()) +" - "+ tg.getAddress());
		btnSelectedRecordItemDetail.setTag(new ViewTag(tg));
		txtSelectedRecord.setVisibility(View.VISIBLE);
		btnSelectedRecordItemDetail.setVisibility(View.VISIBLE);
		llSelectedRecord.setVisibility(View.VISIBLE);		
	}
	
	

	/**
	 * Wraps a record so it can be attached to views as a tag and passed through a Bundle with
	 * putSerializable when pins are posted from the geocoding thread.
	 */
	private class ViewTag implements Serializable {
		private static final long serialVersionUID = 1738920L;
        private TabGen tg = null;

		public ViewTag(TabGen tg) {
			this.tg = tg;
		}

		public TabGen getTg() {
			return tg;
		}
	}

	
}
