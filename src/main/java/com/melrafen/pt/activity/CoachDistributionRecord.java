/*
 * Lists a member's personal-trainer assignment history from the GetTrainerRecord SOAP call. It
 * relies on BaseActivity calling fillView, which inflates the list layout, starts
 * TrainerRecordAsyncTask and adds the layout to fl_base_fill. The task stores the response rows in
 * the shared datas field. onPostExecute checks that field rather than the task's boolean: if there
 * are rows it shows the list through showClassDetail, and if there are none it adds an empty-state
 * layout.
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

public class CoachDistributionRecord extends BaseActivity {
    @Bind(R.id.lv_distribution)
    ListView lvDistribution;
    private MyRecordAdapter myRecordAdapter;
    private ArrayList<HashMap<String, String>> datas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityContainerUtil.addActivity(this);
        ButterKnife.bind(this);

        setTopTitle("私人教练分配记录");

    }

    @Override
    protected void fillView() {
        View inflate = View.inflate(this, R.layout.distribution_record_lv, null);

        // SUB_GUID becomes the first of four positional parameters, so the execute arguments must
        // stay in the order of keys in doInBackground.
        String SUB_GUID = getIntent().getStringExtra("SUB_GUID");
        new TrainerRecordAsyncTask().execute(SUB_GUID,
                Constant.CLUB_GUID, Constant.GUID, Constant.UTOKEN);

        // The layout is added right after the task starts; onPostExecute is posted to the UI
        // thread and runs after fillView returns, so the list is already in place then.
        fl_base_fill.addView(inflate);

    }

    @Override
    protected void clickRightButton() {

    }

    @Override
    protected void clickBack() {
        finish();
    }

    private class TrainerRecordAsyncTask extends
            AsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            AndroidTools.showProgressDialog(CoachDistributionRecord.this);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            // The choice depends on datas, not on result, so a "0" retCode with no rows shows the
            // empty layout.
            if (datas != null && datas.size() > 0) { // 有数据
                lvDistribution.setVisibility(View.VISIBLE);
                showClassDetail();
            } else { // 无数据
                lvDistribution.setVisibility(View.GONE);
                View inflate = View.inflate(CoachDistributionRecord.this, R.layout.record_no_fill, null);
                // The empty-state layout is added next to the hidden list in fl_base_fill rather
                // than replacing it.
                fl_base_fill.addView(inflate);
            }
            AndroidTools.cancleProgressDialog(CoachDistributionRecord.this);
        }

        @Override
        protected Boolean doInBackground(String... params) {

            String[] keys = {"subGuid", "clubGuid", "memberGuid", "token"};
            String[] values = {params[0], params[1], params[2], params[3]};

            String[] properties = {"TRAINER_NAME", "STATE",
                    "SUB_BELONG_START", "SUB_BELONG_END", "IS_DEL"};


            SoapResult soapResult = SoapUtil.getSoapResult(
                    "GetTrainerRecord", keys, values, properties);
            if (soapResult != null)
                LogUtils.i(soapResult.toString());

            // retCode starts empty, so a null soapResult fails the "0" check below and reaches the
            // error branch with an empty message.
            String retCode = "";
            String ERRORMESSAGE = "";
            if (soapResult != null) {
                retCode = soapResult.getRetCode();
                ERRORMESSAGE = soapResult.getERRORMESSAGE();
                // datas is assigned on the background thread and read in onPostExecute after this
                // method returns.
                datas = soapResult.getDatas();

            }

            if ("0".equals(retCode)) {
                return true;
            } else {
                ToastUtil.show(CoachDistributionRecord.this, ERRORMESSAGE, 3);
                return false;
            }

        }


    }

    private void showClassDetail() {
        if (datas != null && datas.size() > 0) {
            // The adapter is built once, on the first call with rows; any later call only notifies
            // the existing adapter.
            if (myRecordAdapter == null) {
                myRecordAdapter = new MyRecordAdapter(this, datas, 1);
                lvDistribution.setAdapter(myRecordAdapter);
            } else {
                myRecordAdapter.notifyDataSetChanged();
            }
        } else {
            ToastUtil.show(this, "暂无搜索结果！", 2);
        }

    }
}
