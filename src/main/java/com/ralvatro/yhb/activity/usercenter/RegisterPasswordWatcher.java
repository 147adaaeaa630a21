package com.ralvatro.yhb.activity.usercenter;

import android.text.Editable;
import android.view.View;

import com.ralvatro.yhb.R;
import com.ralvatro.yhb.text.SimpleTextWatcher;
import com.ralvatro.yhb.util.AppUtils;

class RegisterPasswordWatcher extends SimpleTextWatcher {
	final RegisterActivity activity;

	RegisterPasswordWatcher(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() > 0) {
			activity.pwdClearIv.setVisibility(View.VISIBLE);
			activity.codeValid = AppUtils.isValidPassword(s.toString());
			if (s.length() >= 8 && !activity.codeValid) {
				activity.showToast(activity.resources.getString(R.string.input_password_style), 0);
			}
		} else {
			activity.pwdClearIv.setVisibility(View.GONE);
			activity.codeValid = false;
		}
		activity.refreshButtons();
	}
}
