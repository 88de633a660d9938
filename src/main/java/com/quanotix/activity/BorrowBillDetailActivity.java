/*
 * Shows one loan bill and lets the borrower repay it. initView wires the buttons, then initData
 * reads the bill id and period hints from the intent extras and sends a GET whose JSON reply goes
 * to successLisen. That listener fills the text views, caches loan figures for the detail screen,
 * and decides which repayment buttons appear and whether isHead is set. A repay tap then goes
 * through repayRequest or repayAllRequest, which either hand the parameters to TrusteeshipMgr or
 * send a direct request answered by _succ or successLisen. The shared RequestQueue is created in
 * initData and stopped in onDestroy.
 */
package com.quanotix.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.quanotix.BaseApplication;
import com.quanotix.R;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.design.BorrowDetailInitEntity;
import com.quanotix.manager.ActivityUtils;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.L;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.trusteeship.DialogUtils;
import com.quanotix.trusteeship.IPSManager;
import com.quanotix.trusteeship.OpenPayActivity;
import com.quanotix.trusteeship.PayManager;
import com.quanotix.trusteeship.TrusteeshipMgr;
import com.quanotix.trusteeship.TrusteeshipMgr.PayPlatform;
import com.quanotix.view.ExpandableTextView;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Description: 借款账单详情
 */
public class BorrowBillDetailActivity extends BaseActivity implements OnClickListener {
    /**
     * Bill id from the launching intent; onClick also forwards it to the repayment-list screen.
     */
    private String billId = "";
    private String status = "";
    private TextView billTitle, user_name, info, user_amount, user_balance, tv_info, tv_pay_des,
            repayment_time, tv_bid_des;
    /**
     * Main action button; successLisen sets its label and visibility from the bill status, so it
     * offers either early or normal repayment.
     */
    private Button mButton;
    private Dialog mDialog;
    /**
     * mButtonHeadAll is the one-off full payoff, made visible only when the response's top-level
     * repaymentType is 1.
     */
    private Button mButtonHead,mButtonHeadAll;
    /**
     * Created in initData and shared by every request of this screen; stopped in onDestroy.
     */
    private RequestQueue requen;
    /**
     * Each request method rebuilds this map before use, so it only holds the parameters of the
     * latest request.
     */
    private Map<String, String> BorrowDesMap;
    /**
     * Set from the top level of the bill-detail response and stays empty until that response
     * arrives; repayAllRequest sends it.
     */
    String bidId = "";
    /**
     * True when successLisen offered early repayment; repayRequest then uses the parameter set for
     * code 176 instead of 89.
     */
    boolean isHead;
    /**
     * Period hint from the intent extras, 0 when absent; early repayment for repayment types 1 and
     * 2 requires it to be above 1.
     */
    int period;
    /**
     * Read from the top level of the response, separate from billDetail's repayment_type_id; it
     * only controls the full-payoff button.
     */
    int repaymentType;
    ExpandableTextView expTv1;
    /**
     * Values cached from the detail response and handed to BorrowdesActivity; they stay null until
     * that response arrives. current_period holds the total number of periods and loan_periods the
     * remaining ones.
     */
    private String bid_title, loan_amount, loan_principal_interest, current_period, apr,
            current_pay_amount, has_payed_periods, loan_periods;
    /**
     * Intent hint defaulting to 0; normal repayment is offered only when it is zero or less.
     */
    int chechPeriod;

    /**
     * Handles repayment replies only on the direct path taken when trusteeship is enabled on
     * PayPlatform.CHINA_PNR; other trusteeship platforms go through TrusteeshipMgr instead.
     */
    Response.Listener<JSONObject> _succ = new Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            L.d("BorrowBillDetailActivity._succ.new Listener() {...}", "onResponse() " + response);
            // -1 means success: the caller receives RESULT_OK and this screen closes.
            if (JSONManager.getError(response) == -1) {
                setResult(RESULT_OK);
                ToastManager.showShort(fa, "还款成功!");
                finish();
            } else if (JSONManager.getError(response) == PayManager.ERROR_OPEN) {
                OnClickListener listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UIManager.switcher(fa, OpenPayActivity.class);
                        finish();
                    }
                };
                DialogUtils.getCommonDialog(fa, "您未开通资金托管账号", listener, "马上开通").show();
            } else {
                // Any other code only shows the server message.
                ToastManager.showShort(fa, JSONManager.getMsg(response));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_borrow_bill_detail);
        TitleManager.showTitle(this, null, R.string.borrow_bill_detail_title, true, 0,
                R.string.tv_back, 0);
        // initView must run first, because the response listener started by initData writes into
        // the views it looks up.
        initView();
        initData();
    }

    /**
     * Description: 初始化view
     */
    void initView() {
        tv_pay_des = (TextView) findViewById(R.id.tv_pay_des);
        tv_pay_des.setOnClickListener(this);
        tv_info = (TextView) findViewById(R.id.tv_info);
        billTitle = (TextView) findViewById(R.id.billTitle);
        user_name = (TextView) findViewById(R.id.user_name);
        info = (TextView) findViewById(R.id.info);
        repayment_time = (TextView) findViewById(R.id.repayment_time);
        user_amount = (TextView) findViewById(R.id.user_amount);
        user_balance = (TextView) findViewById(R.id.user_balance);
        tv_bid_des = (TextView) findViewById(R.id.tv_bid_des);
        tv_bid_des.setOnClickListener(this);
        mButton = (Button) findViewById(R.id.btn_paybill);
        mButtonHead = (Button) findViewById(R.id.btn_paybill_ahead);
        mButtonHeadAll= (Button) findViewById(R.id.btn_paybill_ahead_all);
        mButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With trusteeship on, no trade password is collected and repayRequest gets null;
                // otherwise a dialog showing the current amount asks for the password first.
                if (TrusteeshipMgr.isEnable()) {
                    repayRequest(null);
                } else {
                    mDialog = UIManager.gethuankuanDialog(BorrowBillDetailActivity.this,
                            R.layout.layout_paybill_dialog, "本期账单应还金额：￥" + current_pay_amount,
                            R.string.tv_ok, R.string.tv_cancel, new OnClickListener() {
                                public void onClick(View v) {
                                    // The password field belongs to the dialog layout, so it is
                                    // looked up through mDialog, the dialog just created.
                                    EditText login_pwd_et = (EditText) mDialog
                                            .findViewById(R.id.login_pwd_et);
                                    repayRequest(login_pwd_et.getText().toString());
                                }
                            });
                    mDialog.show();
                }


            }
        });
        // Same flow as mButton; the kind of repayment is decided by isHead, not by which button is
        // pressed.
        mButtonHead.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TrusteeshipMgr.isEnable()) {
                    repayRequest(null);
                } else {
                    mDialog = UIManager.gethuankuanDialog(BorrowBillDetailActivity.this,
                            R.layout.layout_paybill_dialog, "本期账单应还金额：￥" + current_pay_amount,
                            R.string.tv_ok, R.string.tv_cancel, new OnClickListener() {
                                public void onClick(View v) {
                                    EditText login_pwd_et = (EditText) mDialog
                                            .findViewById(R.id.login_pwd_et);

                                    repayRequest(login_pwd_et.getText().toString());
                                }
                            });
                    mDialog.show();
                }
            }
        });

        mButtonHeadAll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Full payoff never prompts for a password.
                repayAllRequest(null);
            }
        });
    }

    /**
     * Handles both the bill-detail load from initData and repayment replies sent without
     * trusteeship. On a -1 result it tells them apart by the msg text 还款成功 ("repayment
     * succeeded").
     */
    private Listener<JSONObject> successLisen = new Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject arg0) {
            // Only optional digits and no grouping: 1500.0 prints as "1500" and 1234.5 as
            // "1234.5". The decimal separator follows the default locale.
            DecimalFormat df = new DecimalFormat("############.###########");
            try {
                if (arg0.getInt("error") == -1) {
                    // A repayment reply hides the repay button and returns RESULT_OK, but the
                    // screen stays open.
                    if (arg0.getString("msg").equals("还款成功")) {
                        ToastManager.showShort(fa, "还款成功");
                        mButton.setVisibility(View.GONE);
                        setResult(RESULT_OK);
                    } else {
                        JSONObject obj = arg0.getJSONObject("billDetail");
                        billTitle.setText(obj.getString("bid_title"));
                        user_name.setText("尊敬的用户  " + obj.getString("user_name") + " 您好！");
                        info.setText("  感谢您使用" + arg0.getString("platformName") + "借款服务,我平台客服专线："
                                + arg0.getString("hotline") + "竭诚为您服务");
                        String huankuan_time = "";
                        // repayment_time is an object carrying a long time field; when it is
                        // absent, huankuan_time stays empty and the bill summary shows a blank due
                        // date.
                        if (!obj.isNull("repayment_time")) {
                            long re_time = obj.getJSONObject("repayment_time").getLong("time");
                            huankuan_time = ActivityUtils.getSimpleDate(re_time);
                            repayment_time.setText(huankuan_time);

                        }

                        // The expandable section is an included layout, so its title and text are
                        // looked up inside R.id.sample1.
                        TextView title1 = (TextView) findViewById(R.id.sample1).findViewById(R.id.expandable_title);
                        title1.setText("账单明细");
                        ExpandableTextView expTv1 = ((ExpandableTextView) findViewById(R.id.sample1).findViewById(R.id.expand_text_view));

                        expTv1.setHtmlText(Html.fromHtml("本期应还金额:" + df.format(obj.getDouble("current_pay_amount")) + "元<br>还款到期时间："
                        		+ huankuan_time
                                + "<br>还款方式："+obj.getString("repayment_type")));
                        user_amount.setText(df.format(obj.getDouble("user_amount")) + "元");
                        user_balance.setText(df.format(obj.getDouble("user_balance")) + "元");
                        // The production date is optional; without it the label is printed with
                        // nothing after it.
                        if(!obj.isNull("produce_bill_time")){
                        	long produce_time = obj.getJSONObject("produce_bill_time").getLong("time");
                            tv_info.setText(Html.fromHtml("账单编号:" + obj.getString("bill_number")
                                    + "<br>借款账单生产日期: "
                                    + ActivityUtils.getSimpleDate(produce_time) 
                                    + "<br>"
                                    + arg0.getString("platformName")
                                    + "<br>客服专线："
                                    + arg0.getString("hotline")));
                        }else{
                        	  tv_info.setText(Html.fromHtml("账单编号:" + obj.getString("bill_number")
                                      + "<br>借款账单生产日期: <br>"
                                      + arg0.getString("platformName") 
                                      + "<br>客服专线："
                                      + arg0.getString("hotline")));
                        }
                      

                        bid_title = obj.getString("bid_title");
                        loan_amount = df.format(obj.getDouble("loan_amount"));
                        loan_principal_interest = df.format(obj
                                .getDouble("loan_principal_interest"));
                        current_period = obj.getString("loan_periods");

                        apr = obj.getString("apr");
                        current_pay_amount = df.format(obj.getDouble("current_pay_amount"));
                        has_payed_periods = obj.getString("has_payed_periods");
                        // Remaining periods, for example 12 total minus 4 paid gives "8".
                        loan_periods = obj.getInt("loan_periods")
                                - obj.getInt("has_payed_periods") + "";

                        // repaymentType and bidId come from the top level of the response, not
                        // from billDetail.
                        repaymentType = arg0.getInt("repaymentType");
                        bidId = arg0.getString("bidId");
                        // The same billDetail JSON is parsed again with fastjson to get the status
                        // and check fields tested below.
                        BorrowDetailInitEntity info = JSON.parseObject(arg0.optString("billDetail"),
                                BorrowDetailInitEntity.class);

                        // 判断是否可以提前还款
                        if (info.getStatus() == -1 || info.getStatus() == -2) {
                            if (info.getRepayment_type_id() == 2 && period > 1
                                    && info.getCheckEndPeriod() == 0
                                    && info.getCheckRepaymentTime() > 0) {
                                // An audit_status of 0 or 1 hides the button even when early
                                // repayment would otherwise be allowed.
                                if ((info.getAudit_status() == 0 || info.getAudit_status() == 1)) {
                                    mButton.setVisibility(View.GONE);
                                } else {
                                    mButton.setVisibility(View.VISIBLE);
                                    mButton.setText("提前还款");
                                    isHead = true;
                                    // Full payoff is offered only together with early repayment,
                                    // and only for repaymentType 1.
                                    if(repaymentType==1){
                                    	mButtonHeadAll.setVisibility(View.VISIBLE);
                                    }else{
                                    	mButtonHeadAll.setVisibility(View.GONE);
                                    }
                                    
                                }
                            }

                            else if (info.getRepayment_type_id() == 3
                                    && info.getCheckRepaymentTime() > 0) {
                                if ((info.getAudit_status() == 0 || info.getAudit_status() == 1)) {
                                    mButton.setVisibility(View.GONE);
                                } else {
                                    mButton.setVisibility(View.VISIBLE);
                                    mButton.setText("提前还款");
                                    isHead = true;
                                    if(repaymentType==1){
                                    	mButtonHeadAll.setVisibility(View.VISIBLE);
                                    }else{
                                    	mButtonHeadAll.setVisibility(View.GONE);
                                    }
                                }
                            }

                            else if (info.getRepayment_type_id() == 1 && period > 1
                                    && info.getCheckRepaymentTime() > 0) {
                                if ((info.getAudit_status() == 0 || info.getAudit_status() == 1)) {
                                    mButton.setVisibility(View.GONE);
                                } else {
                                    mButton.setVisibility(View.VISIBLE);
                                    mButton.setText("提前还款");
                                    isHead = true;
                                    if(repaymentType==1){
                                    	mButtonHeadAll.setVisibility(View.VISIBLE);
                                    }else{
                                    	mButtonHeadAll.setVisibility(View.GONE);
                                    }
                                }
                            }

                            else {
                                /* 不能提前还款 */
                                // 判断是否可以正常还款
                                if (chechPeriod <= 0 && info.getCheckRepaymentTime() <= 0) {
                                    mButton.setVisibility(View.VISIBLE);
                                    mButton.setText("还款");
                                    isHead = false;
                                } else {
                                    mButton.setVisibility(View.GONE);
                                }

                            }

                        } else {
                            mButton.setVisibility(View.GONE);
                        }
                    }
                } else if (arg0.getInt("error") == -2) {
                    UIManager.getLoginDialog(BorrowBillDetailActivity.this, R.string.please_login_expired);
                } else {
                    // Routed through errListen so that an open password dialog is dismissed before
                    // the server message is shown.
                    errListen.onErrorResponse(new VolleyError("请求出现错误"));
                    ToastManager.showShort(BorrowBillDetailActivity.this, arg0.getString("msg"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastManager.showShort(fa, "数据异常，请稍后重试");
            }
        }
    };
    /**
     * Shared by every request and also called directly from successLisen; it only closes the
     * password dialog and logs.
     */
    private ErrorListener errListen = new ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError arg0) {
            if (mDialog != null) {
                mDialog.dismiss();
            }
            L.d("activityHHH", "error: " + arg0.getMessage());
        }
    };

    /**
     * Description: 一次性还清全部借款
     */
    public void repayAllRequest(String jyPwd){
    	// Uses the parameter set for code 177 with the user id and the bidId from the detail
    	// response; jyPwd is not sent.
    	BorrowDesMap = DataHandler.getNewParameters("177");

        BorrowDesMap.put("id", ((BaseApplication) getApplication()).getCurrentUser().getId());
        
        BorrowDesMap.put("bidId",bidId);
    	
    	// 资金托管
        if (TrusteeshipMgr.isEnable() && TrusteeshipMgr.platform != PayPlatform.CHINA_PNR) {
            TrusteeshipMgr.repayment(fa, requen, BorrowDesMap);
        } else {
        	final JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(BorrowDesMap), null,
                    TrusteeshipMgr.isEnable() ? _succ : successLisen, errListen);
            // A 30-second timeout and zero retries, so Volley never resends a repayment on its
            // own.
            request.setRetryPolicy(new DefaultRetryPolicy(30000, 0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requen.add(request);
        }
        // Closes the password dialog right after dispatch, before any reply arrives.
        if (mDialog != null)
            mDialog.dismiss();
    }

    /**
     * Description: 账单还款请求
     */
    public void repayRequest(String jyPwd) {
        if (isHead) {
            BorrowDesMap = DataHandler.getNewParameters("176");
        } else {
            BorrowDesMap = DataHandler.getNewParameters("89");
        }
        
        BorrowDesMap.put("id", ((BaseApplication) getApplication()).getCurrentUser().getId());

        // billId is read again from the intent extras rather than from the field; both come from
        // the same extra.
        BorrowDesMap.put("billId", getIntent().getExtras().getString("billId"));
        
        // The formatted string from the detail response, such as "1234.5"; it is null if the
        // detail has not loaded.
        BorrowDesMap.put("payAmount", current_pay_amount);
        
        // With no password (the trusteeship path) dealPwd is sent empty; otherwise the text goes
        // through DataHandler.encrypt3DES first.
        BorrowDesMap.put("dealPwd", jyPwd == null ? "" : DataHandler.encrypt3DES(jyPwd));

        // 资金托管
        if (TrusteeshipMgr.isEnable() && TrusteeshipMgr.platform != PayPlatform.CHINA_PNR) {
            TrusteeshipMgr.repayment(fa, requen, BorrowDesMap);
        } else {
            final JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(BorrowDesMap), null,
                    TrusteeshipMgr.isEnable() ? _succ : successLisen, errListen);
            request.setRetryPolicy(new DefaultRetryPolicy(30000, 0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requen.add(request);
        }
        if (mDialog != null)
            mDialog.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A finished third-party payment returns RESULT_OK to the caller and closes this screen;
        // other results are ignored.
        if (requestCode == PayManager.THREE_PAY && resultCode == PayManager.PROCESSED) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Description: 初始化数据，并请求网络
     */
    void initData() {
        // The queue must exist before any request method runs; it is created even when offline, so
        // onDestroy can always stop it.
        requen = Volley.newRequestQueue(this);
        BorrowDesMap = DataHandler.getNewParameters("88");
        BorrowDesMap.put("id", ((BaseApplication) getApplication()).getCurrentUser().getId());
        // The intent must carry extras; the missing int hints below default to 0.
        billId = getIntent().getExtras().getString("billId");
        status = getIntent().getExtras().getString("status");
        chechPeriod = getIntent().getExtras().getInt("chechPeriod", 0);
        period = getIntent().getExtras().getInt("period", 0);
        // Prefixing an empty string turns a missing billId into the text "null".
        BorrowDesMap.put("billId", "" + billId);
        // When offline, only a toast is shown, and the screen stays empty with no retry.
        if (!DataHandler.isNetworkConnected(this)) {
            ToastManager.showShort(this, "无法连接到网络");
        } else {
            final JsonObjectRequest request = new JsonObjectRequest(Method.GET,
                    DataHandler.getBuildUrl(BorrowDesMap), (JSONObject) null, successLisen, errListen);
            requen.add(request);
        }
    }

    @Override
    public void onClick(View v) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // Only the two description links route here; the repay buttons have their own listeners.
        switch (v.getId()) {
            case R.id.tv_bid_des:
                // Passes the cached loan figures to BorrowdesActivity as strings; they are null if
                // the detail has not loaded yet.
                map.put("bid_title", bid_title);
                map.put("loan_amount", loan_amount);
                map.put("loan_principal_interest", loan_principal_interest);
                map.put("current_period", current_period);
                map.put("apr", apr);
                map.put("current_pay_amount", current_pay_amount);
                map.put("has_payed_periods", has_payed_periods);
                map.put("loan_periods", loan_periods);
                UIManager.switcher(BorrowBillDetailActivity.this, BorrowdesActivity.class, map);
                break;
            case R.id.tv_pay_des:
                // Opens the repayment list for this bill.
                map.put("billId", billId);
                UIManager.switcher(BorrowBillDetailActivity.this, BorrowdeslistActivity.class, map);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue created in initData so that its dispatcher threads do not outlive the
        // screen.
        requen.stop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent delivered to this activity is handed to IPSManager with the REPAYMENT type.
        IPSManager.getIntentFromIPS(this, intent, IPSManager.REPAYMENT, true);
    }
}
