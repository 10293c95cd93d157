package com.fortumo.android;

/** Stand-in for the Fortumo SDK: how a payment ended, with the credits it bought. */
public class PaymentResponse {
    private final String mCreditAmount;

    PaymentResponse(String creditAmount) {
        mCreditAmount = creditAmount;
    }

    public String getCreditAmount() {
        return mCreditAmount;
    }
}
