package com.fortumo.android;

/** Stand-in for the Fortumo SDK: builds a payment request. */
public class PaymentRequestBuilder {
    private String mServiceId;
    private String mProductName;

    public void setDisplayString(String displayString) {
    }

    public void setService(String serviceId, String appSecret) {
        mServiceId = serviceId;
    }

    public void setProductName(String productName) {
        mProductName = productName;
    }

    public PaymentRequest build() {
        return new PaymentRequest(mServiceId, mProductName);
    }
}
