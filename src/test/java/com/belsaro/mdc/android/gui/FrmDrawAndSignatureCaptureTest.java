package com.belsaro.mdc.android.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class FrmDrawAndSignatureCaptureTest {

	private static void touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	// The signature panel's screen: a signature drawn and saved comes back as the image file of the answer
	@Test
	public void signatureIsSavedAndReturned() throws Exception {
		new AppHost();
		Intent i = new Intent(RuntimeEnvironment.getApplication(), FrmDrawAndSignatureCapture.class);
		i.putExtra(FrmDrawAndSignatureCapture.KEY_EXTRA_IMAGE_PREFIX_FILE_NAME, "7-1-3");
		i.putExtra(FrmDrawAndSignatureCapture.KEY_EXTRA_DRAW_TYPE, FrmDrawAndSignatureCapture.TYPE_SIGNATURE);
		FrmDrawAndSignatureCapture screen = Robolectric.buildActivity(FrmDrawAndSignatureCapture.class, i).setup().visible().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		View decor = screen.getWindow().getDecorView();
		decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));

		View pad = screen.findViewById(R.id.freehandView);
		touch(pad, MotionEvent.ACTION_DOWN, 20, 100);
		touch(pad, MotionEvent.ACTION_MOVE, 150, 100);
		touch(pad, MotionEvent.ACTION_MOVE, 300, 100);
		touch(pad, MotionEvent.ACTION_UP, 300, 100);
		shadowOf(screen).clickMenuItem(6);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

		String path = shadowOf(screen).getResultIntent().getStringExtra(FrmDrawAndSignatureCapture.KEY_EXTRA_IMAGE_PATH);
		// in the files folder, named after the prefix as the panels pass it (no separator)
		assertEquals(new File(screen.getFilesDir(), "7-1-3-sign.jpg").getPath(), path);
		Bitmap saved = BitmapFactory.decodeFile(path);
		assertEquals(pad.getWidth(), saved.getWidth());
		assertNotEquals(Color.WHITE, saved.getPixel(100, 100));
		assertEquals(Color.WHITE, saved.getPixel(100, 300));
	}

}
