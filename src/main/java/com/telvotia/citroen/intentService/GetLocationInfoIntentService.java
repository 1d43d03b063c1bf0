/*
 * Looks up the city and country for a coordinate pair passed in an intent and stores them in
 * shared preferences under CITY_INFO and COUNTRY_INFO. onHandleIntent runs on the IntentService
 * worker thread and stops on a zero latitude or longitude. Otherwise it picks a two-letter
 * language code from the device locale, falling back to the configured default, and passes
 * coordinates and language to LocationSearch.getAddres. Nothing is sent back to the caller;
 * readers take the results from the preferences file named by
 * R.string.shared_preferences_location.
 */
package com.telvotia.citroen.intentService;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import com.axa.assistance.core.base.PropertiesHolder;
import com.axa.assistance.core.utils.DebugLog;
import com.axa.assistance.core.xml.utils.Languages;
import com.telvotia.citroen.R;

import java.util.HashMap;
import java.util.Locale;

/**
 * Encargado de recuperar el nombre de la ciudad y el pais de la localizacion indicada
 */
public class GetLocationInfoIntentService extends IntentService {


    public static final String INPUT_LATITUDE = "input_latitude";
    public static final String INPUT_LONGITUDE = "input_longitude";

    public static final String ACTION_RESPONSE = "action_response";
    public static final String COUNTRY_INFO = "country_info";
    public static final String CITY_INFO = "city_info";


    public GetLocationInfoIntentService() {
        super("GetLocationInfoIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // The default 0 doubles as the missing-value marker, so an absent extra and a coordinate
        // of exactly 0.0 both end the work here and leave the stored values untouched.
        double latitude = intent.getDoubleExtra(INPUT_LATITUDE, 0);

        if (latitude == 0) {
            DebugLog.log("invalid latitude");
            return;
        }

        double longitude = intent.getDoubleExtra(INPUT_LONGITUDE, 0);

        if (longitude == 0) {
            DebugLog.log("invalid longitude");
            return;
        }



        String language = getDefaultLanguage();
        try {
            Configuration config = getResources().getConfiguration();
            // The two-letter prefix is lowercased with Locale.ENGLISH so the result does not
            // depend on the device's own case rules; a language code shorter than two characters
            // throws, and the catch restores the default.
            language = config.locale.getLanguage().substring(0, 2).toLowerCase(Locale.ENGLISH);
        } catch (Exception ex) {
            ex.printStackTrace();
            language = getDefaultLanguage();
        }
        DebugLog.log("Current language= " + language);

        // A code that Languages does not accept, for example one the app has no texts for, is
        // replaced by the configured default before the lookup.
        if (Languages.isValidLanguage(language)) {
            DebugLog.log("Current language is Valid");
        } else {
            DebugLog.log("Current language is NOT Valid");
            language = getDefaultLanguage();
        }

        // The returned map is read by the keys "locality" and "country"; a missing key gives null
        // for that field.
        HashMap<String, String> addressLocation = LocationSearch.getAddres(latitude, longitude, language);
        SharedPreferences sp = getSharedPreferences(getString(R.string.shared_preferences_location), Context.MODE_PRIVATE);


        String mCity = addressLocation.get("locality");
        String mCountry = addressLocation.get("country");

        // Each put is committed in its own edit, so the city is written to disk before the
        // country.
        sp.edit().putString(CITY_INFO, mCity).commit();
        sp.edit().putString(COUNTRY_INFO, mCountry).commit();
    }

    private String getDefaultLanguage() {
        return PropertiesHolder.getInstance().getConfiguration().getDefaultLanguage().isoCode;
    }
}
