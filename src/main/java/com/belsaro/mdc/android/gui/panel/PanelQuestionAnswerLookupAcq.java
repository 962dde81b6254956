package com.belsaro.mdc.android.gui.panel;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.support.v4.view.GestureDetectorCompat;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.google.gson.Gson;
import com.belsaro.android.lib.log.Log;
import com.belsaro.android.lib.util.BitmapUtils;
import com.belsaro.android.lib.util.NumberUtils;
import com.belsaro.android.lib.util.StringTokenizerUtils;
import com.belsaro.android.lib.util.StringUtils;
import com.belsaro.mdc.android.advancedfeatures.script.core.JSReturnCallBack;
import com.belsaro.mdc.android.app.AppDataCollection;
import com.belsaro.mdc.android.app.AppDataCollectionScript;
import com.belsaro.mdc.android.app.AppDataCollectionSummary;
import com.belsaro.mdc.android.app.AppDateTime;
import com.belsaro.mdc.android.app.AppDb;
import com.belsaro.mdc.android.app.AppGlobalConstant;
import com.belsaro.mdc.android.app.AppGuiCustomization;
import com.belsaro.mdc.android.app.AppParams;
import com.belsaro.mdc.android.dao.AExtDAOTabGenFirstSegment;
import com.belsaro.mdc.android.dao.DAOTabGen;
import com.belsaro.mdc.android.gui.R;
import com.belsaro.mdc.android.gui.dialog.LoockupAcqPhotoDialog;
import com.belsaro.mdc.android.gui.dialog.LoockupAcqPhotoDialogListener;
import com.belsaro.mdc.android.gui.dialog.LookupTabGenDialog;
import com.belsaro.mdc.android.gui.dialog.LookupTabGenDialogListener;
import com.belsaro.mdc.android.gui.helper.EditTextAsDateTime;
import com.belsaro.mdc.android.gui.helper.GuiUtils;
import com.belsaro.mdc.android.gui.helper.NumericTextWatcher;
import com.belsaro.mdc.android.gui.mdcapp.FrmMdcApp;
import com.belsaro.mdc.android.gui.model.FrmModel;
import com.belsaro.mdc.android.gui.model.OnLookupButtonListener;
import com.belsaro.mdc.android.gui.model.PanelQuestionComponent;
import com.belsaro.mdc.android.model.AnswerExt;
import com.belsaro.mdc.android.model.AnswerItem;
import com.belsaro.mdc.android.model.Question;
import com.belsaro.mdc.android.model.QuestionType;
import com.belsaro.mdc.android.model.TabGen;
import com.belsaro.mdc.android.model.TabGenAcq;
import com.belsaro.mdc.android.model.TabGenDef;
import com.belsaro.mdc.android.model.TabGenExt;
import com.belsaro.mdc.android.model.TabGenSegment;
import com.belsaro.mdc.android.model.TabGenSegmentAcqItemSpec;
import com.belsaro.mdc.android.model.TabGenSegmentAcqSpec;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Vector;

import org.apache.commons.io.FileUtils;

/**
 * Question panel for the lookup-with-acquisition question types. It is the click listener for the
 * answer-item buttons, the up/down buttons and the form labels it registers. It is also the
 * callback handed to takeOrPickPhoto and takePhoto on the host form.
 */
public class PanelQuestionAnswerLookupAcq extends PanelQuestion implements View.OnClickListener, FrmModel.TakeOrPickPhotoCallback {

    /**
     * Joins the absolute paths of several photos of one photo field inside a single saved value,
     * and splits them again when the panel is rebuilt; two photos become "/x/a.jpg;/x/b.jpg".
     */
    private static final String PHOTO_FILE_SEP_VALUE = ";";

    /**
     * Registries of the views created per record. Each view carries a ViewTag whose record key is
     * what getMainTgRowPanel, getRowPanel, getBtnUp, getBtnDown and getImgStarred match by linear
     * scan. Up and down buttons are registered only in the form variant, so those two lists stay
     * empty for the other types.
     */
    private Vector<LinearLayout> vOfMainTgRowPanel = null;
    private Vector<LinearLayout> vOfRowPanel = null;
    private Vector<ImageButton> vOfBtnUp = null;
    private Vector<ImageButton> vOfBtnDown = null;
    private Vector<ImageView> vOfImgStarred = null;

	/**
	 * Records shown, in display order. Validation, the answer value, the extended answers and the
	 * summary all iterate this list. removeDataAndUIElements drops a record from it when the
	 * database no longer has that record.
	 */
	private Vector<TabGen> vData = null; 
	/**
	 * Radio button clicked last, so that onClick can let a second click on the same button uncheck
	 * it. One field serves the panels of every record.
	 */
	private RadioButton lastChecked = null;

	private TabGen mTg = null;
    /**
     * Definition of the table the records came from, switched to the alternative table when that
     * table supplied them. It stays null for the pure acquisition type, and then the summary skips
     * setValTable.
     */
    private TabGenDef mTgDef = null;
	/**
	 * Maps a record key to the widget list of that record's acquisition panel, filled by
	 * setAcqRowPanelComponet. Widgets are stored with the field widgets first and the answer items
	 * after them, which is the order the record value is written in and read back from.
	 */
	private ViewAcqStructure acqStructure = null;
	/**
	 * Previous answer split per record key. Its entries restore widget values when panels are
	 * built. getCurrentAnswerValue() removes the entries of shown records and re-adds only the
	 * others, so answers of records that are no longer listed survive.
	 */
	private ViewAcqAnswer vPrevAcqAnswer = null;
	/**
	 * Resolves and caches the default value string of each record, used only when the record has
	 * no previous answer.
	 */
	private ViewAcqDefaultValue acqDefaultValue = null;
	/**
	 * Extended answers saved earlier. getCurrentAnswerExtValue strips the entries of shown records
	 * and keeps the rest ahead of the rebuilt entries.
	 */
	private Vector<AnswerExt> vAcqPrevAnswerExt = null;
	/**
	 * Summary rows saved earlier, tagged with record keys. It may be null, which removeSummaryRow
	 * and the summary builder both check.
	 */
	private Vector<AppDataCollectionSummary.SummaryRow> vPrevSummaryRow = null;
    /**
     * Length filters: at most 250 characters for text fields and 20 for integer and decimal
     * fields.
     */
    private InputFilter[] filterArrayText = null;
    private InputFilter[] filterArrayInteger = null;
    private InputFilter[] filterArrayDecimal = null;
	private int numberFieldWhidth = 0;
    /**
     * Theme default text colour, read in the constructor from a throwaway radio button, so that
     * the touch handler installed by markErrorView can undo the red error colour.
     */
    private int defaultCompoundButtonTextColor = 0;
    /**
     * Photo target remembered before the camera or gallery opens: the container for an ADD and the
     * thumbnail for an EDIT. onPhoto reads them when the bitmap arrives, so they must be set
     * before takePhoto runs.
     */
    private LinearLayout mLastSelectedLlThumbContainer = null;
    private ImageView mLastSelectedImgThumb = null;
    /**
     * True for every question type except TIPO_RISPOSTA_ACQUISIZIONE_TABGENACQ. When false, no
     * table is searched and a single placeholder record is shown.
     */
    private boolean mImLookup = false;
    private GestureDetectorCompat mGestureDetector = null;
    /**
     * Answer value of the form panel, captured when showAcqPanel opens it. hideAcqPanel compares
     * the value at closing time with it and fires the script change event only when the two
     * differ. It starts empty.
     */
    private String mLastFormAcqOpenPanelValue = "";
    /**
     * Round accent-coloured marker shared by every row, shown when a record already holds a value.
     */
    private Drawable mStarredDrawable = null;
    /**
     * Tells onPhoto whether the new file replaces the selected thumbnail or is appended to the
     * selected container.
     */
    private PhotoAction mLastPhotoAction;
	
	public PanelQuestionAnswerLookupAcq(FrmMdcApp frmMdcApp, LayoutInflater inflater, Question q) {
		super(frmMdcApp, inflater, q);

        vOfMainTgRowPanel = new Vector<LinearLayout>();
        vOfRowPanel = new Vector<LinearLayout>();
        vOfBtnUp = new Vector<ImageButton>();
        vOfBtnDown = new Vector<ImageButton>();
        vOfImgStarred = new Vector<ImageView>();

		// A question without an answer yields an empty string, which ViewAcqAnswer turns into an
		// empty table, so no widget gets a previous value.
		String answerVal = "";
        if (q.getAnswer() != null)
            answerVal = q.getAnswer().getVal();

		// A null list is replaced by an empty one, so getCurrentAnswerExtValue and removeAnswerExt
		// can loop without null checks.
		vAcqPrevAnswerExt = q.getListOfAnswersExt();
		if (vAcqPrevAnswerExt == null)
			vAcqPrevAnswerExt = new Vector<AnswerExt>();
		vPrevSummaryRow = q.getSummaryRow();
		
		acqStructure = new ViewAcqStructure();
        vPrevAcqAnswer = new ViewAcqAnswer(answerVal);
		// Default values are not read here; ViewAcqDefaultValue loads them per record on first use
		// and caches them.
		acqDefaultValue = new ViewAcqDefaultValue(q.getValdef(), q.getIdd());

        filterArrayText = new InputFilter[1];
        filterArrayText[0] = new InputFilter.LengthFilter(250);
        filterArrayInteger = new InputFilter[1];
        filterArrayInteger[0] = new InputFilter.LengthFilter(20);
        filterArrayDecimal = new InputFilter[1];
        filterArrayDecimal[0] = new InputFilter.LengthFilter(20);
		numberFieldWhidth = (int) mFrmMdcApp.getResources().getDimension(R.dimen.question_grid_number_txt_field_width);

        // The button is never shown; it only supplies the theme's default text colour.
        RadioButton tmpRb = new RadioButton(mFrmMdcApp);
        defaultCompoundButtonTextColor = tmpRb.getCurrentTextColor();

        // Only the pure acquisition type skips the lookup table; the lookup acquisition and form
        // variants both read records.
        mImLookup = q.getTipo() == QuestionType.TIPO_RISPOSTA_ACQUISIZIONE_TABGENACQ ? false : true;

        // The marker is a round TextDrawable of the configured width and height, with a blank
        // label and filled with the accent colour. The one instance is reused by every row's image
        // view.
        TextDrawable.IConfigBuilder builder = TextDrawable.builder().beginConfig();
        builder.width((int)mFrmMdcApp.getResources().getDimension(R.dimen.lookup_acq_form_filled_marker));
        builder.height((int)mFrmMdcApp.getResources().getDimension(R.dimen.lookup_acq_form_filled_marker));
        mStarredDrawable = builder.endConfig().buildRound(" ", AppGuiCustomization.getInstance().getAccentColor());
	}

	// ---------------- //
	//      ONADD       //
	// ---------------- //
	@Override
    public PanelQuestionComponent onAddComponents() {
        // Builds the whole panel. It loads the records into vData, inflates one row per record,
        // builds the acquisition widgets where the question type needs them and registers every
        // view. An exception is logged and ends the row loop, but the panel with the rows built so
        // far is still returned.
        LinearLayout rowView = null;
        final LinearLayout panelContent = (LinearLayout)mInflater.inflate(R.layout.panel_question_lookup_acq, null);

        String lookupTableName = mCurrentQuestion.getLookupTableName();
        String lookupAlternativeTableName = mCurrentQuestion.getLookupAlternativeTableName();
        // An empty reference value selects the unfiltered search overloads below.
        String findRef = AppDataCollection.getInstance().getReferenceValueOfLookup(mCurrentQuestion);
		int searchFieldIndex = mCurrentQuestion.getLookupSearchFieldIndex();
		int orderFieldIndex = mCurrentQuestion.getLookupOrderFieldIndex();
        // Any order type other than ASC is treated as descending.
        DAOTabGen.SearchOrderType orderType = DAOTabGen.SearchOrderType.ASC;
        if (mCurrentQuestion.getLookupOrderType() == Question.LookupOrderType.ASC)
            orderType = DAOTabGen.SearchOrderType.ASC;
        else
            orderType = DAOTabGen.SearchOrderType.DESC;

        try {
            if (!mImLookup) {
                // Pure acquisition: a placeholder record keyed by question and data ids, so idq 12
                // and idd 3 give key "12-3". It has an empty table name and list and detail
                // segments holding that key, so every later step can treat it like a database
                // record.
                String tgKey = mCurrentQuestion.getIdq() + "-" + mCurrentQuestion.getIdd();

                TabGenSegment tgList = new TabGenSegment();
                tgList.setReckey(tgKey);
                tgList.setRectype(TabGenSegment.getRecTypeString(TabGenSegment.RecType.LIST));

                TabGenSegment tgDetail = new TabGenSegment();
                tgDetail.setReckey(tgKey);
                tgDetail.setRectype(TabGenSegment.getRecTypeString(TabGenSegment.RecType.DETAIL));

                TabGen tgDummy = new TabGen();
                tgDummy.setTabName("");
                tgDummy.setKey(tgKey);
                tgDummy.setTabGenFirstSegment(tgList);
                tgDummy.setTabGenSecondSegment(tgDetail);

                vData = new Vector<TabGen>();
                vData.add(tgDummy);
            } else {
                mTgDef = AppDb.getInstance().getDAOFactory().getDAOTabGenDef().getRecord(lookupTableName);
                // Theme A rows show the DETAIL segment as first segment; other themes show the
                // LIST segment. btnLookupClicked and fireOnChangeEvent reload records with the
                // same rule.
                TabGenSegment.RecType tgS1RecType = TabGenSegment.RecType.LIST;
                if (mCurrentQuestion.getUiTheme().getUiThemeName() == Question.UiTheme.UiThemeName.A)
                    tgS1RecType = TabGenSegment.RecType.DETAIL;
                // Searches the main table, filtered by the reference value when there is one,
                // capped at LIMIT_SEARCH_RECORD records.
                if (findRef.length() > 0)
                    vData = AppDb.getInstance().getDAOFactory().getDAOTabGen().search(lookupTableName, findRef, searchFieldIndex, "", orderFieldIndex, orderType, AppGlobalConstant.LIMIT_SEARCH_RECORD, tgS1RecType);
                else
                    vData = AppDb.getInstance().getDAOFactory().getDAOTabGen().search(lookupTableName, searchFieldIndex, "", orderFieldIndex, orderType, AppGlobalConstant.LIMIT_SEARCH_RECORD, tgS1RecType);
                // The alternative table is tried only when the main table gave nothing and an
                // alternative name is set. It is searched first with the reference filter, then
                // unfiltered when there is no reference or the filtered search found nothing. Its
                // definition replaces mTgDef only if it supplied records.
                if (vData.size() == 0 && lookupAlternativeTableName.length() > 0) {
                    if (findRef.length() > 0)
                        vData = AppDb.getInstance().getDAOFactory().getDAOTabGen().search(lookupAlternativeTableName, findRef, searchFieldIndex, "", orderFieldIndex, orderType, AppGlobalConstant.LIMIT_SEARCH_RECORD, tgS1RecType);
                    if (findRef.length() == 0 || vData.size() == 0)
                        vData = AppDb.getInstance().getDAOFactory().getDAOTabGen().search(lookupAlternativeTableName, searchFieldIndex, "", orderFieldIndex, orderType, AppGlobalConstant.LIMIT_SEARCH_RECORD, tgS1RecType);
                    if (vData.size() > 0)
                        mTgDef = AppDb.getInstance().getDAOFactory().getDAOTabGenDef().getRecord(lookupAlternativeTableName);
                }

                // When the table definition forbids several answers on the same record, records
                // whose key is in the list returned by getTabgenKeyInAnswerOfQuestion for this
                // question are dropped. Removing through the iterator avoids a concurrent
                // modification error during the loop.
                if (mTgDef != null && mTgDef.isNotAcceptMultiAnswerAtSameRecord()) {
                    Vector<String> vKeyAnswer = AppDataCollection.getInstance().getTabgenKeyInAnswerOfQuestion(mCurrentQuestion);
                    Iterator<TabGen> iter = vData.listIterator();
                    while(iter.hasNext()) {
                        if(vKeyAnswer.contains(iter.next().getKey()))
                            iter.remove();
                    }
                }
            }
            int countRecordFound = vData.size();
            // A count equal to the cap means the search may have been cut short, so the user is
            // told how many records are shown.
            if (countRecordFound == AppGlobalConstant.LIMIT_SEARCH_RECORD) {
                mFrmMdcApp.showMessage(String.format(mFrmMdcApp.getString(R.string.msgFoundMoreThan), countRecordFound));
            }

            if (countRecordFound > 0) {
                // Only the first row gets no top margin.
                boolean first = true;
                for (TabGen tg : vData) {

                	rowView = null;

                    if (mCurrentQuestion.getUiTheme().getUiThemeName() == Question.UiTheme.UiThemeName.STANDARD) {
                		rowView = (LinearLayout)mInflater.inflate(R.layout.row_panel_question_lookup_acq, null);
                    } else if (mCurrentQuestion.getUiTheme().getUiThemeName() == Question.UiTheme.UiThemeName.A) {
                		rowView = (LinearLayout)mInflater.inflate(R.layout.row_panel_question_lookup_acq_theme_a, null);
                    }

                	// The row's tag carries its record, so getMainTgRowPanel can find the row
                	// again for reloading or removal.
                	rowView.setTag(new ViewTag(tg, ViewTag.VIEWTAG_TYPE_MAIN_TG_ROW));
                	
                	// Main records row
                    LinearLayout acqTgRecordContainer = (LinearLayout)rowView.findViewById(R.id.layoutRecordAcq);
                    // The record part is hidden for the placeholder record, which has nothing to
                    // display.
                    acqTgRecordContainer.setVisibility(mImLookup ? View.VISIBLE : View.GONE);

                    // Starred img
                    ImageView imgStarred = (ImageView)rowView.findViewById(R.id.imgMarkAsStarred);
                    imgStarred.setImageDrawable(mStarredDrawable);
                    imgStarred.setTag(new ViewTag(tg, ViewTag.VIEWTAG_TYPE_IMG_STARRED));
                    vOfImgStarred.add(imgStarred);

					// setLookupRow fills the record part of the row; its button callback reloads
					// this record through btnLookupClicked.
					setLookupRow(rowView, mTgDef, tg, new OnLookupButtonListener() {
						@Override
						public void onButtonClicked(TabGenDef tgDef, TabGen tg, int type) {
							btnLookupClicked(tg);
						}
					});

					// Acq panel and fill current data
					LinearLayout acqRowComponentContainer = (LinearLayout)rowView.findViewById(R.id.layoutPanelAcq);
					// The container's tag starts in the undefined state. setAcqRowPanelComponet
					// builds widgets into it once and then marks it initialised.
					acqRowComponentContainer.setTag(new ViewTag(tg, ViewTag.VIEWTAG_TYPE_PANEL_ACQ));
					vOfRowPanel.add(acqRowComponentContainer);

                    // For these two types the panel is built at once and made visible, and no up
                    // or down buttons are registered.
                    if (mCurrentQuestion.getTipo() == QuestionType.TIPO_RISPOSTA_LOOKUP_ACQUISIZIONE_TABGENACQ || mCurrentQuestion.getTipo() == QuestionType.TIPO_RISPOSTA_ACQUISIZIONE_TABGENACQ) {
                        setAcqRowPanelComponet(tg, acqRowComponentContainer);
                        acqRowComponentContainer.setVisibility(View.VISIBLE);
                    } else if (mCurrentQuestion.getTipo() == QuestionType.TIPO_RISPOSTA_LOOKUP_ACQUISIZIONE_TABGENACQ_FRM) {
                        TextView lbl = (TextView) rowView.findViewById(R.id.itemValue);
                        lbl.setTag(new ViewTag(tg, ViewTag.VIEWTAG_TYPE_LABEL_ITEMDESC));
                        lbl.setOnClickListener(this);
                        // The label text is bold while pressed and normal again on release or
                        // cancel. Returning false leaves the click to onClick.
                        lbl.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                switch (event.getAction()) {
                                    case MotionEvent.ACTION_DOWN:
                                        ((TextView) v).setTypeface(null, Typeface.BOLD);
                                        break;
                                    case MotionEvent.ACTION_CANCEL:
                                    case MotionEvent.ACTION_UP:
                                        ((TextView) v).setTypeface(null, Typeface.NORMAL);
                                        break;
                                }
                                return false;
                            }
                        });

                        // The up button closes the panel. Its visibility is switched by
                        // showAcqPanel and hideAcqPanel, and closeAll clicks the one that is
                        // visible.
                        ImageButton btnUp = (ImageButton) rowView.findViewById(R.id.itemButtonUp);
                        btnUp.setTag(new ViewTag(tg, ViewTag.VIEWTAG_TYPE_BUTTON_UP));
                        btnUp.setOnClickListener(this);
                        btnUp.setImageDrawable(GuiUtils.getColorizedDrawable(mFrmMdcApp, R.drawable.panel_btn_acq_close, AppGuiCustomization.getInstance().getAccentColor()));
                        vOfBtnUp.add(btnUp);

                        // The down button opens the panel and starts visible.
                        ImageButton btnDown = (ImageButton) rowView.findViewById(R.id.itemButtonDown);
                        btnDown.setVisibility(View.VISIBLE);
                        btnDown.setTag(new ViewTag(tg, ViewTag.VIEWTAG_TYPE_BUTTON_DOWN));
                        btnDown.setOnClickListener(this);
                        btnDown.setImageDrawable(GuiUtils.getColorizedDrawable(mFrmMdcApp, R.drawable.panel_btn_acq_open, AppGuiCustomization.getInstance().getAccentColor()));
                        vOfBtnDown.add(btnDown);

                        setAcqRowPanelComponet(tg, acqRowComponentContainer);

                        // The marker shows when the widgets already give this record a non-blank
                        // value, for example from a previous answer or a default.
                        ViewAcqAnswer acqAnswer = new ViewAcqAnswer(getCurrentAnswerValue(tg));
                        if (acqAnswer.hasValorized(tg.getKey()))
                            imgStarred.setVisibility(View.VISIBLE);
                        else
                            imgStarred.setVisibility(View.GONE);
                    }

                    vOfMainTgRowPanel.add(rowView);

                    // Rows after the first get a 10 dp top margin.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(0, first ? 0 : GuiUtils.dipToPixel(mFrmMdcApp, 10), 0, 0);
                    panelContent.addView(rowView, lp);
                    first = false;
                }
            }
        } catch(Exception E) {
            Log.printException(this, E);
        }

        return new PanelQuestionComponent(panelContent, true, true);
	}

	// ---------------------- //
	//     VALIDATE BEFORE    //
	// ---------------------- //
	@Override
    public boolean onValidate() {
        // Checks every record's widgets in display order and stops at the first record with an
        // error, opening its panel and marking the failing widget. It returns true only when every
        // check passes and no form panel had to be closed.
        boolean bRet = true;
        for (TabGen tg : vData) {

    		boolean oneAiChecked = false;
    		RadioButton firstRb =  null;
    		CheckBox firstChk = null;

    		// Records without a built panel get a wrapper with a null list and are skipped.
    		Vector<ViewAcqPanelWidget> vOfWidgetAndValue = acqStructure.get(tg.getKey()).getvOfWidgetAndValue();
			if (vOfWidgetAndValue != null) {
				for (ViewAcqPanelWidget panelWidgetAndValue : vOfWidgetAndValue) {
					View view = panelWidgetAndValue.getView();

					if (view instanceof EditText) {
						View txt =  view;
						String sTmp = StringUtils.trim(((TextView) txt).getText().toString());
						ViewTag tag = (ViewTag) txt.getTag();
						TabGenAcq tga = tag.getTga();
						TabGenSegmentAcqSpec tgS1AcqSpec = tag.getTgS1AcqSpec();

                        // The record-specific spec, when present, overrides the field's own
                        // required flag and its limits.
                        boolean required = tga.isRequired();
                        if (tgS1AcqSpec != null)
                            required = tgS1AcqSpec.isRequired();

                        if (required) {
                            // Empty text counts as missing. A date or time counts as missing while
                            // its field is disabled, that is while its enable checkbox is
                            // unchecked.
                            if (tga.getMacroTipo() == TabGenAcq.TGA_MACRO_TYPE_TEXT) {
                                if (sTmp.length() <= 0) {
                                    showAcqPanel(tag);
                                    markErrorView(txt, tga.getDescrizione() + ", " + mFrmMdcApp.getString(R.string.msgPanelQuestionValueRequired));
                                    bRet = false;
                                }
                            } else if (tga.getMacroTipo() == TabGenAcq.TGA_MACRO_TYPE_DATE || tga.getMacroTipo() == TabGenAcq.TGA_MACRO_TYPE_TIME) {
                                if (!txt.isEnabled()) {
                                    showAcqPanel(tag);
                                    markErrorView(txt, tga.getDescrizione() + ", " + mFrmMdcApp.getString(R.string.msgPanelQuestionValueRequired));
                                    bRet = false;
                                }
                            }
                        }

                        // Range checks run only on non-empty input, and only while no error has
                        // been found so far.
                        if (bRet && sTmp.length() > 0) {
                            switch (tga.getTipo()) {
                                case TabGenAcq.TGA_TYPE_INTEGER:
                                    int minIntVal = tga.getMinIntegerValueLimit();
                                    int maxIntVal = tga.getMaxIntegerValueLimit();
                                    if (tgS1AcqSpec != null) {
                                        minIntVal = (int)tgS1AcqSpec.getMin();
                                        maxIntVal = (int)tgS1AcqSpec.getMax();
                                    }

                                    // The input is parsed with a fallback of 0 and compared with
                                    // the limits. With limits 1 to 10, "15" is rejected and the
                                    // message shows min 1 and max 10.
                                    int intValInput = NumberUtils.convertStringToInteger(sTmp, 0);
                                    if (intValInput < minIntVal || intValInput > maxIntVal) {
                                        showAcqPanel(tag);
                                        markErrorView(txt, mFrmMdcApp.getString(R.string.msgFrmQuestionAnswerInvalidValue) + "\n min: " + minIntVal + " max: " + maxIntVal);
                                        bRet = false;
                                    }
                                    break;

                                case TabGenAcq.TGA_TYPE_DECIMAL:
                                    double minDoubleVal = tga.getMinDoubleValueLimit();
                                    double maxDoubleVal = tga.getMaxDoubleValueLimit();
                                    if (tgS1AcqSpec != null) {
                                        minDoubleVal = tgS1AcqSpec.getMin();
                                        maxDoubleVal = tgS1AcqSpec.getMax();
                                    }

                                    double doubleValInput = NumberUtils.convertStringToDouble(sTmp, 0);
                                    if (doubleValInput < minDoubleVal || doubleValInput > maxDoubleVal) {
                                        showAcqPanel(tag);
                                        markErrorView(txt, mFrmMdcApp.getString(R.string.msgFrmQuestionAnswerInvalidValue) + "\n min: " + minDoubleVal + " max: " + maxDoubleVal);
                                        bRet = false;
                                    }
                                    break;

                                case TabGenAcq.TGA_TYPE_TEXT:
                                    int minCifre = tga.getMinCharsLenght();
                                    int maxCifre = tga.getMaxCharsLenght();
                                    if (tgS1AcqSpec != null) {
                                        minCifre = (int)tgS1AcqSpec.getMin();
                                        maxCifre = (int)tgS1AcqSpec.getMax();
                                    }
                                    // Length is checked only when both limits are non-zero. Min 0
                                    // with max 5 turns the check off, while min 2 with max 5
                                    // rejects "a".
                                    if (minCifre != 0 && maxCifre != 0) {
                                        if (sTmp.length() > maxCifre || sTmp.length() < minCifre) {
                                            showAcqPanel(tag);
                                            markErrorView(txt, mFrmMdcApp.getString(R.string.msgFrmQuestionAnswerInvalidValue) + "\n min: " + minCifre + " max: " + maxCifre);
                                            bRet = false;
                                        }
                                    }
                                    break;
                            }
                        }

						// Stops checking this record's widgets after the first text error.
						if(!bRet) break;
					} else if (view instanceof RadioButton) {
						RadioButton rb = (RadioButton)view;
						ViewTag tag = (ViewTag)rb.getTag();
						TabGenSegmentAcqItemSpec tgS1AcqItemSpec = tag.getTgS1AcqItemSpec();
						
						// The first radio button and the first checkbox are remembered as the
						// place to show the question-level error that asks for at least one item.
						if (firstRb == null)
							firstRb = rb;
						
						if (rb.isChecked() && !oneAiChecked)
							oneAiChecked = true;
						
						// An item spec can require this particular item to be checked, apart from
						// the question-level rule.
						if (tgS1AcqItemSpec != null && tgS1AcqItemSpec.isRequired()) {
							if (!rb.isChecked()) {
		    					showAcqPanel(tag);
		    					rb.requestFocus();
		    					markErrorView(rb, mFrmMdcApp.getString(R.string.msgPanelQuestionValueRequired));
		    					bRet = false;
							}
						}

					} else if (view instanceof CheckBox) {
						CheckBox chk = (CheckBox)view;
						ViewTag tag = (ViewTag)chk.getTag();
						TabGenSegmentAcqItemSpec tgS1AcqItemSpec = tag.getTgS1AcqItemSpec();

						if (firstChk == null)
							firstChk = chk;

						if (chk.isChecked() && !oneAiChecked)
							oneAiChecked = true;
						
						if (tgS1AcqItemSpec != null && tgS1AcqItemSpec.isRequired()) {
							if (!chk.isChecked()) {
								showAcqPanel(tag);
								chk.requestFocus();
								markErrorView(chk, mFrmMdcApp.getString(R.string.msgPanelQuestionValueRequired));
								bRet = false;
							}
						}

					} else if (view instanceof Spinner) {
                        Spinner spinn = (Spinner) view;
                        ViewTag tag = (ViewTag) spinn.getTag();
                        TabGenAcq tga = tag.getTga();
                        TabGenSegmentAcqSpec tgS1AcqSpec = tag.getTgS1AcqSpec();
                        boolean required = tga.isRequired();
                        if (tgS1AcqSpec != null)
                            required = tgS1AcqSpec.isRequired();

                        if (required) {
                            // The spinner always holds one item, and a selection counts only when
                            // that item's record has a non-empty key. The empty placeholder fails,
                            // and any exception while reading is treated as no selection.
                            boolean isTgSelected = false;
                            try {
                                LookupItem lookupItemItem = (LookupItem)spinn.getAdapter().getItem(0);
                                TabGen selectedTg = lookupItemItem.getTg();
                                if (selectedTg != null && selectedTg.getKey() != null && !selectedTg.getKey().isEmpty())
                                    isTgSelected = true;
                            } catch (Exception e) {
                                // ignore
                            }

                            if (!isTgSelected) {
                                showAcqPanel(tag);
                                markErrorView(spinn, tga.getDescrizione() + ", " + mFrmMdcApp.getString(R.string.msgPanelQuestionValueRequired));
                                bRet = false;
                            }
                        }

                        if (!bRet) break;

                    } else if (view instanceof LinearLayout) {
                        LinearLayout llThumbContainer = (LinearLayout)view;
                        ViewTag tag = (ViewTag)llThumbContainer.getTag();
                        TabGenAcq tga = tag.getTga();
                        TabGenSegmentAcqSpec tgS1AcqSpec = tag.getTgS1AcqSpec();
                        boolean required = tga.isRequired();
                        if (tgS1AcqSpec != null)
                            required = tgS1AcqSpec.isRequired();

                        if (required) {
                            // A required photo field needs at least one thumbnail. The error goes
                            // to the text view stored in the tag's extras, because the container
                            // itself cannot show one.
                            Vector<ImageView> vThumbs = (Vector<ImageView>)tag.getExtra().get(ViewTag.KEY_EXTRA_PHOTO_IMAGEVIEW_THUMBS);
                            int countPhoto = vThumbs != null ? vThumbs.size() : 0;
                            if (countPhoto == 0) {
                                showAcqPanel(tag);
                                markErrorView((TextView)tag.getExtra().get(ViewTag.KEY_EXTRA_PHOTO_ADD_IMAGEBUTTON_TEXT_ERROR), tga.getDescrizione() + ", " + mFrmMdcApp.getString(R.string.msgPanelQuestionValueRequired));
                                bRet = false;
                            }

                            if (!bRet)
                                break;
                        }
                    }
                } // END for view item
            }

			// Question-level rule: each record needs at least one checked answer item. The error
			// is shown on the first radio button, or else on the first checkbox.
			boolean answerItemRequired = mCurrentQuestion.isAnswerItemsRequiredInMultiAcq();

			if (bRet && answerItemRequired) {
				if (!oneAiChecked) {
					if (firstRb != null) {
                        ViewTag tag = (ViewTag)firstRb.getTag();
                        showAcqPanel(tag);
						firstRb.requestFocus();
						markErrorView(firstRb, mFrmMdcApp.getString(R.string.msgPanelQuestionValueRequired));
					} else if (firstChk != null) {
                        ViewTag tag = (ViewTag)firstChk.getTag();
                        showAcqPanel(tag);
						firstChk.requestFocus();
						markErrorView(firstChk, mFrmMdcApp.getString(R.string.msgPanelQuestionValueRequired));
					}
					bRet = false;
				}
			}

			if(!bRet) break;
		}

		// When everything is valid, an open form panel is closed first and validation reports
		// false, so the step does not advance on this call. Closing fires the panel's change event
		// if its value changed.
		if (bRet) {
			bRet = !closeAll();
		}

		return bRet;
	}

	// ---------------------- //
	//      BEFORE NEXT       //
	// ---------------------- //
	@Override
    public void beforeNext() {
    }

	// ---------------------- //
	//    AFTER NEXT/BACK     //
	// ---------------------- //
	@Override
    public void beforeBack() {
        closeAll();
    }

    /**
     * Form variant only: clicks the first visible up button, which hides its panel through
     * onClick, and returns true if one was found. Other types always return false.
     */
    private boolean closeAll() {
        boolean bRet = false;
        if (mCurrentQuestion.getTipo() == QuestionType.TIPO_RISPOSTA_LOOKUP_ACQUISIZIONE_TABGENACQ_FRM) {
            for (ImageButton btn : vOfBtnUp) {
                if (btn.getVisibility() == View.VISIBLE) {
                    btn.callOnClick();
                    bRet = true;
                    break;
                }
            }
        }
        return bRet;
    }

    /**
     * The error text may hold HTML, which is reduced to plain text. Branch order matters: EditText
     * and CompoundButton are both TextView subclasses, so the last branch only catches the photo
     * error label.
     */
    private void markErrorView(View view, String errMessage) {
        String errorMessage = Html.fromHtml(errMessage).toString();

        if (view instanceof Spinner) {
            // A spinner cannot show an error, so its adapter is replaced by one whose single view
            // is an EditText showing the error. Touching it clears the error and opens the lookup
            // dialog, and returning true keeps the spinner's own dropdown closed.
            final Spinner spinn = (Spinner) view;
            ArrayList<LookupItem> emptyList = new ArrayList<LookupItem>();
            emptyList.add(new LookupItem(new TabGen()));
            ArrayAdapter<LookupItem> adapter = new ArrayAdapter<LookupItem>(mFrmMdcApp, R.layout.row_tga_lookup_adapter, emptyList) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    final EditText txt = new EditText(mFrmMdcApp);

                    txt.setKeyListener(null);
                    txt.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                txt.setError(null);
                                showTabGenLookupDialog(spinn);
                            }
                            return true;
                        }
                    });

                    txt.setHint("");
                    txt.setCursorVisible(false);
                    txt.setError(errorMessage);
                    txt.requestFocus();
                    return txt;
                }

            };
            spinn.setAdapter(adapter);


        } else if (view instanceof EditText) {
            TextView txt = (TextView) view;
            txt.setError(errorMessage);
            txt.requestFocus();

        } else if (view instanceof CompoundButton) {
            // Check and radio buttons turn red with an error and become focusable in touch mode so
            // the focus request takes effect. The first touch-up restores the default colour and
            // clears the error, and returning false lets the click still toggle the button.
            final CompoundButton cbtn = (CompoundButton)view;
            cbtn.setFocusableInTouchMode(true);
            cbtn.requestFocus();
            cbtn.setError(errorMessage);
            cbtn.setTextColor(Color.RED);
            cbtn.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        try {
                            cbtn.setTextColor(defaultCompoundButtonTextColor);
                            cbtn.setError(null);
                            cbtn.setFocusableInTouchMode(false);
                            cbtn.clearFocus();
                        } catch (Exception E) {
                            E.printStackTrace();
                        }
                    }
                    return false;
                }
            });

        } else if (view instanceof TextView) {
            TextView txt = (TextView) view;
            txt.setError(errorMessage);
            txt.requestFocus();
        }
    }

	@Override
    public boolean setDataFromActivityResult(int requestCode, int resultCode, Intent data) {
		// Photos reach this panel through onPhoto, so activity results need no handling here;
		// success is reported every time.
		return true;
	}
		
	// ---------------------- //
	//   CURRENT ANSWER VAL   //
	// ---------------------- //
	@Override
    public String getCurrentAnswerValue() {
        // Create a string with question's answer
        String aVal = getCurrentAnswerValue(null, vPrevAcqAnswer);
        // Value of every shown record, merged with the previous entries of records that are no
        // longer shown. Passing vPrevAcqAnswer also removes the shown records from it for good.
        Log.println("aVal: " + aVal);
        return aVal;
	}

	/**
	 * Value of a single record on its own, with no merge. It is used for the starred marker and
	 * for the open/close comparison in the form variant.
	 */
	private String getCurrentAnswerValue(TabGen tg) {
		return getCurrentAnswerValue(tg, null);
	}
	
	/**
	 * Reads each record's widgets in stored order and follows every value with "|". Text "5", an
	 * unchecked item and a checked item with idi 7 give "5||7|". A record is kept only if at least
	 * one value is non-empty. getFormattedAnswerValue adds "/^TGK=" key "TGK^/" after each record
	 * and joins records with "/^0^/", so key A1 gives "5||7|/^TGK=A1TGK^/". Records follow the
	 * hash table's order, not vData.
	 */
	private String getCurrentAnswerValue(TabGen tg, ViewAcqAnswer prevAcqAnswer) {
		
		Vector<TabGen> vTmpData = null;
		
		// With a record given, only that record is read; otherwise all of vData is read.
		if (tg != null) {
			vTmpData = new Vector<TabGen>();
			vTmpData.add(tg);
		} else {
			vTmpData = vData;
		}
		
		ViewAcqAnswer viewAcqAnswer = new ViewAcqAnswer("");

		int s = vTmpData.size();
		for (int i = 0; i < s; i++) {
			String sTmpTot = "";
			StringBuffer sRecorVal = new StringBuffer();
			TabGen dataTg = vTmpData.get(i); 
			Vector<ViewAcqPanelWidget> vOfWidgetAndValue = acqStructure.get(dataTg.getKey()).getvOfWidgetAndValue();
			if (vOfWidgetAndValue != null) {
				for (ViewAcqPanelWidget widget : vOfWidgetAndValue) { 
					View view = widget.getView();
					if (view instanceof EditText) {
						View txt = view;
						String sTmp = "";
                        ViewTag tag = (ViewTag) txt.getTag();
						// Date and time fields contribute only while enabled, so an unchecked date
						// writes an empty value.
						if ((tag.getTga().getTipo() == TabGenAcq.TGA_TYPE_DATE) || (tag.getTga().getTipo() == TabGenAcq.TGA_TYPE_TIME)) {
							if (txt.isEnabled())
								sTmp = StringUtils.trim(((TextView) txt).getText().toString());
						} else {
							sTmp = StringUtils.trim(((TextView) txt).getText().toString());
							// A lone minus sign in a number field is also cleared from the field,
							// so it is neither saved nor shown.
							if (sTmp.equals("-") && (tag.getTga().getTipo() == TabGenAcq.TGA_TYPE_INTEGER || tag.getTga().getTipo() == TabGenAcq.TGA_TYPE_DECIMAL)) {
								((EditText)txt).setText("");
								sTmp = "";
							}
						}
						sTmpTot += sTmp;
						sRecorVal.append(sTmp + "|");
					} else if (view instanceof CompoundButton) {
                        CompoundButton cbBtn = (CompoundButton) view;
                        String sTmp = "";
                        ViewTag tag = (ViewTag)cbBtn.getTag();
						if (cbBtn.isChecked())
							sTmp = String.valueOf(tag.getAi().getIdi());
						sTmpTot += sTmp;
						sRecorVal.append(sTmp + "|");
                    } else if (view instanceof Spinner) {
                        Spinner spinn = (Spinner) view;
                        String sTmp = "";
                        // A selected lookup writes "table:key", with the key's separators
                        // converted by replaceLookupSeparatorWithUtilSeparator. The empty
                        // placeholder has no table name and writes nothing.
                        Object oItem  = spinn.getAdapter().getItem(0);
                        if (oItem != null) {
                            TabGen tgItem = ((LookupItem)oItem).getTg();
                            if (tgItem != null) {
                                if (tgItem.getTabName() != null && !tgItem.getTabName().isEmpty()) {
                                    sTmp = tgItem.getTabName() + ":" + AppDataCollection.replaceLookupSeparatorWithUtilSeparator(tgItem.getKey());
                                }
                            }
                        }
                        sTmpTot += sTmp;
                        sRecorVal.append(sTmp + "|");
                    } else if (view instanceof LinearLayout) {
                        LinearLayout llThumbContainer = (LinearLayout) view;
                        String sTmp = "";
                        ViewTag tag = (ViewTag)llThumbContainer.getTag();
                        Vector<ImageView> vThumbs = (Vector<ImageView>)tag.getExtra().get(ViewTag.KEY_EXTRA_PHOTO_IMAGEVIEW_THUMBS);
                        if (vThumbs != null) {
                            for (ImageView view1 : vThumbs) {
                                ImgThumbViewTag imgThumbTag = (ImgThumbViewTag)view1.getTag();
                                String photoFileName = imgThumbTag.getPhotoFile().getAbsolutePath();
                                // Photo paths are joined with the photo separator.
                                sTmp = sTmp + (sTmp.isEmpty() ? "" : PHOTO_FILE_SEP_VALUE) + photoFileName;
                            }
                        }
                        sTmpTot += sTmp;
                        sRecorVal.append(sTmp + "|");
                    }
                } // END for widget
            }
			
			// Removing the record from the previous answer makes the merge below re-add only the
			// records that are not in vTmpData.
			if (prevAcqAnswer != null)
				prevAcqAnswer.removeAnswerValue(dataTg.getKey());
			
			if (sTmpTot.length() > 0) {
				viewAcqAnswer.addAnswerValue(dataTg.getKey(), sRecorVal.toString());
			}
		} // END for
		
		// Entries of records not shown any more are carried over unchanged.
		if (prevAcqAnswer != null) {
			Hashtable<String, String> hsVal = prevAcqAnswer.getAnswerValue();
			for (String tgKey : hsVal.keySet()) {
				viewAcqAnswer.addAnswerValue(tgKey, hsVal.get(tgKey));
			}
		}
		
		return viewAcqAnswer.getFormattedAnswerValue();
	}
	
	// ------------------------ //
	//   CURRENT ANSWER EXT     //
	// ------------------------ //
	@Override
    public Vector<AnswerExt> getCurrentAnswerExtValue(String currentAnswerValue) {
		// Previous entries of shown records are dropped and the rest are renumbered from 1. Then
		// each non-empty field, checked item, selected lookup and photo of each shown record adds
		// an entry, with a running progressivo.
		Vector<AnswerExt> vRet = new Vector<AnswerExt>();

		int progressivo = 0;
		Vector<String> vKeys = new Vector<String>();
				
		for (TabGen tg : vData) {
			removeAnswerExt(tg);
		}
		int sn = vAcqPrevAnswerExt.size();
		for (int n = 0; n < sn; n++) {
			AnswerExt awExt = vAcqPrevAnswerExt.get(n);
			progressivo++;
			awExt.setProgressivo(progressivo);
			vRet.add(awExt);
		}
		for (TabGen tg : vData) {
			Vector<ViewAcqPanelWidget> vOfWidgetAndValue = acqStructure.get(tg.getKey()).getvOfWidgetAndValue();
			if (vOfWidgetAndValue != null) {
				for (ViewAcqPanelWidget panelWidgetAndValue : vOfWidgetAndValue) {
					View view = panelWidgetAndValue.getView();
					if (view instanceof EditText) {
						EditText txt = (EditText) view;
						// Only enabled text fields count, so read-only fields and unchecked dates
						// are not stored here.
						if (txt.isEnabled()) {
                            ViewTag viewTag = (ViewTag)txt.getTag();
							String sTmp = StringUtils.trim(((TextView) txt).getText().toString());
	
							if (sTmp.length() > 0) {
								TabGenAcq tga = viewTag.getTga();
								// The field key has the form
								// "|table|-|record|-|a|-|idgracq|-|idacq|", so table CLI, record
								// 7, group 2 and field 5 give "|CLI|-|7|-|a|-|2|-|5|". vKeys
								// limits each key to one entry.
								String key = "|" + tg.getTabName() + "|-|" + tg.getKey() + "|-|a|-|" + tga.getIdgracq() + "|-|" + tga.getIdacq() + "|";
								if (!vKeys.contains(key)) {
									vKeys.add(key);
									progressivo++;
									AnswerExt awExt = new AnswerExt(mCurrentQuestion.getIdq(), mCurrentQuestion.getIdd(), 0, progressivo, key, sTmp, "", "", "", "", "", "", "", "", "", tg, tga);
								    vRet.add(awExt);
								}
							}
						}
					} else if (view instanceof CompoundButton) {
                        CompoundButton cbBtn = (CompoundButton) view;
                        ViewTag viewTag = (ViewTag)cbBtn.getTag();
						if (cbBtn.isChecked()) {
							// Items use "|table|-|record|-|i|-|idri|-|idi|" and carry no value;
							// the entry's presence means the item is checked.
							String key = "|" + tg.getTabName() + "|-|" + tg.getKey() + "|-|i|-|" + viewTag.getAi().getIdri() + "|-|" + viewTag.getAi().getIdi() + "|";
							if (!vKeys.contains(key)) {
								vKeys.add(key);
								progressivo++;
								AnswerExt awExt = new AnswerExt(mCurrentQuestion.getIdq(), mCurrentQuestion.getIdd(), 0, progressivo, key, "", "", "", "", "", "", "", "", "", "", tg);
							    vRet.add(awExt);
							}
						}

					} else if (view instanceof Spinner) {
                        Spinner spinn = (Spinner) view;
                        ViewTag viewTag = (ViewTag)spinn.getTag();
                        Object oItem  = spinn.getAdapter().getItem(0);
                        if (oItem != null) {
                            TabGen tgItem = ((LookupItem)oItem).getTg();
                            if (tgItem != null && tgItem.getKey() != null) {
                                TabGenAcq tga = viewTag.getTga();
                                String key = "|" + tg.getTabName() + "|-|" + tg.getKey() + "|-|a|-|" + tga.getIdgracq() + "|-|" + tga.getIdacq() + "|";
                                if (!vKeys.contains(key)) {
                                    vKeys.add(key);
                                    progressivo++;
                                    // A lookup entry stores the selected record's table name and
                                    // key as its first two values.
                                    AnswerExt awExt = new AnswerExt(mCurrentQuestion.getIdq(), mCurrentQuestion.getIdd(), 0, progressivo, key, tgItem.getTabName(), tgItem.getKey(), "", "", "", "", "", "", "", "", tg);
                                    vRet.add(awExt);
                                }
                            }
                        }

                    } else if (view instanceof LinearLayout) {
                        LinearLayout llThumbContainer = (LinearLayout) view;
                        ViewTag viewTag = (ViewTag)llThumbContainer.getTag();
                        Vector<ImageView> vThumbs = (Vector<ImageView>)viewTag.getExtra().get(ViewTag.KEY_EXTRA_PHOTO_IMAGEVIEW_THUMBS);
                        if (vThumbs != null) {
                            TabGenAcq tga = viewTag.getTga();
                            // All photos of one field share the field key. The key enters vKeys
                            // once, before the loop, and each photo gets its own entry and
                            // progressivo.
                            String key = "|" + tg.getTabName() + "|-|" + tg.getKey() + "|-|a|-|" + tga.getIdgracq() + "|-|" + tga.getIdacq() + "|";
                            if (!vKeys.contains(key)) {
                                vKeys.add(key);
                                String photoFileName;
                                for (ImageView view1 : vThumbs) {
                                    ImgThumbViewTag imgThumbTag = (ImgThumbViewTag)view1.getTag();
                                    photoFileName = imgThumbTag.getPhotoFile().getAbsolutePath();
                                    progressivo++;
                                    AnswerExt awExt = new AnswerExt(mCurrentQuestion.getIdq(), mCurrentQuestion.getIdd(), 0, progressivo, key, photoFileName, "", "", "", "", "", "", "", "", "", tg);
                                    vRet.add(awExt);
                                } // END for vThumbs
                            }
                        }
                    }
				} // END for widget
			}
		} // END for vData

		return vRet;
	}
	
	
	/**
	 * Drops previous extended answers whose key contains "|table|-|record|-|" for this record, so
	 * record 7 of table CLI matches "|CLI|-|7|-|a|-|2|-|5|". After a removal the index and the
	 * size step back, so the element that shifted into the slot is not skipped.
	 */
	private void removeAnswerExt(TabGen tg) {
		String pKey = "|" + tg.getTabName() + "|-|" + tg.getKey() + "|-|";
		int sn = vAcqPrevAnswerExt.size();
		for (int n = 0; n < sn; n++) {
			AnswerExt awExt = vAcqPrevAnswerExt.get(n);
			if (awExt.getKeyval().indexOf(pKey) >= 0) {
				vAcqPrevAnswerExt.remove(n);
				n--;
				sn--;
			}
		}
	}
	
	
	// ---------------------------------- //
	//   CURRENT ANSWER SUMMARY-VALUES    //
	// ---------------------------------- //
	@Override
	public Vector<AppDataCollectionSummary.SummaryRow> getCurrentAnswerSummaryValue() {
		// Previous rows of records not shown come first, then one block of rows per shown record
		// that has content. The LinkedHashMap keeps the blocks in vData order.
		Vector<AppDataCollectionSummary.SummaryRow> vRet = new Vector<AppDataCollectionSummary.SummaryRow>();
		LinkedHashMap hsVal = new LinkedHashMap();

		for (TabGen tg: vData) {
			Vector<String> vDesc = new Vector<String>();
			Vector<String> vVal = new Vector<String>();
			Vector<ViewAcqPanelWidget> vOfWidgetAndValue = acqStructure.get(tg.getKey()).getvOfWidgetAndValue();
			if (vOfWidgetAndValue != null) {
				for (ViewAcqPanelWidget panelWidgetAndValue : vOfWidgetAndValue) {
					View view = panelWidgetAndValue.getView();
					if (view instanceof EditText) {
						EditText txt = (EditText)view; 
                        ViewTag viewTag = (ViewTag)txt.getTag();
						// Read-only fields are listed in the summary even when disabled.
						if (txt.isEnabled() || viewTag.getTga().isReadOnly()) {
							String sTmp = StringUtils.trim(((TextView) txt).getText().toString());
							if (sTmp.equals("-") && (viewTag.getTga().getTipo() == TabGenAcq.TGA_TYPE_INTEGER || viewTag.getTga().getTipo() == TabGenAcq.TGA_TYPE_DECIMAL)) {
								sTmp = "";
							}
							if (sTmp.length() > 0) {
								vDesc.add(viewTag.getTga().getDescrizione());
								vVal.add(sTmp);
							}
						}
					} else if (view instanceof CompoundButton) {
                        CompoundButton cbBtn = (CompoundButton) view;
                        ViewTag viewTag = (ViewTag)cbBtn.getTag();
						if (cbBtn.isChecked()) {
							// A checked item lists its description with an empty value.
							vDesc.add(viewTag.getAi().getDesc());
							vVal.add("");
						}

					} else if (view instanceof Spinner) {
                        Spinner spinn = (Spinner) view;
                        ViewTag viewTag = (ViewTag)spinn.getTag();
                        Object oItem  = spinn.getAdapter().getItem(0);
                        if (oItem != null) {
                            LookupItem lItem = (LookupItem)oItem;
                            TabGen tgItem = lItem.getTg();
                            if (tgItem != null) {
                                // The lookup shows the selected record's first value.
                                String sVal = tgItem.getVal01();
                                if (!sVal.isEmpty()) {
                                    vDesc.add(viewTag.getTga().getDescrizione());
                                    vVal.add(sVal);
                                }
                            }
                        }
                    } else if (view instanceof LinearLayout) {
                        LinearLayout llThumbContainer = (LinearLayout) view;
                        ViewTag viewTag = (ViewTag)llThumbContainer.getTag();
                        Vector<ImageView> vThumbs = (Vector<ImageView>)viewTag.getExtra().get(ViewTag.KEY_EXTRA_PHOTO_IMAGEVIEW_THUMBS);
                        if (vThumbs != null) {
                            boolean isFirstPhoto = true;
                            for (ImageView imgThumb : vThumbs) {
                                ImgThumbViewTag imgThumbTag = (ImgThumbViewTag)imgThumb.getTag();
                                String photoFileName = imgThumbTag.getPhotoFile().getAbsolutePath();
                                // Each photo takes a line of its own, and only the first carries
                                // the field description.
                                vDesc.add(isFirstPhoto ? viewTag.getTga().getDescrizione() : "");
                                vVal.add(photoFileName);
                                isFirstPhoto = false;
                            }
                        }

                    }
                } // END for view widget
                // A record with no content also loses its previous summary row.
                if (vDesc.size() > 0) {
					hsVal.put(tg.getKey(), new SummaryTag(tg, vDesc, vVal));
				} else {
					hsVal.remove(tg.getKey());
					removeSummaryRow(tg.getKey());
				}
			}
		}
		
		// Previous rows are kept only when their tag is not a record that has content now; rows
		// for the records rebuilt below are replaced.
		if (vPrevSummaryRow != null) {
			for (AppDataCollectionSummary.SummaryRow summaryRow : vPrevSummaryRow) {
				if (!hsVal.containsKey(summaryRow.getTag())) {
					vRet.add(summaryRow);
				}
			}
		}
		
		if (!hsVal.isEmpty()) {

			AppDataCollectionSummary.SummaryRowGenerator summaryRowGenerator = null;
			AppDataCollectionSummary.SummaryRow summaryRow = null;
			Iterator en = hsVal.keySet().iterator();
			int count = 0;
			int c = 0;
			while (en.hasNext()) {
				count++;
				// The second argument is false for the first record and true from the second on,
				// or true for every record when the question omits the summary header.
				summaryRowGenerator = AppDataCollectionSummary.getSummaryRowGenerator(mCurrentQuestion, (count > 1 || mCurrentQuestion.isHeaderOmittedInSummary()) );
				String sKey = (String)en.next();
				SummaryTag htmlSTag = (SummaryTag)hsVal.get(sKey);
                // Each block starts with a row holding the record's first value, after setValTable
                // when a table definition exists, then adds one row per description and value
                // pair.
                if (mTgDef != null) {
                    summaryRowGenerator.setValTable(mTgDef, htmlSTag.getTabGen());
                }
				summaryRowGenerator.setVal1(htmlSTag.getTabGen().getVal01());
				summaryRowGenerator.addRow();
				c = htmlSTag.getvDesc().size();
				for (int n = 0; n < c; n++) {
					summaryRowGenerator.setVal1(htmlSTag.getvDesc().get(n));
					summaryRowGenerator.setVal2(htmlSTag.getvVal().get(n));
					summaryRowGenerator.addRow();
				}
				summaryRow = summaryRowGenerator.getSummaryRow();
				// Tagging the block with the record key lets later calls match and replace it.
				summaryRow.setTag(sKey);
				vRet.add(summaryRow);
			}						
		}
		
		return vRet;
	}
	
	/**
	 * Uses the same index step-back removal as removeAnswerExt, matching the row tag against the
	 * record key exactly.
	 */
	private void removeSummaryRow(String tgKey) {
		if (vPrevSummaryRow == null)
			return;
		int sn = vPrevSummaryRow.size();
		for (int n = 0; n < sn; n++) {
			AppDataCollectionSummary.SummaryRow sRow = vPrevSummaryRow.get(n);
			if (sRow.getTag().equals(tgKey)) {
				vPrevSummaryRow.remove(n);
				n--;
				sn--;				
			}			
		}
	}

	// ------------------------ //
	//     PHOTO ACQUISITION    //
	// ------------------------ //
	private String getPhotoFileNameExtension() {
        return ".jpg";
    }

    /**
     * The name is "idq-idd-idgr_" followed by the date and time from AppDateTime. Question 12,
     * data 3 and group 4 give "12-3-4_<date>-<time>.jpg" with the suffix.
     */
    private String getPhotoFileName(boolean withSuffix) {
        Date dt = new Date();
        String prefix = mCurrentQuestion.getIdq() + "-" + mCurrentQuestion.getIdd() + "-" + AppDataCollection.getInstance().getCurrentIdgr();
        String fileName = AppDateTime.convertDateToString(dt, AppDateTime.DATETYPE_YYYYMMDD) + "-" + AppDateTime.convertTimeToString(dt, AppDateTime.TIMETYPE_HHMMSS);
        if (withSuffix)
            fileName += getPhotoFileNameExtension();
        return prefix + "_" + fileName;
    }

    /**
     * The action is stored before the host form is asked for a photo, because the result comes
     * back later through onPhoto. The question setting chooses between camera-or-gallery and
     * camera only.
     */
    private void takePhoto(PhotoAction action) {
        mLastPhotoAction = action;
        if (mCurrentQuestion.isPhotoPickFromGallery())
            mFrmMdcApp.takeOrPickPhoto(this);
        else
            mFrmMdcApp.takePhoto(this);
    }

    @Override
    public void onPhoto(Bitmap bitmap) {
        boolean photoDone = false;
        // The file goes to the app's private files directory, under a name built from the current
        // time.
        File photoFile = new File(mFrmMdcApp.getFilesDir(), getPhotoFileName(true));

        int exifOrientation = ExifInterface.ORIENTATION_UNDEFINED; // 0
        if (bitmap != null) {
            int width = AppGlobalConstant.DEF_CAPTURE_PHOTO_WIDTH;
            int height = AppGlobalConstant.DEF_CAPTURE_PHOTO_HEIGHT;
            try {
                // Check mediacaptureurispecs
                String captureUri = AppParams.getInstance().getStringValue("mediacaptureurispecs");
                // The parameter can override the default capture size with "width=" and "height="
                // values that run up to the next "&" or to the end. "width=800&height=600" gives
                // 800 by 600, applied only when both numbers are positive. Any failure here or
                // below is logged, and the photo is not saved.
                if (captureUri.length() > 0) {
                    int start = captureUri.indexOf("width=") + "width=".length();
                    int end = captureUri.indexOf("&", start);
                    if (end < 0)
                        end = captureUri.length();
                    final int tmpWidth = NumberUtils.convertStringToInteger(captureUri.substring(start, end));
                    start = captureUri.indexOf("height=") + "height=".length();
                    end = captureUri.indexOf("&", start);
                    if (end < 0)
                        end = captureUri.length();
                    final int tmpHeight = NumberUtils.convertStringToInteger(captureUri.substring(start, end));
                    if (tmpWidth > 0 && tmpHeight > 0) {
                        width = tmpWidth;
                        height = tmpHeight;
                    }
                }

                // scale image
                Bitmap bitmap1 = BitmapUtils.createScaledBitmap(bitmap, width, height, BitmapUtils.SCALE_KEEP_RATIO);

                if (exifOrientation == ExifInterface.ORIENTATION_UNDEFINED) {
                } else {
                    switch (exifOrientation) {
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            bitmap1 = BitmapUtils.rotateBmp(bitmap1, 90);
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            bitmap1 = BitmapUtils.rotateBmp(bitmap1, 180);
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            bitmap1 = BitmapUtils.rotateBmp(bitmap1, 270);
                            break;
                    }
                }

                // The file is written as JPEG at quality 80.
                FileOutputStream fos = new FileOutputStream(photoFile);
                bitmap1.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                fos.close();

                photoDone = true;

            } catch (Throwable T) {
                Log.printException(this, T);
            }
        }

        // The panel does not change when no bitmap arrived or saving failed.
        if (photoDone) {
            if (mLastPhotoAction == PhotoAction.EDIT) {
                editPhoto(photoFile, mLastSelectedImgThumb);
            } else if (mLastPhotoAction == PhotoAction.ADD) {
                addPhoto(photoFile, mLastSelectedLlThumbContainer, false);
            }
        }
    }

    /**
     * Removes every thumbnail view and adds one per file. addPhoto appends to the tag's thumbnail
     * list, so that list must be emptied first when the container already had thumbnails, as
     * refreshLlThumbContainer does.
     */
    private void setLlThumbContainer(LinearLayout llThumbContainer, Vector<File> photoFiles, boolean readOnly) {
        llThumbContainer.removeAllViews();
        for (File photoFile : photoFiles) {
            addPhoto(photoFile, llThumbContainer, readOnly);
        }
    }

    /**
     * Rebuilds the thumbnails from the files in the tag's list, for example after a deletion; the
     * rebuilt thumbnails are clickable.
     */
    private void refreshLlThumbContainer(LinearLayout llThumbContainer) {
        Vector<File> photoFiles = new Vector<File>();
        ViewTag tag = (ViewTag)llThumbContainer.getTag();
        Vector<ImageView> vThumbs = (Vector<ImageView>)tag.getExtra().get(ViewTag.KEY_EXTRA_PHOTO_IMAGEVIEW_THUMBS);
        if (vThumbs != null) {
            for (ImageView imgThumb : vThumbs) {
                ImgThumbViewTag imgTag = (ImgThumbViewTag)imgThumb.getTag();
                photoFiles.add(imgTag.getPhotoFile());
            }
        }
        vThumbs.clear();
        setLlThumbContainer(llThumbContainer, photoFiles, false);
    }

    /**
     * Every thumbnail of the same container gets a black border and the given one gets the primary
     * colour. The border is the background showing through the view's padding.
     */
    private void selectThumb(ImageView imgThumb) {
        ImgThumbViewTag imgThumbTag = (ImgThumbViewTag)imgThumb.getTag();
        ViewTag parentViewTag = (ViewTag) imgThumbTag.getLlThumbContainer().getTag();
        Vector<ImageView> listOfThumbImageView = (Vector<ImageView>)parentViewTag.getExtra().get(ViewTag.KEY_EXTRA_PHOTO_IMAGEVIEW_THUMBS);
        for (ImageView view : listOfThumbImageView) {
            view.setBackgroundColor(Color.BLACK);
        }
        imgThumb.setBackgroundColor(AppGuiCustomization.getInstance().getPrimaryColor());
    }

    /**
     * Selecting a thumbnail stores it and its container for onPhoto, then opens the photo dialog.
     * The dialog's edit action retakes the photo and its delete action removes it.
     */
    private void clickThumb(final ImageView imgThumb) {
        ImgThumbViewTag imgThumbTag = (ImgThumbViewTag)imgThumb.getTag();
        selectThumb(imgThumb);
        mLastSelectedImgThumb = imgThumb;
        mLastSelectedLlThumbContainer = imgThumbTag.getLlThumbContainer();
        LoockupAcqPhotoDialog lkpAcqPhotoDialog = new LoockupAcqPhotoDialog(mFrmMdcApp);
        lkpAcqPhotoDialog.show(imgThumbTag.getPhotoFile());
        lkpAcqPhotoDialog.setOnLoockupAcqPhotoDialogListener(new LoockupAcqPhotoDialogListener() {
            @Override
            public void onEdit() {
                takePhoto(PhotoAction.EDIT);
            }

            @Override
            public void onDelete() {
                deletePhoto(imgThumb, mLastSelectedLlThumbContainer);
            }
        });
    }
	
	/**
	 * The limit comes from the field, overridden by the spec's max, and 0 means no limit. With a
	 * limit of 3 and 3 thumbnails, a message is shown instead of taking a photo.
	 */
	private void clickAddPhoto(LinearLayout llThumbContainer) {
        mLastSelectedLlThumbContainer = llThumbContainer;
        ViewTag tag = (ViewTag)llThumbContainer.getTag();
        Vector<ImageView> vThumbs = (Vector<ImageView>)tag.getExtra().get(ViewTag.KEY_EXTRA_PHOTO_IMAGEVIEW_THUMBS);
        int countPhoto = vThumbs != null ? vThumbs.size() : 0;
        int maxPhoto = tag.getTga().getMaxPhotoCount();
        if (tag.getTgS1AcqSpec() != null)
            maxPhoto = (int)tag.getTgS1AcqSpec().getMax();
        if (maxPhoto == 0)
            maxPhoto = Integer.MAX_VALUE;

        if (countPhoto < maxPhoto) {
            takePhoto(PhotoAction.ADD);
        } else {
            mFrmMdcApp.showMessage(mFrmMdcApp.getString(R.string.msgMaxPhotoCount));
        }
	}

    /**
     * Creates a square thumbnail of the gallery size with a border and a right margin and appends
     * it to the container. It is also added to the thumbnail list kept in the container's tag,
     * which is created on first use, and then selected. Clicks on read-only thumbnails are
     * ignored.
     */
    private void addPhoto(File photoFile, LinearLayout llThumbContainer, final boolean readOnly) {
        ImageView imgThumb = new ImageView(mFrmMdcApp);
        imgThumb.setTag(new ImgThumbViewTag(llThumbContainer, photoFile));
        imgThumb.setImageURI(Uri.fromFile(photoFile));
        imgThumb.setScaleType(ImageView.ScaleType.FIT_XY);
        int thumbSize = (int)mFrmMdcApp.getResources().getDimension(R.dimen.gallery_thumb_size);
        int paddingSize = (int)mFrmMdcApp.getResources().getDimension(R.dimen.gallery_thumb_border_size);
        int marginSize = (int)mFrmMdcApp.getResources().getDimension(R.dimen.gallery_thumb_margin_size);
        LinearLayout.LayoutParams llpImgThumb = new LinearLayout.LayoutParams(thumbSize, thumbSize);
        llpImgThumb.setMargins(0, 0, marginSize, 0);
        imgThumb.setPadding(paddingSize, paddingSize, paddingSize, paddingSize);
        imgThumb.setLayoutParams(llpImgThumb);
        imgThumb.setBackgroundColor(Color.BLACK);
        imgThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!readOnly)
                    clickThumb((ImageView)v);
            }
        });

        llThumbContainer.addView(imgThumb);

        ViewTag tag = (ViewTag)llThumbContainer.getTag();
        Vector<ImageView> vThumbs = (Vector<ImageView>)tag.getExtra().get(ViewTag.KEY_EXTRA_PHOTO_IMAGEVIEW_THUMBS);
        if (vThumbs == null) {
            vThumbs = new Vector<ImageView>();
            tag.getExtra().put(ViewTag.KEY_EXTRA_PHOTO_IMAGEVIEW_THUMBS, vThumbs);
        }
        vThumbs.add(imgThumb);
        selectThumb(imgThumb);
    }

    /**
     * Replaces the photo behind a thumbnail. The old file is deleted, with failures ignored, and
     * the tag now points at the new file, so later answer values use the new path.
     */
    private void editPhoto(File photoFile, ImageView imgThumb) {
        // Delete the old file
        ImgThumbViewTag imgThumbTag = (ImgThumbViewTag)imgThumb.getTag();
        File oldPhotoFile = imgThumbTag.getPhotoFile();
        try {
            FileUtils.forceDelete(oldPhotoFile);
        } catch (Exception e) {
            // do nothing
        }

        imgThumbTag.setPhotoFile(photoFile);
        imgThumb.setImageURI(Uri.fromFile(photoFile));
        imgThumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imgThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickThumb((ImageView) v);
            }
        });
        selectThumb(imgThumb);
    }

    /**
     * Deletes the file, removes the thumbnail whose path matches from the tag's list and rebuilds
     * the container from what remains, which also selects the last thumbnail.
     */
    private void deletePhoto(ImageView imgThumb, LinearLayout llThumbContainer) {
        // Delete the file
        ImgThumbViewTag imgThumbTag = (ImgThumbViewTag)imgThumb.getTag();
        File oldPhotoFile = imgThumbTag.getPhotoFile();
        try {
            FileUtils.forceDelete(oldPhotoFile);
        } catch (Exception e) {
            // do nothing
        }

        // remove this thumb
        ViewTag tag = (ViewTag)llThumbContainer.getTag();
        Vector<ImageView> vThumbs = (Vector<ImageView>)tag.getExtra().get(ViewTag.KEY_EXTRA_PHOTO_IMAGEVIEW_THUMBS);
        if (vThumbs != null) {
            for (ImageView imgThumbOfLlThumbContainer : vThumbs) {
                ImgThumbViewTag imgThumbOfLlThumbContainerTag = (ImgThumbViewTag)imgThumbOfLlThumbContainer.getTag();
                if (imgThumbOfLlThumbContainerTag.getPhotoFile().getAbsolutePath().equals(imgThumbTag.getPhotoFile().getAbsolutePath())) {
                    vThumbs.removeElement(imgThumbOfLlThumbContainer);
                    break;
                }
            }
        }

        // Rebuild the thumbs
        refreshLlThumbContainer(llThumbContainer);
    }

    // ------------------------------------- //
    //         ACQ PANEL COMPONENTS          //
    // ------------------------------------- //
	@SuppressLint("NewApi")
	private Vector<ViewAcqPanelWidget> createAcqRowPanelEditTextComponent(TabGen tg, Hashtable<Integer, TabGenSegmentAcqSpec> hsTgS1AcqSpecs, LinearLayout acqRowComponentContainer) {
		// Builds one labelled row per acquisition field of the question, in the question's order,
		// and returns the widget that holds each value. A field's position in that order is the
		// position of its value in the saved record value, which is read back with getString(index
		// + 1).
		Vector<TabGenAcq> vTabGenAcq = mCurrentQuestion.getAvailableTabGenAcq();
		Vector<ViewAcqPanelWidget> vOfWidgetAndValue = new Vector<ViewAcqPanelWidget>();

		if (vTabGenAcq != null) {			
			int size = vTabGenAcq.size();
			for (int index = 0; index < size; index++) {
				TabGenAcq tga = vTabGenAcq.elementAt(index);
				// Spec for this field on this record, keyed by idacq; it is null when the record
				// has none.
				TabGenSegmentAcqSpec tgS1AcqSpecs = hsTgS1AcqSpecs.get(tga.getIdacq());

				LinearLayout acqRowView = new LinearLayout(mFrmMdcApp);
				acqRowView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				acqRowView.setOrientation(LinearLayout.VERTICAL);
					
				if (tgS1AcqSpecs != null)
					acqRowView.setVisibility((tgS1AcqSpecs.isVisible() ? View.VISIBLE : View.GONE));
				
				TextView acqLbl = new TextView(new ContextThemeWrapper(mFrmMdcApp, R.style.Theme_Mdc));
				acqLbl.setText(Html.fromHtml(tga.getDescrizione()));

				// A non-empty spec description replaces the field's label.
				if (tgS1AcqSpecs != null && !tgS1AcqSpecs.getDescrizione().isEmpty())
					acqLbl.setText(Html.fromHtml(tgS1AcqSpecs.getDescrizione()));
				
				acqRowView.addView(acqLbl);
				
				switch (tga.getMacroTipo()) {
				case TabGenAcq.TGA_MACRO_TYPE_TEXT:
					LinearLayout llRow = (LinearLayout)mInflater.inflate(R.layout.row_tga_text, null);
					final EditText acqTxt = (EditText)llRow.findViewById(R.id.acqTxt);
                    // A mandatory maps-address field cannot be typed into. A spec, when present,
                    // decides read-only on its own, even over a read-only question.
                    boolean textReadOnly = mCurrentQuestion.isReadOnly() || tga.isReadOnly() || tga.isMapsAddressAcquireMandatory();
					if (tgS1AcqSpecs != null)
						textReadOnly = tgS1AcqSpecs.isReadonly();
					acqTxt.setEnabled(!textReadOnly);
					acqTxt.setFocusable(!textReadOnly);
					acqTxt.setVisibility(View.VISIBLE);
					acqTxt.setTag(new ViewTag(tg, tga, tgS1AcqSpecs, ViewTag.VIEWTAG_TYPE_EDITTEXT_ACQ));
					switch (tga.getTipo()) {
					case TabGenAcq.TGA_TYPE_INTEGER:
						// Number fields accept signed input, and decimal fields also accept a
						// decimal point. The flag passed to NumericTextWatcher tells decimal from
						// integer.
						acqTxt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
						acqTxt.setFilters(filterArrayInteger);
						NumericTextWatcher.watchText(acqTxt, false);
						break;
					case TabGenAcq.TGA_TYPE_DECIMAL:
						acqTxt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
						acqTxt.setFilters(filterArrayDecimal);
						NumericTextWatcher.watchText(acqTxt, true);
						break;
					case TabGenAcq.TGA_TYPE_TEXT:
						// Text fields are flagged for multi-line input from the input method.
						acqTxt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE);
						acqTxt.setFilters(filterArrayText);
						break;
					}
					
					// The side button stays hidden unless the field acquires a maps address or a
					// barcode.
					ImageButton acqBtn = (ImageButton)llRow.findViewById(R.id.acqBtn);
					acqBtn.setVisibility(View.GONE);
					acqBtn.setEnabled(!mCurrentQuestion.isReadOnly() && !tga.isReadOnly());
					if (tgS1AcqSpecs != null)
						acqBtn.setEnabled(!tgS1AcqSpecs.isReadonly());

                    if (tga.isMapsAddressAcquireMandatory() || tga.isMapsAddressAcquireOptional()) {
                        acqBtn.setImageDrawable(mFrmMdcApp.getResources().getDrawable(R.drawable.ic_google_maps_grey));
                        acqBtn.setVisibility(View.VISIBLE);

                        // Mandatory acquisition removes the key listener, so the value can come
                        // only from the chooser. The button enables and focuses the field before
                        // opening the chooser.
                        if (tga.isMapsAddressAcquireMandatory())
                            acqTxt.setKeyListener(null);

                        acqBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                acqTxt.setEnabled(true);
                                acqTxt.setFocusable(true);
                                acqTxt.requestFocus();
                                mFrmMdcApp.showMapsAddressChoice();
                            }
                        });

                    } else if (tga.isBarcodeAcquireMandatory() || tga.isBarcodeAcquireOptional()) {
                        acqBtn.setImageDrawable(mFrmMdcApp.getResources().getDrawable(R.drawable.ic_barcode_scan_grey));
                        acqBtn.setVisibility(View.VISIBLE);

                        if (tga.isBarcodeAcquireMandatory())
                            acqTxt.setKeyListener(null);

                        acqBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                acqTxt.setEnabled(true);
                                acqTxt.setFocusable(true);
                                acqTxt.requestFocus();
                                mFrmMdcApp.showBarcodeCapture();
                            }
                        });
                    }
					
					// Setto il valore precedente
					if (vPrevAcqAnswer.hasValorized(tg.getKey())) {
						String sTmp = vPrevAcqAnswer.getStkVals(tg.getKey()).getString(index + 1);
						Log.println("## prevValue: " + sTmp);
						if (sTmp != null && sTmp.length() > 0) {
							acqTxt.setText(sTmp);
						}
					} else if (acqDefaultValue.hasDefaulted(tg)) {
						String defVal = acqDefaultValue.getDefaultValueForTabGenAcqTextField(tg, tga.getIdgracq(), tga.getIdacq());
						if (defVal.length() > 0) {
							acqTxt.setText(defVal);
						}						
					}
					
					acqRowView.addView(llRow);
					vOfWidgetAndValue.add(new ViewAcqPanelWidget(ValueType.TEXT, acqTxt));
					break;
					
				case TabGenAcq.TGA_MACRO_TYPE_DATE:
					LinearLayout llRowDt = (LinearLayout)mInflater.inflate(R.layout.row_tga_datetime, null);
					final CheckBox chkEnableDt = (CheckBox)llRowDt.findViewById(R.id.chkEnableDtTm);
					final EditText txtDt = (EditText)llRowDt.findViewById(R.id.txtDtTm);
					// The date field starts disabled, which counts as no value. It becomes enabled
					// by its checkbox, by being required, or by a restored value.
					txtDt.setEnabled(false);
					txtDt.setTag(new ViewTag(tg, tga, tgS1AcqSpecs, ViewTag.VIEWTAG_TYPE_EDITDATE_ACQ));
					final EditTextAsDateTime edtAsDt = new EditTextAsDateTime(txtDt, EditTextAsDateTime.FieldType.DATE);

                    boolean dateReadOnly = mCurrentQuestion.isReadOnly() || tga.isReadOnly();
                    if (tgS1AcqSpecs != null)
                        dateReadOnly = tgS1AcqSpecs.isReadonly();

                    boolean dateRequired = tga.isRequired();
                    if (tgS1AcqSpecs != null)
                        dateRequired = tgS1AcqSpecs.isRequired();
                    // A required date needs no enable checkbox and is always active; otherwise the
                    // checkbox shows unless the field is read-only.
                    if (dateRequired) {
                        chkEnableDt.setVisibility(View.GONE);
                        txtDt.setEnabled(true);
                    } else {
                        chkEnableDt.setVisibility(dateReadOnly ? View.GONE : View.VISIBLE);
                    }

					chkEnableDt.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							txtDt.setEnabled(chkEnableDt.isChecked());
						}
					});
					
					// Setto il valore precedente
					if (vPrevAcqAnswer.hasValorized(tg.getKey())) {
						String sTmp = vPrevAcqAnswer.getStkVals(tg.getKey()).getString(index + 1);
						if (sTmp != null && sTmp.length() > 0) {
							Calendar cal = Calendar.getInstance();
							// Saved dates are read as dd/MM/yyyy. Restoring enables and ticks the
							// field unless the field definition is read-only.
							cal.setTime(AppDateTime.convertStringToDate(sTmp, AppDateTime.DATETYPE_DD_BARRA_MM_BARRA_YYYY));
							edtAsDt.setDateTime(cal.getTime());
							txtDt.setEnabled(!tga.isReadOnly());
							chkEnableDt.setChecked(!tga.isReadOnly());
						}
						
					} else if (acqDefaultValue.hasDefaulted(tg)) {
						String defVal = acqDefaultValue.getDefaultValueForTabGenAcqTextField(tg, tga.getIdgracq(), tga.getIdacq());
						if (defVal.length() > 0) {
							Calendar cal = Calendar.getInstance();
							cal.setTime(AppDateTime.convertStringToDate(defVal, AppDateTime.DATETYPE_DD_BARRA_MM_BARRA_YYYY));
							edtAsDt.setDateTime(cal.getTime());
							txtDt.setEnabled(!tga.isReadOnly());
							chkEnableDt.setChecked(!tga.isReadOnly());
						}						
					}
					
					acqRowView.addView(llRowDt);
					vOfWidgetAndValue.add(new ViewAcqPanelWidget(ValueType.DATE, txtDt));
					break;
					
				case TabGenAcq.TGA_MACRO_TYPE_TIME:
					LinearLayout llRowTm = (LinearLayout)mInflater.inflate(R.layout.row_tga_datetime, null);
					final CheckBox chkEnableTm = (CheckBox)llRowTm.findViewById(R.id.chkEnableDtTm);
					final EditText txtTm = (EditText)llRowTm.findViewById(R.id.txtDtTm);
					txtTm.setEnabled(false);
					txtTm.setTag(new ViewTag(tg, tga, tgS1AcqSpecs, ViewTag.VIEWTAG_TYPE_EDITTIME_ACQ));
					final EditTextAsDateTime edtAsTm = new EditTextAsDateTime(txtTm, EditTextAsDateTime.FieldType.TIME);

                    boolean timeReadOnly = mCurrentQuestion.isReadOnly() || tga.isReadOnly();
                    if (tgS1AcqSpecs != null)
                        timeReadOnly = tgS1AcqSpecs.isReadonly();

                    boolean timeRequired = tga.isRequired();
                    if (tgS1AcqSpecs != null)
                        timeRequired = tgS1AcqSpecs.isRequired();
                    if (timeRequired) {
                        chkEnableTm.setVisibility(View.GONE);
                        txtTm.setEnabled(true);
                    } else {
                        chkEnableTm.setVisibility(timeReadOnly ? View.GONE : View.VISIBLE);
                    }

					chkEnableTm.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							txtTm.setEnabled(((CheckBox) v).isChecked());
						}
					});					
					
					// Setto il valore precedente
					if (vPrevAcqAnswer.hasValorized(tg.getKey())) {
						String sTmp = vPrevAcqAnswer.getStkVals(tg.getKey()).getString(index + 1);
						if (sTmp != null && sTmp.length() > 0) {
							Calendar cal = Calendar.getInstance();
							// Saved times are read as HH:mm.
							cal.setTime(AppDateTime.convertStringToTime(sTmp, AppDateTime.TIMETYPE_HH_DUEPUNTI_MM));
							edtAsTm.setDateTime(cal.getTime());
							chkEnableTm.setChecked(!tga.isReadOnly());
							txtTm.setEnabled(!tga.isReadOnly());
						}
                    } else if (acqDefaultValue.hasDefaulted(tg)) {
                        String defVal = acqDefaultValue.getDefaultValueForTabGenAcqTextField(tg, tga.getIdgracq(), tga.getIdacq());
                        if (defVal.length() > 0) {
                            Calendar cal = Calendar.getInstance();
                            cal.setTime(AppDateTime.convertStringToTime(defVal, AppDateTime.TIMETYPE_HH_DUEPUNTI_MM));
                            edtAsTm.setDateTime(cal.getTime());
                            chkEnableTm.setChecked(!tga.isReadOnly());
                            txtTm.setEnabled(!tga.isReadOnly());
                        }
                    }

                    acqRowView.addView(llRowTm);
                    vOfWidgetAndValue.add(new ViewAcqPanelWidget(ValueType.TIME, txtTm));
					break;

                case TabGenAcq.TGA_MACRO_TYPE_LOOKUP:
                    LinearLayout llRowLkp = (LinearLayout)mInflater.inflate(R.layout.row_tga_lookup, null);
                    final Spinner acqSpinn = (Spinner)llRowLkp.findViewById(R.id.acqSpinn);
                    boolean lookupReadOnly = mCurrentQuestion.isReadOnly() || tga.isReadOnly();
                    if (tgS1AcqSpecs != null)
                        lookupReadOnly = tgS1AcqSpecs.isReadonly();
                    acqSpinn.setEnabled(!lookupReadOnly);
                    acqSpinn.setVisibility(View.VISIBLE);
                    acqSpinn.setTag(new ViewTag(tg, tga, tgS1AcqSpecs, ViewTag.VIEWTAG_TYPE_LOOKUP_ACQ));

                    // La gestione del lookup viene eseguita tramite l'OnTouch per verificare l'evento UP
                    emptyLookup(acqSpinn);
                    // Android calls touch listeners only on enabled views, so a read-only spinner
                    // never opens the dialog. Returning true keeps the spinner's own dropdown from
                    // opening.
                    acqSpinn.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                showTabGenLookupDialog((Spinner)v);
                            }
                            return true;
                        }
                    });

                    // Setto il valore precedente
                    if (vPrevAcqAnswer.hasValorized(tg.getKey())) {
                        String sTmp = vPrevAcqAnswer.getStkVals(tg.getKey()).getString(index + 1);
                        // Saved values have the form "table:key". The key's separators are
                        // converted back and the text is split at the first colon, so "CITY:12"
                        // selects record 12 of table CITY.
                        sTmp = AppDataCollection.replaceUtilSeparatorWithLookupSeparator(sTmp);
                        if (sTmp != null && sTmp.length() > 0) {
                            String tabName = sTmp.substring(0, sTmp.indexOf(":"));
                            String recKey = sTmp.substring(sTmp.indexOf(":") + 1);
                            setLookup(acqSpinn, tabName, recKey);
                        }
                    } else if (acqDefaultValue.hasDefaulted(tg)) {
                        String defVal = acqDefaultValue.getDefaultValueForTabGenAcqTextField(tg, tga.getIdgracq(), tga.getIdacq());
                        if (defVal.length() > 0) {
                            // Defaults use the same "table:key" form, but without separator
                            // conversion.
                            String tabName = defVal.substring(0, defVal.indexOf(":"));
                            String recKey = defVal.substring(defVal.indexOf(":") + 1);
                            setLookup(acqSpinn, tabName, recKey);
                        }
                    }

                    acqRowView.addView(llRowLkp);
                    vOfWidgetAndValue.add(new ViewAcqPanelWidget(ValueType.LOOKUP, acqSpinn));
                    break;
		
                case TabGenAcq.TGA_MACRO_TYPE_PHOTO:
                    LinearLayout llRowMedia = (LinearLayout)mInflater.inflate(R.layout.row_tga_photo, null);
                    final ImageButton btnAddPhoto = (ImageButton)llRowMedia.findViewById(R.id.btnAddPhoto);
                    final TextView txtAddPhotoError = (TextView)llRowMedia.findViewById(R.id.txtAddPhotoError);
                    final LinearLayout llThumbContainer = (LinearLayout)llRowMedia.findViewById(R.id.llThumbContainer);
                    // The container's tag also keeps the add button and its error label in its
                    // extras, and later the thumbnail list as well.
                    ViewTag viewTag = new ViewTag(tg, tga, tgS1AcqSpecs, ViewTag.VIEWTAG_TYPE_LL_PHOTO);
                    viewTag.getExtra().put(ViewTag.KEY_EXTRA_PHOTO_ADD_IMAGEBUTTON, btnAddPhoto);
                    viewTag.getExtra().put(ViewTag.KEY_EXTRA_PHOTO_ADD_IMAGEBUTTON_TEXT_ERROR, txtAddPhotoError);
                    llThumbContainer.setTag(viewTag);

                    boolean photoReadOnly = mCurrentQuestion.isReadOnly() || tga.isReadOnly();
                    if (tgS1AcqSpecs != null)
                        photoReadOnly = tgS1AcqSpecs.isReadonly();
                    btnAddPhoto.setEnabled(!photoReadOnly);

                    btnAddPhoto.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            txtAddPhotoError.setError(null);
                            clickAddPhoto(llThumbContainer);
                        }
                    });


                    // Setto il valore precedente
                    if (vPrevAcqAnswer.hasValorized(tg.getKey())) {
                        // Saved photos are restored from their paths; photo fields take no default
                        // value.
                        String sTmp = vPrevAcqAnswer.getStkVals(tg.getKey()).getString(index + 1);
                        if (sTmp != null && sTmp.length() > 0) {
                            Vector<File> photoFiles = new Vector<File>();
                            StringTokenizerUtils stkFiles = new StringTokenizerUtils(sTmp, PHOTO_FILE_SEP_VALUE);
                            while (stkFiles.hasMoreElements()) {
                                photoFiles.add(new File(stkFiles.nextString()));
                            }
                            setLlThumbContainer(llThumbContainer, photoFiles, photoReadOnly);
                        }
                    }

                    acqRowView.addView(llRowMedia);
                    vOfWidgetAndValue.add(new ViewAcqPanelWidget(ValueType.PHOTO, llThumbContainer));

                    break;
				} // END switch
				// Every field row is added, including the ones a spec hides.
				acqRowComponentContainer.addView(acqRowView);
			} // END for
		} // END if

		return vOfWidgetAndValue;
	}
	
	@SuppressLint("NewApi")
	private Vector<ViewAcqPanelWidget> createAcqRowPanelItemsComponent(TabGen tg, Hashtable<Integer, TabGenSegmentAcqItemSpec> hsTgS1AcqItemSpecs, LinearLayout acqRowComponentContainer) {
		// Builds one radio button or checkbox per answer item, and only when the question has an
		// item group (idri > 0). The radio buttons are not grouped, so onClick keeps at most one
		// checked per record.
		Vector<AnswerItem> vAnswerItems = mCurrentQuestion.getAvailableAnswerItems();
		Vector<TabGenAcq> vTabGenAcq = mCurrentQuestion.getAvailableTabGenAcq();
		Vector<ViewAcqPanelWidget> vOfWidgetAndValue = new Vector<ViewAcqPanelWidget>();

		int tabGenAcqSize = 0;
		// Item values come after the field values in the saved record value, so the item at index
		// is read at index + 1 + the field count.
		if (vTabGenAcq != null && vTabGenAcq.size() > 0)
			tabGenAcqSize = vTabGenAcq.size();
			
		if (mCurrentQuestion.getIdri() > 0) {
			if (vAnswerItems != null && vAnswerItems.size() > 0) {
				int size = vAnswerItems.size();

				for (int index = 0; index < size; index++) {
					AnswerItem ai = vAnswerItems.elementAt(index);					

					TabGenSegmentAcqItemSpec tgS1AcqItemSpecs = hsTgS1AcqItemSpecs.get(ai.getIdi());

                    LinearLayout acqRowView;
                    CompoundButton cbBtn;
					if (mCurrentQuestion.isTgaAnswerItemsSingleSelect()) {
						acqRowView = (LinearLayout)mInflater.inflate(R.layout.row_tga_radiobutton, null);
						RadioButton rb = (RadioButton)acqRowView.findViewById(R.id.itemValueRbAcq);
						// An item is enabled unless the question is read-only, and the item spec's
						// read-only flag overrides that. A spec can also hide the item and relabel
						// it.
						rb.setEnabled(!mCurrentQuestion.isReadOnly());
						rb.setTag(new ViewTag(tg, ai, tgS1AcqItemSpecs, ViewTag.VIEWTAG_TYPE_RB_ACQ));
						rb.setText(Html.fromHtml(ai.getDesc()));
						rb.setFocusable(true);			
						rb.setOnClickListener(this);
						
						if (tgS1AcqItemSpecs != null) {
							rb.setEnabled(!tgS1AcqItemSpecs.isReadonly());
							rb.setVisibility((tgS1AcqItemSpecs.isVisible() ? View.VISIBLE : View.GONE));
							acqRowView.setVisibility((tgS1AcqItemSpecs.isVisible() ? View.VISIBLE : View.GONE));

							if (!tgS1AcqItemSpecs.getDescrizione().isEmpty())
								rb.setText(Html.fromHtml(tgS1AcqItemSpecs.getDescrizione()));
						}
                        cbBtn = rb;

					} else {
						acqRowView = (LinearLayout)mInflater.inflate(R.layout.row_tga_checkbox, null);
						CheckBox chk = (CheckBox)acqRowView.findViewById(R.id.itemValueChkAcq);
						chk.setEnabled(!mCurrentQuestion.isReadOnly());
						chk.setTag(new ViewTag(tg, ai, tgS1AcqItemSpecs, ViewTag.VIEWTAG_TYPE_CHK_ACQ));
						chk.setText(Html.fromHtml(ai.getDesc()));
						chk.setFocusable(true);
						chk.setOnClickListener(this);

						if (tgS1AcqItemSpecs != null) {
							chk.setEnabled(!tgS1AcqItemSpecs.isReadonly());
							chk.setVisibility((tgS1AcqItemSpecs.isVisible() ? View.VISIBLE : View.GONE));
							acqRowView.setVisibility((tgS1AcqItemSpecs.isVisible() ? View.VISIBLE : View.GONE));
							
							if (!tgS1AcqItemSpecs.getDescrizione().isEmpty())
								chk.setText(Html.fromHtml(tgS1AcqItemSpecs.getDescrizione()));
						}
                        cbBtn = chk;
					}
					
					// Setto il valore precedente
					if (vPrevAcqAnswer.hasValorized(tg.getKey())) {
						String sTmp = vPrevAcqAnswer.getStkVals(tg.getKey()).getString(index + 1 + tabGenAcqSize );
						if (sTmp != null && sTmp.length() > 0) {
                            cbBtn.setChecked(true);
						} else {
                            cbBtn.setChecked(false);
						}
					} else if (acqDefaultValue.hasDefaulted(tg)) {
						// With no saved value, the item is checked by default when the default
						// string contains "|i|-|idri|-|idi|" for this item.
						boolean defVal = acqDefaultValue.getDefaultValueForTabGenAcqCheckField(tg, ai.getIdri(), ai.getIdi());
						if (defVal) {
                            cbBtn.setChecked(true);
                        }					
					}
					
					vOfWidgetAndValue.add(new ViewAcqPanelWidget(ValueType.BOOLEAN, cbBtn));
					acqRowComponentContainer.addView(acqRowView);
				} // END for
			} // END if AnswerItem Count
		} // END if At least one Ri
		
		return vOfWidgetAndValue;
	}

	/**
	 * Builds a record's panel once: the container tag's state is set to initialised, so later
	 * calls, for example from showAcqPanel, do nothing.
	 */
	private void setAcqRowPanelComponet(TabGen tg, LinearLayout acqRowComponentContainer) {
		ViewTag tag = (ViewTag)acqRowComponentContainer.getTag();
		
		if (tag.getState() != ViewTag.VIEWTAG_STATE_INITIALIZED) {
			// Classes from JSON
			Gson gson = null;
			
			// Specs acq
			Hashtable<Integer, TabGenSegmentAcqSpec> hsTgS1AcqSpecs = new Hashtable<Integer, TabGenSegmentAcqSpec>();
			try {
				AExtDAOTabGenFirstSegment daoTgS1 = AppDb.getInstance().getDAOFactory().getDAOTabGenFirstSegment();
				// Field specs are a JSON array stored in the record's first-segment row of type
				// ACQSPECS, followed by ":" and the question's acquisition group, and they are
				// keyed by idacq after parsing. A read or parse failure is logged, and the panel
				// is built without specs.
				TabGenSegment tgs1 = daoTgS1.getRecord(tg.getTabName(), tg.getKey(), TabGenSegment.getRecTypeString(TabGenSegment.RecType.ACQSPECS) + ":" + mCurrentQuestion.getIdgrAcq());
				if (tgs1 != null) {
					String jsonAcqSpecs = tgs1.getVal01();
					if (jsonAcqSpecs != null && !jsonAcqSpecs.isEmpty()) {
						gson = new Gson();
						TabGenSegmentAcqSpec[] tgS1AcqSpecs = gson.fromJson(jsonAcqSpecs, TabGenSegmentAcqSpec[].class);
						for (TabGenSegmentAcqSpec tgS1AcqSpec : tgS1AcqSpecs) {
							hsTgS1AcqSpecs.put(tgS1AcqSpec.getIdAcq(), tgS1AcqSpec);
						}
					}					
				}
			} catch (Exception E) {
				Log.printException(this, E);
			}

			// Specs item
			Hashtable<Integer, TabGenSegmentAcqItemSpec> hsTgS1AcqItemSpecs = new Hashtable<Integer, TabGenSegmentAcqItemSpec>();
			if (mCurrentQuestion.getIdri() > 0) {
				try {
					AExtDAOTabGenFirstSegment daoTgS1 = AppDb.getInstance().getDAOFactory().getDAOTabGenFirstSegment();
					// Item specs come the same way from the ACQITEMSPECS row for the question's
					// item group, keyed by idi.
					TabGenSegment tgs1 = daoTgS1.getRecord(tg.getTabName(), tg.getKey(), TabGenSegment.getRecTypeString(TabGenSegment.RecType.ACQITEMSPECS) + ":" + mCurrentQuestion.getIdri());
					if (tgs1 != null) {
						String jsonAcqItemSpecs = tgs1.getVal01();
						if (jsonAcqItemSpecs != null && !jsonAcqItemSpecs.isEmpty()) {
							gson = new Gson();
							TabGenSegmentAcqItemSpec[] tgS1AcqItemSpecs = gson.fromJson(jsonAcqItemSpecs, TabGenSegmentAcqItemSpec[].class);
							for (TabGenSegmentAcqItemSpec tgS1AcqItemSpec : tgS1AcqItemSpecs) {
								hsTgS1AcqItemSpecs.put(tgS1AcqItemSpec.getIdi(), tgS1AcqItemSpec);
							}
						}					
					}
				} catch (Exception E) {
					Log.printException(this, E);
				}
			}
			
			tag.setState(ViewTag.VIEWTAG_STATE_INITIALIZED);
			
			Vector<ViewAcqPanelWidget> vOfItemsWidgetAndValue;
			Vector<ViewAcqPanelWidget> vOfEditTextWidgetAndValue;
			
			// This setting only changes which block is added to the container first.
			if (mCurrentQuestion.isAnswerItemsTopInMultiAcq()) {
				vOfItemsWidgetAndValue = createAcqRowPanelItemsComponent(tg, hsTgS1AcqItemSpecs, acqRowComponentContainer);
				vOfEditTextWidgetAndValue = createAcqRowPanelEditTextComponent(tg, hsTgS1AcqSpecs, acqRowComponentContainer);
			} else {
				vOfEditTextWidgetAndValue = createAcqRowPanelEditTextComponent(tg, hsTgS1AcqSpecs, acqRowComponentContainer);
				vOfItemsWidgetAndValue = createAcqRowPanelItemsComponent(tg, hsTgS1AcqItemSpecs, acqRowComponentContainer);
			}
			
			// The stored list always puts field widgets before item widgets, whatever the display
			// order, because the saved value and its restore both depend on that order.
			Vector<ViewAcqPanelWidget> vOfWidgetAndValue = new Vector<ViewAcqPanelWidget>();
			for (ViewAcqPanelWidget vapw : vOfEditTextWidgetAndValue) {
				vOfWidgetAndValue.add(vapw);
			}
			for (ViewAcqPanelWidget vapw : vOfItemsWidgetAndValue) {
				vOfWidgetAndValue.add(vapw);
			}
			
			ViewAcqPanelWidgets panelWidget = new ViewAcqPanelWidgets(vOfWidgetAndValue);
			acqStructure.add(tg.getKey(), panelWidget);
			
		}
	}
	
	/**
	 * Resets a spinner to a single placeholder item holding a blank record, so getItem(0) always
	 * returns an item and the selection reads as empty.
	 */
	private void emptyLookup(Spinner spinn) {
        ArrayList<LookupItem> emptyList = new ArrayList<LookupItem>();
        emptyList.add(new LookupItem(new TabGen()));
        ArrayAdapter<LookupItem> adapter = new ArrayAdapter<LookupItem>(mFrmMdcApp, R.layout.row_tga_lookup_adapter, emptyList);
        spinn.setAdapter(adapter);
    }

    /**
     * Shows the stored record as the spinner's only item. A failed read is logged and leaves the
     * current adapter in place.
     */
    private void setLookup(Spinner spinn, String tabname, String reckey) {
        try {
            TabGen tg = AppDb.getInstance().getDAOFactory().getDAOTabGen().getRecord(tabname, reckey);
            ArrayList<LookupItem> emptyList = new ArrayList<LookupItem>();
            emptyList.add(new LookupItem(tg));
            ArrayAdapter<LookupItem> adapter = new ArrayAdapter<LookupItem>(mFrmMdcApp, R.layout.row_tga_lookup_adapter, emptyList);
            spinn.setAdapter(adapter);
        } catch (Exception E) {
            Log.printException(this, E);
        }
    }
	
	/**
	 * After a selection changes, every lookup in the same record whose specs name this field as
	 * reference is emptied, and so are their own dependents, recursively.
	 */
	private void clearReferencedLookup(Spinner spinn) {
		try {
			ViewTag viewTag = (ViewTag)spinn.getTag();
			TabGen tg = viewTag.getTg();
			TabGenAcq tga = viewTag.getTga();
			
			Vector<ViewAcqPanelWidget> vOfWidgetAndValue = acqStructure.get(tg.getKey()).getvOfWidgetAndValue();
			if (vOfWidgetAndValue != null) {
				for (ViewAcqPanelWidget panelWidgetAndValue : vOfWidgetAndValue) {
					View otherView = panelWidgetAndValue.getView(); 
                    ViewTag otherViewTag = (ViewTag)otherView.getTag();
					if (otherView instanceof Spinner) {
                        Spinner otherSpinn = (Spinner) otherView;
						if (otherViewTag.getTga().getLookupSpecs() != null && otherViewTag.getTga().getLookupSpecs().getRefIdacq() == tga.getIdacq()) {
							emptyLookup(otherSpinn);
							clearReferencedLookup(otherSpinn);
						}
					}
				}
			}
		} catch (Exception E) {
			Log.printException(this, E);
		}
	}
	
	/**
	 * Opens the record chooser for a lookup field, or does nothing when the field has no lookup
	 * specs.
	 */
	private void showTabGenLookupDialog(final Spinner spinn) {
        ViewTag viewTag = (ViewTag)spinn.getTag();
        TabGen tg = viewTag.getTg();
        TabGenAcq tga = viewTag.getTga();
        TabGenAcq.LookupSpecs tgaLookupSpecs = tga.getLookupSpecs();

        if (tgaLookupSpecs != null) {
            TabGen selectedTg = null;
            try {
                LookupItem lookupItemItem = (LookupItem)spinn.getAdapter().getItem(0);
                selectedTg = lookupItemItem.getTg();
            } catch (Exception e) {
                // ignore
            }

            String findRef = "";
            // Reference filter: a record field index of 0 uses the owning record's key, and a
            // positive index uses that record's field value. Otherwise, with a referenced field
            // id, it uses the key of the record selected in that field's spinner. "||" is appended
            // in both cases, and without any reference the filter stays empty.
            if (tgaLookupSpecs.getRecordRefFi() >= 0) {
                // i value riferisce alla tg relativa
                if (tgaLookupSpecs.getRecordRefFi() == 0)
                    findRef = tg.getKey();
                else
                    findRef = tg.getVal(tgaLookupSpecs.getRecordRefFi());
                findRef = findRef + "||";
            } else if (tgaLookupSpecs.getRefIdacq() > 0) {
                Vector<ViewAcqPanelWidget> vOfWidgetAndValue = acqStructure.get(tg.getKey()).getvOfWidgetAndValue();
                if (vOfWidgetAndValue != null) {
                    for (ViewAcqPanelWidget panelWidgetAndValue : vOfWidgetAndValue) {
                        View otherView = panelWidgetAndValue.getView();
                        ViewTag otherViewTag = (ViewTag)otherView.getTag();
                        if (otherView instanceof Spinner) {
                            Spinner otherSpinn = (Spinner)otherView;
                            if (otherViewTag.getTga().getIdacq() == tgaLookupSpecs.getRefIdacq()) {
                                LookupItem lookupItem = (LookupItem)otherSpinn.getSelectedItem();
                                if (lookupItem != null) {
                                    findRef = lookupItem.getTg().getKey();
                                    break;
                                }
                            }
                        }
                    }
                }
                findRef = findRef + "||";
            }

            LookupTabGenDialog lookupTabGenDialog = new LookupTabGenDialog(mFrmMdcApp);
            // The dialog opens on the current selection and searches the specs' table with their
            // lfi and lfo values, in ascending order.
            lookupTabGenDialog.show(tga.getDescrizione(), tgaLookupSpecs.getTableName(), selectedTg, findRef, tgaLookupSpecs.getLfi(), tgaLookupSpecs.getLfo(), DAOTabGen.SearchOrderType.ASC);
            lookupTabGenDialog.setLookupTabGenDialogListener(new LookupTabGenDialogListener() {
                @Override
                public void onCancel() {
                    // Do nothing
                }

                @Override
                public void onSelected(TabGenDef tgDef, TabGen tg) {
                    // The chosen record becomes the spinner's only item, and the lookups that
                    // depend on this field are emptied.
                    List<LookupItem> list = new ArrayList<LookupItem>();
                    list.add(new LookupItem(tg));
                    ArrayAdapter<LookupItem> adapter = new ArrayAdapter<LookupItem>(mFrmMdcApp, R.layout.row_tga_lookup_adapter, list);
                    spinn.setAdapter(adapter);
                    clearReferencedLookup(spinn);
                }

                @Override
                public void onButtonDetailClick(TabGenDef tgDef, TabGen tg) {
                    tgDialogBtnDetailClick(tgDef, tg);
                }
            });
        }
	}
	
	/**
	 * One click handler for the item buttons, the up/down buttons and the form labels. CheckBox
	 * and RadioButton are TextView subclasses, so they are tested before the label branch.
	 */
	@Override
	public void onClick(View v) {
		if (v instanceof CheckBox) {
			CheckBox chk = (CheckBox)v;
			chk.requestFocus();

		} else if (v instanceof RadioButton) {
			RadioButton srcRb = (RadioButton)v;
			ViewTag srcTag = (ViewTag)srcRb.getTag();
			
			Vector<ViewAcqPanelWidget> vOfWidgetAndValue = acqStructure.get(srcTag.getTg().getKey()).getvOfWidgetAndValue();
			if (vOfWidgetAndValue != null) {

                EditText firstEditTextInPanel = null;
                boolean moveFocus = true;

				// Clicking a new radio button unchecks the first other checked one in the same
				// record, and clicking the last clicked one again unchecks it, so single-select
				// items can be cleared. Click A, then B: A is unchecked; click B again and B is
				// unchecked.
				if(srcRb != lastChecked) {
					lastChecked = srcRb;
					// Field widgets come before items in the list, so the first text field and the
					// focus state are known before the loop stops at the radio button it unchecks.
					for (ViewAcqPanelWidget panelWidgetAndValue : vOfWidgetAndValue) {
						View view = panelWidgetAndValue.getView();
						if (view instanceof RadioButton) {
							RadioButton rb = (RadioButton) view;
							if (rb != srcRb) {
								if (rb.isChecked()) {
									rb.setChecked(false);
									break;
								}
							}
						} else if (view instanceof EditText) {
							EditText txt = (EditText)view;
                            if (firstEditTextInPanel == null) {
                                firstEditTextInPanel = txt;
                            }
                            if (txt.isFocused())
                                moveFocus = false;
                        }
					}
				} else {
					srcRb.setChecked(false);
					lastChecked = null;
				}
				
				// Focus moves to the record's first text field unless a text field already has it.
				if (moveFocus && firstEditTextInPanel != null)
					firstEditTextInPanel.requestFocus();
			}
			
		} else if (v instanceof ImageButton) {
			ImageButton btn = (ImageButton)v;
			ViewTag tag = (ViewTag)btn.getTag();
			// Only the form variant's up and down buttons reach this branch; other image buttons
			// have their own listeners.
			if (tag.getType() == ViewTag.VIEWTAG_TYPE_BUTTON_DOWN) {
				showAcqPanel(tag);
			} else if (tag.getType() == ViewTag.VIEWTAG_TYPE_BUTTON_UP) {
				hideAcqPanel(tag);
			}

		} else if (v instanceof TextView) {
			// Clicking a label toggles its record's panel.
			TextView lbl = (TextView)v;
			ViewTag tag =  (ViewTag)lbl.getTag();
			LinearLayout pnl = getRowPanel(tag.getTg());
			if (pnl.getVisibility() == View.VISIBLE) {
				hideAcqPanel(tag);
			} else {
				showAcqPanel(tag);
			}
		}		
	}
	
	/**
	 * Detaches a view from its parent; a null view or parent is ignored.
	 */
	private void selfRemoveView(View v) {
		try {
			((ViewGroup)v.getParent()).removeView(v);
		} catch (Exception e) {
			// Do nothing
		}
	}
	
	/**
	 * Removes a record from the data list, the previous answer, the summary rows, the extended
	 * answers, every view registry and the widget map. A finder that matches no view returns null,
	 * which selfRemoveView absorbs.
	 */
	private void removeDataAndUIElements(TabGen tg) {
		try {
			vData.remove(tg);
			vPrevAcqAnswer.removeAnswerValue(tg.getKey());
            removeSummaryRow(tg.getKey());
			removeAnswerExt(tg);
			
			ImageButton btn = getBtnUp(tg);
			selfRemoveView(btn);
			vOfBtnUp.remove(btn);

			btn = getBtnDown(tg);
			selfRemoveView(btn);
			vOfBtnDown.remove(btn);
			
			ImageView img = getImgStarred(tg);
			selfRemoveView(img);
			vOfImgStarred.remove(img);
			
			LinearLayout ll = getRowPanel(tg);
			selfRemoveView(ll);
			vOfRowPanel.remove(ll);
			
			ll = getMainTgRowPanel(tg);
			selfRemoveView(ll);
			vOfMainTgRowPanel.remove(ll);

            acqStructure.remove(tg.getKey());
		} catch (Exception E) {
			Log.printException(this, E);
		}
	}
	
	/**
	 * Forwards the dialog's detail button to the host form with type 0 and fixed remaining
	 * arguments.
	 */
	private void tgDialogBtnDetailClick(TabGenDef tgDef, TabGen tg) {
		int type = 0;
        mFrmMdcApp.onLoockupRecordClick(tgDef, tg, type, -1, 0, null);
	}
	
	/**
	 * Refills a row's record part with a reloaded record, keeping the same reload callback.
	 */
	private void setMainTgRow(LinearLayout rowView, TabGen tg) {
		try {
			setLookupRow(rowView, mTgDef, tg, new OnLookupButtonListener() {
				@Override
				public void onButtonClicked(TabGenDef tgDef, TabGen tg, int type) {
					btnLookupClicked(tg);
				}
			});
		} catch (Exception E) {
			Log.printException(this, E);
		}		
	}
	
	/**
	 * Reloads the record with the segment type chosen in onAddComponents. If the record no longer
	 * exists, it is removed from the panel together with all its data.
	 */
	private void btnLookupClicked(TabGen tg) {
		try {

            TabGenSegment.RecType tgS1RecType = TabGenSegment.RecType.LIST;
            if (mCurrentQuestion.getUiTheme().getUiThemeName() == Question.UiTheme.UiThemeName.A)
                tgS1RecType = TabGenSegment.RecType.DETAIL;

            LinearLayout upRowView = getMainTgRowPanel(tg);
            TabGen upTg = AppDb.getInstance().getDAOFactory().getDAOTabGen().getRecord(tg.getTabName(), tg.getKey(), tgS1RecType);
            if (upTg != null) {
                setMainTgRow(upRowView, upTg);
            } else {
                removeDataAndUIElements(tg);
            }

        } catch (Exception E) {
			Log.printException(this, E);
		}
	}
	
	/**
	 * Each finder scans its registry for the view whose tag holds the record key, and returns null
	 * when none matches.
	 */
	private ImageButton getBtnUp(TabGen tg) {
		ImageButton btnRet = null;
		for (ImageButton btn: vOfBtnUp) {
			ViewTag pnlTag = (ViewTag)btn.getTag();
			if (tg.getKey().equals(pnlTag.getTg().getKey())) {
				btnRet = btn;
				break;
			}		
		}
		return btnRet;
	}
	
	private ImageButton getBtnDown(TabGen tg) {
		ImageButton btnRet = null;
		for (ImageButton btn: vOfBtnDown) {
			ViewTag pnlTag = (ViewTag)btn.getTag();
			if (tg.getKey().equals(pnlTag.getTg().getKey())) {
				btnRet = btn;
				break;
			}		
		}
		return btnRet;
	}
	
	private ImageView getImgStarred(TabGen tg) {
		ImageView imgRet = null;
		for (ImageView img: vOfImgStarred) {
			ViewTag pnlTag = (ViewTag)img.getTag();
			if (tg.getKey().equals(pnlTag.getTg().getKey())) {
				imgRet = img;
				break;
			}		
		}
		return imgRet;
	}
	
	private LinearLayout getRowPanel(TabGen tg) {
		LinearLayout lRet = null;
		for (LinearLayout pnl: vOfRowPanel) {
			ViewTag pnlTag = (ViewTag)pnl.getTag();
			if (tg.getKey().equals(pnlTag.getTg().getKey())) {
				lRet = pnl;
				break;
			}		
		}
		return lRet;
	}
	
	private LinearLayout getMainTgRowPanel(TabGen tg) {
		LinearLayout lRet = null;
		for (LinearLayout pnl: vOfMainTgRowPanel) {
			ViewTag pnlTag = (ViewTag)pnl.getTag();
			if (tg.getKey().equals(pnlTag.getTg().getKey())) {
				lRet = pnl;
				break;
			}		
		}
		return lRet;
	}
	
	/**
	 * Opens a record's panel. In the form variant its down button is hidden and its up button
	 * shown, any other open panel is closed through hideAcqPanel, and the panel's value is
	 * captured for comparison on closing. Other types keep their panels visible, so only the focus
	 * moves.
	 */
	private void showAcqPanel(ViewTag tag) {

		LinearLayout pnl = null;
        LinearLayout pnlVisible = null;
        boolean hiddenPreviousPnl = false;
        boolean showedCurrentPnl = false;
        boolean hiddenPreviousBtn = false;
        boolean showedCurrentBtn = false;
		if (mCurrentQuestion.getTipo() == QuestionType.TIPO_RISPOSTA_LOOKUP_ACQUISIZIONE_TABGENACQ_FRM) {
			for (ImageButton btnDown: vOfBtnDown) {
                ViewTag btnDownTag = (ViewTag)btnDown.getTag();
				if (tag.getTg().getKey().equals(btnDownTag.getTg().getKey())) {
					btnDown.setVisibility(View.GONE);
					break;
				}
			}

            // The loops stop once the target is shown and a previous one is hidden, as at most one
            // other panel can be open.
            for (ImageButton btnUp: vOfBtnUp) {
                ViewTag btnUpTag = (ViewTag)btnUp.getTag();
                if (!tag.getTg().getKey().equals(btnUpTag.getTg().getKey())) {
                    if (btnUp.getVisibility() == View.VISIBLE) {
                        btnUp.setVisibility(View.GONE);
                        for (ImageButton btnDown : vOfBtnDown) {
                            ViewTag btnDownTag = (ViewTag) btnDown.getTag();
                            if (btnUpTag.getTg().getKey().equals(btnDownTag.getTg().getKey())) {
                                btnDown.setVisibility(View.VISIBLE);
                                break;
                            }
                        }
                        hiddenPreviousBtn = true;
                        if (showedCurrentBtn)
                            break;
                    }
                } else {
                    btnUp.setVisibility(View.VISIBLE);
                    showedCurrentBtn = true;
                    if (hiddenPreviousBtn)
                        break;
                }
            }

			for (LinearLayout rowPnl: vOfRowPanel) {
                ViewTag pnlTag = (ViewTag)rowPnl.getTag();
				if (tag.getTg().getKey().equals(pnlTag.getTg().getKey())) {
					pnl = rowPnl;
					// The panel is built if needed before it is shown.
					setAcqRowPanelComponet(tag.getTg(), pnl);
					pnl.setVisibility(View.VISIBLE);
                    pnlVisible = pnl;
                    showedCurrentPnl = true;
                    if (hiddenPreviousPnl)
                        break;
				} else {
					if (rowPnl.getVisibility() == View.VISIBLE) {
                        // The previous panel is closed before mLastFormAcqOpenPanelValue is
                        // overwritten below, so its change check still uses the value captured
                        // when it opened.
                        hideAcqPanel(pnlTag);
                        hiddenPreviousPnl = true;
                        if (showedCurrentPnl)
                            break;
                    }
				}
			}
			if (pnl != null)
				mLastFormAcqOpenPanelValue = getCurrentAnswerValue(tag.getTg());
		} else {
			pnl = getRowPanel(tag.getTg());
            pnlVisible = pnl;
		}

        if (pnlVisible != null)
            pnlVisible.requestFocus();
	}
	
	/**
	 * Closes a record's panel: the up button is hidden, the down button shown and the panel
	 * hidden. If the value differs from the one captured when the panel opened, the script change
	 * event fires, and the starred marker is refreshed from the new value.
	 */
	private void hideAcqPanel(ViewTag tag) {
		LinearLayout pnl = null;
        ViewTag pnlTag = null;
		int s = vOfBtnUp.size(); 
		for (int i = 0; i < s; i++) {
			ImageButton btnUp = vOfBtnUp.get(i);
			ViewTag btnUpTag = (ViewTag)btnUp.getTag();
			if (tag.getTg().getKey().equals(btnUpTag.getTg().getKey())) {
				btnUp.setVisibility(View.GONE);
				break;
			}
		}
		
		s = vOfBtnDown.size(); 
		for (int i = 0; i < s; i++) {
			ImageButton btnDown = vOfBtnDown.get(i);
			ViewTag btnDownTag = (ViewTag)btnDown.getTag();
			if (tag.getTg().getKey().equals(btnDownTag.getTg().getKey())) {
				btnDown.setVisibility(View.VISIBLE);
				break;
			}
		}

		s = vOfRowPanel.size();
		for (int i = 0; i < s; i++) {
			pnl = vOfRowPanel.get(i);
			pnlTag = (ViewTag)pnl.getTag();
			if (tag.getTg().getKey().equals(pnlTag.getTg().getKey())) {
				pnl.setVisibility(View.GONE);
				String tgValue = getCurrentAnswerValue(tag.getTg());
				// A panel opened with "" and closed holding "5|/^TGK=A1TGK^/" differs, so the
				// event fires; reopening and closing it unchanged does not fire it.
				if (!mLastFormAcqOpenPanelValue.equals(tgValue))
					fireOnChangeEvent(tag.getTg(), tgValue);
				break;
			}
		}
		
		s = vOfImgStarred.size();
		for (int i = 0; i < s; i++) {
			ImageView imgStarred = vOfImgStarred.get(i);
			ViewTag imgStarredTag = (ViewTag)imgStarred.getTag();
			if (tag.getTg().getKey().equals(imgStarredTag.getTg().getKey())) {
				ViewAcqAnswer acqAnswer = new ViewAcqAnswer(getCurrentAnswerValue(tag.getTg()));
				if (acqAnswer.hasValorized(pnlTag.getTg().getKey()))
					imgStarred.setVisibility(View.VISIBLE);
				else
					imgStarred.setVisibility(View.GONE);
				break;
			}
		}				
		
		if (pnl != null)
			pnl.requestFocus();
	}
	
	/**
	 * Passes the record and its new value to the script layer. A result of 1 or more reloads the
	 * record's row from the database, or removes the record if it no longer exists. Script errors
	 * are ignored.
	 */
	private void fireOnChangeEvent(final TabGen tg, String value) {
		AppDataCollectionScript.getInstance().lookupAcqFrmChange(mCurrentQuestion.getIdd(), tg, value, new JSReturnCallBack() {
			@Override
			public void onReturn(int result) {
				if (result >= 1) {
					try {
                        TabGenSegment.RecType tgS1RecType = TabGenSegment.RecType.LIST;
                        if (mCurrentQuestion.getUiTheme().getUiThemeName() == Question.UiTheme.UiThemeName.A)
                            tgS1RecType = TabGenSegment.RecType.DETAIL;

                        // Reload labels
						TabGen upTg = AppDb.getInstance().getDAOFactory().getDAOTabGen().getRecord(tg.getTabName(), tg.getKey(), tgS1RecType);
                        if (upTg != null) {
                            LinearLayout upRowView = getMainTgRowPanel(tg);
                            setMainTgRow(upRowView, upTg);
                        } else {
                            removeDataAndUIElements(tg);
                        }
					} catch (Exception E) {
						Log.printException(this, E);
					}				
				}
			}
			@Override
			public void onError(String message) {
				// Do nothing
			}
		});
	}

    /**
     * Kind of value a widget holds; the reading code in this class dispatches on the view's class
     * instead.
     */
    private enum ValueType {
        TEXT, DATE, TIME, // EditText
        BOOLEAN,
        LOOKUP,
        PHOTO
    }

    private enum PhotoAction {
        ADD, EDIT
    }

    // ---------------------- //
	//     Inner class        //
	// ---------------------- //	
	private class SummaryTag {
		/**
		 * Record plus parallel description and value lists of equal length, one pair per summary
		 * line.
		 */
		private TabGen tabgen = null;
		private Vector<String> vDesc = null;
		private Vector<String> vVal = null;
		
		public SummaryTag (TabGen tabgen, Vector<String> vDesc, Vector<String> vVal) {
			this.tabgen = tabgen;
			this.vDesc = vDesc;
			this.vVal = vVal;
		}
		
		public TabGen getTabGen() {
			return tabgen;
		}
		
		public Vector<String> getvDesc() {
			return vDesc;
		}
		
		public Vector<String> getvVal() {
			return vVal;
		}
	}

    private class LookupItem {
        private TabGen tg = null;

        public LookupItem(TabGen tg) {
            this.tg = tg;
        }

        public TabGen getTg() {
            return tg;
        }

        /**
         * ArrayAdapter shows this text: the record's first value with HTML removed, or an empty
         * string without a record.
         */
        @Override
        public String toString() {
            return tg != null ? Html.fromHtml(tg.getVal01()).toString() : "";
        }
    }

    private class ImgThumbViewTag {
        /**
         * Tag of each thumbnail: its container, which leads to the shared thumbnail list, and its
         * file, which editPhoto replaces.
         */
        private LinearLayout llThumbContainer;
        private File photoFile;

        public ImgThumbViewTag(LinearLayout llThumbContainer, File photoFile) {
            this.llThumbContainer = llThumbContainer;
            this.photoFile = photoFile;
        }

        public LinearLayout getLlThumbContainer() {
            return llThumbContainer;
        }

        public File getPhotoFile() {
            return photoFile;
        }

        public void setPhotoFile(File photoFile) {
            this.photoFile = photoFile;
        }
    }

	private class ViewTag {
		/**
		 * State constants apply only to acquisition panel containers; type constants tell onClick
		 * which button was clicked.
		 */
		public static final int VIEWTAG_STATE_UNDEFINED = 0;
		public static final int VIEWTAG_STATE_INITIALIZED = 1;
		public static final int VIEWTAG_TYPE_UNDEFINED = 0;
		public static final int VIEWTAG_TYPE_MAIN_TG_ROW = 1;
		public static final int VIEWTAG_TYPE_LABEL_ITEMDESC = 2;
		public static final int VIEWTAG_TYPE_BUTTON_SHOW_DETAIL = 3;
		public static final int VIEWTAG_TYPE_BUTTON_UP = 4;
		public static final int VIEWTAG_TYPE_BUTTON_DOWN = 5;
		public static final int VIEWTAG_TYPE_PANEL_ACQ = 6;
		public static final int VIEWTAG_TYPE_EDITTEXT_ACQ = 7;
		public static final int VIEWTAG_TYPE_EDITDATE_ACQ = 8;
		public static final int VIEWTAG_TYPE_EDITTIME_ACQ = 9;
		public static final int VIEWTAG_TYPE_CHK_ACQ = 10;
		public static final int VIEWTAG_TYPE_RB_ACQ = 11;
        public static final int VIEWTAG_TYPE_LOOKUP_ACQ = 12;
        public static final int VIEWTAG_TYPE_IMG_STARRED = 13;
        public static final int VIEWTAG_TYPE_LL_PHOTO = 14;
        public static final int VIEWTAG_TYPE_IMG_PHOTO = 15;

        /**
         * Keys into the extras table of a photo container's tag: the add button, its error label
         * and the thumbnail list.
         */
        public static final String KEY_EXTRA_PHOTO_ADD_IMAGEBUTTON = "PHT_BUTTON";
        public static final String KEY_EXTRA_PHOTO_ADD_IMAGEBUTTON_TEXT_ERROR = "TXT_BUTTON";
        public static final String KEY_EXTRA_PHOTO_IMAGEVIEW_THUMBS = "THUMBS";

		
		private TabGen tg = null;
		private TabGenAcq tga = null;
		private TabGenSegmentAcqSpec tgS1AcqSpec = null;
		private AnswerItem ai = null;
		private TabGenSegmentAcqItemSpec tgS1AcqItemSpec = null;
		private int state = VIEWTAG_STATE_UNDEFINED;
		private int type = VIEWTAG_TYPE_UNDEFINED;
        private Hashtable hsExtra;
		
		/**
		 * Each public constructor fills the fields its kind of widget needs and leaves the rest
		 * null; every tag gets its own empty extras table.
		 */
		private ViewTag(TabGen tg, TabGenAcq tga, TabGenSegmentAcqSpec tgS1AcqSpec, AnswerItem ai, TabGenSegmentAcqItemSpec tgS1AcqItemSpec, int type) {
			this.tg = tg;
			this.tga = tga;
			this.tgS1AcqSpec = tgS1AcqSpec; 
			this.ai = ai;
			this.tgS1AcqItemSpec = tgS1AcqItemSpec;
			this.type = type;
            this.hsExtra =  new Hashtable();
		} 
		
		public ViewTag(TabGen tg, int type) {
			this(tg, null, null, null, null, type);
		}
		public ViewTag(TabGen tg, TabGenAcq tga, TabGenSegmentAcqSpec tgS1AcqSpec, int type) {
			this(tg, tga, tgS1AcqSpec, null, null, type);
		}
		public ViewTag(TabGen tg, AnswerItem ai, TabGenSegmentAcqItemSpec tgS1AcqItemSpec, int type) {
			this(tg, null, null, ai, tgS1AcqItemSpec, type);
		}
		
		public TabGen getTg() {
			return tg;
		}
		public TabGenAcq getTga() {
			return tga;
		}
		public TabGenSegmentAcqSpec getTgS1AcqSpec() {
			return tgS1AcqSpec;
		}
		public AnswerItem getAi() {
			return ai;
		}
		public TabGenSegmentAcqItemSpec getTgS1AcqItemSpec() {
			return tgS1AcqItemSpec;
		}
		public int getType() {
			return type;
		}
		public int getState() {
			return state;
		}
		public void setState(int state) {
			this.state = state;
		}

        public Hashtable getExtra() {
            return hsExtra;
        }
	}
	
	private class ViewAcqAnswer {
		private Hashtable<String, String> hsAcqAnswer = null;
		
		/**
		 * A blank answer leaves the table empty.
		 */
		public ViewAcqAnswer(String answerVal) {
			String s = StringUtils.trim(answerVal);
			hsAcqAnswer = new Hashtable<String, String>();
			if (s != null && s.length() > 0) {
				hsAcqAnswer = getLookupAcqAnswerAsHashTable(s);
			}
		}
		
		/**
		 * Splits the saved answer into records at "/^0^/"; each chunk is the record value followed
		 * by "/^TGK=" key "TGK^/". "5||7|/^TGK=A1TGK^/" maps A1 to "5||7|". Chunks without both
		 * markers in that order are skipped.
		 */
		private Hashtable<String, String> getLookupAcqAnswerAsHashTable(String value) {
			
			Hashtable<String, String> hsRet = new Hashtable<String, String>();
			
			if (value != null && value.length() > 0) {
				
				int idxLkpKeyTagStartLength = "/^TGK=".length();
				StringTokenizerUtils stk = new StringTokenizerUtils(value, "/^0^/");
				while (stk.hasMoreElements()) {
					String sTmp = stk.nextString();
					int idxLkpKeyTagStart = sTmp.indexOf("/^TGK=");
					int idxLkpKeyTagEnd = sTmp.indexOf("TGK^/");
					if (idxLkpKeyTagStart >= 0 && idxLkpKeyTagEnd >= idxLkpKeyTagStart) {
						String lkpKey = sTmp.substring(idxLkpKeyTagStart + idxLkpKeyTagStartLength, idxLkpKeyTagEnd);
						String lkpVal = sTmp.substring(0, idxLkpKeyTagStart);
						hsRet.put(lkpKey, lkpVal);
					}
				}
			}
			return hsRet;
		}
		
		/**
		 * Reverses the parse: for each entry it appends the value, the key marker and the record
		 * separator, then drops the trailing separator. An empty table gives an empty string.
		 */
		private String getLookupAcqAnswerAsString(Hashtable<String, String> hsValue) {
			String sRet = "";
			StringBuffer sbRet = new StringBuffer();
			sbRet.setLength(0);
			
			String lkpKey = "";
			String lkpVal = "";
			
			if (hsValue != null) {
				Enumeration<String> enK = hsValue.keys();
				while (enK.hasMoreElements()) {
					lkpKey = enK.nextElement();
					lkpVal = hsValue.get(lkpKey);
					sbRet.append(lkpVal);
					sbRet.append("/^TGK=" + lkpKey + "TGK^/");
					sbRet.append("/^0^/");
				}
				
				sRet = sbRet.toString();
				if (sRet.length() > 0) {
					sRet = sRet.substring(0, sRet.length() - "/^0^/".length());
					sbRet.setLength(0);
				}
			}
			
			return sRet;
		}
		
		public void addAnswerValue(String tgKey, String value) {
			hsAcqAnswer.put(tgKey, value);
		}
		
		public void removeAnswerValue(String tgKey) {
			hsAcqAnswer.remove(tgKey);
		}
		
		/**
		 * Tokenizer over a record's "|"-separated values; any exception while reading leaves the
		 * text to tokenize empty.
		 */
		public StringTokenizerUtils getStkVals(String tgKey) {
			String recordAnswer = "";
			if (hsAcqAnswer.size() > 0) {
				try {
					recordAnswer = StringUtils.trim(hsAcqAnswer.get(tgKey));
				} catch (Exception e) {
					// Do nothing
				}
			}
			
			StringTokenizerUtils stkRet = new StringTokenizerUtils(recordAnswer, "|");
			return stkRet;
		}
		
		/**
		 * True when the record has a non-blank saved value.
		 */
		public boolean hasValorized(String tgKey) {
			String recordAnswer = "";
			if (hsAcqAnswer.size() > 0) {
				try {				
					recordAnswer = StringUtils.trim(hsAcqAnswer.get(tgKey));
				} catch (Exception e) {
					// Do nothing
				}
			}
			return (recordAnswer.length() > 0);
		}
		
		public String getAnswerValue(String tgKey) {
			String value ="";
			if (hsAcqAnswer.containsKey(tgKey))  {
				value = hsAcqAnswer.get(tgKey);
			}
			return value;					
		}

		/**
		 * Returns a copy, so callers can iterate over it while this table changes.
		 */
		public Hashtable<String, String> getAnswerValue() {
			return (Hashtable<String, String>)hsAcqAnswer.clone();
		}
		
		public String getFormattedAnswerValue() {
            return getLookupAcqAnswerAsString(hsAcqAnswer);
		}
	} // END class

	private class ViewAcqDefaultValue {
		
		private Hashtable<String, String> hsDefaultValue = null;
		private String qValDef = "";
		private int qIdd = 0;
		
		public ViewAcqDefaultValue(String qValDef, int qIdd) {
			this.qValDef = qValDef;
			this.qIdd = qIdd;
			hsDefaultValue = new Hashtable<String, String>();
		}
		
		/**
		 * Default string for a record: the question's default, replaced by a non-empty default
		 * stored for this record and question. Results are cached under "|table-key-idd|", and a
		 * failed read is logged and not cached.
		 */
		private String getValDef(TabGen tg) {
			String defaultValue = mCurrentQuestion.getValdef();
			
			String key = "|" + tg.getTabName() + "-" + tg.getKey() + "-" + qIdd + "|";
			if (hsDefaultValue.containsKey(key)) {
				defaultValue = hsDefaultValue.get(key);
			} else {
				try {
					TabGenExt tgExt = AppDb.getInstance().getDAOFactory().getDAOTabGenExt().getRecord(tg.getTabName(), tg.getKey(), qIdd);
					if (tgExt != null && tgExt.getDefValue().length() > 0) {
						defaultValue = tgExt.getDefValue();
					}
					hsDefaultValue.put(key, defaultValue);
				} catch (Exception E) {
					Log.printException(this, E);
				}
			}			
			return defaultValue;
		}
		
		/**
		 * Takes a field's default from a section of the form "|a|-|idgracq|-|idacq|-|value". For
		 * group 2, field 5 and "|a|-|2|-|5|-|hello|a|-|2|-|6|-|x|", the value runs to the next
		 * "|a|-" and gives "hello". For field 6 there is no next section, so it runs to the last
		 * "|" and gives "x". A trailing "|" or "|-" is trimmed, and a missing key gives an empty
		 * string.
		 */
		public String getDefaultValueForTabGenAcqTextField(TabGen tg, int idgracq, int idacq) {
			String sDef = "";
			
			String defaultValueStr = getValDef(tg);
			
			String key = "|a|-|" + idgracq + "|-|" + idacq + "|-|";
			
			int keyLenght = key.length();	
			int foundKeyPos = defaultValueStr.indexOf(key);
			if (foundKeyPos >= 0) {
                int idxNextI = defaultValueStr.indexOf("|i|-", foundKeyPos + keyLenght);
                int idxNextA = defaultValueStr.indexOf("|a|-", foundKeyPos + keyLenght);

                int nextValueIdx = getMinIndex(idxNextI, idxNextA);
                if (nextValueIdx < 0)
                    nextValueIdx = defaultValueStr.lastIndexOf("|");

				sDef = defaultValueStr.substring(foundKeyPos + keyLenght, nextValueIdx);
                if (sDef.endsWith("|") || sDef.endsWith("|-"))
                    sDef = sDef.substring(0, sDef.lastIndexOf("|"));
			}

			return sDef;
		}

        // Smallest non-negative index, or a negative value when neither is found
        private int getMinIndex(int idx1, int idx2) {
            // (12, -1) gives 12, (-1, 8) gives 8, (12, 8) gives 8, and (-1, -1) gives -1.
            if (idx1 >= 0 && idx2 < 0) {
                // keep idx1
            } else if (idx2 >= 0 && idx1 < 0) {
                idx1 = idx2;
            } else {
                idx1 = Math.min(idx1, idx2);
            }

            return idx1;
        }

		/**
		 * Item group 3, item 9 is checked by default when "|i|-|3|-|9|" appears anywhere in the
		 * record's default string.
		 */
		private boolean getDefaultValueForTabGenAcqCheckField(TabGen tg, int idri, int idi) {
			boolean bRet = false;
			String defaultValueStr = getValDef(tg);
			String key = "|i|-|" + idri + "|-|" + idi + "|";
			int foundKeyPos = defaultValueStr.indexOf(key);
			if (foundKeyPos >= 0) {
				bRet = true;
			}
			return bRet;
		}
		
		/**
		 * True when the record has any default string, even one with no entry for a given field;
		 * the field getters then return an empty string or false.
		 */
		public boolean hasDefaulted(TabGen tg) {
			String defaultValueStr = getValDef(tg);
			return (defaultValueStr.length() > 0);
		}
	}
	
	private class ViewAcqPanelWidget {
		private ValueType type; 
		private View view;
		
		public ViewAcqPanelWidget(ValueType type, View view) {
			this.type = type;
			this.view = view;
		}
		
		public ValueType getType() {
			return type;
		}
		
		public  View getView() {
			return view;
		}
	}

	private class ViewAcqPanelWidgets {
        private Vector<ViewAcqPanelWidget> vOfWidgetAndValue = null;

		public ViewAcqPanelWidgets(Vector<ViewAcqPanelWidget> vOfWidgetAndValue) {
			this.vOfWidgetAndValue = vOfWidgetAndValue;
		}
		
		public Vector<ViewAcqPanelWidget> getvOfWidgetAndValue() {
			return vOfWidgetAndValue;
		}
	}
	
	private class ViewAcqStructure {
		private Hashtable<String, ViewAcqPanelWidgets> hsAcqStructure = null;
		
		public ViewAcqStructure() {
			hsAcqStructure = new Hashtable<String, ViewAcqPanelWidgets>();
		}
		
		public void add(String tgKey, ViewAcqPanelWidgets cbAndTxt) {
			hsAcqStructure.put(tgKey, cbAndTxt);
		}
		
		public void remove(String tgKey) {
			hsAcqStructure.remove(tgKey);
		}
		
		public boolean containsKey(String tgKey) {
			return hsAcqStructure.containsKey(tgKey);
		}
		
		/**
		 * Unknown keys get a wrapper with a null list instead of null, so callers test the list,
		 * as every loop in this class does.
		 */
		public ViewAcqPanelWidgets get(String tgKey) {
		    ViewAcqPanelWidgets viewAcqPanelWidgets = hsAcqStructure.get(tgKey);
		    if (viewAcqPanelWidgets == null)
                viewAcqPanelWidgets = new ViewAcqPanelWidgets(null);
			return viewAcqPanelWidgets;
		}

        public void clear() {
            hsAcqStructure.clear();
        }
		
	} // END class

}
