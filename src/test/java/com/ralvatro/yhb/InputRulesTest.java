/*
 * Checks the input rules on their own: the watcher that groups digits by four, what enables each
 * activation step's next button, the fuel card check made only on click, and the send-code
 * countdown. The screens here are opened without logging in, and the timer runs on the main
 * looper's fake clock.
 */
package com.ralvatro.yhb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvatro.yhb.activity.card.ActivationCardActivity1;
import com.ralvatro.yhb.activity.card.ActivationCardActivity2;
import com.ralvatro.yhb.c.CheckCodeTimer;
import com.ralvatro.yhb.text.SpaceFormatWatcher;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class InputRulesTest extends AppTest {

	@Test
	public void spaceFormatWatcherGroupsByFourAsTypedAndDeleted() {
		EditText edit = new EditText(RuntimeEnvironment.getApplication());
		edit.addTextChangedListener(new SpaceFormatWatcher(edit));
		// Appending one digit at a time runs the watcher after each keystroke, as typing would.
		for (char digit : "123456789".toCharArray()) {
			edit.append(String.valueOf(digit));
		}
		assertEquals("1234 5678 9", edit.getText().toString());
		// Nine digits plus two inserted spaces make eleven characters, and the cursor follows to
		// the end.
		assertEquals(11, edit.getSelectionEnd());
		// Deleting the last digit would leave a trailing space, which the watcher removes as well.
		edit.getText().delete(10, 11);
		assertEquals("1234 5678", edit.getText().toString());
		edit.setText("123");
		assertEquals("123", edit.getText().toString());
	}

	@Test
	public void activationStepOneNeedsEighteenDigitsAndSixDigitCode() throws Exception {
		ActivationCardActivity1 step1 = open(ActivationCardActivity1.class);
		// Seventeen digits keep next disabled even with a valid code; eighteen enable it.
		type(step1, R.id.ac_acti_card_et, "10000101000000000");
		type(step1, R.id.ac_acti_code_et, "111111");
		assertFalse(step1.findViewById(R.id.ac_acti_next_tv).isEnabled());
		type(step1, R.id.ac_acti_card_et, "100001010000000001");
		assertTrue(step1.findViewById(R.id.ac_acti_next_tv).isEnabled());
		type(step1, R.id.ac_acti_code_et, "11111");
		assertFalse(step1.findViewById(R.id.ac_acti_next_tv).isEnabled());
	}

	@Test
	public void activationStepTwoFuelCardNumberRules() throws Exception {
		ActivationCardActivity2 step2 = open(ActivationCardActivity2.class, new Intent());
		type(step2, R.id.ac_acti2_card_et, "5");
		// Not every leading digit is kept: a leading 5 is cleared, while a 9 stays.
		assertEquals("", text(step2, R.id.ac_acti2_card_et));
		type(step2, R.id.ac_acti2_card_et, "9");
		type(step2, R.id.ac_acti2_card_et, "9000000000000001");
		type(step2, R.id.ac_acti2_recard_et, "9000000000000002");
		// Both fields hold sixteen-digit numbers starting with 9 but differ, so next stays
		// disabled until they match.
		assertFalse(step2.findViewById(R.id.ac_acti2_next_tv).isEnabled());
		type(step2, R.id.ac_acti2_recard_et, "9000000000000001");
		assertTrue(step2.findViewById(R.id.ac_acti2_next_tv).isEnabled());

		// sixteen digits after the 100011 prefix is neither kind of fuel card
		type(step2, R.id.ac_acti2_card_et, "1000110000000001");
		type(step2, R.id.ac_acti2_recard_et, "1000110000000001");
		// Next is enabled because the two fields match; the number's form is checked only on
		// click, which toasts and keeps the screen open.
		assertTrue(step2.findViewById(R.id.ac_acti2_next_tv).isEnabled());
		click(step2, R.id.ac_acti2_next_tv);
		assertEquals("请输入正确的加油卡卡号", toast());
		assertFalse(step2.isFinishing());
	}

	@Test
	public void checkCodeTimerCountsDownThenAllowsResend() {
		TextView button = new TextView(RuntimeEnvironment.getApplication());
		CheckCodeTimer timer = new CheckCodeTimer(RuntimeEnvironment.getApplication(), button);
		// With resend enabled the button is enabled again once the countdown ends.
		timer.setResendEnabled(true);
		timer.start();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertTrue(timer.running);
		assertFalse(button.isEnabled());
		// After 1.5 s the button shows the seconds left followed by S; 58 or 59 depending on when
		// the ticks fall.
		assertTrue(button.getText().toString().matches("5[89]S"));
		// Another 60 s of looper time runs the countdown out.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertFalse(timer.running);
		assertTrue(button.isEnabled());
		assertEquals("获取验证码", button.getText().toString());

		// With resend disabled the button stays disabled even after a full countdown.
		timer.setResendEnabled(false);
		timer.start();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertFalse(button.isEnabled());
	}
}
