package com.belsaro.mdc.android.dao;

import com.belsaro.mdc.android.app.AppDb;
import com.belsaro.mdc.android.model.TabGenSegment;

public class AExtDAOTabGenFirstSegment extends DAOTabGenFirstSegment {

	AExtDAOTabGenFirstSegment(AppDb db) {
		super(db);
	}
	
	
	/**
	 * True when rectype starts with the ACQITEMSPECS or ACQSPECS type string.
	 */
	private boolean isAcqSpecsOtAcqItemSpecs(String rectype) {
		boolean bRet = false;
		if(rectype.startsWith(TabGenSegment.getRecTypeString(TabGenSegment.RecType.ACQITEMSPECS)) ||
		   rectype.startsWith(TabGenSegment.getRecTypeString(TabGenSegment.RecType.ACQSPECS)) ) {
			bRet = true;
		}
		return bRet;
	}
	
	
	@Override
	public TabGenSegment getRecord(String tabname, String reckey, String rectype) throws Exception {
		
		TabGenSegment record = null;
		
		// Spec types get a fallback lookup. All other types use only the exact key.
		if(isAcqSpecsOtAcqItemSpecs(rectype)) {
			
			// First we try to find it without % char
			record = super.getRecord(tabname, reckey, rectype);
			
			if(record == null) {
				
				// If not found we search on the last key only:
				//
				// - Define the string for the new reckey
				int idxLastKey = reckey.lastIndexOf("||");
				if(idxLastKey >= 0) {

					// Remove keys from the first to last "||" position
					String newreckey = "%" + reckey.substring(idxLastKey);

					// Try to search the new record
					record = super.getRecord(tabname, newreckey, rectype);
				}
			}
		}
		else {
			record = super.getRecord(tabname, reckey, rectype);
		}
		
		return record;
	}
}
