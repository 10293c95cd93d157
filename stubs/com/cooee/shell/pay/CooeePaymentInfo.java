package com.cooee.shell.pay;

/** Stand-in for the Cooee SDK: what is paid for, and who hears the answer. */
public class CooeePaymentInfo {
    int mPrice;
    String mPayId;
    CooeePaymentResultNotify mNotify;

    public void setPrice(int price) {
        mPrice = price;
    }

    public void setPayDesc(String payDesc) {
    }

    public void setPayId(String payId) {
        mPayId = payId;
    }

    public void setPayType(int payType) {
    }

    public void setNotify(CooeePaymentResultNotify notify) {
        mNotify = notify;
    }
}
