package com.belsaro.mdc.android.model;

import com.google.gson.Gson;
import com.belsaro.android.lib.modelinterface.ModelInterface;
import com.belsaro.android.lib.util.NumberUtils;
import com.belsaro.android.lib.util.StringTokenizerUtils;
import com.belsaro.android.lib.util.StringUtils;

import java.io.Serializable;
import java.util.Vector;

public class TabGen implements ModelInterface, Serializable {

	private static final long serialVersionUID = -1765993439704304901L;
	
	/**
	 * Number of value slots; vVals is pre-sized to it, and every index check and scan loop uses it
	 * as the upper bound.
	 */
	public static final int MAX_FIELD_COUNT = 20;

	/**
	 * Splits a value into link name and payload; a value counts as a link only when this occurs
	 * after at least one character.
	 */
	private static final String HIPERLINK_TYPE_SEPARATOR = "://";
	
	/**
	 * Type codes for containsHiperlink, each mapped there to one of the names below;
	 * HIPERLINK_TYPE_NONE has no name, so it never matches.
	 */
	public static final int HIPERLINK_TYPE_NONE = 0;
	public static final int HIPERLINK_TYPE_NAVIGATE = 1;
	public static final int HIPERLINK_TYPE_MAPS = 2;
	public static final int HIPERLINK_TYPE_PHONE = 3;
	public static final int HIPERLINK_TYPE_EMAIL = 4;
	public static final int HIPERLINK_TYPE_WEB = 5;
	public static final int HIPERLINK_TYPE_AMOUNT = 6;
	public static final int HIPERLINK_TYPE_CALENDAR_EVENT = 7;
	public static final int HIPERLINK_TYPE_SECURE_FILE = 8;
	
	/**
	 * Link names written before the separator. getValView compares them ignoring case,
	 * containsHiperlink compares them case-sensitively, and the attachment classifiers compare
	 * them after lowercasing the value.
	 */
	private static final String HIPERLINK_NAME_NAVIGATE = "navigate";
	private static final String HIPERLINK_NAME_MAPS = "maps";
	private static final String HIPERLINK_NAME_TELEPHONE = "phone";
	private static final String HIPERLINK_NAME_EMAIL = "email";
	private static final String HIPERLINK_NAME_WEB = "web";
	private static final String HIPERLINK_NAME_AMOUNT = "amount";
	private static final String HIPERLINK_NAME_CALENDAR_EVENT = "event";
	private static final String HIPERLINK_NAME_SECURE_FILE = "files";

	/**
	 * Results of getWebHiperlinkAttachmentType; the SECURE_FILE codes below are a separate range
	 * returned by getSecureFileHiperlinkAttachmentType.
	 */
	public static final int WEB_HIPERLINK_NO_ATTACHMENT = 100;
	public static final int WEB_HIPERLINK_ATTACHMENT_TYPE_PDF = 110;
	public static final int WEB_HIPERLINK_ATTACHMENT_TYPE_WORD = 120;
	public static final int WEB_HIPERLINK_ATTACHMENT_TYPE_EXCEL = 130;
	public static final int WEB_HIPERLINK_ATTACHMENT_TYPE_PPT = 140; 

	public static final int SECURE_FILE_HIPERLINK_NO_ATTACHMENT = 1000;
	public static final int SECURE_FILE_HIPERLINK_ATTACHMENT_TYPE_PDF = 1100;
	public static final int SECURE_FILE_HIPERLINK_ATTACHMENT_TYPE_TXT = 1200;
	public static final int SECURE_FILE_HIPERLINK_ATTACHMENT_TYPE_JPG = 1300;
	
	/**
	 * Extensions searched anywhere in a lowercased web link; both spellings of a type map to the
	 * same code.
	 */
	private static final String WEB_HIPERLINK_ATTACHMENT_EXT_PDF = ".pdf";
	private static final String WEB_HIPERLINK_ATTACHMENT_EXT_WORD = ".doc";
	private static final String WEB_HIPERLINK_ATTACHMENT_EXT_WORD_2 = ".docx";
	private static final String WEB_HIPERLINK_ATTACHMENT_EXT_EXCEL = ".xls";
	private static final String WEB_HIPERLINK_ATTACHMENT_EXT_EXCEL_2 = ".xlsx";
	private static final String WEB_HIPERLINK_ATTACHMENT_EXT_PPT = ".ppt";
	private static final String WEB_HIPERLINK_ATTACHMENT_EXT_PPT_2 = ".pptx";
	private static final String WEB_HIPERLINK_ATTACHMENT_EXT_PPT_3 = ".pps";
	
	private static final String SECURE_FILE_HIPERLINK_ATTACHMENT_EXT_PDF = ".pdf";
	private static final String SECURE_FILE_HIPERLINK_ATTACHMENT_EXT_TXT = ".txt";
	private static final String SECURE_FILE_HIPERLINK_ATTACHMENT_EXT_JPG = ".jpg";
	private static final String SECURE_FILE_HIPERLINK_ATTACHMENT_EXT_JPG_2 = ".jpeg";
	
	
	
	private String tabName;
	private String key;
	/**
	 * Holds MAX_FIELD_COUNT entries from construction on, with slot i-1 holding value i.
	 */
	private Vector<String> vVals = null;

	private TabGenSegment tgS1 = null;
	private TabGenSegment tgS2 = null;
	
	/**
	 * Fills every slot with an empty string so that set(idx-1, ...) in setCompleteVal has a slot
	 * to replace; calling set on an empty Vector would throw.
	 */
	public TabGen() {
		vVals = new Vector<String>();
		for(int i=0; i<MAX_FIELD_COUNT; i++) {
			vVals.add( "" );
		}
	}
	
	public TabGen(String tabName, String key, 
			String val01, String val02, String val03, String val04, String val05, String val06, String val07, String val08, String val09, String val10,
			String val11, String val12, String val13, String val14, String val15, String val16, String val17, String val18, String val19, String val20) {
		// Calls the default constructor first so the twenty slots exist before they are
		// overwritten in order.
		this();
		this.tabName = tabName;
		this.key = key;
		this.vVals.set(0, val01);
		this.vVals.set(1, val02);
		this.vVals.set(2, val03);
		this.vVals.set(3, val04);
		this.vVals.set(4, val05);
		this.vVals.set(5, val06);
		this.vVals.set(6, val07);
		this.vVals.set(7, val08);
		this.vVals.set(8, val09);
		this.vVals.set(9, val10);
		this.vVals.set(10, val11);
		this.vVals.set(11, val12);
		this.vVals.set(12, val13);
		this.vVals.set(13, val14);
		this.vVals.set(14, val15);
		this.vVals.set(15, val16);
		this.vVals.set(16, val17);
		this.vVals.set(17, val18);
		this.vVals.set(18, val19);
		this.vVals.set(19, val20);
	}
	
	
	
	
	
	
	private String getValView(int idx) {
		return getValView( getCompleteVal(idx));
	}

	private String getValView(String s) {
		String sRet = s;
		
		int idx = s.indexOf(HIPERLINK_TYPE_SEPARATOR);
		if (idx > 0) {
			String hiperLinkName = s.substring(0, idx);
			if (hiperLinkName.equalsIgnoreCase(HIPERLINK_NAME_MAPS) || hiperLinkName.equalsIgnoreCase(HIPERLINK_NAME_NAVIGATE)) {
				sRet = getTgAddressFromValue(s).toString();
			}
			else {
				sRet = s.substring(idx + HIPERLINK_TYPE_SEPARATOR.length());
			}
		}
		return  sRet;
	}

	/**
	 * Takes a 1-based index; indexes above MAX_FIELD_COUNT are dropped without error.
	 */
	private void setCompleteVal(String val, int idx) {
		if (idx<=MAX_FIELD_COUNT) this.vVals.set(idx-1, val);
	}
	
	/**
	 * Index 0 addresses the key and 1 to MAX_FIELD_COUNT the values, so getVal(0) returns the view
	 * of the key. Indexes above the range yield an empty string rather than an exception.
	 */
	private String getCompleteVal(int idx) {
		if (idx>MAX_FIELD_COUNT) return "";
		if (idx==0) return getKey();
		return this.vVals.get(idx-1);
	}
	
	
	
	
	
	

	public boolean isHiperLink(int idx) {
		return isHiperLink(getCompleteVal(idx));
	}

	/**
	 * Tests only for the separator after the first character, without checking the name against
	 * the known link names.
	 */
	public boolean isHiperLink(String s) {
		return s.indexOf(HIPERLINK_TYPE_SEPARATOR)>0;
	}

	public boolean containsHiperlink(int idx, int hiperlinkType) {
		return containsHiperlink(getCompleteVal(idx), hiperlinkType);
	}

	public boolean containsHiperlink(String s, int hiperlinkType) {
		boolean bRet = false;
		int idx = s.indexOf(HIPERLINK_TYPE_SEPARATOR);
		String hName = "";
		switch (hiperlinkType) {
		case HIPERLINK_TYPE_AMOUNT:
			hName = HIPERLINK_NAME_AMOUNT;
			break;
		case HIPERLINK_TYPE_NAVIGATE:
			hName = HIPERLINK_NAME_NAVIGATE;
			break;
		case HIPERLINK_TYPE_MAPS:
			hName = HIPERLINK_NAME_MAPS;
			break;
		case HIPERLINK_TYPE_PHONE:
			hName = HIPERLINK_NAME_TELEPHONE;
			break;
		case HIPERLINK_TYPE_EMAIL:
			hName = HIPERLINK_NAME_EMAIL;
			break;
		case HIPERLINK_TYPE_WEB:
			hName = HIPERLINK_NAME_WEB;
			break;
		case HIPERLINK_TYPE_CALENDAR_EVENT:
			hName = HIPERLINK_NAME_CALENDAR_EVENT;
			break;
		case HIPERLINK_TYPE_SECURE_FILE:
			hName = HIPERLINK_NAME_SECURE_FILE;
			break;
		default:
			break;
		}
		if (idx>0 && hName.length()>0) {
			String sTmp = s.substring(0, idx);
			if (sTmp.indexOf(hName)>=0) {
				bRet = true;
			}
		}
		
		return bRet;
	}



	
	public int getWebHiperlinkAttachmentType(int idx) {
		return getWebHiperlinkAttachmentType(getCompleteVal(idx));
	}
	
	public int getWebHiperlinkAttachmentType(String s) {
		int attType = WEB_HIPERLINK_NO_ATTACHMENT;
		String s1 = s.toLowerCase();
		if (s1.indexOf('[')>=0) {
			s1 = s1.substring(0, s1.indexOf('['));
		}
		if (s1.startsWith(HIPERLINK_NAME_WEB + HIPERLINK_TYPE_SEPARATOR)) {
			if (s1.indexOf(WEB_HIPERLINK_ATTACHMENT_EXT_PDF)>0) {
				attType = WEB_HIPERLINK_ATTACHMENT_TYPE_PDF; 
			}
			else if (s1.indexOf(WEB_HIPERLINK_ATTACHMENT_EXT_WORD)>0 || s1.indexOf(WEB_HIPERLINK_ATTACHMENT_EXT_WORD_2)>0) {
				attType = WEB_HIPERLINK_ATTACHMENT_TYPE_WORD; 
			}
			else if (s1.indexOf(WEB_HIPERLINK_ATTACHMENT_EXT_EXCEL)>0 || s1.indexOf(WEB_HIPERLINK_ATTACHMENT_EXT_EXCEL_2)>0) {
				attType = WEB_HIPERLINK_ATTACHMENT_TYPE_EXCEL; 
			}
			else if (s1.indexOf(WEB_HIPERLINK_ATTACHMENT_EXT_PPT)>0 || s1.indexOf(WEB_HIPERLINK_ATTACHMENT_EXT_PPT_2)>0 || s1.indexOf(WEB_HIPERLINK_ATTACHMENT_EXT_PPT_3)>0 ) {
				attType = WEB_HIPERLINK_ATTACHMENT_TYPE_PPT; 
			}
		}
		
		return attType;
	}

	
	public int getSecureFileHiperlinkAttachmentType(int idx) {
		return getSecureFileHiperlinkAttachmentType(getCompleteVal(idx));
	}
	
	public int getSecureFileHiperlinkAttachmentType(String s) {
		int attType = SECURE_FILE_HIPERLINK_NO_ATTACHMENT;
		String s1 = s.toLowerCase();
		if (s1.indexOf('[')>=0) {
			s1 = s1.substring(0, s1.indexOf('['));
		}
		if (s1.startsWith(HIPERLINK_NAME_SECURE_FILE + HIPERLINK_TYPE_SEPARATOR)) {
			if (s1.indexOf(SECURE_FILE_HIPERLINK_ATTACHMENT_EXT_PDF)>0) {
				attType = SECURE_FILE_HIPERLINK_ATTACHMENT_TYPE_PDF; 
			}
			else if (s1.indexOf(SECURE_FILE_HIPERLINK_ATTACHMENT_EXT_TXT)>0) {
				attType = SECURE_FILE_HIPERLINK_ATTACHMENT_TYPE_TXT; 
			}
			else if (s1.indexOf(SECURE_FILE_HIPERLINK_ATTACHMENT_EXT_JPG)>0 || s1.indexOf(SECURE_FILE_HIPERLINK_ATTACHMENT_EXT_JPG_2)>0) {
				attType = SECURE_FILE_HIPERLINK_ATTACHMENT_TYPE_JPG; 
			}
		}
		
		return attType;
	}




	
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}

	public String getTabName() {
		return tabName;
	}
	public void setTabName(String tabName) {
		this.tabName = tabName;
	}

	public void setTabGenFirstSegment(TabGenSegment tgS1) {
		this.tgS1 = tgS1;
	}
	public TabGenSegment getTabGenFirstSegment() {
		return this.tgS1;
	}
	public boolean hasTabGenFirstSegment() {
		return this.tgS1!=null ? true : false;
	}


	public void setTabGenSecondSegment(TabGenSegment tgS2) {
		this.tgS2 = tgS2;
	}
	public TabGenSegment getTabGenSecondSegment() {
		return this.tgS2;
	}
	public boolean hasTabGenSecondSegment() {
		return this.tgS2!=null ? true : false;
	}

	
	/**
	 * Checks the first segment, then the second, comparing each one's rectype with the string for
	 * type ignoring case, and returns null when neither matches. The first segment must be set,
	 * and the second too whenever the first does not match, since both are dereferenced.
	 */
	public TabGenSegment getTabGenSegment(TabGenSegment.RecType type) {
		TabGenSegment tgsRet = null;
		if (tgS1.getRectype().equalsIgnoreCase(TabGenSegment.getRecTypeString(type))) {
			tgsRet = tgS1;
		}
		else if (tgS2.getRectype().equalsIgnoreCase(TabGenSegment.getRecTypeString(type))) {
			tgsRet = tgS2;
		}
		return tgsRet;
	}
	

	
	/**
	 * Each numbered field has three accessors: getValNN returns the display view, getCompleteValNN
	 * the raw stored text with any link prefix, and setValNN stores raw text in that 1-based slot.
	 */
	public String getVal01() {
		return getValView(1);
	}
	public String getCompleteVal01() {
		return getCompleteVal(1);
	}
	public void setVal01(String val01) {
		this.setCompleteVal(val01, 1);
	}

	public String getVal02() {
		return getValView(2);
	}
	public String getCompleteVal02() {
		return getCompleteVal(2);
	}
	public void setVal02(String val02) {
		this.setCompleteVal(val02, 2);
	}
	
	public String getVal03() {
		return getValView(3);
	}
	public String getCompleteVal03() {
		return getCompleteVal(3);
	}
	public void setVal03(String val03) {
		this.setCompleteVal(val03, 3);
	}
	
	public String getVal04() {
		return getValView(4);
	}
	public String getCompleteVal04() {
		return getCompleteVal(4);
	}
	public void setVal04(String val04) {
		this.setCompleteVal(val04, 4);
	}
	
	public String getVal05() {
		return getValView(5);
	}
	public String getCompleteVal05() {
		return getCompleteVal(5);
	}
	public void setVal05(String val05) {
		this.setCompleteVal(val05, 5);
	}
	
	public String getVal06() {
		return getValView(6);
	}
	public String getCompleteVal06() {
		return getCompleteVal(6);
	}
	public void setVal06(String val06) {
		this.setCompleteVal(val06, 6);
	}
	
	public String getVal07() {
		return getValView(7);
	}
	public String getCompleteVal07() {
		return getCompleteVal(7);
	}
	public void setVal07(String val07) {
		this.setCompleteVal(val07, 7);
	}
	
	public String getVal08() {
		return getValView(8);
	}
	public String getCompleteVal08() {
		return getCompleteVal(8);
	}
	public void setVal08(String val08) {
		this.setCompleteVal(val08, 8);
	}

	public String getVal09() {
		return getValView(9);
	}
	public String getCompleteVal09() {
		return getCompleteVal(9);
	}
	public void setVal09(String val09) {
		this.setCompleteVal(val09, 9);
	}
	
	public String getVal10() {
		return getValView(10);
	}
	public String getCompleteVal10() {
		return getCompleteVal(10);
	}
	public void setVal10(String val10) {
		this.setCompleteVal(val10, 10);
	}
	
	public String getVal11() {
		return getValView(11);
	}
	public String getCompleteVal11() {
		return getCompleteVal(11);
	}
	public void setVal11(String val11) {
		this.setCompleteVal(val11, 11);
	}
	
	public String getVal12() {
		return getValView(12);
	}
	public String getCompleteVal12() {
		return getCompleteVal(12);
	}
	public void setVal12(String val12) {
		this.setCompleteVal(val12, 12);
	}
	
	public String getVal13() {
		return getValView(13);
	}
	public String getCompleteVal13() {
		return getCompleteVal(13);
	}
	public void setVal13(String val13) {
		this.setCompleteVal(val13, 13);
	}
	
	public String getVal14() {
		return getValView(14);
	}
	public String getCompleteVal14() {
		return getCompleteVal(14);
	}
	public void setVal14(String val14) {
		this.setCompleteVal(val14, 14);
	}
	
	public String getVal15() {
		return getValView(15);
	}
	public String getCompleteVal15() {
		return getCompleteVal(15);
	}
	public void setVal15(String val15) {
		this.setCompleteVal(val15, 15);
	}
	
	public String getVal16() {
		return getValView(16);
	}
	public String getCompleteVal16() {
		return getCompleteVal(16);
	}
	public void setVal16(String val16) {
		this.setCompleteVal(val16, 16);
	}
	
	public String getVal17() {
		return getValView(17);
	}
	public String getCompleteVal17() {
		return getCompleteVal(17);
	}
	public void setVal17(String val17) {
		this.setCompleteVal(val17, 17);
	}
	
	public String getVal18() {
		return getValView(18);
	}
	public String getCompleteVal18() {
		return getCompleteVal(18);
	}
	public void setVal18(String val18) {
		this.setCompleteVal(val18, 18);
	}
	
	public String getVal19() {
		return getValView(19);
	}
	public String getCompleteVal19() {
		return getCompleteVal(19);
	}
	public void setVal19(String val19) {
		this.setCompleteVal(val19, 19);
	}
	
	public String getVal20() {
		return getValView(20);
	}
	public String getCompleteVal20() {
		return getCompleteVal(20);
	}
	public void setVal20(String val20) {
		this.setCompleteVal(val20, 20);
	}
	
	/**
	 * Accepts 0 for the key and 1 to MAX_FIELD_COUNT for values; larger indexes give an empty
	 * string via getCompleteVal.
	 */
	public String getVal(int idxVal) {
		String sRet = getValView(idxVal);
		return sRet;
	}
	
	
	
	
	
	
	
	
	public TabGenAddress getAddress() {
		TabGenAddress tgAddress = null;
		String prefixNav = HIPERLINK_NAME_NAVIGATE + HIPERLINK_TYPE_SEPARATOR;
		String prefixMap = HIPERLINK_NAME_MAPS + HIPERLINK_TYPE_SEPARATOR;
		String sCompleteVal = "";
		for(int i=1; i<=MAX_FIELD_COUNT; i++) {
			sCompleteVal = getCompleteVal(i);
			if (sCompleteVal.indexOf(prefixNav)>=0 || sCompleteVal.indexOf(prefixMap)>=0 ) {
				tgAddress = getTgAddressFromValue(sCompleteVal);
				break;
			}
		}
		
		return tgAddress; 
	}
	
	/**
	 * Decodes the payload after the separator as JSON into TabGenAddress. When Gson yields null,
	 * as for an empty payload, or throws because the text is not matching JSON, the payload itself
	 * becomes the address with zero coordinates; toString then shows it as plain text.
	 */
	private TabGenAddress getTgAddressFromValue(String addressFieldVal) {
		TabGenAddress tgAddress;
		String sAddressVal = addressFieldVal;
		int idxOfH = addressFieldVal.indexOf(HIPERLINK_TYPE_SEPARATOR); 
		if (idxOfH>0) {
			sAddressVal = addressFieldVal.substring(idxOfH + HIPERLINK_TYPE_SEPARATOR.length());
		}

		try {
			Gson gSon = new Gson();
			tgAddress = gSon.fromJson(sAddressVal, TabGenAddress.class);
			if (tgAddress == null) {
				tgAddress = new TabGenAddress(sAddressVal, 0.0, 0.0, "");
			}
		}
		catch(Exception e) {
			tgAddress = new TabGenAddress(sAddressVal, 0.0, 0.0, "");
		}
		
		return tgAddress;
	}

	
	
	public double getAmount() {
		double dRet = 0.0;
		String prefixAmount = HIPERLINK_NAME_AMOUNT + HIPERLINK_TYPE_SEPARATOR;
		for(int i=1; i<=MAX_FIELD_COUNT; i++) {
			if (getCompleteVal(i).indexOf(prefixAmount)>=0) {
				String sAmount = getValView(i);
				dRet = NumberUtils.convertStringToDouble(sAmount);
				break;
			}
		}
		
		return dRet; 
	}
	

	
	
	




	public TabGenCalendarEvent getCalendarEvent() {
		TabGenCalendarEvent calEvent = null;
		String prefixAmount = HIPERLINK_NAME_CALENDAR_EVENT + HIPERLINK_TYPE_SEPARATOR;
		for(int i=1; i<=MAX_FIELD_COUNT; i++) {
			if (getCompleteVal(i).indexOf(prefixAmount)>=0) {
				String sJsonCalEvent = getValView(i);
				Gson gSon = new Gson();
				calEvent = gSon.fromJson(sJsonCalEvent, TabGenCalendarEvent.class);
				break;
			}
		}
		
		return calEvent; 
	}








	/**
	 * Address decoded from JSON by Gson, which fills these fields from keys of the same names;
	 * getTgAddressFromValue also builds one directly as a fallback with zero coordinates.
	 */
	public class TabGenAddress {
		private String address;  
		private double latitude;   
		private double longitude;   
		private String pushpinColor;

		public TabGenAddress(String address, double latitude, double longitude, String pushpinColor) {
			super();
			this.address = address;
			this.latitude = latitude;
			this.longitude = longitude;
			this.pushpinColor = pushpinColor;
		}

		public String getAddress() {
			return address;
		}

		public double getLatitude() {
			return latitude;
		}

		public double getLongitude() {
			return longitude;
		}

		public String getPushpinColor() {
			return pushpinColor;
		}
		

		@Override
		public String toString() {
			String sRet;
			// Exactly 0.0 for both coordinates marks an address without a position, so the trimmed
			// address text is shown. Otherwise the coordinates are shown: 45.5 and 9.2 give "[Lat.
			// 45.5 Lng. 9.2]".
			if (getLatitude()==0.0 && getLongitude()==0.0) {
				sRet = StringUtils.trim(getAddress());
			}
			else {
				sRet = "["+"Lat. "+getLatitude() + " " + "Lng. " + getLongitude() + "]";
			}
			return sRet;
		}
		
	}

	
	/**
	 * Calendar event whose constructor is private and whose fields have getters only, so its
	 * values come from the JSON decoded in getCalendarEvent.
	 */
	public class TabGenCalendarEvent {
		private String eventID;
		private String recKey;
		private String title;
		private String description;

		private String tabName;
		private int idri;
		private String idi;

		/**
		 * Start and end times read as long values straight from the JSON; no unit is applied to
		 * them here.
		 */
		private long startTime;
		private long endTime;

		private String color;
		private int selectable;
		private int deleted;

		private TabGenCalendarEvent() {
		}

		public String getEventID() {
			return eventID;
		}

		public String getRecKey() {
			return recKey;
		}

		public String getTitle() {
			return title;
		}

		public String getDescription() {
			return description;
		}

		public String getTabName() {
			return tabName;
		}

		public int getIdri() {
			return idri;
		}

		/**
		 * Splits idi on "|" and converts each token with NumberUtils.convertStringToInteger into a
		 * new Vector per call. Unlike getIdqList, it keeps both duplicates and order.
		 */
		public Vector<Integer> getIdis() {
			Vector<Integer> vIdis = new Vector<Integer>();
			StringTokenizerUtils stk = new StringTokenizerUtils(idi, "|");
			while(stk.hasMoreElements()) {
				vIdis.add( NumberUtils.convertStringToInteger( stk.nextString()) );
			}
			return vIdis;
		}

		public long getStartTime() {
			return startTime;
		}

		public long getEndTime() {
			return endTime;
		}

		public String getColor() {
			return color;
		}

		public int getSelectable() {
			return selectable;
		}

		public int getDeleted() {
			return deleted;
		}

	}













	@Override
	public String toXML() {
		return "";
	}





	/**
	 * Lists the table name, key, raw values and the first segment; the second segment is not
	 * included.
	 */
	@Override
	public String toString() {
		return "TabGen [tabName=" + tabName + ", key=" + key
				+ ", vVals=" + vVals
				+ ", tgS1=" + tgS1
				+ "]";
	}





	




	
	
}
