package com.dalnedor.android.namirialfea;

import java.util.Date;

/**
 * One signature already in a PDF, as the signing engine reports it. The eight certificate infos
 * are the root's state, organization, organization unit and authority, then the user's state,
 * organization, name and serial number.
 */
class FCSignatureData {

	public boolean valid;
	public String name;
	public String hashAlgorithm;
	public boolean coverWholeDocument;
	public Date date;
	public Date certNotBefore;
	public Date certNotAfter;
	public String certAlgorithm;
	public String certRootState;
	public String certRootOrganization;
	public String certRootOrganizationUnity;
	public String certRootAuthority;
	public String certUserState;
	public String certUserOrganization;
	public String certUserName;
	public String certUserSerialNumber;
	public String location;
	public String reason;
	public String contactInfo;
	public int page;

	FCSignatureData(boolean valid, String name, String hashAlgorithm, boolean coverWholeDocument, Date date, Date certNotBefore, Date certNotAfter,
			String certAlgorithm, String certRootState, String certRootOrganization, String certRootOrganizationUnity, String certRootAuthority,
			String certUserState, String certUserOrganization, String certUserName, String certUserSerialNumber, String location, String reason,
			String contactInfo, int page) {
		this.valid = valid;
		this.name = name;
		this.hashAlgorithm = hashAlgorithm;
		this.coverWholeDocument = coverWholeDocument;
		this.date = date;
		this.certNotBefore = certNotBefore;
		this.certNotAfter = certNotAfter;
		this.certAlgorithm = certAlgorithm;
		this.certRootState = certRootState;
		this.certRootOrganization = certRootOrganization;
		this.certRootOrganizationUnity = certRootOrganizationUnity;
		this.certRootAuthority = certRootAuthority;
		this.certUserState = certUserState;
		this.certUserOrganization = certUserOrganization;
		this.certUserName = certUserName;
		this.certUserSerialNumber = certUserSerialNumber;
		this.location = location;
		this.reason = reason;
		this.contactInfo = contactInfo;
		this.page = page;
	}
}
