/*
 * Reads GUI customization values from AppParams and applies them to activities: the title, the
 * action bar and status bar colors, the toolbar icon tint, the separator lines and the tab bar. It
 * also supplies splash and logo bitmaps and tinted menu icons. A single lazily created instance
 * holds the context from App.getInstance(), which is used for resources and the display size.
 * Colors are stored as hex strings and turned into opaque ARGB ints, with 0 meaning "not
 * customized". The primary, accent and tab colors all derive from the action bar color. Each
 * customization step catches its own exceptions, so a missing view or a bad value skips only that
 * step.
 */
package com.belsaro.mdc.android.app;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.belsaro.android.lib.gui.helper.color.ColorHelper;
import com.belsaro.android.lib.gui.toolbar.ColorizedToolbar;
import com.belsaro.android.lib.log.Log;
import com.belsaro.android.lib.util.BitmapUtils;
import com.belsaro.android.lib.util.StringUtils;
import com.belsaro.mdc.android.gui.R;
import com.belsaro.mdc.android.gui.helper.GuiUtils;
import com.belsaro.mdc.android.gui.model.FrmModel;

import java.io.File;

public class AppGuiCustomization {

	/**
	 * Created by the first getInstance() call and reused for every later call.
	 */
	private static AppGuiCustomization me = null;

	/**
	 * Set once in _init; used for resource lookups, decoding bundled bitmaps and measuring the
	 * display.
	 */
	private Context mContext = null;

	
	private AppGuiCustomization() {
		_init(true);
	}
	
	
	/**
	 * Initialization
	 */
	private void _init(boolean onCreate) {
		mContext = App.getInstance();
	}


	/**
	 * Get Singleton Instance
	 */
	public static AppGuiCustomization getInstance() {
		if (me == null) {
			me = new AppGuiCustomization();			
		}
		return me;
	}


	/**
	 * Gui Customization
	 */
	public void applyGuiCustomizaztions(Activity act, boolean onCreate) {

		// Set Title
		// ---------
		try {
			// Get activity title
			String activityTitle = act.getTitle().toString();						
			// An empty activity title falls back to getActionBarTitle(). A null title throws in
			// toString and is caught, so the title is left unchanged.
			if (activityTitle.length() == 0) {
				// If not already set, get it from params or resources
				activityTitle =  getActionBarTitle();
			}
			((AppCompatActivity)act).getSupportActionBar().setTitle( activityTitle );
		}
		catch (Exception E) {}

		
		// Set Colors
		// ----------
		try {
			// If set, get toolbarColor
			if (getActionBarColor() != 0) {
				((AppCompatActivity)act).getSupportActionBar().setBackgroundDrawable(new ColorDrawable( getActionBarColor() ));
				// Window.setStatusBarColor exists only from API 21, so older devices keep the
				// default status bar and only the action bar is colored.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)  {
					int darkerColor = ColorHelper.getDarkerColor( getActionBarColor() );
					act.getWindow().setStatusBarColor( darkerColor  );
				}
			}			
		}
		catch (Exception E) {}

		
		// Toolbar Coloured Separator Bar 
		// ------------------------------
		try {
			// Hidden on every call. If the layout lacks this id, the null view throws and the
			// exception is swallowed.
			LinearLayout llTopColoredSeparatorBar = (LinearLayout)act.findViewById(R.id.topColoredSeparatorBar);
			llTopColoredSeparatorBar.setVisibility(View.GONE);
		}
		catch (Exception E) {}

		// Toolbar icons
		try 
		{
			// Only FrmModel activities expose getToolbar(), so other activities keep their toolbar
			// colors untouched.
			if ( act instanceof FrmModel) 
			{
				FrmModel basicTbar = (FrmModel)act;
				int toolbarColorFilterDark = mContext.getResources().getColor(R.color.toolbarForegroundColorDark);
				int toolbarColorFilterLight = mContext.getResources().getColor(R.color.toolbarForegroundColorLight);
				// Picks the dark or light toolbar foreground resource from the
				// guicustomdarkactionbaricon flag, matching the tint used by
				// getToolbarButtonColorFiter.
				ColorizedToolbar.colorizeToolbar(basicTbar.getToolbar(), getUseDarkActionBarIcon() ? toolbarColorFilterDark : toolbarColorFilterLight, act);				
			}
		}
		catch (Exception E) {}

		try {
			// Horizontal Coloured Line below the question body
		    LinearLayout llQuestionBodySeparator = (LinearLayout)act.findViewById(R.id.llQuestionBodySeparator);
	
		    int cp = getActionBarColor();
			// The question-body separator is recolored only when a custom action bar color is set;
			// otherwise its layout color stays.
			if (cp != 0) {  
				llQuestionBodySeparator.setBackgroundColor( cp );
			}
		}
		catch (Exception E) {}
		

		// Change Tabbar colors
		// --------------------
		try {
			TabLayout tabLayout = (TabLayout)act.findViewById(R.id.tabBar);
			if (tabLayout != null && getActionBarColor() != 0) {
				// With a non-zero action bar color, getAccentColor returns that same color, so the
				// tab bar background matches the action bar.
				tabLayout.setBackground(new ColorDrawable(getAccentColor()));
			}
			// The selected tab indicator is set whenever the accent color is non-zero, which
			// includes the colorAccent resource fallback when no action bar color is set.
			if (tabLayout != null && getAccentColor() != 0) {
				tabLayout.setSelectedTabIndicatorColor(getAccentColor());
			}
		}
		catch (Exception E) {}
	
	}
	
	
	/**
	 * Test if actionbar icons are dark (true) or light (false)
	 */
	public boolean getUseDarkActionBarIcon() {
		// The parameter defaults to 0, so icons are light unless the value is a positive integer.
		return AppParams.getInstance().getIntValue("guicustomdarkactionbaricon", 0) > 0;
	}

	/**
	 * Class that keep the custom Bitmap Value and an indication
	 * if the image is custom or default (i.e. false from Res)
	 * 
	 */
	public class BitmapCustomization {

		private boolean customizedValue = false;
		private Bitmap value;

		public BitmapCustomization(boolean customizedValue, Bitmap value) {
			this.customizedValue = customizedValue;
			this.value = value;
		}
		public boolean isCustomizedValue() {
			return customizedValue;
		}
		public void setCustomizedValue(boolean customizedValue) {
			this.customizedValue = customizedValue;
		}
		public Bitmap getValue() {
			return value;
		}
		public void setValue(Bitmap value) {
			this.value = value;
		}
	}


	/**
	 * Starts from the bundled mdc_splash image and replaces it only when guicustomsplashimage
	 * names a file that exists under the public download folder.
	 */
	public BitmapCustomization getSplashImage() 
	{
		Bitmap localLogoImage = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.mdc_splash);
		boolean customized = false;

		try  {			
			String customLogoFileRelativePath = StringUtils.trim( AppParams.getInstance().getStringValue( "guicustomsplashimage" ) );
			if (customLogoFileRelativePath.length() > 0) {

				// Trim "/"
				customLogoFileRelativePath = StringUtils.replace(customLogoFileRelativePath, "\\", "/");
				if (customLogoFileRelativePath.startsWith("/")) {
					if (customLogoFileRelativePath.length()>1) {
						customLogoFileRelativePath = customLogoFileRelativePath.substring(1);							
					}
					else {
						// Split string contain only "/"
						customLogoFileRelativePath = "";
					}
				}

				// Get file
				File customLogoLocalFile = new File( AppGlobalConstant.PUBLIC_ROOT_DOWNLOAD_FOLDER_NAME + "/" + customLogoFileRelativePath ); 

				// Check if the custom file exists
				if (customLogoLocalFile.exists()) {
					localLogoImage = BitmapFactory.decodeFile(customLogoLocalFile.getAbsolutePath());						
					customized = true;
				}
			}
		}
		catch (Exception ESplash) {
			// On any failure the bundled image and customized=false already assigned above are
			// returned.
			ESplash.printStackTrace();
		}

		// Return: <customizedImage> <LogoImage>
		BitmapCustomization retValue = new BitmapCustomization(customized, localLogoImage);
		return retValue;
	}


	/**
	 * Uses the same path rules as getSplashImage, but keeps the bundled icon_mdc when decoding the
	 * custom file yields null, so customized is true only for a decoded bitmap.
	 */
	public BitmapCustomization getIconLogoImage() 
	{
		// Set as default the app logo
		Bitmap logoIconImage = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_mdc);	
		boolean customized = false;

		// ---------------------
		// Check if logo is set
		
		try  {			
			String customLogoFileRelativePath = StringUtils.trim( AppParams.getInstance().getStringValue( "guicustomiconlogoimage" ) );
			if (customLogoFileRelativePath.length() > 0) {

				// Trim "/"
				customLogoFileRelativePath = StringUtils.replace(customLogoFileRelativePath, "\\", "/");
				if (customLogoFileRelativePath.startsWith("/")) {
					if (customLogoFileRelativePath.length()>1) {
						customLogoFileRelativePath = customLogoFileRelativePath.substring(1);							
					}
					else {
						// Split string contain only "/"
						customLogoFileRelativePath = "";
					}
				}

				// Get file
				File customLogoLocalFile = new File( AppGlobalConstant.PUBLIC_ROOT_DOWNLOAD_FOLDER_NAME + "/" + customLogoFileRelativePath ); 

				// Check if the custom file exists
				if (customLogoLocalFile.exists()) {
					Bitmap decodedLogo = BitmapFactory.decodeFile(customLogoLocalFile.getAbsolutePath());
					if (decodedLogo != null) {
						logoIconImage = decodedLogo;
						customized = true;
					}
				}
			}
		}
		catch (Exception ESplash) {
			ESplash.printStackTrace();
		}

		// ---------------------------------------
		// Check if logo is bigger than allowed 1/3 
		
		int displayWidth = GuiUtils.getDisplaySize(mContext).x;
		// Limits the logo width to a third of the display width, whether the logo is custom or
		// bundled. For example, on a 1080-pixel-wide display a 500-pixel logo is resized to width
		// 360 (1080/3), while a 300-pixel logo is left as is.
		if (logoIconImage.getWidth() > (displayWidth/3)) {
			logoIconImage = BitmapUtils.resizeBitmap(logoIconImage, (displayWidth/3), 0);
		}


		// Return: <customizedImage> <LogoImage>
		BitmapCustomization retValue = new BitmapCustomization(customized, logoIconImage);
		return retValue;
	}


	/**
	 * Return the Separation line color.
	 * Default: white
	 */
	public int getSeparatorBarColor() {
		// Default is WHITE
		int iColor = Color.WHITE; 		
		try {
			String customColor = StringUtils.trim( AppParams.getInstance().getStringValue( "guicustomseparatorbarcolor" ) );
			if (customColor.length() > 0) {
				// Parses six hex digits RRGGBB and subtracts 0x1000000 to set alpha to FF. For
				// example, "FF0000" is 16711680, minus 16777216 gives -65536, which is 0xFFFF0000,
				// opaque red. Eight-digit input overflows parseInt, throws, and leaves the white
				// default.
				iColor = Integer.parseInt(customColor, 16)-16777216;
			}
		}
		catch (Exception E) {}
		return iColor;
	}

	
	/**
	 * Return the Thumbnail Border Selected Color.
	 * Default: white
	 */
	public int getThumbnailBorderSelectedColor() {
		// Default is (SeparatorBarColor) WHITE
		return getSeparatorBarColor();
	}
	
	
	/**
	 * Return the ActionBar color.
	 * Default: none
	 */
	public int getActionBarColor() {
		// Returns 0 when no color is configured. Callers treat 0 as "not customized", and an
		// opaque color can never be 0 after the conversion below (even "000000" gives -16777216).
		int iColor = 0; 		
		try {
			String customColor = StringUtils.trim( AppParams.getInstance().getStringValue( "guicustomactionbarcolor" ) );
			if (customColor.isEmpty() == false) {
				// Uses the same RRGGBB to opaque ARGB conversion as getSeparatorBarColor. Parse
				// failures are printed and 0 is returned.
				iColor = Integer.parseInt(customColor, 16)-16777216;
			}
		}
		catch (Exception E) {
			E.printStackTrace();
		}
		
		return iColor;
	}
	
	
	/**
	 * Return the Primary Color value => used in many theme parameter.
	 * it uses ActionBarColor by default
	 */
	public int getPrimaryColor() {
		// The colorPrimary resource is used only when no action bar color is set.
		int iColor = mContext.getResources().getColor(R.color.colorPrimary); 		
		int actionBarColor = getActionBarColor();
		if (actionBarColor != 0) {
			iColor = actionBarColor;
		}
		return iColor;
	}
	
		
	/**
	 * Return the Accent Color value => used in many theme parameter
	 * it uses ActionBarColor by default
	 */
	public int getAccentColor() {
		// Checks in the opposite order from getPrimaryColor but has the same precedence: the
		// custom action bar color wins, and colorAccent is the fallback.
		int iColor = getActionBarColor(); 		
		if (iColor == 0) {
			iColor = mContext.getResources().getColor(R.color.colorAccent);
		}
		return iColor;
	}
	
	
	/**
	 * Return the "Navigation Drawer" Header Background Color
	 * it darkens the primary color (customized or not) to calculate this value
	 */
	public int getNavigationDrawerHeaderBackgroundColor() {
		// Derived from getPrimaryColor, so it follows the custom action bar color when one is set.
		int iColor = ColorHelper.getDarkerColor( getPrimaryColor() , 5);
		return iColor;
	}

	
	/**
	 * Return the ActionBar title.
	 * Default: application name (from the string resources)
	 */
	public String getActionBarTitle() {
		// Returns "" only if reading the appName resource throws; otherwise it returns the trimmed
		// guicustomactionbartitle when that is non-empty, or the app name.
		String activityTitle = "";
		try {
			// Default is Application Name
			activityTitle = mContext.getString(R.string.appName);
			
			String customTitle = StringUtils.trim( AppParams.getInstance().getStringValue( "guicustomactionbartitle" ) );
			if (customTitle.length() > 0) {
				activityTitle = customTitle;
			}			
			
		}
		catch (Exception E) {}
		return activityTitle;
	}
	
	
	/**
	 * MULTIPLY multiplies each icon pixel by the chosen foreground color, so the icons take on the
	 * dark or light toolbar color. Returns null if the color resources cannot be read, after
	 * logging the exception.
	 */
	private PorterDuffColorFilter getToolbarButtonColorFiter() {
		PorterDuffColorFilter mColorFilter = null;
		try {
			// Global Setup
			int colorDark = mContext.getResources().getColor(R.color.toolbarForegroundColorDark);
			int colorLight  = mContext.getResources().getColor(R.color.toolbarForegroundColorLight);

			// Set Color
			mColorFilter = new PorterDuffColorFilter(getUseDarkActionBarIcon() ? colorDark : colorLight, PorterDuff.Mode.MULTIPLY);
		}
		catch (Exception E) {
			Log.printException(this, E);
		}
		return mColorFilter;
	}

	
	/**
	 * Every getMenuIcon method follows this pattern: load the drawable resource, then apply the
	 * toolbar tint. They return null if loading fails, or the untinted drawable if only the tint
	 * step throws.
	 */
	public Drawable getMenuIconOpen() {
		Drawable btnIcon = null;
		try {
			btnIcon = mContext.getResources().getDrawable(R.drawable.ab_open);
			btnIcon.setColorFilter( getToolbarButtonColorFiter() );
		}
		catch (Exception E) {}
		return btnIcon;
	}


	public Drawable getMenuIconBack() {
		Drawable btnIcon = null;
		try {
			btnIcon = mContext.getResources().getDrawable(R.drawable.ab_back);
			btnIcon.setColorFilter( getToolbarButtonColorFiter() );
		}
		catch (Exception E) {}
		return btnIcon;
	}


	public Drawable getMenuIconAbort() {
		Drawable btnIcon = null;
		try {
			btnIcon = mContext.getResources().getDrawable(R.drawable.ab_abort);
			btnIcon.setColorFilter( getToolbarButtonColorFiter() );
		}
		catch (Exception E) {}
		return btnIcon;
	}
	

	public Drawable getMenuIconForward() {
		Drawable btnIcon = null;
		try {
			btnIcon = mContext.getResources().getDrawable(R.drawable.ab_forward);
			btnIcon.setColorFilter( getToolbarButtonColorFiter() );
		}
		catch (Exception E) {}
		return btnIcon;
	}
	
	
	public Drawable getMenuIconCancel() {
		Drawable btnIcon = null;
		try {
			btnIcon = mContext.getResources().getDrawable(R.drawable.ab_cancel);
			btnIcon.setColorFilter( getToolbarButtonColorFiter() );
		}
		catch (Exception E) {}
		return btnIcon;
	}
	

	public Drawable getMenuIconAbout() {
		Drawable btnIcon = null;
		try {
			btnIcon = mContext.getResources().getDrawable(R.drawable.ab_about);
			btnIcon.setColorFilter( getToolbarButtonColorFiter() );
		}
		catch (Exception E) {}
		return btnIcon;
	}
	
	
	public Drawable getMenuIconChart() {
		Drawable btnIcon = null;
		try {
			btnIcon = mContext.getResources().getDrawable(R.drawable.ab_chart);
			btnIcon.setColorFilter( getToolbarButtonColorFiter() );
		}
		catch (Exception E) {}
		return btnIcon;
	}


	/**
	 * Loads the ab_pen_color drawable.
	 */
	public Drawable getMenuIconImagesCrop() {
		Drawable btnIcon = null;
		try {
			btnIcon = mContext.getResources().getDrawable(R.drawable.ab_pen_color);
			btnIcon.setColorFilter( getToolbarButtonColorFiter() );
		}
		catch (Exception E) {}
		return btnIcon;
	}

	public Drawable getMenuIconPaintPalette() {
		Drawable btnIcon = null;
		try {
			btnIcon = mContext.getResources().getDrawable(R.drawable.ab_paint_palette);
			btnIcon.setColorFilter( getToolbarButtonColorFiter() );
		}
		catch (Exception E) {}
		return btnIcon;
	}
	
	
	/**
	 * Loads the ab_move_size drawable and tints it like the other menu icons.
	 */
	public Drawable getMenuIconMoveZoom() {
		Drawable btnIcon = null;
		try {
			btnIcon = mContext.getResources().getDrawable(R.drawable.ab_move_size);
			btnIcon.setColorFilter( getToolbarButtonColorFiter() );
		}
		catch (Exception E) {}
		return btnIcon;
	}
	
	
	public Drawable getMenuIconDrawing() {
		Drawable btnIcon = null;
		try {
			btnIcon = mContext.getResources().getDrawable(R.drawable.ab_drawing);
			btnIcon.setColorFilter( getToolbarButtonColorFiter() );
		}
		catch (Exception E) {}
		return btnIcon;
	}
	

	public Drawable getMenuIconNotificationHistory() {
		Drawable btnIcon = null;
		try {
			btnIcon = mContext.getResources().getDrawable(R.drawable.ab_notification_history);
			btnIcon.setColorFilter( getToolbarButtonColorFiter() );
		}
		catch (Exception E) {}
		return btnIcon;
	}
	
	
	public Drawable getMenuIconSave() {
		Drawable btnIcon = null;
		try {
			btnIcon = mContext.getResources().getDrawable(R.drawable.ab_save);
			btnIcon.setColorFilter( getToolbarButtonColorFiter() );
		}
		catch (Exception E) {}
		return btnIcon;
	}
	

	public Drawable getMenuIconSettings() {
		Drawable btnIcon = null;
		try {
			btnIcon = mContext.getResources().getDrawable(R.drawable.ab_settings);
			btnIcon.setColorFilter( getToolbarButtonColorFiter() );
		}
		catch (Exception E) {}
		return btnIcon;
	}
	
	
	public Drawable getMenuIconSync() {
		Drawable btnIcon = null;
		try {
			btnIcon = mContext.getResources().getDrawable(R.drawable.ab_sync);
			btnIcon.setColorFilter( getToolbarButtonColorFiter() );
		}
		catch (Exception E) {}
		return btnIcon;
	}
	

	public Drawable getMenuIconUndo() {
		Drawable btnIcon = null;
		try {
			btnIcon = mContext.getResources().getDrawable(R.drawable.ab_undo);
			btnIcon.setColorFilter( getToolbarButtonColorFiter() );
		}
		catch (Exception E) {}
		return btnIcon;
	}
	
	
	public Drawable getMenuIconBrowser() {
		Drawable btnIcon = null;
		try {
			btnIcon = mContext.getResources().getDrawable(R.drawable.ab_browser);
			btnIcon.setColorFilter( getToolbarButtonColorFiter() );
		}
		catch (Exception E) {}
		return btnIcon;
	}
	
	
	/**
	 * Loads ab_save_draft, a separate resource from the ab_save icon used by getMenuIconSave.
	 */
	public Drawable getMenuIconSaveAsDraft() {
		Drawable btnIcon = null;
		try {
			btnIcon = mContext.getResources().getDrawable(R.drawable.ab_save_draft);
			btnIcon.setColorFilter( getToolbarButtonColorFiter() );
		}
		catch (Exception E) {}
		return btnIcon;
	}
	
	
	public Drawable getMenuIconAddPicture() {
		Drawable btnIcon = null;
		try {
			btnIcon = mContext.getResources().getDrawable(R.drawable.ab_addpicture);
			btnIcon.setColorFilter( getToolbarButtonColorFiter() );
		}
		catch (Exception E) {}
		return btnIcon;
	}
	

	public Drawable getMenuIconSyncHistory() {
		Drawable btnIcon = null;
		try {
			btnIcon = mContext.getResources().getDrawable(R.drawable.ab_sync_history);
			btnIcon.setColorFilter( getToolbarButtonColorFiter() );
		}
		catch (Exception E) {}
		return btnIcon;
	}
	
	
	public Drawable getMenuIconDelete() {
		Drawable btnIcon = null;
		try {
			btnIcon = mContext.getResources().getDrawable(R.drawable.ab_delete);
			btnIcon.setColorFilter( getToolbarButtonColorFiter() );
		}
		catch (Exception E) {}
		return btnIcon;
	}
	
	
	public Drawable getMenuIconSend() {
		Drawable btnIcon = null;
		try {
			btnIcon = mContext.getResources().getDrawable(R.drawable.ab_send);
			btnIcon.setColorFilter( getToolbarButtonColorFiter() );
		}
		catch (Exception E) {}
		return btnIcon;
	}

	
	public Drawable getMenuIconConfirm() {
		Drawable btnIcon = null;
		try {
			btnIcon = mContext.getResources().getDrawable(R.drawable.ab_confirm);
			btnIcon.setColorFilter( getToolbarButtonColorFiter() );
		}
		catch (Exception E) {}
		return btnIcon;
	}

	
	public Drawable getMenuIconRefresh() {
		Drawable btnIcon = null;
		try {
			btnIcon = mContext.getResources().getDrawable(R.drawable.ab_refresh);
			btnIcon.setColorFilter( getToolbarButtonColorFiter() );
		}
		catch (Exception E) {}
		return btnIcon;
	}
	
	
	/**
	 * Loads the ab_camera drawable.
	 */
	public Drawable getMenuIconPhoto() {
		Drawable btnIcon = null;
		try {
			btnIcon = mContext.getResources().getDrawable(R.drawable.ab_camera);
			btnIcon.setColorFilter( getToolbarButtonColorFiter() );
		}
		catch (Exception E) {}
		return btnIcon;
	}
	
	
	/**
	 * Loads ab_search with the same tint as the other toolbar icons, so it follows the dark or
	 * light icon setting.
	 */
	public Drawable getMenuIconSearch() {
		Drawable btnIcon = null;
		try {
			btnIcon = mContext.getResources().getDrawable(R.drawable.ab_search);
			btnIcon.setColorFilter( getToolbarButtonColorFiter() );
		}
		catch (Exception E) {}
		return btnIcon;
	}


}
