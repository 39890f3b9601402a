/*
 * Shows a consultant's tasks for one day, picked from a horizontal strip covering today and the
 * next 59 days, and lets the user open a task's member or change its state. onCreate builds the
 * date strip data, then findViews attaches the adapters and listeners and starts the first load
 * for today. Each day selection runs GetConsultantTasksByDateAsyncTask. Its onPostExecute replaces
 * the shared datas list that TaskAdapter and both list click handlers read. A long press offers
 * three states and runs EditTaskStateAsyncTask, which on success reloads the day held in
 * timeSelected.
 */
package com.melrafen.pt.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.melrafen.pt.R;
import com.melrafen.pt.base.ActivityForSystemBarTint;
import com.melrafen.pt.horizontallistview.HorizontalListView;
import com.melrafen.pt.horizontallistview.HorizontalListViewAdapter;
import com.melrafen.pt.utils.ActivityContainerUtil;
import com.melrafen.pt.utils.AndroidTools;
import com.melrafen.pt.utils.Constant;
import com.melrafen.pt.utils.ResultInstance;
import com.melrafen.pt.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class TaskScheduleActivity extends ActivityForSystemBarTint implements AdapterView.OnItemClickListener {
    @Bind(R.id.btn_back)
    ImageButton btnBack;
    @Bind(R.id.btn_query)
    ImageButton btnQuery;
    @Bind(R.id.horizon_listview)
    HorizontalListView horizonListview;
    @Bind(R.id.taskList)
    ListView taskList;
    @Bind(R.id.tv_noTask)
    TextView tvNoTask;
    /**
     * One map per day in the strip, with keys date_xingqi, date_day, date_detail and date_all.
     * initDatas fills it and findViews reads it by position.
     */
    private ArrayList<HashMap<String, String>> timeDatas;
    private HorizontalListViewAdapter hListViewAdapter;
    /**
     * Rows of the day currently shown. Each load's onPostExecute replaces it, and TaskAdapter and
     * the click handlers read it by list position, so its order must match the list rows.
     */
    private ArrayList<HashMap<String, String>> datas;
    /**
     * Written and read only by EditTaskStateAsyncTask; the day load shadows it with its own field.
     */
    private ResultInstance resultInstance;
    private TaskAdapter adapter;
    private Intent intent;
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * The date_all value of the selected day, reused to reload that day after a state change.
     */
    private String timeSelected;
    private AlertView mAlertView;
    /**
     * Long-press choices. The chosen index 0, 1 or 2 is sent as the new state, and getView labels
     * states 1 and 2 with the same text as the last two entries.
     */
    private final String[] spinnerObsData = {"跟进中", "已完成", "已作废"};


    @Override
    protected void onCreate ( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        ActivityContainerUtil.addActivity(this);
        setContentView(R.layout.activity_task_schedule);
        ButterKnife.bind(this);
        // initDatas must run before findViews, because findViews reads the first day to start the
        // initial load.
        initDatas();
        findViews();
    }

    /**
     * Appends one entry per day, offsetting a fresh Calendar by i days each time. The yyyy-MM-dd
     * text is split on '-': part 2 becomes date_day, and parts 0 and 1 rejoined become
     * date_detail. The whole string is date_all. Calling it again would append another 60 entries,
     * since the list is only created when null.
     */
    private void initDatas () {
        if ( timeDatas == null ) {
            timeDatas = new ArrayList<HashMap<String, String>>();
        }
        for ( int i = 0; i < 60; i++ ) {
            HashMap<String, String> data = new HashMap<String, String>();
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_YEAR, i);
            Date date = new Date(c.getTimeInMillis());
            String time = sdf.format(date);
            data.put("date_xingqi", Constant.getCurrentWeekOfMonth(sdf.format(date)));
            data.put("date_day", time.split("-")[2]);
            data.put("date_detail", time.split("-")[0] + "-" + time.split("-")[1]);
            data.put("date_all", time);
            timeDatas.add(data);
        }
    }

    protected void onResume () {
        super.onResume();
        Constant.initServerData(this);
    }

    private void findViews () {
        btnQuery.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick ( View v ) {
                intent = new Intent(TaskScheduleActivity.this, BookCoachCalendarActivity1.class);
                startActivity(intent);
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick ( View v ) {
                finish();
            }
        });
        // The adapter holds timeDatas and tracks the highlighted index that the item listener
        // updates.
        hListViewAdapter = new HorizontalListViewAdapter(timeDatas, this);
        horizonListview.setAdapter(hListViewAdapter);
        horizonListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick ( AdapterView<?> arg0, View arg1, int position, long id ) {
                // 点击日期后更新hListView的选中项并重新加载任务
                hListViewAdapter.setSelectIndex(position);
                hListViewAdapter.notifyDataSetChanged();
                // The list is hidden with the rows it showed until the day's load ends.
                if ( datas != null ) {
                    datas.clear();
                    taskList.setVisibility(View.GONE);
                }
                timeSelected = timeDatas.get(position).get("date_all");
                // Arguments go in the order that doInBackground pairs with date, clubGuid,
                // consultantGuid and token.
                new GetConsultantTasksByDateAsyncTask().execute(timeSelected, Constant.CLUB_GUID, Constant.GUID, Constant.UTOKEN);
            }
        });
        // hListView第一次显示默认选择第一个
        timeSelected = timeDatas.get(0).get("date_all");
        new GetConsultantTasksByDateAsyncTask().execute(timeSelected, Constant.CLUB_GUID, Constant.GUID, Constant.UTOKEN);
        // The strip is highlighted at index 0 to match the load just started for today.
        hListViewAdapter.setSelectIndex(0);

        taskList.setOnItemClickListener(this);
        taskList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick ( AdapterView<?> parent, View view, final int position, long id ) {
                mAlertView = new AlertView("修改任务日程状态", null, "取消", null, spinnerObsData, TaskScheduleActivity.this, AlertView.Style.ActionSheet, new OnItemClickListener() {

                    @Override
                    public void onItemClick ( Object o, int pos ) {
                        // pos is the index in spinnerObsData. Choosing cancel gives CANCELPOSITION
                        // and sends nothing.
                        if ( pos != AlertView.CANCELPOSITION ) {
                            // position is the row that was long-pressed; it is looked up in datas
                            // only when a choice is made.
                            HashMap<String, String> map = datas.get(position);
                            // The state is sent as text, so choosing the second entry sends "1".
                            new EditTaskStateAsyncTask().execute(map.get("TASK_GUID"), pos + "", Constant.CLUB_GUID,
                                    Constant.GUID, Constant.UTOKEN);
                        }
                    }
                });
                mAlertView.show();
                return true;
            }
        });
    }

    @Override
    public void onItemClick ( AdapterView<?> parent, View view, int position, long id ) {
        // Opens the member detail screen for the clicked task, passing its SUBGUID as the SUB_GUID
        // extra.
        HashMap<String, String> data = datas.get(position);
        intent = new Intent(TaskScheduleActivity.this, MemberDetailActivity.class);
        intent.putExtra("SUB_GUID", data.get("SUBGUID"));
        startActivity(intent);
    }

    /**
     * A first back press while the action sheet is showing only dismisses it. Repeats, other keys,
     * and back with no sheet showing all go to the default handling.
     */
    public boolean onKeyDown ( int keyCode, KeyEvent event ) {
        boolean handled = false;
        if ( ( keyCode == KeyEvent.KEYCODE_BACK ) && ( 0 == event.getRepeatCount() ) ) {
            if ( mAlertView != null && mAlertView.isShowing() ) {
                mAlertView.dismiss();
                handled = true;
            }
        }
        return handled ? true : super.onKeyDown(keyCode, event);
    }


    // ---------------------------------------Inner Class-------------------------------------
    private class ViewHolder {
        TextView tv_time, tv_content, tv_state, tv_time_reminder, tv_main_todaytask_subname;
        RelativeLayout layout_time;
    }

    /**
     * Reads the outer datas field on every call, so replacing datas and then calling
     * notifyDataSetChanged is enough to show a new day.
     */
    private class TaskAdapter extends BaseAdapter {

        @Override
        public int getCount () {
            return datas.size();
        }

        @Override
        public Object getItem ( int position ) {
            return datas.get(position);
        }

        @Override
        public long getItemId ( int position ) {
            return position;
        }

        @Override
        public View getView ( int position, View convertView, ViewGroup parent ) {
            // Rows are recycled. A new card is inflated with its ViewHolder stored as the tag, and
            // a reused card gets its holder back from the tag.
            CardView convert = (CardView) convertView;
            ViewHolder holder = null;
            if ( convert == null ) {
                convert = (CardView) LayoutInflater.from(TaskScheduleActivity.this).inflate(R.layout.main_task_item, null);
                holder = new ViewHolder();

                holder.tv_content = (TextView) convert.findViewById(R.id.tv_content);
                holder.tv_time = (TextView) convert.findViewById(R.id.tv_time);
                holder.tv_main_todaytask_subname = (TextView) convert.findViewById(R.id.tv_main_todaytask_subname);
                holder.tv_time_reminder = (TextView) convert.findViewById(R.id.tv_time_reminder);
                holder.tv_state = (TextView) convert.findViewById(R.id.tv_state);
                holder.layout_time = (RelativeLayout) convert.findViewById(R.id.layout_time);

                convert.setTag(holder);
            } else {
                holder = (ViewHolder) convert.getTag();
            }
            HashMap<String, String> data = datas.get(position);
            holder.tv_time_reminder.setText(String.format("提醒时间：%s", data.get("TASK_REMINDERTIME")));
            try {
                // A null or non-numeric TASK_STATE throws here, and the outer catch shows the
                // error text instead.
                int TASK_STATE = Integer.valueOf(data.get("TASK_STATE"));
                String result = null;
                // State 0 is in progress and is coloured by reminder time; states 1 and 2 get
                // fixed colours. Any other number sets the state text to null and sets no colour,
                // so a recycled card keeps its previous one.
                if(TASK_STATE == 0){
                    result = "进行中";
                    String TASK_REMINDERTIME=data.get("TASK_REMINDERTIME");
                    try {
                        // 提醒时间已过则标记为已超时
                        if ( df.parse(TASK_REMINDERTIME).getTime() < new Date().getTime() ) {
                            // An in-progress task whose reminder time is earlier than now gets the
                            // system colour and the overdue suffix on its state text.
                            convert.setCardBackgroundColor(getResources().getColor(R.color.system_color));
                            result+=",已超时";
                        }else{
                            convert.setCardBackgroundColor(getResources().getColor(R.color.state_normal));
                        }
                    } catch ( Exception e ) {
                        // If the reminder can't be parsed, the row still shows the plain
                        // in-progress text and colour.
                        convert.setCardBackgroundColor(getResources().getColor(R.color.state_normal));
                        e.printStackTrace();
                    }
                }else if(TASK_STATE == 1){
                    result = "已完成";
                    convert.setCardBackgroundColor(getResources().getColor(R.color.state_stop));
                }else if(TASK_STATE == 2){
                    result = "已作废";
                    convert.setCardBackgroundColor(getResources().getColor(R.color.state_revoked));
                }
                holder.tv_state.setText(result);
            } catch ( Exception e ) {
                holder.tv_state.setText("传值错误！");
            }
            holder.tv_content.setText(data.get("TASK_DETAIL"));
            holder.tv_main_todaytask_subname.setText(String.format("主体：%s", data.get("SUBNAME")));
            return convert;
        }
    }

    private class GetConsultantTasksByDateAsyncTask extends AsyncTask<String, Void, Boolean> {
        /**
         * Each load keeps its own result, so a later load's reply cannot replace it before this
         * load's onPostExecute adopts it.
         */
        private ResultInstance resultInstance;

        @Override
        protected Boolean doInBackground ( String... params ) {
            // Keys pair with params by position. properties lists the fields each returned row map
            // carries, which TaskAdapter and the click handlers read.
            String[] _keys = new String[] { "date", "clubGuid", "consultantGuid", "token" };
            String[] _values = new String[] { params[0], params[1], params[2], params[3] };
            String[] properties = new String[] { "TASK_GUID", "TASK_REMINDERTIME", "TASK_DETAIL", "TASK_STATE",
                    "SUBGUID", "SUBNAME" };
            resultInstance = AndroidTools.getSoapResultLists("GetConsultantTasksByDate", _keys, _values, properties);

            // Succeeds only when a result came back and its VALUE is "0"; a null result counts as
            // failure.
            return resultInstance == null ? false : "0".equals(resultInstance.VALUE);
        }

        @Override
        protected void onPreExecute () {
            super.onPreExecute();
            AndroidTools.showProgressDialog(TaskScheduleActivity.this);
        }

        @Override
        protected void onPostExecute ( Boolean result ) {
            super.onPostExecute(result);
            // The old list is cleared before the new one is taken, so the list left by the
            // previous load is emptied too.
            if ( datas != null ) {
                datas.clear();
            }
            if ( result ) {
                datas = resultInstance.arrayLists;
                if ( datas == null || datas.size() == 0 ) {
                    taskList.setVisibility(View.GONE);
                    tvNoTask.setVisibility(View.VISIBLE);
                } else {
                    tvNoTask.setVisibility(View.GONE);
                    taskList.setVisibility(View.VISIBLE);
                    // The adapter is created on the first non-empty day and is only notified after
                    // that, since it reads datas itself.
                    if ( adapter == null ) {
                        adapter = new TaskAdapter();
                        taskList.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }
            } else {
                // On failure datas is either null or was just cleared, so the list is hidden and
                // the empty-state text is shown.
                if ( datas == null || datas.size() == 0 ) {
                    taskList.setVisibility(View.GONE);
                    tvNoTask.setVisibility(View.VISIBLE);
                }

                // A null result gets a fixed message; otherwise the server's ERRORMESSAGE is
                // shown.
                if ( resultInstance == null ) {
                    ToastUtil.show(TaskScheduleActivity.this, "获取到数据为空！", 2);
                } else {
                    ToastUtil.show(TaskScheduleActivity.this, resultInstance.ERRORMESSAGE, 3);
                }
            }
            // The progress dialog is dismissed last, after the list and any toast are updated.
            AndroidTools.cancleProgressDialog(TaskScheduleActivity.this);
        }
    }

    /**
     * 修改日程任务状态
     * 
     */
    private class EditTaskStateAsyncTask extends AsyncTask<String, Void, Boolean> {
        @Override
        protected Boolean doInBackground ( String... params ) {
            // Params arrive in the order taskGuid, state, clubGuid, trainerGuid, token, matching
            // the call in the long-press handler.
            String[] _keys = new String[] { "taskGuid", "state", "clubGuid", "trainerGuid", "token" };
            String[] _values = new String[] { params[0], params[1], params[2], params[3], params[4] };
            // Stores the result in the activity's resultInstance field, which this task's
            // onPostExecute then reads.
            resultInstance = AndroidTools.getSoapResultHashMap("EditTaskStateForTrainer", _keys, _values, null, null);

            return resultInstance == null ? false : "0".equals(resultInstance.VALUE);
        }

        @Override
        protected void onPreExecute () {
            super.onPreExecute();
            AndroidTools.showProgressDialog(TaskScheduleActivity.this);
        }

        @Override
        protected void onPostExecute ( Boolean result ) {
            super.onPostExecute(result);
            // The dialog is dismissed before a possible reload, whose onPreExecute shows a new
            // one.
            AndroidTools.cancleProgressDialog(TaskScheduleActivity.this);
            if ( resultInstance == null ) {
                ToastUtil.show(TaskScheduleActivity.this, "状态修改失败，请重试！", 2);
            } else {
                if ( result ) {
                    ToastUtil.show(TaskScheduleActivity.this, "状态修改成功！", 1);
                    // 修改成功后刷新
                    new GetConsultantTasksByDateAsyncTask().execute(timeSelected, Constant.CLUB_GUID, Constant.GUID,
                            Constant.UTOKEN);
                } else {
                    ToastUtil.show(TaskScheduleActivity.this, resultInstance.ERRORMESSAGE, 3);
                }
            }
        }
    }

}
