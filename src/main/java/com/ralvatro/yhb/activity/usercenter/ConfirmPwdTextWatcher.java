/*
 * Checks the confirm-password field of InputNewPwdActivity on each edit through
 * AppUtils.isValidPassword. It stores the result in confirmPwdValid, shows or hides the clear
 * icon, warns about the password format, and then has the activity re-evaluate its buttons.
 */
package com.ralvatro.yhb.activity.usercenter;

import android.text.Editable;
import android.view.View;
import android.widget.Toast;

import com.ralvatro.yhb.R;
import com.ralvatro.yhb.text.SimpleTextWatcher;
import com.ralvatro.yhb.util.AppUtils;

class ConfirmPwdTextWatcher extends SimpleTextWatcher {

	final InputNewPwdActivity activity;

	ConfirmPwdTextWatcher(InputNewPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() > 0) {
			activity.confirmPwdValid = AppUtils.isValidPassword(s.toString());
			activity.confirmPwdClearIv.setVisibility(View.VISIBLE);

			// The warning waits until at least 8 characters are typed, so a short entry still
			// being typed stays silent. At 7 invalid characters the flag is false with no toast.
			// At 8 or more it toasts again on each further edit while the text stays invalid.
			if (s.length() >= 8
					&& !activity.confirmPwdValid) {
				activity.showToast(
						activity.resources
								.getString(R.string.input_password_style),
						Toast.LENGTH_SHORT);
			}
		} else {
			// An empty field counts as invalid without calling AppUtils.isValidPassword.
			activity.confirmPwdValid = false;
			activity.confirmPwdClearIv.setVisibility(View.GONE);
		}
		activity.refreshButtons();
	}

}
