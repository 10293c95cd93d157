/*
 * Holds one key string in a lazily created singleton; SetKey replaces it, and GetKey returns null
 * until the first set.
 */
package com.telrelix.PaymentSdkV2.Payments.Checkout;

public class CheckoutKey {
    static CheckoutKey mInstanceCheckoutKey=null;
    String mKeyString=null;
    public static CheckoutKey GetInstance(){
    	if (mInstanceCheckoutKey==null) {
    		mInstanceCheckoutKey= new CheckoutKey ();
		}
	return mInstanceCheckoutKey;
    	
    }
    public String   GetKey(){
    	return mKeyString;
    }
    public void SetKey(String key){
    	mKeyString=key;
    }

}
