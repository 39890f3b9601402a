/*
 * Shows a member's consultant or trainer assignment records, one row per string map. The static
 * ViewHolder.create finds the six text views of an inflated row once. getView reuses them through
 * the row's tag and fills in the name, state, start and end times and validity, falling back to a
 * fixed "none" label for missing values. type is fixed at construction and decides whether the
 * consultant or the trainer key and heading are used.
 */
package com.melrafen.pt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melrafen.pt.R;
import com.melrafen.pt.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class MyRecordAdapter extends BaseAdapter {
	private ArrayList<HashMap<String, String>> datas;
	private LayoutInflater mInflater;
	/**
	 * 0 selects consultant records; any other value selects trainer records.
	 */
	private int type;

	private static class ViewHolder {
		public final FrameLayout rootView;
		public final TextView tvMemberDetailConsultantRecordName;
		public final TextView tvMemberDetailConsultantRecordState;
		public final TextView tvMemberDetailConsultantRecordStarttime;
		public final TextView tvMemberDetailConsultantRecordEndtime;
		public final TextView tvMemberDetailConsultantRecordIsvalid;
		public final TextView tv_record_lvitem_name;

		private ViewHolder(FrameLayout rootView,
				TextView tvMemberDetailConsultantRecordName,
				TextView tvMemberDetailConsultantRecordState,
				TextView tvMemberDetailConsultantRecordStarttime,
				TextView tvMemberDetailConsultantRecordEndtime,
				TextView tvMemberDetailConsultantRecordIsvalid,
				TextView tv_record_lvitem_name) {
			this.rootView = rootView;
			this.tvMemberDetailConsultantRecordName = tvMemberDetailConsultantRecordName;
			this.tvMemberDetailConsultantRecordState = tvMemberDetailConsultantRecordState;
			this.tvMemberDetailConsultantRecordStarttime = tvMemberDetailConsultantRecordStarttime;
			this.tvMemberDetailConsultantRecordEndtime = tvMemberDetailConsultantRecordEndtime;
			this.tvMemberDetailConsultantRecordIsvalid = tvMemberDetailConsultantRecordIsvalid;
			this.tv_record_lvitem_name = tv_record_lvitem_name;
		}

		/**
		 * rootView must be inflated from lv_item_member_detail_record; the holder keeps it so
		 * getView can return it directly.
		 */
		public static ViewHolder create(FrameLayout rootView) {
			TextView tvMemberDetailConsultantRecordName = (TextView) rootView
					.findViewById(R.id.tv_member_detail_consultant_record_name);
			TextView tv_record_lvitem_name = (TextView) rootView
					.findViewById(R.id.tv_record_lvitem_name);
			TextView tvMemberDetailConsultantRecordState = (TextView) rootView
					.findViewById(R.id.tv_member_detail_consultant_record_state);
			TextView tvMemberDetailConsultantRecordStarttime = (TextView) rootView
					.findViewById(R.id.tv_member_detail_consultant_record_starttime);
			TextView tvMemberDetailConsultantRecordEndtime = (TextView) rootView
					.findViewById(R.id.tv_member_detail_consultant_record_endtime);
			TextView tvMemberDetailConsultantRecordIsvalid = (TextView) rootView
					.findViewById(R.id.tv_member_detail_consultant_record_isvalid);
			return new ViewHolder(rootView,
					tvMemberDetailConsultantRecordName,
					tvMemberDetailConsultantRecordState,
					tvMemberDetailConsultantRecordStarttime,
					tvMemberDetailConsultantRecordEndtime,
					tvMemberDetailConsultantRecordIsvalid, tv_record_lvitem_name);
		}
	}

	@Override
	public int getCount() {
		// datas must be non-null, as it is read here without a check.
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			// Passing parent with attachToRoot false applies the list's layout parameters without
			// adding the row, which the ListView does itself.
			final FrameLayout rootView = (FrameLayout) mInflater.inflate(
					R.layout.lv_item_member_detail_record, parent, false);
			vh = ViewHolder.create(rootView);
			rootView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		if (datas != null && datas.size() > 0) {
			String NAME;
			// For type 0 the name comes from CONSULTANT_NAME; for type 1 or any other value it
			// comes from TRAINER_NAME, and the heading label changes with it.
			if (type == 0) {
				NAME = "CONSULTANT_NAME";
				vh.tv_record_lvitem_name.setText("会籍顾问");
			} else {
				NAME = "TRAINER_NAME";
				vh.tv_record_lvitem_name.setText("私教助手");
			}
			if (datas.get(position).get(NAME) != null) {
				vh.tvMemberDetailConsultantRecordName.setText(datas.get(
						position).get(NAME));
			} else {
				vh.tvMemberDetailConsultantRecordName.setText("暂无");
			}

			// STATE must parse as an integer, since null or non-numeric text makes parseInt throw
			// NumberFormatException. Codes 0 to 3 map to four status labels, and any other number,
			// such as 4 or -1, shows the fallback.
			switch (Integer.parseInt(datas.get(position).get("STATE"))) {
			case 0:
				vh.tvMemberDetailConsultantRecordState.setText("跟进中");
				break;
			case 1:
				vh.tvMemberDetailConsultantRecordState.setText("已完成");
				break;
			case 2:
				vh.tvMemberDetailConsultantRecordState.setText("已终止");
				break;
			case 3:
				vh.tvMemberDetailConsultantRecordState.setText("待跟进");
				break;
			default:
				vh.tvMemberDetailConsultantRecordState.setText("暂无");
				break;
			}

			// A null start or end time shows the fallback label, while an empty string is shown as
			// it is.
			if (datas.get(position).get("SUB_BELONG_START") != null) {
				vh.tvMemberDetailConsultantRecordStarttime.setText(datas.get(
						position).get("SUB_BELONG_START"));
			} else {
				vh.tvMemberDetailConsultantRecordStarttime.setText("暂无");
			}

			if (datas.get(position).get("SUB_BELONG_END") != null) {
				vh.tvMemberDetailConsultantRecordEndtime.setText(datas.get(
						position).get("SUB_BELONG_END"));
			} else {
				vh.tvMemberDetailConsultantRecordEndtime.setText("暂无");
			}
			// IS_DEL "0" shows the valid label and "1" the invalid one; a null value shows the
			// fallback.
			if (datas.get(position).get("IS_DEL") != null) {
				if (datas.get(position).get("IS_DEL").equals("0")) {
					vh.tvMemberDetailConsultantRecordIsvalid.setText("有效");
				} else if (datas.get(position).get("IS_DEL").equals("1")) {
					vh.tvMemberDetailConsultantRecordIsvalid.setText("无效");
				}
			} else {
				vh.tvMemberDetailConsultantRecordIsvalid.setText("暂无");
			}
		}
		// For a recycled row this root is the convertView that was passed in.
		return vh.rootView;
	}

	public MyRecordAdapter(Context context,
			ArrayList<HashMap<String, String>> datas, int type) {
		// The inflater is obtained once here and reused for every new row.
		this.mInflater = LayoutInflater.from(context);
		this.datas = datas;
		this.type = type;
		LogUtils.i(type + "");
	}

}
