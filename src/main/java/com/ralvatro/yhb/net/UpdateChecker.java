/*
 * Drives the in-app update flow. The constructor immediately posts a version check.
 * VersionResponseListener or ErrorResponseListener later dismisses loadingDialog, and on a
 * reported update the response listener calls showUpdateDialog. Confirming that dialog calls
 * downloadApk, which shows a progress dialog and starts a DownloadTask thread. That thread calls
 * back into downloadFile and installApk. The dialogs and the progress bar are package-visible
 * fields because those helper classes read them.
 */
package com.ralvatro.yhb.net;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ralvatro.yhb.R;
import com.ralvatro.yhb.bean.VersionBean;
import com.ralvatro.yhb.session.UserSession;
import com.ralvatro.yhb.d.LoadingDialog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONObject;

public class UpdateChecker {
	Context context;
	private RequestQueue requestQueue;
	Dialog updateDialog;
	/**
	 * Created in downloadApk. DownloadTask dismisses it after the install starts or after a
	 * failure.
	 */
	Dialog downloadDialog;
	/**
	 * Assigned in downloadApk before the download thread starts, because downloadFile advances it
	 * as bytes arrive.
	 */
	ProgressBar progressBar;
	LoadingDialog loadingDialog;

	public UpdateChecker(Context context, RequestQueue requestQueue, LoadingDialog loadingDialog) {
		this.context = context;
		this.requestQueue = requestQueue;
		this.loadingDialog = loadingDialog;
		// Constructing an UpdateChecker is enough to send the request, so loadingDialog must be
		// ready to show at that point.
		checkVersion();
	}

	private void checkVersion() {
		loadingDialog.show();
		RequestBuilder requestBuilder = new RequestBuilder();
		// An empty map still produces the full header/request envelope, with an empty params
		// object.
		JSONObject finalJson = requestBuilder.buildRequestBody(context, new HashMap<String, Object>());
		JsonObjectRequest jsObjectRequest = new JsonObjectRequest(Request.Method.POST,
				"http://ms.service.example/service1.0/version/check", finalJson,
				new VersionResponseListener(this), new ErrorResponseListener(this));
		// Tagging the request with the context lets callers cancel it through the queue's
		// cancelAll for that tag.
		jsObjectRequest.setTag(context);
		requestQueue.add(jsObjectRequest);
	}

	void showUpdateDialog(final VersionBean version) {
		updateDialog = new Dialog(context, R.style.exit_dialog);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.dialog_update_layout, null);
		TextView dialogMsg = (TextView) layout.findViewById(R.id.dialog_msg_tv);
		TextView okTextView = (TextView) layout.findViewById(R.id.dialog_ok_tv);
		TextView cancelTextView = (TextView) layout.findViewById(R.id.dialog_cancle_tv);
		// The message is the localized prefix followed directly by the new version name.
		dialogMsg.setText(context.getResources().getString(R.string.has_new_version) + version.getVersionName());
		View.OnClickListener okListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				updateDialog.dismiss();
				// The APK path is built from the version name; for example, version 1.2 gives a
				// file ending in app_V1.2.apk.
				downloadApk("http://ms.service.example/download/apk/app_V" + version.getVersionName() + ".apk",
						version.getVersionName());
			}

		};
		View.OnClickListener cancelListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// getIsUpdate is non-null here because VersionResponseListener only shows this
				// dialog for a non-empty value. A value of "1" sends the com.ralvatro.yhb.exit
				// broadcast before closing; any other value just closes the dialog.
				if (version.getIsUpdate().equals("1")) {
					context.sendBroadcast(new Intent("com.ralvatro.yhb.exit"));
				}
				updateDialog.dismiss();
			}

		};
		okTextView.setOnClickListener(okListener);
		cancelTextView.setOnClickListener(cancelListener);
		updateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		updateDialog.setContentView(layout);
		// dialog宽度为屏幕的85%
		Window win = updateDialog.getWindow();
		win.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams params = win.getAttributes();
		// The width is 85% of the stored screen width; for example, 1080 px gives 918.
		params.width = (int) (UserSession.screenWidth * 0.85);
		win.setAttributes(params);
		// Back presses and outside taps are ignored, so only the two buttons can close the dialog.
		updateDialog.setCancelable(false);
		updateDialog.show();
	}

	final void downloadApk(final String downloadUrl, final String versionName) {
		downloadDialog = new Dialog(context, R.style.exit_dialog);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.dialog_download, null);
		TextView dialogMsg = (TextView) layout.findViewById(R.id.dialog_msg_tv);
		// Stored in a field because DownloadTask passes it to downloadFile, which reports progress
		// on it.
		progressBar = (ProgressBar) layout.findViewById(R.id.dialog_update_pb);
		dialogMsg.setText(context.getString(R.string.loading_app));
		downloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		downloadDialog.setContentView(layout);
		// dialog宽度为屏幕的85%
		Window win = downloadDialog.getWindow();
		win.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams params = win.getAttributes();
		params.width = (int) (UserSession.screenWidth * 0.85);
		win.setAttributes(params);
		downloadDialog.setCancelable(false);
		downloadDialog.show();
		// The download runs on a new thread, so this method returns while the dialog stays
		// visible.
		new Thread(new DownloadTask(this, downloadUrl, versionName)).start();
	}

	/**
	 * When external storage is not mounted, returns null without touching the network. Otherwise
	 * it streams the response body into yhb_<version>.apk in the external storage root and returns
	 * that file. An IOException propagates to DownloadTask, and the connection is disconnected on
	 * every path once it has been opened.
	 */
	final File downloadFile(String url, String versionName, ProgressBar pb) throws IOException {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			URL myURL = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) myURL.openConnection();
			try {
				conn.setConnectTimeout(5 * 1000);
				// The content length becomes the progress maximum. HttpURLConnection reports -1
				// when the server sends no length.
				pb.setMax(conn.getContentLength());
				InputStream is = conn.getInputStream();
				@SuppressWarnings("deprecation")
				File file = new File(Environment.getExternalStorageDirectory(), "yhb_" + versionName
						+ ".apk");
				FileOutputStream fos = new FileOutputStream(file);
				BufferedInputStream bis = new BufferedInputStream(is);
				try {
					byte[] buffer = new byte[1024];
					int len;
					int total = 0;
					// Progress is the running byte count; for example, reads of 1024, 1024 and 500
					// bytes leave it at 2548.
					while ((len = bis.read(buffer)) != -1) {
						fos.write(buffer, 0, len);
						total += len;
						pb.setProgress(total);
					}
				} finally {
					// The output stream and both input streams are closed whether the copy loop
					// finished or threw.
					fos.close();
					bis.close();
					is.close();
				}
				return file;
			} finally {
				conn.disconnect();
			}
		} else {
			return null;
		}
	}

	void installApk(File apkFile) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		// The package-archive MIME type makes the system's package installer open the file.
		intent.setDataAndType(Uri.fromFile(apkFile),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}

}
