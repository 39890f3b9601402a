/*
 * Shows the details of one club card. The card GUID and kind name arrive as intent extras, the
 * views are bound, and a background task sends a SOAP request carrying the card, club, consultant
 * and token values. getSoapResult runs on the worker thread and writes its outcome into the shared
 * fields retCode, ERRORMESSAGE and dataMap. onPostExecute then reads them on the main thread and
 * either fills the views through showClassDetails or shows the error message. Each of the four
 * function rows opens another screen with the same card GUID.
 */
package com.melrafen.pt.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melrafen.pt.R;
import com.melrafen.pt.base.ActivityForSystemBarTint;
import com.melrafen.pt.utils.ActivityContainerUtil;
import com.melrafen.pt.utils.AndroidTools;
import com.melrafen.pt.utils.Constant;
import com.melrafen.pt.utils.LogUtils;
import com.melrafen.pt.utils.StringUtil;
import com.melrafen.pt.utils.ToastUtil;

import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

/**
 * Acts as its own click listener, so the back button and the four function rows all route through
 * onClick.
 */
public class MemberCardDetailActivity extends ActivityForSystemBarTint implements View.OnClickListener {

    /**
     * Filled by ButterKnife.bind in onCreate; none of these may be read before that call.
     */
    @Bind(R.id.tv_mem_name)
    TextView   tvMemName;
    @Bind(R.id.btn_back)
    ImageButton btnBack;
    @Bind(R.id.layout_func1)
    RelativeLayout layoutFunc1;
    @Bind(R.id.layout_func2)
    RelativeLayout layoutFunc2;
    @Bind(R.id.layout_func3)
    RelativeLayout layoutFunc3;
    @Bind(R.id.layout_func4)
    RelativeLayout layoutFunc4;
    /**
     * The et fields are display-only TextViews, and showClassDetails fills each one from a fixed
     * dataMap key.
     */
    @Bind(R.id.et_1_1)
    TextView   et11;
    @Bind(R.id.et_1_2)
    TextView   et12;
    @Bind(R.id.et_1_3)
    TextView   et13;
    @Bind(R.id.et_1_4)
    TextView   et14;
    @Bind(R.id.et_1_5)
    TextView   et15;
    @Bind(R.id.et_1_6)
    TextView   et16;
    @Bind(R.id.et_1_7)
    TextView   et17;
    @Bind(R.id.et_1_8)
    TextView   et18;
    @Bind(R.id.et_1_9)
    TextView   et19;
    @Bind(R.id.et_1_10)
    TextView   et110;
    @Bind(R.id.tv_CashRelief)
    TextView  tvCashRelief;
    @Bind(R.id.tv_state)
    TextView   tvState;
    @Bind(R.id.tv_DiscountAmount)
    TextView  tvDiscountAmount;
    @Bind(R.id.et_1_11)
    TextView   et111;
    @Bind(R.id.tv_OweAmount)
    TextView  tvOweAmount;
    @Bind(R.id.et_1_12)
    TextView   et112;
    @Bind(R.id.et_1_13)
    TextView   et113;
    //其他
    private String retCode;                 //0成功
    /**
     * Set by the background task and read in onPostExecute. If the call throws, this keeps its
     * previous value, which is null before the first response, and retCode is cleared.
     */
    private String ERRORMESSAGE;
    /**
     * Read from the launching intent. It is used as the first request argument and as the extra
     * passed to each detail screen.
     */
    private String CLUBCARD_GUID;
    /**
     * Null until the first parsed response, then cleared and refilled in place. It is written on
     * the worker thread and read on the main thread after doInBackground returns, an order that
     * AsyncTask guarantees.
     */
    private HashMap<String, String> dataMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityContainerUtil.addActivity(this);
        setContentView(R.layout.activity_card_info);
        // Must come before findViews and the setText below, since both use fields this call
        // assigns.
        ButterKnife.bind(this);
        CLUBCARD_GUID = getIntent().getStringExtra("CLUBCARD_GUID");
        String CARDKIND_NAME = getIntent().getStringExtra("CARDKIND_NAME");

        findViews();
        tvMemName.setText(CARDKIND_NAME);

        // The four arguments are positional: doInBackground pairs params[0] to params[3] with
        // clubcardGuid, clubGuid, consultantGuid and token in this order.
        new GetClubCardDetailAsyncTask().execute(CLUBCARD_GUID, Constant.CLUB_GUID, Constant.GUID, Constant.UTOKEN);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Constant.initServerData(this);
    }

    /**
     * Only attaches this activity as the listener. The views themselves come from ButterKnife, so
     * this must run after bind.
     */
    private void findViews() {
        layoutFunc1.setOnClickListener(this);
        layoutFunc2.setOnClickListener(this);
        layoutFunc3.setOnClickListener(this);
        layoutFunc4.setOnClickListener(this);
        btnBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Branches on the view id. Each function row starts its screen with CLUBCARD_GUID under
        // the same extra name and keeps this activity on the stack; only the back button finishes
        // it.
        switch (v.getId()) {
            case R.id.btn_back://返回
                finish();
                break;
            case R.id.layout_func1://卡内开课情况
                Intent intent = new Intent(this, InstanceListActivity.class);
                intent.putExtra("CLUBCARD_GUID", CLUBCARD_GUID);
                startActivity(intent);
                break;
            case R.id.layout_func2://卡内使用情况
                Intent intent2 = new Intent(this, UseRecordActivity.class);
                intent2.putExtra("CLUBCARD_GUID", CLUBCARD_GUID);
                startActivity(intent2);
                break;
            case R.id.layout_func3:
                Intent intent3 = new Intent(this, AdvisorActivity.class);
                intent3.putExtra("CLUBCARD_GUID", CLUBCARD_GUID);
                startActivity(intent3);
                break;
            case R.id.layout_func4://停卡记录
                Intent intent4 = new Intent(this, StopCardRecordActivity.class);
                intent4.putExtra("CLUBCARD_GUID", CLUBCARD_GUID);
                startActivity(intent4);
                break;
            default:
                break;
        }
    }

    /**
     * Copies dataMap into the views using the keys getSoapResult stored. Search id, discount,
     * approval status, balance and amount already hold 暂无 instead of an empty value, so only the
     * comment needs a check here.
     */
    private void showClassDetails() {
        if (dataMap != null && dataMap.size() > 0) {
            //赋值
            et11.setText(dataMap.get("CLUBCARD_UNIQUEID"));//卡号
            et12.setText(dataMap.get("CARDKIND_NAME"));//卡种
            et13.setText(dataMap.get("CLUBCARD_SEARCHID"));//查卡识别码
            et14.setText(dataMap.get("CLUBCARD_REMAININGDAYS"));//剩余天数
            et15.setText(dataMap.get("CLUBCARD_REMAININGTIMES"));//剩余次数
            et16.setText(dataMap.get("CLUBCARD_SUBJECTNUM"));//授课次数
            et17.setText(dataMap.get("CLUBCARD_STOPDAYS"));//停卡天数
            et18.setText(dataMap.get("CLUBCARD_STOPTIMES"));//停卡次数
            et19.setText(dataMap.get("CLUBCARD_STARTDATE"));//启用时间
            et110.setText(dataMap.get("CLUBCARD_MONEY"));//应收总金额
            et111.setText(dataMap.get("CLUBCARD_FINALMONEY"));//实收总金额
            et112.setText(dataMap.get("CLUBCARD_INTROID"));//推荐人ID
            String CLUBCARD_COMMENT = dataMap.get("CLUBCARD_COMMENT");//备注
            // A missing comment is replaced by fixed placeholder text instead of leaving the field
            // blank.
            if (AndroidTools.checkIfNULL(CLUBCARD_COMMENT)) {
                et113.setText("暂无备注");
            } else {
                et113.setText(CLUBCARD_COMMENT);
            }
            tvCashRelief.setText(dataMap.get("CLUBCARD_DISCNT"));//现金减免
            // Maps the stored status to a label and a background. For example, "Waiting" shows 待批准
            // with the pending shape, and "Refuse" shows 已拒绝 with the refused shape. Any other
            // value matches no branch and leaves tvState as it was.
            if (dataMap.get("CLUBCARD_APPROVESTATUS").equals("暂无")) {
                tvState.setText("暂无");//审批状态
                tvState.setBackgroundResource(R.drawable.bg_shape_tv_no);
            } else if (dataMap.get("CLUBCARD_APPROVESTATUS").equals("Waiting")) {
                tvState.setText("待批准");
                tvState.setBackgroundResource(R.drawable.bg_shape_tv_pending_approved);
            } else if (dataMap.get("CLUBCARD_APPROVESTATUS").equals("Accept")) {
                tvState.setText("已批准");
                tvState.setBackgroundResource(R.drawable.bg_shape_tv_approved);
            } else if (dataMap.get("CLUBCARD_APPROVESTATUS").equals("Refuse")) {
                tvState.setText("已拒绝");
                tvState.setBackgroundResource(R.drawable.bg_shape_tv_refused);
            }
            tvDiscountAmount.setText(dataMap.get("CLUBCARD_BALANCE"));//优惠余额
            // The placeholder is tested first because it cannot be parsed as a number. For
            // example, "150.5" parses above 0 and turns the text red, while "0" or 暂无 leaves the
            // color unchanged.
            if (!dataMap.get("CLUBCARD_AMOUNT").equals("暂无")) {
                if (Double.parseDouble(dataMap.get("CLUBCARD_AMOUNT")) > 0) {
                    tvOweAmount.setTextColor(getResources().getColor(R.color.red));
                }
            }
            tvOweAmount.setText(dataMap.get("CLUBCARD_AMOUNT"));//欠款额
        } else {
            // Reports an empty result with a toast and leaves every view unchanged.
            ToastUtil.show(this, "获取数据为空！", 1);
        }
    }

    /**
     * Runs the detail request off the main thread, with a progress dialog shown before it and
     * dismissed after it. Its Boolean result is derived only from retCode.
     */
    private class GetClubCardDetailAsyncTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            AndroidTools.showProgressDialog(MemberCardDetailActivity.this);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // result is true only when retCode equals "0". Any other code leads to the error
            // toast, including a null code left by an exception or by a call that returned no
            // response.
            if (result) {
                showClassDetails();
            } else {
                ToastUtil.show(MemberCardDetailActivity.this, ERRORMESSAGE, 3);
            }
            // Runs after either branch, so the dialog is dismissed on success and failure alike.
            AndroidTools.cancleProgressDialog(MemberCardDetailActivity.this);
        }

        @Override
        protected Boolean doInBackground(String... params) {
            String method = "GetClubCardDetail";
            // keys and values must have equal length, four here, or getSoapResult skips the call.
            String[] keys = new String[]{"clubcardGuid", "clubGuid", "consultantGuid", "token"};
            String[] values = new String[]{params[0], params[1], params[2], params[3]};
            getSoapResult(method, keys, values);
            // Written as "0".equals so that a null retCode gives false instead of throwing.
            return "0".equals(retCode);
        }
    }

    /**
     * Builds a SOAP 1.1 request for the named method, binding keys[i] to values[i], and attaches
     * an authentication header. It posts the request to Constant.SERVICEURL with Constant.TIME_OUT
     * and parses the response into retCode, ERRORMESSAGE and dataMap. The SOAP action is the
     * namespace followed by the method name, for example NAMESPACE + "GetClubCardDetail".
     */
    private HashMap<String, String> getSoapResult(String method, String[] keys, String[] values) {
        HashMap<String, String> result = new HashMap<String, String>();
        String SOAP_ACTION = Constant.NAMESPACE + method;
        // With mismatched lengths nothing is sent, and the shared fields keep their previous
        // values.
        if (keys.length != values.length) {
            Log.e(Constant.DEBUG, "传入参数的属性和值不一致!");
            result = null;
        } else {
            SoapObject request = new SoapObject(Constant.NAMESPACE, method);
            for (int i = 0; i < keys.length; i++) {
                request.addProperty(keys[i], values[i]);
            }
            // The header holds one MySoapHeader element whose UserName and PassWord children take
            // their text from Constant, all in the service namespace.
            Element[] header = new Element[1];
            header[0] = new Element().createElement(Constant.NAMESPACE, "MySoapHeader");
            Element userName = new Element().createElement(Constant.NAMESPACE,
                    "UserName");
            userName.addChild(Node.TEXT, Constant.SOAP_HEADER_NAME);
            header[0].addChild(Node.ELEMENT, userName);
            Element passWord = new Element().createElement(Constant.NAMESPACE,
                    "PassWord");
            passWord.addChild(Node.TEXT,
                    Constant.SOAP_HEADER_PWD);
            header[0].addChild(Node.ELEMENT, passWord);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            envelope.headerOut = header;
            envelope.bodyOut = request;
            // Makes ksoap2 write the parameters in the form a .NET web service expects.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            envelope.encodingStyle = "UTF-8";
            HttpTransportSE transport = new HttpTransportSE(
                    Constant.SERVICEURL, Constant.TIME_OUT);
            // Only logs, and only when Constant.isDebug is set; the request below is sent whether
            // or not SERVICE_NS is set.
            if (Constant.isDebug) {
                if (Constant.SERVICE_NS == null || "".equals(Constant.SERVICE_NS)) {
                    System.out.println("------>the url is not get yet.");
                }
            }
            try {
                // Blocks until the response arrives or the timeout passes, so it must stay off the
                // main thread.
                transport.call(SOAP_ACTION, envelope);
                // A null response skips all parsing, leaving retCode and dataMap as they were.
                if (envelope.getResponse() != null) {
                    SoapObject soapObjectresult = (SoapObject) envelope.getResponse();
                    // The first child of the response holds VALUE, ERRORMESSAGE and the CLUBCARD
                    // record. A missing property or a wrong cast here throws and is caught below.
                    SoapObject soapChilds = (SoapObject) soapObjectresult.getProperty(0);
                    this.retCode = soapChilds.getProperty("VALUE").toString();
                    this.ERRORMESSAGE = soapChilds.getProperty("ERRORMESSAGE").toString();

                    SoapObject item = (SoapObject) soapChilds.getProperty("CLUBCARD");

                    // Clears the existing map instead of replacing it, so no entry from an earlier
                    // response survives into this one.
                    if (dataMap != null) {
                        dataMap.clear();
                    } else {
                        dataMap = new HashMap<String, String>();
                    }
                    dataMap.put("CLUBCARD_GUID", item.getPropertyAsString("CLUBCARD_GUID"));
                    dataMap.put("CARDKIND_NAME", item.getPropertyAsString("CARDKIND_NAME"));
                    dataMap.put("CLUBCARD_UNIQUEID", item.getPropertyAsString("CLUBCARD_UNIQUEID"));
                    dataMap.put("CLUBCARD_REMAININGDAYS", item.getPropertyAsString("CLUBCARD_REMAININGDAYS"));
                    dataMap.put("CLUBCARD_REMAININGTIMES", item.getPropertyAsString("CLUBCARD_REMAININGTIMES"));
                    dataMap.put("CLUBCARD_SUBJECTNUM", item.getPropertyAsString("CLUBCARD_SUBJECTNUM"));
                    dataMap.put("CLUBCARD_STOPDAYS", item.getPropertyAsString("CLUBCARD_STOPDAYS"));
                    dataMap.put("CLUBCARD_STOPTIMES", item.getPropertyAsString("CLUBCARD_STOPTIMES"));
                    dataMap.put("CLUBCARD_STARTDATE", item.getPropertyAsString("CLUBCARD_STARTDATE"));
                    dataMap.put("CLUBCARD_INTROID", item.getPropertyAsString("CLUBCARD_INTROID"));
                    dataMap.put("CLUBCARD_DISCOUNT", item.getPropertyAsString("CLUBCARD_DISCOUNT"));
                    dataMap.put("CLUBCARD_MONEY", item.getPropertyAsString("CLUBCARD_MONEY"));
                    dataMap.put("CLUBCARD_FINALMONEY", item.getPropertyAsString("CLUBCARD_FINALMONEY"));
                    dataMap.put("CLUBCARD_STATE", item.getPropertyAsString("CLUBCARD_STATE"));
                    dataMap.put("LAST_USE_TIME", item.getPropertyAsString("LAST_USE_TIME"));
                    dataMap.put("CLUBCARD_COMMENT", item.getPropertyAsString("CLUBCARD_COMMENT"));
                    // ksoap2 renders an empty element as the text "anyType{}", so both that text
                    // and an empty value are stored as 暂无. showClassDetails relies on this
                    // placeholder for the approval status and amount checks. The same rule repeats
                    // for the four keys below.
                    if (!StringUtil.isEmpty(item.getPropertyAsString("CLUBCARD_SEARCHID")) && !"anyType{}".equals(item.getPropertyAsString("CLUBCARD_SEARCHID"))) {//查卡识别码
                        dataMap.put("CLUBCARD_SEARCHID", item.getPropertyAsString("CLUBCARD_SEARCHID"));
                    } else {
                        dataMap.put("CLUBCARD_SEARCHID", "暂无");
                    }

                    if (!StringUtil.isEmpty(item.getPropertyAsString("CLUBCARD_DISCNT")) && !"anyType{}".equals(item.getPropertyAsString("CLUBCARD_DISCNT"))) {//现金减免
                        dataMap.put("CLUBCARD_DISCNT", item.getPropertyAsString("CLUBCARD_DISCNT"));
                    } else {
                        dataMap.put("CLUBCARD_DISCNT", "暂无");
                    }

                    if (!StringUtil.isEmpty(item.getPropertyAsString("CLUBCARD_APPROVESTATUS")) && !"anyType{}".equals(item.getPropertyAsString("CLUBCARD_APPROVESTATUS"))) {//审批状态
                        dataMap.put("CLUBCARD_APPROVESTATUS", item.getPropertyAsString("CLUBCARD_APPROVESTATUS"));
                    } else {
                        dataMap.put("CLUBCARD_APPROVESTATUS", "暂无");
                    }

                    if (!StringUtil.isEmpty(item.getPropertyAsString("CLUBCARD_BALANCE")) && !"anyType{}".equals(item.getPropertyAsString("CLUBCARD_BALANCE"))) {//优惠余额
                        dataMap.put("CLUBCARD_BALANCE", item.getPropertyAsString("CLUBCARD_BALANCE"));
                    } else {
                        dataMap.put("CLUBCARD_BALANCE", "暂无");
                    }

                    if (!StringUtil.isEmpty(item.getPropertyAsString("CLUBCARD_AMOUNT")) && !"anyType{}".equals(item.getPropertyAsString("CLUBCARD_AMOUNT"))) {//欠款额
                        dataMap.put("CLUBCARD_AMOUNT", item.getPropertyAsString("CLUBCARD_AMOUNT"));
                    } else {
                        dataMap.put("CLUBCARD_AMOUNT", "暂无");
                    }
                }
            } catch (Exception e) {
                // A call or parse that throws, even after VALUE was read, counts as a failure,
                // so a partly filled dataMap is never shown.
                LogUtils.printE(e.getMessage());
                this.retCode = null;
            }
        }
        return result;
    }

}
