package com.belsaro.android.lib.gui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * One row of a MaterialSimpleListAdapter: an icon on a background colour and a text.
 */
public class MaterialSimpleListItem {

	private final Builder mBuilder;

	private MaterialSimpleListItem(Builder builder) {
		mBuilder = builder;
	}

	public Drawable getIcon() {
		return mBuilder.mIcon;
	}

	public CharSequence getContent() {
		return mBuilder.mContent;
	}

	public int getBackgroundColor() {
		return mBuilder.mBackgroundColor;
	}

	public long getId() {
		return mBuilder.mId;
	}

	@Override
	public String toString() {
		return getContent() != null ? getContent().toString() : "(no content)";
	}

	public static class Builder {

		private final Context mContext;
		private Drawable mIcon;
		private CharSequence mContent;
		private long mId;
		private int mBackgroundColor = Color.TRANSPARENT;

		public Builder(Context context) {
			mContext = context;
		}

		public Builder icon(int iconRes) {
			mIcon = ContextCompat.getDrawable(mContext, iconRes);
			return this;
		}

		public Builder content(CharSequence content) {
			mContent = content;
			return this;
		}

		public Builder backgroundColor(int color) {
			mBackgroundColor = color;
			return this;
		}

		public Builder id(long id) {
			mId = id;
			return this;
		}

		public MaterialSimpleListItem build() {
			return new MaterialSimpleListItem(this);
		}
	}
}
