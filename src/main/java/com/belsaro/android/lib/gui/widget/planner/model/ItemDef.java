package com.belsaro.android.lib.gui.widget.planner.model;

/**
 * Describes a list of items an event can hold: its type name (a table name or an answer list id),
 * title, whether a choice is required, searchable, multiple, whether items have a detail view, and
 * whether the items are table records or free data. Two definitions with the same type name and
 * kind are the same definition.
 */
public class ItemDef {

	public enum Type {
		TABLE_DATA, FREE_DATA
	}

	private String mType;
	private String mDescription;
	private boolean mRequired;
	private boolean mCanSearch;
	private boolean mCanMultipleChoice;
	private boolean mHasDetail;
	private Type mDefType;

	public ItemDef(String type, String description, boolean required, boolean canSearch, boolean canMultipleChoice, boolean hasDetail, Type defType) {
		mType = type;
		mDescription = description;
		mRequired = required;
		mCanSearch = canSearch;
		mCanMultipleChoice = canMultipleChoice;
		mHasDetail = hasDetail;
		mDefType = defType;
	}

	public String getType() {
		return mType;
	}

	public String getDescription() {
		return mDescription;
	}

	public boolean isRequired() {
		return mRequired;
	}

	public boolean isCanSearch() {
		return mCanSearch;
	}

	public boolean isCanMultipleChoice() {
		return mCanMultipleChoice;
	}

	public boolean hasDetail() {
		return mHasDetail;
	}

	public Type getDefType() {
		return mDefType;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof ItemDef)) return false;
		ItemDef d = (ItemDef) o;
		return mDefType == d.mDefType && (mType == null ? d.mType == null : mType.equals(d.mType));
	}

	@Override
	public int hashCode() {
		return (mType == null ? 0 : mType.hashCode()) * 31 + (mDefType == null ? 0 : mDefType.hashCode());
	}
}
