/*
 * Main assistance screen with three buttons: two open confirm screens and the third starts a claim
 * only after checking location, network connectivity and a saved user profile. On creation it
 * loads the user profile, shows the licence agreement when launched with the splash extra and not
 * yet accepted, and styles the action bar and buttons. The claim screen is started for a result
 * with request code 0, which onActivityResult turns into a log entry or a cancel message.
 */
package com.telvotia.citroen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.axa.assistance.core.user.IUserAdapter;
import com.axa.assistance.core.util.Utils;
import com.axa.assistance.core.utils.DebugLog;
import com.telvotia.citroen.user.EulaHelper;
import com.telvotia.citroen.user.UserAdapter;
import com.telvotia.citroen.utils.FontUtils;

/**
 * Create a activity, to assistance the users.
 */
public class AssistanceActivity extends BaseActivity {
	/**
	 * Created in onCreate and read when the claim button is pressed, to check whether vehicle data
	 * have been saved.
	 */
	private IUserAdapter mUserAdapter;
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.layout_assistance );
		
		mUserAdapter = new UserAdapter( getApplicationContext() );
		mUserAdapter.getUserProfile();
		
		Intent intent = getIntent();
		// Only launches that carry the splash extra set to true run the agreement check; other
		// entries, such as menu navigation, skip it.
		Boolean startSplash = intent.getBooleanExtra("splash", false);
		
		// Check if the Eula has been accepted
		if (startSplash) {
			if (!EulaHelper.hasAcceptedEula( this )) {
				EulaHelper.showEula(false, this);
			}
		}
		
		// One listener instance serves all three buttons and dispatches on the view id.
		AssistanceClickListener clickListener = new AssistanceClickListener();
		findViewById( R.id.buttonDamageCall ).setOnClickListener( clickListener );
		findViewById( R.id.buttonRoadsidecall ).setOnClickListener( clickListener );
		findViewById( R.id.buttonEmergencyServices ).setOnClickListener( clickListener );
		
		LayoutInflater mInflater = LayoutInflater.from( this );
		View customActionBarView = mInflater.inflate(R.layout.actionbar_title_center, null);
		((TextView) customActionBarView.findViewById(R.id.title_center)).setText(R.string.layout_home_tab_assistance);

		ActionBar.LayoutParams layout = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT);
		
		getSupportActionBar().setCustomView(customActionBarView, layout);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setTitle(R.string.layout_home_tab_assistance);        

        View mainTextContainer = getWindow().getDecorView().findViewById(android.R.id.content);
        FontUtils.setFont(mainTextContainer, FontUtils.BOLD, getApplicationContext());
        
        FontUtils.setFont(customActionBarView, FontUtils.BOLD, getBaseContext());
        FontUtils.setFont(findViewById( R.id.buttonDamageCall ), FontUtils.BOLD, getBaseContext());
        FontUtils.setFont(findViewById( R.id.buttonRoadsidecall ), FontUtils.BOLD, getBaseContext());
        FontUtils.setFont(findViewById( R.id.buttonEmergencyServices ), FontUtils.BOLD, getBaseContext());
        
        // Runs last, after the fonts are applied, and rewrites each button's current text in upper
        // case using the default locale.
        titleUpperCase();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 is the one used when opening the claim screen; results for other codes go
		// straight to super.
		if (resultCode == Activity.RESULT_OK && requestCode == 0) {
			DebugLog.log("Notify complete");
		}else if(resultCode == Activity.RESULT_CANCELED && requestCode == 0){
			  //cancelar la notificacion
			Toast.makeText(getApplicationContext(), getString(R.string.layout_assistance_popup_claimcancel), Toast.LENGTH_LONG).show();

		} 
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public boolean layoutWithLocation() {
		return true;
	}
	
	private class AssistanceClickListener implements View.OnClickListener {
		
		/**
		 * {@inheritDoc}
		 */
		@Override
		public void onClick( View v ) {
			switch ( v.getId() ) {

			case R.id.buttonDamageCall:
				// The damage button and the roadside button open two different confirm activities,
				// named as the classes stand.
				Intent intent = new Intent( mActivity, ConfirmRoadsideCallActivityy.class );
				intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP );
				mActivity.startActivity( intent );
				mActivity.overridePendingTransition( android.R.anim.fade_in, android.R.anim.fade_out );
				break;

			case R.id.buttonRoadsidecall:
				intent = new Intent( mActivity, ConfirmRoadsideCallActivity.class );
				intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP );
				mActivity.startActivity( intent );
				mActivity.overridePendingTransition( android.R.anim.fade_in, android.R.anim.fade_out );
				break;
				
			case R.id.buttonEmergencyServices: //Notificar siniestro
				makeNotifyAClaim();
				break;

			default:
				break;
			}
		}

	}

	/**
	 * Opens the claim form once location, network and a saved vehicle are available.
	 */
	private void makeNotifyAClaim() {
		
		LocationManager locationManager = (LocationManager)getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
		boolean gps_enabled = true;
		// If the provider query throws, gps_enabled keeps its default of true, so the check below
		// goes on.
		try{
			gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		}catch(Exception ex){}
		
		// Cases: a known location, network up and a saved user open the claim form; no location
		// but GPS on, with the rest met, shows the imprecise-location toast; no location with GPS
		// off shows the location-required toast; no network or no saved vehicle shows its own
		// toast.
		if(getLocation() != null || (getLocation() == null && gps_enabled == true)){
			if ( Utils.isNetworkConnected( getApplicationContext() ) ) {
				// Validate user
				if ( mUserAdapter.isSaved() ) {
					//Validar nulidad del GPS...
					if(getLocation() == null){                
						Toast.makeText( getApplicationContext(), R.string.layout_home_popup_localizacion_imprecisa, Toast.LENGTH_SHORT).show();                 
					}else {
						Intent i = new Intent( getApplicationContext(), NotifyClaimActivity.class );
						// Started for a result with request code 0, which onActivityResult above
						// checks.
						startActivityForResult( i, 0 );
						overridePendingTransition( android.R.anim.fade_in, android.R.anim.fade_out );
					}
				} else {
					// Enter at least one vehicle (your data aren't
					// available). Notify a claim and Contact Axa you must set
					// up
					// your vehicle data.
					Toast.makeText( getApplicationContext(), getString( R.string.layout_assistance_popup_please_enter_at_least_one_vehicle_ ), Toast.LENGTH_LONG ).show();
				}
			} else {
				Toast.makeText( getApplicationContext(), getString( R.string.layout_assistance_popup_internet_required ), Toast.LENGTH_LONG ).show();
			}
		} else{
			Toast.makeText( getApplicationContext(), getString( R.string.layout_assistance_popup_location_required ), Toast.LENGTH_LONG ).show();
		}
	}

	/**
	 * Rewrites each button label in place from its current text, so it must run after
	 * setContentView.
	 */
	private void titleUpperCase() {
		TextView temp;
		temp = (TextView) findViewById( R.id.buttonDamageCall );
		temp.setText( temp.getText().toString().toUpperCase() );
		temp = (TextView) findViewById( R.id.buttonRoadsidecall );
		temp.setText( temp.getText().toString().toUpperCase() );
		temp = (TextView) findViewById( R.id.buttonEmergencyServices );
		temp.setText( temp.getText().toString().toUpperCase() );
		temp = (TextView) findViewById( R.id.buttonDamageCall );
		temp.setText( temp.getText().toString().toUpperCase() );
	}
}
