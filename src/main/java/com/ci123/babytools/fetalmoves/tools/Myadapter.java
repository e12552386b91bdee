/*
 * Binds each saved session map to one row of R.layout.list. It splits the start stamp into a date
 * and a time, and sets the duration, count and record id as they are.
 */
package com.ci123.babytools.fetalmoves.tools;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ci123.babytools.fetalmoves.R;

import java.util.HashMap;
import java.util.List;

/**
 * Rows of the saved sessions: date and time of the 14-digit yyyyMMddHHmmss start stamp "dz", the
 * duration, the count, and the record's _ID in the hidden "gone" view.
 */
public class Myadapter extends BaseAdapter {
	private List<HashMap<String, String>> data;
	private Context context;

	public Myadapter(List<HashMap<String, String>> data, Context context) {
		this.data = data;
		this.context = context;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so the database id is read from the gone view instead.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The list hands back used rows for reuse, so every text is set again below.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list,
					parent, false);
		}
		HashMap<String, String> row = data.get(position);
		// dz needs at least twelve characters or substring throws. For 20201212101010 the row
		// reads 2020-12-12 and 10:10, and the seconds are not shown.
		String dz = row.get("dz");
		setText(convertView, R.id.textdb1, dz.substring(0, 4) + "-"
				+ dz.substring(4, 6) + "-" + dz.substring(6, 8));
		setText(convertView, R.id.textdb2, dz.substring(8, 10) + ":"
				+ dz.substring(10, 12));
		setText(convertView, R.id.textdb3, row.get("secondcount"));
		setText(convertView, R.id.textdb4, row.get("numcount"));
		setText(convertView, R.id.gone, row.get("_ID"));
		return convertView;
	}

	private void setText(View row, int id, String text) {
		((TextView) row.findViewById(id)).setText(text);
	}
}
