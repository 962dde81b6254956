/*
 * Client for a SOAP service at the path /FEAWS/services, with one public method per remote
 * operation, all built on the same pattern. Each method builds a request through the inherited
 * buildSoapRequest and wraps its DOM document in a WSHelper. It then fills a per-operation request
 * object with the caller's arguments and serializes it into req.method. getSoapResponse sends the
 * request, and the matching response class parses the first child of the response body. Every
 * method but elimina returns that parsed object's single string result, while elimina returns the
 * parsed object itself.
 */
package com.dalnedor.android.namirialfea.license.wsclient.certificate;

import com.evnovel.wsclient.SoapRequest;
import com.evnovel.wsclient.SoapResponse;
import com.evnovel.wsclient.SoapWebService;
import com.evnovel.wsclient.WSHelper;

import org.w3c.dom.Element;

public class FEAServicesService extends SoapWebService {

    /**
     * The path has no scheme or host, and it is the only setting the constructor makes on the
     * inherited client.
     */
    public FEAServicesService(){
        setUrl("/FEAWS/services");
    }

    /**
     * Declares the same four prefixes as appendNamespaces, but as text. The leading space and CRLF
     * separators let it be placed straight after an element name inside an opening tag. Changing a
     * URI here without changing appendNamespaces would make the two forms of the envelope
     * disagree.
     */
    protected String getNamespaces(){
        return " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" \r\n xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"" +
                " \r\n xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" \r\n xmlns:ns4=\"http://nam/\" \r\n";
    }
    /**
     * DOM counterpart of getNamespaces that declares xsi, xsd, soap and ns4 as xmlns attributes on
     * the given root. Per DOM setAttribute, any attribute of the same name already there is
     * overwritten.
     */
    protected void appendNamespaces(Element root){
        root.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
        root.setAttribute("xmlns:xsd", "http://www.w3.org/2001/XMLSchema");
        root.setAttribute("xmlns:soap", "http://schemas.xmlsoap.org/soap/envelope/");
        root.setAttribute("xmlns:ns4", "http://nam/");
    }


    /**
     * Sends all ten arguments as the generateCertificateWithPayment operation and returns the
     * string the response carries. No exception is caught here, so any failure while building,
     * sending or parsing reaches the caller.
     */
    public String generateCertificateWithPayment(
        String nome,
        String cognome,
        String CF,
        String pseudAzienda,
        String ragioneSociale,
        String partitaIva,
        String sku,
        String token,
        String packageName,
        String dispositivo) throws Exception{

        // Every operation in this class passes this same quoted literal. The returned request
        // supplies the document, root and method slots used below.
        SoapRequest req = buildSoapRequest("\"\"");

        WSHelper wsHelper = new WSHelper(req.document);

        FEAServicesService_generateCertificateWithPayment method = new FEAServicesService_generateCertificateWithPayment();

        // All setters must run before toXMLElement below, because it reads these values when it
        // builds the element. A null argument is handed to its setter unchanged.
        method.setnome(nome);
        method.setcognome(cognome);
        method.setCF(CF);
        method.setpseudAzienda(pseudAzienda);
        method.setragioneSociale(ragioneSociale);
        method.setpartitaIva(partitaIva);
        method.setsku(sku);
        method.settoken(token);
        method.setpackageName(packageName);
        method.setdispositivo(dispositivo);


        // Storing the element in req.method is what attaches the operation to the request object
        // that getSoapResponse receives.
        req.method = method.toXMLElement(wsHelper, req.root);

        SoapResponse res = getSoapResponse(req);

        if(res.header != null){

        }

        // The cast requires the body's first child to be an element. A text or comment node in
        // that position would raise ClassCastException before any result is read.
        FEAServicesService_generateCertificateWithPaymentResponse result = FEAServicesService_generateCertificateWithPaymentResponse.loadFrom((Element) res.body.getFirstChild());

        return result.getreturn();

    }


    /**
     * Unlike the other operations, returns the whole parsed response instead of extracting a
     * string from it, so callers read its fields themselves.
     */
    public FEAServicesService_eliminaResponse elimina(String arg0) throws Exception{

        SoapRequest req = buildSoapRequest("\"\"");

        WSHelper wsHelper = new WSHelper(req.document);

        FEAServicesService_elimina method = new FEAServicesService_elimina();

        method.setarg0(arg0);


        req.method = method.toXMLElement(wsHelper, req.root);

        SoapResponse res = getSoapResponse(req);

        if(res.header != null){

        }

        FEAServicesService_eliminaResponse result = FEAServicesService_eliminaResponse.loadFrom((Element) res.body.getFirstChild());

        return result;

    }


    /**
     * Takes the same eight identity and purchase fields as generateCertificateWithPayment, without
     * packageName and dispositivo.
     */
    public String createUser(
        String nome,
        String cognome,
        String CF,
        String pseudAzienda,
        String ragioneSociale,
        String partitaIva,
        String sku,
        String token) throws Exception{

        SoapRequest req = buildSoapRequest("\"\"");

        WSHelper wsHelper = new WSHelper(req.document);

        FEAServicesService_createUser method = new FEAServicesService_createUser();

        method.setnome(nome);
        method.setcognome(cognome);
        method.setCF(CF);
        method.setpseudAzienda(pseudAzienda);
        method.setragioneSociale(ragioneSociale);
        method.setpartitaIva(partitaIva);
        method.setsku(sku);
        method.settoken(token);


        req.method = method.toXMLElement(wsHelper, req.root);

        SoapResponse res = getSoapResponse(req);

        if(res.header != null){

        }

        FEAServicesService_createUserResponse result = FEAServicesService_createUserResponse.loadFrom((Element) res.body.getFirstChild());

        // Only the return value of the response is passed back, and no check for null is made
        // before returning it.
        return result.getreturn();

    }


    /**
     * Takes exactly the same arguments as createUserWithPackage and fills them the same way. Only
     * the operation class differs, so the two send different elements with identical content.
     */
    public String createUserByApple(
        String nome,
        String cognome,
        String CF,
        String pseudAzienda,
        String ragioneSociale,
        String partitaIva,
        String sku,
        String token,
        String packageName) throws Exception{

        SoapRequest req = buildSoapRequest("\"\"");

        WSHelper wsHelper = new WSHelper(req.document);

        FEAServicesService_createUserByApple method = new FEAServicesService_createUserByApple();

        method.setnome(nome);
        method.setcognome(cognome);
        method.setCF(CF);
        method.setpseudAzienda(pseudAzienda);
        method.setragioneSociale(ragioneSociale);
        method.setpartitaIva(partitaIva);
        method.setsku(sku);
        method.settoken(token);
        method.setpackageName(packageName);


        req.method = method.toXMLElement(wsHelper, req.root);

        SoapResponse res = getSoapResponse(req);

        if(res.header != null){

        }

        FEAServicesService_createUserByAppleResponse result = FEAServicesService_createUserByAppleResponse.loadFrom((Element) res.body.getFirstChild());

        return result.getreturn();

    }


    /**
     * The only user-creation variant without a sku argument; its other six fields match
     * createUser.
     */
    public String createUserWithoutPayment(
        String nome,
        String cognome,
        String CF,
        String pseudAzienda,
        String ragioneSociale,
        String partitaIva,
        String token) throws Exception{

        SoapRequest req = buildSoapRequest("\"\"");

        WSHelper wsHelper = new WSHelper(req.document);

        FEAServicesService_createUserWithoutPayment method = new FEAServicesService_createUserWithoutPayment();

        method.setnome(nome);
        method.setcognome(cognome);
        method.setCF(CF);
        method.setpseudAzienda(pseudAzienda);
        method.setragioneSociale(ragioneSociale);
        method.setpartitaIva(partitaIva);
        method.settoken(token);


        req.method = method.toXMLElement(wsHelper, req.root);

        SoapResponse res = getSoapResponse(req);

        if(res.header != null){

        }

        FEAServicesService_createUserWithoutPaymentResponse result = FEAServicesService_createUserWithoutPaymentResponse.loadFrom((Element) res.body.getFirstChild());

        return result.getreturn();

    }


    /**
     * Adds anniScadenza, the one non-string argument in the class. As a boxed Integer it can be
     * null, and it is passed to the request object unchanged.
     */
    public String createUserEndTime(
        String nome,
        String cognome,
        String CF,
        String pseudAzienda,
        String ragioneSociale,
        String partitaIva,
        String sku,
        String token,
        Integer anniScadenza,
        String packageName,
        String dispositivo) throws Exception{

        SoapRequest req = buildSoapRequest("\"\"");

        WSHelper wsHelper = new WSHelper(req.document);

        FEAServicesService_createUserEndTime method = new FEAServicesService_createUserEndTime();

        method.setnome(nome);
        method.setcognome(cognome);
        method.setCF(CF);
        method.setpseudAzienda(pseudAzienda);
        method.setragioneSociale(ragioneSociale);
        method.setpartitaIva(partitaIva);
        method.setsku(sku);
        method.settoken(token);
        method.setanniScadenza(anniScadenza);
        method.setpackageName(packageName);
        method.setdispositivo(dispositivo);


        req.method = method.toXMLElement(wsHelper, req.root);

        SoapResponse res = getSoapResponse(req);

        if(res.header != null){

        }

        FEAServicesService_createUserEndTimeResponse result = FEAServicesService_createUserEndTimeResponse.loadFrom((Element) res.body.getFirstChild());

        return result.getreturn();

    }


    /**
     * Sends one string as the crypt operation. Nothing is computed locally: the value returned is
     * whatever the response's return field holds.
     */
    public String crypt(String stringa) throws Exception{

        SoapRequest req = buildSoapRequest("\"\"");

        WSHelper wsHelper = new WSHelper(req.document);

        FEAServicesService_crypt method = new FEAServicesService_crypt();

        method.setstringa(stringa);


        req.method = method.toXMLElement(wsHelper, req.root);

        SoapResponse res = getSoapResponse(req);

        if(res.header != null){

        }

        FEAServicesService_cryptResponse result = FEAServicesService_cryptResponse.loadFrom((Element) res.body.getFirstChild());

        return result.getreturn();

    }


    /**
     * Takes the same argument list as createUserByApple, so a caller choosing between them selects
     * only which remote operation runs.
     */
    public String createUserWithPackage(
        String nome,
        String cognome,
        String CF,
        String pseudAzienda,
        String ragioneSociale,
        String partitaIva,
        String sku,
        String token,
        String packageName) throws Exception{

        SoapRequest req = buildSoapRequest("\"\"");

        WSHelper wsHelper = new WSHelper(req.document);

        FEAServicesService_createUserWithPackage method = new FEAServicesService_createUserWithPackage();

        method.setnome(nome);
        method.setcognome(cognome);
        method.setCF(CF);
        method.setpseudAzienda(pseudAzienda);
        method.setragioneSociale(ragioneSociale);
        method.setpartitaIva(partitaIva);
        method.setsku(sku);
        method.settoken(token);
        method.setpackageName(packageName);


        req.method = method.toXMLElement(wsHelper, req.root);

        SoapResponse res = getSoapResponse(req);

        if(res.header != null){

        }

        // The same first-element precondition on the response body applies here as in every other
        // operation.
        FEAServicesService_createUserWithPackageResponse result = FEAServicesService_createUserWithPackageResponse.loadFrom((Element) res.body.getFirstChild());

        return result.getreturn();

    }


}
