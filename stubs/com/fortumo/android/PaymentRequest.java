package com.fortumo.android;

/** Stand-in for the Fortumo SDK: what a payment is for. */
public class PaymentRequest {
    final String mServiceId;

    PaymentRequest(String serviceId) {
        mServiceId = serviceId;
    }
}
