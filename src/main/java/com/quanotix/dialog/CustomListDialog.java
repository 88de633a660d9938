/*
 * Shows a titled single-choice list in a dialog and reports the chosen index to a listener when OK
 * is pressed. showDialog packs title, data and initial index into the fragment arguments, and
 * onCreateView reads them back, binds views and builds an inner adapter that tracks the selected
 * position. Tapping the selected row clears the choice to -1, and tapping another selects it,
 * unless it is a RedPacket whose amount is above the bid amount. OK passes the current position,
 * which may be -1, to the listener and then dismisses.
 */
package com.quanotix.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanotix.R;
import com.quanotix.entity.design.ListItem;
import com.quanotix.entity.design.RedPacket;
import com.quanotix.manager.ToastManager;

import java.util.ArrayList;
import java.util.List;

public class CustomListDialog<E extends ListItem> extends DialogFragment {
	private static final String ARGS_TITLE = "title";
	private static final String ARGS_INDEX = "index";
	private static final String ARGS_DATA = "data";
	/**
	 * Defaults to 0, so unless setBidAmount is called every RedPacket with a positive amount is
	 * refused.
	 */
	private long bidAmount;
	
	/**
	 * The dialog is shown before returning, so callers set the listener and bid amount on the
	 * returned instance; clicks only happen later, so they arrive in time.
	 */
	public static CustomListDialog showDialog(FragmentManager fm, String title,
			ArrayList<? extends ListItem> data, int index) {
		Bundle args = new Bundle();
		args.putString(ARGS_TITLE, title);
		args.putSerializable(ARGS_DATA, data);
		args.putInt(ARGS_INDEX, index);
		CustomListDialog instance = new CustomListDialog();
		instance.setArguments(args);
		instance.show(fm, "CustomListDialog");
		return instance;
	}
	public void setBidAmount(long bidAmount){
		this.bidAmount=bidAmount;
	}

	@Bind(R.id.title)
	TextView title;
	@Bind(R.id.listView)
	ListView listView;
	@Bind(R.id.btnOK)
	Button btnOK;

	private OnResultListener mResultListener;

	public interface OnResultListener {
		public void onResult(int index);
	}

	public CustomListDialog() {
	}

	public void setResultListener(OnResultListener listener) {
		mResultListener = listener;
	}

	@Override
	public int getTheme() {
		return R.style.base_shove_dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.list_dialog, null);
		ButterKnife.bind(this, v);
		
		title.setText(getArguments().getString(ARGS_TITLE));
		// Unchecked cast back to the element type that showDialog stored as a Serializable list.
		final List<E> data = (List<E>) getArguments().getSerializable(ARGS_DATA);
		final ListPopupAdapter adapter = new ListPopupAdapter(getActivity(), data);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Tapping the checked row again clears the selection.
				if (position == adapter.getCurrentPos()) {
					adapter.setCurrentPos(-1);
				} else {
					/**
					 * 选择红包在使用条件大于投资金额的情况下 不能选中
					 */
					E e=data.get(position);
						if (e instanceof RedPacket) {
							long amount=((RedPacket) e).amount;
							// With bidAmount 500 and a packet amount of 1000, a toast shows the
							// 1000 threshold and the early return leaves the selection and the
							// list unchanged.
							if (bidAmount<amount) {
								ToastManager.showShort(getActivity(),"投资大于"+amount+"元可使用");
								return;
							}
						}
					adapter.setCurrentPos(position);
				}
				
				// Redraws so only the new selection's checkbox is ticked.
				adapter.notifyDataSetChanged();
			}
		});
		
		btnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// -1 means nothing is selected, and the listener still receives it.
				int result = adapter.getCurrentPos();
				if (mResultListener != null) {
					mResultListener.onResult(result);
				}
				dismiss();
			}
		});
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
		// Releases the bound views so the fragment does not keep the destroyed layout.
		ButterKnife.unbind(this);
	}
	
	private class ListPopupAdapter extends BaseAdapter {
		private Context mContext;
		/**
		 * Copies the caller's list, so later changes to it do not reach the adapter; a null list
		 * gives an empty dialog.
		 */
		private final List<E> mData = new ArrayList<E>();
		private int mCurrentPos = -1;

		public ListPopupAdapter(Context context, List<E> menuList) {
			mContext = context;
			// The starting selection comes from the index argument, so the row at that position
			// shows as checked when the dialog opens.
			mCurrentPos = getArguments().getInt(ARGS_INDEX);

			if (menuList != null) {
				mData.addAll(menuList);
			}
		}
		
		public int getCurrentPos() {
			return mCurrentPos;
		}
		
		public void setCurrentPos(int pos) {
			mCurrentPos = pos;
		}
		
		@Override
		public int getCount() {
			return mData.size();
		}
		
		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.list_dialog_item, null);
			    holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			holder.text.setText(mData.get(position).getItemString(getActivity()));
			// Set on every call so a recycled row does not keep a tick from another position.
			holder.check.setChecked(position == mCurrentPos);
			
			return convertView;
		}
	}
	
	/**
	 * Static so it holds no dialog reference; its fields are filled by the generated row binder.
	 */
	static class ViewHolder{
		@Bind(R.id.text)
		TextView text;
		@Bind(R.id.check)
		CheckBox check;

		ViewHolder(View view) {
		    ButterKnife.bind(this, view);
	    }
	}
}
