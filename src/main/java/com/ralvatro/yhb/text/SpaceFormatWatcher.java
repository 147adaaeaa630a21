/*
 * Regroups an EditText's text into four-character blocks separated by spaces as the user types.
 * beforeTextChanged records the old length and counts its spaces. onTextChanged copies the new
 * text into buffer and decides whether a reformat is due. afterTextChanged then rewrites the field
 * and repositions the cursor.
 */
package com.ralvatro.yhb.text;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

public class SpaceFormatWatcher implements TextWatcher {
	private EditText editText;
	private int beforeLength = 0;
	private int afterLength = 0;
	private StringBuffer buffer;
	private boolean changed = false;
	private int selectionPos = 0;
	private char[] chars;
	private int spaceCount = 0;

	public SpaceFormatWatcher(EditText editText) {
		this.editText = editText;
		buffer = new StringBuffer();
	}

	// 输入之前
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		beforeLength = s.length();

		if (buffer.length() > 0) {
			buffer.delete(0, buffer.length());
		}
		spaceCount = 0;
		for (int i = 0; i < s.length(); i++) {
			if (s.charAt(i) == ' ') {
				spaceCount++;
			}
		}
	}

	// 正在输入
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		afterLength = s.length();
		buffer.append(s.toString());

		// A reformat happens only when the length changed and is over 3. formatText's setText
		// fires these callbacks again while changed is still true, so the toggle resets it to
		// false and the nested pass does nothing.
		if (afterLength != beforeLength && afterLength > 3 && !changed) {
			changed = true;
		} else {
			changed = false;
		}
	}

	// 输入之后
	@Override
	public void afterTextChanged(Editable s) {
		formatText(s);
	}

	public void formatText(Editable s) {
		if (changed) {
			selectionPos = editText.getSelectionEnd();

			int index = 0;
			while (index < buffer.length()) {
				if (buffer.charAt(index) == ' ') {
					buffer.deleteCharAt(index);
				} else {
					index++;
				}
			}

			index = 0;
			int n = 0;
			while (index < buffer.length()) {
				// A space is inserted wherever index+1 is a multiple of 5, which puts one after
				// each group of four. For example, "12345678" becomes "1234 5678", and a final
				// full group gets no trailing space.
				if ((index + 1) % 5 == 0) {
					buffer.insert(index, ' ');
					n++;
				}
				index++;
			}

			// When the new text has more spaces than the old text, the cursor moves right by the
			// difference so it stays after the typed character.
			if (n > spaceCount) {
				selectionPos += (n - spaceCount);
			}

			chars = new char[buffer.length()];
			buffer.getChars(0, buffer.length(), chars, 0);
			String str = buffer.toString();
			// The cursor is clamped to the new text length, since removed spaces can leave it past
			// the end.
			if (selectionPos > str.length()) {
				selectionPos = str.length();
			} else if (selectionPos < 0) {
				selectionPos = 0;
			}

			editText.setText(str);
			Editable etable = editText.getText();
			Selection.setSelection(etable, selectionPos);

			changed = false;
		}
	}

}
