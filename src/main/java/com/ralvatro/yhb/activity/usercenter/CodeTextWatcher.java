/*
 * Keeps the verification-code field's clear icon and the FindPasswordActivity flag codeValid in
 * step with the text, then asks the activity to refresh its buttons.
 */
package com.ralvatro.yhb.activity.usercenter;

import android.text.Editable;
import android.view.View;

import com.ralvatro.yhb.text.SimpleTextWatcher;

class CodeTextWatcher extends SimpleTextWatcher {

	final FindPasswordActivity activity;

	CodeTextWatcher(FindPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() > 0) {
			activity.codeClearIv.setVisibility(View.VISIBLE);

			// Only the length is checked: "123" leaves codeValid false, while "1234" sets it true,
			// and a fifth character makes it false again.
			if (s.length() == 4) {
				activity.codeValid = true;
			} else {
				activity.codeValid = false;
			}
		} else {
			activity.codeClearIv.setVisibility(View.GONE);
			activity.codeValid = false;
		}
		// Runs on every edit, including when the field is cleared, so the button states never lag
		// behind codeValid.
		activity.refreshButtons();
	}

}
