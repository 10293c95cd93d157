package com.cooee.shell.pay;

/** Stand-in for the Cooee SDK: what is paid for, and who hears the answer. */
public class CooeePaymentInfo {
    int mPrice;
    String mPayDesc;
    String mPayId;
    int mPayType;
    CooeePaymentResultNotify mNotify;

    public void setPrice(int price) {
        mPrice = price;
    }

    public void setPayDesc(String payDesc) {
        mPayDesc = payDesc;
    }

    public void setPayId(String payId) {
        mPayId = payId;
    }

    public void setPayType(int payType) {
        mPayType = payType;
    }

    public void setNotify(CooeePaymentResultNotify notify) {
        mNotify = notify;
    }
}
