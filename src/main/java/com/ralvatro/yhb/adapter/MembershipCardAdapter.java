/*
 * Adapts a list of membership cards to a list view, where each row shows a card image, status
 * icon, card number, recharge progress and amounts. setCards replaces the data and redraws.
 * getView inflates or recycles a row through MembershipCardHolder, bindCard fills it, and
 * setCardBackground then picks the card image from the type and a possibly adjusted state. The
 * click listener passed to the constructor is attached to every card image, with the row position
 * as its tag, so it can tell which card was tapped.
 */
package com.ralvatro.yhb.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvatro.yhb.R;
import com.ralvatro.yhb.bean.MembershipCardBean;
import com.ralvatro.yhb.util.AppUtils;

import java.util.ArrayList;

public class MembershipCardAdapter extends BaseAdapter {

	private ArrayList<MembershipCardBean> cards;
	private LayoutInflater inflater;
	private Context context;
	private View.OnClickListener clickListener;
	private RelativeLayout.LayoutParams layoutParams;
	private Resources resources;

	/**
	 * 设置会员卡片数据，并刷新数据
	 * 
	 * @param cards
	 *            会员卡片数据集
	 */
	public void setCards(ArrayList<MembershipCardBean> cards) {
		this.cards = cards;
		notifyDataSetChanged();
	}

	public MembershipCardAdapter(Context context, View.OnClickListener listener) {
		this.context = context;
		this.clickListener = listener;
		this.inflater = LayoutInflater.from(this.context);
		// Builds one shared LayoutParams with parent width and a height from
		// AppUtils.computeImageHeight for a card drawable. setCardBackground applies it to every
		// card image, so all rows get the same height.
		layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, AppUtils.computeImageHeight(
				context.getResources(), R.drawable.card_01_bg_10_s));
		resources = this.context.getResources();
	}

	@Override
	public int getCount() {
		return cards == null ? 0 : cards.size();
	}

	@Override
	public Object getItem(int position) {
		return cards == null ? null : cards.get(position);
	}

	@Override
	public long getItemId(int position) {
		return cards == null ? 0 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		MembershipCardHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_my_membershipcard, null);
			holder = new MembershipCardHolder();
			holder.layout = (RelativeLayout) convertView.findViewById(R.id.item_my_card_r_layout);
			holder.typeIcon = (ImageView) convertView.findViewById(R.id.item_my_card_type_iv);
			holder.stateIcon = (ImageView) convertView.findViewById(R.id.item_my_card_state_iv);
			holder.cardName = (TextView) convertView.findViewById(R.id.item_my_card_tv);
			holder.cardNoText = (TextView) convertView.findViewById(R.id.item_my_card_no_tv);
			holder.chargedText = (TextView) convertView.findViewById(R.id.item_my_card_charged_tv);
			holder.futureText = (TextView) convertView.findViewById(R.id.item_my_card_future_tv);
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.item_my_card_pb);
			holder.totalText = (TextView) convertView.findViewById(R.id.item_my_card_total_tv);
			holder.notRechargeText = (TextView) convertView.findViewById(R.id.item_my_card_notrecharge_tv);
			convertView.setTag(holder);
		} else {
			holder = (MembershipCardHolder) convertView.getTag();
		}

		bindCard(holder, position);
		return convertView;
	}

	/**
	 * 显示绑定好的卡片数据
	 * 
	 * @param holder
	 * @param position
	 */
	private void bindCard(MembershipCardHolder holder, int position) {
		MembershipCardBean bean = (MembershipCardBean) getItem(position);
		int textColor;
		final String cardType = bean.getCardType();
		String cardState = bean.getCardStatus();
		textColor = context.getResources().getColor(R.color.text_31353b);

		// Type "08" switches all six texts away from the default color set just above.
		if (cardType != null && cardType.equals("08")) {
			textColor = context.getResources().getColor(R.color.text_cec6cf);
		}

		// Both counts arrive as strings and are parsed here. The text built below treats total as
		// the number of periods and current as the periods already recharged.
		int total = Integer.parseInt(bean.getRechargeNum());
		int current = Integer.parseInt(bean.getRechargeStatus());

		if (cardState.equals("0")) {// 卡片未激活
			holder.stateIcon.setImageResource(R.drawable.ic_no_activi);
		} else if (cardState.equals("1")) {// 正常
			if (current >= total) {// 已充值完毕
				// The state "10" marks an active card that is fully recharged. Its only effect is
				// in setCardBackground, which then falls to the plain image because the state is
				// neither "0" nor "1".
				cardState = "10";
				holder.stateIcon.setImageResource(R.drawable.ic_finished);
			} else {
				holder.stateIcon.setImageResource(R.drawable.ic_activied);
			}
		} else {// 逾期
			holder.stateIcon.setImageResource(R.drawable.ic_overdue);
		}

		holder.cardName.setTextColor(textColor);
		holder.cardNoText.setTextColor(textColor);
		holder.chargedText.setTextColor(textColor);
		holder.futureText.setTextColor(textColor);
		holder.totalText.setTextColor(textColor);
		holder.notRechargeText.setTextColor(textColor);

		holder.cardNoText.setText(AppUtils.groupByFour(bean.getCardId()));
		// Splits on current versus total: nothing recharged yet, some periods done with the next
		// recharge time shown, or all done. For example, total 12 and current 5 takes the middle
		// branch and shows 5 and 12.
		if (current == 0) {// 未开始充值
			holder.chargedText.setText(resources.getString(R.string.has_not_recharge));
			holder.futureText.setText("");
		} else if (current < total) {// 已充值一部分
			holder.chargedText.setText(resources.getString(R.string.has_recharged) + String.valueOf(current)
					+ resources.getString(R.string.period) + "(" + resources.getString(R.string.total)
					+ String.valueOf(total) + resources.getString(R.string.period) + ")");
			holder.futureText.setText(resources.getString(R.string.next_recharge) + ": " + bean.getRechargeTime());
		} else if (current >= total) {// 已充值完成
			holder.chargedText.setText(resources.getString(R.string.recharged_all));
			holder.futureText.setText("");
		}

		// The position tag lets the shared click listener find which row's card image was tapped.
		holder.typeIcon.setTag(position);
		holder.typeIcon.setOnClickListener(clickListener);
		// Integer division truncates the percentage: current 5 of total 12 gives 500 / 12 = 41.
		holder.progressBar.setProgress(current * 100 / total);
		holder.totalText.setText(resources.getString(R.string.total_momey) + ":\u00a5" + bean.getTotalAmt());

		// An empty amount, or any amount not above zero, shows the completed text. Only a positive
		// amount is shown with the currency sign.
		if (!TextUtils.isEmpty(bean.getRechargeAmt())) {
			if (Integer.parseInt(bean.getRechargeAmt()) > 0) {
				holder.notRechargeText.setText(resources.getString(R.string.not_recharged) + ":\u00a5"
						+ bean.getRechargeAmt());
			} else {
				holder.notRechargeText.setText(resources.getString(R.string.recharge_ok));
			}
		} else {
			holder.notRechargeText.setText(resources.getString(R.string.recharge_ok));
		}
		setCardBackground(cardType, cardState, holder.typeIcon);
	}

	/**
	 * 设置卡片背景图
	 * 
	 * @param cardType
	 * @param cardState
	 * @param cardImg
	 */
	private void setCardBackground(String cardType, String cardState, ImageView cardImg) {
		// Each of the five known types has two images. States "0" and "1" use a selector drawable;
		// any other state, including the "10" set by bindCard, uses the plain image. Types outside
		// these five set no image, so a recycled view keeps its earlier one.
		cardImg.setScaleType(ImageView.ScaleType.FIT_XY);
		cardImg.setLayoutParams(layoutParams);
		if (cardType.equals("01")) {
			if (cardState.equals("1")
					|| cardState.equals("0")) {
				cardImg.setImageResource(R.drawable.selector_card_01_10_bg);
			} else {
				cardImg.setImageResource(R.drawable.card_01_bg_10_s);
			}
		} else if (cardType.equals("02")) {
			if (cardState.equals("1")
					|| cardState.equals("0")) {
				cardImg.setImageResource(R.drawable.selector_card_02_10_bg);
			} else {
				cardImg.setImageResource(R.drawable.card_02_bg_10_s);
			}
		} else if (cardType.equals("03")) {
			if (cardState.equals("1")
					|| cardState.equals("0")) {
				cardImg.setImageResource(R.drawable.selector_card_03_10_bg);
			} else {
				cardImg.setImageResource(R.drawable.card_03_bg_10_s);
			}
		} else if (cardType.equals("06")) {
			if (cardState.equals("1")
					|| cardState.equals("0")) {
				cardImg.setImageResource(R.drawable.selector_card_06_10_bg);
			} else {
				cardImg.setImageResource(R.drawable.card_06_bg_10_s);
			}
		} else if (cardType.equals("08")) {
			if (cardState.equals("1")
					|| cardState.equals("0")) {
				cardImg.setImageResource(R.drawable.selector_card_08_10_bg);
			} else {
				cardImg.setImageResource(R.drawable.card_08_bg_10_s);
			}
		}
	}
}
