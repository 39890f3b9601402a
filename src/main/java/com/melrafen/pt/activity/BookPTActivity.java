/*
 * Shows the trainers linked to the card whose id arrives in the launching intent. onCreate starts
 * GetCardTrainersAsyncTask. Its background step calls getSoapResultLists, which sends a SOAP
 * request and turns the reply into one string map per trainer, and stores the list in the shared
 * datas field. onPostExecute then either binds that list to the ListView through BookPTAdapter or
 * shows the no-trainer text and passes isTokenInvalid to AndroidTools. Both fields are written in
 * doInBackground and read in onPostExecute, which AsyncTask runs after the background step has
 * finished.
 */
package com.melrafen.pt.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melrafen.pt.R;
import com.melrafen.pt.adapter.BookPTAdapter;
import com.melrafen.pt.base.ActivityForSystemBarTint;
import com.melrafen.pt.utils.ActivityContainerUtil;
import com.melrafen.pt.utils.AndroidTools;
import com.melrafen.pt.utils.Constant;
import com.melrafen.pt.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

/**
 * 预约健身教练
 */
public class BookPTActivity extends ActivityForSystemBarTint implements View.OnClickListener {

    @Bind(R.id.btn_back)
    ImageButton btnBack;
    @Bind(R.id.bookPtList)
    ListView bookPtList;
    @Bind(R.id.tv_noTrainer)
    TextView tvNoTrainer;
    /**
     * Rows of trainer fields keyed by the names in expProValue; null when getSoapResultLists
     * rejects mismatched name and value arrays.
     */
    private ArrayList<HashMap<String, String>> datas;
    /**
     * Written only on the empty-result path of doInBackground and read in onPostExecute on the
     * same path.
     */
    boolean isTokenInvalid = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityContainerUtil.addActivity(this);
        setContentView(R.layout.activity_book_pt);
        ButterKnife.bind(this);
        String cardGuid = getIntent().getStringExtra("cardGuid");
        // Argument order must match params[0], params[1] and params[2] in doInBackground: the card
        // id, then the member id, then the token.
        new GetCardTrainersAsyncTask().execute(cardGuid, Constant.GUID, Constant.UTOKEN);
        btnBack.setOnClickListener(this);

    }

    /**
     * 显示教练
     */
    private void showClassDetails(int page) {
        // A new adapter replaces any previous one; the only call passes page 0.
        BookPTAdapter mAdapter = new BookPTAdapter(this, datas, page);
        bookPtList.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * 通过调用webservice查询数据
     *
     * @param methodName     方法名
     * @param proName        必须传入的参数
     * @param proValue       必须传入的值
     * @param expProValue    需要从返回结果中解析的属性
     * @param expProValueNum 返回结果list需要解析的层级
     * @return 解析完成的list
     */
    private static ArrayList<HashMap<String, String>> getSoapResultLists(
            String methodName, String[] proName, String[] proValue,
            String[] expProValue, int expProValueNum) {
        ArrayList<HashMap<String, String>> datas = new ArrayList<HashMap<String, String>>();
        // The SOAPAction value is the namespace followed directly by the method name, for example
        // the namespace plus "GetCardTrainers".
        String SOAP_ACTION = Constant.NAMESPACE + methodName;
        // 创建SoapObject对象
        SoapObject rpc = new SoapObject(Constant.NAMESPACE, methodName);
        // On a mismatch the method returns null rather than an empty list, so callers must check
        // for null before reading the size.
        if (proName.length != proValue.length) {
            Log.e(Constant.DEBUG, "传入参数的属性和值不一致!");
            datas = null;
        } else {
            for (int i = 0; i < proName.length; i++) {
                // Parameters are paired by index, so proName[i] is sent with proValue[i].
                rpc.addProperty(proName[i], proValue[i]);
            }
            // Builds a MySoapHeader element with UserName and PassWord children filled from
            // Constant; it is sent with every request through headerOut.
            Element[] header = new Element[1];
            header[0] = new Element().createElement(Constant.NAMESPACE, "MySoapHeader");
            Element username = new Element().createElement(Constant.NAMESPACE, "UserName");
            username.addChild(Node.TEXT, Constant.SOAP_HEADER_NAME);
            header[0].addChild(Node.ELEMENT, username);
            Element password = new Element().createElement(Constant.NAMESPACE, "PassWord");
            password.addChild(Node.TEXT, Constant.SOAP_HEADER_PWD);
            header[0].addChild(Node.ELEMENT, password);
            // 生成调用WebService方法的SOAP请求信息,并指定SOAP的版本
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.headerOut = header;
            envelope.bodyOut = rpc;
            System.out.println(envelope.bodyOut);
            // 设置是否调用的是.NET开发的WebService；
            envelope.dotNet = true;
            envelope.setOutputSoapObject(rpc);
            envelope.encodingStyle = "UTF-8";
            // 创建HttpTransportSE对象
            HttpTransportSE ht = new HttpTransportSE(Constant.SERVICEURL);
            try {
                // 调用WebService
                ht.call(SOAP_ACTION, envelope);
                if (envelope.getResponse() != null) {
                    SoapObject response = (SoapObject) envelope.getResponse();
                    // The reply is read as a wrapper whose first property holds the records, so a
                    // reply with another shape ends in the catch block.
                    SoapObject result = (SoapObject) response.getProperty(0);
                    for (int i = 0; i < result.getPropertyCount(); i++) {
                        SoapObject record = null;
                        // With 1, result itself holds the fields on every pass. With any other value,
                        // each child of result is one record.
                        if (expProValueNum == 1) {
                            record = result;
                        } else {
                            // 获得第i个对象
                            record = (SoapObject) result.getProperty(i);
                        }
                        HashMap<String, String> item = new HashMap<String, String>();
                        // Each map gets exactly the requested keys. An empty value is stored as
                        // the placeholder "暂无", so the adapter never sees an empty string for
                        // these keys.
                        for (String nameString : expProValue) {
                            item.put(nameString, StringUtil.isEmpty(record
                                    .getProperty(nameString).toString()) ? "暂无" : record
                                    .getProperty(nameString).toString());
                        }
                        datas.add(item);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return datas;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads server settings in Constant on every return to the foreground, including the
        // first start right after onCreate.
        Constant.initServerData(getApplicationContext());
    }

    /**
     * 获取教练信息
     */
    private class GetCardTrainersAsyncTask extends
            AsyncTask<String, Void, Boolean> {

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            // True only when the list holds at least one trainer, so an empty reply uses the
            // no-trainer branch.
            if (result) {
                tvNoTrainer.setVisibility(View.GONE);
                bookPtList.setVisibility(View.VISIBLE);
                showClassDetails(0);
                AndroidTools.cancleProgressDialog(BookPTActivity.this);
            } else {
                bookPtList.setVisibility(View.GONE);
                tvNoTrainer.setVisibility(View.VISIBLE);
                AndroidTools.tokenInvaidToOtherAct(isTokenInvalid, BookPTActivity.this);
            }
            AndroidTools.cancleProgressDialog(BookPTActivity.this);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the background work; the dialog is closed in
            // onPostExecute on both branches.
            AndroidTools.showProgressDialog(BookPTActivity.this);
        }

        @Override
        protected Boolean doInBackground(String... params) {

            String[] proName = new String[]{"cardGuid", "memberGuid", "token"};
            // params follows the order given to execute in onCreate.
            String[] proValue = new String[]{params[0], params[1], params[2]};
            String[] expProValue = new String[]{"GUID", "NAME",
                    "UNIQUE_ID", "AVATAR", "AVATAR_VERSION",
                    "RECENT_CLASS_TIME", "SERVICE_AVERAGE_SCORE"};
            // Level 2 makes each child of the reply's result object one trainer record.
            datas = getSoapResultLists("GetCardTrainers", proName, proValue,
                    expProValue, 2);
            if (datas != null && datas.size() > 0) {
                return true;
            } else {
                // Reached for a null or empty list; a second request decides whether the empty
                // result came from a token problem, and onPostExecute acts on the flag.
                isTokenInvalid = AndroidTools.checkIsTokenValid("GetClubTrainers", proName,
                        proValue, 2);
                return false;
            }
        }
    }
}
