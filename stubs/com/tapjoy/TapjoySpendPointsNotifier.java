package com.tapjoy;

/** Stand-in for the Tapjoy SDK: the answer to spending points. */
public interface TapjoySpendPointsNotifier {
    void getSpendPointsResponse(String currencyName, int pointTotal);

    void getSpendPointsResponseFailed(String error);
}
