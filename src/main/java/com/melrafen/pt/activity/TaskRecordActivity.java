/*
 * Shows the task records of one subject (SUB_GUID from the launching intent) as a list of cards,
 * loaded from a SOAP service each time the screen resumes. GetTaskBySubjectGuidAsyncTask runs
 * getSoapResult on a worker thread, which leaves its status in retCode and ERRORMESSAGE and its
 * rows in loaded. onPostExecute then moves loaded into datas, which TaskAdapter and both item
 * listeners index by position. A tap opens AddTaskActivity to edit that row, and the add button
 * opens it with only SUB_GUID. A long press offers a new state, which EditTaskStateAsyncTask
 * sends; on success the list is loaded again.
 */
package com.melrafen.pt.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.util.Log;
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

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

public class TaskRecordActivity extends ActivityForSystemBarTint implements View.OnClickListener {
    @Bind(R.id.btn_back)
    ImageButton btnBack;
    @Bind(R.id.btn_add)
    ImageButton btnAdd;
    @Bind(R.id.memberList)
    ListView memberList;
    @Bind(R.id.tv_noRecord)
    TextView tvNoRecord;
    /**
     * Server message from the last list reply, or the message of the exception that ended the
     * call. It is shown as a toast when a load fails.
     */
    private String ERRORMESSAGE;
    /**
     * Status of the last list reply: "0" means success, and it is null after any caught exception.
     */
    private String retCode;
    /**
     * Read once in onCreate and passed to every list request and to AddTaskActivity.
     */
    private String SUB_GUID;
    private Intent intent;
    /**
     * pageNum is reset to 1 on each resume and is not changed elsewhere here, so each load asks
     * for the first page of up to 10000 rows.
     */
    private final int rowNum = 10000;
    private int pageNum = 1;
    /**
     * Replaced as a whole on the UI thread after each successful load and never edited in place.
     * Positions from the list view index into it.
     */
    private ArrayList<HashMap<String, String>> datas;
    /**
     * The rows of the latest reply, built on the worker thread; onPostExecute hands them to datas.
     */
    private ArrayList<HashMap<String, String>> loaded;
    private TaskAdapter adapter;
    /**
     * The index of a label is sent as the new state code. That order matches getView, which shows
     * these same labels for states 0, 1 and 2.
     */
    private final String[] spinnerObsData={"进行中","已完成","已作废"};
    /**
     * Kept in a field so onKeyDown can dismiss the sheet while it is showing.
     */
    private AlertView mAlertView;
    /**
     * Written by EditTaskStateAsyncTask on its worker thread and read in its onPostExecute. Null
     * there means no usable reply.
     */
    private ResultInstance resultInstance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityContainerUtil.addActivity(this);
        setContentView(R.layout.activity_task_record);
        // Must run before findViews, which sets listeners on btnBack, btnAdd and memberList; until
        // binding those fields are null.
        ButterKnife.bind(this);
        SUB_GUID = getIntent().getStringExtra("SUB_GUID");
        findViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs before the Constant fields are read for the request below.
        Constant.initServerData(TaskRecordActivity.this);
        // Reloading on every resume also shows edits made in AddTaskActivity once it returns here.
        pageNum = 1;
        // Argument order must match the keys array in
        // GetTaskBySubjectGuidAsyncTask.doInBackground.
        new GetTaskBySubjectGuidAsyncTask().execute("" + pageNum, rowNum + "", SUB_GUID, Constant.CLUB_GUID, Constant.GUID, Constant.UTOKEN);
    }

    private void findViews() {
        btnBack.setOnClickListener(this);
        btnAdd.setOnClickListener(this);
        memberList
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // Opens the editor with this row's guid, reminder time, state and detail,
                        // plus SUB_GUID so it stays tied to the same subject.
                        intent = new Intent(TaskRecordActivity.this, AddTaskActivity.class);
                        intent.putExtra("type", "edit");
                        intent.putExtra("taskGuid", datas.get(position).get("TASK_GUID"));
                        intent.putExtra("reminderTime", datas.get(position).get("TASK_REMINDER_TIME"));
                        intent.putExtra("state", datas.get(position).get("TASK_STATE"));
                        intent.putExtra("detail", datas.get(position).get("TASK_DETAIL"));
                        intent.putExtra("SUB_GUID", SUB_GUID);
                        startActivity(intent);
                    }
                });
        memberList
                .setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                        // Action sheet with a cancel entry and the three state labels.
                        mAlertView = new AlertView("修改任务日程状态", null, "取消", null, spinnerObsData, TaskRecordActivity.this, AlertView.Style.ActionSheet, new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int pos) {
                                // Any position other than cancel indexes spinnerObsData. For
                                // example, pos 1 is sent as state "1", shown as completed.
                                if (pos != AlertView.CANCELPOSITION) {
                                    // position is captured from the long press and read only when
                                    // an option is chosen.
                                    HashMap<String,String> map = datas.get(position);
                                    new EditTaskStateAsyncTask().execute(map.get("TASK_GUID"),pos+"",Constant.CLUB_GUID,Constant.GUID,Constant.UTOKEN);
                                }
                            }
                        });
                        mAlertView.show();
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
            case R.id.btn_add:
                intent = new Intent(TaskRecordActivity.this, AddTaskActivity.class);
                intent.putExtra("SUB_GUID", SUB_GUID);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Loads the task list. The worker thread fills fields through getSoapResult, and the UI thread
     * applies them.
     */
    private class GetTaskBySubjectGuidAsyncTask extends AsyncTask<String, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            // The dialog opened here is closed at the end of onPostExecute on every branch.
            AndroidTools.showProgressDialog(TaskRecordActivity.this);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result) {
                // On failure this step is skipped, so the cards from the previous successful load
                // stay on screen.
                datas = loaded;
                if (datas != null && datas.size() != 0) {
                    // The adapter is created when none is attached and afterwards only notified,
                    // because it reads the datas field directly.
                    if (adapter == null) {
                        adapter = new TaskAdapter();
                        memberList.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    tvNoRecord.setVisibility(View.GONE);
                } else {
                    // With no rows the adapter is detached and dropped, so the next non-empty load
                    // creates and attaches a new one.
                    tvNoRecord.setVisibility(View.VISIBLE);
                    memberList.setAdapter(null);
                    adapter = null;
                }
            } else {
                // This is either the server's message for a non-"0" code or the exception message
                // stored by getSoapResult.
                ToastUtil.show(TaskRecordActivity.this, ERRORMESSAGE, 3);
            }
            AndroidTools.cancleProgressDialog(TaskRecordActivity.this);
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // The keys are paired by index with params in the order passed by onResume and
            // EditTaskStateAsyncTask.onPostExecute.
            String[] keys = {"pageNum", "rowNum", "subGuid", "clubGuid", "trainerGuid", "token"};
            String[] values = {params[0], params[1], params[2], params[3], params[4], params[5]};
            // Runs blocking on this worker thread; its returned map is not used here.
            getSoapResult("GetTaskBySubjectGuidForTrainer", keys, values);
            // Status and rows reach the activity as side effects of getSoapResult: retCode,
            // ERRORMESSAGE and loaded.
            return "0".equals(retCode);
        }
    }

    /**
     * Calls a SOAP method by name with paired keys and values and fills retCode, ERRORMESSAGE and
     * loaded from the reply. Mismatched array lengths log an error and return null without any
     * call. Runs blocking, so only call it off the UI thread.
     */
    private HashMap<String, String> getSoapResult(String method,
                                                  String[] keys, String[] values) {
        // On mismatched arrays this becomes null; otherwise the empty map is returned and the
        // reply goes into the fields.
        HashMap<String, String> result = new HashMap<String, String>();
        // The action is the namespace joined with the method name, for example Constant.NAMESPACE
        // followed by "GetTaskBySubjectGuidForTrainer".
        String SOAP_ACTION = Constant.NAMESPACE + method;
        if (keys.length != values.length) {
            Log.e(Constant.DEBUG, "传入参数的属性和值不一致!");
            result = null;
        } else {
            SoapObject request = new SoapObject(Constant.NAMESPACE, method);
            // Properties are added in array order, so key i is sent with value i.
            for (int i = 0; i < keys.length; i++) {
                request.addProperty(keys[i], values[i]);
            }

            // authentication header expected by the service
            Element[] header = new Element[1];
            // MySoapHeader carries UserName and PassWord children holding
            // Constant.SOAP_HEADER_NAME and Constant.SOAP_HEADER_PWD.
            header[0] = new Element().createElement(Constant.NAMESPACE, "MySoapHeader");

            Element myName = new Element().createElement(Constant.NAMESPACE, "UserName");
            myName.addChild(Node.TEXT, Constant.SOAP_HEADER_NAME);
            header[0].addChild(Node.ELEMENT, myName);

            Element myPwd = new Element().createElement(Constant.NAMESPACE, "PassWord");
            myPwd.addChild(Node.TEXT, Constant.SOAP_HEADER_PWD);
            header[0].addChild(Node.ELEMENT, myPwd);

            // SOAP 1.1 envelope. With dotNet set, ksoap2 writes the body in the form .NET services
            // expect.
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.headerOut = header;
            envelope.bodyOut = request;
            System.out.println(envelope.bodyOut);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            envelope.encodingStyle = "UTF-8";
            // Constant.TIME_OUT bounds the HTTP call.
            HttpTransportSE transport = new HttpTransportSE(Constant.SERVICEURL, Constant.TIME_OUT);
            if (Constant.isDebug && (Constant.SERVICE_NS == null || "".equals(Constant.SERVICE_NS))) {
                System.out.println("------>the url is not get yet.");
            }
            try {
                // Any failure in the call or in parsing is caught below, which clears retCode and
                // keeps the error's message for the toast.
                transport.call(SOAP_ACTION, envelope);
                if (envelope.getResponse() != null) {
                    SoapObject detail = (SoapObject) envelope.getResponse();
                    // The first property of the response holds the status fields and then the
                    // rows. VALUE and ERRORMESSAGE are read by name, but the loop assumes they sit
                    // at indexes 0 and 1.
                    SoapObject soapChilds = (SoapObject) detail.getProperty(0);
                    retCode = soapChilds.getProperty("VALUE").toString();
                    ERRORMESSAGE = soapChilds.getProperty("ERRORMESSAGE").toString();
                    // For example, 5 properties give count 3, and rows are read from indexes 2, 3
                    // and 4.
                    int count = soapChilds.getPropertyCount() - 2;
                    // The rows go into a new list, so the list the adapter shows is not changed
                    // off the UI thread.
                    loaded = new ArrayList<HashMap<String, String>>();
                    // With no rows, loaded stays an empty list, and onPostExecute then shows the
                    // no-record text.
                    if (count > 0) {
                        for (int i = 2; i < soapChilds.getPropertyCount(); i++) {
                            SoapObject item = (SoapObject) soapChilds.getProperty(i);
                            HashMap<String, String> map = new HashMap<String, String>();
                            // Each row copies nine named fields as strings; the adapter and the
                            // click listener read them by these keys.
                            map.put("TASK_GUID", item.getPropertyAsString("TASK_GUID"));
                            map.put("TASK_SUBJECT_GUID", item.getPropertyAsString("TASK_SUBJECT_GUID"));
                            map.put("TASK_SUBJECT_NAME", item.getPropertyAsString("TASK_SUBJECT_NAME"));
                            map.put("TASK_ADD_TIME", item.getPropertyAsString("TASK_ADD_TIME"));
                            map.put("TASK_REMINDER_TIME", item.getPropertyAsString("TASK_REMINDER_TIME"));
                            map.put("TASK_STATE", item.getPropertyAsString("TASK_STATE"));
                            map.put("TASK_TRAINER_GUID", item.getPropertyAsString("TASK_TRAINER_GUID"));
                            map.put("TASK_TRAINER_NAME", item.getPropertyAsString("TASK_TRAINER_NAME"));
                            map.put("TASK_DETAIL", item.getPropertyAsString("TASK_DETAIL"));
                            loaded.add(map);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                retCode = null;
                ERRORMESSAGE = e.getMessage();
            }
        }
        return result;
    }

    /**
     * Reads the activity's datas field on every call, so notifyDataSetChanged picks up a newly
     * assigned list.
     */
    private class TaskAdapter extends BaseAdapter {

        /**
         * The list's size is taken from datas on every call.
         */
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
            // The row's position doubles as its id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new row view is inflated only when there is no view to recycle, and its child
            // lookups are cached in the tag. A recycled view reuses that holder.
            if (convertView == null) {
                convertView = LayoutInflater.from(TaskRecordActivity.this).inflate(R.layout.task_record_template, null);
                holder = new ViewHolder();
                holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.tv_recorder = (TextView) convertView.findViewById(R.id.tv_recorder);
                holder.tv_time_reminder = (TextView) convertView.findViewById(R.id.tv_time_reminder);
                holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
                holder.layout_time = (RelativeLayout) convertView.findViewById(R.id.layout_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            HashMap<String, String> data = datas.get(position);
            // Fills the reminder text before the state branch, so it is set on every path.
            holder.tv_time_reminder.setText(String.format("提醒时间：%s", data.get("TASK_REMINDER_TIME")));
            // The trimmed TASK_STATE is parsed as an integer: 0 is in progress, 1 completed and 2
            // voided.
            if (Integer.parseInt(data.get("TASK_STATE").trim()) == 0) {
                // The pattern is a date followed by 24-hour time with seconds; TASK_REMINDER_TIME
                // must match it to parse.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    // An in-progress task whose reminder time is before now is overdue: its card
                    // uses system_color and its label adds that it has timed out.
                    if(simpleDateFormat.parse(data.get("TASK_REMINDER_TIME")).getTime() < new Date().getTime()){
                        ((CardView) convertView).setCardBackgroundColor(getResources().getColor(R.color.system_color));
                        // The casts in these branches need the template's root view to be a
                        // CardView.
                        holder.tv_state.setText("进行中,已超时");
                    }else{
                        ((CardView) convertView).setCardBackgroundColor(getResources().getColor(R.color.state_normal));
                        holder.tv_state.setText("进行中");
                    }
                } catch (ParseException e) {
                    // On a malformed reminder time the card takes the in-progress color, so a
                    // recycled card does not keep another row's color.
                    ((CardView) convertView).setCardBackgroundColor(getResources().getColor(R.color.state_normal));
                    // Here the state label shows a value error instead of a state.
                    holder.tv_state.setText("传值错误");
                }
            } else if (Integer.parseInt(data.get("TASK_STATE").trim()) == 1) {
                ((CardView) convertView).setCardBackgroundColor(getResources().getColor(R.color.state_stop));
                holder.tv_state.setText("已完成");
            } else if (Integer.parseInt(data.get("TASK_STATE").trim()) == 2) {
                ((CardView) convertView).setCardBackgroundColor(getResources().getColor(R.color.state_revoked));
                holder.tv_state.setText("已作废");
            }
            // Recorder, content and add time are set after the state branch, so every row gets
            // them.
            holder.tv_recorder.setText(String.format("记录人：%s", data.get("TASK_TRAINER_NAME")));
            holder.tv_content.setText(data.get("TASK_DETAIL"));
            holder.tv_time.setText(data.get("TASK_ADD_TIME"));
            return convertView;
        }
    }

    /**
     * Holds the row's child views after a single lookup, kept as the view's tag.
     */
    private class ViewHolder {
        TextView tv_time, tv_content, tv_recorder, tv_time_reminder, tv_state;
        RelativeLayout layout_time;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press while the action sheet is showing is consumed, and it
        // dismisses the sheet rather than finishing the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0 && mAlertView!=null && mAlertView.isShowing()) {
            mAlertView.dismiss();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Sends a task's new state through AndroidTools.getSoapResultHashMap. Its outcome lands in
     * resultInstance, not in retCode.
     */
    private class EditTaskStateAsyncTask extends AsyncTask<String,Void,Boolean>{
        @Override
        protected Boolean doInBackground(String... params) {
            // The params come in the order given at the long-press call site: task guid, state
            // index, club guid, user guid, token.
            String[] keys = {"taskGuid", "state","clubGuid","consultantGuid","token"};
            String[] values = {params[0], params[1],params[2],params[3],params[4]};
            resultInstance = AndroidTools.getSoapResultHashMap("EditTaskState", keys, values,null,null);
            // A null reply counts as failure; otherwise success needs VALUE to equal "0".
            return resultInstance==null?false:"0".equals(resultInstance.VALUE);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            AndroidTools.showProgressDialog(TaskRecordActivity.this);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // The dialog is closed before any toast is shown.
            AndroidTools.cancleProgressDialog(TaskRecordActivity.this);
            // Null marks a failed call, which gets a fixed retry message. A reply with a non-"0"
            // value shows the server's own message.
            if (resultInstance==null){
                ToastUtil.show(TaskRecordActivity.this,"状态修改失败，请重试！",2);
            }else{
                if (result){
                    ToastUtil.show(TaskRecordActivity.this,"状态修改成功！",1);
                    // Reloads with the same arguments as onResume, so the changed card shows its
                    // new state.
                    new GetTaskBySubjectGuidAsyncTask().execute("" + pageNum, rowNum + "", SUB_GUID, Constant.CLUB_GUID, Constant.GUID, Constant.UTOKEN);
                }else{
                    ToastUtil.show(TaskRecordActivity.this,resultInstance.ERRORMESSAGE,3);
                }
            }
        }
    }
}
