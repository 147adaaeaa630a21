/*
 * Walks the card flows as a logged-in member: the two activation steps, the card list, the card
 * details and the recharge records. The backend gives the main member four cards and another phone
 * none, and binding a fuel card in step two adds a fifth that the list then shows first. Each test
 * logs in through the login screen before opening card screens, except the one that checks what
 * happens without a login.
 */
package com.ralvatro.yhb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvatro.yhb.activity.card.ActivationCardActivity1;
import com.ralvatro.yhb.activity.card.ActivationCardActivity2;
import com.ralvatro.yhb.activity.card.MembershipCardActivity;
import com.ralvatro.yhb.activity.card.MembershipCardDetailsActivity;
import com.ralvatro.yhb.activity.card.RechargeStateActivity;
import com.ralvatro.yhb.activity.main.MainActivity;
import com.ralvatro.yhb.activity.usercenter.LoginActivity;
import com.ralvatro.yhb.bean.MembershipCardBean;

import org.junit.Test;

public class CardTest extends AppTest {

	/** The rows of a list, laid out as the list shows them. */
	static View row(ListView list, int position) {
		// Passing no convertView makes the adapter inflate a fresh row, so a row can be read
		// without the list laying itself out.
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void activationStepOneChecksNumberAndCode() throws Exception {
		logIn(MEMBER_PHONE, MEMBER_PWD);
		MainActivity main = open(MainActivity.class);
		click(main, R.id.ac_main_acti_card_tv);
		ActivationCardActivity1 step1 = (ActivationCardActivity1) next(main);
		type(step1, R.id.ac_acti_card_et, "100002020000000002");
		// The field groups digits by four as the text is set.
		assertEquals("1000 0202 0000 0000 02", text(step1, R.id.ac_acti_card_et));
		type(step1, R.id.ac_acti_code_et, "22222");
		// A five-digit check code keeps next disabled; six digits enable it.
		assertFalse(step1.findViewById(R.id.ac_acti_next_tv).isEnabled());
		type(step1, R.id.ac_acti_code_et, "222222");
		click(step1, R.id.ac_acti_next_tv);
		Intent step2 = shadowOf(step1).getNextStartedActivity();
		assertEquals(ActivationCardActivity2.class.getName(), step2.getComponent().getClassName());
		// The extras carry the digits without the spaces shown in the field, and the card type
		// ("02" here) is passed separately.
		assertEquals("02", step2.getStringExtra("key_card_type"));
		assertEquals("100002020000000002", step2.getStringExtra("key_recharge_card"));
	}

	@Test
	public void activationStepTwoBindsTheFuelCard() throws Exception {
		logIn(MEMBER_PHONE, MEMBER_PWD);
		Intent intent = new Intent().putExtra("key_recharge_card", "100001010000000001").putExtra("key_check_code", "111111")
				.putExtra("key_card_type", "01");
		ActivationCardActivity2 step2 = open(ActivationCardActivity2.class, intent);
		type(step2, R.id.ac_acti2_card_et, "1");
		// Setting a leading 1 fills in the 100011 prefix, shown grouped as "1000 11".
		assertEquals("1000 11", text(step2, R.id.ac_acti2_card_et));
		type(step2, R.id.ac_acti2_card_et, "1000113200000000777");
		type(step2, R.id.ac_acti2_recard_et, "1000113200000000777");
		// The fuel card number must be entered twice, matching, before next is enabled.
		assertTrue(step2.findViewById(R.id.ac_acti2_next_tv).isEnabled());
		click(step2, R.id.ac_acti2_next_tv);
		assertEquals("操作成功", toast());
		assertTrue(step2.isFinishing());

		MembershipCardActivity cards = open(MembershipCardActivity.class);
		ListView list = (ListView) cards.findViewById(R.id.ac_mem_card_listview);
		// Binding raises the member's four cards to five, and the bound one comes back first,
		// active, with the fuel card number typed above.
		assertEquals(5, list.getAdapter().getCount());
		MembershipCardBean activated = (MembershipCardBean) list.getAdapter().getItem(0);
		assertEquals("1", activated.getCardStatus());
		assertEquals("1000113200000000777", activated.getOilCardNo());
	}

	@Test
	public void myCardsListsTheMembersCardsAndOpensDetails() throws Exception {
		logIn(MEMBER_PHONE, MEMBER_PWD);
		MembershipCardActivity cards = open(MembershipCardActivity.class);
		ListView list = (ListView) cards.findViewById(R.id.ac_mem_card_listview);
		assertEquals(4, list.getAdapter().getCount());
		assertEquals(View.GONE, cards.findViewById(R.id.ac_mem_no_card_tv).getVisibility());
		View first = row(list, 0);
		// The first row sums up 3 of 12 periods recharged and 900 still to come.
		assertTrue(texts(first).contains("已充值3期(共12期)"));
		assertTrue(texts(first).contains("待充值:¥900"));
		// Tapping the card picture opens details with the whole bean passed as a serializable
		// extra.
		first.findViewById(R.id.item_my_card_type_iv).performClick();
		Intent details = shadowOf(cards).getNextStartedActivity();
		assertEquals("100001010000000003", ((MembershipCardBean) details.getSerializableExtra("key_card_details")).getCardId());
	}

	@Test
	public void myCardsShowsNoCardTextForANewMember() throws Exception {
		// This phone has no cards on the backend, so the list shows the no-card text instead.
		logIn("13700137000", MEMBER_PWD);
		MembershipCardActivity cards = open(MembershipCardActivity.class);
		assertEquals(View.VISIBLE, cards.findViewById(R.id.ac_mem_no_card_tv).getVisibility());
	}

	@Test
	public void cardDetailsShowStateAndOpenRecharges() throws Exception {
		logIn(MEMBER_PHONE, MEMBER_PWD);
		MembershipCardActivity cards = open(MembershipCardActivity.class);
		Intent intent = new Intent().putExtra("key_card_details",
				(MembershipCardBean) ((ListView) cards.findViewById(R.id.ac_mem_card_listview)).getAdapter().getItem(0));
		MembershipCardDetailsActivity details = open(MembershipCardDetailsActivity.class, intent);
		assertEquals("精致卡-实体卡", text(details, R.id.ac_card_name_tv));
		assertEquals("1000 0101 0000 0000 03", text(details, R.id.ac_card_number_tv));
		assertEquals("已激活", text(details, R.id.ac_card_activation_state_tv));
		// The 19-digit fuel card is grouped 4-4-4-4-3, and the pending count is total minus done,
		// 12 − 3 = 9.
		assertEquals("1000 1132 0000 0000 001", text(details, R.id.ac_card_gas_number_tv));
		assertEquals("已充值3期 待充值9期", text(details, R.id.ac_card_recharge_state_tv));
		click(details, R.id.ac_card_recharge_state_tv);
		RechargeStateActivity recharges = (RechargeStateActivity) next(details);
		assertEquals("已充值3期 待充值9期", text(recharges, R.id.ac_recharge_state_tv));
		ListView list = (ListView) recharges.findViewById(R.id.ac_recharge_state_lv);
		assertEquals(12, list.getAdapter().getCount());
		// Periods in rows 0 to 2 are recharged and row 3 is pending; each row masks the fuel card
		// number.
		assertEquals("已充值", ((TextView) row(list, 2).findViewById(R.id.item_recharge_state_tv)).getText().toString());
		assertEquals("待充值", ((TextView) row(list, 3).findViewById(R.id.item_recharge_state_tv)).getText().toString());
		assertEquals("加油卡号 100***0001", ((TextView) row(list, 0).findViewById(R.id.item_recharge_gas_cardno_tv)).getText().toString());
	}

	@Test
	public void rechargeRecordsWithoutLoginOpenLoginAndClose() throws Exception {
		RechargeStateActivity recharges = open(RechargeStateActivity.class,
				new Intent().putExtra("key_card_id", "100001010000000003"));
		// Without a login the records screen starts login instead and finishes itself.
		assertEquals(LoginActivity.class.getName(), nextScreen(recharges));
		assertTrue(recharges.isFinishing());
	}
}
