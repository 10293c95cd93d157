package com.fortumo.android;

/** Stand-in for the Fortumo SDK: what a payment is for. */
public class PaymentRequest {
    final String mServiceId;
    final String mProductName;

    PaymentRequest(String serviceId, String productName) {
        mServiceId = serviceId;
        mProductName = productName;
    }
}
