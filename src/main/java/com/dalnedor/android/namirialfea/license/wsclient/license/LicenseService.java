/*
 * Wraps a remote SOAP service as one blocking Java method per server operation. Each method
 * follows the same path: buildSoapRequest makes a request for the action
 * "EDMSLicensing/<Operation>", a per-operation request object holds the arguments and serializes
 * them under the request root, getSoapResponse sends it, and the matching response class parses
 * the first child of the SOAP body. This class keeps no fields of its own, so each call builds a
 * fresh request and calls do not depend on one another. Several operations return row-data types
 * that other operations take as input, so results can be passed from one call to the next.
 */
package com.dalnedor.android.namirialfea.license.wsclient.license;

import com.evnovel.wsclient.SoapRequest;
import com.evnovel.wsclient.SoapResponse;
import com.evnovel.wsclient.SoapWebService;
import com.evnovel.wsclient.WSHelper;

import java.util.Date;

import org.w3c.dom.Element;

/**
 * Gives SoapWebService an endpoint path, a namespace set and typed operations; all request
 * building and transport is inherited and only called from here.
 */
public class LicenseService extends SoapWebService
{
	/**
	 * Sets only the endpoint path, so an instance is ready to call as soon as it is built; nothing
	 * else is initialised here.
	 */
	public LicenseService()
	{
		// A path with no scheme or host, so whatever base address SoapWebService combines it with
		// decides which server is contacted.
		setUrl("/LicenseService.asmx");
		
	}
	
	
	/**
	 * Returns the namespace declarations as literal attribute text, each with a leading space and
	 * ending in CRLF, so they can be spliced directly into an envelope start tag.
	 */
	@Override
	protected String getNamespaces()
	{

		// The ns4 URI "EDMSLicensing" is also the prefix of every SOAPAction string below; if it
		// changes, those action strings and the DOM version in appendNamespaces must change with
		// it.
		return " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" \r\n" + 
			" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" \r\n" + 
			" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" \r\n" + 
			" xmlns:ns4=\"EDMSLicensing\" \r\n" + 
			" xmlns:ns5=\"http://microsoft.com/wsdl/types/\" \r\n"; 
	}
	
	/**
	 * DOM form of the declarations in getNamespaces; the two lists hold the same five prefix/URI
	 * pairs and must be kept in step, or requests built as text and as DOM will bind prefixes
	 * differently.
	 */
	@Override
	protected void appendNamespaces(Element e)
	{
		// Uses setAttribute with the "xmlns:" qualified name rather than setAttributeNS, so the
		// declarations are written as ordinary attributes on the element passed in.
		e.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
		e.setAttribute("xmlns:xsd", "http://www.w3.org/2001/XMLSchema");
		e.setAttribute("xmlns:soap", "http://schemas.xmlsoap.org/soap/envelope/");
		// Binds ns4 to the same URI that prefixes each action, e.g. "EDMSLicensing/IsOnLine".
		e.setAttribute("xmlns:ns4", "EDMSLicensing");
		e.setAttribute("xmlns:ns5", "http://microsoft.com/wsdl/types/");
		
	}
	
    /**
     * Sends a call with no arguments and returns the Boolean read from the response; it serves as
     * the reference case for the shared request/response sequence used by every method below.
     */
    public Boolean IsOnLine() throws Exception
    {        

        // The action string is the ns4 URI plus "/" plus the operation name; a typo here sends a
        // valid-looking request for an operation the server may not have.
        SoapRequest ___req = buildSoapRequest("EDMSLicensing/IsOnLine");
        // The helper is tied to this request's own document, so any element it creates belongs to
        // that document and can be attached under its root.
        WSHelper ws = new WSHelper(___req.document);
        // A new request object is made for each call, so no argument value carries over from an
        // earlier call.
        LicenseService_IsOnLine ____method = new LicenseService_IsOnLine();
        // The element returned by toXMLElement is stored as the request's method part; this must
        // happen before getSoapResponse, which receives only the request object.
        ___req.method = ____method.toXMLElement(ws,___req.root);
        // Declared throws Exception and nothing here catches, so any failure in building, sending
        // or parsing reaches the caller unchanged.
        SoapResponse sr = getSoapResponse(___req);
        
        if(sr.header!=null){

        }
        
        // The cast requires the body's first child node to be an Element; a whitespace text node
        // or an empty body would make it throw instead of parsing.
        LicenseService_IsOnLineResponse __response = LicenseService_IsOnLineResponse.loadFrom((Element)sr.body.getFirstChild());
        // Returns the boxed value as the response class supplies it, without any default or null
        // check here.
        return __response.getIsOnLineResult();
    }
    /**
     * Takes no arguments and returns a java.util.Date taken from the parsed response; any
     * conversion from the XML text happens inside the response class.
     */
    public Date GetDate() throws Exception
    {        

        SoapRequest ___req = buildSoapRequest("EDMSLicensing/GetDate");
        WSHelper ws = new WSHelper(___req.document);
        LicenseService_GetDate ____method = new LicenseService_GetDate();
        ___req.method = ____method.toXMLElement(ws,___req.root);
        SoapResponse sr = getSoapResponse(___req);
        
        if(sr.header!=null){

        }
        
        LicenseService_GetDateResponse __response = LicenseService_GetDateResponse.loadFrom((Element)sr.body.getFirstChild());
        return __response.getGetDateResult();
    }
    /**
     * Takes no arguments and returns the server's answer as a plain String, with no interpretation
     * in this method.
     */
    public String CheckDatabaseConnection() throws Exception
    {        

        SoapRequest ___req = buildSoapRequest("EDMSLicensing/CheckDatabaseConnection");
        WSHelper ws = new WSHelper(___req.document);
        LicenseService_CheckDatabaseConnection ____method = new LicenseService_CheckDatabaseConnection();
        ___req.method = ____method.toXMLElement(ws,___req.root);
        SoapResponse sr = getSoapResponse(___req);
        
        if(sr.header!=null){

        }
        
        LicenseService_CheckDatabaseConnectionResponse __response = LicenseService_CheckDatabaseConnectionResponse.loadFrom((Element)sr.body.getFirstChild());
        return __response.getCheckDatabaseConnectionResult();
    }
    /**
     * Sends only AuthCode and returns the array wrapper type for brand rows, as parsed by the
     * response class.
     */
    public ArrayOfMrjLicSeBrandRowData BrandsReader(String AuthCode) throws Exception
    {        

        SoapRequest ___req = buildSoapRequest("EDMSLicensing/BrandsReader");
        WSHelper ws = new WSHelper(___req.document);
        LicenseService_BrandsReader ____method = new LicenseService_BrandsReader();
 ____method.setAuthCode(AuthCode);
        ___req.method = ____method.toXMLElement(ws,___req.root);
        SoapResponse sr = getSoapResponse(___req);
        
        if(sr.header!=null){

        }
        
        LicenseService_BrandsReaderResponse __response = LicenseService_BrandsReaderResponse.loadFrom((Element)sr.body.getFirstChild());
        return __response.getBrandsReaderResult();
    }
    /**
     * Same shape as BrandsReader: AuthCode alone in, an array wrapper of product rows out.
     */
    public ArrayOfMrjLicSeProductRowData ProductsReader(String AuthCode) throws Exception
    {        

        SoapRequest ___req = buildSoapRequest("EDMSLicensing/ProductsReader");
        WSHelper ws = new WSHelper(___req.document);
        LicenseService_ProductsReader ____method = new LicenseService_ProductsReader();
 ____method.setAuthCode(AuthCode);
        ___req.method = ____method.toXMLElement(ws,___req.root);
        SoapResponse sr = getSoapResponse(___req);
        
        if(sr.header!=null){

        }
        
        LicenseService_ProductsReaderResponse __response = LicenseService_ProductsReaderResponse.loadFrom((Element)sr.body.getFirstChild());
        return __response.getProductsReaderResult();
    }
    /**
     * Sends AuthCode and LicenseCode, in that order, and returns the server's String result
     * without any decoding.
     */
    public String CertificateReader(String AuthCode,String LicenseCode) throws Exception
    {        

        SoapRequest ___req = buildSoapRequest("EDMSLicensing/CertificateReader");
        WSHelper ws = new WSHelper(___req.document);
        LicenseService_CertificateReader ____method = new LicenseService_CertificateReader();
 ____method.setAuthCode(AuthCode);
 ____method.setLicenseCode(LicenseCode);
        ___req.method = ____method.toXMLElement(ws,___req.root);
        SoapResponse sr = getSoapResponse(___req);
        
        if(sr.header!=null){

        }
        
        LicenseService_CertificateReaderResponse __response = LicenseService_CertificateReaderResponse.loadFrom((Element)sr.body.getFirstChild());
        return __response.getCertificateReaderResult();
    }
    /**
     * Sends four values, including the Integer DataContext and the String DataValue, and returns
     * the Integer result; what each number means is defined by the server.
     */
    public Integer ApplicationDataWriter(String AuthCode,String LicenseCode,Integer DataContext,String DataValue) throws Exception
    {        

        SoapRequest ___req = buildSoapRequest("EDMSLicensing/ApplicationDataWriter");
        WSHelper ws = new WSHelper(___req.document);
        LicenseService_ApplicationDataWriter ____method = new LicenseService_ApplicationDataWriter();
 ____method.setAuthCode(AuthCode);
 ____method.setLicenseCode(LicenseCode);
 ____method.setDataContext(DataContext);
 ____method.setDataValue(DataValue);
        ___req.method = ____method.toXMLElement(ws,___req.root);
        SoapResponse sr = getSoapResponse(___req);
        
        if(sr.header!=null){

        }
        
        LicenseService_ApplicationDataWriterResponse __response = LicenseService_ApplicationDataWriterResponse.loadFrom((Element)sr.body.getFirstChild());
        return __response.getApplicationDataWriterResult();
    }
    /**
     * Sends a promo code together with brand and product prefixes and returns an Integer result
     * code; the setters run in parameter order before serialization.
     */
    public Integer LicenseCheckPromoCode(String AuthCode, String PromoCode,String BrandPrefix,String ProductPrefix) throws Exception
    {
        SoapRequest ___req = buildSoapRequest("EDMSLicensing/LicenseCheckPromoCode");
        WSHelper ws = new WSHelper(___req.document);
        LicenseService_LicenseCheckPromoCode ____method = new LicenseService_LicenseCheckPromoCode();

        ____method.setAuthCode(AuthCode);
        ____method.setPromoCode(PromoCode);
        ____method.setBrandPrefix(BrandPrefix);
        ____method.setProductPrefix(ProductPrefix);

        ___req.method = ____method.toXMLElement(ws,___req.root);
        SoapResponse sr = getSoapResponse(___req);
        
        if(sr.header!=null){

        }
        
        LicenseService_LicenseCheckPromoCodeResponse __response = LicenseService_LicenseCheckPromoCodeResponse.loadFrom((Element)sr.body.getFirstChild());
        return __response.getLicenseCheckPromoCodeResult();
    }

    /**
     * Takes a whole mrjLicSeLicenseRowData, the same type that LicenseReader, LicenseCtor and
     * LicenseDeSerializer return, so a row obtained from any of them can be passed back here.
     */
    public Integer LicenseWriter(String AuthCode,mrjLicSeLicenseRowData LicenseData) throws Exception
    {        

        SoapRequest ___req = buildSoapRequest("EDMSLicensing/LicenseWriter");
        WSHelper ws = new WSHelper(___req.document);
        LicenseService_LicenseWriter ____method = new LicenseService_LicenseWriter();
 ____method.setAuthCode(AuthCode);
 ____method.setLicenseData(LicenseData);
        ___req.method = ____method.toXMLElement(ws,___req.root);
        SoapResponse sr = getSoapResponse(___req);
        
        if(sr.header!=null){

        }
        
        LicenseService_LicenseWriterResponse __response = LicenseService_LicenseWriterResponse.loadFrom((Element)sr.body.getFirstChild());
        return __response.getLicenseWriterResult();
    }
    /**
     * Sends a subscription period as two Date values plus OrderID; nothing here checks that
     * DateStart precedes DateEnd, so any ordering is passed to the server as given.
     */
    public Integer LicenseSubscriptionRenewal(String AuthCode,String LicenseCode,String OrderID,Date DateStart,Date DateEnd) throws Exception
    {        

        SoapRequest ___req = buildSoapRequest("EDMSLicensing/LicenseSubscriptionRenewal");
        WSHelper ws = new WSHelper(___req.document);
        LicenseService_LicenseSubscriptionRenewal ____method = new LicenseService_LicenseSubscriptionRenewal();
 ____method.setAuthCode(AuthCode);
 ____method.setLicenseCode(LicenseCode);
 ____method.setOrderID(OrderID);
 ____method.setDateStart(DateStart);
 ____method.setDateEnd(DateEnd);
        ___req.method = ____method.toXMLElement(ws,___req.root);
        SoapResponse sr = getSoapResponse(___req);
        
        if(sr.header!=null){

        }
        
        LicenseService_LicenseSubscriptionRenewalResponse __response = LicenseService_LicenseSubscriptionRenewalResponse.loadFrom((Element)sr.body.getFirstChild());
        return __response.getLicenseSubscriptionRenewalResult();
    }
    /**
     * Sends AuthCode, LicenseCode and MachineID, and returns the Integer result from the response.
     */
    public Integer LicenseWriterUpdateMachineID(String AuthCode,String LicenseCode,String MachineID) throws Exception
    {        

        SoapRequest ___req = buildSoapRequest("EDMSLicensing/LicenseWriterUpdateMachineID");
        WSHelper ws = new WSHelper(___req.document);
        LicenseService_LicenseWriterUpdateMachineID ____method = new LicenseService_LicenseWriterUpdateMachineID();
 ____method.setAuthCode(AuthCode);
 ____method.setLicenseCode(LicenseCode);
 ____method.setMachineID(MachineID);
        ___req.method = ____method.toXMLElement(ws,___req.root);
        SoapResponse sr = getSoapResponse(___req);
        
        if(sr.header!=null){

        }
        
        LicenseService_LicenseWriterUpdateMachineIDResponse __response = LicenseService_LicenseWriterUpdateMachineIDResponse.loadFrom((Element)sr.body.getFirstChild());
        return __response.getLicenseWriterUpdateMachineIDResult();
    }
    /**
     * Sends a UserNote string for one LicenseCode and returns the Integer result.
     */
    public Integer LicenseWriterUpdateUserNote(String AuthCode,String LicenseCode,String UserNote) throws Exception
    {        

        SoapRequest ___req = buildSoapRequest("EDMSLicensing/LicenseWriterUpdateUserNote");
        WSHelper ws = new WSHelper(___req.document);
        LicenseService_LicenseWriterUpdateUserNote ____method = new LicenseService_LicenseWriterUpdateUserNote();
 ____method.setAuthCode(AuthCode);
 ____method.setLicenseCode(LicenseCode);
 ____method.setUserNote(UserNote);
        ___req.method = ____method.toXMLElement(ws,___req.root);
        SoapResponse sr = getSoapResponse(___req);
        
        if(sr.header!=null){

        }
        
        LicenseService_LicenseWriterUpdateUserNoteResponse __response = LicenseService_LicenseWriterUpdateUserNoteResponse.loadFrom((Element)sr.body.getFirstChild());
        return __response.getLicenseWriterUpdateUserNoteResult();
    }
    /**
     * Sends a version as three separate Integers plus PlatFormName; for example 3, 2 and 15 are
     * set as LastVerMajor, LastVerMinor and LastVerBuild with no combining or range check here.
     */
    public Integer LicenseWriterUpdateLastVersion(String AuthCode,String LicenseCode,Integer LastVerMajor,Integer LastVerMinor,Integer LastVerBuild,String PlatFormName) throws Exception
    {        

        SoapRequest ___req = buildSoapRequest("EDMSLicensing/LicenseWriterUpdateLastVersion");
        WSHelper ws = new WSHelper(___req.document);
        LicenseService_LicenseWriterUpdateLastVersion ____method = new LicenseService_LicenseWriterUpdateLastVersion();
 ____method.setAuthCode(AuthCode);
 ____method.setLicenseCode(LicenseCode);
 ____method.setLastVerMajor(LastVerMajor);
 ____method.setLastVerMinor(LastVerMinor);
 ____method.setLastVerBuild(LastVerBuild);
 ____method.setPlatFormName(PlatFormName);
        ___req.method = ____method.toXMLElement(ws,___req.root);
        SoapResponse sr = getSoapResponse(___req);
        
        if(sr.header!=null){

        }
        
        LicenseService_LicenseWriterUpdateLastVersionResponse __response = LicenseService_LicenseWriterUpdateLastVersionResponse.loadFrom((Element)sr.body.getFirstChild());
        return __response.getLicenseWriterUpdateLastVersionResult();
    }
    /**
     * Returns an mrjLicSeLicenseCustomFieldsUpdate, the exact type LicenseWriterUpdateCustom
     * takes, so a caller can get one here, set its fields and send it there.
     */
    public mrjLicSeLicenseCustomFieldsUpdate LicenseCustomFieldsUpdateCtor(String AuthCode) throws Exception
    {        

        SoapRequest ___req = buildSoapRequest("EDMSLicensing/LicenseCustomFieldsUpdateCtor");
        WSHelper ws = new WSHelper(___req.document);
        LicenseService_LicenseCustomFieldsUpdateCtor ____method = new LicenseService_LicenseCustomFieldsUpdateCtor();
 ____method.setAuthCode(AuthCode);
        ___req.method = ____method.toXMLElement(ws,___req.root);
        SoapResponse sr = getSoapResponse(___req);
        
        if(sr.header!=null){

        }
        
        LicenseService_LicenseCustomFieldsUpdateCtorResponse __response = LicenseService_LicenseCustomFieldsUpdateCtorResponse.loadFrom((Element)sr.body.getFirstChild());
        return __response.getLicenseCustomFieldsUpdateCtorResult();
    }
    /**
     * Sends a custom-fields object, for example one built from LicenseCustomFieldsUpdateCtor, for
     * the given LicenseCode and returns the Integer result.
     */
    public Integer LicenseWriterUpdateCustom(String AuthCode,String LicenseCode,mrjLicSeLicenseCustomFieldsUpdate CustomFieldsUpdate) throws Exception
    {        

        SoapRequest ___req = buildSoapRequest("EDMSLicensing/LicenseWriterUpdateCustom");
        WSHelper ws = new WSHelper(___req.document);
        LicenseService_LicenseWriterUpdateCustom ____method = new LicenseService_LicenseWriterUpdateCustom();
 ____method.setAuthCode(AuthCode);
 ____method.setLicenseCode(LicenseCode);
 ____method.setCustomFieldsUpdate(CustomFieldsUpdate);
        ___req.method = ____method.toXMLElement(ws,___req.root);
        SoapResponse sr = getSoapResponse(___req);
        
        if(sr.header!=null){

        }
        
        LicenseService_LicenseWriterUpdateCustomResponse __response = LicenseService_LicenseWriterUpdateCustomResponse.loadFrom((Element)sr.body.getFirstChild());
        return __response.getLicenseWriterUpdateCustomResult();
    }
    /**
     * Looks a row up by LicenseCode and returns it as mrjLicSeLicenseRowData, the type
     * LicenseWriter and LicenseSerializer accept.
     */
    public mrjLicSeLicenseRowData LicenseReader(String AuthCode,String LicenseCode) throws Exception
    {        

        SoapRequest ___req = buildSoapRequest("EDMSLicensing/LicenseReader");
        WSHelper ws = new WSHelper(___req.document);
        LicenseService_LicenseReader ____method = new LicenseService_LicenseReader();
 ____method.setAuthCode(AuthCode);
 ____method.setLicenseCode(LicenseCode);
        ___req.method = ____method.toXMLElement(ws,___req.root);
        SoapResponse sr = getSoapResponse(___req);
        
        if(sr.header!=null){

        }
        
        LicenseService_LicenseReaderResponse __response = LicenseService_LicenseReaderResponse.loadFrom((Element)sr.body.getFirstChild());
        return __response.getLicenseReaderResult();
    }
    /**
     * Same return type as LicenseReader, but the row is selected by PackageRowGC and MachineID
     * instead of a license code.
     */
    public mrjLicSeLicenseRowData LicenseReaderFromHardware(String AuthCode,String PackageRowGC,String MachineID) throws Exception
    {        

        SoapRequest ___req = buildSoapRequest("EDMSLicensing/LicenseReaderFromHardware");
        WSHelper ws = new WSHelper(___req.document);
        LicenseService_LicenseReaderFromHardware ____method = new LicenseService_LicenseReaderFromHardware();
 ____method.setAuthCode(AuthCode);
 ____method.setPackageRowGC(PackageRowGC);
 ____method.setMachineID(MachineID);
        ___req.method = ____method.toXMLElement(ws,___req.root);
        SoapResponse sr = getSoapResponse(___req);
        
        if(sr.header!=null){

        }
        
        LicenseService_LicenseReaderFromHardwareResponse __response = LicenseService_LicenseReaderFromHardwareResponse.loadFrom((Element)sr.body.getFirstChild());
        return __response.getLicenseReaderFromHardwareResult();
    }
    /**
     * Variant of LicenseReaderFromHardware that identifies the package by BrandPrefix and
     * ProductPrefix rather than PackageRowGC.
     */
    public mrjLicSeLicenseRowData LicenseReaderFromHardwarePrefix(String AuthCode,String BrandPrefix,String ProductPrefix,String MachineID) throws Exception
    {        

        SoapRequest ___req = buildSoapRequest("EDMSLicensing/LicenseReaderFromHardwarePrefix");
        WSHelper ws = new WSHelper(___req.document);
        LicenseService_LicenseReaderFromHardwarePrefix ____method = new LicenseService_LicenseReaderFromHardwarePrefix();
 ____method.setAuthCode(AuthCode);
 ____method.setBrandPrefix(BrandPrefix);
 ____method.setProductPrefix(ProductPrefix);
 ____method.setMachineID(MachineID);
        ___req.method = ____method.toXMLElement(ws,___req.root);
        SoapResponse sr = getSoapResponse(___req);
        
        if(sr.header!=null){

        }
        
        LicenseService_LicenseReaderFromHardwarePrefixResponse __response = LicenseService_LicenseReaderFromHardwarePrefixResponse.loadFrom((Element)sr.body.getFirstChild());
        return __response.getLicenseReaderFromHardwarePrefixResult();
    }
    /**
     * Takes only MachineID besides AuthCode and returns the array wrapper type, so several rows
     * may come back for one machine.
     */
    public ArrayOfMrjLicSeLicenseRowData LicensesReaderFromHardware(String AuthCode,String MachineID) throws Exception
    {        

        SoapRequest ___req = buildSoapRequest("EDMSLicensing/LicensesReaderFromHardware");
        WSHelper ws = new WSHelper(___req.document);
        LicenseService_LicensesReaderFromHardware ____method = new LicenseService_LicensesReaderFromHardware();
 ____method.setAuthCode(AuthCode);
 ____method.setMachineID(MachineID);
        ___req.method = ____method.toXMLElement(ws,___req.root);
        SoapResponse sr = getSoapResponse(___req);
        
        if(sr.header!=null){

        }
        
        LicenseService_LicensesReaderFromHardwareResponse __response = LicenseService_LicensesReaderFromHardwareResponse.loadFrom((Element)sr.body.getFirstChild());
        return __response.getLicensesReaderFromHardwareResult();
    }
    /**
     * Returns a single mrjLicSeLicenseRowData built by the server from PackageRowGC; the result
     * can be edited and then passed to LicenseWriter.
     */
    public mrjLicSeLicenseRowData LicenseCtor(String AuthCode,String PackageRowGC) throws Exception
    {        

        SoapRequest ___req = buildSoapRequest("EDMSLicensing/LicenseCtor");
        WSHelper ws = new WSHelper(___req.document);
        LicenseService_LicenseCtor ____method = new LicenseService_LicenseCtor();
 ____method.setAuthCode(AuthCode);
 ____method.setPackageRowGC(PackageRowGC);
        ___req.method = ____method.toXMLElement(ws,___req.root);
        SoapResponse sr = getSoapResponse(___req);
        
        if(sr.header!=null){

        }
        
        LicenseService_LicenseCtorResponse __response = LicenseService_LicenseCtorResponse.loadFrom((Element)sr.body.getFirstChild());
        return __response.getLicenseCtorResult();
    }
    /**
     * Prefix-based counterpart of LicenseCtor, taking BrandPrefix and ProductPrefix in place of
     * PackageRowGC.
     */
    public mrjLicSeLicenseRowData LicenseCtorPrefix(String AuthCode,String BrandPrefix,String ProductPrefix) throws Exception
    {        

        SoapRequest ___req = buildSoapRequest("EDMSLicensing/LicenseCtorPrefix");
        WSHelper ws = new WSHelper(___req.document);
        LicenseService_LicenseCtorPrefix ____method = new LicenseService_LicenseCtorPrefix();
 ____method.setAuthCode(AuthCode);
 ____method.setBrandPrefix(BrandPrefix);
 ____method.setProductPrefix(ProductPrefix);
        ___req.method = ____method.toXMLElement(ws,___req.root);
        SoapResponse sr = getSoapResponse(___req);
        
        if(sr.header!=null){

        }
        
        LicenseService_LicenseCtorPrefixResponse __response = LicenseService_LicenseCtorPrefixResponse.loadFrom((Element)sr.body.getFirstChild());
        return __response.getLicenseCtorPrefixResult();
    }
    /**
     * Turns a row into a String on the server, with the Encrypt flag sent along; the returned text
     * is what LicenseDeSerializer accepts as SerializedText.
     */
    public String LicenseSerializer(String AuthCode,mrjLicSeLicenseRowData LicenseRowData,Boolean Encrypt) throws Exception
    {        

        SoapRequest ___req = buildSoapRequest("EDMSLicensing/LicenseSerializer");
        WSHelper ws = new WSHelper(___req.document);
        LicenseService_LicenseSerializer ____method = new LicenseService_LicenseSerializer();
 ____method.setAuthCode(AuthCode);
 ____method.setLicenseRowData(LicenseRowData);
 ____method.setEncrypt(Encrypt);
        ___req.method = ____method.toXMLElement(ws,___req.root);
        SoapResponse sr = getSoapResponse(___req);
        
        if(sr.header!=null){

        }
        
        LicenseService_LicenseSerializerResponse __response = LicenseService_LicenseSerializerResponse.loadFrom((Element)sr.body.getFirstChild());
        return __response.getLicenseSerializerResult();
    }
    /**
     * Inverse of LicenseSerializer: the Encrypt flag should match the one used when the text was
     * produced, since the server receives no other hint about the format.
     */
    public mrjLicSeLicenseRowData LicenseDeSerializer(String AuthCode,String SerializedText,Boolean Encrypt) throws Exception
    {        

        SoapRequest ___req = buildSoapRequest("EDMSLicensing/LicenseDeSerializer");
        WSHelper ws = new WSHelper(___req.document);
        LicenseService_LicenseDeSerializer ____method = new LicenseService_LicenseDeSerializer();
 ____method.setAuthCode(AuthCode);
 ____method.setSerializedText(SerializedText);
 ____method.setEncrypt(Encrypt);
        ___req.method = ____method.toXMLElement(ws,___req.root);
        SoapResponse sr = getSoapResponse(___req);
        
        if(sr.header!=null){

        }
        
        LicenseService_LicenseDeSerializerResponse __response = LicenseService_LicenseDeSerializerResponse.loadFrom((Element)sr.body.getFirstChild());
        return __response.getLicenseDeSerializerResult();
    }
    /**
     * Sends version numbers in the same three-Integer form as LicenseWriterUpdateLastVersion, plus
     * a free-text Note, and returns the Integer result.
     */
    public Integer LicenseTrace(String AuthCode,String LicenseCode,Integer VerMajor,Integer VerMinor,Integer VerBuild,String Note) throws Exception
    {        

        SoapRequest ___req = buildSoapRequest("EDMSLicensing/LicenseTrace");
        WSHelper ws = new WSHelper(___req.document);
        LicenseService_LicenseTrace ____method = new LicenseService_LicenseTrace();
 ____method.setAuthCode(AuthCode);
 ____method.setLicenseCode(LicenseCode);
 ____method.setVerMajor(VerMajor);
 ____method.setVerMinor(VerMinor);
 ____method.setVerBuild(VerBuild);
 ____method.setNote(Note);
        ___req.method = ____method.toXMLElement(ws,___req.root);
        SoapResponse sr = getSoapResponse(___req);
        
        if(sr.header!=null){

        }
        
        LicenseService_LicenseTraceResponse __response = LicenseService_LicenseTraceResponse.loadFrom((Element)sr.body.getFirstChild());
        return __response.getLicenseTraceResult();
    }
    /**
     * Sends a RowGC and returns a String code produced by the server; nothing is computed on the
     * client.
     */
    public String MakePackageCode(String AuthCode,String RowGC) throws Exception
    {        

        SoapRequest ___req = buildSoapRequest("EDMSLicensing/MakePackageCode");
        WSHelper ws = new WSHelper(___req.document);
        LicenseService_MakePackageCode ____method = new LicenseService_MakePackageCode();
 ____method.setAuthCode(AuthCode);
 ____method.setRowGC(RowGC);
        ___req.method = ____method.toXMLElement(ws,___req.root);
        SoapResponse sr = getSoapResponse(___req);
        
        if(sr.header!=null){

        }
        
        LicenseService_MakePackageCodeResponse __response = LicenseService_MakePackageCodeResponse.loadFrom((Element)sr.body.getFirstChild());
        return __response.getMakePackageCodeResult();
    }
    /**
     * Returns one mrjLicSePackageRowData selected by PackageRowGC.
     */
    public mrjLicSePackageRowData PackageReader(String AuthCode,String PackageRowGC) throws Exception
    {        

        SoapRequest ___req = buildSoapRequest("EDMSLicensing/PackageReader");
        WSHelper ws = new WSHelper(___req.document);
        LicenseService_PackageReader ____method = new LicenseService_PackageReader();
 ____method.setAuthCode(AuthCode);
 ____method.setPackageRowGC(PackageRowGC);
        ___req.method = ____method.toXMLElement(ws,___req.root);
        SoapResponse sr = getSoapResponse(___req);
        
        if(sr.header!=null){

        }
        
        LicenseService_PackageReaderResponse __response = LicenseService_PackageReaderResponse.loadFrom((Element)sr.body.getFirstChild());
        return __response.getPackageReaderResult();
    }
    /**
     * Same result type as PackageReader, but the package is chosen by brand and product prefixes.
     */
    public mrjLicSePackageRowData PackageReaderPrefix(String AuthCode,String BrandPrefix,String ProductPrefix) throws Exception
    {        

        SoapRequest ___req = buildSoapRequest("EDMSLicensing/PackageReaderPrefix");
        WSHelper ws = new WSHelper(___req.document);
        LicenseService_PackageReaderPrefix ____method = new LicenseService_PackageReaderPrefix();
 ____method.setAuthCode(AuthCode);
 ____method.setBrandPrefix(BrandPrefix);
 ____method.setProductPrefix(ProductPrefix);
        ___req.method = ____method.toXMLElement(ws,___req.root);
        SoapResponse sr = getSoapResponse(___req);
        
        if(sr.header!=null){

        }
        
        LicenseService_PackageReaderPrefixResponse __response = LicenseService_PackageReaderPrefixResponse.loadFrom((Element)sr.body.getFirstChild());
        return __response.getPackageReaderPrefixResult();
    }
    /**
     * Sends only AuthCode and returns the array wrapper holding package rows.
     */
    public ArrayOfMrjLicSePackageRowData PackagesReader(String AuthCode) throws Exception
    {        

        SoapRequest ___req = buildSoapRequest("EDMSLicensing/PackagesReader");
        WSHelper ws = new WSHelper(___req.document);
        LicenseService_PackagesReader ____method = new LicenseService_PackagesReader();
 ____method.setAuthCode(AuthCode);
        ___req.method = ____method.toXMLElement(ws,___req.root);
        SoapResponse sr = getSoapResponse(___req);
        
        if(sr.header!=null){

        }
        
        LicenseService_PackagesReaderResponse __response = LicenseService_PackagesReaderResponse.loadFrom((Element)sr.body.getFirstChild());
        return __response.getPackagesReaderResult();
    }
    /**
     * Sends the caller's current version as three Integers together with LicenseCode and returns
     * an array wrapper of release rows.
     */
    public ArrayOfMrjLicSePackageReleasesRowData PackageReleasesReader(String AuthCode,String LicenseCode,Integer LastVerMajor,Integer LastVerMinor,Integer LastVerBuild) throws Exception
    {        

        SoapRequest ___req = buildSoapRequest("EDMSLicensing/PackageReleasesReader");
        WSHelper ws = new WSHelper(___req.document);
        LicenseService_PackageReleasesReader ____method = new LicenseService_PackageReleasesReader();
 ____method.setAuthCode(AuthCode);
 ____method.setLicenseCode(LicenseCode);
 ____method.setLastVerMajor(LastVerMajor);
 ____method.setLastVerMinor(LastVerMinor);
 ____method.setLastVerBuild(LastVerBuild);
        ___req.method = ____method.toXMLElement(ws,___req.root);
        SoapResponse sr = getSoapResponse(___req);
        
        if(sr.header!=null){

        }
        
        LicenseService_PackageReleasesReaderResponse __response = LicenseService_PackageReleasesReaderResponse.loadFrom((Element)sr.body.getFirstChild());
        return __response.getPackageReleasesReaderResult();
    }
    /**
     * Returns an mrjLicSeUserCertificatesRowData for the given prefixes, the type that
     * UserCertificatesWriter and UserCertificatesErase take.
     */
    public mrjLicSeUserCertificatesRowData UserCertificatesCtorPrefix(String AuthCode,String BrandPrefix,String ProductPrefix) throws Exception
    {        

        SoapRequest ___req = buildSoapRequest("EDMSLicensing/UserCertificatesCtorPrefix");
        WSHelper ws = new WSHelper(___req.document);
        LicenseService_UserCertificatesCtorPrefix ____method = new LicenseService_UserCertificatesCtorPrefix();
 ____method.setAuthCode(AuthCode);
 ____method.setBrandPrefix(BrandPrefix);
 ____method.setProductPrefix(ProductPrefix);
        ___req.method = ____method.toXMLElement(ws,___req.root);
        SoapResponse sr = getSoapResponse(___req);
        
        if(sr.header!=null){

        }
        
        LicenseService_UserCertificatesCtorPrefixResponse __response = LicenseService_UserCertificatesCtorPrefixResponse.loadFrom((Element)sr.body.getFirstChild());
        return __response.getUserCertificatesCtorPrefixResult();
    }
    /**
     * Sends a certificates row, for example one from UserCertificatesCtorPrefix, and returns the
     * Integer result code.
     */
    public Integer UserCertificatesWriter(String AuthCode,mrjLicSeUserCertificatesRowData UserCertificatesData) throws Exception
    {        

        SoapRequest ___req = buildSoapRequest("EDMSLicensing/UserCertificatesWriter");
        WSHelper ws = new WSHelper(___req.document);
        LicenseService_UserCertificatesWriter ____method = new LicenseService_UserCertificatesWriter();
 ____method.setAuthCode(AuthCode);
 ____method.setUserCertificatesData(UserCertificatesData);
        ___req.method = ____method.toXMLElement(ws,___req.root);
        SoapResponse sr = getSoapResponse(___req);
        
        if(sr.header!=null){

        }
        
        LicenseService_UserCertificatesWriterResponse __response = LicenseService_UserCertificatesWriterResponse.loadFrom((Element)sr.body.getFirstChild());
        return __response.getUserCertificatesWriterResult();
    }
    /**
     * Takes the same row type as UserCertificatesWriter but invokes the erase operation; the whole
     * row is sent, not just a key.
     */
    public Integer UserCertificatesErase(String AuthCode,mrjLicSeUserCertificatesRowData UserCertificatesRowData) throws Exception
    {        

        SoapRequest ___req = buildSoapRequest("EDMSLicensing/UserCertificatesErase");
        WSHelper ws = new WSHelper(___req.document);
        LicenseService_UserCertificatesErase ____method = new LicenseService_UserCertificatesErase();
 ____method.setAuthCode(AuthCode);
 ____method.setUserCertificatesRowData(UserCertificatesRowData);
        ___req.method = ____method.toXMLElement(ws,___req.root);
        SoapResponse sr = getSoapResponse(___req);
        
        if(sr.header!=null){

        }
        
        LicenseService_UserCertificatesEraseResponse __response = LicenseService_UserCertificatesEraseResponse.loadFrom((Element)sr.body.getFirstChild());
        return __response.getUserCertificatesEraseResult();
    }
    /**
     * Looks up a certificates row by Key together with both prefixes; all four strings are sent
     * exactly as given.
     */
    public mrjLicSeUserCertificatesRowData UserCertificatesReader(String AuthCode,String Key,String BrandPrefix,String ProductPrefix) throws Exception
    {        

        SoapRequest ___req = buildSoapRequest("EDMSLicensing/UserCertificatesReader");
        WSHelper ws = new WSHelper(___req.document);
        LicenseService_UserCertificatesReader ____method = new LicenseService_UserCertificatesReader();
 ____method.setAuthCode(AuthCode);
 ____method.setKey(Key);
 ____method.setBrandPrefix(BrandPrefix);
 ____method.setProductPrefix(ProductPrefix);
        ___req.method = ____method.toXMLElement(ws,___req.root);
        SoapResponse sr = getSoapResponse(___req);
        
        if(sr.header!=null){

        }
        
        LicenseService_UserCertificatesReaderResponse __response = LicenseService_UserCertificatesReaderResponse.loadFrom((Element)sr.body.getFirstChild());
        return __response.getUserCertificatesReaderResult();
    }


}
