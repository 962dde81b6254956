package com.dalnedor.android.utils;

public class Mime {
   public static enum TYPE {
      ALL("*/*"),
      PDF("application/pdf"),
      IMAGE("image/*"),
      PKCS12("application/x-pkcs12"),
      P7M("application/pkcs7-mime"),
      TSD("application/timestamped-data"),
      JSON("application/json"),
      TXT("text/plain");

      private String mimeType;

      TYPE(String type) {
         this.mimeType = type;
      }

      /**
       * Returns the MIME string itself, and getMimeType delegates here, so changing one changes
       * both.
       */
      @Override
      public String toString() {

         return this.mimeType;
      }

      public String getMimeType() {

         return this.toString();
      }
   }
}
