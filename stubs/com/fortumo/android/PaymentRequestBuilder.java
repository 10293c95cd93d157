package com.fortumo.android;

/** Stand-in for the Fortumo SDK: builds a payment request. */
public class PaymentRequestBuilder {
    private String mServiceId;

    public void setDisplayString(String displayString) {
    }

    public void setService(String serviceId, String appSecret) {
        mServiceId = serviceId;
    }

    public void setProductName(String productName) {
    }

    public PaymentRequest build() {
        return new PaymentRequest(mServiceId);
    }
}
