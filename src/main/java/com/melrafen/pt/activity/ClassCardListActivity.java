/*
 * Shows the class cards of one subject, named by the SUB_GUID and SUB_NAME intent extras, either
 * as a list or, when there are none, as a placeholder text. Each onResume starts a background SOAP
 * query, GetClassCardsBySubGuid, which stores its reply in resultInstance. onPostExecute then
 * either fills the list through showClassDetails or shows a toast, and onPause cancels the query.
 * ResultAdapter reads the shared datas field directly, so new results reach the rows by replacing
 * datas and notifying the adapter. Tapping a row opens the card detail screen, and the add button
 * opens card creation for the same subject.
 */
package com.melrafen.pt.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.melrafen.pt.utils.ResultInstance;
import com.melrafen.pt.utils.StringUtil;
import com.melrafen.pt.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class ClassCardListActivity extends
        ActivityForSystemBarTint
        implements View.OnClickListener {
    @Bind(R.id.btn_back)
    ImageButton btnBack;
    @Bind(R.id.btn_add)
    ImageButton btnAdd;
    @Bind(R.id.cardList)
    ListView cardList;
    @Bind(R.id.tv_noClassCard)
    TextView tvNoClassCard;
    /**
     * Read once in onCreate; sent as the subGuid query argument and passed on to the creation
     * screen.
     */
    private String SUB_GUID;
    private String SUB_NAME;
    private Intent intent;

    /**
     * Rows of the last reply, each a map from property names such as CLASSCARD_GUID to text; null
     * until a successful reply arrives.
     */
    private ArrayList<HashMap<String, String>> datas;
    private ResultAdapter adapter;
    /**
     * Written by doInBackground on a worker thread and read on the UI thread in onPostExecute and
     * showClassDetails.
     */
    private ResultInstance resultInstance;

    private GetClassCardsBySubGuidAsyncTask getClassCardsBySubGuidAsyncTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityContainerUtil.addActivity(this);
        setContentView(R.layout.activity_class_card_list);
        // Must follow setContentView so the bound ids exist in the layout, and must precede
        // findViews, which uses the bound fields.
        ButterKnife.bind(this);
        SUB_GUID = getIntent().getStringExtra("SUB_GUID");
        SUB_NAME = getIntent().getStringExtra("SUB_NAME");
        findViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs before the Constant fields are read below as task arguments.
        Constant.initServerData(this);
        // An AsyncTask can execute only once, so each resume creates a fresh task; the argument
        // order here must match the params indices in doInBackground.
        getClassCardsBySubGuidAsyncTask = new GetClassCardsBySubGuidAsyncTask();
        getClassCardsBySubGuidAsyncTask.execute(SUB_GUID, Constant.CLUB_GUID, Constant.GUID, Constant.UTOKEN);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A cancelled task skips onPostExecute, so no result is shown after the screen is left;
        // its onCancelled closes the progress dialog.
        getClassCardsBySubGuidAsyncTask.cancel(true);
    }

    private void findViews() {
        btnAdd.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        cardList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                intent = new Intent(ClassCardListActivity.this,
                        ClassCardDetailActivity.class);
                // position indexes datas directly, which holds because the adapter shows datas in
                // order with no header rows.
                intent.putExtra("cardGuid",
                        datas.get(position).get("CLASSCARD_GUID"));
                startActivity(intent);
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
                intent = new Intent(this, CreateClassCardActivity.class);
                intent.putExtra("SUB_NAME", SUB_NAME);
                intent.putExtra("SUB_GUID", SUB_GUID);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * A non-empty list shows cardList, while a null or empty one shows tvNoClassCard instead. The
     * adapter is created once and only notified afterwards, which works because it reads the datas
     * field itself rather than a copy.
     */
    private void showClassDetails() {
        if (resultInstance != null)
            datas = resultInstance.arrayLists;
        if (datas != null && datas.size() > 0) {
            tvNoClassCard.setVisibility(View.GONE);
            cardList.setVisibility(View.VISIBLE);
            if (adapter == null) {
                adapter = new ResultAdapter();
                cardList.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        } else {
            cardList.setVisibility(View.GONE);
            tvNoClassCard.setVisibility(View.VISIBLE);
        }
    }

    private class GetClassCardsBySubGuidAsyncTask extends
            AsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            AndroidTools.showProgressDialog(ClassCardListActivity.this);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // result is true only when a reply exists and its VALUE is "0". A false result with no
            // reply shows a fixed empty-data toast; otherwise the server's ERRORMESSAGE is shown.
            if (result) {
                showClassDetails();
            } else if (resultInstance == null) {
                ToastUtil.show(ClassCardListActivity.this, "数据为空！",
                        2);
            } else
                ToastUtil.show(ClassCardListActivity.this,
                        resultInstance.ERRORMESSAGE, 3);
            AndroidTools.cancleProgressDialog(ClassCardListActivity.this);
        }

        @Override
        protected void onCancelled() {
            AndroidTools.cancleProgressDialog(ClassCardListActivity.this);
        }

        @Override
        protected Boolean doInBackground(String... params) {
            String[] keys = {"subGuid", "clubGuid", "consultantGuid", "token"};
            // values line up with keys by index, so params must arrive as subGuid, clubGuid,
            // consultantGuid, token.
            String[] values = {params[0], params[1], params[2], params[3]};
            String[] properties = {"CLASSCARD_GUID", "CARDTYPE_NAME",
                    "CLASSCARD_CLASSNUM", "CLASSCARD_ORDERNUM",
                    "CLASSCARD_EXPIRATION_TIME", "CLASSCARD_STATE", "CLASSCARD_ID"};// 查询器属性键
            resultInstance = AndroidTools.getSoapResultLists(
                    "GetClassCardsBySubGuid", keys, values, properties);
            if (resultInstance == null)
                return false;
            else if ("0".equals(resultInstance.VALUE))
                return true;
            else
                return false;
        }
    }

    private class ResultAdapter extends BaseAdapter {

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
            // The position serves as the id because rows carry no numeric key.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A row is inflated only when no recycled view is offered, and its TextViews are
            // cached in a ViewHolder tag; recycled rows reuse that holder.
            if (convertView == null) {
                convertView = LayoutInflater.from(ClassCardListActivity.this)
                        .inflate(R.layout.class_list_template, null);
                holder = new ViewHolder();
                holder.tv_card_title = (TextView) convertView
                        .findViewById(R.id.tv_card_title);
                holder.tv_detail = (TextView) convertView
                        .findViewById(R.id.tv_detail);
                holder.tv_state = (TextView) convertView
                        .findViewById(R.id.tv_state);
                holder.tv_classCardID = (TextView) convertView.findViewById(R.id.tv_classCardID);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            HashMap<String, String> data = datas.get(position);
            if (data != null) {
                String CARDTYPE_NAME = data.get("CARDTYPE_NAME");
                if (AndroidTools.checkIfNULL(CARDTYPE_NAME)) {
                    holder.tv_card_title.setText("卡片暂无名称");
                } else {
                    holder.tv_card_title.setText(data.get("CARDTYPE_NAME"));
                }
                String classCardId;
                if (StringUtil.isEmpty(data.get("CLASSCARD_ID")))
                    classCardId = "暂无";
                else
                    classCardId = data.get("CLASSCARD_ID");
                holder.tv_classCardID.setText(String.format("课程卡ID：%s", classCardId));

                // For CLASSCARD_CLASSNUM "5" and a CLASSCARD_ORDERNUM that checkIfNULL flags, the
                // detail reads 剩余课时：5 | 剩余预约数：暂无.
                String CLASSCARD_CLASSNUM = data.get("CLASSCARD_CLASSNUM");
                StringBuilder sb = new StringBuilder();
                if (!AndroidTools.checkIfNULL(CLASSCARD_CLASSNUM))
                    sb.append("剩余课时：").append(CLASSCARD_CLASSNUM);
                else
                    sb.append("剩余课时：").append("暂无");

                String CLASSCARD_ORDERNUM = data.get("CLASSCARD_ORDERNUM");
                if (!AndroidTools.checkIfNULL(CLASSCARD_ORDERNUM))
                    sb.append(" | ").append("剩余预约数：").append(CLASSCARD_ORDERNUM);
                else
                    sb.append(" | ").append("剩余预约数：").append("暂无");
                holder.tv_detail.setText(sb.toString());
                String state = data.get("CLASSCARD_STATE");
                // Each branch sets both text and colour, so a recycled row keeps nothing from its
                // previous card. Any state other than "0", "1" or "2", including a missing one,
                // takes the last branch with the same colour as "2".
                if ("0".equals(state)) {
                    holder.tv_state.setText("正常");
                    holder.tv_state.setBackgroundColor(getResources().getColor(
                            R.color.state3));
                } else if ("1".equals(state)) {
                    holder.tv_state.setText("已销卡");
                    holder.tv_state.setBackgroundColor(getResources().getColor(
                            R.color.state5));
                } else if ("2".equals(state)) {
                    holder.tv_state.setText("已过期");
                    holder.tv_state.setBackgroundColor(getResources().getColor(
                            R.color.state1));
                } else {
                    holder.tv_state.setText("未分配");
                    holder.tv_state.setBackgroundColor(getResources().getColor(
                            R.color.state1));
                }
            }
            return convertView;
        }

    }

    /**
     * Holds one row's TextViews so that getView skips repeated findViewById calls on recycled
     * rows.
     */
    private class ViewHolder {
        TextView tv_card_title;
        TextView tv_detail;
        TextView tv_state;
        TextView tv_classCardID;
    }
}
