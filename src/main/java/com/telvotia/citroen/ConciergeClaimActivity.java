/*
 * Claim form screen built on the notify base class, which renders the form and calls onSendNotify
 * with the generated XML. The overrides supply the user adapter, the default notify action and the
 * form name and resource type, and they add a warning line under telephone answers. Sending needs
 * a location and a network connection. The post runs asynchronously and the screen finishes at
 * once with RESULT_OK, so the response handler reports the outcome through toasts.
 */
package com.telvotia.citroen;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.axa.assistance.core.client.AddIncidentClient;
import com.axa.assistance.core.notify.parser.FormQuestion;
import com.axa.assistance.core.sentinel.AppInfo;
import com.axa.assistance.core.sentinel.KyrosInfo;
import com.axa.assistance.core.sentinel.SentinelGenerator;
import com.axa.assistance.core.sentinel.UserInfo;
import com.axa.assistance.core.user.IUserAdapter;
import com.axa.assistance.core.util.Utils;
import com.axa.assistance.core.utils.DebugLog;
import com.axa.assistance.core.xml.utility.IDefaultActionNotify;
import com.telvotia.citroen.core.xml.NotifyActivity;
import com.telvotia.citroen.user.FiloTurquiaActionNotify;
import com.telvotia.citroen.user.UserAdapter;
import com.telvotia.citroen.utils.FontUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * Create an activity, to send a concierge claim.
 */
public class ConciergeClaimActivity extends NotifyActivity {


 /**
  * Handed to the base class through the two getters near the end, which return them unchanged.
  */
 private final String FORMULARY_NAME = "concierge_";
 private final String RESOURCE_TYPE = "raw";

	private IUserAdapter mUserAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		// Init UserProfileAdapter
		mUserAdapter = new UserAdapter(getApplicationContext());
		
		getSupportActionBar().setTitle(getString(R.string.layout_assistance_button_concierge_a_claim));
		
		View mainTextContainer = getWindow().getDecorView().findViewById(android.R.id.content);
        FontUtils.setFont(mainTextContainer, FontUtils.NORMAL, getApplicationContext());
	}
	
	@Override
	public boolean layoutWithLocation() {
		return true;
	}
	
	/**
	 * Unlike BaseActivity.goHome, this always starts the assistance screen, without checking the
	 * current activity type.
	 */
	@Override
	public void goHome() {
		
			Intent in = new Intent(mActivity, AssistanceActivity.class);
			in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			mActivity.startActivity( in );
			mActivity.overridePendingTransition( android.R.anim.fade_in, android.R.anim.fade_out );
	}
	
	/**
	 * Return the notifyActivity default Action to call Axa server.
	 * 
	 * @returns an implementation of the IDefaultActionNotify.
	 */
	@Override
	protected IDefaultActionNotify getDefaultActionNotify() {
		return new FiloTurquiaActionNotify( getApplicationContext() );
	}

	/**
	 * Return the UserAdapter.
	 * 
	 * @return an implementation of the IUserAdapter
	 */
	@Override
	public IUserAdapter getUserAdapter() {
		return mUserAdapter;
	}

	/**
	 * Method to override by the derived classes to make the request of the
	 * notify to AXA.
	 * 
	 * @param notifyxml
	 *            The notify generated.
	 */
	@Override
	public void onSendNotify(final String notifyxml) {
		
		if(getLocation() != null){
			if ( Utils.isNetworkConnected( getApplicationContext() ) ) {

				IUserAdapter userAdapter = mUserAdapter;

				// The profile is loaded before getUserAdapter, which returns this same adapter, is
				// asked for the sentinel key.
				userAdapter.getUserProfile();

				AppInfo appInfo = SentinelGenerator.generateAppInfo( _configuration );
 
				UserInfo userInfo = SentinelGenerator.generateUserInfo( getUserAdapter().getSentinelKey(), getLocation() );
				
				KyrosInfo kyrosInfo = SentinelGenerator.generateKyrosNotifyInfo( mActivity,
						getUserAdapter(),
						R.string.layout_assistance_button_concierge_a_claim,
						_configuration.getLanguages(),
						mResponseQuestions,
						notifyxml);

				// The post is asynchronous, so setResult and finish run straight away; the outcome
				// arrives later in NotifyAClaimAsyncHttpResponseHandler, whose toasts use the
				// application context rather than this finished activity.
				AddIncidentClient.post( _configuration, appInfo, userInfo, kyrosInfo, new NotifyAClaimAsyncHttpResponseHandler() );
				
				setResult( RESULT_OK );
				finish();
				
			} else {
				Toast.makeText( getApplicationContext(), getString( R.string.layout_assistance_popup_internet_required ), Toast.LENGTH_LONG ).show();
			}
		}else{
			Toast.makeText( getApplicationContext(), getString( R.string.layout_assistance_popup_location_required ), Toast.LENGTH_LONG ).show();
		}

	}

	@Override
	protected void notifySection(int position) {

	}
	
	@Override
	public void createTelephoneAnswer(FormQuestion mFormQuestion, final int questionPosition) {
		super.createTelephoneAnswer( mFormQuestion, questionPosition );
		
		// Takes the last child of the form layout, relying on the super call having just appended
		// the telephone answer's LinearLayout there; the warning text is added inside it.
		LinearLayout mContentLayout = (LinearLayout) mLinearLayout.getChildAt(mLinearLayout.getChildCount() - 1);
		
		TextView mTextView = new TextView(this);
		mTextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mTextView.setText(getString(R.string.layout_profile_popup_text_warning));
		mContentLayout.addView(mTextView);
		
	}
	

	/**
	 * Return the ResId of the formulary.
	 */
	@Override
	protected String getFormularyName() {
		return FORMULARY_NAME;
	}

	/**
	 * Return the ResId of the format.
	 */
	@Override
	protected String getFormularyResourceType() {
		return RESOURCE_TYPE;
	}

	private class NotifyAClaimAsyncHttpResponseHandler extends AsyncHttpResponseHandler {

		@Override
		public void onStart() {
			super.onStart();
			DebugLog.log( "onStart" );

			Toast to = Toast.makeText( getApplicationContext(),  R.string.layout_assistance_popup_claim_being_sent, Toast.LENGTH_SHORT ); // OK
			to.setGravity(Gravity.CENTER, 0, 0);
			to.show();
		}

		@Override
		public void onSuccess( String message ) {
			super.onSuccess( message );
			DebugLog.log( "onSuccess():" + message );
			String descriptionresponse;
			// Takes the text between the first <out> and </out>; a reply without <out> counts as
			// "fail". Example: "<r><out>0</out></r>" gives indexes 8 to 9, so the result is "0"
			// and the success toast shows; any other value shows the error toast.
			if(message.contains("<out>")){
				descriptionresponse = message.substring(message.indexOf("<out>") + "<out>".length(), message.indexOf("</out>"));
			}else{
				descriptionresponse = "fail";
			}
			if(descriptionresponse.equals("0")){
				Toast to = Toast.makeText( getApplicationContext(), getString(R.string.layout_assistance_popup_claimToKyrosOK), Toast.LENGTH_LONG );
				to.setGravity(Gravity.CENTER, 0, 0);
				to.show();
			}else{
				Toast to = Toast.makeText( getApplicationContext(), getString(R.string.layout_assistance_popup_claimToKyrosERROR), Toast.LENGTH_LONG );
				to.setGravity(Gravity.CENTER, 0, 0);
				to.show();
			}

		}

		@Override
		public void onFailure( Throwable error, String message ) {
			// A transport failure shows the same error toast as a non-zero <out> value.
			super.onFailure( error, message );
			DebugLog.log( "onFailure():" + error.getMessage() );

			Toast to = Toast.makeText( getApplicationContext(), getString(R.string.layout_assistance_popup_claimToKyrosERROR), Toast.LENGTH_LONG );
			to.setGravity(Gravity.CENTER, 0, 0);
			to.show();

		}

		@Override
		public void onFinish() {
			super.onFinish();
			DebugLog.log( "onFinish()" );
		}
	}
	
	}
