/*
 * Example: code 2 with ["2", "", "", ""] is kept as "2:2|||".
 */
package com.telrelix.PaymentSdkV2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The game's side in these tests: keeps each result as "code:slot|slot|...". */
public class Recorder implements PaymentCb {
	public final List<String> results = new ArrayList<String>();

	@Override
	public void PaymentResult(int result, String[] cbParam) {
		results.add(result + ":" + String.join("|", Arrays.asList(cbParam)));
	}
}
