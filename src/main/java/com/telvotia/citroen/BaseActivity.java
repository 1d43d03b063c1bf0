/*
 * Common base for the app's screens: it hides the home icon, sends the home action to the
 * assistance screen, builds a five-item options menu whose ids are the BUTTON constants, and opens
 * the matching screen when one is chosen. A static resumed flag is set while any subclass instance
 * is in the foreground, and finish adds a fade transition. Menu titles come from capText, which
 * title-cases resource strings.
 */
package com.telvotia.citroen;

import android.content.Intent;
import android.os.Bundle;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.axa.assistance.core.base.AXAActivity;

/**
 * Create an activity, that group all the methods en common, to all the activities in the app.
 *
 *
 */ 

public class BaseActivity extends AXAActivity {
	  
	
	  /**
	  * Create the preferences name
	  *
	  */
	public static final String PREFERENCES_NAME = "SMART_PREFS";
	 
	/**
	 * Create a global variable related to group id
	 *  
	 */
	public static final int GROUP_ID = 0;
	
	/**
	 * Create a global variable related to Assistance button id
	 *  
	 */
	public static final int BUTTON_ASSISTANCE = 0;
	
	/**
	 * Create a global variable related to Alerts button id
	 *  
	 */
	public static final int BUTTON_ALERTS = 1;
	
	/**
	 * Create a global variable related to Profile button id
	 *  
	 */
	public static final int BUTTON_PROFILE = 2;
	
	/**
	 * Create a global variable related to Website button id
	 *  
	 */
	public static final int BUTTON_WEBSITE = 3;
	
	/**
	 * Create a global variable related to About button id
	 *  
	 */
	public static final int BUTTON_ABOUT = 4;

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		getSupportActionBar().setDisplayShowHomeEnabled( false );
	}	
	
	@Override
	public void goHome() {
		// Skipped when already on the assistance screen, so the home action there does not restart
		// it.
		if (!(mActivity instanceof AssistanceActivity)) {
			Intent in = new Intent( mActivity, AssistanceActivity.class );
			in.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP );
			mActivity.startActivity( in );
			mActivity.overridePendingTransition( android.R.anim.fade_in, android.R.anim.fade_out );
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu( Menu menu ) {
		// Init the menu
		menu.add( Menu.NONE, BaseActivity.BUTTON_ASSISTANCE, 0, capText( R.string.layout_home_tab_assistance ) ).setIcon( R.drawable.menu_assistance ).setShowAsAction( MenuItem.SHOW_AS_ACTION_IF_ROOM );
		menu.add( Menu.NONE, BaseActivity.BUTTON_ALERTS, 1, capText( R.string.layout_home_tab_alerts ) ).setIcon( R.drawable.menu_alert ).setShowAsAction( MenuItem.SHOW_AS_ACTION_IF_ROOM );
		menu.add( Menu.NONE, BaseActivity.BUTTON_PROFILE, 2, capText( R.string.layout_home_tab_profile ) ).setIcon( R.drawable.menu_profile ).setShowAsAction( MenuItem.SHOW_AS_ACTION_IF_ROOM );
		menu.add( Menu.NONE, BaseActivity.BUTTON_WEBSITE, 3, capText( R.string.layout_home_tab_website ) ).setIcon( R.drawable.menu_web ).setShowAsAction( MenuItem.SHOW_AS_ACTION_IF_ROOM );
		menu.add( Menu.NONE, BaseActivity.BUTTON_ABOUT, 4, capText( R.string.layout_home_tab_about ) ).setIcon( R.drawable.menu_info ).setShowAsAction( MenuItem.SHOW_AS_ACTION_IF_ROOM );

		return true;
	}

	@Override
	public boolean onMenuItemSelected( int featureId, MenuItem item ) {
		Intent i = null;

		// Unknown ids leave i null, so nothing starts and the item is only passed on to super.
		switch ( item.getItemId() ) {
		case BaseActivity.BUTTON_ASSISTANCE:
			i = new Intent( getApplicationContext(), AssistanceActivity.class );
			break;
		case BaseActivity.BUTTON_ALERTS:
			i = new Intent( getApplicationContext(), AlertsActivity.class );
			break;
		case BaseActivity.BUTTON_PROFILE:
			i = new Intent( getApplicationContext(), ProfileActivity.class );
			break;
		case BaseActivity.BUTTON_WEBSITE:
			i = new Intent( getApplicationContext(), WebsiteActivity.class );
			break;
		case BaseActivity.BUTTON_ABOUT:
			i = new Intent( getApplicationContext(), AboutActivity.class );
			break;
		default:
			break;
		}

		if ( i != null ) {
			i.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP );
			mActivity.startActivity( i );
			mActivity.overridePendingTransition( android.R.anim.fade_in, android.R.anim.fade_out );
		}

		return super.onMenuItemSelected( featureId, item );
	}

	/**
	 * Create a global variable related to an activity state
	 *  
	 */
	public static Boolean resumed = false;
	/**
	 * resumed is static and shared by every subclass; Android pauses the old screen before
	 * resuming the new one, so after a switch between screens it ends up true.
	 */
	@Override
	protected void onResume() {
		resumed = true;	
		super.onResume();
	} 
	
	@Override
	protected void onPause() {
		resumed = false;
		super.onPause();
	} 

	 /**
	  * Lower-cases the string, then capitalises the first letter of each word: capitalizeNext
	  * turns true once the current word has its capital, and whitespace, '.' or an apostrophe
	  * resets it. Example: "4x4 car o'neil" becomes "4X4 Car O'Neil", since digits neither
	  * capitalise nor reset. Any "Ldr" produced is restored to "LDR".
	  */
	 private String capText(int res){
	        char[] arr = getString(res).toLowerCase().toCharArray();
	        boolean capitalizeNext = false;
	        for (int i = 0; i < arr.length; i++) {
	            if (!capitalizeNext && Character.isLetter(arr[i])) {
	                arr[i] = Character.toUpperCase(arr[i]);
	                capitalizeNext = true;
	            } else if (Character.isWhitespace(arr[i]) || arr[i] == '.' || arr[i] == '\'') {
	                capitalizeNext = false;                
	            }
	        }      
	        return String.valueOf(arr).replace("Ldr", "LDR");
	    }
	 
	 
	 @Override
		public void finish() {
			super.finish();
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
}
