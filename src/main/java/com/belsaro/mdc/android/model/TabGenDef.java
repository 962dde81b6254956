/*
 * Holds the definition of one generic table: its name and description, an index, three integer
 * flags, two print strings, twenty description slots and twenty specification slots. Callers build
 * it through one of two constructors, and the shorter one leaves every specification slot null.
 * Single slots are then read either by their numbered getter or by a 1-based position through
 * getDescIdxField and getSpecsIdxField. The integer flags custom1 to custom3 are read as booleans,
 * where any value above zero means on. custom4 and custom5 also serve as print title and subtitle,
 * and instances sort by table name through compare when asked with SORT_TABNAME.
 */
package com.belsaro.mdc.android.model;

import com.belsaro.android.lib.modelinterface.ModelInterface;
import com.belsaro.android.lib.modelinterface.SortableInterface;
import com.belsaro.android.lib.util.StringUtils;

import java.io.Serializable;

public class TabGenDef implements ModelInterface, SortableInterface, Serializable {

	/**
	 * Fixed serialization id; serialized instances are matched to this class by this value, so
	 * changing it makes previously serialized objects fail to deserialize.
	 */
	private static final long serialVersionUID = -7568490501544015349L;

	/**
	 * The only compareType value that compare acts on; any other value makes two instances compare
	 * as equal.
	 */
	public static final int SORT_TABNAME= 1;

	/**
	 * These initial values never survive construction, because both constructors assign every
	 * field from tabName through descVal20; passing null for a String argument leaves that field
	 * null.
	 */
	private String tabName = "";
	private String tabDesc = "";
	private int idxVal = 0;
	private int custom1 = 0;
	private int custom2 = 0;
	private int custom3 = 0;
	private String custom4 = "";
	private String custom5 = "";
	private String descVal01 = "";
	private String descVal02 = "";
	private String descVal03 = "";
	private String descVal04 = "";
	private String descVal05 = "";
	private String descVal06 = "";
	private String descVal07 = "";
	private String descVal08 = "";
	private String descVal09 = "";
	private String descVal10 = "";
	private String descVal11 = "";
	private String descVal12 = "";
	private String descVal13 = "";
	private String descVal14 = "";
	private String descVal15 = "";
	private String descVal16 = "";
	private String descVal17 = "";
	private String descVal18 = "";
	private String descVal19 = "";
	private String descVal20 = "";

	/**
	 * Specification slots have no initial value, so they stay null unless the 48-argument
	 * constructor or a setter fills them.
	 */
	private String specsVal01;
	private String specsVal02;
	private String specsVal03;
	private String specsVal04;
	private String specsVal05;
	private String specsVal06;
	private String specsVal07;
	private String specsVal08;
	private String specsVal09;
	private String specsVal10;
	private String specsVal11;
	private String specsVal12;
	private String specsVal13;
	private String specsVal14;
	private String specsVal15;
	private String specsVal16;
	private String specsVal17;
	private String specsVal18;
	private String specsVal19;
	private String specsVal20;	
	
	
	// Costruttore da stringhe
	public TabGenDef(String tabName, String tabDesc, int custom1, int custom2, int custom3, 
				String custom4, String custom5,
				int idxVal,
				String descVal01, String descVal02, String descVal03, String descVal04, String descVal05, 
				String descVal06, String descVal07, String descVal08, String descVal09, String descVal10, 
				String descVal11, String descVal12, String descVal13, String descVal14, String descVal15, 
				String descVal16, String descVal17, String descVal18, String descVal19, String descVal20) {
		
		// Arguments arrive as tabName, tabDesc, custom1 to custom5, then idxVal, which differs
		// from the field declaration order, so callers must follow the parameter order. This
		// constructor leaves specsVal01 to specsVal20 null.
		this.tabName  = tabName;
		this.tabDesc  = tabDesc;
		this.idxVal  = idxVal;
		this.custom1 = custom1;
		this.custom2 = custom2;
		this.custom3 = custom3;
		this.custom4 = custom4;
		this.custom5 = custom5;

		this.descVal01 = descVal01;
		this.descVal02 = descVal02;
		this.descVal03 = descVal03;
		this.descVal04 = descVal04;
		this.descVal05 = descVal05;
		this.descVal06 = descVal06;
		this.descVal07 = descVal07;
		this.descVal08 = descVal08;
		this.descVal09 = descVal09;
		this.descVal10 = descVal10;
		this.descVal11 = descVal11;
		this.descVal12 = descVal12;
		this.descVal13 = descVal13;
		this.descVal14 = descVal14;
		this.descVal15 = descVal15;
		this.descVal16 = descVal16;
		this.descVal17 = descVal17;
		this.descVal18 = descVal18;
		this.descVal19 = descVal19;
		this.descVal20 = descVal20;
	}

	
	// Costruttore da stringhe
	public TabGenDef(String tabName, String tabDesc, int custom1, int custom2, int custom3, String custom4, String custom5,
				int idxVal,
				String descVal01, String descVal02, String descVal03, String descVal04, String descVal05, 
				String descVal06, String descVal07, String descVal08, String descVal09, String descVal10, 
				String descVal11, String descVal12, String descVal13, String descVal14, String descVal15, 
				String descVal16, String descVal17, String descVal18, String descVal19, String descVal20,
				String specsVal01, String specsVal02, String specsVal03, String specsVal04, String specsVal05, 
				String specsVal06, String specsVal07, String specsVal08, String specsVal09, String specsVal10, 
				String specsVal11, String specsVal12, String specsVal13, String specsVal14, String specsVal15, 
				String specsVal16, String specsVal17, String specsVal18, String specsVal19, String specsVal20
			) {
		
		// Same assignments as the 28-argument constructor, each value stored as given with no
		// trimming or null check, plus the twenty specification slots below.
		this.tabName  = tabName;
		this.tabDesc  = tabDesc;
		this.idxVal  = idxVal;
		this.custom1 = custom1;
		this.custom2 = custom2;
		this.custom3 = custom3;
		this.custom4 = custom4;
		this.custom5 = custom5;
		
		this.descVal01 = descVal01;
		this.descVal02 = descVal02;
		this.descVal03 = descVal03;
		this.descVal04 = descVal04;
		this.descVal05 = descVal05;
		this.descVal06 = descVal06;
		this.descVal07 = descVal07;
		this.descVal08 = descVal08;
		this.descVal09 = descVal09;
		this.descVal10 = descVal10;
		this.descVal11 = descVal11;
		this.descVal12 = descVal12;
		this.descVal13 = descVal13;
		this.descVal14 = descVal14;
		this.descVal15 = descVal15;
		this.descVal16 = descVal16;
		this.descVal17 = descVal17;
		this.descVal18 = descVal18;
		this.descVal19 = descVal19;
		this.descVal20 = descVal20;
		
		// Stored under the same 1-to-20 numbering that getSpecsIdxField uses to read them back.
		this.specsVal01 = specsVal01;
		this.specsVal02 = specsVal02;
		this.specsVal03 = specsVal03;
		this.specsVal04 = specsVal04;
		this.specsVal05 = specsVal05;
		this.specsVal06 = specsVal06;
		this.specsVal07 = specsVal07;
		this.specsVal08 = specsVal08;
		this.specsVal09 = specsVal09;
		this.specsVal10 = specsVal10;
		this.specsVal11 = specsVal11;
		this.specsVal12 = specsVal12;
		this.specsVal13 = specsVal13;
		this.specsVal14 = specsVal14;
		this.specsVal15 = specsVal15;
		this.specsVal16 = specsVal16;
		this.specsVal17 = specsVal17;
		this.specsVal18 = specsVal18;
		this.specsVal19 = specsVal19;
		this.specsVal20 = specsVal20;
	}
	

	// Sets and gets
	public String getTabName() {
		// compare reads this value directly, so a null name here makes compare throw a
		// NullPointerException when sorting with SORT_TABNAME.
		return tabName;
	}
	public void setTabName(String tabName) {
		this.tabName = tabName;
	}

	public String getTabDesc() {
		return tabDesc;
	}
	public void setTabDesc(String tabDesc) {
		this.tabDesc = tabDesc;
	}

	public int getIdxVal() {
		return idxVal;
	}
	public void setIdxVal(int idxVal) {
		this.idxVal = idxVal;
	}

	public int getCustom1() {
		return custom1;
	}
	public void setCustom1(int custom1) {
		this.custom1 = custom1;
	}

	public int getCustom2() {
		return custom2;
	}
	public void setCustom2(int custom2) {
		this.custom2 = custom2;
	}

	public int getCustom3() {
		return custom3;
	}
	public void setCustom3(int custom3) {
		this.custom3 = custom3;
	}

	public String getCustom4() {
		return custom4;
	}
	public void setCustom4(String custom4) {
		this.custom4 = custom4;
	}

	public String getCustom5() {
		return custom5;
	}
	public void setCustom5(String custom5) {
		this.custom5 = custom5;
	}

	/**
	 * getDescIdxField dispatches to these numbered getters, so each returns its slot exactly as
	 * stored, null included.
	 */
	public String getDescVal01() {
		return descVal01;
	}
	public void setDescVal01(String descVal01) {
		this.descVal01 = descVal01;
	}
	
	public String getDescVal02() {
		return descVal02;
	}
	public void setDescVal02(String descVal02) {
		this.descVal02 = descVal02;
	}
	
	public String getDescVal03() {
		return descVal03;
	}
	public void setDescVal03(String descVal03) {
		this.descVal03 = descVal03;
	}
	
	public String getDescVal04() {
		return descVal04;
	}
	public void setDescVal04(String descVal04) {
		this.descVal04 = descVal04;
	}
	
	public String getDescVal05() {
		return descVal05;
	}
	public void setDescVal05(String descVal05) {
		this.descVal05 = descVal05;
	}
	
	public String getDescVal06() {
		return descVal06;
	}
	public void setDescVal06(String descVal06) {
		this.descVal06 = descVal06;
	}
	
	public String getDescVal07() {
		return descVal07;
	}
	public void setDescVal07(String descVal07) {
		this.descVal07 = descVal07;
	}
	
	public String getDescVal08() {
		return descVal08;
	}
	public void setDescVal08(String descVal08) {
		this.descVal08 = descVal08;
	}
	
	public String getDescVal09() {
		return descVal09;
	}
	public void setDescVal09(String descVal09) {
		this.descVal09 = descVal09;
	}
	
	public String getDescVal10() {
		return descVal10;
	}
	public void setDescVal10(String descVal10) {
		this.descVal10 = descVal10;
	}

	public String getDescVal11() {
		return descVal11;
	}
	public void setDescVal11(String descVal11) {
		this.descVal11 = descVal11;
	}
	
	public String getDescVal12() {
		return descVal12;
	}
	public void setDescVal12(String descVal12) {
		this.descVal12 = descVal12;
	}
	
	public String getDescVal13() {
		return descVal13;
	}
	public void setDescVal13(String descVal13) {
		this.descVal13 = descVal13;
	}
	
	public String getDescVal14() {
		return descVal14;
	}
	public void setDescVal14(String descVal14) {
		this.descVal14 = descVal14;
	}
	
	public String getDescVal15() {
		return descVal15;
	}
	public void setDescVal15(String descVal15) {
		this.descVal15 = descVal15;
	}
	
	public String getDescVal16() {
		return descVal16;
	}
	public void setDescVal16(String descVal16) {
		this.descVal16 = descVal16;
	}
	
	public String getDescVal17() {
		return descVal17;
	}
	public void setDescVal17(String descVal17) {
		this.descVal17 = descVal17;
	}
	
	public String getDescVal18() {
		return descVal18;
	}
	public void setDescVal18(String descVal18) {
		this.descVal18 = descVal18;
	}
	
	public String getDescVal19() {
		return descVal19;
	}
	public void setDescVal19(String descVal19) {
		this.descVal19 = descVal19;
	}
	
	public String getDescVal20() {
		return descVal20;
	}
	public void setDescVal20(String descVal20) {
		this.descVal20 = descVal20;
	}
	
	
	// Specification value

	public String getSpecsVal01() {
		// Returns null until set when the object came from the 28-argument constructor.
		return specsVal01;
	}
	public void setSpecsVal01(String specsVal01) {
		this.specsVal01 = specsVal01;
	}

	public String getSpecsVal02() {
		return specsVal02;
	}
	public void setSpecsVal02(String specsVal02) {
		this.specsVal02 = specsVal02;
	}
	
	public String getSpecsVal03() {
		return specsVal03;
	}
	public void setSpecsVal03(String specsVal03) {
		this.specsVal03 = specsVal03;
	}
	
	public String getSpecsVal04() {
		return specsVal04;
	}
	public void setSpecsVal04(String specsVal04) {
		this.specsVal04 = specsVal04;
	}
	
	public String getSpecsVal05() {
		return specsVal05;
	}
	public void setSpecsVal05(String specsVal05) {
		this.specsVal05 = specsVal05;
	}
	
	public String getSpecsVal06() {
		return specsVal06;
	}
	public void setSpecsVal06(String specsVal06) {
		this.specsVal06 = specsVal06;
	}
	
	public String getSpecsVal07() {
		return specsVal07;
	}
	public void setSpecsVal07(String specsVal07) {
		this.specsVal07 = specsVal07;
	}
	
	public String getSpecsVal08() {
		return specsVal08;
	}
	public void setSpecsVal08(String specsVal08) {
		this.specsVal08 = specsVal08;
	}
	
	public String getSpecsVal09() {
		return specsVal09;
	}
	public void setSpecsVal09(String specsVal09) {
		this.specsVal09 = specsVal09;
	}
	
	public String getSpecsVal10() {
		return specsVal10;
	}
	public void setSpecsVal10(String specsVal10) {
		this.specsVal10 = specsVal10;
	}

	public String getSpecsVal11() {
		return specsVal11;
	}
	public void setSpecsVal11(String specsVal11) {
		this.specsVal11 = specsVal11;
	}
	
	public String getSpecsVal12() {
		return specsVal12;
	}
	public void setSpecsVal12(String specsVal12) {
		this.specsVal12 = specsVal12;
	}
	
	public String getSpecsVal13() {
		return specsVal13;
	}
	public void setSpecsVal13(String specsVal13) {
		this.specsVal13 = specsVal13;
	}
	
	public String getSpecsVal14() {
		return specsVal14;
	}
	public void setSpecsVal14(String specsVal14) {
		this.specsVal14 = specsVal14;
	}
	
	public String getSpecsVal15() {
		return specsVal15;
	}
	public void setSpecsVal15(String specsVal15) {
		this.specsVal15 = specsVal15;
	}
	
	public String getSpecsVal16() {
		return specsVal16;
	}
	public void setSpecsVal16(String specsVal16) {
		this.specsVal16 = specsVal16;
	}
	
	public String getSpecsVal17() {
		return specsVal17;
	}
	public void setSpecsVal17(String specsVal17) {
		this.specsVal17 = specsVal17;
	}
	
	public String getSpecsVal18() {
		return specsVal18;
	}
	public void setSpecsVal18(String specsVal18) {
		this.specsVal18 = specsVal18;
	}
	
	public String getSpecsVal19() {
		return specsVal19;
	}
	public void setSpecsVal19(String specsVal19) {
		this.specsVal19 = specsVal19;
	}
	
	public String getSpecsVal20() {
		return specsVal20;
	}
	public void setSpecsVal20(String specsVal20) {
		this.specsVal20 = specsVal20;
	}
	
	
	
	

	/**
	 * Indica se suonare un allarme quando si aggiunge un record (custom1)
	 */
	public boolean isPlayAllarmWhenAppendRecord() {
		// Any custom1 above zero counts as on: custom1 = 2 gives true, while 0 and -1 both give
		// false.
		return (getCustom1()>0);
	}

	/**
	 * Qui si prova il caso in cui la risposta sia unica
	 */
	public boolean isNotAcceptMultiAnswerAtSameRecord() {
		// Same positive-means-on rule, applied to custom2.
		return (getCustom2()>0);
	}

	
	/**
	 * Qui si usa il custom3 per stabilire se il TabGenDef debba essere usato come contatore nella lista dei questionari
	 */
	public boolean isUsedAsCounterInQuestionnairesList() {
		// Same rule on custom3: 1 gives true, 0 gives false.
		return ( getCustom3()>0 );
	}
	
	
	
	/**
	 * Get value field of a description
	 */
	public String getDescIdxField(int idx) {
		// Starts as the empty string and the switch has no default branch, so positions outside 1
		// to 20, such as 0 or 21, return "" instead of failing.
		String sRet = "";
		// Positions are 1-based: idx 1 reads descVal01 and idx 20 reads descVal20, each through
		// its getter.
		switch (idx) {
		case 1:
			sRet = getDescVal01();
			break;
		case 2:
			sRet = getDescVal02();
			break;
		case 3:
			sRet = getDescVal03();
			break;
		case 4:
			sRet = getDescVal04();
			break;
		case 5:
			sRet = getDescVal05();
			break;
		case 6:
			sRet = getDescVal06();
			break;
		case 7:
			sRet = getDescVal07();
			break;
		case 8:
			sRet = getDescVal08();
			break;
		case 9:
			sRet = getDescVal09();
			break;
		case 10:
			sRet = getDescVal10();
			break;
		case 11:
			sRet = getDescVal11();
			break;
		case 12:
			sRet = getDescVal12();
			break;
		case 13:
			sRet = getDescVal13();
			break;
		case 14:
			sRet = getDescVal14();
			break;
		case 15:
			sRet = getDescVal15();
			break;
		case 16:
			sRet = getDescVal16();
			break;
		case 17:
			sRet = getDescVal17();
			break;
		case 18:
			sRet = getDescVal18();
			break;
		case 19:
			sRet = getDescVal19();
			break;
		case 20:
			sRet = getDescVal20();
			break;
		}
		return sRet;
	}

	
	/**
	 * Recupera il titolo di stampa
	 */
	public String getPrintTitle() {
		// The print title is stored in custom4, so setCustom4 changes what this returns.
		return getCustom4();
	}

	
	/**
	 * Recupera il sottotitolo di stampa
	 */
	public String getPrintSubTitle() {
		// The print subtitle is stored in custom5, so setCustom5 changes what this returns.
		return getCustom5();
	}

	
	/**
	 * Verifica se ci sono almeno due baseFields
	 */
	public boolean hasMoreOneFields() {
		// Only the second description slot is tested: the result is true when
		// StringUtils.trim(descVal02) has a length above zero, and slots 1 and 3 to 20 are not
		// consulted.
		return (StringUtils.trim(getDescVal02()).length() > 0);
	}

	
	/**
	 * Get specification field
	 */
	public String getSpecsIdxField(int idx) {
		// Mirrors getDescIdxField for the specification slots: idx 1 to 20 selects specsVal01 to
		// specsVal20, and anything else returns "". Unlike the description lookup, an in-range
		// position returns null when the object came from the 28-argument constructor and no
		// setter has filled that slot.
		String sRet = "";
		switch (idx) {
		case 1:
			sRet = getSpecsVal01();
			break;
		case 2:
			sRet = getSpecsVal02();
			break;
		case 3:
			sRet = getSpecsVal03();
			break;
		case 4:
			sRet = getSpecsVal04();
			break;
		case 5:
			sRet = getSpecsVal05();
			break;
		case 6:
			sRet = getSpecsVal06();
			break;
		case 7:
			sRet = getSpecsVal07();
			break;
		case 8:
			sRet = getSpecsVal08();
			break;
		case 9:
			sRet = getSpecsVal09();
			break;
		case 10:
			sRet = getSpecsVal10();
			break;
		case 11:
			sRet = getSpecsVal11();
			break;
		case 12:
			sRet = getSpecsVal12();
			break;
		case 13:
			sRet = getSpecsVal13();
			break;
		case 14:
			sRet = getSpecsVal14();
			break;
		case 15:
			sRet = getSpecsVal15();
			break;
		case 16:
			sRet = getSpecsVal16();
			break;
		case 17:
			sRet = getSpecsVal17();
			break;
		case 18:
			sRet = getSpecsVal18();
			break;
		case 19:
			sRet = getSpecsVal19();
			break;
		case 20:
			sRet = getSpecsVal20();
			break;
		}
		return sRet;
	}
	
	
	@Override
	public String toXML() {
		return null;
	}


	@Override
	public int compare(Object other, int compareType) {
		// Stays 0 for every compareType other than SORT_TABNAME, so sorting by any other type
		// treats all instances as equal.
		int iRet = 0;
		if (compareType==SORT_TABNAME) {
			// Casts other to TabGenDef, so other must be one; a different type throws
			// ClassCastException. String.compareTo is case-sensitive and compares char codes, so
			// "Beta" sorts before "alpha" because 'B' (66) is below 'a' (97).
			iRet = getTabName().compareTo(((TabGenDef) other).getTabName());
		}
		return iRet;
	}



}
