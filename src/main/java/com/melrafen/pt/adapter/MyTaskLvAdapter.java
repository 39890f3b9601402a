/*
 * Feeds a list view with task cards built from rows of string maps. setData replaces the adapter's
 * own row list and asks the view to redraw. The list view then calls getCount and getView. getView
 * inflates or reuses a card, reads four keys from the row, and picks the card colour and state
 * text from TASK_STATE; for unfinished tasks it also compares TASK_REMINDERTIME with the current
 * time. A private ViewHolder keeps the card's child views on the card's tag, so reused cards skip
 * the id lookups.
 */
package com.melrafen.pt.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrafen.pt.R;
import com.melrafen.pt.utils.LogUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class MyTaskLvAdapter extends BaseAdapter {
    private Context context;
    /**
     * List owned by the adapter, filled only by copying in setData; it is never replaced, so it is
     * never null.
     */
    private ArrayList<HashMap<String, String>> datas;

    public MyTaskLvAdapter(Context context) {
        this.context = context;
        this.datas = new ArrayList<>();
    }

    /**
     * Clears first, so a null or empty argument leaves no rows; otherwise it copies the rows, so
     * later adds or removes on the caller's list do not reach the adapter, though the maps
     * themselves are shared.
     */
    public void setData(ArrayList<HashMap<String, String>> datas) {
        this.datas.clear();
        if (datas != null && !datas.isEmpty()) {
            this.datas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Logs on every call, and the list view calls this often while laying out.
        LogUtils.i("datas.size:" + datas.size());
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the row's position, so the same task gets a different id when setData reorders
        // or shortens the rows.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        // A fresh card stores its holder as tag; a reused card was built here earlier, so its tag
        // already holds a holder whose rootView is that same card.
        if(convertView==null){
            CardView view = (CardView) View.inflate(context, R.layout.main_task_item, null);
            vh = ViewHolder.create(view);
            view.setTag(vh);
        }else{
            vh = (ViewHolder) convertView.getTag();
        }
        // TASK_STATE must be present and hold an integer after trimming, because each branch below
        // parses it.
        final String TASK_REMINDERTIME = datas.get(position).get("TASK_REMINDERTIME");
        final String TASK_DETAIL = datas.get(position).get("TASK_DETAIL");
        final String TASK_STATE = datas.get(position).get("TASK_STATE");
        final String SUBNAME = datas.get(position).get("SUBNAME");
        vh.tvTimeReminder.setText(TASK_REMINDERTIME);

        if (Integer.parseInt(TASK_STATE.trim()) == 0) {//未完成的任务
            // The reminder must match this pattern and is read in the device's default time zone;
            // a reminder one minute before now parses to fewer milliseconds than new Date(), so
            // the card gets the overdue colour and text.
            SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                if (sDateFormat.parse(TASK_REMINDERTIME).getTime() < new Date().getTime()) {
                    vh.rootView.setCardBackgroundColor(context.getResources().getColor(R.color.system_color));
                    vh.tvState.setText("进行中,已超时");
                } else {
                    vh.rootView.setCardBackgroundColor(context.getResources().getColor(R.color.state_normal));
                    vh.tvState.setText("进行中");
                }
            } catch (ParseException e) {
                // A reminder that does not match the pattern shows an error text instead of a
                // state, on the in-progress colour.
                vh.rootView.setCardBackgroundColor(context.getResources().getColor(R.color.state_normal));
                vh.tvState.setText("传值错误");
            }
        } else if (Integer.parseInt(TASK_STATE.trim()) == 1) {
            vh.rootView.setCardBackgroundColor(context.getResources().getColor(R.color.state_stop));
            vh.tvState.setText("已完成");
        } else if (Integer.parseInt(TASK_STATE.trim()) == 2) {
            vh.rootView.setCardBackgroundColor(context.getResources().getColor(R.color.state_revoked));
            vh.tvState.setText("已作废");
        }
        vh.tvContent.setText(TASK_DETAIL);
        // String.format prints a missing SUBNAME as the text null after the prefix.
        vh.tv_main_todaytask_subname.setText(String.format("主体：%s", SUBNAME));
        return vh.rootView;
    }

    /**
     * Holds the card and its child views, looked up once in create and then kept on the card's
     * tag.
     */
    private static class ViewHolder {
        public final  CardView rootView;
        public final  RelativeLayout layoutTime;
        public final  TextView tvTimeReminder;

        public final  TextView tvState;

        public final TextView tvContent;
        public final TextView tv_main_todaytask_subname;
        private ViewHolder( CardView rootView, RelativeLayout layoutTime, TextView tvTimeReminder,
                           TextView tvState,
                           TextView tvContent, TextView tv_main_todaytask_subname) {
            this.rootView = rootView;
            this.layoutTime = layoutTime;
            this.tvTimeReminder = tvTimeReminder;
            this.tvState = tvState;
            this.tvContent = tvContent;
            this.tv_main_todaytask_subname=tv_main_todaytask_subname;
        }

        /**
         * Each cast requires that id in main_task_item to be a RelativeLayout or TextView as
         * written.
         */
        public static ViewHolder create(CardView rootView) {
            RelativeLayout layoutTime=(RelativeLayout)rootView.findViewById(R.id.layout_time);
            TextView tvTimeReminder=(TextView) rootView.findViewById(R.id.tv_time_reminder);
            TextView tvState=(TextView)rootView.findViewById(R.id.tv_state);
            TextView tvContent=(TextView)rootView.findViewById(R.id.tv_content);
            TextView tv_main_todaytask_subname=(TextView)rootView.findViewById(R.id.tv_main_todaytask_subname);
            return new ViewHolder(rootView,layoutTime,tvTimeReminder,tvState,tvContent,tv_main_todaytask_subname);
        }
    }
}
