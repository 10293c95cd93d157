/*
 * Callback through which adapters report a result and optional details back to PaymentJoy.
 */
package com.telrelix.PaymentSdkV2.Logic;

import java.util.ArrayList;

/**
 * 各计费适配器向PaymentJoy返回结果; params 可为 null.
 */
public interface PaymentInnerCb {
	public void InnerResult(int result, ArrayList<String> params);
}
