package com.telrelix.cmgsingledemo;

import android.os.Looper;
import android.widget.Toast;

class PayFailedThread extends Thread {
	final EntryActivity activity;
	private final String[] cbParam;

	PayFailedThread(EntryActivity entryActivity, String[] cbParam) {
		this.activity = entryActivity;
		this.cbParam = cbParam;
	}
	
	@Override
	public void run() {
		Looper.prepare();
		Toast.makeText(activity, "计费失败 " + cbParam[0], Toast.LENGTH_SHORT).show();
		Looper.loop();
	}
}
