/*
 * Game activity that links its lifecycle, back key and payment results to the payment layer. It
 * hands itself to Pay as both the activity and the PaymentCb. Each result code becomes Pay's
 * current pay state, and start, stop and destroy are forwarded to PaymentJoy.
 */
package com.alribex.act;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.alribex.payment.Pay;
import com.telrelix.PaymentSdkV2.PaymentCb;
import com.telrelix.PaymentSdkV2.PaymentJoy;

// 游戏页面
public class gdzw5 extends Activity implements PaymentCb {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Pay.onCreat(this, this);
	}

	// 计费结果即为游戏的计费状态
	@Override
	public void PaymentResult(int result, String[] cbParam) {
		Pay.setCurPayState(result);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Pay.preExitGame();
			// Returning true consumes the key, so the default back handling never finishes the
			// activity here; gdzw5Test shows it finishing after the dialog's confirm button.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onStart() {
		super.onStart();
		PaymentJoy.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
		PaymentJoy.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		PaymentJoy.onDestroy();
	}
}
