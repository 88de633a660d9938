/*
 * Runs a bid screen: at creation it requests the bid details for the intent's borrowId, and the
 * reply sets the amount range, the seek bar, the password row and the red-packet summary. The
 * amount can be changed with the seek bar, the minus and plus buttons or the edit text, and these
 * feed each other: the seek bar writes the text, and the text watcher moves the seek bar and
 * queues a delayed clamp on mHandler when the value leaves minInt..maxInt. The bid button
 * validates the amount, checks the balance and asks for confirmation. It then sends the bid with
 * the chosen packet, and handBid finishes the screen with RESULT_OK.
 */
package com.quanotix.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.quanotix.BaseApplication;
import com.quanotix.R;
import com.quanotix.dialog.CustomListDialog;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.InvestBid;
import com.quanotix.entity.design.RedPacket;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.trusteeship.IPSManager;
import com.quanotix.trusteeship.TrusteeshipMgr;
import com.quanotix.utils.Calculator;
import com.quanotix.utils.T;
import com.quanotix.utils.TextStyle;
import com.quanotix.view.CusAlert;

import java.util.ArrayList;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

@SuppressWarnings("deprecation")
@SuppressLint("HandlerLeak")
public class TenderBidSeekActivity extends BaseActivity2 implements
        SeekBar.OnSeekBarChangeListener, View.OnClickListener, TextWatcher {

    private SeekBar seekBar;
    private Dialog bidDialog;
    /**
     * Stays null until the first init reply is parsed; the listeners that read it are only
     * attached in setListener, after it is set.
     */
    private InvestBid bidEntity;
    private TextView lastRate;
    /**
     * Taken from the edit text, then multiplied by the average invest amount when that is
     * positive, so during confirmation it holds a money amount; the request divides it back in
     * share mode.
     */
    private int investAmount;
    /**
     * Bounds in shares when isFenBid, otherwise in money; seek bar progress is an offset from
     * minInt, so progress 0 means minInt.
     */
    private int minInt, maxInt;
    private EditText edtAmount;
    private EditText transpwd_edt;
    /**
     * Set before opening the password or recharge screen so that onResume reloads the bid data
     * exactly once on return.
     */
    private boolean isRefresh;
    private boolean isFenBid;//是否分标

    @Bind(R.id.packetTv)
    TextView packetTv;
    @Bind(R.id.checkUsePacket)
    CheckBox checkUsePacket;
    /**
     * Built once in onCreate and reused through clear() for every packet summary line.
     */
    TextStyle ts;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_bid);
        // Must follow setContentView so packetTv and checkUsePacket can be found; onDestroy
        // unbinds them.
        ButterKnife.bind(this);

        edtAmount = (EditText) $(R.id.inputAmount);
        seekBar = (SeekBar) $(R.id.seek);
        lastRate = (TextView) $(R.id.rate);
        transpwd_edt = (EditText) $(R.id.transpwd_edt);
        $(R.id.transpwdBtn).setOnClickListener(this);

        ts = new TextStyle(getResources().getColor(R.color.red),20);

        // Most of the screen is filled only when the reply arrives; the bid button is enabled
        // there.
        sendInitRequest();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override
    protected void onPreActionBar() {
        setActivityTitle("投标");
    }

    /**
     * True while the typed amount is in range, so a clamp message that was queued earlier does
     * nothing once a valid value has been typed again.
     */
    private boolean consumed = false;
    //当前选中的红包位置
    private int packetPos = -1;

    /**
     * Sends request "15" with the borrowId extra (0 if missing) and the current user id. The
     * handler parses the reply into InvestBid and rebuilds the amount UI, and onResume calls this
     * again after a refresh.
     */
    public void sendInitRequest() {
        Map<String, String> map = DataHandler.getNewParameters("15");
        map.put("borrowId", getIntent().getLongExtra("borrowId", 0) + "");
        map.put("id", BaseApplication.getInstance().getCurrentUser().getId());
        DataHandler.sendTrueRequest(requen, map, fa,new Handler(){
            public void handleMessage(android.os.Message msg) {
                bidEntity = JSON.parseObject(msg.obj.toString(),
                        InvestBid.class);
                // A positive needAccount selects share mode with range 0..needAccount; for example
                // needAccount 50 gives min 0, max 50 and seek max 50.
                if (bidEntity.getNeedAccount() > 0) {
                    minInt = 0;
                    maxInt = bidEntity.getNeedAccount();
                    isFenBid = true;
                    ((TextView)$(R.id.bidDescription)).setText("投入份额");
                    ((TextView)$(R.id.tvUnit)).setText("份");
                } else {
                    // Money mode keeps max at least min, so the seek max is never negative; for
                    // example min tender 100 and need 60 give min 100, max 100 and seek max 0.
                    minInt = (int) bidEntity.getMinTenderedSum();
                    maxInt = Math.max(minInt, (int) bidEntity.getNeedAmount());
                }
                ((TextView) $(R.id.minAmount)).setText(minInt + (isFenBid ? "份" : "元"));
                ((TextView) $(R.id.maxAmount)).setText(maxInt + (isFenBid ? "份" : "元"));
                ((TextView) $(R.id.balanceAmount)).setText(T
                        .parseDouble(bidEntity.getAvailableBalance()));

                seekBar.setMax(maxInt - minInt);
                $(R.id.toBid).setEnabled(true);
                setListener();
                // The watcher is attached just before this, so this setText runs onTextChanged,
                // which sets progress 0 and fills the expected-return text.
                edtAmount.setText(minInt + "");
                edtAmount.setSelection(edtAmount.getText().length());
                // The password row appears only when the bid needs a dealing password: if one is
                // already set, the input is shown, otherwise a button leads to account security.
                if (bidEntity.getIsDealPassword()) {
                    findViewById(R.id.transpwd_rel).setVisibility(View.VISIBLE);
                    if (bidEntity.isPayPassword()) {
                        findViewById(R.id.transpwd_edt)
                                .setVisibility(View.VISIBLE);
                        findViewById(R.id.transpwdBtn).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.transpwd_edt).setVisibility(
                                View.GONE);
                        findViewById(R.id.transpwdBtn).setVisibility(
                                View.VISIBLE);
                    }
                }

                // Clears any earlier packet choice on each reload, because packetPos is an index
                // into the newly parsed list.
                packetPos = -1;
                checkUsePacket.setChecked(false);
                int packetCount = bidEntity.getRedPacketList().size();
                packetTv.setText(ts.clear().span("有").spanColor(String.valueOf(packetCount))
                .span("个红包可使用").getText());
            }
        } ,
                false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isRefresh) {
            sendInitRequest();
            isRefresh = false;
        }
    }

    void setListener() {
        seekBar.setOnSeekBarChangeListener(this);
        $(R.id.decrease).setOnClickListener(this);
        $(R.id.increase).setOnClickListener(this);
        $(R.id.toBid).setOnClickListener(this);
        edtAmount.addTextChangedListener(this);
        $(R.id.packetLayout).setOnClickListener(this);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        // The watcher then sets the same progress back, so the text and the bar stay in step.
        edtAmount.setText(Integer.toString(minInt + progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.decrease:
                // Both buttons move one step and stop at 0 and at the seek max.
                if (seekBar.getProgress() != 0)
                    seekBar.setProgress(seekBar.getProgress() - 1);
                break;
            case R.id.increase:
                if (seekBar.getProgress() != seekBar.getMax())
                    seekBar.setProgress(seekBar.getProgress() + 1);
                break;
            case R.id.transpwdBtn:
                isRefresh = true;
                // The password state may change on that screen, so isRefresh makes onResume fetch
                // it again.
                UIManager.switcher(this, AccountSecurityActivity.class);
                break;
            case R.id.packetLayout:
                final CustomListDialog dialog =
                        CustomListDialog.showDialog(getSupportFragmentManager(),"使用红包", new ArrayList<RedPacket>(bidEntity.getRedPacketList()), packetPos);
                long amount = getBidAmount();
                // In share mode shares are turned into money so the dialog judges packets by
                // money; for example 3 shares times 1000 gives 3000.
                if(isFenBid) amount *= (long) bidEntity.getAverageInvestAmount();
                dialog.setBidAmount(amount);
                dialog.setResultListener(new CustomListDialog.OnResultListener() {
                    @Override
                    public void onResult(int result) {
                        // A non-negative result is an index into the packet list; a negative
                        // result clears the choice and restores the count summary.
                        if (result >= 0){
                            packetPos = result;
                            checkUsePacket.setChecked(true);
                            RedPacket packet = bidEntity.getRedPacketList().get(packetPos);
                            if(packet!=null){
                                packetTv.setText(ts.clear().span("已选中").spanColor(String.valueOf(packet.getAmount()))
                                        .span("元红包").getText());
                            }
                        }else {
                            packetPos = -1;
                            checkUsePacket.setChecked(false);
                            int packetCount = bidEntity.getRedPacketList().size();
                            packetTv.setText(ts.clear().span("有").spanColor(String.valueOf(packetCount))
                                    .span("个红包可使用").getText());
                        }
                    }
                });

                break;
            case R.id.toBid:
                // An empty field does nothing here.
                if (!TextUtils.isEmpty(edtAmount.getText())) {
                    investAmount = Integer.parseInt(edtAmount.getText()
                            .toString());
                    // The range check runs on the typed units, before any conversion to money.
                    if (investAmount >= minInt
                            && investAmount <= maxInt) {
                        // The password is required only when trusteeship is off and the bid asks
                        // for one.
                        if (!TrusteeshipMgr.isEnable()) {
                            if (bidEntity.getIsDealPassword()) {
                                if (StringUtils.isBlank(transpwd_edt.getText()
                                        .toString())) {
                                    ToastManager.showShort(fa, "交易密码不能为空");
                                    return;
                                }
                            }
                        }
                        // For example 5 shares with an average amount of 200 give investAmount
                        // 1000, which is then compared with the balance.
                        if(bidEntity.getAverageInvestAmount()>0){
                            investAmount*=(int) bidEntity.getAverageInvestAmount();
                        }
                        // When the balance is short, confirming opens the recharge screen and
                        // marks the data for reload.
                        if (bidEntity.getAvailableBalance() < investAmount) {
                            CusAlert.Builder builder = new CusAlert.Builder(this);
                            builder.setTitle("余额不足")
                                    .setMessage("去充值页面充值！")
                                    .setPositiveButton("确定",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    isRefresh = true;
                                                    UIManager.switch2Recharge(fa);
                                                }
                                            }
                                    ).setNegativeButton("取消", null).create().show();
                        } else {
                            CusAlert.Builder cb = new CusAlert.Builder(
                                    TenderBidSeekActivity.this)
                                    .setTitle(getActivityTitle());
                            cb.setTitle(getActivityTitle()).setMessage("确定投入金额"+ T.parseDouble(investAmount)+"元?");
                            cb.setPositiveButton(
                                    "确定",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick( DialogInterface dialog,
                                                int which) {
                                            // The packet is looked up from packetPos when the user
                                            // confirms, so a choice made in the packet dialog is
                                            // used.
                                            RedPacket packet = null;
                                            if(packetPos>=0){
                                                packet = bidEntity.getRedPacketList().get(packetPos);
                                            }

                                            Map<String, String> map = DataHandler
                                                    .getNewParameters("16");
                                            map.put(
                                                    "borrowId",
                                                    getIntent().getLongExtra(
                                                            "borrowId", 0)
                                                            + "");
                                            map.put("userId", BaseApplication
                                                    .getInstance().getCurrentUser()
                                                    .getId()
                                                    + "");
                                            // The password field is encrypted and sent even when
                                            // it is empty or hidden.
                                            map.put(
                                                    "dealPwd",
                                                    DataHandler
                                                            .encrypt3DES((transpwd_edt
                                                                    .getText()
                                                                    .toString())));
                                            // Share mode sends the share count back, for example
                                            // 1000 / 200 = 5; money mode sends the amount itself.
                                            map.put("amount", isFenBid?(investAmount/(int)bidEntity.getAverageInvestAmount())+"":investAmount+"");
                                            // An empty string means no packet was chosen.
                                            map.put("redPacketId",packet != null? String.valueOf(packet.id):"");
                                            // With trusteeship on, the map goes to
                                            // TrusteeshipMgr.bidInvest. Otherwise request "16" is
                                            // sent, and its reply reaches handBid.
                                            if (TrusteeshipMgr.isEnable()) {
                                                TrusteeshipMgr
                                                        .bidInvest(
                                                                TenderBidSeekActivity.this,
                                                                requen, map);
                                            } else {
                                                DataHandler.sendTrueRequest(
                                                        requen, map,
                                                        TenderBidSeekActivity.this, handBid,
                                                        true);
                                                dialog.dismiss();
                                            }
                                        }
                                    }).setNegativeButton("取消", null);
                            // Kept in a field and cancelable by touching outside.
                            bidDialog = cb.create();
                            bidDialog.setCanceledOnTouchOutside(true);
                            bidDialog.show();
                        }

                    } else
                        ToastManager.showShort(this, "请输入合适的金额");
                }
                default:
                    break;
        }
    }

    /**
     * 成功投标后的处理
     */
    private Handler handBid = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // RESULT_OK tells the caller the bid went through before this screen closes.
            setResult(Activity.RESULT_OK);
            ToastManager.showShort(TenderBidSeekActivity.this, "投标成功");
            finish();
        }
    };
    /**
     * Puts an out-of-range value back in range: anything below min becomes min, anything else
     * becomes max, unless consumed shows that a valid value has since been typed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(!consumed) {
                int x = (Integer) msg.obj;
                if (x < minInt) {
                    edtAmount.setText("" + minInt);
                } else {
                    edtAmount.setText("" + maxInt);
                }
            }
        }
    };

    /**
     * An empty field counts as 0, and the value is in shares in share mode and in money otherwise.
     */
    private long getBidAmount(){
        String value = edtAmount.getText().toString();
        if(TextUtils.isEmpty(value)){
            value="0";
        }
        return Long.parseLong(value);
    }

    /*====== TextWatcher Methods =====*/

    @Override
    public void afterTextChanged(Editable s) {
        // Moves the cursor to the end after each change, including the text the seek bar writes.
        Selection.setSelection(s, s.length());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        int inputInt = 0 ;
        try {
            // Empty or non-numeric text counts as 0, which in money mode with a positive minimum
            // queues a clamp to the minimum.
            inputInt = Integer.parseInt(s.toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            //可能用户没输入任何数值，当做0来处理
        }
        if (inputInt < minInt || inputInt > maxInt) {
            // 延时后将输入修正到允许范围
            mHandler.removeMessages(1);
            Message msg = Message.obtain();
            msg.what = 1;
            msg.obj = inputInt;
            consumed = false;
            // Values below min wait 2000 ms so the user can keep typing, for example the 1 of 100;
            // values above max are clamped after 400 ms.
            mHandler.sendMessageDelayed(msg, inputInt < minInt ? 2000 : 400);
        }else {
            consumed = true;
        }
        // Out-of-range offsets are held by the SeekBar to its own 0..max limits, so the bar shows
        // an end while the text waits for its clamp.
        seekBar.setProgress(inputInt - minInt);

        //根据当前输入，显示预期收益到lastRate上
        int rateAmount = isFenBid ? (inputInt * (int) bidEntity.getAverageInvestAmount()):inputInt;
        String rateDesc = Calculator.getFormattedRate(rateAmount,
                bidEntity.getRepayType(), bidEntity.getAnnualRate(), bidEntity.getPeriod(),
                bidEntity.getUnit());
        lastRate.setText(rateDesc);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent reaching this running activity is passed to IPSManager with BIDDING and
        // true.
        IPSManager.getIntentFromIPS(this, intent, IPSManager.BIDDING,true);
    }
}
