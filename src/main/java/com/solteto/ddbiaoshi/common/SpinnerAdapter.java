/*
 * Shows each string of a list as a single text row, reusing recycled rows.
 */
package com.solteto.ddbiaoshi.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solteto.ddbiaoshi.R;

import java.util.List;

/**
 * 下拉选择的单行文字
 */
public class SpinnerAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<String> list;

	public SpinnerAdapter(Context context, List<String> list) {
		inflater = LayoutInflater.from(context);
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
		// Ids are just positions, so an id changes when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is; its text is always reset below, so it shows the
		// current item.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.singletext_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.singletext_text)).setText(list.get(position));
		return convertView;
	}
}
