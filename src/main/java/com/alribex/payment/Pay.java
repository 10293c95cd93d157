package com.alribex.payment;

import android.app.Activity;

import com.telrelix.PaymentSdkV2.PaymentCb;
import com.telrelix.PaymentSdkV2.PaymentJoy;
import com.telrelix.PaymentSdkV2.PaymentParam;

// 计费类
public class Pay {
	// 回调
	public static PaymentCb resultCB = null; 
	// 当前Activity
	public static Activity runAct = null;
	// 当前计费状态
	public static int curPayState = -1;
	public static int curSpPayState = -1;

	// 设置当前计费状态
	public static void setCurPayState(int curPayState) {
		Pay.curPayState = curPayState;
	}
	// 退出游戏状态
	public static int getExitState() {
		return PaymentJoy.getIsSUC();
	}
	// 判断是否中国移动号码
	public static boolean isCM(){
		return PaymentJoy.getInstance(resultCB).isCM();
	}
	// 判断是否为移动用户
	public static boolean isCMuser(){
		return PaymentJoy.isCMuser();
	}
	// 初始化
	public static void onCreat(Activity a, PaymentCb cb) {
		resultCB = cb;
		runAct = a;
		PaymentJoy.onCreate(runAct);
	}
	// 是否播放音乐
	public static boolean isMusicOn() {
		return PaymentJoy.isMusicon();
	}
	// 获取物品的付费状态
	public static int getChargeState() {
		return curPayState;
	}
	// 游戏内获取获取具体物品的付费状态
	public static int getSpChargeState(){
		return curSpPayState;
	}
	// 查询计费状态
	public static int getCurPayState(){
		return curPayState;
	}
	// 开始计费
	public static void startCharge(int id) {
		curPayState = -1;
		PaymentJoy payment = PaymentJoy.getInstance(resultCB);
		PaymentParam param = new PaymentParam(id);
		payment.startCharge(param);
	}
	// 查看更多游戏入口
	public static boolean isHasMoreGame() {
		return PaymentJoy.getInstance(resultCB).isHasMoreGame();
	}
	// 查看更多游戏
	public static void enterMoreGame() {
		PaymentJoy.getInstance(resultCB).preEntryMenu(runAct);
	}
	// 退出游戏入口
	public static void preExitGame() {
		PaymentJoy.getInstance(resultCB).preExitGame(runAct);
	}
}
