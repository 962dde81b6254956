/*
 * Holds one record of a generic table: a key, a record type string, the owning table name, an
 * update flag and ten string values kept in a fixed-size Vector. Values are read by 0-based index
 * through getVal, which trims them and returns "" on any failure, while getVal01 to getVal10 and
 * their setters map to indexes 0 to 9. Static helpers convert between the RecType enum and its
 * upper-case string form. For list display, value 1 names an image, value 2 holds a hex text color
 * and value 3 may carry a "|NS|" marker.
 */
package com.belsaro.mdc.android.model;

import android.graphics.Color;

import com.belsaro.android.lib.modelinterface.ModelInterface;
import com.belsaro.android.lib.util.StringUtils;

import java.io.Serializable;
import java.util.Vector;

public class TabGenSegment implements ModelInterface, Serializable {

	private static final long serialVersionUID = -2289043902756561591L;
	private static final String RECTYPE_LIST = "LIST";
	private static final String RECTYPE_DETAIL = "DETAIL";
	private static final String RECTYPE_ACQSPECS = "ACQSPECS";
	private static final String RECTYPE_ACQITEMSPECS = "ACQITEMSPECS";
	
	/**
	 * Sizes the value Vector; the ten-value constructor and setVal01 to setVal10 write indexes up
	 * to 9, so this must stay at least 10 or those calls throw.
	 */
	public static final int MAX_FIELD_COUNT = 10;
	public static final String FIELD_VALUES_SEPARATOR = "|";

	// campi costanti per tutti i record
	private String reckey;		        // key del segment
	private String rectype;		        // Tipo di record 'LIST' / 'DETAIL' / 'ACQSPECS' / 'ACQITEMSPECS'
	private String tabname;		        // Tabella cui appartiene il segment
	private int isupdated;   		    // Indica se il record è aggiornato

	/**
	 * Filled to MAX_FIELD_COUNT empty strings by the no-argument constructor; Vector.set only
	 * replaces existing entries, so a slot written before that fill would throw
	 * ArrayIndexOutOfBoundsException.
	 */
	private Vector<String> vVals = new Vector<String>();
	
	
	// Costruttori instanziano il vettore dei valori e crea MAX_FIELD_COUNT Campi
	public TabGenSegment() {
		for (int i=0; i<MAX_FIELD_COUNT; i++) {
			vVals.add("");
		}
	}
	
	
	public TabGenSegment(  String reckey, String rectype, String tabname, int isupdated,
						   String val01, String val02, String val03, String val04, String val05, 
						   String val06, String val07, String val08, String val09, String val10 ) {
		
		// Runs the no-argument constructor first so the ten slots exist before the set calls
		// below.
		this();
		
		this.reckey   = reckey;
		this.rectype  = rectype;
		this.tabname  = tabname;
		this.isupdated = isupdated;
		
		vVals.set(0, val01);
		vVals.set(1, val02);
		vVals.set(2, val03);
		vVals.set(3, val04);
		vVals.set(4, val05);
		vVals.set(5, val06);
		vVals.set(6, val07);
		vVals.set(7, val08);
		vVals.set(8, val09);
		vVals.set(9, val10);
	}
	

	
	
	/*
	 * Record type enumeration
	 */
	static public enum RecType{LIST, DETAIL, ACQSPECS, ACQITEMSPECS};
	
	static public String getRecTypeString(RecType recType) {
		// Stays "" only if no case matches, which none of the four constants allow; a null recType
		// throws NullPointerException at the switch.
		String sRet = "";
		switch (recType) {
		case LIST:
			sRet = RECTYPE_LIST;
			break;
		case DETAIL:
			sRet = RECTYPE_DETAIL;
			break;
		case ACQSPECS:
			sRet = RECTYPE_ACQSPECS;
			break;
		case ACQITEMSPECS:
			sRet = RECTYPE_ACQITEMSPECS;
			break;
		}
		return sRet;		
	}

	static public RecType getRecTypeFromString(String recType) {
		// Case-insensitive, so "detail" gives DETAIL. Any unrecognised string, such as "foo",
		// falls back to LIST, and a null argument throws NullPointerException at the first
		// equalsIgnoreCase.
		return (recType.equalsIgnoreCase(RECTYPE_LIST)? RecType.LIST : 
					(recType.equalsIgnoreCase(RECTYPE_DETAIL)? RecType.DETAIL : 
						( recType.equalsIgnoreCase(RECTYPE_ACQSPECS)? RecType.ACQSPECS : 
							(recType.equalsIgnoreCase(RECTYPE_ACQITEMSPECS)? RecType.ACQITEMSPECS : 
							   RecType.LIST
							)
						)
					)
				);
	}
	
	
	public String getVal (int index) {
		String s = "";
		try { 
			// Any exception is swallowed and "" is returned, whether from an index outside 0 to 9
			// or from StringUtils.trim; for example, getVal(10) gives "".
			s=StringUtils.trim(vVals.get(index)); 
		} catch (Exception e) { }
		return s;
	}
		
	// Getters
	public String getReckey () {
		return this.reckey;
	}
	
	public String getRectype () {
		return this.rectype;
	}
	
	public String getTabname () {
		return this.tabname;
	}

	public int getIsUpdated () {
		return this.isupdated;
	}

	public String getVal01 () {
		return getVal(0);
	}
	public String getVal02 () {
		return getVal(1);
	}
	public String getVal03 () {
		return getVal(2);
	}
	public String getVal04 () {
		return getVal(3);
	}
	public String getVal05 () {
		return getVal(4);
	}
	public String getVal06 () {
		return getVal(5);
	}
	public String getVal07 () {
		return getVal(6);
	}
	public String getVal08 () {
		 return getVal(7);
	}
	public String getVal09 () {
		return getVal(8);
	}
	public String getVal10 () {
		return getVal(9);
	}

	// Setters
	public void setReckey (String reckey) {
		this.reckey = reckey;
	}
	
	public void setRectype (String rectype) {
		this.rectype = rectype;
	}
	
	public void setTabname (String tabname) {
		this.tabname = tabname;
	}
	
	public void setIsUpdated (int isupdated) {
		this.isupdated = isupdated;
	}
	
	public void setVal01 (String val01) {
		vVals.set(0, val01);
	}
	public void setVal02 (String val02) {
		vVals.set(1, val02);
	}
	public void setVal03 (String val03) {
		vVals.set(2, val03);
	}
	public void setVal04 (String val04) {
		vVals.set(3, val04);
	}
	public void setVal05 (String val05) {
		vVals.set(4, val05);
	}
	public void setVal06 (String val06) {
		vVals.set(5, val06);
	}
	public void setVal07 (String val07) {
		vVals.set(6, val07);
	}
	public void setVal08 (String val08) {
		vVals.set(7, val08);
	}
	public void setVal09 (String val09) {
		vVals.set(8, val09);
	}
	public void setVal10 (String val10) {
		vVals.set(9, val10);
	}

	public void setVal (int idx, String val) {
		// Unlike getVal, an index outside 0 to 9 is not caught, so setVal(10, x) throws
		// ArrayIndexOutOfBoundsException.
		vVals.set(idx, val);
	}


	// Metodi specifici per la lista ========================================
	
	// Image name
	public String getImageNameForList () {
		return getVal01();
	}
	
	public String getImageNameForDetail (){
		return getVal01();
	}

	// Text Color
	public int getTextColorForList (){
		int iColor = Color.WHITE;
		try {
			// Value 2 is parsed as hexadecimal, so "FF0000" gives 16711680. Empty or non-hex text
			// throws and leaves Color.WHITE, as does "FFFFFFFF", which is above Integer.MAX_VALUE.
			iColor = Integer.parseInt(getVal02(), 16);
		} catch (Exception e) { }
		return iColor;
	}

	// not selectable row
	public boolean isNotSelectable () {
		boolean bRet = false;
		// Matches the marker anywhere in value 3, with both bars included: "A|NS|B" is not
		// selectable, while "NS" alone stays selectable.
		if (getVal03().indexOf("|NS|")>=0) {
			bRet = true;
		}
		return bRet;
	}
	
	
	@Override
	public String toXML() {
		return "";
	}

	@Override
	public String toString() {
		return "TabGenSegment [reckey=" + reckey + ", rectype=" + rectype + ", tabname=" + tabname + ", isupdated=" + isupdated + ", vVals=" + vVals + "]";
	}
	
	
	
}
