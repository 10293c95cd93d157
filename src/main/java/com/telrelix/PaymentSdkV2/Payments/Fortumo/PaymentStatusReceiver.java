/*
 * Handles Fortumo payment broadcasts. When the billing status is 2 and the credit amount is
 * positive, it reports success (status 1) to the callback held by PaycbHolder, using the same
 * two-entry list the payment activity sends: an empty error string, then the amount.
 */
package com.telrelix.PaymentSdkV2.Payments.Fortumo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.telrelix.PaymentSdkV2.Payments.PaycbHolder;

import java.util.ArrayList;

public class PaymentStatusReceiver extends BroadcastReceiver {
	private String TAG = "PaymentStatusReceiver";
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle extras = intent.getExtras();
		int billing_status = extras.getInt("billing_status");
		if (billing_status == 2) {
			
			// The amount arrives as a string extra and is parsed before the check; for example,
			// "10" becomes 10 and is passed on as "10".
			int coins = Integer.parseInt(intent.getStringExtra("credit_amount"));
			if(coins>0) {
				
				try {
					ArrayList<String> retParamArrayList = new ArrayList<String>();
					retParamArrayList.add(0, "");// error
					retParamArrayList.add(1, String.valueOf(coins));// creditAmount
					
					PaycbHolder.getInstance().getPaycb().InnerResult( 1, retParamArrayList);
				} catch (Exception e) {
					Log.e(TAG, "handleChargeResult failed!");
				}
			}
		}
	}
}
