package com.belsaro.android.lib.gui.dialog;

import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.internal.MDAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List of icon and text rows for CustomDialogBuilder.adapter(): a click hands the row to the
 * callback together with the dialog that shows it.
 */
public class MaterialSimpleListAdapter extends RecyclerView.Adapter<MaterialSimpleListAdapter.SimpleListVH> implements MDAdapter {

	private final Callback mCallback;
	private final List<MaterialSimpleListItem> mItems = new ArrayList<MaterialSimpleListItem>();
	private MaterialDialog mDialog;

	public MaterialSimpleListAdapter(Callback callback) {
		mCallback = callback;
	}

	public void add(MaterialSimpleListItem item) {
		mItems.add(item);
		notifyItemInserted(mItems.size() - 1);
	}

	public MaterialSimpleListItem getItem(int index) {
		return mItems.get(index);
	}

	// Called by MaterialDialog when the adapter is set on it
	@Override
	public void setDialog(MaterialDialog dialog) {
		mDialog = dialog;
	}

	@Override
	public SimpleListVH onCreateViewHolder(ViewGroup parent, int viewType) {
		int pad = dp(parent, 16);
		LinearLayout row = new LinearLayout(parent.getContext());
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setPadding(pad, pad / 2, pad, pad / 2);
		row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		ImageView icon = new ImageView(parent.getContext());
		int size = dp(parent, 40);
		icon.setPadding(pad / 2, pad / 2, pad / 2, pad / 2);
		row.addView(icon, new LinearLayout.LayoutParams(size, size));

		TextView title = new TextView(parent.getContext());
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		title.setPadding(pad, 0, 0, 0);
		if (mDialog != null) title.setTextColor(mDialog.getBuilder().getItemColor());
		row.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

		return new SimpleListVH(row, icon, title);
	}

	@Override
	public void onBindViewHolder(SimpleListVH holder, int position) {
		MaterialSimpleListItem item = mItems.get(position);
		if (item.getIcon() != null) {
			holder.icon.setImageDrawable(item.getIcon());
			holder.icon.setBackgroundColor(item.getBackgroundColor());
			holder.icon.setVisibility(View.VISIBLE);
		} else {
			holder.icon.setVisibility(View.GONE);
		}
		holder.title.setText(item.getContent());
	}

	@Override
	public int getItemCount() {
		return mItems.size();
	}

	private static int dp(View v, int value) {
		return (int) (value * v.getResources().getDisplayMetrics().density + 0.5f);
	}

	public interface Callback {
		void onMaterialListItemSelected(CustomDialog dialog, int index, MaterialSimpleListItem item);
	}

	class SimpleListVH extends RecyclerView.ViewHolder implements View.OnClickListener {

		final ImageView icon;
		final TextView title;

		SimpleListVH(View itemView, ImageView icon, TextView title) {
			super(itemView);
			this.icon = icon;
			this.title = title;
			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View view) {
			if (mCallback != null && getAdapterPosition() != RecyclerView.NO_POSITION)
				mCallback.onMaterialListItemSelected(new CustomDialog(mDialog), getAdapterPosition(), mItems.get(getAdapterPosition()));
		}
	}
}
