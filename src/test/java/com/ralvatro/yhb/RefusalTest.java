/*
 * Logs in a member and drives the card-activation and member screens into calls that the backend
 * refuses. After each refusal it checks that the message is toasted and that the screen neither
 * moves on nor closes. It then sets a token that no session holds, to show that a call needing a
 * session brings up the re-login dialog instead.
 */
package com.ralvatro.yhb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.ralvatro.yhb.activity.card.ActivationCardActivity1;
import com.ralvatro.yhb.activity.card.ActivationCardActivity2;
import com.ralvatro.yhb.activity.card.RechargeStateActivity;
import com.ralvatro.yhb.activity.usercenter.FindPasswordActivity;
import com.ralvatro.yhb.activity.usercenter.RegisterActivity;
import com.ralvatro.yhb.activity.usercenter.ResetPasswordActivity;
import com.ralvatro.yhb.session.UserSession;

import org.junit.Test;

/** The listeners' branches for a refusal (its message toasts) and for "800001" (the exit dialog). */
public class RefusalTest extends AppTest {

	@Test
	public void cardCallsToastRefusalsAndAskForLoginOnExpiredSession() throws Exception {
		logIn(MEMBER_PHONE, MEMBER_PWD);
		ActivationCardActivity1 step1 = open(ActivationCardActivity1.class);
		// The backend reads the card type from characters 4 and 5 of the card number, here "01". A
		// code that doesn't match gives the wrong-number-or-code refusal.
		type(step1, R.id.ac_acti_card_et, "100001010000000001");
		type(step1, R.id.ac_acti_code_et, "999999");
		click(step1, R.id.ac_acti_next_tv);
		assertEquals("卡号或激活码错误", toast());
		assertNull(nextScreen(step1));

		// Going by the refusal below, this card is already activated. The backend checks the
		// member card before the fuel-card number, so that refusal comes first.
		Intent used = new Intent().putExtra("key_recharge_card", "100001010000000003").putExtra("key_check_code", "333333")
				.putExtra("key_card_type", "01");
		ActivationCardActivity2 step2 = open(ActivationCardActivity2.class, used);
		type(step2, R.id.ac_acti2_card_et, "9000000000000001");
		type(step2, R.id.ac_acti2_recard_et, "9000000000000001");
		click(step2, R.id.ac_acti2_next_tv);
		assertEquals("该卡已激活", toast());
		assertFalse(step2.isFinishing());

		// No session holds this token, so every call that needs one is refused with status 800001.
		UserSession.tokenCode = "expired";
		click(step1, R.id.ac_acti_next_tv);
		assertEquals("登录已失效，请重新登录", dialogText(R.id.dialog_msg_tv));
		// RechargeStateActivity makes such a call when it opens, so it shows the same dialog.
		open(RechargeStateActivity.class, new Intent().putExtra("key_card_id", "100001010000000003"));
		assertEquals("登录已失效，请重新登录", dialogText(R.id.dialog_msg_tv));
	}

	@Test
	public void memberCallsToastRefusals() throws Exception {
		logIn(MEMBER_PHONE, MEMBER_PWD);
		ResetPasswordActivity reset = open(ResetPasswordActivity.class);
		type(reset, R.id.ac_old_pwd_et, "wrong1234");
		click(reset, R.id.ac_old_pwd_next_tv);
		assertEquals("原密码错误", toast());
		assertNull(nextScreen(reset));

		RegisterActivity register = open(RegisterActivity.class);
		type(register, R.id.ac_register_phone_et, MEMBER_PHONE);
		click(register, R.id.ac_register_code_tv);
		assertEquals("该手机号已注册", toast());
		type(register, R.id.ac_register_phone_et, "13900139000");
		click(register, R.id.ac_register_code_tv);
		// Types a code sure to differ from the one sent: "1111" if the sent code is "0000", and
		// "0000" otherwise.
		type(register, R.id.ac_register_code_et, "0000".equals(backend.lastCode("13900139000")) ? "1111" : "0000");
		type(register, R.id.ac_register_pwd_et, "new12345");
		click(register, R.id.ac_register_register_tv);
		assertEquals("验证码错误", toast());
		assertFalse(register.isFinishing());

		FindPasswordActivity find = open(FindPasswordActivity.class);
		type(find, R.id.ac_find_phone_et, MEMBER_PHONE);
		click(find, R.id.ac_find_code_tv);
		// The same trick is used for the password-recovery code sent to the member's phone.
		type(find, R.id.ac_find_code_et, "0000".equals(backend.lastCode(MEMBER_PHONE)) ? "1111" : "0000");
		click(find, R.id.ac_find_next_tv);
		assertEquals("验证码错误", toast());
		assertNull(nextScreen(find));
	}
}
