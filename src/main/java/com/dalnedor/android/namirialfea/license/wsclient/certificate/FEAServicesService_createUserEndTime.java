/*
 * Carries eleven request parameters, ten strings and the Integer anniScadenza, and moves them
 * between a DOM element (loadFrom, load), XML children (toXMLElement, fillXML) and an Android
 * Parcel (writeToParcel, and readFromParcel through CREATOR). The setters accept any value,
 * including null. load, fillXML and both Parcel methods handle the fields in the same order, with
 * anniScadenza between token and packageName, and the Parcel pair works only while that order
 * matches.
 */
package com.dalnedor.android.namirialfea.license.wsclient.certificate;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnovel.wsclient.WSHelper;
import com.evnovel.wsclient.WSObject;

import org.w3c.dom.Element;

public class FEAServicesService_createUserEndTime extends WSObject implements Parcelable {
  private String _nome;
  
  private String _cognome;
  
  private String _CF;
  
  private String _pseudAzienda;
  
  private String _ragioneSociale;
  
  private String _partitaIva;
  
  private String _sku;
  
  private String _token;
  
  /**
   * This is a boxed Integer rather than an int, so it can be null. It is the only field read with
   * WSHelper.getInteger; all the others use getString.
   */
  private Integer _anniScadenza;
  
  private String _packageName;
  
  private String _dispositivo;
  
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
  
  public Integer getanniScadenza() {
    return this._anniScadenza;
  }
  
  public void setanniScadenza(Integer value) {
    this._anniScadenza = value;
  }
  
  public String getpackageName() {
    return this._packageName;
  }
  
  public void setpackageName(String value) {
    this._packageName = value;
  }
  
  public String getdispositivo() {
    return this._dispositivo;
  }
  
  public void setdispositivo(String value) {
    this._dispositivo = value;
  }
  
  /**
   * Yields null instead of an instance when WSHelper.isNull reports the element as null, so
   * callers must check the result. Otherwise it creates an instance and fills it through load, and
   * any exception thrown there reaches the caller.
   */
  public static FEAServicesService_createUserEndTime loadFrom(Element root) throws Exception {
    FEAServicesService_createUserEndTime result;
    if (WSHelper.isNull(root)) {
      result = null;
    } else {
      result = new FEAServicesService_createUserEndTime();
      result.load(root);
    } 
    return result;
  }
  
  /**
   * Every child is read by its XML name with false as the last argument. anniScadenza goes through
   * getInteger, so its value arrives already boxed.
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
    setanniScadenza(WSHelper.getInteger(root, "anniScadenza", false));
    setpackageName(WSHelper.getString(root, "packageName", false));
    setdispositivo(WSHelper.getString(root, "dispositivo", false));
  }
  
  /**
   * Creates the request element from the WSHelper, lets fillXML add the eleven children, and
   * returns it.
   */
  public Element toXMLElement(WSHelper ws, Element root) {
    Element e = ws.createElement("ns4:createUserEndTime");
    fillXML(ws, e);
    return e;
  }
  
  /**
   * Each field becomes a child through String.valueOf. For anniScadenza, a value of 5 is written
   * as the text "5" and null as "null". A null string field is likewise written as "null" rather
   * than left out.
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
    ws.addChild(e, "anniScadenza", String.valueOf(this._anniScadenza), false);
    ws.addChild(e, "packageName", String.valueOf(this._packageName), false);
    ws.addChild(e, "dispositivo", String.valueOf(this._dispositivo), false);
  }
  
  public int describeContents() {
    return 0;
  }
  
  public static final Parcelable.Creator<FEAServicesService_createUserEndTime> CREATOR = new Parcelable.Creator() {
      public FEAServicesService_createUserEndTime createFromParcel(Parcel in) {
        FEAServicesService_createUserEndTime tmp = new FEAServicesService_createUserEndTime();
        tmp.readFromParcel(in);
        return tmp;
      }
      
      public FEAServicesService_createUserEndTime[] newArray(int size) {
        return new FEAServicesService_createUserEndTime[size];
      }
    };
  
  /**
   * writeValue tags each value with its type, so anniScadenza is written as an Integer and null
   * values are carried too. flags does not change the output.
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
    out.writeValue(this._anniScadenza);
    out.writeValue(this._packageName);
    out.writeValue(this._dispositivo);
  }
  
  /**
   * The reads must follow writeToParcel's order exactly, with the Integer in the ninth slot. If
   * anniScadenza moved ahead of token in only one of the two methods, the Integer would reach
   * token's String cast and throw ClassCastException.
   */
  void readFromParcel(Parcel in) {
    this._nome = (String)in.readValue(null);
    this._cognome = (String)in.readValue(null);
    this._CF = (String)in.readValue(null);
    this._pseudAzienda = (String)in.readValue(null);
    this._ragioneSociale = (String)in.readValue(null);
    this._partitaIva = (String)in.readValue(null);
    this._sku = (String)in.readValue(null);
    this._token = (String)in.readValue(null);
    this._anniScadenza = (Integer)in.readValue(null);
    this._packageName = (String)in.readValue(null);
    this._dispositivo = (String)in.readValue(null);
  }
}
