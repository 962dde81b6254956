/*
 * Wraps the operations of a SOAP license service (actions in the EDMSLicensing namespace) as
 * callback-based calls on a SoapWebService subclass. Each public operation method packs its
 * arguments into a matching inner ServiceRequest and calls executeAsync on it. That request's
 * executeRequest then builds an envelope for the "EDMSLicensing/<operation>" action, fills a
 * LicenseService_<operation> body object, sends it with getSoapResponse and parses the first body
 * child with the matching response class into __result. The paired ResultHandler subclass casts
 * __result to the operation's type in its final onServiceResult and passes it to an onResult
 * method that callers override. The namespace prefixes are declared twice, as text and on a DOM
 * element, and the two lists must agree.
 */
package com.dalnedor.android.namirialfea.license.wsclient.license;

import com.evnovel.wsclient.ResultHandler;
import com.evnovel.wsclient.ServiceRequest;
import com.evnovel.wsclient.SoapRequest;
import com.evnovel.wsclient.SoapResponse;
import com.evnovel.wsclient.SoapWebService;
import com.evnovel.wsclient.WSHelper;

import java.util.Date;

import org.w3c.dom.Element;

/**
 * Warnings of every kind are silenced for the whole class, including all of its inner handler and
 * request classes. The class declares no fields of its own, so each call keeps its data in the
 * request object created for that call.
 */
@SuppressWarnings("all")
public class LicenseServiceAsync extends SoapWebService {

	/**
	 * Sets a server-relative path that begins with a slash rather than a full address. No
	 * operation method in this class calls setUrl again, so every instance keeps this one path.
	 */
	public LicenseServiceAsync(){
		setUrl("/LicenseService.asmx");
	}

	/**
	 * Text form of the namespace declarations. Each declaration begins with a space and ends with
	 * CRLF, so the string reads as attribute text after an element name. The ns4 prefix maps to
	 * EDMSLicensing, the same namespace that every SOAP action string in the request classes
	 * begins with.
	 */
	@Override
	protected String getNamespaces(){
		return " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" \r\n xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" \r\n xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" \r\n xmlns:ns4=\"EDMSLicensing\" \r\n xmlns:ns5=\"http://microsoft.com/wsdl/types/\" \r\n";
	}

	/**
	 * DOM counterpart of getNamespaces: it sets the same five xmlns attributes on the given
	 * element. Adding or renaming a prefix in one method but not the other leaves the text form
	 * and the DOM form declaring different namespaces.
	 */
	@Override
	protected void appendNamespaces(Element e){
		e.setAttribute("xmlns:xsi","http://www.w3.org/2001/XMLSchema-instance");
		e.setAttribute("xmlns:xsd","http://www.w3.org/2001/XMLSchema");
		e.setAttribute("xmlns:soap","http://schemas.xmlsoap.org/soap/envelope/");
		e.setAttribute("xmlns:ns4","EDMSLicensing");
		e.setAttribute("xmlns:ns5","http://microsoft.com/wsdl/types/");
	}

	/**
	 * Takes no service arguments, so the IsOnLineRequest carries only the handler, whose onResult
	 * later gets the Boolean from the response. This method itself returns no value, so the
	 * outcome reaches the caller only through the handler.
	 */
	public void IsOnLine(IsOnLineResultHandler handler){
		IsOnLineRequest request = new IsOnLineRequest(handler);
		request.executeAsync();
	}

	/**
	 * Builds a fresh GetDateRequest on every call, so two overlapping calls share no argument
	 * state in this class. The handler's onResult receives a Date taken from the GetDate response.
	 */
	public void GetDate(GetDateResultHandler handler){
		GetDateRequest request = new GetDateRequest(handler);
		request.executeAsync();
	}

	/**
	 * Sends the CheckDatabaseConnection action with an empty parameter set. The reply is delivered
	 * to the handler as a String, not a Boolean, so callers have to interpret its text themselves.
	 */
	public void CheckDatabaseConnection(CheckDatabaseConnectionResultHandler handler){
		CheckDatabaseConnectionRequest request = new CheckDatabaseConnectionRequest(handler);
		request.executeAsync();
	}

	/**
	 * AuthCode is the only argument forwarded. It is copied into BrandsReaderRequest and set on
	 * the body object when that request executes, and the handler receives an
	 * ArrayOfMrjLicSeBrandRowData.
	 */
	public void BrandsReader(String AuthCode,BrandsReaderResultHandler handler){
		BrandsReaderRequest request = new BrandsReaderRequest(AuthCode,handler);
		request.executeAsync();
	}

	/**
	 * Same argument shape as BrandsReader but for the ProductsReader action. The result type is
	 * ArrayOfMrjLicSeProductRowData, so a BrandsReaderResultHandler cannot be passed here even
	 * though the argument lists match.
	 */
	public void ProductsReader(String AuthCode,ProductsReaderResultHandler handler){
		ProductsReaderRequest request = new ProductsReaderRequest(AuthCode,handler);
		request.executeAsync();
	}

	/**
	 * Forwards AuthCode and LicenseCode, in that order, to CertificateReaderRequest. The reply
	 * reaches the handler as a String, the same result type that LicenseSerializer,
	 * MakePackageCode and CheckDatabaseConnection deliver.
	 */
	public void CertificateReader(String AuthCode,String LicenseCode,CertificateReaderResultHandler handler){
		CertificateReaderRequest request = new CertificateReaderRequest(AuthCode,LicenseCode,handler);
		request.executeAsync();
	}

	/**
	 * DataContext is a boxed Integer, so the signature accepts null and the request passes it
	 * unchanged to setDataContext. The handler's onResult gets the Integer from the
	 * ApplicationDataWriter response.
	 */
	public void ApplicationDataWriter(String AuthCode,String LicenseCode,Integer DataContext,String DataValue,ApplicationDataWriterResultHandler handler){
		ApplicationDataWriterRequest request = new ApplicationDataWriterRequest(AuthCode,LicenseCode,DataContext,DataValue,handler);
		request.executeAsync();
	}

	/**
	 * The promo code and the two prefixes are all Strings, and the constructor call keeps the
	 * order PromoCode, BrandPrefix, ProductPrefix that the setters use later. Swapping two of
	 * these arguments at a call site would still compile but would send each value under the
	 * other's setter.
	 */
	public void LicenseCheckPromoCode(String AuthCode,String PromoCode,String BrandPrefix,String ProductPrefix,LicenseCheckPromoCodeResultHandler handler){
		LicenseCheckPromoCodeRequest request = new LicenseCheckPromoCodeRequest(AuthCode,PromoCode,BrandPrefix,ProductPrefix,handler);
		request.executeAsync();
	}

	/**
	 * The mrjLicSeLicenseRowData argument is stored in the request by reference, not copied. Any
	 * change the caller makes to that object before executeRequest runs is what reaches
	 * setLicenseData. The handler gets an Integer.
	 */
	public void LicenseWriter(String AuthCode,mrjLicSeLicenseRowData LicenseData,LicenseWriterResultHandler handler){
		LicenseWriterRequest request = new LicenseWriterRequest(AuthCode,LicenseData,handler);
		request.executeAsync();
	}

	/**
	 * Both Date arguments are kept as references in LicenseSubscriptionRenewalRequest and handed
	 * to setDateStart and setDateEnd only when executeRequest runs. This class makes no ordering
	 * or null check on the two dates.
	 */
	public void LicenseSubscriptionRenewal(String AuthCode,String LicenseCode,String OrderID,Date DateStart,Date DateEnd,LicenseSubscriptionRenewalResultHandler handler){
		LicenseSubscriptionRenewalRequest request = new LicenseSubscriptionRenewalRequest(AuthCode,LicenseCode,OrderID,DateStart,DateEnd,handler);
		request.executeAsync();
	}

	/**
	 * Forwards AuthCode, LicenseCode and MachineID to the LicenseWriterUpdateMachineID action, and
	 * the handler receives an Integer.
	 */
	public void LicenseWriterUpdateMachineID(String AuthCode,String LicenseCode,String MachineID,LicenseWriterUpdateMachineIDResultHandler handler){
		LicenseWriterUpdateMachineIDRequest request = new LicenseWriterUpdateMachineIDRequest(AuthCode,LicenseCode,MachineID,handler);
		request.executeAsync();
	}

	/**
	 * Three Strings in, Integer out: during executeRequest the arguments go to setAuthCode,
	 * setLicenseCode and setUserNote, in that order.
	 */
	public void LicenseWriterUpdateUserNote(String AuthCode,String LicenseCode,String UserNote,LicenseWriterUpdateUserNoteResultHandler handler){
		LicenseWriterUpdateUserNoteRequest request = new LicenseWriterUpdateUserNoteRequest(AuthCode,LicenseCode,UserNote,handler);
		request.executeAsync();
	}

	/**
	 * The three LastVer parts travel as separate boxed Integers, each through its own setter,
	 * alongside PlatFormName. For LastVerMajor 2, LastVerMinor 5 and LastVerBuild 17, the body
	 * object receives 2, 5 and 17 as three values, not one combined number.
	 */
	public void LicenseWriterUpdateLastVersion(String AuthCode,String LicenseCode,Integer LastVerMajor,Integer LastVerMinor,Integer LastVerBuild,String PlatFormName,LicenseWriterUpdateLastVersionResultHandler handler){
		LicenseWriterUpdateLastVersionRequest request = new LicenseWriterUpdateLastVersionRequest(AuthCode,LicenseCode,LastVerMajor,LastVerMinor,LastVerBuild,PlatFormName,handler);
		request.executeAsync();
	}

	/**
	 * Needs only AuthCode. The handler receives an mrjLicSeLicenseCustomFieldsUpdate, the same
	 * type that LicenseWriterUpdateCustom accepts as its CustomFieldsUpdate argument.
	 */
	public void LicenseCustomFieldsUpdateCtor(String AuthCode,LicenseCustomFieldsUpdateCtorResultHandler handler){
		LicenseCustomFieldsUpdateCtorRequest request = new LicenseCustomFieldsUpdateCtorRequest(AuthCode,handler);
		request.executeAsync();
	}

	/**
	 * Accepts an mrjLicSeLicenseCustomFieldsUpdate, the type that LicenseCustomFieldsUpdateCtor
	 * delivers to its handler, so a value obtained there can be passed straight in. The reply is
	 * an Integer.
	 */
	public void LicenseWriterUpdateCustom(String AuthCode,String LicenseCode,mrjLicSeLicenseCustomFieldsUpdate CustomFieldsUpdate,LicenseWriterUpdateCustomResultHandler handler){
		LicenseWriterUpdateCustomRequest request = new LicenseWriterUpdateCustomRequest(AuthCode,LicenseCode,CustomFieldsUpdate,handler);
		request.executeAsync();
	}

	/**
	 * Looks up by AuthCode and LicenseCode through the LicenseReader action. The handler gets one
	 * mrjLicSeLicenseRowData, the same type that LicenseWriter and LicenseSerializer take as
	 * input.
	 */
	public void LicenseReader(String AuthCode,String LicenseCode,LicenseReaderResultHandler handler){
		LicenseReaderRequest request = new LicenseReaderRequest(AuthCode,LicenseCode,handler);
		request.executeAsync();
	}

	/**
	 * Selects by PackageRowGC together with MachineID and yields a single mrjLicSeLicenseRowData.
	 * The Prefix variant below replaces PackageRowGC with a brand and product prefix pair.
	 */
	public void LicenseReaderFromHardware(String AuthCode,String PackageRowGC,String MachineID,LicenseReaderFromHardwareResultHandler handler){
		LicenseReaderFromHardwareRequest request = new LicenseReaderFromHardwareRequest(AuthCode,PackageRowGC,MachineID,handler);
		request.executeAsync();
	}

	/**
	 * Forwards four Strings to setAuthCode, setBrandPrefix, setProductPrefix and setMachineID, in
	 * that order. Its result type matches LicenseReaderFromHardware.
	 */
	public void LicenseReaderFromHardwarePrefix(String AuthCode,String BrandPrefix,String ProductPrefix,String MachineID,LicenseReaderFromHardwarePrefixResultHandler handler){
		LicenseReaderFromHardwarePrefixRequest request = new LicenseReaderFromHardwarePrefixRequest(AuthCode,BrandPrefix,ProductPrefix,MachineID,handler);
		request.executeAsync();
	}

	/**
	 * Plural form: it takes only AuthCode and MachineID and delivers an
	 * ArrayOfMrjLicSeLicenseRowData. The caller therefore gets an array type rather than the
	 * single row that the other two hardware readers return.
	 */
	public void LicensesReaderFromHardware(String AuthCode,String MachineID,LicensesReaderFromHardwareResultHandler handler){
		LicensesReaderFromHardwareRequest request = new LicensesReaderFromHardwareRequest(AuthCode,MachineID,handler);
		request.executeAsync();
	}

	/**
	 * Passes PackageRowGC to the LicenseCtor action and hands back the mrjLicSeLicenseRowData from
	 * the response. The row is built by the service; this method only forwards the arguments.
	 */
	public void LicenseCtor(String AuthCode,String PackageRowGC,LicenseCtorResultHandler handler){
		LicenseCtorRequest request = new LicenseCtorRequest(AuthCode,PackageRowGC,handler);
		request.executeAsync();
	}

	/**
	 * Prefix variant of LicenseCtor: BrandPrefix and ProductPrefix replace PackageRowGC, and the
	 * result type is the same mrjLicSeLicenseRowData.
	 */
	public void LicenseCtorPrefix(String AuthCode,String BrandPrefix,String ProductPrefix,LicenseCtorPrefixResultHandler handler){
		LicenseCtorPrefixRequest request = new LicenseCtorPrefixRequest(AuthCode,BrandPrefix,ProductPrefix,handler);
		request.executeAsync();
	}

	/**
	 * Encrypt is a boxed Boolean forwarded as given, null included. The handler receives a String.
	 * LicenseDeSerializer has the reverse pairing of types: a String and a Boolean in, this same
	 * row type out.
	 */
	public void LicenseSerializer(String AuthCode,mrjLicSeLicenseRowData LicenseRowData,Boolean Encrypt,LicenseSerializerResultHandler handler){
		LicenseSerializerRequest request = new LicenseSerializerRequest(AuthCode,LicenseRowData,Encrypt,handler);
		request.executeAsync();
	}

	/**
	 * Takes SerializedText and Encrypt, and returns an mrjLicSeLicenseRowData through the handler,
	 * the type that LicenseSerializer takes as input.
	 */
	public void LicenseDeSerializer(String AuthCode,String SerializedText,Boolean Encrypt,LicenseDeSerializerResultHandler handler){
		LicenseDeSerializerRequest request = new LicenseDeSerializerRequest(AuthCode,SerializedText,Encrypt,handler);
		request.executeAsync();
	}

	/**
	 * Carries three boxed Integers plus a free Note string. The parameter and setter names
	 * (VerMajor, setVerMajor) differ from those of LicenseWriterUpdateLastVersion (LastVerMajor,
	 * setLastVerMajor), so the two operations are not interchangeable.
	 */
	public void LicenseTrace(String AuthCode,String LicenseCode,Integer VerMajor,Integer VerMinor,Integer VerBuild,String Note,LicenseTraceResultHandler handler){
		LicenseTraceRequest request = new LicenseTraceRequest(AuthCode,LicenseCode,VerMajor,VerMinor,VerBuild,Note,handler);
		request.executeAsync();
	}

	/**
	 * The second argument is named RowGC, not PackageRowGC, and is sent through setRowGC to the
	 * MakePackageCode action. The handler receives a String.
	 */
	public void MakePackageCode(String AuthCode,String RowGC,MakePackageCodeResultHandler handler){
		MakePackageCodeRequest request = new MakePackageCodeRequest(AuthCode,RowGC,handler);
		request.executeAsync();
	}

	/**
	 * Reads one package by PackageRowGC, and the handler's result is an mrjLicSePackageRowData.
	 */
	public void PackageReader(String AuthCode,String PackageRowGC,PackageReaderResultHandler handler){
		PackageReaderRequest request = new PackageReaderRequest(AuthCode,PackageRowGC,handler);
		request.executeAsync();
	}

	/**
	 * Gives the same result type as PackageReader, but the package is chosen by BrandPrefix and
	 * ProductPrefix instead of PackageRowGC.
	 */
	public void PackageReaderPrefix(String AuthCode,String BrandPrefix,String ProductPrefix,PackageReaderPrefixResultHandler handler){
		PackageReaderPrefixRequest request = new PackageReaderPrefixRequest(AuthCode,BrandPrefix,ProductPrefix,handler);
		request.executeAsync();
	}

	/**
	 * Takes only AuthCode and delivers an ArrayOfMrjLicSePackageRowData through the handler.
	 */
	public void PackagesReader(String AuthCode,PackagesReaderResultHandler handler){
		PackagesReaderRequest request = new PackagesReaderRequest(AuthCode,handler);
		request.executeAsync();
	}

	/**
	 * Sends LicenseCode and the three LastVer parts to PackageReleasesReader. The reply is an
	 * ArrayOfMrjLicSePackageReleasesRowData, a different array type from the one PackagesReader
	 * delivers.
	 */
	public void PackageReleasesReader(String AuthCode,String LicenseCode,Integer LastVerMajor,Integer LastVerMinor,Integer LastVerBuild,PackageReleasesReaderResultHandler handler){
		PackageReleasesReaderRequest request = new PackageReleasesReaderRequest(AuthCode,LicenseCode,LastVerMajor,LastVerMinor,LastVerBuild,handler);
		request.executeAsync();
	}

	/**
	 * The mrjLicSeUserCertificatesRowData that the handler receives comes from the
	 * UserCertificatesCtorPrefix response. It is the same type that UserCertificatesWriter and
	 * UserCertificatesErase accept.
	 */
	public void UserCertificatesCtorPrefix(String AuthCode,String BrandPrefix,String ProductPrefix,UserCertificatesCtorPrefixResultHandler handler){
		UserCertificatesCtorPrefixRequest request = new UserCertificatesCtorPrefixRequest(AuthCode,BrandPrefix,ProductPrefix,handler);
		request.executeAsync();
	}

	/**
	 * The row object is forwarded through setUserCertificatesData. The erase operation below
	 * passes the same row type through a differently named setter, setUserCertificatesRowData. The
	 * reply is an Integer.
	 */
	public void UserCertificatesWriter(String AuthCode,mrjLicSeUserCertificatesRowData UserCertificatesData,UserCertificatesWriterResultHandler handler){
		UserCertificatesWriterRequest request = new UserCertificatesWriterRequest(AuthCode,UserCertificatesData,handler);
		request.executeAsync();
	}

	/**
	 * Takes the same row type as UserCertificatesWriter, sent through setUserCertificatesRowData,
	 * and the handler gets an Integer.
	 */
	public void UserCertificatesErase(String AuthCode,mrjLicSeUserCertificatesRowData UserCertificatesRowData,UserCertificatesEraseResultHandler handler){
		UserCertificatesEraseRequest request = new UserCertificatesEraseRequest(AuthCode,UserCertificatesRowData,handler);
		request.executeAsync();
	}

	/**
	 * Selects by Key together with BrandPrefix and ProductPrefix, and delivers one
	 * mrjLicSeUserCertificatesRowData.
	 */
	public void UserCertificatesReader(String AuthCode,String Key,String BrandPrefix,String ProductPrefix,UserCertificatesReaderResultHandler handler){
		UserCertificatesReaderRequest request = new UserCertificatesReaderRequest(AuthCode,Key,BrandPrefix,ProductPrefix,handler);
		request.executeAsync();
	}

	/**
	 * Handlers are public non-static inner classes, so a caller creates one from a service
	 * instance, for example service.new ProductsReaderResultHandler() with an anonymous body that
	 * overrides onResult. Because onServiceResult is final, the cast stays here and onResult is
	 * the only extension point.
	 */
	public class ProductsReaderResultHandler extends ResultHandler{
		protected final void onServiceResult(){
			onResult((ArrayOfMrjLicSeProductRowData)__result);
		}

		/**
		 * Empty by default, so a handler that does not override it discards the result.
		 */
		protected void onResult(ArrayOfMrjLicSeProductRowData result){

		}
	}

	/**
	 * The cast throws ClassCastException if __result holds anything other than an
	 * ArrayOfMrjLicSeBrandRowData. A null __result passes the cast and reaches onResult as null.
	 */
	public class BrandsReaderResultHandler extends ResultHandler{
		protected final void onServiceResult(){
			onResult((ArrayOfMrjLicSeBrandRowData)__result);
		}

		protected void onResult(ArrayOfMrjLicSeBrandRowData result){

		}
	}

	/**
	 * Each operation has its own handler class even where the result type repeats. This String
	 * handler is bound to CertificateReader by that method's signature.
	 */
	public class CertificateReaderResultHandler extends ResultHandler{
		protected final void onServiceResult(){
			onResult((String)__result);
		}

		protected void onResult(String result){

		}
	}

	/**
	 * Integer results arrive boxed, so onResult may see null, and unboxing null into an int inside
	 * an override would throw.
	 */
	public class ApplicationDataWriterResultHandler extends ResultHandler{
		protected final void onServiceResult(){
			onResult((Integer)__result);
		}

		protected void onResult(Integer result){

		}
	}

	/**
	 * The body is identical to the other Integer handlers, but the method signatures stop, for
	 * example, a LicenseWriterResultHandler from being passed to LicenseCheckPromoCode.
	 */
	public class LicenseCheckPromoCodeResultHandler extends ResultHandler{
		protected final void onServiceResult(){
			onResult((Integer)__result);
		}

		protected void onResult(Integer result){

		}
	}

	/**
	 * Receives the Integer that LicenseWriterRequest stores from getLicenseWriterResult.
	 */
	public class LicenseWriterResultHandler extends ResultHandler{
		protected final void onServiceResult(){
			onResult((Integer)__result);
		}

		protected void onResult(Integer result){

		}
	}

	/**
	 * Reads the value that LicenseSubscriptionRenewalRequest stores from
	 * getLicenseSubscriptionRenewalResult.
	 */
	public class LicenseSubscriptionRenewalResultHandler extends ResultHandler{
		protected final void onServiceResult(){
			onResult((Integer)__result);
		}

		protected void onResult(Integer result){

		}
	}

	/**
	 * Unwraps the Integer stored by LicenseWriterUpdateMachineIDRequest.
	 */
	public class LicenseWriterUpdateMachineIDResultHandler extends ResultHandler{
		protected final void onServiceResult(){
			onResult((Integer)__result);
		}

		protected void onResult(Integer result){

		}
	}

	/**
	 * Unwraps the Integer stored by LicenseWriterUpdateUserNoteRequest.
	 */
	public class LicenseWriterUpdateUserNoteResultHandler extends ResultHandler{
		protected final void onServiceResult(){
			onResult((Integer)__result);
		}

		protected void onResult(Integer result){

		}
	}

	/**
	 * Unwraps the Integer stored by LicenseWriterUpdateLastVersionRequest.
	 */
	public class LicenseWriterUpdateLastVersionResultHandler extends ResultHandler{
		protected final void onServiceResult(){
			onResult((Integer)__result);
		}

		protected void onResult(Integer result){

		}
	}

	/**
	 * Unwraps an mrjLicSeLicenseCustomFieldsUpdate rather than an Integer. Callers can pass this
	 * object on to LicenseWriterUpdateCustom.
	 */
	public class LicenseCustomFieldsUpdateCtorResultHandler extends ResultHandler{
		protected final void onServiceResult(){
			onResult((mrjLicSeLicenseCustomFieldsUpdate)__result);
		}

		protected void onResult(mrjLicSeLicenseCustomFieldsUpdate result){

		}
	}

	/**
	 * Integer result of LicenseWriterUpdateCustom.
	 */
	public class LicenseWriterUpdateCustomResultHandler extends ResultHandler{
		protected final void onServiceResult(){
			onResult((Integer)__result);
		}

		protected void onResult(Integer result){

		}
	}

	/**
	 * A single license row. Four more handlers below, for the two hardware readers, LicenseCtor
	 * and LicenseCtorPrefix, unwrap this type, as does the deserializer handler.
	 */
	public class LicenseReaderResultHandler extends ResultHandler{
		protected final void onServiceResult(){
			onResult((mrjLicSeLicenseRowData)__result);
		}

		protected void onResult(mrjLicSeLicenseRowData result){

		}
	}

	/**
	 * Unwraps the row that LicenseReaderFromHardwareRequest takes from its response.
	 */
	public class LicenseReaderFromHardwareResultHandler extends ResultHandler{
		protected final void onServiceResult(){
			onResult((mrjLicSeLicenseRowData)__result);
		}

		protected void onResult(mrjLicSeLicenseRowData result){

		}
	}

	/**
	 * Same row type as the non-prefix hardware reader, tied to the prefix operation by its method
	 * signature.
	 */
	public class LicenseReaderFromHardwarePrefixResultHandler extends ResultHandler{
		protected final void onServiceResult(){
			onResult((mrjLicSeLicenseRowData)__result);
		}

		protected void onResult(mrjLicSeLicenseRowData result){

		}
	}

	/**
	 * The only license handler that unwraps an array of rows rather than a single row.
	 */
	public class LicensesReaderFromHardwareResultHandler extends ResultHandler{
		protected final void onServiceResult(){
			onResult((ArrayOfMrjLicSeLicenseRowData)__result);
		}

		protected void onResult(ArrayOfMrjLicSeLicenseRowData result){

		}
	}

	/**
	 * Unwraps the row produced by the LicenseCtor response.
	 */
	public class LicenseCtorResultHandler extends ResultHandler{
		protected final void onServiceResult(){
			onResult((mrjLicSeLicenseRowData)__result);
		}

		protected void onResult(mrjLicSeLicenseRowData result){

		}
	}

	/**
	 * Unwraps the row produced by the LicenseCtorPrefix response.
	 */
	public class LicenseCtorPrefixResultHandler extends ResultHandler{
		protected final void onServiceResult(){
			onResult((mrjLicSeLicenseRowData)__result);
		}

		protected void onResult(mrjLicSeLicenseRowData result){

		}
	}

	/**
	 * The String delivered here is the kind of value LicenseDeSerializer accepts as
	 * SerializedText.
	 */
	public class LicenseSerializerResultHandler extends ResultHandler{
		protected final void onServiceResult(){
			onResult((String)__result);
		}

		protected void onResult(String result){

		}
	}

	/**
	 * Unwraps the row rebuilt by the LicenseDeSerializer response.
	 */
	public class LicenseDeSerializerResultHandler extends ResultHandler{
		protected final void onServiceResult(){
			onResult((mrjLicSeLicenseRowData)__result);
		}

		protected void onResult(mrjLicSeLicenseRowData result){

		}
	}

	/**
	 * Integer result of LicenseTrace.
	 */
	public class LicenseTraceResultHandler extends ResultHandler{
		protected final void onServiceResult(){
			onResult((Integer)__result);
		}

		protected void onResult(Integer result){

		}
	}

	/**
	 * String result of MakePackageCode.
	 */
	public class MakePackageCodeResultHandler extends ResultHandler{
		protected final void onServiceResult(){
			onResult((String)__result);
		}

		protected void onResult(String result){

		}
	}

	/**
	 * Single package row from PackageReader.
	 */
	public class PackageReaderResultHandler extends ResultHandler{
		protected final void onServiceResult(){
			onResult((mrjLicSePackageRowData)__result);
		}

		protected void onResult(mrjLicSePackageRowData result){

		}
	}

	/**
	 * Single package row from PackageReaderPrefix.
	 */
	public class PackageReaderPrefixResultHandler extends ResultHandler{
		protected final void onServiceResult(){
			onResult((mrjLicSePackageRowData)__result);
		}

		protected void onResult(mrjLicSePackageRowData result){

		}
	}

	/**
	 * Package array from PackagesReader.
	 */
	public class PackagesReaderResultHandler extends ResultHandler{
		protected final void onServiceResult(){
			onResult((ArrayOfMrjLicSePackageRowData)__result);
		}

		protected void onResult(ArrayOfMrjLicSePackageRowData result){

		}
	}

	/**
	 * Release array from PackageReleasesReader, a different element type from the package array
	 * above.
	 */
	public class PackageReleasesReaderResultHandler extends ResultHandler{
		protected final void onServiceResult(){
			onResult((ArrayOfMrjLicSePackageReleasesRowData)__result);
		}

		protected void onResult(ArrayOfMrjLicSePackageReleasesRowData result){

		}
	}

	/**
	 * Unwraps the user-certificates row from UserCertificatesCtorPrefix.
	 */
	public class UserCertificatesCtorPrefixResultHandler extends ResultHandler{
		protected final void onServiceResult(){
			onResult((mrjLicSeUserCertificatesRowData)__result);
		}

		protected void onResult(mrjLicSeUserCertificatesRowData result){

		}
	}

	/**
	 * Integer result of UserCertificatesWriter.
	 */
	public class UserCertificatesWriterResultHandler extends ResultHandler{
		protected final void onServiceResult(){
			onResult((Integer)__result);
		}

		protected void onResult(Integer result){

		}
	}

	/**
	 * Integer result of UserCertificatesErase.
	 */
	public class UserCertificatesEraseResultHandler extends ResultHandler{
		protected final void onServiceResult(){
			onResult((Integer)__result);
		}

		protected void onResult(Integer result){

		}
	}

	/**
	 * Unwraps the user-certificates row found by UserCertificatesReader.
	 */
	public class UserCertificatesReaderResultHandler extends ResultHandler{
		protected final void onServiceResult(){
			onResult((mrjLicSeUserCertificatesRowData)__result);
		}

		protected void onResult(mrjLicSeUserCertificatesRowData result){

		}
	}

	/**
	 * The Date here is java.util.Date, as imported above; an override receives whatever object the
	 * GetDate response class produced.
	 */
	public class GetDateResultHandler extends ResultHandler{
		protected final void onServiceResult(){
			onResult((Date)__result);
		}

		protected void onResult(Date result){

		}
	}

	/**
	 * String result of CheckDatabaseConnection.
	 */
	public class CheckDatabaseConnectionResultHandler extends ResultHandler{
		protected final void onServiceResult(){
			onResult((String)__result);
		}

		protected void onResult(String result){

		}
	}

	/**
	 * The Boolean arrives boxed, so an override that unboxes it must handle null.
	 */
	public class IsOnLineResultHandler extends ResultHandler{
		protected final void onServiceResult(){
			onResult((Boolean)__result);
		}

		protected void onResult(Boolean result){

		}
	}

	/**
	 * Each request class copies its call arguments into package-private fields in the constructor
	 * and reads them back only in executeRequest. The values sent are therefore those given at the
	 * operation call, with objects held as references. super(handler) passes the matching handler
	 * to the ServiceRequest base.
	 */
	class UserCertificatesReaderRequest extends ServiceRequest{

		UserCertificatesReaderRequest(String AuthCode,String Key,String BrandPrefix,String ProductPrefix,UserCertificatesReaderResultHandler handler){
			super(handler);
			this.AuthCode = AuthCode;
			this.Key = Key;
			this.BrandPrefix = BrandPrefix;
			this.ProductPrefix = ProductPrefix;
		}

		/**
		 * Package-private and non-final, so code in this package could reassign these fields
		 * between construction and execution. Nothing in this class does.
		 */
		String AuthCode;

		String Key;

		String BrandPrefix;

		String ProductPrefix;

		@Override
		public void executeRequest() throws Exception{
			// The action string is the ns4 namespace, a slash, then the operation name. It has to
			// match the service's operation name exactly, and every request class below follows
			// the same pattern.
			SoapRequest req = buildSoapRequest("EDMSLicensing/UserCertificatesReader");
			// WSHelper is built over req.document, the document of this envelope, and is handed to
			// toXMLElement together with req.root.
			WSHelper ws = new WSHelper(req.document);
			LicenseService_UserCertificatesReader method = new LicenseService_UserCertificatesReader();
			// The setters run in the same order as the constructor arguments.
			method.setAuthCode(AuthCode);
			method.setKey(Key);
			method.setBrandPrefix(BrandPrefix);
			method.setProductPrefix(ProductPrefix);
			// req.method has to be assigned before getSoapResponse, because req is the only thing
			// passed to it.
			req.method = method.toXMLElement(ws, req.root);
			SoapResponse sr = getSoapResponse(req);
			if(sr.header!=null){

			}
			// The response parser is given the first child node of the SOAP body, cast to Element.
			// If that node is text, such as whitespace, the cast throws ClassCastException, and an
			// empty body makes getFirstChild return null.
			LicenseService_UserCertificatesReaderResponse response = LicenseService_UserCertificatesReaderResponse.loadFrom((Element)sr.body.getFirstChild());
			// Storing into __result is the last step and the only output of executeRequest. Any
			// exception before it propagates out through the throws clause, and the handler casts
			// the stored value back to mrjLicSeUserCertificatesRowData.
			__result = response.getUserCertificatesReaderResult();
		}
	}

	/**
	 * Follows the same sequence as UserCertificatesReaderRequest, with two body parameters. The
	 * row object is forwarded by reference, so the body object sees the caller's instance as it
	 * stands when executeRequest runs.
	 */
	class UserCertificatesEraseRequest extends ServiceRequest{

		UserCertificatesEraseRequest(String AuthCode,mrjLicSeUserCertificatesRowData UserCertificatesRowData,UserCertificatesEraseResultHandler handler){
			super(handler);
			this.AuthCode = AuthCode;
			this.UserCertificatesRowData = UserCertificatesRowData;
		}

		String AuthCode;

		mrjLicSeUserCertificatesRowData UserCertificatesRowData;

		@Override
		public void executeRequest() throws Exception{
			SoapRequest req = buildSoapRequest("EDMSLicensing/UserCertificatesErase");
			WSHelper ws = new WSHelper(req.document);
			LicenseService_UserCertificatesErase method = new LicenseService_UserCertificatesErase();
			method.setAuthCode(AuthCode);
			method.setUserCertificatesRowData(UserCertificatesRowData);
			req.method = method.toXMLElement(ws, req.root);
			SoapResponse sr = getSoapResponse(req);
			if(sr.header!=null){

			}
			LicenseService_UserCertificatesEraseResponse response = LicenseService_UserCertificatesEraseResponse.loadFrom((Element)sr.body.getFirstChild());
			// An Integer, which UserCertificatesEraseResultHandler casts back.
			__result = response.getUserCertificatesEraseResult();
		}
	}

	/**
	 * Same field types as the erase request, but the row goes through setUserCertificatesData
	 * instead of setUserCertificatesRowData.
	 */
	class UserCertificatesWriterRequest extends ServiceRequest{

		UserCertificatesWriterRequest(String AuthCode,mrjLicSeUserCertificatesRowData UserCertificatesData,UserCertificatesWriterResultHandler handler){
			super(handler);
			this.AuthCode = AuthCode;
			this.UserCertificatesData = UserCertificatesData;
		}

		String AuthCode;

		mrjLicSeUserCertificatesRowData UserCertificatesData;

		@Override
		public void executeRequest() throws Exception{
			SoapRequest req = buildSoapRequest("EDMSLicensing/UserCertificatesWriter");
			WSHelper ws = new WSHelper(req.document);
			LicenseService_UserCertificatesWriter method = new LicenseService_UserCertificatesWriter();
			method.setAuthCode(AuthCode);
			method.setUserCertificatesData(UserCertificatesData);
			req.method = method.toXMLElement(ws, req.root);
			SoapResponse sr = getSoapResponse(req);
			if(sr.header!=null){

			}
			LicenseService_UserCertificatesWriterResponse response = LicenseService_UserCertificatesWriterResponse.loadFrom((Element)sr.body.getFirstChild());
			__result = response.getUserCertificatesWriterResult();
		}
	}

	/**
	 * Three String fields and no object payload. The response yields the
	 * mrjLicSeUserCertificatesRowData that is stored in __result.
	 */
	class UserCertificatesCtorPrefixRequest extends ServiceRequest{

		UserCertificatesCtorPrefixRequest(String AuthCode,String BrandPrefix,String ProductPrefix,UserCertificatesCtorPrefixResultHandler handler){
			super(handler);
			this.AuthCode = AuthCode;
			this.BrandPrefix = BrandPrefix;
			this.ProductPrefix = ProductPrefix;
		}

		String AuthCode;

		String BrandPrefix;

		String ProductPrefix;

		@Override
		public void executeRequest() throws Exception{
			SoapRequest req = buildSoapRequest("EDMSLicensing/UserCertificatesCtorPrefix");
			WSHelper ws = new WSHelper(req.document);
			LicenseService_UserCertificatesCtorPrefix method = new LicenseService_UserCertificatesCtorPrefix();
			method.setAuthCode(AuthCode);
			method.setBrandPrefix(BrandPrefix);
			method.setProductPrefix(ProductPrefix);
			req.method = method.toXMLElement(ws, req.root);
			SoapResponse sr = getSoapResponse(req);
			if(sr.header!=null){

			}
			LicenseService_UserCertificatesCtorPrefixResponse response = LicenseService_UserCertificatesCtorPrefixResponse.loadFrom((Element)sr.body.getFirstChild());
			__result = response.getUserCertificatesCtorPrefixResult();
		}
	}

	/**
	 * Carries LicenseCode plus three boxed LastVer parts. Each Integer goes to its own setter
	 * unchanged, so a null part reaches the body object as null.
	 */
	class PackageReleasesReaderRequest extends ServiceRequest{

		PackageReleasesReaderRequest(String AuthCode,String LicenseCode,Integer LastVerMajor,Integer LastVerMinor,Integer LastVerBuild,PackageReleasesReaderResultHandler handler){
			super(handler);
			this.AuthCode = AuthCode;
			this.LicenseCode = LicenseCode;
			this.LastVerMajor = LastVerMajor;
			this.LastVerMinor = LastVerMinor;
			this.LastVerBuild = LastVerBuild;
		}

		String AuthCode;

		String LicenseCode;

		Integer LastVerMajor;

		Integer LastVerMinor;

		Integer LastVerBuild;

		@Override
		public void executeRequest() throws Exception{
			SoapRequest req = buildSoapRequest("EDMSLicensing/PackageReleasesReader");
			WSHelper ws = new WSHelper(req.document);
			LicenseService_PackageReleasesReader method = new LicenseService_PackageReleasesReader();
			method.setAuthCode(AuthCode);
			method.setLicenseCode(LicenseCode);
			method.setLastVerMajor(LastVerMajor);
			method.setLastVerMinor(LastVerMinor);
			method.setLastVerBuild(LastVerBuild);
			req.method = method.toXMLElement(ws, req.root);
			SoapResponse sr = getSoapResponse(req);
			if(sr.header!=null){

			}
			LicenseService_PackageReleasesReaderResponse response = LicenseService_PackageReleasesReaderResponse.loadFrom((Element)sr.body.getFirstChild());
			__result = response.getPackageReleasesReaderResult();
		}
	}

	/**
	 * One-argument request: only AuthCode is set before the body object is converted.
	 */
	class PackagesReaderRequest extends ServiceRequest{

		PackagesReaderRequest(String AuthCode,PackagesReaderResultHandler handler){
			super(handler);
			this.AuthCode = AuthCode;
		}

		String AuthCode;

		@Override
		public void executeRequest() throws Exception{
			SoapRequest req = buildSoapRequest("EDMSLicensing/PackagesReader");
			WSHelper ws = new WSHelper(req.document);
			LicenseService_PackagesReader method = new LicenseService_PackagesReader();
			method.setAuthCode(AuthCode);
			req.method = method.toXMLElement(ws, req.root);
			SoapResponse sr = getSoapResponse(req);
			if(sr.header!=null){

			}
			LicenseService_PackagesReaderResponse response = LicenseService_PackagesReaderResponse.loadFrom((Element)sr.body.getFirstChild());
			__result = response.getPackagesReaderResult();
		}
	}

	/**
	 * Prefix lookup for a single package. BrandPrefix and ProductPrefix are set after AuthCode, in
	 * the same order as in the constructor.
	 */
	class PackageReaderPrefixRequest extends ServiceRequest{

		PackageReaderPrefixRequest(String AuthCode,String BrandPrefix,String ProductPrefix,PackageReaderPrefixResultHandler handler){
			super(handler);
			this.AuthCode = AuthCode;
			this.BrandPrefix = BrandPrefix;
			this.ProductPrefix = ProductPrefix;
		}

		String AuthCode;

		String BrandPrefix;

		String ProductPrefix;

		@Override
		public void executeRequest() throws Exception{
			SoapRequest req = buildSoapRequest("EDMSLicensing/PackageReaderPrefix");
			WSHelper ws = new WSHelper(req.document);
			LicenseService_PackageReaderPrefix method = new LicenseService_PackageReaderPrefix();
			method.setAuthCode(AuthCode);
			method.setBrandPrefix(BrandPrefix);
			method.setProductPrefix(ProductPrefix);
			req.method = method.toXMLElement(ws, req.root);
			SoapResponse sr = getSoapResponse(req);
			if(sr.header!=null){

			}
			LicenseService_PackageReaderPrefixResponse response = LicenseService_PackageReaderPrefixResponse.loadFrom((Element)sr.body.getFirstChild());
			__result = response.getPackageReaderPrefixResult();
		}
	}

	/**
	 * Selects one package by PackageRowGC and stores the resulting mrjLicSePackageRowData in
	 * __result.
	 */
	class PackageReaderRequest extends ServiceRequest{

		PackageReaderRequest(String AuthCode,String PackageRowGC,PackageReaderResultHandler handler){
			super(handler);
			this.AuthCode = AuthCode;
			this.PackageRowGC = PackageRowGC;
		}

		String AuthCode;

		String PackageRowGC;

		@Override
		public void executeRequest() throws Exception{
			SoapRequest req = buildSoapRequest("EDMSLicensing/PackageReader");
			WSHelper ws = new WSHelper(req.document);
			LicenseService_PackageReader method = new LicenseService_PackageReader();
			method.setAuthCode(AuthCode);
			method.setPackageRowGC(PackageRowGC);
			req.method = method.toXMLElement(ws, req.root);
			SoapResponse sr = getSoapResponse(req);
			if(sr.header!=null){

			}
			LicenseService_PackageReaderResponse response = LicenseService_PackageReaderResponse.loadFrom((Element)sr.body.getFirstChild());
			__result = response.getPackageReaderResult();
		}
	}

	/**
	 * Its only field besides AuthCode is named RowGC and is set through setRowGC.
	 */
	class MakePackageCodeRequest extends ServiceRequest{

		MakePackageCodeRequest(String AuthCode,String RowGC,MakePackageCodeResultHandler handler){
			super(handler);
			this.AuthCode = AuthCode;
			this.RowGC = RowGC;
		}

		String AuthCode;

		String RowGC;

		@Override
		public void executeRequest() throws Exception{
			SoapRequest req = buildSoapRequest("EDMSLicensing/MakePackageCode");
			WSHelper ws = new WSHelper(req.document);
			LicenseService_MakePackageCode method = new LicenseService_MakePackageCode();
			method.setAuthCode(AuthCode);
			method.setRowGC(RowGC);
			req.method = method.toXMLElement(ws, req.root);
			SoapResponse sr = getSoapResponse(req);
			if(sr.header!=null){

			}
			LicenseService_MakePackageCodeResponse response = LicenseService_MakePackageCodeResponse.loadFrom((Element)sr.body.getFirstChild());
			__result = response.getMakePackageCodeResult();
		}
	}

	/**
	 * Forwards six values: AuthCode, LicenseCode, three version Integers and Note. Only this class
	 * and LicenseWriterUpdateLastVersionRequest carry that many fields.
	 */
	class LicenseTraceRequest extends ServiceRequest{

		LicenseTraceRequest(String AuthCode,String LicenseCode,Integer VerMajor,Integer VerMinor,Integer VerBuild,String Note,LicenseTraceResultHandler handler){
			super(handler);
			this.AuthCode = AuthCode;
			this.LicenseCode = LicenseCode;
			this.VerMajor = VerMajor;
			this.VerMinor = VerMinor;
			this.VerBuild = VerBuild;
			this.Note = Note;
		}

		String AuthCode;

		String LicenseCode;

		Integer VerMajor;

		Integer VerMinor;

		Integer VerBuild;

		String Note;

		@Override
		public void executeRequest() throws Exception{
			SoapRequest req = buildSoapRequest("EDMSLicensing/LicenseTrace");
			WSHelper ws = new WSHelper(req.document);
			LicenseService_LicenseTrace method = new LicenseService_LicenseTrace();
			method.setAuthCode(AuthCode);
			method.setLicenseCode(LicenseCode);
			method.setVerMajor(VerMajor);
			method.setVerMinor(VerMinor);
			method.setVerBuild(VerBuild);
			method.setNote(Note);
			req.method = method.toXMLElement(ws, req.root);
			SoapResponse sr = getSoapResponse(req);
			if(sr.header!=null){

			}
			LicenseService_LicenseTraceResponse response = LicenseService_LicenseTraceResponse.loadFrom((Element)sr.body.getFirstChild());
			__result = response.getLicenseTraceResult();
		}
	}

	/**
	 * Encrypt is kept as the boxed Boolean it was given, and the body object receives it after
	 * SerializedText.
	 */
	class LicenseDeSerializerRequest extends ServiceRequest{

		LicenseDeSerializerRequest(String AuthCode,String SerializedText,Boolean Encrypt,LicenseDeSerializerResultHandler handler){
			super(handler);
			this.AuthCode = AuthCode;
			this.SerializedText = SerializedText;
			this.Encrypt = Encrypt;
		}

		String AuthCode;

		String SerializedText;

		Boolean Encrypt;

		@Override
		public void executeRequest() throws Exception{
			SoapRequest req = buildSoapRequest("EDMSLicensing/LicenseDeSerializer");
			WSHelper ws = new WSHelper(req.document);
			LicenseService_LicenseDeSerializer method = new LicenseService_LicenseDeSerializer();
			method.setAuthCode(AuthCode);
			method.setSerializedText(SerializedText);
			method.setEncrypt(Encrypt);
			req.method = method.toXMLElement(ws, req.root);
			SoapResponse sr = getSoapResponse(req);
			if(sr.header!=null){

			}
			LicenseService_LicenseDeSerializerResponse response = LicenseService_LicenseDeSerializerResponse.loadFrom((Element)sr.body.getFirstChild());
			__result = response.getLicenseDeSerializerResult();
		}
	}

	/**
	 * Sends the row object and Encrypt, and the String taken from the response is stored in
	 * __result for LicenseSerializerResultHandler.
	 */
	class LicenseSerializerRequest extends ServiceRequest{

		LicenseSerializerRequest(String AuthCode,mrjLicSeLicenseRowData LicenseRowData,Boolean Encrypt,LicenseSerializerResultHandler handler){
			super(handler);
			this.AuthCode = AuthCode;
			this.LicenseRowData = LicenseRowData;
			this.Encrypt = Encrypt;
		}

		String AuthCode;

		mrjLicSeLicenseRowData LicenseRowData;

		Boolean Encrypt;

		@Override
		public void executeRequest() throws Exception{
			SoapRequest req = buildSoapRequest("EDMSLicensing/LicenseSerializer");
			WSHelper ws = new WSHelper(req.document);
			LicenseService_LicenseSerializer method = new LicenseService_LicenseSerializer();
			method.setAuthCode(AuthCode);
			method.setLicenseRowData(LicenseRowData);
			method.setEncrypt(Encrypt);
			req.method = method.toXMLElement(ws, req.root);
			SoapResponse sr = getSoapResponse(req);
			if(sr.header!=null){

			}
			LicenseService_LicenseSerializerResponse response = LicenseService_LicenseSerializerResponse.loadFrom((Element)sr.body.getFirstChild());
			__result = response.getLicenseSerializerResult();
		}
	}

	/**
	 * Same three-String layout as PackageReaderPrefixRequest but a different action and body
	 * class, yielding a license row instead of a package row.
	 */
	class LicenseCtorPrefixRequest extends ServiceRequest{

		LicenseCtorPrefixRequest(String AuthCode,String BrandPrefix,String ProductPrefix,LicenseCtorPrefixResultHandler handler){
			super(handler);
			this.AuthCode = AuthCode;
			this.BrandPrefix = BrandPrefix;
			this.ProductPrefix = ProductPrefix;
		}

		String AuthCode;

		String BrandPrefix;

		String ProductPrefix;

		@Override
		public void executeRequest() throws Exception{
			SoapRequest req = buildSoapRequest("EDMSLicensing/LicenseCtorPrefix");
			WSHelper ws = new WSHelper(req.document);
			LicenseService_LicenseCtorPrefix method = new LicenseService_LicenseCtorPrefix();
			method.setAuthCode(AuthCode);
			method.setBrandPrefix(BrandPrefix);
			method.setProductPrefix(ProductPrefix);
			req.method = method.toXMLElement(ws, req.root);
			SoapResponse sr = getSoapResponse(req);
			if(sr.header!=null){

			}
			LicenseService_LicenseCtorPrefixResponse response = LicenseService_LicenseCtorPrefixResponse.loadFrom((Element)sr.body.getFirstChild());
			__result = response.getLicenseCtorPrefixResult();
		}
	}

	/**
	 * Sends PackageRowGC to the LicenseCtor action and stores the row returned in the response.
	 */
	class LicenseCtorRequest extends ServiceRequest{

		LicenseCtorRequest(String AuthCode,String PackageRowGC,LicenseCtorResultHandler handler){
			super(handler);
			this.AuthCode = AuthCode;
			this.PackageRowGC = PackageRowGC;
		}

		String AuthCode;

		String PackageRowGC;

		@Override
		public void executeRequest() throws Exception{
			SoapRequest req = buildSoapRequest("EDMSLicensing/LicenseCtor");
			WSHelper ws = new WSHelper(req.document);
			LicenseService_LicenseCtor method = new LicenseService_LicenseCtor();
			method.setAuthCode(AuthCode);
			method.setPackageRowGC(PackageRowGC);
			req.method = method.toXMLElement(ws, req.root);
			SoapResponse sr = getSoapResponse(req);
			if(sr.header!=null){

			}
			LicenseService_LicenseCtorResponse response = LicenseService_LicenseCtorResponse.loadFrom((Element)sr.body.getFirstChild());
			__result = response.getLicenseCtorResult();
		}
	}

	/**
	 * Two String fields. Its response getter returns the row array rather than a single row.
	 */
	class LicensesReaderFromHardwareRequest extends ServiceRequest{

		LicensesReaderFromHardwareRequest(String AuthCode,String MachineID,LicensesReaderFromHardwareResultHandler handler){
			super(handler);
			this.AuthCode = AuthCode;
			this.MachineID = MachineID;
		}

		String AuthCode;

		String MachineID;

		@Override
		public void executeRequest() throws Exception{
			SoapRequest req = buildSoapRequest("EDMSLicensing/LicensesReaderFromHardware");
			WSHelper ws = new WSHelper(req.document);
			LicenseService_LicensesReaderFromHardware method = new LicenseService_LicensesReaderFromHardware();
			method.setAuthCode(AuthCode);
			method.setMachineID(MachineID);
			req.method = method.toXMLElement(ws, req.root);
			SoapResponse sr = getSoapResponse(req);
			if(sr.header!=null){

			}
			LicenseService_LicensesReaderFromHardwareResponse response = LicenseService_LicensesReaderFromHardwareResponse.loadFrom((Element)sr.body.getFirstChild());
			__result = response.getLicensesReaderFromHardwareResult();
		}
	}

	/**
	 * Four String fields, set in the order AuthCode, BrandPrefix, ProductPrefix, MachineID before
	 * the body is converted.
	 */
	class LicenseReaderFromHardwarePrefixRequest extends ServiceRequest{

		LicenseReaderFromHardwarePrefixRequest(String AuthCode,String BrandPrefix,String ProductPrefix,String MachineID,LicenseReaderFromHardwarePrefixResultHandler handler){
			super(handler);
			this.AuthCode = AuthCode;
			this.BrandPrefix = BrandPrefix;
			this.ProductPrefix = ProductPrefix;
			this.MachineID = MachineID;
		}

		String AuthCode;

		String BrandPrefix;

		String ProductPrefix;

		String MachineID;

		@Override
		public void executeRequest() throws Exception{
			SoapRequest req = buildSoapRequest("EDMSLicensing/LicenseReaderFromHardwarePrefix");
			WSHelper ws = new WSHelper(req.document);
			LicenseService_LicenseReaderFromHardwarePrefix method = new LicenseService_LicenseReaderFromHardwarePrefix();
			method.setAuthCode(AuthCode);
			method.setBrandPrefix(BrandPrefix);
			method.setProductPrefix(ProductPrefix);
			method.setMachineID(MachineID);
			req.method = method.toXMLElement(ws, req.root);
			SoapResponse sr = getSoapResponse(req);
			if(sr.header!=null){

			}
			LicenseService_LicenseReaderFromHardwarePrefixResponse response = LicenseService_LicenseReaderFromHardwarePrefixResponse.loadFrom((Element)sr.body.getFirstChild());
			__result = response.getLicenseReaderFromHardwarePrefixResult();
		}
	}

	/**
	 * PackageRowGC and MachineID together select the license. The result is a single
	 * mrjLicSeLicenseRowData.
	 */
	class LicenseReaderFromHardwareRequest extends ServiceRequest{

		LicenseReaderFromHardwareRequest(String AuthCode,String PackageRowGC,String MachineID,LicenseReaderFromHardwareResultHandler handler){
			super(handler);
			this.AuthCode = AuthCode;
			this.PackageRowGC = PackageRowGC;
			this.MachineID = MachineID;
		}

		String AuthCode;

		String PackageRowGC;

		String MachineID;

		@Override
		public void executeRequest() throws Exception{
			SoapRequest req = buildSoapRequest("EDMSLicensing/LicenseReaderFromHardware");
			WSHelper ws = new WSHelper(req.document);
			LicenseService_LicenseReaderFromHardware method = new LicenseService_LicenseReaderFromHardware();
			method.setAuthCode(AuthCode);
			method.setPackageRowGC(PackageRowGC);
			method.setMachineID(MachineID);
			req.method = method.toXMLElement(ws, req.root);
			SoapResponse sr = getSoapResponse(req);
			if(sr.header!=null){

			}
			LicenseService_LicenseReaderFromHardwareResponse response = LicenseService_LicenseReaderFromHardwareResponse.loadFrom((Element)sr.body.getFirstChild());
			__result = response.getLicenseReaderFromHardwareResult();
		}
	}

	/**
	 * Two String fields, and the LicenseReader response supplies the single row stored in
	 * __result.
	 */
	class LicenseReaderRequest extends ServiceRequest{

		LicenseReaderRequest(String AuthCode,String LicenseCode,LicenseReaderResultHandler handler){
			super(handler);
			this.AuthCode = AuthCode;
			this.LicenseCode = LicenseCode;
		}

		String AuthCode;

		String LicenseCode;

		@Override
		public void executeRequest() throws Exception{
			SoapRequest req = buildSoapRequest("EDMSLicensing/LicenseReader");
			WSHelper ws = new WSHelper(req.document);
			LicenseService_LicenseReader method = new LicenseService_LicenseReader();
			method.setAuthCode(AuthCode);
			method.setLicenseCode(LicenseCode);
			req.method = method.toXMLElement(ws, req.root);
			SoapResponse sr = getSoapResponse(req);
			if(sr.header!=null){

			}
			LicenseService_LicenseReaderResponse response = LicenseService_LicenseReaderResponse.loadFrom((Element)sr.body.getFirstChild());
			__result = response.getLicenseReaderResult();
		}
	}

	/**
	 * Mixes two Strings with an mrjLicSeLicenseCustomFieldsUpdate object, which is forwarded by
	 * reference through setCustomFieldsUpdate.
	 */
	class LicenseWriterUpdateCustomRequest extends ServiceRequest{

		LicenseWriterUpdateCustomRequest(String AuthCode,String LicenseCode,mrjLicSeLicenseCustomFieldsUpdate CustomFieldsUpdate,LicenseWriterUpdateCustomResultHandler handler){
			super(handler);
			this.AuthCode = AuthCode;
			this.LicenseCode = LicenseCode;
			this.CustomFieldsUpdate = CustomFieldsUpdate;
		}

		String AuthCode;

		String LicenseCode;

		mrjLicSeLicenseCustomFieldsUpdate CustomFieldsUpdate;

		@Override
		public void executeRequest() throws Exception{
			SoapRequest req = buildSoapRequest("EDMSLicensing/LicenseWriterUpdateCustom");
			WSHelper ws = new WSHelper(req.document);
			LicenseService_LicenseWriterUpdateCustom method = new LicenseService_LicenseWriterUpdateCustom();
			method.setAuthCode(AuthCode);
			method.setLicenseCode(LicenseCode);
			method.setCustomFieldsUpdate(CustomFieldsUpdate);
			req.method = method.toXMLElement(ws, req.root);
			SoapResponse sr = getSoapResponse(req);
			if(sr.header!=null){

			}
			LicenseService_LicenseWriterUpdateCustomResponse response = LicenseService_LicenseWriterUpdateCustomResponse.loadFrom((Element)sr.body.getFirstChild());
			__result = response.getLicenseWriterUpdateCustomResult();
		}
	}

	/**
	 * Only AuthCode is sent. The mrjLicSeLicenseCustomFieldsUpdate stored in __result comes
	 * entirely from the response.
	 */
	class LicenseCustomFieldsUpdateCtorRequest extends ServiceRequest{

		LicenseCustomFieldsUpdateCtorRequest(String AuthCode,LicenseCustomFieldsUpdateCtorResultHandler handler){
			super(handler);
			this.AuthCode = AuthCode;
		}

		String AuthCode;

		@Override
		public void executeRequest() throws Exception{
			SoapRequest req = buildSoapRequest("EDMSLicensing/LicenseCustomFieldsUpdateCtor");
			WSHelper ws = new WSHelper(req.document);
			LicenseService_LicenseCustomFieldsUpdateCtor method = new LicenseService_LicenseCustomFieldsUpdateCtor();
			method.setAuthCode(AuthCode);
			req.method = method.toXMLElement(ws, req.root);
			SoapResponse sr = getSoapResponse(req);
			if(sr.header!=null){

			}
			LicenseService_LicenseCustomFieldsUpdateCtorResponse response = LicenseService_LicenseCustomFieldsUpdateCtorResponse.loadFrom((Element)sr.body.getFirstChild());
			__result = response.getLicenseCustomFieldsUpdateCtorResult();
		}
	}

	/**
	 * Six fields, with PlatFormName set last after the three LastVer parts.
	 */
	class LicenseWriterUpdateLastVersionRequest extends ServiceRequest{

		LicenseWriterUpdateLastVersionRequest(String AuthCode,String LicenseCode,Integer LastVerMajor,Integer LastVerMinor,Integer LastVerBuild,String PlatFormName,LicenseWriterUpdateLastVersionResultHandler handler){
			super(handler);
			this.AuthCode = AuthCode;
			this.LicenseCode = LicenseCode;
			this.LastVerMajor = LastVerMajor;
			this.LastVerMinor = LastVerMinor;
			this.LastVerBuild = LastVerBuild;
			this.PlatFormName = PlatFormName;
		}

		String AuthCode;

		String LicenseCode;

		Integer LastVerMajor;

		Integer LastVerMinor;

		Integer LastVerBuild;

		String PlatFormName;

		@Override
		public void executeRequest() throws Exception{
			SoapRequest req = buildSoapRequest("EDMSLicensing/LicenseWriterUpdateLastVersion");
			WSHelper ws = new WSHelper(req.document);
			LicenseService_LicenseWriterUpdateLastVersion method = new LicenseService_LicenseWriterUpdateLastVersion();
			method.setAuthCode(AuthCode);
			method.setLicenseCode(LicenseCode);
			method.setLastVerMajor(LastVerMajor);
			method.setLastVerMinor(LastVerMinor);
			method.setLastVerBuild(LastVerBuild);
			method.setPlatFormName(PlatFormName);
			req.method = method.toXMLElement(ws, req.root);
			SoapResponse sr = getSoapResponse(req);
			if(sr.header!=null){

			}
			LicenseService_LicenseWriterUpdateLastVersionResponse response = LicenseService_LicenseWriterUpdateLastVersionResponse.loadFrom((Element)sr.body.getFirstChild());
			__result = response.getLicenseWriterUpdateLastVersionResult();
		}
	}

	/**
	 * Three String fields, forwarded in constructor order.
	 */
	class LicenseWriterUpdateUserNoteRequest extends ServiceRequest{

		LicenseWriterUpdateUserNoteRequest(String AuthCode,String LicenseCode,String UserNote,LicenseWriterUpdateUserNoteResultHandler handler){
			super(handler);
			this.AuthCode = AuthCode;
			this.LicenseCode = LicenseCode;
			this.UserNote = UserNote;
		}

		String AuthCode;

		String LicenseCode;

		String UserNote;

		@Override
		public void executeRequest() throws Exception{
			SoapRequest req = buildSoapRequest("EDMSLicensing/LicenseWriterUpdateUserNote");
			WSHelper ws = new WSHelper(req.document);
			LicenseService_LicenseWriterUpdateUserNote method = new LicenseService_LicenseWriterUpdateUserNote();
			method.setAuthCode(AuthCode);
			method.setLicenseCode(LicenseCode);
			method.setUserNote(UserNote);
			req.method = method.toXMLElement(ws, req.root);
			SoapResponse sr = getSoapResponse(req);
			if(sr.header!=null){

			}
			LicenseService_LicenseWriterUpdateUserNoteResponse response = LicenseService_LicenseWriterUpdateUserNoteResponse.loadFrom((Element)sr.body.getFirstChild());
			__result = response.getLicenseWriterUpdateUserNoteResult();
		}
	}

	/**
	 * Three String fields. MachineID is set last, after AuthCode and LicenseCode.
	 */
	class LicenseWriterUpdateMachineIDRequest extends ServiceRequest{

		LicenseWriterUpdateMachineIDRequest(String AuthCode,String LicenseCode,String MachineID,LicenseWriterUpdateMachineIDResultHandler handler){
			super(handler);
			this.AuthCode = AuthCode;
			this.LicenseCode = LicenseCode;
			this.MachineID = MachineID;
		}

		String AuthCode;

		String LicenseCode;

		String MachineID;

		@Override
		public void executeRequest() throws Exception{
			SoapRequest req = buildSoapRequest("EDMSLicensing/LicenseWriterUpdateMachineID");
			WSHelper ws = new WSHelper(req.document);
			LicenseService_LicenseWriterUpdateMachineID method = new LicenseService_LicenseWriterUpdateMachineID();
			method.setAuthCode(AuthCode);
			method.setLicenseCode(LicenseCode);
			method.setMachineID(MachineID);
			req.method = method.toXMLElement(ws, req.root);
			SoapResponse sr = getSoapResponse(req);
			if(sr.header!=null){

			}
			LicenseService_LicenseWriterUpdateMachineIDResponse response = LicenseService_LicenseWriterUpdateMachineIDResponse.loadFrom((Element)sr.body.getFirstChild());
			__result = response.getLicenseWriterUpdateMachineIDResult();
		}
	}

	/**
	 * The two Date fields hold the caller's objects, not copies, and are passed to setDateStart
	 * and setDateEnd after OrderID.
	 */
	class LicenseSubscriptionRenewalRequest extends ServiceRequest{

		LicenseSubscriptionRenewalRequest(String AuthCode,String LicenseCode,String OrderID,Date DateStart,Date DateEnd,LicenseSubscriptionRenewalResultHandler handler){
			super(handler);
			this.AuthCode = AuthCode;
			this.LicenseCode = LicenseCode;
			this.OrderID = OrderID;
			this.DateStart = DateStart;
			this.DateEnd = DateEnd;
		}

		String AuthCode;

		String LicenseCode;

		String OrderID;

		Date DateStart;

		Date DateEnd;

		@Override
		public void executeRequest() throws Exception{
			SoapRequest req = buildSoapRequest("EDMSLicensing/LicenseSubscriptionRenewal");
			WSHelper ws = new WSHelper(req.document);
			LicenseService_LicenseSubscriptionRenewal method = new LicenseService_LicenseSubscriptionRenewal();
			method.setAuthCode(AuthCode);
			method.setLicenseCode(LicenseCode);
			method.setOrderID(OrderID);
			method.setDateStart(DateStart);
			method.setDateEnd(DateEnd);
			req.method = method.toXMLElement(ws, req.root);
			SoapResponse sr = getSoapResponse(req);
			if(sr.header!=null){

			}
			LicenseService_LicenseSubscriptionRenewalResponse response = LicenseService_LicenseSubscriptionRenewalResponse.loadFrom((Element)sr.body.getFirstChild());
			__result = response.getLicenseSubscriptionRenewalResult();
		}
	}

	/**
	 * The row object is stored as LicenseData and sent through setLicenseData. The Integer from
	 * the response becomes __result.
	 */
	class LicenseWriterRequest extends ServiceRequest{

		LicenseWriterRequest(String AuthCode,mrjLicSeLicenseRowData LicenseData,LicenseWriterResultHandler handler){
			super(handler);
			this.AuthCode = AuthCode;
			this.LicenseData = LicenseData;
		}

		String AuthCode;

		mrjLicSeLicenseRowData LicenseData;

		@Override
		public void executeRequest() throws Exception{
			SoapRequest req = buildSoapRequest("EDMSLicensing/LicenseWriter");
			WSHelper ws = new WSHelper(req.document);
			LicenseService_LicenseWriter method = new LicenseService_LicenseWriter();
			method.setAuthCode(AuthCode);
			method.setLicenseData(LicenseData);
			req.method = method.toXMLElement(ws, req.root);
			SoapResponse sr = getSoapResponse(req);
			if(sr.header!=null){

			}
			LicenseService_LicenseWriterResponse response = LicenseService_LicenseWriterResponse.loadFrom((Element)sr.body.getFirstChild());
			__result = response.getLicenseWriterResult();
		}
	}

	/**
	 * Four String fields, set in the order AuthCode, PromoCode, BrandPrefix, ProductPrefix.
	 */
	class LicenseCheckPromoCodeRequest extends ServiceRequest{

		LicenseCheckPromoCodeRequest(String AuthCode,String PromoCode,String BrandPrefix,String ProductPrefix,LicenseCheckPromoCodeResultHandler handler){
			super(handler);
			this.AuthCode = AuthCode;
			this.PromoCode = PromoCode;
			this.BrandPrefix = BrandPrefix;
			this.ProductPrefix = ProductPrefix;
		}

		String AuthCode;

		String PromoCode;

		String BrandPrefix;

		String ProductPrefix;

		@Override
		public void executeRequest() throws Exception{
			SoapRequest req = buildSoapRequest("EDMSLicensing/LicenseCheckPromoCode");
			WSHelper ws = new WSHelper(req.document);
			LicenseService_LicenseCheckPromoCode method = new LicenseService_LicenseCheckPromoCode();
			method.setAuthCode(AuthCode);
			method.setPromoCode(PromoCode);
			method.setBrandPrefix(BrandPrefix);
			method.setProductPrefix(ProductPrefix);
			req.method = method.toXMLElement(ws, req.root);
			SoapResponse sr = getSoapResponse(req);
			if(sr.header!=null){

			}
			LicenseService_LicenseCheckPromoCodeResponse response = LicenseService_LicenseCheckPromoCodeResponse.loadFrom((Element)sr.body.getFirstChild());
			__result = response.getLicenseCheckPromoCodeResult();
		}
	}

	/**
	 * DataContext is the only boxed Integer among four fields, and it is set between LicenseCode
	 * and DataValue.
	 */
	class ApplicationDataWriterRequest extends ServiceRequest{

		ApplicationDataWriterRequest(String AuthCode,String LicenseCode,Integer DataContext,String DataValue,ApplicationDataWriterResultHandler handler){
			super(handler);
			this.AuthCode = AuthCode;
			this.LicenseCode = LicenseCode;
			this.DataContext = DataContext;
			this.DataValue = DataValue;
		}

		String AuthCode;

		String LicenseCode;

		Integer DataContext;

		String DataValue;

		@Override
		public void executeRequest() throws Exception{
			SoapRequest req = buildSoapRequest("EDMSLicensing/ApplicationDataWriter");
			WSHelper ws = new WSHelper(req.document);
			LicenseService_ApplicationDataWriter method = new LicenseService_ApplicationDataWriter();
			method.setAuthCode(AuthCode);
			method.setLicenseCode(LicenseCode);
			method.setDataContext(DataContext);
			method.setDataValue(DataValue);
			req.method = method.toXMLElement(ws, req.root);
			SoapResponse sr = getSoapResponse(req);
			if(sr.header!=null){

			}
			LicenseService_ApplicationDataWriterResponse response = LicenseService_ApplicationDataWriterResponse.loadFrom((Element)sr.body.getFirstChild());
			__result = response.getApplicationDataWriterResult();
		}
	}

	/**
	 * Two String fields, and the CertificateReader response supplies the String stored in
	 * __result.
	 */
	class CertificateReaderRequest extends ServiceRequest{

		CertificateReaderRequest(String AuthCode,String LicenseCode,CertificateReaderResultHandler handler){
			super(handler);
			this.AuthCode = AuthCode;
			this.LicenseCode = LicenseCode;
		}

		String AuthCode;

		String LicenseCode;

		@Override
		public void executeRequest() throws Exception{
			SoapRequest req = buildSoapRequest("EDMSLicensing/CertificateReader");
			WSHelper ws = new WSHelper(req.document);
			LicenseService_CertificateReader method = new LicenseService_CertificateReader();
			method.setAuthCode(AuthCode);
			method.setLicenseCode(LicenseCode);
			req.method = method.toXMLElement(ws, req.root);
			SoapResponse sr = getSoapResponse(req);
			if(sr.header!=null){

			}
			LicenseService_CertificateReaderResponse response = LicenseService_CertificateReaderResponse.loadFrom((Element)sr.body.getFirstChild());
			__result = response.getCertificateReaderResult();
		}
	}

	/**
	 * Only AuthCode is set, and the product array from the response becomes __result.
	 */
	class ProductsReaderRequest extends ServiceRequest{

		ProductsReaderRequest(String AuthCode,ProductsReaderResultHandler handler){
			super(handler);
			this.AuthCode = AuthCode;
		}

		String AuthCode;

		@Override
		public void executeRequest() throws Exception{
			SoapRequest req = buildSoapRequest("EDMSLicensing/ProductsReader");
			WSHelper ws = new WSHelper(req.document);
			LicenseService_ProductsReader method = new LicenseService_ProductsReader();
			method.setAuthCode(AuthCode);
			req.method = method.toXMLElement(ws, req.root);
			SoapResponse sr = getSoapResponse(req);
			if(sr.header!=null){

			}
			LicenseService_ProductsReaderResponse response = LicenseService_ProductsReaderResponse.loadFrom((Element)sr.body.getFirstChild());
			__result = response.getProductsReaderResult();
		}
	}

	/**
	 * Only AuthCode is set, and the brand array from the response becomes __result.
	 */
	class BrandsReaderRequest extends ServiceRequest{

		BrandsReaderRequest(String AuthCode,BrandsReaderResultHandler handler){
			super(handler);
			this.AuthCode = AuthCode;
		}

		String AuthCode;

		@Override
		public void executeRequest() throws Exception{
			SoapRequest req = buildSoapRequest("EDMSLicensing/BrandsReader");
			WSHelper ws = new WSHelper(req.document);
			LicenseService_BrandsReader method = new LicenseService_BrandsReader();
			method.setAuthCode(AuthCode);
			req.method = method.toXMLElement(ws, req.root);
			SoapResponse sr = getSoapResponse(req);
			if(sr.header!=null){

			}
			LicenseService_BrandsReaderResponse response = LicenseService_BrandsReaderResponse.loadFrom((Element)sr.body.getFirstChild());
			__result = response.getBrandsReaderResult();
		}
	}

	/**
	 * No fields: the constructor only passes the handler on, and the body object is converted
	 * without any setter being called.
	 */
	class CheckDatabaseConnectionRequest extends ServiceRequest{

		CheckDatabaseConnectionRequest(CheckDatabaseConnectionResultHandler handler){
			super(handler);
		}

		@Override
		public void executeRequest() throws Exception{
			SoapRequest req = buildSoapRequest("EDMSLicensing/CheckDatabaseConnection");
			WSHelper ws = new WSHelper(req.document);
			LicenseService_CheckDatabaseConnection method = new LicenseService_CheckDatabaseConnection();
			req.method = method.toXMLElement(ws, req.root);
			SoapResponse sr = getSoapResponse(req);
			if(sr.header!=null){

			}
			LicenseService_CheckDatabaseConnectionResponse response = LicenseService_CheckDatabaseConnectionResponse.loadFrom((Element)sr.body.getFirstChild());
			__result = response.getCheckDatabaseConnectionResult();
		}
	}

	/**
	 * Parameterless like CheckDatabaseConnectionRequest, and the response getter yields a Date.
	 */
	class GetDateRequest extends ServiceRequest{

		GetDateRequest(GetDateResultHandler handler){
			super(handler);
		}

		@Override
		public void executeRequest() throws Exception{
			SoapRequest req = buildSoapRequest("EDMSLicensing/GetDate");
			WSHelper ws = new WSHelper(req.document);
			LicenseService_GetDate method = new LicenseService_GetDate();
			req.method = method.toXMLElement(ws, req.root);
			SoapResponse sr = getSoapResponse(req);
			if(sr.header!=null){

			}
			LicenseService_GetDateResponse response = LicenseService_GetDateResponse.loadFrom((Element)sr.body.getFirstChild());
			__result = response.getGetDateResult();
		}
	}

	/**
	 * Parameterless request whose response getter yields the Boolean that IsOnLineResultHandler
	 * unboxes.
	 */
	class IsOnLineRequest extends ServiceRequest{

		IsOnLineRequest(IsOnLineResultHandler handler){
			super(handler);
		}

		@Override
		public void executeRequest() throws Exception{
			SoapRequest req = buildSoapRequest("EDMSLicensing/IsOnLine");
			WSHelper ws = new WSHelper(req.document);
			LicenseService_IsOnLine method = new LicenseService_IsOnLine();
			req.method = method.toXMLElement(ws, req.root);
			SoapResponse sr = getSoapResponse(req);
			if(sr.header!=null){

			}
			LicenseService_IsOnLineResponse response = LicenseService_IsOnLineResponse.loadFrom((Element)sr.body.getFirstChild());
			__result = response.getIsOnLineResult();
		}
	}
}
