/*
 * Formats the card number field on the second activation step and steers the input by the first
 * character typed. It also toggles the clear button and re-checks the next button.
 */
package com.ralvatro.yhb.activity.card;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.ralvatro.yhb.text.SpaceFormatWatcher;

class ActivationCard2CardWatcher extends SpaceFormatWatcher {

	final ActivationCardActivity2 activity;

	ActivationCard2CardWatcher(ActivationCardActivity2 activity,
			EditText editText) {
		super(editText);
		this.activity = activity;
	}

	@Override
	public void formatText(Editable s) {
		super.formatText(s);
		if (s.length() > 0) {
			activity.cardClearView.setVisibility(View.VISIBLE);
			
			// Only a one-character text reaches this branch. "1" installs cardFilters and
			// pre-fills "100011" with the cursor at its end. "9" installs reCardFilters, and any
			// other first character empties the field. A later pass with the longer pre-filled
			// text skips this branch.
			if (s.length() == 1) {
				if (s.toString().equals("1")) {
					activity.cardNoEdit.setFilters(activity.cardFilters);
					activity.cardNoEdit.setText("100011");
					activity.cardNoEdit.setSelection(activity.cardNoEdit.getText().toString().length());
				} else if (s.toString().equals("9")) {
					activity.cardNoEdit.setFilters(activity.reCardFilters);
				} else {
					activity.cardNoEdit.setText("");
				}
			}
		} else {
			activity.cardClearView.setVisibility(View.GONE);
		}
		activity.updateNextButton();
	}
}
