/*
 * Binds each map of the given list to one item_class_card_history row. A row is inflated only when
 * no recycled one is offered, and its four text views are kept in a ViewHolder stored as the row's
 * tag. The list is held by reference, so rows follow changes to it once the adapter is notified.
 */
package com.melrafen.pt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrafen.pt.R;
import com.melrafen.pt.utils.AndroidTools;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows of a class card's records (GetCardRecords): class name, trainer, start and end time, and
 * the state as sent. Empty values ("anyType{}") show as empty text.
 */
public class MineCouseCardHistoryAdapter extends BaseAdapter {
    private ArrayList<HashMap<String, String>> datas;
    private LayoutInflater mInflater;

    public MineCouseCardHistoryAdapter(Context context, ArrayList<HashMap<String, String>> datas) {
        this.datas = datas;
        this.mInflater = LayoutInflater.from(context);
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
        // The position doubles as the id, so an item's id changes when items before it are added
        // or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row looks up its views once and stores them in the tag; a recycled row reuses that
        // tag, which works because every row comes from the same layout.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_class_card_history, parent, false);
            holder = new ViewHolder();
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_cch_class_name);
            holder.tvTrainer = (TextView) convertView.findViewById(R.id.tv_cch_trainer);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_cch_time);
            holder.tvState = (TextView) convertView.findViewById(R.id.tv_cch_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HashMap<String, String> data = datas.get(position);
        holder.tvName.setText(value(data, "CLASS_NAME"));
        // Each cell is a label plus a value. For example, CLASS_START_TIME 09:00 and
        // CLASS_END_TIME 10:00 give "09:00 至 10:00", and an empty state gives only "状态：".
        holder.tvTrainer.setText(String.format("教练：%s", value(data, "TRAINER_NAME")));
        holder.tvTime.setText(String.format("%s 至 %s", value(data, "CLASS_START_TIME"),
                value(data, "CLASS_END_TIME")));
        holder.tvState.setText(String.format("状态：%s", value(data, "CLASS_STATE")));
        return convertView;
    }

    /**
     * The single place where raw reply values become display text, for all four cells.
     */
    private static String value(HashMap<String, String> data, String key) {
        return AndroidTools.filterAnyType2Empty(data.get(key));
    }

    private static class ViewHolder {
        TextView tvName, tvTrainer, tvTime, tvState;
    }
}
