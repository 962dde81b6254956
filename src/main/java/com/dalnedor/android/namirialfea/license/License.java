/*
 * Keeps one shared license manager that reads, removes and obtains device licenses through
 * NativeLicense and background AsyncTask workers. getInstance stores the context that every later
 * call uses, and activate runs with it before stored licenses are read or cleaned. A license
 * request first tries recovery with the promo code; only on a not-found or certificate error does
 * it send the full RequireLicenseData. The final LicenseTaskEndStatus goes to the single
 * registered listener, while a running flag turns away overlapping requests. getLicenseData reads
 * the first stored record as JSON and re-runs recovery once the check period has passed;
 * RequireLicenseData gathers, validates, imports and parcels the request data.
 */
package com.dalnedor.android.namirialfea.license;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.util.Base64;

import com.dalnedor.android.utils.Android;
import com.dalnedor.android.utils.JSON;
import com.dalnedor.android.utils.Mime;
import com.dalnedor.android.utils.Network;
import com.dalnedor.android.utils.Security;
import com.dalnedor.android.utils.Strings;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state lives on the one instance held below, so every caller shares one context, one check
 * period, one running flag and one listener. The nested types carry the statuses, the JSON keys
 * and the request payload.
 */
public final class License {

    /**
     * Created eagerly when the class loads. The private constructor leaves getInstance as the only
     * way to reach it, and each getInstance call overwrites the context stored on it.
     */
    private static License mLicense = new License();

    /**
     * 7 × 24 × 3,600 × 1,000 = 604,800,000 ms. The long literal on the last factor makes the final
     * multiplication long, and the int partial product 604,800 fits easily before that step.
     */
    public static final long MAX_CHECK_PERIOD = 7 * 24 * 3600 * 1000l;// 1 week

    /**
     * Threshold in milliseconds that needCheck compares against a license's passed milliseconds.
     * setCheckPeriod only accepts values from 0 to MAX_CHECK_PERIOD, so the field never exceeds
     * one week.
     */
    private long mCheckPeriod = License.MAX_CHECK_PERIOD;
    /**
     * Replaced on every getInstance call. Async tasks receive it when they are built, while
     * readLicenseData and removeLicense use whatever value it holds at the moment they run.
     */
    private Context mContext = null;

    /**
     * Set while a require chain is in flight, so that recoveryLicense, requireLicense and
     * requireLicenseInSyncMode return without doing any work if called again. Completion callbacks
     * and the offline branch of isNetworkAvailable clear it.
     */
    private boolean mIsRunning = false;

    /**
     * One listener shared by recoveryLicense, requireLicense and
     * pickLicenseFileHandleResultAndRequire. Callbacks read the field when the task finishes, so a
     * listener set in the meantime is the one that receives the outcome.
     */
    private License.OnLicenseTaskEndListener mLicenseRequireListener;

    /**
     * Status codes reported to OnLicenseTaskEndListener. Negative values are failures, 0 is OK and
     * the positive values are the other non-error outcomes. getValue exposes the number and
     * toString a readable text.
     */
    public enum LicenseTaskEndStatus {

        ERROR_SERVER_OFFLINE(-1), ERROR_LICENSE_NOT_FOUND(-2), ERROR_CERTIFICATE_NOT_FOUND(-3), ERROR_CERTIFICATE_IS_EMPTY(-4), ERROR_CERTIFICATE_BRAND_NOT_FOUND(-5), ERROR_LICENSE_NOT_SAVED(-6),
        ERROR_PROMOCODE(-7), ERROR_PROMOCODE_NOT_EXISTS(-8), ERROR_PROMOCODE_NOT_CONSISTENT(-9), ERROR_SERVER_LICENSEREADERFROMHARDWAREPREFIX(-10), ERROR_SERVER_USERCERTIFICATE_DATA(-100),
        ERROR_NO_INTERNET_CONNECTION(-200), ERROR_SERVER_LICENSECTORPREFIX(-300), ERROR_SERVER_LICENSEWRITER(-400), ERROR_LICENSE_DATA_NOT_VALID(-500), ERROR_SERVER_USERCERTIFICATESWRITER(-600),
        ERROR_PURCHASEDATA(-700),

        ERROR_SERVER(-100),
        OK(0),
        LICENSE_RECOVERED(1), LICENSE_FROZEN(2), LICENSE_EXPIRED(3);

        private final int id;

        LicenseTaskEndStatus(int id) {
            this.id = id;
        }

        public int getValue() {
            return id;
        }

        /**
         * Returns the same text as toString, for callers that want a message rather than the
         * constant name.
         */
        public String getMessage(){
            return toString();
        }

        /**
         * Every constant currently has its own case, so the UNDEFINED STATUS default only shows up
         * for a constant added without one.
         */
        @Override
        public String toString() {

            String message = "UNDEFINED STATUS";

            switch (this){

                case OK:
                    message = "Ok";
                    break;

                case LICENSE_RECOVERED:
                    message = "License recovered";
                    break;

                case LICENSE_FROZEN:
                    message = "License frozen";
                    break;

                case LICENSE_EXPIRED:
                    message = "License expired";
                    break;

                case ERROR_SERVER_OFFLINE:
                    message = "Error server is offline";
                    break;

                case ERROR_LICENSE_NOT_FOUND:
                    message = "Error license not found";
                    break;

                case ERROR_CERTIFICATE_NOT_FOUND:
                    message = "Error certificate not found";
                    break;

                case ERROR_CERTIFICATE_IS_EMPTY:
                    message = "Error certificate is empty";
                    break;

                case ERROR_CERTIFICATE_BRAND_NOT_FOUND:
                    message = "Error certificate brand not found";
                    break;

                case ERROR_LICENSE_NOT_SAVED:
                    message = "Error license not saved";
                    break;

                case ERROR_PROMOCODE:
                    message = "Error promocode";
                    break;

                case ERROR_PROMOCODE_NOT_CONSISTENT:
                    message = "Error promocode is not consistent";
                    break;

                case ERROR_PROMOCODE_NOT_EXISTS:
                    message = "Error promocode do not exists";
                    break;

                case ERROR_SERVER_LICENSEREADERFROMHARDWAREPREFIX:
                    message = "Error server licensereaderfromhardwareprefix";
                    break;

                case ERROR_SERVER_USERCERTIFICATE_DATA:
                    message = "Error server usercerificatedata";
                    break;

                case ERROR_NO_INTERNET_CONNECTION:
                    message = "Error no internet connection";
                    break;

                case ERROR_SERVER_LICENSECTORPREFIX:
                    message = "Error server licensectorprefix";
                    break;

                case ERROR_SERVER_LICENSEWRITER:
                    message = "Error server licensewriter";
                    break;

                case ERROR_LICENSE_DATA_NOT_VALID:
                    message = "Error license data not valid";
                    break;

                case ERROR_SERVER_USERCERTIFICATESWRITER:
                    message = "Error server usercertificateswriter";
                    break;

                case ERROR_PURCHASEDATA:
                    message = "Error purchase data";
                    break;

                case ERROR_SERVER:
                    message = "Error server";
                    break;

            }

            return message;
        }
    }

    /**
     * Receives the final status of a license task. Besides the async completion path, it can be
     * called directly on the caller's thread, for example with ERROR_NO_INTERNET_CONNECTION from
     * isNetworkAvailable or with ERROR_LICENSE_DATA_NOT_VALID from requireLicense.
     */
    public interface OnLicenseTaskEndListener {
        void onLicenseTaskEnd(LicenseTaskEndStatus result);
    }

    /**
     * Receives the license data from the async getLicenseData. When no server check is due, it is
     * called straight away on the calling thread with the data just read.
     */
    public interface OnReadLicenseEndListener {
        void onEnd(LicenseData ld);
    }

    /**
     * Private, so the shared instance in mLicense is the only one.
     */
    private License() {
    }

    /**
     * " USE THIS METHOD IN ORDER TO GET INSTANCE OF LICENSE API, DO NOT USE NEW OPERATOR"
     */
    public static License getInstance(Context context) {
        // Fails fast on null so the shared context never becomes null. The check runs before the
        // assignment, so the previous context survives a rejected call.
        if (context == null) throw new NullPointerException("context can't be null");
        // Tasks already started keep the context they were built with. Later reads, removals and
        // new tasks use this one.
        mLicense.mContext = context;

        return mLicense;
    }

    /**
     * IN MILLISECONDS. MAX VALUE {@link License#MAX_CHECK_PERIOD}, MIN VALUE 0.
     * Default value is 604800000
     *
     * @param msecs
     * @return true if value is &ge; 0 and &le; {@link License#MAX_CHECK_PERIOD} otherwise false
     */

    public boolean setCheckPeriod(long msecs) {
        // Out-of-range values leave mCheckPeriod as it was and return false. For example,
        // 3,600,000 is stored and returns true, while -1 or 604,800,001 are rejected. 0 is
        // accepted and makes needCheck true for any positive passed time.
        boolean result = false;

        if (msecs <= License.MAX_CHECK_PERIOD && msecs > -1) {
            mCheckPeriod = msecs;
            result = true;
        }


        return result;
    }

    /**
     * Default value is 604800000
     *
     * @param defaultCheckPeriod not used
     * @return mCheckPeriod
     */
    public long getCheckPeriod(long defaultCheckPeriod) {
        return mCheckPeriod;
    }

    /**
     * Delete the license
     */
    public void removeLicense() {
        // activate receives the current context before NativeLicense cleans the stored licenses,
        // which is the same order readLicenseData uses before it reads them.
        NativeLicense.activate(mContext);
        NativeLicense.cleanAllMultiLicenses(mContext);
    }

    /**
     * Passes the given context to NativeLicense.activate. recoveryLicense, requireLicense,
     * requireLicenseInSyncMode, readLicenseData and removeLicense call it before starting a task
     * or touching the store.
     */
    private void activate(Context context) {
        NativeLicense.activate(context);
    }

    /**
     * Perform an attempt to obtain a new license using the same data of the existing one
     *
     * @param promoCode
     */
    private void _recoveryLicense(String promoCode, License.OnLicenseTaskEndListener listener) {

        // Fire-and-forget: the task gets the current context, the promo code and the listener, and
        // the method returns at once. It does not touch mIsRunning, which its callers manage
        // themselves.
        LicenseRecoveryAsyncTask lra = new LicenseRecoveryAsyncTask(mContext, promoCode, listener);
        // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of waiting in
        // the default serial queue.
        lra.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Blocks the calling thread in get() until the recovery task finishes, then returns its
     * status. It neither checks the network nor reads or sets mIsRunning, and with a null listener
     * the status is only returned. Interruption, or a failure inside the task, surfaces as the
     * declared exceptions.
     */
    public LicenseTaskEndStatus recoveryLicenseInSyncMode(String promoCode) throws ExecutionException, InterruptedException {

        LicenseRecoveryAsyncTask lra = new LicenseRecoveryAsyncTask(mContext, promoCode, null);
        lra.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return lra.get();
    }

    /**
     * Runs exactly the same steps as recoveryLicenseInSyncMode, so callers can switch to that
     * method with no change in behaviour.
     */
    @Deprecated
    public LicenseTaskEndStatus _recoveryLicenseInSyncMode(String promoCode) throws ExecutionException, InterruptedException {

        LicenseRecoveryAsyncTask lra = new LicenseRecoveryAsyncTask(mContext, promoCode, null);
        lra.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return lra.get();
    }

    /**
     * Does nothing while a task is marked running. When offline, isNetworkAvailable reports
     * ERROR_NO_INTERNET_CONNECTION to the registered listener. Otherwise the recovery result is
     * passed on unchanged, so an OK here is not turned into LICENSE_RECOVERED the way
     * requireLicense does it.
     */
    public void recoveryLicense(String promoCode) {
        if (isRunning() == false) {
            activate(mContext); // -> WHENEVER YOU NEED A VALID CONTEXT, ALWAYS CALL ACTIVATE METHOD
            if (isNetworkAvailable(mLicenseRequireListener)) {
                setIsRunning(false);
                _recoveryLicense(promoCode, new OnLicenseTaskEndListener() {
                    @Override
                    public void onLicenseTaskEnd(LicenseTaskEndStatus result) {

                        // Cleared before notifying, so a listener that starts a new request from
                        // inside the callback is not turned away by the isRunning check.
                        setIsRunning(false);

                        // The field is read at completion time; if it is null then, the result is
                        // dropped.
                        if (mLicenseRequireListener != null)
                            mLicenseRequireListener.onLicenseTaskEnd(result);
                    }
                });
            }
        }
    }

    /**
     * Checked by recoveryLicense, requireLicense and requireLicenseInSyncMode before they start.
     * recoveryLicenseInSyncMode and getLicenseData ignore it.
     */
    public boolean isRunning() {
        return mIsRunning;
    }

    /**
     * Asks Android.pickFile for a file of any MIME type under REQUEST_CODE, with the localized
     * chooser message. pickLicenseFileHandleResultAndRequire then reads the chosen file from the
     * returned Intent.
     */
    public void pickLicenseFile(final Activity activity, int REQUEST_CODE){
        Mime.TYPE[] mimeTypes = new Mime.TYPE[]{Mime.TYPE.ALL};
        String message = activity.getResources().getString(R.string.namirialfealicense_pickfilelicense_choosermessage);
        Android.pickFile(activity, REQUEST_CODE, mimeTypes, message);
    }

    /**
     * Same as the Activity variant, but it resolves the message through the support Fragment and
     * uses the Fragment overload of Android.pickFile.
     */
    public void pickLicenseFile(final Fragment fragment, int REQUEST_CODE){
        Mime.TYPE[] mimeTypes = new Mime.TYPE[]{Mime.TYPE.ALL};
        String message = fragment.getResources().getString(R.string.namirialfealicense_pickfilelicense_choosermessage);
        Android.pickFile(fragment, REQUEST_CODE, mimeTypes, message);
    }

    /**
     * Returns null when pickFileHandleResult yields no bytes, and otherwise the parse outcome. The
     * bytes become a String with the platform default charset, which is UTF-8 on Android. A file
     * without promoCode gives ERROR_PROMOCODE_NOT_FOUND and sends no request. An OK parse whose
     * data then fails isDataValid still reaches requireLicense, which reports
     * ERROR_LICENSE_DATA_NOT_VALID to the listener.
     */
    public License.RequireLicenseData.PromoCodeFromLicenseResult pickLicenseFileHandleResultAndRequire(Context context, Intent result, OnLicenseTaskEndListener listener) {
        License.RequireLicenseData.PromoCodeFromLicenseResult outResult = null;
        byte[] licFile = Android.pickFileHandleResult(context, result);
        if (licFile != null) {
            String licString = new String(licFile);
            License.RequireLicenseData rld = new License.RequireLicenseData();
            /* INFO
            The license request is sent only when the picked file is parsed successfully;
            the parsing result is returned in any case so the caller can report the error.
             */
            outResult = rld.setPromoCodeFromLicenseString(licString);
            if (outResult == License.RequireLicenseData.PromoCodeFromLicenseResult.OK) {
                //  SEND A LICENSE REQUEST
                setOnLicenseTaskEndListener(listener);
                requireLicense(rld);

            }
        }

        return outResult;
    }

    private void setIsRunning(boolean isRunning) {
        mIsRunning = isRunning;
    }

    /**
     * The last call wins; with null, async outcomes are dropped.
     */
    public void setOnLicenseTaskEndListener(License.OnLicenseTaskEndListener listener) {
        mLicenseRequireListener = listener;
    }

    /**
     * The chain first runs recovery with the promo code. Only on ERROR_LICENSE_NOT_FOUND,
     * ERROR_CERTIFICATE_NOT_FOUND or ERROR_CERTIFICATE_IS_EMPTY does it run a require task that
     * sends the full data. A call made while running returns without any callback, and invalid or
     * null data reports ERROR_LICENSE_DATA_NOT_VALID without touching the network or the running
     * flag.
     */
    public void requireLicense(final RequireLicenseData requireLicenseData) {

        if (isRunning() == false) {
            activate(mContext); // -> WHENEVER YOU NEED A VALID CONTEXT, ALWAYS CALL ACTIVATE METHOD
            if (requireLicenseData != null && requireLicenseData.isDataValid()) {
                if (isNetworkAvailable(mLicenseRequireListener)) {
                    // Set before the first task, so a second call during the whole two-step chain
                    // is ignored. Each exit below clears it again, either directly or through
                    // isNetworkAvailable.
                    setIsRunning(true);

                    _recoveryLicense(requireLicenseData.getPromoCode(), new OnLicenseTaskEndListener() {
                        @Override
                        public void onLicenseTaskEnd(LicenseTaskEndStatus result) {

                            switch (result) {
                                // A recovered license is reported as LICENSE_RECOVERED rather than
                                // OK, so the listener can tell it apart from the status the
                                // require task returns.
                                case OK:
                                    setIsRunning(false);
                                    if (mLicenseRequireListener != null)
                                        mLicenseRequireListener.onLicenseTaskEnd(LicenseTaskEndStatus.LICENSE_RECOVERED);
                                    break;

                                // Only these three recovery failures move on to the require step.
                                // The network is checked again because time has passed; when it is
                                // gone, isNetworkAvailable clears the flag and reports
                                // ERROR_NO_INTERNET_CONNECTION.
                                case ERROR_LICENSE_NOT_FOUND:
                                case ERROR_CERTIFICATE_NOT_FOUND:
                                case ERROR_CERTIFICATE_IS_EMPTY:

                                    if (isNetworkAvailable(mLicenseRequireListener)) {
                                        LicenseRequireAsyncTask lra = new LicenseRequireAsyncTask(mContext, new OnLicenseTaskEndListener() {
                                            @Override
                                            public void onLicenseTaskEnd(LicenseTaskEndStatus result) {

                                                // The require task's status is forwarded as it is,
                                                // after the flag is cleared so that the listener can
                                                // start another request.
                                                setIsRunning(false);

                                                if (mLicenseRequireListener != null)
                                                    mLicenseRequireListener.onLicenseTaskEnd(result);

                                            }
                                        });
                                        // The data validated at the top of the method is handed
                                        // over before the task starts.
                                        lra.setRequireLicenseData(requireLicenseData);
                                        lra.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                    }
                                    break;


                                // Any other recovery status, such as a server error or
                                // LICENSE_FROZEN, ends the chain and reaches the listener
                                // unchanged.
                                default:

                                    setIsRunning(false);

                                    if (mLicenseRequireListener != null)
                                        mLicenseRequireListener.onLicenseTaskEnd(result);

                                    break;
                            }
                        }
                    });
                }
            } else {
                // Invalid or null data is reported at once on the calling thread. mIsRunning was
                // never set on this path, so nothing needs clearing.
                if (mLicenseRequireListener != null)
                    mLicenseRequireListener.onLicenseTaskEnd(LicenseTaskEndStatus.ERROR_LICENSE_DATA_NOT_VALID);
            }
        }
    }

    /**
     * Blocking twin of requireLicense that returns the status instead of calling a listener. It
     * returns null when already running, ERROR_LICENSE_DATA_NOT_VALID or
     * ERROR_NO_INTERNET_CONNECTION for the early exits, and LICENSE_RECOVERED when recovery
     * returns OK. Otherwise it returns the recovery or require task's status, and it can wait on
     * two tasks in a row.
     */
    public LicenseTaskEndStatus requireLicenseInSyncMode(final RequireLicenseData requireLicenseData) throws ExecutionException, InterruptedException {

        LicenseTaskEndStatus res = null;

        if (isRunning() == false) {
            activate(mContext); // -> WHENEVER YOU NEED A VALID CONTEXT, ALWAYS CALL ACTIVATE METHOD
            if (requireLicenseData != null && requireLicenseData.isDataValid()) {
                // With a null listener, only the boolean result and the flag reset happen; the
                // offline status is set in the else branch instead.
                if (isNetworkAvailable(null)) {
                    setIsRunning(true);
                    // Waits for the recovery task. recoveryLicenseInSyncMode itself ignores
                    // mIsRunning, so the flag set just above does not stop it.
                    res = recoveryLicenseInSyncMode(requireLicenseData.getPromoCode());
                    switch (res) {
                        case OK:
                            setIsRunning(false);
                            res = LicenseTaskEndStatus.LICENSE_RECOVERED;
                            break;

                        case ERROR_LICENSE_NOT_FOUND:
                        case ERROR_CERTIFICATE_NOT_FOUND:
                        case ERROR_CERTIFICATE_IS_EMPTY:

                            // Checked again before the second task. Being offline at this point
                            // turns into ERROR_NO_INTERNET_CONNECTION, and isNetworkAvailable has
                            // already cleared the flag.
                            if (isNetworkAvailable(null)) {
                                LicenseRequireAsyncTask lra = new LicenseRequireAsyncTask(mContext, null);
                                lra.setRequireLicenseData(requireLicenseData);
                                lra.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                // A second blocking wait, this time for the require task, whose
                                // status becomes the return value.
                                res = lra.get();
                                setIsRunning(false);
                            } else {
                                res = LicenseTaskEndStatus.ERROR_NO_INTERNET_CONNECTION;
                            }

                            break;

                        // Other recovery statuses are returned as they came.
                        default:
                            setIsRunning(false);
                            break;
                    }
                }
                else {
                    res = LicenseTaskEndStatus.ERROR_NO_INTERNET_CONNECTION;
                }
            }
            else {
                res = LicenseTaskEndStatus.ERROR_LICENSE_DATA_NOT_VALID;
            }
        }

        return res;
    }

    /**
     * Acts only with a network and a non-null record. If the stored machine ID starts with unknown
     * while Android.getMacAddress now returns a non-null value other than exactly unknown, it
     * calls removeLicense and reads the store again. Otherwise the record comes back untouched.
     */
    private LicenseData checkUnknownSerialAndDeleteLicenseIfFound(LicenseData ld) {
        boolean hasInternet = Network.isNetworkAvailable(mContext);
        if (hasInternet && ld != null) {
            // A null machine ID skips the check.
            String licenseSerial = ld.getMachineID();
            if (licenseSerial != null && licenseSerial.startsWith("unknown")) {
                String macAddress = Android.getMacAddress();
                // Compared with equals, so only the exact value unknown counts as an unknown MAC
                // address here, while the stored ID only needs the unknown prefix.
                if (macAddress != null && !macAddress.equals("unknown")) {
                    removeLicense();
                    // Re-read rather than replaced with an empty object, so the caller sees what
                    // is actually left in the store after removal.
                    ld = readLicenseData();
                }
            }
        }
        return ld;
    }

    /**
     * SYNC METHOD TO READ THE STORED LICENSE DATA
     *
     * @return the stored {@link LicenseData}, refreshed from the server when the check period has passed
     */
    public LicenseData getLicenseData() {
        // Runs on the calling thread and may block on a server recovery; neither the network nor
        // mIsRunning is checked before the blocking call. Example: with a period of 604,800,000
        // and 691,200,000 passed milliseconds, the server is checked; with 86,400,000 passed, the
        // stored data is returned as read.
        LicenseData result = readLicenseData();
        result = checkUnknownSerialAndDeleteLicenseIfFound(result);

        // readLicenseData never returns null, so this test mainly keeps records that
        // LicenseData.isEmpty calls empty away from the server; those are returned as read.
        if (result != null && !result.isEmpty()) {
            boolean checkIntoTheServer = needCheck(result.getPassedMilliseconds());
            if (checkIntoTheServer) {
                try {
                    // Uses the promo code from the stored license, so no user data is sent. The
                    // call blocks until the task returns.
                    LicenseTaskEndStatus status = recoveryLicenseInSyncMode(result.getPromoCode());

                    // Only ERROR_LICENSE_NOT_FOUND drops the local licenses. Every status is
                    // followed by a fresh read, so the result reflects whatever is now in the
                    // store.
                    if(status.equals(LicenseTaskEndStatus.ERROR_LICENSE_NOT_FOUND)){
                        removeLicense();
                    }
                    result = readLicenseData();

                } catch (ExecutionException e) {
                    // On ExecutionException or InterruptedException, the stack trace is printed
                    // and the data read before the check is returned.
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    /**
     * Callback form of getLicenseData. The initial read and the serial check still run on the
     * calling thread; only the server recovery runs in the background. The recovery status is not
     * inspected, so unlike the blocking form, ERROR_LICENSE_NOT_FOUND does not remove the local
     * license; the listener just gets a fresh read.
     */
    public void getLicenseData(final OnReadLicenseEndListener listener) {
        LicenseData result = readLicenseData();
        result = checkUnknownSerialAndDeleteLicenseIfFound(result);

        if (result != null && !result.isEmpty()) {
            boolean checkIntoTheServer = needCheck(result.getPassedMilliseconds());
            if (checkIntoTheServer) {
                // The recovery runs in the background, and the callback below delivers the result.
                // mIsRunning is left alone on this path.
                _recoveryLicense(result.getPromoCode(), new OnLicenseTaskEndListener() {
                    @Override
                    public void onLicenseTaskEnd(LicenseTaskEndStatus status) {
                        // Re-read after the task, so the listener sees the store as the task left
                        // it, whatever the status.
                        LicenseData updated = readLicenseData();

                        if (listener != null)
                            listener.onEnd(updated);
                    }
                });
            } else if (listener != null) {
                // No check is due, so the listener is called synchronously with the data just
                // read.
                listener.onEnd(result);
            }
        } else {
            if (listener != null) {
                listener.onEnd(result);
            }
        }
    }

    /**
     * Only the record under the first code returned by getMultiLicenseCodes is read. No codes or a
     * null record yield an empty LicenseData rather than null, so callers never get null. The
     * stored string is parsed directly as a JSON object.
     */
    private LicenseData readLicenseData() {
        activate(mContext);
        String encryptedLicense = null;
        String[] keys = NativeLicense.getMultiLicenseCodes(mContext);

        if (keys != null && keys.length > 0) {
            encryptedLicense = NativeLicense.getMultiLicense(mContext, keys[0]);
        }

        LicenseData result = new LicenseData();

        if (encryptedLicense != null) {
            try {

                JSONObject joLicenseData = new JSONObject(encryptedLicense);

                String machineID = JSON.getJSONString(joLicenseData, LICENSE_FIELDS.MACHINEID);
                long expire = JSON.getJSONLong(joLicenseData, LICENSE_FIELDS.EXPIRE);
                long lastUpdate = JSON.getJSONLong(joLicenseData, LICENSE_FIELDS.LASTUPDATE);
                int subscriptionState = JSON.getJSONInteger(joLicenseData, LICENSE_FIELDS.SUBSCRIPTIONSTATE);
                int frozen = JSON.getJSONInteger(joLicenseData, LICENSE_FIELDS.FROZEN);
                // Read with JSONObject.getString, which throws JSONException when the key is
                // absent, so a record without licenseCode yields an empty result. The other fields
                // go through the JSON helpers.
                String licenseCode = joLicenseData.getString(LICENSE_FIELDS.LICENSECODE);
                String dealerCode = JSON.getJSONString(joLicenseData, LICENSE_FIELDS.DEALERCODE);
                String promoCode = JSON.getJSONString(joLicenseData, LICENSE_FIELDS.PROMOCODE);
                String brand = JSON.getJSONString(joLicenseData, LICENSE_FIELDS.BRAND);
                JSON.getJSONString(joLicenseData, LICENSE_FIELDS.NOTE);
                String username = JSON.getJSONString(joLicenseData, LICENSE_FIELDS.USERNAME);
                String userSocialNumber = JSON.getJSONString(joLicenseData, LICENSE_FIELDS.USERSOCIALNUMBER);
                String userCompanyName = JSON.getJSONString(joLicenseData, LICENSE_FIELDS.USERCOMPANYNAME);
                String userCompanyVAT = JSON.getJSONString(joLicenseData, LICENSE_FIELDS.USERCOMPANYVAT);
                String userMailAddress = JSON.getJSONString(joLicenseData, LICENSE_FIELDS.USERMAILADDRESS);
                String userMailPECAddress = JSON.getJSONString(joLicenseData, LICENSE_FIELDS.USERMAILPECADDRESS);
                String userResidenceAddress = JSON.getJSONString(joLicenseData, LICENSE_FIELDS.USERRESIDENCEADDRESS);
                String userResidenceZipCode = JSON.getJSONString(joLicenseData, LICENSE_FIELDS.USERRESIDENCEZIPCODE);
                String userResidenceCity = JSON.getJSONString(joLicenseData, LICENSE_FIELDS.USERRESIDENCECITY);
                String userResidenceProvince = JSON.getJSONString(joLicenseData, LICENSE_FIELDS.USERRESIDENCEPROVINCE);
                String userResidenceCountry = JSON.getJSONString(joLicenseData, LICENSE_FIELDS.USERRESIDENCECOUNTRY);
                String userTels = JSON.getJSONString(joLicenseData, LICENSE_FIELDS.USERTELS);
                String userNote = JSON.getJSONString(joLicenseData, LICENSE_FIELDS.USERNOTE);
                String invoiceName = JSON.getJSONString(joLicenseData, LICENSE_FIELDS.INVOICENAME);
                String invoiceVAT = JSON.getJSONString(joLicenseData, LICENSE_FIELDS.INVOICEVAT);
                String invoiceMailPEC = JSON.getJSONString(joLicenseData, LICENSE_FIELDS.INVOICEMAILPEC);
                String invoiceAddress = JSON.getJSONString(joLicenseData, LICENSE_FIELDS.INVOICEADDRESS);
                String invoiceZipCode = JSON.getJSONString(joLicenseData, LICENSE_FIELDS.INVOICEZIPCODE);
                String invoiceCity = JSON.getJSONString(joLicenseData, LICENSE_FIELDS.INVOICECITY);
                String invoiceProvince = JSON.getJSONString(joLicenseData, LICENSE_FIELDS.INVOICEPROVINCE);
                String invoiceCountry = JSON.getJSONString(joLicenseData, LICENSE_FIELDS.INVOICECOUNTRY);
                String invoiceTels = JSON.getJSONString(joLicenseData, LICENSE_FIELDS.INVOICETELS);
                String invoiceNote = JSON.getJSONString(joLicenseData, LICENSE_FIELDS.INVOICENOTE);

                // Setters run only after every field has been read, so an exception in any read
                // leaves result with no field set.
                result.setMachineID(machineID);
                result.setExpire(expire);
                result.setLastUpdate(lastUpdate);
                result.setSubscriptionState(subscriptionState);
                result.setFrozen(frozen);
                result.setLicenseCode(licenseCode);
                result.setDealerCode(dealerCode);
                result.setPromoCode(promoCode);
                result.setBrand(brand);
                result.setUserName(username);
                result.setUserSocialNumber(userSocialNumber);
                result.setUserCompanyName(userCompanyName);
                result.setUserCompanyVAT(userCompanyVAT);
                result.setUserMailAddress(userMailAddress);
                result.setUserMailPECAddress(userMailPECAddress);
                result.setUserResidenceAddress(userResidenceAddress);
                result.setUserResidenceZipCode(userResidenceZipCode);
                result.setUserResidenceCity(userResidenceCity);
                result.setUserResidenceProvince(userResidenceProvince);
                result.setUserResidenceCountry(userResidenceCountry);
                result.setUserResidenceProvince(userResidenceProvince);
                result.setUserTels(userTels);
                result.setUserNote(userNote);
                result.setInvoiceName(invoiceName);
                result.setInvoiceVAT(invoiceVAT);
                result.setInvoiceMailPEC(invoiceMailPEC);
                result.setInvoiceAddress(invoiceAddress);
                result.setInvoiceZipCode(invoiceZipCode);
                result.setInvoiceCity(invoiceCity);
                result.setInvoiceProvince(invoiceProvince);
                result.setInvoiceCountry(invoiceCountry);
                result.setInvoiceTels(invoiceTels);
                result.setInvoiceNote(invoiceNote);

            } catch (JSONException e) {
                // Parse failures are only printed; the caller still receives the empty
                // LicenseData.
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Clears mIsRunning on a missing connection because requireLicense sets the flag before its
     * second check. A given listener hears ERROR_NO_INTERNET_CONNECTION synchronously; sync
     * callers pass null to get only the boolean.
     */
    private boolean isNetworkAvailable(License.OnLicenseTaskEndListener listener) {
        boolean result = Network.isNetworkAvailable(mContext);

        if (result == false) {
            setIsRunning(false);
            if (listener != null)
                listener.onLicenseTaskEnd(LicenseTaskEndStatus.ERROR_NO_INTERNET_CONNECTION);
        }

        return result;
    }

    /**
     * Strictly greater. With the default period, 604,800,000 passed milliseconds gives no check
     * and 604,800,001 gives one; with period 0, any positive value triggers a check.
     */
    private boolean needCheck(long passedMilliseconds) {
        return passedMilliseconds > mCheckPeriod;
    }


    /**
     * JSON keys of a stored license record, as readLicenseData reads them; they must match the
     * record the native store returns. The stored name key is username in lower case, unlike
     * userName in the import format, and JSON keys are case-sensitive.
     */
    static class LICENSE_FIELDS {

        public static final String EXPIRE = "expire";
        public static final String LASTUPDATE = "lastUpdate";
        public static final String LICENSECODE = "licenseCode";
        public static final String MACHINEID = "machineID";
        public static final String FROZEN = "frozen";
        public static final String SUBSCRIPTIONSTATE = "subscriptionState";
        public static final String USERNAME = "username";
        public static final String NOTE = "note";
        public static final String DEALERCODE = "dealerCode";
        public static final String PROMOCODE = "promoCode";

        public static final String BRAND = "brand";
        public static final String USERSOCIALNUMBER = "userSocialNumber";
        public static final String USERCOMPANYNAME = "userCompanyName";
        public static final String USERCOMPANYVAT = "userCompanyVAT";
        public static final String USERMAILADDRESS = "userMailAddress";
        public static final String USERMAILPECADDRESS = "userMailPECAddress";
        public static final String USERRESIDENCEADDRESS = "userResidenceAddress";
        public static final String USERRESIDENCEZIPCODE = "userResidenceZipCode";
        public static final String USERTELS = "userTels";
        public static final String USERRESIDENCECITY = "userResidenceCity";
        public static final String USERRESIDENCECOUNTRY = "userResidenceCountry";
        public static final String USERRESIDENCEPROVINCE = "userResidenceProvince";
        public static final String USERNOTE = "userNote";

        public static final String INVOICENAME = "invoiceName";
        public static final String INVOICEVAT = "invoiceVAT";
        public static final String INVOICEMAILPEC = "invoiceMailPEC";
        public static final String INVOICEADDRESS = "invoiceAddress";
        public static final String INVOICEZIPCODE = "invoiceZipCode";
        public static final String INVOICECITY = "invoiceCity";
        public static final String INVOICEPROVINCE = "invoiceProvince";
        public static final String INVOICECOUNTRY = "invoiceCountry";
        public static final String INVOICETELS = "invoiceTels";
        public static final String INVOICENOTE = "invoiceNote";
    }

    /**
     * Request payload, built by the caller or imported from a license file. Every field starts as
     * an empty string, so validation and parcelling see empty text unless a public setter stores
     * null. Promo code, certificate and brand have private setters and only change through
     * setPromoCodeFromLicenseString or the Parcel constructor.
     */
    public static class RequireLicenseData implements Parcelable {

        // DATA MADE OF PROPERTIES (BEGIN)
        private String mUserName = "";
        private String mUserSocialNumber = "";
        private String mUserCompanyName = "";
        private String mUserCompanyVAT = "";
        private String mUserMailAddress = "";
        private String mUserMailPECAddress = "";
        private String mUserResidenceAddress = "";
        private String mUserResidenceZipCode = "";
        private String mUserTels = "";
        private String mUserResidenceCity = "";
        private String mUserResidenceCountry = "";
        private String mUserResidenceProvince = "";
        private String mUserNote = "";

        private String mInvoiceName = "";
        private String mInvoiceVAT = "";
        private String mInvoiceMailPEC = "";
        private String mInvoiceAddress = "";
        private String mInvoiceZipCode = "";
        private String mInvoiceCity = "";
        private String mInvoiceProvince = "";
        private String mInvoiceCountry = "";
        private String mInvoiceTels = "";
        private String mInvoiceNote = "";

        /**
         * Carried through parcels but not part of any validity check here.
         */
        private String mDealerCode = "";
        private String mPromoCode = "";
        private String mBrand = "";

        /**
         * Base64 text that isDataValid and hasValidCertificate decode and pass to
         * Security.isValidP12Certificate with NativeLicense.getCertPWD.
         */
        private String mCertificate = "";
        // DATA MADE OF PROPERTIES (END)

        protected RequireLicenseData(Parcel in) {
            // Reads the fields in exactly the order writeToParcel writes them, ending with dealer
            // code, promo code, certificate and brand. A field added to one side must go in the
            // same position on the other, or every later value shifts.
            mUserName = in.readString();
            mUserSocialNumber = in.readString();
            mUserCompanyName = in.readString();
            mUserCompanyVAT = in.readString();
            mUserMailAddress = in.readString();
            mUserMailPECAddress = in.readString();
            mUserResidenceAddress = in.readString();
            mUserResidenceZipCode = in.readString();
            mUserTels = in.readString();
            mUserResidenceCity = in.readString();
            mUserResidenceCountry = in.readString();
            mUserResidenceProvince = in.readString();

            mUserNote = in.readString();
            mInvoiceName = in.readString();
            mInvoiceVAT = in.readString();
            mInvoiceMailPEC = in.readString();
            mInvoiceAddress = in.readString();
            mInvoiceZipCode = in.readString();
            mInvoiceCity = in.readString();
            mInvoiceProvince = in.readString();
            mInvoiceCountry = in.readString();
            mInvoiceTels = in.readString();
            mInvoiceNote = in.readString();

            mDealerCode = in.readString();
            mPromoCode = in.readString();
            mCertificate = in.readString();
            mBrand = in.readString();
        }

        /**
         * Parcelable requires this static CREATOR so the platform can rebuild instances through
         * the Parcel constructor and size arrays.
         */
        public static final Creator<RequireLicenseData> CREATOR = new Creator<RequireLicenseData>() {
            @Override
            public RequireLicenseData createFromParcel(Parcel in) {
                return new RequireLicenseData(in);
            }

            @Override
            public RequireLicenseData[] newArray(int size) {
                return new RequireLicenseData[size];
            }
        };

        /**
         * 0 because only strings are written, with no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * writeString also carries null, so a field set to null through a public setter comes back
         * as null rather than as an empty string.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mUserName);
            dest.writeString(mUserSocialNumber);
            dest.writeString(mUserCompanyName);
            dest.writeString(mUserCompanyVAT);
            dest.writeString(mUserMailAddress);
            dest.writeString(mUserMailPECAddress);
            dest.writeString(mUserResidenceAddress);
            dest.writeString(mUserResidenceZipCode);
            dest.writeString(mUserTels);
            dest.writeString(mUserResidenceCity);
            dest.writeString(mUserResidenceCountry);
            dest.writeString(mUserResidenceProvince);
            dest.writeString(mUserNote);
            dest.writeString(mInvoiceName);
            dest.writeString(mInvoiceVAT);
            dest.writeString(mInvoiceMailPEC);
            dest.writeString(mInvoiceAddress);
            dest.writeString(mInvoiceZipCode);
            dest.writeString(mInvoiceCity);
            dest.writeString(mInvoiceProvince);
            dest.writeString(mInvoiceCountry);
            dest.writeString(mInvoiceTels);
            dest.writeString(mInvoiceNote);
            dest.writeString(mDealerCode);
            dest.writeString(mPromoCode);
            dest.writeString(mCertificate);
            dest.writeString(mBrand);
        }

        /**
         * Starts with all fields empty. Callers fill user and invoice data through the public
         * setters, and promo code, certificate and brand through the setPromoCodeFromLicense
         * methods.
         */
        public RequireLicenseData() {
        }

        /**
         * Invoice fields are required only when at least one of them is already filled, as
         * hasInvoiceData decides.
         */
        public boolean isDataValid() {
            return this.isDataValid(false);
        }

        /**
         * All four parts must hold: the user and invoice data, the promo code, the brand, and a
         * certificate that decodes from Base64 and passes Security.isValidP12Certificate with
         * NativeLicense.getCertPWD. Every part is computed even when an earlier one has already
         * failed.
         */
        public boolean isDataValid(boolean needInvoiceData) {
            boolean result = true;

            boolean isDataUIValid = isDataUserInvoiceValid(needInvoiceData);
            // Promo code and brand only arrive through an import or a parcel, so data filled
            // through the public setters alone never passes this part.
            boolean hasPromocode = Strings.isNotNullOrEmptyAND(getPromoCode());
            boolean hasBrand = Strings.isNotNullOrEmptyAND(getBrand());

            boolean hasValidCertificate = false;

            // Unlike hasValidCertificate, there is no try here, so text that android.util.Base64
            // cannot decode throws IllegalArgumentException out of isDataValid and up through
            // requireLicense.
            if (Strings.isNotNullOrEmptyAND(getCertificate())){
                byte[] cert = Base64.decode(getCertificate(), Base64.DEFAULT);
                hasValidCertificate = Security.isValidP12Certificate(cert, NativeLicense.getCertPWD());
            }

            result = isDataUIValid && hasPromocode && hasValidCertificate && hasBrand;

            return result;
        }

        /**
         * Same certificate check as isDataValid, but any exception, including bad Base64, turns
         * into false.
         */
        public boolean hasValidCertificate(){
            boolean hasValidCertificate = false;

            if (Strings.isNotNullOrEmptyAND(getCertificate())){
                try {
                    byte[] cert = Base64.decode(getCertificate(), Base64.DEFAULT);
                    hasValidCertificate = Security.isValidP12Certificate(cert, NativeLicense.getCertPWD());
                }
                catch (Exception e){}
            }

            return hasValidCertificate;
        }

        /**
         * Mail PEC, telephones and note count here but are not among the fields
         * isDataUserInvoiceValid requires. Filling only the invoice note therefore makes all seven
         * required invoice fields mandatory.
         */
        public boolean hasInvoiceData(){
            return Strings.isNotNullOrEmptyOR(getInvoiceName(), getInvoiceVAT(), getInvoiceMailPEC(),
                    getInvoiceAddress(), getInvoiceZipCode(), getInvoiceCity(),getInvoiceProvince(),
                    getInvoiceCountry(), getInvoiceTels(), getInvoiceNote());
        }

        /**
         * User part: a name plus at least one of the two mail addresses, and a non-empty residence
         * province must be exactly two characters. Invoice part: name, VAT, address, zip code,
         * city, province and country are all required once hasInvoiceData or needInvoiceData is
         * true; otherwise it passes.
         */
        public boolean isDataUserInvoiceValid(boolean needInvoiceData) {

            boolean result = true;

            // Either mail field is accepted, so a PEC address alone is enough.
            boolean isDataUserValid =
                    Strings.isNotNullOrEmptyAND(getUserName()) &&
                    Strings.isNotNullOrEmptyOR(getUserMailAddress(), getUserMailPECAddress());

            // A null or empty province skips the length rule. AB passes, and ABC makes the user
            // data invalid even when everything else is filled.
            if (getUserResidenceProvince() != null && !getUserResidenceProvince().equals("")) {
                isDataUserValid &= getUserResidenceProvince().length() == 2;
            }

            // Example: with every invoice field empty and needInvoiceData false, this is true.
            // Filling only invoiceTels flips hasInvoiceData and demands the seven fields, and
            // telephones are not among them.
            boolean isDataInvoiceValid = (hasInvoiceData() || needInvoiceData) ?
                    Strings.isNotNullOrEmptyAND(
                            getInvoiceName(), getInvoiceVAT(), getInvoiceAddress(),
                            getInvoiceZipCode(), getInvoiceCity(), getInvoiceProvince(), getInvoiceCountry()) : true;

            // A filled invoice province already makes hasInvoiceData true. This rule adds that it
            // must be exactly two characters, so ABC fails even with every other invoice field
            // present.
            if (getInvoiceProvince() != null && !getInvoiceProvince().equals("")) {
                isDataInvoiceValid &= getInvoiceProvince().length() == 2;
            }

            result = isDataUserValid && isDataInvoiceValid;

            return result;
        }

        public String getUserName() {
            return mUserName;
        }

        public void setUserName(String mUserName) {
            this.mUserName = mUserName;
        }

        public String getUserSocialNumber() {
            return mUserSocialNumber;
        }

        public void setUserSocialNumber(String mUserSocialNumber) {
            this.mUserSocialNumber = mUserSocialNumber;
        }

        public String getUserCompanyName() {
            return mUserCompanyName;
        }

        public void setUserCompanyName(String mUserCompanyName) {
            this.mUserCompanyName = mUserCompanyName;
        }

        public String getUserCompanyVAT() {
            return mUserCompanyVAT;
        }

        public void setUserCompanyVAT(String mUserCompanyVAT) {
            this.mUserCompanyVAT = mUserCompanyVAT;
        }

        public String getUserMailAddress() {
            return mUserMailAddress;
        }

        public void setUserMailAddress(String mUserMailAddress) {
            this.mUserMailAddress = mUserMailAddress;
        }

        public String getUserMailPECAddress() {
            return mUserMailPECAddress;
        }

        public void setUserMailPECAddress(String mUserMailPECAddress) {
            this.mUserMailPECAddress = mUserMailPECAddress;
        }

        public String getUserResidenceAddress() {
            return mUserResidenceAddress;
        }

        public void setUserResidenceAddress(String mUserResidenceAddress) {
            this.mUserResidenceAddress = mUserResidenceAddress;
        }

        public String getUserResidenceZipCode() {
            return mUserResidenceZipCode;
        }

        public void setUserResidenceZipCode(String mUserResidenceZipCode) {
            this.mUserResidenceZipCode = mUserResidenceZipCode;
        }

        public String getUserTels() {
            return mUserTels;
        }

        public void setUserTels(String mUserTels) {
            this.mUserTels = mUserTels;
        }

        public String getUserResidenceCity() {
            return mUserResidenceCity;
        }

        public void setUserResidenceCity(String mUserResidenceCity) {
            this.mUserResidenceCity = mUserResidenceCity;
        }

        public String getUserResidenceCountry() {
            return mUserResidenceCountry;
        }

        public void setUserResidenceCountry(String mUserResidenceCountry) {
            this.mUserResidenceCountry = mUserResidenceCountry;
        }

        public String getUserResidenceProvince() {
            return mUserResidenceProvince;
        }

        public void setUserResidenceProvince(String mUserResidenceProvince) {
            this.mUserResidenceProvince = mUserResidenceProvince;
        }

        public String getUserNote() {
            return mUserNote;
        }

        public void setUserNote(String mUserNote) {
            this.mUserNote = mUserNote;
        }

        public String getInvoiceName() {
            return mInvoiceName;
        }

        public void setInvoiceName(String mInvoiceName) {
            this.mInvoiceName = mInvoiceName;
        }

        public String getInvoiceVAT() {
            return mInvoiceVAT;
        }

        public void setInvoiceVAT(String mInvoiceVAT) {
            this.mInvoiceVAT = mInvoiceVAT;
        }

        public String getInvoiceMailPEC() {
            return mInvoiceMailPEC;
        }

        public void setInvoiceMailPEC(String mInvoiceMailPEC) {
            this.mInvoiceMailPEC = mInvoiceMailPEC;
        }

        public String getInvoiceAddress() {
            return mInvoiceAddress;
        }

        public void setInvoiceAddress(String mInvoiceAddress) {
            this.mInvoiceAddress = mInvoiceAddress;
        }

        public String getInvoiceZipCode() {
            return mInvoiceZipCode;
        }

        public void setInvoiceZipCode(String mInvoiceZipCode) {
            this.mInvoiceZipCode = mInvoiceZipCode;
        }

        public String getInvoiceCity() {
            return mInvoiceCity;
        }

        public void setInvoiceCity(String mInvoiceCity) {
            this.mInvoiceCity = mInvoiceCity;
        }

        public String getInvoiceProvince() {
            return mInvoiceProvince;
        }

        public void setInvoiceProvince(String mInvoiceProvince) {
            this.mInvoiceProvince = mInvoiceProvince;
        }

        public String getInvoiceCountry() {
            return mInvoiceCountry;
        }

        public void setInvoiceCountry(String mInvoiceCountry) {
            this.mInvoiceCountry = mInvoiceCountry;
        }

        public String getInvoiceTels() {
            return mInvoiceTels;
        }

        public void setInvoiceTels(String mInvoiceTels) {
            this.mInvoiceTels = mInvoiceTels;
        }

        public String getInvoiceNote() {
            return mInvoiceNote;
        }

        public void setInvoiceNote(String mInvoiceNote) {
            this.mInvoiceNote = mInvoiceNote;
        }

        public String getDealerCode() {
            return mDealerCode;
        }

        public void setDealerCode(String mDealerCode) {
            this.mDealerCode = mDealerCode;
        }

        public String getPromoCode() {
            return mPromoCode;
        }

        /**
         * Private, like the certificate and brand setters below, so these three only come from an
         * imported license or a parcel.
         */
        private void setPromoCode(String promoCode) {
            this.mPromoCode = promoCode;
        }

        public String getCertificate() {
            return mCertificate;
        }

        private void setCertificate(String certificate) {
            this.mCertificate = certificate;
        }

        public String getBrand() {
            return mBrand;
        }

        private void setBrand(String brand) {
            this.mBrand = brand;
        }

        /**
         * Wraps the path in a File; a missing file becomes ERROR_FILE_NOT_FOUND through the File
         * overload.
         */
        public PromoCodeFromLicenseResult setPromoCodeFromLicenseFile(String licenseFilePathName) {

            PromoCodeFromLicenseResult result;
            File licenseFile = new File(licenseFilePathName);
            result = setPromoCodeFromLicenseFile(licenseFile);
            return result;
        }

        /**
         * A null File throws NullPointerException at exists(). A read IOException is also reported
         * as ERROR_FILE_NOT_FOUND, so that value covers both an absent file and an unreadable one.
         */
        public PromoCodeFromLicenseResult setPromoCodeFromLicenseFile(File licenseFile) {

            PromoCodeFromLicenseResult result;

            if (!licenseFile.exists()) {
                result = PromoCodeFromLicenseResult.ERROR_FILE_NOT_FOUND;
            } else {
                try {
                    // The whole file is read as text and parsed with the default import, including
                    // licenseData.
                    String license = Strings.getStringFromFile(licenseFile);
                    result = setPromoCodeFromLicenseString(license);
                }  catch (IOException e) {
                    e.printStackTrace();
                    result = PromoCodeFromLicenseResult.ERROR_FILE_NOT_FOUND;
                }
            }

            return result;
        }

        /**
         * By default, also copies the nested licenseData block into the user and invoice fields.
         */
        public PromoCodeFromLicenseResult setPromoCodeFromLicenseString(String licenseString)
        {
            return setPromoCodeFromLicenseString(licenseString, true);
        }

        /**
         * promoCode is checked before cert, so a file missing both reports
         * ERROR_PROMOCODE_NOT_FOUND, and those early returns leave every field unchanged. Once
         * both are present, the promo code, the certificate and the brand are stored first. A
         * later JSONException in licenseData then returns ERROR_FILE_PARSING with those values and
         * any user fields copied before the failure already set.
         */
        public PromoCodeFromLicenseResult setPromoCodeFromLicenseString(String licenseString, boolean includeLicenseData){

            PromoCodeFromLicenseResult result = PromoCodeFromLicenseResult.OK;

            try {
                // Malformed JSON throws here and becomes ERROR_FILE_PARSING with no field changed.
                JSONObject joLicenseImported = new JSONObject(licenseString);

                if(!joLicenseImported.has(LICENSE_FILE_IMPORT_FIELDS.PROMOCODE))
                    return PromoCodeFromLicenseResult.ERROR_PROMOCODE_NOT_FOUND;
                if(!joLicenseImported.has(LICENSE_FILE_IMPORT_FIELDS.CERTIFICATE))
                    return PromoCodeFromLicenseResult.ERROR_CERTIFICATE_NOT_FOUND;

                String promoCode = joLicenseImported.getString(LICENSE_FILE_IMPORT_FIELDS.PROMOCODE);
                String certificate = joLicenseImported.getString(LICENSE_FILE_IMPORT_FIELDS.CERTIFICATE);
                // The brand is not read from the file; LicenseUtils derives it from the promo
                // code, and isDataValid later requires it to be non-empty.
                String brand = LicenseUtils.getBrandByPromoCode(promoCode);

                setPromoCode(promoCode);
                setCertificate(certificate);
                setBrand(brand);

                // With false, only the promo code, the certificate and the brand change.
                if(includeLicenseData){

                    if(joLicenseImported.has(LICENSE_FILE_IMPORT_FIELDS.LICENSE_DATA)){

                        // getJSONObject throws JSONException when the value is not an object,
                        // which ends the import with ERROR_FILE_PARSING.
                        JSONObject joLicenseData = joLicenseImported.getJSONObject(LICENSE_FILE_IMPORT_FIELDS.LICENSE_DATA);

                        if(joLicenseData != null){
                            // Each field is copied only when its key exists, so an absent key
                            // keeps the current value, an empty string by default. getString
                            // accepts non-string values and converts them to text.
                            if(joLicenseData.has(LICENSE_FILE_IMPORT_FIELDS.USERNAME)) {
                                String username = joLicenseData.getString(LICENSE_FILE_IMPORT_FIELDS.USERNAME);
                                setUserName(username);
                            }
                            if(joLicenseData.has(LICENSE_FILE_IMPORT_FIELDS.USERSOCIALNUMBER)) {
                                String userSocialNumber = joLicenseData.getString(LICENSE_FILE_IMPORT_FIELDS.USERSOCIALNUMBER);
                                setUserSocialNumber(userSocialNumber);
                            }
                            if(joLicenseData.has(LICENSE_FILE_IMPORT_FIELDS.USERCOMPANYNAME)) {
                                String userCompanyName = joLicenseData.getString(LICENSE_FILE_IMPORT_FIELDS.USERCOMPANYNAME);
                                setUserCompanyName(userCompanyName);
                            }
                            if(joLicenseData.has(LICENSE_FILE_IMPORT_FIELDS.USERCOMPANYVAT)) {
                                String userCompanyVAT = joLicenseData.getString(LICENSE_FILE_IMPORT_FIELDS.USERCOMPANYVAT);
                                setUserCompanyVAT(userCompanyVAT);
                            }
                            if(joLicenseData.has(LICENSE_FILE_IMPORT_FIELDS.USERMAILADDRESS)) {
                                String userMailAddress = joLicenseData.getString(LICENSE_FILE_IMPORT_FIELDS.USERMAILADDRESS);
                                setUserMailAddress(userMailAddress);
                            }
                            if(joLicenseData.has(LICENSE_FILE_IMPORT_FIELDS.USERMAILPECADDRESS)) {
                                String userMailPECAddress = joLicenseData.getString(LICENSE_FILE_IMPORT_FIELDS.USERMAILPECADDRESS);
                                setUserMailPECAddress(userMailPECAddress);
                            }
                            if(joLicenseData.has(LICENSE_FILE_IMPORT_FIELDS.USERRESIDENCEADDRESS)) {
                                String userResidenceAddress = joLicenseData.getString(LICENSE_FILE_IMPORT_FIELDS.USERRESIDENCEADDRESS);
                                setUserResidenceAddress(userResidenceAddress);
                            }
                            if(joLicenseData.has(LICENSE_FILE_IMPORT_FIELDS.USERRESIDENCEZIPCODE)) {
                                String userResidenceZipCode = joLicenseData.getString(LICENSE_FILE_IMPORT_FIELDS.USERRESIDENCEZIPCODE);
                                setUserResidenceZipCode(userResidenceZipCode);
                            }
                            if(joLicenseData.has(LICENSE_FILE_IMPORT_FIELDS.USERTELS)) {
                                String userTels = joLicenseData.getString(LICENSE_FILE_IMPORT_FIELDS.USERTELS);
                                setUserTels(userTels);
                            }
                            if(joLicenseData.has(LICENSE_FILE_IMPORT_FIELDS.USERRESIDENCECITY)) {
                                String userResidenceCity = joLicenseData.getString(LICENSE_FILE_IMPORT_FIELDS.USERRESIDENCECITY);
                                setUserResidenceCity(userResidenceCity);
                            }
                            if(joLicenseData.has(LICENSE_FILE_IMPORT_FIELDS.USERRESIDENCECOUNTRY)) {
                                String userResidenceCountry = joLicenseData.getString(LICENSE_FILE_IMPORT_FIELDS.USERRESIDENCECOUNTRY);
                                setUserResidenceCountry(userResidenceCountry);
                            }
                            if(joLicenseData.has(LICENSE_FILE_IMPORT_FIELDS.USERRESIDENCEPROVINCE)) {
                                String userResidenceProvince = joLicenseData.getString(LICENSE_FILE_IMPORT_FIELDS.USERRESIDENCEPROVINCE);
                                setUserResidenceProvince(userResidenceProvince);
                            }
                            if(joLicenseData.has(LICENSE_FILE_IMPORT_FIELDS.USERNOTE)) {
                                String userNote = joLicenseData.getString(LICENSE_FILE_IMPORT_FIELDS.USERNOTE);
                                setUserNote(userNote);
                            }
                            if(joLicenseData.has(LICENSE_FILE_IMPORT_FIELDS.INVOICENAME)) {
                                String invoiceName = joLicenseData.getString(LICENSE_FILE_IMPORT_FIELDS.INVOICENAME);
                                setInvoiceName(invoiceName);
                            }
                            if(joLicenseData.has(LICENSE_FILE_IMPORT_FIELDS.INVOICEVAT)) {
                                String invoiceVAT = joLicenseData.getString(LICENSE_FILE_IMPORT_FIELDS.INVOICEVAT);
                                setInvoiceVAT(invoiceVAT);
                            }
                            if(joLicenseData.has(LICENSE_FILE_IMPORT_FIELDS.INVOICEMAILPEC)) {
                                String invoiceMailPEC = joLicenseData.getString(LICENSE_FILE_IMPORT_FIELDS.INVOICEMAILPEC);
                                setInvoiceMailPEC(invoiceMailPEC);
                            }
                            if(joLicenseData.has(LICENSE_FILE_IMPORT_FIELDS.INVOICEADDRESS)) {
                                String invoiceAddress = joLicenseData.getString(LICENSE_FILE_IMPORT_FIELDS.INVOICEADDRESS);
                                setInvoiceAddress(invoiceAddress);
                            }
                            if(joLicenseData.has(LICENSE_FILE_IMPORT_FIELDS.INVOICEZIPCODE)) {
                                String invoiceZipCode = joLicenseData.getString(LICENSE_FILE_IMPORT_FIELDS.INVOICEZIPCODE);
                                setInvoiceZipCode(invoiceZipCode);
                            }
                            if(joLicenseData.has(LICENSE_FILE_IMPORT_FIELDS.INVOICECITY)) {
                                String invoiceCity = joLicenseData.getString(LICENSE_FILE_IMPORT_FIELDS.INVOICECITY);
                                setInvoiceCity(invoiceCity);
                            }
                            if(joLicenseData.has(LICENSE_FILE_IMPORT_FIELDS.INVOICEPROVINCE)) {
                                String invoiceProvince = joLicenseData.getString(LICENSE_FILE_IMPORT_FIELDS.INVOICEPROVINCE);
                                setInvoiceProvince(invoiceProvince);
                            }
                            if(joLicenseData.has(LICENSE_FILE_IMPORT_FIELDS.INVOICECOUNTRY)) {
                                String invoiceCountry = joLicenseData.getString(LICENSE_FILE_IMPORT_FIELDS.INVOICECOUNTRY);
                                setInvoiceCountry(invoiceCountry);
                            }
                            if(joLicenseData.has(LICENSE_FILE_IMPORT_FIELDS.INVOICETELS)) {
                                String invoiceTels = joLicenseData.getString(LICENSE_FILE_IMPORT_FIELDS.INVOICETELS);
                                setInvoiceTels(invoiceTels);
                            }
                            if(joLicenseData.has(LICENSE_FILE_IMPORT_FIELDS.INVOICENOTE)) {
                                String invoiceNote = joLicenseData.getString(LICENSE_FILE_IMPORT_FIELDS.INVOICENOTE);
                                setInvoiceNote(invoiceNote);
                            }
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
                result = PromoCodeFromLicenseResult.ERROR_FILE_PARSING;
            }

            return result;
        }

        /**
         * Outcome of importing a license. Only OK lets pickLicenseFileHandleResultAndRequire send
         * the request, and getValue gives the negative number for each error.
         */
        public enum PromoCodeFromLicenseResult {
            ERROR_FILE_NOT_FOUND(-1),
            ERROR_FILE_PARSING(-2),
            ERROR_PROMOCODE_NOT_FOUND(-3),
            ERROR_CERTIFICATE_NOT_FOUND(-4),
            OK(0);

            private final int id;

            PromoCodeFromLicenseResult(int id) {
                this.id = id;
            }

            public int getValue() {
                return id;
            }

            public String getMessage() {
                return toString();
            }

            /**
             * Constants without a case of their own return UNDEFINED STATUS.
             */
            @Override
            public String toString() {

                String message = "UNDEFINED STATUS";

                switch (this) {

                    case OK:
                        message = "Ok";
                        break;

                    case ERROR_FILE_NOT_FOUND:
                        message = "Error file not found";
                        break;

                    case ERROR_FILE_PARSING:
                        message = "Error file parsing";
                        break;

                    case ERROR_CERTIFICATE_NOT_FOUND:
                        message = "Error certificate not found";
                        break;
                }

                return message;
            }
        }

        /**
         * Keys of the imported license JSON. The certificate sits under cert, the user and invoice
         * values are nested in the licenseData object, and the name key is userName.
         */
        private static class LICENSE_FILE_IMPORT_FIELDS{
            public static final String PROMOCODE = "promoCode";
            public static final String CERTIFICATE = "cert";
            public static final String LICENSE_DATA = "licenseData";
            public static final String USERNAME="userName";
            public static final String USERSOCIALNUMBER="userSocialNumber";
            public static final String USERCOMPANYNAME="userCompanyName";
            public static final String USERCOMPANYVAT="userCompanyVAT";
            public static final String USERMAILADDRESS="userMailAddress";
            public static final String USERMAILPECADDRESS="userMailPECAddress";
            public static final String USERRESIDENCEADDRESS="userResidenceAddress";
            public static final String USERRESIDENCEZIPCODE="userResidenceZipCode";
            public static final String USERTELS="userTels";
            public static final String USERRESIDENCECITY="userResidenceCity";
            public static final String USERRESIDENCECOUNTRY="userResidenceCountry";
            public static final String USERRESIDENCEPROVINCE="userResidenceProvince";
            public static final String USERNOTE="userNote";
            public static final String INVOICENAME="invoiceName";
            public static final String INVOICEVAT="invoiceVAT";
            public static final String INVOICEMAILPEC="invoiceMailPEC";
            public static final String INVOICEADDRESS="invoiceAddress";
            public static final String INVOICEZIPCODE="invoiceZipCode";
            public static final String INVOICECITY="invoiceCity";
            public static final String INVOICEPROVINCE="invoiceProvince";
            public static final String INVOICECOUNTRY="invoiceCountry";
            public static final String INVOICETELS="invoiceTels";
            public static final String INVOICENOTE="invoiceNote";


        }
    }
}
