/*
 * Reformats the card number field through the inherited space-format logic on every change. It
 * then shows the clear button only while the field holds text, and asks the activity to re-check
 * the next button.
 */
package com.ralvatro.yhb.activity.card;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.ralvatro.yhb.text.SpaceFormatWatcher;

class ActivationCard1CardWatcher extends SpaceFormatWatcher {

	final ActivationCardActivity1 activity;

	ActivationCard1CardWatcher(ActivationCardActivity1 activity,
			EditText editText) {
		super(editText);
		this.activity = activity;
	}

	@Override
	public void formatText(Editable s) {
		super.formatText(s);
		if (s.length() > 0) {
			activity.cardClearView.setVisibility(View.VISIBLE);
		} else {
			activity.cardClearView.setVisibility(View.GONE);
		}
		activity.updateNextButton();
	}
}
