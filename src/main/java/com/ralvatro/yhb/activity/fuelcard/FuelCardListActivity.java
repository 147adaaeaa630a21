/*
 * Shows the fuel card list screen by inflating activity_fuelcardlist in onCreate and then calling
 * initViews, which has an empty body.
 */
package com.ralvatro.yhb.activity.fuelcard;

import android.os.Bundle;

import com.ralvatro.yhb.R;
import com.ralvatro.yhb.activity.BaseActivity;

/**
 * 充值卡列表
 */
public class FuelCardListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fuelcardlist);

        initViews();
    }

    private void initViews() {
    }
}
