/*
 * Drives the login, registration, password-reset, password-change and logout screens against the
 * test backend and checks what each leaves behind: the result code, the screen started next, the
 * toast or dialog shown, and the login kept both in the static UserSession fields and in
 * UserInfoStore. Each test gets a fresh backend and a cleared session from AppTest, so a test that
 * needs a logged-in member first logs in through the login screen. Started screens do not run by
 * themselves; a test reads the queued intent with nextScreen or opens it with next.
 */
package com.ralvatro.yhb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.method.HideReturnsTransformationMethod;
import android.widget.EditText;

import com.ralvatro.yhb.activity.card.MembershipCardActivity;
import com.ralvatro.yhb.activity.main.AboutActivity;
import com.ralvatro.yhb.activity.usercenter.FindPasswordActivity;
import com.ralvatro.yhb.activity.usercenter.InputNewPwdActivity;
import com.ralvatro.yhb.activity.usercenter.LoginActivity;
import com.ralvatro.yhb.activity.usercenter.RegisterActivity;
import com.ralvatro.yhb.activity.usercenter.ResetPasswordActivity;
import com.ralvatro.yhb.activity.usercenter.UserCenterActivity;
import com.ralvatro.yhb.bean.LoginBean;
import com.ralvatro.yhb.e.UserInfoStore;
import com.ralvatro.yhb.session.UserSession;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class AccountTest extends AppTest {

	/**
	 * Reads the login that UserInfoStore keeps on the device, which is separate from the in-memory
	 * UserSession fields the app also sets.
	 */
	private static LoginBean saved() {
		return UserInfoStore.getLoginUser(RuntimeEnvironment.getApplication());
	}

	@Test
	public void loginSavesTheMemberAndReturnsOk() throws Exception {
		LoginActivity login = open(LoginActivity.class);
		type(login, R.id.ac_login_phone_et, MEMBER_PHONE);
		type(login, R.id.ac_login_pwd_et, MEMBER_PWD);
		// The login button becomes enabled only once both fields are filled, so it is checked
		// before clicking.
		assertTrue(login.findViewById(R.id.ac_login_login_tv).isEnabled());
		click(login, R.id.ac_login_login_tv);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertTrue(login.isFinishing());
		assertEquals(MEMBER_PHONE, saved().getPhone());
		// The stored token must equal the session's, which shows both were written from the same
		// reply; 10001 is the member id the backend answers with.
		assertEquals(UserSession.tokenCode, saved().getTokenCode());
		assertEquals("10001", UserSession.userId);
	}

	@Test
	public void refusedLoginClearsThePasswordAndToasts() throws Exception {
		// A wrong password must empty only the password field, show the error toast and keep the
		// screen open, with no token stored.
		LoginActivity login = logIn(MEMBER_PHONE, "wrong1234");
		assertEquals("", text(login, R.id.ac_login_pwd_et));
		assertEquals("手机号或密码错误", toast());
		assertFalse(login.isFinishing());
		assertNull(saved().getTokenCode());
	}

	@Test
	public void loginLinksToRegisterAndForgottenPassword() throws Exception {
		LoginActivity login = open(LoginActivity.class);
		click(login, R.id.ac_login_forget_tv);
		assertEquals(FindPasswordActivity.class.getName(), nextScreen(login));
		click(login, R.id.ac_login_register_tv);
		// nextScreen above already took the forgotten-password intent off the queue, so this call
		// gets the register intent.
		Intent register = shadowOf(login).getNextStartedActivity();
		assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
		// FLAG_ACTIVITY_FORWARD_RESULT hands registration's result to whoever started login, which
		// is why login finishes at once.
		assertTrue((register.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
		assertTrue(login.isFinishing());
	}

	@Test
	public void registerWithTheSmsCode() throws Exception {
		RegisterActivity register = open(RegisterActivity.class);
		// The send-code button stays disabled until a phone number is typed.
		assertFalse(register.findViewById(R.id.ac_register_code_tv).isEnabled());
		type(register, R.id.ac_register_phone_et, "13900139000");
		click(register, R.id.ac_register_code_tv);
		// Once the code is sent, the button shows a countdown ending in S and stays disabled until
		// it runs out.
		assertTrue(text(register, R.id.ac_register_code_tv).endsWith("S"));
		assertFalse(register.findViewById(R.id.ac_register_code_tv).isEnabled());

		// backend.lastCode returns the SMS code the backend issued for that number, so the test
		// types exactly what was sent.
		type(register, R.id.ac_register_code_et, backend.lastCode("13900139000"));
		type(register, R.id.ac_register_pwd_et, "new12345");
		// Ticking the show box switches the password field to HideReturnsTransformationMethod, so
		// the password reads as plain text.
		click(register, R.id.ac_register_show_cb);
		assertTrue(((EditText) register.findViewById(R.id.ac_register_pwd_et)).getTransformationMethod() instanceof HideReturnsTransformationMethod);
		assertTrue(register.findViewById(R.id.ac_register_register_tv).isEnabled());
		click(register, R.id.ac_register_register_tv);
		assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
		assertEquals("13900139000", saved().getPhone());

		// Logging in with the new account's credentials proves the backend kept it.
		logIn("13900139000", "new12345");
		assertEquals("13900139000", saved().getPhone());
	}

	@Test
	public void registerClosedWhileTheCodeIsSentDropsTheReply() throws Exception {
		// Built directly rather than through open, so nothing settles and the code request is
		// still in flight when the screen is destroyed.
		ActivityController<RegisterActivity> controller = Robolectric.buildActivity(RegisterActivity.class).setup();
		RegisterActivity register = controller.get();
		type(register, R.id.ac_register_phone_et, "13900139000");
		String sendCode = text(register, R.id.ac_register_code_tv);
		register.findViewById(R.id.ac_register_code_tv).performClick();
		controller.pause().stop().destroy();
		// About a second of real time, 50 × 20 ms, for the backend's reply to reach the main
		// looper after the screen is gone.
		for (int i = 0; i < 50; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// An unchanged button label means the late reply started no countdown on the destroyed
		// screen.
		assertEquals(sendCode, text(register, R.id.ac_register_code_tv));
	}

	@Test
	public void registerLinksAgreementHotlineAndLogin() throws Exception {
		RegisterActivity register = open(RegisterActivity.class);
		click(register, R.id.ac_register_agreement_tv);
		assertEquals("用户注册协议", shadowOf(register).getNextStartedActivity().getStringExtra("key_title"));
		click(register, R.id.ac_register_not_receive_check_code_tv);
		Intent call = shadowOf(register).getNextStartedActivity();
		// The missed-code link dials the hotline directly with ACTION_CALL rather than opening the
		// dialer.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4001234567", call.getDataString());
		click(register, R.id.ac_register_login_tv);
		assertEquals(LoginActivity.class.getName(), nextScreen(register));
	}

	@Test
	public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
		FindPasswordActivity find = open(FindPasswordActivity.class);
		type(find, R.id.ac_find_phone_et, MEMBER_PHONE);
		click(find, R.id.ac_find_code_tv);
		type(find, R.id.ac_find_code_et, backend.lastCode(MEMBER_PHONE));
		click(find, R.id.ac_find_next_tv);
		InputNewPwdActivity newPwd = (InputNewPwdActivity) next(find);
		// key_tag 1000 marks the new-password screen reached from the forgotten-password flow; the
		// change-password flow below passes 1001.
		assertEquals(1000, newPwd.getIntent().getIntExtra("key_tag", 0));
		type(newPwd, R.id.ac_new_pwd_et, "reset123");
		type(newPwd, R.id.ac_confirm_pwd_et, "reset123");
		click(newPwd, R.id.ac_new_pwd_confirm_tv);
		assertTrue(newPwd.isFinishing());
		// Here confirming only finishes the screen; a null nextScreen shows nothing else was
		// started.
		assertNull(nextScreen(newPwd));

		// The old password must now be refused, so login stays open, and the new one accepted, so
		// login finishes.
		assertFalse(logIn(MEMBER_PHONE, MEMBER_PWD).isFinishing());
		assertTrue(logIn(MEMBER_PHONE, "reset123").isFinishing());
	}

	@Test
	public void changedPasswordClearsTheLoginAndOpensLogin() throws Exception {
		logIn(MEMBER_PHONE, MEMBER_PWD);
		UserCenterActivity center = open(UserCenterActivity.class);
		click(center, R.id.ac_uc_change_pwd_tv);
		ResetPasswordActivity reset = (ResetPasswordActivity) next(center);
		type(reset, R.id.ac_old_pwd_et, MEMBER_PWD);
		click(reset, R.id.ac_old_pwd_next_tv);
		InputNewPwdActivity newPwd = (InputNewPwdActivity) next(reset);
		assertEquals(1001, newPwd.getIntent().getIntExtra("key_tag", 0));
		type(newPwd, R.id.ac_new_pwd_et, "change12");
		type(newPwd, R.id.ac_confirm_pwd_et, "change12");
		click(newPwd, R.id.ac_new_pwd_confirm_tv);
		// Unlike the reset flow, a changed password logs the member out: login opens, the session
		// id and stored token are cleared, and only the phone is kept.
		assertEquals(LoginActivity.class.getName(), nextScreen(newPwd));
		assertNull(UserSession.userId);
		assertNull(saved().getTokenCode());
		assertEquals(MEMBER_PHONE, saved().getPhone());
		assertTrue(logIn(MEMBER_PHONE, "change12").isFinishing());
	}

	@Test
	public void userCenterShowsThePhoneAndLogsOutAfterConfirm() throws Exception {
		// Logged out, the center shows the not-logged-in label and sends a password change to
		// login instead.
		UserCenterActivity loggedOut = open(UserCenterActivity.class);
		assertEquals("未登录", text(loggedOut, R.id.ac_uc_phone_tv));
		click(loggedOut, R.id.ac_uc_change_pwd_tv);
		assertEquals(LoginActivity.class.getName(), nextScreen(loggedOut));
		logIn(MEMBER_PHONE, MEMBER_PWD);
		String token = UserSession.tokenCode;
		UserCenterActivity center = open(UserCenterActivity.class);
		assertEquals(MEMBER_PHONE, text(center, R.id.ac_uc_phone_tv));
		click(center, R.id.ac_uc_rights_tv);
		assertEquals("会员权益说明", shadowOf(center).getNextStartedActivity().getStringExtra("key_title"));
		click(center, R.id.ac_uc_contact_layout);
		assertEquals("tel:4001234567", shadowOf(center).getNextStartedActivity().getDataString());
		click(center, R.id.ac_uc_about_tv);
		assertEquals(AboutActivity.class.getName(), nextScreen(center));

		click(center, R.id.ac_uc_exit_tv);
		// Exit asks for confirmation first; only the dialog's OK button logs out.
		assertEquals("确定退出登录吗？", dialogText(R.id.dialog_msg_tv));
		dialog().findViewById(R.id.dialog_ok_tv).performClick();
		// performClick on a dialog view does not go through click(), so settle is called by hand.
		settle();
		assertEquals(LoginActivity.class.getName(), nextScreen(center));
		assertNull(UserSession.tokenCode);
		assertNull(saved().getTokenCode());
		assertEquals(MEMBER_PHONE, saved().getPhone());
		// The kept phone pre-fills the phone field of the next login screen.
		assertEquals(MEMBER_PHONE, text(open(LoginActivity.class), R.id.ac_login_phone_et));

		// Putting back the token from before logout makes the app send one the backend no longer
		// accepts, and the card screen must answer with the session-expired dialog.
		UserSession.tokenCode = token;
		UserSession.userId = "10001";
		open(MembershipCardActivity.class);
		assertEquals("登录已失效，请重新登录", dialogText(R.id.dialog_msg_tv));
	}
}
