/*
 * Holds app-wide static constants: intent action and extra keys, status codes, request codes and
 * photo upload states. Several groups reuse the same numbers (ONE, LOGIN_NO and RESULT_CODE are
 * all 1, and TWO, LOGIN_OK and DATA_NULL are all 2), so a value tells nothing about its group
 * without its context. The hex request codes are consecutive in decimal: ReqBid is 170,
 * ReqRegister 171 and ReqChooseBank 172, followed by ReqRepay at 173, while ReqUndefined is 4096.
 */
package com.quanotix.manager;

public class Constant {

	//点击底部菜单位置
	public static final String BOTTOM_TAB_INDEX = "bottom_tab_index";
	//局部刷新
	public static final String ACTION_CHANGE_BOTTOM_TAB = "action_change_bottom_tab";
	//刷新首页
	public static final String ACTION_REFRESH_INDEX = "com.quanotix.refresh_index";
	//刷新交易列表
	public static final String ACTION_REFRESH_TRANS_LIST = "com.quanotix.refresh_trans_list";
	//刷新个人中心
	public static final String ACTION_REFRESH_USER = "com.quanotix.refresh_user";
	/**操作*/
	public static final String OPT = "opt";
	/**银行卡持卡人名字*/
	public static final String RECEIVER = "receiverName";
	/**是否充值*/
	public static final String KEY_IS_RECHANGE = "isRechange";

	/**
	 * Generic status values; NONE has the same value as ErrorOne.
	 */
	public static final int ERROR = -9999;
	public static final int NONE = -1;
	public static final int ONE=1;
	public static final int TWO=2;
	public static final int THREE=3;
	/**
	 * 请求登录
	 */
	public static final int LOGIN_NO=1;
	/**
	 * 返回手势登录
	 */
	public static final int LOGIN_OK=2;
	/**
	 * 返回手势登录
	 */
	public static final int LOGIN_OK_1=3;
	/**
	 * 返回图标列表登录
	 */
	public static final int LOGIN_OK_2=4;
	/**
	 * 没有数据
	 */
	public static final int DATA_NULL=2;
	/**
	 * 每页的数据的大小
	 */
	public static final int SINGLEPAGE_LENGTH=18;
	
	/**
	 * RedPacketListFragment treats a reply error code equal to this value as success.
	 */
	public static final int ErrorOne=-1;
	
	public static final String USER_LIST="user_list";
	public static final String USER_INFO="user_info";
	public static final String KEY="key";
	public static final String VALUE="value";
	
	/**
	 * Load states form the run 1000 to 1004 and do not overlap the smaller codes.
	 */
	public static final int FAIL_NO_NET=1000; //无网络
	public static final int FAIL_SERVER_ERROR=1001; //服务器异常
	public static final int FAIL_CODE_ERROR=1002; //码错误
	public static final int LOADING=1003; //加载中
	public static final int SUCCESS=1004; //成功
	
	public static final int GET_USER_INFO_SUCCESS=8;
	public static final int GET_USER_INFO_FAIL=9;
	
	/**
	 * 发起投资
	 */
	public static final int ReqBid = 0x00aa;
	/**
	 * 注册
	 */
	public static final int ReqRegister = 0x00ab;
	/**
	 * 选择银行卡信息
	 */
	public static final int ReqChooseBank = 0x00ac;
	/**
	 * 未定义请求
	 */
	public static final int ReqUndefined = 0x1000;
	/**
	 * 还款
	 */
	public static final int ReqRepay = 173;


	
	/**
	 * Has the same value as ONE and LOGIN_NO.
	 */
	public static final int RESULT_CODE = 1;
	
	/**
	 * Photo upload states take the values 3 to 7.
	 */
	public static final int SHOW_PHOTO = 3;
	public static final int   UP_PHOTO_SUCCES= 4;
	public static final int   UN_PHOTO_TYPE= 5;
	public static final int   UP_PHOTO_FAIL= 6;
	public static final int   UP_PHOTO_LOADING= 7;
	
}
