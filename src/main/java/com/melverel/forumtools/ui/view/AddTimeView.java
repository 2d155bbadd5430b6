/*
 * Lets the user pick times, one row per TimeItem in itemContainer. refreshItems sorts items with
 * TimeItemComparator and rebuilds the rows. It adds a blank placeholder item with content 2 when
 * none exists and fewer than three rows show. It labels the first two rows first and second and
 * every later row third. Each row and its delete button carry the item's index as a tag: a row
 * click passes the index and TimeItem to the OnPageSelectedListener, and a delete click removes
 * that index and rebuilds. setItem writes into items and rebuilds, while getItems reads the data
 * back from the rows.
 */
package com.melverel.forumtools.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.melverel.forumtools.R;
import com.melverel.healthlibrary.client.DateUtil;
import com.melverel.healthlibrary.client.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class AddTimeView extends LinearLayout implements View.OnClickListener {

	/** 选择时间文本标题 */
	private TextView titleView;
	/** 选中的时间文本 */
	private TextView timeText;
	/** 显示时间项的父容器 */
	private LinearLayout itemContainer;
	/** 当前可用的时间数据项 */
	private ArrayList<TimeItem> items;
	/** 删除时间项的按钮 */
	private Button deleteButton;
	/** 时间项点击回调 */
	private OnPageSelectedListener listener;

	private Context context;
	/**
	 * <p>
	 * 直接由代码创建新实例的构造函数，由于未显式指定external items，所以AddTimeView自行创建。
	 * </p>
	 * 
	 * @param context
	 */
	
	public AddTimeView(Context context) {
		super(context);
		this.context = context;
		initView();
	}
	
	public AddTimeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();

	}
	
	private void refreshItems(LinearLayout parent, ArrayList<TimeItem> items) {
		// Null or empty items, or no container, leave the rows as they are.
		if (items == null || items.isEmpty()) {
			return;
		}
		if (parent == null) {
			return;
		}
		parent.removeAllViews();
		// Sorting reorders items in place, so the index tags set below match the sorted order that
		// a delete uses.
		Collections.sort(items, new TimeItemComparator(this));

		boolean hasEmptyRow = false;
		for (int i = 0; i < items.size(); i++) {
			TimeItem item = items.get(i);
			String obj = item.getContent();
			if ("2".equals(obj)) {
				hasEmptyRow = true;
			}
			addItemView(item, parent, i);
		}

		// Rows for items with content d are never added, so the row count can be lower than
		// items.size().
		int childCount = parent.getChildCount();

		if (!hasEmptyRow && childCount < 3) {
			TimeItem item = new TimeItem();
			item.setContent("2");
			items.add(item);
			// The tag is the new item's index: with two items, the new one sits at 2 and is
			// tagged 2.
			addItemView(item, parent, items.size() - 1);
		} else if (hasEmptyRow && childCount >= 4) {
			// With a placeholder present and four or more rows, the fourth row is removed from the
			// view while its item stays in items.
			parent.removeView(parent.getChildAt(3));
		}
		
		for (int i = 0, count = parent.getChildCount(); i < count; i++) {
			TextView tmpTimeText = (TextView) parent.getChildAt(i).findViewById(
					R.id.bp_time_label);
			tmpTimeText.setText(i == 0 ? getResources().getString(
					R.string.first_time_item) : (i == 1 ? getResources()
					.getString(R.string.second_time_item) : getResources()
					.getString(R.string.third_time_item)));
		}
	}

	private void addItemView(TimeItem data, LinearLayout parent,int flag) {
		String content = data.getContent();
		View item = LayoutInflater.from(getContext()).inflate(
				R.layout.choose_time_item, null);
		// Id 0 is what onClick checks to tell a row click from a delete click.
		item.setId(0);
		item.setTag(flag);
		item.setOnClickListener(this);
		// timeText and deleteButton are reassigned for each row, so after a rebuild they point at
		// the last row built.
		timeText = (TextView) item.findViewById(R.id.bp_time_text);
		deleteButton = (Button) item.findViewById(R.id.bp_time_delete_btn);
		deleteButton.setOnClickListener(this);
		deleteButton.setTag(flag);
		
		
		long time = data.getTimeMillis();
		String tmpText;
		if (time <= 0) {
			tmpText =  getResources().getString(R.string.select_time);
		} else {
			tmpText = DateUtil.formatTime(new Date(time));
		}
		
		// Delete is made visible only on rows after the first whose time is set.
		if(flag>0 && time > 0){
			deleteButton.setVisibility(View.VISIBLE);
		}

		timeText.setText(tmpText);
		// The TimeItem is kept on the time text's tag, where getItems and onClick read it back.
		timeText.setTag(data);
		
		// A d item still gets a view built, but it is not shown.
		if (!"d".equals(content)) {
			parent.addView(item);
		} 
	}

	private void initView() {
		View parent = inflate(getContext(), R.layout.choose_time, this);
		titleView = (TextView) parent.findViewById(R.id.bp_title);
		itemContainer = (LinearLayout) parent.findViewById(R.id.bp_item_container);
		items = new ArrayList<TimeItem>();
		TimeItem item = new TimeItem();
		item.setContent("2");
		items.add(item);
		refreshItems(itemContainer, items);
	}
	/**
	 * 获取内部界面维护的时间项目列表
	 * 
	 * @return 用户选择的时间项目列表
	 */
	public final ArrayList<TimeItem> getItems() {
		ArrayList<TimeItem> result = new ArrayList<TimeItem>();
		if (itemContainer != null) {
			for (int i = 0, count = itemContainer.getChildCount(); i < count; i++) {
				TextView temText = (TextView) itemContainer.getChildAt(i)
						.findViewById(R.id.bp_time_text);
				Object data = temText.getTag();
				if (data != null && data instanceof TimeItem) {
					String tmpText = temText.getText().toString().trim();
					TimeItem item = (TimeItem) data;
					if (StringUtil.isEmpty(tmpText)
							|| getResources().getString(
									R.string.select_time).equals(tmpText)) {
						// An unset row marks its own TimeItem d in place.
						item.setContent("d");
					}
					result.add(item);
				}
			}
			// With exactly two rows a d item is added, so the result holds three entries.
			if(itemContainer.getChildCount()==2){
				TimeItem item = new TimeItem();
				item.setContent("d");
				result.add(item);
			}
		}
		return result;
	}
	/**
	 * 在指定位置上使用指定的数据设置当前的时间选择项，如果时间项尚未存在，则首先在指定位置加入新项。
	 * 
	 * @param position 待设置项的位置索引，以0为基值，不必须在当前合法范围之内，如果超出最大索引值，则添加为新项。
	 * @param text 代表该项的文本
	 * @param time 以Epoch时间为基准的时间值
	 */
	public final void setItem(int position, int text, int toast, long time,String content) {
		TimeItem item;
		// Any position past the last index appends: with two items, position 5 adds a third item
		// at index 2. The rebuild then sorts, so the item may end up elsewhere. text becomes the
		// type and toast the status.
		int maxIndex = items != null ? items.size() - 1 : 0;
		if (position > maxIndex || items == null || items.isEmpty()) {
			item = new TimeItem();
			
			items.add(item);
		} else {
			item = items.get(position);
		}
		item.setContent(content);
		item.setType(text);
		
		item.setStatus(toast);
		
		item.setTimeMillis(time);
		refreshItems(itemContainer, items);
	}
	/**
	 * 设定选择视图点击时间的回调事件接口
	 * 
	 * @param listener 接口实现对象
	 */
	public final void setListener(OnPageSelectedListener listener) {
		this.listener = listener;
	}
	/**
	 * 设定标题文本
	 * 
	 * @param title 文本
	 */
	public final void setTitle(String title) {
		titleView.setText(title);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case 0:
			MobclickAgent.onEvent(getContext(),"takeFirstTimeItem");
			int posi = (Integer) v.getTag();
			Object data = v.findViewById(R.id.bp_time_text).getTag();
			TimeItem item = data!=null && data instanceof TimeItem ? (TimeItem) data :null;
			if (listener != null) {
				listener.onPageSelected(posi, item);
			}
			break;
		case R.id.bp_time_delete_btn:
			// deletePosi is an int, so remove takes it as an index into the sorted items.
			int deletePosi = (Integer) v.getTag();
			items.remove(deletePosi);
			refreshItems(itemContainer, items);
			break;
		default:
			break;
		}
	}
}
