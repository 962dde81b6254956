package com.belsaro.mdc.android.gui.panel;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Debug;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.belsaro.android.lib.gui.helper.color.ColorHelper;
import com.belsaro.android.lib.log.Log;
import com.belsaro.android.lib.util.BitmapUtils;
import com.belsaro.android.lib.util.NumberUtils;
import com.belsaro.android.lib.util.StringTokenizerUtils;
import com.belsaro.android.lib.util.StringUtils;
import com.belsaro.mdc.android.app.AppBitmapCache;
import com.belsaro.mdc.android.app.AppDataCollectionSummary;
import com.belsaro.mdc.android.app.AppDb;
import com.belsaro.mdc.android.app.AppGuiCustomization;
import com.belsaro.mdc.android.app.AppParams;
import com.belsaro.mdc.android.gui.R;
import com.belsaro.mdc.android.gui.helper.GuiUtils;
import com.belsaro.mdc.android.gui.helper.ResourcesDownloader;
import com.belsaro.mdc.android.gui.mdcapp.FrmMdcApp;
import com.belsaro.mdc.android.gui.model.FrmModel;
import com.belsaro.mdc.android.gui.model.OnLookupButtonListener;
import com.belsaro.mdc.android.gui.model.PanelQuestionComponent;
import com.belsaro.mdc.android.model.AnswerExt;
import com.belsaro.mdc.android.model.Question;
import com.belsaro.mdc.android.model.QuestionType;
import com.belsaro.mdc.android.model.TabGen;
import com.belsaro.mdc.android.model.TabGenDef;
import com.belsaro.mdc.android.model.TabGenSegment;
import com.belsaro.mdc.android.model.util.FinishCallback;

import java.text.DecimalFormat;
import java.util.Vector;

public abstract class PanelQuestion {
	
	// Symbol font
	private static final String REPLACE_VALUE_IN_DESCR_MARKER = "$VALOF_";
	private static Typeface 	mSymbolFont = null;

	// Reference to the activity
	protected FrmMdcApp 	mFrmMdcApp = null;
	protected LayoutInflater mInflater = null;
	protected Question mCurrentQuestion = null;
	private boolean mIsVisible = false;
	private boolean mIsGestureDisabled = false;
	private int     mThumbSizeInPixel = 0;
	
	// Touch event
	private float startX = -1;
	private float startY = -1;
	
	public PanelQuestion(FrmMdcApp frmMdcApp, LayoutInflater inflater, Question currentQuestion){
		mFrmMdcApp = frmMdcApp;
		mInflater = inflater;
		mCurrentQuestion = currentQuestion;
		mIsGestureDisabled = false;
		// The symbol font is static and loaded once, then shared by every panel instance.
		if (mSymbolFont == null){
			mSymbolFont = Typeface.createFromAsset(mFrmMdcApp.getAssets(), "fonts/segmdl2.ttf");
		}
		// If the theme or the parameter cannot be read, mThumbSizeInPixel stays 0 and images are
		// decoded without scaling.
		try {
			if (currentQuestion.getUiTheme().getUiThemeName()==Question.UiTheme.UiThemeName.STANDARD) {
				int thumbSizeInDp = AppParams.getInstance().getIntValue("guicustomlookupthumbsize");
				if (thumbSizeInDp>0)
					mThumbSizeInPixel = GuiUtils.dipToPixel(frmMdcApp, thumbSizeInDp);
			}
		} catch (Exception E) {
			Log.printException(this, E);
		}
	}
	
	/**
	 * mIsVisible becomes true only after onAddComponents returns normally.
	 */
	public PanelQuestionComponent addComponents(){
		PanelQuestionComponent pQC = onAddComponents();
		mIsVisible = true;
		return pQC;
	}
	
	protected boolean isVisible() {
		return mIsVisible;
	}
	
	/**
	 * Passing true marks gestures as disabled.
	 */
	protected void setGestureDisabled(boolean enable) {
		mIsGestureDisabled = enable;
	}
	
	public boolean isGestureDisabled() {
		return mIsGestureDisabled;
	}
	
	/**
	 * The required check runs first. If it fails, the dialog is shown and onValidate is never
	 * called.
	 */
	public boolean validate(){
		boolean isValid = true;
		// Controllo sullo stato required
		if (mCurrentQuestion.getRequired() == 1){
			String sChkVal = "";
			// Tokens split on "|" are trimmed and joined, so an answer made only of separators and
			// spaces counts as empty.
			StringTokenizerUtils stk = new StringTokenizerUtils(getCurrentAnswerValue(), "|");
			while(stk.hasMoreElements()){
				sChkVal += stk.nextString().trim();
			}
			
			// For Tipo 6 and 8, the joined answer passes only if it contains no "00:00".
			if (mCurrentQuestion.getTipo()==QuestionType.TIPO_RISPOSTA_TIME || mCurrentQuestion.getTipo()==QuestionType.TIPO_RISPOSTA_DATE_TIME)
				isValid = sChkVal.indexOf("00:00") < 0; // Time start extreme with 00:00
			else
				isValid = sChkVal.length()>0;
		}
		// Se non ho passato la validazione ritorno false
		if (!isValid)
			mFrmMdcApp.showDialog(mFrmMdcApp.getString(R.string.msgFrmQuestionAnswerRequired), mFrmMdcApp.getString(R.string.ok));
		// Esego i controlli specifici se per il momento siamo a posto
		return isValid ? onValidate() : false;
	}
	
	public void beforeNext(){ }

	public void beforeBack(){ }
	
	public void onRemoved(){ mIsVisible = false; }

	public void onShareMenuClick() { }
	
	public void onKdcData(String data){ }
	
	public void onActivityConfigurationChanged(Configuration newConfig) { }
	
	public void onSelectAllCheckBox() { }

	public void onUnselectAllCheckBoxOrRadioButton() { }

	public void onSelectCheckBoxOrRadioButton(String keyOrVal){ }

	public void onUnselectCheckBoxOrRadioButton(String keyOrVal){ }

	public void refresh(){ }
	
	protected void setLookupRow(final LinearLayout llMainRow, final TabGenDef tgDef, final TabGen tg, final OnLookupButtonListener onLookupButtonListener){
		try {
			TabGenSegment tgsList = tg.getTabGenSegment(TabGenSegment.RecType.LIST);
			TabGenSegment tgsDetail = tg.getTabGenSegment(TabGenSegment.RecType.DETAIL);
			Question.UiTheme currentTheme = mCurrentQuestion.getUiTheme();
			// Carico l'immagine del riepilogo
			TextView txt = (TextView) llMainRow.findViewById(R.id.itemDesc);
			if (txt == null)
				txt = (TextView) llMainRow.findViewById(R.id.itemValue); // Nel riepilogo il titolo objano si chiamava itemValue
			final ImageView img = (ImageView) llMainRow.findViewById(R.id.itemImage);
			final ProgressBar prgr = (ProgressBar)llMainRow.findViewById(R.id.itemImageProgress);
			// Imposto il testo del riepilogo (nel TG il primo segmento contiene il testo del riepilogo)
			txt.setText(Html.fromHtml(tg.getVal01()));

			// Abilito il touch sull'immagine
			img.setOnTouchListener(new View.OnTouchListener() { @Override public boolean onTouch(View v, MotionEvent event) { return detailImageTouchEvent(v, tgDef, tg, onLookupButtonListener, event); } });

			// Imposto il colore del testo
			if (tgsList != null && tgsList.getTextColorForList()>=0) {
				// Prima elimino il valore alfa perchè lo devo sostituire
				int color = tgsList.getTextColorForList() - 0x1000000;
				// A stored 0x00FF0000 minus 0x1000000 wraps to 0xFFFF0000, an opaque red. The >= 0
				// check limits this to values whose sign bit is clear.
				txt.setTextColor(color);
			}
			// Se ci sono i bottoni li aggiungo
			setLookupRowButtons(llMainRow, tgDef, tg, onLookupButtonListener);
			
			// Verifico se prendere l'immagine di list o di detail
			TabGenSegment tgsImage = currentTheme.getUiThemeName() == Question.UiTheme.UiThemeName.A || currentTheme.getUiThemeName() == Question.UiTheme.UiThemeName.B ? tgsDetail : tgsList;
			// Carico l'immagine della tabella
			if (tgsImage !=null && tgsImage.getImageNameForList().length() > 0) {
				// isUpdated is captured once for the download request. After the image is
				// delivered, the segment's flag is reset to 0 and saved locally.
				final boolean isUpdated = tgsImage.getIsUpdated() > 0;
				final TabGenSegment segment = tgsImage;
				img.setVisibility(View.VISIBLE);
				if (prgr != null) prgr.setVisibility(View.VISIBLE);
				// Creo un messaggio handler per settare il bitmap li dove serve 
				Handler h = new Handler(){ 
					@Override
					public void handleMessage(Message message) { 
						// When no Uri arrives, no image is set and the progress bar stays visible.
						Uri media = (Uri)message.obj;
						if (media != null) {
							Bitmap bmpDest = null;
							// The cache is keyed by file path and stores the bitmap already
							// scaled. A failed decode leaves bmpDest null, and that null is passed
							// to put as well.
							if (AppBitmapCache.getInstance().contains(media.getPath())) {
								bmpDest = AppBitmapCache.getInstance().get(media.getPath());
							} else {
								if (mThumbSizeInPixel>0) {
									try {
										Bitmap bmpSrc = BitmapFactory.decodeFile(media.getPath());
										bmpDest = BitmapUtils.createScaledBitmap(bmpSrc, mThumbSizeInPixel, mThumbSizeInPixel, BitmapUtils.SCALE_KEEP_RATIO);
									} catch (final Throwable tr) { }
								} else {
									try {
										bmpDest = BitmapFactory.decodeFile(media.getPath());
									} catch (final Throwable tr) { }
								} 
								AppBitmapCache.getInstance().put(media.getPath(), bmpDest);
							}
							try {
								if (prgr != null) prgr.setVisibility(View.GONE);
								img.setImageBitmap(bmpDest);
							} catch (final Throwable tr) { }
							// Se è il caso aggiorno il flag che indica la necessità di scaricare nuovamente questa immagine
							if (isUpdated) {
								// Lo aggiorno su locale
								segment.setIsUpdated(0);
								try {
									AppDb.getInstance().getDAOFactory().getDAOTabGenFirstSegment().updateRecord(segment, true);
								} catch (Exception E) {
									Log.printException(this, E);
								}
							}
						}
					} 
				}; 
				// Chiedo il bitmap al downloader e lo imposto alla sua ricezione 
				ResourcesDownloader ig = new ResourcesDownloader(mFrmMdcApp); 
				// The media key joins the segment's rectype and its first value with a slash.
				ig.getMediaOnThread(tgsImage.getRectype() + "/" + tgsImage.getVal01(), isUpdated, h);
			} else if (currentTheme.getUiThemeName() == Question.UiTheme.UiThemeName.STANDARD) {
				// This lettered thumbnail is used only when no image name is set and the theme is
				// STANDARD.
				Question.LookupDefaultThumbnail ldt = mCurrentQuestion.getLookupUseDefaultListThumbnail();
				if (ldt!=null) {
					String text = StringUtils.trim(txt.getText().toString());
					int thumbSizeInPixel = mThumbSizeInPixel;
					// A thumb size of 0 means no custom size was configured, so the minimum size
					// from resources is used instead.
					if (thumbSizeInPixel==0)
						thumbSizeInPixel =  (int)mFrmMdcApp.getResources().getDimension(R.dimen.lookup_listimage_minsize);
					
					int defThumbSizeInPixel = GuiUtils.dipToPixel(mFrmMdcApp, ldt.getSize());
					// The letter drawable is never larger than the thumb area. It is clamped down
					// when the converted size exceeds it.
					if (defThumbSizeInPixel>thumbSizeInPixel) defThumbSizeInPixel = thumbSizeInPixel;
					if (text.length() > 0) {
						String firstLetter = text.substring(0, 1).toUpperCase();
						ColorGenerator generator = ColorGenerator.MATERIAL;
						// The colour is derived from the untrimmed text, so rows with the same
						// description always get the same colour.
						int color = generator.getColor(txt.getText().toString());
						TextDrawable.IConfigBuilder builder = TextDrawable.builder().beginConfig();
						builder.width(defThumbSizeInPixel);
						builder.height(defThumbSizeInPixel);
						TextDrawable drawable = null; 
						// Any other style leaves drawable null, and no thumbnail is shown.
						switch(ldt.getStyle()) { 
							case RECT: drawable = builder.endConfig().buildRect(firstLetter, color); break; 
						    case ROUND: drawable = builder.endConfig().buildRound(firstLetter, color); break; 
						    case ROUNDRECT: drawable = builder.endConfig().buildRoundRect(firstLetter, color, ldt.getRadius()); break;
						}
						if (drawable!=null) {
							// CENTER together with the minimum sizes keeps the image area at full
							// thumb size even when the letter drawable is smaller.
							img.setScaleType(ImageView.ScaleType.CENTER);
							img.setMinimumWidth(thumbSizeInPixel);
							img.setMinimumHeight(thumbSizeInPixel);
							img.setImageDrawable(drawable);
							img.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		} catch (Exception ESetLookupRow) {
			Log.printException(this, ESetLookupRow);
		}
	}
	
	private void setLookupRowButtons(final LinearLayout llMainRow, final TabGenDef tgDef, final TabGen tg, final OnLookupButtonListener onLookupButtonListener) {
		try {
			
			Question.UiTheme currentTheme = mCurrentQuestion.getUiTheme();
			TabGenSegment tgsList = tg.getTabGenSegment(TabGenSegment.RecType.LIST);
			TabGenSegment tgsDetail = tg.getTabGenSegment(TabGenSegment.RecType.DETAIL);
			// Verifico se prendere l'immagine di list o di detail
			TabGenSegment tgsImage = currentTheme.getUiThemeName() == Question.UiTheme.UiThemeName.A || currentTheme.getUiThemeName() == Question.UiTheme.UiThemeName.B ? tgsDetail : tgsList;
			Question.LookupRowButton[] lrbts = mCurrentQuestion.getLookupRowButtons();
			LinearLayout llItemButtons = (LinearLayout)llMainRow.findViewById(R.id.llItemButtons);
			// Cleared first so that calling this again on the same row does not duplicate the
			// buttons.
			llItemButtons.removeAllViews();
			
			// Il bottone di default si mostra solo se non ci sono immagini, thumbnail di default o LookupRowButton
			boolean showDefaultButton = tgsImage==null || tgsImage.getImageNameForList().length()==0;
			showDefaultButton = showDefaultButton && mCurrentQuestion.getLookupUseDefaultListThumbnail()==null;
			showDefaultButton = showDefaultButton && (lrbts==null || lrbts.length==0);

			// Bottono "view" di default
			if (showDefaultButton && tgDef!=null && tgDef.hasMoreOneFields()) {
				ImageView btnDetailStd = getLookupButton("\uE946", 0, Question.LookupRowButton.RowButtonStyle.ROUND, 0);
				btnDetailStd.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) { btnLookupClick(tgDef, tg, 0, -1, 0, onLookupButtonListener); } });
				llItemButtons.addView(btnDetailStd);
			}
			
			if (lrbts!=null) {
				for (final Question.LookupRowButton lrbt : lrbts) {
					// A background colour that cannot be parsed becomes 0, which getLookupButton
					// treats as no background.
					int backgroundColor = ColorHelper.getFromHex(lrbt.getBackgroundColor(), 0);
					ImageView btnLookup = getLookupButton(lrbt.getIcon(), backgroundColor, lrbt.getStyle(), lrbt.getRadius());
					btnLookup.setOnClickListener(new View.OnClickListener() {
						@Override public void onClick(View v) {
							// Se ho un messaggio allora visualizzo il dialog
							String dialogMessage = getDialogMessage(lrbt.getDialogMessage(), tg);
							// Dialog codes passed on are 1 for positive, 2 for negative, 3 for
							// neutral and 0 when no dialog was shown. Position -1 marks a click
							// that did not come from the image.
							if (!dialogMessage.isEmpty()) {
								mFrmMdcApp.showDialog(dialogMessage, lrbt.getPositiveButtonLabel(), lrbt.getNegativeButtonLabel(), lrbt.getAlternativeButtonLabel(), new FrmModel.DialogCallback() { 
	                            	@Override public void onPositiveButton(String inputValue) { btnLookupClick(tgDef, tg, lrbt.getType(), -1, 1, onLookupButtonListener); }
	                            	@Override public void onNegativeButton() { btnLookupClick(tgDef, tg, lrbt.getType(), -1, 2, onLookupButtonListener); } 
	                            	@Override public void onNeutralButton() { btnLookupClick(tgDef, tg, lrbt.getType(), -1, 3, onLookupButtonListener); } 
								});
							} else {
								btnLookupClick(tgDef, tg, lrbt.getType(), -1, 0, onLookupButtonListener);
							}
						}
					});
					llItemButtons.addView(btnLookup);
				}
			}
		} catch (Exception ESetLookupRowButtons) {
			Log.printException(this, ESetLookupRowButtons);
		}
	}
	
	/**
	 * Replaces the first "$VALOF_<n>" with tg.getVal(n). For "Delete $VALOF_3 now" the index token
	 * ends at the space, so "3" is read and the message becomes "Delete " + getVal(3) + " now".
	 * The delimiter nearest to the index ends the token; if none
	 * is found, the token runs to the end of the string.
	 */
	private String getDialogMessage(String message, TabGen tg) {
		String retMessage = StringUtils.trim(message);
		int valOfStartIdx = retMessage.indexOf(REPLACE_VALUE_IN_DESCR_MARKER); 
		if (valOfStartIdx>=0) {
			int startIdd = valOfStartIdx + REPLACE_VALUE_IN_DESCR_MARKER.length();
			int endIdd = retMessage.indexOf(" ", startIdd);
			endIdd = nearerIdx(endIdd, retMessage.indexOf(":", startIdd));
			endIdd = nearerIdx(endIdd, retMessage.indexOf("?", startIdd));
			endIdd = nearerIdx(endIdd, retMessage.indexOf(".", startIdd));
			endIdd = nearerIdx(endIdd, retMessage.indexOf(",", startIdd));
			endIdd = nearerIdx(endIdd, retMessage.indexOf(";", startIdd));
			endIdd = nearerIdx(endIdd, retMessage.indexOf("-", startIdd));
			endIdd = nearerIdx(endIdd, retMessage.indexOf("_", startIdd));
			endIdd = nearerIdx(endIdd, retMessage.indexOf("/", startIdd));
			endIdd = nearerIdx(endIdd, retMessage.indexOf("\\", startIdd));
			endIdd = nearerIdx(endIdd, retMessage.indexOf("\n", startIdd));
			if (endIdd<startIdd) endIdd = retMessage.length();
			try {
				String sIdx = retMessage.substring(startIdd, endIdd);
				int idx = NumberUtils.convertStringToInteger(sIdx);
				// An index of 0 or less leaves the message unchanged apart from trimming. Any
				// exception is logged and the trimmed text is returned with the marker still in
				// it.
				if (idx>0) {
					String valOf = tg.getVal(idx);
					retMessage = retMessage.replace(REPLACE_VALUE_IN_DESCR_MARKER + sIdx, valOf);
				}
			} catch (Exception e) { 
				Log.println("Error to replace " + REPLACE_VALUE_IN_DESCR_MARKER + " in lookup button message: " + message);
			}
		}
		return retMessage;
	}
	
	private static int nearerIdx(int current, int found) {
		if (current < 0) return found;
		if (found < 0) return current;
		return Math.min(current, found);
	}
	
	private ImageView getLookupButton(String icon, int backgroundColor, Question.LookupRowButton.RowButtonStyle style, int radius) {
		Resources res = mFrmMdcApp.getResources();
		int btnSize = (int)res.getDimension(R.dimen.lookup_row_button);
		int btnPadding = (int)res.getDimension(R.dimen.lookup_row_button_padding);
		boolean useBackground = backgroundColor==0 ? false : true;
		// With a coloured background the glyph shrinks by 10 dp so it fits inside the shape.
		// Without one it is drawn in the accent colour.
		int decreaseFontSize = useBackground ? GuiUtils.dipToPixel(mFrmMdcApp, 10.0f) : 0;
		// Imposto i dati per il button con dei characters 
		TextDrawable.IConfigBuilder builder = TextDrawable.builder().beginConfig();
		builder.width(btnSize);
		builder.height(btnSize);
		builder.useFont(mSymbolFont);
		builder.fontSize(btnSize-decreaseFontSize);
		builder.textColor(useBackground ? Color.WHITE : AppGuiCustomization.getInstance().getAccentColor());
		
		// Carico i dati nella bitmap sulla base dello stule scelto
		Drawable d = null; 
		// A style outside these cases leaves d null, and the button shows no image.
		switch(style) { 
			case ROUND: d = builder.endConfig().buildRound(icon, backgroundColor); break; 
		    case RECT: d = builder.endConfig().buildRect(icon, backgroundColor); break; 
		    case ROUNDRECT: d = builder.endConfig().buildRoundRect(icon, backgroundColor, radius); break;
		}
		
		// Creo un nuovo button e lo setto sul drawable
		final ImageView btn = new ImageView(mFrmMdcApp);
		btn.setImageDrawable(d);
		btn.setPadding(btnPadding, 0, btnPadding, 0);
		btn.setOnTouchListener(new View.OnTouchListener(){
			@Override public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN: btn.setBackgroundColor(res.getColor(R.color.panel_btn_background_pressed)); break;
				    case MotionEvent.ACTION_UP: btn.setBackgroundColor(Color.TRANSPARENT); break;
				    case MotionEvent.ACTION_CANCEL: btn.setBackgroundColor(Color.TRANSPARENT); break;
				}
				return false; // Il ritorno false serve per consentire la gestione anche del clicklistener
			} 
		});
		return btn; 
	}
	
	private void btnLookupClick(final TabGenDef tgDef, final TabGen tg, int type, int positionX, int dialogButtonClick, final OnLookupButtonListener onLookupButtonListener) {
		// The listener is notified after the record click finishes, whatever the value of done.
		mFrmMdcApp.onLoockupRecordClick(tgDef, tg, type, positionX, dialogButtonClick, new FinishCallback() { 
			@Override public void onFinish(boolean done) {
				if (onLookupButtonListener!=null)
					onLookupButtonListener.onButtonClicked(tgDef, tg, type);
			}
		});
	}
	
	/**
	 * To check if is a click
	 */
	private boolean isAClick(float startX, float endX, float startY, float endY) {
	    // Movement above 20 px on either axis counts as a drag. Down at (100,50) and up at
	    // (115,68) is a click; up at (125,50) is not.
	    float differenceX = Math.abs(startX - endX);
	    float differenceY = Math.abs(startY - endY);
	    if (differenceX > 20 || differenceY > 20)
	        return false;
	    return true;
	}
	
	/**
	 * Dettect image touch event for detail
	 */
	private boolean detailImageTouchEvent(View v, final TabGenDef tgDef, final TabGen tg, final OnLookupButtonListener onLookupButtonListener, MotionEvent event) {
		// Returning true on ACTION_DOWN is what makes ACTION_UP reach this listener. startX and
		// startY are fields shared by every row of this panel.
		switch (event.getAction()) {
		    case MotionEvent.ACTION_DOWN:
		        startX = event.getX();
		        startY = event.getY();
		        break;
		    case MotionEvent.ACTION_UP:
		        float endX = event.getX();
		        float endY = event.getY();
		        if (isAClick(startX, endX, startY, endY)) {
		    		// The tap position is sent as a percentage of the image width. x = 150 on a
		    		// 600 px wide view gives 25.
		    		int positionXPerc = (int)((event.getX()*100)/v.getWidth());
		    		btnLookupClick(tgDef, tg, 0, positionXPerc, 0, onLookupButtonListener);
		        }
		        break;
		    case MotionEvent.ACTION_CANCEL:
		        break;
		}
		// Il ritorno true serve per NON consentire al container di catturare il click 
		return true;
	}
	
	public static void logHeap() {
		// 1048576 is the number of bytes in a megabyte. The Runtime figures are divided as longs,
		// so they print as whole megabytes followed by .00.
		Double allocated = new Double(Debug.getNativeHeapAllocatedSize())/new Double(1048576);
		Double available = new Double(Debug.getNativeHeapSize())/1048576.0;
		Double free = new Double(Debug.getNativeHeapFreeSize())/1048576.0;
		DecimalFormat df = new DecimalFormat();
		df.setMaximumFractionDigits(2);
		df.setMinimumFractionDigits(2);
		Log.println("debug. =================================");
		Log.println("debug.heap native: allocated " + df.format(allocated) + "MB of " + df.format(available) + "MB (" + df.format(free) + "MB free)");
		Log.println("debug.memory: allocated: " + df.format(new Double(Runtime.getRuntime().totalMemory()/1048576)) + "MB of " + df.format(new Double(Runtime.getRuntime().maxMemory()/1048576)) + "MB (" + df.format(new Double(Runtime.getRuntime().freeMemory()/1048576)) + "MB free)");
	}
	
	// ----------------------------------------------------
	// --------------- ABSTRACT MEMBERs -------------------
	// ----------------------------------------------------
	
	/**
	 * Setta i dati da un oggetto esterno arrivato da un activity precedente
	 * @return true se ho settato il dato
	 */
	public abstract boolean setDataFromActivityResult(int requestCode, int resultCode, Intent data);
	
	/**
	 * Restituisce il valore relativo alla risposta su questo oggetto
	 * @return valore string dell'oggetto
	 */
	public abstract String getCurrentAnswerValue();

	/**
	 * Restituisce una vector di AnswerExt per poter gestire i valori per quelle risposte che hanno estensioni dei dati
	 * @param currentAnswerValue il valore corrente della risposta
	 * @return il vector con i valori delle risposte
	 */
	public abstract Vector<AnswerExt> getCurrentAnswerExtValue(String currentAnswerValue);
	
	/**
	 * Restituisce le righe di riepilogo relative alla risposta
	 */
	public abstract Vector<AppDataCollectionSummary.SummaryRow> getCurrentAnswerSummaryValue();
	
	/**
	 * Effettua i controlli sulle informaioni impostate nell'oggetto
	 * @return true se l'oggetto è valido e quindi pronto a ritornare i dati
	 */
	public abstract boolean onValidate();
	
	/**
	 * Aggiunge i componenti all'oggetto
	 */
	protected abstract PanelQuestionComponent onAddComponents();
}
