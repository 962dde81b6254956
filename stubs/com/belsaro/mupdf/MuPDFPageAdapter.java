// Plain stand-in for the MuPDF viewer's page adapter: one MuPDFPageView per page of the core.
package com.belsaro.mupdf;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class MuPDFPageAdapter extends BaseAdapter {

	private final Context mContext;
	private final MuPDFCore mCore;
	private final OnClickFieldListener mListener;

	public MuPDFPageAdapter(Context context, MuPDFCore core, OnClickFieldListener listener) {
		mContext = context;
		mCore = core;
		mListener = listener;
	}

	@Override
	public int getCount() {
		return mCore.countPages();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return new MuPDFPageView(mContext, mCore, position, mListener);
	}
}
