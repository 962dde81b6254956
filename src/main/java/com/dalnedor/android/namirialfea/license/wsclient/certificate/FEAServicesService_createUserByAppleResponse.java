/*
 * Holds the single string result of a createUserByApple reply and moves it between a DOM element,
 * an XML child named return, and an Android Parcel.
 */
package com.dalnedor.android.namirialfea.license.wsclient.certificate;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnovel.wsclient.WSHelper;
import com.evnovel.wsclient.WSObject;

import org.w3c.dom.Element;

public class FEAServicesService_createUserByAppleResponse extends WSObject implements Parcelable {
  private String _return;
  
  public String getreturn() {
    return this._return;
  }
  
  public void setreturn(String value) {
    this._return = value;
  }
  
  /**
   * Returns null when WSHelper.isNull reports the element as null. Otherwise it creates an
   * instance and reads the return child into it, and any exception is passed on to the caller.
   */
  public static FEAServicesService_createUserByAppleResponse loadFrom(Element root) throws Exception {
    FEAServicesService_createUserByAppleResponse result;
    if (WSHelper.isNull(root)) {
      result = null;
    } else {
      result = new FEAServicesService_createUserByAppleResponse();
      result.load(root);
    } 
    return result;
  }
  
  protected void load(Element root) throws Exception {
    setreturn(WSHelper.getString(root, "return", false));
  }
  
  public Element toXMLElement(WSHelper ws, Element root) {
    Element e = ws.createElement("ns4:createUserByAppleResponse");
    fillXML(ws, e);
    return e;
  }
  
  /**
   * A null result is written as the text "null", because String.valueOf turns a null reference
   * into that string.
   */
  public void fillXML(WSHelper ws, Element e) {
    ws.addChild(e, "return", String.valueOf(this._return), false);
  }
  
  public int describeContents() {
    return 0;
  }
  
  public static final Parcelable.Creator<FEAServicesService_createUserByAppleResponse> CREATOR = new Parcelable.Creator() {
      public FEAServicesService_createUserByAppleResponse createFromParcel(Parcel in) {
        FEAServicesService_createUserByAppleResponse tmp = new FEAServicesService_createUserByAppleResponse();
        tmp.readFromParcel(in);
        return tmp;
      }
      
      public FEAServicesService_createUserByAppleResponse[] newArray(int size) {
        return new FEAServicesService_createUserByAppleResponse[size];
      }
    };
  
  /**
   * writeValue tags the value with its type, so a null result also survives the round trip through
   * readFromParcel.
   */
  public void writeToParcel(Parcel out, int flags) {
    out.writeValue(this._return);
  }
  
  void readFromParcel(Parcel in) {
    this._return = (String)in.readValue(null);
  }
}
