/*
 * Shows either a remote page or a local HTML file in a WebView, chosen in onCreate from the intent
 * extras, with the URL taking priority. In file mode, the page can call the htmlsummary JavaScript
 * bridge. Its showRecordDetail call is posted to a Handler on the UI thread, which loads the
 * TabGenDef and TabGen records from AppDb and opens FrmRecordDetail. A share action appears only
 * when a PDF path extra is given; it copies that PDF to the public download folder and hands it to
 * GuiUtils.shareContent. CCWebViewClient keeps every navigation inside the same WebView, drops the
 * bridge for non-file pages, shows a progress dialog on the first load and swaps in msgPanel on
 * load errors.
 */
package com.belsaro.mdc.android.gui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.MenuItemCompat;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.belsaro.android.lib.log.Log;
import com.belsaro.android.lib.util.FileUtils;
import com.belsaro.mdc.android.app.AppDb;
import com.belsaro.mdc.android.app.AppGlobalConstant;
import com.belsaro.mdc.android.app.AppGuiCustomization;
import com.belsaro.mdc.android.gui.dialog.FileDownloadDialog;
import com.belsaro.mdc.android.gui.dialog.ProgressDialog;
import com.belsaro.mdc.android.gui.helper.GuiUtils;
import com.belsaro.mdc.android.gui.model.FrmModel;
import com.belsaro.mdc.android.gui.model.WebviewJsInterface;
import com.belsaro.mdc.android.model.TabGen;
import com.belsaro.mdc.android.model.TabGenDef;

import java.io.File;

public class FrmWebView extends FrmModel {

	/**
	 * Intent extra keys read in onCreate; callers use these to choose remote-URL mode or
	 * local-HTML mode.
	 */
	public static final String KEY_EXTRA_URL = "url";
	public static final String KEY_EXTRA_HTML_FILE_TO_VIEW = "filehtml";
	public static final String KEY_EXTRA_PDF_FILE_TO_SHARE = "filetoshare";

	private WebView webView = null;
	private LinearLayout msgPanel = null;
	private MenuItem mnuOpenBrowser = null;
	private MenuItem mnuShare = null;

	private FileDownloadDialog fdd = null;

	private String url = "";
	private String viewHtmlFileName = "";
	private String sharePdfFileName = "";
	/**
	 * Set only in local-HTML mode with a non-empty PDF path, and read when the options menu is
	 * built.
	 */
	private boolean showShareMenu = false;
	private HtmlSummaryJsInterface htmlSummaryJsInterface = null;

	@SuppressLint("SetJavaScriptEnabled") @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frm_webview);

		Intent intent = getIntent();
		Bundle paramValue = intent.getExtras();	

		// A missing extras bundle throws here, is logged, and leaves the field as "". A missing
		// key sets the field to null, which is why the checks below test for null.
		try {
			url = (String)paramValue.get(KEY_EXTRA_URL);
		} catch (Exception e) {
			Log.printException(this, e);
		}
		
		try {
			viewHtmlFileName = (String)paramValue.get(KEY_EXTRA_HTML_FILE_TO_VIEW);
		} catch (Exception e) {
			Log.printException(this, e);
		}
		
		try {
			sharePdfFileName = (String)paramValue.get(KEY_EXTRA_PDF_FILE_TO_SHARE);
		} catch (Exception e) {
			Log.printException(this, e);
		}

		setTitle(R.string.frmPreviewSubTitle);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		msgPanel = (LinearLayout)findViewById(R.id.msgPanel);

		htmlSummaryJsInterface = new HtmlSummaryJsInterface(); 

		webView = (WebView) findViewById(R.id.webView);
		webView.setWebViewClient(new CCWebViewClient());
		webView.setWebChromeClient(new CCWebViewChromeClient());
		webView.getSettings().setJavaScriptEnabled(true);
		/* Permette  per caricare file (pdf e immagini in locale) */
		webView.getSettings().setAllowFileAccess(true);
		/* Permette lo zoom */
		webView.getSettings().setBuiltInZoomControls(true);

		//Serve per visualizzare documenti PDF che sono sotto forma di plugin web nel browser
		try {webView.getSettings().setPluginState(WebSettings.PluginState.ON);} catch (Exception e) {}


		if ((url != null) && (url.length()>0)) {
			if (url.toLowerCase().startsWith("http") == false) {
				url = "http://" + url;
			}
			webView.loadUrl(url);
		}else if ((viewHtmlFileName != null) && (viewHtmlFileName.length()>0)) {
			if (viewHtmlFileName.toLowerCase().startsWith("file") == false) {
				viewHtmlFileName = "file://" + viewHtmlFileName;
			}
			showShareMenu = (sharePdfFileName != null) && (sharePdfFileName.length() > 0);
			// The bridge is registered before loadUrl so the first local page can already call it;
			// remote-URL mode never registers it.
			webView.addJavascriptInterface(htmlSummaryJsInterface, htmlSummaryJsInterface.getJsInterfaceNameSpace());
			webView.loadUrl(viewHtmlFileName);
		}			
	}



	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected boolean isAutoSyncForm() {
		return false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		AppGuiCustomization vc = AppGuiCustomization.getInstance();

		if (showShareMenu) {
			//Share Action
			mnuShare = menu.add(0, 1, 1, R.string.shareMenu);
			mnuShare.setIcon(R.drawable.ab_share);
			MenuItemCompat.setShowAsAction(mnuShare, MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
			mnuShare.setVisible(true);
		}

		//Open in browser
		mnuOpenBrowser = menu.add(0, 2, 2, R.string.openWithBrowserMenu);		
		mnuOpenBrowser.setIcon(vc.getMenuIconBrowser());
		MenuItemCompat.setShowAsAction(mnuOpenBrowser, MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		// The browser item is added to the menu but starts hidden.
		mnuOpenBrowser.setVisible(false);

		return super.onCreateOptionsMenu(menu);
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		//Check if open with browser
		if ((mnuOpenBrowser != null) && (item.getItemId() == mnuOpenBrowser.getItemId())) {
			openInBrowser();

			//Check if share
		}else if ((mnuShare != null) && (item.getItemId() == mnuShare.getItemId())) {
			share();

			//Check if home procedure has selected	
		}else if (item.getItemId() == android.R.id.home) {
			backActionPerformed();
		}
		// Every item is reported as handled, including ones matched by no branch.
		return true;
	}





	@Override
	public boolean onKeyDown(int keyCode, KeyEvent evt) {

		boolean consume = false;
		// Back closes the form instead of stepping back through the WebView history; other keys go
		// to the superclass.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			backActionPerformed();
			consume = true;
		}else {
			consume = super.onKeyDown(keyCode, evt);
		}

		return consume;
	}


	private void backActionPerformed() {
		finish();			
	}



	private void share() {
		try {
			File pdfSummaryFile = new File(sharePdfFileName);
			// The PDF is copied to a fixed share_summary.pdf in the public download folder and is
			// shared only if FileUtils.copyfile returns true.
			File sharePdfSummaryFile = new File(AppGlobalConstant.PUBLIC_ROOT_DOWNLOAD_FOLDER_NAME + "/share_summary.pdf");
			if (FileUtils.copyfile(pdfSummaryFile, sharePdfSummaryFile)){
				String subject = "";
				String text = "";
				GuiUtils.shareContent(this, subject, text, sharePdfSummaryFile);
			}
		} catch (Exception e) {
			Log.printException(this, e);
		}

	}

	private void openInBrowser() {
		try {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
			intent.setData(uri);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			try {
				// A chooser is always shown, and any failure to start an activity becomes a toast
				// instead of an error.
				startActivity(Intent.createChooser(intent, getString(R.string.selectApplication)));
			} catch (Exception e) {			
				Toast.makeText(this, getString(R.string.msgApplicationUnavailable), Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Log.printException(this, e);
		}
	}






	/**
	 * Exposes showRecordDetail to page JavaScript under the namespace returned by
	 * getJsInterfaceNameSpace.
	 */
	private class HtmlSummaryJsInterface extends WebviewJsInterface{

		private Handler handlerConfirmGoToQuestion = null;

		public HtmlSummaryJsInterface() {
			super();
		}


		@JavascriptInterface
		public void showRecordDetail(String tabName, String key) {
			Bundle b = new Bundle();
			b.putSerializable("tabname", tabName);
			b.putSerializable("key", key);


			Message msg = Message.obtain();
			msg.setData(b);
			handlerShowDetail.sendMessage(msg);			
		}


		//Handler for func showRecordDetail
		private Handler handlerShowDetail = new Handler() {
			public void handleMessage(Message message) {
				String tabName = message.getData().getString("tabname");
				String key = message.getData().getString("key");

				showDetail(tabName, key);
			}
		};


		@Override
		public String getJsInterfaceNameSpace() {
			// The same name is used when adding the bridge in onCreate and removing it in
			// shouldOverrideUrlLoading.
			return "htmlsummary"; //Must be the same of the htmlsummary Javascript Interface
		}
	}





	/**
	 * Both the table definition and the record must be found; if either lookup returns null, a
	 * message is shown and no form opens.
	 */
	private void showDetail(String tabName, String recKey) {
		try {
			TabGenDef tgDef = AppDb.getInstance().getDAOFactory().getDAOTabGenDef().getRecord(tabName);
			TabGen tg = AppDb.getInstance().getDAOFactory().getDAOTabGen().getRecord(tabName, recKey);

			if ((tgDef != null) && (tg != null)) {
				showDetail(tgDef, tg);
			}else {
				showMessage(getString(R.string.msgTabgenDetailNotFpound));
			}
		} catch (Exception e) {
			Log.printException(this, e);
		}
	}


	private void showDetail(TabGenDef tgDef, TabGen tg) {
		try {
			Bundle paramValue = new Bundle();		
			paramValue.putSerializable("tabgendef", tgDef);
			paramValue.putSerializable("tabgen", tg);			
			// The records travel to FrmRecordDetail as serializable extras under the keys
			// tabgendef and tabgen.
			showForm(FrmRecordDetail.class, FrmRecordDetail.REQUEST_CODE_SHOW_RECORD_DETAIL, paramValue, true, false);
		} catch (Exception e) {
			Log.printException(this, e);
		}
	}




	private class CCWebViewClient extends WebViewClient {

		/**
		 * The progress dialog is created only once, on the first page start, which firstTime
		 * controls. loadingFinished and redirect track redirect chains so that the dialog closes
		 * only when the final page in a chain finishes.
		 */
		private ProgressDialog waitingDialog = null;
		private boolean firstTime = true;
		private boolean loadingFinished = true;
		private boolean redirect = false;

		@SuppressLint("NewApi")
		@Override	      
		public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
			loadingFinished = false;
			if (firstTime) {		  
				waitingDialog = new ProgressDialog(FrmWebView.this);
				waitingDialog.show();
				firstTime = false;
			}

			Log.println("OnPage Started");
		}


		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url){
			// A navigation that starts while a load is still running counts as a redirect, which
			// keeps the dialog open.
			if (!loadingFinished) {
				redirect = true;
			}

			loadingFinished = false;
			// Any target that is null or not a file: URL loses the htmlsummary bridge, so only
			// local pages can call it.
			if ((url == null) || (url.toLowerCase().startsWith("file:") == false)) {
				view.removeJavascriptInterface(htmlSummaryJsInterface.getJsInterfaceNameSpace());
			}
			view.loadUrl(url);
			// Returning true after loading the URL here keeps every link in this WebView instead
			// of handing it to another app.
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			if (!redirect) {
				loadingFinished = true;
			}

			// Example: page A redirects to B. A's finish sees redirect true, so it only clears the
			// flag. B's finish then sets loadingFinished and dismisses the dialog.
			if (loadingFinished && !redirect) {
				if (waitingDialog != null && waitingDialog.isShowing()) {
					waitingDialog.dismiss();  
				}
			} else {
				redirect = false;
			}
			Log.println("OnPage Finisched");
		}


		@Override
		public void onReceivedError(final WebView view, int errorCode, String description, String failingUrl) {
			// Any reported load error hides the WebView for good and shows msgPanel in its place.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					webView.setVisibility(View.GONE);
					msgPanel.setVisibility(View.VISIBLE);		      		
				}
			});      
		}


		@Override 
		public void onLoadResource(android.webkit.WebView view, java.lang.String url){
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			// Returning null lets the WebView fetch every request itself.
			return null;
		}
	}






	private class CCWebViewChromeClient extends WebChromeClient {

		@Override  
		public void onProgressChanged(WebView view, int progress) {


		}

	}

}
