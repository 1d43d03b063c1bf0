/*
 * Sets up app-wide services when the process starts: a version-specific step runs, the device
 * registers for GCM push if it has no registration ID, and a Mint session starts. loadProperties
 * installs a SmartConfig as the global configuration and switches DebugLog on or off from its
 * environment. createLocator prepares the location locator, and onTerminate stops its updates.
 */
package com.telvotia.citroen;

import com.axa.assistance.core.AXApplication;
import com.axa.assistance.core.base.PropertiesHolder;
import com.axa.assistance.core.client.AXAConfig;
import com.axa.assistance.core.client.AXAEnvironment;
import com.axa.assistance.core.util.Utils;
import com.axa.assistance.core.utils.DebugLog;
import com.telvotia.citroen.user.SmartConfig;
import com.google.android.gcm.GCMRegistrar;
import com.novoda.location.LocatorFactory;
import com.novoda.location.LocatorSettings;
import com.novoda.location.util.ApiLevelDetector;
import com.splunk.mint.Mint;

public class FiloTurquiaApplication extends AXApplication{
	
	private final int FIRST_RELEASE = 1;
	private final int SECOND_RELEASE = 2;

	@Override
	public void onCreate() {
		super.onCreate();

		onUpgrade();
		
		//Push
		final String regId = GCMRegistrar.getRegistrationId(this);
		// GCMRegistrar returns an empty ID when none is stored; registration then uses the push
		// project ID from the global configuration, so that configuration must be set by this
		// point.
		if (regId.equals("")) {			
			String SENDER_ID = PropertiesHolder.getInstance().getConfiguration().getAppPushProjectId();					
			DebugLog.log("No existing registrationId. Registering.. with:"+SENDER_ID);
			GCMRegistrar.register(this, SENDER_ID);
		} else if (!GCMRegistrar.isRegisteredOnServer(this)) {
			DebugLog.log("Already registered. registrationId is " + regId);
		}

		Mint.initAndStartSession(this, "YOUR_MINT_API_KEY");
	}
	
	/**
	 * Development related method applied when the releases changes from older to newer one
	 */
	private void onUpgrade() {		
		// Integer.valueOf throws NumberFormatException if the version string is not numeric. This
		// runs at every start, so on version code 2 GCMRegistrar.onDestroy is called at each
		// launch.
		int versionNumber = Integer.valueOf(Utils.getCodeVersionApp(this));
		
		switch (versionNumber) {
		//If we are updating to version 2
		case SECOND_RELEASE:
			GCMRegistrar.onDestroy(this);
			break;

		default:
			break;
		}
	}

	@Override
	public void loadProperties() {
		AXAConfig config = new SmartConfig(getApplicationContext());
        PropertiesHolder.getInstance().setConfiguration(config);
        
        AXAEnvironment.ENVIRONMENT currentEnviroment = config.getAppEnviroment();
        boolean debugStatus = false;
        // DEVELOPMENT and INTEGRATION turn debug logging on; PRODUCTION and any other value leave
        // it off.
        switch (currentEnviroment) {
        	case DEVELOPMENT:
        		debugStatus = true;	
        		break;
        	case INTEGRATION:
        		debugStatus = true;
        		break;
        	case PRODUCTION:
        		debugStatus = false;
        		break;
        	default:
        		break;
        }
        DebugLog.DEBUG = debugStatus;
	}
	
	@Override
	public void createLocator() {
		LocatorSettings settings = new LocatorSettings("com.axa.assistance.core.action.ACTION_FRESH_LOCATION");
    	settings.setUpdatesInterval(3*60*1000); // 3 mins updating.
    	settings.setUpdatesDistance(50); // 50 meters distance updating.
    	
    	
    	locator = LocatorFactory.getInstance();
		locator.prepare(getApplicationContext(), settings, new ApiLevelDetector());
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		// Covers the case where no locator was set; onTerminate is only called in emulated process
		// environments, so on real devices updates are not stopped here.
		if (getLocator()!=null) {
			getLocator().stopLocationUpdates();			
		}
	}
}
