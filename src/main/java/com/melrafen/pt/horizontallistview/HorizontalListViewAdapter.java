/*
 * Fills one horizontal_list_item cell per map and colours it by comparing its position with
 * selectIndex: blue with white text for the selected cell, white with dark text for the rest. Each
 * call looks up the four views again and resets both colours, so a recycled cell never keeps the
 * previous cell's highlight.
 */
package com.melrafen.pt.horizontallistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrafen.pt.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The date cells of the schedule: each map gives the weekday ("date_xingqi"), the day of the
 * month ("date_day") and the year-month ("date_detail"). The cell at the selected index is
 * highlighted; index 0 is selected at first.
 */
public class HorizontalListViewAdapter extends BaseAdapter {
    /**
     * Opaque ARGB colours, with alpha FF.
     */
    private static final int BG_NORMAL = 0xFFFFFFFF;
    private static final int BG_SELECTED = 0xFF1E88E5;
    private static final int TEXT_NORMAL = 0xFF333333;
    private static final int TEXT_SELECTED = 0xFFFFFFFF;

    private ArrayList<HashMap<String, String>> datas;
    private LayoutInflater mInflater;
    private int selectIndex = 0;

    public HorizontalListViewAdapter(ArrayList<HashMap<String, String>> datas, Context context) {
        this.datas = datas;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * Only stores the index; the cells change once the adapter is notified and redraws them. Any
     * int is accepted, and an index outside the list highlights no cell.
     */
    public void setSelectIndex(int index) {
        selectIndex = index;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.horizontal_list_item, parent, false);
        }
        View cell = convertView.findViewById(R.id.hlv_item_cell);
        TextView week = (TextView) convertView.findViewById(R.id.hlv_item_week);
        TextView day = (TextView) convertView.findViewById(R.id.hlv_item_day);
        TextView month = (TextView) convertView.findViewById(R.id.hlv_item_month);
        HashMap<String, String> data = datas.get(position);
        // Values are shown exactly as given, with no filtering of empty markers.
        week.setText(data.get("date_xingqi"));
        day.setText(data.get("date_day"));
        month.setText(data.get("date_detail"));
        boolean selected = position == selectIndex;
        int textColor = selected ? TEXT_SELECTED : TEXT_NORMAL;
        cell.setBackgroundColor(selected ? BG_SELECTED : BG_NORMAL);
        week.setTextColor(textColor);
        day.setTextColor(textColor);
        month.setTextColor(textColor);
        return convertView;
    }
}
