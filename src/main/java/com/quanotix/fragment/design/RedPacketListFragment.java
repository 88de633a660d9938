/*
 * Shows a paged, pull-to-refresh list of red packets of one kind, chosen by the "position"
 * argument given to getInstance. findViews builds the list view, the empty backing list and the
 * adapter, and init (which uses the pull view that findViews found) creates the Volley queue,
 * reads the position and starts the first pull-down. Pull-down and pull-up both go through
 * setRequest, whose reply reaches refreshListen or errListen. Those listeners share the refresh
 * flag and currPage with the pull handlers, either replacing or appending to listInvest and then
 * rebuilding the adapter.
 */
package com.quanotix.fragment.design;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.quanotix.BaseApplication;
import com.quanotix.R;
import com.quanotix.activity.LoginActivity;
import com.quanotix.adapter.design.RedPacketListAdapter;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.design.RedInitEntity;
import com.quanotix.entity.design.RedPacket;
import com.quanotix.fragment.BaseFragment;
import com.quanotix.manager.Constant;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.L;
import com.quanotix.manager.ListUtils;
import com.quanotix.manager.UIManager;
import com.quanotix.pulltorefresh.PullToRefreshBase;
import com.quanotix.pulltorefresh.PullToRefreshListView;
import com.quanotix.utils.TextStyle;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RedPacketListFragment extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener<ListView> {

	private String TAG = "PointsListFragment";

	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
    /**
     * Tab position read from the arguments in init; setRequest maps 0 to 0, 1 to 1 and any other
     * value to 2 for the "type" parameter.
     */
    int red_type;
	// 红包数据集合
	public List<RedPacket> listInvest;

	/**
	 * Hidden when the view is created and shown after the first successful reply.
	 */
	private View invest_mc;

	public PullToRefreshListView mInvestPullRefresh;
	public ListView mInvestListView;
	public RedPacketListAdapter investAdapter;
	/**
	 * Page most recently asked for; pull-up raises it before sending, and a failed pull-up lowers
	 * it again.
	 */
	private int currPage = 1;
	/**
	 * True while the pending request is a pull-down, whose rows replace the list; false for a
	 * pull-up, whose rows are appended.
	 */
	boolean refresh = true;
	View view;
    RedInitEntity mRedInitEntity;
	/**
	 * Stays 0 until a successful reply sets it, so the first adapter built in findViews gets 0.
	 */
	int type;
	TextStyle mRedTextStyle;
	int redTextColor;
	/**
	 * The position is stored in the arguments so that init can read it back as red_type.
	 */
	public static RedPacketListFragment getInstance(int position) {
		RedPacketListFragment fragment = new RedPacketListFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("position", position);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.layout_red_packet_list, container,
				false);
		 invest_mc = view.findViewById(R.id.invest_mc);
		invest_mc.setVisibility(View.INVISIBLE);
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK return from the ReqBid request reloads the list from page 1; other
		// results leave it as is.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case Constant.ReqBid:
				// 投资返回
				onPullDownToRefresh(mInvestPullRefresh);
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void findViews() {
		super.findViews();
		// 初始化布局
		mInvestPullRefresh = initPullRefresh(R.id.my_invest_prlv);
		mInvestListView = mInvestPullRefresh.getRefreshableView();
		initListView(mInvestListView);
		// 红包list初始化
		listInvest = new ArrayList<>();
		investAdapter = new RedPacketListAdapter(fa,
				listInvest,type);
		mInvestListView.setAdapter(investAdapter);
		redTextColor = getResources().getColor(R.color.text_red);
		mRedTextStyle = new TextStyle(redTextColor, 28);
	}

	public PullToRefreshListView initPullRefresh(int resId) {
		PullToRefreshListView pullRefresh = (PullToRefreshListView) view
				.findViewById(resId);
		// Enables pull-up loading, which drives onPullUpToRefresh and the page-by-page appends.
		pullRefresh.setPullLoadEnabled(true);
		pullRefresh.setOnRefreshListener(this);
		return pullRefresh;
	}

	protected void initListView(ListView lv) {
		lv.setDivider(null);
		lv.setCacheColorHint(Color.rgb(0, 0, 0));
		lv.setSelector(R.drawable.selector_lv_item);
		lv.setVerticalScrollBarEnabled(false);
	}

	@Override
	public void init() {
		// The queue is created here, so no request may go out before init runs.
		requen = Volley.newRequestQueue(getActivity());
		super.init();
		// Falls back to 0 when no position argument was set.
		red_type  = getArguments().getInt("position", 0);
		// Starts a pull-down refresh on the list for the first load.
		mInvestPullRefresh.doPullRefreshing(false, 0);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		refresh = true;
		currPage = 1;
		// Always asks for page 1, matching the reset of currPage above.
		setRequest(1, refreshListen);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		refresh = false;
		// Example: with pages 1 and 2 shown, currPage becomes 3; if that request fails, a listener
		// brings it back to 2.
		currPage++;
		setRequest(currPage, refreshListen);
	}

	private Map<String, String> paraMap;
	private RequestQueue requen;

	/**
	 * The currPage parameter hides the field, so the request uses the value passed in; paraMap is
	 * rebuilt on every call.
	 */
	private void setRequest(int currPage, Response.Listener<JSONObject> listener) {
		paraMap = DataHandler.getNewParameters("175");
		int status;
		if(red_type == 0) {
			status = 0;
		} else if(red_type == 1){
			status = 1;
		}else {
			status = 2;
		}
		paraMap.put("type",String.valueOf(status));
		// Needs a current user, since the id is read from it without a check.
		paraMap.put("userId", BaseApplication.getInstance().getCurrentUser().getId());
		paraMap.put("currPage", currPage + "");
		JsonObjectRequest request = new JsonObjectRequest(
				DataHandler.getBuildUrl(paraMap), null, listener, errListen);
		// The request runs asynchronously; its reply goes to listener or to errListen.
		requen.add(request);
	}


	/**
	 * 刷新红包列表数据
	 */
	private Response.Listener<JSONObject> refreshListen = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject jobj) {
			Log.i(TAG, jobj.toString());
			// Both completions are called because the reply does not say which direction started
			// the load.
			mInvestPullRefresh.onPullDownRefreshComplete();
			mInvestPullRefresh.onPullUpRefreshComplete();
			// A failed pull-up gives its page back, so the next pull-up asks for it again.
			if (!refresh && JSONManager.getError(jobj) != Constant.ErrorOne) {
				currPage--;
			}
			// A reply whose error code equals Constant.ErrorOne (-1) is handled as a success.
			if (JSONManager.getError(jobj) == Constant.ErrorOne) {
				invest_mc.setVisibility(View.VISIBLE);
				mRedInitEntity = JSON.parseObject(jobj.toString(), RedInitEntity.class);
				List<RedPacket> templist =  mRedInitEntity.getPage();
				// More data is assumed unless this page is empty, so pull-up stops only after an
				// empty page comes back.
				mInvestPullRefresh.setHasMoreData(true);
				if (ListUtils.isEmpty(templist)) {
					mInvestPullRefresh.setHasMoreData(false);
				}
				// The list is cleared only after the reply has been parsed, so a parse exception
				// leaves the old rows in place.
				if (refresh) {
					listInvest.clear();
					mInvestPullRefresh.setLastUpdatedLabel(mDateFormat
							.format(new Date()));
				}
				// The type comes from the reply and is handed to the new adapter below.
				type = mRedInitEntity.getType();
				if (templist != null) {
					listInvest.addAll(templist);
				}

				// A new adapter is set after every reply so that it gets the latest type as well
				// as the rows.
				investAdapter = new RedPacketListAdapter(fa,
						listInvest,type);
				mInvestListView.setAdapter(investAdapter);
			} else if (JSONManager.getError(jobj) == -2) {
				UIManager.switcher(fa, LoginActivity.class);
			}
		}
	};

	/**
	 * 请求出错监听
	 */
	private Response.ErrorListener errListen = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			DataHandler.errorHandler(fa, error);
			mInvestPullRefresh.onPullDownRefreshComplete();
			mInvestPullRefresh.onPullUpRefreshComplete();
			// A failed pull-up gives its page back, as in refreshListen, so the next pull-up
			// repeats it.
			if (!refresh) {
				currPage--;
			}
			L.e("getMessage: " + error.getMessage() + "\r\ngetCause "
					+ error.getCause());
		}
	};
	@Override
	public void onResume() {
		super.onResume();
		// The static flag is cleared before the reload, so a single setting causes one reload
		// here.
		if (DataHandler.update) {
			DataHandler.update = false;
			onPullDownToRefresh(mInvestPullRefresh);
		}
	}

}
