/*
 * Base type every payment adapter extends. PaymentJoy creates adapters by class name and calls
 * initPay once, then Pay for each charge point, then the lifecycle hooks, with Final right after
 * doDestroy.
 */
package com.telrelix.PaymentSdkV2.Adapter;

import android.content.Context;

import com.telrelix.PaymentSdkV2.Logic.PaymentInnerCb;

/**
 * 计费适配器的基类
 */
public abstract class PaymentPayImp {

	public abstract boolean initPay(Context context, String appId, String appKey,
			PaymentInnerCb cb);

	public abstract void Pay(String chargePt, String price, String chargeIndex,
			String... reserves);

	public abstract void doStart();

	public abstract void doStop();

	public abstract void doDestroy();

	public abstract void Final();
}
