package com.fortumo.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Fortumo SDK's payment screen, a billing service served by no registry here.
 * makePayment answers later on the main thread: failed for a request with no service,
 * otherwise unpaid (cancelled) unless a test's own call has set it paid with a credit amount.
 * A paid payment is also broadcast, billing status 2 (billed), when the broadcast is enabled.
 */
public class PaymentActivity extends Activity {
    private static String sPaidCredits = null;

    public static void setPaid(String creditAmount) {
        sPaidCredits = creditAmount;
    }

    protected void makePayment(final PaymentRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (request.mServiceId == null) {
                    onPaymentFailed(new PaymentResponse("0"));
                } else if (sPaidCredits == null) {
                    onPaymentCanceled(new PaymentResponse("0"));
                } else {
                    if (Fortumo.sBroadcastPermission != null) {
                        Intent status = new Intent(Fortumo.ACTION_PAYMENT_STATUS_CHANGED);
                        status.setPackage(getPackageName());
                        status.putExtra("billing_status", 2);
                        status.putExtra("credit_amount", sPaidCredits);
                        sendBroadcast(status, Fortumo.sBroadcastPermission);
                    }
                    onPaymentSuccess(new PaymentResponse(sPaidCredits));
                }
            }
        });
    }

    protected void onPaymentCanceled(PaymentResponse response) {
    }

    protected void onPaymentFailed(PaymentResponse response) {
    }

    protected void onPaymentPending(PaymentResponse response) {
    }

    protected void onPaymentSuccess(PaymentResponse response) {
    }
}
