/*
 * Checks device connectivity through ConnectivityManager and probes whether a URL answers with
 * HTTP 200.
 */
package com.dalnedor.android.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.HttpURLConnection;
import java.net.URL;

public class Network {
   /**
    * Only tests that an active network exists, not that it reaches the internet; reading network
    * state needs the ACCESS_NETWORK_STATE permission.
    */
   public static boolean isNetworkAvailable(Context context) {
      ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

      NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

      return activeNetworkInfo != null;
   }

   /**
    * setFollowRedirects is static, so it turns off redirects for every HttpURLConnection created
    * later in the process, and a 3xx reply here counts as false. Any exception, such as a
    * malformed URL or a failed connection, is printed and also gives false.
    */
   public static boolean urlExists(String URLName) {
      boolean res = false;
      // Do not follow redirects
      HttpURLConnection.setFollowRedirects(false);

      HttpURLConnection con = null;

      try {
         con = (HttpURLConnection) new URL(URLName).openConnection();
         res = (con.getResponseCode() == HttpURLConnection.HTTP_OK);
         con.disconnect();
      } catch (Exception e) {
         if (con != null) {
            con.disconnect();
         }
         e.printStackTrace();

         res = false;
      }

      return res;
   }
}
