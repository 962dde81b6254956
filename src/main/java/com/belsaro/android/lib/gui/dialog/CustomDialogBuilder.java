/*
 * A fluent wrapper over MaterialDialog.Builder: each setter forwards to the builder and returns
 * this for chaining, and show or create wraps the resulting MaterialDialog in a CustomDialog.
 * Input and list callbacks receive a new CustomDialog around the dialog the library passes in.
 * Button callbacks are turned into DialogInterface.OnClickListener calls with the matching BUTTON_
 * constant. The accent color is stored so that custom views added later can be tinted with it, so
 * setAccentColor must come before setView to take effect on the view. Auto-dismiss is on by
 * default.
 */
package com.belsaro.android.lib.gui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.belsaro.android.lib.gui.helper.color.ColorHelper;

public class CustomDialogBuilder {
	
	// --- Properties
	private Context mContext;
	private MaterialDialog.Builder mBuilder;	
	/**
	 * Used to tint custom views when setAccentColor has not been called first.
	 */
	private int mAccentColor = Color.BLACK;
	
	public CustomDialogBuilder(Context context) {
		mContext = context;
		mBuilder = new MaterialDialog.Builder(context);
		// With autoDismiss on, the library closes the dialog after any action button press, so the
		// dismiss flag on the button setters matters mostly after setAutoDismiss(false).
		mBuilder.autoDismiss(true);
	}

	public CustomDialogBuilder setProgress(boolean indeterminate, int max) {
		mBuilder.progress(indeterminate, max);
		return this;
	}
	
	public CustomDialogBuilder setInput(boolean allowEmptyInput, final OnDialogInput onDialogInputCallback) {
		// The hint and the prefill are both empty text; a null callback is allowed, and the input
		// event is then ignored.
		mBuilder.input("", "", allowEmptyInput, new MaterialDialog.InputCallback() {
			@Override
			public void onInput(MaterialDialog materialDialog, CharSequence charSequence) {
				if (onDialogInputCallback != null) onDialogInputCallback.onInput(new CustomDialog(materialDialog), charSequence);
			}
		});
		return this;
	}
	
	public CustomDialogBuilder setInputType(int type) {
		mBuilder.inputType(type);
		return this;
	}
	
	public CustomDialogBuilder setInputRange(int minRange, int maxRange) {
		mBuilder.inputRange(minRange, maxRange);
		return this;
	}
	
	public CustomDialogBuilder setItems(CharSequence[] items, int selectedIndex, final OnDialogSingleChoice onSingleChoiceCallback) {
		mBuilder.items(items);
		// Returning true lets the library accept the chosen radio item.
		mBuilder.itemsCallbackSingleChoice(selectedIndex, new MaterialDialog.ListCallbackSingleChoice() {
			@Override
			public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
				if (onSingleChoiceCallback != null) onSingleChoiceCallback.onSelection(new CustomDialog(dialog), which, text);
				return true;
			}
		});
		return this;
	}
	
	public CustomDialogBuilder setItems(CharSequence[] items, Integer[] selectedIndex, final OnDialogMultipleChoice onMultipleChoiceCallback) {
		mBuilder.items(items);
		// selectedIndex holds the initially checked positions; returning true lets the check
		// change stand.
		mBuilder.itemsCallbackMultiChoice(selectedIndex, new MaterialDialog.ListCallbackMultiChoice() {
			@Override
			public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {
				if (onMultipleChoiceCallback != null) onMultipleChoiceCallback.onSelection(new CustomDialog(dialog), which, text);
				return true;
			}
		});
		return this;
	}
	
	public CustomDialogBuilder alwaysCallSingleChoiceCallback() {
		// Makes the library call the single-choice callback on each item tap, not only when a
		// button is pressed.
		mBuilder.alwaysCallSingleChoiceCallback();
		return this;
	}
	
	public CustomDialogBuilder alwaysCallMultipleChoiceCallback() {
		// Same as the single-choice form, for the multi-choice callback.
		mBuilder.alwaysCallMultiChoiceCallback();
		return this;
	}	
	
	public CustomDialogBuilder setAutoDismiss(boolean b) {
		mBuilder.autoDismiss(b);
		return this;
	}
	
	public CustomDialogBuilder setCancelable(boolean b) {
		// One flag governs both back-button cancel and tapping outside the dialog.
		mBuilder.cancelable(b);
		mBuilder.canceledOnTouchOutside(b);
		return this;
	}
		
	public CustomDialogBuilder setAccentColor(String colorString) {
		// Color.parseColor accepts forms like "#RRGGBB" or "#AARRGGBB" and throws
		// IllegalArgumentException for text it cannot parse.
		int color = Color.parseColor(colorString);
		setAccentColor(color);		
		return this;
	}		
	
	public CustomDialogBuilder setAccentColor(int color) {
		// The same color tints widgets and all three button labels, and the divider is made
		// transparent; mAccentColor is kept for later setView calls.
		mAccentColor = color;
		mBuilder.dividerColor(Color.TRANSPARENT); // Transparent divider
		mBuilder.widgetColor(color);
		mBuilder.positiveColor(color);
		mBuilder.negativeColor(color);
		mBuilder.neutralColor(color);
		
		return this;
	}
	
	public CustomDialogBuilder setTitle(CharSequence text) {
		mBuilder.title(text);
		return this;
	}
	
	public CustomDialogBuilder setTitleColor(String colorString) {
		int color = Color.parseColor(colorString);
		mBuilder.titleColor(color);
		return this;
	}	
	
	public CustomDialogBuilder setTitleColor(int color) {
		mBuilder.titleColor(color);
		return this;
	}

	public CustomDialogBuilder setContent(int textResId) {
		mBuilder.content(textResId);		
		return this;
	}
	
	public CustomDialogBuilder setContent(CharSequence text) {
		mBuilder.content(text);		
		return this;
	}	
	
	public CustomDialogBuilder setIcon(int drawableResId) {
		mBuilder.iconRes(drawableResId);
		return this;
	}
	
	public CustomDialogBuilder setIcon(Drawable icon) {
		mBuilder.icon(icon);
		return this;
	}
	
	// --- Custom view
	public CustomDialogBuilder setView(int resId) {
		// The library inflates the resource itself, so unlike setView(int, boolean) no accent tint
		// is applied here.
		mBuilder.customView(resId, false);
		return this;
	}
	
	public CustomDialogBuilder setView(int resId, boolean scrollable) {
		LayoutInflater li = LayoutInflater.from(mContext);
		// Inflated without a parent so the builder can attach it; tinting happens in setView(View,
		// boolean).
		View v = li.inflate(resId, null);
		setView(v, scrollable);
		return this;
	}
	
	
	public CustomDialogBuilder setView(View v) {
		// The cast throws for a view that is not a ViewGroup, and any failure is swallowed, so the
		// view is still added, just untinted.
		try {
			// Apply accent color on view
			ColorHelper.applyAccentColor((ViewGroup) v, mAccentColor);
		} catch (Exception e) { }
		
		// This overload is never scrollable.
		mBuilder.customView(v, false);
		mBuilder.dividerColor(Color.TRANSPARENT); // Transparent divider
		return this;
	}
	
	public CustomDialogBuilder setView(View v, boolean scrollable) {
		// Same tint-or-skip handling as the single-argument overload, with scrolling left to the
		// caller.
		try {
				// Apply accent color on view
				ColorHelper.applyAccentColor((ViewGroup) v, mAccentColor);
			} catch (Exception e) { }
		
		mBuilder.customView(v, scrollable);
		mBuilder.dividerColor(Color.TRANSPARENT); // Transparent divider
		return this;
	}
	
	public CustomDialogBuilder adapter(@NonNull RecyclerView.Adapter<?> adapter, @Nullable RecyclerView.LayoutManager layoutManager) {
		mBuilder.adapter(adapter, layoutManager);
		return this;
	}	
	
	public CustomDialog show() {
		// The library builds and shows the dialog; each call makes a new dialog from the same
		// builder settings.
		CustomDialog cDialog = new CustomDialog(mBuilder.show());
		return cDialog;
	}
	
	public CustomDialog create() {
		// Builds without showing, so the caller must call show on the result.
		CustomDialog cDialog = new CustomDialog(mBuilder.build());
		return cDialog;
	}
	
	// --- Button positive
	public CustomDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
		// Passes dismiss as false, so closing relies on the builder's auto-dismiss.
		setPositiveButton(text, false, listener);
		return this;
	}
		
	public CustomDialogBuilder setPositiveButton(CharSequence text, final boolean dismiss, final DialogInterface.OnClickListener listener) {
		mBuilder.positiveText(text);
		// The listener receives the MaterialDialog itself as the DialogInterface, plus
		// BUTTON_POSITIVE; if dismiss is true, the dialog closes after the listener returns.
		mBuilder.onPositive(new MaterialDialog.SingleButtonCallback() {
			@Override
			public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
				if (listener != null) listener.onClick(materialDialog, DialogInterface.BUTTON_POSITIVE);
				if (dismiss) materialDialog.dismiss();
			}
		});
		return this;
	}
	
	public CustomDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
		setPositiveButton(textId, false, listener);
		return this;
	}
	
	public CustomDialogBuilder setPositiveButton(int textId, final boolean dismiss, final DialogInterface.OnClickListener listener) {
		mBuilder.positiveText(textId);
		// Same callback as the text form, with the label taken from a string resource.
		mBuilder.onPositive(new MaterialDialog.SingleButtonCallback() {
			@Override
			public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
				if (listener != null) listener.onClick(materialDialog, DialogInterface.BUTTON_POSITIVE);
				if (dismiss) materialDialog.dismiss();
			}
		});
		return this;
	}
	
	// --- Button negative
	public CustomDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
		setNegativeButton(text, false, listener);
		return this;
	}
		
	public CustomDialogBuilder setNegativeButton(CharSequence text, final boolean dismiss, final DialogInterface.OnClickListener listener) {
		mBuilder.negativeText(text);
		// Reports BUTTON_NEGATIVE and dismisses afterwards when the flag is set.
		mBuilder.onNegative(new MaterialDialog.SingleButtonCallback() {
			@Override
			public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
				if (listener != null) listener.onClick(materialDialog, DialogInterface.BUTTON_NEGATIVE);
				if (dismiss) materialDialog.dismiss();
			}
		});
		return this;
	}
	
	public CustomDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
		setNegativeButton(textId, false, listener);
		return this;
	}
	
	public CustomDialogBuilder setNegativeButton(int textId, final boolean dismiss, final DialogInterface.OnClickListener listener) {
		mBuilder.negativeText(textId);
		// Resource-label form of the negative button, with the same callback.
		mBuilder.onNegative(new MaterialDialog.SingleButtonCallback() {
			@Override
			public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
				if (listener != null) listener.onClick(materialDialog, DialogInterface.BUTTON_NEGATIVE);
				if (dismiss) materialDialog.dismiss();
			}
		});
		return this;
	}	
	
	// --- Button neutral
	public CustomDialogBuilder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
		setNeutralButton(text, false, listener);
		return this;
	}
		
	public CustomDialogBuilder setNeutralButton(CharSequence text, final boolean dismiss,  final DialogInterface.OnClickListener listener) {
		mBuilder.neutralText(text);
		// Reports BUTTON_NEUTRAL and dismisses afterwards when the flag is set.
		mBuilder.onNeutral(new MaterialDialog.SingleButtonCallback() {
			@Override
			public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
				if (listener != null) listener.onClick(materialDialog, DialogInterface.BUTTON_NEUTRAL);
				if (dismiss) materialDialog.dismiss();
			}
		});
		return this;
	}
	
	/**
	 * The resource-label neutral button takes the dismiss flag explicitly.
	 */
	public CustomDialogBuilder setNeutralButton(int textId, final boolean dismiss, final DialogInterface.OnClickListener listener) {
		mBuilder.neutralText(textId);
		mBuilder.onNeutral(new MaterialDialog.SingleButtonCallback() {
			@Override
			public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
				if (listener != null) listener.onClick(materialDialog, DialogInterface.BUTTON_NEUTRAL);
				if (dismiss) materialDialog.dismiss();
			}
		});
		return this;
	}
}
