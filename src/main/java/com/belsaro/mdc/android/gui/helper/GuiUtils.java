/*
 * Static helpers for the GUI layer: screen size, dp to pixel conversion, sharing and opening files
 * through FileProvider intents, tinting drawables, and drawing a round badge from a text's first
 * character. Each helper stands alone and shares no state with the others. The share and open
 * helpers catch and log every exception, so a failure shows no chooser instead of throwing.
 */
package com.belsaro.mdc.android.gui.helper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

import com.amulyakhare.textdrawable.TextDrawable;
import com.belsaro.android.lib.log.Log;
import com.belsaro.android.lib.util.StringUtils;
import com.belsaro.mdc.android.gui.R;

import java.io.File;
import java.util.ArrayList;

public class GuiUtils {
// ########################################## METHODS ##########################################
	private GuiUtils() { }

	@SuppressWarnings("deprecation")
	public static Point getDisplaySize(Context ctx) {
		Point screenSize = new Point();
		WindowManager wm = (WindowManager)ctx.getSystemService(Context.WINDOW_SERVICE);
		// getSize exists from API 13; older devices fall back to the deprecated width and height
		// getters.
		if (Build.VERSION.SDK_INT >= 13) {
			wm.getDefaultDisplay().getSize(screenSize);
		} else {
			screenSize.set(wm.getDefaultDisplay().getWidth(), wm.getDefaultDisplay().getHeight());
		}
		return screenSize;
	}

	public static int dipToPixel(Context ctx, float dipValue) {
		DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
		// Scales by screen density; for example 16 dp at density 2.0 gives 32 pixels, and the cast
		// drops any fraction.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
	}
	
	/**
	 * Attachments are optional; null entries and a null array are skipped.
	 */
	public static void shareContent(Context context, String subject, String text, File...attachments) {
		try {
			ArrayList<Uri> uris = new ArrayList<>();
            if (attachments != null) {
                for (File file : attachments) {
                    // Files are exposed as FileProvider content URIs; a file outside the
                    // provider's configured paths makes getUriForFile throw, which is caught below
                    // and no chooser is shown.
                    if(file!=null) uris.add(FileProvider.getUriForFile(context, "com.belsaro.mdc.android.gui.econocom.provider", file));
                }
            }
            
			// Crea l'invia la e-mail di condivisione
			Intent emailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
			emailIntent.setType("text/html");
			emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
			emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(text));
            // EXTRA_STREAM is added only when at least one file was converted.
            if(uris.size() > 0) {
                emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            }
			// Wrapped in a chooser so the user picks the receiving app each time.
			context.startActivity(Intent.createChooser(emailIntent, context.getString(R.string.actionShare)));
		} catch (Exception E) { Log.printException(context, E); }
	}

	public static void openContent(Context context, File content, String type) {
		try {
			Intent openIntent = new Intent(Intent.ACTION_VIEW);
			// The content URI plus the read-grant flag let the chosen viewer open the file.
			openIntent.setDataAndType(FileProvider.getUriForFile(context, "com.belsaro.mdc.android.gui.econocom.provider", content), type);
			openIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			context.startActivity(Intent.createChooser(openIntent, context.getString(R.string.actionShare)));
		} catch (Exception E) { Log.printException(context, E); }
	}

	public static Drawable getColorizedDrawable(Context context, int resId, int color) {
		Drawable drawable = null;
		try {
			// SRC_IN keeps the drawable's shape and alpha but fills it with the given color.
			PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
			// If loading fails, null is returned; if only tinting fails, the drawable comes back
			// untinted.
			drawable = context.getResources().getDrawable(resId);
			drawable.setColorFilter(colorFilter);
		} catch (Exception e) { }

		return drawable;
	}

	/**
	 * Tints the given drawable in place and returns that same object.
	 */
	public static Drawable getColorizedDrawable(Drawable drawable, int color) {
		try {
			PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
			drawable.setColorFilter(colorFilter);
		} catch (Exception e) { }

		return drawable;
	}

	public static Drawable getFirstCharAsDrawable(Context context, String text, int size) {
		text = StringUtils.trim(text);
		String firstChar = "";
		boolean useUnicode = false;

		if (text.length() > 0) {
			firstChar = text.substring(0, 1);
			// A first character above 0xFF, outside Latin-1, is drawn with the bundled asset font;
			// any other character is upper-cased instead.
			if (firstChar.charAt(0) > 0xFF) {
				useUnicode = true;
			}
		}

		TextDrawable.IConfigBuilder builder = TextDrawable.builder().beginConfig();

		if (useUnicode) {
			final Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/segmdl2.ttf");
			builder.useFont(tf);
		} else {
			firstChar = firstChar.toUpperCase();
		}

		builder.fontSize(size);

		TextDrawable textDrawable = builder
				.endConfig()
				.buildRound(firstChar, 0);

		return textDrawable;
	}
}
