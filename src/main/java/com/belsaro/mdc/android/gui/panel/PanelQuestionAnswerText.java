package com.belsaro.mdc.android.gui.panel;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.appeaser.sublimepickerlibrary.datepicker.DatePickerFunctions;
import com.appeaser.sublimepickerlibrary.datepicker.SublimeDatePicker;
import com.appeaser.sublimepickerlibrary.timepicker.SublimeTimePicker;
import com.belsaro.android.lib.log.Log;
import com.belsaro.android.lib.util.NumberUtils;
import com.belsaro.android.lib.util.StringTokenizerUtils;
import com.belsaro.android.lib.util.StringUtils;
import com.belsaro.mdc.android.advancedfeatures.kdcbarcode.KdcManager;
import com.belsaro.mdc.android.app.AppDataCollection;
import com.belsaro.mdc.android.app.AppDataCollectionSummary;
import com.belsaro.mdc.android.app.AppDataCollectionSummary.SummaryRow;
import com.belsaro.mdc.android.app.AppDataCollectionSummary.SummaryRowGenerator;
import com.belsaro.mdc.android.app.AppDateTime;
import com.belsaro.mdc.android.app.AppGlobalConstant;
import com.belsaro.mdc.android.app.AppGuiCustomization;
import com.belsaro.mdc.android.gui.R;
import com.belsaro.mdc.android.gui.helper.NumericTextWatcher;
import com.belsaro.mdc.android.gui.mdcapp.FrmMdcApp;
import com.belsaro.mdc.android.gui.model.PanelQuestionComponent;
import com.belsaro.mdc.android.model.AnswerExt;
import com.belsaro.mdc.android.model.Question;
import com.belsaro.mdc.android.model.QuestionType;
import com.belsaro.mdc.android.model.TabGen;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Vector;

/**
 * Question panel for free-input answers. It handles single-line text, multi-line text, integer,
 * decimal, time, date, date/time and read-only message types. The type is chosen by
 * mCurrentQuestion.getTipo(), and the same codes are switched on again when the answer is read
 * back and summarised.
 */
public class PanelQuestionAnswerText extends PanelQuestion implements View.OnClickListener {

	// Numero di righe di default ( in ingresso ) dell'EditText multiriga
	private static final int DEFAULT_LINE_NUMBER_OF_MEMO_TEXT = 6;
	
	// Fields: Editor per il testo
	private EditText txtCurrentAnswer1 = null;
	
	// Fields: Editor per l'ora
	private SublimeTimePicker stpCurrentAnswer = null;

	// Fields: Editor per la data
	private SublimeDatePicker sdpCurrentAnswer = null;
	
	// Fields: Bottone per la lettura del barcode se richiesto
	private ImageButton btnTakeBarcode = null;

	// Fields: Bottone per la lettura di un ID univoco (tag nfc) se richiesto
	private ImageButton btnTakeNfc = null;

	// Fields: Bottone per la lettura di un indirizzo tramite gli appositi campi se richiesto
	private ImageButton btnTakeMapsAddress = null;
	
	// Fields: Bottone per l'acquisizione tramite KDC
	private ImageButton btnKdc = null;

	// Fields: Bottone per eliminare l'ultimo barcode acquisito/iniziare una nuova collezione
	private ImageButton btnBack = null;

	// Fields: Bottone per il microfono
	private ImageButton btnMicrophone = null;

	// Fields: Request code per il riconoscimento vocale
	private static final int SPEECH_TO_TEXT_REQUEST = 2634;
	
	// Fields: In caso sia abilitato, decido se l'utente può usare il KDC oppure no. Di default non può.
	private boolean mCanUseKdc = false;
	
	// Fields: Massimo numero di carattere che è possibile inserire
	private int mMaxChars = 0;

	public PanelQuestionAnswerText(FrmMdcApp frmMdcApp, LayoutInflater layoutInflater, Question questionToShow) {
		super(frmMdcApp, layoutInflater, questionToShow);
	}
	
	/**
	 * Builds the view for the current type and fills it in. Precedence is: clear-on-enter blanks
	 * the field; otherwise a computed TOTAL_AMOUNT value wins over a saved answer, and a saved
	 * answer wins over the valdef default.
	 */
	@Override
	public PanelQuestionComponent onAddComponents() {
		
		// Fields: locale
		boolean showQuestionText = true;
		Calendar cal = null;
		
		// Preparo la sorgente per la view 
		LinearLayout panelContent = (LinearLayout) mInflater.inflate(R.layout.panel_question_text, null);
		
		// Inizializzo la custom UI
		int customAccentColor = AppGuiCustomization.getInstance().getAccentColor();
		
		// Cerco se c'è un valdef da applicare
		String defValue = mCurrentQuestion.getValdef();

		String calculateValue = "";
		
		// A valdef such as "TOTAL_AMOUNT(3,7)" adds up the computed values of the listed lookup
		// questions. Any other valdef is used later as a plain default value.
		if ( defValue.startsWith("TOTAL_AMOUNT")) {
	    	// Normalizzo il testo tra parentesi
	    	String lookupIds = defValue.substring(defValue.indexOf("(") + 1, defValue.indexOf(")"));
	    	
	    	// Passo alla calcolo del totale
			StringTokenizerUtils stk = new StringTokenizerUtils(lookupIds, ",");
			Integer ids = null;
			double totalAmount = 0d;
			
			while ( stk.hasMoreElements() ) {
				ids = NumberUtils.convertStringToInteger( stk.nextString() );

				// Sommo il valore calcolato della domanda
				totalAmount += AppDataCollection.getInstance().getComputeValueOfLookupQuestion(ids, TabGen.HIPERLINK_TYPE_AMOUNT);
			}
			
			// Valorizzo il campo calcolato
			DecimalFormat amountFormatter = new DecimalFormat("##0.00");
			// The pattern "##0.00" always keeps one integer digit and two decimals. Totals of 12.5
			// and 3 give "15.50", and 0.5 gives "0.50". The separator follows the default locale,
			// so it may come out as "15,50".
			calculateValue = amountFormatter.format(totalAmount);
		} 
		
		// ------------------------------------------------------------------------------
		// Modifico la GUI in base al tipo di domanda
		// ------------------------------------------------------------------------------
		if ( mCurrentQuestion.getTipo() == QuestionType.TIPO_RISPOSTA_MESSAGGIO) {
			
			// Preparo la sorgente
			LinearLayout rowView = (LinearLayout) mInflater.inflate(R.layout.panel_question_message, null);

			// Fields: locale
			TextView txtMessage = (TextView) rowView.findViewById(R.id.txtMessage);
			txtMessage.setText(Html.fromHtml(mCurrentQuestion.getDesc()), TextView.BufferType.SPANNABLE);
			
			// The description is already the body of the message, so the question header is hidden
			// to avoid showing it twice.
			showQuestionText = false;
			
			// Aggiungo la view custom al layout principale
			panelContent.addView(rowView);
			
		} else if ( ( mCurrentQuestion.getTipo() == QuestionType.TIPO_RISPOSTA_TESTO) || ( mCurrentQuestion.getTipo() == QuestionType.TIPO_RISPOSTA_MEMO) || ( mCurrentQuestion.getTipo() == QuestionType.TIPO_RISPOSTA_INTERA) ) {

			// Preparo la sorgente
			LinearLayout rowView = (LinearLayout) mInflater.inflate(R.layout.panel_question_freeinput_txt, null);
			txtCurrentAnswer1 = (EditText) rowView.findViewById(R.id.txtInput);

			// Configuro in base alla tipologia (singola riga, multiriga oppure numero intero)
			if (mCurrentQuestion.getTipo() == QuestionType.TIPO_RISPOSTA_TESTO) {
				
				// Config: testo 1 riga
				mMaxChars = AppGlobalConstant.MAX_CHAR_OF_TEXT_ANSWER; // Di default
				// The question's own limit is used only when it is positive. Otherwise it falls
				// back to 250 characters, or 500 for the multi-line type.
				if ( mCurrentQuestion.getMaxChars() > 0) {
					mMaxChars = mCurrentQuestion.getMaxChars(); // Valore impostato sulla domanda
				} 
	    		InputFilter[] filterArray = new InputFilter[1];
	    		filterArray[0] = new InputFilter.LengthFilter(mMaxChars); 
				txtCurrentAnswer1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE);
				txtCurrentAnswer1.setFilters(filterArray);
			} else if (mCurrentQuestion.getTipo() == QuestionType.TIPO_RISPOSTA_MEMO) {

				// Config: testo multiriga
				mMaxChars = AppGlobalConstant.MAX_CHAR_OF_MULTILINE_TEXT_ANSWER; // Di default
				if ( mCurrentQuestion.getMaxChars() > 0) {
					mMaxChars = mCurrentQuestion.getMaxChars(); // Valore impostato sulla domanda
				} 
	    		InputFilter[] filterArray = new InputFilter[1];
	    		filterArray[0] = new InputFilter.LengthFilter(mMaxChars); 
				txtCurrentAnswer1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT | InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE);
				// A fixed height of six lines, with text anchored at the top, makes the field read
				// as a memo box rather than a centred single line.
				txtCurrentAnswer1.setLines(DEFAULT_LINE_NUMBER_OF_MEMO_TEXT); 
				txtCurrentAnswer1.setGravity(Gravity.TOP);
				txtCurrentAnswer1.setFilters(filterArray);
			} else if (mCurrentQuestion.getTipo() == QuestionType.TIPO_RISPOSTA_INTERA) {

	    		// Configuro il filtro di inserimento
	    		mMaxChars = AppGlobalConstant.MAX_CHAR_OF_INTEGER_ANSWER;
	    		InputFilter[] filterArray = new InputFilter[1];
	    		// Numeric answers are capped at 20 characters. The same value is passed to the
	    		// barcode capture in onClick.
	    		filterArray[0] = new InputFilter.LengthFilter(mMaxChars); // 20 caratteri di input

				txtCurrentAnswer1 = (EditText) rowView.findViewById(R.id.txtInput);
				txtCurrentAnswer1.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
				txtCurrentAnswer1.setFilters(filterArray);
				txtCurrentAnswer1.setHint("0");

				// Inserisco la maschera per la gestione
				NumericTextWatcher.watchText(txtCurrentAnswer1, false);
			}

			// Nascondo i bottoni di default
			btnTakeBarcode = (ImageButton) rowView.findViewById(R.id.btnTakeBarcode);
			// Every acquisition button starts hidden. Only the first matching mode in the chain
			// below turns one on, so at most one of barcode, KDC, NFC, address or microphone is
			// shown.
			btnTakeBarcode.setVisibility(View.GONE);

			btnTakeNfc = (ImageButton) rowView.findViewById(R.id.btnTakeNfc);
			btnTakeNfc.setVisibility(View.GONE);

			btnTakeMapsAddress = (ImageButton) rowView.findViewById(R.id.btnTakeMapsAddress);
			btnTakeMapsAddress.setVisibility(View.GONE);

			btnKdc = (ImageButton) rowView.findViewById(R.id.btnKdc);
			btnKdc.setVisibility(View.GONE);

			btnBack = (ImageButton) rowView.findViewById(R.id.btnBack);
			btnBack.setVisibility(View.GONE);

			btnMicrophone = (ImageButton) rowView.findViewById(R.id.btnMicrophone);
			btnMicrophone.setVisibility(View.GONE);

			// Attivo in caso altrimenti lascio nascosto
			if ( mCurrentQuestion.isBarcodeFromScannerMandatory()) {
			
				// Mostro il bottone per eliminare l'ultimo codice e blocco l'input touch sull'editor
				btnBack.setVisibility(View.VISIBLE);
				btnBack.setOnClickListener(this);
				// Consuming every touch stops the user from placing the cursor or opening the soft
				// keyboard. Key events from a keyboard-style scanner still reach the key listener.
				txtCurrentAnswer1.setOnTouchListener( new View.OnTouchListener() {
					@Override
					public boolean onTouch(View view, MotionEvent motionEvent) {
						return true;
					}
				});
				
		        // In caso di INVIO via keyboard (con barcode) controllo che se non c'è parentesi, le aggiungo in modo che non scrivo + barcode dopo + barcode alla stessa risposta
				txtCurrentAnswer1.setOnKeyListener(new View.OnKeyListener() {
					
					@Override
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						
						// Fields: locale
						String sCurrentTxt, sNewTxt = "", newLine;
						boolean bRet = false;
						
		                // On ENTER, each space-separated token that does not start with "(" is
		                // wrapped in parentheses. The wrapped form is dropped if it already
		                // appears in the text, and tokens that already start with "(" are kept as
		                // they are. For example, "(A1) B2" becomes "(A1) (B2) ", and "(B2) B2"
		                // becomes "(B2) ". The result always ends with a space so that the next
		                // scan starts a new token.
		                if (( event.getAction() == KeyEvent.ACTION_DOWN ) && ( event.getKeyCode() == KeyEvent.KEYCODE_ENTER )) {
		                	
		                	// Leggo il contenuto attuale
		                	sCurrentTxt = txtCurrentAnswer1.getText().toString();
		                	
		                	// Scandisco le varie parole separate da spazio
		        			StringTokenizerUtils stk = new StringTokenizerUtils(sCurrentTxt, " ");
		        			String currentLine = "";
		        			
		        			while (stk.hasMoreElements()) {
		        				currentLine = stk.nextString();
		        				
		        				if ( currentLine.trim().length() > 0) { // Evito di analizzare le righe bianche
		        					
		        					if ( ! currentLine.startsWith("(") ) { // Controllo l'inizio (barcode da tastiera volendo può non cominciare con la parentesi tonda aperta)
		        						
		        						newLine = "(" + currentLine + ")"; // Aggiungo le parentesi
		        						if ( sCurrentTxt.indexOf(newLine) < 0) {
		        							sNewTxt += newLine + " "; // Aggiungo il blocco con le parentesi che non c'era
		        						}
		        						
		        					} else {
		        						newLine = currentLine + " ";
		            					sNewTxt += newLine;
		        					}
		    					}
		        			}

		                	// Scrivo il nuovo testo nell'editor
	                		txtCurrentAnswer1.setText(sNewTxt);
	                		txtCurrentAnswer1.setSelection(sNewTxt.length());
	                		
	                		// Returning true consumes ENTER, so no newline is inserted after the
	                		// rewrite.
	                		bRet = true;
		                }
		                return bRet;
					}
				});
				
			} else if ( ! mCurrentQuestion.isBarcodeFromScannerOptional()) {

				// This chain is skipped entirely when scanner input is optional, which leaves the
				// editor free with no button shown.
				if (mCurrentQuestion.isBarcodeAcquireMandatory()) {

					// Mostro solo il bottone per l'uso del barcode scanner e non permetto di abilitare la scrittura da tastiera (blocco l'editor)
					btnTakeBarcode.setVisibility(View.VISIBLE);
					btnTakeBarcode.setOnClickListener(this);
					// With no key listener the editor no longer accepts typing. Its text can then
					// only be set from code, for example by capture results.
					txtCurrentAnswer1.setKeyListener(null);

				} else if (mCurrentQuestion.isBarcodeAcquireOptional()) {

					// Mostro solo il bottone per l'uso del barcode scanner e permetto di abilitare la scrittura da tastiera (sblocco l'editor)
					btnTakeBarcode.setVisibility(View.VISIBLE);
					btnTakeBarcode.setOnClickListener(this);

				} else if (mCurrentQuestion.isKdcAcquireMandatory()) {

					// Mostro solo il bottone per l'uso del KDC e non permetto di abilitare la scrittura da tastiera (blocco l'editor)
					btnKdc.setVisibility(View.VISIBLE);
					btnKdc.setOnClickListener(this);
					txtCurrentAnswer1.setKeyListener(null);
					// KDC data are accepted in onKdcData only when this flag has been set by one
					// of the two KDC modes.
					mCanUseKdc = true;

				} else if (mCurrentQuestion.isKdcAcquireOptional()) {

					// Mostro solo il bottone per l'uso del KDC e permetto di abilitare la scrittura da tastiera (sblocco l'editor)
					btnKdc.setVisibility(View.VISIBLE);
					btnKdc.setOnClickListener(this);
					mCanUseKdc = true;

				} else if (mCurrentQuestion.isNfcAcquireObligatory()) {
					
					// Mostro solo il bottone per la scansione del NFC e non permetto di abilitare la scrittura da tastiera (blocco l'editor)
					btnTakeNfc.setVisibility(View.VISIBLE);
					btnTakeNfc.setOnClickListener(this);
					txtCurrentAnswer1.setKeyListener(null);
					
				} else if (mCurrentQuestion.isNfcAcquireOptional()) {

					// Mostro solo il bottone per l'uso del NFC e permetto di abilitare la scrittura da tastiera (sblocco l'editor)
					btnTakeNfc.setVisibility(View.VISIBLE);
					btnTakeNfc.setOnClickListener(this);
					
				} else if (mCurrentQuestion.isMapsAddressAcquireObligatory()) {
						
					// Mostro solo il bottone per la visualizzazione della card degli indizzi e non permetto di abilitare la scrittura da tastiera (blocco l'editor)
					btnTakeMapsAddress.setVisibility(View.VISIBLE);
					btnTakeMapsAddress.setOnClickListener(this);
					txtCurrentAnswer1.setKeyListener(null);
					
				} else if (mCurrentQuestion.isMapsAddressAcquireOptional()) {

					// Mostro solo il bottone per l'uso dell'indirizzo da CARDs e permetto di abilitare la scrittura da tastiera (sblocco l'editor)
					btnTakeMapsAddress.setVisibility(View.VISIBLE);
					btnTakeMapsAddress.setOnClickListener(this);
					
				} else if ( ! mCurrentQuestion.isReadOnly() ) {
					
					// Mostro solo il bottone per il microfono
					btnMicrophone.setVisibility(View.VISIBLE);
					// The microphone is offered only when no acquisition mode is configured and
					// the question is editable.
					btnMicrophone.setOnClickListener(this);
				}
			}
			
			// Mascheratura del testo
			if (mCurrentQuestion.isMasked() ) {
				txtCurrentAnswer1.setTransformationMethod(new PasswordTransformationMethod());
			}

			// Disattivo in caso di domanda in sola diaplay mode
    		if ( mCurrentQuestion.isReadOnly() ) {
    			txtCurrentAnswer1.setEnabled(false);
    		}

    		// Recupero dell'eventuale risposta già data
			if ( mCurrentQuestion.isClearOnEnter() ) {
				txtCurrentAnswer1.setText("");
			} else if (( calculateValue != null ) && ( calculateValue.length() > 0 ) ) {
				txtCurrentAnswer1.setText(calculateValue);
			} else {
			    if (mCurrentQuestion.getAnswer() != null) {
				    txtCurrentAnswer1.setText( mCurrentQuestion.getAnswer().getVal());
				} else if ( ! defValue.equals("")) {
					txtCurrentAnswer1.setText(defValue);
			    }
			}
			
			// Aggiungo la view custom al layout principale
			panelContent.addView(rowView);
			
			// Richiedo il focus sull'area di testo
			txtCurrentAnswer1.requestFocus();
			
		} else if ( mCurrentQuestion.getTipo() == QuestionType.TIPO_RISPOSTA_DECIMALE) {

    		// Configuro il filtro di inserimento
    		mMaxChars = AppGlobalConstant.MAX_CHAR_OF_DECIMAL_ANSWER;
    		InputFilter[] filterArray = new InputFilter[1];
    		filterArray[0] = new InputFilter.LengthFilter(mMaxChars); // 20 caratteri di input
    		
    		// Preparo la sorgente
			LinearLayout rowView = (LinearLayout) mInflater.inflate(R.layout.panel_question_freeinput_txt, null);
			
			txtCurrentAnswer1 = (EditText) rowView.findViewById(R.id.txtInput);
			txtCurrentAnswer1.setInputType(InputType.TYPE_CLASS_NUMBER	| InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
			txtCurrentAnswer1.setFilters(filterArray);
			// The hint uses the locale's decimal separator, giving "0.00" or "0,00" so it matches
			// what the user is expected to type.
			txtCurrentAnswer1.setHint("0" + DecimalFormatSymbols.getInstance().getDecimalSeparator() + "00");
			
			// Inserisco la maschera per la gestione
			NumericTextWatcher.watchText(txtCurrentAnswer1, true);

			// Disattivo in caso di domanda in sola diaplay mode
			if ( mCurrentQuestion.isReadOnly() ) {
    			txtCurrentAnswer1.setEnabled(false);
    		}

    		// Recupero dell'eventuale risposta già data
			if ( mCurrentQuestion.isClearOnEnter() ) {
				txtCurrentAnswer1.setText("");
			} else if (( calculateValue != null ) && ( calculateValue.length() > 0 ) ) {
				txtCurrentAnswer1.setText(calculateValue);
			} else {
			    if (mCurrentQuestion.getAnswer() != null) {
				    txtCurrentAnswer1.setText( mCurrentQuestion.getAnswer().getVal());
				} else if ( ! defValue.equals("")) {
					txtCurrentAnswer1.setText(defValue);
				}
			}
						
			// Aggiungo la view custom al layout principale
			panelContent.addView(rowView);
			
			// Richiedo il focus sull'area di testo
			txtCurrentAnswer1.requestFocus();

		} else if ( mCurrentQuestion.getTipo() == QuestionType.TIPO_RISPOSTA_TIME) {

			// Preparo la view
			cal = Calendar.getInstance();
			// The picker is first set to the current time. With clear-on-enter, or when there is
			// neither an answer nor a default, it keeps showing the current time.
			LinearLayout rowView = (LinearLayout) mInflater.inflate(R.layout.panel_question_freeinput_time, null);

			// Configurazione del SublimeTimePicker
			stpCurrentAnswer = (SublimeTimePicker) rowView.findViewById(R.id.tmInput);
			stpCurrentAnswer.setVisibility(View.VISIBLE);
			
			// Tema del SublimeTimePicker
			stpCurrentAnswer.setAccentColor(customAccentColor); 

			// Setto la stampa a 24h
			stpCurrentAnswer.setIs24HourView(true);

			// Imposto l'ora corrente
			stpCurrentAnswer.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
			stpCurrentAnswer.setCurrentMinute(cal.get(Calendar.MINUTE));
			
			// Disattivo in caso di domanda in sola diaplay mode
			if ( mCurrentQuestion.isReadOnly() ) {
				stpCurrentAnswer.setEnabled(false);
    		}

			// Recupero dei dati per l'ora
    		if ( ! mCurrentQuestion.isClearOnEnter() ) {
				
    		    if (mCurrentQuestion.getAnswer() != null) {
    		    	cal.setTime( AppDateTime.convertStringToTime(mCurrentQuestion.getAnswer().getVal(), AppDateTime.TIMETYPE_HH_DUEPUNTI_MM));
    		    } else if ( ! defValue.equals("")) {
    		    	cal.setTime( AppDateTime.convertStringToTime(defValue, AppDateTime.TIMETYPE_HH_DUEPUNTI_MM) );
    		    }
				
    		    // Recupero Ora / Minuti
    		    stpCurrentAnswer.setCurrentHour( cal.get(Calendar.HOUR_OF_DAY));
    		    stpCurrentAnswer.setCurrentMinute( cal.get(Calendar.MINUTE));
			}
			
			// Aggiungo la view custom al layout principale
			panelContent.addView(rowView);
			
			// Richiedo il focus sull'ora
			stpCurrentAnswer.requestFocus();
			
		} else if ( mCurrentQuestion.getTipo() ==  QuestionType.TIPO_RISPOSTA_DATE) {

			// Preparo la view
			cal = Calendar.getInstance();
			LinearLayout rowView = (LinearLayout) mInflater.inflate(R.layout.panel_question_freeinput_date, null);

			// Configurazione del SublimeDatePicker
			sdpCurrentAnswer = (SublimeDatePicker) rowView.findViewById(R.id.dtInput);
			sdpCurrentAnswer.setVisibility(View.VISIBLE);
			
			// Posizionamento e tema del DatePicker
			sdpCurrentAnswer.setAccentColor(customAccentColor); 
			// The date picker starts on today and is then moved to the saved or default date,
			// unless clear-on-enter is set.
			sdpCurrentAnswer.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), new DatePickerFunctions.OnDateChangedListener() {
				
				@Override
				public void onDateChanged(SublimeDatePicker v, int year, int monthOfYear, int dayOfMonth) {
					// Do nothing
				}

			});
			
			// Disattivo in caso di domanda in sola diaplay mode
			if ( mCurrentQuestion.isReadOnly() ) {
				sdpCurrentAnswer.setEnabled(false);
    		}

    		// Recupero dei dati per la data
			if ( ! mCurrentQuestion.isClearOnEnter() ) {
				
			    if (mCurrentQuestion.getAnswer() != null) {
					cal.setTime( AppDateTime.convertStringToDate(mCurrentQuestion.getAnswer().getVal(), AppDateTime.DATETYPE_DD_BARRA_MM_BARRA_YYYY));
				} else if ( ! defValue.equals("")) {
					cal.setTime( AppDateTime.convertStringToDate(defValue, AppDateTime.DATETYPE_DD_BARRA_MM_BARRA_YYYY));
			    }
			    
			    // Recupero Anno / mesi / giorni
				sdpCurrentAnswer.updateDate( cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
			}
			
			// Aggiungo la view custom al layout principale
			panelContent.addView(rowView);
			
			// Richiedo il focus sulla data
			sdpCurrentAnswer.requestFocus();
			
		} else if ( mCurrentQuestion.getTipo() == QuestionType.TIPO_RISPOSTA_DATE_TIME) {

			// Preparo la view
			Calendar calDt = Calendar.getInstance();
			Calendar calTm = Calendar.getInstance();
			LinearLayout rowView = (LinearLayout) mInflater.inflate(R.layout.panel_question_freeinput_datetime, null);

			// Configurazione del SublimeDatePicker
			sdpCurrentAnswer = (SublimeDatePicker) rowView.findViewById(R.id.dtInput);
			sdpCurrentAnswer.setVisibility(View.VISIBLE);
			
			// Posizionamento e tema del SublimeDatePicker
			sdpCurrentAnswer.setAccentColor(customAccentColor); 
			sdpCurrentAnswer.init(calDt.get(Calendar.YEAR), calDt.get(Calendar.MONTH), calDt.get(Calendar.DAY_OF_MONTH), new DatePickerFunctions.OnDateChangedListener() {
				
				@Override
				public void onDateChanged(SublimeDatePicker v, int year, int monthOfYear, int dayOfMonth) {
					// Do nothing
				}

			});

			// Configurazione del SublimeTimePicker
			stpCurrentAnswer = (SublimeTimePicker) rowView.findViewById(R.id.tmInput);
			stpCurrentAnswer.setVisibility(View.VISIBLE);
			
			// Tema del SublimeTimePicker
			stpCurrentAnswer.setAccentColor(customAccentColor); 

			// Setto la stampa a 24h
			stpCurrentAnswer.setIs24HourView(true);

			// Imposto l'ora corrente
			stpCurrentAnswer.setCurrentHour(calTm.get(Calendar.HOUR_OF_DAY));
			stpCurrentAnswer.setCurrentMinute(calTm.get(Calendar.MINUTE));
			
			// Disattivo in caso di domanda in sola diaplay mode
			if ( mCurrentQuestion.isReadOnly() ) {
				sdpCurrentAnswer.setEnabled(false);
				stpCurrentAnswer.setEnabled(false);
    		}

			// Recupero dei dati per la data
			if ( ! mCurrentQuestion.isClearOnEnter() ) {

			    if (mCurrentQuestion.getAnswer() != null) {
					// Splitto in data e ora
					String sDt = "";
					String sTm = "";
					// A stored date/time value is "date|time", matching what getCurrentAnswerValue
					// writes. The first token is the date, the second is the time, and any further
					// tokens are ignored.
					StringTokenizerUtils stk = new StringTokenizerUtils(mCurrentQuestion.getAnswer().getVal(), "|");
					int iTok = 0;
				    while (stk.hasMoreElements() ) {
				    	iTok ++;
				    	String sTmp = stk.nextString();
				    	if ( iTok == 1) {
				    		sDt = sTmp;
				    	}
				    	if ( iTok == 2) {
				    		sTm = sTmp;
				    	}
				    }

				    // Aggiorno anni, mesi e giorni per la data
				    calDt.setTime( AppDateTime.convertStringToDate(sDt, AppDateTime.DATETYPE_DD_BARRA_MM_BARRA_YYYY));

				    // Aggiorno ore e minuti per l'ora
					calTm.setTime( AppDateTime.convertStringToTime(sTm, AppDateTime.TIMETYPE_HH_DUEPUNTI_MM));

		    	} else if ( ! defValue.equals("")) {

					// Splitto in data e ora
					String sDt = "";
					String sTm = "";
					StringTokenizerUtils stk = new StringTokenizerUtils(defValue, "|");
					int iTok = 0;
				    while (stk.hasMoreElements() ) {
				    	iTok ++;
				    	String sTmp = stk.nextString();
				    	if ( iTok == 1) {
				    		sDt = sTmp;
				    	}
				    	if ( iTok == 2) {
				    		sTm = sTmp;
				    	}
				    }

				    // Aggiorno anni, mesi e giorni per la data
				    calDt.setTime( AppDateTime.convertStringToDate(sDt, AppDateTime.DATETYPE_DD_BARRA_MM_BARRA_YYYY));

				    // Aggiorno ore e minuti per l'ora
					calTm.setTime( AppDateTime.convertStringToTime(sTm, AppDateTime.TIMETYPE_HH_DUEPUNTI_MM));
			    }
				
			    sdpCurrentAnswer.updateDate( calDt.get(Calendar.YEAR), calDt.get(Calendar.MONTH), calDt.get(Calendar.DAY_OF_MONTH));
			    stpCurrentAnswer.setCurrentHour( calTm.get(Calendar.HOUR_OF_DAY));
				stpCurrentAnswer.setCurrentMinute( calTm.get(Calendar.MINUTE));
			}
			
			// Aggiungo la view custom al layout principale
			panelContent.addView(rowView);
			
			// Richiedo il focus sulla data
			sdpCurrentAnswer.requestFocus();
		}

		// ------------------------------------------------------------------------------
		// Avvio Barcode Scanner se opzionato
		// ------------------------------------------------------------------------------
		if ((mCurrentQuestion.isBarcodeAcquireMandatory() || mCurrentQuestion.isBarcodeAcquireOptional()) && mCurrentQuestion.isCameraAutostart() && ( txtCurrentAnswer1.getText().length() <= 0 )) {
			onClick(btnTakeBarcode);
		}
		
		// ------------------------------------------------------------------------------
		// Ritorno la view
		// ------------------------------------------------------------------------------
		PanelQuestionComponent pqc = new PanelQuestionComponent(panelContent, false, false);
		pqc.setShowQuestionText(showQuestionText);
	    return pqc;
	}

	/**
	 * Only the integer and decimal types are checked, and an empty answer always passes. Both
	 * bounds are inclusive.
	 */
	@Override
	public boolean onValidate() {
		
		// Fields: locali
		boolean bRet = true;
		
		// Se la domanda è numerica o intera allora controllo il range inserito
		if ((mCurrentQuestion.getTipo() == QuestionType.TIPO_RISPOSTA_INTERA) || (mCurrentQuestion.getTipo() == QuestionType.TIPO_RISPOSTA_DECIMALE)) {
			
			// Cerco la risposta corrente
			String sVal = getCurrentAnswerValue();
			
			// Passo all'analisi a range
			if ( ! sVal.equals("")) {
				double val = NumberUtils.convertStringToDouble(sVal, 0d);
				if ( val < mCurrentQuestion.getRangeMin() ) {
					bRet = false;
				} else if ( val > mCurrentQuestion.getRangeMax() ) {
					bRet = false;
				}
				
				// In caso di errore gestito il messaggio
				if ( ! bRet) {
					
					String msgError = "";
					
					// Bounds left at ±Double.MAX_VALUE count as unset and are left out of the
					// message. With min 1 and no max, "\nmin: 1.0" is appended. When only max is
					// set, trim removes the leading space.
					if (mCurrentQuestion.getRangeMin() != ( - Double.MAX_VALUE)) {
						msgError += "min: " + mCurrentQuestion.getRangeMin();
					}
					
					if ( mCurrentQuestion.getRangeMax() != Double.MAX_VALUE) {
						msgError += " max: " + mCurrentQuestion.getRangeMax();
					}
					
					if ( msgError.length() > 0) {
						msgError = "\n" + msgError.trim();
					} else {
						msgError = "";
					}
					
					String msgStart = mFrmMdcApp.getString(R.string.msgFrmQuestionAnswerInvalidValue); 
			        
					mFrmMdcApp.showDialog(msgStart + msgError, mFrmMdcApp.getString(R.string.ok));
				}
			}
		}
		return bRet;
	}

	@Override
	public boolean setDataFromActivityResult(int requestCode, int resultCode, Intent data) {

		// Only a successful speech request is handled. The first recogniser result replaces the
		// whole editor text. True is returned for every request code.
		if ((requestCode == SPEECH_TO_TEXT_REQUEST) && (resultCode == FrmMdcApp.RESULT_OK))  {
			// the user has spoken, populate the answer EditText
			ArrayList<String> text = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			txtCurrentAnswer1.setText(text.get(0));
		}
		
		return true;
	}
	
	/**
	 * Returns the answer in its stored form. Date and time go through AppDateTime with the same
	 * format codes used when loading. Date/time is joined as "date|time", and the message type
	 * always yields "".
	 */
	@Override
	public String getCurrentAnswerValue() {
	
		// Fields: locali
		StringBuffer sVal = new StringBuffer();
		sVal.setLength(0);
	    Calendar cal = null;

	    try {

	    	if ( mCurrentQuestion.getTipo() ==  QuestionType.TIPO_RISPOSTA_DATE) {
	    		// Gestione data semplice
	    		cal = Calendar.getInstance();
				// The Calendar starts at the current instant and only the picked fields are set.
				// The remaining fields keep the current values, and the format code decides which
				// ones end up in the string.
				cal.set(Calendar.YEAR, sdpCurrentAnswer.getYear());
				cal.set(Calendar.MONTH, sdpCurrentAnswer.getMonth());
				cal.set(Calendar.DAY_OF_MONTH, sdpCurrentAnswer.getDayOfMonth());
				sVal.append(AppDateTime.convertDateToString(cal.getTime(), AppDateTime.DATETYPE_DD_BARRA_MM_BARRA_YYYY));
	    	
	    	} else if ( mCurrentQuestion.getTipo() == QuestionType.TIPO_RISPOSTA_TIME) {
	    		// Gestione orario singolo
	    		cal = Calendar.getInstance();
				cal.set(Calendar.HOUR_OF_DAY, stpCurrentAnswer.getCurrentHour());
				cal.set(Calendar.MINUTE, stpCurrentAnswer.getCurrentMinute());
				sVal.append(AppDateTime.convertTimeToString(cal.getTime(), AppDateTime.TIMETYPE_HH_DUEPUNTI_MM));
	    		
	    	} else if ( mCurrentQuestion.getTipo() == QuestionType.TIPO_RISPOSTA_DATE_TIME) {
	    		// Gestione data/ora
	    		cal = Calendar.getInstance();
				cal.set(Calendar.YEAR, sdpCurrentAnswer.getYear());
				cal.set(Calendar.MONTH, sdpCurrentAnswer.getMonth());
				cal.set(Calendar.DAY_OF_MONTH, sdpCurrentAnswer.getDayOfMonth());
				sVal.append(AppDateTime.convertDateToString(cal.getTime(), AppDateTime.DATETYPE_DD_BARRA_MM_BARRA_YYYY));
				sVal.append("|");
				cal.set(Calendar.HOUR_OF_DAY, stpCurrentAnswer.getCurrentHour());
				cal.set(Calendar.MINUTE, stpCurrentAnswer.getCurrentMinute());
				sVal.append(AppDateTime.convertTimeToString(cal.getTime(), AppDateTime.TIMETYPE_HH_DUEPUNTI_MM));

	    	} else if ( mCurrentQuestion.getTipo() == QuestionType.TIPO_RISPOSTA_MESSAGGIO) {
				sVal.setLength(0);
				
	    	} else if ( ( mCurrentQuestion.getTipo() == QuestionType.TIPO_RISPOSTA_INTERA) || ( mCurrentQuestion.getTipo() == QuestionType.TIPO_RISPOSTA_DECIMALE)) {
				sVal.setLength(0);
	    		
	    		// Gestione risposte di tipo numerico
	    		String sTmp = StringUtils.trimAndRemoveNewLine(txtCurrentAnswer1.getText().toString());
	    		// A lone minus sign counts as no answer and is also cleared from the editor.
	    		// Reading the value therefore has this side effect.
	    		if ( sTmp.equals("-")) {
	    			txtCurrentAnswer1.setText("");
	    			sTmp = "";
	    		}
	    		
	    		sVal.append(sTmp);
	    		   		
	    	} else {
				sVal.setLength(0);
	    		sVal.append(StringUtils.trimAndRemoveNewLine(txtCurrentAnswer1.getText().toString()));
	    	}
	    	
		} catch (Exception E) {
			// If an exception occurs, whatever was appended before it is returned. For date/time
			// this can be a date with no time.
			Log.printException(this, E);
		}

	    return sVal.toString();
	}

	@Override
	public Vector<AnswerExt> getCurrentAnswerExtValue(String currentAnswerValue) {
		// Text answers never carry extended values, so the result is always an empty vector.
		return new Vector<AnswerExt>();
	}

	/**
	 * Builds the row shown in the summary. Unlike the stored value, date/time is joined by two
	 * spaces, and the message type shows its description.
	 */
	@Override
	public Vector<SummaryRow> getCurrentAnswerSummaryValue() {
		
		// Fields: locale
		Vector<SummaryRow> vRet= new Vector<SummaryRow>();
 	    Calendar cal = null;
 	    String value = "";
 	    
 	    try {
	    	if ( mCurrentQuestion.getTipo() ==  QuestionType.TIPO_RISPOSTA_DATE) {
	    		// Gestione data semplice
	    		cal = Calendar.getInstance();
				cal.set(Calendar.YEAR, sdpCurrentAnswer.getYear() );
				cal.set(Calendar.MONTH, sdpCurrentAnswer.getMonth() );
				cal.set(Calendar.DAY_OF_MONTH, sdpCurrentAnswer.getDayOfMonth() );
				value = AppDateTime.convertDateToString(cal.getTime(), AppDateTime.DATETYPE_DD_BARRA_MM_BARRA_YYYY);
	    	
	    	} else if ( mCurrentQuestion.getTipo() == QuestionType.TIPO_RISPOSTA_TIME) {
	    		// Gestione orario singolo
	    		cal = Calendar.getInstance();
				cal.set(Calendar.HOUR_OF_DAY, stpCurrentAnswer.getCurrentHour());
				cal.set(Calendar.MINUTE, stpCurrentAnswer.getCurrentMinute());
				value = AppDateTime.convertTimeToString(cal.getTime(), AppDateTime.TIMETYPE_HH_DUEPUNTI_MM);
	    		
	    	} else if ( mCurrentQuestion.getTipo() == QuestionType.TIPO_RISPOSTA_DATE_TIME) {
	    		// Gestione data/ora
	    		cal = Calendar.getInstance();
				cal.set(Calendar.YEAR, sdpCurrentAnswer.getYear() );
				cal.set(Calendar.MONTH, sdpCurrentAnswer.getMonth() );
				cal.set(Calendar.DAY_OF_MONTH, sdpCurrentAnswer.getDayOfMonth() );
				value = AppDateTime.convertDateToString(cal.getTime(), AppDateTime.DATETYPE_DD_BARRA_MM_BARRA_YYYY);
				cal.set(Calendar.HOUR_OF_DAY, stpCurrentAnswer.getCurrentHour());
				cal.set(Calendar.MINUTE, stpCurrentAnswer.getCurrentMinute());
				value += "  " + AppDateTime.convertTimeToString(cal.getTime(), AppDateTime.TIMETYPE_HH_DUEPUNTI_MM);
	
	    	} else if ( mCurrentQuestion.getTipo() == QuestionType.TIPO_RISPOSTA_MESSAGGIO) {
				value = mCurrentQuestion.getDesc();
				
	    	} else if ( ( mCurrentQuestion.getTipo() == QuestionType.TIPO_RISPOSTA_INTERA) || ( mCurrentQuestion.getTipo() == QuestionType.TIPO_RISPOSTA_DECIMALE)) {
	    		
	    		// Gestione risposte di tipo numerico
	    		String sTmp = StringUtils.trimAndRemoveNewLine(txtCurrentAnswer1.getText().toString());
	    		if ( sTmp.equals("-")) {
	    			txtCurrentAnswer1.setText("");
	    			sTmp = "";
	    		}
	    		
	    		// Preparo il risultato
	    		value = sTmp;
	    		   		
	    	} else {
	    		// Se la domanda è flaggata come mascherata, allora commando ** al posto del testo inserito
	    		if ( mCurrentQuestion.isMasked()) {
	    			// A masked answer is shown as twelve asterisks whatever its real length, so
	    			// neither its content nor its length appears in the summary.
	    			value = "************";
	    		} else {
	    			value = StringUtils.trimAndRemoveNewLine(txtCurrentAnswer1.getText().toString());
	    		}
	    	}
	    	
		} catch (Exception E) {
			Log.printException(this, E);
		}
		
        // Preparo se c'è da visualizzare (in base a se il valore è different da "")
        if (value.length() > 0) {
	        SummaryRowGenerator summaryRowGenerator = AppDataCollectionSummary.getSummaryRowGenerator(mCurrentQuestion, mCurrentQuestion.isHeaderOmittedInSummary());
	        summaryRowGenerator.setVal1(value);
	        summaryRowGenerator.addRow();
	        vRet.add( summaryRowGenerator.getSummaryRow());
        }
        	
	    return vRet;
	}

	@Override
	public void onKdcData(String data) {
		// KDC data are ignored unless this question enabled a KDC button. Null data are ignored
		// too. Auto-next fires only for non-empty data, so an empty read clears the field but
		// stays on the question.
		if ( mCanUseKdc ) {
			if ( data != null ) {
				// Imposto il dato e, se la domanda è autonext, passo alla successiva
				txtCurrentAnswer1.setText(data);
				if ( mCurrentQuestion.isAutoNext() && data.length() > 0) {
					mFrmMdcApp.getController().asyncNext();
				}
			} 
		}
	}

	@Override
	public void onClick(View v) {
		
		// Runs for every click, including the one made from code when the camera autostarts.
		txtCurrentAnswer1.requestFocus();

		if ( v == btnTakeBarcode) {
			mFrmMdcApp.showBarcodeCapture(mMaxChars);
			
		} else if ( v == btnKdc) {
			// The KDC button starts nothing by itself. It falls back to the camera only when that
			// option is set and the KDC is not connected. Otherwise scans arrive through
			// onKdcData.
			if ( mCurrentQuestion.useCameraIfKdcIsNotAvailable() ) {
				if ( ! KdcManager.getInstance(mFrmMdcApp).isConnected() ) {
					// Faccio partire il barcode, visto che KDC è spento
					mFrmMdcApp.showBarcodeCapture(mMaxChars);
				}
			}
			
		} else if ( v == btnTakeNfc) {
			mFrmMdcApp.showNfcCapture();
		
		} else if ( v == btnTakeMapsAddress ) {
			mFrmMdcApp.showMapsAddressChoice();

		} else if ( v == btnBack ) {
			
			// Fields: locale
			String sTxt = txtCurrentAnswer1.getText().toString();

			// Elimino l'ultimo codice a partire dall'ultima parentesi
			int lastCodeStartIdx = sTxt.lastIndexOf('(');
			
			if (lastCodeStartIdx >= 0) {
				// Removes everything from the last "(" onwards and keeps a trailing space. "(A1)
				// (B2) " becomes "(A1) ". Text without "(" is written back unchanged.
				sTxt = sTxt.substring(0, lastCodeStartIdx).trim() + " ";
			}

			txtCurrentAnswer1.setText(sTxt);
    		txtCurrentAnswer1.setSelection(sTxt.length());
    		
		} else if ( v == btnMicrophone ) {
			
			Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
	        try {
	            mFrmMdcApp.startActivityForResult(intent, SPEECH_TO_TEXT_REQUEST);
	        } catch (ActivityNotFoundException e) {
	            Toast t = Toast.makeText(mFrmMdcApp, "Opps! Your device doesn't support Speech to Text", Toast.LENGTH_SHORT);
	            t.show();
	        }
		}
	}
}
