/*
 * Supplies the parent notify class with the user's name, phone, plate and mail. The values come
 * from the profile that a new UserAdapter recovers once in the constructor, and each getter reads
 * one key from it.
 */
package com.telvotia.citroen.user;

import android.content.Context;

import com.axa.assistance.core.user.UserProfile;
import com.axa.assistance.core.xml.utility.DefaultActionNotify;

public class FiloTurquiaActionNotify extends DefaultActionNotify {

	private UserAdapter mUserAdapter;
	private UserProfile mUserProfile;

	public FiloTurquiaActionNotify(Context context) {
		super(context);
		
		this.mUserAdapter = new UserAdapter(context);		
		// getUserProfile runs recovery here only; the getters read this object without calling it
		// again.
		this.mUserProfile = this.mUserAdapter.getUserProfile();
	}

	public String getName() {				
		return this.mUserProfile.getByKey(UserAdapter.USER_PROFILE_NAME).getValue();
	}

	public String getPhoneNumber() {        
		return this.mUserProfile.getByKey(UserAdapter.USER_PROFILE_TELEPHONE).getValue();
	}

	public String getPlateNumber() {
		return mUserProfile.getByKey(UserAdapter.USER_PROFILE_PLATE_NUMBER).getValue();
	}

	public String getEmail() {
		return mUserProfile.getByKey(UserAdapter.USER_PROFILE_MAIL).getValue();
	}

}
