/*
 * Holds one acquisition specification as a fixed value. The constructor stores an id, a
 * description, the read-only, visible and required flags, and a min and a max bound, and only
 * getters follow.
 */
package com.belsaro.mdc.android.model;

public class TabGenSegmentAcqSpec {
	
	// Acquisition specifications
	private int idAcq;
	private String descrizione;
	private boolean readonly;
	private boolean visible;
	private boolean required;
	/**
	 * Both bounds are stored as given; nothing here checks that min is not above max.
	 */
	private double min;
	private double max;
	
	// Constructor
	public TabGenSegmentAcqSpec(int idAcq, String descrizione,
			boolean readonly, boolean visible, boolean required,
			double min, double max) {
		super();
		this.idAcq = idAcq;
		this.descrizione = descrizione;
		this.readonly = readonly;
		this.visible = visible;
		this.required = required;
		this.min = min;
		this.max = max;
	}
	
	// Gets
	public int getIdAcq() { return idAcq; }
	public String getDescrizione() { return descrizione; }
	public boolean isReadonly() { return readonly; }
	public boolean isVisible() { return visible; }
	public boolean isRequired() { return required; }
	public double getMin() { return min; }
	public double getMax() { return max; }

}
