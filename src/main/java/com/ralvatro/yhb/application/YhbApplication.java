/*
 * Records the default display's size in pixels into UserSession's static screen fields once, when
 * the application process is created.
 */
package com.ralvatro.yhb.application;

import android.app.Application;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

import com.ralvatro.yhb.session.UserSession;

public class YhbApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		
		Point p = new Point();
		// getSize fills the Point in place, with x as width and y as height.
		display.getSize(p);
		UserSession.screenWidth = p.x;
		UserSession.screenHeight = p.y;
	}
}
