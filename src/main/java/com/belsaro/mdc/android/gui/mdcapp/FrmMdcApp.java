/*
 * Runs one questionnaire data collection on screen. It shows one question at a time, together with
 * the action bar buttons, the floating action buttons, a summary shown either as a fixed left pane
 * or in a sliding drawer, the KDC reader status and a panel for script output. onCreate binds the
 * views and chooses between two layouts using the "guicustomenableappbar" parameter. init then
 * creates the FrmMdcAppController, restores the AppDataCollection and wires the listeners. User
 * input from the menu, swipes, the back key and the action buttons is passed to the controller's
 * async methods, and is ignored while isWorking() is true. The package-private setters such as
 * setQuestionUI, setActionBarMenuItem, setSummary and setQuestionsActions are never called inside
 * this class. All these paths share the currentDataCollection and currentPanelQuestion fields.
 */
package com.belsaro.mdc.android.gui.mdcapp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.design.internal.ScrimInsetsFrameLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.belsaro.android.lib.gui.animation.AnimationFactory;
import com.belsaro.android.lib.gui.helper.color.ColorHelper;
import com.belsaro.android.lib.gui.widget.verticalscroll.VerticalScroll;
import com.belsaro.android.lib.log.Log;
import com.belsaro.android.lib.util.Base64Utils;
import com.belsaro.android.lib.util.StringUtils;
import com.belsaro.mdc.android.advancedfeatures.kdcbarcode.KdcManager;
import com.belsaro.mdc.android.advancedfeatures.kdcbarcode.KdcManagerListener;
import com.belsaro.mdc.android.app.App;
import com.belsaro.mdc.android.app.AppBitmapCache;
import com.belsaro.mdc.android.app.AppDataCollection;
import com.belsaro.mdc.android.app.AppDataCollectionListener;
import com.belsaro.mdc.android.app.AppDataCollectionSummary;
import com.belsaro.mdc.android.app.AppDb;
import com.belsaro.mdc.android.app.AppGlobalConstant;
import com.belsaro.mdc.android.app.AppGuiCustomization;
import com.belsaro.mdc.android.app.AppParams;
import com.belsaro.mdc.android.app.AppTtsProcess;
import com.belsaro.mdc.android.app.AppWaitingDialog;
import com.belsaro.mdc.android.dao.AExtDAOQuestionsActions;
import com.belsaro.mdc.android.gui.FrmBarcode;
import com.belsaro.mdc.android.gui.FrmJsDebug;
import com.belsaro.mdc.android.gui.FrmMaps;
import com.belsaro.mdc.android.gui.FrmNfcReader;
import com.belsaro.mdc.android.gui.FrmRecordDetail;
import com.belsaro.mdc.android.gui.FrmSignup;
import com.belsaro.mdc.android.gui.R;
import com.belsaro.mdc.android.gui.fragment.FrgDataCollectionChoice;
import com.belsaro.mdc.android.gui.helper.GuiUtils;
import com.belsaro.mdc.android.gui.helper.ResourcesDownloader;
import com.belsaro.mdc.android.gui.model.FrmModel;
import com.belsaro.mdc.android.gui.model.PanelQuestionComponent;
import com.belsaro.mdc.android.gui.model.WebviewJsInterface;
import com.belsaro.mdc.android.gui.panel.PanelQuestion;
import com.belsaro.mdc.android.gui.panel.PanelQuestionAnswerCalendar;
import com.belsaro.mdc.android.gui.panel.PanelQuestionAnswerClosed;
import com.belsaro.mdc.android.gui.panel.PanelQuestionAnswerDraw;
import com.belsaro.mdc.android.gui.panel.PanelQuestionAnswerFileUpload;
import com.belsaro.mdc.android.gui.panel.PanelQuestionAnswerGrid;
import com.belsaro.mdc.android.gui.panel.PanelQuestionAnswerLookupAcq;
import com.belsaro.mdc.android.gui.panel.PanelQuestionAnswerLookupClosedSearch;
import com.belsaro.mdc.android.gui.panel.PanelQuestionAnswerLookupGrid;
import com.belsaro.mdc.android.gui.panel.PanelQuestionAnswerLookupPayment;
import com.belsaro.mdc.android.gui.panel.PanelQuestionAnswerPayment;
import com.belsaro.mdc.android.gui.panel.PanelQuestionAnswerPhoto;
import com.belsaro.mdc.android.gui.panel.PanelQuestionAnswerSignature;
import com.belsaro.mdc.android.gui.panel.PanelQuestionAnswerSummary;
import com.belsaro.mdc.android.gui.panel.PanelQuestionAnswerText;
import com.belsaro.mdc.android.model.AExtQuestionnaire;
import com.belsaro.mdc.android.model.AnswerExt;
import com.belsaro.mdc.android.model.Question;
import com.belsaro.mdc.android.model.QuestionAction;
import com.belsaro.mdc.android.model.QuestionType;
import com.belsaro.mdc.android.model.QuestionnaireExt;
import com.belsaro.mdc.android.model.TabGen;
import com.belsaro.mdc.android.model.TabGenDef;
import com.belsaro.mdc.android.model.util.FinishCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Vector;

/**
 * Implements AppDataCollectionListener to receive timeout and script messages from the collection,
 * and OnLongClickListener so a long press on the question text reads it aloud.
 */
public class FrmMdcApp extends FrmModel implements AppDataCollectionListener, View.OnLongClickListener {
	
	/**
	 * Bundle key under which onSaveInstanceState stores the serialized AppDataCollection; init
	 * reads the same key back when the activity is recreated.
	 */
	private static final String KEY_SAVE_CURRENT_DATA_COLLECTION = "currentDataCollection";
	
	// GUI parameters START --------------------------
	
	private         boolean                 mAppBarEnable               = false;
	
	/**
	 * Waiting-dialog switches and delay; they are package-private, so other classes in this
	 * package can read them.
	 */
	static final    boolean                 SHOW_WAITING_DIALOG_ON_BACK             = false;
	static final    boolean                 SHOW_WAITING_DIALOG_ON_NEXT             = false;
	static final    boolean                 SHOW_WAITING_DIALOG_ON_REFRESH          = false;
	static final    boolean                 SHOW_WAITING_DIALOG_ON_STORECOLLECTION  = false;
	static final    int                     SHOW_WAITING_DIALOG_DELAY_MS            = 500;
	
	// GUI parameters END --------------------------	
	
	
	private LayoutInflater                  inflater                    = null;
	
	// layout elements	
	private LinearLayout       		 llHeaderQuestionContainer  =  null;
	/**
	 * Image header views: the RelativeLayout wraps the image and its progress bar, and
	 * setQuestionHeaderUI toggles all three on each question.
	 */
	private RelativeLayout  		 rlImgQuestionHeader        =  null;
	private ImageView       		 imgQuestionHeader          =  null;
    private ProgressBar     		 prgImgQuestionHeader       =  null;
	private LinearLayout    		 llTxtQuestionHeader        =  null;
	private TextView        		 txtQuestion                =  null;	
	/**
	 * Outer content area; showJSPanel takes its measured height as the 100% reference for
	 * percentage panel heights.
	 */
	private LinearLayout    		 mainLLContent               =  null;
	/**
	 * Parent of the fixed and scroll containers; it is hidden while a question is rebuilt and
	 * animated in when the rebuild is done.
	 */
	private LinearLayout    		 mainLLQuestionContainer     =  null;
	/**
	 * Holds the panel part that does not scroll; its bottom margin is switched between 8dp and 0
	 * for each question.
	 */
	private LinearLayout    		 fixedLLQuestionContainer    =  null;
	private LinearLayout    		 scrollLLQuestionContainer   =  null;
	/**
	 * GPS info line, cleared to empty text in onCreate.
	 */
	private TextView                 txtInfoGps                  =  null;
	
	/**
	 * Scrolled back to the top at the start of every setQuestionUI, so a new question never opens
	 * at the old scroll offset.
	 */
	private VerticalScroll scrollViewQuestionContainer = null;
	
	/**
	 * Divider next to the fixed summary pane; it is always shown or hidden together with
	 * navMainContentLl.
	 */
	private LinearLayout    		 leftLlSeparator            =  null;		
	

	/**
	 * Container of the script output WebView; showJSPanel replaces its layout params to set the
	 * height, and hideJSPanel sets it to GONE.
	 */
	private LinearLayout             llScriptOutput              = null;
	private WebView                  webViewScriptOutput         = null;


	
	
	// objects
	private AppDataCollection        currentDataCollection   =  null;		
	/**
	 * Panel of the question on screen. Each setQuestionUI replaces it, and it is null until the
	 * first question is built, so the handlers that use it either check for null or catch
	 * exceptions.
	 */
	private PanelQuestion            currentPanelQuestion    =  null;
	
	
	/**
	 * The six action bar items stay null until onCreateOptionsMenu runs, which is why
	 * disableNextAndPrevButtons and setActionBarMenuItem check each one for null.
	 */
	private MenuItem        mnuPrev                = null; // freccia indietro
	private MenuItem        mnuNext                = null; // freccia avanti	
	private MenuItem        mnuSave                = null;	
	private MenuItem        mnuSaveDraft           = null;
	private MenuItem        mnuShare               = null;
	private MenuItem        mnuJsConsole           = null;

	/**
	 * Fixed left pane, used when the layout is not app-bar. Its views share their ids with the
	 * drawer copy under navSlMainSfl, so every lookup is scoped to its own parent.
	 */
	private LinearLayout    navMainContentLl         = null;
	/**
	 * Sliding drawer copy of the summary pane; its views are the "navSl" fields below.
	 */
	private ScrimInsetsFrameLayout navSlMainSfl      = null;
	private LinearLayout     navLlSummaryNotFound    = null;
	private TextView         navTxtLastAccess        = null;
	private TextView         navTxtLastSync          = null;
	private WebView          navWebViewSummary       = null;
	private TextView         navTxtExitApp           = null;
	private LinearLayout     navLlExitApp            = null;
	
	/**
	 * Drawer copies of the "last access" and "summary not found" views; init and setSummary update
	 * them together with the fixed pane copies.
	 */
	private LinearLayout     navSlLlSummaryNotFound  = null;
	private TextView         navSlTxtLastAccess      = null;
	
	/**
	 * KDC row in each pane. The drawer copy is hidden once in onCreate and never shown again, so
	 * setKdcUI manages only the fixed pane row and the header label.
	 */
	private LinearLayout     navSlLlKdc               = null;
	private LinearLayout     navLlKdc                 = null;
	private TextView         navTxtKdc                = null;
	private TextView         navSlTxtLastSync        = null;
	private WebView          navSlWebViewSummary     = null;
	private TextView         navSlTxtExitApp         = null;
	private LinearLayout     navSlLlExitApp          = null;
	

	/**
	 * Set only in app-bar mode; setNavigationViewMenuItemColor and setNavigationViewMenuItemsApp
	 * read its menu without a null check.
	 */
	private NavigationView   navView                 = null;
	
	// componenti per creare un header personalizzato
	private LinearLayout 	 navLlHeader              = null;
	/**
	 * Header views, found in the drawer layout in the classic mode or in a header inflated into
	 * navView in app-bar mode; setUserInfo and setKdcUI check each one for null.
	 */
	private CircleImageView  navHeaderImgProfile      = null;
    private TextView         navHeaderTxtProfileUserName = null;
    private TextView         navHeaderTxtProfileTitle = null;
    private TextView         navHeaderTxtKdc          = null;

    /**
     * famActions is the expandable menu that holds several mini action buttons; fabAction is the
     * single compact button used when a question has exactly one action.
     */
    private FloatingActionMenu famActions             = null;
    private FloatingActionButton fabAction            = null;
    

    /**
     * Fragment that handles app choice and navigation items; in app-bar mode it also performs
     * aborts from the bottom menu and the back key.
     */
    private FrgDataCollectionChoice mFrgDataCollectionChoice = null;

    
	/**
	 * Target question id kept between opening the confirmation dialog and the dialog's positive
	 * callback, which reads it back.
	 */
	private int                      requestedMoveToQuestionIdd  = 0;
	
	/**
	 * One bridge object per summary WebView. Only htmlSummaryJsInterface is passed to
	 * PanelQuestionAnswerSummary; both stay null if init finds no current questionnaire.
	 */
	private HtmlSummaryJsInterface htmlSummaryJsInterface = null;
	private HtmlSummaryJsInterface htmlSlSummaryJsInterface = null;

	
	/**
	 * Last arguments given to showJSPanel, kept so onConfigurationChanged can replay them and
	 * recompute a percentage height for the new screen size.
	 */
	private int mJsPanelValue;
	private boolean mJsPanelPercentualHeight;	

	/**
	 * Created in init on the UI thread; expandFabActions posts to it so the action menu opens 500
	 * ms later.
	 */
	private Handler mFabQActionExpandHandler = null;	 

	/**
	 * Upper limit on the mini action buttons built by setQuestionsActions; it also sets the size
	 * of the colour palette in getFabActionColor.
	 */
	private static final int MAX_ACTIONS_COUNT = 10;
	
	/** eventuale fragment con la mappa */
    public static final String MAP_FRAGMENT_TAG = "map_fragment";	
    
	/**
	 * Created in init, so it is null before init runs; the KDC data callback checks it for null
	 * for this reason.
	 */
	private FrmMdcAppController mFrmMdcAppController = null;
	
	/**
	 * Chooses the layout from the app-bar parameter and binds every view. Only the classic layout
	 * continues straight into init; in app-bar mode init is public and is left to an outside
	 * caller.
	 */
	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mAppBarEnable = AppParams.getInstance().getBooleanValue("guicustomenableappbar");
		
		// The parameter is read before setContentView because it decides which layout gets
		// inflated, and with it which views exist.
		setContentView(mAppBarEnable ? R.layout.frm_question_app_bar : R.layout.frm_question);
		
		setDrawerLayout((DrawerLayout) findViewById(R.id.drawer_layout));

		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// The choice fragment is declared in the layout, so it can be looked up as soon as
		// setContentView has run.
		mFrgDataCollectionChoice = (FrgDataCollectionChoice)getFragmentManager().findFragmentById(R.id.dataCollectionChoice_fragment);
				
		leftLlSeparator = (LinearLayout) findViewById(R.id.leftLlSeparator);

		/////////////////////////////////////////////
		// Setta la parte del menu laterale
		/////////////////////////////////////////////
		navMainContentLl = (LinearLayout) findViewById(R.id.navMainContentLl);
		
		// Classic layout: the same child ids exist under both navMainContentLl and navSlMainSfl,
		// so findViewById on each parent returns that pane's own copy.
		if(!mAppBarEnable){
		  navTxtLastAccess = (TextView) navMainContentLl.findViewById(R.id.navTxtLastAccess);
		  navLlKdc    = (LinearLayout) navMainContentLl.findViewById(R.id.navLlKdc);
		  navTxtKdc    = (TextView) navMainContentLl.findViewById(R.id.navTxtKdc);
		  navTxtLastSync = (TextView) navMainContentLl.findViewById(R.id.navTxtLastSync);
		  navLlSummaryNotFound = (LinearLayout) navMainContentLl.findViewById(R.id.navLlSummaryNotFound);
		  navWebViewSummary = (WebView) navMainContentLl.findViewById(R.id.navWebViewSummary);		
		  navWebViewSummary.getSettings().setJavaScriptEnabled(true);
		  // setLayerType needs API 11; this check starts one level above it and forces software
		  // rendering on the summary WebView.
		  if(Build.VERSION.SDK_INT > 11){
		  	  navWebViewSummary.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
		  }
		  navLlExitApp = (LinearLayout) navMainContentLl.findViewById(R.id.navLlExitApp);					
		  navTxtExitApp = (TextView) navMainContentLl.findViewById(R.id.navTxtExitApp);

		  navSlMainSfl = (ScrimInsetsFrameLayout) findViewById(R.id.navSlMainSfl);
		  navSlTxtLastAccess = (TextView) navSlMainSfl.findViewById(R.id.navTxtLastAccess);
		  navSlLlKdc    = (LinearLayout) navSlMainSfl.findViewById(R.id.navLlKdc);		
		  navSlTxtLastSync = (TextView) navSlMainSfl.findViewById(R.id.navTxtLastSync);
		  navSlLlSummaryNotFound = (LinearLayout) navSlMainSfl.findViewById(R.id.navLlSummaryNotFound);
		  
		  navSlLlKdc.setVisibility(View.GONE); 
		  
		  navSlWebViewSummary = (WebView) navSlMainSfl.findViewById(R.id.navWebViewSummary);
		  navSlWebViewSummary.getSettings().setJavaScriptEnabled(true);
		  if(Build.VERSION.SDK_INT > 11){
		  	  navSlWebViewSummary.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
		  }		  
		  navSlLlExitApp = (LinearLayout) navSlMainSfl.findViewById(R.id.navLlExitApp);
		  navSlTxtExitApp = (TextView) navSlMainSfl.findViewById(R.id.navTxtExitApp);
		  
		  // creo l'header dinamico
		  navLlHeader 	     = (LinearLayout) navSlMainSfl.findViewById(R.id.navLlHeader);
		  // Header background comes from the GUI customization and is applied in both layouts.
		  navLlHeader.setBackgroundColor(AppGuiCustomization.getInstance().getNavigationDrawerHeaderBackgroundColor());
	      navHeaderImgProfile       = (CircleImageView) navLlHeader.findViewById(R.id.navHeaderImgProfile);
	      navHeaderTxtProfileUserName = (TextView) navLlHeader.findViewById(R.id.navHeaderTxtProfileUserName);
	      navHeaderTxtProfileTitle  = (TextView) navLlHeader.findViewById(R.id.navHeaderTxtProfileTitle);
	      navHeaderTxtKdc           = (TextView) navLlHeader.findViewById(R.id.navHeaderTxtKdcStatus);
		} else {
		  // App-bar layout: the fixed pane is hidden for good, and the NavigationView menus take
		  // over exit and app choice.
		  navMainContentLl.setVisibility(View.GONE);
		  // creo il menu per chiudere l'app
		  NavigationView navViewBottom = (NavigationView) findViewById(R.id.nav_view_bottom);
		  navViewBottom.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {		     
			  	@Override
		        public boolean onNavigationItemSelected(MenuItem item) {
			  		// Only the close-app item reacts; every other bottom item is still reported as
			  		// handled by returning true.
			  		if(item.getItemId()==R.id.navMenuCloseApp){
			  			mFrgDataCollectionChoice.abortCollection(false);
			  		}
			  		return true;
		  		}
		  });

		  // creo il menu generale dell'app
		  navView = (NavigationView) findViewById(R.id.nav_view);
		  // Items of the main navigation menu are passed on to the choice fragment through
		  // navigationViewMenuItemSelected.
		  navView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {		     
			  	@Override
		        public boolean onNavigationItemSelected(MenuItem item) {
			  		return navigationViewMenuItemSelected(item);
		  		}
		  });
	      
	      // creo l'header dinamico
	      navLlHeader = (LinearLayout) navView.inflateHeaderView(R.layout.frm_question_nav_header);
	      navLlHeader.setBackgroundColor(AppGuiCustomization.getInstance().getNavigationDrawerHeaderBackgroundColor());	      
	      navHeaderImgProfile = (CircleImageView) navLlHeader.findViewById(R.id.navHeaderImgProfile);
	      navHeaderTxtProfileUserName = (TextView) navLlHeader.findViewById(R.id.navHeaderTxtProfileUserName);
	      navHeaderTxtProfileTitle    = (TextView) navLlHeader.findViewById(R.id.navHeaderTxtProfileTitle);
	      navHeaderTxtKdc    = (TextView) navLlHeader.findViewById(R.id.navHeaderTxtKdcStatus);
		}

		/////////////////////////////////////////////
		// Setta la parte centrale a sinistra
		/////////////////////////////////////////////
		
		mainLLContent = (LinearLayout) findViewById(R.id.mainContentLayout);
		
	    // Hidden until setQuestionHeaderUI finds an image or text to show.
	    llHeaderQuestionContainer  = (LinearLayout) findViewById(R.id.llHeaderQuestionContainer);	    
	    llHeaderQuestionContainer.setVisibility(View.GONE);
	    
	    rlImgQuestionHeader = (RelativeLayout) findViewById(R.id.rlImgQuestionHeader);
		imgQuestionHeader = (ImageView) findViewById(R.id.imgQuestionHeader);		
        prgImgQuestionHeader = (ProgressBar) findViewById(R.id.prgImgQuestionHeader);

	    llTxtQuestionHeader  = (LinearLayout) findViewById(R.id.llTxtQuestionHeader);
	    txtQuestion  = (TextView) findViewById(R.id.txtQuestion);
	    
	    // Long click: legge ad alta voce il testo della domanda
	    txtQuestion.setLongClickable(true);
	    txtQuestion.setOnLongClickListener(this);	    
	    
	    mainLLQuestionContainer = (LinearLayout) findViewById(R.id.mainLLQuestionContainer);
	    scrollLLQuestionContainer = (LinearLayout) findViewById(R.id.scrollLLQuestionContainer);
	    fixedLLQuestionContainer = (LinearLayout) findViewById(R.id.fixedLLQuestionContainer);
	    
	    scrollViewQuestionContainer = (VerticalScroll) findViewById(R.id.scrollViewQuestionContainer);
	    
	    txtInfoGps  = (TextView) findViewById(R.id.textInfoGps);
	    txtInfoGps.setText("");
	    
	    famActions = (FloatingActionMenu) findViewById(R.id.fab_qactions);
	    fabAction = (FloatingActionButton) findViewById(R.id.fab_qaction);
	    
	    llScriptOutput = (LinearLayout) findViewById(R.id.llScriptOutput);
	    
	    webViewScriptOutput = (WebView) findViewById(R.id.webViewScriptOutput);
	    // The script output WebView runs JavaScript, skips the cache so every loadJSPanel fetches
	    // the page again, and gets a WebChromeClient for browser features such as dialogs and
	    // console messages.
	    webViewScriptOutput.getSettings().setJavaScriptEnabled(true);
	    webViewScriptOutput.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
	    webViewScriptOutput.setWebChromeClient(new WebChromeClient());
	    
	    // Hardware layer from KitKat up, software layer below.
	    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT){
	    	webViewScriptOutput.setLayerType(View.LAYER_TYPE_HARDWARE, null);
	    } else {
	    	webViewScriptOutput.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	    }
	    
	    // enterApp is true here, so on a fresh start (null bundle) init loads the questionnaire
	    // script.
	    if(!mAppBarEnable){
	    	init(savedInstanceState, true);
	    }
	}
	
	/**
	 * Builds the controller, refreshes the KDC state and the user header, then configures
	 * everything that depends on the current questionnaire. When there is no current
	 * questionnaire, only the controller, KDC and header work is done, and currentDataCollection
	 * keeps its earlier value (null on a first start).
	 */
	public void init(Bundle savedInstanceState, boolean enterApp){
		
		mFrmMdcAppController = new FrmMdcAppController(this);
		
		// Imposta KDC
		setKdc();
		
	    setUserInfo();
		
		// Imposta le informazioni nel meno laterale	    
	    String txtLastAccess = getString(R.string.lblAppLastAccess) + " " + getString(R.string.lblNow) + ".";
	    String txtLastSync = getString(R.string.lblAppLastSyncNever) + ".";
		
		AExtQuestionnaire qaire  = AppDataCollection.getInstance().getCurrentQuestionnaire();
		if(qaire != null){
		  if(qaire.getFormattedLastAccessTime().length() > 0){
		     txtLastAccess     = getString(R.string.lblAppLastAccess) + " " + qaire.getFormattedLastAccessTime();
		  }
		  if(qaire.getFormattedLastSyncTime().length() > 0){
		     txtLastSync       = getString(R.string.lblAppLastSync) + " " + qaire.getFormattedLastSyncTime();
		  }

		  if(navTxtLastAccess!=null) navTxtLastAccess.setText(txtLastAccess);
		  if(navSlTxtLastAccess!=null) navSlTxtLastAccess.setText(txtLastAccess);
		  
		  if(navTxtLastSync!=null) navTxtLastSync.setText(txtLastSync);
		  if(navSlTxtLastSync!=null) navSlTxtLastSync.setText(txtLastSync);
		  
		  if(navWebViewSummary!=null){
		     // Each summary WebView gets its own bridge object, registered under the namespace the
		     // bridge returns ("htmlsummary"), so scripts in either page can call back into this
		     // activity.
		     htmlSummaryJsInterface = new HtmlSummaryJsInterface();
		     navWebViewSummary.addJavascriptInterface(htmlSummaryJsInterface, htmlSummaryJsInterface.getJsInterfaceNameSpace());
		  }
		
		  if(navSlWebViewSummary!=null){
		  	htmlSlSummaryJsInterface = new HtmlSummaryJsInterface();
		  	navSlWebViewSummary.addJavascriptInterface(htmlSlSummaryJsInterface, htmlSlSummaryJsInterface.getJsInterfaceNameSpace());
		  }
		  
		  // Ripristino la raccolta dati salvata, se presente
		  if(savedInstanceState != null){
	    	// A recreated activity takes the collection from the saved bundle; a fresh start uses
	    	// the singleton. The listener is registered on whichever object was chosen, so
	    	// timeouts and script messages reach this activity.
	    	currentDataCollection  = (AppDataCollection) savedInstanceState.getSerializable(KEY_SAVE_CURRENT_DATA_COLLECTION);
		  } else {
		    currentDataCollection  = AppDataCollection.getInstance();
		  }
		  currentDataCollection.setDataCollectionListener(this);
		  
		  setTitle(currentDataCollection.getCurrentQuestionnaire().getNormalizedDesc());
		  getSupportActionBar().setTitle(currentDataCollection.getCurrentQuestionnaire().getNormalizedDesc());
		  
		  // background image
		  if(currentDataCollection.getCurrentQuestionnaire().getQExt() != null){
			// An empty background image name skips this. Otherwise the image is read from the
			// public download folder and applied only if that file exists.
			if(currentDataCollection.getCurrentQuestionnaire().getQExt().getBackgroudImage().length() > 0){
			  // Esiste l'immagine customizzata: recupero la stessa dalla cartella download
			  File customIconLogoLocalFile = new File(AppGlobalConstant.PUBLIC_ROOT_DOWNLOAD_FOLDER_NAME + "/" + currentDataCollection.getCurrentQuestionnaire().getQExt().getBackgroudImage());
			  if(customIconLogoLocalFile.exists()){
				Drawable bckgDrawable = Drawable.createFromPath(customIconLogoLocalFile.getAbsolutePath());
			    ImageView backgroundImg = (ImageView) findViewById(R.id.backgroundImg);			    	
				backgroundImg.setImageDrawable(bckgDrawable);
			  }
			}
		  }		  
		  
		  txtQuestion.setText("");
		  
		  if(navLlExitApp != null && navTxtExitApp != null){
		     navTxtExitApp.setText(getString(R.string.abort) + " " + currentDataCollection.getCurrentQuestionnaire().getNormalizedDesc());
		     navLlExitApp.setOnClickListener(new View.OnClickListener() {
			   @Override
			   public void onClick(View v) { 	
				 // Both exit rows abort through the controller with the argument false.
				 mFrmMdcAppController.abortCollection(false); 
			   }
		     });
		  }
		  
		  if(navSlLlExitApp != null && navSlTxtExitApp != null){
		     navSlTxtExitApp.setText(getString(R.string.abort) + " " + currentDataCollection.getCurrentQuestionnaire().getNormalizedDesc());
		     navSlLlExitApp.setOnClickListener(new View.OnClickListener() {
			   @Override
			   public void onClick(View v) {
				 mFrmMdcAppController.abortCollection(false); 
			   }
		     });
		  }
		  
		  if(navView!= null){
		  }
		  
		 // Colours the floating buttons; this must run before setQuestionsActions builds any
		 // buttons.
		 intiQuestionsActions();
		
		 // The handler is tied to the UI thread it is created on, so famActions.open always runs
		 // there, with animation.
		 mFabQActionExpandHandler = new Handler()
	     {
	       @Override
	       public void handleMessage(Message message)
	       {
	    	 famActions.open(true);
	       }
	     };
		    
		  // Carica lo script del questionario (solo alla prima visualizzazione di questa form)
		  mFrmMdcAppController.initScript(savedInstanceState == null && enterApp);
		}		
	}
	
	@Override
    protected void onPostCreate(Bundle savedInstanceState) {
      super.onPostCreate(savedInstanceState);
    }
    
    /**
     * Runs four separate steps, each in its own try block so one failure does not stop the rest:
     * save the current answer, choose the summary mode, notify the panel, and re-lay out the
     * script panel.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
      super.onConfigurationChanged(newConfig);
      
      // Salvo la risposta corrente
      try {
	   // Copies the panel's current answer into the Question, together with the lookup reference
	   // value, so the answer is kept in the model across the change.
	   Question q = currentDataCollection.getCurrentQuestion();
	   String currentAnswerValue  = currentPanelQuestion.getCurrentAnswerValue();
	   Vector<AnswerExt> currentAnswerExtValue  = currentPanelQuestion.getCurrentAnswerExtValue(currentAnswerValue);		   
	   q.setListOfAnswersExt(currentAnswerExtValue);			   
	   
	   q.setLastReferenceValueUsed(currentDataCollection.getReferenceValueOfLookup(q));		   
	   q.setSummaryRow(null); // faccio pulire la cache del sommario
	  } catch(Exception E){
		  Log.println("FrmMdcApp.onConfigurationChanged - Error 1");
	  }
	  
	  // Screens smaller than this parameter use the drawer in landscape. Example: with 7.0
	  // configured, a 5.5-inch phone gets the sliding drawer and an 8-inch tablet gets the fixed
	  // summary pane.
	  double minDisplayInchSizeLandSummary = AppParams.getInstance().getDoubleValue("guiminincheslandsummary");
	  double displayInches = App.getInstance().getScreenInches(); 
		  
      try {
		  // In portrait only the questionnaire flag decides the mode, not the screen size; if
		  // there is no questionnaire, the mode is left as it is.
		  if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
		
		      if(currentDataCollection.getCurrentQuestionnaire() != null){
		    	QuestionnaireExt qExt = currentDataCollection.getCurrentQuestionnaire().getQExt();
		        if(qExt != null && qExt.isSummaryPresentInPortrait()){		        
		          // Se summary richiesto in portrait: slide page disabilitata / summary fix
		          disableLeftMenuAndShowFixedSummary();		          
			    } else {
			      enableLeftMenuAndHideFixedSummary();
			    }
		      }
		      
		  } else if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
		
		      if(displayInches < minDisplayInchSizeLandSummary){
		      	// slide page
		    	enableLeftMenuAndHideFixedSummary();
		      } else {		    	  		    	 
		    	 disableLeftMenuAndShowFixedSummary();
		      }		 
	      }
	 } catch(Exception E){
		 Log.println("FrmMdcApp.onConfigurationChanged - Error 2");
	 }	  
	  
	 try {
		 if(currentPanelQuestion != null)	currentPanelQuestion.onActivityConfigurationChanged(newConfig);
	 } catch(Exception E){
		 Log.println("FrmMdcApp.onConfigurationChanged - Error 3");			 
	 }
	 
	 try {
		// The panel is re-laid out only if it is showing; the stored value and flag are replayed
		// so a percentage height is computed from mainLLContent's new height.
		if(llScriptOutput.getVisibility()==View.VISIBLE){
			// Ricalcolare WebView: gestire con un Delay di alcuni millisecondi per far si che il WebView sia calcolato secondo la nuova dimensione 
			final int showJSPanelDelayMS = 100;
			Handler showJSPanelDelayHandler = new Handler()
	        {
	          @Override
	          public void handleMessage(Message message) {
	            showJSPanel(mJsPanelValue, mJsPanelPercentualHeight, false);	        	
	          }
	        };
	        showJSPanelDelayHandler.sendEmptyMessageDelayed(0, showJSPanelDelayMS);			
		}
     } catch(Exception E){
	 	 Log.println("FrmMdcApp.onConfigurationChanged - Error 4");			 
     }
	  
    }
	
	@Override
    public void onSaveInstanceState(Bundle savedInstanceState) { 
    	super.onSaveInstanceState(savedInstanceState);
    	// Stores the whole collection so init can restore it through the same key.
    	savedInstanceState.putSerializable(KEY_SAVE_CURRENT_DATA_COLLECTION, currentDataCollection);
    }
	
	@Override
    public void onNewIntent(Intent intent) {
	    resolveIntent(intent);
	}
	
	/**
	 * Sets the flags on the incoming intent and, for an NDEF discovery only, copies the raw
	 * parcelables into an NdefMessage array; every other action is ignored.
	 */
	private void resolveIntent(Intent intent) {
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		String action = intent.getAction();
		if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action)) {
			Parcelable[]  rawMsgs = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
		    NdefMessage[] msgs    = null;
		    
		    if (rawMsgs != null) {			    	
			    msgs = new NdefMessage[rawMsgs.length];
			    for (int i = 0; i < rawMsgs.length; i++) {
				    msgs[i] = (NdefMessage) rawMsgs[i];
			    }
		    }
	    }
	}
	
	/**
	 * In app-bar mode the KDC connection is opened on every resume. In both modes the KDC listener
	 * is registered again, because onPause may have removed it, and the profile header is read
	 * again.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (mAppBarEnable) startKdc();
		 setKdc();
		 
	     setUserInfo();
	}
	
	/**
	 * App-bar mode closes the KDC connection on pause unless "kdcbackground" is on. The classic
	 * mode only detaches the listener and leaves the connection open.
	 */
	@Override
	public void onPause() {		
		super.onPause();
		if (mAppBarEnable) {
			if (!AppParams.getInstance().getBooleanValue("kdcbackground")) stopKdc();
		} else pauseKdc();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	/**
	 * With "kdcbackground" on, the connection that survived onPause is closed here. With it off it
	 * was already closed on pause, so nothing more is done.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mAppBarEnable) {
			if (AppParams.getInstance().getBooleanValue("kdcbackground")) stopKdc();
		} else pauseKdc();		
	}
	
	@Override
	protected boolean isAutoSyncForm() {  return false;  }

	////////////////////////////////////////////////////////////////////
	// ActionBarMenu Handler START
	////////////////////////////////////////////////////////////////////
	
	@Override  
	public boolean onCreateOptionsMenu(Menu menu) { 
		
	    AppGuiCustomization vc = AppGuiCustomization.getInstance();		

	    int showAsAction = MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT;
	    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
		  showAsAction = MenuItem.SHOW_AS_ACTION_ALWAYS;
	    }
			
        // The JS console item uses the collapse-action-view flag rather than always-show, and only
        // becomes visible when the questionnaire has JS debug on.
        mnuJsConsole = menu.add(Menu.NONE, 0, 0, "Debug"); // js console
        MenuItemCompat.setShowAsAction(mnuJsConsole, MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        mnuJsConsole.setVisible(false);
			
        mnuShare = menu.add(Menu.NONE, 1, 1, R.string.shareMenu); // share report
        mnuShare.setIcon(R.drawable.ab_share);
        MenuItemCompat.setShowAsAction(mnuShare, showAsAction);
        mnuShare.setVisible(false);
        
		mnuSaveDraft = menu.add(Menu.NONE, 2, 2, R.string.saveDraftMenu); // save draft
		mnuSaveDraft.setIcon(vc.getMenuIconSaveAsDraft());
		MenuItemCompat.setShowAsAction(mnuSaveDraft, showAsAction);
		mnuSaveDraft.setVisible(false);        
	
		mnuPrev = menu.add(Menu.NONE, 3, 3, R.string.previousMenu); // indietro		
		mnuPrev.setIcon(vc.getMenuIconBack());
		MenuItemCompat.setShowAsAction(mnuPrev, showAsAction);
		mnuPrev.setVisible(false);
		
		mnuNext = menu.add(Menu.NONE, 4, 4, R.string.nextMenu); // avanti		
		mnuNext.setIcon(vc.getMenuIconForward());
		MenuItemCompat.setShowAsAction(mnuNext, showAsAction);
		mnuNext.setVisible(false);
			
		mnuSave = menu.add(Menu.NONE, 5, 5, R.string.save); // SALVA		
		mnuSave.setIcon(vc.getMenuIconSave());
		MenuItemCompat.setShowAsAction(mnuSave, showAsAction);
		mnuSave.setVisible(false);
 	    
	    return super.onCreateOptionsMenu(menu);  
	} 

	/**
	 * Nothing happens while the controller is working, and the method always returns true. Prev
	 * and the home item step back or abort, Next and Save both call asyncNext, and the draft,
	 * share and console items open their own flows.
	 */
	@Override  
	public boolean onOptionsItemSelected(MenuItem item) {

		if(!mFrmMdcAppController.isWorking()){  
			
			closeDrawer();
			collapseFabActions();
			  
			Question q = currentDataCollection.getCurrentQuestion();			 
			
			if(item.getItemId() == mnuPrev.getItemId()){
				  
				// On the first question Prev always aborts, whatever the stop flags say; this
				// matches the abort icon that setActionBarMenuItem puts on Prev there.
				if(currentDataCollection.isFirstQuestion()){
					  
					// Qualunque sia la chiave di stop, se sono sulla prima domanda lancio l'abort
					mFrmMdcAppController.abortCollection(false);
					  
				} else {
					// not first question
					  
					if(!q.isStopBack()){
						 mFrmMdcAppController.asyncBack();
					} 
				}
			    return true;
				  
		    } else if(item.getItemId() == mnuNext.getItemId()){
				// The stop-next flag blocks Next and Save in the same way.
				if(!q.isStopNext()){
				  mFrmMdcAppController.asyncNext();
				}		
				return true;
				  
			} else if(item.getItemId() == mnuSave.getItemId()){
				if(!q.isStopNext()){
			      mFrmMdcAppController.asyncNext();
				}			
				return true;
			} else if(item.getItemId() == mnuSaveDraft.getItemId()){
				// Asks for a draft note; a blank note is replaced by a default message before
				// saving.
				showInputDialog(getString(R.string.addDraftNote), false, getString(R.string.ok), getString(R.string.cancel), new DialogCallback() {						
					@Override
					public void onPositiveButton(String inputValue) {
						String comment = inputValue;
						if(StringUtils.trim(comment).length()==0){
							comment = getString(R.string.msgNoDraftNote);
						}							
						mFrmMdcAppController.saveCollectionAsDraft(comment);
					}
					
					@Override public void onNegativeButton() {}						
					@Override public void onNeutralButton() {}
				});
			} else if(item.getItemId() == mnuShare.getItemId()){
				  // Sharing is left to the current panel; setActionBarMenuItem shows this item
				  // only for questions with summary sharing.
				  currentPanelQuestion.onShareMenuClick();
			} else if (item.getItemId() == mnuJsConsole.getItemId()){
			    // js console debug
				  showForm(FrmJsDebug.class, true, false);
			} else if(item.getItemId() == android.R.id.home){
				closeDrawer();
				if(currentDataCollection.isFirstQuestion()){							  
					// Qualunque sia la chiave di stop, se sono sulla prima domanda lancio l'abort
					mFrmMdcAppController.abortCollection(false);				  
				} else {
					// not first question
					if(!q.isStopBack()) mFrmMdcAppController.asyncBack();
				}
			}	
		}
	    return true;
	}	  
	
	////////////////////////////////////////////////////////////////////
	// ActionBarMenu Handler END
	////////////////////////////////////////////////////////////////////	
	
	// getters
	AppDataCollection   getCurrentDataCollection()   {  return currentDataCollection;  }
	PanelQuestion   getCurrentPanelQuestion()   {   return currentPanelQuestion; }
	
	FrgDataCollectionChoice getDataCollectionChoiceFragment() { return mFrgDataCollectionChoice; };
	
	// setters
	void setFormText(CharSequence text, TextView.BufferType bufferType) {  
		txtQuestion.setText(text, bufferType);		
	}
	
	void loadJSPanel(String url) {
		webViewScriptOutput.loadUrl(url);
	}

	public FrmMdcAppController getController() {	return mFrmMdcAppController; }
	  
	/**
	 * A right-to-left swipe moves to the next question, unless the controller is working, the
	 * drawer is open or the question blocks next.
	 */
	@Override 
	protected void onSwipeRightToLeft() {
		if(!mFrmMdcAppController.isWorking()){  
			try {
				Question q = currentDataCollection.getCurrentQuestion();
				if(!q.isStopNext() && !isDrawerOpen()){
					mFrmMdcAppController.asyncNext();
				}
			} catch(Exception E){}  // stop nel caso il swipe sia prima della visualizzazione della domanda 
		}
	}
  
	/**
	 * A left-to-right swipe moves back under the same conditions; unlike the back key, it never
	 * aborts on the first question.
	 */
	@Override 
	protected void onSwipeLeftToRight() {
		if(!mFrmMdcAppController.isWorking()){			
		  try {
			Question q = currentDataCollection.getCurrentQuestion();		
			if(!q.isStopBack() && !isDrawerOpen()){
				mFrmMdcAppController.asyncBack();
			}
		  } catch(Exception E){} // stop nel caso il swipe sia prima della visualizzazione della domanda
		}
	}	

	 
	/**
	 * The toolbar home click always aborts, whichever question is on screen.
	 */
	@Override  
	protected void onToolbarHomeClick() { 
	  mFrmMdcAppController.abortCollection(false);
	}	  	
	

	/**
	 * Opens FrmSignup with the edit mode passed under the "modetype" key.
	 */
	private void editUserProfile(){
        Bundle paramValue = new Bundle();		
		paramValue.putSerializable("modetype", FrmSignup.MODE_TYPE_EDIT);	    		
	    showForm(FrmSignup.class, 0, paramValue, true, false);
        
	}	
	
	/**
	 * Fills the profile header from the parameters. The photo is a Base64 string; if decoding
	 * throws or yields no bitmap, the default user icon is shown. The title falls back to the
	 * username label plus "serveruser" when "email" is empty, and the name line is "nome" plus
	 * "cognome" with the outer spaces trimmed.
	 */
	private void setUserInfo() {
	  AppParams p = AppParams.getInstance();
	  
      try {		
		String sImg = p.getStringValue("profilephoto");
		
		byte[] bImg = Base64Utils.decode(sImg);       
		Bitmap img = BitmapFactory.decodeByteArray(bImg, 0, bImg.length);
		  
		if (img == null) {
			if(navHeaderImgProfile!=null){
			  navHeaderImgProfile.setImageDrawable(getResources().getDrawable(R.drawable.icon_user_default));
			}
		} else {
			if(navHeaderImgProfile!=null){
			  navHeaderImgProfile.setImageBitmap(img);	
			}
		}		
    
      } catch(Exception E) {

    	if(navHeaderImgProfile!=null){
    	  navHeaderImgProfile.setImageDrawable(getResources().getDrawable(R.drawable.icon_user_default));
		}
      }		
	 
      // Tapping the photo opens the profile editor. The listener is set again on each call,
      // replacing the previous one.
      if(navHeaderImgProfile!=null) navHeaderImgProfile.setOnClickListener(new View.OnClickListener() {
		   @Override
		   public void onClick(View v) {
			 editUserProfile();
		   }
	  });		

	  String txtProfileTitle = p.getStringValue("email");
	  if(txtProfileTitle.length()==0){
		  // Example: with an empty "email" and "serveruser" set to op1, the title becomes the
		  // lblUsername text followed by " op1".
		  txtProfileTitle = getString(R.string.lblUsername) + " " + p.getStringValue("serveruser");
	  }
	  
      if(navHeaderTxtProfileTitle!=null) navHeaderTxtProfileTitle.setText(txtProfileTitle);		   
	  if(navHeaderTxtProfileUserName!=null) navHeaderTxtProfileUserName.setText(StringUtils.trim(p.getStringValue("nome") + " " + p.getStringValue("cognome")));		
	}

	/**
	 * Each helper goes through the KdcManager singleton. open and close manage the connection,
	 * while pause only clears the listener and leaves the connection as it is.
	 */
	private void startKdc(){
		KdcManager kdcManager = KdcManager.getInstance(this);			
		kdcManager.open();
	}
	
	private void stopKdc(){
		KdcManager kdcManager = KdcManager.getInstance(this);
		kdcManager.close();
	}
	
	private void pauseKdc(){
		KdcManager kdcManager = KdcManager.getInstance(this);
		kdcManager.setKdcManagerListener(null);
	}		

	/**
	 * First hides every KDC label. If the reader is enabled, it shows them with a connected or
	 * disconnected text. Tapping a label while disconnected disables that label, shows a
	 * connecting text and opens the connection; the redraw comes later through the listener set in
	 * setKdc.
	 */
	private void setKdcUI(){
		
		KdcManager kdcManager = KdcManager.getInstance(this);
			
		boolean enabled = kdcManager.isEnable();
		boolean connected = kdcManager.isConnected();
			
		// reset visibilita'
	    if(navHeaderTxtKdc!=null)  navHeaderTxtKdc.setVisibility(View.GONE);
	    if(navTxtKdc!=null)        navTxtKdc.setVisibility(View.GONE);
	    if(navLlKdc!=null)         navLlKdc.setVisibility(View.GONE);
		
	    if(enabled){
	    	final String kdcLabel;
	        
		    if(navHeaderTxtKdc!=null)  navHeaderTxtKdc.setVisibility(View.VISIBLE);
		    if(navTxtKdc!=null)        navTxtKdc.setVisibility(View.VISIBLE);
		    if(navLlKdc!=null)         navLlKdc.setVisibility(View.VISIBLE);
			    
			  if(connected){
			    // Disconnected labels add a second line with the tap-to-connect hint.
			    kdcLabel = "KDC " + getString(R.string.msgKdcConnected);
			  } else {
			    kdcLabel = "KDC " + getString(R.string.msgKdcDisconnected) + "\n(" + getString(R.string.msgKdcTapToConnect) + ")";
			  }

			  if(navHeaderTxtKdc!=null)  navHeaderTxtKdc.setText(kdcLabel);
			  if(navHeaderTxtKdc!=null)  navHeaderTxtKdc.setEnabled(true);
			  
			  if(navTxtKdc!=null)        navTxtKdc.setText(kdcLabel);
			  if(navTxtKdc!=null)        navTxtKdc.setEnabled(true);			  
			  			  
			  if(navHeaderTxtKdc!=null)  navHeaderTxtKdc.setOnClickListener(new View.OnClickListener() {
				  @Override
				  public void onClick(View v) {
					if(!kdcManager.isConnected()){
					  navHeaderTxtKdc.setEnabled(false); 
					  navHeaderTxtKdc.setText("KDC " + getString(R.string.msgKdcConnection) + "...");
					  kdcManager.open();
					}
				  }
			  });
			  
			  if(navTxtKdc!=null)  navTxtKdc.setOnClickListener(new View.OnClickListener() {
				  @Override
				  public void onClick(View v) {
					if(!kdcManager.isConnected()){
					  navTxtKdc.setEnabled(false); 
					  navTxtKdc.setText("KDC " + getString(R.string.msgKdcConnection) + "...");
					  kdcManager.open();
					}
				  }
			  });			  
	    }			
	}
		
	/**
	 * Registers a listener that forwards scanned data to the controller and redraws the status
	 * through a handler made on the UI thread, whichever thread the manager uses for its
	 * callbacks. It then closes a connection left open on a reader that is disabled, and draws the
	 * current state.
	 */
	private void setKdc(){
		final Handler setKdcUIHandler = new Handler()
        {
          @Override
          public void handleMessage(Message message)  {
        	setKdcUI();
          }
        };
        
		KdcManager kdcManager = KdcManager.getInstance(this);        
    
    	kdcManager.setKdcManagerListener(new KdcManagerListener(){
	
	      @Override
	  	public void onKdcData(String data) {
	  	   // Data that arrives before init has created the controller is dropped.
	  	   if (mFrmMdcAppController != null) mFrmMdcAppController.onKdcData(data);
	  	}
	  
	  	@Override
	  	public void onKdcConnected() {
	  	   setKdcUIHandler.sendEmptyMessage(0);
	  	}
	
	  	@Override
	  	public void onKdcDisconnected() {
	  	   setKdcUIHandler.sendEmptyMessage(0);
	  	}
      });
    	
      // When the reader is disabled but still connected, the connection is closed before the
      // labels are drawn.
      if (!kdcManager.isEnable() && kdcManager.isConnected()) kdcManager.close();			      	
      setKdcUI();		
	}
	
	private boolean navigationViewMenuItemSelected(MenuItem item) {
	  return mFrgDataCollectionChoice.navigationItemSelected(item);
	}	
	
	// Evidenzia con il colore primario l'icona dell'app selezionata
    public void setNavigationViewMenuItemColor(int idq){	  
	  Menu m = navView.getMenu();
	  int s = m.size();
	  for(int i=0; i<s; i++){
		  MenuItem mi = m.getItem(i);
		  if(mi.getGroupId()==R.id.navMenuGroupApp){
		     Drawable miicon = mi.getIcon();
		     if(mi.getItemId()==idq){		    				    	
		    	 miicon.setColorFilter(AppGuiCustomization.getInstance().getPrimaryColor(), PorterDuff.Mode.SRC_IN);
		     } else {		    				    	
		    	 miicon.setColorFilter(getResources().getColor(R.color.ic_default_menuitem), PorterDuff.Mode.SRC_IN);
		     }
		     mi.setIcon(miicon);
		  }
	  }	  
	}
	
	/**
	 * Keeps the items of the two general groups, clears the menu, adds one item per app in the app
	 * group (its id is the app's idq and its icon is the app bitmap), then adds the general items
	 * again with their original group, id, order, title, enabled state and icon.
	 */
	public void setNavigationViewMenuItemsApp(Vector<FrgDataCollectionChoice.NavigationViewApp> listOfNavigatonViewApp){
	
	  Menu m = navView.getMenu();
	
	  Vector<MenuItem> listMenuItem = new Vector<MenuItem>();
	  
	  int s = m.size();
	  for(int i=0; i<s; i++){
		  MenuItem mi = m.getItem(i);		
		  if(mi.getGroupId()==R.id.navMenuGroup1 || mi.getGroupId()==R.id.navMenuGroup2){
			  listMenuItem.add(mi);
		  }
	  }
	  
	  m.clear();
	   
	  for(FrgDataCollectionChoice.NavigationViewApp navigationViewApp : listOfNavigatonViewApp){
        MenuItem mi = m.add(R.id.navMenuGroupApp, navigationViewApp.getIdq(), Menu.NONE, navigationViewApp.getAppName());
        mi.setIcon(new BitmapDrawable(getResources(), navigationViewApp.getAppImg()));				        	  
	  }
	  
	  // riaggiungo le voci generali del menu dopo quelle delle app
	  for(MenuItem mi : listMenuItem){
		MenuItem newMi = m.add(mi.getGroupId(), mi.getItemId(), mi.getOrder(), mi.getTitle());
		newMi.setEnabled(mi.isEnabled());
		newMi.setIcon(mi.getIcon());
	  }
	}
	
	/**
	 * Forwards a lookup record click to the controller unchanged.
	 */
	public  void onLoockupRecordClick(final TabGenDef tgDef, final TabGen tg, final int type, final int positionX, final int dialogButtonClick, final FinishCallback finishCallback){
		mFrmMdcAppController.onLookupRecordClick(tgDef, tg, type, positionX, dialogButtonClick, finishCallback);
	}

	/**
	 * Turns off every navigation control, menu items and floating buttons alike, each checked for
	 * null because some may not exist yet.
	 */
	public void disableNextAndPrevButtons(){
		if(mnuNext!=null) mnuNext.setEnabled(false);
		if(mnuPrev!=null) mnuPrev.setEnabled(false);
		if(famActions!=null) famActions.setEnabled(false);
		if(fabAction!=null) fabAction.setEnabled(false);
	}
	  
	/**
	 * Turns the same controls back on after delay milliseconds through a UI-thread handler; with 0
	 * they come back on the next pass of the message loop.
	 */
	public void enableNextAndPrevButtons(int delay){
	  Handler enableButtonsHandler = new Handler()
	  {
	    @Override
	    public void handleMessage(Message message)
	    {
	      if(mnuNext!=null) mnuNext.setEnabled(true);
	      if(mnuPrev!=null) mnuPrev.setEnabled(true);
	      if(famActions!=null) famActions.setEnabled(true);
			if(fabAction!=null) fabAction.setEnabled(true);	    	
	    }
	  };
	  enableButtonsHandler.sendEmptyMessageDelayed(0, delay); 
	}
	  
	/**
	 * Swipe navigation goes through the superclass gesture detector, so these two methods switch
	 * onSwipeRightToLeft and onSwipeLeftToRight on and off.
	 */
	public void enableNextAndPrevGesture(){
	  super.enableGestureDetector();
	}

	public void disableNextAndPrevGesture(){
	  super.disableGestureDetector();
	}
	
	public void showBarcodeCapture(){
	  showBarcodeCapture(0);
	}

	/**
	 * Asks for camera permission with request code 0, then opens FrmBarcode with the current
	 * question's front-camera and bulk-mode flags and the maxChars limit (0 from the no-argument
	 * overload). A denied permission does nothing.
	 */
	public void showBarcodeCapture(final int maxChars){
	  
	  getPermission(android.Manifest.permission.CAMERA, 0, new RequestPermessionCallback() {		
		  @Override
		  public void onPermissionGranted(int requestCode) {
			Question q = currentDataCollection.getCurrentQuestion();
		    Bundle paramValue = new Bundle();
		    paramValue.putSerializable(FrmBarcode.PARAM_USE_FRONT_CAMERA, q.isBarcodeFrontCamera());
		    paramValue.putSerializable(FrmBarcode.PARAM_USE_BULK_MODE, q.isBarcodeBulkMode());
		    paramValue.putSerializable(FrmBarcode.PARAM_MAXCHARS, maxChars);		    
	        showForm(FrmBarcode.class, FrmBarcode.REQUEST_CODE, paramValue, true, false);
		  }
		  
		  @Override
		  public void onPermissionDenied(int requestCode) {}
	  });		
	}
	
	public void showNfcCapture(){
      // onActivityResultEvent matches this same request code to route the reader's result.
      showForm(FrmNfcReader.class, 22389, null, true, false);
	}
	
	public void showMapsAddressChoice(){
	  Question q = currentDataCollection.getCurrentQuestion();
	  Bundle paramValue = new Bundle();
	  // The force-GPS flag comes from the current question.
	  paramValue.putSerializable("forcegpsprovider", q.isMapsAddressAcquireForceGPSProvider());	  
	  showForm(FrmMaps.class, FrmMaps.REQUEST_CODE, paramValue, true, false);
	}
	
	// Referenziato anche da HtmlSummaryJsInterface
	public void showDetail(String tabName, String recKey) {
		
		closeDrawer();
		collapseFabActions();
		  
		try {
			TabGenDef tgDef = AppDb.getInstance().getDAOFactory().getDAOTabGenDef().getRecord(tabName);
			TabGen tg = AppDb.getInstance().getDAOFactory().getDAOTabGen().getRecord(tabName, recKey);
			if(tgDef != null && tg != null) showDetail(tgDef, tg);
		} catch(Exception E){
			Log.printException(this, E);
		}		    
	}
	  
	/**
	 * Opens FrmRecordDetail only when the definition has more than one field; a single-column
	 * record gets no detail form.
	 */
	public void showDetail(TabGenDef tgDef, TabGen tg) {
		
		// Se la tabella ha una sola colonna non apro una form di dettaglio
		if(tgDef != null && tgDef.hasMoreOneFields()){
			try {
				Bundle paramValue = new Bundle();
				paramValue.putSerializable("tabgendef", tgDef);
				paramValue.putSerializable("tabgen", tg);        
                showForm(FrmRecordDetail.class, FrmRecordDetail.REQUEST_CODE_SHOW_RECORD_DETAIL, paramValue, true, false);
			} catch(Exception E){
				Log.printException(this, E);
			}
		}
	}
	
	/**
	 * Clears both containers and builds the panel that matches the question's macro type and,
	 * within some macro types, its tipo. addComponents returns the components, and the header and
	 * containers are then filled from them. If no branch matches, pqc stays null and the question
	 * area stays empty and hidden.
	 */
	void setQuestionUI(Question q, final boolean moveNext, final boolean enableAnimation){
      PanelQuestionComponent pqc = null;
	  
	  // Hidden during the rebuild so the partly filled containers are never drawn;
	  // setQuestionContainerUI shows it again at the end.
	  mainLLQuestionContainer.setVisibility(View.INVISIBLE);
	  scrollViewQuestionContainer.scrollTo(0, 0); // scrolla la pagina ad inizio
	  
	  fixedLLQuestionContainer.removeAllViews();
	  scrollLLQuestionContainer.removeAllViews();
      
	  if(q.getMacroTipo() == QuestionType.MACRO_TIPO_RISPOSTA_ITEMS){
	    currentPanelQuestion = new PanelQuestionAnswerClosed(this, inflater, q);
        pqc = currentPanelQuestion.addComponents();
	  } else if(q.getMacroTipo() == QuestionType.MACRO_TIPO_RISPOSTA_GRIGLIA){
		currentPanelQuestion = new PanelQuestionAnswerGrid(this, inflater, q);
		pqc = currentPanelQuestion.addComponents();
	  } else if(q.getMacroTipo() == QuestionType.MACRO_TIPO_RISPOSTA_LIBERA){
	    if(q.getTipo() == QuestionType.TIPO_RISPOSTA_PAYMENT){
	      currentPanelQuestion = new PanelQuestionAnswerPayment(this, inflater, q);
		  pqc = currentPanelQuestion.addComponents();
	    } else {
	      currentPanelQuestion = new PanelQuestionAnswerText(this, inflater, q);
		  pqc = currentPanelQuestion.addComponents();
	    }
      } else if(q.getMacroTipo() == QuestionType.MACRO_TIPO_RISPOSTA_DRAW){
	    if(q.getTipo() == QuestionType.TIPO_RISPOSTA_SIGN){
	      currentPanelQuestion = new PanelQuestionAnswerSignature(this, inflater, q);
		  pqc = currentPanelQuestion.addComponents();
	    } else if(q.getTipo() == QuestionType.TIPO_RISPOSTA_FREEDRAW){
	      currentPanelQuestion = new PanelQuestionAnswerDraw(this, inflater, q);
		  pqc = currentPanelQuestion.addComponents();
	    }		  
	  } else if(q.getMacroTipo() == QuestionType.MACRO_TIPO_RISPOSTA_LOOKUP_RICERCA){
		// The search lookup panel is built in multi-choice mode here and in single-choice mode in
		// the exploded-items fallback below.
		currentPanelQuestion = new PanelQuestionAnswerLookupClosedSearch(this, inflater, q, true); // isMultichoice
		pqc = currentPanelQuestion.addComponents();  
	  } else if(q.getMacroTipo() == QuestionType.MACRO_TIPO_RISPOSTA_LOOKUP_ESPLOSA_ITEMS){
		if(q.getTipo() == QuestionType.TIPO_RISPOSTA_LOOKUP_ESPLOSA_PAYMENT){
		  currentPanelQuestion = new PanelQuestionAnswerLookupPayment(this, inflater, q);
		  pqc = currentPanelQuestion.addComponents();
		} else if(q.getTipo() == QuestionType.TIPO_RISPOSTA_LOOKUP_CALENDARIO_SINGOLA){
          currentPanelQuestion = new PanelQuestionAnswerCalendar(this, inflater, q);
		  pqc = currentPanelQuestion.addComponents();		  
		} else {
		  currentPanelQuestion = new PanelQuestionAnswerLookupClosedSearch(this, inflater, q, false); // isMultichoice
          pqc = currentPanelQuestion.addComponents();		
		}
	  } else if(q.getMacroTipo() == QuestionType.MACRO_TIPO_RISPOSTA_LOOKUP_ESPLOSA_GRIGLIA){
		currentPanelQuestion = new PanelQuestionAnswerLookupGrid(this, inflater, q);
		pqc = currentPanelQuestion.addComponents();
  	  } else if(q.getMacroTipo() == QuestionType.MACRO_TIPO_RISPOSTA_LOOKUP_ACQUISIZIONE_TABGENACQ){
		currentPanelQuestion = new PanelQuestionAnswerLookupAcq(this, inflater, q);
		pqc = currentPanelQuestion.addComponents();
	  } else if(q.getMacroTipo() == QuestionType.MACRO_TIPO_RISPOSTA_ACQUISIZIONE_TABGENACQ){
        // Both acquisition macro types use the same PanelQuestionAnswerLookupAcq panel.
        currentPanelQuestion = new PanelQuestionAnswerLookupAcq(this, inflater, q);
		pqc = currentPanelQuestion.addComponents();
	  } else if(q.getMacroTipo() == QuestionType.MACRO_TIPO_RISPOSTA_MEDIA){
   	    if(q.getTipo() == QuestionType.TIPO_RISPOSTA_FILE_UPLOAD){ // file upload
     	  currentPanelQuestion = new PanelQuestionAnswerFileUpload(this, inflater, q);
		  pqc = currentPanelQuestion.addComponents();   					
	    } else { // camera
		  currentPanelQuestion = new PanelQuestionAnswerPhoto(this, inflater, q);
		  pqc = currentPanelQuestion.addComponents();
	    }
      } else if(q.getMacroTipo() == QuestionType.MACRO_TIPO_SUMMARY){
		// The summary panel gets the fixed pane's JS bridge, so links in its page open details and
		// jump to questions through this activity.
		currentPanelQuestion = new PanelQuestionAnswerSummary(this, inflater, q, htmlSummaryJsInterface);
	    pqc = currentPanelQuestion.addComponents();
      }
      
	  if(pqc != null){
		setQuestionHeaderUI(q, pqc);
	    setQuestionContainerUI(q, pqc, moveNext, enableAnimation); 
      }
	}
	
	/**
	 * Thin wrappers around AppWaitingDialog, which shows or hides the waiting dialog for this
	 * activity.
	 */
	private void showWaitingDialog(){
      AppWaitingDialog.showWaitingDialog(this);
	}
	
	private void hideWaitingDialog(){
      AppWaitingDialog.hideWaitingDialog();
	}
	
	/**
	 * Hides every header part first, then shows the image part, text part or both, and the
	 * container only if at least one is shown. The image is downloaded on a thread and delivered
	 * to a handler as a local Uri.
	 */
	private void setQuestionHeaderUI(Question q, PanelQuestionComponent pqc){

	  boolean showHeaderContainer = false;
		
	  llHeaderQuestionContainer.setVisibility(View.GONE);
	  rlImgQuestionHeader.setVisibility(View.GONE);
	  prgImgQuestionHeader.setVisibility(View.GONE);
  	  imgQuestionHeader.setVisibility(View.GONE);
	  llTxtQuestionHeader.setVisibility(View.GONE);
  	  txtQuestion.setVisibility(View.GONE);
	  
	  if(q.isShowQuestionImageHeader()){
        Question.ImageHeader imgh = q.getQuestionImageHeader();
        if(imgh != null){
		  showHeaderContainer = true;
		  rlImgQuestionHeader.setVisibility(View.VISIBLE);
	      prgImgQuestionHeader.setVisibility(View.VISIBLE);
      	  final Handler handler = new Handler() {
  	        @Override
  	        public void handleMessage(Message message) {
	          Uri media = (Uri) message.obj;
  	          // A null Uri means the download failed; the method returns with the progress bar
  	          // still showing and no image.
  	          if(media == null){
	            return; // Download fallito
	          }
  	          
  	          AppBitmapCache abc = AppBitmapCache.getInstance();
  	          Bitmap bmpDest = null;
  	          // Bitmaps are cached by local path. A decode that throws leaves bmpDest null, and
  	          // that null is both cached and shown.
  	          if(abc.contains(media.getPath())){
  	    	     bmpDest = abc.get(media.getPath());
  	          } 
  	          else {
  	    	     try {
  	    	       bmpDest = BitmapFactory.decodeFile(media.getPath()); // Il nome di media e' il local path
  	    	     } catch(Throwable t) { }
  	    	     abc.put(media.getPath(), bmpDest);
  	          }
  	    	        	   
  	    	  try
  	    	  {
  	    	    prgImgQuestionHeader.setVisibility(View.GONE);
  	      		imgQuestionHeader.setImageBitmap(bmpDest);  	
  	      		imgQuestionHeader.setVisibility(View.VISIBLE);
  	    	  } catch (Throwable e){
  	    	    // Se esce dal dialog potrebbe andare in errore
  	    	  }	        		
  	        }
          };
           
          ResourcesDownloader ig = new ResourcesDownloader(this);
          String resourcePath = imgh.getPath();

          ig.getMediaOnThread(resourcePath, false, handler);
        }
	  }
	  
	  // Text appears only when both the question and the panel ask for it, so a panel can hide the
	  // question text on its own.
	  if(q.isShowQuestionText() && pqc.isShowQuestionText()){
	    showHeaderContainer = true;
	    llTxtQuestionHeader.setVisibility(View.VISIBLE);
	    txtQuestion.setVisibility(View.VISIBLE);
	  }
		
	  if(showHeaderContainer){
        llHeaderQuestionContainer.setVisibility(View.VISIBLE);
	  }		
	}
	
	/**
	 * Chooses card backgrounds, attaches the fixed and scroll parts, adds the optional spacers,
	 * then shows the container with a slide animation and applies the accent colour.
	 */
	private void setQuestionContainerUI(Question q, PanelQuestionComponent pqc, final boolean moveNext, final boolean enableAnimation){
	  
	  LinearLayout scrollPanelConent = pqc.getScrollPanelConent();
	  LinearLayout fixedPanelConent = pqc.getFixedPanelConent();
	  
	  // backgroud
	  if(pqc.isMulticard()){
	    if(fixedPanelConent!=null) fixedPanelConent.setBackgroundResource(R.drawable.bg_ll_question_container_default);
	    if(scrollPanelConent!=null) scrollPanelConent.setBackgroundResource(R.drawable.bg_ll_question_container_default);
	  } else {
	    if(fixedPanelConent!=null){ 
		  if(pqc.isSingleCardDarkBackground()){
		    fixedPanelConent.setBackgroundResource(R.drawable.bg_card_dark);
		  } else {
		    fixedPanelConent.setBackgroundResource(R.drawable.bg_card);
		  }
	    }
	    if(scrollPanelConent!=null){ 
		  if(pqc.isSingleCardDarkBackground()){
		    scrollPanelConent.setBackgroundResource(R.drawable.bg_card_dark);
		  } else {
		    scrollPanelConent.setBackgroundResource(R.drawable.bg_card);
		  }
	    }			
	  }
	  
	  // fixed panel
	  if(fixedPanelConent!=null){
	    fixedLLQuestionContainer.setVisibility(View.VISIBLE);
	    fixedLLQuestionContainer.addView(fixedPanelConent);
	    // The fixed part's bottom margin is set each time in both branches, so a margin from the
	    // previous question never carries over.
	    if(pqc.isShowFixedBottomSpacer()){
		  LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) fixedLLQuestionContainer.getLayoutParams();
		  llp.setMargins(llp.leftMargin, llp.topMargin, llp.rightMargin, GuiUtils.dipToPixel(this, 8.0F)); // bottomMargin=8
		  fixedLLQuestionContainer.setLayoutParams(llp);
	    } else {
		  LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) fixedLLQuestionContainer.getLayoutParams();
		  llp.setMargins(llp.leftMargin, llp.topMargin, llp.rightMargin, 0); // bottomMargin=0
		  fixedLLQuestionContainer.setLayoutParams(llp);		  
	    }
	  } else {
		fixedLLQuestionContainer.setVisibility(View.GONE);
      } 
	  
	  // scroll panel
	  if(scrollPanelConent!=null){
		scrollLLQuestionContainer.addView(scrollPanelConent);
		// The spacer adds 100dp of empty space under the scroll content.
		if(pqc.isShowScrollBottomSpacer()){ // 100 bottom spacer
		  LinearLayout llSpacer = new LinearLayout(this);  
		  LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, GuiUtils.dipToPixel(this, 100.0F)); // width=match_parent height=100
		  llSpacer.setLayoutParams(llp);		  
		  scrollLLQuestionContainer.addView(llSpacer);
		}
	  }	  
	  
	  if(enableAnimation){
	    // Next slides in with slide_left and back with slide_right.
	    if(moveNext){
		  mainLLQuestionContainer.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_left));   
	    } else {
	      mainLLQuestionContainer.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_right));
	    }
	  } 
	  
	  mainLLQuestionContainer.setVisibility(View.VISIBLE);

	  // Runs after the new panels are attached, so they are inside the container that gets the
	  // accent colour.
	  ColorHelper.applyAccentColor(mainLLQuestionContainer, AppGuiCustomization.getInstance().getAccentColor());
	}
	
	/**
	 * Decides the visibility, icons and titles of the action bar items for the question on screen.
	 */
	void setActionBarMenuItem(Question q){
		
		AppGuiCustomization vc = AppGuiCustomization.getInstance();
		  
		boolean isFirst  = currentDataCollection.isFirstQuestion();
		
        // Menu BACK
		if(mnuPrev != null){
		  // Prev is shown unless the question blocks back. On the first question it is hidden in
		  // app-bar mode; in the classic mode it becomes an abort button but keeps the hidden
		  // state set by stop-back.
		  mnuPrev.setVisible(true);			  
		  if(q.isStopBack()){
			mnuPrev.setVisible(false);
		  }
		  if(isFirst){
			if(mAppBarEnable){
			  mnuPrev.setVisible(false);
			} else {
			  mnuPrev.setIcon(vc.getMenuIconAbort());
			  mnuPrev.setTitle(getString(R.string.abort));
			}
		  } else {
			mnuPrev.setIcon(vc.getMenuIconBack());
			mnuPrev.setTitle(getString(R.string.previousMenu));
		  }
		}
		
		// Menu SAVE/NEXT
		if(mnuSave != null && mnuNext != null){
			// Save and Next are never shown together: stop-next hides both, the last question
			// shows Save, and any other question shows Next.
			if(q.isStopNext()){
			  mnuSave.setVisible(false);
			  mnuNext.setVisible(false);
			} else if(currentDataCollection.isLastQuestion()){
			  mnuSave.setVisible(true);
			  mnuNext.setVisible(false);
			} else {
			  mnuNext.setVisible(true);
			  mnuSave.setVisible(false);
			}
			// The default icons and titles are set again before the button-type override, so an
			// icon from an earlier question does not stay.
			mnuSave.setIcon(vc.getMenuIconSave());
			mnuSave.setTitle(getString(R.string.save));
			mnuNext.setIcon(vc.getMenuIconForward());
			mnuNext.setTitle(getString(R.string.nextMenu));
		  
		  // typebutton
		  Drawable btnIcon = null;
		  String btnTitle = "";
		  // A known button type sets the same icon and title on both items. Example: SEND on the
		  // last question gives the visible Save item the send icon and the sendMenu title. An
		  // unknown type keeps the defaults.
		  switch(q.getNextSaveButtonType().getType()){
			case SAVE   : btnIcon = vc.getMenuIconSave();    btnTitle = getString(R.string.save);    break;
		    case SEND   : btnIcon = vc.getMenuIconSend();    btnTitle = getString(R.string.sendMenu);    break;
		    case CONFIRM: btnIcon = vc.getMenuIconConfirm();    btnTitle = getString(R.string.confirmMenu);    break;
		    case REFRESH: btnIcon = vc.getMenuIconRefresh();    btnTitle = getString(R.string.refreshMenu);    break;
		    case PHOTO  : btnIcon = vc.getMenuIconPhoto();    btnTitle = getString(R.string.photoMenu);    break;
		    case SEARCH : btnIcon = vc.getMenuIconSearch();    btnTitle = getString(R.string.searchMenu);    break;
		    case DELETE : btnIcon = vc.getMenuIconDelete();    btnTitle = getString(R.string.deleteMenu);    break;
		    default     : break;
		  }
		  if(btnIcon!=null){
		    mnuSave.setIcon(btnIcon);
		    mnuSave.setTitle(btnTitle);

		    mnuNext.setIcon(btnIcon);
		    mnuNext.setTitle(btnTitle);
		  }
		}
		
		// Menu Addendum
		if(mnuShare!=null){
		  if(q.isSummarySharing()){
		    mnuShare.setVisible(true);	
          } else {
		  	mnuShare.setVisible(false);
		  }
        }
		
		// Js console
		if(mnuJsConsole!=null && currentDataCollection.getCurrentQuestionnaire().getQExt()!=null){
		  // The console item follows the questionnaire's JS debug flag, and is changed only when
		  // the questionnaire has an extension.
		  mnuJsConsole.setVisible(currentDataCollection.getCurrentQuestionnaire().getQExt().isJsDebug());
		}
		
		// Salva come bozza
		if(mnuSaveDraft!=null){
		  mnuSaveDraft.setVisible(false);
		  // Il salva come bozza e' abilitato solo dalla 2* domanda in poi
		  if(!currentDataCollection.isFirstQuestion() && currentDataCollection.getCurrentQuestionnaire().getQExt()!=null && currentDataCollection.getCurrentQuestionnaire().getQExt().isSaveAsDraftEnabled()){
		    mnuSaveDraft.setVisible(true);
		  }
		}		
	} 
	
	
	
	/**
	 * Does nothing when idd is the current question. Otherwise it stores the target and asks for
	 * confirmation, using the target's description with its dots removed. Yes moves there with
	 * validation on; No and neutral do nothing.
	 */
	private void confirmMoveToQuestion(int idd){

		closeDrawer();
		collapseFabActions();		
		  
		if(idd != currentDataCollection.getCurrentQuestion().getIdd()){
			  
			requestedMoveToQuestionIdd = idd;
			
			Question q = currentDataCollection.getQuestion(idd);
			if(q != null){
				String msg     = getString(R.string.msgGotoQuestion) + " \"" + StringUtils.replace(q.getDesc(), ".", "") + "\"?";
				showDialog(msg, getString(R.string.yes), getString(R.string.no), new DialogCallback() {						
					@Override
					public void onPositiveButton(String inputValue) {
					  asyncMoveToQuestion(requestedMoveToQuestionIdd, false);
					}
					  
					@Override public void onNegativeButton() { }
					@Override public void onNeutralButton() { }
				});
			}
		}
	}
	
	/**
	 * Posting to a handler makes the move run on a later pass of the UI message loop, after the
	 * dialog callback has returned.
	 */
	private void asyncMoveToQuestion(final int movetoIdd, final boolean skipValidate){
		// Lancio in modo asincrono
		Handler handler = new Handler() {
	      @Override
	      public void handleMessage(Message message) {
	    	mFrmMdcAppController.moveToQuestion(movetoIdd, skipValidate);
	      }
	    };
	    handler.sendEmptyMessage(0);		  
	}
	
	
	
	/**
	 * Runs only in the classic layout, where both summary WebViews exist. It resets the pane mode
	 * with the same rules as onConfigurationChanged, builds the summary HTML from the questions
	 * shown so far, switches between the summary and the "not found" views, and loads the file.
	 */
	void setSummary() {
		if(navWebViewSummary!=null && navSlWebViewSummary!=null) {
		
		  Question currentQuestion = currentDataCollection.getCurrentQuestion();
	
		  double minDisplayInchSizeLandSummary = AppParams.getInstance().getDoubleValue("guiminincheslandsummary");
		  double displayInches = App.getInstance().getScreenInches();
		  
		  QuestionnaireExt qExt = currentDataCollection.getCurrentQuestionnaire().getQExt();

		  boolean summaryPortrait;
		  if(qExt != null && qExt.isSummaryPresentInPortrait()){
			  summaryPortrait = true;
		  } else {
			  summaryPortrait = false;
		  }
		  
		  // Reset dello stato (quando riapro una nuova form)
		  Configuration config = getResources().getConfiguration();
		  if(config.orientation == Configuration.ORIENTATION_PORTRAIT){		  
			  if(summaryPortrait){		        
		         // Se summary richiesto in portrait: slide page disabilitata / summary fix
		         disableLeftMenuAndShowFixedSummary(); 		          
			  } else {
			     enableLeftMenuAndHideFixedSummary();
			  }
		  } else if(config.orientation == Configuration.ORIENTATION_LANDSCAPE){
		      if(displayInches < minDisplayInchSizeLandSummary){
		      	enableLeftMenuAndHideFixedSummary();		      	
		      } else {
			    disableLeftMenuAndShowFixedSummary();
		      }
		  }
		  
		  // When the current question is itself a summary, a landscape screen larger than the
		  // limit always uses the fixed pane mode.
		  if(currentQuestion.getMacroTipo() == QuestionType.MACRO_TIPO_SUMMARY){
			if(config.orientation == Configuration.ORIENTATION_LANDSCAPE && displayInches > minDisplayInchSizeLandSummary){
			  disableLeftMenuAndShowFixedSummary();
			}
		  }
		  
		  AppDataCollectionSummary summary = new AppDataCollectionSummary(this);
	
			
		  Vector<Question> vVisualizedQ = currentDataCollection.getVisualizedQuestion();
		  for(Question q : vVisualizedQ){
	        // Rows that are null are skipped, so questions with nothing to show add no content.
	        for(AppDataCollectionSummary.SummaryRow summaryRow : q.getSummaryRow()){
		      if(summaryRow != null){
		        summary.addContent(summaryRow);
		      }
	        }
		  }
		  
		  if(summary.hasContent()) {
		    navWebViewSummary.setVisibility(View.VISIBLE);
		    navSlWebViewSummary.setVisibility(View.VISIBLE);

		    navLlSummaryNotFound.setVisibility(View.GONE);
	        navSlLlSummaryNotFound.setVisibility(View.GONE);
		  } else {
		    // INVISIBLE rather than GONE, so the WebView keeps its place in the layout.
		    navWebViewSummary.setVisibility(View.INVISIBLE);
		    navSlWebViewSummary.setVisibility(View.INVISIBLE);

		    navLlSummaryNotFound.setVisibility(View.VISIBLE);
	        navSlLlSummaryNotFound.setVisibility(View.VISIBLE);
		  }
		  
		  File summaryFile = summary.getSummary().getHtmlSummaryFile();
		  
	      if(summaryFile != null){	    			  
	    	  String fileUrl  = "file://" + summaryFile.getAbsolutePath();
	    	  // The fixed pane WebView loads the file only when it can be on screen, that is a
	    	  // large enough screen or a portrait summary; the drawer WebView always loads it.
	    	  // Example: with a 7.0 limit, a 6-inch phone without a portrait summary loads only
	    	  // the drawer.
	    	  if(displayInches >= minDisplayInchSizeLandSummary || summaryPortrait){
	            // Clearing the cache makes each call show the newly written summary file.
	            navWebViewSummary.clearCache(true);
	    		navWebViewSummary.loadUrl(fileUrl);	   
	          }
	    	  navSlWebViewSummary.clearCache(true);
	    	  navSlWebViewSummary.loadUrl(fileUrl);
	      }
		}	  
	  }	
	
	
	/**
	 * Classic layout only: closes the drawer and swaps the drawer indicator for a home button. The
	 * fixed pane appears unless the current question is a summary, which already shows the summary
	 * itself.
	 */
	private void disableLeftMenuAndShowFixedSummary() {
		if(!mAppBarEnable){
		  closeDrawer();
		  hideDrawerIndicatoreAndShowHomeButton();
		  
		  Question currentQuestion = currentDataCollection.getCurrentQuestion();
	
		  if(currentQuestion.getMacroTipo() == QuestionType.MACRO_TIPO_SUMMARY){
		      navMainContentLl.setVisibility(View.GONE);
		      leftLlSeparator.setVisibility(View.GONE);
		  } else {
		      navMainContentLl.setVisibility(View.VISIBLE);
		      leftLlSeparator.setVisibility(View.VISIBLE);
		  }	  		
		}
	}

	/**
	 * Classic layout only: puts the drawer indicator back and hides the fixed pane with its
	 * separator.
	 */
	private void enableLeftMenuAndHideFixedSummary() {
		if(!mAppBarEnable){		
		  showDrawerIndicatoreAndHideHomeButton();
		  
		  navMainContentLl.setVisibility(View.GONE);
		  leftLlSeparator.setVisibility(View.GONE);		
		}
	}
	
	/**
	 * Closes the action menu at once, without animation, so it is already shut before a navigation
	 * step or a new screen.
	 */
	void collapseFabActions(){
	  famActions.close(false);
	}

	void expandFabActions(){
	  mFabQActionExpandHandler.sendEmptyMessageDelayed(0, 500);
	}
	
	/**
	 * Maps 1 to 10 to the ten palette colours. Values from 11 to 20 wrap once (13 becomes 3); 0
	 * and anything above 20 return 0. setQuestionsActions always passes 1 to 10.
	 */
	private int getFabActionColor(int idx){
		
		int color = 0;
		if(idx > MAX_ACTIONS_COUNT) idx = idx - MAX_ACTIONS_COUNT;
		switch(idx){
		  case  1  : color = getResources().getColor(R.color.fab_qaction_1); break;
		  case  2  : color = getResources().getColor(R.color.fab_qaction_2); break;
		  case  3  : color = getResources().getColor(R.color.fab_qaction_3); break;
		  case  4  : color = getResources().getColor(R.color.fab_qaction_4); break; 
		  case  5  : color = getResources().getColor(R.color.fab_qaction_5); break;
		  case  6  : color = getResources().getColor(R.color.fab_qaction_6); break; 
		  case  7  : color = getResources().getColor(R.color.fab_qaction_7); break;
		  case  8  : color = getResources().getColor(R.color.fab_qaction_8); break; 
		  case  9  : color = getResources().getColor(R.color.fab_qaction_9); break;
		  case 10 : color = getResources().getColor(R.color.fab_qaction_10); break;
		}		
		return color;
	}
	
	
	/**
	 * Both floating button styles use the accent colour, with a darker shade of it for the pressed
	 * state.
	 */
	private void intiQuestionsActions() {
		 
		 int fabColor = AppGuiCustomization.getInstance().getAccentColor();
		 famActions.setMenuButtonColorNormal(fabColor);
		 famActions.setMenuButtonColorRipple(fabColor);
		 famActions.setMenuButtonColorPressed(ColorHelper.getDarkerColor(fabColor));
		 
		 fabAction.setColorNormal(fabColor);
		 fabAction.setColorRipple(fabColor);
		 fabAction.setColorPressed(ColorHelper.getDarkerColor(fabColor));
	}
		  
	// ritorna il numero di azioni visualizzare
	int setQuestionsActions(){
		
        int countVisibleAction = 0;
		  
		famActions.setVisibility(View.GONE);
		famActions.removeAllMenuButtons();
		fabAction.setVisibility(View.GONE);
		
		try {  
		  
		  AppParams p = AppParams.getInstance();
		  
		  Question q = currentDataCollection.getCurrentQuestion();
	  	  
	  	  AExtDAOQuestionsActions daoQActions = AppDb.getInstance().getDAOFactory().getDAOQuestionsActions();
		  Vector<QuestionAction> vOfQActions = daoQActions.getQuestionsActionsOfQuestion(q.getIdq(), q.getIdd());  
		  
		  int actionsCount = vOfQActions.size();
		  // A single action with "guicustomcompactaction" on uses the standalone button with a
		  // normal-size icon; in any other case the actions go into the expandable menu.
		  if(actionsCount==1 && p.getBooleanValue("guicustomcompactaction")){
			final QuestionAction qAction = vOfQActions.get(0);
			Drawable d = GuiUtils.getFirstCharAsDrawable(this, qAction.getDescrizione(), (int) getResources().getDimension(R.dimen.fab_icon_size));
			fabAction.setImageDrawable(d);
			fabAction.setVisibility(View.VISIBLE);
			fabAction.setOnClickListener(new View.OnClickListener() {
			  @Override
			  public void onClick(View v) {
				onQuestionActionMenuItemSelected(qAction.getIda());				
			  }
			});
			countVisibleAction++;
		  } else {
			// At most MAX_ACTIONS_COUNT buttons are built. Example: 12 actions produce buttons for
			// the first 10 only, and the method returns 10.
			for(int i=0; i<actionsCount && i < MAX_ACTIONS_COUNT; i++){
				
			  final QuestionAction qAction = vOfQActions.get(i);
				
			  String text = qAction.getDescrizione();
					
			  Drawable d = GuiUtils.getFirstCharAsDrawable(this, text, (int) getResources().getDimension(R.dimen.fab_min_icon_size));
				
			  int color = getFabActionColor(i+1); 
					
			  FloatingActionButton fab = new FloatingActionButton(this);
			  fab.setLabelText(getActionLabelText(text));
			  fab.setVisibility(View.VISIBLE);
			  fab.setImageDrawable(d);
			  fab.setColorNormal(color);
			  fab.setColorPressed(ColorHelper.getDarkerColor(color));	
			  fab.setButtonSize(FloatingActionButton.SIZE_MINI);
			  fab.setOnClickListener(new View.OnClickListener() {
				  @Override
				  public void onClick(View v) {
					onQuestionActionMenuItemSelected(qAction.getIda());				
				  }
			});
				
			famActions.addMenuButton(fab);
			countVisibleAction++;
		   }
		   // The menu appears only if at least one button was added; with no actions both stay
		   // hidden and 0 is returned.
		   if(countVisibleAction > 0) famActions.setVisibility(View.VISIBLE);
		  }		
		} catch(Exception E){
		  Log.printException(this, E);
		}	
		
		return countVisibleAction;
	}
		  
	/**
	 * Trims the text; if its first character is above 0x00FF it is dropped and the rest trimmed
	 * again. Example: "★ Save" becomes "Save", while "Save" stays as it is.
	 */
	private String getActionLabelText(String text) {
		String s = StringUtils.trim(text);
		if(s.length()>0 && s.substring(0, 1).charAt(0) > 0x00FF) {
			s = StringUtils.trim(s.substring(1));
		}
		return s;
	}	
		  
	/**
	 * Ignored while the controller is working. The action is read again from the database by ida,
	 * idd and idq, and its action string is matched without regard to case; unknown strings do
	 * nothing.
	 */
	private void onQuestionActionMenuItemSelected(int ida) {
		  
		if(!mFrmMdcAppController.isWorking()){
			  
			collapseFabActions();
			  
			Question q = currentDataCollection.getCurrentQuestion();
			try {
		      AExtDAOQuestionsActions daoQActions = AppDb.getInstance().getDAOFactory().getDAOQuestionsActions();
			  QuestionAction qAction = daoQActions.getRecord(ida, q.getIdd(), q.getIdq());
			  if(qAction != null) {
				if(qAction.getAction().equalsIgnoreCase("SAVE_AND_CLOSE")){
                  boolean skipValidate = qAction.isSkipValidation();
                  boolean skipExitScript = qAction.isSkipExitScript();
	              mFrmMdcAppController.asyncNext(FrmMdcAppController.NextForceIsLast.FROM_ACTION, skipValidate, skipExitScript);
			    } else if(qAction.getAction().equalsIgnoreCase("SAVE")){
                  boolean skipValidate = qAction.isSkipValidation();
                  boolean skipExitScript = qAction.isSkipExitScript();
            	  App.getInstance().setForceReopenQuestionnaireIdq(currentDataCollection.getCurrentQuestionnaire().getIdq());
                  mFrmMdcAppController.asyncNext(FrmMdcAppController.NextForceIsLast.FROM_ACTION, skipValidate, skipExitScript);
			    } else if(qAction.getAction().equalsIgnoreCase("GOTO_Q")){
           		  boolean skipValidate = qAction.isSkipValidation();
                  boolean skipExitScript = qAction.isSkipExitScript();
                  // GOTO_Q passes the target question id and the NONE mode.
                  int gotoIdd = qAction.getIddOfGoto();
                  mFrmMdcAppController.asyncNext(FrmMdcAppController.NextForceIsLast.NONE, skipValidate, gotoIdd, skipExitScript);
			    } else if(qAction.getAction().equalsIgnoreCase("SCRIPT")){
            	  mFrmMdcAppController.actionScript(q, qAction);
			    }
			  }
			} catch(Exception E){
			  Log.printException(this, E);
			}			
	    }
	}
		
	/**
	 * Writes a scanned code into the focused EditText and reports whether it should trigger
	 * auto-next. A "[NEXT]" marker after index 0 is cut off, with the text before it kept.
	 * Example: "12345[NEXT]" writes "12345" and returns true if the field keeps that value. A
	 * marker at index 0 is not stripped and never triggers auto-next.
	 */
	boolean setBarcodeValue(String barCode) {
		boolean autoNextRequired = false;
		int idxNextCmd = barCode.indexOf("[NEXT]");	// nel caso del next  prendo a sx del [next]
		if(idxNextCmd > 0) {
			barCode = barCode.substring(0, idxNextCmd);
		}
		
		View currentView = getCurrentFocus();
		if(currentView != null && currentView instanceof EditText){
			EditText txt = (EditText) currentView;
			txt.setText(barCode);
			
			String currentText = StringUtils.trim(txt.getText().toString());
			// Nel caso l'edit text prevede un checkValue al cambio testo
			if(barCode.length() > 0 && !currentText.equals(StringUtils.trim(barCode))){
				showMessage(getString(R.string.msgBarcodeIncompatibleWithField));				
			} else if(idxNextCmd > 0){
				autoNextRequired = true;
			}
			// todo tracciare una log con onFail
		}
		return autoNextRequired;
	}
	
	/**
	 * Same focused-field write and check as setBarcodeValue, without a marker or auto-next.
	 */
	private void setNfcValue(String nfcValue){
		View currentView = getCurrentFocus();
		if(currentView != null && currentView instanceof EditText){
			EditText txt = (EditText) currentView;
			txt.setText(nfcValue);			
			String currentText = StringUtils.trim(txt.getText().toString());
			// Nel caso l'edit text prevede un checkValue al cambio testo
			if(nfcValue.length() > 0 && !currentText.equals(StringUtils.trim(nfcValue))){
				showMessage(getString(R.string.msgBarcodeIncompatibleWithField));
			}
			// todo tracciare una log con onFail
		}
	}
	
	private void setMapsAddressValue(String address){
		View currentView = getCurrentFocus();
		
		Log.println("currentView : " + currentView);
		
		if(currentView != null && currentView instanceof EditText){
			EditText txt = (EditText) currentView;
			txt.setText(address);			
			String currentText = StringUtils.trim(txt.getText().toString());
			// Nel caso l'edit text prevede un checkValue al cambio testo
			if(address.length() > 0 && !currentText.equals(address)){
				showMessage(getString(R.string.msgAddressIncompatibleWithField));
			}
			// todo tracciare una log con onFail
		}
	}
	
	public void showJSErrorDialog(String message) {
		// The dialog text is HTML with a bold heading.
		showDialog("<b>JAVASCRIPT ERROR</b><br/><br/>" + message, getString(R.string.ok)); 		
	}
	
	/**
	 * Stores the arguments for replay, then sizes the panel. A percentage of 100 or more fills the
	 * content and turns animation off. A smaller percentage is taken of mainLLContent's height: 40
	 * with an 1200-pixel height gives 480 pixels, and before the first layout the height is 0, so
	 * the result is 0. Any other value is read as dp.
	 */
	void showJSPanel(int value, boolean percentualHeight, boolean animated) {
	 mJsPanelValue = value;
	 mJsPanelPercentualHeight = percentualHeight;
		 
	 int height = value;
	 if(percentualHeight){	 	
	   if(value >= 100){
		 height = LinearLayout.LayoutParams.MATCH_PARENT;
		 animated = false;	
	   } else {
		 int maxHeight = mainLLContent.getHeight();		
	     height = (int) (maxHeight * (value / 100.0));
	   }		     
	 } else {
       height = GuiUtils.dipToPixel(this, height);		     
	 }
		
	 LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height); 
     llScriptOutput.setLayoutParams(llp);
	 llScriptOutput.setAnimation(null);
	 if(animated){
	   llScriptOutput.setAnimation( AnimationFactory.inFromBottomAnimation(500L, null) );
	 }
		
	 // A full-height panel resizes with the soft keyboard; a partial panel pans.
	 if(height == LinearLayout.LayoutParams.MATCH_PARENT){
	   getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED |
	  		                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	 } else {
	   getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED |
	  		                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	 }

	 llScriptOutput.setVisibility(View.VISIBLE);
	}
		
	/**
	 * Animates only if the panel was visible, but always puts the keyboard mode back to resize,
	 * which undoes a pan mode set by showJSPanel.
	 */
	void hideJSPanel(boolean animated) {
		 if(llScriptOutput.getVisibility() == View.VISIBLE){
		   llScriptOutput.setAnimation(null);
		   if(animated){
		     llScriptOutput.setAnimation( AnimationFactory.outToBottomAnimation(500L, null) );
		   }
		   llScriptOutput.setVisibility(View.GONE);
		 }
		 getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED |
				                      WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}	  	
	
	/**
	 * Metodo ereditato dalla superclasse (FrmModel). 
	 * Metodi chiamato automaticamente una volta che arriva una notifica
	 * 
	 * @param requestCode:  numero che identifica la activity lanciata in precedenza (showActivityForResult)
	 * @param resultCode:   valore di ritorno -> RESULT_OK, RESULT_CANCELED, RESULT_USER ... 
	 * @param intentData: Object, dati di ritorno.
	 */
	@Override
	protected void onActivityResultEvent(int requestCode, int resultCode, Intent intentData) {
	  // Only RESULT_OK results from the barcode, NFC and maps forms are handled on their own
	  // paths. Everything else, cancellations of those forms included, goes to the current panel,
	  // and auto-next needs RESULT_OK, the panel's consent and the question's auto-next flag.
	  try {	    	  
	    Question q = currentDataCollection.getCurrentQuestion();
	    boolean processed = false;
	    if (resultCode == RESULT_OK) {
	      if(requestCode == FrmBarcode.REQUEST_CODE && intentData != null){
	    	processed = true;
	    
	        ArrayList<String> vCodes   = intentData.getExtras().getStringArrayList(FrmBarcode.RETURN_BARCODES);
	        ArrayList<String> vFormats = intentData.getExtras().getStringArrayList(FrmBarcode.RETURN_FORMATS);
	        
	        String barCode = "";	        
	        try {
	          // Several codes are joined with FrmBarcode's bulk formatter. An empty list makes
	          // get(0) throw, which is caught, so barCode stays "".
	          if(vCodes.size() > 1){
	        	barCode = FrmBarcode.getFormattedBulkCodes(vCodes);
	          } else {
	        	barCode = vCodes.get(0);
	          }
	        } catch(Exception e) {}
	        
	        String barCodeFormat = "";	        	        
	        try {
	          if(vFormats.size() > 1){
	        	// Formats are joined with newlines. Example: "A" and "B" become "A\nB".
	        	for(String sFormat : vFormats){
	        	  barCodeFormat += (barCodeFormat.length() == 0 ? sFormat : "\n" + sFormat);
	        	}
	          } else {
	        	barCodeFormat = vFormats.get(0);   	
	          }
	        } catch(Exception e) {}
	        	        
	        mFrmMdcAppController.onCameraBarcodeData(barCode, requestCode, resultCode, intentData);
	        
	      } else if(requestCode == 22389 && intentData != null){
	      	// Qui potrebbe essere NULL (ho scansionato un nfc vuoto) --> reset valore
	    	processed = true;	      	    	
            // The NFC value is trimmed and written into the focused field, then the panel gets the
            // result as well.
            String nfcValue = StringUtils.trim(intentData.getExtras().getString("nfcvalue"));
            setNfcValue(nfcValue);
            boolean canAutoNext = false;
            if(currentPanelQuestion != null){
              canAutoNext = currentPanelQuestion.setDataFromActivityResult(requestCode, resultCode, intentData);
            }
            if (resultCode==RESULT_OK && canAutoNext && q.isAutoNext()) {
              mFrmMdcAppController.asyncNext();
            }
	      } else if(requestCode == FrmMaps.REQUEST_CODE && intentData != null){
	      	// Qui potrebbe essere NULL (ho scansionato un mapsaddress vuoto) --> reset valore
	    	processed = true;	      	    	
            String address = StringUtils.trim(intentData.getExtras().getString("mapsaddress"));
            setMapsAddressValue(address);
            boolean canAutoNext = false;
            if(currentPanelQuestion != null){
              canAutoNext = currentPanelQuestion.setDataFromActivityResult(requestCode, resultCode, intentData);
            }
            if (resultCode==RESULT_OK && canAutoNext && q.isAutoNext()) {
              mFrmMdcAppController.asyncNext();
            }
	      }
	   } // else empty !
		    
	   // Generic path for every other result. Only a RESULT_OK result that the panel accepts can
	   // move to the next question.
	   if(!processed){

		 boolean canAutoNext = false;
	     if(currentPanelQuestion != null){
	       canAutoNext = currentPanelQuestion.setDataFromActivityResult(requestCode, resultCode, intentData);
	     }

	     if (resultCode == RESULT_OK && canAutoNext && q.isAutoNext()) {
	       mFrmMdcAppController.asyncNext();
	     }
	   }
	  } catch(Exception E) {
		Log.println("FrmQuestiom.onActivityResultEvent: " + E.getMessage());
	  }
	}	
	
	/**
	 It parsed the key button. 
	 @param keyCode : il codice del bottone premuto
	 @param event: evento generato
	 @return true se il tasto e' stato gestito
	*/
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
	  boolean handled = true;
	  switch (keyCode) {
	  	case KeyEvent.KEYCODE_BACK:
		  
	  	  closeDrawer();
	  	  collapseFabActions();
		  
		  try {
		    Question q = currentDataCollection.getCurrentQuestion();		  
			// Se sono sulla prima domanda lancio l'abort, altrimenti torno indietro
			if (currentDataCollection.isFirstQuestion()) {
			  // Qualunque sia la chiave di stop, se sono sulla prima domanda lancio l'abort
			  if(mAppBarEnable){
				mFrgDataCollectionChoice.abortCollection(true);
			  } else {
		        mFrmMdcAppController.abortCollection(false);
			  }
			  // Altrimenti torno indietro
			} else {
			  if(!q.isStopBack()){
		         mFrmMdcAppController.asyncBack();
			  }
			}			
		  } catch(Exception E) {}
		  break;
	    default:
		  handled = super.onKeyDown(keyCode, event);
	      break;
	    }
	    return handled;
	}
	
	// AppCollectionListener START ----------------------------------------------------------------------------------------------
	
	@Override
	public void onDataCollectionTimeout() { 
		runOnUiThread(new Runnable() {
			public void run() {
				showMessage(getString(R.string.msgDataCollectionTimeout));
				currentDataCollection.abortDataCollection();
				mFrmMdcAppController.closeCollection(false);
			}		
		});	
	}

	@Override
	public void onDataCollectionScriptMessage(String message) {
		// Shows the message on the calling thread, with no thread switch.
		showMessage(message);		
	}
	
	// AppCollectionListener END ----------------------------------------------------------------------------------------------
	
	@Override
	public boolean onLongClick(View v) {
		if(v==txtQuestion){		  
		  String text = ((TextView)v).getText().toString();
		  AppTtsProcess ttsP = AppTtsProcess.getInstance();
		  if(ttsP!=null) ttsP.speak(text);
		}
		return false;
	}
	
	//////////////////////////////////////////////
	/////////////////////////////////////////////
	// Classi di servizio
	/////////////////////////////////////////////
	//////////////////////////////////////////////	
		
	private class LeftMenuArrayItem {

		private int imageResId;
		private String title;
		
		private LeftMenuArrayItem(int imageResId, String title){
			this.imageResId = imageResId;
			this.title = title;
		}
		
		public int getImageResId() {  return imageResId; }
		public String getTitle() {  return title;  } 
	}	
	
	/**
	 * Inflates a row layout for each position and fills it from the item there; every item must be
	 * a LeftMenuArrayItem or the cast throws.
	 */
	private class LeftMenuArrayAdapter extends ArrayAdapter {
		
		public LeftMenuArrayAdapter(Context context, int resource) {
			super(context, resource);			
		}
	
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			LeftMenuArrayItem iai = (LeftMenuArrayItem) getItem(position);
			
			View rowView = inflater.inflate(R.layout.row_question_left_menu_item, null);
			ImageView image = (ImageView) rowView.findViewById(R.id.listImage);
			TextView label = (TextView) rowView.findViewById(R.id.listValue);

			image.setImageResource(iai.getImageResId());
			label.setText(iai.getTitle());
			return rowView;
		}
	}

	/**
	 * JavaScript bridge for the summary pages, exposed as "htmlsummary". Its methods run on a
	 * WebView thread, so they only build Messages; the Handlers, created with the bridge in init
	 * on the UI thread, run showDetail and confirmMoveToQuestion there.
	 */
	private class HtmlSummaryJsInterface extends WebviewJsInterface {
		private Handler handlerShowDetail        = new Handler()
			{
	            @Override
	            public void handleMessage(Message message)
	            {
	               String tabName  = message.getData().getString("tabname");
	               String key = message.getData().getString("key");
	               showDetail(tabName, key);
	            }
			};
		
		private Handler handlerConfirmGoToQuestion        = new Handler()
			{
	            @Override
	            public void handleMessage(Message message)
	            {
	            	int idd = message.arg1;
	            	confirmMoveToQuestion(idd);
	            } 
			};

		public HtmlSummaryJsInterface() { }

		// Devono essere public da jellybean
		@JavascriptInterface
		public void showRecordDetail(String tabName, String key) {
	        Bundle b = new Bundle();        
	        b.putSerializable("tabname", tabName); //String
	        b.putSerializable("key", key); //String
	        Message msg = Message.obtain();
	        msg.setData(b);
			handlerShowDetail.sendMessage(msg);
		}

		// Devono essere public da jellybean
		@JavascriptInterface
		public void goToQuestion(final int idd) {
			  Message msg = Message.obtain();
			  msg.arg1 = idd;
			  handlerConfirmGoToQuestion.sendMessage(msg);		    
		}

		/**
		 * Namespace under which init registers each bridge, so page scripts call it as
		 * htmlsummary.
		 */
		@Override
		public String getJsInterfaceNameSpace() {  return "htmlsummary";  }	
	}
}
