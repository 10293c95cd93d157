package com.telrelix.cmgsingledemo;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.telrelix.PaymentSdkV2.PaymentCb;
import com.telrelix.PaymentSdkV2.PaymentJoy;
import com.telrelix.PaymentSdkV2.PaymentParam;

import java.io.IOException;
import java.io.InputStream;

public class EntryActivity extends Activity implements View.OnClickListener, PaymentCb {
	
	private static String TAG = "EntryActivity";
	
	public static void getchanid(){
		try {
			InputStream is = PaymentJoy.class.getClassLoader().getResourceAsStream("mmiap.xml");
			byte[] buffer;
			buffer = new byte[is.available()];
			is.read(buffer);
			is.close();
			String str = new String(buffer);				
			int index1 = str.indexOf("<channel>");
			int index2 = str.indexOf("</channel>");
			// skip the whole opening tag
			String str1 = str.substring(index1 + "<channel>".length(), index2);
			Log.e("newStr ==>", str1);
		} catch (IOException e) {
			e.printStackTrace();
			Log.e("AAAAA", "BBBBBBB");
		}
	}
	
	
	@Override
	public void PaymentResult(int result, final String[] cbParam) {
		Log.e("EntryActivity", "result + " + result);
		Log.e("cbParam[0]", "cbParam[0] ==> " + cbParam[0]);
		switch (result) {
		case 1:
			new Thread(){
				@Override
				public void run() {
					Looper.prepare();
					Toast.makeText(EntryActivity.this, "计费成功！！！" + " 浪费"+cbParam[1]+"块钱", Toast.LENGTH_SHORT).show();
					Looper.loop();
				}
			}.start();
			break;
		case 2:
			new PayFailedThread(this, cbParam).start();
			break;
		case 4:
			new PayCancelledThread(this, cbParam).start();
			break;
		default:
			new UnknownErrorThread(this, cbParam).start();
		}
		Log.i( TAG, "计费成功！！！" );
	}

	@Override
	public void onClick(View v) {
		if (v instanceof Button)
		{
			switch (v.getId())
			{
			case R.id.button1:
				PaymentJoy.getInstance(this).startCharge(new PaymentParam(1));
				break;
			case R.id.button2:
				PaymentJoy.getInstance(this).startCharge(new PaymentParam(2));
				break;
			case R.id.button3:
				PaymentJoy.getInstance(this).startCharge(new PaymentParam(3));
				break;
			case R.id.button4:
				PaymentJoy.getInstance(this).startCharge(new PaymentParam(4));
				break;
			case R.id.button5:
				PaymentJoy.getInstance(this).startCharge(new PaymentParam(5));
				break;
			case R.id.button6:
				PaymentJoy.getInstance(this).startCharge(new PaymentParam(6));
				break;
			case R.id.button7:
				PaymentJoy.getInstance(this).startCharge(new PaymentParam(7));
				break;
			case R.id.button8:
				if(PaymentJoy.getInstance(this).isHasMoreGame())
					PaymentJoy.getInstance(this).preEntryMenu();
				break;
			case R.id.button9:
				Log.e(TAG, "isEXIT");
				PaymentJoy.getInstance(this).preExitGame();
			}
		}
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.payment_qqgame);
        
        findViewById(R.id.button1).setOnClickListener(this);
        findViewById(R.id.button2).setOnClickListener(this);
        findViewById(R.id.button3).setOnClickListener(this);
        findViewById(R.id.button4).setOnClickListener(this);
        findViewById(R.id.button5).setOnClickListener(this);
        findViewById(R.id.button6).setOnClickListener(this);
        findViewById(R.id.button7).setOnClickListener(this);
        findViewById(R.id.button8).setOnClickListener(this);
        findViewById(R.id.button9).setOnClickListener(this);
        
        //初始化
        PaymentJoy.onCreate(this);
        
        //获取渠道号
        getchanid();
        
        //音乐开关
        Log.e("isMusic ===>", PaymentJoy.isMusicon()+"");
    }
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	PaymentJoy.onDestroy();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean	flag = false;
    	switch(keyCode)
    	{
    	case KeyEvent.KEYCODE_BACK:
    		PaymentJoy.getInstance(this).preExitGame();
    		flag = true;
    		break;
    	default:
    		flag = super.onKeyDown(keyCode, event);
    		break;
    	}
    	return flag;
    }
    
    @Override
    public void onStart() {
    	super.onStart();
    	//游戏需要重载方法
        PaymentJoy.onStart();
    }
     
    @Override
    public void onStop() {
    	super.onStop();
    	//游戏需要重载方法
        PaymentJoy.onStop();
    }
}
