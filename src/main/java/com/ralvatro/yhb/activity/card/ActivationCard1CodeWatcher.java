/*
 * Watches the activation code field. After every edit it shows the clear button when the field is
 * non-empty and hides it when empty, then re-evaluates the next button.
 */
package com.ralvatro.yhb.activity.card;

import android.text.Editable;
import android.view.View;

import com.ralvatro.yhb.text.SimpleTextWatcher;

class ActivationCard1CodeWatcher extends SimpleTextWatcher {

	final ActivationCardActivity1 activity;

	ActivationCard1CodeWatcher(ActivationCardActivity1 activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() > 0) {
			activity.codeClearView.setVisibility(View.VISIBLE);
		} else {
			activity.codeClearView.setVisibility(View.GONE);
		}
		activity.updateNextButton();
	}
}
