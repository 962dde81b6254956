/*
 * Abstract base for PDF signers that collects the signing settings for subclasses: field name,
 * signing and issuer certificates, signature info, callback and visible layout. Subclasses use
 * these in three sign overloads that take PDF bytes, a File or a path, plus a password.
 */
package com.dalnedor.android.namirialfea;

import com.dalnedor.android.namirialfea.exceptions.FCException;

import java.io.File;

abstract class FCSignature
{
	protected String mSignatureField;
	protected FCCertificate mSignCertificate;
	protected FCCertificate mIssuerCertificate;
	protected FCSignatureInfo mSignatureInfo;
	protected FCCallback mCallBack;
	protected FCSignatureLayout mSignatureLayout;
	/**
	 * Starts with placeholder contact, reason and location strings and an issuer certificate built
	 * from FCCertificate.CERTIFICATE_CA with an empty password; later setter calls replace these.
	 */
	public FCSignature()
	{
		setSignatureInfo("ContactInfo", "Reason", "Location");
		mIssuerCertificate = new FCCertificate(FCCertificate.CERTIFICATE_CA.getBytes(),""); 
	}
	/**
	 * Creates the layout object once and overwrites its fields on later calls; the float casts
	 * truncate toward zero, so x = 12.9 becomes 12 and -0.5 becomes 0.
	 */
	public void setSignatureLayuot(float x, float y, float width, float height, int nPage, String fieldName)
	{
		if(mSignatureLayout == null) 
		{
			mSignatureLayout = new FCSignatureLayout();
		}
		mSignatureLayout.x = (int) x; 
		mSignatureLayout.y = (int)y;
		mSignatureLayout.width = (int)width;
		mSignatureLayout.height = (int)height;
		mSignatureLayout.page = nPage;
		mSignatureLayout.fieldName = fieldName;
	}
	public void setSignatureFieldName(String signatureFieldName)
	{
		mSignatureField = signatureFieldName;
	}
	public String getSignatureFieldName()
	{
		return mSignatureField;
	}
	public void setCertificateSignature(FCCertificate certificate)
	{
		mSignCertificate = certificate;
	}
	public void setSignatureInfo(String contactInfo, String reason,
			String location)
	{
		mSignatureInfo = new FCSignatureInfo(contactInfo, reason, location);
	}
	public void setCallBack(FCCallback callBack)
	{
		mCallBack = callBack;
	}
	public abstract byte[] sign(byte[] pdf, String password) throws FCException;
	public abstract boolean sign(File pdf, String password) throws FCException;
	public abstract boolean sign(String filePath, String password) throws FCException;
}
