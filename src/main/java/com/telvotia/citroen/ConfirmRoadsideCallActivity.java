/*
 * Shows a confirmation screen for a roadside assistance call and closes it at once in onCreate
 * when UserAdapter reports nothing saved. The View-taking handler makeECallKyrosIntent posts an
 * incident report through AddIncidentClient only when both a location and a network connection are
 * available, then always hands over to call(). call() applies the same test: it dials straight
 * away when both are present, and otherwise asks the user first. While the activity is resumed, a
 * broadcast receiver passes each known position to GetLocationInfoIntentService for an address
 * lookup.
 */
package com.telvotia.citroen;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.axa.assistance.core.base.AXAFragmentActivity;
import com.axa.assistance.core.client.AddIncidentClient;
import com.axa.assistance.core.sentinel.AppInfo;
import com.axa.assistance.core.sentinel.KyrosInfo;
import com.axa.assistance.core.sentinel.SentinelGenerator;
import com.axa.assistance.core.sentinel.UserInfo;
import com.axa.assistance.core.util.Utils;
import com.axa.assistance.core.utils.DebugLog;
import com.telvotia.citroen.intentService.GetLocationInfoIntentService;
import com.telvotia.citroen.user.UserAdapter;
import com.loopj.android.http.AsyncHttpResponseHandler;

public class ConfirmRoadsideCallActivity extends BaseActivity {
	private UserAdapter mUserAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirm_roadside_call);
		final ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.hide();

		mUserAdapter = new UserAdapter(this);
		// Without saved user data there is nothing to report, so the user is told to add a vehicle
		// and the screen is closed.
		if(!mUserAdapter.isSaved()){
			Toast.makeText(this, getString(R.string.layout_assistance_popup_please_enter_at_least_one_vehicle_), Toast.LENGTH_LONG).show();
			finish();
		}
	}
	
	/**
	 * The post is asynchronous, so call() runs straight after it without waiting for the response;
	 * the outcome of the post is only logged by ECallAsyncHttpResponseHandler.
	 */
	public void makeECallKyrosIntent(View v) {
		if (getLocation()!=null && Utils.isNetworkConnected(getApplicationContext())) {
			
			// When nothing is saved, only a toast is shown, and call() below still dials or asks.
			if (mUserAdapter.isSaved()) {
				AppInfo appInfo = SentinelGenerator.generateAppInfo(_configuration);
				UserInfo userInfo = SentinelGenerator.generateUserInfo(mUserAdapter.getSentinelKey(), getLocation());
				KyrosInfo kyrosInfo = SentinelGenerator.generateKyrosEcallInfo(mActivity, mUserAdapter, R.string.layout_assistance_button_assistance_ecall, _configuration.getLanguages());
				AddIncidentClient.post(_configuration, appInfo, userInfo, kyrosInfo, new ECallAsyncHttpResponseHandler());
			} 
			else {
				Toast.makeText(getApplicationContext(), getString(R.string.layout_assistance_popup_please_enter_at_least_one_vehicle_), Toast.LENGTH_LONG).show();
			}		
		}
			
		// Reached on every path, including when the post was skipped, so placing the phone call
		// does not depend on the report being sent.
		call();
	}

	private void call() {	
			// With location and network present, ACTION_CALL dials the number from string
			// resources directly, which needs the CALL_PHONE permission, and the screen closes.
			if (getLocation()!=null && Utils.isNetworkConnected(getApplicationContext())) {
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(getString(R.string.layout_assistance_popup_phonenumber_ecall)));
				startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				finish();
			}else{
				// Without location or network the report could not have been sent, so the user is
				// asked whether to call anyway: Yes dials and closes the screen, No only dismisses
				// the dialog and leaves the screen open.
				AlertDialog.Builder builder = new AlertDialog.Builder(ConfirmRoadsideCallActivity.this); 
				builder.setMessage(R.string.layout_assistance_popup_msg_ecall_no_sentinel)
					.setPositiveButton(R.string.layout_assistance_popup_yes_ecall, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(getString(R.string.layout_assistance_popup_phonenumber_ecall)));
								startActivity(intent);
								overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
								finish();
							}

						})
					.setNegativeButton(R.string.layout_assistance_popup_not_ecall, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								//Vuelve atrás
							}
						});
		
				AlertDialog alert = builder.create();
				alert.show();

			}					
	}
			
	/**
	 * Logs each stage of the incident post through DebugLog; no part of the UI reacts to the
	 * result.
	 */
	private class ECallAsyncHttpResponseHandler extends AsyncHttpResponseHandler{
		@Override
		public void onStart() {
			super.onStart();
			DebugLog.log("onStart");
		}

		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			DebugLog.log("onSuccess():" + content);
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			DebugLog.log("onFailure():"  + error.getMessage());
		}

		@Override
		public void onFinish() {
			super.onFinish();
			DebugLog.log("onFinish()");
		}
	}

	@Override
	public void onBackPressed(){
		super.onBackPressed();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
	
	/**
	 * Overridden so every close, including those in onCreate, call() and cancel, fades out instead
	 * of using the default transition.
	 */
	@Override
	public void finish(){
		super.finish();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	public void cancel(View v){
		finish();
	}
	
	@Override
	public boolean layoutWithLocation() {
		return true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		//register the receiver for location intent service
		IntentFilter filter = new IntentFilter(AXAFragmentActivity.NEW_LOCATION_UPDATE);
		// A new receiver is made on each resume and removed in onPause, so each registration is
		// paired with exactly one unregistration.
		myReceiver = new LocationUpdateReceiver();
		registerReceiver(myReceiver, filter);
	}
	
	@Override
	protected void onPause() {
		// Pairs with the registration in onResume; unregisterReceiver throws
		// IllegalArgumentException for a receiver that is not registered.
		unregisterReceiver(myReceiver);
		super.onPause();
	}
	
	private LocationUpdateReceiver myReceiver;
	protected class LocationUpdateReceiver extends BroadcastReceiver {

        /**
         * Runs on each NEW_LOCATION_UPDATE broadcast; the broadcast's own extras are ignored, and
         * the position is read from getLocation() instead.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
			// The address lookup starts only once a location is known.
			if (getLocation()!=null) {
				// Create an intent for passing to the intent service going the adress.
				Intent i = new Intent(getApplicationContext(), GetLocationInfoIntentService.class);
				// Pass info of lat and lng for having the address in the service
				i.putExtra(GetLocationInfoIntentService.INPUT_LATITUDE, getLocation().getLatitude());
				i.putExtra(GetLocationInfoIntentService.INPUT_LONGITUDE, getLocation().getLongitude());
				startService(i);
			}
		}
    }
}
