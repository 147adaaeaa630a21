/*
 * Re-checks the registration verification code field after each edit, shows or hides its clear
 * icon, sets the activity's codeValid flag and then has the activity refresh its buttons.
 */
package com.ralvatro.yhb.activity.usercenter;

import android.text.Editable;
import android.view.View;

import com.ralvatro.yhb.text.SimpleTextWatcher;

class RegisterCodeWatcher extends SimpleTextWatcher {
	final RegisterActivity activity;

	RegisterCodeWatcher(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() > 0) {
			activity.codeClearIv.setVisibility(View.VISIBLE);
			// Only the length is checked: exactly 4 characters count as valid, while 3 or 5 do
			// not.
			if (s.length() == 4) {
				activity.codeValid = true;
			} else {
				activity.codeValid = false;
			}
		} else {
			activity.codeValid = false;
			activity.codeClearIv.setVisibility(View.GONE);
		}
		activity.refreshButtons();
	}
}
