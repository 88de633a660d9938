package com.quanotix.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quanotix.BaseApplication;
import com.quanotix.R;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.TitleManager;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A screen listing the entries of one request's "list", a row of text each; loaded on each resume.
 */
public abstract class SimpleListActivity extends BaseActivity {
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_simple_list);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, getTitleText(), true, 0, R.string.tv_back, 0);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		ListView listView = (ListView) $(R.id.listView);
		listView.setEmptyView($(R.id.empty));
		listView.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Map<String, String> map = DataHandler.getNewParameters(getOpt());
		map.put("id", BaseApplication.getInstance().getCurrentUser().getId());
		putParameters(map);
		DataHandler.sendTrueRequest(reque, map, this, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				adapter.clear();
				JSONArray list = ((JSONObject) msg.obj).optJSONArray("list");
				for (int i = 0; list != null && i < list.length(); i++) {
					adapter.add(getRow(list.optJSONObject(i)));
				}
			}
		}, true);
	}

	protected abstract String getTitleText();

	protected abstract String getOpt();

	/** Parameters beyond OPT and the user's id. */
	protected void putParameters(Map<String, String> map) {
	}

	/** The row of one entry of the reply's "list". */
	protected abstract String getRow(JSONObject entry);
}
