/*
 * Shows a read-only summary of one loan, built entirely from string extras put in by the launching
 * screen, with no network access. initData reads the eight values and joins them into one HTML
 * text of labelled lines.
 */
package com.quanotix.activity;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.quanotix.R;
import com.quanotix.manager.TitleManager;

/**
 * Description: 借款详细情况activity
 */
public class BorrowdesActivity extends BaseActivity {
    private TextView Borrdes;
    private String bid_title, loan_amount, loan_principal_interest, current_period, apr,
            current_pay_amount, has_payed_periods, loan_periods;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivty_borrdes);
        TitleManager.showTitle(this, null, "借款标详细情况", true, 0, R.string.tv_back, 0);
        initView();
        initData();
    }

    void initView() {
        Borrdes = (TextView) findViewById(R.id.Borrdes);
    }

    void initData() {
        // Every value is read as a String extra, so a missing one is printed as "null".
        bid_title = getIntent().getExtras().getString("bid_title");
        loan_amount = getIntent().getExtras().getString("loan_amount");
        loan_principal_interest = getIntent().getExtras().getString("loan_principal_interest");
        current_period = getIntent().getExtras().getString("current_period");
        apr = getIntent().getExtras().getString("apr");
        current_pay_amount = getIntent().getExtras().getString("current_pay_amount");
        has_payed_periods = getIntent().getExtras().getString("has_payed_periods");
        loan_periods = getIntent().getExtras().getString("loan_periods");
        // The lines show the title, total amount, principal plus interest, total periods, annual
        // rate in percent, payment per period, periods paid and periods remaining, separated by
        // blank lines.
        Borrdes.setText(Html.fromHtml("借款标标题:" + bid_title + "<br><br>借款总额: " + loan_amount
                + "元<br><br>本息合计: " + loan_principal_interest + "元<br><br>借款期数:" + current_period
                + "期<br><br>年利率:" + apr + "%<br><br>每期还款:" + current_pay_amount
                + "元<br><br>已还期数:" + has_payed_periods + "期<br><br>剩余期数:" + loan_periods + "期"));
    }
}
