/*
 * Mirrors the card number watcher for the re-entered card field of the second activation step. The
 * first character typed picks the filters or a pre-fill, and each pass updates this field's clear
 * button and the next button.
 */
package com.ralvatro.yhb.activity.card;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.ralvatro.yhb.text.SpaceFormatWatcher;

class ActivationCard2ReCardWatcher extends SpaceFormatWatcher {

	final ActivationCardActivity2 activity;

	ActivationCard2ReCardWatcher(ActivationCardActivity2 activity,
			EditText editText) {
		super(editText);
		this.activity = activity;
	}

	@Override
	public void formatText(Editable s) {
		super.formatText(s);
		if (s.length() > 0) {
			activity.reCardClearView.setVisibility(View.VISIBLE);
			
			// "1" switches to cardFilters and pre-fills "100011" with the cursor at its end. "9"
			// switches to reCardFilters, and any other single character clears the field. Longer
			// text, including the pre-fill on a later pass, never enters here.
			if (s.length() == 1) {
				if (s.toString().equals("1")) {
					activity.reCardEdit.setFilters(activity.cardFilters);
					activity.reCardEdit.setText("100011");
					activity.reCardEdit.setSelection(activity.reCardEdit.getText().toString().length());
				} else if (s.toString().equals("9")) {
					activity.reCardEdit.setFilters(activity.reCardFilters);
				} else {
					activity.reCardEdit.setText("");
				}
			}
		} else {
			activity.reCardClearView.setVisibility(View.GONE);
		}
		activity.updateNextButton();
	}
}
