/*
 * Checks adapters and helpers directly, without PaymentJoy.onCreate, by pointing the shared
 * PaymentJoy instance at this test's Recorder. Results are compared as a code plus four slots
 * joined by |.
 */
package com.telrelix.PaymentSdkV2;

import android.app.Activity;
import android.os.Looper;

import com.telrelix.PaymentSdkV2.Adapter.PaymentCheckout;
import com.telrelix.PaymentSdkV2.Adapter.PaymentKuYu;
import com.telrelix.PaymentSdkV2.Adapter.PaymentOfferYoumi;
import com.telrelix.PaymentSdkV2.Adapter.PaymentPayImp;
import com.telrelix.PaymentSdkV2.Adapter.PaymentTapjoy;
import com.telrelix.PaymentSdkV2.Payments.Checkout.CheckoutMain;
import com.telrelix.PaymentSdkV2.Payments.Checkout.CheckoutProperty;
import com.telrelix.PaymentSdkV2.Payments.PaymentInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdapterTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final Recorder game = new Recorder();

	@Test
	public void chargeWithoutChargePointFailsWithFourEmptySlots() {
		PaymentJoy joy = PaymentJoy.getInstance(game);
		// Each adapter gets a null chargept and must fail with no details, which PaymentJoy pads
		// to "2:|||".
		for (PaymentPayImp adapter : new PaymentPayImp[] { new PaymentCheckout(), new PaymentOfferYoumi(), new PaymentTapjoy() }) {
			adapter.initPay(activity, "app", "key", joy);
			adapter.Pay(null, "1", "1");
		}
		CheckoutMain.getInstance().doDestroy();
		assertEquals(Arrays.asList("2:|||", "2:|||", "2:|||"), game.results);
	}

	@Test
	public void kuyuRefusesAnAppKeyWithoutThreeParts() {
		// An app key with only two comma-separated parts makes initPay return false.
		assertFalse(new PaymentKuYu().initPay(activity, "kuyu", "cp01,ch01", PaymentJoy.getInstance(game)));
	}

	@Test
	public void paypalWithoutRecipientFails() {
		PaymentInterface.getInstance(activity, PaymentJoy.getInstance(game)).paymentByPayPal("2", "", " ", "0.99", "app");
		shadowOf(Looper.getMainLooper()).idle();
		// The charge index "2" fills the first slot, and the other three are padding.
		assertEquals(Arrays.asList("2:2|||"), game.results);
	}

	@Test
	public void checkoutPropertyReadsTheDefaults() {
		assertEquals("checkout-public-key", CheckoutProperty.get("checkout.key"));
		// A key that is not in the file reads as an empty string.
		assertEquals("", CheckoutProperty.get("missing"));
	}
}
