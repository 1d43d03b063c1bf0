package com.telvotia.citroen;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

	@Test
	public void showsTheCompanyWithTheCurrentYearAndTheVersion() {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		// The year is read when the test runs, so the expected text follows the clock.
		int year = Calendar.getInstance().get(Calendar.YEAR);
		assertEquals("© " + year + " Telvotia", ((TextView) about.findViewById(R.id.textViewVersion)).getText().toString());
		assertEquals("Version 1.3", ((TextView) about.findViewById(R.id.textViewVersionNumber)).getText().toString());
	}
}
