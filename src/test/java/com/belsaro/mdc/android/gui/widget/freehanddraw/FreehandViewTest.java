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

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FreehandViewTest {

	private static void touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	@Rule
	public TemporaryFolder mTmp = new TemporaryFolder();

	// Shown at half size in a 100x50 view, ready to draw
	private static FreehandView shown(ImageSource image) {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FreehandView view = new FreehandView(activity, null);
		view.setImage(image);
		view.setPenColor(Color.RED);
		view.setDrawingEnabled(true);
		view.setZoomEnabled(false);
		view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 100, 50);
		long end = System.currentTimeMillis() + 5000;
		while (!view.isReady() && System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			view.draw(new Canvas(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888)));
		}
		assertTrue(view.isReady());
		return view;
	}

	// A stroke across the middle, mapped back to the image's own pixels
	private static void stroke(View view) {
		touch(view, MotionEvent.ACTION_DOWN, 10, 25);
		touch(view, MotionEvent.ACTION_MOVE, 50, 25);
		touch(view, MotionEvent.ACTION_MOVE, 90, 25);
		touch(view, MotionEvent.ACTION_UP, 90, 25);
	}

	// As FrmDrawAndSignatureCapture: a white sheet, a stroke in the pen colour, the bitmap saved
	@Test
	public void strokeIsDrawnOntoTheImageBitmap() {
		Bitmap sheet = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		sheet.eraseColor(Color.WHITE);
		FreehandView view = shown(ImageSource.bitmap(sheet));
		stroke(view);

		Bitmap out = view.getBitmap();
		assertEquals(200, out.getWidth());
		assertEquals(Color.RED, out.getPixel(80, 50));
		assertEquals(Color.WHITE, out.getPixel(80, 10));
		// the source image is left as it was
		assertEquals(Color.WHITE, sheet.getPixel(80, 50));

		view.clear();
		assertEquals(Color.WHITE, view.getBitmap().getPixel(80, 50));
	}

	// A drawing saved before, opened again from its file to draw on
	@Test
	public void strokeIsDrawnOntoAnImageFile() throws Exception {
		Bitmap saved = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		saved.eraseColor(Color.BLUE);
		File file = mTmp.newFile("draw.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			saved.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		FreehandView view = shown(ImageSource.file(file.getAbsolutePath()));
		stroke(view);

		Bitmap out = view.getBitmap();
		assertEquals(Color.RED, out.getPixel(80, 50));
		assertEquals(Color.BLUE, out.getPixel(80, 10));
	}

}
