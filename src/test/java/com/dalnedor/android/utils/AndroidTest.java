package com.dalnedor.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

/** Handing a file to another app: sharing one, and asking for a new document */
@RunWith(RobolectricTestRunner.class)
public class AndroidTest {

	/** The file provider keeps its roots (another test's folders) in a static cache: cleared as this process starts */
	@Before
	public void setUp() throws Exception {
		Field cache = FileProvider.class.getDeclaredField("sCache");
		cache.setAccessible(true);
		((Map<?, ?>) cache.get(null)).clear();
	}

	@Test
	public void aSharedFileGoesOutAsAContentUriTheOtherAppMayRead() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		File file = new File(activity.getFilesDir(), "visit.pdf");
		Files.write(file.toPath(), "%PDF-1.4".getBytes(StandardCharsets.UTF_8));
		Android.shareFile(activity, file, Mime.TYPE.PDF, "Share");

		Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("content", stream.getScheme());
		assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		try (InputStream in = activity.getContentResolver().openInputStream(stream)) {
			assertEquals("%PDF-1.4", new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	@Test
	public void aNewDocumentAskedFromAnActivityComesBackToItsRequestAndFromTheAppStartsOnItsOwn() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		new Android().createFile((Context) activity, "visit.pdf", Mime.TYPE.PDF, 7, true);
		assertEquals(7, shadowOf(activity).getNextStartedActivityForResult().requestCode);

		Application app = RuntimeEnvironment.getApplication();
		new Android().createFile(app, "visit.pdf", Mime.TYPE.PDF, 7, true);
		assertTrue((shadowOf(app).getNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}
}
