package com.paypal.android.MEP;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.math.BigDecimal;

/**
 * Stand-in for PayPal's payment library, which no registry here serves; PayPal is a billing
 * service. A checkout answers on the main thread, as the PayPal screen returns: it fails for
 * no recipient or an amount that is not positive; otherwise it is unpaid (the user cancels)
 * unless a test's own call has set it paid, when it succeeds with a new pay key.
 */
public class PayPal {

    public interface PayPalResultDelegate {
        void onPaymentSucceeded(String payKey);

        void onPaymentFailed(String errorMessage);

        void onPaymentCanceled();
    }

    private static boolean sPaid = false;
    private static long sNextPayKey = 1;
    private final String mAppId;

    private PayPal(String appId) {
        mAppId = appId;
    }

    public static void setPaid(boolean paid) {
        sPaid = paid;
    }

    public static PayPal initWithAppID(Context context, String appId) {
        return new PayPal(appId);
    }

    public void checkout(final String recipient, final BigDecimal amount, String description,
            final PayPalResultDelegate delegate) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (recipient == null || recipient.trim().length() == 0 || amount.signum() <= 0) {
                    delegate.onPaymentFailed("invalid payment for " + mAppId);
                } else if (sPaid) {
                    delegate.onPaymentSucceeded("AP-" + sNextPayKey++);
                } else {
                    delegate.onPaymentCanceled();
                }
            }
        });
    }
}
