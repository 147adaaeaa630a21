/*
 * Mirrors the confirm-password watcher for the new-password field of InputNewPwdActivity. Each
 * edit re-validates the text with AppUtils.isValidPassword into newPwdValid, toggles the clear
 * icon, may warn about the format, and calls refreshButtons.
 */
package com.ralvatro.yhb.activity.usercenter;

import android.text.Editable;
import android.view.View;
import android.widget.Toast;

import com.ralvatro.yhb.R;
import com.ralvatro.yhb.text.SimpleTextWatcher;
import com.ralvatro.yhb.util.AppUtils;

class NewPwdTextWatcher extends SimpleTextWatcher {

	final InputNewPwdActivity activity;

	NewPwdTextWatcher(InputNewPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() > 0) {
			activity.newPwdValid = AppUtils.isValidPassword(s.toString());
			activity.newPwdClearIv.setVisibility(View.VISIBLE);

			// No toast below 8 characters. From 8 characters on, each edit that leaves the text
			// invalid toasts again, for example on typing the 9th character.
			if (s.length() >= 8
					&& !activity.newPwdValid) {
				activity.showToast(
						activity.resources
								.getString(R.string.input_password_style),
						Toast.LENGTH_SHORT);
			}
		} else {
			// Empty input is forced invalid and hides the clear icon.
			activity.newPwdValid = false;
			activity.newPwdClearIv.setVisibility(View.GONE);
		}
		activity.refreshButtons();
	}

}
