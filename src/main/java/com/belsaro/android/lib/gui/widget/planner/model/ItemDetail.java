package com.belsaro.android.lib.gui.widget.planner.model;

/**
 * One choosable item: a key and the text shown. Two items with the same key are the same item.
 */
public class ItemDetail {

	private String mKey;
	private String mDescription;

	public ItemDetail(String key, String description) {
		mKey = key;
		mDescription = description;
	}

	public String getKey() {
		return mKey;
	}

	public String getDescription() {
		return mDescription;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof ItemDetail)) return false;
		String k = ((ItemDetail) o).mKey;
		return mKey == null ? k == null : mKey.equals(k);
	}

	@Override
	public int hashCode() {
		return mKey == null ? 0 : mKey.hashCode();
	}
}
