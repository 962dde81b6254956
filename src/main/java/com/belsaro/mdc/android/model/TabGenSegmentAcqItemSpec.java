/*
 * Holds one acquisition item specification as a fixed value. The constructor stores an id, a
 * description and the read-only, visible and required flags, and only getters follow, so a changed
 * specification needs a new instance.
 */
package com.belsaro.mdc.android.model;

public class TabGenSegmentAcqItemSpec {
	
	// Acquisition specifications
	private int idi;
	private String descrizione;
	private boolean readonly;
	private boolean visible;
	private boolean required;
	
	public TabGenSegmentAcqItemSpec(int idi, String descrizione,
			boolean readonly, boolean visible, boolean required) {
		super();
		this.idi = idi;
		this.descrizione = descrizione;
		this.readonly = readonly;
		this.visible = visible;
		this.required = required;
	}

	
	// Gets
	public int getIdi() { return idi; }
	public String getDescrizione() { return descrizione; }
	public boolean isReadonly() { return readonly; }
	public boolean isVisible() { return visible; }
	public boolean isRequired() { return required; }
	
}
