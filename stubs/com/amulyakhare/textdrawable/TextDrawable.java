// Working replacement (own code) for the TextDrawable library: a text, usually one letter, drawn
// in a coloured rectangle, circle or rounded rectangle. Only the members the app calls.
package com.amulyakhare.textdrawable;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;

public class TextDrawable extends ShapeDrawable {

	private final String mText;
	private final Paint mTextPaint;
	private final int mFontSize;

	private TextDrawable(Shape shape, String text, int color, Builder b) {
		super(shape);
		getPaint().setColor(color);
		mText = text;
		mFontSize = b.mFontSize;
		mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mTextPaint.setColor(b.mTextColor);
		mTextPaint.setTypeface(b.mFont);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		// -1: no size of its own, the drawable takes its bounds
		setIntrinsicWidth(b.mWidth);
		setIntrinsicHeight(b.mHeight);
	}

	public static IShapeBuilder builder() {
		return new Builder();
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		Rect r = getBounds();
		// Without a font size the text takes half of the shorter side
		mTextPaint.setTextSize(mFontSize > 0 ? mFontSize : Math.min(r.width(), r.height()) / 2f);
		float y = r.exactCenterY() - (mTextPaint.descent() + mTextPaint.ascent()) / 2f;
		canvas.drawText(mText, r.exactCenterX(), y, mTextPaint);
	}

	public interface IConfigBuilder {
		IConfigBuilder width(int width);
		IConfigBuilder height(int height);
		IConfigBuilder textColor(int color);
		IConfigBuilder useFont(Typeface font);
		IConfigBuilder fontSize(int size);
		IShapeBuilder endConfig();
	}

	public interface IShapeBuilder {
		IConfigBuilder beginConfig();
		TextDrawable buildRect(String text, int color);
		TextDrawable buildRound(String text, int color);
		TextDrawable buildRoundRect(String text, int color, int radius);
	}

	private static class Builder implements IConfigBuilder, IShapeBuilder {
		private int mWidth = -1;
		private int mHeight = -1;
		private int mTextColor = 0xFFFFFFFF;
		private Typeface mFont = Typeface.DEFAULT;
		private int mFontSize = -1;

		public IConfigBuilder width(int width) { mWidth = width; return this; }
		public IConfigBuilder height(int height) { mHeight = height; return this; }
		public IConfigBuilder textColor(int color) { mTextColor = color; return this; }
		public IConfigBuilder useFont(Typeface font) { mFont = font; return this; }
		public IConfigBuilder fontSize(int size) { mFontSize = size; return this; }
		public IShapeBuilder endConfig() { return this; }
		public IConfigBuilder beginConfig() { return this; }

		public TextDrawable buildRect(String text, int color) {
			return new TextDrawable(new RectShape(), text, color, this);
		}

		public TextDrawable buildRound(String text, int color) {
			return new TextDrawable(new OvalShape(), text, color, this);
		}

		public TextDrawable buildRoundRect(String text, int color, int radius) {
			float[] radii = new float[8];
			java.util.Arrays.fill(radii, radius);
			return new TextDrawable(new RoundRectShape(radii, null, null), text, color, this);
		}
	}
}
