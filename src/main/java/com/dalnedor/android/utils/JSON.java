/*
 * Reads typed values from an org.json JSONObject. Each getter checks has(key) first, so a missing
 * key takes the fallback branch instead of reaching the org.json getter.
 */
package com.dalnedor.android.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class JSON {

   /**
    * A missing key gives null. A key that is present but holds another type is left to org.json's
    * getString.
    */
   public static String getJSONString(JSONObject jsonObject, String key) throws JSONException {

      return (jsonObject.has(key)) ? jsonObject.getString(key) : null;
   }

   public static int getJSONInteger(JSONObject jsonObject, String key) throws JSONException {

      return (jsonObject.has(key)) ? jsonObject.getInt(key) : (Integer) null;
   }

   /**
    * A missing key reads as false.
    */
   public static boolean getJSONBoolean(JSONObject jsonObject, String key) throws JSONException {

      return getJSONBoolean(jsonObject, key, false);
   }

   public static boolean getJSONBoolean(JSONObject jsonObject, String key, boolean defaultValue) throws JSONException {

      return (jsonObject.has(key)) ? jsonObject.getBoolean(key) : defaultValue;
   }

   public static long getJSONLong(JSONObject jsonObject, String key) throws JSONException {

      return (jsonObject.has(key)) ? jsonObject.getLong(key) : (Long) null;
   }

   public static double getJSONDouble(JSONObject jsonObject, String key) throws JSONException {

      return (jsonObject.has(key)) ? jsonObject.getDouble(key) : (Double) null;
   }
}
