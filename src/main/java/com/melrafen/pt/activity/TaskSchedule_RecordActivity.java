/*
 * Shows one day's tasks as cards and lets the user open a task's member or change the task's
 * state. The day string arrives in the intent and serves as both the title and the query. Each
 * onResume runs GetConsultantTaskAsyncTask, whose result fills datas and then either the list or
 * the no-task text. A long press opens an action sheet, EditTaskStateAsyncTask sends the chosen
 * index as the new state, and a successful change loads the list again. Both tasks write the
 * shared resultInstance field in the background and read it back in onPostExecute, and TaskAdapter
 * reads the datas field on every call.
 */
package com.melrafen.pt.activity;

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
import com.melrafen.pt.utils.ActivityContainerUtil;
import com.melrafen.pt.utils.AndroidTools;
import com.melrafen.pt.utils.Constant;
import com.melrafen.pt.utils.ResultInstance;
import com.melrafen.pt.utils.ToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class TaskSchedule_RecordActivity extends ActivityForSystemBarTint implements View.OnClickListener {
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.btn_back)
    ImageButton btnBack;
    @Bind(R.id.memberList)
    ListView memberList;
    @Bind(R.id.tv_noTask)
    TextView tvNoTask;
    private Intent intent;
    private TaskAdapter adapter;
    /**
     * Holds the reply of whichever task ran last; it is written in doInBackground and read in
     * onPostExecute.
     */
    private ResultInstance resultInstance;
    private String date;
    /**
     * Rows of the last successful load, one map per task keyed by the property names in
     * GetConsultantTaskAsyncTask; the adapter and both list listeners index it by list position.
     */
    private ArrayList<HashMap<String, String>> datas;
    private AlertView mAlertView;
    /**
     * Action sheet labels in state-code order: indexes 0, 1 and 2 carry the same labels
     * TaskAdapter shows for TASK_STATE 0, 1 and 2, so the chosen index can be sent as the new
     * state.
     */
    private final String[] spinnerObsData = {"进行中", "已完成", "已作废"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityContainerUtil.addActivity(this);
        setContentView(R.layout.activity_taskschedule_record);
        ButterKnife.bind(this);
        // Must be set here, before onResume starts the first load that sends it.
        date = getIntent().getStringExtra("date");
        findViews();
        tvTitle.setText(date);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs before the task below is built, so the Constant fields it passes are read
        // afterwards.
        Constant.initServerData(this);
        // Loading in onResume rather than onCreate refreshes the list each time the activity
        // returns to the front, for example when coming back from MemberDetailActivity.
        new GetConsultantTaskAsyncTask().execute(date, Constant.CLUB_GUID, Constant.GUID, Constant.UTOKEN);
    }

    private void findViews() {
        btnBack.setOnClickListener(this);
        memberList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                intent = new Intent(TaskSchedule_RecordActivity.this, MemberDetailActivity.class);
                // The position indexes datas directly because no header rows are added to the
                // list.
                intent.putExtra("SUB_GUID", datas.get(position).get("SUBGUID"));
                startActivity(intent);
            }
        });
        memberList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {
                mAlertView = new AlertView("修改任务日程状态", null,
                        "取消", null, spinnerObsData,
                        TaskSchedule_RecordActivity.this, AlertView.Style.ActionSheet, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int pos) {
                        // Cancel sends nothing. Any other choice sends its index as the state
                        // text, so the second option sends "1".
                        if (pos != AlertView.CANCELPOSITION) {
                            HashMap<String, String> map = datas.get(position);
                            new EditTaskStateAsyncTask().execute(map.get("TASK_GUID"), pos + "", Constant.CLUB_GUID,
                                    Constant.GUID, Constant.UTOKEN);
                        }
                    }
                });
                mAlertView.show();
                // Returning true consumes the long press, so the item click does not also open the
                // member page.
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    private class GetConsultantTaskAsyncTask extends AsyncTask<String, Void, Boolean> {
        @Override
        protected Boolean doInBackground(String... params) {
            // Keys and values are paired by index, so params must come in date, club, consultant,
            // token order, as each execute call passes them.
            String[] keys = {"date", "clubGuid", "consultantGuid", "token"};
            String[] values = {params[0], params[1], params[2], params[3]};
            // These names are the row keys that TaskAdapter and the list listeners read.
            String[] properties = {"TASK_GUID", "TASK_REMINDERTIME", "TASK_DETAIL", "TASK_STATE", "SUBGUID", "SUBNAME"};
            resultInstance = AndroidTools.getSoapResultLists("GetConsultantTasksByDate", keys, values, properties);
            // Success means a reply whose VALUE is "0". A null reply also counts as failure, and
            // onPostExecute reports it separately.
            return resultInstance == null ? false : ("0".equals(resultInstance.VALUE));
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            AndroidTools.showProgressDialog(TaskSchedule_RecordActivity.this);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result) {
                datas = resultInstance.arrayLists;
                // An empty or missing row list hides the list and shows the no-task text in its
                // place.
                if (datas == null || datas.size() == 0) {
                    memberList.setVisibility(View.GONE);
                    tvNoTask.setVisibility(View.VISIBLE);
                } else {
                    tvNoTask.setVisibility(View.GONE);
                    memberList.setVisibility(View.VISIBLE);
                    // The adapter is created only once. Because it reads the datas field on each
                    // call, reassigning datas and notifying is enough to show a new load.
                    if (adapter == null) {
                        adapter = new TaskAdapter();
                        memberList.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }
            } else {
                if (resultInstance == null) {
                    ToastUtil.show(TaskSchedule_RecordActivity.this, "获取到数据为空！", 2);
                } else {
                    ToastUtil.show(TaskSchedule_RecordActivity.this, resultInstance.ERRORMESSAGE, 3);
                }
            }
            // Runs after the success branch and after both failure branches, so the dialog is
            // closed whatever the outcome.
            AndroidTools.cancleProgressDialog(TaskSchedule_RecordActivity.this);
        }
    }

    private class TaskAdapter extends BaseAdapter {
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
        public View getView(int position, View convert, ViewGroup parent) {
            // Recycled rows arrive as the CardView inflated below, and their holder is taken back
            // from the tag rather than found in the views again.
            CardView convertView = (CardView) convert;
            ViewHolder holder;
            if (convertView == null) {
                convertView = (CardView) LayoutInflater.from(TaskSchedule_RecordActivity.this)
                        .inflate(R.layout.task_record_template, null);
                holder = new ViewHolder();
                holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                holder.tv_recorder = (TextView) convertView.findViewById(R.id.tv_recorder);
                holder.tv_time_reminder = (TextView) convertView.findViewById(R.id.tv_time_reminder);
                holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
                holder.layout_time = (RelativeLayout) convertView.findViewById(R.id.layout_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            HashMap<String, String> data = datas.get(position);
            String TASK_REMINDER_TIME = data.get("TASK_REMINDERTIME");
            if (AndroidTools.checkIfNULL(TASK_REMINDER_TIME)) {
                holder.tv_time_reminder.setText("提醒时间：暂无");
            } else {
                holder.tv_time_reminder.setText(String.format("提醒时间：%s", data.get("TASK_REMINDERTIME")));
            }
            try {
                // A missing or non-numeric state throws here, and the outer catch then shows the
                // error label.
                int TASK_STATE = Integer.valueOf(data.get("TASK_STATE"));
                String result = null;
                if (TASK_STATE == 0) {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    // This text stays if the reminder time cannot be parsed. In that case the card
                    // takes the in-progress colour.
                    result = "传值错误";
                    try {
                        // Overdue means the reminder parses as yyyy-MM-dd HH:mm:ss and is earlier
                        // than now. A reminder one hour past gets system_color and the overdue
                        // label; one an hour ahead gets state_normal and the plain in-progress
                        // label.
                        if (simpleDateFormat.parse(data.get("TASK_REMINDERTIME")).getTime() < new Date().getTime()) {
                            convertView.setCardBackgroundColor(TaskSchedule_RecordActivity.this.getResources().
                                    getColor(R.color.system_color));
                            result = "进行中,已超时";
                        } else {
                            convertView.setCardBackgroundColor(TaskSchedule_RecordActivity.this.getResources().
                                    getColor(R.color.state_normal));
                            result = "进行中";
                        }
                    } catch (ParseException e) {
                        convertView.setCardBackgroundColor(TaskSchedule_RecordActivity.this.getResources().
                                getColor(R.color.state_normal));
                    }
                } else if (TASK_STATE == 1) {
                    result = "已完成";
                    convertView.setCardBackgroundColor(TaskSchedule_RecordActivity.this.getResources().
                            getColor(R.color.state_stop));
                } else if (TASK_STATE == 2) {
                    result = "已作废";
                    convertView.setCardBackgroundColor(TaskSchedule_RecordActivity.this.getResources().
                            getColor(R.color.state_revoked));
                }
                holder.tv_state.setText(result);
            } catch (Exception e) {
                holder.tv_state.setText("传值错误！");
            }
            holder.tv_recorder.setText(data.get("SUBNAME"));
            holder.tv_content.setText(data.get("TASK_DETAIL"));
            return convertView;
        }
    }

    /**
     * Holds a row's child views in the card's tag, so each inflated card is searched only once.
     */
    private class ViewHolder {
        RelativeLayout layout_time;
        TextView tv_state;
        TextView tv_recorder;
        TextView tv_time_reminder;
        TextView tv_content;
    }

    private class EditTaskStateAsyncTask extends AsyncTask<String, Void, Boolean> {
        @Override
        protected Boolean doInBackground(String... params) {
            // The consultant GUID from Constant.GUID is sent under the key trainerGuid.
            String[] keys = {"taskGuid", "state", "clubGuid", "trainerGuid", "token"};
            String[] values = {params[0], params[1], params[2], params[3], params[4]};
            resultInstance = AndroidTools.getSoapResultHashMap("EditTaskStateForTrainer",
                    keys, values, null, null);
            return resultInstance == null ? false : ("0".equals(resultInstance.VALUE));
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            AndroidTools.showProgressDialog(TaskSchedule_RecordActivity.this);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            AndroidTools.cancleProgressDialog(TaskSchedule_RecordActivity.this);
            // A null reply is checked first because result is false in that case too, and there is
            // no ERRORMESSAGE to show.
            if (resultInstance == null) {
                ToastUtil.show(TaskSchedule_RecordActivity.this, "状态修改失败，请重试！", 2);
            } else {
                if (result) {
                    ToastUtil.show(TaskSchedule_RecordActivity.this, "状态修改成功！", 1);
                    // On success the list is loaded again, so the changed card shows its new label
                    // and colour.
                    new GetConsultantTaskAsyncTask().execute(date, Constant.CLUB_GUID, Constant.GUID, Constant.UTOKEN);
                } else {
                    ToastUtil.show(TaskSchedule_RecordActivity.this, resultInstance.ERRORMESSAGE, 3);
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back pressed while the action sheet is open only closes the sheet. The repeat-count
        // check ignores the repeats of a held key, and every other key or case falls through to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && mAlertView != null && mAlertView.isShowing()) {
            mAlertView.dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
