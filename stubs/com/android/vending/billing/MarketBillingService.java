package com.android.vending.billing;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the market's in-app billing service, which can't be had here.
 * It takes the three requests (billing supported?, purchase an item, restore transactions),
 * gives each a request id and answers on the main thread, as the market's broadcasts arrive:
 * billing is supported and a purchase is unpaid (the user cancels), unless a test's own call
 * says otherwise; restoring finds no purchases.
 */
public class MarketBillingService {
    public static final int RESULT_OK = 0;
    public static final int RESULT_USER_CANCELED = 1;
    public static final int RESULT_BILLING_UNAVAILABLE = 3;
    public static final int PURCHASED = 0;

    public interface Listener {
        void onResponseCode(long requestId, int responseCode);

        void onPurchaseStateChanged(String itemId, String orderId, int purchaseState,
                long purchaseTime, String developerPayload);
    }

    private static boolean sBillingSupported = true;
    private static boolean sPaid = false;
    private static long sNextRequestId = 1;
    private static long sNextOrderId = 1;

    public static void setBillingSupported(boolean supported) {
        sBillingSupported = supported;
    }

    public static void setPaid(boolean paid) {
        sPaid = paid;
    }

    private static long answer(final Listener listener, final int responseCode) {
        final long requestId = sNextRequestId++;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                listener.onResponseCode(requestId, responseCode);
            }
        });
        return requestId;
    }

    public static long checkBillingSupported(Listener listener) {
        return answer(listener, sBillingSupported ? RESULT_OK : RESULT_BILLING_UNAVAILABLE);
    }

    public static long restoreTransactions(Listener listener) {
        return answer(listener, RESULT_OK);
    }

    public static long requestPurchase(final String itemId, final String developerPayload,
            final Listener listener) {
        if (!sPaid) {
            return answer(listener, RESULT_USER_CANCELED);
        }
        long requestId = answer(listener, RESULT_OK);
        final String orderId = "order." + sNextOrderId++;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                listener.onPurchaseStateChanged(itemId, orderId, PURCHASED,
                        System.currentTimeMillis(), developerPayload);
            }
        });
        return requestId;
    }
}
