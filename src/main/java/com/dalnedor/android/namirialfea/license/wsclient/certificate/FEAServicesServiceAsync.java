/*
 * Client for a SOAP web service at the path /FEAWS/services, offering eight operations, each as a
 * public method that takes the call's fields plus a typed result handler. Each public method
 * copies its arguments into a matching request object and calls executeAsync on it. That object's
 * executeRequest builds a SOAP envelope, fills an ns4-prefixed operation element from a
 * FEAServicesService_* bean and sends it with getSoapResponse. It then parses the first node of
 * the response body and stores the outcome in __result. The paired handler's onServiceResult casts
 * __result and passes it to onResult, so request and handler of one operation must agree on the
 * type kept there.
 */
package com.dalnedor.android.namirialfea.license.wsclient.certificate;

import com.evnovel.wsclient.ResultHandler;
import com.evnovel.wsclient.ServiceRequest;
import com.evnovel.wsclient.SoapRequest;
import com.evnovel.wsclient.SoapResponse;
import com.evnovel.wsclient.SoapWebService;
import com.evnovel.wsclient.WSHelper;

import org.w3c.dom.Element;

public class FEAServicesServiceAsync extends SoapWebService{

	/**
	 * Only a path is given, with no scheme or host, so the rest of the address has to be supplied
	 * on the SoapWebService side.
	 */
	public FEAServicesServiceAsync(){
		super();
		this.setUrl("/FEAWS/services");
	}

	/**
	 * Declares the same four prefixes as appendNamespaces, as one text fragment with CRLF breaks.
	 * The operation beans name their elements with the ns4 prefix (for example ns4:createUser), so
	 * dropping ns4 from either method leaves those elements with an undeclared prefix.
	 */
	@Override
	protected String getNamespaces(){
		return " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" \r\n xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" \r\n xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" \r\n xmlns:ns4=\"http://nam/\" \r\n";
	}
	/**
	 * Sets each prefix as an xmlns attribute on the given DOM element; keep this list in step with
	 * getNamespaces.
	 */
	@Override
	protected void appendNamespaces(Element e){
		e.setAttribute("xmlns:xsi","http://www.w3.org/2001/XMLSchema-instance");
		e.setAttribute("xmlns:xsd","http://www.w3.org/2001/XMLSchema");
		e.setAttribute("xmlns:soap","http://schemas.xmlsoap.org/soap/envelope/");
		e.setAttribute("xmlns:ns4","http://nam/");
	}

	/**
	 * Holds the ten values passed to generateCertificateWithPayment until executeRequest runs, so
	 * the SOAP call uses exactly the arguments given at call time.
	 */
	class generateCertificateWithPaymentRequest extends ServiceRequest{
		String nome;
		String cognome;
		String CF;
		String pseudAzienda;
		String ragioneSociale;
		String partitaIva;
		String sku;
		String token;
		String packageName;
		String dispositivo;

		generateCertificateWithPaymentRequest(String nome, String cognome, String CF, String pseudAzienda, String ragioneSociale, String partitaIva, String sku, String token, String packageName, String dispositivo, generateCertificateWithPaymentResultHandler handler) {
			// The handler is given to ServiceRequest; this class never reads it again, and the
			// result reaches it only through __result.
			super(handler);

			this.nome=nome;
			this.cognome=cognome;
			this.CF=CF;
			this.pseudAzienda=pseudAzienda;
			this.ragioneSociale=ragioneSociale;
			this.partitaIva=partitaIva;
			this.sku=sku;
			this.token=token;
			this.packageName=packageName;
			this.dispositivo=dispositivo;
		}

		@Override
		public void executeRequest() throws Exception {
			// The SoapRequest carries both the DOM document and its root; the bean's element must
			// be created inside this same document, because DOM refuses to insert a node that
			// belongs to another document.
			SoapRequest request = buildSoapRequest("\"\"");

			org.w3c.dom.Element root = request.root;
			org.w3c.dom.Document document = request.document;

			// WSHelper wraps this document, so every element the bean creates through it can be
			// appended to the envelope.
			WSHelper ws = new WSHelper(document);

			// The setter order here does not shape the XML; the order of the child elements comes
			// from the bean's fillXML.
			FEAServicesService_generateCertificateWithPayment method = new FEAServicesService_generateCertificateWithPayment();
			method.setnome(this.nome);
			method.setcognome(this.cognome);
			method.setCF(this.CF);
			method.setpseudAzienda(this.pseudAzienda);
			method.setragioneSociale(this.ragioneSociale);
			method.setpartitaIva(this.partitaIva);
			method.setsku(this.sku);
			method.settoken(this.token);
			method.setpackageName(this.packageName);
			method.setdispositivo(this.dispositivo);

			// Storing the built element in request.method is how the operation payload reaches
			// getSoapResponse; without it the envelope would go out with no operation.
			request.method = method.toXMLElement(ws,root);

			// The returned SoapResponse exposes the parsed body and header nodes; the header is
			// not used by any operation in this class.
			SoapResponse sr = getSoapResponse(request);

			org.w3c.dom.Node responseRoot = sr.body;
			Element responseElement = null;

			if (sr.header != null){
				// Header is available
			}

			// The cast needs the body's first child node to be an Element; a text node there, such
			// as whitespace before the response tag, makes it throw ClassCastException, which
			// leaves executeRequest through its throws clause.
			responseElement = (Element)responseRoot.getFirstChild();
			FEAServicesService_generateCertificateWithPaymentResponse response = FEAServicesService_generateCertificateWithPaymentResponse.loadFrom(responseElement);
			// Only the return string is kept, and generateCertificateWithPaymentResultHandler
			// casts __result back to String, so changing this type means changing that cast too.
			__result = response.getreturn();
		}
	}
	/**
	 * Callers subclass this and override onResult; onServiceResult is final so every result goes
	 * through the String cast first, and the empty default onResult means a handler that does not
	 * override it discards the result.
	 */
	public class generateCertificateWithPaymentResultHandler extends ResultHandler{
		@Override
		protected final void onServiceResult() {
			String result = (String)__result;
			onResult(result);
		}
		protected void onResult(String result){
		}
	}
	/**
	 * Returns nothing, so the certificate result is only available through the handler's onResult
	 * once the request has run.
	 */
	public void generateCertificateWithPayment( String nome, String cognome, String CF, String pseudAzienda, String ragioneSociale, String partitaIva, String sku, String token, String packageName, String dispositivo, generateCertificateWithPaymentResultHandler handler){
		generateCertificateWithPaymentRequest r = new generateCertificateWithPaymentRequest(nome,cognome,CF,pseudAzienda,ragioneSociale,partitaIva,sku,token,packageName,dispositivo,handler);
		r.executeAsync();
	}	
	
	/**
	 * Carries the single identifier for the elimina operation.
	 */
	class eliminaRequest extends ServiceRequest{
		String id;

		eliminaRequest(String id, eliminaResultHandler handler) {
			super(handler);

			this.id=id;
		}

		@Override
		public void executeRequest() throws Exception {
			SoapRequest request = buildSoapRequest("\"\"");

			org.w3c.dom.Element root = request.root;
			org.w3c.dom.Document document = request.document;

			WSHelper ws = new WSHelper(document);

			FEAServicesService_elimina method = new FEAServicesService_elimina();
			// The identifier travels under the bean's arg0 field, not under a field named id.
			method.setarg0(this.id);

			request.method = method.toXMLElement(ws,root);

			SoapResponse sr = getSoapResponse(request);

			org.w3c.dom.Node responseRoot = sr.body;
			Element responseElement = null;

			if (sr.header != null){
				// Header is available
			}

			responseElement = (Element)responseRoot.getFirstChild();
			FEAServicesService_eliminaResponse response = FEAServicesService_eliminaResponse.loadFrom(responseElement);
			// Unlike the other operations, the whole response object is stored instead of its
			// return value, matching the cast in eliminaResultHandler.
			__result = response;
		}
	}
	public class eliminaResultHandler extends ResultHandler{
		@Override
		protected final void onServiceResult() {
			// Casts to the response type that eliminaRequest stores; if that request stored
			// getreturn() instead, this cast would fail.
			FEAServicesService_eliminaResponse result = (FEAServicesService_eliminaResponse)__result;
			onResult(result);
		}
		protected void onResult(FEAServicesService_eliminaResponse result){
		}
	}
	public void elimina( String id, eliminaResultHandler handler){
		eliminaRequest r = new eliminaRequest(id,handler);
		r.executeAsync();
	}


	/**
	 * Same personal and company fields as generateCertificateWithPayment but without packageName
	 * and dispositivo, giving eight values in all.
	 */
	class createUserRequest extends ServiceRequest{
		String nome;
		String cognome;
		String CF;
		String pseudAzienda;
		String ragioneSociale;
		String partitaIva;
		String sku;
		String token;

		createUserRequest(String nome, String cognome, String CF, String pseudAzienda, String ragioneSociale, String partitaIva, String sku, String token, createUserResultHandler handler) {
			super(handler);

			this.nome=nome;
			this.cognome=cognome;
			this.CF=CF;
			this.pseudAzienda=pseudAzienda;
			this.ragioneSociale=ragioneSociale;
			this.partitaIva=partitaIva;
			this.sku=sku;
			this.token=token;
		}

		@Override
		public void executeRequest() throws Exception {
			SoapRequest request = buildSoapRequest("\"\"");

			org.w3c.dom.Element root = request.root;
			org.w3c.dom.Document document = request.document;

			WSHelper ws = new WSHelper(document);

			FEAServicesService_createUser method = new FEAServicesService_createUser();
			method.setnome(this.nome);
			method.setcognome(this.cognome);
			method.setCF(this.CF);
			method.setpseudAzienda(this.pseudAzienda);
			method.setragioneSociale(this.ragioneSociale);
			method.setpartitaIva(this.partitaIva);
			method.setsku(this.sku);
			method.settoken(this.token);

			request.method = method.toXMLElement(ws,root);

			SoapResponse sr = getSoapResponse(request);

			org.w3c.dom.Node responseRoot = sr.body;
			Element responseElement = null;

			if (sr.header != null){
				// Header is available
			}

			responseElement = (Element)responseRoot.getFirstChild();
			FEAServicesService_createUserResponse response = FEAServicesService_createUserResponse.loadFrom(responseElement);
			// Stores a String, which createUserResultHandler casts back in onServiceResult.
			__result = response.getreturn();
		}
	}
	public class createUserResultHandler extends ResultHandler{
		@Override
		protected final void onServiceResult() {
			String result = (String)__result;
			onResult(result);
		}
		protected void onResult(String result){
		}
	}
	/**
	 * Argument order must match createUserRequest's constructor, since all eight are Strings and a
	 * swap would not be caught by the compiler.
	 */
	public void createUser( String nome, String cognome, String CF, String pseudAzienda, String ragioneSociale, String partitaIva, String sku, String token, createUserResultHandler handler){
		createUserRequest r = new createUserRequest(nome,cognome,CF,pseudAzienda,ragioneSociale,partitaIva,sku,token,handler);
		r.executeAsync();
	}


/**
 * Adds packageName to the eight createUser fields; the request body is built by
 * FEAServicesService_createUserByApple.
 */
class createUserByAppleRequest extends ServiceRequest{
		String nome;
		String cognome;
		String CF;
		String pseudAzienda;
		String ragioneSociale;
		String partitaIva;
		String sku;
		String token;
		String packageName;

		createUserByAppleRequest(String nome, String cognome, String CF, String pseudAzienda, String ragioneSociale, String partitaIva, String sku, String token, String packageName, createUserByAppleResultHandler handler) {
			super(handler);

			this.nome=nome;
			this.cognome=cognome;
			this.CF=CF;
			this.pseudAzienda=pseudAzienda;
			this.ragioneSociale=ragioneSociale;
			this.partitaIva=partitaIva;
			this.sku=sku;
			this.token=token;
			this.packageName=packageName;
		}

		@Override
		public void executeRequest() throws Exception {
			SoapRequest request = buildSoapRequest("\"\"");

			org.w3c.dom.Element root = request.root;
			org.w3c.dom.Document document = request.document;

			WSHelper ws = new WSHelper(document);

			FEAServicesService_createUserByApple method = new FEAServicesService_createUserByApple();
			method.setnome(this.nome);
			method.setcognome(this.cognome);
			method.setCF(this.CF);
			method.setpseudAzienda(this.pseudAzienda);
			method.setragioneSociale(this.ragioneSociale);
			method.setpartitaIva(this.partitaIva);
			method.setsku(this.sku);
			method.settoken(this.token);
			method.setpackageName(this.packageName);

			request.method = method.toXMLElement(ws,root);

			SoapResponse sr = getSoapResponse(request);

			org.w3c.dom.Node responseRoot = sr.body;
			Element responseElement = null;

			if (sr.header != null){
				// Header is available
			}

			responseElement = (Element)responseRoot.getFirstChild();
			FEAServicesService_createUserByAppleResponse response = FEAServicesService_createUserByAppleResponse.loadFrom(responseElement);
			__result = response.getreturn();
		}
	}
	public class createUserByAppleResultHandler extends ResultHandler{
		@Override
		protected final void onServiceResult() {
			String result = (String)__result;
			onResult(result);
		}
		protected void onResult(String result){
		}
	}
	/**
	 * Nine String arguments of the same type, so a swapped pair still compiles and silently sends
	 * the wrong values.
	 */
	public void createUserByApple( String nome, String cognome, String CF, String pseudAzienda, String ragioneSociale, String partitaIva, String sku, String token, String packageName, createUserByAppleResultHandler handler){
		createUserByAppleRequest r = new createUserByAppleRequest(nome,cognome,CF,pseudAzienda,ragioneSociale,partitaIva,sku,token,packageName,handler);
		r.executeAsync();
	}


	/**
	 * Drops sku from the createUser fields, leaving seven values.
	 */
	class createUserWithoutPaymentRequest extends ServiceRequest{
		String nome;
		String cognome;
		String CF;
		String pseudAzienda;
		String ragioneSociale;
		String partitaIva;
		String token;

		createUserWithoutPaymentRequest(String nome, String cognome, String CF, String pseudAzienda, String ragioneSociale, String partitaIva, String token, createUserWithoutPaymentResultHandler handler) {
			super(handler);

			this.nome=nome;
			this.cognome=cognome;
			this.CF=CF;
			this.pseudAzienda=pseudAzienda;
			this.ragioneSociale=ragioneSociale;
			this.partitaIva=partitaIva;
			this.token=token;
			}

		@Override
		public void executeRequest() throws Exception {
			SoapRequest request = buildSoapRequest("\"\"");

			org.w3c.dom.Element root = request.root;
			org.w3c.dom.Document document = request.document;

			WSHelper ws = new WSHelper(document);

			FEAServicesService_createUserWithoutPayment method = new FEAServicesService_createUserWithoutPayment();
			method.setnome(this.nome);
			method.setcognome(this.cognome);
			method.setCF(this.CF);
			method.setpseudAzienda(this.pseudAzienda);
			method.setragioneSociale(this.ragioneSociale);
			method.setpartitaIva(this.partitaIva);
			method.settoken(this.token);

			request.method = method.toXMLElement(ws,root);

			SoapResponse sr = getSoapResponse(request);

			org.w3c.dom.Node responseRoot = sr.body;
			Element responseElement = null;

			if (sr.header != null){
				// Header is available
			}

			responseElement = (Element)responseRoot.getFirstChild();
			FEAServicesService_createUserWithoutPaymentResponse response = FEAServicesService_createUserWithoutPaymentResponse.loadFrom(responseElement);
			__result = response.getreturn();
		}
	}
	public class createUserWithoutPaymentResultHandler extends ResultHandler{
		@Override
		protected final void onServiceResult() {
			String result = (String)__result;
			onResult(result);
		}
		protected void onResult(String result){
		}
	}
	/**
	 * Forwards seven Strings in constructor order to createUserWithoutPaymentRequest.
	 */
	public void createUserWithoutPayment( String nome, String cognome, String CF, String pseudAzienda, String ragioneSociale, String partitaIva, String token, createUserWithoutPaymentResultHandler handler){
		createUserWithoutPaymentRequest r = new createUserWithoutPaymentRequest(nome,cognome,CF,pseudAzienda,ragioneSociale,partitaIva,token,handler);
		r.executeAsync();
	}

	/**
	 * Has the most fields of any request here: generateCertificateWithPayment's ten plus
	 * anniScadenza.
	 */
	class createUserEndTimeRequest extends ServiceRequest{
		String nome;
		String cognome;
		String CF;
		String pseudAzienda;
		String ragioneSociale;
		String partitaIva;
		String sku;
		String token;
		/**
		 * The only non-String field in these requests; being a boxed Integer it can be null, and
		 * it is passed to the bean unchanged.
		 */
		Integer anniScadenza;
		String packageName;
		String dispositivo;
		

		createUserEndTimeRequest(String nome, String cognome, String CF, String pseudAzienda, String ragioneSociale, String partitaIva, String sku, String token,  Integer anniScadenza, String packageName, String dispositivo, createUserEndTimeResultHandler handler) {
			super(handler);

			this.nome=nome;
			this.cognome=cognome;
			this.CF=CF;
			this.pseudAzienda=pseudAzienda;
			this.ragioneSociale=ragioneSociale;
			this.partitaIva=partitaIva;
			this.sku=sku;
			this.token=token;
			this.anniScadenza=anniScadenza;
			this.packageName=packageName;
			this.dispositivo=dispositivo;
			}

		@Override
		public void executeRequest() throws Exception {
			SoapRequest request = buildSoapRequest("\"\"");

			org.w3c.dom.Element root = request.root;
			org.w3c.dom.Document document = request.document;

			WSHelper ws = new WSHelper(document);

			FEAServicesService_createUserEndTime method = new FEAServicesService_createUserEndTime();
			method.setnome(this.nome);
			method.setcognome(this.cognome);
			method.setCF(this.CF);
			method.setpseudAzienda(this.pseudAzienda);
			method.setragioneSociale(this.ragioneSociale);
			method.setpartitaIva(this.partitaIva);
			method.setsku(this.sku);
			method.settoken(this.token);
			// Set alongside the string fields; how it is written into the XML is decided by
			// FEAServicesService_createUserEndTime.
			method.setanniScadenza(this.anniScadenza);
			method.setpackageName(this.packageName);
			method.setdispositivo(this.dispositivo);
			
			request.method = method.toXMLElement(ws,root);

			SoapResponse sr = getSoapResponse(request);

			org.w3c.dom.Node responseRoot = sr.body;
			Element responseElement = null;

			if (sr.header != null){
				// Header is available
			}

			responseElement = (Element)responseRoot.getFirstChild();
			FEAServicesService_createUserEndTimeResponse response = FEAServicesService_createUserEndTimeResponse.loadFrom(responseElement);
			__result = response.getreturn();
		}
	}
	public class createUserEndTimeResultHandler extends ResultHandler{
		@Override
		protected final void onServiceResult() {
			String result = (String)__result;
			onResult(result);
		}
		protected void onResult(String result){
		}
	}
	/**
	 * anniScadenza sits between token and packageName, the same position it has in the request
	 * constructor.
	 */
	public void createUserEndTime( String nome, String cognome, String CF, String pseudAzienda, String ragioneSociale, String partitaIva, String sku, String token, Integer anniScadenza, String packageName, String dispositivo, createUserEndTimeResultHandler handler){
		createUserEndTimeRequest r = new createUserEndTimeRequest(nome,cognome,CF,pseudAzienda,ragioneSociale,partitaIva,sku,token,anniScadenza,packageName,dispositivo,handler);
		r.executeAsync();
	}
	
	/**
	 * Carries one string for the crypt operation, sent under the bean's stringa field.
	 */
	class cryptRequest extends ServiceRequest{
		String stringa;

		cryptRequest(String stringa, cryptResultHandler handler) {
			super(handler);

			this.stringa=stringa;
		}

		@Override
		public void executeRequest() throws Exception {
			SoapRequest request = buildSoapRequest("\"\"");

			org.w3c.dom.Element root = request.root;
			org.w3c.dom.Document document = request.document;

			WSHelper ws = new WSHelper(document);

			FEAServicesService_crypt method = new FEAServicesService_crypt();
			method.setstringa(this.stringa);

			request.method = method.toXMLElement(ws,root);

			SoapResponse sr = getSoapResponse(request);

			org.w3c.dom.Node responseRoot = sr.body;
			Element responseElement = null;

			if (sr.header != null){
				// Header is available
			}

			responseElement = (Element)responseRoot.getFirstChild();
			FEAServicesService_cryptResponse response = FEAServicesService_cryptResponse.loadFrom(responseElement);
			// Keeps the return string, which cryptResultHandler casts back to String.
			__result = response.getreturn();
		}
	}
	public class cryptResultHandler extends ResultHandler{
		@Override
		protected final void onServiceResult() {
			String result = (String)__result;
			onResult(result);
		}
		protected void onResult(String result){
		}
	}
	public void crypt( String stringa, cryptResultHandler handler){
		cryptRequest r = new cryptRequest(stringa,handler);
		r.executeAsync();
	}
	
	/**
	 * Same nine fields as createUserByAppleRequest, but built through
	 * FEAServicesService_createUserWithPackage, so the element name sent differs.
	 */
	class createUserWithPackageRequest extends ServiceRequest{
		String nome;
		String cognome;
		String CF;
		String pseudAzienda;
		String ragioneSociale;
		String partitaIva;
		String sku;
		String token;
		String packageName;

		createUserWithPackageRequest(String nome, String cognome, String CF, String pseudAzienda, String ragioneSociale, String partitaIva, String sku, String token, String packageName, createUserWithPackageResultHandler handler) {
			super(handler);

			this.nome=nome;
			this.cognome=cognome;
			this.CF=CF;
			this.pseudAzienda=pseudAzienda;
			this.ragioneSociale=ragioneSociale;
			this.partitaIva=partitaIva;
			this.sku=sku;
			this.token=token;
			this.packageName=packageName;
		}

		@Override
		public void executeRequest() throws Exception {
			SoapRequest request = buildSoapRequest("\"\"");

			org.w3c.dom.Element root = request.root;
			org.w3c.dom.Document document = request.document;

			WSHelper ws = new WSHelper(document);

			FEAServicesService_createUserWithPackage method = new FEAServicesService_createUserWithPackage();
			method.setnome(this.nome);
			method.setcognome(this.cognome);
			method.setCF(this.CF);
			method.setpseudAzienda(this.pseudAzienda);
			method.setragioneSociale(this.ragioneSociale);
			method.setpartitaIva(this.partitaIva);
			method.setsku(this.sku);
			method.settoken(this.token);
			method.setpackageName(this.packageName);
			

			request.method = method.toXMLElement(ws,root);

			SoapResponse sr = getSoapResponse(request);

			org.w3c.dom.Node responseRoot = sr.body;
			Element responseElement = null;

			if (sr.header != null){
				// Header is available
			}

			responseElement = (Element)responseRoot.getFirstChild();
			FEAServicesService_createUserWithPackageResponse response = FEAServicesService_createUserWithPackageResponse.loadFrom(responseElement);
			__result = response.getreturn();
		}
	}
	public class createUserWithPackageResultHandler extends ResultHandler{
		@Override
		protected final void onServiceResult() {
			String result = (String)__result;
			onResult(result);
		}
		protected void onResult(String result){
		}
	}
	/**
	 * Like the other public methods, this returns at once, and the outcome arrives only through
	 * handler.onResult.
	 */
	public void createUserWithPackage( String nome, String cognome, String CF, String pseudAzienda, String ragioneSociale, String partitaIva, String sku, String token, String packageName, createUserWithPackageResultHandler handler){
		createUserWithPackageRequest r = new createUserWithPackageRequest(nome,cognome,CF,pseudAzienda,ragioneSociale,partitaIva,sku,token,packageName,handler);
		r.executeAsync();
	}
}
