/*
 * Shows received notifications in an expandable list managed by the notification list base class,
 * styled with a background, a centered action-bar title and fonts. The base class gets the
 * broadcast action through getIntentNotificationService and its adapter through createAdapter,
 * which is handed the shared message handler. The options menu repeats the five entries of
 * BaseActivity, so the same screens are reachable from here. A static flag records whether this
 * screen is in the foreground between onResume and onPause.
 */
package com.telvotia.citroen;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.telvotia.citroen.core.FiloTurquiaListNotificationActivity;
import com.telvotia.citroen.provider.MessageService;
import com.telvotia.citroen.user.FiloTurquiaNotificationExpandableListAdapter;
import com.telvotia.citroen.utils.FontUtils;

/**
 * Lists the notifications received by the app.
 */
public class AlertsActivity extends
		FiloTurquiaListNotificationActivity {
	/**
	 * Static, so it is shared by all instances: true only between onResume and onPause, which lets
	 * other code check whether the alert list is visible.
	 */
	public static Boolean resumedAlerts = false;
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		getSupportActionBar().setDisplayShowHomeEnabled( false );
		
		getExpandableListView().setBackgroundResource( R.drawable.fondo );
		// The cache color hint matches the notification background, so rows don't flash another
		// color while scrolling over the drawable.
		getExpandableListView().setCacheColorHint( getResources().getColor( R.color.citroen_notification_background ) );
		
		LayoutInflater mInflater = LayoutInflater.from( this );
		View customActionBarView = mInflater.inflate(R.layout.actionbar_title_center, null);
		((TextView) customActionBarView.findViewById(R.id.title_center)).setText(R.string.layout_home_tab_alerts);

		ActionBar.LayoutParams layout = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT);
		
		getSupportActionBar().setCustomView(customActionBarView, layout);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setTitle(R.string.layout_home_tab_alerts);
        
        View mainTextContainer = getWindow().getDecorView().findViewById(android.R.id.content);
        FontUtils.setFont(mainTextContainer, FontUtils.NORMAL, getApplicationContext());
        FontUtils.setFont(customActionBarView, FontUtils.BOLD, getBaseContext());
	}
	
	/**
	 * Left empty, so the home action does nothing here instead of opening the assistance screen as
	 * BaseActivity.goHome does.
	 */
	@Override
	public void goHome() {
	}
	
	/**
	 * Titles go through FontUtils.capText with the application context because the capText helper
	 * in BaseActivity is private to that class; ids and order match BaseActivity, so the switch
	 * below maps them the same way.
	 */
	@Override
	public boolean onCreateOptionsMenu( Menu menu ) {
		// Init the menu
		menu.add( Menu.NONE, BaseActivity.BUTTON_ASSISTANCE, 0, FontUtils.capText(getApplicationContext(), R.string.layout_home_tab_assistance ) ).setIcon( R.drawable.menu_assistance ).setShowAsAction( MenuItem.SHOW_AS_ACTION_IF_ROOM );
		menu.add( Menu.NONE, BaseActivity.BUTTON_ALERTS, 1, FontUtils.capText(getApplicationContext(), R.string.layout_home_tab_alerts ) ).setIcon( R.drawable.menu_alert ).setShowAsAction( MenuItem.SHOW_AS_ACTION_IF_ROOM );
		menu.add( Menu.NONE, BaseActivity.BUTTON_PROFILE, 2, FontUtils.capText(getApplicationContext(), R.string.layout_home_tab_profile ) ).setIcon( R.drawable.menu_profile ).setShowAsAction( MenuItem.SHOW_AS_ACTION_IF_ROOM );
		menu.add( Menu.NONE, BaseActivity.BUTTON_WEBSITE, 3, FontUtils.capText(getApplicationContext(), R.string.layout_home_tab_website ) ).setIcon( R.drawable.menu_web ).setShowAsAction( MenuItem.SHOW_AS_ACTION_IF_ROOM );
		menu.add( Menu.NONE, BaseActivity.BUTTON_ABOUT, 4, FontUtils.capText(getApplicationContext(), R.string.layout_home_tab_about ) ).setIcon( R.drawable.menu_info ).setShowAsAction( MenuItem.SHOW_AS_ACTION_IF_ROOM );

		return true;
	}

	@Override
	public boolean onMenuItemSelected( int featureId, MenuItem item ) {
		Intent i = null;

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
			// CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target and drops
			// anything above it, so repeated taps don't stack copies; choosing Alerts here brings
			// this same screen forward.
			i.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP );
			mActivity.startActivity( i );
			mActivity.overridePendingTransition( android.R.anim.fade_in, android.R.anim.fade_out );
		}

		return super.onMenuItemSelected( featureId, item );
	}
	
	@Override
	public String getIntentNotificationService() {
		// Hands the base class the MessageService new-data action constant.
		return MessageService.NEW_DATA;
	}

	@Override
	public BaseExpandableListAdapter createAdapter() { 
		return (new FiloTurquiaNotificationExpandableListAdapter( getApplicationContext(), mHandler ));
	}
	
	public boolean isHoloLight() {
		return true;
	}

	/**
	 * The flag is set after super.onResume and cleared after super.onPause, the reverse of the
	 * order used in BaseActivity.
	 */
	protected void onResume(){ 
		super.onResume();
		resumedAlerts = true;
	}
	
	protected void onPause(){ 
		super.onPause();		
		resumedAlerts = false;
	}
}
