package com.tapjoy;

/** Stand-in for the Tapjoy SDK: the answer to asking for the points balance. */
public interface TapjoyNotifier {
    void getUpdatePoints(String currencyName, int pointTotal);

    void getUpdatePointsFailed(String error);
}
