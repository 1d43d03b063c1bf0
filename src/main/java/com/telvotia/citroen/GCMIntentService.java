/*
 * Handles GCM push events for the app: the registration, error and deleted-message callbacks only
 * log, while onMessage turns a push into a notification and an alerts refresh. The constructor
 * passes the base service a sender ID read from the global configuration, so that configuration
 * must already be loaded when the service is created.
 */
package com.telvotia.citroen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.axa.assistance.core.base.PropertiesHolder;
import com.axa.assistance.core.push.LauncherUtils;
import com.axa.assistance.core.utils.DebugLog;
import com.telvotia.citroen.provider.MessageService;
import com.telvotia.citroen.user.UserAdapter;
import com.google.android.gcm.GCMBaseIntentService;

public class GCMIntentService extends GCMBaseIntentService {

	public GCMIntentService() {
		super(PropertiesHolder.getInstance().getConfiguration().getAppPushProjectId());
	}

	@Override
	protected void onDeletedMessages(Context context, int total) {
		DebugLog.log("Received deleted messages notification");
	}

	@Override
	public void onError(Context context, String errorId) {
		DebugLog.log("Received error: " + errorId);
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {		
		DebugLog.log("Device registered: regId = " + registrationId);			
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		DebugLog.log("Device unregistered");
	}	

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		DebugLog.log("Received recoverable error: " + errorId);
		// Returning the superclass result keeps the base class's decision on whether to retry.
		return super.onRecoverableError(context, errorId);
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		DebugLog.log("Received message");
		Bundle bundle = intent.getExtras();
        if (bundle != null) {
            String message = bundle.getString("message");
            String notification = bundle.getString("textnotification");
            Log.d(TAG, "onMessage: " + message);
            // The notification text comes from the 'textnotification' extra, while 'message' is
            // only logged; the notification opens AlertsActivity and is skipped while
            // resumedAlerts is true.
            Intent i = LauncherUtils.getAppIntent(context, AlertsActivity.class);
            //Si la actividad AlertsActivity no se está mostando, te manda la notificación push
            if(!AlertsActivity.resumedAlerts){
                LauncherUtils.generateNotification(context,  getString(R.string.layout_home_notification_from), notification, i);
            }
            //Mandamos también un 'log' de control.
            Log.i(TAG, "Parametros por push: "+message);
        }
        else
            Log.i(TAG, "Mensage push viene vacio.");
        
        // MessageService starts for every push, even one without extras. If BaseActivity.resumed
        // is set and a user is saved, AlertsActivity is then brought forward: NEW_TASK is needed
        // because this starts from a service context, and SINGLE_TOP with CLEAR_TOP reuses an
        // existing AlertsActivity instead of stacking another.
        Intent i = new Intent(context, MessageService.class);
        startService(i);
        if (BaseActivity.resumed) {
			UserAdapter mUserAdapter = new UserAdapter(getApplicationContext());
			if (mUserAdapter.isSaved()) {
				i = new Intent(getApplicationContext(), AlertsActivity.class);
		        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		        startActivity(i);
			}
		}
	}
}
