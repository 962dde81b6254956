/*
 * Carries one record of nullable String, Integer, Long, Double, Boolean and Date values on top of
 * the columns kept by mrjDAERowColumnsContainerBase, and moves that record between three forms: a
 * DOM element received from a web service, a namespaced XML element built for sending, and an
 * Android Parcel. loadFrom creates an instance and calls load, which first lets the base class
 * read its own part and then reads each value by element name through WSHelper. fillXML mirrors
 * load, writing the base part first and then one "ns4:" child per value, while writeToParcel and
 * readFromParcel do the same through a Parcel. All four member lists run in the field declaration
 * order, so a new value has to be added to each of them at the matching position.
 */
package com.dalnedor.android.namirialfea.license.wsclient.license;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnovel.wsclient.WSHelper;

import java.util.Date;

import org.w3c.dom.Element;

/**
 * A plain data holder: every value sits in a private boxed or reference field with a getter and
 * setter, so any value can be null and nothing checks ranges, formats or links between values. The
 * XML and Parcel code in the later methods reads these fields directly rather than through the
 * getters, so overriding a getter in a subclass changes neither output.
 */
public class mrjLicSeLicenseRowData extends mrjDAERowColumnsContainerBase {

    /**
     * Android rebuilds instances from a Parcel through this public static CREATOR field. It must
     * keep exactly this name and be static for the unparcelling code to find it.
     */
    public static final Parcelable.Creator<mrjLicSeLicenseRowData> CREATOR = new Parcelable.Creator<mrjLicSeLicenseRowData>() {
        // Builds an empty instance through the no-argument constructor and then fills it in place.
        // Any value readFromParcel does not assign keeps whatever that constructor and the field
        // declarations leave in it, which for these fields is null.
        public mrjLicSeLicenseRowData createFromParcel(Parcel in) {
            mrjLicSeLicenseRowData t = new mrjLicSeLicenseRowData();
            t.readFromParcel(in);
            return t;
        }

        // Only allocates the array; each slot starts as null until the framework fills it.
        public mrjLicSeLicenseRowData[] newArray(int size) {
            return new mrjLicSeLicenseRowData[size];
        }
    };
    /**
     * String values such as this one are read with WSHelper.getString, written to XML through
     * String.valueOf and written to the Parcel with writeValue, which records a type tag next to
     * the text so a null string comes back as null.
     */
    private String _LnkPackages;
    public String getLnkPackages() {
        return _LnkPackages;
    }
    /**
     * Like every setter here, it stores the reference it gets without copying, trimming or
     * validating it.
     */
    public void setLnkPackages(String value) {
        this._LnkPackages = value;
    }
    private String _LnkPackageVendorLicensing;
    public String getLnkPackageVendorLicensing() {
        return _LnkPackageVendorLicensing;
    }
    public void setLnkPackageVendorLicensing(String value) {
        this._LnkPackageVendorLicensing = value;
    }
    /**
     * Stored exactly as received; the class never derives it from or checks it against any other
     * value.
     */
    private String _Code;
    public String getCode() {
        return _Code;
    }
    public void setCode(String value) {
        this._Code = value;
    }
    private String _DealerCode;
    public String getDealerCode() {
        return _DealerCode;
    }
    public void setDealerCode(String value) {
        this._DealerCode = value;
    }
    private String _PromoCode;
    public String getPromoCode() {
        return _PromoCode;
    }
    public void setPromoCode(String value) {
        this._PromoCode = value;
    }
    /**
     * One of the Date values. These are the only fields that go through WSHelper.getDate when
     * loading and through ws.stringValueOf when writing XML, so the text format of a date depends
     * on those two helpers, not on this class.
     */
    private Date _RefDate;
    public Date getRefDate() {
        return _RefDate;
    }
    public void setRefDate(Date value) {
        this._RefDate = value;
    }
    /**
     * The three RefVer values are separate boxed Integers with no link between them; setting only
     * one leaves the other two as they were, and a null in any of them survives the Parcel round
     * trip as null.
     */
    private Integer _RefVerMajor;
    public Integer getRefVerMajor() {
        return _RefVerMajor;
    }
    public void setRefVerMajor(Integer value) {
        this._RefVerMajor = value;
    }
    private Integer _RefVerMinor;
    public Integer getRefVerMinor() {
        return _RefVerMinor;
    }
    public void setRefVerMinor(Integer value) {
        this._RefVerMinor = value;
    }
    private Integer _RefVerBuild;
    public Integer getRefVerBuild() {
        return _RefVerBuild;
    }
    public void setRefVerBuild(Integer value) {
        this._RefVerBuild = value;
    }
    /**
     * Frozen and the two Allow values that follow are Integers, not Booleans, so load reads them
     * with getInteger and the XML gets their decimal text (for example 1 becomes "1"), not "true"
     * or "false".
     */
    private Integer _Frozen;
    public Integer getFrozen() {
        return _Frozen;
    }
    public void setFrozen(Integer value) {
        this._Frozen = value;
    }
    private Integer _AllowLiveUpdate;
    public Integer getAllowLiveUpdate() {
        return _AllowLiveUpdate;
    }
    public void setAllowLiveUpdate(Integer value) {
        this._AllowLiveUpdate = value;
    }
    private Integer _AllowLicenseRecovery;
    public Integer getAllowLicenseRecovery() {
        return _AllowLicenseRecovery;
    }
    public void setAllowLicenseRecovery(Integer value) {
        this._AllowLicenseRecovery = value;
    }
    /**
     * Free text, loaded and written like the other strings, with no limit on length.
     */
    private String _Note;
    public String getNote() {
        return _Note;
    }
    public void setNote(String value) {
        this._Note = value;
    }
    /**
     * The User values that start here form a block of plain strings; nothing groups them or checks
     * that they are filled together, so any of them may be null on its own.
     */
    private String _UserName;
    public String getUserName() {
        return _UserName;
    }
    public void setUserName(String value) {
        this._UserName = value;
    }
    private String _UserSocialNumber;
    public String getUserSocialNumber() {
        return _UserSocialNumber;
    }
    public void setUserSocialNumber(String value) {
        this._UserSocialNumber = value;
    }
    private String _UserCompanyName;
    public String getUserCompanyName() {
        return _UserCompanyName;
    }
    public void setUserCompanyName(String value) {
        this._UserCompanyName = value;
    }
    private String _UserCompanyVAT;
    public String getUserCompanyVAT() {
        return _UserCompanyVAT;
    }
    public void setUserCompanyVAT(String value) {
        this._UserCompanyVAT = value;
    }
    /**
     * Kept as a single string; the class never parses it or checks its format.
     */
    private String _UserMailAddress;
    public String getUserMailAddress() {
        return _UserMailAddress;
    }
    public void setUserMailAddress(String value) {
        this._UserMailAddress = value;
    }
    private String _UserMailPECAddress;
    public String getUserMailPECAddress() {
        return _UserMailPECAddress;
    }
    public void setUserMailPECAddress(String value) {
        this._UserMailPECAddress = value;
    }
    private String _UserResidenceAddress;
    public String getUserResidenceAddress() {
        return _UserResidenceAddress;
    }
    public void setUserResidenceAddress(String value) {
        this._UserResidenceAddress = value;
    }
    private String _UserResidenceZipCode;
    public String getUserResidenceZipCode() {
        return _UserResidenceZipCode;
    }
    public void setUserResidenceZipCode(String value) {
        this._UserResidenceZipCode = value;
    }
    private String _UserResidenceCity;
    public String getUserResidenceCity() {
        return _UserResidenceCity;
    }
    public void setUserResidenceCity(String value) {
        this._UserResidenceCity = value;
    }
    private String _UserResidenceProvince;
    public String getUserResidenceProvince() {
        return _UserResidenceProvince;
    }
    public void setUserResidenceProvince(String value) {
        this._UserResidenceProvince = value;
    }
    private String _UserResidenceCountry;
    public String getUserResidenceCountry() {
        return _UserResidenceCountry;
    }
    public void setUserResidenceCountry(String value) {
        this._UserResidenceCountry = value;
    }
    /**
     * One string, even though the name is plural; if it holds more than one entry, this class does
     * not split it.
     */
    private String _UserTels;
    public String getUserTels() {
        return _UserTels;
    }
    public void setUserTels(String value) {
        this._UserTels = value;
    }
    private String _UserNote;
    public String getUserNote() {
        return _UserNote;
    }
    public void setUserNote(String value) {
        this._UserNote = value;
    }
    /**
     * Loaded from the "MachineID" element and sent back under "ns4:MachineID"; the class neither
     * computes it from the device nor compares it to anything.
     */
    private String _MachineID;
    public String getMachineID() {
        return _MachineID;
    }
    public void setMachineID(String value) {
        this._MachineID = value;
    }
    /**
     * The Invoice block that starts here mirrors the User address values but is stored separately,
     * and nothing copies values from one block to the other.
     */
    private String _InvoiceName;
    public String getInvoiceName() {
        return _InvoiceName;
    }
    public void setInvoiceName(String value) {
        this._InvoiceName = value;
    }
    private String _InvoiceVAT;
    public String getInvoiceVAT() {
        return _InvoiceVAT;
    }
    public void setInvoiceVAT(String value) {
        this._InvoiceVAT = value;
    }
    private String _InvoiceMailPEC;
    public String getInvoiceMailPEC() {
        return _InvoiceMailPEC;
    }
    public void setInvoiceMailPEC(String value) {
        this._InvoiceMailPEC = value;
    }
    private String _InvoiceAddress;
    public String getInvoiceAddress() {
        return _InvoiceAddress;
    }
    public void setInvoiceAddress(String value) {
        this._InvoiceAddress = value;
    }
    private String _InvoiceZipCode;
    public String getInvoiceZipCode() {
        return _InvoiceZipCode;
    }
    public void setInvoiceZipCode(String value) {
        this._InvoiceZipCode = value;
    }
    private String _InvoiceCity;
    public String getInvoiceCity() {
        return _InvoiceCity;
    }
    public void setInvoiceCity(String value) {
        this._InvoiceCity = value;
    }
    private String _InvoiceProvince;
    public String getInvoiceProvince() {
        return _InvoiceProvince;
    }
    public void setInvoiceProvince(String value) {
        this._InvoiceProvince = value;
    }
    private String _InvoiceCountry;
    public String getInvoiceCountry() {
        return _InvoiceCountry;
    }
    public void setInvoiceCountry(String value) {
        this._InvoiceCountry = value;
    }
    private String _InvoiceTels;
    public String getInvoiceTels() {
        return _InvoiceTels;
    }
    public void setInvoiceTels(String value) {
        this._InvoiceTels = value;
    }
    private String _InvoiceNote;
    public String getInvoiceNote() {
        return _InvoiceNote;
    }
    public void setInvoiceNote(String value) {
        this._InvoiceNote = value;
    }
    /**
     * Moves through load, fillXML and the Parcel like any other string; nothing here masks or
     * encodes it.
     */
    private String _TimeStampUserName;
    public String getTimeStampUserName() {
        return _TimeStampUserName;
    }
    public void setTimeStampUserName(String value) {
        this._TimeStampUserName = value;
    }
    /**
     * Written to the XML under "ns4:TimeStampUserPassword" and to the Parcel as plain text, the
     * same way as every other string.
     */
    private String _TimeStampUserPassword;
    public String getTimeStampUserPassword() {
        return _TimeStampUserPassword;
    }
    public void setTimeStampUserPassword(String value) {
        this._TimeStampUserPassword = value;
    }
    /**
     * Second Date value; like RefDate it is parsed by WSHelper.getDate and formatted by
     * ws.stringValueOf.
     */
    private Date _LastDate;
    public Date getLastDate() {
        return _LastDate;
    }
    public void setLastDate(Date value) {
        this._LastDate = value;
    }
    /**
     * The LastVer triple works like the RefVer triple: three independent nullable Integers, kept
     * in major, minor, build order in every list.
     */
    private Integer _LastVerMajor;
    public Integer getLastVerMajor() {
        return _LastVerMajor;
    }
    public void setLastVerMajor(Integer value) {
        this._LastVerMajor = value;
    }
    private Integer _LastVerMinor;
    public Integer getLastVerMinor() {
        return _LastVerMinor;
    }
    public void setLastVerMinor(Integer value) {
        this._LastVerMinor = value;
    }
    private Integer _LastVerBuild;
    public Integer getLastVerBuild() {
        return _LastVerBuild;
    }
    public void setLastVerBuild(Integer value) {
        this._LastVerBuild = value;
    }
    /**
     * The wfnz values that start here are named in XML exactly as the fields are, prefix included,
     * so renaming a field without changing the element-name string would break the match with the
     * service.
     */
    private String _wfnzLnkBrands;
    public String getwfnzLnkBrands() {
        return _wfnzLnkBrands;
    }
    public void setwfnzLnkBrands(String value) {
        this._wfnzLnkBrands = value;
    }
    private String _wfnzLnkProducts;
    public String getwfnzLnkProducts() {
        return _wfnzLnkProducts;
    }
    public void setwfnzLnkProducts(String value) {
        this._wfnzLnkProducts = value;
    }
    private String _wfnzBrandPrefix;
    public String getwfnzBrandPrefix() {
        return _wfnzBrandPrefix;
    }
    public void setwfnzBrandPrefix(String value) {
        this._wfnzBrandPrefix = value;
    }
    private String _wfnzProductPrefix;
    public String getwfnzProductPrefix() {
        return _wfnzProductPrefix;
    }
    public void setwfnzProductPrefix(String value) {
        this._wfnzProductPrefix = value;
    }
    /**
     * An Integer state code. The class does not interpret it, so any number, or null, is accepted
     * and passed on unchanged.
     */
    private Integer _wfnzSubscriptioState;
    public Integer getwfnzSubscriptioState() {
        return _wfnzSubscriptioState;
    }
    public void setwfnzSubscriptioState(Integer value) {
        this._wfnzSubscriptioState = value;
    }
    private String _wfnzSubscriptioRGC;
    public String getwfnzSubscriptioRGC() {
        return _wfnzSubscriptioRGC;
    }
    public void setwfnzSubscriptioRGC(String value) {
        this._wfnzSubscriptioRGC = value;
    }
    /**
     * The start and end Dates of the subscription block are kept apart from the UTCEpoch Long
     * values declared further down; nothing ties the two forms together, so after a setter call
     * they can disagree.
     */
    private Date _wfnzSubscriptioDateStart;
    public Date getwfnzSubscriptioDateStart() {
        return _wfnzSubscriptioDateStart;
    }
    public void setwfnzSubscriptioDateStart(Date value) {
        this._wfnzSubscriptioDateStart = value;
    }
    private Date _wfnzSubscriptioDateEnd;
    public Date getwfnzSubscriptioDateEnd() {
        return _wfnzSubscriptioDateEnd;
    }
    public void setwfnzSubscriptioDateEnd(Date value) {
        this._wfnzSubscriptioDateEnd = value;
    }
    /**
     * WorkStation and Evaluation are Integers, written to XML as their decimal text.
     */
    private Integer _wfnzSubscriptioWorkStation;
    public Integer getwfnzSubscriptioWorkStation() {
        return _wfnzSubscriptioWorkStation;
    }
    public void setwfnzSubscriptioWorkStation(Integer value) {
        this._wfnzSubscriptioWorkStation = value;
    }
    private Integer _wfnzSubscriptioEvaluation;
    public Integer getwfnzSubscriptioEvaluation() {
        return _wfnzSubscriptioEvaluation;
    }
    public void setwfnzSubscriptioEvaluation(Integer value) {
        this._wfnzSubscriptioEvaluation = value;
    }
    /**
     * A single string; whatever list it may hold stays unsplit here, just as Features further down
     * does.
     */
    private String _wfnzSubscriptioFeatures;
    public String getwfnzSubscriptioFeatures() {
        return _wfnzSubscriptioFeatures;
    }
    public void setwfnzSubscriptioFeatures(String value) {
        this._wfnzSubscriptioFeatures = value;
    }
    private String _wfnzSubscriptioOrderID;
    public String getwfnzSubscriptioOrderID() {
        return _wfnzSubscriptioOrderID;
    }
    public void setwfnzSubscriptioOrderID(String value) {
        this._wfnzSubscriptioOrderID = value;
    }
    /**
     * Another Date value, so it shares the getDate and stringValueOf path of the other Date
     * fields.
     */
    private Date _wfnzNotesNextContactDate;
    public Date getwfnzNotesNextContactDate() {
        return _wfnzNotesNextContactDate;
    }
    public void setwfnzNotesNextContactDate(Date value) {
        this._wfnzNotesNextContactDate = value;
    }
    private String _wfnzProductTimeStampUrl;
    public String getwfnzProductTimeStampUrl() {
        return _wfnzProductTimeStampUrl;
    }
    public void setwfnzProductTimeStampUrl(String value) {
        this._wfnzProductTimeStampUrl = value;
    }
    /**
     * Platform is an Integer, while PlatFormName further down is a separate String; setting one
     * does not update the other.
     */
    private Integer _Platform;
    public Integer getPlatform() {
        return _Platform;
    }
    public void setPlatform(Integer value) {
        this._Platform = value;
    }
    /**
     * Long values are read with WSHelper.getLong and written with String.valueOf, so 42L becomes
     * "42"; the field stores the number as given and never converts it to or from the matching
     * Date.
     */
    private Long _wfnzSubscriptioDateStartUTCEpoch;
    public Long getwfnzSubscriptioDateStartUTCEpoch() {
        return _wfnzSubscriptioDateStartUTCEpoch;
    }
    public void setwfnzSubscriptioDateStartUTCEpoch(Long value) {
        this._wfnzSubscriptioDateStartUTCEpoch = value;
    }
    private Long _wfnzSubscriptioDateEndUTCEpoch;
    public Long getwfnzSubscriptioDateEndUTCEpoch() {
        return _wfnzSubscriptioDateEndUTCEpoch;
    }
    public void setwfnzSubscriptioDateEndUTCEpoch(Long value) {
        this._wfnzSubscriptioDateEndUTCEpoch = value;
    }
    /**
     * Separate from wfnzSubscriptioOrderID; each is loaded from and written under its own element
     * name.
     */
    private String _OrderID;
    public String getOrderID() {
        return _OrderID;
    }
    public void setOrderID(String value) {
        this._OrderID = value;
    }
    /**
     * A third Long value on the same getLong and String.valueOf path as the two subscription
     * epochs.
     */
    private Long _OrderPurchaseUTCEpoch;
    public Long getOrderPurchaseUTCEpoch() {
        return _OrderPurchaseUTCEpoch;
    }
    public void setOrderPurchaseUTCEpoch(Long value) {
        this._OrderPurchaseUTCEpoch = value;
    }
    /**
     * Stored as given; the class does no date arithmetic with it and OrderPurchaseUTCEpoch.
     */
    private Integer _OrderActivationDays;
    public Integer getOrderActivationDays() {
        return _OrderActivationDays;
    }
    public void setOrderActivationDays(Integer value) {
        this._OrderActivationDays = value;
    }
    private String _PlatFormName;
    public String getPlatFormName() {
        return _PlatFormName;
    }
    public void setPlatFormName(String value) {
        this._PlatFormName = value;
    }
    private String _Features;
    public String getFeatures() {
        return _Features;
    }
    public void setFeatures(String value) {
        this._Features = value;
    }
    private Integer _InternalUse;
    public Integer getInternalUse() {
        return _InternalUse;
    }
    public void setInternalUse(Integer value) {
        this._InternalUse = value;
    }
    private String _Reseller;
    public String getReseller() {
        return _Reseller;
    }
    public void setReseller(String value) {
        this._Reseller = value;
    }
    private String _RenewalType;
    public String getRenewalType() {
        return _RenewalType;
    }
    public void setRenewalType(String value) {
        this._RenewalType = value;
    }
    /**
     * One of the two Double values. String.valueOf formats it with Double.toString, so 12.5 is
     * written as "12.5" but 10000000.0 is written as "1.0E7", and a whole number such as 30.0
     * keeps its ".0".
     */
    private Double _RenewalPrice;
    public Double getRenewalPrice() {
        return _RenewalPrice;
    }
    public void setRenewalPrice(Double value) {
        this._RenewalPrice = value;
    }
    private String _DealerName;
    public String getDealerName() {
        return _DealerName;
    }
    public void setDealerName(String value) {
        this._DealerName = value;
    }
    private String _DealerLinkCode;
    public String getDealerLinkCode() {
        return _DealerLinkCode;
    }
    public void setDealerLinkCode(String value) {
        this._DealerLinkCode = value;
    }
    private String _DealerLinkInfo;
    public String getDealerLinkInfo() {
        return _DealerLinkInfo;
    }
    public void setDealerLinkInfo(String value) {
        this._DealerLinkInfo = value;
    }
    /**
     * An Integer read with getInteger and written as its decimal text; the class never uses it to
     * compute a date.
     */
    private Integer _wfnzSubscriptioRenewalPeriod;
    public Integer getwfnzSubscriptioRenewalPeriod() {
        return _wfnzSubscriptioRenewalPeriod;
    }
    public void setwfnzSubscriptioRenewalPeriod(Integer value) {
        this._wfnzSubscriptioRenewalPeriod = value;
    }
    /**
     * The three CustomDate values go through the same Date path as RefDate and are otherwise
     * interchangeable slots kept in 01, 02, 03 order in every list.
     */
    private Date _CustomDate01;
    public Date getCustomDate01() {
        return _CustomDate01;
    }
    public void setCustomDate01(Date value) {
        this._CustomDate01 = value;
    }
    private Date _CustomDate02;
    public Date getCustomDate02() {
        return _CustomDate02;
    }
    public void setCustomDate02(Date value) {
        this._CustomDate02 = value;
    }
    private Date _CustomDate03;
    public Date getCustomDate03() {
        return _CustomDate03;
    }
    public void setCustomDate03(Date value) {
        this._CustomDate03 = value;
    }
    /**
     * The three CustomText values are plain strings, again kept in 01, 02, 03 order wherever the
     * fields are listed.
     */
    private String _CustomText01;
    public String getCustomText01() {
        return _CustomText01;
    }
    public void setCustomText01(String value) {
        this._CustomText01 = value;
    }
    private String _CustomText02;
    public String getCustomText02() {
        return _CustomText02;
    }
    public void setCustomText02(String value) {
        this._CustomText02 = value;
    }
    private String _CustomText03;
    public String getCustomText03() {
        return _CustomText03;
    }
    public void setCustomText03(String value) {
        this._CustomText03 = value;
    }
    private String _wfnzSubscriptioInvoiceRequestId;
    public String getwfnzSubscriptioInvoiceRequestId() {
        return _wfnzSubscriptioInvoiceRequestId;
    }
    public void setwfnzSubscriptioInvoiceRequestId(String value) {
        this._wfnzSubscriptioInvoiceRequestId = value;
    }
    private String _wfnzSubscriptioInvoiceRenewalType;
    public String getwfnzSubscriptioInvoiceRenewalType() {
        return _wfnzSubscriptioInvoiceRenewalType;
    }
    public void setwfnzSubscriptioInvoiceRenewalType(String value) {
        this._wfnzSubscriptioInvoiceRenewalType = value;
    }
    /**
     * The only Boolean value. It is read with getBoolean and travels through the Parcel with its
     * null state kept, but fillXML turns both null and false into "false", so once written as XML
     * a null can no longer be told apart from false.
     */
    private Boolean _wfnzSubscriptioInvoicePayed;
    public Boolean getwfnzSubscriptioInvoicePayed() {
        return _wfnzSubscriptioInvoicePayed;
    }
    public void setwfnzSubscriptioInvoicePayed(Boolean value) {
        this._wfnzSubscriptioInvoicePayed = value;
    }
    private String _wfnzSubscriptioInvoiceExtreme;
    public String getwfnzSubscriptioInvoiceExtreme() {
        return _wfnzSubscriptioInvoiceExtreme;
    }
    public void setwfnzSubscriptioInvoiceExtreme(String value) {
        this._wfnzSubscriptioInvoiceExtreme = value;
    }
    /**
     * An Integer, kept apart from the Date values and never derived from them.
     */
    private Integer _wfnzSubscriptioInvoiceAnno;
    public Integer getwfnzSubscriptioInvoiceAnno() {
        return _wfnzSubscriptioInvoiceAnno;
    }
    public void setwfnzSubscriptioInvoiceAnno(Integer value) {
        this._wfnzSubscriptioInvoiceAnno = value;
    }
    /**
     * An Integer, not a Boolean, so it goes to the XML as digits.
     */
    private Integer _wfnzSubscriptioWaitingPayment;
    public Integer getwfnzSubscriptioWaitingPayment() {
        return _wfnzSubscriptioWaitingPayment;
    }
    public void setwfnzSubscriptioWaitingPayment(Integer value) {
        this._wfnzSubscriptioWaitingPayment = value;
    }
    private String _wfnzPkgVendorLicRenewalType;
    public String getwfnzPkgVendorLicRenewalType() {
        return _wfnzPkgVendorLicRenewalType;
    }
    public void setwfnzPkgVendorLicRenewalType(String value) {
        this._wfnzPkgVendorLicRenewalType = value;
    }
    /**
     * The second Double value; it has the same Double.toString formatting as RenewalPrice, so
     * 1.0E7 notation appears from ten million upward.
     */
    private Double _wfnzPkgVendorLicRenewalPrice;
    public Double getwfnzPkgVendorLicRenewalPrice() {
        return _wfnzPkgVendorLicRenewalPrice;
    }
    public void setwfnzPkgVendorLicRenewalPrice(Double value) {
        this._wfnzPkgVendorLicRenewalPrice = value;
    }
    private String _wfnzPkgVendorLicDealerLinkInfo;
    public String getwfnzPkgVendorLicDealerLinkInfo() {
        return _wfnzPkgVendorLicDealerLinkInfo;
    }
    public void setwfnzPkgVendorLicDealerLinkInfo(String value) {
        this._wfnzPkgVendorLicDealerLinkInfo = value;
    }
    /**
     * The last value in every list; new values go after it in load, fillXML, writeToParcel and
     * readFromParcel alike, to keep the four lists in step.
     */
    private String _wfnzLockedVersion;
    public String getwfnzLockedVersion() {
        return _wfnzLockedVersion;
    }
    public void setwfnzLockedVersion(String value) {
        this._wfnzLockedVersion = value;
    }

    /**
     * Static entry point for turning a received DOM element into an instance. It hands back null
     * instead of an empty object when WSHelper.isNull says the element is null, so callers must
     * check for null. An exception from any WSHelper read in load reaches the caller, and no
     * partly filled object is returned.
     */
    public static mrjLicSeLicenseRowData loadFrom( Element root )
            throws Exception
    {
        mrjLicSeLicenseRowData result;

        // The null test is left to WSHelper.isNull, so what counts as a null element is whatever
        // that helper decides.
        if ( WSHelper.isNull(root) )
            result = null;
        else
        {
            // A fresh instance is created for each call, so values from one load never leak into
            // another.
            result = new mrjLicSeLicenseRowData();
            // load is protected, so loadFrom is the way code outside the class hierarchy builds an
            // instance from XML.
            result.load(root);
        }
        return result;
    }

    /**
     * Fills this instance from the element's children by name, one WSHelper call per value, with
     * false passed as the last argument throughout. An exception from any helper call leaves this
     * instance partly filled: the values set before the failing call are kept and the later ones
     * stay as they were.
     */
    protected void load( Element root )
            throws Exception
    {
        // The base class reads its own columns first, so by the time the values below are read,
        // the inherited part of the object is already in place.
        super.load(root);

        // Strings use getString, and the element name given matches the field name exactly; the
        // other read calls below follow the same name-to-field rule and change only the WSHelper
        // method, picked by the field's type.
        setLnkPackages(WSHelper.getString(root, "LnkPackages", false));
        setLnkPackageVendorLicensing(WSHelper.getString(root, "LnkPackageVendorLicensing", false));
        setCode(WSHelper.getString(root, "Code", false));
        setDealerCode(WSHelper.getString(root, "DealerCode", false));
        setPromoCode(WSHelper.getString(root, "PromoCode", false));
        // Date fields use getDate, so the date format that is accepted is decided inside WSHelper.
        setRefDate(WSHelper.getDate(root, "RefDate", false));
        // Integer fields use getInteger, and its result goes straight into the boxed setter, so a
        // null from the helper is stored as null and never unboxed.
        setRefVerMajor(WSHelper.getInteger(root, "RefVerMajor", false));
        setRefVerMinor(WSHelper.getInteger(root, "RefVerMinor", false));
        setRefVerBuild(WSHelper.getInteger(root, "RefVerBuild", false));
        setFrozen(WSHelper.getInteger(root, "Frozen", false));
        setAllowLiveUpdate(WSHelper.getInteger(root, "AllowLiveUpdate", false));
        setAllowLicenseRecovery(WSHelper.getInteger(root, "AllowLicenseRecovery", false));
        setNote(WSHelper.getString(root, "Note", false));
        setUserName(WSHelper.getString(root, "UserName", false));
        setUserSocialNumber(WSHelper.getString(root, "UserSocialNumber", false));
        setUserCompanyName(WSHelper.getString(root, "UserCompanyName", false));
        setUserCompanyVAT(WSHelper.getString(root, "UserCompanyVAT", false));
        setUserMailAddress(WSHelper.getString(root, "UserMailAddress", false));
        setUserMailPECAddress(WSHelper.getString(root, "UserMailPECAddress", false));
        setUserResidenceAddress(WSHelper.getString(root, "UserResidenceAddress", false));
        setUserResidenceZipCode(WSHelper.getString(root, "UserResidenceZipCode", false));
        setUserResidenceCity(WSHelper.getString(root, "UserResidenceCity", false));
        setUserResidenceProvince(WSHelper.getString(root, "UserResidenceProvince", false));
        setUserResidenceCountry(WSHelper.getString(root, "UserResidenceCountry", false));
        setUserTels(WSHelper.getString(root, "UserTels", false));
        setUserNote(WSHelper.getString(root, "UserNote", false));
        setMachineID(WSHelper.getString(root, "MachineID", false));
        setInvoiceName(WSHelper.getString(root, "InvoiceName", false));
        setInvoiceVAT(WSHelper.getString(root, "InvoiceVAT", false));
        setInvoiceMailPEC(WSHelper.getString(root, "InvoiceMailPEC", false));
        setInvoiceAddress(WSHelper.getString(root, "InvoiceAddress", false));
        setInvoiceZipCode(WSHelper.getString(root, "InvoiceZipCode", false));
        setInvoiceCity(WSHelper.getString(root, "InvoiceCity", false));
        setInvoiceProvince(WSHelper.getString(root, "InvoiceProvince", false));
        setInvoiceCountry(WSHelper.getString(root, "InvoiceCountry", false));
        setInvoiceTels(WSHelper.getString(root, "InvoiceTels", false));
        setInvoiceNote(WSHelper.getString(root, "InvoiceNote", false));
        setTimeStampUserName(WSHelper.getString(root, "TimeStampUserName", false));
        setTimeStampUserPassword(WSHelper.getString(root, "TimeStampUserPassword", false));
        setLastDate(WSHelper.getDate(root, "LastDate", false));
        setLastVerMajor(WSHelper.getInteger(root, "LastVerMajor", false));
        setLastVerMinor(WSHelper.getInteger(root, "LastVerMinor", false));
        setLastVerBuild(WSHelper.getInteger(root, "LastVerBuild", false));
        setwfnzLnkBrands(WSHelper.getString(root, "wfnzLnkBrands", false));
        setwfnzLnkProducts(WSHelper.getString(root, "wfnzLnkProducts", false));
        setwfnzBrandPrefix(WSHelper.getString(root, "wfnzBrandPrefix", false));
        setwfnzProductPrefix(WSHelper.getString(root, "wfnzProductPrefix", false));
        setwfnzSubscriptioState(WSHelper.getInteger(root, "wfnzSubscriptioState", false));
        setwfnzSubscriptioRGC(WSHelper.getString(root, "wfnzSubscriptioRGC", false));
        setwfnzSubscriptioDateStart(WSHelper.getDate(root, "wfnzSubscriptioDateStart", false));
        setwfnzSubscriptioDateEnd(WSHelper.getDate(root, "wfnzSubscriptioDateEnd", false));
        setwfnzSubscriptioWorkStation(WSHelper.getInteger(root, "wfnzSubscriptioWorkStation", false));
        setwfnzSubscriptioEvaluation(WSHelper.getInteger(root, "wfnzSubscriptioEvaluation", false));
        setwfnzSubscriptioFeatures(WSHelper.getString(root, "wfnzSubscriptioFeatures", false));
        setwfnzSubscriptioOrderID(WSHelper.getString(root, "wfnzSubscriptioOrderID", false));
        setwfnzNotesNextContactDate(WSHelper.getDate(root, "wfnzNotesNextContactDate", false));
        setwfnzProductTimeStampUrl(WSHelper.getString(root, "wfnzProductTimeStampUrl", false));
        setPlatform(WSHelper.getInteger(root, "Platform", false));
        // The epoch values are read with getLong, not getInteger, so numbers larger than the int
        // range keep their full value.
        setwfnzSubscriptioDateStartUTCEpoch(WSHelper.getLong(root, "wfnzSubscriptioDateStartUTCEpoch", false));
        setwfnzSubscriptioDateEndUTCEpoch(WSHelper.getLong(root, "wfnzSubscriptioDateEndUTCEpoch", false));
        setOrderID(WSHelper.getString(root, "OrderID", false));
        setOrderPurchaseUTCEpoch(WSHelper.getLong(root, "OrderPurchaseUTCEpoch", false));
        setOrderActivationDays(WSHelper.getInteger(root, "OrderActivationDays", false));
        setPlatFormName(WSHelper.getString(root, "PlatFormName", false));
        setFeatures(WSHelper.getString(root, "Features", false));
        setInternalUse(WSHelper.getInteger(root, "InternalUse", false));
        setReseller(WSHelper.getString(root, "Reseller", false));
        setRenewalType(WSHelper.getString(root, "RenewalType", false));
        // Price values come through getDouble; no rounding or scale is applied after reading.
        setRenewalPrice(WSHelper.getDouble(root, "RenewalPrice", false));
        setDealerName(WSHelper.getString(root, "DealerName", false));
        setDealerLinkCode(WSHelper.getString(root, "DealerLinkCode", false));
        setDealerLinkInfo(WSHelper.getString(root, "DealerLinkInfo", false));
        setwfnzSubscriptioRenewalPeriod(WSHelper.getInteger(root, "wfnzSubscriptioRenewalPeriod", false));
        setCustomDate01(WSHelper.getDate(root, "CustomDate01", false));
        setCustomDate02(WSHelper.getDate(root, "CustomDate02", false));
        setCustomDate03(WSHelper.getDate(root, "CustomDate03", false));
        setCustomText01(WSHelper.getString(root, "CustomText01", false));
        setCustomText02(WSHelper.getString(root, "CustomText02", false));
        setCustomText03(WSHelper.getString(root, "CustomText03", false));
        setwfnzSubscriptioInvoiceRequestId(WSHelper.getString(root, "wfnzSubscriptioInvoiceRequestId", false));
        setwfnzSubscriptioInvoiceRenewalType(WSHelper.getString(root, "wfnzSubscriptioInvoiceRenewalType", false));
        // The single Boolean value uses getBoolean, unlike Frozen and the other flag-like values,
        // which are Integers.
        setwfnzSubscriptioInvoicePayed(WSHelper.getBoolean(root, "wfnzSubscriptioInvoicePayed", false));
        setwfnzSubscriptioInvoiceExtreme(WSHelper.getString(root, "wfnzSubscriptioInvoiceExtreme", false));
        setwfnzSubscriptioInvoiceAnno(WSHelper.getInteger(root, "wfnzSubscriptioInvoiceAnno", false));
        setwfnzSubscriptioWaitingPayment(WSHelper.getInteger(root, "wfnzSubscriptioWaitingPayment", false));
        setwfnzPkgVendorLicRenewalType(WSHelper.getString(root, "wfnzPkgVendorLicRenewalType", false));
        setwfnzPkgVendorLicRenewalPrice(WSHelper.getDouble(root, "wfnzPkgVendorLicRenewalPrice", false));
        setwfnzPkgVendorLicDealerLinkInfo(WSHelper.getString(root, "wfnzPkgVendorLicDealerLinkInfo", false));
        // Last read; keep new reads after this one in the same order as the field declarations so
        // the lists stay easy to compare.
        setwfnzLockedVersion(WSHelper.getString(root, "wfnzLockedVersion", false));
    }

    /**
     * Creates a new "ns4:mrjLicSeLicenseRowData" element through the helper, fills it with fillXML
     * and returns it. The element is built in the helper's document, and this method does not
     * attach it anywhere, so the caller must add it to a parent itself.
     */
    public Element toXMLElement(WSHelper ws, Element root) {
        // The element name and the "ns4" prefix are fixed here; the namespace bound to "ns4" comes
        // from the surrounding document built by the helper.
        Element e = ws.createElement("ns4:mrjLicSeLicenseRowData");
        fillXML(ws, e);
        return e;
    }

    /**
     * Adds one child element per value to e, in field declaration order, after the base class has
     * added its own. Each child is added even when its field is null, so the output always has the
     * same set of children. Calling it twice on the same element adds a second full set instead of
     * replacing the first.
     */
    public void fillXML(WSHelper ws, Element e) {
        // Base columns are written first, so they come before this class's children in the
        // element, matching the order load reads them in.
        super.fillXML(ws, e);
        // String.valueOf(Object) is used here, so a null field becomes the four-letter text "null"
        // instead of an empty or missing element; the same holds for every String, Integer, Long
        // and Double value below.
        ws.addChild(e, "ns4:LnkPackages", String.valueOf(_LnkPackages), false);
        ws.addChild(e, "ns4:LnkPackageVendorLicensing", String.valueOf(_LnkPackageVendorLicensing), false);
        ws.addChild(e, "ns4:Code", String.valueOf(_Code), false);
        ws.addChild(e, "ns4:DealerCode", String.valueOf(_DealerCode), false);
        ws.addChild(e, "ns4:PromoCode", String.valueOf(_PromoCode), false);
        // Date fields go through ws.stringValueOf instead of String.valueOf, so their text,
        // including what a null Date turns into, is set by the helper.
        ws.addChild(e, "ns4:RefDate", ws.stringValueOf(_RefDate), false);
        ws.addChild(e, "ns4:RefVerMajor", String.valueOf(_RefVerMajor), false);
        ws.addChild(e, "ns4:RefVerMinor", String.valueOf(_RefVerMinor), false);
        ws.addChild(e, "ns4:RefVerBuild", String.valueOf(_RefVerBuild), false);
        // An Integer written as digits: a stored 0 becomes "0" and a null becomes "null", so two
        // different states stay distinguishable in the XML.
        ws.addChild(e, "ns4:Frozen", String.valueOf(_Frozen), false);
        ws.addChild(e, "ns4:AllowLiveUpdate", String.valueOf(_AllowLiveUpdate), false);
        ws.addChild(e, "ns4:AllowLicenseRecovery", String.valueOf(_AllowLicenseRecovery), false);
        ws.addChild(e, "ns4:Note", String.valueOf(_Note), false);
        ws.addChild(e, "ns4:UserName", String.valueOf(_UserName), false);
        ws.addChild(e, "ns4:UserSocialNumber", String.valueOf(_UserSocialNumber), false);
        ws.addChild(e, "ns4:UserCompanyName", String.valueOf(_UserCompanyName), false);
        ws.addChild(e, "ns4:UserCompanyVAT", String.valueOf(_UserCompanyVAT), false);
        ws.addChild(e, "ns4:UserMailAddress", String.valueOf(_UserMailAddress), false);
        ws.addChild(e, "ns4:UserMailPECAddress", String.valueOf(_UserMailPECAddress), false);
        ws.addChild(e, "ns4:UserResidenceAddress", String.valueOf(_UserResidenceAddress), false);
        ws.addChild(e, "ns4:UserResidenceZipCode", String.valueOf(_UserResidenceZipCode), false);
        ws.addChild(e, "ns4:UserResidenceCity", String.valueOf(_UserResidenceCity), false);
        ws.addChild(e, "ns4:UserResidenceProvince", String.valueOf(_UserResidenceProvince), false);
        ws.addChild(e, "ns4:UserResidenceCountry", String.valueOf(_UserResidenceCountry), false);
        ws.addChild(e, "ns4:UserTels", String.valueOf(_UserTels), false);
        ws.addChild(e, "ns4:UserNote", String.valueOf(_UserNote), false);
        ws.addChild(e, "ns4:MachineID", String.valueOf(_MachineID), false);
        ws.addChild(e, "ns4:InvoiceName", String.valueOf(_InvoiceName), false);
        ws.addChild(e, "ns4:InvoiceVAT", String.valueOf(_InvoiceVAT), false);
        ws.addChild(e, "ns4:InvoiceMailPEC", String.valueOf(_InvoiceMailPEC), false);
        ws.addChild(e, "ns4:InvoiceAddress", String.valueOf(_InvoiceAddress), false);
        ws.addChild(e, "ns4:InvoiceZipCode", String.valueOf(_InvoiceZipCode), false);
        ws.addChild(e, "ns4:InvoiceCity", String.valueOf(_InvoiceCity), false);
        ws.addChild(e, "ns4:InvoiceProvince", String.valueOf(_InvoiceProvince), false);
        ws.addChild(e, "ns4:InvoiceCountry", String.valueOf(_InvoiceCountry), false);
        ws.addChild(e, "ns4:InvoiceTels", String.valueOf(_InvoiceTels), false);
        ws.addChild(e, "ns4:InvoiceNote", String.valueOf(_InvoiceNote), false);
        ws.addChild(e, "ns4:TimeStampUserName", String.valueOf(_TimeStampUserName), false);
        // Written as plain text, in the same way as the strings around it.
        ws.addChild(e, "ns4:TimeStampUserPassword", String.valueOf(_TimeStampUserPassword), false);
        ws.addChild(e, "ns4:LastDate", ws.stringValueOf(_LastDate), false);
        ws.addChild(e, "ns4:LastVerMajor", String.valueOf(_LastVerMajor), false);
        ws.addChild(e, "ns4:LastVerMinor", String.valueOf(_LastVerMinor), false);
        ws.addChild(e, "ns4:LastVerBuild", String.valueOf(_LastVerBuild), false);
        ws.addChild(e, "ns4:wfnzLnkBrands", String.valueOf(_wfnzLnkBrands), false);
        ws.addChild(e, "ns4:wfnzLnkProducts", String.valueOf(_wfnzLnkProducts), false);
        ws.addChild(e, "ns4:wfnzBrandPrefix", String.valueOf(_wfnzBrandPrefix), false);
        ws.addChild(e, "ns4:wfnzProductPrefix", String.valueOf(_wfnzProductPrefix), false);
        ws.addChild(e, "ns4:wfnzSubscriptioState", String.valueOf(_wfnzSubscriptioState), false);
        ws.addChild(e, "ns4:wfnzSubscriptioRGC", String.valueOf(_wfnzSubscriptioRGC), false);
        ws.addChild(e, "ns4:wfnzSubscriptioDateStart", ws.stringValueOf(_wfnzSubscriptioDateStart), false);
        ws.addChild(e, "ns4:wfnzSubscriptioDateEnd", ws.stringValueOf(_wfnzSubscriptioDateEnd), false);
        ws.addChild(e, "ns4:wfnzSubscriptioWorkStation", String.valueOf(_wfnzSubscriptioWorkStation), false);
        ws.addChild(e, "ns4:wfnzSubscriptioEvaluation", String.valueOf(_wfnzSubscriptioEvaluation), false);
        ws.addChild(e, "ns4:wfnzSubscriptioFeatures", String.valueOf(_wfnzSubscriptioFeatures), false);
        ws.addChild(e, "ns4:wfnzSubscriptioOrderID", String.valueOf(_wfnzSubscriptioOrderID), false);
        ws.addChild(e, "ns4:wfnzNotesNextContactDate", ws.stringValueOf(_wfnzNotesNextContactDate), false);
        ws.addChild(e, "ns4:wfnzProductTimeStampUrl", String.valueOf(_wfnzProductTimeStampUrl), false);
        ws.addChild(e, "ns4:Platform", String.valueOf(_Platform), false);
        // Long values are written with String.valueOf, so there is no thousands separator or
        // exponent: 1234567890123L becomes "1234567890123".
        ws.addChild(e, "ns4:wfnzSubscriptioDateStartUTCEpoch", String.valueOf(_wfnzSubscriptioDateStartUTCEpoch), false);
        ws.addChild(e, "ns4:wfnzSubscriptioDateEndUTCEpoch", String.valueOf(_wfnzSubscriptioDateEndUTCEpoch), false);
        ws.addChild(e, "ns4:OrderID", String.valueOf(_OrderID), false);
        ws.addChild(e, "ns4:OrderPurchaseUTCEpoch", String.valueOf(_OrderPurchaseUTCEpoch), false);
        ws.addChild(e, "ns4:OrderActivationDays", String.valueOf(_OrderActivationDays), false);
        ws.addChild(e, "ns4:PlatFormName", String.valueOf(_PlatFormName), false);
        ws.addChild(e, "ns4:Features", String.valueOf(_Features), false);
        ws.addChild(e, "ns4:InternalUse", String.valueOf(_InternalUse), false);
        ws.addChild(e, "ns4:Reseller", String.valueOf(_Reseller), false);
        ws.addChild(e, "ns4:RenewalType", String.valueOf(_RenewalType), false);
        // Double.toString formatting applies here, so 99.9 gives "99.9" and 10000000.0 gives
        // "1.0E7"; a reader on the other side must accept both forms.
        ws.addChild(e, "ns4:RenewalPrice", String.valueOf(_RenewalPrice), false);
        ws.addChild(e, "ns4:DealerName", String.valueOf(_DealerName), false);
        ws.addChild(e, "ns4:DealerLinkCode", String.valueOf(_DealerLinkCode), false);
        ws.addChild(e, "ns4:DealerLinkInfo", String.valueOf(_DealerLinkInfo), false);
        ws.addChild(e, "ns4:wfnzSubscriptioRenewalPeriod", String.valueOf(_wfnzSubscriptioRenewalPeriod), false);
        ws.addChild(e, "ns4:CustomDate01", ws.stringValueOf(_CustomDate01), false);
        ws.addChild(e, "ns4:CustomDate02", ws.stringValueOf(_CustomDate02), false);
        ws.addChild(e, "ns4:CustomDate03", ws.stringValueOf(_CustomDate03), false);
        ws.addChild(e, "ns4:CustomText01", String.valueOf(_CustomText01), false);
        ws.addChild(e, "ns4:CustomText02", String.valueOf(_CustomText02), false);
        ws.addChild(e, "ns4:CustomText03", String.valueOf(_CustomText03), false);
        ws.addChild(e, "ns4:wfnzSubscriptioInvoiceRequestId", String.valueOf(_wfnzSubscriptioInvoiceRequestId), false);
        ws.addChild(e, "ns4:wfnzSubscriptioInvoiceRenewalType", String.valueOf(_wfnzSubscriptioInvoiceRenewalType), false);
        // Written as "true" only when the Boolean is non-null and true; a null is checked before
        // unboxing, so it gives "false" instead of throwing.
        ws.addChild(e, "ns4:wfnzSubscriptioInvoicePayed", _wfnzSubscriptioInvoicePayed != null && _wfnzSubscriptioInvoicePayed.booleanValue() ? "true" : "false", false);
        ws.addChild(e, "ns4:wfnzSubscriptioInvoiceExtreme", String.valueOf(_wfnzSubscriptioInvoiceExtreme), false);
        ws.addChild(e, "ns4:wfnzSubscriptioInvoiceAnno", String.valueOf(_wfnzSubscriptioInvoiceAnno), false);
        ws.addChild(e, "ns4:wfnzSubscriptioWaitingPayment", String.valueOf(_wfnzSubscriptioWaitingPayment), false);
        ws.addChild(e, "ns4:wfnzPkgVendorLicRenewalType", String.valueOf(_wfnzPkgVendorLicRenewalType), false);
        // Same Double.toString formatting as RenewalPrice, with exponent notation for large
        // values.
        ws.addChild(e, "ns4:wfnzPkgVendorLicRenewalPrice", String.valueOf(_wfnzPkgVendorLicRenewalPrice), false);
        ws.addChild(e, "ns4:wfnzPkgVendorLicDealerLinkInfo", String.valueOf(_wfnzPkgVendorLicDealerLinkInfo), false);
        // Last child written; new values must be appended here in the same position they take in
        // load and in the Parcel lists.
        ws.addChild(e, "ns4:wfnzLockedVersion", String.valueOf(_wfnzLockedVersion), false);
    }

    /**
     * Returns 0 because the object writes no file descriptors into the Parcel, only the values
     * written by writeToParcel.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the base part and then each value with writeValue, in declaration order.
     * readFromParcel reads back in exactly this order with a matching cast per value, so
     * inserting, removing or reordering a line here without the same change there makes later
     * reads land on the wrong field and fail with a ClassCastException or carry the wrong value.
     */
    public void writeToParcel(Parcel out, int flags) {
        // The base class writes first, matching the super.readFromParcel call that readFromParcel
        // makes before reading this class's values.
        super.writeToParcel(out, flags);

        // writeValue writes a type tag in front of each value, which is how a null is kept as null
        // and how readValue later knows what type to build.
        out.writeValue(_LnkPackages);
        out.writeValue(_LnkPackageVendorLicensing);
        out.writeValue(_Code);
        out.writeValue(_DealerCode);
        out.writeValue(_PromoCode);
        // Date has no dedicated writeValue case, so it is written through the Serializable path,
        // which costs more than the tagged primitives around it.
        out.writeValue(_RefDate);
        out.writeValue(_RefVerMajor);
        out.writeValue(_RefVerMinor);
        out.writeValue(_RefVerBuild);
        out.writeValue(_Frozen);
        out.writeValue(_AllowLiveUpdate);
        out.writeValue(_AllowLicenseRecovery);
        out.writeValue(_Note);
        out.writeValue(_UserName);
        out.writeValue(_UserSocialNumber);
        out.writeValue(_UserCompanyName);
        out.writeValue(_UserCompanyVAT);
        out.writeValue(_UserMailAddress);
        out.writeValue(_UserMailPECAddress);
        out.writeValue(_UserResidenceAddress);
        out.writeValue(_UserResidenceZipCode);
        out.writeValue(_UserResidenceCity);
        out.writeValue(_UserResidenceProvince);
        out.writeValue(_UserResidenceCountry);
        out.writeValue(_UserTels);
        out.writeValue(_UserNote);
        out.writeValue(_MachineID);
        out.writeValue(_InvoiceName);
        out.writeValue(_InvoiceVAT);
        out.writeValue(_InvoiceMailPEC);
        out.writeValue(_InvoiceAddress);
        out.writeValue(_InvoiceZipCode);
        out.writeValue(_InvoiceCity);
        out.writeValue(_InvoiceProvince);
        out.writeValue(_InvoiceCountry);
        out.writeValue(_InvoiceTels);
        out.writeValue(_InvoiceNote);
        out.writeValue(_TimeStampUserName);
        out.writeValue(_TimeStampUserPassword);
        out.writeValue(_LastDate);
        out.writeValue(_LastVerMajor);
        out.writeValue(_LastVerMinor);
        out.writeValue(_LastVerBuild);
        out.writeValue(_wfnzLnkBrands);
        out.writeValue(_wfnzLnkProducts);
        out.writeValue(_wfnzBrandPrefix);
        out.writeValue(_wfnzProductPrefix);
        out.writeValue(_wfnzSubscriptioState);
        out.writeValue(_wfnzSubscriptioRGC);
        out.writeValue(_wfnzSubscriptioDateStart);
        out.writeValue(_wfnzSubscriptioDateEnd);
        out.writeValue(_wfnzSubscriptioWorkStation);
        out.writeValue(_wfnzSubscriptioEvaluation);
        out.writeValue(_wfnzSubscriptioFeatures);
        out.writeValue(_wfnzSubscriptioOrderID);
        out.writeValue(_wfnzNotesNextContactDate);
        out.writeValue(_wfnzProductTimeStampUrl);
        out.writeValue(_Platform);
        // Long values keep their own tag, so they come back as Long, matching the (Long) casts in
        // readFromParcel.
        out.writeValue(_wfnzSubscriptioDateStartUTCEpoch);
        out.writeValue(_wfnzSubscriptioDateEndUTCEpoch);
        out.writeValue(_OrderID);
        out.writeValue(_OrderPurchaseUTCEpoch);
        out.writeValue(_OrderActivationDays);
        out.writeValue(_PlatFormName);
        out.writeValue(_Features);
        out.writeValue(_InternalUse);
        out.writeValue(_Reseller);
        out.writeValue(_RenewalType);
        // Double values keep their own tag, so they come back as Double, matching the (Double)
        // cast in readFromParcel.
        out.writeValue(_RenewalPrice);
        out.writeValue(_DealerName);
        out.writeValue(_DealerLinkCode);
        out.writeValue(_DealerLinkInfo);
        out.writeValue(_wfnzSubscriptioRenewalPeriod);
        out.writeValue(_CustomDate01);
        out.writeValue(_CustomDate02);
        out.writeValue(_CustomDate03);
        out.writeValue(_CustomText01);
        out.writeValue(_CustomText02);
        out.writeValue(_CustomText03);
        out.writeValue(_wfnzSubscriptioInvoiceRequestId);
        out.writeValue(_wfnzSubscriptioInvoiceRenewalType);
        // Unlike the XML path, the Parcel keeps a null Boolean as null.
        out.writeValue(_wfnzSubscriptioInvoicePayed);
        out.writeValue(_wfnzSubscriptioInvoiceExtreme);
        out.writeValue(_wfnzSubscriptioInvoiceAnno);
        out.writeValue(_wfnzSubscriptioWaitingPayment);
        out.writeValue(_wfnzPkgVendorLicRenewalType);
        out.writeValue(_wfnzPkgVendorLicRenewalPrice);
        out.writeValue(_wfnzPkgVendorLicDealerLinkInfo);
        // Last write; it has to stay paired with the last readValue in readFromParcel.
        out.writeValue(_wfnzLockedVersion);
    }

    /**
     * Package-private, called from CREATOR after the no-argument constructor. It reads the base
     * part and then each value in the same order writeToParcel wrote them. Each cast must match
     * the type written at that position; a mismatch throws a ClassCastException and leaves the
     * fields read so far in place.
     */
    void readFromParcel(Parcel in) {
        // The base part must be read first because it was written first; skipping this call shifts
        // every read below by the base class's values.
        super.readFromParcel(in);

        // A null class loader is passed; every type read here is a String, Integer, Long, Double,
        // Boolean or Date, all from the core library.
        _LnkPackages = (String) in.readValue(null);
        _LnkPackageVendorLicensing = (String) in.readValue(null);
        _Code = (String) in.readValue(null);
        _DealerCode = (String) in.readValue(null);
        _PromoCode = (String) in.readValue(null);
        // Date values come back through the Serializable path, so the object read is a new Date,
        // not the instance that was written.
        _RefDate = (java.util.Date) in.readValue(null);
        _RefVerMajor = (Integer) in.readValue(null);
        _RefVerMinor = (Integer) in.readValue(null);
        _RefVerBuild = (Integer) in.readValue(null);
        _Frozen = (Integer) in.readValue(null);
        _AllowLiveUpdate = (Integer) in.readValue(null);
        _AllowLicenseRecovery = (Integer) in.readValue(null);
        _Note = (String) in.readValue(null);
        _UserName = (String) in.readValue(null);
        _UserSocialNumber = (String) in.readValue(null);
        _UserCompanyName = (String) in.readValue(null);
        _UserCompanyVAT = (String) in.readValue(null);
        _UserMailAddress = (String) in.readValue(null);
        _UserMailPECAddress = (String) in.readValue(null);
        _UserResidenceAddress = (String) in.readValue(null);
        _UserResidenceZipCode = (String) in.readValue(null);
        _UserResidenceCity = (String) in.readValue(null);
        _UserResidenceProvince = (String) in.readValue(null);
        _UserResidenceCountry = (String) in.readValue(null);
        _UserTels = (String) in.readValue(null);
        _UserNote = (String) in.readValue(null);
        _MachineID = (String) in.readValue(null);
        _InvoiceName = (String) in.readValue(null);
        _InvoiceVAT = (String) in.readValue(null);
        _InvoiceMailPEC = (String) in.readValue(null);
        _InvoiceAddress = (String) in.readValue(null);
        _InvoiceZipCode = (String) in.readValue(null);
        _InvoiceCity = (String) in.readValue(null);
        _InvoiceProvince = (String) in.readValue(null);
        _InvoiceCountry = (String) in.readValue(null);
        _InvoiceTels = (String) in.readValue(null);
        _InvoiceNote = (String) in.readValue(null);
        _TimeStampUserName = (String) in.readValue(null);
        _TimeStampUserPassword = (String) in.readValue(null);
        _LastDate = (java.util.Date) in.readValue(null);
        _LastVerMajor = (Integer) in.readValue(null);
        _LastVerMinor = (Integer) in.readValue(null);
        _LastVerBuild = (Integer) in.readValue(null);
        _wfnzLnkBrands = (String) in.readValue(null);
        _wfnzLnkProducts = (String) in.readValue(null);
        _wfnzBrandPrefix = (String) in.readValue(null);
        _wfnzProductPrefix = (String) in.readValue(null);
        _wfnzSubscriptioState = (Integer) in.readValue(null);
        _wfnzSubscriptioRGC = (String) in.readValue(null);
        _wfnzSubscriptioDateStart = (java.util.Date) in.readValue(null);
        _wfnzSubscriptioDateEnd = (java.util.Date) in.readValue(null);
        _wfnzSubscriptioWorkStation = (Integer) in.readValue(null);
        _wfnzSubscriptioEvaluation = (Integer) in.readValue(null);
        _wfnzSubscriptioFeatures = (String) in.readValue(null);
        _wfnzSubscriptioOrderID = (String) in.readValue(null);
        _wfnzNotesNextContactDate = (java.util.Date) in.readValue(null);
        _wfnzProductTimeStampUrl = (String) in.readValue(null);
        _Platform = (Integer) in.readValue(null);
        // Read as Long to match writeValue of a Long; casting it to Integer would throw.
        _wfnzSubscriptioDateStartUTCEpoch = (Long) in.readValue(null);
        _wfnzSubscriptioDateEndUTCEpoch = (Long) in.readValue(null);
        _OrderID = (String) in.readValue(null);
        _OrderPurchaseUTCEpoch = (Long) in.readValue(null);
        _OrderActivationDays = (Integer) in.readValue(null);
        _PlatFormName = (String) in.readValue(null);
        _Features = (String) in.readValue(null);
        _InternalUse = (Integer) in.readValue(null);
        _Reseller = (String) in.readValue(null);
        _RenewalType = (String) in.readValue(null);
        _RenewalPrice = (Double) in.readValue(null);
        _DealerName = (String) in.readValue(null);
        _DealerLinkCode = (String) in.readValue(null);
        _DealerLinkInfo = (String) in.readValue(null);
        _wfnzSubscriptioRenewalPeriod = (Integer) in.readValue(null);
        _CustomDate01 = (java.util.Date) in.readValue(null);
        _CustomDate02 = (java.util.Date) in.readValue(null);
        _CustomDate03 = (java.util.Date) in.readValue(null);
        _CustomText01 = (String) in.readValue(null);
        _CustomText02 = (String) in.readValue(null);
        _CustomText03 = (String) in.readValue(null);
        _wfnzSubscriptioInvoiceRequestId = (String) in.readValue(null);
        _wfnzSubscriptioInvoiceRenewalType = (String) in.readValue(null);
        // A null written for the Boolean is read back as null here, so the parcelled copy keeps
        // the three states that the XML form reduces to two.
        _wfnzSubscriptioInvoicePayed = (Boolean) in.readValue(null);
        _wfnzSubscriptioInvoiceExtreme = (String) in.readValue(null);
        _wfnzSubscriptioInvoiceAnno = (Integer) in.readValue(null);
        _wfnzSubscriptioWaitingPayment = (Integer) in.readValue(null);
        _wfnzPkgVendorLicRenewalType = (String) in.readValue(null);
        _wfnzPkgVendorLicRenewalPrice = (Double) in.readValue(null);
        _wfnzPkgVendorLicDealerLinkInfo = (String) in.readValue(null);
        // Last read; it pairs with the last writeValue, so the base part plus all of this class's
        // values are consumed and nothing is left over for this object.
        _wfnzLockedVersion = (String) in.readValue(null);
    }
}
