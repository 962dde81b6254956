package com.dalnedor.android.namirialfea.license;

import android.content.Context;
import android.util.Base64;

/**
 * The licence stored on the device, as License reads it. Empty when no licence code is stored;
 * frozen or expired (subscription state not above 0, as the licence tasks rule) it only lets the
 * app run as a demo. The certificates are read from the licence store under the licence code.
 */
public class LicenseData {

	private String mLicenseCode;
	private String mMachineID;
	private String mPromoCode;
	private long mExpire;
	private long mLastUpdate;
	private int mSubscriptionState;
	private int mFrozen;
	private String mBrand;
	private String mDealerCode;
	private String mInvoiceAddress;
	private String mInvoiceCity;
	private String mInvoiceCountry;
	private String mInvoiceMailPEC;
	private String mInvoiceName;
	private String mInvoiceNote;
	private String mInvoiceProvince;
	private String mInvoiceTels;
	private String mInvoiceVAT;
	private String mInvoiceZipCode;
	private String mUserCompanyName;
	private String mUserCompanyVAT;
	private String mUserMailAddress;
	private String mUserMailPECAddress;
	private String mUserName;
	private String mUserNote;
	private String mUserResidenceAddress;
	private String mUserResidenceCity;
	private String mUserResidenceCountry;
	private String mUserResidenceProvince;
	private String mUserResidenceZipCode;
	private String mUserSocialNumber;
	private String mUserTels;

	public boolean isEmpty() {
		return mLicenseCode == null || mLicenseCode.isEmpty();
	}

	public boolean isFrozen() {
		return mFrozen != 0;
	}

	public boolean isExpired() {
		return mSubscriptionState <= 0;
	}

	public boolean isDemo() {
		return isFrozen() || isExpired();
	}

	/**
	 * Time since the licence was last written from the server.
	 */
	public long getPassedMilliseconds() {
		return System.currentTimeMillis() - mLastUpdate;
	}

	public String getMachineID() {
		return mMachineID;
	}

	public String getPromoCode() {
		return mPromoCode;
	}

	/**
	 * The client certificate (PKCS#12) that signs the PDF; null when none is stored.
	 */
	public byte[] getCertificate(Context context) {
		NativeLicense.activate(context);
		return decode(NativeLicense.getMultiCertificate(context, mLicenseCode));
	}

	/**
	 * The brand certificate that encrypts the biometric data; null when none is stored.
	 */
	public byte[] getCertificateBrand(Context context) {
		NativeLicense.activate(context);
		return decode(NativeLicense.getMultiCertificateBrand(context, mLicenseCode));
	}

	private static byte[] decode(String base64) {
		return base64 == null || base64.isEmpty() ? null : Base64.decode(base64, Base64.DEFAULT);
	}

	public void setLicenseCode(String value) {
		mLicenseCode = value;
	}

	public void setMachineID(String value) {
		mMachineID = value;
	}

	public void setPromoCode(String value) {
		mPromoCode = value;
	}

	public void setExpire(long value) {
		mExpire = value;
	}

	public void setLastUpdate(long value) {
		mLastUpdate = value;
	}

	public void setSubscriptionState(int value) {
		mSubscriptionState = value;
	}

	public void setFrozen(int value) {
		mFrozen = value;
	}

	public void setBrand(String value) {
		mBrand = value;
	}

	public void setDealerCode(String value) {
		mDealerCode = value;
	}

	public void setInvoiceAddress(String value) {
		mInvoiceAddress = value;
	}

	public void setInvoiceCity(String value) {
		mInvoiceCity = value;
	}

	public void setInvoiceCountry(String value) {
		mInvoiceCountry = value;
	}

	public void setInvoiceMailPEC(String value) {
		mInvoiceMailPEC = value;
	}

	public void setInvoiceName(String value) {
		mInvoiceName = value;
	}

	public void setInvoiceNote(String value) {
		mInvoiceNote = value;
	}

	public void setInvoiceProvince(String value) {
		mInvoiceProvince = value;
	}

	public void setInvoiceTels(String value) {
		mInvoiceTels = value;
	}

	public void setInvoiceVAT(String value) {
		mInvoiceVAT = value;
	}

	public void setInvoiceZipCode(String value) {
		mInvoiceZipCode = value;
	}

	public void setUserCompanyName(String value) {
		mUserCompanyName = value;
	}

	public void setUserCompanyVAT(String value) {
		mUserCompanyVAT = value;
	}

	public void setUserMailAddress(String value) {
		mUserMailAddress = value;
	}

	public void setUserMailPECAddress(String value) {
		mUserMailPECAddress = value;
	}

	public void setUserName(String value) {
		mUserName = value;
	}

	public void setUserNote(String value) {
		mUserNote = value;
	}

	public void setUserResidenceAddress(String value) {
		mUserResidenceAddress = value;
	}

	public void setUserResidenceCity(String value) {
		mUserResidenceCity = value;
	}

	public void setUserResidenceCountry(String value) {
		mUserResidenceCountry = value;
	}

	public void setUserResidenceProvince(String value) {
		mUserResidenceProvince = value;
	}

	public void setUserResidenceZipCode(String value) {
		mUserResidenceZipCode = value;
	}

	public void setUserSocialNumber(String value) {
		mUserSocialNumber = value;
	}

	public void setUserTels(String value) {
		mUserTels = value;
	}
}
