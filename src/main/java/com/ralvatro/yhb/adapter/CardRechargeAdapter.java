/*
 * Feeds a list of recharge records to an Android list view, turning each record into a row with
 * period, card number, time and a pending or done status. setRecords swaps in the data and
 * triggers a redraw. getView reuses rows through a CardRechargeHolder kept as the row's tag, then
 * calls bindState to apply the colors and status text that match the record.
 */
package com.ralvatro.yhb.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvatro.yhb.R;
import com.ralvatro.yhb.bean.CardRechargeBean;
import com.ralvatro.yhb.util.AppUtils;

import java.util.ArrayList;

public class CardRechargeAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<CardRechargeBean> records;
	private LayoutInflater inflater;
	private Resources resources;

	/**
	 * 设置充值数据，并刷新数据
	 * 
	 * @param records
	 *            充值数据集
	 */
	public void setRecords(ArrayList<CardRechargeBean> records) {
		// Stores the list as given. Passing null empties the view, because the count methods treat
		// null as zero rows.
		this.records = records;
		notifyDataSetChanged();
	}

	public CardRechargeAdapter(Context context) {
		this.context = context;
		this.resources = this.context.getResources();
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return records == null ? 0 : records.size();
	}

	@Override
	public Object getItem(int position) {
		return records == null ? null : records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return records == null ? 0 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CardRechargeHolder holder;
		// Only freshly inflated rows look up their views; recycled rows reuse the holder stored as
		// the tag, so after both branches holder points at this row's TextViews.
		if (convertView == null) {
			holder = new CardRechargeHolder();
			convertView = inflater.inflate(R.layout.adapter_recharge, null);
			holder.serialNumText = (TextView) convertView.findViewById(R.id.item_recharge_snum_tv);
			holder.cardNoText = (TextView) convertView.findViewById(R.id.item_recharge_gas_cardno_tv);
			holder.timeText = (TextView) convertView.findViewById(R.id.item_recharge_time_tv);
			holder.stateText = (TextView) convertView.findViewById(R.id.item_recharge_state_tv);
			convertView.setTag(holder);
		} else {
			holder = (CardRechargeHolder) convertView.getTag();
		}

		CardRechargeBean item = (CardRechargeBean) getItem(position);
		// Status "0" counts as pending: the time gets the estimated-time label in front and the
		// card number is left out. Any other status counts as recharged and shows the card number
		// masked by AppUtils.maskPhone.
		if (item.getRechargeStatus().equals("0")) {
			bindState(holder, 0);
			holder.timeText.setText(resources.getString(R.string.estimate_recharged_time) + " "
					+ item.getRechargeTime());
			holder.cardNoText.setText(resources.getString(R.string.fuelcard_num));

		} else {
			bindState(holder, 1);
			holder.timeText.setText(item.getRechargeTime());
			holder.cardNoText.setText(resources.getString(R.string.fuelcard_num) + " "
					+ AppUtils.maskPhone(item.getOilCardNo()));
		}
		holder.serialNumText.setText(item.getPeriodId());
		return convertView;
	}

	/**
	 * 绑定改变充值期信息
	 * 
	 * @param holder
	 * @param state
	 *            （0：待充值；1：已充值）
	 */
	private void bindState(CardRechargeHolder holder, int state) {
		// Both branches set the same three text colors, the serial background and the status text.
		// This matters because a recycled row keeps whatever the previous record set.
		int color;
		if (state == 0) {
			color = resources.getColor(R.color.text_31353b);
			holder.cardNoText.setTextColor(color);
			holder.timeText.setTextColor(color);
			holder.stateText.setTextColor(color);
			holder.serialNumText.setBackgroundResource(R.drawable.ic_recharge_orange);
			holder.stateText.setText(resources.getString(R.string.not_recharged));
		} else {
			// In this branch the status text gets one color while the card number and time share a
			// second one.
			color = resources.getColor(R.color.green_41bf7c);
			int greenColor = resources.getColor(R.color.text_gba2ae);
			holder.cardNoText.setTextColor(greenColor);
			holder.timeText.setTextColor(greenColor);
			holder.stateText.setTextColor(color);
			holder.serialNumText.setBackgroundResource(R.drawable.ic_recharge_gray);
			holder.stateText.setText(resources.getString(R.string.recharged));
		}
	}

}
