/*
 * STAND-IN for the GCM client library's GCMBaseIntentService (not served by any registry): turns
 * the push service's intents into the app's callbacks, and stores the registration id it is given.
 */
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {

	public static final String TAG = "GCMBaseIntentService";

	private static final String EXTRA_ERROR = "error";
	private static final String EXTRA_UNREGISTERED = "unregistered";
	private static final String EXTRA_MESSAGE_TYPE = "message_type";
	private static final String EXTRA_TOTAL_DELETED = "total_deleted";
	private static final String MESSAGE_TYPE_DELETED = "deleted_messages";

	/**
	 * The sender ids are dropped in this stub; the GCM library's constructor keeps them.
	 */
	protected GCMBaseIntentService(String... senderIds) {
		super(TAG);
	}

	protected abstract void onMessage(Context context, Intent intent);

	protected abstract void onError(Context context, String errorId);

	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onUnregistered(Context context, String registrationId);

	protected void onDeletedMessages(Context context, int total) {
	}

	protected boolean onRecoverableError(Context context, String errorId) {
		return true;
	}

	@Override
	protected final void onHandleIntent(Intent intent) {
		Context context = getApplicationContext();
		if (GCMRegistrar.ACTION_REGISTRATION.equals(intent.getAction())) {
			String registrationId = intent.getStringExtra(GCMRegistrar.EXTRA_REGISTRATION_ID);
			if (registrationId != null) {
				GCMRegistrar.setRegistrationId(context, registrationId);
				onRegistered(context, registrationId);
			} else if (intent.getStringExtra(EXTRA_UNREGISTERED) != null) {
				GCMRegistrar.setRegistrationId(context, "");
				onUnregistered(context, intent.getStringExtra(EXTRA_UNREGISTERED));
			} else {
				// Every registration error goes straight to onError here. The library first treats
				// a service-not-available error as recoverable and schedules a retry.
				onError(context, intent.getStringExtra(EXTRA_ERROR));
			}
		} else if (GCMRegistrar.ACTION_RECEIVE.equals(intent.getAction())) {
			if (MESSAGE_TYPE_DELETED.equals(intent.getStringExtra(EXTRA_MESSAGE_TYPE))) {
				onDeletedMessages(context, Integer.parseInt(intent.getStringExtra(EXTRA_TOTAL_DELETED)));
			} else {
				onMessage(context, intent);
			}
		}
	}
}
