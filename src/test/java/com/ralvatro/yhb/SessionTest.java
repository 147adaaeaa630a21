/*
 * Checks how the app reacts to session and network failures. A stale token leads through the
 * re-login dialog to LoginActivity and then a reload, and an unreachable backend ends in a
 * dismissed loading dialog and a toast.
 */
package com.ralvatro.yhb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.ralvatro.yhb.activity.card.CommodityDetailsActivity;
import com.ralvatro.yhb.activity.card.MembershipCardActivity;
import com.ralvatro.yhb.activity.usercenter.LoginActivity;
import com.ralvatro.yhb.d.LoadingDialog;
import com.ralvatro.yhb.session.UserSession;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class SessionTest extends AppTest {

	@Test
	public void expiredSessionAsksForLoginAndReloadsAfterIt() throws Exception {
		// Sets a user id with a token that no session holds, so the first card-list call is
		// refused as expired.
		UserSession.userId = "10001";
		UserSession.tokenCode = "expired";
		MembershipCardActivity cards = open(MembershipCardActivity.class);
		assertEquals("登录已失效，请重新登录", dialogText(R.id.dialog_msg_tv));
		dialog().findViewById(R.id.dialog_ok_tv).performClick();
		// Confirming the dialog clears the token and starts LoginActivity for a result, with
		// request code 81.
		assertNull(UserSession.tokenCode);
		IntentForResult login = shadowOf(cards).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		assertEquals(81, login.requestCode);

		logIn(MEMBER_PHONE, MEMBER_PWD);
		// Once the member has logged in, returning RESULT_OK to the card screen makes it reload,
		// and this member's list has four cards.
		shadowOf(cards).receiveResult(login.intent, Activity.RESULT_OK, null);
		settle();
		assertEquals(4, ((ListView) cards.findViewById(R.id.ac_mem_card_listview)).getAdapter().getCount());
	}

	@Test
	public void requestShowsTheLoadingDialogAndANetworkFailureToasts() throws Exception {
		// With the backend stopped, the screen's request fails to connect.
		backend.stop();
		CommodityDetailsActivity details = Robolectric.buildActivity(CommodityDetailsActivity.class,
				new Intent().putExtra("key_card_type", "01")).setup().get();
		// shown for the request, then dismissed by its error
		assertTrue(dialog() instanceof LoadingDialog);
		settle();
		assertFalse(dialog().isShowing());
		assertEquals("网络异常", toast());
		assertFalse(details.isFinishing());
	}
}
