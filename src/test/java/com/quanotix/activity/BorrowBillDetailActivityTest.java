/*
 * Drives the bill detail screen against the stub server. Each test calls open, which loads the
 * canned OPT 88 reply from stubs/server/data.json, patches chosen fields, installs the result and
 * then builds the activity. Assertions read views through text and buttons, and next clicks a view
 * and returns the Intent it started. request and count, inherited from ServerTestBase, show what
 * the activity sent. open rebuilds the activity on every call, so one test can check several reply
 * variants in turn.
 */
package com.quanotix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quanotix.R;
import com.quanotix.ServerTestBase;
import com.quanotix.trusteeship.WebViewPaymentActivity;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class BorrowBillDetailActivityTest extends ServerTestBase {
	/**
	 * Holds the activity built by the latest open call; text, buttons and next all read from it,
	 * so open must run first.
	 */
	private BorrowBillDetailActivity a;

	/** Opens bill 3003 of the given period and checks, its OPT 88 reply changed by the key/value pairs. */
	private void open(int period, int chechPeriod, Object... change) throws Exception {
		// The file is read again on every call, so fields patched by an earlier open never carry
		// over to the next one.
		JSONObject reply = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")))).getJSONObject("88");
		// change is read as key/value pairs, so an odd length throws at change[i + 1]. A key
		// already present at the top level of the reply is replaced there. Any other key goes into
		// billDetail, which getJSONObject requires to exist.
		for (int i = 0; i < change.length; i += 2) {
			(reply.has((String) change[i]) ? reply : reply.getJSONObject("billDetail")).put((String) change[i], change[i + 1]);
		}
		// This must come before buildActivity, because the OPT 88 reply is consumed while the
		// activity is being set up.
		server.reply("88", reply.toString());
		Intent it = new Intent(RuntimeEnvironment.getApplication(), BorrowBillDetailActivity.class).putExtra("billId", "3003")
				.putExtra("status", "0").putExtra("period", period).putExtra("chechPeriod", chechPeriod);
		a = Robolectric.buildActivity(BorrowBillDetailActivity.class, it).setup().get();
		// The reply arrives asynchronously, so checks made before the title fills would see empty
		// views.
		waitFor(() -> text(R.id.billTitle).length() > 0);
	}

	private String text(int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The repay button's text, or "" when hidden; then "+" when the pay-all button shows. */
	private String buttons() {
		View pay = a.findViewById(R.id.btn_paybill);
		// isShown is also false when a parent is hidden. A visible repay button labelled 提前还款 plus
		// a visible pay-all button gives "提前还款+"; with both hidden the result is "".
		return (pay.isShown() ? text(R.id.btn_paybill) : "") + (a.findViewById(R.id.btn_paybill_ahead_all).isShown() ? "+" : "");
	}

	private Intent next(int clicked) {
		a.findViewById(clicked).performClick();
		// peek leaves the intent in place, and getNextStartedActivity then removes it, so the next
		// call to next waits for a new intent.
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void billFillsAndRepaysThroughThePaymentPage() throws Exception {
		open(3, 0);
		assertEquals("3003", request("88").get("billId"));
		assertEquals("流动资金周转", text(R.id.billTitle));
		// The expected text is built with SimpleDateFormat rather than written out, so it follows
		// the JVM's default time zone.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(1767196800000L), text(R.id.repayment_time));
		assertEquals("12000.5元", text(R.id.user_amount));
		assertEquals("10000元", text(R.id.user_balance));
		assertTrue(text(R.id.tv_info).startsWith("账单编号:BL2001-03"));
		TextView bill = a.findViewById(R.id.sample1).findViewById(R.id.expand_text_view);
		assertTrue(bill.getText().toString().startsWith("本期应还金额:888.85元"));
		// Clicking the expandable bill text lifts its line limit to Integer.MAX_VALUE.
		bill.performClick();
		assertEquals(Integer.MAX_VALUE, bill.getMaxLines());
		assertEquals("还款", buttons());
		Intent pay = next(R.id.btn_paybill);
		// The repay click sends OPT 89 with the bill id, this period's 888.85 and user 1001 before
		// the payment page opens.
		Map<String, String> sent = request("89");
		assertEquals("3003", sent.get("billId"));
		assertEquals("888.85", sent.get("payAmount"));
		assertEquals("1001", sent.get("id"));
		assertEquals(WebViewPaymentActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("还款", pay.getStringExtra("type"));
	}

	@Test
	public void repaysAheadAndAllAtOnce() throws Exception {
		// Setting checkRepaymentTime to 1 relabels the repay button and shows the pay-all button
		// next to it.
		open(3, 0, "checkRepaymentTime", 1);
		assertEquals("提前还款+", buttons());
		next(R.id.btn_paybill);
		assertEquals("3003", request("176").get("billId"));
		// Early repayment goes out as OPT 176 and sends no OPT 89 at all.
		assertEquals(0, count("89"));
		next(R.id.btn_paybill_ahead_all);
		assertEquals("2001", request("177").get("bidId"));
	}

	@Test
	public void repayButtonByTypePeriodChecksAndAudit() throws Exception {
		// Each open builds a fresh activity, so each case is independent. In the shown
		// combinations, an audit status, status 0, period 1 without an allowing repayment type,
		// check period 1, or checkEndPeriod 1 each hide both buttons.
		open(3, 0, "checkRepaymentTime", 1, "audit_status", 1);
		assertEquals("", buttons());
		open(3, 0, "status", 0);
		assertEquals("", buttons());
		open(1, 0, "checkRepaymentTime", 1);
		assertEquals("", buttons());
		open(3, 1);
		assertEquals("", buttons());
		open(2, 0, "repaymentType", 2, "repayment_type_id", 2, "checkRepaymentTime", 1);
		assertEquals("提前还款", buttons());
		open(2, 0, "repayment_type_id", 2, "checkRepaymentTime", 1, "checkEndPeriod", 1);
		assertEquals("", buttons());
		open(1, 0, "repayment_type_id", 3, "checkRepaymentTime", 1, "status", -2);
		assertEquals("提前还款+", buttons());
	}

	@Test
	public void linksOpenTheSummaryAndTheRepayments() throws Exception {
		open(3, 0);
		// Robolectric does not launch started activities, so the returned intent is used to build
		// the summary screen directly.
		BorrowdesActivity des = Robolectric.buildActivity(BorrowdesActivity.class, next(R.id.tv_bid_des)).setup().get();
		String summary = ((TextView) des.findViewById(R.id.Borrdes)).getText().toString();
		assertTrue(summary, summary.contains("借款总额: 10000元") && summary.contains("本息合计: 10666.2元")
				&& summary.contains("每期还款:888.85元") && summary.contains("已还期数:2期") && summary.contains("剩余期数:10期"));
		BorrowdeslistActivity list = Robolectric.buildActivity(BorrowdeslistActivity.class, next(R.id.tv_pay_des)).setup().get();
		assertEquals("3003", request("90").get("billId"));
		ListView rows = list.findViewById(R.id.listView);
		// The rows come from an asynchronous OPT 90 reply, so the count is polled.
		waitFor(() -> rows.getCount() == 3);
		assertTrue(rows.getItemAtPosition(2).toString().startsWith("第3期  888.85元\n"));
		assertTrue(rows.getItemAtPosition(2).toString().endsWith("未还款"));
	}
}
