/*
 * Shows and edits the signed-in user's profile. onCreate requests the profile with code "3" and
 * the current user id. The reply handler parses the JSON into accountInfo, fills the form and
 * locks the name and ID fields when they are already set, then wires the picker fields. The picker
 * dialogs and saveInfo share the selection indices sexPos, eduPos, marryPos, carPos and housePos;
 * saveInfo validates each field in turn and posts code "24". Tapping the avatar opens an action
 * sheet for camera or album. Results flow through onActivityResult to handImage, which uploads the
 * picture, then to upload, which stores and shows the new head image.
 */
package com.quanotix.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quanotix.BaseApplication;
import com.quanotix.R;
import com.quanotix.adapter.CityWheelAdapter;
import com.quanotix.adapter.NameIdWheelAdapter;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.AccountInforamtion;
import com.quanotix.entity.City;
import com.quanotix.entity.NameId;
import com.quanotix.entity.User;
import com.quanotix.manager.Constant;
import com.quanotix.manager.IdcardUtils;
import com.quanotix.manager.ImageManager;
import com.quanotix.manager.L;
import com.quanotix.manager.MediaManager;
import com.quanotix.manager.PersonUtils;
import com.quanotix.manager.StringManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.view.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class AccountInfoActivity extends BaseActivity2 implements
		OnClickListener {
	/**
	 * Stays null until the first profile reply arrives, so the save button and updateView both
	 * check it before touching its lists.
	 */
	private AccountInforamtion accountInfo;
	private TextView spSex, spCar, spLocation, spEdu, spHouse, spMary;
	private EditText realName, idNo, age;
	// 单个滚轮弹出框
	private Dialog singleWheelPop;
	private WheelView singleWheel;
	private View sure;

	// 地址选择弹出框
	private Dialog selectLocation;
	private WheelView proWheel, cityWheel;
	private CityWheelAdapter adpCity;
	public static final String accountSP = "account_security";

	/**
	 * Indices into the matching lists of accountInfo; the sex list is fixed at 0 for 男 and 1 for
	 * 女. saveInfo turns each index into an id with list.get(pos).getId(), so each index must stay
	 * within its current list.
	 */
	private int sexPos, eduPos, carPos, housePos, marryPos;
	/**
	 * Set by a binary search over cityList, which only works if that list is sorted in the order
	 * City compares by. A negative result means not found, and the location label is then left
	 * blank.
	 */
	int registerCityPos = -1;
	/**
	 * Cities of the province currently chosen in the location dialog, in the same order as the
	 * city wheel, so the confirm button can read a city name by wheel index.
	 */
	private List<City> citys;
	/**
	 * Local path of the last picked or captured image, set by handImage.
	 */
	private String image;
	// 上传头像对话框
	private Dialog uploadPhoto;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_info);
		// Profile request: code "3" plus the user id; the reply is delivered to handler, which
		// fills the form.
		Map<String, String> map = DataHandler.getNewParameters("3");
		BaseApplication ba = (BaseApplication) getApplication();
		map.put("id", "" + ba.getCurrentUser().getId());
		DataHandler.sendTrueRequest(requen, map, this, handler, true);
		User user = BaseApplication.getInstance().getCurrentUser();
		CircleImageView userImage = (CircleImageView) findViewById(R.id.userImage);
		ImageManager.getInstance().displayImage(
				PersonUtils.getImgPath(user.getHeadImg()), userImage,
				ImageManager.getNewsHeadOptions());
		userImage.setOnClickListener(this);
		TextView userName = (TextView) findViewById(R.id.userName);
		userName.setText(user.getUsername());
		findViewById(R.id.toSecurity).setOnClickListener(this);
		findViewById(R.id.toBank).setOnClickListener(this);
		findViewById(R.id.toPromote).setOnClickListener(this);
	}

	@Override
	protected void onPreActionBar() {

		setActivityTitle(R.string.account_info);
		setRightMenuMode(9);
		getRightView().setText("保存");
		getRightView().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// saveInfo reads the option lists from accountInfo, so saving is ignored until the
				// profile has loaded.
				if (accountInfo != null) {
					saveInfo();
				}
			}
		});
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// msg.obj is expected to be a JSONObject; its text is parsed again with fastjson into
			// the entity.
			JSONObject job = (JSONObject) msg.obj;
			accountInfo = JSON.parseObject(job.toString(),
					AccountInforamtion.class);
			L.d("AccountInfoActivity", "handleMessage() " + accountInfo.toString());
			((TextView) $(R.id.real_name)).setText(StringUtils
					.isBlank(accountInfo.getRealName()) ? "" : accountInfo
					.getRealName());
			((TextView) $(R.id.account_identity)).setText(StringUtils
					.isBlank(accountInfo.getIdNo()) ? "" : accountInfo
					.getIdNo());

			// Once base info was submitted, or either the name or the ID number is present, both
			// fields become read-only. saveInfo then sends the stored ID number rather than the
			// field text.
			if (accountInfo.isAddBaseInfo()
					|| (!TextUtils.isEmpty(accountInfo.getRealName()) || !TextUtils
							.isEmpty(accountInfo.getIdNo()))) {
				findViewById(R.id.real_name).setEnabled(false);
				findViewById(R.id.account_identity).setEnabled(false);
			}
			// The field references must be looked up before updateView uses them. Both steps run
			// only after the reply, so the picker fields respond to clicks only once data exists.
			getView();
			updateView();
		}

	};

	private void getView() {
		spSex = (TextView) findViewById(R.id.account_sex);
		spCar = (TextView) findViewById(R.id.account_car);
		spLocation = (TextView) findViewById(R.id.account_location);
		spEdu = (TextView) findViewById(R.id.account_education);
		spHouse = (TextView) findViewById(R.id.account_house);
		spMary = (TextView) findViewById(R.id.account_marrige);
		realName = (EditText) findViewById(R.id.real_name);
		idNo = (EditText) findViewById(R.id.account_identity);
		age = (EditText) findViewById(R.id.age);
	}

	public void updateView() {
		if (accountInfo != null) {

			spCar.setOnClickListener(this);
			spHouse.setOnClickListener(this);
			spMary.setOnClickListener(this);
			spEdu.setOnClickListener(this);
			spSex.setOnClickListener(this);
			spLocation.setOnClickListener(this);

			List<NameId> educationsList = accountInfo.getEducationsList();
			List<NameId> marryList = accountInfo.getMaritalsList();
			List<NameId> carList = accountInfo.getCarList();
			List<NameId> houseList = accountInfo.getHousesList();

			// Prefilled only when base info exists; otherwise all indices stay 0 and the labels
			// stay empty, so saveInfo asks the user to pick each one.
			if (accountInfo.isAddBaseInfo()) {
				realName.setText(accountInfo.getRealName());
				spSex.setText(accountInfo.getSex());
				sexPos = "女".equals(accountInfo.getSex()) ? 1 : 0;
				age.setText(accountInfo.getAge()+"");
				// The field shows the masked ID from getIdentityStar. The field is disabled in
				// this branch, so saveInfo sends accountInfo.getIdNo() and never this masked text.
				idNo.setText(StringManager.getIdentityStar(accountInfo
						.getIdNo()));
				// getTargetObject falls back to index 0, so an unknown id shows the first entry;
				// an empty list would throw on get.
				eduPos = getTargetObject(educationsList,
						accountInfo.getHigtestEdu());
				spEdu.setText(educationsList.get(eduPos).getName());
				marryPos = getTargetObject(marryList,
						accountInfo.getMaritalStatus());
				spMary.setText(marryList.get(marryPos).getName());
				carPos = getTargetObject(carList, accountInfo.getCarStatus());
				spCar.setText(carList.get(carPos).getName());
				housePos = getTargetObject(houseList,
						accountInfo.getHousrseStatus());
				spHouse.setText(houseList.get(housePos).getName());

				List<NameId> provinceList = accountInfo.getProvinceList();
				int provincePos = getTargetObject(provinceList,
						accountInfo.getRegistedPlacePro());
				List<City> cityList = accountInfo.getCityList();
				City thisCity = new City();
				thisCity.setId(accountInfo.getRegistedPlaceCity());

				// Builds a probe City carrying only the saved city id for the search.
				registerCityPos = Collections.binarySearch(cityList, thisCity);
				if (provincePos >= 0 && provincePos < provinceList.size()
						&& registerCityPos >= 0
						&& registerCityPos < cityList.size())
					spLocation.setText(provinceList.get(provincePos).getName()
							+ "-" + cityList.get(registerCityPos).getName());
			}
		}
	}

	/**
	 * Linear search for the first entry whose id matches, returning 0 when none does and never -1.
	 * Example: ids [3,5,7] with id 5 gives 1; id 9 gives 0.
	 */
	private int getTargetObject(List<NameId> group, int id) {
		for (int i = 0; i < group.size(); i++) {
			if (group.get(i).getId() == id)
				return i;
		}
		return 0;
	}

	/**
	 * The dialog is built once and reused. Each call swaps in the adapter and a new confirm
	 * listener that captures id, so the confirmed choice goes back to the field that opened it.
	 */
	private void showSingleWheel(final int id) {
		if (null == singleWheelPop) {
			createSingleWheel();
		}
		int showPosition = 0;
		List<NameId> list = new ArrayList<NameId>();
		// Any view id not listed here leaves the list empty and the position at 0.
		switch (id) {
		case R.id.account_sex:
			// Built locally so that the index equals the NameId id: 0 for 男, 1 for 女.
			list.add(new NameId("男", 0));
			list.add(new NameId("女", 1));
			showPosition = sexPos;
			break;
		case R.id.account_education:
			list = accountInfo.getEducationsList();
			showPosition = eduPos;
			break;
		case R.id.account_marrige:
			list = accountInfo.getMaritalsList();
			showPosition = marryPos;
			break;
		case R.id.account_car:
			list = accountInfo.getCarList();
			showPosition = carPos;
			break;
		case R.id.account_house:
			list = accountInfo.getHousesList();
			showPosition = housePos;
			break;

		default:
			break;
		}
		singleWheel.setViewAdapter(new NameIdWheelAdapter(this, list));
		singleWheel.setCurrentItem(showPosition);
		sure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// curPos indexes the same list shown in the wheel, so the label and the stored
				// index stay aligned.
				int curPos = singleWheel.getCurrentItem();
				switch (id) {
				case R.id.account_sex:
					sexPos = curPos;
					spSex.setText(sexPos == 0 ? "男" : "女");
					break;
				case R.id.account_education:
					eduPos = curPos;
					spEdu.setText(accountInfo.getEducationsList().get(curPos)
							.getName());
					break;
				case R.id.account_marrige:
					marryPos = curPos;
					spMary.setText(accountInfo.getMaritalsList().get(curPos)
							.getName());
					break;
				case R.id.account_car:
					carPos = curPos;
					spCar.setText(accountInfo.getCarList().get(curPos)
							.getName());
					break;
				case R.id.account_house:
					housePos = curPos;
					spHouse.setText(accountInfo.getHousesList().get(curPos)
							.getName());
					break;

				default:
					break;
				}
				singleWheelPop.dismiss();
			}
		});
		singleWheelPop.show();
	}

	private void createSingleWheel() {
		View content = View.inflate(this, R.layout.single_wheel_view, null);
		singleWheel = (WheelView) content.findViewById(R.id.wheel);
		sure = content.findViewById(R.id.sure);
		content.findViewById(R.id.cancel).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						singleWheelPop.dismiss();
					}
				});
		singleWheelPop = UIManager.getBottomShowDialog(this, content);
	}

	/**
	 * The dialog is built on the first call only; later calls just show it again, so the wheels
	 * keep their last positions.
	 */
	private void showLocationDialog() {
		if (selectLocation == null) {
			View dialogView = View.inflate(this, R.layout.select_city, null);
			selectLocation = UIManager.getBottomShowDialog(this, dialogView);
			dialogView.findViewById(R.id.sure).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							// The adapters' item ids are the province and city ids. They are
							// written into accountInfo, and saveInfo sends them from there.
							accountInfo.setRegistedPlacePro(proWheel
									.getViewAdapter().getItemId(
											proWheel.getCurrentItem()));
							accountInfo.setRegistedPlaceCity(cityWheel
									.getViewAdapter().getItemId(
											cityWheel.getCurrentItem()));
							spLocation
									.setText(accountInfo
											.getProvinceList()
											.get(proWheel.getCurrentItem())
											.getName()
											+ "-"
											+ citys.get(
													cityWheel.getCurrentItem())
													.getName());
							selectLocation.dismiss();
						}
					});
			dialogView.findViewById(R.id.cancel).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							selectLocation.dismiss();
						}
					});

			proWheel = (WheelView) dialogView.findViewById(R.id.province);
			proWheel.setViewAdapter(new NameIdWheelAdapter(this, accountInfo
					.getProvinceList()));
			cityWheel = (WheelView) dialogView.findViewById(R.id.city);
			proWheel.addChangingListener(new OnWheelChangedListener() {
				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					// Changing the province rebuilds citys from the full city list, filtered by
					// province_id, and resets the city wheel to its first item. Example: province
					// id 4 keeps only cities whose province_id is 4.
					int proId = accountInfo.getProvinceList().get(newValue)
							.getId();
					citys = new ArrayList<City>();
					for (City nd : accountInfo.getCityList()) {
						if (proId == nd.getProvince_id()) {
							citys.add(nd);
						}
					}
					adpCity = new CityWheelAdapter(AccountInfoActivity.this,
							citys);
					cityWheel.setViewAdapter(adpCity);
					cityWheel.setCurrentItem(0);
				}
			});
			// Starts at the saved province, or index 0 if its id is absent, and fills the city
			// wheel with that province's cities.
			int proCurPos = getTargetObject(accountInfo.getProvinceList(),
					accountInfo.getRegistedPlacePro());
			proWheel.setCurrentItem(proCurPos);
			int proId = accountInfo.getProvinceList().get(proCurPos).getId();
			citys = new ArrayList<City>();
			for (City nd : accountInfo.getCityList()) {
				if (proId == nd.getProvince_id()) {
					citys.add(nd);
				}
			}
			adpCity = new CityWheelAdapter(this, citys);
			cityWheel.setViewAdapter(adpCity);
			cityWheel.setCurrentItem(0);
			// Without saved base info, the province wheel is moved to its second entry.
			if (!accountInfo.isAddBaseInfo()) {
				proWheel.setCurrentItem(1);
			}
			// Selects the saved city within the filtered list; if it is not there, the wheel stays
			// on its first item.
			for (int x = 0; x < adpCity.getItemsCount(); x++) {
				if (accountInfo.getRegistedPlaceCity() == adpCity
						.getItemId(x)) {
					cityWheel.setCurrentItem(x);
					break;
				}
			}
			selectLocation.show();
		} else {
			selectLocation.show();
		}
	}

	@Override
	public void onClick(View v) {
		// Besides the fixed targets, action_take and action_pick are handled here for the avatar
		// sheet. Every other id goes to the single-wheel picker.
		int id = v.getId();
		switch (id) {
		case R.id.userImage:
			// A new action sheet is built on each tap and replaces uploadPhoto, which the camera
			// and album cases dismiss.
			View view = View.inflate(this, R.layout.layout_actionsheet, null);

			uploadPhoto = UIManager.getActionSheet(this, view);
			uploadPhoto.show();
			break;
		case R.id.toPromote:
			startActivity(new Intent(this, PromoteActivity.class));
			break;
		case R.id.toBank:
			startActivity(new Intent(this, CreditSetActivity.class));
			break;
		case R.id.toSecurity:
			startActivity(new Intent(this, AccountSecurityActivity.class));
			break;
		case R.id.account_location:
			showLocationDialog();
			break;
		case R.id.action_take:
			MediaManager.getPhotoFromCamera(this);
			uploadPhoto.dismiss();
			break;
		case R.id.action_pick:
			MediaManager.getPhotoFromAlbum(this);
			uploadPhoto.dismiss();
			break;
		default:
			showSingleWheel(id);
			break;
		}

	}

	/**
	 * Checks the fields in a fixed order and stops at the first missing one with a toast, so no
	 * request is sent until all are valid. Sex is sent as sexPos + 1, so 男 becomes 1 and 女 becomes
	 * 2.
	 */
	private void saveInfo() {

		Map<String, String> map = DataHandler.getNewParameters("24");
		/*
		 * 实名认证
		 */
		String str = realName.getText().toString();
		// Only the name is trimmed; the other checks compare the raw text with an empty string.
		if (str.trim().equals("")) {
			ToastManager.showShort(this, "姓名不能为空");
			return;
		}
		map.put("realName", str);
		if (spSex.getText().toString().equals("")) {// 性别
			ToastManager.showShort(this, "请选择性别");
			return;
		}
		map.put("sex", (sexPos + 1) + "");
		str = age.getText().toString();
		if (str.equals("")) {
			ToastManager.showShort(this, "请填写年龄");
			return;
		}
		map.put("age", str);
		str = idNo.getText().toString();
		// An enabled field means the user typed the number, so it must pass
		// IdcardUtils.validateCard.
		if (idNo.isEnabled()) {
			if (str.equals("") || !IdcardUtils.validateCard(str)) {
				ToastManager.showShort(this, "请填写正确的身份证号");
				return;
			}
			map.put("idNo", str);
		} else {
			map.put("idNo", accountInfo.getIdNo());
		}
		if (spEdu.getText().toString().equals("")) {
			ToastManager.showShort(this, "请选择文化程度");
			return;
		}
		// The index is turned into the option's id. Example: education ids [10,20,30] with eduPos
		// 2 sends "30".
		map.put("higtestEdu", accountInfo.getEducationsList().get(eduPos)
				.getId()
				+ "");

		if (spLocation.getText().toString().equals("")) {
			ToastManager.showShort(this, "请选择户口所在地");
			return;
		}
		// The province and city ids come from accountInfo, as loaded from the server or set by the
		// location dialog.
		map.put("registedPlaceCity", accountInfo.getRegistedPlaceCity() + "");
		map.put("registedPlacePro", accountInfo.getRegistedPlacePro() + "");

		if (spMary.getText().toString().equals("")) {
			ToastManager.showShort(this, "请选择婚姻情况");
			return;
		}
		map.put("maritalStatus", accountInfo.getMaritalsList().get(marryPos)
				.getId()
				+ "");

		if (spCar.getText().toString().equals("")) {
			ToastManager.showShort(this, "请选择购车情况");
			return;
		}
		map.put("CarStatus", accountInfo.getCarList().get(carPos).getId() + "");

		if (spHouse.getText().toString().equals("")) {
			ToastManager.showShort(this, "请选择购房情况");
			return;
		}
		map.put("housrseStatus",
				accountInfo.getHousesList().get(housePos).getId() + "");

		BaseApplication ba = (BaseApplication) getApplication();
		map.put("id", "" + ba.getCurrentUser().getId());
		// The reply handler shows the success toast and closes the screen without inspecting the
		// message.
		DataHandler.sendTrueRequest(requen, map, this, new Handler() {
			public void handleMessage(Message msg) {
				ToastManager.showShort(AccountInfoActivity.this, "保存成功");
				finish();
			}

		}, true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result is passed to MediaManager, which reports a chosen image to handImage.
		MediaManager.onActivityResult(this, handImage, requestCode, resultCode,
				data);
	}

	private final Handler handImage = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// SHOW_PHOTO carries the local path of the picked or captured image, which is then
			// uploaded for the current user.
			if (msg.what == Constant.SHOW_PHOTO) {
				image = (String) msg.obj;
				User user = BaseApplication.getInstance().getCurrentUser();
				DataHandler.sendUploadheadRequest(AccountInfoActivity.this,
						false, upload, image, "1", user.getId() + "");
			}
		}
	};
	/**
	 * On what 200, the returned filename becomes the user's head image and is shown at once.
	 * RESULT_OK is set for the calling screen.
	 */
	private Handler upload = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 200) {
				ImageView userImage = (ImageView) findViewById(R.id.userImage);
				User user = BaseApplication.getInstance().getCurrentUser();
				user.setHeadImg(msg.getData().getString("filename"));
				setResult(RESULT_OK);
				ImageManager.getInstance().displayImage(
						PersonUtils.getImgPath(user.getHeadImg()), userImage,
						ImageManager.getUserImageOptions());

			}
		}
	};

}
