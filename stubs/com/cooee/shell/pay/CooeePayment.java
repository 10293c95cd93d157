package com.cooee.shell.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Cooee (KuYu) SDK, a billing service served by no registry here.
 * startPayService answers later on the main thread through the payment info's notify:
 * failed (-1) for a price that is not positive or no pay id, otherwise unpaid, the user
 * cancels (-2), unless a test's own call has set it paid (0).
 */
public class CooeePayment {
    private static CooeePayment sInstance = null;
    private static boolean sPaid = false;

    public static synchronized CooeePayment getInstance() {
        if (sInstance == null) {
            sInstance = new CooeePayment();
        }
        return sInstance;
    }

    public static void setPaid(boolean paid) {
        sPaid = paid;
    }

    public void startPayService(Activity activity, final CooeePaymentInfo info) {
        final int result = info.mPrice <= 0 || info.mPayId == null ? -1 : sPaid ? 0 : -2;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                info.mNotify.paymentResult(result, info);
            }
        });
    }
}
