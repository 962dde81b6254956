/*
 * Carries nine string parameters of one web-service request and moves them between three forms: a
 * DOM element read by loadFrom and load, XML children written by toXMLElement and fillXML, and an
 * Android Parcel written by writeToParcel and rebuilt through CREATOR. The getters and setters do
 * no checks, so any field may be null. The fields are handled in one fixed order, nome through
 * packageName, by load, fillXML, writeToParcel and readFromParcel, and the Parcel pair depends on
 * that order matching exactly.
 */
package com.dalnedor.android.namirialfea.license.wsclient.certificate;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnovel.wsclient.WSHelper;
import com.evnovel.wsclient.WSObject;

import org.w3c.dom.Element;

public class FEAServicesService_createUserByApple extends WSObject implements Parcelable {
    private String _nome;
    private String _cognome;
    private String _CF;
    private String _pseudAzienda;
    private String _ragioneSociale;
    private String _partitaIva;
    private String _sku;
    private String _token;
    private String _packageName;

    public String getnome() {
        return this._nome;
    }

    public void setnome(String value) {
        this._nome = value;
    }

    public String getcognome() {
        return this._cognome;
    }

    public void setcognome(String value) {
        this._cognome = value;
    }

    public String getCF() {
        return this._CF;
    }

    public void setCF(String value) {
        this._CF = value;
    }

    public String getpseudAzienda() {
        return this._pseudAzienda;
    }

    public void setpseudAzienda(String value) {
        this._pseudAzienda = value;
    }

    public String getragioneSociale() {
        return this._ragioneSociale;
    }

    public void setragioneSociale(String value) {
        this._ragioneSociale = value;
    }

    public String getpartitaIva() {
        return this._partitaIva;
    }

    public void setpartitaIva(String value) {
        this._partitaIva = value;
    }

    public String getsku() {
        return this._sku;
    }

    public void setsku(String value) {
        this._sku = value;
    }

    public String gettoken() {
        return this._token;
    }

    public void settoken(String value) {
        this._token = value;
    }

    public String getpackageName() {
        return this._packageName;
    }

    public void setpackageName(String value) {
        this._packageName = value;
    }

    /**
     * Returns null rather than an empty object when WSHelper.isNull reports the element as null,
     * so callers must check the result. Otherwise it builds a new instance and fills it through
     * load, and any exception from load reaches the caller.
     */
    public static FEAServicesService_createUserByApple loadFrom(Element root)
            throws Exception {
        FEAServicesService_createUserByApple result;
        if (WSHelper.isNull(root)) {
            result = null;
        } else {
            result = new FEAServicesService_createUserByApple();
            result.load(root);
        }
        return result;
    }

    /**
     * Reads one child per field by its XML name through WSHelper.getString, passing false each
     * time, and stores each result through the matching setter.
     */
    protected void load(Element root) throws Exception {
        setnome(WSHelper.getString(root, "nome", false));
        setcognome(WSHelper.getString(root, "cognome", false));
        setCF(WSHelper.getString(root, "CF", false));
        setpseudAzienda(WSHelper.getString(root, "pseudAzienda", false));
        setragioneSociale(WSHelper.getString(root, "ragioneSociale", false));
        setpartitaIva(WSHelper.getString(root, "partitaIva", false));
        setsku(WSHelper.getString(root, "sku", false));
        settoken(WSHelper.getString(root, "token", false));
        setpackageName(WSHelper.getString(root, "packageName", false));
    }

    /**
     * Builds a new request element from the WSHelper, adds the field children through fillXML, and
     * returns the element.
     */
    public Element toXMLElement(WSHelper ws, Element root) {
        Element e = ws.createElement("ns4:createUserByApple");
        fillXML(ws, e);
        return e;
    }

    /**
     * Adds one child per field, in the same order that load reads them. String.valueOf turns a
     * null field into the text "null", so an unset field is still written as a child holding that
     * text rather than left out.
     */
    public void fillXML(WSHelper ws, Element e) {
        ws.addChild(e, "nome", String.valueOf(this._nome), false);
        ws.addChild(e, "cognome", String.valueOf(this._cognome), false);
        ws.addChild(e, "CF", String.valueOf(this._CF), false);
        ws.addChild(e, "pseudAzienda", String.valueOf(this._pseudAzienda), false);
        ws.addChild(e, "ragioneSociale", String.valueOf(this._ragioneSociale), false);
        ws.addChild(e, "partitaIva", String.valueOf(this._partitaIva), false);
        ws.addChild(e, "sku", String.valueOf(this._sku), false);
        ws.addChild(e, "token", String.valueOf(this._token), false);
        ws.addChild(e, "packageName", String.valueOf(this._packageName), false);
    }

    /**
     * Returns 0 because the Parcel holds only strings and has no file descriptors to flag.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds an instance by creating an empty object and calling readFromParcel, so the Parcel
     * must have been written by this class's writeToParcel.
     */
    public static final Creator<FEAServicesService_createUserByApple> CREATOR = new Creator() {
        public FEAServicesService_createUserByApple createFromParcel(Parcel in) {
            FEAServicesService_createUserByApple tmp = new FEAServicesService_createUserByApple();
            tmp.readFromParcel(in);
            return tmp;
        }

        public FEAServicesService_createUserByApple[] newArray(int size) {
            return new FEAServicesService_createUserByApple[size];
        }
    };

    /**
     * writeValue stores a type tag with each value, so null fields are carried too; flags does not
     * change what is written.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeValue(this._nome);
        out.writeValue(this._cognome);
        out.writeValue(this._CF);
        out.writeValue(this._pseudAzienda);
        out.writeValue(this._ragioneSociale);
        out.writeValue(this._partitaIva);
        out.writeValue(this._sku);
        out.writeValue(this._token);
        out.writeValue(this._packageName);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. Reordering either method
     * shifts every later value into the wrong field, and each String cast throws
     * ClassCastException if its slot holds another type.
     */
    void readFromParcel(Parcel in) {
        this._nome = ((String) in.readValue(null));
        this._cognome = ((String) in.readValue(null));
        this._CF = ((String) in.readValue(null));
        this._pseudAzienda = ((String) in.readValue(null));
        this._ragioneSociale = ((String) in.readValue(null));
        this._partitaIva = ((String) in.readValue(null));
        this._sku = ((String) in.readValue(null));
        this._token = ((String) in.readValue(null));
        this._packageName = ((String) in.readValue(null));
    }
}
