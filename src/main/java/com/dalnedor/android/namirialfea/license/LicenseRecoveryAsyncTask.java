/*
 * Restores a license already registered on the server for this device and promo code, without
 * creating a new one. doInBackground runs a fixed chain: check the service is online, find the
 * license by machine ID, report the SDK version, fetch the user certificate and the certificate
 * brand, store everything through writeLicenseData, and finally map the frozen flag and
 * subscription state to a status. Each missing piece stops the chain with its own error status,
 * and any exception becomes ERROR_SERVER.
 */
package com.dalnedor.android.namirialfea.license;

import android.content.Context;

import com.dalnedor.android.namirialfea.license.wsclient.license.mrjLicSeLicenseRowData;
import com.dalnedor.android.namirialfea.license.wsclient.license.mrjLicSeUserCertificatesRowData;

class LicenseRecoveryAsyncTask extends LicenseAsyncTask {

    private String mBrand;
    private String mPromocode;

    LicenseRecoveryAsyncTask(Context context, String promocode, License.OnLicenseTaskEndListener onLicenseTaskEndListener) {
        super(context, onLicenseTaskEndListener);
        // The brand is the promo code's first three characters, or null when the code has three or
        // fewer; it is used for both the license and the certificate lookups.
        mBrand = LicenseUtils.getBrandByPromoCode(promocode);
        mPromocode = promocode;
    }

    @Override
    protected License.LicenseTaskEndStatus doInBackground(Void... params) {

        License.LicenseTaskEndStatus ret;

        try {

            boolean result = mLicenseService.IsOnLine();
            if (!result) {
                ret = License.LicenseTaskEndStatus.ERROR_SERVER_OFFLINE;
            } else {

                // The lookup uses the same machine ID that LicenseRequireAsyncTask registers, so
                // only a license created with the same device serial, app package and promo code
                // is found; a null result also makes onPostExecute clear local licenses.
                mrjLicSeLicenseRowData license = mLicenseService.LicenseReaderFromHardwarePrefix(
                        NativeLicense.getWSAuthCode(),
                        mBrand,
                        NativeLicense.getProduct(),
                        getMachineId(mPromocode)
                );
                if (license == null) {
                    ret = License.LicenseTaskEndStatus.ERROR_LICENSE_NOT_FOUND;
                } else {

                    String prefix = license.getCode();

                    // The version report's return value is ignored, so only an exception here
                    // stops the recovery.
                    mLicenseService.LicenseWriterUpdateLastVersion(
                            NativeLicense.getWSAuthCode(),
                            prefix,
                            getVerMajor(),
                            getVerMinor(),
                            getVerBuild(),
                            getPlatformName()
                    );

                    // The certificate is looked up by the license code just read, not by the promo
                    // code.
                    mrjLicSeUserCertificatesRowData userCert = mLicenseService.UserCertificatesReader(
                            NativeLicense.getWSAuthCode(),
                            prefix,
                            mBrand,
                            NativeLicense.getProduct()
                    );
                    if (userCert == null) {
                        ret = License.LicenseTaskEndStatus.ERROR_CERTIFICATE_NOT_FOUND;
                    } else {
                        String cert = userCert.getCertificate();
                        if ((cert == null) || (cert.equals(""))) {
                            ret = License.LicenseTaskEndStatus.ERROR_CERTIFICATE_IS_EMPTY;
                        } else {
                            // The brand saved locally is this server value keyed by license code,
                            // not mBrand.
                            String certBrand = mLicenseService.CertificateReader(
                                    NativeLicense.getWSAuthCode(),
                                    prefix
                            );
                            if ((certBrand == null) || (certBrand.equals(""))) {
                                ret = License.LicenseTaskEndStatus.ERROR_CERTIFICATE_BRAND_NOT_FOUND;
                            } else {

                                // Data is saved before the frozen and expiry checks, so a frozen
                                // or expired license is still stored locally.
                                if (!writeLicenseData(license, cert, certBrand)) {
                                    ret = License.LicenseTaskEndStatus.ERROR_LICENSE_NOT_SAVED;
                                } else {

                                    // A non-zero frozen flag wins; otherwise a subscription state
                                    // above zero gives OK, and zero or below gives
                                    // LICENSE_EXPIRED.
                                    int frozen = license.getFrozen();
                                    if (frozen != 0) {
                                        ret = License.LicenseTaskEndStatus.LICENSE_FROZEN;
                                    } else {
                                        int expire = license.getwfnzSubscriptioState();
                                        ret = (expire > 0) ? License.LicenseTaskEndStatus.OK : License.LicenseTaskEndStatus.LICENSE_EXPIRED;
                                    }

                                }

                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including a JSONException from writeLicenseData, ends the task with
            // ERROR_SERVER after the stack trace is printed.
            ret = License.LicenseTaskEndStatus.ERROR_SERVER;
        }

        return ret;
    }

}
