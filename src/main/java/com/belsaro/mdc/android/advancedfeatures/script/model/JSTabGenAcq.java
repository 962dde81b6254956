package com.belsaro.mdc.android.advancedfeatures.script.model;

import com.belsaro.mdc.android.model.TabGenAcq;

public class JSTabGenAcq extends AJSModel {

	//=====================================================================================================
	// Properties
	//=====================================================================================================
	public int idacq = 0;
	public int idgracq = 0;
	public int acqorder = 0;
	public String descrizione = "";
	public int tipo = 0;
	public int readonly = 0;
	public String custom1 = "";
	public String custom2 = "";
	public String custom3 = "";
	public String custom4 = "";
	public String custom5 = "";
	public String custom6 = "";
	public String custom7 = "";
	public String custom8 = "";
	public String custom9 = "";
	public String custom10 = "";


	//=====================================================================================================
	// Functions
	//=====================================================================================================
	public JSTabGenAcq() {
	}

	public JSTabGenAcq(TabGenAcq tgAcq) {
		this.idacq = tgAcq.getIdacq();
		this.idgracq = tgAcq.getIdgracq();
		this.acqorder = tgAcq.getAcqorder();
		this.descrizione = tgAcq.getDescrizione();
		this.tipo = tgAcq.getTipo();
		this.readonly = tgAcq.getReadonly();
		this.custom1 = tgAcq.getCustom1();
		this.custom2 = tgAcq.getCustom2();
		this.custom3 = tgAcq.getCustom3();
		this.custom4 = tgAcq.getCustom4();
		this.custom5 = tgAcq.getCustom5();
		this.custom6 = tgAcq.getCustom6();
		this.custom7 = tgAcq.getCustom7();
		this.custom8 = tgAcq.getCustom8();
		this.custom9 = tgAcq.getCustom9();
		this.custom10 = tgAcq.getCustom10();
	}


	//=====================================================================================================
	// AJSModel implementation
	//=====================================================================================================
	@Override
	public String getScript() {
		StringBuffer sb = new StringBuffer();
		sb.append("function JSTabGenAcq(idacq,idgracq,acqorder,descrizione,tipo,readonly) {\n");
		sb.append("     this.idacq = idacq;\n");
		sb.append("     this.idgracq = idgracq;\n");
		sb.append("     this.acqorder = acqorder;\n");
		sb.append("     this.descrizione = descrizione;\n");
		sb.append("     this.tipo = tipo;\n");
		sb.append("     this.readonly = readonly;\n");
		for (int i = 1; i <= 10; i++) {
			sb.append("     this.custom" + i + " = \"\";\n");
		}
		sb.append("}\n\n");
		return sb.toString();
	}

}
