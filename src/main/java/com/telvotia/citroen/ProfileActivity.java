/*
 * Lets the user edit a profile and register the device with the server. onCreate loads the stored
 * profile into the layout through UserAdapter and adds a save button to the action bar. Lifting a
 * finger on save runs saveDataProfileProxyMobile, which needs a network connection, a profile that
 * saveUserProfile accepts and a non-empty GCM registration id. initUserData then builds
 * mUserInformation from the stored profile, and doCreateDevice wraps it with device details and
 * posts it through CreateDeviceClient. initUserData must run before getDevice, which reads
 * mUserInformation. The response handler shows toasts, marks the profile saved only on a "0"
 * result and closes the screen whenever the request ends.
 */
package com.telvotia.citroen;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.axa.assistance.core.client.CreateDeviceClient;
import com.axa.assistance.core.commons.ArrayOfDeviceAttribute;
import com.axa.assistance.core.commons.ArrayOfPerson;
import com.axa.assistance.core.commons.Device;
import com.axa.assistance.core.commons.DeviceAttribute;
import com.axa.assistance.core.commons.DeviceAttributeBuilder;
import com.axa.assistance.core.commons.DeviceBuilder;
import com.axa.assistance.core.commons.Person;
import com.axa.assistance.core.commons.PersonBuilder;
import com.axa.assistance.core.commons.UserInformation;
import com.axa.assistance.core.commons.UserInformationBuilder;
import com.axa.assistance.core.user.IUserAdapter;
import com.axa.assistance.core.user.UserProfile;
import com.axa.assistance.core.util.Utils;
import com.axa.assistance.core.utils.AndroidUtils;
import com.axa.assistance.core.utils.DebugLog;
import com.telvotia.citroen.user.UserAdapter;
import com.telvotia.citroen.utils.FontUtils;
import com.google.android.gcm.GCMRegistrar;
import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * A view to edit and maintain user profile
 *
 */
@SuppressWarnings("unused")
public class ProfileActivity extends BaseActivity
{
    /**
     * Tag for the Log.d calls in saveDataProfileProxyMobile.
     */
    private final String TAG = ProfileActivity.class.getName();
    
    /**
     * Root of the profile form; the adapter fills it in onCreate and reads it back in
     * saveUserProfile.
     */
    private View mProfileView;
    private IUserAdapter mUserAdapter;
    /**
     * Null until initUserData runs, then read by getDevice when the device is built.
     */
    private UserInformation mUserInformation;

    @Override
    public void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_profile);
        
        // Get the profile view and instantiate user adapter
        mProfileView = findViewById(R.id.view_profile);
        mUserAdapter = new UserAdapter(getApplicationContext());
        // The adapter fills the form from the stored profile before the action bar and fonts are
        // set up.
        mUserAdapter.loadUserProfile(mProfileView);
        
        getSupportActionBar().setTitle(getString(R.string.layout_home_tab_profile));
        
        View customNav = LayoutInflater.from(this).inflate(R.layout.action_bar_save_button, null);
        // The save runs once per tap, when the finger lifts. Returning false leaves the event to
        // the button's own handling.
        customNav.findViewById(R.id.button_save_profile).setOnTouchListener(new View.OnTouchListener()
            {
                @Override
                public boolean onTouch (View v, MotionEvent event)
                {
                    // The save runs once per tap, when the finger lifts. Returning false leaves
                    // the event to the button's own handling.
                    if (event.getAction() == MotionEvent.ACTION_UP)
                    {
                        saveDataProfileProxyMobile();
                    }
                    return false;
                }
            });
        ((TextView)customNav.findViewById(R.id.profile_title)).setText(R.string.layout_home_tab_profile);
        // The custom view fills the whole action bar, replacing the standard title area.
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                                                                   ActionBar.LayoutParams.MATCH_PARENT);
        getSupportActionBar().setCustomView(customNav, params);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        // The whole content view gets the bold font, then the custom action bar view and the four
        // labels are set one by one.
        View rootView = getWindow().getDecorView().findViewById(android.R.id.content);
        // The whole content view gets the bold font, then the custom action bar view and the four
        // labels are set one by one.
        FontUtils.setFont(rootView, FontUtils.BOLD, getApplicationContext());
        FontUtils.setFont(customNav, FontUtils.BOLD, getBaseContext());
        FontUtils.setFont(findViewById(R.id.textViewName), FontUtils.BOLD, getBaseContext());
        FontUtils.setFont(findViewById(R.id.textViewPlate), FontUtils.BOLD, getBaseContext());
        FontUtils.setFont(findViewById(R.id.textViewMail), FontUtils.BOLD, getBaseContext());
        FontUtils.setFont(findViewById(R.id.textViewPhone), FontUtils.BOLD, getBaseContext());
    }

    @Override
    public void onConfigurationChanged (Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Save all the profile data in the Proxy Mobile
     */
    private void saveDataProfileProxyMobile ()
    {
        // The checks run in order: network, then the adapter's acceptance of the form, then the
        // GCM id. Only the first and last failures show a toast; a rejected form is only logged
        // here.
        if (Utils.isNetworkConnected(getApplicationContext()))
        {
            // Check if mandatory fields filled correctly, only then we should save the data
            if (mUserAdapter.saveUserProfile(mProfileView))
            {
                // Get the token devide from GCM, without it we should not go to proxymobile!
                String mTokenDevice = GCMRegistrar.getRegistrationId(this);
                
                // A null id and an empty id are both treated as not registered, and the user sees
                // the data error toast.
                if ((mTokenDevice != null) && !"".equals(mTokenDevice))
                {
                    Log.d(TAG, "We have TokenDevice");
                    initUserData();
                    
                    // Save all the data related with the device in Proxy Mobile
                    doCreateDevice();
                }
                else
                {
                    Log.d(TAG, "We dont have TokenDevice");
                    Toast t = Toast.makeText(getApplicationContext(),
                                             R.string.layout_profile_popup_text_data_error,
                                             Toast.LENGTH_SHORT);
                    // Both toasts in this method sit at the top, centred horizontally and offset
                    // 100 pixels down.
                    t.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 100);
                    t.show();
                }
            }
            else
            {
                Log.d(TAG, "Some mandatory fields are empty");
            }
        }
        else
        {
            Toast t = Toast.makeText(getApplicationContext(),
                                     R.string.layout_assistance_popup_internet_required,
                                     Toast.LENGTH_SHORT);
            t.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 100);
            t.show();
        }
    }

    /**
     * Builds mUserInformation from the saved profile, not from the form directly. The name field
     * becomes the first name, and the last name and surname are empty strings. The same Person
     * object is the owner, the fleet manager and the only driver. The phone number and plate
     * number are read by key, and getValue is called on each lookup with no null check.
     */
    private void initUserData ()
    {
        UserProfile mUserProfile = mUserAdapter.getUserProfile();
        Person mPerson = new PersonBuilder().setFirstName(mUserProfile.getByKey(UserAdapter.USER_PROFILE_NAME)
                                                                      .getValue()).setLastName("")
                                                                                  .setSurName("")
                                                                                              .createPerson();
        ArrayOfPerson mDrivers = new ArrayOfPerson();
        
        mDrivers.addPerson(mPerson);
        
        UserInformationBuilder mUserInformationBuilder = new UserInformationBuilder();
        
        mUserInformationBuilder.setPhoneNumber(mUserProfile.getByKey(UserAdapter.USER_PROFILE_TELEPHONE)
                                                           .getValue());
        mUserInformationBuilder.setRegistrationNumber(mUserProfile.getByKey(UserAdapter.USER_PROFILE_PLATE_NUMBER)
                                                                  .getValue());
        mUserInformationBuilder.setOwner(mPerson);
        mUserInformationBuilder.setFleetManager(mPerson);
        mUserInformationBuilder.setDrivers(mDrivers);
        mUserInformation = mUserInformationBuilder.createUserInformation();
    }

    /**
     * Reads the IMEI and the GCM id again instead of reusing the values from
     * saveDataProfileProxyMobile. The IMEI is both the device identifier and the identifier on its
     * single LANGUAGE_CODE attribute.
     */
    private Device getDevice ()
    {
        String idImei = AndroidUtils.getIMEINumber(this);
        String tokenDevice = GCMRegistrar.getRegistrationId(this);
        // Only the language part of the current locale is sent, for example "es" for a Spanish
        // locale.
        String currentLanguage = getResources().getConfiguration().locale.getLanguage();
        ArrayOfDeviceAttribute mDeviceAttributes = new ArrayOfDeviceAttribute();
        
        DeviceAttributeBuilder mDeviceAttributesBuilder = new DeviceAttributeBuilder();
        
        DeviceAttribute mAttribute =
            mDeviceAttributesBuilder.setDeviceUniqueIdentifier(idImei)
                                    .setKey("LANGUAGE_CODE")
                                    .setValue(currentLanguage)
                                    .createDeviceAttribute();
        
        mDeviceAttributes.addDeviceAttribute(mAttribute);
        
        DeviceBuilder mDeviceBuilder = new DeviceBuilder();
        
        mDeviceBuilder.setBrand(Build.BRAND);
        mDeviceBuilder.setCountryId(_configuration.getAppCountryUi());
        mDeviceBuilder.setDeviceAttributes(mDeviceAttributes);
        mDeviceBuilder.setDeviceUniqueIdentifier(idImei);
        mDeviceBuilder.setModel(Build.MODEL);
        mDeviceBuilder.setOs(Build.VERSION.RELEASE);
        mDeviceBuilder.setTokenDevice(tokenDevice);
        mDeviceBuilder.setUserInformation(mUserInformation);
        // Version and country come from the shared _configuration, and the brand, model and OS
        // release come from android.os.Build.
        mDeviceBuilder.setVersionId(_configuration.getAppVersionUi());
        
        return mDeviceBuilder.createDevice();
    }

    public void doCreateDevice ()
    {
        Device mDevice = getDevice();
        
        CreateDeviceClient.post(_configuration, mDevice, new AsyncHttpResponseHandler()
            {
                @Override
                public void onStart ()
                {
                    super.onStart();
                    DebugLog.log("onStart");
                    
                    // The indeterminate progress indicator stays on until onFinish turns it off.
                    setSupportProgressBarIndeterminateVisibility(true);
                    
                    Toast.makeText(getApplicationContext(),
                                   R.string.layout_profile_popup_text_registeringprofile,
                                   Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess (String message)
                {
                    super.onSuccess(message);
                    DebugLog.log("onSuccess():" + message);
                    
                    String descriptionresponse = "fail";
                    
                    // The result is the text between the first "<CreateDeviceResult>" and its
                    // closing tag. For example, "<CreateDeviceResult>0</CreateDeviceResult>" gives
                    // start 0 + 20 = 20 and end 21, so the result is "0". Any other value, or no
                    // tag at all, shows the data error toast.
                    if (message.indexOf("<CreateDeviceResult>") != -1)
                    {
                        descriptionresponse =
                            message.substring(message.indexOf("<CreateDeviceResult>")
                                              + "<CreateDeviceResult>".length(),
                                              message.indexOf("</CreateDeviceResult>"));
                        
                        if ((descriptionresponse != null) && descriptionresponse.equals("0"))
                        {
                            Toast.makeText(getApplicationContext(),
                                           R.string.layout_profile_popup_text_data_saved,
                                           Toast.LENGTH_SHORT).show();
                            
                            // Marked as saved for the first time and/or as data already included in Proxymobile
                            mUserAdapter.markAsSaved();
                        }
                        else
                        {
                            Toast.makeText(getApplicationContext(),
                                           R.string.layout_profile_popup_text_data_error,
                                           Toast.LENGTH_SHORT).show();
                        }
                    }
                    else
                    {
                        Toast.makeText(getApplicationContext(),
                                       R.string.layout_profile_popup_text_data_error,
                                       Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure (Throwable error, String message)
                {
                    super.onFailure(error, message);
                    DebugLog.log("onFailure():" + error.getMessage());
                    
                    Toast.makeText(getApplicationContext(),
                                   R.string.layout_profile_popup_text_data_error,
                                   Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFinish ()
                {
                    super.onFinish();
                    DebugLog.log("onFinish()");
                    
                    setSupportProgressBarIndeterminateVisibility(false);
                    
                    // onFinish runs after either success or failure, so the screen closes even
                    // after an error toast, and a retry means reopening the profile.
                    finish();
                }
            });
    }

}
