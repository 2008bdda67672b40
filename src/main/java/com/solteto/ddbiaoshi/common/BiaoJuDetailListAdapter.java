/*
 * Binds evaluation records to list rows, reusing recycled rows and showing a masked phone number,
 * the time, a star rating and the text.
 */
package com.solteto.ddbiaoshi.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.solteto.ddbiaoshi.R;
import com.solteto.ddbiaoshi.data.BiaoJuEvaluate;

import java.util.ArrayList;

/**
 * 评价列表
 */
public class BiaoJuDetailListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<BiaoJuEvaluate> list;

	public BiaoJuDetailListAdapter(Context context, ArrayList<BiaoJuEvaluate> list) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when no recycled one is offered; every field is set below, so a
		// reused row shows no stale data.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.biaojudetail_list, parent, false);
		}
		BiaoJuEvaluate evaluate = list.get(position);
		String phone = evaluate.phone;
		// 手机号中间四位打码
		if (phone.length() >= 7) {
			// Keeps the first three characters and everything from index 7, so 13812345678 becomes
			// 138****5678; a seven-character value keeps only its first three plus the stars.
			phone = phone.substring(0, 3) + "****" + phone.substring(7);
		}
		((TextView) convertView.findViewById(R.id.biaoju_list_user)).setText(phone);
		((TextView) convertView.findViewById(R.id.biaoju_list_time)).setText(evaluate.createtime);
		RatingBar star = (RatingBar) convertView.findViewById(R.id.biaoju_list_star);
		// The level string is parsed as a float, so "4.5" gives four and a half stars; text that
		// is not a number shows zero.
		try {
			star.setRating(Float.parseFloat(evaluate.level));
		} catch (NumberFormatException e) {
			star.setRating(0);
		}
		((TextView) convertView.findViewById(R.id.biaoju_list_content)).setText(evaluate.content);
		return convertView;
	}
}
