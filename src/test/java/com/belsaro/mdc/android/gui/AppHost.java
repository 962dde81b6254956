package com.belsaro.mdc.android.gui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.belsaro.mdc.android.app.AppGlobalConstant;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Test helper that does the host's part: a new process (the app's singletons cleared, as the
 * sandbox keeps statics between tests), permissions granted at install, the native libraries
 * loaded, the launcher activity of the manifest started, and the activities and services it
 * starts followed. Also draws the screen into a PNG.
 */
public final class AppHost {

	private static final String[] SINGLETONS = {
			"com.belsaro.mdc.android.app.AppParams", "com.belsaro.mdc.android.app.AppDb",
			"com.belsaro.mdc.android.app.AppLogin", "com.belsaro.mdc.android.app.AppDateTime",
			"com.belsaro.mdc.android.app.AppSyncLog", "com.belsaro.mdc.android.app.AppTtsProcess",
			"com.belsaro.mdc.android.app.AppAutoSyncProcess", "com.belsaro.mdc.android.app.AppBitmapCache",
			"com.belsaro.mdc.android.app.AppGuiCustomization", "com.belsaro.mdc.android.app.AppLocation",
			"com.belsaro.mdc.android.app.AppSyncProcess", "com.belsaro.mdc.android.app.AppDataCollection",
			"com.belsaro.mdc.android.app.AppDataCollectionScript", "com.belsaro.mdc.android.app.AppActivationProcess",
			"com.belsaro.mdc.android.gcm.CGMRegistration", "com.belsaro.mdc.android.advancedfeatures.beacon.BeaconManager",
			"com.belsaro.mdc.android.advancedfeatures.kdcbarcode.KdcManager", "com.belsaro.mdc.android.gui.dialog.SyncDialog",
			"org.greenrobot.eventbus.EventBus" };

	private final List<ActivityController<? extends Activity>> mControllers = new ArrayList<>();
	private final List<Intent> mOutside = new ArrayList<>();
	private final List<ActivityController<? extends Activity>> mStopped = new ArrayList<>();
	private final List<ActivityController<? extends Activity>> mEnded = new ArrayList<>();
	private int mServiceStarts = 0;

	/** A new process of the app: its singletons and the form registry start empty */
	public AppHost() throws Exception {
		for (String name : SINGLETONS) {
			Class<?> cls = Class.forName(name);
			for (Field f : cls.getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && f.getType() == cls) {
					f.setAccessible(true);
					// the database of the last process is closed as the process ends
					if (name.endsWith(".AppDb") && f.get(null) != null) cls.getMethod("close").invoke(f.get(null));
					f.set(null, null);
				}
			}
		}
		Class<?> frmModel = Class.forName("com.belsaro.mdc.android.gui.model.FrmModel");
		Field registry = frmModel.getDeclaredField("hsFrmDescription");
		registry.setAccessible(true);
		((java.util.Map<?, ?>) registry.get(null)).clear();
		Field main = frmModel.getDeclaredField("fMainFormModelClassName");
		main.setAccessible(true);
		main.set(null, "");
		// and so are the file provider's roots, which hold the last process's folders
		Field providers = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
		providers.setAccessible(true);
		((java.util.Map<?, ?>) providers.get(null)).clear();

		// Shared storage holds the app's public folder, as on a device (Robolectric keeps them apart and
		// gives each test new folders, while the app's constant keeps the first test's)
		ShadowEnvironment.setExternalStorageDirectory(new File(AppGlobalConstant.PUBLIC_ROOT_DOWNLOAD_FOLDER_NAME).getParentFile().getParentFile().toPath());

		// The user grants at install what the manifest asks for
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo pi = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
		if (pi.requestedPermissions != null) shadowOf(app).grantPermissions(pi.requestedPermissions);
	}

	/** Starts the launcher activity as the launcher does, then follows what it opens */
	public Activity launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		start(launch);
		return settle(2000);
	}

	/** Lets time pass for the app (main looper and its threads), starting the activities it asks for; returns the top one */
	public Activity settle(long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		do {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
			Intent next;
			while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
				// an intent with no component is for another app: kept for the test to see
				if (next.getComponent() == null) mOutside.add(next);
				else start(next);
			}
			endFinished();
			while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
				startService(next);
			}
		} while (System.currentTimeMillis() < end);
		return top();
	}

	@SuppressWarnings("unchecked")
	private void start(Intent intent) throws Exception {
		// another app's activity (camera, gallery, browser): the host has none
		if (intent.getComponent() == null) return;
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		// the activity below is paused while the new one comes up, then stopped
		ActivityController<? extends Activity> below = topController();
		if (below != null) below.pause();
		mControllers.add(Robolectric.buildActivity(cls, intent).setup());
		if (below != null) {
			below.stop();
			mStopped.add(below);
		}
	}

	/** Ends the activities that finished; when the top one ends, the one below comes back to the front */
	private void endFinished() {
		for (ActivityController<? extends Activity> c : new ArrayList<>(mControllers)) {
			if (!c.get().isFinishing() || mEnded.contains(c)) continue;
			boolean wasTop = !mStopped.contains(c);
			if (wasTop) c.pause().stop();
			c.destroy();
			mEnded.add(c);
			ActivityController<? extends Activity> back = topController();
			if (wasTop && back != null && mStopped.remove(back)) back.restart().resume();
		}
	}

	private ActivityController<? extends Activity> topController() {
		for (int i = mControllers.size() - 1; i >= 0; i--) {
			if (!mControllers.get(i).get().isFinishing()) return mControllers.get(i);
		}
		return null;
	}

	/** The intents the app handed to other apps, in the order it started them */
	public List<Intent> outside() {
		return mOutside;
	}

	/** Runs a service the app starts (or a message handed to it, as Play Services does) */
	@SuppressWarnings("unchecked")
	public void startService(Intent intent) throws Exception {
		Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
		Robolectric.buildService(cls, intent).create().startCommand(0, ++mServiceStarts);
	}

	/** The last started activity that is not finishing, or null */
	public Activity top() {
		for (int i = mControllers.size() - 1; i >= 0; i--) {
			Activity a = mControllers.get(i).get();
			if (!a.isFinishing()) return a;
		}
		return null;
	}

	/** The dialog shown last, if still showing */
	public static Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? d : null;
	}

	/** Draws the top activity and the dialogs over it into a PNG file */
	public File screenshot(File png) throws Exception {
		View decor = top().getWindow().getDecorView();
		int w = decor.getWidth(), h = decor.getHeight();
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		decor.draw(canvas);
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (!d.isShowing()) continue;
			View v = d.getWindow().getDecorView();
			v.measure(View.MeasureSpec.makeMeasureSpec(w * 9 / 10, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(h * 9 / 10, View.MeasureSpec.AT_MOST));
			v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
			canvas.drawColor(Color.argb(120, 0, 0, 0));
			canvas.save();
			canvas.translate((w - v.getMeasuredWidth()) / 2f, (h - v.getMeasuredHeight()) / 2f);
			v.draw(canvas);
			canvas.restore();
		}
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return png;
	}

}
