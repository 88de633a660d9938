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

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * A screen listing what one request gives, a row of text for each entry; loaded on each resume.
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
		map.put("id", BaseApplication.getInstance().getUser_2().getId());
		putParameters(map);
		DataHandler.sendTrueRequest(reque, map, this, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				adapter.clear();
				adapter.addAll(getRows((JSONObject) msg.obj));
			}
		}, true);
	}

	protected abstract String getTitleText();

	protected abstract String getOpt();

	/** Parameters beyond OPT and the user's id. */
	protected void putParameters(Map<String, String> map) {
	}

	/** The rows of the reply's entries. */
	protected abstract List<String> getRows(JSONObject reply);
}
