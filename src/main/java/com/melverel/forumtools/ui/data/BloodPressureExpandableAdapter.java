/*
 * Feeds an expandable list whose groups are title strings and whose children are blood pressure
 * records, with one child list per group at the same index. Rows are inflated once from the
 * activity's inflater and reused through view holders kept in each view's tag. A child row shows
 * the time, the high/low pair, the pulse and a flag icon.
 */
package com.melverel.forumtools.ui.data;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melverel.forumtools.R;
import com.melverel.forumtools.bean.BloodPressureInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

final class BloodPressureExpandableAdapter extends BaseExpandableListAdapter {

	/** 列表各组的数据 */
	private List<List<BloodPressureInfo>> childItems;
	/** 列表的组标题 */
	private List<String> groupTitles;

	final BloodPressureListActivity activity;

	/**
	 * The raw lists are stored without checks. groupsTitle must hold strings and childItems must
	 * hold lists of BloodPressureInfo, with childItems.get(i) holding the records of group i.
	 */
	BloodPressureExpandableAdapter(
			BloodPressureListActivity activity, List groupsTitle,
			List childItems) {
		this.activity = activity;
		this.groupTitles = groupsTitle;
		this.childItems = childItems;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childItems.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder holder;
		// A new row is inflated and its holder built only when there is no view to recycle;
		// otherwise the holder is read back from the view's tag.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.item_pressure, null);
			holder = new ChildViewHolder(this);
			holder.highText = (TextView) convertView
					.findViewById(R.id.tv_high_low);
			holder.frequencyText = (TextView) convertView
					.findViewById(R.id.tv_frequency);
			holder.timeText = (TextView) convertView
					.findViewById(R.id.time_text);
			holder.flagImage = (ImageView) convertView
					.findViewById(R.id.flag_image);
			convertView.setTag(holder);
			convertView.setId(1);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}

		BloodPressureInfo info = childItems.get(groupPosition).get(childPosition);

		// 血压测量时间,获取到的数据为秒值，需要转换成毫秒
		SimpleDateFormat df = new SimpleDateFormat("HH：mm");

		String addTime = info.getAddtime();

		// addtime is in seconds, so it is multiplied by 1000; for example, 90 becomes 90000 ms,
		// printed in the local time zone. An empty value becomes 0, the epoch. The full-width
		// colon in the pattern is not a pattern letter and is printed as is.
		long time = TextUtils.isEmpty(addTime) ? 0L : Long.valueOf(addTime);

		// 设置血压测量时间
		holder.timeText.setText(df.format(new Date(time * 1000L)));
		// 设置血压测量数据
		holder.highText.setText(info.getHigh() + "/" + info.getLow() + " mmHg");
		// 设置脉率
		holder.frequencyText.setText(info.getFrequency() + " bpm");

		// An empty flag is read as 0 and falls through to the default case.
		int flagType = TextUtils.isEmpty(info.getFlag()) ? 0 : Integer.valueOf(info
				.getFlag());

		// 血压数据标注相关显示
		holder.flagImage.setVisibility(View.VISIBLE);
		// The icon is made visible first because an earlier record may have hidden it in a
		// recycled row. Flags 1 to 6 each pick an icon, and any other value hides it with
		// INVISIBLE, which keeps its space in the row.
		switch (flagType) {
		case 1:
			holder.flagImage.setImageResource(R.drawable.icon_fast);
			break;

		case 2:
			holder.flagImage.setImageResource(R.drawable.icon_high);
			break;

		case 3:
			holder.flagImage.setImageResource(R.drawable.icon_low);
			break;

		case 4:
			holder.flagImage.setImageResource(R.drawable.icon_slow);
			break;

		case 5:
			holder.flagImage.setImageResource(R.drawable.icon_slow_and_fast);
			break;

		case 6:
			holder.flagImage.setImageResource(R.drawable.icon_high_slow);
			break;

		default:
			holder.flagImage.setVisibility(View.INVISIBLE);
			break;
		}

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return childItems.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupTitles.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groupTitles.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder holder;
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.item_pressure_group, null);
			holder = new GroupViewHolder(this);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.month_text);
			convertView.setTag(holder);
			convertView.setId(0);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		// The title is set on every call because a recycled group view still shows its previous
		// group's text.
		holder.titleText.setText(groupTitles.get(groupPosition));

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
