/*
 * Renders card views from beans built by hand, without logging in: the two list adapters, whose
 * getView is called directly with no parent, and the details screen opened with a bean extra. The
 * bean fields that pick a look are string codes: card status "0" is not activated, "1" active and
 * "2" invalid, and an active card whose done count equals its total shows as completed. Medium
 * "01", "02" or "03" decides what follows the card name on the details screen.
 */
package com.ralvatro.yhb;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvatro.yhb.activity.card.MembershipCardDetailsActivity;
import com.ralvatro.yhb.adapter.CardRechargeAdapter;
import com.ralvatro.yhb.adapter.MembershipCardAdapter;
import com.ralvatro.yhb.bean.CardRechargeBean;
import com.ralvatro.yhb.bean.MembershipCardBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

public class CardViewsTest extends AppTest {

	/**
	 * The id carries the card type after the first four digits; the total amount is fixed and the
	 * fuel card number empty, while the last three arguments are periods done, periods in all and
	 * the amount still due.
	 */
	static MembershipCardBean card(String type, String medium, String status, String done, String total, String outstanding) {
		MembershipCardBean card = new MembershipCardBean();
		card.setCardId("1000" + type + "010000000009");
		card.setCardName("会员卡");
		card.setCardType(type);
		card.setMedium(medium);
		card.setCardStatus(status);
		card.setRechargeStatus(done);
		card.setRechargeNum(total);
		card.setTotalAmt("1200");
		card.setRechargeAmt(outstanding);
		card.setRechargeTime("2027-01-17");
		card.setOilCardNo("");
		return card;
	}

	private static int imageOf(View row, int id) {
		// Robolectric records the resource a drawable was created from, so icons are compared by
		// resource id.
		return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static String textOf(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void cardRowsByState() {
		MembershipCardAdapter adapter = new MembershipCardAdapter(RuntimeEnvironment.getApplication(), null);
		adapter.setCards(new ArrayList<MembershipCardBean>(Arrays.asList(card("01", "01", "0", "0", "12", "1200"),
				card("02", "01", "1", "3", "12", "900"), card("03", "01", "1", "12", "12", "0"), card("08", "02", "2", "0", "12", ""))));
		// Status "0" shows the not-activated icon and the not-started text, and type "01" uses its
		// selector background.
		View notActive = adapter.getView(0, null, null);
		assertEquals(R.drawable.ic_no_activi, imageOf(notActive, R.id.item_my_card_state_iv));
		assertEquals(R.drawable.selector_card_01_10_bg, imageOf(notActive, R.id.item_my_card_type_iv));
		assertEquals("尚未开始充值", textOf(notActive, R.id.item_my_card_charged_tv));

		View active = adapter.getView(1, null, null);
		assertEquals(R.drawable.ic_activied, imageOf(active, R.id.item_my_card_state_iv));
		// An active card shows the next recharge date and the outstanding amount after a currency
		// sign.
		assertEquals("下次充值: 2027-01-17", textOf(active, R.id.item_my_card_future_tv));
		assertEquals("待充值:¥900", textOf(active, R.id.item_my_card_notrecharge_tv));

		View completed = adapter.getView(2, null, null);
		// 12 of 12 done counts as completed: the finished icon and the all-recharged texts replace
		// the date and the amount.
		assertEquals(R.drawable.ic_finished, imageOf(completed, R.id.item_my_card_state_iv));
		assertEquals(R.drawable.card_03_bg_10_s, imageOf(completed, R.id.item_my_card_type_iv));
		assertEquals("已全部充值完毕", textOf(completed, R.id.item_my_card_charged_tv));
		assertEquals("已全部充值", textOf(completed, R.id.item_my_card_notrecharge_tv));

		View invalid = adapter.getView(3, null, null);
		// Status "2" uses the overdue icon and draws the card number in the grey 0xFFCEC6CF.
		assertEquals(R.drawable.ic_overdue, imageOf(invalid, R.id.item_my_card_state_iv));
		assertEquals(R.drawable.card_08_bg_10_s, imageOf(invalid, R.id.item_my_card_type_iv));
		assertEquals(0xFFCEC6CF, ((TextView) invalid.findViewById(R.id.item_my_card_no_tv)).getCurrentTextColor());
	}

	@Test
	public void rechargeRowsPendingAndRecharged() {
		CardRechargeBean pending = new CardRechargeBean();
		// Recharge status "0" is a pending period and "1" a recharged one.
		pending.setRechargeStatus("0");
		pending.setPeriodId("2");
		pending.setRechargeTime("2027-02-17");
		pending.setOilCardNo("9000000000000001");
		CardRechargeBean recharged = new CardRechargeBean();
		recharged.setRechargeStatus("1");
		recharged.setPeriodId("1");
		recharged.setRechargeTime("2027-01-17");
		recharged.setOilCardNo("9000000000000001");
		CardRechargeAdapter adapter = new CardRechargeAdapter(RuntimeEnvironment.getApplication());
		adapter.setRecords(new ArrayList<CardRechargeBean>(Arrays.asList(pending, recharged)));

		View pendingRow = adapter.getView(0, null, null);
		// A pending row labels its time as expected, shows the fuel card label with no number and
		// uses the orange period badge.
		assertEquals("预计充值时间 2027-02-17", textOf(pendingRow, R.id.item_recharge_time_tv));
		assertEquals("加油卡号", textOf(pendingRow, R.id.item_recharge_gas_cardno_tv));
		assertEquals("待充值", textOf(pendingRow, R.id.item_recharge_state_tv));
		assertEquals(R.drawable.ic_recharge_orange,
				shadowOf(pendingRow.findViewById(R.id.item_recharge_snum_tv).getBackground()).getCreatedFromResId());

		View rechargedRow = adapter.getView(1, null, null);
		// A recharged row shows the bare time, the masked fuel card number and the grey badge.
		assertEquals("2027-01-17", textOf(rechargedRow, R.id.item_recharge_time_tv));
		assertEquals("加油卡号 900***0001", textOf(rechargedRow, R.id.item_recharge_gas_cardno_tv));
		assertEquals("已充值", textOf(rechargedRow, R.id.item_recharge_state_tv));
		assertEquals(R.drawable.ic_recharge_gray,
				shadowOf(rechargedRow.findViewById(R.id.item_recharge_snum_tv).getBackground()).getCreatedFromResId());
	}

	private static MembershipCardDetailsActivity details(MembershipCardBean card) throws Exception {
		return open(MembershipCardDetailsActivity.class, new Intent().putExtra("key_card_details", card));
	}

	@Test
	public void detailsStateTexts() throws Exception {
		MembershipCardDetailsActivity notActive = details(card("01", "01", "0", "0", "12", "1200"));
		assertEquals("未激活", text(notActive, R.id.ac_card_activation_state_tv));
		// A not-activated card shows its state in red 0xFFF36767, and medium "01" appends the
		// physical-card label to the name.
		assertEquals(0xFFF36767, ((TextView) notActive.findViewById(R.id.ac_card_activation_state_tv)).getCurrentTextColor());
		assertEquals("会员卡-实体卡", text(notActive, R.id.ac_card_name_tv));

		MembershipCardDetailsActivity completed = details(card("01", "02", "1", "12", "12", "0"));
		assertEquals("已完成", text(completed, R.id.ac_card_activation_state_tv));
		// Medium "02" gives the electronic-card label, and once all 12 periods are done the
		// recharge summary drops its pending part.
		assertEquals("会员卡-电子卡", text(completed, R.id.ac_card_name_tv));
		assertEquals("已充值12期", text(completed, R.id.ac_card_recharge_state_tv));

		MembershipCardDetailsActivity invalid = details(card("01", "03", "2", "0", "12", "1200"));
		assertEquals("已失效", text(invalid, R.id.ac_card_activation_state_tv));
		// Medium "03" leaves the name without a label.
		assertEquals("会员卡", text(invalid, R.id.ac_card_name_tv));
	}
}
