/*
 * Runs a Fortumo payment as an activity. onCreate builds a request from the launching intent's
 * service id, key and product name and starts it at once. Each Fortumo outcome callback, and a
 * back press, leads into handleChargeResult. That method writes the credit amount and a result
 * code into the launching intent and reports a status with a parameter list to the callback held
 * by PaycbHolder. It then returns the intent as the activity result and finishes. Payment
 * broadcasts are also enabled, guarded by the named permission.
 */
package com.telrelix.PaymentSdkV2.Payments.Fortumo;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.fortumo.android.Fortumo;
import com.fortumo.android.PaymentActivity;
import com.fortumo.android.PaymentRequestBuilder;
import com.fortumo.android.PaymentResponse;
import com.telrelix.PaymentSdkV2.Payments.PaycbHolder;

import java.util.ArrayList;

public class FortumoPaymentActivity extends PaymentActivity {
	
   public static final int REQUEST_CODE_FORTUMO = 1;
   public static final String EXTRA_GOODS_AMOUNT = "EXTRA_GOODS_COUNT";
   private boolean hasPay = false;
   private String TAG="FortumoChargeActivity";

	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Fortumo.enablePaymentBroadcast(this, "com.telrelix.PaymentSdkV2.PAYMENT_BROADCAST_PERMISSION");
		PaymentRequestBuilder builder = new PaymentRequestBuilder();
	    // If reading the extras fails, the exception is only logged and the request is still built
	    // and started with whatever fields were already set.
	    try {
			Intent intent = getIntent();

                builder.setDisplayString("Thanks for your support!");
                builder.setService(intent.getStringExtra("EXTRA_GOODS_ID"), intent.getStringExtra("EXTRA_GOODS_KEY"));
                builder.setProductName(intent.getStringExtra("EXTRA_GOODS_NAME"));

        } catch (Exception e) {
	        Log.d(TAG, "failed to get fortum params");
	    	e.printStackTrace();
	    }
	    makePayment(builder.build());
	}
	
	 protected void onPaymentCanceled(PaymentResponse response) {
	     Toast.makeText(this, "Payment canceled by user", Toast.LENGTH_SHORT).show();
	     // Cancel and failure both use result code 5000; only success uses 5001.
	     handleChargeResult(4, 5000, response.getCreditAmount());
	 }

	 protected void onPaymentFailed(PaymentResponse response) {
	     Toast.makeText(this, "Payment failed", Toast.LENGTH_SHORT).show();
	     hasPay = true;
	     handleChargeResult(2, 5000, response.getCreditAmount());
	 }

	 protected void onPaymentPending(PaymentResponse response) {
	     Toast.makeText(this, "Payment Pending", Toast.LENGTH_SHORT).show();
	     hasPay = true;
	     handleChargeResult(2, 5000, response.getCreditAmount());
	 }

	 protected void onPaymentSuccess(PaymentResponse response) {
	     Toast.makeText(this, "Payment received", Toast.LENGTH_SHORT).show();
	     hasPay = true;
	     handleChargeResult(1,5001, response.getCreditAmount());
	 }
     @Override
     public boolean onKeyDown(int keyCode, KeyEvent event) {
         if(keyCode == KeyEvent.KEYCODE_BACK) {
                   // A back press reports a cancel with a zero credit amount before the default
                   // key handling runs.
                   handleChargeResult(4, 5000, String.valueOf(0));
         }
         return super.onKeyDown(keyCode, event);
     }
     
     // payStatus: 1 success, 2 failed or pending, 4 canceled
     private void handleChargeResult(int payStatus, int chargeResultCode, String creditAmount) {
         Intent intent = getIntent();
         intent.putExtra(EXTRA_GOODS_AMOUNT, creditAmount);
         intent.putExtra("credit_amount", creditAmount);
         intent.putExtra("ChargeResult", chargeResultCode+"");
         try {
     		ArrayList<String> retParamArrayList=new ArrayList<String>();

 			// Success is reported only for status 1 with an amount that parses to a positive
 			// number; for example, status 1 with "0" falls to the else branch and reports 4. A
 			// non-numeric amount throws in parseInt and is caught below, so no callback is made
 			// but the activity result is still set.
 			if (creditAmount != null  && 1 == payStatus && Integer.parseInt(creditAmount)>0) {

				retParamArrayList.add(0,"");//error
				retParamArrayList.add(1,creditAmount);//creditAmount
				PaycbHolder.getInstance().getPaycb().InnerResult(1  ,retParamArrayList);

 			} else if(2 == payStatus){

         		// Failed and pending both send an empty list.
         		PaycbHolder.getInstance().getPaycb().InnerResult(2  ,retParamArrayList);

 			}else{
         		PaycbHolder.getInstance().getPaycb().InnerResult( 4 ,retParamArrayList);       		
        		
 			}
 		} catch (Exception e) {
 			Log.e(TAG, "handleChargeResult failed!");
 		}
         // payStatus doubles as the activity result code, so the caller receives 1, 2 or 4.
         setResult(payStatus, intent);
         finish();
     }
 
}
