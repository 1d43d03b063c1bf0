/*
 * A tap stores this slot in NotifyActivity.mPhotoSeleccionadaActualmente and starts an image pick
 * with request code PICK_PHOTO. The host activity has to pass its onActivityResult to
 * onPhotoPicked, which hands the returned address to setPhoto on the stored slot. getPath then
 * returns that address, and FormLayoutValidator treats a non-null path as a taken photo.
 */
package com.axa.assistance.core.xml.utility;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.axa.assistance.core.R;
import com.axa.assistance.core.utils.DebugLog;
import com.telvotia.citroen.core.xml.NotifyActivity;

import java.io.IOException;
import java.io.InputStream;

/**
 * A photo slot of a form. Tapping it makes it the form's current slot and asks for a picture; the
 * picture picked then shows in it, with its address as the image's ImagePath tag.
 */
public class PhotoNotify extends RelativeLayout implements View.OnClickListener {

	/**
	 * The host's other requests need other codes, or onPhotoPicked would take their results as
	 * photos.
	 */
	public static final int PICK_PHOTO = 6;

	private final Activity mActivity;
	private final ImageView mImage;
	private final TextView mLabel;

	public PhotoNotify(Activity activity) {
		super(activity);
		this.mActivity = activity;
		// Converts 72 dp to pixels, for example 144 at a density of 2.
		int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 72, getResources().getDisplayMetrics());
		mImage = new ImageView(activity);
		mImage.setBackgroundColor(Color.LTGRAY);
		mImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(mImage, new RelativeLayout.LayoutParams(size, size));
		mLabel = new TextView(activity);
		mLabel.setText(R.string.layout_notify_photo_add);
		mLabel.setTextColor(Color.BLACK);
		RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		labelParams.addRule(CENTER_IN_PARENT);
		addView(mLabel, labelParams);
		setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the last tapped slot is kept, so the next picked picture goes to it.
		NotifyActivity.mPhotoSeleccionadaActualmente = this;
		mActivity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_PHOTO);
	}

	public String getPath() {
		return (String) mImage.getTag(R.string.ImagePath);
	}

	public void setPhoto(String path) {
		try (InputStream picture = mActivity.getContentResolver().openInputStream(Uri.parse(path))) {
			mImage.setImageBitmap(BitmapFactory.decodeStream(picture));
		} catch (IOException e) {
			DebugLog.log("Can't show the picture " + path + ": " + e.getMessage());
		}
		// The path is stored and the label hidden even when the picture could not be opened, so
		// the slot then counts as filled.
		mImage.setTag(R.string.ImagePath, path);
		mLabel.setVisibility(GONE);
	}

	/**
	 * Puts a picked picture into the form's current slot.
	 */
	public static void onPhotoPicked(int requestCode, int resultCode, Intent data) {
		// Cancelled picks, other request codes and the case of no tapped slot are ignored.
		if (requestCode == PICK_PHOTO && resultCode == Activity.RESULT_OK && NotifyActivity.mPhotoSeleccionadaActualmente != null) {
			NotifyActivity.mPhotoSeleccionadaActualmente.setPhoto(data.getDataString());
		}
	}
}
