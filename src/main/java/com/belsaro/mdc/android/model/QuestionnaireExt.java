package com.belsaro.mdc.android.model;

import com.belsaro.android.lib.modelinterface.ModelInterface;
import com.belsaro.android.lib.util.NumberUtils;
import com.belsaro.android.lib.util.StringTokenizerUtils;

import java.io.Serializable;

/**
 * Extra questionnaire settings. custom5 holds bar-delimited tags such as "|DF|AO|" and valued tags
 * such as "|TBO:3|". Every tag method searches custom5 by substring and throws if it is null. A
 * tag matches only with its surrounding bars; adjacent tags may share one bar.
 */
public class QuestionnaireExt implements ModelInterface, Serializable{


	private static final long serialVersionUID = -5133277093602428186L;

	/* Campi */
	private int idq;
	private String img;
	private int custom1;
	private int custom2;
	private int custom3;
	private String custom4;
	private String custom5;


	public QuestionnaireExt(int idq, String img, int custom1,
			int custom2, int custom3, String custom4, String custom5) {
		super();
		this.idq = idq;
		this.img = img;
		this.custom1 = custom1;
		this.custom2 = custom2;
		this.custom3 = custom3;
		this.custom4 = custom4;
		this.custom5 = custom5;
	}

	/* Getter */
	public int getCustom1() {
		return custom1;
	}
	public int getCustom2() {
		return custom2;
	}
	public int getCustom3() {
		return custom3;
	}
	public String getCustom4() {
		return custom4;
	}	
	public String getCustom5() {
		return custom5;
	}	
	public int getIdq() {
		return idq;
	}
	public String getImg() {
		return img;
	}	
	
	
	/**
	 * Return true if Optional GPS Location should be acquired at the start of the collection.
	 * If the GPS location cannot be acquired the data collection can proceed
	 * @return <code>true</code> if Optional GPS Location should be acquired at the start of the collection
	 */
	public boolean isGPSLocationOptional(){
		// Either the plain tag "|GO|" or the valued form "|GO:15|" turns this on. The value is the
		// timeout read by getLocationTimeoutSec. GR, LO and LR follow the same pattern.
		return (custom5.indexOf("|GO:") >= 0 || custom5.indexOf("|GO|") >= 0);
	}
	
	/**
	 * Return true if Required GPS Location should be acquired at the start of the collection.
	 * If the GPS location cannot be acquired the data collection cannot proceed
	 * @return <code>true</code> if Required GPS Location should be acquired at the start of the collection
	 */
	public boolean isGPSLocationRequired(){
		return (custom5.indexOf("|GR:") >= 0 || custom5.indexOf("|GR|") >= 0);
	}
	
	/**
	 * Return true if Optional Coarse Location should be acquired at the start of the collection.
	 * If the Coarse location cannot be acquired the data collection can proceed
	 * @return <code>true</code> if Optional Coarse Location should be acquired at the start of the collection
	 */
	public boolean isCoarseLocationOptional(){
		return (custom5.indexOf("|LO:") >= 0 || custom5.indexOf("|LO|") >= 0);
	}
	
	/**
	 * Return true if Required Coarse Location should be acquired at the start of the collection.
	 * If the Coarse location cannot be acquired the data collection cannot proceed
	 * @return <code>true</code> if Required Coarse Location should be acquired at the start of the collection
	 */
	public boolean isCoarseLocationRequired(){
		return (custom5.indexOf("|LR:") >= 0 || custom5.indexOf("|LR|") >= 0);
	}
	
	
	/**
	 * The timeout for GPS Locations  
	 * @return the timeout in seconds
	 */
	public int getLocationTimeoutSec(){

		// The result is 10 seconds when no GPS tag is present, even if a coarse-location tag
		// carries a value.
		int iRet = 10;
		if(isGPSLocationRequired() || isGPSLocationOptional()){
			// GR is searched first, so when both GR and GO carry values the GR one wins. For
			// example, "|GO:20|GR:30|" gives 30.
			int idxStart = custom5.indexOf("|GR:"); 
			if( idxStart < 0 ){
				idxStart = custom5.indexOf("|GO:"); 
			}
			if( idxStart < 0 ){
				idxStart = custom5.indexOf("|LR:"); 
			}
			if( idxStart < 0 ){
				idxStart = custom5.indexOf("|LO:"); 
			}

			// This skips the four characters of the tag, e.g. "|GR:". The value runs up to the
			// next bar, which must exist.
			idxStart += 4;
			int idxEnd = custom5.indexOf("|", idxStart ); 

			// Passing iRet keeps 10 as the fallback value.
			iRet = NumberUtils.convertStringToInteger(custom5.substring(idxStart, idxEnd), iRet);
		}

		return iRet;
	}

	/**
	 * Return true if GPS Antenna should be on to open the collection.
	 * @return <code>true</code> if GPS Antenna  should be on 
	 */
	public boolean isGPSAntennaOnRequiredToOpen(){

		return (custom5.indexOf("|GA|") >= 0 );
	}
	
	/**
	 * Return true if the Summary should be printed after the save of the collection.
	 * 
	 * @return <code>true</code> if the collection summary should be printed (according to the parameters in the application management).
	 */
	public boolean isPrintSummaryAfterSaveDataColection(){
		return (custom5.indexOf("|PS:") >= 0 || custom5.indexOf("|PS|") >= 0);
	}
	
	/**
	 * Return the the title and subtitle of the summary
	 * @return String
	 */
	private String getPrintSummaryTitles(){
		String sRet = "";
		if(custom5.indexOf("|PS:") >= 0 ){
			int idxStart = custom5.indexOf("|PS:") + 4; 
			int idxEnd = custom5.indexOf("|", idxStart ); 

			// For "|PS:Report/Daily|" this gives "Report/Daily", which getPrintSummaryTitle and
			// getPrintSummarySubTitle then split.
			sRet = custom5.substring(idxStart, idxEnd);
		}
		return sRet;
	}
	
	/**
	 * Return true if when on the on Tab should be opened after a data collection close
	 * @return <code>true</code> if the on Tab should be opened after a data collection close 
	 */
	public boolean isAutoReopen(){

		return (custom5.indexOf("|AO|") >= 0);
	}
	
	/**
	 * Return true if saving as Draft is enabled  
	 * @return <code>true</code> if saving as Draft is enabled
	 */
	public boolean isSaveAsDraftEnabled(){

		return (custom5.indexOf("|DF|") >= 0 );
	}
	
	/**
	 * Return true if the exit message should be removed

	 * @return <code>true</code> if the exit message should be removed
	 */
	public boolean isRemoveExitMessage(){

		return (custom5.indexOf("|RXM|") >= 0 );
	}
	
	/**
	 * Return true if the summary should be shown before the data collection in portrait mode
	 
	 * @return <code>true</code> if the summary should be shown before the data collection in portrait mode
	 */
	public boolean isSummaryPresentInPortrait(){

		return (custom5.indexOf("|SAS|") >= 0 );
	}
	
	

	/**
	 * Return the title of the summary
	 * @return String
	 */
	public String getPrintSummaryTitle(){
		String sRet ="";
		// The title is the first "/"-separated part and the subtitle the second. Each is read only
		// when enough parts exist; otherwise "" is returned.
		StringTokenizerUtils stk = new StringTokenizerUtils(getPrintSummaryTitles(), "/");
		if(stk.size() > 0 )
			sRet = stk.getString(1);
		return sRet; 
	}
	
	/**
	 * Return the subtitle of the summary
	 * @return String
	 */
	public String getPrintSummarySubTitle(){
		String sRet ="";
		StringTokenizerUtils stk = new StringTokenizerUtils(getPrintSummaryTitles(), "/");
		if(stk.size() > 1 )
			sRet = stk.getString(2);
		return sRet; 
	}
	
	/**
	 * Return true if a copy of the Data collection should be saved locally
	 * @return <code>true</code> if a copy of the Data collection should be saved locally
	 */
	public boolean isSaveLocalCopy(){

		return (custom5.indexOf("|STR|") >= 0);
	}
	
	/**
	 * Return true if JS engine should be started in Debug mode
	 * @return <code>true</code> if JS engine should be started in Debug mode
	 */
	public boolean isJsDebug(){

		return (custom5.indexOf("|DBG|") >= 0);
	}
	

	/**
	 * Return the ordering position for the application Tab.
	 * 
	 * @return <code>int</code> with the position of this questionnaire in the main application tab
	 */
	public int getAppTabOrder(){
		// Returns 0 when the tag is absent, and "|TBO:3|" gives 3. The value must be closed by a
		// bar. HMO and MNO follow the same rules.
		int tabOrder = 0;
		if(custom5.indexOf("|TBO:") >= 0 ){
			int idxStart = custom5.indexOf("|TBO:") + 5;
			int idxEnd = custom5.indexOf("|", idxStart );
			tabOrder = NumberUtils.convertStringToInteger(custom5.substring(idxStart, idxEnd),0);
		}
		return tabOrder;
	}

	/**
	 * Return the ordering position for the application Hamburger menu.
	 * 
	 * @return <code>int</code> with the position of this questionnaire in the hamburger menu
	 */
	public int getAppHamburgerMenuOrder(){
		int hmOrder = 0;
		if(custom5.indexOf("|HMO:") >= 0 ){
			int idxStart = custom5.indexOf("|HMO:") + 5;
			int idxEnd = custom5.indexOf("|", idxStart );
			hmOrder = NumberUtils.convertStringToInteger(custom5.substring(idxStart, idxEnd),0);
		}
		return hmOrder;
	}
	
	/**
	 * Return the ordering position of this Questionnaire in the Main Menu.
	 * 
	 * @return <code>int</code> with the position of this questionnaire in the main menu (the function return <code>0</code> if not specified)
	 */
	public int getMainMenuOrder(){
		int mnuOrder = 0;
		if(custom5.indexOf("|MNO:") >= 0 ){ 
			int idxStart = custom5.indexOf("|MNO:") + 5; // Tag length = 5
			int idxEnd = custom5.indexOf("|", idxStart  );
			mnuOrder = NumberUtils.convertStringToInteger(custom5.substring(idxStart, idxEnd),0);
		}
		return mnuOrder;
	}
	
	/**
	 * Return the image file name for the background of this Questionnaire
	 * 
	 * @return <code>String</code> with the image file name
	 */
	public String getBackgroudImage(){
		// The background image name is kept in custom4, not among the custom5 tags.
		return custom4;
	}
	
	@Override
	public String toXML() {

		return "";
	}	



	@Override
	public String toString() {

		return "QuestionnaireExt ["
				+ "idq=" + idq
				+ ", img=" + img
				+ ", custom1=" + custom1
				+ ", custom2=" + custom2
				+ ", custom3=" + custom3
				+ ", custom4=" + custom4
				+ ", custom5=" + custom5
				+ "]";
	}


}
