/*
 * Registers a new license on the server for this device from user-supplied request data, then
 * stores it locally. The request, set through setRequireLicenseData before the task runs, carries
 * either a promo code, which the server validates first, or purchase data after a "PURCHASE:"
 * marker. doInBackground then obtains new license and user-certificate rows, fills and writes the
 * license, reads it back by machine ID, reports the version, fetches the certificate brand, writes
 * the user certificate and saves through writeLicenseData. Each step returns its own error status
 * on failure, and any exception becomes ERROR_SERVER.
 */
package com.dalnedor.android.namirialfea.license;

import android.content.Context;
import android.os.Build;

import com.dalnedor.android.namirialfea.license.wsclient.license.mrjLicSeLicenseRowData;
import com.dalnedor.android.namirialfea.license.wsclient.license.mrjLicSeUserCertificatesRowData;

class LicenseRequireAsyncTask extends LicenseAsyncTask {

    /**
     * The marker may appear anywhere in the promo code; the text after its first occurrence holds
     * the purchase data.
     */
    private final String _PURCHASE = "PURCHASE:";

    private License.RequireLicenseData mRequireLicenseData;

    LicenseRequireAsyncTask(Context context, License.OnLicenseTaskEndListener onLicenseTaskEndListener) {
        super(context, onLicenseTaskEndListener);
    }

    /**
     * Must be called before execute, because doInBackground reads every request field from this
     * object.
     */
    protected void setRequireLicenseData(License.RequireLicenseData d) {
        this.mRequireLicenseData = d;
    }

    @Override
    protected License.LicenseTaskEndStatus doInBackground(Void... params) {

        try {

            boolean result;

            // check online
            result = mLicenseService.IsOnLine();
            if (result) {

                mrjLicSeLicenseRowData lic;
                String promocode = mRequireLicenseData.getPromoCode();

                // Only codes without the marker are validated by the server; purchase strings skip
                // this check.
                if (!promocode.contains(_PURCHASE)) {
                    int ckpromocode = mLicenseService.LicenseCheckPromoCode(
                            NativeLicense.getWSAuthCode(),
                            promocode,
                            mRequireLicenseData.getBrand(),
                            NativeLicense.getProduct()
                    );
                    // Zero means the code passed; -5 and -6 map to their own statuses and every
                    // other non-zero value to ERROR_PROMOCODE.
                    if (ckpromocode != 0) {
                        switch (ckpromocode) {
                            case -5:
                                return License.LicenseTaskEndStatus.ERROR_PROMOCODE_NOT_CONSISTENT;
                            case -6:
                                return License.LicenseTaskEndStatus.ERROR_PROMOCODE_NOT_EXISTS;
                            default:
                                return License.LicenseTaskEndStatus.ERROR_PROMOCODE;
                        }
                    }
                }

                lic = mLicenseService.LicenseCtorPrefix(
                        NativeLicense.getWSAuthCode(),
                        mRequireLicenseData.getBrand(),
                        NativeLicense.getProduct()
                );

                // A null row stops the task before anything is written to the server.
                if (lic == null) {
                    return License.LicenseTaskEndStatus.ERROR_SERVER_LICENSECTORPREFIX;
                } else {

                    // The machine ID is built from the full promo code string, marker included for
                    // purchases, and the same value is used for the read-back below so that lookup
                    // matches the record written; the dealer code is sent empty.
                    lic.setMachineID(getMachineId(promocode));
                    lic.setDealerCode("");

                    if (!promocode.contains(_PURCHASE)) {
                        lic.setPromoCode(mRequireLicenseData.getPromoCode());
                    } else {
                        // purchase data follows the marker as "<orderId>:<purchaseTime>"
                        int substrIdx = promocode.indexOf(_PURCHASE) + _PURCHASE.length();
                        String tmp = promocode.substring(substrIdx);
                        String[] sub = tmp.split(":");
                        if ((sub == null) || (sub.length != 2)) {
                            return License.LicenseTaskEndStatus.ERROR_PURCHASEDATA;
                        } else {
                            String orderid = sub[0];
                            if ((orderid == null) || (orderid.equals(""))) {
                                return License.LicenseTaskEndStatus.ERROR_PURCHASEDATA;
                            } else {
                                String purchasedate = sub[1];
                                lic.setOrderID(orderid);
                                // A non-numeric purchase time makes Long.parseLong throw
                                // NumberFormatException, which the outer catch turns into
                                // ERROR_SERVER rather than ERROR_PURCHASEDATA.
                                lic.setOrderPurchaseUTCEpoch(Long.parseLong(purchasedate));

                                // A purchase-based license goes to the server with an empty promo
                                // code.
                                lic.setPromoCode("");
                            }
                        }
                    }

                    lic.setRefVerMajor(getVerMajor());
                    lic.setRefVerMinor(getVerMinor());
                    lic.setRefVerBuild(getVerBuild());

                    lic.setPlatform(1);
                    // The note embeds Build.VERSION.SDK_INT, e.g. "api_level = 30" on an API 30
                    // device, next to the fixed platform value 1.
                    int apiLevel = Build.VERSION.SDK_INT;
                    lic.setNote("DalnedorFEA SDK Android (api_level = " + apiLevel + ")");

                    // User and invoice fields are copied as given, with no checks here.
                    lic.setUserName(mRequireLicenseData.getUserName());
                    lic.setUserSocialNumber(mRequireLicenseData.getUserSocialNumber());
                    lic.setUserCompanyName(mRequireLicenseData.getUserCompanyName());
                    lic.setUserCompanyVAT(mRequireLicenseData.getUserCompanyVAT());
                    lic.setUserMailAddress(mRequireLicenseData.getUserMailAddress());
                    lic.setUserMailPECAddress(mRequireLicenseData.getUserMailPECAddress());
                    lic.setUserResidenceAddress(mRequireLicenseData.getUserResidenceAddress());
                    lic.setUserResidenceZipCode(mRequireLicenseData.getUserResidenceZipCode());
                    lic.setUserResidenceCity(mRequireLicenseData.getUserResidenceCity());
                    lic.setUserResidenceProvince(mRequireLicenseData.getUserResidenceProvince());
                    lic.setUserResidenceCountry(mRequireLicenseData.getUserResidenceCountry());
                    lic.setUserTels(mRequireLicenseData.getUserTels());
                    lic.setUserNote(mRequireLicenseData.getUserNote());

                    lic.setInvoiceName(mRequireLicenseData.getInvoiceName());
                    lic.setInvoiceVAT(mRequireLicenseData.getInvoiceVAT());
                    lic.setInvoiceMailPEC(mRequireLicenseData.getInvoiceMailPEC());
                    lic.setInvoiceAddress(mRequireLicenseData.getInvoiceAddress());
                    lic.setInvoiceZipCode(mRequireLicenseData.getInvoiceZipCode());
                    lic.setInvoiceCity(mRequireLicenseData.getInvoiceCity());
                    lic.setInvoiceProvince(mRequireLicenseData.getInvoiceProvince());
                    lic.setInvoiceCountry(mRequireLicenseData.getInvoiceCountry());
                    lic.setInvoiceTels(mRequireLicenseData.getInvoiceTels());
                    lic.setInvoiceNote(mRequireLicenseData.getInvoiceNote());

                    // Features and time-stamp credentials are sent empty.
                    lic.setFeatures("");

                    lic.setTimeStampUserName("");
                    lic.setTimeStampUserPassword("");

                    String prefix = lic.getCode();

                    mrjLicSeUserCertificatesRowData usercerts;

                    // The certificate row is requested before the license write, so a null row
                    // here returns before LicenseWriter is ever called.
                    usercerts = mLicenseService.UserCertificatesCtorPrefix(
                            NativeLicense.getWSAuthCode(),
                            mRequireLicenseData.getBrand(),
                            NativeLicense.getProduct()
                    );
                    if (usercerts == null) {
                        return License.LicenseTaskEndStatus.ERROR_SERVER_USERCERTIFICATE_DATA;
                    } else {

                        int lwret = mLicenseService.LicenseWriter(
                                NativeLicense.getWSAuthCode(),
                                lic
                        );
                        // Only 1 and -101 let the task continue; any other writer result gives
                        // ERROR_SERVER_LICENSEWRITER.
                        if ((lwret != 1) && (lwret != -101)) {
                            return License.LicenseTaskEndStatus.ERROR_SERVER_LICENSEWRITER;
                        }

                        // From here on lic is the copy read back by machine ID, and its code,
                        // frozen flag and state drive every later step and the local save.
                        lic = mLicenseService.LicenseReaderFromHardwarePrefix(
                                NativeLicense.getWSAuthCode(),
                                mRequireLicenseData.getBrand(),
                                NativeLicense.getProduct(),
                                getMachineId(promocode)
                        );
                        if (lic == null) {
                            return License.LicenseTaskEndStatus.ERROR_SERVER_LICENSEREADERFROMHARDWAREPREFIX;
                        } else {

                            prefix = lic.getCode();

                            // The version report's result is ignored; only an exception would stop
                            // the task here.
                            mLicenseService.LicenseWriterUpdateLastVersion(
                                    NativeLicense.getWSAuthCode(),
                                    prefix,
                                    getVerMajor(),
                                    getVerMinor(),
                                    getVerBuild(),
                                    getPlatformName()
                            );

                            String certBrand = mLicenseService.CertificateReader(
                                    NativeLicense.getWSAuthCode(),
                                    prefix
                            );
                            if ((certBrand == null) || (certBrand.equals(""))) {
                                return License.LicenseTaskEndStatus.ERROR_CERTIFICATE_BRAND_NOT_FOUND;
                            } else {

                                // The certificate sent to the server and later stored locally is
                                // the one in the request, not one returned by the server.
                                String usercert = mRequireLicenseData.getCertificate();

                                // The info field joins user name and social number with " - ",
                                // e.g. "NAME - 123", and the row is keyed by the read-back license
                                // code.
                                usercerts.setInfo(mRequireLicenseData.getUserName() + " - " + mRequireLicenseData.getUserSocialNumber());
                                usercerts.setKey(prefix);
                                usercerts.setCertificate(usercert);

                                int ucwret = mLicenseService.UserCertificatesWriter(
                                        NativeLicense.getWSAuthCode(),
                                        usercerts
                                );
                                // Results 1 and -5 continue directly; -101 continues only if a
                                // read-back of the user certificates returns a row; any other
                                // result gives ERROR_SERVER_USERCERTIFICATESWRITER.
                                if ((ucwret == 1) || (ucwret == -5)) {
                                    // nothing to do !
                                }
                                else if (ucwret == -101) {
                                    mrjLicSeUserCertificatesRowData usercertsread = mLicenseService.UserCertificatesReader(
                                            NativeLicense.getWSAuthCode(),
                                            prefix,
                                            mRequireLicenseData.getBrand(),
                                            NativeLicense.getProduct()
                                    );
                                    if (usercertsread == null) {
                                        return License.LicenseTaskEndStatus.ERROR_SERVER_USERCERTIFICATESWRITER;
                                    }
                                } else {
                                    return License.LicenseTaskEndStatus.ERROR_SERVER_USERCERTIFICATESWRITER;
                                }

                                // Saving uses the request certificate and the server brand, and
                                // happens before the frozen and expiry checks, so a frozen or
                                // expired license is still stored.
                                if (!writeLicenseData(lic, usercert, certBrand)) {
                                    return License.LicenseTaskEndStatus.ERROR_LICENSE_NOT_SAVED;
                                } else {

                                    // Frozen takes priority; otherwise a subscription state above
                                    // zero gives OK, and zero or below gives LICENSE_EXPIRED.
                                    int frozen = lic.getFrozen();
                                    if (frozen != 0) {
                                        return License.LicenseTaskEndStatus.LICENSE_FROZEN;
                                    } else {
                                        int expire = lic.getwfnzSubscriptioState();
                                        if (expire <= 0) {
                                            return License.LicenseTaskEndStatus.LICENSE_EXPIRED;
                                        } else {
                                            return License.LicenseTaskEndStatus.OK;
                                        }
                                    }

                                }

                            }

                        }

                    }

                }

            } else {
                // Returned when IsOnLine reports false, before any request data is read.
                return License.LicenseTaskEndStatus.ERROR_SERVER_OFFLINE;
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from the service calls, number parsing or JSON work ends here as
            // ERROR_SERVER.
            return License.LicenseTaskEndStatus.ERROR_SERVER;
        }

    }

}
