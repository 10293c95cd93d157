/*
 * Tests the Fortumo payment screen and status receiver end to end, through PaymentJoy into a
 * Recorder. setUp runs PaymentJoy.onCreate on a host activity and then points PaymentJoy at this
 * test's Recorder. tearDown destroys and clears the adapters and resets PaymentActivity's paid
 * value, so every test starts unpaid with fresh adapters.
 */
package com.telrelix.PaymentSdkV2;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.fortumo.android.PaymentActivity;
import com.telrelix.PaymentSdkV2.Payments.Fortumo.FortumoPaymentActivity;
import com.telrelix.PaymentSdkV2.Payments.Fortumo.PaymentStatusReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FortumoTest {
	private final Recorder game = new Recorder();
	private ActivityController<Activity> host;

	@Before
	public void setUp() {
		// PaymentJoy.onCreate initialises PaymentCheckout, which hands PaymentJoy to PaycbHolder
		host = Robolectric.buildActivity(Activity.class).setup();
		PaymentJoy.onCreate(host.get());
		PaymentJoy.getInstance(game);
	}

	@After
	public void tearDown() {
		PaymentJoy.onDestroy();
		PaymentActivity.setPaid(null);
	}

	private ActivityController<FortumoPaymentActivity> pay(String serviceId) {
		// The screen reads the goods id, key and name from these extras; only create is run, and
		// the tests idle the looper for the outcome.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FortumoPaymentActivity.class)
				.putExtra("EXTRA_GOODS_ID", serviceId).putExtra("EXTRA_GOODS_KEY", "secret")
				.putExtra("EXTRA_GOODS_NAME", "Gold");
		return Robolectric.buildActivity(FortumoPaymentActivity.class, intent).create();
	}

	@Test
	public void unpaidEndsCancelled() {
		FortumoPaymentActivity activity = pay("service").get();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		// With no paid value the screen finishes with result code 4, and the game sees a cancel
		// with four empty slots.
		assertEquals(4, shadowOf(activity).getResultCode());
		assertEquals(Arrays.asList("4:|||"), game.results);
	}

	@Test
	public void paidReturnsTheCreditsAndBroadcastsThem() {
		PaymentActivity.setPaid("150");
		FortumoPaymentActivity activity = pay("service").get();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowActivity shadow = shadowOf(activity);
		assertEquals(1, shadow.getResultCode());
		// The credits come back under both extra names and in the second slot of each result, as
		// in "1:|150||".
		assertEquals("150", shadow.getResultIntent().getStringExtra("credit_amount"));
		assertEquals("150", shadow.getResultIntent().getStringExtra(FortumoPaymentActivity.EXTRA_GOODS_AMOUNT));
		// the second result comes from PaymentStatusReceiver, through the manifest
		assertEquals(Arrays.asList("1:|150||", "1:|150||"), game.results);
	}

	@Test
	public void failedPaymentOrBackEndsTheScreen() {
		// A null service id makes the payment fail with code 2.
		FortumoPaymentActivity failed = pay(null).get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, shadowOf(failed).getResultCode());
		PaymentActivity.setPaid("150");
		FortumoPaymentActivity back = pay("service").get();
		// Without a looper idle the paid result has not arrived, so back ends the screen as a
		// cancel, code 4.
		back.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(4, shadowOf(back).getResultCode());
		assertEquals("2:|||", game.results.get(0));
		assertEquals("4:|||", game.results.get(1));
	}

	@Test
	public void statusReceiverReportsOnlyBilledCredits() {
		PaymentStatusReceiver receiver = new PaymentStatusReceiver();
		// Only billing_status 1 is reported; status 2 is ignored whether credit_amount is 0 or 30,
		// so one result remains.
		receiver.onReceive(host.get(), new Intent().putExtra("billing_status", 2).putExtra("credit_amount", "0"));
		receiver.onReceive(host.get(), new Intent().putExtra("billing_status", 1).putExtra("credit_amount", "30"));
		receiver.onReceive(host.get(), new Intent().putExtra("billing_status", 2).putExtra("credit_amount", "30"));
		assertEquals(Arrays.asList("1:|30||"), game.results);
	}
}
