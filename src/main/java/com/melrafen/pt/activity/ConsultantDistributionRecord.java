/*
 * Lists a member's membership-consultant assignment history from the GetConsultantRecord SOAP
 * call. BaseActivity's fillView hook inflates the list layout, starts ConsultantRecordAsyncTask
 * and adds the layout to fl_base_fill. The task fills the shared datas field off the UI thread.
 * Its onPostExecute then tests that field, not the returned boolean: if there are rows the list is
 * shown through showClassDetail, and otherwise an empty-state layout is added.
 */
package com.melrafen.pt.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melrafen.pt.R;
import com.melrafen.pt.adapter.MyRecordAdapter;
import com.melrafen.pt.bean.SoapResult;
import com.melrafen.pt.utils.ActivityContainerUtil;
import com.melrafen.pt.utils.AndroidTools;
import com.melrafen.pt.utils.Constant;
import com.melrafen.pt.utils.LogUtils;
import com.melrafen.pt.utils.SoapUtil;
import com.melrafen.pt.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class ConsultantDistributionRecord extends BaseActivity {
    @Bind(R.id.lv_distribution)
    ListView lvDistribution;
    private MyRecordAdapter myRecordAdapter;
    private ArrayList<HashMap<String, String>> datas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityContainerUtil.addActivity(this);
        ButterKnife.bind(this);

        setTopTitle("会籍顾问分配记录");

    }

    @Override
    protected void fillView() {
        View inflate = View.inflate(this, R.layout.distribution_record_lv, null);

        // The intent's SUB_GUID is passed first, followed by club GUID, member GUID and token,
        // matching the order of keys in doInBackground.
        String SUB_GUID = getIntent().getStringExtra("SUB_GUID");
        new ConsultantRecordAsyncTask().execute(SUB_GUID,
                Constant.CLUB_GUID, Constant.GUID, Constant.UTOKEN);

        // Added after execute; onPostExecute is posted to the UI thread and cannot run before
        // fillView returns, so the list is in place by then.
        fl_base_fill.addView(inflate);

    }

    @Override
    protected void clickRightButton() {

    }

    @Override
    protected void clickBack() {
        finish();
    }

    private class ConsultantRecordAsyncTask extends
            AsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            AndroidTools.showProgressDialog(ConsultantDistributionRecord.this);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            // The decision reads datas rather than result, so a "0" retCode with no rows still
            // shows the empty layout.
            if (datas != null && datas.size() > 0) { // 有数据
                lvDistribution.setVisibility(View.VISIBLE);
                showClassDetail();
            } else { // 无数据
                lvDistribution.setVisibility(View.GONE);
                View inflate = View.inflate(ConsultantDistributionRecord.this, R.layout.record_no_fill, null);
                // Added alongside the hidden list inside fl_base_fill; nothing removes the list.
                fl_base_fill.addView(inflate);
            }
            AndroidTools.cancleProgressDialog(ConsultantDistributionRecord.this);
        }

        @Override
        protected Boolean doInBackground(String... params) {

            String[] keys = {"subGuid", "clubGuid", "memberGuid", "token"};
            String[] values = {params[0], params[1], params[2], params[3]};

            String[] properties = {"CONSULTANT_NAME", "STATE",
                    "SUB_BELONG_START", "SUB_BELONG_END", "IS_DEL"};


            SoapResult soapResult = SoapUtil.getSoapResult(
                    "GetConsultantRecord", keys, values, properties);


            // Both start empty, so when soapResult is null the "0" check fails and the error
            // branch runs with an empty message.
            String retCode = "";
            String ERRORMESSAGE = "";
            if (soapResult != null) {
                retCode = soapResult.getRetCode();
                ERRORMESSAGE = soapResult.getERRORMESSAGE();
                datas = soapResult.getDatas();

            }
            // Logged on every call, including the empty value left by a null soapResult.
            LogUtils.i(retCode);

            if ("0".equals(retCode)) {
                return true;
            } else {
                ToastUtil.show(ConsultantDistributionRecord.this, ERRORMESSAGE, 3);
                return false;
            }

        }


    }

    private void showClassDetail() {
        if (datas != null && datas.size() > 0) {
            // Only the first call with rows creates and sets the adapter; later calls only notify
            // it.
            if (myRecordAdapter == null) {
                myRecordAdapter = new MyRecordAdapter(this, datas, 0);
                lvDistribution.setAdapter(myRecordAdapter);
            } else {
                myRecordAdapter.notifyDataSetChanged();
            }
        } else {
            ToastUtil.show(this, "暂无搜索结果！", 2);
        }

    }
}
