/*
 * Shared base for the license tasks: it points a LicenseService at URLs read from the native
 * layer, and subclasses run the web-service exchange in doInBackground and return a
 * License.LicenseTaskEndStatus. On the UI thread, onPostExecute wipes every stored license when
 * the status is ERROR_LICENSE_NOT_FOUND, then hands the status to the listener. Subclasses key a
 * device on the server through getMachineId, report the fixed 1.4.0 version and platform name, and
 * finish through writeLicenseData, which replaces local license storage with the license just
 * received.
 */
package com.dalnedor.android.namirialfea.license;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.dalnedor.android.namirialfea.license.wsclient.license.LicenseService;
import com.dalnedor.android.namirialfea.license.wsclient.license.mrjLicSeLicenseRowData;
import com.dalnedor.android.utils.Android;

import org.json.JSONException;
import org.json.JSONObject;

abstract class LicenseAsyncTask extends AsyncTask<Void, Void, License.LicenseTaskEndStatus> {

    private final String PLATFORM_NAME = "Android SDK";

    protected LicenseService mLicenseService = null;
    protected Context mContext = null;

    private License.OnLicenseTaskEndListener mLicenseTaskEndListener = null;

    /**
     * Both service URLs are fixed at construction, and as with any AsyncTask an instance runs
     * once, so each request needs a new task; a null listener is simply skipped when the task
     * ends.
     */
    LicenseAsyncTask(Context context, License.OnLicenseTaskEndListener onLicenseTaskEndListener) {
        super();
        mLicenseService = new LicenseService();
        mLicenseService.setBaseUrl(NativeLicense.getWSBaseURL(context));
        mLicenseService.setUrl(NativeLicense.getWSURL(context));
        this.mContext = context;
        setOnLicenseTaskEndListener(onLicenseTaskEndListener);
    }

    /**
     * Builds the device key as serial, package name and promo code joined by hyphens, e.g. serial
     * R58X, package com.example.app and code ABC123 give R58X-com.example.app-ABC123; returns null
     * when there is no context or the promo code is null or empty.
     */
    String getMachineId(String promocode) {
        if (mContext != null) {
            String package_name = mContext.getPackageName();

            if ((promocode != null) && (!promocode.equals(""))) {
                String serial = Build.SERIAL;
                // When the build serial is null or reported as "unknown", the MAC address from
                // Android.getMacAddress is used instead so the key still has a device part.
                if ((serial == null) || (serial.equals("unknown"))) {
                    serial = Android.getMacAddress();
                }
                return serial + "-" + package_name + "-" + promocode;
            }
        }
        return null;
    }

    /**
     * Both subclasses send the version 1.4.0 from these three getters to the server, and
     * LicenseRequireAsyncTask also writes it into the new license record.
     */
    protected int getVerMajor() {
        return 1;
    }

    protected int getVerMinor() {
        return 4;
    }

    protected int getVerBuild() {
        return 0;
    }

    protected final String getPlatformName() {
        return PLATFORM_NAME;
    }

    @Override
    protected void onPostExecute(License.LicenseTaskEndStatus result) {
        // A server answer that no license exists for this device removes every locally stored
        // license, so the device keeps none the server no longer has.
        if (result.equals(License.LicenseTaskEndStatus.ERROR_LICENSE_NOT_FOUND)) {
            NativeLicense.cleanAllMultiLicenses(mContext);
        }

        // The listener is called after that cleanup, so it already sees the emptied storage.
        if (mLicenseTaskEndListener != null) {
            mLicenseTaskEndListener.onLicenseTaskEnd(result);
        }
        super.onPostExecute(result);
    }

    protected void setOnLicenseTaskEndListener(License.OnLicenseTaskEndListener listener) {
        this.mLicenseTaskEndListener = listener;
    }

    /**
     * Serializes the server license into JSON, replaces local storage with it under the license
     * code together with the certificate and brand, then reads certificate and brand back; the
     * result is true only when the save succeeded and both read-backs are non-empty. A
     * JSONException propagates to the caller, whose catch turns it into ERROR_SERVER.
     */
    protected boolean writeLicenseData(mrjLicSeLicenseRowData licensedata, String certificate, String brand) throws JSONException {
        JSONObject jobj = new JSONObject();

        jobj.put("machineID", licensedata.getMachineID());
        jobj.put("licenseCode", licensedata.getCode());
        jobj.put("dealerCode", licensedata.getDealerCode());
        jobj.put("promoCode", licensedata.getPromoCode());
        jobj.put("brand", licensedata.getwfnzBrandPrefix());
        jobj.put("subscriptionState", licensedata.getwfnzSubscriptioState());
        jobj.put("frozen", licensedata.getFrozen());
        jobj.put("note", licensedata.getNote());

        // user
        jobj.put("username", licensedata.getUserName());
        jobj.put("userSocialNumber", licensedata.getUserSocialNumber());
        jobj.put("userCompanyName", licensedata.getUserCompanyName());
        jobj.put("userCompanyVAT", licensedata.getUserCompanyVAT());
        jobj.put("userMailAddress", licensedata.getUserMailAddress());
        jobj.put("userMailPECAddress", licensedata.getUserMailPECAddress());
        jobj.put("userResidenceAddress", licensedata.getUserResidenceAddress());
        jobj.put("userResidenceZipCode", licensedata.getUserResidenceZipCode());
        jobj.put("userResidenceCity", licensedata.getUserResidenceCity());
        jobj.put("userResidenceProvince", licensedata.getUserResidenceProvince());
        jobj.put("userResidenceCountry", licensedata.getUserResidenceCountry());
        jobj.put("userTels", licensedata.getUserTels());
        jobj.put("userNote", licensedata.getUserNote());

        // invoice
        jobj.put("invoiceName", licensedata.getInvoiceName());
        jobj.put("invoiceVAT", licensedata.getInvoiceVAT());
        jobj.put("invoiceMailPEC", licensedata.getInvoiceMailPEC());
        jobj.put("invoiceAddress", licensedata.getInvoiceAddress());
        jobj.put("invoiceZipCode", licensedata.getInvoiceZipCode());
        jobj.put("invoiceCity", licensedata.getInvoiceCity());
        jobj.put("invoiceProvince", licensedata.getInvoiceProvince());
        jobj.put("invoiceCountry", licensedata.getInvoiceCountry());
        jobj.put("invoiceTels", licensedata.getInvoiceTels());
        jobj.put("invoiceNote", licensedata.getInvoiceNote());

        // Expiry is the subscription end as a UTC epoch from the server, while lastUpdate below is
        // the local clock in milliseconds.
        jobj.put("expire", licensedata.getwfnzSubscriptioDateEndUTCEpoch());

        // timestamp
        jobj.put("lastUpdate", System.currentTimeMillis());

        String jsonLicense = jobj.toString();

        boolean ret;
        // Clearing all stored licenses first leaves at most one license on the device, the one
        // being saved.
        NativeLicense.cleanAllMultiLicenses(mContext);
        ret = NativeLicense.saveMultiLicense(mContext, licensedata.getCode(), jsonLicense, certificate, brand);

        // Reading back through the native store checks what was actually persisted, not only the
        // boolean saveMultiLicense returned.
        String _brand = NativeLicense.getMultiCertificateBrand(mContext, licensedata.getCode());
        String _cert = NativeLicense.getMultiCertificate(mContext, licensedata.getCode());

        ret &= ((_brand != null) && (!_brand.equals("")) && (_cert != null) && (!_cert.equals("")));

        return ret;
    }

}
