/*
 * Drives the account-info screen against the server. The tests cover filling from the OPT 3 reply,
 * wheel pickers writing both the field text and the ids sent with OPT 24, and ordered save
 * validation with an identity-number check that sends nothing on failure. They also cover
 * uploading an album picture as the head image, and the security, promotion and bank entries.
 * Helpers open the screen, fill or pick fields, press the title bar's right view and read the
 * latest toast.
 */
package com.quanotix.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanotix.BaseApplication;
import com.quanotix.R;
import com.quanotix.ServerTestBase;
import com.quanotix.engine.DataHandler;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AccountInfoActivityTest extends ServerTestBase {
	private AccountInfoActivity a;

	private void open() {
		// The screen must send OPT 3 with the current user's id while opening.
		a = Robolectric.setupActivity(AccountInfoActivity.class);
		assertEquals("1001", request("3").get("id"));
		// Later dialog() calls must find the pickers, so the dialog shown while loading has to
		// close first.
		waitFor(() -> !dialog().isShowing());
	}

	private String text(int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Static and taking any activity, so it also fills fields on screens opened from this one.
	 */
	private static void type(Activity x, int id, String s) {
		((TextView) x.findViewById(id)).setText(s);
	}

	/** Opens a field's picker, moves the wheel to pos and confirms. */
	private void pick(int field, int pos) {
		a.findViewById(field).performClick();
		// The picker is taken as the latest dialog, so the click must show it synchronously.
		Dialog d = dialog();
		((WheelView) d.findViewById(R.id.wheel)).setCurrentItem(pos);
		d.findViewById(R.id.sure).performClick();
	}

	private String save() {
		a.getRightView().performClick();
		// The latest toast, which is the validation message when save is refused.
		return toast();
	}

	@Test
	public void fillsWithTheSavedValuesAndSavesThem() throws Exception {
		// Uses the stub file's OPT 3 reply with every 男 replaced by 女, so the screen must show the
		// changed sex and send code 2.
		server.reply("3", JSON.parseObject(Files.readString(Paths.get("stubs/server/data.json"))).getString("3").replace("男", "女"));
		open();
		assertEquals("张三", text(R.id.real_name));
		// Shown masked, while the full number goes out as idNo in OPT 24.
		assertEquals("1101**********002X", text(R.id.account_identity));
		assertFalse(a.findViewById(R.id.real_name).isEnabled());
		assertFalse(a.findViewById(R.id.account_identity).isEnabled());
		assertEquals("女 30 本科 未婚 无车 有房 广东-广州", text(R.id.account_sex) + " " + text(R.id.age) + " "
				+ text(R.id.account_education) + " " + text(R.id.account_marrige) + " " + text(R.id.account_car)
				+ " " + text(R.id.account_house) + " " + text(R.id.account_location));
		save();
		Map<String, String> sent = request("24");
		// The map's string form is compared, so any added, missing or changed parameter fails the
		// test.
		assertEquals("{OPT=24, realName=张三, sex=2, age=30, idNo=11010519491231002X, higtestEdu=2, registedPlaceCity=21, "
				+ "registedPlacePro=2, maritalStatus=1, CarStatus=1, housrseStatus=2, id=1001}", sent.toString());
		// A successful save finishes the screen and leaves the success toast.
		waitFor(a::isFinishing);
		assertEquals("保存成功", toast());
	}

	@Test
	public void pickersSetTheirFieldsAndTheLocationBothIds() {
		open();
		// Codes sent here are wheel position + 1, e.g. sex position 1 sends 2 and house position 0
		// sends 1.
		pick(R.id.account_sex, 1);
		pick(R.id.account_education, 2);
		pick(R.id.account_marrige, 1);
		pick(R.id.account_car, 1);
		pick(R.id.account_house, 0);
		a.findViewById(R.id.account_location).performClick();
		Dialog d = dialog();
		WheelView pro = (WheelView) d.findViewById(R.id.province), city = (WheelView) d.findViewById(R.id.city);
		// The province wheel opens on the saved province at index 1, with that province's two
		// cities.
		assertEquals(1, pro.getCurrentItem());
		assertEquals(2, city.getViewAdapter().getItemsCount());
		// Moving the province wheel must reload the city wheel at once, before confirming.
		pro.setCurrentItem(2);
		assertEquals("杭州", city.getViewAdapter().getItemText(0));
		city.setCurrentItem(1);
		d.findViewById(R.id.sure).performClick();
		assertFalse(d.isShowing());
		assertEquals("女 硕士 已婚 有车 无房 浙江-宁波", text(R.id.account_sex) + " " + text(R.id.account_education) + " "
				+ text(R.id.account_marrige) + " " + text(R.id.account_car) + " " + text(R.id.account_house) + " "
				+ text(R.id.account_location));
		save();
		Map<String, String> sent = request("24");
		// Province index 2 and city index 1 go out as ids 3 and 32, not as wheel positions.
		assertEquals("2 3 3 32 2 2 1", sent.get("sex") + " " + sent.get("higtestEdu") + " " + sent.get("registedPlacePro")
				+ " " + sent.get("registedPlaceCity") + " " + sent.get("maritalStatus") + " " + sent.get("CarStatus")
				+ " " + sent.get("housrseStatus"));
	}

	@Test
	public void saveStopsAtTheFirstWrongFieldAndChecksTheIdNumber() {
		// No saved name or identity number and a single education entry, so the identity field
		// stays editable and the pickers start empty.
		server.reply("3", "{error:-1,addBaseInfo:false,realName:'',idNo:'',educationsList:[{name:'本科',id:2}]}");
		open();
		assertTrue(a.findViewById(R.id.account_identity).isEnabled());
		assertEquals("", text(R.id.account_sex));
		// Each save reports only the first failing field, so fields are filled one at a time in
		// the order the screen checks them.
		assertEquals("姓名不能为空", save());
		// Surrounding spaces still pass the name check.
		type(a, R.id.real_name, " 李四 ");
		assertEquals("请选择性别", save());
		pick(R.id.account_sex, 0);
		assertEquals("请填写年龄", save());
		type(a, R.id.age, "30");
		// wrong check character, 30 February, unborn, wrong length, 15 digits with a bad date
		for (String bad : new String[] { "", "110105194912310021", "110105194902300020", "110105299912310020",
				"11010519491231002", "110105491330002" }) {
			type(a, R.id.account_identity, bad);
			assertEquals(bad, "请填写正确的身份证号", save());
		}
		// A lowercase x check character and a valid 15-digit number both pass, so the next check
		// reached is education.
		for (String good : new String[] { "11010519491231002x", "110105491231002" }) {
			type(a, R.id.account_identity, good);
			assertEquals(good, "请选择文化程度", save());
		}
		// Gives any stray request time to arrive before asserting OPT 24 was never sent.
		settle();
		assertEquals(0, count("24"));
	}

	@Test
	public void anAlbumPictureIsUploadedAndBecomesTheHeadImage() {
		open();
		a.findViewById(R.id.userImage).performClick();
		// The album option starts an ACTION_PICK intent, answered below with a content URI.
		dialog().findViewById(R.id.action_pick).performClick();
		Intent pickIt = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pickIt.getAction());
		Uri uri = Uri.parse("content://media/external/images/media/7");
		// The resolver serves three bytes for the URI, which the screen uploads as a .jpg file.
		shadowOf(a.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(new byte[] { 1, 2, 3 }));
		shadowOf(a).receiveResult(pickIt, Activity.RESULT_OK, new Intent().setData(uri));
		// The user record's head image path changes once the upload reply is handled.
		waitFor(() -> "/images/head/1001_new.png".equals(BaseApplication.getInstance().getCurrentUser().getHeadImg()));
		// The upload is the last recorded request and carries type 1 and the user id.
		Map<String, String> sent = server.getRequests().get(server.getRequests().size() - 1);
		assertEquals("1 1001", sent.get("type") + " " + sent.get("userId"));
		assertTrue(sent.get("file").endsWith(".jpg"));
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		// The image view then loads the new path from the server's base URL.
		assertTrue(ImageLoader.getInstance().getLoadingUriForView((ImageView) a.findViewById(R.id.userImage))
				.startsWith(server.getUrl() + "/images/head/1001_new.png"));
	}

	/**
	 * Clicks an entry, then builds and resumes the activity from the intent it started, extras
	 * included.
	 */
	private <T extends Activity> T enter(int entry, Class<T> cls) {
		a.findViewById(entry).performClick();
		return Robolectric.buildActivity(cls, shadowOf(a).getNextStartedActivity()).setup().get();
	}

	/**
	 * Checks that the list screen's request carried the user id, waits for its adapter to fill and
	 * returns the first item's text.
	 */
	private String row(Activity list, String opt) {
		assertEquals("1001", request(opt).get("id"));
		ListView lv = (ListView) list.findViewById(R.id.listView);
		waitFor(() -> lv.getAdapter().getCount() > 0);
		return lv.getAdapter().getItem(0).toString();
	}

	@Test
	public void eachEntryOpensItsScreenThatDoesItsJob() {
		open();
		Activity sec = enter(R.id.toSecurity, AccountSecurityActivity.class);
		type(sec, R.id.new_pwd, "123456");
		type(sec, R.id.again_pwd, "123465");
		sec.findViewById(R.id.ok).performClick();
		// Mismatched passwords are refused on the screen before any request is made.
		assertEquals("两次输入的密码不一致", toast());
		type(sec, R.id.again_pwd, "123456");
		sec.findViewById(R.id.ok).performClick();
		// The pay password goes out encrypted, equal to DataHandler.encrypt3DES of the typed text.
		assertEquals(DataHandler.encrypt3DES("123456"), request("25").get("payPassword"));
		waitFor(sec::isFinishing);
		// Result code -1 is Activity.RESULT_OK.
		assertEquals("交易密码设置成功 -1", toast() + " " + shadowOf(sec).getResultCode());
		String member = row(enter(R.id.toPromote, PromoteActivity.class), "30");
		// A member row's text must hold the name, registration time, recharge total and reward.
		assertTrue(member, member.startsWith("lisi  注册时间：") && member.endsWith("充值总额：8000.00  奖励：25.50"));
		Activity bank = enter(R.id.toBank, CreditSetActivity.class);
		assertEquals("招商银行\n账号：6225880100001234\n收款人：张三", row(bank, "130"));
		bank.findViewById(R.id.top_right_ll).performClick();
		// The bank list's top right control opens AlterCreditActivity.
		assertEquals(AlterCreditActivity.class.getName(), shadowOf(bank).getNextStartedActivity().getComponent().getClassName());
	}
}
