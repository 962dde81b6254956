/*
 * Holds one questionnaire group record: a description, an image reference, five flag fields and an
 * id, plus a list of questionnaire ids kept as a single string joined by
 * QUESTIONNAIRE_LIST_VALUES_SEPARATOR. The constructor and setters store values as given.
 * getIdqList parses the stored string into integers on each call, so a later setIdqStringList
 * changes what it returns.
 */
package com.belsaro.mdc.android.model;

import com.belsaro.android.lib.modelinterface.ModelInterface;
import com.belsaro.android.lib.util.NumberUtils;
import com.belsaro.android.lib.util.StringTokenizerUtils;

import java.io.Serializable;
import java.util.Vector;

public class QuestionnairesGroups implements ModelInterface, Serializable {

	private static final long serialVersionUID = -441157810559016675L;
	/**
	 * Separator between ids inside idqlist; getIdqList splits on it, so callers of
	 * setIdqStringList must join ids with this same character.
	 */
	public static final String QUESTIONNAIRE_LIST_VALUES_SEPARATOR = "|";

	private String descrizione;
	private String flag4;
	private String flag5;
	/**
	 * Raw, unparsed id list: getIdqStringList returns it as stored, while getIdqList derives
	 * integers from it.
	 */
	private String idqlist;
	private String img;
	private int flag1;
	private int flag2;		
	private int flag3;	
	private int idqg;


	public QuestionnairesGroups(String descrizione, String flag4, String flag5, String idqlist, String img, int flag1, int flag2, int flag3, int idqg) {
		this.descrizione = descrizione;
		this.flag4 = flag4;
		this.flag5 = flag5;
		this.idqlist = idqlist;
		this.img = img;
		this.flag1 = flag1;
		this.flag2 = flag2;
		this.flag3 = flag3;
		this.idqg = idqg;
	}



	

	public String getDescrizione() {
		return descrizione;
	}

	public String getFlag4() {
		return flag4;
	}

	public String getFlag5() {
		return flag5;
	}

	public String getIdqStringList() {
		return idqlist;
	}

	public String getImg() {
		return img;
	}

	public int getFlag1() {
		return flag1;
	}

	public int getFlag2() {
		return flag2;
	}

	public int getFlag3() {
		return flag3;
	}

	public int getIdqg() {
		return idqg;
	}

	/**
	 * Builds a new Vector on each call. Every token is converted with
	 * NumberUtils.convertStringToInteger and added only when not already present, which keeps
	 * first-occurrence order; tokens converting to 3, 7, 3 give [3, 7].
	 */
	public Vector<Integer> getIdqList() {
		Vector<Integer> vOfIdq = new Vector<Integer>();
		StringTokenizerUtils stk = new StringTokenizerUtils(idqlist, QUESTIONNAIRE_LIST_VALUES_SEPARATOR);
		while(stk.hasMoreElements()) {
			int idq = NumberUtils.convertStringToInteger(stk.nextString());
			if (!vOfIdq.contains(idq)) {
				vOfIdq.add( idq );
			}
		}
		return vOfIdq;
	}	

	public void setDescrizione(String descrizione) {
		this.descrizione = descrizione;
	}

	public void setFlag4(String flag4) {
		this.flag4 = flag4;
	}

	public void setFlag5(String flag5) {
		this.flag5 = flag5;
	}

	public void setIdqStringList(String idqlist) {
		this.idqlist = idqlist;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setFlag1(int flag1) {
		this.flag1 = flag1;
	}

	public void setFlag2(int flag2) {
		this.flag2 = flag2;
	}

	public void setFlag3(int flag3) {
		this.flag3 = flag3;
	}

	public void setIdqg(int idqg) {
		this.idqg = idqg;
	}


	@Override
	public String toXML() {
		return "";
	}


	@Override
	public String toString() {
		return "";
	}



	

	
}
