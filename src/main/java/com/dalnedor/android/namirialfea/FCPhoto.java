/*
 * Holds a photo as bytes taken from an array, a file or a Bitmap; any Bitmap input is re-encoded
 * as JPEG at quality 100.
 */
package com.dalnedor.android.namirialfea;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

class FCPhoto

{

	private byte[] mPhoto;

	public FCPhoto(byte[] photo)
	{
		mPhoto = photo;
	}

	public FCPhoto(File photo) throws IOException
	{
		// The extension test is case-sensitive, so a file named PHOTO.JPG is decoded and
		// re-encoded rather than read as is.
		String fileName = photo.getAbsolutePath();
		// JPEG files are taken as they are, other formats are re-encoded
		if (fileName.endsWith(".jpg") || fileName.endsWith(".jpeg"))
		{
			mPhoto = FCGenUtils.getByteArrayFromFile(photo);
		} 
		else
		{
			Bitmap bmp = BitmapFactory.decodeFile(photo.getAbsolutePath());
			setPhotoFromBitmap(bmp);
		}
	}

	public FCPhoto(Bitmap photo)
	{
		setPhotoFromBitmap(photo);
	}

	/**
	 * A null bitmap, such as when BitmapFactory.decodeFile cannot decode the file, leaves mPhoto
	 * null, and getPhoto then returns null.
	 */
	private void setPhotoFromBitmap(Bitmap photo)
	{
		if (photo != null)
		{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			photo.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			mPhoto = baos.toByteArray();
		}
	}

	byte[] getPhoto()
	{
		return mPhoto;
	}
}
