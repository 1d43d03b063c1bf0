/*
 * Builds its screen in code: one check box per entry of TYRES, in the same order, and a Done
 * button. Done returns RESULT_OK with one extra for each ISO code from Languages.getISOLanguage,
 * each written from that language's tyre names, and then finishes.
 */
package com.axa.assistance.core.xml.custom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.axa.assistance.core.R;
import com.axa.assistance.core.xml.utils.Languages;

/**
 * The user marks the damaged tyres. The result holds, for each configured language, the marked
 * tyres as RESULT_VALUE_&lt;iso&gt;: each tyre's name followed by BR, the tyres separated by HR.
 */
public class WheelSchemeActivity extends Activity implements View.OnClickListener {

	public static final String BR = "<![CDATA[&lt;BR&gt;]]>";
	public static final String HR = "<![CDATA[&lt;hr&gt;]]>";

	private static final int[] TYRES = { R.string.layout_wheel_scheme_front_left, R.string.layout_wheel_scheme_front_right,
			R.string.layout_wheel_scheme_rear_left, R.string.layout_wheel_scheme_rear_right };

	/**
	 * mTyres[i] is the box for TYRES[i], and onClick relies on that shared index.
	 */
	private final CheckBox[] mTyres = new CheckBox[TYRES.length];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < TYRES.length; i++) {
			mTyres[i] = new CheckBox(this);
			mTyres[i].setText(TYRES[i]);
			layout.addView(mTyres[i]);
		}
		Button done = new Button(this);
		done.setText(R.string.layout_wheel_scheme_button_done);
		done.setOnClickListener(this);
		layout.addView(done);
		setContentView(layout);
	}

	@Override
	public void onClick(View v) {
		Intent result = new Intent();
		for (String code : Languages.getISOLanguage()) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < TYRES.length; i++) {
				if (mTyres[i].isChecked()) {
					// HR goes before every marked tyre but the first. Marking front left and rear
					// right gives the first name, BR, HR, the second name, BR; marking none gives
					// an empty string.
					sb.append(sb.length() > 0 ? HR : "").append(Languages.getString(this, code, TYRES[i])).append(BR);
				}
			}
			result.putExtra("RESULT_VALUE_" + code, sb.toString());
		}
		// The result is set before finish so the caller receives it.
		setResult(RESULT_OK, result);
		finish();
	}
}
