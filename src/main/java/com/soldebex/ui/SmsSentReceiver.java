package com.soldebex.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.infinit.multimode_billig.log.LogUtils;

class SmsSentReceiver extends BroadcastReceiver {
	private final MultiModePay pay;

	SmsSentReceiver(MultiModePay pay) {
		this.pay = pay;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getIntExtra("SMS_TOKEN", -1) == 1234
				&& intent.getAction().equals("com.infinit.multimodebilling.sms"))// 只处理本程序的
		{
			if (MultiModePay._$5(pay) != null) {
				MultiModePay._$5(pay).cancel();
			}
			LogUtils.myLog_i("S61:接收到系统系统发送短信结果回调", "dev", "smsSdkLog");
			if (getResultCode() == Activity.RESULT_OK) {// 短信发送成功
			}

				LogUtils.myLog_i("S71:给游戏发送支付成功回调结果", "dev", "smsSdkLog");

				MultiModePay._$6(pay).SmsResult(1, "发送成功");

				MultiModePay._$12(pay).unregisterReceiver(
						MultiModePay._$4(pay));
				
		}
	}
}
