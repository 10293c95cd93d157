/*
 * Loads PaymentJoy.properties once and creates one adapter for each distinct name under keys
 * ending in .adapter, initialising each with its .appid and .appkey. A charge looks up the adapter
 * named for the charge point's number and passes it that point's chargept, price and index. Every
 * adapter reports back through InnerResult, which pads the details and forwards them to the one
 * registered PaymentCb. All state is static or on one lazily made instance, so onCreate must run
 * before charging, before the no-argument menu and exit methods, and before isCMuser.
 */
package com.telrelix.PaymentSdkV2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.telrelix.PaymentSdkV2.Adapter.PaymentPayImp;
import com.telrelix.PaymentSdkV2.Logic.PaymentInnerCb;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;

/**
 * 计费SDK入口: 按PaymentJoy.properties把计费点交给对应的适配器, 并把结果交给PaymentCb
 */
public class PaymentJoy implements PaymentInnerCb {

	private final static String TAG = "PaymentJoy";
	private final static String ADAPTER_PACKAGE = "com.telrelix.PaymentSdkV2.Adapter.";
	/**
	 * One shared instance is the callback every adapter receives; getInstance only swaps its
	 * PaymentCb, so the latest caller gets every result.
	 */
	private static PaymentJoy mInstance = null;
	private static Properties mProps = null;
	private static Activity mActivity = null;
	/**
	 * Keyed by adapter class name in creation order, so initPay and the lifecycle hooks reach
	 * adapters in the sorted order of their property keys.
	 */
	private static Map<String, PaymentPayImp> mAdapters = new LinkedHashMap<String, PaymentPayImp>();
	// 退出状态: 1 确定退出, 0 取消, -1 未选择
	private static int mIsSUC = -1;
	private PaymentCb mCb = null;

	/**
	 * Read on first use and cached; an IOException is logged and whatever was read stays cached,
	 * so the file is not read again.
	 */
	private static Properties getProps() {
		if (mProps == null) {
			InputStream in = PaymentJoy.class.getResourceAsStream("PaymentJoy.properties");
			mProps = new Properties();
			try {
				mProps.load(in);
				in.close();
			} catch (IOException e) {
				Log.e(TAG, "Load property file failed");
			}
		}
		return mProps;
	}

	private static PaymentJoy instance() {
		if (mInstance == null) {
			mInstance = new PaymentJoy();
		}
		return mInstance;
	}

	public static PaymentJoy getInstance(PaymentCb cb) {
		instance().mCb = cb;
		return mInstance;
	}

	// 初始化: 创建计费点用到的适配器并初始化
	public static void onCreate(Activity act) {
		mActivity = act;
		Properties props = getProps();
		// Sorting the keys fixes the creation order, and several charge points naming the same
		// adapter share one instance.
		for (String key : new TreeSet<String>(props.stringPropertyNames())) {
			String name = props.getProperty(key);
			if (!key.endsWith(".adapter") || mAdapters.containsKey(name)) {
				continue;
			}
			try {
				// The property value is a simple class name resolved in ADAPTER_PACKAGE and built
				// with its no-argument constructor; any failure is logged and that adapter is left
				// out.
				mAdapters.put(name, (PaymentPayImp) Class.forName(ADAPTER_PACKAGE + name).newInstance());
			} catch (Exception e) {
				Log.e(TAG, "adapter " + name + " not found", e);
			}
		}
		// Every adapter in the map is initialised, including ones kept from an earlier onCreate.
		for (Map.Entry<String, PaymentPayImp> adapter : mAdapters.entrySet()) {
			String name = adapter.getKey();
			boolean ok = adapter.getValue().initPay(act, props.getProperty(name + ".appid"),
					props.getProperty(name + ".appkey"), instance());
			Log.i(TAG, name + " initPay: " + ok);
		}
	}

	public void startCharge(PaymentParam param) {
		// Example: PaymentParam(1) reads 1.adapter, 1.chargept, 1.price and 1.index; a number with
		// no matching .adapter entry or no created adapter reports result 2 with four empty slots.
		String id = param.getId() + "";
		Properties props = getProps();
		PaymentPayImp adapter = mAdapters.get(props.getProperty(id + ".adapter"));
		if (adapter == null) {
			Log.e(TAG, "charge point " + id + " is not set");
			InnerResult(2, null);
			return;
		}
		adapter.Pay(props.getProperty(id + ".chargept"), props.getProperty(id + ".price"),
				props.getProperty(id + ".index"));
	}

	@Override
	public void InnerResult(int result, ArrayList<String> params) {
		ArrayList<String> cbParam = new ArrayList<String>();
		if (params != null) {
			cbParam.addAll(params);
		}
		// Padding keeps cbParam at four or more entries, so a failure passing just ["2"] reaches
		// the game as ["2", "", "", ""].
		while (cbParam.size() < 4) {
			cbParam.add("");
		}
		Log.i(TAG, "result " + result + " " + cbParam);
		// Without a registered PaymentCb the result is only logged.
		if (mCb != null) {
			mCb.PaymentResult(result, cbParam.toArray(new String[cbParam.size()]));
		}
	}

	public static void onStart() {
		for (PaymentPayImp adapter : mAdapters.values()) {
			adapter.doStart();
		}
	}

	public static void onStop() {
		for (PaymentPayImp adapter : mAdapters.values()) {
			adapter.doStop();
		}
	}

	/**
	 * Each adapter gets doDestroy then Final, and clearing the map lets a later onCreate build
	 * fresh adapters.
	 */
	public static void onDestroy() {
		for (PaymentPayImp adapter : mAdapters.values()) {
			adapter.doDestroy();
			adapter.Final();
		}
		mAdapters.clear();
	}

	// 音乐开关
	public static boolean isMusicon() {
		// True only when music is "true" in any letter case; a missing key gives false.
		return Boolean.parseBoolean(getProps().getProperty("music"));
	}

	// 是否有更多游戏
	public boolean isHasMoreGame() {
		return getProps().getProperty("moregame", "").length() > 0;
	}

	public void preEntryMenu() {
		preEntryMenu(mActivity);
	}

	// 打开更多游戏
	public void preEntryMenu(Activity act) {
		// Opens the moregame value as a view intent; with no value nothing happens.
		if (isHasMoreGame()) {
			act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getProps().getProperty("moregame"))));
		}
	}

	public void preExitGame() {
		preExitGame(mActivity);
	}

	// 退出确认
	public void preExitGame(final Activity act) {
		// The choice is kept in mIsSUC for getIsSUC, and only confirm finishes the activity.
		new AlertDialog.Builder(act).setTitle("退出游戏").setMessage("确定要退出游戏吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						mIsSUC = 1;
						act.finish();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						mIsSUC = 0;
					}
				}).show();
	}

	public static int getIsSUC() {
		return mIsSUC;
	}

	// 是否中国移动用户
	public static boolean isCMuser() {
		TelephonyManager tm = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
		String op = tm.getSimOperator();
		// True only for these three operator codes; any other value gives false.
		return "46000".equals(op) || "46002".equals(op) || "46007".equals(op);
	}

	public boolean isCM() {
		return isCMuser();
	}
}
