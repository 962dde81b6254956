/*
 * Checked exception that carries the parts of a SOAP fault along with the raw HTTP response text.
 */
package com.evnovel.wsclient;

public class SoapFaultException extends Exception {

   private static final long serialVersionUID = 1L;

   public SoapFaultException(String code, String text, String response, String reason) {
      // The fault code is also the exception message, so getMessage returns the same value as
      // getFaultCode.
      super(code);
      faultCode = code;
      faultString = text;
      httpResponse = response;
      this.faultReason = reason;
   }

   private String faultCode;
   private String faultString;
   private String httpResponse;
   private String faultReason;

   public String getFaultCode() {
      return faultCode;
   }

   public String getFaultString() {
      return faultString;
   }

   public String getHttpResponse() {
      return httpResponse;
   }

   public String getReason() {
      return faultReason;
   }
}
