/*
 * Keeps a process-wide, in-memory set of ids behind a lazily created singleton; duplicates
 * collapse in the set, and nothing is persisted.
 */
package com.telrelix.PaymentSdkV2.Payments.Checkout;

import java.util.HashSet;
import java.util.Set;

public class CheckoutHistory {
    private static  CheckoutHistory mInstance=null;
    private  Set<String> mPayHistory = new HashSet<String>();
    public static CheckoutHistory getInstance(){
    	if (mInstance==null) {
    		mInstance= new CheckoutHistory ();
		}
    	return mInstance;
    }
    public void addItem(String id){
    	mPayHistory.add(id);
    }
    public boolean isContaint(String id ){
    	return mPayHistory.contains(id);
    }
}
