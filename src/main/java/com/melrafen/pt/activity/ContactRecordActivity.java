/*
 * Shows the contact records of one subject, given by the SUB_GUID extra, as a list. Each onResume
 * starts GetContactBySubjectGuidAsyncTask, which calls the web service through getSoapResult on a
 * background thread. That method writes the reply code, the error text and the parsed records into
 * activity fields. onPostExecute then moves the records into datas, which ContactRecordAdapter
 * reads. A code of "0" means success; any other code or an exception shows the error text as a
 * toast. The add button opens AddContactRecordActivity for the same subject, and the list is
 * reloaded on returning from it.
 */
package com.melrafen.pt.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melrafen.pt.R;
import com.melrafen.pt.base.ActivityForSystemBarTint;
import com.melrafen.pt.utils.ActivityContainerUtil;
import com.melrafen.pt.utils.AndroidTools;
import com.melrafen.pt.utils.Constant;
import com.melrafen.pt.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

public class ContactRecordActivity extends ActivityForSystemBarTint implements View.OnClickListener {

    @Bind(R.id.btn_back)
    ImageButton btnBack;
    @Bind(R.id.btn_add)
    ImageButton btnAdd;
    @Bind(R.id.memberList)
    ListView memberList;
    @Bind(R.id.tv_noRecord)
    TextView tvNoRecord;

    private ContactRecordAdapter adapter;
    /**
     * Subject id taken from the starting intent; it is sent to the service as subGuid and passed
     * on to AddContactRecordActivity.
     */
    private String SUB_GUID;
    /**
     * Written by getSoapResult on the background thread and read by doInBackground; an exception
     * sets it to null.
     */
    private String retCode;
    /**
     * Error text from the reply or from a caught exception; onPostExecute shows it when the call
     * fails.
     */
    private String ERRORMESSAGE;
    /**
     * Records the adapter shows; each successful load replaces the whole list rather than changing
     * it in place.
     */
    private ArrayList<HashMap<String, String>> datas;
    /**
     * Records of the latest reply, built off the main thread; onPostExecute hands them to datas.
     */
    private ArrayList<HashMap<String, String>> loadedDatas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityContainerUtil.addActivity(this);
        setContentView(R.layout.activity_contact_record);
        // bind must follow setContentView so the views exist; findViews then uses the bound
        // buttons.
        ButterKnife.bind(this);
        SUB_GUID = getIntent().getStringExtra("SUB_GUID");
        findViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Constant.initServerData(this);
        // Page 1 with 10000 rows asks for up to 10000 records in one page. The arguments are
        // strings in the order doInBackground pairs them: page, rows, subject, club, trainer,
        // token.
        int pageNum =1;
        int rowNum = 10000;
        new GetContactBySubjectGuidAsyncTask().execute(pageNum +"",rowNum + "",SUB_GUID,Constant.CLUB_GUID,Constant.GUID,Constant.UTOKEN);
    }

    private void findViews() {
        btnBack.setOnClickListener(this);
        btnAdd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_add:
                Intent i = new Intent(this, AddContactRecordActivity.class);
                i.putExtra("SUB_GUID", SUB_GUID);
                startActivity(i);
                break;
        }
    }

    private class GetContactBySubjectGuidAsyncTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            AndroidTools.showProgressDialog(ContactRecordActivity.this);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result) {
                // loadedDatas is read only here, on the main thread, after doInBackground has
                // finished filling it.
                datas = loadedDatas;
                // In the empty case the no-record text is shown, and an adapter that already
                // exists is notified so its rows refresh against the new datas.
                if (datas == null || datas.size() == 0) {
                    tvNoRecord.setVisibility(View.VISIBLE);
                    if (adapter != null)
                        adapter.notifyDataSetChanged();
                } else {
                    // The adapter is created on the first non-empty result and reused afterwards;
                    // it reads the datas field on each call, so notifying it is enough after datas
                    // is replaced.
                    if (adapter == null) {
                        adapter = new ContactRecordAdapter();
                        memberList.setAdapter(adapter);
                    } else{
                        adapter.notifyDataSetChanged();
                    }
                    tvNoRecord.setVisibility(View.GONE);
                }
            } else {
                ToastUtil.show(ContactRecordActivity.this, ERRORMESSAGE, 3);
            }
            // The dialog opened in onPreExecute is closed on both outcomes.
            AndroidTools.cancleProgressDialog(ContactRecordActivity.this);
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // Names are paired with params by position, so the execute call in onResume must keep
            // this order.
            String[] attr = new String[]{"pageNum", "rowNum", "subGuid", "clubGuid", "trainerGuid","token"};
            String[] value = new String[]{params[0], params[1], params[2], params[3], params[4], params[5]};
            getSoapResult("GetContactBySubjectGuidForTrainer", attr, value);
            // Success only when the reply's VALUE is "0"; a null retCode after an exception gives
            // false.
            return "0".equals(retCode);
        }
    }

    /**
     * 调用webService，结果写入retCode、ERRORMESSAGE和loadedDatas
     *
     * @return 属性和值个数不一致时为null，否则为空的HashMap
     */
    private HashMap<String, String> getSoapResult(String MethodName, String[] attr,
                                                  String[] value) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        // The SOAP action is the namespace with the method name appended, for example NAMESPACE +
        // "GetContactBySubjectGuidForTrainer".
        String SOAP_ACTION = Constant.NAMESPACE + MethodName;

        // Arrays of different lengths skip the call entirely, leaving retCode, ERRORMESSAGE and
        // loadedDatas as they were.
        if (attr.length != value.length) {
            Log.e(Constant.DEBUG, "传入参数的属性和值不一致!");
            hashMap = null;
        } else {
            // 创建SoapObject对象
            SoapObject soapObject = new SoapObject(Constant.NAMESPACE, MethodName);

            // SoapObject添加属性
            for (int i = 0; i < attr.length; i++) {
                soapObject.addProperty(attr[i], value[i]);
            }
            // The header is a MySoapHeader element with UserName and PassWord children whose text
            // comes from Constant; it goes with every call.
            Element[] header = new Element[1];
            header[0] = new Element().createElement(Constant.NAMESPACE, "MySoapHeader");
            Element user = new Element().createElement(Constant.NAMESPACE, "UserName");
            user.addChild(Node.TEXT, Constant.SOAP_HEADER_NAME);
            header[0].addChild(Node.ELEMENT, user);
            Element pass = new Element().createElement(Constant.NAMESPACE, "PassWord");
            pass.addChild(Node.TEXT, Constant.SOAP_HEADER_PWD);
            header[0].addChild(Node.ELEMENT, pass);
            // 创建SoapSerializationEnvelope对象，同时指定soap版本号
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            soapEnvelope.headerOut = header;
            soapEnvelope.bodyOut = soapObject;
            System.out.println(soapEnvelope.bodyOut);
            soapEnvelope.dotNet = true;// 设置是否调用的是.Net开发的WebService
            // 设置要发送的SoapObject
            soapEnvelope.setOutputSoapObject(soapObject);
            soapEnvelope.encodingStyle = "UTF-8";
            // 创建HttpTransportSE对象,通过构造方法指定WebService的URL
            HttpTransportSE httpTransportSE = new HttpTransportSE(Constant.SERVICEURL,
                    Constant.TIME_OUT);

            // This only prints a debug notice when SERVICE_NS is unset; the call goes ahead either
            // way.
            if (Constant.isDebug && (Constant.SERVICE_NS == null || "".equals(Constant.SERVICE_NS))) {
                System.out.println("------>the url is not get yet.");
            }
            // 用于调用WebService
            try {
                // call blocks until the reply arrives or the timeout passes, so it must run off
                // the main thread, as doInBackground does.
                httpTransportSE.call(SOAP_ACTION, soapEnvelope);
                if (soapEnvelope.getResponse() != null) {
                    // The response is cast to SoapObject and its first property taken as the
                    // result block; a reply of another shape throws ClassCastException, which the
                    // catch turns into a failed call.
                    SoapObject detail = (SoapObject)soapEnvelope.getResponse();
                    SoapObject soapChilds=(SoapObject) detail.getProperty(0);

                    retCode=soapChilds.getProperty("VALUE").toString();
                    ERRORMESSAGE = soapChilds.getProperty("ERRORMESSAGE").toString();
                    // 前两个属性为VALUE和ERRORMESSAGE，其余为记录
                    int dataCount=soapChilds.getPropertyCount() - 2;

                    // A new list is filled here and replaces the shown one in onPostExecute, so only
                    // the latest records are shown.
                    loadedDatas = new ArrayList<HashMap<String, String>>();
                    // With 7 properties, dataCount is 5 and the loop reads indexes 2 to 6; with
                    // only the two leading properties the new list stays empty.
                    if(dataCount>0){
                        for (int i = 2; i < soapChilds.getPropertyCount(); i++) {
                            SoapObject contactDetail=(SoapObject) soapChilds.getProperty(i);

                            HashMap<String, String> tempMap = new HashMap<String, String>();

                            // Each record keeps five fields as strings; the adapter shows
                            // CONTACT_DETAIL, CONTACT_ADD_TIME and CONTACT_TRAINER_NAME.
                            tempMap.put("CONTACT_GUID", contactDetail.getPropertyAsString("CONTACT_GUID"));
                            tempMap.put("CONTACT_ADD_TIME", contactDetail.getPropertyAsString("CONTACT_ADD_TIME"));
                            tempMap.put("CONTACT_TRAINER_GUID", contactDetail.getPropertyAsString("CONTACT_TRAINER_GUID"));
                            tempMap.put("CONTACT_TRAINER_NAME", contactDetail.getPropertyAsString("CONTACT_TRAINER_NAME"));
                            tempMap.put("CONTACT_DETAIL", contactDetail.getPropertyAsString("CONTACT_DETAIL"));
                            loadedDatas.add(tempMap);
                        }
                    }
                }
            } catch (Exception e) {
                // Network and parsing errors fail the call, with the exception's message as its
                // error.
                retCode = null;
                ERRORMESSAGE = e.getMessage();
                e.printStackTrace();
            }
        }
        return hashMap;

    }

    /**
     * Rows come straight from the activity's datas field, with no copy held here.
     */
    private class ContactRecordAdapter extends BaseAdapter{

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
            // Item ids are just positions, since the records carry no numeric id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated once and then recycled; the ViewHolder stored as the tag keeps the
            // three TextViews, so recycled rows skip findViewById.
            if(convertView == null){
                convertView = LayoutInflater.from(ContactRecordActivity.this).inflate(R.layout.contact_record_template,null);
                holder = new ViewHolder();
                holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.tv_recorder = (TextView) convertView.findViewById(R.id.tv_recorder);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }

            HashMap<String, String> map = datas.get(position);
            holder.tv_content.setText(map.get("CONTACT_DETAIL"));
            holder.tv_time.setText(map.get("CONTACT_ADD_TIME"));
            // The recorder line puts a fixed label before the trainer name; if the map has no
            // name, String.format prints "null".
            holder.tv_recorder.setText(String.format("记录人：%s",map.get("CONTACT_TRAINER_NAME")));

            return convertView;
        }
    }

    /**
     * Holds one row's TextViews; getView stores it as the row view's tag.
     */
    private class ViewHolder{
        TextView tv_content;
        TextView tv_time;
        TextView tv_recorder;
    }
}
