/*
 * Exercises the bid form for borrowId 2001 against the OPT 15 reply. open waits for the reply to
 * enable the bid button, type writes the amount, bid clicks and returns the dialog shown, and pick
 * chooses rows in the red packet dialog. Tests check that the seek bar, the +/- buttons and typed
 * text agree and stay within the min/max range. Others check that a valid packet and the amount go
 * out in OPT 16, that a low balance offers a recharge, and that the range and earnings change with
 * repayType and unit.
 */
package com.quanotix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quanotix.R;
import com.quanotix.ServerTestBase;
import com.quanotix.dialog.CustomListDialog;
import com.quanotix.manager.Constant;
import com.quanotix.trusteeship.RechargeWithdrawActivity;
import com.quanotix.trusteeship.WebViewPaymentActivity;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class TenderBidSeekActivityTest extends ServerTestBase {
	private TenderBidSeekActivity a;

	private void open() {
		Intent it = new Intent(RuntimeEnvironment.getApplication(), TenderBidSeekActivity.class);
		a = Robolectric.buildActivity(TenderBidSeekActivity.class, it.putExtra("borrowId", 2001L)).setup().get();
		// The bid button becomes enabled only once the reply has been applied, so it marks the
		// form as filled.
		waitFor(() -> a.findViewById(R.id.toBid).isEnabled());
	}

	private String text(int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private void type(String s) {
		((EditText) a.findViewById(R.id.inputAmount)).setText(s);
	}

	private AlertDialog bid() {
		a.findViewById(R.id.toBid).performClick();
		// dialog() comes from the base class; the cast fails if the bid click showed anything
		// other than an AlertDialog.
		return (AlertDialog) dialog();
	}

	/** Picks the rows in turn in the packet dialog, then OK. */
	private void pick(int... rows) {
		a.findViewById(R.id.packetLayout).performClick();
		// The packet dialog is a fragment, so it is attached only after pending work runs.
		settle();
		CustomListDialog d = (CustomListDialog) a.getSupportFragmentManager().findFragmentByTag("CustomListDialog");
		for (int r : rows) {
			((ListView) d.getDialog().findViewById(R.id.listView)).performItemClick(null, r, r);
		}
		d.getDialog().findViewById(R.id.btnOK).performClick();
		// settle lets the chosen packet reach the form before the caller reads it.
		settle();
	}

	@Test
	public void formShowsRangeBalancePacketsAndEarnings() {
		open();
		assertEquals("2001", request("15").get("borrowId"));
		assertEquals("100元", text(R.id.minAmount));
		assertEquals("5000元", text(R.id.maxAmount));
		assertEquals("3000.00", text(R.id.balanceAmount));
		assertEquals("100", text(R.id.inputAmount));
		assertEquals("预期收益：6.62元", text(R.id.rate));
		Spanned packets = (Spanned) ((TextView) a.findViewById(R.id.packetTv)).getText();
		assertEquals("有2个红包可使用", packets.toString());
		ForegroundColorSpan red = packets.getSpans(0, packets.length(), ForegroundColorSpan.class)[0];
		assertEquals(a.getResources().getColor(R.color.red), red.getForegroundColor());
	}

	@Test
	public void seekButtonsAndTypingAgreeAndStayInRange() {
		open();
		SeekBar seek = a.findViewById(R.id.seek);
		a.findViewById(R.id.increase).performClick();
		assertEquals("101", text(R.id.inputAmount));
		// With the minimum at 100, progress 400 shows 500, just as one increase from 100 shows
		// 101.
		seek.setProgress(400);
		assertEquals("500", text(R.id.inputAmount));
		type("6000");
		assertEquals("5000", text(R.id.inputAmount));
		// A typed 6000 is clamped to the maximum 5000, and the bar follows to 5000 − 100 = 4900.
		assertEquals(4900, seek.getProgress());
		a.findViewById(R.id.increase).performClick();
		a.findViewById(R.id.decrease).performClick();
		// An increase at the maximum stays at 5000, so the decrease that follows gives 4999.
		assertEquals("4999", text(R.id.inputAmount));
		seek.setProgress(0);
		type("50");
		bid();
		assertEquals("请输入合适的金额", toast());
		// Below the minimum, the bid is refused with a toast, and after two seconds the field is
		// reset to 100 without sending OPT 16.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("100", text(R.id.inputAmount));
		assertEquals(0, count("16"));
	}

	@Test
	public void chosenPacketGoesWithTheBidToThePaymentPage() {
		open();
		type("500");
		// Row 1 is refused with a toast because it needs a bid over 1000 and 500 is typed, so the
		// 50 packet from row 0 stays chosen.
		pick(0, 1);
		assertEquals("投资大于1000元可使用", toast());
		assertEquals("已选中50元红包", text(R.id.packetTv));
		assertTrue(((CheckBox) a.findViewById(R.id.checkUsePacket)).isChecked());
		AlertDialog confirm = bid();
		// The confirm text shows two decimals, while the request below carries the amount exactly
		// as typed.
		assertEquals("确定投入金额500.00元?", shadowOf(confirm).getMessage());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Map<String, String> sent = request("16");
		assertEquals("500", sent.get("amount"));
		assertEquals("501", sent.get("redPacketId"));
		assertEquals("2001", sent.get("borrowId"));
		assertEquals("1001", sent.get("userId"));
		waitFor(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
		Intent pay = shadowOf(a).getNextStartedActivity();
		assertEquals(WebViewPaymentActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("投标", pay.getStringExtra("type"));
	}

	@Test
	public void tooLittleBalanceOffersRecharge() {
		open();
		// 5000 exceeds the 3000.00 balance, so a recharge offer replaces the confirm dialog and
		// nothing is bid.
		type("5000");
		AlertDialog offer = bid();
		assertEquals("余额不足", shadowOf(offer).getTitle());
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(RechargeWithdrawActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra(Constant.KEY_IS_RECHANGE, false));
		assertEquals(0, count("16"));
	}

	@Test
	public void sharesAndEarningsByRepayTypeAndUnit() {
		// With repayType 2 and unit 1 the limits are counted in shares: 0 to needAccount 10.
		server.reply("15", "{\"error\":-1,\"needAccount\":10,\"averageInvestAmount\":100,\"availableBalance\":3000,"
				+ "\"repayType\":2,\"unit\":1,\"period\":30,\"annualRate\":12,\"redPacketList\":[{\"id\":9,\"amount\":1000}]}");
		open();
		assertEquals("0份", text(R.id.minAmount));
		assertEquals("10份", text(R.id.maxAmount));
		type("3");
		assertEquals("预期收益：3.00元", text(R.id.rate));
		// At 3 shares the packet of 1000 is refused, so the label still counts one usable packet;
		// at 10 shares it is taken and id 9 is sent.
		pick(0);
		assertEquals("有1个红包可使用", text(R.id.packetTv));
		type("10");
		pick(0);
		bid().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("10", request("16").get("amount"));
		assertEquals("9", request("16").get("redPacketId"));
		// The new reply must be installed before open rebuilds the activity.
		server.reply("15", "{\"error\":-1,\"minTenderedSum\":100,\"needAmount\":1000,\"repayType\":3,\"unit\":-1,"
				+ "\"period\":2,\"annualRate\":12,\"redPacketList\":[]}");
		open();
		assertEquals("预期收益：24.00元", text(R.id.rate));
	}
}
