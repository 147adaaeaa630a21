package com.ralvatro.yhb.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Gives the image at an img tag's src address, or null when it can't be had. It reads from the
 * network, so it runs off the main thread.
 */
public class HtmlImageGetter implements Html.ImageGetter {

	@Override
	public Drawable getDrawable(String source) {
		try {
			InputStream in = new URL(source).openStream();
			try {
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				if (bitmap == null) {
					return null;
				}
				Drawable drawable = new BitmapDrawable(Resources.getSystem(), bitmap);
				drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
				return drawable;
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}
}
