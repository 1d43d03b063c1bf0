/*
 * A photo answer with an extra count, mNumPhotos, which is 0 until set.
 */
package com.axa.assistance.core.notify.parser;

public class Photo extends Answer {

	private int mNumPhotos;

	public int getmNumPhotos() {
		return mNumPhotos;
	}

	public void setmNumPhotos(int mNumPhotos) {
		this.mNumPhotos = mNumPhotos;
	}
}
