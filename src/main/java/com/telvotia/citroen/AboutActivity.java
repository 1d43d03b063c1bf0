/*
 * Builds the about screen: a centered custom title in the action bar, bold font across the
 * content, then two text lines filled from format strings with the current calendar year and the
 * app's version name. Everything happens once in onCreate; the two private helpers only supply the
 * values to format.
 */
package com.telvotia.citroen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.axa.assistance.core.util.Utils;
import com.telvotia.citroen.utils.FontUtils;

import java.util.Calendar;

/**
 * Shows the company name with the current year and the app version.
 */
public class AboutActivity extends
		BaseActivity {
	
	/**
	 * Both views are looked up after setContentView, because before it findViewById would return
	 * null.
	 */
	private TextView version;
	private TextView versionNumber;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.layout_about );
		
        LayoutInflater mInflater = LayoutInflater.from( this );
		// Inflated without a parent, so the action bar params below set its size.
		View customActionBarView = mInflater.inflate(R.layout.actionbar_title_center, null);
		((TextView) customActionBarView.findViewById(R.id.title_center)).setText(R.string.layout_home_tab_about);

		ActionBar.LayoutParams layout = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT);

		getSupportActionBar().setCustomView(customActionBarView, layout);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setTitle(R.string.layout_home_tab_about);
        
        View mainTextContainer = getWindow().getDecorView().findViewById(android.R.id.content);
        FontUtils.setFont(mainTextContainer, FontUtils.BOLD, getApplicationContext());
        FontUtils.setFont(customActionBarView, FontUtils.BOLD, getBaseContext());
        
		version =  (TextView) findViewById(R.id.textViewVersion);
		versionNumber =  (TextView) findViewById(R.id.textViewVersionNumber);
		
		// The year is read from the device clock each time the screen is created, so it follows
		// the system date.
		String companyYear = String.format(getString(R.string.layout_about_text_company_name), getCurrentYearForShowingInScreen());
		version.setText(companyYear);

		String appVersion = String.format(getString(R.string.layout_about_text_app_version), getCurrentAppVersion());
		versionNumber.setText(appVersion);
		
	}
	
	private String getCurrentAppVersion() {
		return Utils.getCodeVersionNameApp(getApplicationContext());
	}

	private int getCurrentYearForShowingInScreen() {
		return Calendar.getInstance().get(Calendar.YEAR);
	}

	
}
