package com.belsaro.mdc.android.advancedfeatures.payment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.belsaro.android.lib.log.Log;

import java.util.Hashtable;

/**
 * Card payment through the Setefi mPOS app: the amount goes to the app by intent, the app
 * answers through onActivityResult with a result code (190 = paid) and the transaction data.
 */
public class SetefiMPos {

	// The mPOS app and the payment request it answers
	public static final String MPOS_PACKAGE = "it.setefi.mpos";
	public static final String MPOS_ACTION_PAYMENT = "it.setefi.mpos.action.PAYMENT";

	// Request extras
	public static final String EXTRA_AMOUNT = "amount";
	public static final String EXTRA_CURRENCY = "currency";
	// Result extra with the outcome
	public static final String EXTRA_RESULT_CODE = "resultCode";

	public static final int RESULT_CODE_PAYMENT_OK = 190;

	private Context mContext;
	private int mPaymentResultCode = 0;
	private Hashtable<String, String> mPaymentResultExtras = null;

	public SetefiMPos(Context context) {
		mContext = context;
	}

	/**
	 * True when the mPOS app is installed
	 */
	public boolean checkApp() {
		try {
			mContext.getPackageManager().getPackageInfo(MPOS_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException E) {
			return false;
		}
	}

	/**
	 * The payment request; the amount in euro is handed over in cents
	 */
	public Intent getIntent(double amount) {
		Intent intent = new Intent(MPOS_ACTION_PAYMENT);
		intent.setPackage(MPOS_PACKAGE);
		intent.putExtra(EXTRA_AMOUNT, Math.round(amount * 100));
		intent.putExtra(EXTRA_CURRENCY, "EUR");
		return intent;
	}

	/**
	 * Reads the answer of the mPOS app; without one the payment is not done
	 */
	public void parseActivityResul(Bundle extras) {
		mPaymentResultCode = 0;
		mPaymentResultExtras = new Hashtable<String, String>();
		if (extras == null) return;

		Object code = extras.get(EXTRA_RESULT_CODE);
		if (code instanceof Number) {
			mPaymentResultCode = ((Number) code).intValue();
		} else if (code != null) {
			try { mPaymentResultCode = Integer.parseInt(code.toString().trim()); } catch (NumberFormatException E) {}
		}
		for (String key : extras.keySet()) {
			Object value = extras.get(key);
			if (value != null) mPaymentResultExtras.put(key, value.toString());
		}
		Log.println("SetefiMPos result: " + mPaymentResultCode);
	}

	public int getPaymentResultCode() {
		return mPaymentResultCode;
	}

	/**
	 * The transaction data of the last answer, null before one
	 */
	public Hashtable<String, String> getPaymentResultExtrasList() {
		return mPaymentResultExtras;
	}

}
