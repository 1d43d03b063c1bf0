/*
 * Shows four emergency buttons (ambulance, police, gendarme, fire brigade), each opening the
 * dialer pre-filled with a number from string resources. onCreate wires one shared click listener
 * to all four buttons and upper-cases their labels. It then installs a custom action bar view with
 * a title and a back button that is hidden but still wired to finish(). Bold fonts are applied
 * separately to the content view and to the custom action bar view.
 */
package com.telvotia.citroen;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.telvotia.citroen.utils.FontUtils;

public class EmergencyCallActivity extends BaseActivity {	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_emergency);
		
		// One listener instance serves all four buttons and tells them apart by view ID.
		EmergencyClickListener clickListener = new EmergencyClickListener();
		findViewById(R.id.button_layout_emergency_ambulance).setOnClickListener(clickListener);
		findViewById(R.id.button_layout_emergency_police).setOnClickListener(clickListener);
		findViewById(R.id.button_layout_emergency_gendarme).setOnClickListener(clickListener);
		findViewById(R.id.button_layout_emergency_fire_brigade).setOnClickListener(clickListener);
		
		titleUpperCase();
		
		// The view is inflated with a null parent, so its root layout params are dropped and the
		// ActionBar.LayoutParams below set its size instead.
		View v = LayoutInflater.from(this).inflate(R.layout.action_bar_back_button, null);
		TextView t = (TextView) v.findViewById(R.id.title);
		t.setText(R.string.layout_home_tab_emergency);
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.FILL_PARENT, ActionBar.LayoutParams.FILL_PARENT);
		getSupportActionBar().setCustomView(v, params);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setTitle(R.string.layout_home_tab_emergency);
		
		v.findViewById(R.id.button_finish).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// INVISIBLE keeps the button's space in the custom view, but it no longer receives taps,
		// so its listener cannot fire.
		v.findViewById(R.id.button_finish).setVisibility(View.INVISIBLE);
		
        View rootView = getWindow().getDecorView().findViewById(android.R.id.content);
        FontUtils.setFont(rootView, FontUtils.BOLD, getApplicationContext());
        
        FontUtils.setFont(v, FontUtils.BOLD, getBaseContext());
    }
	
	/**
	 * Replaces each label with an upper-cased copy at runtime; toUpperCase() uses the default
	 * locale, so the casing follows the device language. Each ID must refer to a TextView or the
	 * cast fails.
	 */
	private void titleUpperCase() {
		TextView temp = (TextView) findViewById(R.id.button_layout_emergency_ambulance);
		temp.setText(temp.getText().toString().toUpperCase());
		
		temp = (TextView) findViewById(R.id.button_layout_emergency_police);
		temp.setText(temp.getText().toString().toUpperCase());
		
		temp = (TextView) findViewById(R.id.button_layout_emergency_gendarme);
		temp.setText(temp.getText().toString().toUpperCase());
		
		temp = (TextView) findViewById(R.id.button_layout_emergency_fire_brigade);
		temp.setText(temp.getText().toString().toUpperCase());
	}

	private class EmergencyClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			Intent i = null;
			switch (v.getId()){
				case R.id.button_layout_emergency_ambulance:
					// ACTION_DIAL only opens the dialer with the number filled in; unlike
					// ACTION_CALL, it needs no call permission, and the user must press call.
					i = new Intent(Intent.ACTION_DIAL, Uri.parse(getString(R.string.layout_emergency_number_ambulance)));
					break;

				case R.id.button_layout_emergency_police:
					i = new Intent(Intent.ACTION_DIAL, Uri.parse(getString(R.string.layout_emergency_number_police)));
					break;

				case R.id.button_layout_emergency_gendarme:
					i = new Intent(Intent.ACTION_DIAL, Uri.parse(getString(R.string.layout_emergency_number_gendarme)));
					break;

				case R.id.button_layout_emergency_fire_brigade:
					i = new Intent(Intent.ACTION_DIAL, Uri.parse(getString(R.string.layout_emergency_number_fire_brigade)));
					break;
					
				default:
					break;
			}
			// i stays null for any other view ID, so such clicks start nothing.
			if (i!=null) {
				startActivity(i);
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}			
		}
	}
}
