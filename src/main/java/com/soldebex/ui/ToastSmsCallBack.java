package com.soldebex.ui;

import android.widget.Toast;

class ToastSmsCallBack implements MultiModePay.SMSCallBack {
    private final MainActivity activity;

	ToastSmsCallBack(MainActivity activity) {
        this.activity = activity;
    }

	@Override
    public void ButtonCLick(int state) {
	}

	@Override
	public void SmsResult(int state, final String message) {
		if (state == 1) {

			Toast.makeText(activity,
					"支付成功", 1000).show();


		} else if (state == 2) {


			Toast.makeText(activity,
					"支付成功",
					1 * 1000).show();

		} else if (state == 3) {

			Toast.makeText(activity,
					"支付成功",
					1 * 1000).show();

		} else if (state == 4) {

			Toast.makeText(activity,
					"支付成功",
					1 * 1000).show();

		}

		MultiModePay.getInstance().DismissProgressDialog();
	}
}
