/*
 * Shows the add-fuel-card screen: onCreate sets the activity_addfuelcard layout, then calls
 * initViews, whose body is empty.
 */
package com.ralvatro.yhb.activity.fuelcard;

import android.os.Bundle;

import com.ralvatro.yhb.R;
import com.ralvatro.yhb.activity.BaseActivity;

/**
 * 充值
 */
public class AddFuelCardActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.activity_addfuelcard);

		initViews();
	}

	private void initViews() {

	}
}
