package com.telvotia.citroen.provider;

import android.content.Context;
import android.os.Parcelable;

/**
 * A row of the app's database that stores itself through the DataProvider.
 */
public abstract class DbTable implements Parcelable {

	// Results: 1 done, 3 validation failed, 2 error
	public abstract int addRecord(Context context);

	public abstract int updateRecord(Context context);

	public abstract boolean validate(Context context);

	/**
	 * Now, in milliseconds, as the created and modified columns keep it.
	 */
	public String getNowDate() {
		return String.valueOf(System.currentTimeMillis());
	}
}
