/*
 * Extends the TabGenAcq DAO so that each record read, whether single or in a list, passes through
 * getTranslatedTabGenAcq. That method puts in the "langapps" translation when a non-empty one
 * exists and otherwise returns the record unchanged.
 */
package com.belsaro.mdc.android.dao;

import com.belsaro.android.lib.log.Log;
import com.belsaro.android.lib.util.StringUtils;
import com.belsaro.mdc.android.app.AppDb;
import com.belsaro.mdc.android.app.AppParams;
import com.belsaro.mdc.android.model.TabGenAcq;
import com.belsaro.mdc.android.model.Translation;

import java.util.Vector;

public class AExtDAOTabGenAcq extends DAOTabGenAcq {
	
	private AExtDAOTranslation daoT = null;
	
	AExtDAOTabGenAcq(AppDb db) {
		super(db);
		daoT = new AExtDAOTranslation(db);
	}

	
	/**
	 * Uses tipo 3, with the group id idgracq as the translation id and idacq as idt.
	 */
	private TabGenAcq getTranslatedTabGenAcq(TabGenAcq tga) {
		
		String langapps = StringUtils.trim(AppParams.getInstance().getStringValue("langapps"));
		Translation t = null; 
		
		if(langapps.length() > 0) {
			try {
				t = daoT.getRecord(langapps, tga.getIdgracq(), tga.getIdacq(), 3);
				if(t != null) {
					if(t.getTranslation().length() > 0) {
						// A new object is built from every getter of tga, with the translation
						// replacing the single argument not read from it.
						tga = new TabGenAcq(tga.getCustom1(),tga.getCustom10(),tga.getCustom2(),tga.getCustom3(),tga.getCustom4(),tga.getCustom5(),tga.getCustom6(),tga.getCustom7(),tga.getCustom8(),tga.getCustom9(),t.getTranslation(),tga.getAcqorder(),tga.getIdacq(),tga.getIdgracq(),tga.getReadonly(),tga.getTipo());
					}
				}
			}
			catch (Exception E) { 
				Log.printException(this, E); 
			}
		}
		return tga;
	}
	
	
	@Override
	public TabGenAcq getRecord(int idacq, int idgracq) throws Exception {
		// Takes idacq first and idgracq second, which is the reverse of the key order used in the
		// translation lookup.
		TabGenAcq tga = super.getRecord(idacq, idgracq);
		return getTranslatedTabGenAcq(tga);
	}
	
	
	@Override
	public Vector getRecord() throws Exception {
		
		Vector<TabGenAcq> vOfTga = super.getRecord();
		Vector<TabGenAcq> vOfTTga = new Vector<TabGenAcq>();
		
		for(TabGenAcq tga:vOfTga) {
			vOfTTga.add(getTranslatedTabGenAcq(tga));
		}
		
		return vOfTTga;
	}
	
	
	@Override
	public Vector getAvailableTabGenAcq(int idgracq) throws Exception {
		
		// Translation keeps the list order and size of the super query.
		Vector<TabGenAcq> vOfTga = super.getAvailableTabGenAcq(idgracq);
		Vector<TabGenAcq> vOfTTga = new Vector<TabGenAcq>();
		
		for(TabGenAcq tga:vOfTga) {
			vOfTTga.add(getTranslatedTabGenAcq(tga));
		}
		
		return vOfTTga;
	}	
}
