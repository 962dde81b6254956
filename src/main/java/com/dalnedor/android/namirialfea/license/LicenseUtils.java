/*
 * Derives a brand as the promo code's first three characters, when the code is longer than three.
 */
package com.dalnedor.android.namirialfea.license;

public class LicenseUtils {

    static String getBrandByPromoCode(String promocode) {
        if ((promocode != null) && (promocode.length() > 3)) {
            return promocode.substring(0, 3);
        }
        return null;
    }

}
