/*
 * Base activity that the app's screens extend. It applies GUI customization and the accent color
 * whenever content is set, wires a toolbar and an optional navigation drawer, detects fast
 * horizontal flings, and wraps toasts, dialogs, permission requests and photo capture. A static
 * registry links each opener form, by simple class name, to the form it stacked, so finishing an
 * opener also finishes its child, and finishing the form marked as main shuts the app down.
 * onActivityResult is final: it handles the two photo request codes first, then passes the result
 * to the showForm listener, the registered listeners, the close-all chain and the
 * onActivityResultEvent hook, in that order.
 */
package com.belsaro.mdc.android.gui.model;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.belsaro.android.lib.gui.dialog.CustomDialog;
import com.belsaro.android.lib.gui.dialog.CustomDialogBuilder;
import com.belsaro.android.lib.gui.dialog.MaterialSimpleListAdapter;
import com.belsaro.android.lib.gui.dialog.MaterialSimpleListItem;
import com.belsaro.android.lib.gui.dialog.OnDialogInput;
import com.belsaro.android.lib.gui.helper.color.ColorHelper;
import com.belsaro.android.lib.gui.toolbar.ActionBarDrawerToggleExt;
import com.belsaro.android.lib.log.Log;
import com.belsaro.android.lib.util.BitmapUtils;
import com.belsaro.mdc.android.app.App;
import com.belsaro.mdc.android.app.AppGlobalConstant;
import com.belsaro.mdc.android.app.AppGuiCustomization;
import com.belsaro.mdc.android.app.AppParams;
import com.belsaro.mdc.android.app.AppTtsProcess;
import com.belsaro.mdc.android.gui.R;
import com.belsaro.mdc.android.gui.dialog.SyncDialog;

import java.io.File;
import java.io.FileInputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * The suppressed lint check concerns the anonymous Handler subclass created in closeDrawer.
 */
@SuppressLint("HandlerLeak")
public abstract class FrmModel extends AppCompatActivity {

    /**
     * Request codes for the camera and gallery activities, compared in onActivityResult; a code
     * passed to showForm that matched one of them would also run that photo branch.
     */
    private static final int TAKE_PHOTO_ACTIVITY = 36592;
    private static final int PICK_PHOTO_ACTIVITY = 56592;

    /**
     * Static, so it is shared by every form instance. The key is the opener's simple class name
     * and the value names the form it stacked; a second stacked showForm from the same opener
     * class replaces the earlier entry.
     */
    private static final Hashtable<String, FrmDescription> hsFrmDescription = new Hashtable<>();
    /**
     * Empty until showForm is called with isMainForm true; finish compares each closing form's
     * simple name against it.
     */
    private static String fMainFormModelClassName = "";

    /**
     * Passed straight to Toast as its duration; 0 and 1 match Toast.LENGTH_SHORT and
     * Toast.LENGTH_LONG.
     */
    public static final int MESSAGE_TIME_SHORT = 0;
    public static final int MESSAGE_TIME_LONG = 1;

    // Gesture detection
    private static final int MIN_SENSITY_TO_DETECT_SWIPE = 100; // min Distance to detect a Swipe
    /**
     * Distance is in pixels and velocity in pixels per second, as GestureDetector reports them; a
     * 150 px leftward fling at 7000 px/s counts as a swipe, the same fling at 5000 px/s does not.
     */
    private static final int MIN_VELOCITY_TO_DETECT_SWIPE = 6000; // min velocity to detect a Swipe

    // Result code that asks every activity in the stack to close
    private static final int ACTIVITY_RETURN_CODE_CLOSE_APP = 187324;

    // Gesture detection
    private GestureDetector mGestureDetector;
    /**
     * Read inside onFling only, so when false the detector still receives every event and only the
     * swipe callbacks are skipped.
     */
    private boolean mGestureDetectorEnabled = true;

    // last onActivityResultListener
    private OnActivityResultListener mShowFormOnActivityResultListener = null;
    // ListOfonActivityResultListener
    private Vector<OnActivityResultListener> mListOfOnActivityResultListener = new Vector<OnActivityResultListener>();

    /**
     * Refreshed by setToolbar after every setContentView or addContentView; null until then.
     */
    private Toolbar mToolbar = null;
    /**
     * Reloaded from the GUI customization on each create and resume; showDialog falls back to it
     * when no title is given, and showInputDialog always uses it.
     */
    protected String mDialogTitle = "";

    /**
     * Built by setDrawerLayout; the drawer helpers test mDrawer before touching it.
     */
    private ActionBarDrawerToggleExt mToggle;

    /**
     * A single slot overwritten by each getPermission call, so only the latest request gets its
     * answer.
     */
    private RequestPermessionCallback mRequestPermissionCallback = null;

    /**
     * Temp file and content URI of the pending camera capture, set in takePhoto and read when the
     * TAKE_PHOTO_ACTIVITY result arrives.
     */
    private File mTempPhotoFile = null;
    private Uri mTakePhotoURI = null;

    /**
     * Shared by takePhoto, pickPhoto and takeOrPickPhoto; whichever started last receives the
     * bitmap.
     */
    private TakeOrPickPhotoCallback mTakeOrPickPhotoCallback = null;


    /**
     * Each concrete form must state whether it is an auto-sync form.
     */
    protected abstract boolean isAutoSyncForm();

    // ---------------------------------------------//
    // Override della LifeCicle Event //
    // ---------------------------------------------//


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Customization runs on every create. Afterwards the registry links this instance to the
        // entry whose class name equals its simple class name, so that finish() on its opener can
        // close it.
        super.onCreate(savedInstanceState);
        Log.println("FrmModel (" + getLocalClassName() + ") - onCreate");

        // Passes true so the customization can tell a create from the resume pass, which passes
        // false.
        setGuiCustomization(true);
        initGestureDetector();

        // The registry stores the simple name given to showForm, so this instance is matched by
        // simple name as well; the first matching entry gets the instance and the loop stops.
        String frmClassName = getClass().getSimpleName();
        Enumeration<FrmDescription> en = hsFrmDescription.elements();
        while (en.hasMoreElements()) {
            FrmDescription frm = en.nextElement();
            if (frm.getClassName().equals(frmClassName)) {
                frm.setFrm(this);
                break;
            }
        }
    }

    /**
     * @param screenPadding
     *            If > 0 this value will be used for set the screen layout
     */
    protected void onCreate(Bundle savedInstanceState, int screenPadding) {
        // Customize layout size
        if (screenPadding > 0) {
            // The window is sized before the normal create path runs; a padding of 0 or less keeps
            // the default window size.
            setViewAsPopup(screenPadding);
        }

        onCreate(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.println("FrmModel (" + getLocalClassName() + ") - onResume");
        // The subclass hook runs before the customization pass, which passes false for onCreate.
        onResumed();
        setGuiCustomization(false);
    }

    protected void onResumed() {
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // ------------------------------------//
    // Drawer //
    // ------------------------------------//

    private DrawerLayout mDrawer = null;

    protected void setDrawerLayout(DrawerLayout drawer) {
        mDrawer = drawer;

        mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle binds the drawer to the current toolbar, so setContentView must already have
        // run and set mToolbar.
        mToggle = new ActionBarDrawerToggleExt(this, mDrawer, getToolbar(), R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawer.setDrawerListener(mToggle);
        // Aligns the indicator icon with the drawer's current open or closed state.
        mToggle.syncState();

        mToggle.setOnActionBarDrawerToggleListener(new ActionBarDrawerToggleExt.OnActionBarDrawerToggleListener() {

            @Override
            public void onDrawerSlide(View view, float slideOffset) {
                // The slide offset, from 0 when closed to 1 when fully open, picks a step of the
                // status bar gradient.
                updateStatusBarColor(slideOffset);
            }

            @Override
            public void onDrawerOpened(View view) {
            }

            @Override
            public void onDrawerClosed(View view) {
            }
        });

        // Set listener to the Navigation icon
        mToggle.setToolbarNavigationClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Routes navigation icon taps to the overridable hook instead of handling them
                // here.
                onToolbarHomeClick();
            }
        });
    }

    protected void onToolbarHomeClick() {
    }

    /**
     * Closes the drawer 100 ms later through a Handler bound to the calling thread's looper, so it
     * must be called on a looper thread after setDrawerLayout has set mDrawer.
     */
    public void closeDrawer() {
        Handler h = new Handler() {

            @Override
            public void handleMessage(Message msg) {

                mDrawer.closeDrawer(Gravity.START);
            }
        };
        h.sendEmptyMessageDelayed(0, 100);
    }

    protected boolean isDrawerOpen() {
        // Returns false when no drawer was set.
        boolean b = false;
        if (mDrawer != null) {
            b = mDrawer.isDrawerOpen(Gravity.START);
        }
        return b;
    }

    protected void hideDrawerIndicatoreAndShowHomeButton() {
        // Switches to back-arrow mode: hides the drawer indicator, locks the drawer closed and
        // shows home-as-up. The indicator check makes repeated calls do nothing.
        if (mDrawer != null && mToggle.isDrawerIndicatorEnabled()) {
            mToggle.setDrawerIndicatorEnabled(false);
            mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
        }
    }

    protected void showDrawerIndicatoreAndHideHomeButton() {
        // Reverse of hideDrawerIndicatoreAndShowHomeButton, guarded the same way so it only acts
        // when the indicator is hidden.
        if (mDrawer != null && !mToggle.isDrawerIndicatorEnabled()) {

            getSupportActionBar().setHomeButtonEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);

            getSupportActionBar().setHomeButtonEnabled(false);
            getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(false);

            mToggle.setDrawerIndicatorEnabled(true);
            mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    // ------------------------------------//
    // Gesture e dispatchTouchEvent //
    // ------------------------------------//

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        // The detector sees every event before the views do, including events a child consumes, so
        // a swipe is detected over any view. Any exception is printed and the method returns
        // false.
        boolean ret = false;
        try {

            // Null only before onCreate has called initGestureDetector.
            if (mGestureDetector != null) {
                mGestureDetector.onTouchEvent(event);
            }

            // SetOnTouchListener a livello di activity
            ret = super.dispatchTouchEvent(event);

        } catch (Exception E) {
            E.printStackTrace();
        }

        return ret;
    }

    // ---------------------------------------------//
    // Override della gestione del ContentView //
    // (Override per applicare Material theme) //
    // ---------------------------------------------//

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        // The toolbar lookup needs the inflated layout, so it runs after super.setContentView.
        setToolbar();
        try {
            // Applico il Material Theme in modo ricorsivo ai componenti presenti sul layout
            ViewGroup viewGroup = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
            AppGuiCustomization vc = AppGuiCustomization.getInstance();
            ColorHelper.applyAccentColor(viewGroup, vc.getAccentColor());
        } catch (Exception e) {
        }
    }

    @Override
    public void setContentView(View view) {
        // Applico il Material Theme in modo ricorsivo ai componenti presenti sul layout
        AppGuiCustomization vc = AppGuiCustomization.getInstance();
        // For the View overloads the accent is applied to the given view before it is attached.
        ColorHelper.applyAccentColor(view, vc.getAccentColor());

        super.setContentView(view);
        setToolbar();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // Applico il Material Theme in modo ricorsivo ai componenti presenti sul layout
        AppGuiCustomization vc = AppGuiCustomization.getInstance();
        ColorHelper.applyAccentColor(view, vc.getAccentColor());

        super.setContentView(view, params);
        setToolbar();
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {

        // Applico il Material Theme in modo ricorsivo ai componenti presenti sul layout
        AppGuiCustomization vc = AppGuiCustomization.getInstance();
        ColorHelper.applyAccentColor(view, vc.getAccentColor());

        super.addContentView(view, params);
        setToolbar();

    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    private void setToolbar() {
        try {
            // Any exception in this block is swallowed, so setting content never fails because of
            // the toolbar; mToolbar holds whatever findViewById returned.
            mToolbar = (Toolbar) findViewById(R.id.toolbar);
            // Google Material design - setto la Toolbar
            setSupportActionBar(mToolbar);
            // Aggiungo il Back button che per default mostra la App Icon (oppure la freccia di back se CustomUp è implementato)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        } catch (Exception E) {
        }
    }

    private void initGestureDetector() {
        GestureDetector.OnGestureListener simpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Only the horizontal velocity and distance are tested, so a mostly vertical fling
                // with enough sideways travel also counts.
                if (mGestureDetectorEnabled) {

                    // velocitX viene usta per escludere il caso di swipe lento

                    if (Math.abs(velocityX) > MIN_VELOCITY_TO_DETECT_SWIPE) {
                        // Positive e1.x minus e2.x means the finger moved left: starting at x=600
                        // and ending at x=450 gives 150 > 100 and fires onSwipeRightToLeft.
                        if (e1.getX() - e2.getX() > MIN_SENSITY_TO_DETECT_SWIPE) {
                            onSwipeRightToLeft();
                        } else if (e2.getX() - e1.getX() > MIN_SENSITY_TO_DETECT_SWIPE) {
                            onSwipeLeftToRight();
                        }
                    }
                }
                // SimpleOnGestureListener.onFling returns false, and dispatchTouchEvent ignores
                // the detector's result anyway.
                return super.onFling(e1, e2, velocityX, velocityY);
            }

        };
        mGestureDetector = new GestureDetector(this, simpleOnGestureListener);
        // Building the detector also re-enables swipes.
        mGestureDetectorEnabled = true;
    }

    /**
     * Blends the status bar from the darkened primary color toward the darkened drawer header
     * color while the drawer slides. It does nothing when the action bar color is 0 or below
     * Lollipop, where setStatusBarColor is unavailable.
     */
    protected void updateStatusBarColor(float slideOffset) {
        final int STEP = 50;
        AppGuiCustomization guiCustomization = AppGuiCustomization.getInstance();
        if (guiCustomization.getActionBarColor() != 0 && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int startStatusBarColor = ColorHelper.getDarkerColor(guiCustomization.getPrimaryColor());
            int endStatusBarColor = ColorHelper.getDarkerColor(AppGuiCustomization.getInstance().getNavigationDrawerHeaderBackgroundColor());
            int[] colors = ColorHelper.getGradient(startStatusBarColor, endStatusBarColor, STEP);
            // With STEP 50, an offset of 0.5 gives index 25 and colors[24]; an offset of 1 gives
            // 50 and colors[49]; offset 0 gives 0 and the color is left unchanged.
            int idx = (int) (STEP * slideOffset);
            if (idx > 0 && idx <= STEP) {
                getWindow().setStatusBarColor(colors[idx - 1]);
            }
        }
    }

    protected void enableGestureDetector() {
        mGestureDetectorEnabled = true;
    }

    protected void disableGestureDetector() {
        mGestureDetectorEnabled = false;
    }

    protected void onSwipeRightToLeft() {
    }

    protected void onSwipeLeftToRight() {
    }

    // ---------------------------------------------//
    // Custom GUI //
    // ---------------------------------------------//

    private void setGuiCustomization(boolean onCreate) {
        AppGuiCustomization vc = AppGuiCustomization.getInstance();
        mDialogTitle = vc.getActionBarTitle();
        vc.applyGuiCustomizaztions(this, onCreate);
        // When a resume finds the drawer open, the status bar gets the darkened header color, the
        // end color passed to the slide gradient.
        if (mDrawer != null && vc.getActionBarColor() != 0 && Build.VERSION.SDK_INT >= 21 && mDrawer.isDrawerOpen(Gravity.START)) {
            getWindow().setStatusBarColor(ColorHelper.getDarkerColor(vc.getNavigationDrawerHeaderBackgroundColor()));
        }
    }

    private void setViewAsPopup(int screenPadding) {
        // Customize layout size

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int dwidth = displaymetrics.widthPixels;
        int dheight = displaymetrics.heightPixels;

        // The padding is taken once from each dimension: a 1080 x 1920 display with padding 100
        // gives a 980 x 1820 window.
        int width = dwidth - screenPadding;
        int height = dheight - screenPadding;

        Window window = super.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = height;
        params.width = width;
        // Keeps the window fully opaque and sets the dim amount of whatever lies behind it to
        // half.
        params.alpha = 1.0f;
        params.dimAmount = 0.5f;
        window.setAttributes(params);
    }

    // ---------------------------------------------//
    // Finestre //
    // ---------------------------------------------//

    // Sync form
    public void showSyncForm() {
        // Uses the shared SyncDialog instance and shows it on this activity.
        SyncDialog syncDialog = SyncDialog.getInstance();
        syncDialog.show(this);
    }

    public void showForm(Class<?> formModelClass, boolean stackMe, boolean isMainForm) {
        // Request code 0, no extras and no result listener.
        showForm(formModelClass, 0, stackMe, isMainForm);
    }

    public void showForm(Class<?> formModelClass, int requestCode, boolean stackMe, boolean isMainForm) {
        showForm(formModelClass, requestCode, null, stackMe, isMainForm);
    }

    public void showForm(Class<?> formModelClass, int requestCode, Bundle paramValue, boolean stackMe, boolean isMainForm) {
        showForm(formModelClass, requestCode, paramValue, stackMe, isMainForm, null);
    }

    public void showForm(Class<?> formModelClass, int requestCode, Bundle paramValue, boolean stackMe, boolean isMainForm,
            OnActivityResultListener activityResult) {

        // Replaces any earlier listener; it runs on the next result of any request code, photo
        // results included, and is then cleared.
        mShowFormOnActivityResultListener = activityResult;

        if (isMainForm) {
            // Recorded before launching, so finishing any form with this simple name later shuts
            // the app down.
            fMainFormModelClassName = formModelClass.getSimpleName();
            Log.println(" Set main form : " + fMainFormModelClassName);
        }

        Intent intent = new Intent(this, formModelClass);
        if (paramValue != null) {
            intent.putExtras(paramValue);
        }
        startActivityForResult(intent, requestCode);
        // When stackMe is false, this form finishes right after launching, which runs the registry
        // cleanup in finish and, if this form is the main one, the shutdown branch.
        if (stackMe) {
            // The entry is keyed by this form's simple name and stores the opened form's simple
            // class name. Its instance stays null until that form's onCreate fills it in.
            hsFrmDescription.put(getClass().getSimpleName(), new FrmDescription(formModelClass.getSimpleName(), null));
        } else {
            this.finish();
        }
    }

    @Override
    public void finish() {
        // After super.finish, three steps follow: drop entries whose child is this form, shut down
        // if this is the main form, then finish this form's own stacked child.
        super.finish();

        // Elimino tutti gli elementi con classe padre come la classe figlia
        String frmClassName = getClass().getSimpleName();
        Log.println("Closing form " + frmClassName + " ( main form is : " + fMainFormModelClassName + ")");

        // TODO controllare se occorre effettuare il ciclo dei formChild e chiudere ciascun form
        Enumeration<String> enFrmDesc = hsFrmDescription.keys();
        // Hashtable's key Enumeration is not fail-fast, so removing entries while walking it does
        // not throw.
        while (enFrmDesc.hasMoreElements()) {
            String frmFatherName = enFrmDesc.nextElement();
            FrmDescription frmChild = hsFrmDescription.get(frmFatherName);
            // Verifico se la classe figlia che apre il nuovo Form è uguale a quello che si chiude
            if (frmChild.getClassName().equals(frmClassName)) {
                hsFrmDescription.remove(frmFatherName);
                Log.println("Removing child (" + frmClassName + ") from " + frmFatherName);
            }
        }

        // Se il form chiuso è il form principale mando il ShutDown
        if (frmClassName.equals(fMainFormModelClassName)) {
            Log.println("Closing APP.");
            // Runs inside finish, before this form's own child is closed below.
            App.getInstance().shutDown();
        }

        // The child's finish runs this same method, so a chain closes step by step: if A stacked B
        // and B stacked C, finishing A finishes B, which finishes C.
        if (hsFrmDescription.containsKey(frmClassName)) {
            FrmDescription frm = hsFrmDescription.get(frmClassName);
            // A null instance means the child has not reached onCreate yet, so the entry is kept.
            if (frm.getFrm() != null) {
                // Closing the child
                hsFrmDescription.remove(frmClassName);
                Log.println("Closing child (" + frm.getClassName() + ")");
                frm.getFrm().finish();
            }
        }
    }

    // ---------------------------------------------//
    // Message e Dialog //
    // ---------------------------------------------//

    public void showMessage(String message) {
        showMessage(message, MESSAGE_TIME_SHORT);
    }

    /**
     * time goes straight to Toast, so pass MESSAGE_TIME_SHORT or MESSAGE_TIME_LONG. The message is
     * spoken before the toast when the speakalerts parameter is nonzero.
     */
    public void showMessage(String message, int time) {

        // Text to speech
        if (AppParams.getInstance().getIntValue("speakalerts") != 0) {
            AppTtsProcess ttsP = AppTtsProcess.getInstance();
            if (ttsP != null) {
                ttsP.speak(message);
            }
        }

        Toast.makeText(this, message, time).show();
    }

    public void showDialog(String message, String positiveButtonLabel) {
        // Only a positive button and no callback, so the dialog just closes.
        showDialog(message, positiveButtonLabel, null, null, null);
    }

    public void showDialog(String message, String positiveButtonLabel, DialogCallback callback) {
        showDialog(message, positiveButtonLabel, null, null, callback);
    }

    public void showDialog(String message, String positiveButtonLabel, String negativeButtonLabel, DialogCallback callback) {
        showDialog(message, positiveButtonLabel, negativeButtonLabel, null, callback);
    }

    public void showDialog(String message, String positiveButtonLabel, String negativeButtonLabel, String neutralButtonLabel, DialogCallback callback) {
        // Empty title, so the form's mDialogTitle is used, and no timeout.
        showDialog("", message, positiveButtonLabel, negativeButtonLabel, neutralButtonLabel, 0, 0, callback);

    }

    /**
     *
     * @param title
     * @param message
     * @param positiveButtonLabel
     * @param negativeButtonLabel
     * @param neutralButtonLabel
     * @param timeoutSec
     * @param timeoutButton
     *            1 = POSITIVE , 2 = NEGATIVE , 3 = NEUTRAL
     * @param callback
     */
    public void showDialog(String title, String message, String positiveButtonLabel, String negativeButtonLabel, String neutralButtonLabel,
            int timeoutSec, int timeoutButton, DialogCallback callback) {
        try {
            CustomDialogBuilder builder = new CustomDialogBuilder(this);
            builder.setAccentColor(AppGuiCustomization.getInstance().getAccentColor());
            // An explicit non-blank title wins; otherwise mDialogTitle is used; when both are
            // blank the dialog has no title.
            if (title != null && title.trim().length() > 0) {
                builder.setTitle(title);
            } else if (mDialogTitle != null && mDialogTitle.trim().length() > 0) {
                builder.setTitle(mDialogTitle);
            }

            // The message is parsed as HTML, so markup such as bold tags renders.
            builder.setContent(Html.fromHtml(message));
            // Not cancelable, so only a button closes the dialog.
            builder.setCancelable(false);

            // The positive button is always added and reports an empty string, since this dialog
            // takes no input; negative and neutral buttons appear only for non-blank labels.
            builder.setPositiveButton(positiveButtonLabel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int idOnClick) {
                    dialog.dismiss();
                    if (callback != null) {
                        callback.onPositiveButton("");
                    }
                }
            });

            if (negativeButtonLabel != null && negativeButtonLabel.trim().length() > 0) {
                builder.setNegativeButton(negativeButtonLabel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int idOnClick) {
                        dialog.dismiss();
                        if (callback != null) {
                            callback.onNegativeButton();
                        }
                    }
                });
            }

            if (neutralButtonLabel != null && neutralButtonLabel.trim().length() > 0) {
                builder.setNeutralButton(neutralButtonLabel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int idOnClick) {
                        dialog.dismiss();
                        if (callback != null) {
                            callback.onNeutralButton();
                        }
                    }
                });
            }

            CustomDialog dlg = builder.show();
            // Both values must be above 0: a timeout of 10 with button 2 lets the dialog act as if
            // the negative button were pressed after 10 seconds.
            if (timeoutSec > 0 && timeoutButton > 0) {
                // set the right DialogAction
                DialogAction dialogAction = null;
                switch (timeoutButton) {
                    case 1:
                        dialogAction = DialogAction.POSITIVE;
                        break;
                    case 2:
                        dialogAction = DialogAction.NEGATIVE;
                        break;
                    case 3:
                        dialogAction = DialogAction.NEUTRAL;
                        break;
                }

                dlg.setTimeout(timeoutSec, dialogAction);
            }

        } catch (Exception E) {
            // Any failure building or showing the dialog is logged, and the speech below still
            // runs.
            Log.printException(this, E);
        }

        // Text to speech
        if (AppParams.getInstance().getIntValue("speakalerts") != 0) {
            AppTtsProcess ttsP = AppTtsProcess.getInstance();
            if (ttsP != null) {
                ttsP.speak(message);
            }
        }
    }

    public void showInputDialog(String label, boolean isPasswordField, String positiveButtonLabel, String negativeButtonLabel,
            DialogCallback callback) {

        try {
            CustomDialogBuilder builder = new CustomDialogBuilder(this);
            builder.setAccentColor(AppGuiCustomization.getInstance().getAccentColor());
            // Unlike showDialog, the title comes only from mDialogTitle.
            if (mDialogTitle != null && mDialogTitle.trim().length() > 0) {
                builder.setTitle(mDialogTitle);
            }

            // The label is parsed as HTML like the showDialog message.
            builder.setContent(Html.fromHtml(label));
            builder.setCancelable(false);

            if (isPasswordField) {
                // The password variation masks the typed text.
                builder.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            } else {
                builder.setInputType(InputType.TYPE_CLASS_TEXT);
            }

            builder.setInputRange(2, 20);

            builder.setInput(false, new OnDialogInput() {
                @Override
                public void onInput(CustomDialog dialog, CharSequence charSequence) {
                    // The typed text reaches the caller through onPositiveButton, so one
                    // DialogCallback serves both dialog kinds.
                    if (callback != null) {
                        callback.onPositiveButton(charSequence.toString());
                    }
                }
            });
            // The positive button needs no listener of its own: the input callback above delivers
            // the value.
            builder.setPositiveButton(positiveButtonLabel, null);

            if (negativeButtonLabel != null && negativeButtonLabel.trim().length() > 0) {
                builder.setNegativeButton(negativeButtonLabel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int idOnClick) {
                        if (callback != null) {
                            callback.onNegativeButton();
                        }
                    }
                });
            }

            builder.show();

        } catch (Exception E) {
            Log.printException(this, E);
        }

        // Text to speech
        if (AppParams.getInstance().getIntValue("speakalerts") != 0) {
            AppTtsProcess ttsP = AppTtsProcess.getInstance();
            if (ttsP != null) {
                ttsP.speak(label);
            }
        }

    }

    public void hideKeyboard() {
        try {
            View v = getWindow().getCurrentFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // With no focused view, v is null and the exception is swallowed, so the call does
            // nothing.
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        } catch (Exception E) {
        }
    }

    // ---------------------------------------------//
    // onActivityResult //
    // ---------------------------------------------//

    public void closeAllActivities() {
        // The opener sees this result code in onActivityResult, sets the same result and finishes
        // in turn, so the close request unwinds through every form started for a result.
        setResult(ACTIVITY_RETURN_CODE_CLOSE_APP);
        this.finish();
    }

    @Override
    final protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // -------------------------------------------------------
        // Method for take photo
        if (requestCode == TAKE_PHOTO_ACTIVITY) {
            // Canceled or failed captures are ignored, but the listeners below still receive the
            // result.
            if (resultCode == Activity.RESULT_OK) {

                try {

                    // The orientation is read from the file before decoding, because the decoded
                    // bitmap carries no EXIF data; a missing tag counts as normal.
                    int exifOrientation = new ExifInterface(mTempPhotoFile.getAbsolutePath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

                    // Converto in Bitmap
                    FileInputStream fis = new FileInputStream(mTempPhotoFile);
                    Bitmap bitmap = BitmapFactory.decodeStream(fis);
                    fis.close();

                    // Elimino da disco la foto temporanea perche non mi serve piu
                    mTempPhotoFile.delete();

                    // Only the three rotation values change the bitmap; flipped or transposed
                    // orientations leave it as decoded.
                    switch (exifOrientation) {
                        case ExifInterface.ORIENTATION_NORMAL:
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            bitmap = BitmapUtils.rotateBmp(bitmap, 90);
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            bitmap = BitmapUtils.rotateBmp(bitmap, 180);
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            bitmap = BitmapUtils.rotateBmp(bitmap, 270);
                            break;
                    }

                    // A null bitmap from a failed decode means the callback is not called.
                    if (bitmap != null && mTakeOrPickPhotoCallback != null) {
                        mTakeOrPickPhotoCallback.onPhoto(bitmap);
                    }

                    // revoke access to the uri that the file provider handed out when taking the photo
                    revokeUriPermission(mTakePhotoURI, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);

                } catch (Exception E) {
                    Log.printException(this, E);
                }
            }
        }

        // Method for take photo
        // -------------------------------------------------------

        // -------------------------------------------------------
        // Method for pick photo
        else if (requestCode == PICK_PHOTO_ACTIVITY) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    Uri selectedImage = data.getData();
                    // The media store is queried for the DATA column to turn the picked content
                    // URI into a file path.
                    String[] filePathColumn = { MediaStore.Images.Media.DATA };
                    String picturePath = null;
                    Cursor cursor = null;
                    try {
                        cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            // getColumnIndex returns -1 when the column is absent; picturePath
                            // then stays null.
                            if (columnIndex >= 0) {
                                picturePath = cursor.getString(columnIndex);
                            }
                        }
                    } catch (Exception E) {
                        Log.printException(this, E);
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }

                    FileInputStream fis = null;
                    try {

                        // When the file is missing a message is shown, and opening it just below
                        // then fails and is logged.
                        if (!new File(picturePath).exists()) {
                            showMessage("Elemento non selezionabile.");
                        }

                        // Converto in Bitmap
                        fis = new FileInputStream(picturePath);
                        Bitmap bitmap = BitmapFactory.decodeStream(fis);
                        fis.close();

                        if (bitmap != null && mTakeOrPickPhotoCallback != null) {
                            mTakeOrPickPhotoCallback.onPhoto(bitmap);
                        }

                    } catch (Throwable E) {
                        // Throwable is caught, so errors as well as exceptions, such as running
                        // out of memory while decoding, are only logged.
                        Log.printException(this, E);
                    } finally {
                        try {
                            fis.close();
                        } catch (Exception E) {
                        }
                    }
                }
            }
        }

        // Method for pick photo
        // -------------------------------------------------------

        if (mShowFormOnActivityResultListener != null) {
            // Cleared after one call, so each showForm listener hears a single result.
            mShowFormOnActivityResultListener.onActivityResult(requestCode, resultCode, data);
            mShowFormOnActivityResultListener = null;
        }

        // Registered listeners receive every result and stay registered until removed.
        if (mListOfOnActivityResultListener != null) {
            // Li mando anche a tutti gli OnActivityResultListener che mi sono registrati
            for (OnActivityResultListener onActivityResultListener : mListOfOnActivityResultListener) {
                onActivityResultListener.onActivityResult(requestCode, resultCode, data);
            }
        }

        // Gestione chiusura di tutte le attività
        if (resultCode == ACTIVITY_RETURN_CODE_CLOSE_APP) {
            // Propagates the close request to this form's opener before this form finishes.
            setResult(ACTIVITY_RETURN_CODE_CLOSE_APP);
            finish();
        }

        // Gestisco l'evento come qualsiasi altro evento nell'activity
        onActivityResultEvent(requestCode, resultCode, data);
    }

    public void addActivityResultListener(OnActivityResultListener listener) {
        // Duplicates are allowed, so a listener added twice hears each result twice.
        mListOfOnActivityResultListener.add(listener);
    }

    public void removeActivityResultListener(OnActivityResultListener listener) {
        // Vector.remove drops only the first occurrence of the listener.
        mListOfOnActivityResultListener.remove(listener);
    }

    protected void onActivityResultEvent(int requestCode, int resultCode, Intent data) {
    }

    // ---------------------------------------------//
    // Permessi //
    // ---------------------------------------------//

    public interface RequestPermessionCallback {
        void onPermissionGranted(int requestCode);

        void onPermissionDenied(int requestCode);
    }

    @Override
    final public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (mRequestPermissionCallback != null) {
            // grantResults is empty when the request was interrupted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mRequestPermissionCallback.onPermissionGranted(requestCode);
            } else {
                mRequestPermissionCallback.onPermissionDenied(requestCode);
            }
        }
    }

    /**
     * When the permission is already granted, the callback runs synchronously before this returns;
     * otherwise it runs later from onRequestPermissionsResult. The callback is stored first so
     * that path can find it.
     */
    public void getPermission(@NonNull String permission, @NonNull int requestCode, @NonNull RequestPermessionCallback callback) {
        String[] permissions = { permission };
        mRequestPermissionCallback = callback;
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, permissions, requestCode);
        } else {
            callback.onPermissionGranted(requestCode);
        }
    }

    // ---------------------------------------------//
    // Take and Pick Photo method //
    // ---------------------------------------------//

    public interface TakeOrPickPhotoCallback {
        void onPhoto(Bitmap bitmap);
    }

    public void takePhoto(@NonNull TakeOrPickPhotoCallback callback) {

        mTakeOrPickPhotoCallback = callback;
        // Request code 0 is used for the camera permission; a denial leaves the photo callback
        // stored but never called.
        getPermission(Manifest.permission.CAMERA, 0, new RequestPermessionCallback() {

            @Override
            public void onPermissionGranted(int requestCode) {
                try {
                    // Definizione della directory per la creazione temporanea della foto
                    final String tempPhotoFolderName = "tmp";

                    File tempFolder = new File(AppGlobalConstant.PUBLIC_ROOT_DOWNLOAD_FOLDER_NAME, tempPhotoFolderName);
                    // The folder may already exist, so the mkdirs result does not matter; a
                    // failure shows up when the camera writes the file.
                    tempFolder.mkdirs();
                    // The millisecond timestamp prefix keeps successive captures apart.
                    String tempPhotoFileName = System.currentTimeMillis() + "_tmpPhoto.jpg";
                    mTempPhotoFile = new File(tempFolder, tempPhotoFileName);

                    // The authority must match a FileProvider declared in the manifest and the
                    // file must lie under a path it shares; otherwise getUriForFile throws and the
                    // catch below logs it.
                    mTakePhotoURI = FileProvider.getUriForFile(FrmModel.this, "com.belsaro.mdc.android.gui.econocom.provider", mTempPhotoFile);

                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mTakePhotoURI);

                    // Every activity that can handle the capture gets write and read access, since
                    // any of them may be the one that runs; the grant is revoked after a
                    // successful capture in onActivityResult.
                    List<ResolveInfo> resolvedIntentActivities = getPackageManager().queryIntentActivities(cameraIntent, PackageManager.MATCH_DEFAULT_ONLY);
                    for (ResolveInfo resolvedIntentInfo : resolvedIntentActivities) {
                        String packageName = resolvedIntentInfo.activityInfo.packageName;

                        grantUriPermission(packageName, mTakePhotoURI, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }

                    // The result comes back through the TAKE_PHOTO_ACTIVITY branch of
                    // onActivityResult.
                    startActivityForResult(cameraIntent, TAKE_PHOTO_ACTIVITY);

                } catch (Exception E) {
                    Log.printException(this, E);
                }
            }

            @Override
            public void onPermissionDenied(int requestCode) {
            }
        });
    }

    public void pickPhoto(@NonNull TakeOrPickPhotoCallback callback) {
        // The gallery path asks for no runtime permission before launching.
        mTakeOrPickPhotoCallback = callback;
        try {
            Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            i.setType("image/*");
            startActivityForResult(i, PICK_PHOTO_ACTIVITY);
        } catch (Exception E) {
            Log.printException(this, E);
        }
    }

    public void takeOrPickPhoto(@NonNull TakeOrPickPhotoCallback callback) {
        mTakeOrPickPhotoCallback = callback;
        try {

            MaterialSimpleListAdapter adapter = new MaterialSimpleListAdapter(new MaterialSimpleListAdapter.Callback() {
                @Override
                public void onMaterialListItemSelected(CustomDialog dialog, int index, MaterialSimpleListItem item) {
                    dialog.dismiss();
                    // The item ids 100 and 101 must match the ids given when the items are added
                    // below.
                    switch ((int) item.getId()) {
                        case 100:
                            // takePhoto and pickPhoto store the same callback again, so the choice
                            // simply continues with it.
                            takePhoto(callback);
                            break;
                        case 101:
                            pickPhoto(callback);
                            break;
                    }
                }
            });
            adapter.add(new MaterialSimpleListItem.Builder(this).id(100).content(getString(R.string.lblChooseCamera)).icon(R.drawable.ic_camera_grey).backgroundColor(Color.WHITE).build());
            adapter.add(new MaterialSimpleListItem.Builder(this).id(101).content(getString(R.string.lblChooseGallery)).icon(R.drawable.ic_image_grey).backgroundColor(Color.WHITE).build());

            CustomDialogBuilder builder = new CustomDialogBuilder(this);
            builder.setAccentColor(AppGuiCustomization.getInstance().getAccentColor());
            builder.setTitle(getString(R.string.lblTitleChooseCameraOrGallery));
            // Cancelable, so backing out or pressing cancel leaves the callback stored without any
            // call.
            builder.setCancelable(true);
            builder.adapter(adapter, null);
            builder.setNegativeButton(R.string.cancel, null);
            builder.show();

        } catch (Exception E) {
            Log.printException(this, E);
        }
    }

    // ---------------------------------------------//
    // Classi Interne //
    // ---------------------------------------------//

    public interface DialogCallback {
        /**
         * inputValue is empty for showDialog's positive button and holds the typed text for
         * showInputDialog.
         */
        void onPositiveButton(String inputValue);

        void onNegativeButton();

        void onNeutralButton();
    }

    /**
     * Links an opener form to the form it stacked. className is the opened form's simple class name.
     * frm is that form's instance, and it is null until that form's onCreate runs.
     */
    private class FrmDescription {

        private String className;
        private FrmModel frm;

        public FrmDescription(String className, FrmModel frm) {
            this.className = className;
            this.frm = frm;
        }

        public String getClassName() {
            return className;
        }

        public FrmModel getFrm() {
            return frm;
        }

        /**
         * Called from onCreate when a newly created form finds the entry that names its class.
         */
        public void setFrm(FrmModel frm) {
            this.frm = frm;
        }
    }

}
