package com.belsaro.appupdater;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.belsaro.android.lib.log.Log;
import com.belsaro.appupdater.enums.Display;
import com.belsaro.appupdater.enums.UpdateFrom;
import com.belsaro.mdc.android.gui.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Compares the installed version with the one the store publishes and, when the store has a
 * newer one, shows the update dialog. The store page is read from the address in the system
 * property STORE_URL_PROPERTY; without it the check finds no update and uses no network.
 */
public class AppUpdater {

	/** Store details page, asked with "id=<package>" */
	public static final String STORE_URL_PROPERTY = "com.belsaro.appupdater.storeurl";

	private static final String PREFS_NAME = "AppUpdater";
	private static final String PREF_SHOW = "prefAppUpdaterShow";
	private static final int TIMEOUT_MS = 10000;

	private static final Pattern[] VERSION_PATTERNS = {
			Pattern.compile("itemprop=\"softwareVersion\"[^>]*>\\s*([0-9][0-9A-Za-z._-]*)\\s*<"),
			Pattern.compile("Current Version.*?>\\s*([0-9][0-9A-Za-z._-]*)\\s*<", Pattern.DOTALL)
	};

	private Context mContext;
	private UpdateFrom mUpdateFrom = UpdateFrom.GOOGLE_PLAY;
	private Display mDisplay = Display.DIALOG;
	private boolean mSimulateUpdateAvailable = false;
	private String mBtnDismiss;
	private String mBtnDoNotShowAgain;

	public AppUpdater(Context context) {
		mContext = context;
		mBtnDismiss = context.getString(R.string.appUpdaterDismiss);
		mBtnDoNotShowAgain = context.getString(R.string.appUpdaterDoNotShowAgain);
	}

	/** An empty label hides the button */
	public void setDialogButtonDismiss(String text) {
		mBtnDismiss = text;
	}

	/** An empty label hides the button */
	public void setDialogButtonDoNotShowAgain(String text) {
		mBtnDoNotShowAgain = text;
	}

	public void setDisplay(Display display) {
		mDisplay = display;
	}

	public void setSimulateUpdateAvailable(boolean simulate) {
		mSimulateUpdateAvailable = simulate;
	}

	public void setUpdateFrom(UpdateFrom updateFrom) {
		mUpdateFrom = updateFrom;
	}

	/**
	 * Checks on a worker thread; the dialog (if any) is shown on the main thread
	 */
	public void start(final AppUpdaterListener listener) {
		if (!getPreferences().getBoolean(PREF_SHOW, true)) {
			Log.println("AppUpdater: update dialog turned off by the user");
			return;
		}
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String latestVersion = mSimulateUpdateAvailable ? "" : getLatestVersion();
				final boolean updateAvailable = mSimulateUpdateAvailable || isNewer(latestVersion, getInstalledVersion());
				Log.println("AppUpdater: installed " + getInstalledVersion() + ", store " + latestVersion + ", update " + updateAvailable);
				if (updateAvailable) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							show(latestVersion, listener);
						}
					});
				}
			}
		}, "AppUpdater").start();
	}

	private SharedPreferences getPreferences() {
		return mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	private String getInstalledVersion() {
		try {
			return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
		} catch (Exception E) {
			Log.printException(this, E);
			return "";
		}
	}

	/**
	 * The version the store publishes, "" when it can't be read
	 */
	private String getLatestVersion() {
		String storeUrl = System.getProperty(STORE_URL_PROPERTY, "").trim();
		if (mUpdateFrom != UpdateFrom.GOOGLE_PLAY || storeUrl.length() == 0) {
			return "";
		}
		HttpURLConnection connection = null;
		try {
			String url = storeUrl + (storeUrl.indexOf('?') >= 0 ? "&" : "?") + "id=" + mContext.getPackageName() + "&hl=en";
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT_MS);
			connection.setReadTimeout(TIMEOUT_MS);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) return "";

			StringBuilder page = new StringBuilder();
			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				page.append(line).append('\n');
			}
			reader.close();
			for (Pattern pattern : VERSION_PATTERNS) {
				Matcher m = pattern.matcher(page);
				if (m.find()) return m.group(1);
			}
		} catch (Exception E) {
			Log.printException(this, E);
		} finally {
			if (connection != null) connection.disconnect();
		}
		return "";
	}

	/**
	 * True when latest is a higher dotted version than installed (e.g. 1.10 > 1.9)
	 */
	static boolean isNewer(String latest, String installed) {
		if (latest == null || latest.length() == 0 || installed == null) return false;
		String[] l = latest.split("[^0-9]+");
		String[] i = installed.split("[^0-9]+");
		for (int k = 0; k < Math.max(l.length, i.length); k++) {
			long lv = (k < l.length && l[k].length() > 0) ? Long.parseLong(l[k]) : 0;
			long iv = (k < i.length && i[k].length() > 0) ? Long.parseLong(i[k]) : 0;
			if (lv != iv) return lv > iv;
		}
		return false;
	}

	private void show(String latestVersion, final AppUpdaterListener listener) {
		if (mDisplay != Display.DIALOG) return;
		try {
			String appName = mContext.getApplicationInfo().loadLabel(mContext.getPackageManager()).toString();
			String message = (latestVersion.length() > 0)
					? mContext.getString(R.string.appUpdaterUpdateAvailableVersion, latestVersion, appName)
					: mContext.getString(R.string.appUpdaterUpdateAvailable, appName);

			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setTitle(R.string.appUpdaterTitle);
			builder.setMessage(message);
			builder.setPositiveButton(R.string.appUpdaterUpdate, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					goToUpdate();
					if (listener != null) listener.onUpdateAvailableDialogGoToUpdate();
				}
			});
			if (mBtnDismiss != null && mBtnDismiss.length() > 0) {
				builder.setNegativeButton(mBtnDismiss, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (listener != null) listener.onUpdateAvailableDialogAbort();
					}
				});
			}
			if (mBtnDoNotShowAgain != null && mBtnDoNotShowAgain.length() > 0) {
				builder.setNeutralButton(mBtnDoNotShowAgain, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						getPreferences().edit().putBoolean(PREF_SHOW, false).apply();
						if (listener != null) listener.onUpdateAvailableDialogAbort();
					}
				});
			}
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					if (listener != null) listener.onUpdateAvailableDialogAbort();
				}
			});
			builder.show();
		} catch (Exception E) {
			Log.printException(this, E);
		}
	}

	/**
	 * Opens the app's page in the store app
	 */
	private void goToUpdate() {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + mContext.getPackageName()));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
		} catch (ActivityNotFoundException E) {
			Log.printException(this, E);
		}
	}

}
