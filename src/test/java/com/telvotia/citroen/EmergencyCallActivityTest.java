/*
 * Clicks each of four emergency buttons on EmergencyCallActivity and checks that each click starts
 * ACTION_DIAL with that button's tel: number.
 */
package com.telvotia.citroen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EmergencyCallActivityTest {

	@Test
	public void eachButtonOpensTheDialerWithItsNumber() {
		EmergencyCallActivity emergency = Robolectric.buildActivity(EmergencyCallActivity.class).setup().get();
		int[] buttons = { R.id.button_layout_emergency_ambulance, R.id.button_layout_emergency_police,
				R.id.button_layout_emergency_gendarme, R.id.button_layout_emergency_fire_brigade };
		// numbers[i] is the number expected for buttons[i], so the two arrays must stay in the
		// same order.
		String[] numbers = { "tel:112", "tel:155", "tel:156", "tel:110" };
		for (int i = 0; i < buttons.length; i++) {
			emergency.findViewById(buttons[i]).performClick();
			// getNextStartedActivity takes the intent out of the queue, so each round reads only
			// its own click's dial intent.
			Intent dial = shadowOf(emergency).getNextStartedActivity();
			assertEquals(Intent.ACTION_DIAL, dial.getAction());
			assertEquals(numbers[i], dial.getDataString());
		}
	}
}
