/*
 * Robolectric tests for the demo entry screen, whose nine buttons each start one payment route or
 * the more-games and exit actions. Most tests tap a button and wait for the toast that shows the
 * result, running the main looper while background work finishes. Log lines are checked through
 * ShadowLog. tearDown destroys the activity, which clears PaymentJoy's adapters, and resets every
 * paid or supported flag the tests change.
 */
package com.telrelix.cmgsingledemo;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Button;

import com.android.vending.billing.MarketBillingService;
import com.cooee.shell.pay.CooeePayment;
import com.nd.commplatform.NdCommplatform;
import com.paypal.android.MEP.PayPal;
import com.tapjoy.TapjoyConnect;
import com.telrelix.PaymentSdkV2.PaymentJoy;

import net.youmi.android.appoffers.YoumiOffersManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EntryActivityTest {
	private ActivityController<EntryActivity> controller;

	private EntryActivity start() {
		controller = Robolectric.buildActivity(EntryActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return controller.get();
	}

	@After
	public void tearDown() {
		controller.destroy();
		MarketBillingService.setPaid(false);
		MarketBillingService.setBillingSupported(true);
		PayPal.setPaid(false);
		CooeePayment.setPaid(false);
	}

	/** Taps a button and waits, running the main thread, until a toast with that text shows. */
	static void tapAndAwait(EntryActivity activity, int button, String toast, long seconds) throws Exception {
		activity.findViewById(button).performClick();
		// The deadline uses wall-clock time, so the wait also covers work on other threads; each
		// pass drains the main looper and sleeps 20 ms so those threads can post.
		long end = System.currentTimeMillis() + seconds * 1000;
		while (!ShadowToast.showedToast(toast)) {
			if (System.currentTimeMillis() > end) {
				// The failure message names the latest toast, showing which answer arrived
				// instead.
				fail("no toast \"" + toast + "\"; latest: " + ShadowToast.getTextOfLatestToast());
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/**
	 * Matches a substring of any entry under exactly this tag.
	 */
	static boolean logged(String tag, String msg) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.contains(msg)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void createsFullScreenWithNineButtonsAndLogsChannelAndMusic() {
		EntryActivity activity = start();
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals("退出", ((Button) activity.findViewById(R.id.button9)).getText().toString());
		// The channel and music values are checked in the log, not on the screen.
		assertTrue(logged("newStr ==>", "0000000000"));
		assertTrue(logged("isMusic ===>", "true"));
		// PaymentJoy logs each adapter's initPay outcome in the form name initPay: value.
		assertTrue(logged("PaymentJoy", "PaymentTapjoy initPay: true"));
	}

	@Test
	public void checkoutChargeCancelsUnpaidAndSucceedsWithOrderIdWhenPaid() throws Exception {
		EntryActivity activity = start();
		// Unpaid, the checkout ends as a user cancel; the paid tap below succeeds with amount 0.
		tapAndAwait(activity, R.id.button1, "用户取消", 5);
		MarketBillingService.setPaid(true);
		tapAndAwait(activity, R.id.button1, "计费成功！！！ 浪费0块钱", 5);
		long end = System.currentTimeMillis() + 5000;
		// PaymentJoy logs the padded list, here starting 1, 0, 0 followed by an entry beginning
		// with "order."; the log is polled for up to 5 s without running the looper.
		while (!logged("PaymentJoy", "result 1 [1, 0, 0, order.") && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		assertTrue(logged("PaymentJoy", "result 1 [1, 0, 0, order."));
	}

	@Test
	public void checkoutChargeWithoutBillingSupportGivesUnknownError() throws Exception {
		MarketBillingService.setBillingSupported(false);
		// With billing unsupported, the checkout reports an unknown error and logs the refusal
		// under CheckoutMain.
		tapAndAwait(start(), R.id.button1, "未知错误", 5);
		assertTrue(logged("CheckoutMain", "PAYMENT_NOT_SUPPORT!"));
	}

	@Test
	public void paypalChargeCancelsUnpaidAndPaysTheAmountWhenPaid() throws Exception {
		EntryActivity activity = start();
		tapAndAwait(activity, R.id.button2, "用户取消2", 5);
		PayPal.setPaid(true);
		tapAndAwait(activity, R.id.button2, "计费成功！！！ 浪费0.99块钱", 5);
	}

	@Test
	public void shop91UsesThePurchasedProductOrLogsNothingBought() throws Exception {
		EntryActivity activity = start();
		activity.findViewById(R.id.button3).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// With nothing bought, only a log line appears and no success toast.
		assertTrue(logged("Payment91", "还没购买任何物品"));
		NdCommplatform.getInstance().addPurchasedProduct("sword", 3);
		// A purchased product of 3 is reported as the amount.
		tapAndAwait(activity, R.id.button3, "计费成功！！！ 浪费3块钱", 5);
	}

	@Test
	public void wall91ReportsTheAward() throws Exception {
		NdCommplatform.getInstance().addPromotionAward(20);
		tapAndAwait(start(), R.id.button4, "计费成功！！！ 浪费20块钱", 5);
	}

	@Test
	public void kuyuChargeFailsUnpaidAndSucceedsWhenPaid() throws Exception {
		EntryActivity activity = start();
		tapAndAwait(activity, R.id.button5, "计费失败 5", 5);
		CooeePayment.setPaid(true);
		tapAndAwait(activity, R.id.button5, "计费成功！！！ 浪费块钱", 5);
	}

	@Test
	public void youmiSumsTheEarnedOrdersIntoOneResult() throws Exception {
		YoumiOffersManager.addOrder(30);
		YoumiOffersManager.addOrder(20);
		// Two orders of 30 and 20 are summed into one result of 50 rather than two results.
		tapAndAwait(start(), R.id.button6, "计费成功！！！ 浪费50块钱", 5);
		assertTrue(ShadowToast.showedToast("您获得了 50 钻石"));
	}

	@Test
	public void tapjoyReportsThePolledPointsWithTheCurrency() throws Exception {
		EntryActivity activity = start();
		TapjoyConnect.getTapjoyConnectInstance().addPoints(40);
		// Points are polled, so this wait allows 45 seconds.
		tapAndAwait(activity, R.id.button7, "计费成功！！！ 浪费40块钱", 45);
		assertTrue(ShadowToast.showedToast("You get 40 Points"));
	}

	@Test
	public void moreGamesOpensTheAddress() {
		EntryActivity activity = start();
		activity.findViewById(R.id.button8).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://games.example.com/more", intent.getDataString());
	}

	@Test
	public void exitDialogAnswerIsTheExitState() {
		EntryActivity activity = start();
		activity.findViewById(R.id.button9).performClick();
		// Cancel sets exit state 0 and keeps the activity; back then opens the dialog again, and
		// confirm sets 1 and finishes the activity.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, PaymentJoy.getIsSUC());
		assertTrue(!activity.isFinishing());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, PaymentJoy.getIsSUC());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void lifecycleReachesTheAdapters() {
		start();
		// doStart was already logged during setup, and stop adds doStop.
		controller.pause().stop();
		assertTrue(logged("CheckoutMain", "doStart"));
		assertTrue(logged("CheckoutMain", "doStop"));
		controller.destroy();
		assertTrue(logged("CheckoutMain", "doDestory"));
		// destroy cleared PaymentJoy's adapters, so a second setup creates them again, and two
		// entries are expected under the PaymentTapjoy tag; reassigning controller lets tearDown
		// destroy this activity.
		controller = Robolectric.buildActivity(EntryActivity.class).setup();
		assertEquals(2, ShadowLog.getLogsForTag("PaymentTapjoy").size());
	}
}
