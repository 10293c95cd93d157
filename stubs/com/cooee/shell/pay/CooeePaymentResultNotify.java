package com.cooee.shell.pay;

/** Stand-in for the Cooee SDK: the payment's answer; 0 paid, -1 failed, -2 cancelled by the user. */
public interface CooeePaymentResultNotify {
    void paymentResult(int result, CooeePaymentInfo payInfo);
}
