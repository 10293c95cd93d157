/*
 * Robolectric tests that drive gdzw5 and check the answers the Pay facade gives. Each test starts
 * the activity with setup and drains the main looper. tearDown destroys the activity, which
 * reaches PaymentJoy.onDestroy, and resets MarketBillingService's paid flag.
 */
package com.alribex.act;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.alribex.payment.Pay;
import com.android.vending.billing.MarketBillingService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class gdzw5Test {
	private ActivityController<gdzw5> controller;

	private gdzw5 start() {
		controller = Robolectric.buildActivity(gdzw5.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return controller.get();
	}

	@After
	public void tearDown() {
		controller.destroy();
		MarketBillingService.setPaid(false);
	}

	@Test
	public void chargeAnswerBecomesTheChargeState() {
		start();
		Pay.startCharge(1);
		// The answer is not there before the looper runs, so -1 stays until the idle below;
		// unpaid, the charge ends as 4.
		assertEquals(-1, Pay.getChargeState());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(4, Pay.getChargeState());
		MarketBillingService.setPaid(true);
		Pay.startCharge(1);
		shadowOf(Looper.getMainLooper()).idle();
		// Once paid, the same charge point yields 1.
		assertEquals(1, Pay.getCurPayState());
	}

	@Test
	public void chargePointMissingFromTheSettingsFails() {
		start();
		Pay.startCharge(99);
		// An unknown charge point answers 2 at once, with no looper idle needed.
		assertEquals(2, Pay.getChargeState());
	}

	@Test
	public void facadeAnswersFromTheSettingsAndTheSim() {
		gdzw5 game = start();
		assertTrue(Pay.isMusicOn());
		assertTrue(Pay.isHasMoreGame());
		Pay.enterMoreGame();
		Intent more = shadowOf(game).getNextStartedActivity();
		assertEquals("http://games.example.com/more", more.getDataString());
		TelephonyManager tm = (TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE);
		// Setting the SIM operator through the shadow switches isCM and isCMuser together.
		shadowOf(tm).setSimOperator("46007");
		assertTrue(Pay.isCM() && Pay.isCMuser());
		shadowOf(tm).setSimOperator("46001");
		assertFalse(Pay.isCM() || Pay.isCMuser());
	}

	@Test
	public void backAsksToExit() {
		gdzw5 game = start();
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Confirming the dialog sets exit state 1 and finishes the activity.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, Pay.getExitState());
		assertTrue(game.isFinishing());
	}
}
