package com.dalnedor.android.namirialfea;

/**
 * One unsigned signature field of a PDF, as the signing engine reports it: the box may have a
 * negative width or height.
 */
class FCSignatureEmptyField {

	public String name;
	public float x;
	public float y;
	public float width;
	public float height;
	public int page;
	public String description;
	public boolean required;

	FCSignatureEmptyField(String name, float x, float y, float width, float height, int page, boolean terminal, String description, boolean mandatory, boolean readonly) {
		this.name = name;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.page = page;
		this.description = description;
		this.required = mandatory;
	}
}
