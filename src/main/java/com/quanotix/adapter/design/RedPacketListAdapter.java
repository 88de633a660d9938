/*
 * Builds one list row per RedPacket and reuses inflated rows through a Holder2 kept in each view's
 * tag. Each row shows the spending threshold, the end date as yyyy/MM/dd, and a name-and-amount
 * label whose background and colour follow the packet's status. An adapter built with TYPE_EXPIRED
 * gives every row the expired look, whatever the status. The list is held by reference, so edits
 * to it appear on the next redraw.
 */
package com.quanotix.adapter.design;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanotix.R;
import com.quanotix.entity.design.RedPacket;
import com.quanotix.utils.TextStyle;

import java.util.List;

import org.apache.commons.lang3.time.DateFormatUtils;

public class RedPacketListAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private Context context;
	/** 可使用红包 */
	public static final int TYPE_NORMAL = 0;
	/** 已使用红包 */
	public static final int TYPE_USED = 1;
	/** 过期红包 */
	public static final int TYPE_EXPIRED = 2;
	/**
	 * Only TYPE_EXPIRED changes rendering; TYPE_NORMAL and TYPE_USED render the same way.
	 */
	int type;
	List<RedPacket> packetList;
	public RedPacketListAdapter(Context context,List<RedPacket> packetList,int type){
		this.context = context;
		this.packetList = packetList;
		inflater=LayoutInflater.from(context);
		this.type=type;
	}
	@Override
	public int getCount() {
		return packetList.size();
	}

	@Override
	public Object getItem(int position) {
		return packetList.get(position);
	}
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder2 holder = null;
		RedPacket item=(RedPacket) getItem(position);
		// Rows are inflated only when there is no recycled view, so every field set below must be
		// set on every call or stale values from an earlier row stay visible.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.packet_item, null);
			holder = new Holder2(convertView);
			convertView.setTag(holder);
		} else {
			holder = (Holder2) convertView.getTag();
		}
		holder.rule.setText("使用条件：大于"+item.getAmount()+"元使用");
		holder.expireTime.setText("到期时间："+DateFormatUtils.format(item.getEnd_time().getTime(), "yyyy/MM/dd"));
		// This colour is the fallback when no branch matches, for example status 2 in a
		// TYPE_NORMAL list, where the status text also stays empty.
		int coverLayerColor = context.getResources().getColor(R.color.jx_label_text_minor);
		String status="";
		// An expired list overrides the packet status, so every row there shows
		// as expired.
		if (item.getStatus()==0&&type!=TYPE_EXPIRED) {
			holder.packetName.setBackgroundResource(R.drawable.packet_normal);
			 coverLayerColor = context.getResources().getColor(R.color.design_orange);
			 status = "未使用";
		} else if(item.getStatus()==1&&type!=TYPE_EXPIRED){
			holder.packetName.setBackgroundResource(R.drawable.packet_used);
			coverLayerColor = context.getResources().getColor(R.color.design_blue_light);
			status = "已使用";
		}else if(type==TYPE_EXPIRED){
			holder.packetName.setBackgroundResource(R.drawable.packet_expired);
			coverLayerColor = context.getResources().getColor(R.color.text_gray_light);
			status = "已过期";
		}
		// One TextStyle builds both labels in the packet's colour, for example "Name\n" plus "50元"
		// for a 50-yuan packet.
		TextStyle mTextStyle = new TextStyle(coverLayerColor, 28);
		holder.packetName.setText(mTextStyle.clear().span(item.getName()+"\n")
				.spanColorAndSize(item.getAmount()+"元").getText());
		holder.status.setText(mTextStyle.clear().span("使用状态：").
				spanColor(status).getText());
		mTextStyle.setColor(Color.WHITE);
		return convertView;
	}

	/**
	 * Finds the four TextViews once per inflated row so getView does not search the view tree
	 * again.
	 */
	class Holder2 {
		TextView expireTime; //到期时间
		TextView packetName; //红包标题
		TextView status;  //红包状态
		TextView rule; //使用条件

		Holder2(View v) {
			packetName = (TextView) v.findViewById(R.id.packetName);
			rule = (TextView) v.findViewById(R.id.rule);
			expireTime = (TextView) v.findViewById(R.id.expireTime);
			status = (TextView) v.findViewById(R.id.status);

		}
	}
	
	
}
