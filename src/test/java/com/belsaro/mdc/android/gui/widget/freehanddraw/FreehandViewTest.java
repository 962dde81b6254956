package com.belsaro.mdc.android.gui.widget.freehanddraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FreehandViewTest {

	private static void touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	// As FrmDrawAndSignatureCapture: a white sheet, a stroke in the pen colour, the bitmap saved
	@Test
	public void strokeIsDrawnOntoTheImageBitmap() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FreehandView view = new FreehandView(activity, null);
		Bitmap sheet = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		sheet.eraseColor(Color.WHITE);
		view.setImage(ImageSource.bitmap(sheet));
		view.setPenColor(Color.RED);
		view.setDrawingEnabled(true);
		view.setZoomEnabled(false);
		// shown at half size: the stroke is mapped back to the image's own pixels
		view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 100, 50);
		view.draw(new Canvas(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888)));
		assertTrue(view.isReady());

		touch(view, MotionEvent.ACTION_DOWN, 10, 25);
		touch(view, MotionEvent.ACTION_MOVE, 50, 25);
		touch(view, MotionEvent.ACTION_MOVE, 90, 25);
		touch(view, MotionEvent.ACTION_UP, 90, 25);

		Bitmap out = view.getBitmap();
		assertEquals(200, out.getWidth());
		assertEquals(Color.RED, out.getPixel(80, 50));
		assertEquals(Color.WHITE, out.getPixel(80, 10));
		// the source image is left as it was
		assertEquals(Color.WHITE, sheet.getPixel(80, 50));

		view.clear();
		assertEquals(Color.WHITE, view.getBitmap().getPixel(80, 50));
	}

}
