/*
 * Backs a list of NCityInfo entries shown one row each under letter headers. getView shows an
 * entry's prefix as a header only when it differs from the previous entry's prefix.
 * getPositionForSection maps a letter to the first row whose prefix starts with it, so a caller
 * can jump the list to that letter.
 */
package com.lorrarel.hua.activity.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorrarel.hua.activity.R;
import com.lorrarel.hua.module.NCityInfo;
import com.lorrarel.hua.module.SafeList;

public class NCityListAdapter extends BaseAdapter {
	/**
	 * Shared by reference, so edits made through it show on the next refresh; it must not be null,
	 * since getCount reads its size.
	 */
	public SafeList<NCityInfo> list = null;
	private Context mContext = null;

	public NCityListAdapter(Context context, SafeList<NCityInfo> list) {
		this.mContext = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Scans from the top and returns the first match, or -1 when no prefix starts with section; an
	 * empty prefix makes charAt throw.
	 */
	public int getPositionForSection(char section) {
		for (int i = 0; i < getCount(); i++) {
			NCityInfo item = list.get(i);
			if (section == item.getPrefix().charAt(0)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.city_select_list_item,
					null);
		}
		TextView tvTitle = (TextView) convertView
				.findViewById(R.id.city_list_item_title);
		TextView tvLetter = (TextView) convertView
				.findViewById(R.id.city_list_item_catalog);
		tvTitle.setText(list.get(position).getName());
		String currentStr = list.get(position).getPrefix();
		// the first item has no predecessor, so its letter header is always shown
		String previousStr = (position - 1) == -1 ? "!"
				: list.get(position - 1).getPrefix();
		// For prefixes A, A, B, rows 0 and 2 show headers A and B, and row 1 hides its header.
		if (currentStr.equals(previousStr)) {
			tvLetter.setVisibility(View.GONE);
		} else {
			tvLetter.setVisibility(View.VISIBLE);
			tvLetter.setText(list.get(position).getPrefix());
		}
		return convertView;
	}

}
