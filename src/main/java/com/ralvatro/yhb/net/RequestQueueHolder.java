/*
 * Creates a single Volley request queue lazily on the first call and returns that same queue
 * afterwards. The Context passed on later calls is ignored.
 */
package com.ralvatro.yhb.net;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class RequestQueueHolder {
	static RequestQueue queue = null;

	public static RequestQueue getRequestQueue(Context ctx) {
		if (queue == null) {
			queue = Volley.newRequestQueue(ctx);
		}
		return queue;
	}

}
