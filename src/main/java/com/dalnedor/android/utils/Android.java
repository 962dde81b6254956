package com.dalnedor.android.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.OpenableColumns;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * Most helpers are static. The createFile overloads that take a Context are instance methods,
 * though, so they need an Android object.
 */
public class Android {

    /**
     * Definisce le varie densità
     */
    public enum DPI {
        /**
         * Enum per low dpi
         */
        LDPI(120),
        /**
         * Enum per medium dpi
         */
        MDPI(160),
        /**
         * Enum per high dpi
         */
        HDPI(240),
        /**
         * Enum per xhdpi
         */
        XHDPI(320),
        /**
         * Enum per xxhdpi
         */
        XXHDPI(480),
        /**
         * Enum per xxxhdpi
         */
        XXXHDPI(640);

        /**
         * Density bucket in dots per inch, as reported by DisplayMetrics.densityDpi. MDPI (160) is
         * the baseline, where 1 dp equals 1 px.
         */
        private int value;

        DPI(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Permette la condivisione di un file
     *
     * @param context   Context
     * @param file      File da condividere
     * @param type      Mime.TYPE
     * @param chooseStr Stringa di titolo della dialog per la scelta dell'app di condivisione
     */
    public static void shareFile(Context context, File file, Mime.TYPE type, String chooseStr) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "");
        shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file));
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.setType(type.getMimeType());
        // createChooser always shows the picker with chooseStr as its title, even when the user
        // has set a default app for this type.
        context.startActivity(Intent.createChooser(shareIntent, chooseStr));
    }

    /**
     * Ritrona il versionName
     *
     * @param context Context
     * @return Stringa da {@link android.content.pm.PackageInfo}
     * @throws PackageManager.NameNotFoundException Eccezione sollevata
     */
    public static String getVersionName(Context context) throws PackageManager.NameNotFoundException {
        // Returns null when context is null. NameNotFoundException is not caught here and reaches
        // the caller.
        String versioneApp = null;
        if (context != null) {
            versioneApp = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        }
        return versioneApp;
    }

    /**
     * The returned value is a code for lockOrientation, not the raw rotation. It is adjusted by
     * the current orientation so that devices whose natural orientation is portrait and those
     * whose natural orientation is landscape both end up locked the way they are held.
     */
    private static int getDisplayRotation(@NonNull Context context) {
        int result = -1;
        if (context != null) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            result = windowManager.getDefaultDisplay().getRotation();
        }
        int orientation = context.getResources().getConfiguration().orientation;
        // Mapping by rotation and orientation: 0/portrait gives 270; 90/landscape gives 0;
        // 180/portrait gives 90; 270/landscape gives 180. Every other combination keeps its
        // rotation value.
        switch (result) {
            case Surface.ROTATION_0:
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    result = Surface.ROTATION_270;
                }
                break;
            case Surface.ROTATION_90:
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    result = Surface.ROTATION_0;
                }
                break;
            case Surface.ROTATION_180:
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    result = Surface.ROTATION_90;
                }
                break;
            case Surface.ROTATION_270:
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    result = Surface.ROTATION_180;
                }
                break;
        }
        return result;
    }

    /**
     * Blocca l'orientamento
     *
     * @param activity Activity
     */
    public static void lockOrientation(@NonNull Activity activity) {
        if (activity != null) {
            // Codes map to locks as follows: 0 becomes LANDSCAPE, 90 REVERSE_PORTRAIT, 180
            // REVERSE_LANDSCAPE and 270 PORTRAIT. Any other value leaves the orientation
            // unchanged.
            int orientation = getDisplayRotation(activity);
            switch (orientation) {
                case Surface.ROTATION_0:
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    break;
                case Surface.ROTATION_90:
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                    break;
                case Surface.ROTATION_180:
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    break;
                case Surface.ROTATION_270:
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    break;
            }
        }
    }

    /**
     * Sblocca l'orientation
     *
     * @param activity Activity
     */
    public static void unlockOrientation(@NonNull Activity activity) {
        // USER hands rotation back to the sensor and the user's rotation setting, which undoes
        // lockOrientation.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
    }

    /**
     * Restutuisce densità del device {@link DisplayMetrics}
     *
     * @param context Context
     * @return int
     */
    public static int getDpi(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return displayMetrics.densityDpi;
    }

    /**
     * Restituisce la media di dpiX,dpiY del device
     *
     * @param context Context
     * @return float
     */
    public static float getDpiXY(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Example: xdpi 400 and ydpi 402 give 401.0.
        float dpi = (displayMetrics.xdpi + displayMetrics.ydpi) / 2;
        return dpi;
    }

    public static String logcat() throws IOException {
        // The -d flag makes logcat dump the current buffer and exit, so the read loop ends instead
        // of following the log forever.
        String[] args = {"logcat", "-d"};
        Process process = Runtime.getRuntime().exec(args);
        try {
            BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(process.getInputStream()));
            try {
                String line;
                StringBuilder log = new StringBuilder();
                String separator = System.getProperty("line.separator");

                while ((line = bufferedReader.readLine()) != null) {
                    log.append(line);
                    log.append(separator);
                }
                return log.toString();
            } finally {
                bufferedReader.close();
            }
        } finally {
            process.getOutputStream().close();
            process.getErrorStream().close();
            process.destroy();
        }
    }

    /**
     * Deprecato e rinominato
     * <p>
     * Consente di scegliere un file
     *
     * @param activity       Activity
     * @param requestCode    Codice di richiesta
     * @param chooserMessage Messaggio che deve comparire nel chooser
     * @param mimeTypes      Mime.TYPE[] Per filtrare le app disponibili
     */
    @Deprecated
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void pickFile(Activity activity, int requestCode, Mime.TYPE[] mimeTypes, String chooserMessage) {
        // Kept for the old parameter order. It builds the same intent as the non-deprecated
        // overloads.
        Intent chooser = createPickFileIntent(chooserMessage, mimeTypes);
        activity.startActivityForResult(chooser, requestCode);
    }

    /**
     * Deprecato e rinominato
     * <p>
     * Consente di scegliere un file
     *
     * @param fragment       Fragment
     * @param requestCode    Codice di richiesta
     * @param chooserMessage Messaggio che deve comparire nel chooser
     * @param mimeTypes      Mime.TYPE[] Per filtrare le app disponibili
     */
    @Deprecated
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void pickFile(Fragment fragment, int requestCode, Mime.TYPE[] mimeTypes, String chooserMessage) {
        Intent chooser = createPickFileIntent(chooserMessage, mimeTypes);
        fragment.startActivityForResult(chooser, requestCode);
    }

    /**
     * Consente di scegliere un file
     *
     * @param activity       Activity
     * @param requestCode    Codice di richiesta
     * @param chooserMessage Messaggio che deve comparire nel chooser
     * @param mimeTypes      Mime.TYPE[] Per filtrare le app disponibili
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void pickFile(Activity activity, int requestCode, String chooserMessage, Mime.TYPE[] mimeTypes) {
        Intent chooser = createPickFileIntent(chooserMessage, mimeTypes);
        activity.startActivityForResult(chooser, requestCode);
    }

    /**
     * Consente di scegliere un file
     *
     * @param fragment       Fragment
     * @param requestCode    Codice di richiesta
     * @param chooserMessage Messaggio che deve comparire nel chooser
     * @param mimeTypes      Mime.TYPE[] Per filtrare le app disponibili
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void pickFile(Fragment fragment, int requestCode, String chooserMessage, Mime.TYPE[] mimeTypes) {
        Intent chooser = createPickFileIntent(chooserMessage, mimeTypes);
        fragment.startActivityForResult(chooser, requestCode);
    }

    /**
     * Consente di scegliere un file
     *
     * @param activity       Activity
     * @param requestCode    Codice di richiesta
     * @param chooserMessage Messaggio che deve comparire nel chooser
     * @param mimeTypes      Mime.TYPE string[] anche del tipo "image/png"
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void pickFile(Activity activity, int requestCode, String chooserMessage, String... mimeTypes) {
        Intent chooser = createPickFileIntent(chooserMessage, mimeTypes);
        activity.startActivityForResult(chooser, requestCode);
    }

    /**
     * Consente di scegliere un file
     *
     * @param fragment       Fragment
     * @param requestCode    Codice di richiesta
     * @param chooserMessage Messaggio che deve comparire nel chooser
     * @param mimeTypes      Mime.TYPE string[] anche del tipo "image/png"
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void pickFile(Fragment fragment, int requestCode, String chooserMessage, String... mimeTypes) {
        Intent chooser = createPickFileIntent(chooserMessage, mimeTypes);
        fragment.startActivityForResult(chooser, requestCode);
    }

    /**
     * Crea il chooser
     *
     * @param mimeTypes Mime.TYPE[] tipi mime da filtrare
     * @return Intent
     */
    private static Intent createPickFileIntent(String chooserMessage, Mime.TYPE[] mimeTypes) {
        String[] strings = null;
        // A null or empty array leaves strings null, so no EXTRA_MIME_TYPES filter is set and any
        // type can be picked.
        if (mimeTypes != null && mimeTypes.length > 0) {
            strings = new String[mimeTypes.length];
            for (int i = 0; i < mimeTypes.length; i++)
                strings[i] = mimeTypes[i].getMimeType();
        }
        return createPickFileIntent(chooserMessage, strings);
    }

    /**
     * Crea il chooser
     *
     * @param mimeTypes Mime.TYPE string[] anche del tipo "image/png"
     * @return Intent
     */
    private static Intent createPickFileIntent(String chooserMessage, String... mimeTypes) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        if (mimeTypes != null && mimeTypes.length > 0)
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        Intent chooser = Intent.createChooser(intent, chooserMessage);
        return chooser;
    }

    /**
     * Deve essere chiamata in {@link Activity#onActivityResult(int, int, Intent)} per gestire l'input
     * <p>
     * Dopo questa chiamata deve essere eliminato
     *
     * @param context Context
     * @param data    Intent
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static boolean pickFileHandleResult(Context context, Intent data, File outFile) {
        // Returns false when nothing was read, the content was empty or writing failed. An
        // existing outFile is overwritten.
        boolean res = false;
        byte[] buff = pickFileHandleResult(context, data);
        if (buff != null && buff.length > 0) {
            try {
                FileOutputStream fos = new FileOutputStream(outFile);
                try {
                    fos.write(buff);
                    fos.flush();
                } finally {
                    fos.close();
                }
                res = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * Deve essere chiamata in {@link Activity#onActivityResult(int, int, Intent)} per gestire l'input
     *
     * @param context Context
     * @param data    Intent
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static byte[] pickFileHandleResult(Context context, Intent data) {
        // Returns null if there is no Uri, the provider gives no non-empty display name, or
        // reading fails. The whole content is held in memory.
        byte[] buffer = null;
        Uri uri = pickFileHandleResultGetURI(context, data);
        if (uri != null) {
            String fileName = getDisplayNameFromURI(context, uri);
            // The display name is used only as a gate here. Content whose provider reports no name
            // is never read.
            if (fileName != null && !fileName.equals("")) {
                try {
                    InputStream in = context.getContentResolver().openInputStream(uri);
                    if (in != null) {
                        try {
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            byte[] buf = new byte[1024];
                            int len;
                            // Reads in 1024-byte chunks until read() returns -1.
                            while ((len = in.read(buf)) > 0) {
                                baos.write(buf, 0, len);
                            }
                            baos.flush();
                            baos.close();
                            buffer = baos.toByteArray();
                        } finally {
                            in.close();
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return buffer;
    }

    /**
     * Ritorna il nome del file da file arbitrario
     *
     * @param context Context
     * @param uri     Uri
     * @return String nome con l'estensione
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static String getDisplayNameFromURI(Context context, Uri uri) {
        String fileName = null;
        // A null projection asks the provider for all of its columns.
        Cursor returnCursor = context.getContentResolver().query(uri, null, null, null, null, null);
        if (returnCursor != null) {
            try {
                // An empty cursor leaves fileName null.
                if (returnCursor.moveToFirst()) {
                    int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    fileName = returnCursor.getString(nameIndex);
                }
            } finally {
                returnCursor.close();
            }
        }
        return fileName;
    }

    /**
     * Utilizzare {@link #getDisplayNameFromURI(Context, Uri)} per ritornare il nome del file da
     * file arbitrario
     * <p>
     * Deve essere chiamata in {@link Activity#onActivityResult(int, int, Intent)} per gestire l'input
     *
     * @param context Context
     * @param data    Intent
     */
    public static Uri pickFileHandleResultGetURI(Context context, Intent data) {
        Uri uri = null;
        if (data != null) {
            uri = data.getData();
        }
        return uri;
    }

    /**
     * Consente di definire se la versione di api è almeno
     *
     * @param buildVersion Build.VERSION.SDK_INT
     * @return boolean True se l'api level è maggiore o uguale
     */
    public static boolean apiLevelAtLeast(int buildVersion) {
        // Example: buildVersion 21 on a device running API 23 returns true.
        return buildVersion <= Build.VERSION.SDK_INT;
    }

    /**
     * Consente di impostare FLAG_KEEP_SCREEN_ON
     *
     * @param activity Activity
     */
    public static void setKeepScreenOn(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Consente di cancellare FLAG_KEEP_SCREEN_ON
     *
     * @param activity Activity
     */
    public static void clearKeepScreenOn(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Consente di creare un file
     * <p>
     * {@link Intent#EXTRA_LOCAL_ONLY} di default viene impostato a true
     *
     * @param context     Context
     * @param title       Stringa di titolo di default per il file
     * @param mimeType    Mime.TYPE lo standard è  {@link Mime.TYPE#BINARY}
     * @param requestCode Codice di richiesta
     */
    public final void createFile(Context context, String title, Mime.TYPE mimeType, int requestCode) {
        // Defaults localOnly to true. Like its five-argument form, this Context variant uses
        // startActivity, so requestCode is not used.
        createFile(context, title, mimeType, requestCode, true);
    }

    /**
     * Consente di creare un file
     * <p>
     * {@link Intent#EXTRA_LOCAL_ONLY} di default viene impostato a true
     *
     * @param activity    Activity
     * @param title       Stringa di titolo di default per il file
     * @param mimeType    Mime.TYPE lo standard è  {@link Mime.TYPE#BINARY}
     * @param requestCode Codice di richiesta
     */
    public static void createFile(Activity activity, String title, Mime.TYPE mimeType, int requestCode) {
        createFile(activity, title, mimeType, requestCode, true);
    }

    /**
     * Consente di creare un file
     * <p>
     * {@link Intent#EXTRA_LOCAL_ONLY} di default viene impostato a true
     *
     * @param fragment    Fragment
     * @param title       Stringa di titolo di default per il file
     * @param mimeType    Mime.TYPE lo standard è  {@link Mime.TYPE#BINARY}
     * @param requestCode Codice di richiesta
     */
    public static void createFile(Fragment fragment, String title, Mime.TYPE mimeType, int requestCode) {
        createFile(fragment, title, mimeType, requestCode, true);
    }

    /**
     * Consente di creare un file
     *
     * @param context     Context
     * @param title       Stringa di titolo di default per il file
     * @param mimeType    Mime.TYPE lo standard è  {@link Mime.TYPE#BINARY}
     * @param requestCode Codice di richiesta
     * @param localOnly   Imposta EXTRA_LOCAL_ONLY
     */
    public final void createFile(Context context, String title, Mime.TYPE mimeType, int requestCode, boolean localOnly) {
        // An Activity gets the Uri back in onActivityResult; any other context starts it as a new task.
        Intent chooser = getIntentChooserCreateFile(title, mimeType, localOnly);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(chooser, requestCode);
        } else {
            context.startActivity(chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * Consente di creare un file
     *
     * @param activity    Activity
     * @param title       Stringa di titolo di default per il file
     * @param mimeType    Mime.TYPE lo standard è  {@link Mime.TYPE#BINARY}
     * @param requestCode Codice di richiesta
     * @param localOnly   Imposta EXTRA_LOCAL_ONLY
     */
    public static void createFile(Activity activity, String title, Mime.TYPE mimeType, int requestCode, boolean localOnly) {
        Intent chooser = getIntentChooserCreateFile(title, mimeType, localOnly);
        activity.startActivityForResult(chooser, requestCode);
    }

    /**
     * Consente di creare un file
     *
     * @param fragment    Fragment
     * @param title       Stringa di titolo di default per il file
     * @param mimeType    Mime.TYPE lo standard è  {@link Mime.TYPE#BINARY}
     * @param requestCode Codice di richiesta
     * @param localOnly   Imposta EXTRA_LOCAL_ONLY
     */
    public static void createFile(Fragment fragment, String title, Mime.TYPE mimeType, int requestCode, boolean localOnly) {
        Intent chooser = getIntentChooserCreateFile(title, mimeType, localOnly);
        fragment.startActivityForResult(chooser, requestCode);
    }

    private static Intent getIntentChooserCreateFile(String title, Mime.TYPE mimeType, boolean localOnly) {
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(mimeType.getMimeType());
        intent.putExtra(Intent.EXTRA_TITLE, title);
        // When localOnly is true, the picker is limited to data already on the device.
        if (localOnly)
            intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        intent.putExtra("android.content.extra.SHOW_ADVANCED", true);
        // The chooser is created with an empty title.
        Intent chooser = Intent.createChooser(intent, "");
        return chooser;
    }

    /**
     * Deve essere chiamata in {@link Activity#onActivityResult(int, int, Intent)} per gestire l'input
     * <p>
     * Dopo questa chiamata deve essere eliminato
     *
     * @param context Context
     * @param data    Intent
     * @return OutputStream
     * @throws FileNotFoundException Eccezione sollevata
     */
    public static OutputStream createFileHandleResult(Context context, Intent data) throws FileNotFoundException {
        // Returns null if the result carries no Uri. The caller owns the returned stream and must
        // close it.
        Uri selectedFile = createFileHandleResultGetUri(context, data);
        OutputStream outputStream = null;
        if (selectedFile != null) {
            outputStream = context.getContentResolver().openOutputStream(selectedFile);
        }
        return outputStream;
    }

    /**
     * Restituisce l'uri dal risultato dell'utente
     *
     * @param context Context
     * @param data    Intent
     * @return Uri
     */
    public static Uri createFileHandleResultGetUri(Context context, Intent data) {
        Uri file = null;
        if (data != null) {
            file = data.getData();
        }
        return file;
    }

    /**
     * Consente di nascondere il dialog
     */
    public static void hideWindow(@NonNull Activity activity) {
        // Only the decor view is hidden. The window stays attached, and showWindow makes it
        // visible again.
        activity.getWindow().getDecorView().setVisibility(View.GONE);
    }

    /**
     * Consente di nascondere il dialog
     */
    public static void hideWindow(@NonNull Dialog dialog) {
        dialog.getWindow().getDecorView().setVisibility(View.GONE);
    }

    /**
     * Consente di mostrare il dialog
     */
    public static void showWindow(@NonNull Dialog dialog) {
        dialog.getWindow().getDecorView().setVisibility(View.VISIBLE);
    }

    /**
     * Consente di mostrare il dialog
     */
    public static void showWindow(@NonNull Activity activity) {
        activity.getWindow().getDecorView().setVisibility(View.VISIBLE);
    }

    /**
     * Returns "unknown" if no interface is named wlan0 or the lookup throws. Returns "" if wlan0
     * reports no hardware address.
     */
    public static String getMacAddress() {
        String result = "unknown";

        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0"))
                    continue;

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }

                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // Masking with 0xFF stops negative bytes from sign-extending. Example: byte -6
                    // becomes "fa:" rather than "fffffffa:".
                    String toAppend = Integer.toHexString(b & 0xFF) + ":";
                    // A single hex digit is padded, so 0x0A becomes "0a:".
                    if (toAppend.length() <= 2)
                        toAppend = "0" + toAppend;
                    res1.append(toAppend);
                }

                if (res1.length() > 0) {
                    // Removes the trailing colon, giving for example "0a:1b:2c:3d:4e:5f".
                    res1.deleteCharAt(res1.length() - 1);
                }
                result = res1.toString();
                break;
            }
        } catch (Exception e) {
            // address unavailable, keep the default value
        }
        return result;
    }

    /**
     * Restituisce vero se l'app è in modalità landscape
     *
     * @return boolean
     */
    public static boolean isLandscape(Context context) {
        // Reads the live configuration. Dimension.isLandscape reads a resource flag instead.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
