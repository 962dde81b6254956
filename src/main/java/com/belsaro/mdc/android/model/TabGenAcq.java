/*
 * Holds one acquisition field definition: ids, display order, a type code, a read-only flag, a
 * description and ten free-text custom slots, some of which encode the field's limits and options.
 * custom1 and custom2 hold numeric bounds (custom2 also caps photos), custom3 and custom4 hold
 * text length bounds, and custom6 holds pipe-delimited tags whose presence switches boolean
 * options. A "|LK:" tag in custom6 carries JSON that Gson turns into LookupSpecs. getMacroTipo
 * folds the seven type codes into five groups, and compare lets lists of these records be ordered
 * by acqorder.
 */
package com.belsaro.mdc.android.model;

import com.google.gson.Gson;
import com.belsaro.android.lib.log.Log;
import com.belsaro.android.lib.modelinterface.ModelInterface;
import com.belsaro.android.lib.modelinterface.SortableInterface;
import com.belsaro.android.lib.util.NumberUtils;

import java.io.Serializable;

public class TabGenAcq implements ModelInterface, SortableInterface, Serializable { 

	private static final long serialVersionUID = -65632316049607344L;

	// Tipo ordinamento
	public static final int SORT_TYPE_ITEMORDER = 1;

	// Macro Tipo acquisizione
	public static final int TGA_MACRO_TYPE_TEXT = 10;
	public static final int TGA_MACRO_TYPE_DATE = 20;
	public static final int TGA_MACRO_TYPE_TIME = 30;
	public static final int TGA_MACRO_TYPE_LOOKUP = 40;
	public static final int TGA_MACRO_TYPE_PHOTO = 50;
	
	// Tipo acquisizione
	public static final int TGA_TYPE_INTEGER = 1;
	public static final int TGA_TYPE_DECIMAL = 2;
	public static final int TGA_TYPE_TEXT = 3;
	public static final int TGA_TYPE_DATE = 4;
	public static final int TGA_TYPE_TIME = 5;
	public static final int TGA_TYPE_LOOKUP = 6;
	public static final int TGA_TYPE_PHOTO = 7;
	
    private String custom1;
    private String custom10;
    private String custom2;
    private String custom3;
    private String custom4;
    private String custom5;
    private String custom6;
    private String custom7;
    private String custom8;
    private String custom9;
    private String descrizione;
    /**
     * Sort key used by compare under SORT_TYPE_ITEMORDER; lower values sort first.
     */
    private int acqorder;
    private int idacq;
    private int idgracq;
    /**
     * Kept as an int; isReadOnly treats any positive value as read-only.
     */
    private int readonly;
    /**
     * Expected to be one of the TGA_TYPE_* codes 1 to 7, which getMacroTipo maps to a macro group.
     */
    private int tipo;
    
    /**
     * Arguments are positional and custom10 comes second, between custom1 and custom2, so callers
     * must follow this order rather than numeric order.
     */
    public TabGenAcq(String custom1, String custom10, String custom2, String custom3, String custom4, String custom5, 
    		String custom6, String custom7, String custom8, String custom9, String descrizione, int acqorder, int idacq,
            int idgracq, int readonly, int tipo) {
    	this.custom1 = custom1;
    	this.custom10 = custom10;
    	this.custom2 = custom2;
    	this.custom3 = custom3;
    	this.custom4 = custom4;
    	this.custom5 = custom5;
    	this.custom6 = custom6;
    	this.custom7 = custom7;
    	this.custom8 = custom8;
    	this.custom9 = custom9;
    	this.descrizione = descrizione;
    	this.acqorder = acqorder;
    	this.idacq = idacq;
    	this.idgracq = idgracq;
    	this.readonly = readonly;
    	this.tipo = tipo;
    }

	public String getCustom1() {
		return custom1;
	}

	public String getCustom10() {
		return custom10;
	}

	public String getCustom2() {
		return custom2;
	}

	public String getCustom3() {
		return custom3;
	}

	public String getCustom4() {
		return custom4;
	}

	public String getCustom5() {
		return custom5;
	}

	public String getCustom6() {
		return custom6;
	}

	public String getCustom7() {
		return custom7;
	}

	public String getCustom8() {
		return custom8;
	}

	public String getCustom9() {
		return custom9;
	}

	public String getDescrizione() {
		return descrizione;
	}

	public int getAcqorder() {
		return acqorder;
	}

	public int getIdacq() {
		return idacq;
	}

	public int getIdgracq() {
		return idgracq;
	}

	public int getReadonly() {
		return readonly;
	}

	public int getTipo() {
		return tipo;
	}

	public void setCustom1(String custom1) {
		this.custom1 = custom1;
	}

	public void setCustom10(String custom10) {
		this.custom10 = custom10;
	}

	public void setCustom2(String custom2) {
		this.custom2 = custom2;
	}

	public void setCustom3(String custom3) {
		this.custom3 = custom3;
	}

	public void setCustom4(String custom4) {
		this.custom4 = custom4;
	}

	public void setCustom5(String custom5) {
		this.custom5 = custom5;
	}

	public void setCustom6(String custom6) {
		this.custom6 = custom6;
	}

	public void setCustom7(String custom7) {
		this.custom7 = custom7;
	}

	public void setCustom8(String custom8) {
		this.custom8 = custom8;
	}

	public void setCustom9(String custom9) {
		this.custom9 = custom9;
	}

	public void setDescrizione(String descrizione) {
		this.descrizione = descrizione;
	}

	public void setAcqorder(int acqorder) {
		this.acqorder = acqorder;
	}

	public void setIdacq(int idacq) {
		this.idacq = idacq;
	}

	public void setIdgracq(int idgracq) {
		this.idgracq = idgracq;
	}

	public void setReadonly(int readonly) {
		this.readonly = readonly;
	}

	public void setTipo(int tipo) {
		this.tipo = tipo;
	}

	/* Separatore dei valori relativi ad uno specifico campo */
    public static final String FIELD_VALUES_SEPARATOR = "|";

    /* Separatore dei valori relativi agli specifici di un tipo di campo */
	public static final String FIELD_VALUES_SEPARATOR_SPECS = ":";
    
    /* Separatore di più valori in un singolo campo */
    public static final String MULTI_VALUES_SEPARATOR = "||";
    
	/***************************************************************************************/
	/* Valori specifici per campo */
	/***************************************************************************************/
    
    // Returns values
    public int getMinIntegerValueLimit() {
    	// Reads custom1 through NumberUtils with Integer.MIN_VALUE as the fallback, so a field
    	// without a usable lower bound accepts any int.
    	return NumberUtils.convertStringToInteger(getCustom1(), Integer.MIN_VALUE);
    }
    public int getMaxIntegerValueLimit() {
    	// custom2 is read with 0 as the fallback.
    	int n =  NumberUtils.convertStringToInteger(getCustom2(), 0);
    	// Zero means no upper bound. For example, "0" or the fallback 0 yields Integer.MAX_VALUE
    	// while "50" yields 50, so an upper limit of exactly zero cannot be expressed.
    	if (n == 0)
    		n = Integer.MAX_VALUE;
    	return n;
    }
    
    public double getMinDoubleValueLimit() {
    	// Uses -Double.MAX_VALUE because Double.MIN_VALUE is the smallest positive double, not the
    	// most negative one.
    	return NumberUtils.convertStringToDouble(getCustom1(), -Double.MAX_VALUE);
    }
    public double getMaxDoubleValueLimit() {
    	double  d =  NumberUtils.convertStringToDouble(getCustom2(), 0);
    	// As with the integer limit, a custom2 value of 0 turns into Double.MAX_VALUE, meaning no
    	// upper bound.
    	if (d == 0)
    		d = Double.MAX_VALUE;
    	return d;
    }

    public int getMinCharsLenght() {
    	return NumberUtils.convertStringToInteger(getCustom3(), 0);
    }
    public int getMaxCharsLenght() {
    	// Text length bounds come from custom3 (fallback 0) and custom4 (fallback 255).
    	return NumberUtils.convertStringToInteger(getCustom4(), 255);
    }

    public int getMaxPhotoCount() {
    	// Shares custom2 with the numeric upper limits, since a photo field has no numeric range;
    	// 0 again means unlimited.
    	int n =  NumberUtils.convertStringToInteger(getCustom2(), 0);
    	if (n == 0)
    		n = Integer.MAX_VALUE;
    	return n;
    }
    
    // Returns booleans
    public boolean isReadOnly() {
    	// Any positive readonly value counts as read-only; 0 or a negative value leaves the field
    	// editable.
    	return (getReadonly() > 0);
    }
    public boolean isRequired() {
    	boolean bRet = false;
    	// Tags in custom6 match only when wrapped in pipes on both sides, so "|RQ|QTA|" sets both
    	// RQ and QTA because the middle pipe is shared, while a bare "RQ" matches nothing. custom6
    	// must be non-null here and in the methods below, since indexOf on null throws
    	// NullPointerException.
    	if (getCustom6().indexOf(FIELD_VALUES_SEPARATOR + "RQ"+FIELD_VALUES_SEPARATOR) >= 0) 
    		bRet = true;
    	return bRet;
    }
    public boolean isMapsAddressAcquireMandatory() {
    	boolean bRet = false;
    	if (getCustom6().indexOf(FIELD_VALUES_SEPARATOR + "MF"+FIELD_VALUES_SEPARATOR) >= 0) 
    		bRet = true;
    	return bRet;
    }
    public boolean isMapsAddressAcquireOptional() {
    	boolean bRet = false;
    	if (getCustom6().indexOf(FIELD_VALUES_SEPARATOR + "MO"+FIELD_VALUES_SEPARATOR) >= 0) 
    		bRet = true;
    	return bRet;
    }
    public boolean isBarcodeAcquireMandatory() {
    	boolean bRet = false;
    	if (getCustom6().indexOf(FIELD_VALUES_SEPARATOR + "BC"+FIELD_VALUES_SEPARATOR) >= 0) 
    		bRet = true;
    	return bRet;
    }
    public boolean isBarcodeAcquireOptional() {
    	boolean bRet = false;
    	if (getCustom6().indexOf(FIELD_VALUES_SEPARATOR + "BO"+FIELD_VALUES_SEPARATOR) >= 0) 
    		bRet = true;
    	return bRet;
    }
    public boolean isQta() {
    	boolean bRet = false;
    	if (getCustom6().indexOf(FIELD_VALUES_SEPARATOR + "QTA"+FIELD_VALUES_SEPARATOR) >= 0) 
    		bRet = true;
    	return bRet;
    }

    public LookupSpecs getLookupSpecs() {
    	// Lookup fields : |LK:{"tableName" : "TABNAME", "lfi" : lfi, "lfo" : lfo, "refIdacq" : idacq}|
    	LookupSpecs lookupSpecs = null;
    	// Accepts either a bare "|LK|" tag or "|LK:" followed by JSON, but only the second form
    	// yields specs.
    	if (getCustom6().indexOf(FIELD_VALUES_SEPARATOR + "LK"+FIELD_VALUES_SEPARATOR) >= 0 || getCustom6().indexOf(FIELD_VALUES_SEPARATOR + "LK:") >= 0) {
    		String tag = FIELD_VALUES_SEPARATOR + "LK" + FIELD_VALUES_SEPARATOR_SPECS;
    		// If "|LK:" is absent, indexOf returns -1 and indexStart becomes 3, one less than the
    		// tag length. For "|LK:{...}|" at position 0, indexStart is 4.
    		int indexStart = getCustom6().indexOf(tag) + tag.length();
    		// The JSON runs up to the next pipe after it, so it must be followed by a closing pipe
    		// and cannot contain a pipe itself.
    		int indexEnd = getCustom6().indexOf(FIELD_VALUES_SEPARATOR, indexStart);
    		// The test fails only when "|LK:" was not found, so a bare "|LK|" returns null instead
    		// of parsing.
    		if (indexStart >=  tag.length()) {
	    		String jSonLookupSpecs = getCustom6().substring(indexStart, indexEnd);
		    	Gson gson = new Gson();
		    	// Unknown JSON keys are ignored by Gson. Keys that are present overwrite the
		    	// defaults in LookupSpecs.
		    	lookupSpecs = gson.fromJson(jSonLookupSpecs, LookupSpecs.class);
    		}
    	}
    	return lookupSpecs;
    }
    /**
     * Gson fills these fields from the JSON after "|LK:", matching keys by field name; keys left
     * out keep the defaults below (a static class, so Gson runs its constructor).
     */
    public static class LookupSpecs {
    	private String tableName = "";
    	private int lfi = 0;
    	private int lfo = 0;
    	private int recordRefFi = -1;
    	private int refIdacq = 0;
    	
    	public String getTableName() {
			return tableName;
		}
		public int getLfi() {
			return lfi;
		}
		public int getLfo() {
			return lfo;
		}
		public int getRecordRefFi() {
			return recordRefFi;
		}
		public int getRefIdacq() {
			return refIdacq;
		}
    }
    
    /***************************************************************************************/
	/* Fine specifici per campo */
	/***************************************************************************************/
    
    public int getMacroTipo() {
    	// A tipo outside the known codes matches no case and returns 0.
    	int macroTipo = 0;
    	int tp = getTipo();
    	switch (tp) {
			// Integer, decimal and text all fall through to the text macro group, so they share
			// one group.
			case TGA_TYPE_INTEGER:
			case TGA_TYPE_DECIMAL:
			case TGA_TYPE_TEXT:
				macroTipo = TGA_MACRO_TYPE_TEXT;
				break;
			case TGA_TYPE_DATE:
				macroTipo = TGA_MACRO_TYPE_DATE;
				break;
			case TGA_TYPE_TIME:
				macroTipo = TGA_MACRO_TYPE_TIME;
				break;
			case TGA_TYPE_LOOKUP:
				macroTipo = TGA_MACRO_TYPE_LOOKUP;
				break;
			case TGA_TYPE_PHOTO:
				macroTipo = TGA_MACRO_TYPE_PHOTO;
				break;
		}
    	
    	// Test JSON
    	Gson gson = new Gson();
    	// Each call also serialises a default LookupSpecs and writes it to the log; the returned
    	// value does not depend on this.
    	Log.println("JSON: " + gson.toJson(new LookupSpecs()));
    	
		return macroTipo;
    }
    
	@Override  
	public int compare(Object other, int compareType) {
		int ret = 0;
		// The other object must be a TabGenAcq, otherwise the cast throws ClassCastException.
		TabGenAcq tgaOther = (TabGenAcq)other;
		
		// Sorting by acquisition order
		if (compareType == SORT_TYPE_ITEMORDER) {
			if (getAcqorder() < tgaOther.getAcqorder())
				ret = -1;
			else if (getAcqorder() > tgaOther.getAcqorder())
				ret = 1;
		}
		
		return ret;
	}
	
	@Override
	public String toXML() {
		// No XML form is produced, so callers of toXML receive null.
		return null;
	}

	@Override
	public String toString() {
		// Lists every field, custom slots included, for logging and debugging; parsed specs and
		// derived limits are not shown.
		return "TabGenAcq [custom1=" + custom1 + ", custom10=" + custom10
				+ ", custom2=" + custom2 + ", custom3=" + custom3
				+ ", custom4=" + custom4 + ", custom5=" + custom5
				+ ", custom6=" + custom6 + ", custom7=" + custom7
				+ ", custom8=" + custom8 + ", custom9=" + custom9
				+ ", descrizione=" + descrizione + ", acqorder=" + acqorder
				+ ", idacq=" + idacq + ", idgracq=" + idgracq + ", readonly="
				+ readonly + ", tipo=" + tipo + "]";
	}
    
}
