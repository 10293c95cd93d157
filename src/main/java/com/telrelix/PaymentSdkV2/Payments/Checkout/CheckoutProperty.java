/*
 * Loads default.properties on first use and caches it in a static field; get(name) returns an
 * empty string for missing keys.
 */
package com.telrelix.PaymentSdkV2.Payments.Checkout;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class CheckoutProperty {

	private final static String TAG = "CheckoutProperty";
	private static Properties mProps = null;

	public static String get(String name){
		return get().getProperty(name, "");
	}

	public static Properties get() {
		if (mProps == null)
			loadProps();
		return mProps;
	}

	private static void loadProps(){
		// Resolved relative to this class's package, because the name has no leading slash.
		InputStream in = CheckoutProperty.class.getResourceAsStream("default.properties");
		mProps = new Properties();
		try {
			mProps.load(in);
			in.close();
		} catch (IOException e) {
			// A failed load leaves whatever was read, possibly nothing, and missing keys then read
			// as empty strings.
			Log.e(TAG, "Load property file failed");
		}
	}
}
