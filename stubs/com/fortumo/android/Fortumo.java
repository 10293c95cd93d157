package com.fortumo.android;

/**
 * Stand-in for the Fortumo SDK, a billing service served by no registry here:
 * once enabled, a completed payment is also broadcast under the given permission.
 */
public class Fortumo {
    public static final String ACTION_PAYMENT_STATUS_CHANGED = "com.fortumo.android.PAYMENT_STATUS_CHANGED";
    static String sBroadcastPermission = null;

    public static void enablePaymentBroadcast(android.content.Context context, String permission) {
        sBroadcastPermission = permission;
    }
}
